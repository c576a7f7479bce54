/*
 * Loads an image or video thumbnail into an ImageView through Glide. The bitmap is sized to fit an
 * 800 by 800 box, using shared request options chosen by the type argument. Each load first clears
 * any request already bound to the view and shows a type-specific placeholder. On success or
 * failure it then sets the view and runs the optional callback. load$default fills in omitted
 * arguments before calling load.
 */
package app.util2;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.alroren.tools.universal.tv.remote.control.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lorrorix.screenmirroring.remotetv.MyApplication;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ImageLoader {
    /**
     * Request options are picked by type == 2 and placeholders by type == 1. Any other value
     * therefore gets imageOptions with the video placeholder.
     */
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    /**
     * This is passed to override on every request.
     */
    public static final int OVERRIDE_SIZE = 800;
    @NotNull
    public static final RequestOptions imageOptions;
    @NotNull
    public static final RequestOptions videoOptions;
    @NotNull
    public static final ImageLoader instance = new ImageLoader();

    static {

        // imageOptions differs from videoOptions only by the added diskCacheStrategy(DiskCacheStrategy.NONE) call.
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).dontAnimate().fitCenter();
        Intrinsics.checkNotNullExpressionValue(options, "RequestOptions()\n       \u2026\n            .fitCenter()");
        imageOptions = options;
        // Both option sets skip Glide's memory cache, so a repeated load of the same path is never
        // served from memory.
        RequestOptions options2 = new RequestOptions().skipMemoryCache(true).dontAnimate().fitCenter();
        Intrinsics.checkNotNullExpressionValue(options2, "RequestOptions()\n       \u2026\n            .fitCenter()");
        videoOptions = options2;
    }

    /**
     * Bit 4 of the mask marks type as omitted, making it 2, and bit 8 marks cb as omitted, making
     * it null. For example, mask 12 ends in load(path, view, 2, null).
     */
    public static void load$default(ImageLoader imageLoader, Object obj, ImageView imageView, int i, Function0 function0, int i2, Object obj2) {
        if ((i2 & 4) != 0) {
            i = 2;
        }
        if ((i2 & 8) != 0) {
            function0 = null;
        }
        imageLoader.load(obj, imageView, i, function0);
    }

    public final void load(@NotNull Object path, @NotNull final ImageView view, final int type, @Nullable final Function0<Unit> cb) {
        Intrinsics.checkNotNullParameter(path, "path");
        Intrinsics.checkNotNullParameter(view, "view");
        // Clearing first cancels any earlier request on this view, so a slower earlier load cannot
        // overwrite this one. Glide is bound to the application, so requests follow the app's
        // lifecycle rather than an activity's.
        Glide.with(MyApplication.Companion.getInstance()).clear(view);
        ((RequestBuilder) ((RequestBuilder)
                Glide.with(MyApplication.Companion.getInstance()).asBitmap().load(path).override(OVERRIDE_SIZE))
                .apply(2 == type ? videoOptions : imageOptions).placeholder(type == 1 ? R.drawable.ic_image_default : R.drawable.ic_video_default))
                .into(new CustomViewTarget<ImageView, Bitmap>(view) {
                    // The view is left as it is when Glide clears the resource.
                    @Override
                    protected void onResourceCleared(@Nullable Drawable placeholder) {
                    }

                    @Override
                    public void onResourceReady(@NotNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        Intrinsics.checkNotNullParameter(resource, "resource");
                        // The bitmap is set on the view directly, and cb runs only after it is
                        // shown.
                        view.setImageBitmap(resource);
                        if (cb != null) {
                            cb.invoke();
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // On failure the view gets the same placeholder picked by type == 1, and
                        // cb still runs, so callers are notified on failure as well as on success.
                        view.setImageResource(type == 1 ? R.drawable.ic_image_default : R.drawable.ic_video_default);
                        if (cb != null) {
                            cb.invoke();
                        }
                    }
                });
    }
}
