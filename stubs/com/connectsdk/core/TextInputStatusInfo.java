// Small replacement for the Connect SDK fork (not served here), written from its callers: the TV's keyboard state (the program only passes it on).
package com.connectsdk.core;

public class TextInputStatusInfo {
}
