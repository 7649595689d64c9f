package com.example.ivbaranov.rxbluetooth;

public final class R {
}
