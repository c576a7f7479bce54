/*
 * Static helpers send volume, playback and image commands to the device held by
 * TVConnectSingleton, or send them to the local PlayerControl when a call is flagged as a VLC
 * stream. Local files are first exposed through HttpServerControl: buildMediaUrl sets the server
 * path and joins the server URL with the file's directory and its URL-encoded name. The play and
 * show methods then pass that URL either to PlayerControl or, with a title and description, to the
 * device's MediaPlayer. Device calls check ensureConnected first, and results come back through
 * ToastResponseListener or ToastLaunchListener as short toasts.
 */
package app.media3;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.connectsdk.core.MediaInfo;
import com.connectsdk.core.Util;
import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.capability.MediaPlayer;
import com.connectsdk.service.capability.MediaPlayer.LaunchListener;
import com.connectsdk.service.capability.VolumeControl;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.command.ServiceCommandError;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import app.common.ExifRotation;
import com.alroren.tools.universal.tv.remote.control.R;
import app.common.UrlBuilder;
import app.server.HttpServerControl;
import core.cast.TVConnectSingleton;

public class CastHelper {

    public static final String MIME_MP4 = "video/mp4";
    public static final String MIME_MP3 = "audio/mp3";
    /**
     * MIME_HLS takes its value from MimeTypes so both classes share one constant.
     */
    public static final String MIME_HLS = MimeTypes.HLS;
    public static final String MIME_JPEG = "image/jpeg";

    /**
     * Log tag used by the debug lines in sendMediaControl and showImage.
     */
    public static final String TAG = "f";

    /**
     * Returns true only when the singleton holds a device that reports itself connected. A null
     * device and a disconnected device both post the not-connected toast through Util.runOnUI and
     * return false, so callers can run this check from any thread and stop early.
     */
    public static boolean ensureConnected(Context context) {
        if (TVConnectSingleton.getInstance().device == null || !TVConnectSingleton.getInstance().device.isConnected()) {
            Util.runOnUI(()->showNotConnectedToast(context));
            return false;
        }
        return true;
    }

    /**
     * Builds the Toast directly, so it has to run on the UI thread; ensureConnected posts it
     * through Util.runOnUI.
     */
    public static void showNotConnectedToast(Context context) {
        Toast.makeText(context, context.getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends one volume step down to the device's VolumeControl capability and reports the outcome
     * as an OK or Error toast. Any exception, including a null capability, is printed and the
     * command is dropped, so the caller gets no error back.
     */
    public static void volumeDown(Context context) {
        if (! ensureConnected(context)) {
            return;
        }
        try {
            ResponseListener<Object> listener = new ToastResponseListener<>(context);

            VolumeControl capability = TVConnectSingleton.getInstance().device.getCapability(VolumeControl.class);
            capability.volumeDown(listener);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same flow as volumeDown, with a step up.
     */
    public static void volumeUp(Context context) {
        if (! ensureConnected(context)) {
            return;
        }
        try {
            ResponseListener<Object> listener = new ToastResponseListener<>(context);
            TVConnectSingleton.getInstance().device.getCapability(VolumeControl.class).volumeUp(listener);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The value goes to VolumeControl.setVolume unchanged; no range is checked here.
     */
    public static void setVolume(Context context, float value) {
        if (! ensureConnected(context)) {
            return;
        }
        try {
            ResponseListener<Object> listener = new ToastResponseListener<>(context);
            TVConnectSingleton.getInstance().device.getCapability(VolumeControl.class).setVolume(value, listener);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Mutes when value is true and unmutes when false, with the same toast reporting as the other
     * volume calls.
     */
    public static void setMute(Context context, boolean value) {
        if (! ensureConnected(context)) {
            return;
        }
        try {
            ResponseListener<Object> listener = new ToastResponseListener<>(context);
            TVConnectSingleton.getInstance().device.getCapability(VolumeControl.class).setMute(value, listener);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Wraps the URL, MIME type, title and description into a MediaInfo and asks the device's
     * MediaPlayer to play it with looping on. Device results arrive through launchListener. An
     * exception thrown here, such as from a null capability, is also sent to
     * launchListener.onError as a generic error, so that path needs a non-null listener. When the
     * device is not connected, the method returns after the toast and the listener is not called.
     */
    public static void playMedia(Context context, String mediaUrl, String mimeType, String title, String description,  LaunchListener launchListener) {
        if (! ensureConnected(context)) {
            return;
        }
        try {
            MediaInfo mediaInfo = new MediaInfo.Builder(mediaUrl, mimeType)
                    .setTitle(title)
                    .setDescription(description)
                    .build();
            MediaPlayer capability = TVConnectSingleton.getInstance().device.getCapability(MediaPlayer.class);

            // true to loop the media
            capability.playMedia(mediaInfo, true, launchListener);
        } catch (Exception e) {
            e.printStackTrace();
            launchListener.onError(new ServiceCommandError("Exception"));
        }
    }


    /**
     * play, stop, pause and seek only pick the action string for sendMediaControl; the -1 position
     * is read only by the Seek branches.
     */
    public static void play(Context context, boolean isVLCStream){
        sendMediaControl(context, "MediaControl.Play", -1, isVLCStream);
    }

    public static void stop(Context context, boolean isVLCStream){
        sendMediaControl(context, "MediaControl.Stop", -1, isVLCStream);
    }

    public static void pause(Context context, boolean isVLCStream){
        sendMediaControl(context, "MediaControl.Pause", -1, isVLCStream);
    }

    public static void seek(Context context, long seekTime, boolean isVLCStream){
        sendMediaControl(context, "MediaControl.Seek", seekTime, isVLCStream);
    }

    /**
     * Dispatches on the action string. With isVLCStream, the matching PlayerControl method runs
     * and no device connection is needed. Otherwise the device's MediaControl capability receives
     * the command with a toast listener. An unknown action does nothing on either path, apart from
     * the debug log on the device path.
     */
    public static void sendMediaControl(Context context, String action , long seekTo, boolean isVLCStream){
        try {
            // streams played by the local player are controlled there instead of on the device
            if (isVLCStream){
                switch (action) {
                    case "MediaControl.Play":
                        PlayerControl.play();
                        return;
                    case "MediaControl.Stop":
                        PlayerControl.stop();
                        return;
                    case "MediaControl.Pause":
                        PlayerControl.pause();
                        return;
                    case "MediaControl.Seek":
                        // seekTo is narrowed to int for PlayerControl, so a value above
                        // Integer.MAX_VALUE wraps to a negative number. This case then falls
                        // through to the empty default and returns.
                        PlayerControl.seek((int) seekTo);
                    default:
                }
                return;
            }
            if (! ensureConnected(context)) {
                return;
            }

            ResponseListener<Object> responseListener = new ToastResponseListener<>(context);

            MediaControl mediaControl = TVConnectSingleton.getInstance().device.getCapability(MediaControl.class);

            switch (action) {
                case "MediaControl.Play":
                    mediaControl.play(responseListener);
                    break;
                case "MediaControl.Stop":
                    mediaControl.stop(responseListener);
                    break;
                case "MediaControl.Pause":
                    mediaControl.pause(responseListener);
                    break;
                case "MediaControl.Seek":
                    // The device path keeps the full long position.
                    mediaControl.seek(seekTo, responseListener);
                    break;
                default:
            }
            Log.d(TAG, "mediaControl: "+mediaControl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overload that reports the launch result with toasts.
     */
    public static void playAudio(@NonNull  Context context, @NonNull HttpServerControl httpServerControl, String audioPath, boolean isVLCStream, long pos){
        playAudio(context, httpServerControl, audioPath, isVLCStream, new ToastLaunchListener(context), pos);
    }

    /**
     * Registers mediaPath with the server as a side effect, then encodes only the file name so the
     * directory separators stay literal. For example, /sdcard/Music/my song.mp3 becomes the server
     * URL followed by /sdcard/Music/my+song.mp3, because URLEncoder turns a space into '+'. A bare
     * name has a null parent, and new File(null, name) then resolves the name against the working
     * directory.
     */
    public static String buildMediaUrl(@NonNull HttpServerControl httpServerControl, String mediaPath){
        httpServerControl.setPath(mediaPath);
        String encodedUrl;
        File file = new File(mediaPath);
        String fileName = file.getName();
        try {
            encodedUrl = URLEncoder.encode(fileName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // The one-argument encode uses the platform default charset. Java requires UTF-8
            // support, so this branch exists only to satisfy the checked exception.
            encodedUrl = URLEncoder.encode(fileName);
        }
        // the media url
        return UrlBuilder.getServerUrl(httpServerControl) + new File(file.getParent(), encodedUrl).getAbsolutePath();
    }

    /**
     * Plays an already reachable URL: as MP3 on the device, or from position pos through
     * PlayerControl.playAudio when isVLCStream is set.
     */
    public static void playAudioUrl(Context context, String mediaUrl, boolean isVLCStream, String title, String description, LaunchListener launchListener, long pos){
        playUrl(context, mediaUrl, isVLCStream, title, description, launchListener, pos, CastHelper.MIME_MP3);
    }

    /**
     * Same as playAudioUrl, but uses MP4 and the local video player.
     */
    public static void playVideoUrl(Context context, String mediaUrl, boolean isVLCStream, String title, String description, LaunchListener launchListener, long pos){
        playVideoUrl(context, mediaUrl, isVLCStream, title, description, launchListener, pos, CastHelper.MIME_MP4);
    }

    /**
     * Plays an HLS URL with the HLS MIME type and toast reporting.
     */
    public static void playVideoHls(Context context, String mediaUrl, boolean isVLCStream, String title, String description, long pos){
        playVideoUrl(context, mediaUrl, isVLCStream, title, description, new ToastLaunchListener(context), pos, CastHelper.MIME_HLS);
    }

    /**
     * pos reaches only the local player; playMedia takes no position, so the device path starts
     * the media from its beginning.
     */
    public static void playUrl(Context context, String mediaUrl, boolean isVLCStream, String title, String description, LaunchListener launchListener, long pos, String mimeType){
        if (isVLCStream){
            PlayerControl.playAudio(mediaUrl, pos);
        }
        else {
            playMedia(context, mediaUrl, mimeType, title, description, launchListener);
        }
    }

    /**
     * Video counterpart of playUrl: the local path calls PlayerControl.playVideo, and the device
     * path calls playMedia with the given MIME type.
     */
    public static void playVideoUrl(Context context, String mediaUrl, boolean isVLCStream, String title, String description, LaunchListener launchListener, long pos, String mimeType){
        if (isVLCStream){
            PlayerControl.playVideo(mediaUrl, pos);
        }
        else {
            playMedia(context, mediaUrl, mimeType, title, description, launchListener);
        }
    }

    /**
     * Builds the server URL from a local path before branching, so the server path is set even
     * when the local player handles playback. On the device path, the title starts as a string
     * resource and is replaced by the file name, and the MIME type is MP3.
     */
    public static void playAudio(@NonNull Context context, @NonNull HttpServerControl httpServerControl, String audioPath, boolean isVLCStream, LaunchListener launchListener, long pos){
        String mediaUrl = buildMediaUrl(httpServerControl, audioPath);
        if (isVLCStream) {
            PlayerControl.playAudio(mediaUrl, pos);
        }
        else {
            String title = context.getString(R.string.main_audio);
            String description = context.getString(R.string.audio_description);
            try {
                File file = new File(audioPath);
                title = file.getName();
            } catch (Exception e) {
                e.printStackTrace();
            }
            playMedia(context, mediaUrl, CastHelper.MIME_MP3, title, description, launchListener);
        }
    }

    /**
     * Overload that reports the launch result with toasts.
     */
    public static void playVideo(@NonNull Context context, @NonNull HttpServerControl httpServerControl, String videoPath, boolean isVLCStream, long pos){
        playVideo(context, httpServerControl, videoPath, isVLCStream, new ToastLaunchListener(context), pos);
    }

    /**
     * Mirrors playAudio, using the video strings, MIME_MP4 and PlayerControl.playVideo.
     */
    public static void playVideo(@NonNull Context context, @NonNull HttpServerControl httpServerControl, String videoPath, boolean isVLCStream, LaunchListener launchListener, long pos){
        String mediaUrl = buildMediaUrl(httpServerControl, videoPath);
        if (isVLCStream){
            PlayerControl.playVideo(mediaUrl, pos);
        }else {

            String title = context.getString(R.string.main_video);
            String description = context.getString(R.string.video_description);
            try {
                File file = new File(videoPath);
                title = file.getName();
            } catch (Exception e) {
                e.printStackTrace();
            }
            playMedia(context, mediaUrl, CastHelper.MIME_MP4, title, description, launchListener);
        }
    }

    /**
     * Overload that reports the result with toasts.
     */
    public static void showImage(@NonNull Context context, @NonNull HttpServerControl httpServerControl, String path, boolean isVlcStream){
        showImage(context, httpServerControl, path, isVlcStream, new ToastLaunchListener(context));
    }

    /**
     * For the local player, only the image bounds are read; inJustDecodeBounds avoids decoding
     * pixels. Width and height are swapped when the EXIF rotation is 90 or 270, so a 4000x3000
     * photo rotated 90 degrees is reported as 3000x4000. If decoding fails, Android leaves both
     * bounds at -1. The device path requires a connection and sends the URL with MIME_JPEG.
     */
    public static void showImage(@NonNull Context context, @NonNull HttpServerControl httpServerControl, String path, boolean isVlcStream, LaunchListener launchListener){
        String mediaUrl = buildMediaUrl(httpServerControl, path);

        if (isVlcStream) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int imageWidth = options.outWidth;
            int imageHeight = options.outHeight;

            int rotation = ExifRotation.getRotationFromPath(context, path);
            if (rotation == 90 || rotation == 270) {
                int temp = imageWidth;
                imageWidth = imageHeight;
                imageHeight = temp;
            }

            PlayerControl.showImage(mediaUrl, String.valueOf(imageWidth), String.valueOf(imageHeight), String.valueOf(0));
        }
        else {
            if (! ensureConnected(context)) {
                return;
            }
            try {
                String title = context.getString(R.string.main_image);
                String description = context.getString(R.string.image_description);
                try {
                    File file = new File(path);
                    title = file.getName();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                MediaPlayer mediaPlayer = TVConnectSingleton.getInstance().device.getCapability(MediaPlayer.class);
                Log.d(TAG, "mediaPlayer = " + mediaPlayer);
                // A null launchListener is replaced here with a toast listener, so this overload
                // accepts null.
                mediaPlayer.displayImage(new MediaInfo.Builder(mediaUrl, CastHelper.MIME_JPEG)
                        .setTitle(title)
                        .setDescription(description)
                        .build(), launchListener == null? new ToastLaunchListener(context) : launchListener);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Casts an image URL that is already reachable, with toast reporting.
     */
    public static void castImage(@NonNull Context context, String mediaUrl, String title, String description){
        castImageWithListener(context, mediaUrl, title, description, new ToastLaunchListener(context));
    }

    /**
     * Displays a remote image URL and shows no not-connected toast. A null device, a null
     * listener, a disconnected device or a missing MediaPlayer capability each end the call
     * silently.
     */
    public static void castImageWithListener(@NonNull Context context, String mediaUrl, String title, String description, LaunchListener launchListener){
        ConnectableDevice connectableDevice = TVConnectSingleton.getInstance().device;
        Log.d("Zzzzzzz", "castImageFromUrl: "+launchListener);

        if (connectableDevice != null && launchListener != null) {
            if (connectableDevice.isConnected()){
                MediaInfo mediaInfo = new MediaInfo.Builder(mediaUrl, CastHelper.MIME_JPEG)
                        .setTitle(title)
                        .setDescription(description)
                        .build();
                MediaPlayer mediaPlayer = connectableDevice.getCapability(MediaPlayer.class);
                if (mediaPlayer != null) {
                    mediaPlayer.displayImage(mediaInfo, launchListener);
                }
            }
        }
    }

    /**
     * Ignores the response value and the error detail and shows a fixed OK or Error toast. Both
     * callbacks post through Util.runOnUI, so the toast is built on the UI thread whichever thread
     * calls back.
     */
    public static class ToastResponseListener<T> implements ResponseListener<T> {

        /**
         * Kept so the callback, which fires after the command is sent, still has a context for its
         * toast.
         */
        public Context ctx;

        public ToastResponseListener(Context ctx) {
            this.ctx = ctx;
        }

        @Override
        public void onSuccess(T object) {
            Util.runOnUI(this::showOk);
        }

        @Override
        public void onError(ServiceCommandError error) {
            Util.runOnUI(this::showError);
        }

        private void showOk() {
            Toast.makeText(ctx, "OK", Toast.LENGTH_SHORT).show();
        }

        private void showError() {
            Toast.makeText(ctx, "Error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the launch object's toString on success, or the error message on failure; errors are
     * also printed before the UI post.
     */
    public static class ToastLaunchListener implements LaunchListener {
        public Context ctx;

        public ToastLaunchListener(Context ctx) {
            this.ctx = ctx;
        }

        @Override
        public void onSuccess(MediaPlayer.MediaLaunchObject mediaLaunchObject) {
            Util.runOnUI(() -> this.showSuccess(mediaLaunchObject));
        }

        @Override
        public void onError(ServiceCommandError error) {
            error.printStackTrace();

            Util.runOnUI(() -> this.showError(error));
        }

        private void showSuccess(MediaPlayer.MediaLaunchObject mediaLaunchObject) {
            Toast.makeText(ctx, "onSuccess: " + mediaLaunchObject.toString(), Toast.LENGTH_SHORT).show();
        }

        private void showError(ServiceCommandError error) {
            Toast.makeText(ctx, "Error Cast: " + error.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }




}
