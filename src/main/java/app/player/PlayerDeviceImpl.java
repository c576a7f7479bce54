/*
 * Exposes a discovered Device as a PlayerDevice by running each player operation on the remote
 * player over a Thrift client. Each public operation wraps its remote call in a ServiceCall and
 * hands it to callService. callService queues the call on this instance's single-thread executor,
 * opens a connection through ConnectionListener, runs the call, converts failures and closes the
 * connection. The submitted task is a CallbackFuture, which serves as the Result a caller can wait
 * on or attach a callback to. Status listeners live in a copy-on-write list that addStatusListener
 * fills and notifyStatusListeners walks, using toPlayerStatus to convert the remote status.
 */
package app.player;

import android.os.Build;
import android.util.Log;

import app.discovery2.CallbackInfo;
import app.discovery2.Device;
import app.player.rpc.ErrorType;
import app.player.rpc.ExceptionType;
import app.player.rpc.MediaInfo2;
import app.player.rpc.PlayerException;
import app.player.rpc.PlayerState;
import app.player.rpc.PlayerThrift;
import app.player.rpc.SeekMode;
import app.util.DeviceUtils;
import app.util.ServiceConnection2;

import java.io.IOException;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import device.PlayerDevice;

import org.apache.thrift.TException;
import org.json.JSONException;
import org.json.JSONObject;

import player.MediaPlayer2;
import player.MediaSource2;
import player.PlayerStatus;

public class PlayerDeviceImpl implements PlayerDevice {
    /**
     * Lower bound for setUpdateInterval: a request of 250 ms is sent as 1000 ms, while 1500 ms is
     * sent unchanged.
     */
    public static final long MIN_INTERVAL_MS = 1000L;
    public static final String TAG = "PlayerDeviceImpl";
    public static final String MANUFACTURER_KEY = "Manufacturer";
    public static final String DEVICE_MODEL_KEY = "DeviceModel";
    public static final String PACKAGE_NAME_KEY = "PackageName";
    public static final String OS_VERSION_KEY = "OSVersion";
    public static final String UUID_KEY = "Uuid";
    /**
     * Copy-on-write because listeners are added on the executor thread, removed on the caller's
     * thread and walked by notifyStatusListeners, which may run at the same time without a
     * ConcurrentModificationException.
     */
    public List<MediaPlayer2.StatusListener> listeners = new CopyOnWriteArrayList<>();
    public Device service;
    /**
     * One worker thread per device instance, so remote calls for this device run one at a time, in
     * submission order.
     */
    public ExecutorService executor = new SingleThreadExecutor();

    public PlayerDeviceImpl(Device service) {
        this.service = service;
    }

    /**
     * One core thread, one maximum thread and an unbounded queue, so tasks queue up instead of
     * being rejected. The idle thread ends after 30 s, so a discarded device's executor can be
     * finalized. The newTaskFor overrides make submit() return a CallbackFuture, which is
     * what lets callService cast the result to Result.
     */
    public class SingleThreadExecutor extends ThreadPoolExecutor {
        public SingleThreadExecutor() {
            super(1, 1, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue());
            allowCoreThreadTimeOut(true);
        }

        @Override // java.lang.Object
        public void finalize() {
            shutdown();
        }

        @Override // java.util.concurrent.AbstractExecutorService
        public <T> RunnableFuture<T> newTaskFor(Runnable r, T value) {
            return new CallbackFuture<>(r, value);
        }

        @Override // java.util.concurrent.AbstractExecutorService
        public <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {
            return new CallbackFuture<>(callable);
        }
    }

    /**
     * A FutureTask that also acts as the Result. It keeps one callback, and a later setCallback
     * made before completion replaces the earlier one. done() and setCallback both lock the
     * future, so a callback set while the task is finishing is called once: at once if the task is
     * already done, otherwise from done().
     */
    public class CallbackFuture<T> extends FutureTask<T> implements PlayerDevice.Result<T> {
        public PlayerDevice.Callback<T> callback;

        public CallbackFuture(Runnable r, T result) {
            super(r, result);
        }

        public CallbackFuture(Callable<T> callable) {
            super(callable);
        }

        @Override // java.util.concurrent.FutureTask
        public synchronized void done() {
            PlayerDevice.Callback<T> cb = this.callback;
            if (cb != null) {
                cb.done(this);
            }
        }

        @Override // device.PlayerDevice.Result
        public synchronized void setCallback(PlayerDevice.Callback<T> cb) {
            // isDone is already true before done() runs, so a callback set in that gap is called
            // here and is never stored, and done() then finds no callback.
            if (isDone()) {
                cb.done(this);
            } else {
                this.callback = cb;
            }
        }
    }

    @Override // device.PlayerDevice
    public Result<Void> addStatusListener(final MediaPlayer2.StatusListener listener) {
        // A null callback means the remote registration is skipped, and the listener is not stored
        // either.
        final CallbackInfo callback = ConnectionListener.getCallbackFor(this.service);
        Log.d(TAG, "addStatusListener - cb:" + callback);
        if (callback != null) {
            return callService(new ServiceCall<Void>() {
                @Override // app.player.PlayerDeviceImpl.ServiceCall
                public Void invoke(PlayerThrift.PlayerIface client) throws PlayerException, TException {
                    Log.d(PlayerDeviceImpl.TAG, "addStatusListener - connected, calling client" + client);
                    // The device map entry and the listener are added only after the remote
                    // registration returns. If it throws, neither is added and the Result fails
                    // through callService.
                    client.addStatusCallback(callback);
                    ConnectionListener.getDeviceMap().put(PlayerDeviceImpl.this.service.getUuid(), PlayerDeviceImpl.this);
                    PlayerDeviceImpl.this.listeners.add(listener);
                    Log.d(PlayerDeviceImpl.TAG, "addStatusListener - returning");
                    return null;
                }
            }, "Cannot add StatusListener");
        }
        Log.d(TAG, "addStatusListener - skipping call");
        // A no-op task that is run at once, so the returned Result is already done: get() returns
        // null and any callback fires as soon as it is set.
        CallbackFuture<Void> cb = new CallbackFuture<>(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
            }
        }, null);
        cb.run();
        return cb;
    }

    @Override // device.PlayerDevice
    public Result<Void> removeStatusListener(MediaPlayer2.StatusListener listener) {
        // Removed on the caller's thread right away. The remote callback is removed only when this
        // was the last listener and a current callback exists.
        this.listeners.remove(listener);
        final CallbackInfo callback = ConnectionListener.getCurrentCallback();
        if (this.listeners.isEmpty()) {
            if (callback != null) {
                // The device is released on the caller's thread before the remote removal is
                // queued.
                ConnectionListener.releaseDevice(this.service);
                return callService(new ServiceCall<Void>() {
                    @Override // app.player.PlayerDeviceImpl.ServiceCall
                    public Void invoke(PlayerThrift.PlayerIface client) throws PlayerException, TException {
                        Log.d(PlayerDeviceImpl.TAG, "removeStatusListener - connected, calling client" + client);
                        client.removeStatusCallback(callback);
                        Log.d(PlayerDeviceImpl.TAG, "removeStatusListener - returning");
                        return null;
                    }
                }, "Cannot remove StatusListener");
            }
            Log.d(TAG, "removeStatusListener - skipping call");
        }
        // Reached when listeners remain, or when none remain but there is no current callback.
        // Either way the result is an already completed no-op.
        CallbackFuture<Void> cb = new CallbackFuture<>(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
            }
        }, null);
        cb.run();
        return cb;
    }

    @Override // device.PlayerDevice
    public Result<Void> seek(final MediaPlayer2.SeekMode seekMode, final long position) {
        return callService(new ServiceCall<Void>() {
            @Override // app.player.PlayerDeviceImpl.ServiceCall
            public Void invoke(PlayerThrift.PlayerIface client) throws PlayerException, TException {
                SeekMode extendedMode;
                MediaPlayer2.SeekMode requestedMode = seekMode;
                MediaPlayer2.SeekMode absoluteMode = MediaPlayer2.SeekMode.Absolute;
                // Any mode other than Absolute, null included, is sent as Relative.
                if (requestedMode == absoluteMode) {
                    extendedMode = SeekMode.Absolute;
                } else {
                    extendedMode = SeekMode.Relative;
                }
                client.seek(extendedMode, position);
                return null;
            }
        }, "Cannot seek on media device");
    }

    @Override // device.PlayerDevice
    public Result<Void> setStyleData(final String styleJson) {
        // Checked on the caller's thread, so a null fails at once with NullPointerException
        // instead of through the Result.
        Objects.requireNonNull(styleJson, "styleJson is null");
        return callService(new ServiceCall<Void>() {
            @Override // app.player.PlayerDeviceImpl.ServiceCall
            public Void invoke(PlayerThrift.PlayerIface client) throws PlayerException, TException {
                client.setPlayerStyle(styleJson);
                return null;
            }
        }, "Cannot set style data on media device");
    }

    @Override // device.PlayerDevice
    public Result<Void> setUpdateInterval(final long intervalMs) {
        return callService(new ServiceCall<Void>() {
            @Override // app.player.PlayerDeviceImpl.ServiceCall
            public Void invoke(PlayerThrift.PlayerIface client) throws PlayerException, TException {
                // The clamp runs on the executor thread, inside the remote call.
                if (intervalMs < PlayerDeviceImpl.MIN_INTERVAL_MS) {
                    client.setPositionUpdateInterval(PlayerDeviceImpl.MIN_INTERVAL_MS);
                } else {
                    client.setPositionUpdateInterval(intervalMs);
                }
                return null;
            }
        }, "Error setting update interval");
    }

    @Override // device.PlayerDevice
    public Result<Boolean> isMimeTypeSupported(final String mimeType) {
        Objects.requireNonNull(mimeType, "mimeType is null");
        return callService(new ServiceCall<Boolean>() {
            @Override // app.player.PlayerDeviceImpl.ServiceCall
            public Boolean invoke(PlayerThrift.PlayerIface client) throws PlayerException, TException {
                return Boolean.valueOf(client.isMimeTypeSupported(mimeType));
            }
        }, "Cannot determine if MimeType is supported on media device");
    }

    @Override // device.PlayerDevice
    public Result<Void> setMediaSource(final String mediaLoc, final String mimeType, final boolean playImmediately, final boolean setNewQueue) {
        // Only mediaLoc is required; mimeType may be null and is passed on as is.
        Objects.requireNonNull(mediaLoc, "mediaLoc is null");
        return callService(new ServiceCall<Void>() {
            @Override // app.player.PlayerDeviceImpl.ServiceCall
            public Void invoke(PlayerThrift.PlayerIface client) throws PlayerException, TException {
                // Device details are rebuilt on every call and sent as a JSON string. If a put
                // fails, the error is logged and the entries added so far are still sent.
                JSONObject deviceInfo = new JSONObject();
                try {
                    deviceInfo.put(PlayerDeviceImpl.MANUFACTURER_KEY, Build.MANUFACTURER);
                    deviceInfo.put(PlayerDeviceImpl.DEVICE_MODEL_KEY, Build.MODEL);
                    deviceInfo.put(PlayerDeviceImpl.OS_VERSION_KEY, "Android-" + Build.VERSION.RELEASE);
                    deviceInfo.put(PlayerDeviceImpl.PACKAGE_NAME_KEY, "Android-" + ConnectionListener.getPackageName());
                    // The version is a literal here and carries the same digits as
                    // SdkInfo.SDK_VERSION.
                    deviceInfo.put("FlingSDKVersion", "Android-1.4.0");
                    deviceInfo.put(PlayerDeviceImpl.UUID_KEY, DeviceUtils.getLocalDeviceUuid());
                } catch (JSONException e) {
                    Log.e(PlayerDeviceImpl.TAG, "setMediaSource info error");
                }
                client.setMediaSource(mediaLoc, mimeType, playImmediately, setNewQueue, deviceInfo.toString());
                return null;
            }
        }, "Cannot set Url on media device");
    }

    @Override // device.PlayerDevice
    public Result<Void> play() {
        return callService(new ServiceCall<Void>() {
            @Override // app.player.PlayerDeviceImpl.ServiceCall
            public Void invoke(PlayerThrift.PlayerIface client) throws PlayerException, TException {
                client.play();
                return null;
            }
        }, "Cannot play media device");
    }

    @Override // device.PlayerDevice
    public Result<Void> pause() {
        return callService(new ServiceCall<Void>() {
            @Override // app.player.PlayerDeviceImpl.ServiceCall
            public Void invoke(PlayerThrift.PlayerIface client) throws PlayerException, TException {
                client.pause();
                return null;
            }
        }, "Cannot pause media device");
    }

    @Override // device.PlayerDevice
    public Result<Void> sendCommand(final String action) {
        return callService(new ServiceCall<Void>() {
            @Override // app.player.PlayerDeviceImpl.ServiceCall
            public Void invoke(PlayerThrift.PlayerIface client) throws PlayerException, TException {
                client.sendCommand(action);
                return null;
            }
        }, "Error sending command");
    }

    @Override // device.PlayerDevice
    public Result<Void> stop() {
        return callService(new ServiceCall<Void>() {
            @Override // app.player.PlayerDeviceImpl.ServiceCall
            public Void invoke(PlayerThrift.PlayerIface client) throws PlayerException, TException {
                client.stop();
                return null;
            }
        }, "Cannot stop media device");
    }

    @Override // device.PlayerDevice
    public Result<PlayerStatus> getStatus() {
        return callService(new ServiceCall<PlayerStatus>() {
            @Override // app.player.PlayerDeviceImpl.ServiceCall
            public PlayerStatus invoke(PlayerThrift.PlayerIface client) throws PlayerException, TException {
                app.player.rpc.PlayerStatus extendedStatus = client.getStatus();
                // The remote status is converted to the local type before it reaches the caller.
                return PlayerDeviceImpl.this.toPlayerStatus(extendedStatus);
            }
        }, "Cannot get Status from media device");
    }

    @Override // device.PlayerDevice
    public Result<Long> getPosition() {
        return callService(new ServiceCall<Long>() {
            @Override // app.player.PlayerDeviceImpl.ServiceCall
            public Long invoke(PlayerThrift.PlayerIface client) throws PlayerException, TException {
                return Long.valueOf(client.getPosition());
            }
        }, "Cannot get Position from media device");
    }

    @Override // device.PlayerDevice
    public Result<Long> getDuration() {
        return callService(new ServiceCall<Long>() {
            @Override // app.player.PlayerDeviceImpl.ServiceCall
            public Long invoke(PlayerThrift.PlayerIface client) throws PlayerException, TException {
                return Long.valueOf(client.getDuration());
            }
        }, "Cannot get Duration from media device");
    }

    @Override // device.PlayerDevice
    public Result<Void> setVolume(final double volume) {
        return callService(new ServiceCall<Void>() {
            @Override // app.player.PlayerDeviceImpl.ServiceCall
            public Void invoke(PlayerThrift.PlayerIface client) throws PlayerException, TException {
                client.setVolume(volume);
                return null;
            }
        }, "Cannot set Volume on media device");
    }

    @Override // device.PlayerDevice
    public Result<Double> getVolume() {
        return callService(new ServiceCall<Double>() {
            @Override // app.player.PlayerDeviceImpl.ServiceCall
            public Double invoke(PlayerThrift.PlayerIface client) throws PlayerException, TException {
                return Double.valueOf(client.getVolume());
            }
        }, "Cannot get Volume from media device");
    }

    @Override // device.PlayerDevice
    public Result<Void> setMute(final boolean mute) {
        return callService(new ServiceCall<Void>() {
            @Override // app.player.PlayerDeviceImpl.ServiceCall
            public Void invoke(PlayerThrift.PlayerIface client) throws PlayerException, TException {
                client.setMute(mute);
                return null;
            }
        }, "Cannot set Mute on media device");
    }

    @Override // device.PlayerDevice
    public Result<Boolean> getMute() {
        return callService(new ServiceCall<Boolean>() {
            @Override // app.player.PlayerDeviceImpl.ServiceCall
            public Boolean invoke(PlayerThrift.PlayerIface client) throws PlayerException, TException {
                return Boolean.valueOf(client.isMute());
            }
        }, "Cannot get Mute from media device");
    }

    @Override // device.PlayerDevice
    public Result<MediaSource2> getMediaInfo() {
        return callService(new ServiceCall<MediaSource2>() {
            @Override // app.player.PlayerDeviceImpl.ServiceCall
            public MediaSource2 invoke(PlayerThrift.PlayerIface client) throws PlayerException, TException {
                MediaInfo2 info = client.getMediaInfo();
                // Only the location, MIME type and flag of the remote media info are carried over.
                return new MediaSource2(info.getMediaLoc(), info.getMimeType(), info.getFlag());
            }
        }, "Cannot get Media info from media device");
    }

    @Override // device.PlayerDevice
    public String getName() {
        return this.service.getName();
    }

    @Override // device.PlayerDevice
    public String getIdentifier() {
        // The device uuid serves as the identifier, which hashCode and equals rely on.
        return this.service.getUuid();
    }

    @Override // java.lang.Object
    public String toString() {
        return this.service.getName() + " (" + this.service.getUuid() + ")";
    }

    @Override // java.lang.Object
    public int hashCode() {
        // Based on the identifier so that it agrees with equals.
        return getIdentifier().hashCode();
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        // Any PlayerDevice with the same identifier counts as equal, even one of another class.
        if (obj instanceof PlayerDevice) {
            return getIdentifier().equals(((PlayerDevice) obj).getIdentifier());
        }
        return false;
    }

    /**
     * Maps the remote state and error type onto the local enums branch by branch. An unmatched
     * state, null included, becomes Error, while an unmatched error type, null included, becomes
     * Good. For example, Playing with no error type gives (Playing, Good).
     */
    public final PlayerStatus toPlayerStatus(app.player.rpc.PlayerStatus ext) {
        PlayerStatus.ErrorLevel errorLevel;
        PlayerStatus.PlayState state;
        PlayerState extState = ext.getState();
        if (extState == PlayerState.NoSource) {
            state = PlayerStatus.PlayState.NoSource;
        } else if (extState == PlayerState.PreparingMedia) {
            state = PlayerStatus.PlayState.PreparingMedia;
        } else if (extState == PlayerState.ReadyToPlay) {
            state = PlayerStatus.PlayState.ReadyToPlay;
        } else if (extState == PlayerState.Playing) {
            state = PlayerStatus.PlayState.Playing;
        } else if (extState == PlayerState.Paused) {
            state = PlayerStatus.PlayState.Paused;
        } else if (extState == PlayerState.Seeking) {
            state = PlayerStatus.PlayState.Seeking;
        } else if (extState == PlayerState.Finished) {
            state = PlayerStatus.PlayState.Finished;
        } else {
            state = PlayerStatus.PlayState.Error;
        }
        ErrorType errorState = ext.getErrorType();
        if (errorState == ErrorType.ErrorChannel) {
            errorLevel = PlayerStatus.ErrorLevel.ErrorChannel;
        } else if (errorState == ErrorType.ErrorContent) {
            errorLevel = PlayerStatus.ErrorLevel.ErrorContent;
        } else if (errorState == ErrorType.WarningContent) {
            errorLevel = PlayerStatus.ErrorLevel.WarningContent;
        } else if (errorState == ErrorType.WarningBandwidth) {
            errorLevel = PlayerStatus.ErrorLevel.WarningBandwidth;
        } else if (errorState == ErrorType.ErrorUnknown) {
            errorLevel = PlayerStatus.ErrorLevel.ErrorUnknown;
        } else {
            errorLevel = PlayerStatus.ErrorLevel.Good;
        }
        PlayerStatus status = new PlayerStatus(state, errorLevel);
        // Mute and volume are copied only when the remote status marks them as set; otherwise
        // PlayerStatus keeps its own defaults.
        if (ext.isMuteSet()) {
            status.setMuted(ext.isMute());
        }
        if (ext.isVolumeSet()) {
            status.setVolume(ext.getVolume());
        }
        return status;
    }

    /**
     * One unit of remote work. It receives a connected client and runs on the executor thread.
     */
    public interface ServiceCall<T> {
        T invoke(PlayerThrift.PlayerIface playerIface) throws PlayerException, Exception;
    }

    /**
     * Returns at once, and failures show up only through the Result. The cast holds because
     * SingleThreadExecutor.newTaskFor makes submit return a CallbackFuture.
     */
    public final <T> Result<T> callService(final ServiceCall<T> call, final String errorMsg) {
        return (Result<T>) this.executor.submit(new Callable<T>() {
            @Override // java.util.concurrent.Callable
            public T call() throws IOException, IllegalArgumentException, IllegalStateException {
                // The connection is fetched on the executor thread for each call and is not shared
                // between calls.
                ServiceConnection2 conn = ConnectionListener.getConnection(PlayerDeviceImpl.this.service);
                Log.d(PlayerDeviceImpl.TAG, "callService.run() - connection=" + conn);
                try {
                    try {
                        PlayerThrift.PlayerIface client = (PlayerThrift.PlayerIface) conn.getConnectedClient();
                        Log.d(PlayerDeviceImpl.TAG, "callService.run() - client=" + client);
                        return call.invoke(client);
                    } catch (PlayerException e) {
                        Log.e(PlayerDeviceImpl.TAG, "SimplePlayerException: ", e);
                        if (e.getExceptionType() == ExceptionType.IllegalArgument) {
                            throw new IllegalArgumentException(e.getMessage());
                        }
                        if (e.getExceptionType() == ExceptionType.IllegalState) {
                            throw new IllegalStateException(e.getMessage());
                        }
                        throw new IOException(errorMsg, e);
                    } catch (Exception e2) {
                        Log.e(PlayerDeviceImpl.TAG, "Exception: ", e2);
                        throw new IOException(errorMsg, e2);
                    }
                } finally {
                    // Runs on every path, including after an exception is thrown, so each call
                    // closes the connection it opened.
                    conn.close();
                }
            }
        });
    }

    /**
     * Runs on the caller's thread and converts the status again for each listener. An exception
     * from one listener is logged and the remaining listeners are still called.
     */
    public final void notifyStatusListeners(app.player.rpc.PlayerStatus status, long position) {
        for (MediaPlayer2.StatusListener listener : this.listeners) {
            try {
                listener.onStatusChanged(toPlayerStatus(status), position);
            } catch (Exception e) {
                Log.e(TAG, "Error calling status listener", e);
            }
        }
    }
}
