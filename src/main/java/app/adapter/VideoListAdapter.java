/*
 * RecyclerView adapter that lists video and audio items with a thumbnail, numbered title,
 * duration, resolution label, mute marker and extension. Rows come from YtItemBinding. Each
 * ViewHolder installs its click handler once when it is created, and bind fills the views from
 * items at the given position. Clicks pass the position, the item and the whole list to the
 * listener. No setter replaces the list after construction.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.ads3.ViewUtilsKt;
import app.binding.YtItemBinding;
import app.util2.MediaUtils;
import app.util2.StringUtils;

import com.alroren.tools.universal.tv.remote.control.R;
import com.lorrorix.screenmirroring.remotetv.custom.textview.TextViewMedium;
import com.lorrorix.screenmirroring.remotetv.logic.model.IModel;
import com.lorrorix.screenmirroring.remotetv.logic.model.VideoModel;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public final class VideoListAdapter extends BaseSelectableAdapter<VideoListAdapter.ViewHolder> {

    @NotNull
    public final List<IModel> items;
    @NotNull
    public final Function3<Integer, IModel, List<? extends IModel>, Unit> listener;

    @NotNull
    public final Context context;

    public VideoListAdapter(
            @NotNull Context mContext,
            @NotNull List<? extends IModel> data,
            @NotNull Function3<? super Integer, ? super IModel, ? super List<? extends IModel>, Unit> listener
    ) {
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.context = mContext;
        // The wildcard list is cast to List<IModel> for reading; the adapter itself only reads
        // from it.
        this.items = (List<IModel>) data;
        this.listener = (Function3<Integer, IModel, List<? extends IModel>, Unit>) listener;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @NotNull
    public final List<IModel> getItems() {
        return this.items;
    }

    @NotNull
    public final Function3<Integer, IModel, List<? extends IModel>, Unit> getListener() {
        return this.listener;
    }

    @Override
    public void onBindViewHolder(
            @NotNull ViewHolder holder,
            int position
    ) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        holder.bind(position);
    }

    @Override
    @NotNull
    public ViewHolder onCreateViewHolder(
            @NotNull ViewGroup parent,
            int viewType
    ) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        YtItemBinding inflate = YtItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(\n               …      false\n            )");
        return new ViewHolder(inflate);
    }

    @SuppressLint("SetTextI18n")
    public final class ViewHolder extends RecyclerView.ViewHolder {
        @NotNull
        public final YtItemBinding binding;

        public ViewHolder(YtItemBinding binding) {
            super(binding.rootView);
            Intrinsics.checkNotNullParameter(binding, "binding");
            this.binding = binding;
            // The local class can reach the holder's position and the adapter's items and
            // listener, so one handler per holder serves whatever row it shows later.
            final class BindingClickListener extends Lambda<Unit> implements Function1<View, Unit> {
                public BindingClickListener() {
                    super(1);
                }

                public final void onItemClick(@NotNull View it) {
                    Intrinsics.checkNotNullParameter(it, "it");
                    // Uses the position within this adapter at click time; NO_POSITION (-1) or a
                    // stale index fails the range check, and then no callback is made.
                    int position = ViewHolder.this.getBindingAdapterPosition();
                    if (position >= 0 && position < items.size()) {
                        listener.invoke(position, items.get(position), items);
                    }
                }

                @Override
                public Unit invoke(View view) {
                    onItemClick(view);
                    return Unit.INSTANCE;
                }
            }
            ConstraintLayout root = this.binding.rootView;
            Intrinsics.checkNotNullExpressionValue(root, "binding.root");
            ViewUtilsKt.setOnSafeClickListener(root, new BindingClickListener());
        }

        @NotNull
        public final YtItemBinding getBinding() {
            return binding;
        }

        public final void bind(int position) {
            IModel item = (IModel) items.get(position);
            // Loads the item's preview into a 300x300 bitmap, showing the default video icon until
            // it arrives.
            com.bumptech.glide.Glide.with(context).asBitmap().load(item.getPreview()).placeholder(R.drawable.ic_video_default).override(300, 300).into(this.binding.ivItemImg);
            TextView textView = this.binding.tvFileName;
            // The title is combined with the 1-based row number, so position 0 is shown as item 1.
            textView.setText(StringUtils.buildColoredHtml(context, (getAbsoluteAdapterPosition() + 1), item.getTitle()));
            // A negative duration hides the label. Zero or more is shown in whole seconds, e.g.
            // 125000 ms gives 125 seconds.
            if (item.getDurationInMs() >= 0) {
                TextView textView2 = this.binding.tvDurationYt;
                // The cast applies before the division, so the milliseconds are first narrowed to
                // int and then divided by 1000 with integer division, which drops the remainder.
                textView2.setText(MediaUtils.INSTANCE.formatDuration((int) item.getDurationInMs() / 1000));
                this.binding.tvDurationYt.setVisibility(View.VISIBLE);
            } else {
                this.binding.tvDurationYt.setVisibility(View.GONE);
            }
            // VideoModel items show their resolution with a "P" suffix, e.g. 1080 gives "1080P";
            // every other IModel is labelled "Audio".
            if (item instanceof VideoModel) {
                this.binding.tvResolution.setText(item.getResolution() + "P");
            } else {
                this.binding.tvResolution.setText("Audio");
            }
            ImageView imageView = this.binding.ivMute;
            Boolean haveSound = item.haveSound();
            Intrinsics.checkNotNullExpressionValue(haveSound, "item.haveSound()");
            // haveSound must be non-null or the check above throws. The mute icon shows only when
            // the item reports no sound.
            imageView.setVisibility(haveSound.booleanValue() ? View.GONE : View.VISIBLE);
            StringUtils stringUtils = StringUtils.INSTANCE;
            TextViewMedium textViewMedium = this.binding.tvExtension;
            Intrinsics.checkNotNullExpressionValue(textViewMedium, "binding.tvExtension");
            // The extension text is set through the shared StringUtils helper instead of setText
            // directly.
            stringUtils.setPathText(textViewMedium, item.getExtension());
        }

    }
}
