/*
 * Process-wide registry of audio devices. Each added DeviceInfo is wrapped in an
 * AudioDeviceManager held in a HashSet, and lookups scan the set for a manager whose config equals
 * the given DeviceInfo. Volume, command and audio-device calls reach a manager only when it is
 * found and ready. Otherwise volume returns 0, sendCommand returns a failed Completable and
 * setAudioDevice throws. The methods that touch devices or activeDevice are synchronized on the
 * singleton, so the set and the active device change under one lock.
 */
package app.roku.remote;

import audio.AudioCallback;
import app.roku.device.AudioDeviceManager;
import io.reactivex.rxjava3.core.Completable;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import model.DeviceInfo;

public class RokuDeviceManager {

    /**
     * May become null through setActiveDevice when no registered device matches. getActiveDeviceInfo
     * then returns an empty DeviceInfo.
     */
    public AudioDeviceManager activeDevice = AudioDeviceManager.DEFAULT_INSTANCE;
    public Set<AudioDeviceManager> devices = new HashSet<>();
    public static RokuDeviceManager instance = null;

    /**
     * Created lazily on first call. Synchronizing on the class stops two threads from creating
     * separate instances.
     */
    public static synchronized RokuDeviceManager getInstance() {
        if (instance == null) {
            instance = new RokuDeviceManager();
        }
        return instance;
    }

    public synchronized RokuDeviceManager addDevice(DeviceInfo deviceInfo) {
        this.devices.add(new AudioDeviceManager(deviceInfo));
        return this;
    }

    public synchronized DeviceInfo getActiveDeviceInfo() {
        if (this.activeDevice == null) {
            return new DeviceInfo();
        }
        return this.activeDevice.getConfig();
    }

    // Returns null when none matches.
    public final synchronized AudioDeviceManager findDevice(DeviceInfo deviceInfo) {
        // Linear scan that returns the first match. HashSet iteration order is unspecified, so if
        // two managers have equal configs, either one may come back.
        Iterator it = this.devices.iterator();
        AudioDeviceManager audioDeviceManager = null;
        while (it.hasNext()) {
            audioDeviceManager = (AudioDeviceManager) it.next();
            if (audioDeviceManager.getConfig().equals(deviceInfo)) {
                return audioDeviceManager;
            }
        }
        // Null when no registered device matches.
        return null;
    }

    public synchronized int getDeviceVolume(DeviceInfo deviceInfo) {
        AudioDeviceManager device = findDevice(deviceInfo);
        // An unknown device and a registered but not-ready one are handled the same way: the event
        // is logged and the result is 0.
        if (device != null && device.isReady()) {
            return device.getMode();
        } else {
            logNotReady(deviceInfo);
            return 0;
        }
    }

    public synchronized Completable sendCommand(DeviceInfo deviceInfo, AudioCallback audioCallback) {
        AudioDeviceManager device = findDevice(deviceInfo);
        if (device != null && device.isReady()) {
            return device.queryDeviceAudio(audioCallback);
        }
        // Hands the exception to Completable.error instead of throwing, unlike setAudioDevice.
        return Completable.error(new IllegalStateException("Device not ready: " + deviceInfo));
    }

    public synchronized AudioDeviceManager.ConnectionState getDeviceStatus(DeviceInfo deviceInfo) {
        // A null DeviceInfo or a null address reports READY without any lookup, while an address
        // that is not registered reports CLOSED.
        if (deviceInfo == null || deviceInfo.getAddress() == null) {
            return AudioDeviceManager.ConnectionState.READY;
        }
        AudioDeviceManager device = findDevice(deviceInfo);
        return device != null ? device.getState() : AudioDeviceManager.ConnectionState.CLOSED;
    }

    public final void logNotReady(DeviceInfo deviceInfo) {
        DebugLog.debug("Device not ready: " + deviceInfo, new Object[0]);
    }

    public synchronized RokuDeviceManager setActiveDevice(DeviceInfo deviceInfo) {
        // The lookup runs under the same lock, so after this call activeDevice is a member of
        // devices or null.
        this.activeDevice = findDevice(deviceInfo);
        return this;
    }

    public synchronized Completable setAudioDevice(DeviceInfo deviceInfo, String str) {
        // Logged before the lookup, so each attempt is recorded even when it ends in the exception
        // below.
        DebugLog.debug("setRokuAudioDevice with addr: " + str, new Object[0]);
        AudioDeviceManager device = findDevice(deviceInfo);
        if (device != null && device.isReady()) {
            return device.setAudioDevice(str);
        }
        throw new IllegalStateException("Device not ready: " + deviceInfo);
    }
}
