// Stand-in for the Adjust attribution SDK (not served here): nothing is tracked or sent.
package com.adjust.sdk;

public enum LogLevel {
    INFO
}
