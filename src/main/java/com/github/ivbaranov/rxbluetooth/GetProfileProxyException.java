/*
 * An unchecked error that always carries a fixed message about failing to get a profile proxy.
 */
package com.github.ivbaranov.rxbluetooth;

public class GetProfileProxyException extends RuntimeException {
    public GetProfileProxyException() {
        super("Failed to get profile proxy");
    }
}
