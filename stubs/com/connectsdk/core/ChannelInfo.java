// Small replacement for the Connect SDK fork (not served here), written from its callers: a TV channel (the program only passes lists of them on).
package com.connectsdk.core;

public class ChannelInfo {
}
