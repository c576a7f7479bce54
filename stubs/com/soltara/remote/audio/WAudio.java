// Stand-in for the native audio player libwaudio/libwcore-jni (no native code here): it keeps the
// playback state the Roku private listening sets, and plays nothing.
package com.soltara.remote.audio;

public class WAudio {
    public static volatile boolean playing;
    public static volatile int sampleRate;
    public static volatile int channelCount;
    public static volatile int port;

    public static void startRemoteAudio(int sampleRate, int channelCount, int port) {
        WAudio.sampleRate = sampleRate;
        WAudio.channelCount = channelCount;
        WAudio.port = port;
        playing = true;
    }

    public static void stopRemoteAudio() {
        playing = false;
    }

    public static void setAudioConfig(int sampleRate) {
        WAudio.sampleRate = sampleRate;
    }
}
