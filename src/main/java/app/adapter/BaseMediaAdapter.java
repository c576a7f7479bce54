/*
 * Abstract RecyclerView adapter that shows media items (images, audio, video) in rows whose layout
 * each subclass picks through getLayoutId. onCreateViewHolder inflates that layout, and the
 * ViewHolder looks up optional child views by id. onBindViewHolder fills whichever of those views
 * exist from the IModel at that position, loads a Glide thumbnail and, when the row has an ad
 * view, asks NativeAdPlacer to fill it. Row clicks reach the listener with the position, the item
 * and the whole data list. setData can replace the list, and the item count always follows the
 * current list.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alroren.tools.universal.tv.remote.control.R;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.lorrorix.screenmirroring.remotetv.logic.model.IModel;

import app.ads3.ViewUtilsKt;
import app.util2.StringUtils;

import kotlin.io.FilesKt;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ui.nativead.NativeAdPlacer;

/**
 * Subclasses supply only the row layout; binding, thumbnails and click dispatch are shared here.
 */
public abstract class BaseMediaAdapter extends BaseSelectableAdapter<BaseMediaAdapter.ViewHolder> {
    @NotNull
    public final Context context;

    /**
     * Not final: setData can swap in a new list, and getItemCount, binding and clicks all read
     * whichever list is current at that moment.
     */
    @NotNull
    public ArrayList<IModel> data;
    /**
     * Called with the clicked position, the item at that position and the full current data list,
     * in that order.
     */
    @NotNull
    public final Function3<Integer, IModel, List<? extends IModel>, Unit> listener;
    /**
     * Stored for subclasses and callers; the adapter's own binding code does not read it.
     */
    public final int defaultValue;

    @NotNull
    public static final Companion companion = new Companion(null);

    /**
     * Constants for the row kinds a subclass can pass on to getLayoutId through viewType.
     */
    public static final int VIEW_TYPE_ITEM = 0;
    public static final int VIEW_TYPE_AD = 1;

    public BaseMediaAdapter(
            @NotNull Context mContext,
            @NotNull ArrayList<IModel> data,
            @NotNull Function3<? super Integer, ? super IModel, ? super List<? extends IModel>, Unit> listener,
            int i
    ) {
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.context = mContext;
        this.data = data;
        this.listener = (Function3<Integer, IModel, List<? extends IModel>, Unit>) listener;
        this.defaultValue = i;
    }

    // Default-argument constructor: bit 8 of the mask makes the last value fall back to -1.
    public BaseMediaAdapter(Context context, ArrayList list, Function3 listener, int i, int mask, DefaultConstructorMarker marker) {
        // Worked example: ImageListAdapter passes i = 0 with mask 8, so 8 & 8 != 0 and
        // defaultValue becomes -1; with mask 0 the given i is kept.
        this(context, list, listener, (mask & 8) != 0 ? -1 : i);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public int getDefaultValue() {
        return this.defaultValue;
    }

    @NotNull
    public final ArrayList<IModel> getData() {
        return this.data;
    }

    public abstract int getLayoutId(int viewType);

    @NotNull
    public final Function3<Integer, IModel, List<? extends IModel>, Unit> getListener() {
        return this.listener;
    }

    /**
     * Picks the Glide placeholder for an item. A null type and any type other than IMAGE or AUDIO
     * get the video icon.
     */
    public final int getIconRes(IModel item) {
        IModel.ModelType modelType = item.getModelType();
        if (modelType == null) {
            return R.drawable.ic_video_default_media;
        }
        switch (modelType) {
            case IMAGE:
                return R.drawable.ic_image_default;
            case AUDIO:
                return R.drawable.ic_item_audio_default;
            default:
                return R.drawable.ic_video_default_media;
        }
    }

    @Override
    public void onBindViewHolder(
            @NotNull ViewHolder holder,
            int position
    ) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // checkNotNullExpressionValue throws if the list holds null at this position, so every
        // bind step below can assume a non-null item.
        IModel item = this.data.get(position);
        Intrinsics.checkNotNullExpressionValue(item, "data[position]");
        // The File is used both for the extension text and, for non-audio items, as the thumbnail
        // source path.
        File file = new File(item.getPath());
        TextView extensionText = holder.getExtensionText();
        // Each view lookup may be null because the layout a subclass returns need not contain
        // every id, so every view is null-checked before use.
        if (extensionText != null) {
            // Kotlin's File.extension is the text after the last dot of the name, e.g. "clip.mp4"
            // gives "mp4", and it is empty when the name has no dot.
            extensionText.setText(FilesKt.getExtension(file));
        }
        TextView durationText = holder.getDurationText();
        if (durationText != null) {
            durationText.setText(StringUtils.formatTimeAuto(item.getDurationInMs()));
        }
        TextView nameText = holder.getNameText();
        if (nameText != null) {
            nameText.setText(item.getTitle());
        }
        TextView countText = holder.getCountText();
        if (countText != null) {
            // Shows the 1-based row number padded to two digits: position 0 gives "01", 11 gives
            // "12", and 99 gives "100" because the padding is only a minimum width.
            String format = String.format(Locale.ENGLISH, "%02d", holder.getAbsoluteAdapterPosition() + 1);
            Intrinsics.checkNotNullExpressionValue(format, "format(locale, format, *args)");
            countText.setText(format);
        }
        // Images have no duration, so the duration view is hidden for them. Because rows are
        // recycled, other types must set it VISIBLE again.
        if (item.getModelType() == IModel.ModelType.IMAGE) {
            View imageDuration = holder.getDurationText();
            if (imageDuration != null) {
                imageDuration.setVisibility(View.GONE);
            }
        } else {
            TextView mediaDurationText = holder.getDurationText();
            if (mediaDurationText != null) {
                mediaDurationText.setText(StringUtils.formatTimeAuto(item.getDurationInMs()));
            }
            View mediaDuration = holder.getDurationText();
            if (mediaDuration != null) {
                mediaDuration.setVisibility(View.VISIBLE);
            }
        }
        ImageView thumbnail = holder.getThumbnail();
        if (thumbnail != null) {
            // Audio items load their art URI, and all other types load the file path. Requests are
            // capped at 300x300, and the type-based icon shows until the image arrives.
            com.bumptech.glide.Glide.with(this.context).asBitmap().load(item.getModelType() != IModel.ModelType.AUDIO ? file.getAbsolutePath() : item.getArtUri()).placeholder(getIconRes(item)).override(300, 300).into(thumbnail);
        }
        View itemView = holder.itemView;
        Intrinsics.checkNotNullExpressionValue(itemView, "holder.itemView");
        // The listener object keeps the holder, not a position, so the position is read when the
        // click happens rather than when the row was bound.
        ViewUtilsKt.setOnSafeClickListener(itemView, new MediaItemClickListener(holder, this));
        NativeAdView adView = holder.getAdView();
        if (adView != null) {
            // Mask 24 leaves the last two arguments at their defaults.
            NativeAdPlacer.loadForContext(this.context, adView, false, false, null);
        }
    }

    /**
     * Click handler for a row; it resolves the holder's current position at click time and
     * forwards it to the adapter's listener.
     */
    private static final class MediaItemClickListener extends Lambda<Unit> implements Function1<View, Unit> {
        private final ViewHolder holder;
        private final BaseMediaAdapter adapter;

        public MediaItemClickListener(ViewHolder holder, BaseMediaAdapter adapter) {
            super(1);
            this.holder = holder;
            this.adapter = adapter;
        }

        public final void onItemClick(@NotNull View it) {
            Intrinsics.checkNotNullParameter(it, "it");
            int position = holder.getAbsoluteAdapterPosition();
            // The position can be RecyclerView.NO_POSITION (-1) while the row is being removed or
            // laid out, and the list may have been replaced; outside the range no callback is
            // made.
            if (position >= 0 && position < adapter.data.size()) {
                adapter.listener.invoke(position, adapter.data.get(position), adapter.data);
            }
        }

        @Override
        public Unit invoke(View view) {
            onItemClick(view);
            return Unit.INSTANCE;
        }
    }

    @Override
    @NotNull
    public ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // The viewType is handed to the subclass's getLayoutId, and the view is inflated with
        // attachToRoot false because RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "from(parent.context)\n   …viewType), parent, false)");
        return new ViewHolder(view);
    }

    /**
     * Holds the optional child views of one row; a field stays null when the inflated layout has
     * no view with that id.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {
        @Nullable
        public ImageView thumbnail;
        @Nullable
        public TextView durationText;
        @Nullable
        public TextView countText;
        @Nullable
        public TextView nameText;
        @Nullable
        public TextView extensionText;
        @Nullable
        public NativeAdView adView;

        public ViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            // findViewById returns null for ids the layout lacks, and that is why every field is
            // @Nullable.
            this.thumbnail = itemView.findViewById(R.id.iv_item_img);
            this.durationText = itemView.findViewById(R.id.tv_duration);
            this.countText = itemView.findViewById(R.id.tv_count);
            this.nameText = itemView.findViewById(R.id.tv_file_name);
            this.extensionText = itemView.findViewById(R.id.tv_extension);
            this.adView = itemView.findViewById(R.id.layout_ads);
        }

        @Nullable
        public final ImageView getThumbnail() {
            return this.thumbnail;
        }

        @Nullable
        public final NativeAdView getAdView() {
            return this.adView;
        }

        @Nullable
        public final TextView getCountText() {
            return this.countText;
        }

        @Nullable
        public final TextView getDurationText() {
            return this.durationText;
        }

        @Nullable
        public final TextView getExtensionText() {
            return this.extensionText;
        }

        @Nullable
        public final TextView getNameText() {
            return this.nameText;
        }

        public final void setThumbnail(@Nullable ImageView imageView) {
            this.thumbnail = imageView;
        }

        public final void setAdView(@Nullable NativeAdView nativeAdView) {
            this.adView = nativeAdView;
        }

        public final void setCountText(@Nullable TextView textView) {
            this.countText = textView;
        }

        public final void setDurationText(@Nullable TextView textView) {
            this.durationText = textView;
        }

        public final void setExtensionText(@Nullable TextView textView) {
            this.extensionText = textView;
        }

        public final void setNameText(@Nullable TextView textView) {
            this.nameText = textView;
        }
    }

    /**
     * Only replaces the reference; the caller must notify the adapter for the rows to refresh.
     */
    public final void setData(@NotNull ArrayList<IModel> arrayList) {
        Intrinsics.checkNotNullParameter(arrayList, "<set-?>");
        this.data = arrayList;
    }

    public static final class Companion {
        public Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }
    }
}
