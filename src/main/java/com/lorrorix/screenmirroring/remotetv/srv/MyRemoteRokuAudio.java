package com.lorrorix.screenmirroring.remotetv.srv;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.soltara.core.cast.helper.roku.prvlistening.audio.remoteaudio.RemoteRokuAudio;

import app.roku.remote.RemoteAudioService;

/**
 * Hosts Roku private listening while the remote screen is started and bound to it; its binder is
 * the RemoteAudioInterface the remote screen drives.
 */
public class MyRemoteRokuAudio extends Service {
    private RemoteRokuAudio remoteAudio;

    @Override
    public void onCreate() {
        super.onCreate();
        remoteAudio = new RemoteRokuAudio(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new RemoteAudioService(remoteAudio);
    }

    @Override
    public void onDestroy() {
        remoteAudio.stopPlayback();
        super.onDestroy();
    }
}
