package app.callback;

import app.remote.RemoteController;

/**
 * What the remote hub (MainRemoteFragment) hears from the remote controllers beside the connection
 * steps of RemoteManager.RemoteListener: the Android TV voice session (start, level, end), a
 * disconnect with its code.
 */
public interface ConnectionCallback {
    /** The TV began a voice session. */
    void onVoiceBegin();

    /** The voice level while the phone streams its microphone. */
    void onVolumeChanged(Float value);

    /** The TV ended the voice session: the pages stop recording. */
    void onVoiceEnd();

    void onDisconnectedWithCode(RemoteController remote, int error);
}
