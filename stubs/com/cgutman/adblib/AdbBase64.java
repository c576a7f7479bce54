// Replacement for AdbLib (not served): the Base64 encoder the app hands in for ADB public keys.
package com.cgutman.adblib;

public interface AdbBase64 {
    String encodeToString(byte[] data);
}
