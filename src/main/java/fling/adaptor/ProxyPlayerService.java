/*
 * Exposes a local MediaPlayer2 as a Thrift player service. Each playback method forwards to the
 * player and turns IllegalArgumentException, IllegalStateException and any other exception into a
 * PlayerException with a matching ErrorType. Remote clients register through addStatusCallback;
 * the first registration attaches one StatusListener to the player, and each status change fans
 * out through invokeCallbacks and notifyCallback, which connect back to each registered callback
 * on the executor. callbackFailureCounts, guarded by lock, records which callbacks are registered
 * and how many counted connection failures each has had in a row, and a callback is dropped once
 * that count passes MAX_CALLBACK_FAILURES. setMediaSource also records client device metrics
 * through the nested MetricsClient, and both setMediaSource and play try to wake the TV
 * afterwards.
 */
package fling.adaptor;

import android.content.Context;
import android.util.Log;

import app.annotation.MethodOrParamMarker;
import app.auth.AuthException;
import app.discovery2.CallbackInfo;
import app.metrics.MetricsUtil;
import app.player.rpc.DeviceResolver;
import app.player.rpc.ErrorType;
import app.player.rpc.MediaInfo2;
import app.player.rpc.PlayerException;
import app.player.rpc.PlayerThrift;
import app.player.rpc.SeekMode;
import app.player.rpc.ServiceErrorCode;
import app.player.rpc.ServiceState;
import app.service.ServiceBase;
import app.util.DeviceUtils;
import app.util.ServiceConnection2;

import com.amazon.android.service.hdmi.AmazonHdmiServiceManager;
import com.amazon.client.metrics.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.MetricEvent;
import com.amazon.client.metrics.MetricsFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.thrift.TException;
import org.apache.thrift.TProcessor;
import org.apache.thrift.TServiceClient;
import org.apache.thrift.TServiceClientFactory;
import org.apache.thrift.transport.TTransportException;
import org.json.JSONException;
import org.json.JSONObject;

import player.MediaPlayer2;
import player.MediaSource2;
import player.PlayerStatus;

/**
 * Serves as both the ServiceBase feature and its own Thrift handler, since getHandler returns this
 * and getProcessor wraps this.
 */
public class ProxyPlayerService extends ServiceBase implements PlayerThrift.PlayerIface {
    public static final String TAG = "ProxyPlayerService";
    /**
     * The count is checked with a strict greater-than after incrementing, so a callback is removed
     * on its eleventh counted failure in a row.
     */
    public static final int MAX_CALLBACK_FAILURES = 10;
    /**
     * Passed to invokeCallbacks on every status change, so each callback connection builds its
     * client from this one factory.
     */
    public final DeviceResolver.ExtractResult.ClientFactory clientFactory = new DeviceResolver.ExtractResult.ClientFactory();
    public final MediaPlayer2 player;
    /**
     * Guards callbackFailureCounts and playerListener, and is held by each notification task while
     * it checks the registry and connects, so callbacks are contacted one at a time.
     */
    public Object lock = new Object();
    /**
     * Set while at least one status callback exists; it is created lazily in addStatusCallback and
     * cleared in removeStatusCallback once the StatusListener registry is empty.
     */
    public MediaPlayer2.StatusListener playerListener;
    public Context context;
    /**
     * A key here marks a callback as registered, and notifyCallback skips any callback missing
     * from this map even if the registry still lists it; the value is the count of consecutive
     * counted failures, reset to 0 on success.
     */
    public Map<CallbackInfo, Integer> callbackFailureCounts = new HashMap();

    /**
     * Turns strings into single counters on the metrics factory and copies device fields into
     * MetricsUtil; a fresh instance is built from the service Context each time it is used.
     */
    public class MetricsClient {
        public static final String TAG = "MetricsClient";
        public static final String METRIC_GROUP = "AmazonFling";
        public static final String METRIC_NAME = "AmazonFlingMetrics";
        public static final String UNKNOWN = "Unknown";
        public static final String KEY_MANUFACTURER = "Manufacturer";
        public static final String KEY_DEVICE_MODEL = "DeviceModel";
        public static final String KEY_PACKAGE_NAME = "PackageName";
        public static final String KEY_OS_VERSION = "OSVersion";
        public static final String KEY_UUID = "Uuid";
        public final MetricsFactory factory;

        public MetricsClient(Context context) {
            this.factory = AndroidMetricsFactoryImpl.getInstance(context);
        }

        /**
         * Null input records nothing. Malformed JSON is only logged, and every field stays
         * "Unknown", so the counters are still sent; keys missing from valid JSON fall back to
         * "Unknown" through optString. Uuid goes only into MetricsUtil and is never sent as a
         * counter.
         */
        public final void recordDeviceInfo(String deviceInfo) {
            if (deviceInfo != null) {
                String manufacturer = UNKNOWN;
                String deviceModel = UNKNOWN;
                String osVersion = UNKNOWN;
                String packageName = UNKNOWN;
                String sdkVersion = UNKNOWN;
                String uuid = UNKNOWN;
                try {
                    JSONObject deviceObject = new JSONObject(deviceInfo);
                    manufacturer = deviceObject.optString(KEY_MANUFACTURER, UNKNOWN);
                    deviceModel = deviceObject.optString(KEY_DEVICE_MODEL, UNKNOWN);
                    osVersion = deviceObject.optString(KEY_OS_VERSION, UNKNOWN);
                    packageName = deviceObject.optString(KEY_PACKAGE_NAME, UNKNOWN);
                    sdkVersion = deviceObject.optString("FlingSDKVersion", UNKNOWN);
                    uuid = deviceObject.optString(KEY_UUID, UNKNOWN);
                } catch (JSONException je) {
                    Log.d(TAG, "Exception with writing FlingEvent");
                }
                recordMetric(KEY_MANUFACTURER + ": " + manufacturer);
                recordMetric(KEY_DEVICE_MODEL + ": " + deviceModel);
                recordMetric(KEY_OS_VERSION + ": " + osVersion);
                recordMetric(KEY_PACKAGE_NAME + ": " + packageName);
                recordMetric("FlingSDKVersion: " + sdkVersion);
                MetricsUtil.put(KEY_MANUFACTURER, manufacturer);
                MetricsUtil.put(KEY_DEVICE_MODEL, deviceModel);
                MetricsUtil.put(KEY_OS_VERSION, osVersion);
                MetricsUtil.put(KEY_PACKAGE_NAME, packageName);
                MetricsUtil.put("FlingSDKVersion", sdkVersion);
                MetricsUtil.put(KEY_UUID, uuid);
            }
        }

        /**
         * Whitespace and commas in the name become underscores before it is used as a counter
         * name, so "DeviceModel: Model X" is recorded as "DeviceModel:_Model_X", with a count of 1
         * per call.
         */
        public final void recordMetric(String name) {
            MetricEvent metricEvent;
            if (this.factory == null) {
                Log.e(TAG, "Unable to set up event factory");
                return;
            }
            metricEvent = this.factory.createConcurrentMetricEvent(METRIC_GROUP, METRIC_NAME);
            metricEvent.addCounter(name.replaceAll("\\s|,", "_"), (double) 1);
            this.factory.record(metricEvent);
            Log.d(TAG, "M-Event flushed");
        }
    }

    /**
     * service goes to ServiceBase unchanged; context is later used for metrics and for the HDMI
     * system service lookup.
     */
    public ProxyPlayerService(Context context2, String service, MediaPlayer2 player) {
        super(service);
        this.context = context2;
        this.player = player;
    }

    /**
     * StatusListener is the one class key used here and in addCallback, removeCallback and
     * getCallbacks.
     */
    @Override
    public Class<?>[] getInterfaces() {
        return new Class[]{MediaPlayer2.StatusListener.class};
    }

    @Override
    public Object getHandler() {
        return this;
    }

    /**
     * Synchronized on the service instance, so fan-outs do not interleave. It only queues one
     * notifyCallback task for each callback registered under iface at that moment; the connections
     * themselves happen later on the executor.
     */
    @Override
    public synchronized <N, T extends TServiceClient> void invokeCallbacks(@MethodOrParamMarker Class<?> iface,
            @MethodOrParamMarker TServiceClientFactory<T> clientFactory2,
            @MethodOrParamMarker ServiceConnection2.ConnectionCallback<N> callback) {
        Set<CallbackInfo> callbacks;
        // The executor is created on demand when none was set; notifyCallback repeats the check
        // because it can be called directly.
        if(executor==null) {
            initExecutor();
        }
        callbacks = this.callbackRegistry.getCallbacks(iface);
        Log.d(TAG, "Invoke callback, number of callbacks=" + callbacks.size());
        for (CallbackInfo cb : callbacks) {
            notifyCallback(iface, cb, clientFactory2, callback);
        }
    }

    @Override
    public TProcessor getProcessor() {
        return new PlayerThrift.PlayerProcessor<>(this);
    }

    /**
     * Removes the callback from the registry and the failure map, then detaches the player
     * listener once no StatusListener callbacks remain, so a later addStatusCallback attaches a
     * fresh one.
     */
    @Override
    public void removeStatusCallback(CallbackInfo callback) {
        removeCallback(MediaPlayer2.StatusListener.class, callback);
        synchronized (this.lock) {
            this.callbackFailureCounts.remove(callback);
            Log.d(TAG, "removeStatusCallback - removed. cb=" + callback.toString());
        }
        synchronized (this.lock) {
            Set<CallbackInfo> callbacks = this.callbackRegistry.getCallbacks(MediaPlayer2.StatusListener.class);
            // A null set and an empty set both mean no listeners remain.
            if (callbacks == null || callbacks.isEmpty()) {
                this.player.removeStatusListener(this.playerListener);
                Log.d(TAG, "removeStatusCallback - call player to remove listener.");
                this.playerListener = null;
            }
        }
    }

    /**
     * Maps each player state to the RPC state of the same meaning; any value without its own case
     * also becomes ERROR.
     */
    public final ServiceState toServiceState(PlayerStatus.PlayState state) {
        switch (state) {
            case NoSource:
                return ServiceState.NO_SOURCE;
            case PreparingMedia:
                return ServiceState.PREPARING_MEDIA;
            case ReadyToPlay:
                return ServiceState.READY_TO_PLAY;
            case Playing:
                return ServiceState.PLAYING;
            case Paused:
                return ServiceState.PAUSED;
            case Seeking:
                return ServiceState.SEEKING;
            case Finished:
                return ServiceState.FINISHED;
            case Error:
                return ServiceState.ERROR;
            default:
                return ServiceState.ERROR;
        }
    }

    /**
     * The listed levels map one to one; any other level becomes NONE.
     */
    public final ServiceErrorCode toServiceErrorCode(PlayerStatus.ErrorLevel errorLevel) {
        switch (errorLevel) {
            case ErrorContent:
                return ServiceErrorCode.ERROR_CONTENT;
            case WarningContent:
                return ServiceErrorCode.WARNING_CONTENT;
            case WarningBandwidth:
                return ServiceErrorCode.WARNING_BANDWIDTH;
            case ErrorChannel:
                return ServiceErrorCode.ERROR_CHANNEL;
            case ErrorUnknown:
                return ServiceErrorCode.ERROR_UNKNOWN;
            default:
                return ServiceErrorCode.NONE;
        }
    }

    @Override
    public MediaInfo2 getMediaInfo() throws PlayerException, TException {
        // A null source makes the getter calls throw, which is reported as INTERNAL_ERROR like any
        // other failure.
        try {
            MediaSource2 mediaSource = this.player.getSource();
            return new MediaInfo2(mediaSource.getUrl(), mediaSource.getMimeType(), mediaSource.getTitle());
        } catch (Exception e) {
            throw new PlayerException(ErrorType.INTERNAL_ERROR, e.getMessage());
        }
    }

    @Override
    public void setMediaSource(String url, String title, boolean isHls, boolean isPremium, String clientInfo) throws PlayerException, TException {
        // Metrics are recorded before loading, so they are sent even when load fails; turnTvOn
        // runs only after load returns normally.
        try {
            new MetricsClient(this.context).recordDeviceInfo(clientInfo);
            this.player.load(url, title, isHls, isPremium);
            turnTvOn();
        } catch (IllegalArgumentException e) {
            throw new PlayerException(ErrorType.ILLEGAL_ARGUMENT, e.getMessage());
        } catch (IllegalStateException e2) {
            throw new PlayerException(ErrorType.ILLEGAL_STATE, e2.getMessage());
        } catch (Exception e3) {
            throw new PlayerException(ErrorType.INTERNAL_ERROR, e3.getMessage());
        }
    }

    @Override
    public app.player.rpc.PlayerStatus getStatus() throws PlayerException, TException {
        try {
            PlayerStatus status = this.player.getStatus();
            app.player.rpc.PlayerStatus res = new app.player.rpc.PlayerStatus(toServiceState(status.getState()), toServiceErrorCode(status.getErrorLevel()));
            // muted and volume are copied only when the player reports them as set, and are left
            // unset in the reply otherwise.
            if (status.isMutedSet()) {
                res.setMuted(status.isMuted());
            }
            if (status.isVolumeSet()) {
                res.setVolume(status.getVolume());
            }
            return res;
        } catch (Exception e) {
            throw new PlayerException(ErrorType.INTERNAL_ERROR, e.getMessage());
        }
    }

    @Override
    public void setPlayerStyle(String style) throws PlayerException, TException {
        try {
            this.player.setSource(style);
        } catch (IllegalArgumentException e) {
            throw new PlayerException(ErrorType.ILLEGAL_ARGUMENT, e.getMessage());
        } catch (IllegalStateException e2) {
            throw new PlayerException(ErrorType.ILLEGAL_STATE, e2.getMessage());
        } catch (Exception e3) {
            throw new PlayerException(ErrorType.INTERNAL_ERROR, e3.getMessage());
        }
    }

    @Override
    public void sendCommand(String subtitleUrl) throws PlayerException, TException {
        try {
            this.player.setSubtitle(subtitleUrl);
        } catch (IllegalArgumentException e) {
            throw new PlayerException(ErrorType.ILLEGAL_ARGUMENT, e.getMessage());
        } catch (IllegalStateException e2) {
            throw new PlayerException(ErrorType.ILLEGAL_STATE, e2.getMessage());
        } catch (Exception e3) {
            throw new PlayerException(ErrorType.INTERNAL_ERROR, e3.getMessage());
        }
    }

    @Override
    public boolean isMimeTypeSupported(String mimeType) throws PlayerException, TException {
        try {
            return this.player.open(mimeType);
        } catch (Exception e) {
            throw new PlayerException(ErrorType.INTERNAL_ERROR, e.getMessage());
        }
    }

    @Override
    public double getVolume() throws PlayerException, TException {
        try {
            return this.player.getVolume();
        } catch (Exception e) {
            throw new PlayerException(ErrorType.INTERNAL_ERROR, e.getMessage());
        }
    }

    @Override
    public void setVolume(double volume) throws PlayerException, TException {
        // Only IllegalArgumentException is mapped to its own error; an IllegalStateException here
        // is reported as INTERNAL_ERROR.
        try {
            this.player.setVolume(volume);
        } catch (IllegalArgumentException e) {
            throw new PlayerException(ErrorType.ILLEGAL_ARGUMENT, e.getMessage());
        } catch (Exception e2) {
            throw new PlayerException(ErrorType.INTERNAL_ERROR, e2.getMessage());
        }
    }

    @Override
    public boolean isMute() throws PlayerException, TException {
        try {
            return this.player.isPrepared();
        } catch (Exception e) {
            throw new PlayerException(ErrorType.INTERNAL_ERROR, e.getMessage());
        }
    }

    @Override
    public void setMute(boolean mute) throws PlayerException, TException {
        try {
            this.player.setMuted(mute);
        } catch (Exception e) {
            throw new PlayerException(ErrorType.INTERNAL_ERROR, e.getMessage());
        }
    }

    @Override
    public long getPosition() throws PlayerException, TException {
        try {
            return this.player.getPosition();
        } catch (IllegalStateException e) {
            throw new PlayerException(ErrorType.ILLEGAL_STATE, e.getMessage());
        } catch (Exception e2) {
            throw new PlayerException(ErrorType.INTERNAL_ERROR, e2.getMessage());
        }
    }

    @Override
    public void seek(SeekMode mode, long position) throws PlayerException, TException {
        try {
            MediaPlayer2 mediaPlayer2 = this.player;
            // Any mode other than ABSOLUTE, including null, is treated as Relative.
            MediaPlayer2.SeekMode seekMode = MediaPlayer2.SeekMode.Relative;
            if (mode == SeekMode.ABSOLUTE) {
                seekMode = MediaPlayer2.SeekMode.Absolute;
            }
            mediaPlayer2.seekWithMode(seekMode, position);
        } catch (IllegalArgumentException e) {
            throw new PlayerException(ErrorType.ILLEGAL_ARGUMENT, e.getMessage());
        } catch (IllegalStateException e2) {
            throw new PlayerException(ErrorType.ILLEGAL_STATE, e2.getMessage());
        } catch (Exception e3) {
            throw new PlayerException(ErrorType.INTERNAL_ERROR, e3.getMessage());
        }
    }

    @Override
    public long getDuration() throws PlayerException, TException {
        try {
            return this.player.getDuration();
        } catch (IllegalStateException e) {
            throw new PlayerException(ErrorType.ILLEGAL_STATE, e.getMessage());
        } catch (Exception e2) {
            throw new PlayerException(ErrorType.INTERNAL_ERROR, e2.getMessage());
        }
    }

    @Override
    public void setPositionUpdateInterval(long milliseconds) throws PlayerException, TException {
        try {
            this.player.seek(milliseconds);
        } catch (Exception e) {
            throw new PlayerException(ErrorType.INTERNAL_ERROR, e.getMessage());
        }
    }

    @Override
    public void pause() throws PlayerException, TException {
        try {
            this.player.pause();
        } catch (IllegalStateException e) {
            throw new PlayerException(ErrorType.ILLEGAL_STATE, e.getMessage());
        } catch (Exception e2) {
            throw new PlayerException(ErrorType.INTERNAL_ERROR, e2.getMessage());
        }
    }

    @Override
    public void play() throws PlayerException, TException {
        try {
            // turnTvOn runs only after play succeeds, and an exception from it is reported through
            // the same mapping as a playback failure.
            this.player.play();
            turnTvOn();
        } catch (IllegalStateException e) {
            throw new PlayerException(ErrorType.ILLEGAL_STATE, e.getMessage());
        } catch (Exception e2) {
            throw new PlayerException(ErrorType.INTERNAL_ERROR, e2.getMessage());
        }
    }

    @Override
    public void stop() throws PlayerException, TException {
        try {
            this.player.stop();
        } catch (IllegalStateException e) {
            throw new PlayerException(ErrorType.ILLEGAL_STATE, e.getMessage());
        } catch (Exception e2) {
            throw new PlayerException(ErrorType.INTERNAL_ERROR, e2.getMessage());
        }
    }

    /**
     * Looks up the HDMI system service by name and asks it to turn the TV on; when the lookup
     * returns null, only a warning is logged.
     */
    public final void turnTvOn() {
        AmazonHdmiServiceManager hdmiServiceManager = (AmazonHdmiServiceManager) this.context.getSystemService("AmazonHdmiService");
        if (hdmiServiceManager != null) {
            hdmiServiceManager.turnTvOn();
        } else {
            Log.w(TAG, "Could not turn on TV using CEC OTP");
        }
    }

    /**
     * Queues one task that, under lock, rechecks that cb is still in both the registry and the
     * failure map, so a callback removed after queuing is skipped. The task opens a
     * ServiceConnection2, hands the connected client to cbkHandler, and closes the connection in
     * finally whatever the outcome. If execute throws TTransportException, as the adaptor's
     * executor does when no server is running, the notification is dropped and logged.
     */
    public final <N, T extends TServiceClient> void notifyCallback(@MethodOrParamMarker Class<?> event, @MethodOrParamMarker CallbackInfo cb,
            @MethodOrParamMarker TServiceClientFactory<T> clientFactory2, @MethodOrParamMarker ServiceConnection2.ConnectionCallback<N> cbkHandler) {
        if(executor==null) {
            initExecutor();
        }
        try {
            executor.execute(new Runnable() {

                @Override
                public void run() {
                    synchronized (ProxyPlayerService.this.lock) {
                        if (ProxyPlayerService.this.callbackRegistry.contains(event, cb) && ProxyPlayerService.this.callbackFailureCounts.containsKey(cb)) {
                            ServiceConnection2<N, T> connection = new ServiceConnection2<>(cb, clientFactory2);
                            try {
                                cbkHandler.onConnected(connection.getConnectedClient());
                                // Success resets the count to 0, so only failures in a row lead to
                                // removal.
                                ProxyPlayerService.this.callbackFailureCounts.put(cb, 0);
                            } catch (AuthException e) {
                                Log.e(ProxyPlayerService.TAG, "Exception, when attempting to connect to callback:" + DeviceUtils.describeDeviceCb(cb) + ", reason=" + e.getType() + ", message=" + e.getMessage());
                                // Drop the callback after repeated connection failures
                                if (e.getType() == 1006 || e.getType() == 1003 || e.getType() == 1) {
                                    // Only AuthException types 1006, 1003 and 1 are counted; other
                                    // types, transport errors and other exceptions leave the count
                                    // unchanged. Example: a count of 10 becomes 11 here, 11 > 10,
                                    // so the callback leaves both the registry and the map.
                                    ProxyPlayerService.this.callbackFailureCounts.put(cb, ((Integer) ProxyPlayerService.this.callbackFailureCounts.get(cb)).intValue() + 1);
                                    if (((Integer) ProxyPlayerService.this.callbackFailureCounts.get(cb)).intValue() > ProxyPlayerService.MAX_CALLBACK_FAILURES) {
                                        Log.e(ProxyPlayerService.TAG, "Remove callback from deviceCallbackRegistry.");
                                        ProxyPlayerService.this.callbackRegistry.remove(event, cb);
                                        ProxyPlayerService.this.callbackFailureCounts.remove(cb);
                                    }
                                }
                            } catch (TTransportException e2) {
                                Log.e(ProxyPlayerService.TAG, "Exception, when attempting to connect to callback:" + DeviceUtils.describeDeviceCb(cb) + ", reason=" + e2.getType() + ", message=" + e2.getMessage());
                            } catch (Exception e3) {
                                Log.e(ProxyPlayerService.TAG, "Failed to notify listener", e3);
                            } finally {
                                connection.close();
                            }
                        }
                    }
                }
            });
        } catch (TTransportException e) {
            Log.e(TAG, "executor failed: " + e.getMessage());
        }
    }

    @Override
    public void addStatusCallback(CallbackInfo callback) {
        synchronized (this.lock) {
            if (this.callbackFailureCounts.containsKey(callback)) {
                Log.d(TAG, "addStatusCallback - already included. cb=" + callback.toString());
                return;
            }
            Log.d(TAG, "addStatusCallback - mCallbackCountMap added. cb=" + callback.toString());
            this.callbackFailureCounts.put(callback, 0);
        }
        // The DeviceType metric is sent only when the device has details and has either no
        // extended info or no "FlingSDKVersion" property.
        if (callback.device.getDetails() != null) {
            MetricsClient metricsClient = new MetricsClient(this.context);
            if (callback.device.getDetails().getExtendedInfo() == null) {
                metricsClient.recordMetric("DeviceType:" + description.getDeviceType() + ":" + callback.device.getDetails().getName() + ":" + callback.device.getDetails().version);
            }
            else if (callback.device.getDetails().getExtendedInfo().getProperties().get("FlingSDKVersion") == null) {
                metricsClient.recordMetric("DeviceType:" + description.getDeviceType() + ":" + callback.device.getDetails().getName() + ":" + callback.device.getDetails().version);
            }
        }
        synchronized (this.lock) {
        // At most one player listener exists at a time; each status change it receives is fanned
        // out to every registered callback through invokeCallbacks.
        if (this.playerListener == null) {
            this.playerListener = new MediaPlayer2.StatusListener() {

                @Override
                public void onStatusChanged(final PlayerStatus status, final long position) {
                    Log.d(ProxyPlayerService.TAG, "status change - invoking callbacks");
                    ProxyPlayerService.this.invokeCallbacks(MediaPlayer2.StatusListener.class, ProxyPlayerService.this.clientFactory, new ServiceConnection2.ConnectionCallback<DeviceResolver.Iface>() {

                        @Override
                        public void onError(int errorCode) throws TException {
                            Log.e(ProxyPlayerService.TAG, "Error calling status callback");
                        }

                        @Override
                        public void onConnected(DeviceResolver.Iface client) throws TException {
                            Log.d(ProxyPlayerService.TAG, "calling client status change callback");
                            // Each callback gets the status converted by the same rules as
                            // getStatus, sent with this device's uuid and the position the player
                            // reported.
                            app.player.rpc.PlayerStatus playerStatus = new app.player.rpc.PlayerStatus(ProxyPlayerService.this.toServiceState(status.getState()), ProxyPlayerService.this.toServiceErrorCode(status.getErrorLevel()));
                            if (status.isMutedSet()) {
                                playerStatus.setMuted(status.isMuted());
                            }
                            if (status.isVolumeSet()) {
                                playerStatus.setVolume(status.getVolume());
                            }
                            client.statusChanged(DeviceUtils.getLocalDevice(false).getUuid(), playerStatus, position);
                        }
                    });
                }
            };
            this.player.addStatusListener(this.playerListener);
        }
            // The registry entry is added last, after the map entry and the listener, so
            // notifyCallback reaches the callback only once both entries exist.
            addCallback(MediaPlayer2.StatusListener.class, callback);
        }
    }
}
