/*
 * Base Android Service for screen mirroring. A START_ACTION intent runs onPrepare, starts a
 * capture HandlerThread, runs onStartEncoding, builds the ProjectionHelper, obtains the
 * MediaProjection and calls onStarted, in that order. A STOP_ACTION intent runs onStopping and
 * then releases resources on a one-thread executor. The running flag lets only one start happen
 * until shutdown clears it. Subclasses implement onPrepare and onStartEncoding and may override
 * onStarted and onStopping.
 */
package com.soltara.core.cast.mirror;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.util.Log;

import androidx.annotation.Nullable;

import java.util.Objects;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import lb.ProjectionHelper;
import mb.BaseRenewer;

public abstract class MirrorService extends Service {
    /**
     * Bound to the main looper, so onStopDone runs there even though shutdown runs on an executor
     * thread.
     */
    public final Handler mainHandler;
    public NotificationManager notificationManager;
    public HandlerThread handlerThread;
    public BaseRenewer streamer;

    public static final String STOP_ACTION = "com.action.STOP_MIRROR";

    public static final int FLAGS = Intent.FLAG_ACTIVITY_NEW_TASK;
    public static final String START_ACTION = "com.action.START_MIRROR";
    public ProjectionHelper projectionHelper;
    public static final int NOTIFICATION_ID = 20485;
    public static final String EXTRA_MIRROR_KEY = "com.action.EXTRA_MIRROR";
    /**
     * Set by compareAndSet when a start is accepted and cleared at the end of shutdown.
     */
    public AtomicBoolean running = new AtomicBoolean(false);

    /**
     * Set in onCreate and cleared in onDestroy.
     */
    public static MirrorService instance;

    public MirrorService() {
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    public class MirrorBinder extends Binder {
        public MirrorService getService() {
            return MirrorService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopForeground(true);
        // Clears the reference only if it still points to this service, so a newer instance's
        // reference is kept.
        if (instance == this) {
            instance = null;
        }

        Log.d("tttt", "MirrorService is exited.");
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return new MirrorBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // An intent without an action throws NullPointerException here; actions other than the
            // two constants do nothing.
            switch (Objects.requireNonNull(intent.getAction())) {
                case START_ACTION:
                    // A second START while already running fails the compareAndSet and is ignored.
                    if (running.compareAndSet(false, true)) {
                        onPrepare();

                        // Started before ProjectionHelper is built, because getLooper returns this
                        // thread's looper only once it is running.
                        handlerThread = new HandlerThread("MirrorService", Process.THREAD_PRIORITY_MORE_FAVORABLE);
                        handlerThread.start();

                        // Runs before projectionHelper is assigned for this run, so it must not
                        // call feedFrames or createCaptureIntent.
                        onStartEncoding();

                        // Create the projection helper class.
                        projectionHelper = new ProjectionHelper(this, handlerThread.getLooper());

                        // Get the media projection.
                        getProjection(Activity.RESULT_OK, (Intent) intent.getParcelableExtra(EXTRA_MIRROR_KEY));

                        onStarted();
                        Log.d("tttt", "MirrorService is started." + streamer);
                    }
                    break;

                case STOP_ACTION:
                    // A STOP that arrives when the service is not running is ignored.
                    if (running.get()) {
                        stopMirror();
                    }
                    break;
            }
        }
        // The system will not recreate the service with a null intent after killing it.
        return Service.START_NOT_STICKY;
    }

    public abstract void onPrepare();

    public abstract void onStartEncoding();

    public Intent createCaptureIntent() {
        return projectionHelper.projectionManager.createScreenCaptureIntent();
    }

    /**
     * Any exception returns null and leaves projectionHelper.mediaProjection unchanged.
     */
    public MediaProjection getProjection(int result, Intent intent) {
        try {
            MediaProjection projection = projectionHelper.projectionManager.getMediaProjection(result, intent);
            projectionHelper.mediaProjection = projection;
            return projection;
        } catch (Exception e) {
            return null;
        }
    }

    public void onStarted() {

    }

    /**
     * Needs projectionHelper, so it is valid only after START_ACTION; captured frames go into the
     * given queue.
     */
    public void feedFrames(float frameRate, int VIRTUAL_DISPLAY_WIDTH, int VIRTUAL_DISPLAY_HEIGHT, int orientation, int densityDpi, ConcurrentLinkedDeque<byte[]> queue) {
        projectionHelper.startCapture(frameRate, VIRTUAL_DISPLAY_WIDTH, VIRTUAL_DISPLAY_HEIGHT, orientation, densityDpi, queue);
    }

    /**
     * Runs on the executor thread. Resources are released before running is cleared, so a new
     * START cannot begin while teardown is still in progress.
     */
    private void shutdown() {
        // Release all resources in streamer.
        release();
        // Running flag.
        running.set(false);
        // Post event.
        mainHandler.post(MirrorService::onStopDone);
    }

    /**
     * All steps share one try block, so the first failure skips the rest. For example, a null
     * streamer throws after the thread has quit, and streamer is then not reset.
     */
    public final void release() {
        try {
            // Release projection.
            projectionHelper.release();
            // Stop thread.
            handlerThread.quit();

            streamer.setCallback(null);
            streamer = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * stopForeground and onStopping run on the caller's thread. shutdown on the executor lets the
     * submitted task finish and then ends the pool.
     */
    public final void stopMirror() {
        stopForeground(true);
        onStopping();
        // Execute shutdown.
        ExecutorService executorService = Executors.newFixedThreadPool(1);
        executorService.submit(this::shutdown);
        executorService.shutdown();
    }

    public void onStopping() {

    }

    public static void onStopDone() {
        Log.d("tttt", "Stop MirrorService DONE.");
    }
}
