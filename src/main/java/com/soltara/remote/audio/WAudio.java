/*
 * Loads the two native libraries once, when the class is initialised, and exposes three native
 * remote-audio calls. A load failure is printed instead of thrown, so a later native call then
 * fails with UnsatisfiedLinkError.
 */
package com.soltara.remote.audio;

public class WAudio {
    static {
        try {
            System.loadLibrary("wcore-jni");
            System.loadLibrary("waudio");
        } catch (Exception | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }
    public static native void startRemoteAudio(int sampleRate, int channelCount, int deviceId);
    public static native void stopRemoteAudio();
    public static native void setAudioConfig(int sampleRate);
}
