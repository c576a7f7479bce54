// Replacement for the Anymote protocol's key codes (not served): the keys the Android TV remote sends,
// numbered as Android's KeyEvent codes.
package com.google.anymote;

import android.view.KeyEvent;

public final class Key {
    private Key() {
    }

    public enum Code {
        KEYCODE_0(KeyEvent.KEYCODE_0),
        KEYCODE_1(KeyEvent.KEYCODE_1),
        KEYCODE_2(KeyEvent.KEYCODE_2),
        KEYCODE_3(KeyEvent.KEYCODE_3),
        KEYCODE_4(KeyEvent.KEYCODE_4),
        KEYCODE_5(KeyEvent.KEYCODE_5),
        KEYCODE_6(KeyEvent.KEYCODE_6),
        KEYCODE_7(KeyEvent.KEYCODE_7),
        KEYCODE_8(KeyEvent.KEYCODE_8),
        KEYCODE_9(KeyEvent.KEYCODE_9),
        KEYCODE_BACK(KeyEvent.KEYCODE_BACK),
        KEYCODE_BREAK(KeyEvent.KEYCODE_BREAK),
        KEYCODE_CHANNEL_DOWN(KeyEvent.KEYCODE_CHANNEL_DOWN),
        KEYCODE_CHANNEL_UP(KeyEvent.KEYCODE_CHANNEL_UP),
        KEYCODE_DEL(KeyEvent.KEYCODE_DEL),
        KEYCODE_DPAD_CENTER(KeyEvent.KEYCODE_DPAD_CENTER),
        KEYCODE_DPAD_DOWN(KeyEvent.KEYCODE_DPAD_DOWN),
        KEYCODE_DPAD_LEFT(KeyEvent.KEYCODE_DPAD_LEFT),
        KEYCODE_DPAD_RIGHT(KeyEvent.KEYCODE_DPAD_RIGHT),
        KEYCODE_DPAD_UP(KeyEvent.KEYCODE_DPAD_UP),
        KEYCODE_ENTER(KeyEvent.KEYCODE_ENTER),
        KEYCODE_GUIDE(KeyEvent.KEYCODE_GUIDE),
        KEYCODE_HOME(KeyEvent.KEYCODE_HOME),
        KEYCODE_INFO(KeyEvent.KEYCODE_INFO),
        KEYCODE_MEDIA_FAST_FORWARD(KeyEvent.KEYCODE_MEDIA_FAST_FORWARD),
        KEYCODE_MEDIA_NEXT(KeyEvent.KEYCODE_MEDIA_NEXT),
        KEYCODE_MEDIA_PLAY_PAUSE(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE),
        KEYCODE_MEDIA_REWIND(KeyEvent.KEYCODE_MEDIA_REWIND),
        KEYCODE_MENU(KeyEvent.KEYCODE_MENU),
        KEYCODE_MUTE(KeyEvent.KEYCODE_MUTE),
        KEYCODE_POWER(KeyEvent.KEYCODE_POWER),
        KEYCODE_PROG_BLUE(KeyEvent.KEYCODE_PROG_BLUE),
        KEYCODE_PROG_GREEN(KeyEvent.KEYCODE_PROG_GREEN),
        KEYCODE_PROG_RED(KeyEvent.KEYCODE_PROG_RED),
        KEYCODE_PROG_YELLOW(KeyEvent.KEYCODE_PROG_YELLOW),
        KEYCODE_SEARCH(KeyEvent.KEYCODE_SEARCH),
        KEYCODE_TV_INPUT(KeyEvent.KEYCODE_TV_INPUT),
        KEYCODE_VOLUME_DOWN(KeyEvent.KEYCODE_VOLUME_DOWN),
        KEYCODE_VOLUME_UP(KeyEvent.KEYCODE_VOLUME_UP);

        private final int number;

        Code(int number) {
            this.number = number;
        }

        public int getNumber() {
            return number;
        }
    }
}
