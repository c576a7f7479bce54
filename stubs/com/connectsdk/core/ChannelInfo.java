// Small replacement for the Connect SDK fork (not served here), written from its callers: a TV channel.
package com.connectsdk.core;

public class ChannelInfo {
    private final String name;
    private final String number;

    public ChannelInfo(String name, String number) {
        this.name = name;
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }
}
