package com.briledor.velodrome;

public final class R {
}
