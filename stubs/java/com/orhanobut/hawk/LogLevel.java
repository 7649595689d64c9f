// Stand-in for Hawk 1.x (com.orhanobut.hawk.LogLevel): how much Hawk logs. The stand-in logs nothing.
package com.orhanobut.hawk;

public enum LogLevel {
    FULL
}
