/*
 * Server side of the remote audio stub. isEnabled reports RemoteRokuAudio's static flag.
 * selectDevice registers a DeviceInfo with only its address set and makes it the active device in
 * the shared RokuDeviceManager. stopAudio stops playback and then resets the held RemoteRokuAudio.
 */
package app.roku.remote;

import android.os.RemoteException;

import com.soltara.core.cast.helper.roku.prvlistening.audio.remoteaudio.RemoteRokuAudio;

import model.DeviceInfo;

public class RemoteAudioService extends RemoteAudioInterface.RemoteAudioStub {

    public RemoteRokuAudio remoteAudio;

    public RemoteAudioService(RemoteRokuAudio rokuAudio) {
        this.remoteAudio = rokuAudio;
    }

    @Override
    public boolean isEnabled() throws RemoteException {
        return RemoteRokuAudio.enabled;
    }

    @Override
    public void selectDevice(String str) throws RemoteException {
        // Only address is set, so matching in RokuDeviceManager relies on how DeviceInfo.equals
        // treats the other fields.
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.address = str;
        RokuDeviceManager instance = RokuDeviceManager.getInstance();
        instance.addDevice(deviceInfo);
        instance.setActiveDevice(deviceInfo);
    }

    @Override
    public void stopAudio() throws RemoteException {
        // Playback is stopped before reset runs.
        this.remoteAudio.stopPlayback();
        this.remoteAudio.reset();
    }
}
