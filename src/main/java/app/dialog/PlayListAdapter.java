/*
 * Binds a playlist of media models, video or audio, to RecyclerView rows: thumbnail, title,
 * duration or resolution, mute icon and an animated "now playing" marker on the row at
 * currentPosition. A full bind runs the bind helpers in turn. A bind with payloads only plays or
 * pauses the animation, or moves the marker, using the PAYLOAD_* strings. The setters for items,
 * playing and currentPosition do not redraw anything, so a caller changes state first and then
 * notifies with the matching payload. A row click passes its position, its model and the whole
 * list to the listener.
 */
package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.alroren.tools.universal.tv.remote.control.R;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.lorrorix.screenmirroring.remotetv.logic.model.IModel;

import app.util2.StringUtils;

import kotlin.jvm.functions.Function3;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.Unit;

import ui.nativead.NativeAdPlacer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PlayListAdapter extends RecyclerView.Adapter<PlayListAdapter.ViewHolder> {
    @NotNull
    public static final Companion Companion = new Companion();
    @NotNull
    public static final String PAYLOAD_POSITION = "PAYLOAD_UPDATE_POSITION";
    @NotNull
    public static final String PAYLOAD_OLD_POSITION = "PAYLOAD_UPDATE_OLD_POSITION";
    @NotNull
    public static final String PAYLOAD_PAUSE = "PAYLOAD_UPDATE_STATE_PAUSE";
    @NotNull
    public static final String PAYLOAD_PLAY = "PAYLOAD_UPDATE_STATE_PLAY";
    @NotNull
    public final Context context;
    @NotNull
    public ArrayList<IModel> items;
    /**
     * Index of the row that carries the playing marker; -1 (the default through the mask
     * constructor) marks no row.
     */
    public int currentPosition;
    public boolean playing;
    @NotNull
    public final IModel.ModelType modelType;
    @NotNull
    public final Function3<Integer, IModel, List<? extends IModel>, Unit> listener;

    public PlayListAdapter(@NotNull Context context, @NotNull ArrayList<IModel> data, int currentPlayPosition,
            boolean isPlaying, @NotNull IModel.ModelType typeList,
            @NotNull Function3<? super Integer, ? super IModel, ? super List<? extends IModel>, Unit> listener) {
        super();
        this.context = context;
        items = data;
        currentPosition = currentPlayPosition;
        playing = isPlaying;
        modelType = typeList;
        this.listener = (Function3<Integer, IModel, List<? extends IModel>, Unit>) listener;
    }

    // Bits of mask mark the parameters that take their default value.
    public PlayListAdapter(Context context, ArrayList data, int currentPlayPosition, boolean isPlaying,
            IModel.ModelType typeList, Function3 listener, int mask, DefaultConstructorMarker marker) {
        // Bit 4 gives currentPlayPosition -1, bit 8 gives isPlaying true and bit 0x10 gives VIDEO.
        // For example, a mask of 0x1C replaces all three.
        this(context, data, (mask & 4) != 0 ? -1 : currentPlayPosition, (mask & 8) != 0 ? true : isPlaying,
                (mask & 0x10) != 0 ? IModel.ModelType.VIDEO : typeList, listener);
    }

    /**
     * Replaces the list reference without notifying; the caller must refresh the rows.
     */
    public final void setItems(@NotNull ArrayList<IModel> items) {
        this.items = items;
    }

    public final void setPlaying(boolean playing) {
        this.playing = playing;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // Always the plain item layout; view type 0 would select the layouts with ads.
    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    public final int getCurrentPosition() {
        return currentPosition;
    }

    @NotNull
    public final ArrayList<IModel> getItems() {
        return items;
    }

    public final int getLayoutRes(int viewType) {
        // VIDEO picks item_all or item_all_ads; any other type picks the audio layouts. For
        // example, AUDIO with viewType 1 gives item_audio.
        return modelType == IModel.ModelType.VIDEO ? viewType == 0 ? R.layout.item_all_ads : R.layout.item_all
                : viewType == 0 ? R.layout.item_audio_ads : R.layout.item_audio;
    }

    @NotNull
    public final Function3<Integer, IModel, List<? extends IModel>, Unit> getListener() {
        return listener;
    }

    // Online items load their preview; local ones their album art (audio) or file path (video).
    public final Object getMediaSource(IModel model) {
        // A null model or a null isPlayOnline counts as local.
        boolean online = model != null ? Objects.equals(model.isPlayOnline(), Boolean.TRUE) : false;
        // The empty string is the fallback whenever no preview, art URI or path exists.
        Object source = "";
        if (online) {
            String preview = model.getPreview();
            if (preview != null) {
                source = preview;
            }
        } else {
            Object localSource = null;
            if (modelType == IModel.ModelType.AUDIO) {
                if (model != null) {
                    localSource = model.getArtUri();
                }
                // A missing art URI returns the "" fallback instead of null.
                if (localSource == null) {
                    return source;
                }
            } else {
                if (model != null) {
                    localSource = model.getPath();
                }
                if (localSource == null) {
                    return source;
                }
            }
            source = localSource;
        }
        return source;
    }

    // Online items show their resolution in the duration slot, local ones their duration.
    public final void bindResolution(ViewHolder holder, IModel item) {
        TextView durationText = holder.durationText;
        if (durationText != null) {
            String text;
            if (Objects.equals(item.isPlayOnline(), Boolean.TRUE)) {
                durationText.setTextColor(context.getResources().getColor(R.color.ultra_blue, null));
                // Online cases: null resolution gives ""; audio items, "-1" and "2p" (any case)
                // give "Audio"; a value with a p is upper-cased ("720p" gives "720P"); otherwise a
                // P is appended ("1080" gives "1080P").
                if (item.getResolution() == null) {
                    text = "";
                } else if (item.getModelType() != IModel.ModelType.AUDIO
                        && !Objects.equals(item.getResolution(), "-1")
                        && !kotlin.text.StringsKt.equals(item.getResolution(), "2p", true)) {
                    String resolution = item.getResolution();
                    if (kotlin.text.StringsKt.contains(resolution, "p", true)) {
                        text = resolution.toUpperCase(Locale.ROOT);
                    } else {
                        text = item.getResolution() + "P";
                    }
                } else {
                    text = "Audio";
                }
            } else {
                durationText.setTextColor(context.getResources().getColor(R.color.color_nav_unselected, null));
                // Local items show their duration in the normal nav color instead of the blue used
                // for online items.
                text = StringUtils.formatTimeAuto(item.getDurationInMs());
            }
            durationText.setText(text);
        }
    }

    /**
     * Shows the marker only when position equals currentPosition, and plays or pauses it to match
     * playing; every other row hides it.
     */
    public final void bindPlayingIndicator(ViewHolder holder, int position) {
        if (position == currentPosition) {
            LottieAnimationView lottie = holder.lottiePlaying;
            if (playing) {
                if (lottie != null) {
                    lottie.playAnimation();
                }
            } else {
                if (lottie != null) {
                    lottie.pauseAnimation();
                }
            }
            View llLottie = holder.llLottie;
            if (llLottie != null) {
                llLottie.setVisibility(View.VISIBLE);
            }
        } else {
            View llLottie = holder.llLottie;
            if (llLottie != null) {
                llLottie.setVisibility(View.GONE);
            }
        }
    }

    public final void bindOnlineInfo(ViewHolder holder, IModel item) {
        if (Objects.equals(item.isPlayOnline(), Boolean.TRUE)) {
            TextView resolutionText = holder.resolutionText;
            if (resolutionText != null) {
                // Online rows hide the resolution label because bindResolution already shows the
                // resolution in the duration slot.
                resolutionText.setVisibility(View.GONE);
            }
            TextView extensionText = holder.extensionText;
            if (extensionText != null) {
                extensionText.setVisibility(View.VISIBLE);
                StringUtils.INSTANCE.setPathText(extensionText, item.getExtension());
            }
            TextView onlineDurationText = holder.onlineDurationText;
            // Durations under one second are hidden, so 999 ms shows nothing and 1000 ms is
            // formatted.
            if (item.getDurationInMs() < 1000L) {
                if (onlineDurationText != null) {
                    onlineDurationText.setVisibility(View.GONE);
                }
            } else {
                if (onlineDurationText != null) {
                    onlineDurationText.setVisibility(View.VISIBLE);
                    onlineDurationText.setText(StringUtils.formatTimeAuto(item.getDurationInMs()));
                }
            }
        } else {
            TextView resolutionText = holder.resolutionText;
            if (resolutionText != null) {
                // Hidden first because recycled holders keep visibility from their last item; it
                // is shown again only when a resolution exists.
                resolutionText.setVisibility(View.GONE);
            }
            if (item.getResolution() != null) {
                if (resolutionText != null) {
                    resolutionText.setVisibility(View.VISIBLE);
                    resolutionText.setText(item.getResolution());
                }
            }
            View extensionText = holder.extensionText;
            if (extensionText != null) {
                extensionText.setVisibility(View.GONE);
            }
            View onlineDurationText = holder.onlineDurationText;
            if (onlineDurationText != null) {
                onlineDurationText.setVisibility(View.GONE);
            }
        }
    }

    public final boolean isPlaying() {
        return playing;
    }

    @Override
    public void onBindViewHolder(@NotNull ViewHolder holder, int position) {
        IModel model = items.get(position);
        bindPlayingIndicator(holder, position);
        ImageView itemImage = holder.ivItemImage;
        if (itemImage != null) {
            // Loads at 300x300 px, with a placeholder chosen by list type.
            Glide.with(context).asBitmap().load(getMediaSource(model))
                    .placeholder(modelType == IModel.ModelType.VIDEO ? R.drawable.ic_video_default
                    : R.drawable.ic_item_audio_default_playlist).override(300, 300).into(itemImage);
        }
        if (modelType == IModel.ModelType.AUDIO) {
            if (itemImage != null) {
                itemImage.setBackgroundResource(R.drawable.bg_audio_playing_bottom);
            }
        } else {
            if (itemImage != null) {
                itemImage.setBackgroundResource(R.drawable.bg_media_control);
            }
        }
        TextView titleText = holder.titleText;
        if (titleText != null) {
            titleText.setText(model.getTitle());
        }
        bindResolution(holder, model);
        bindOnlineInfo(holder, model);
        View muteIcon = holder.ivMuteIcon;
        if (muteIcon != null) {
            // The mute icon shows only for models without sound.
            muteIcon.setVisibility(model.haveSound() ? View.GONE : View.VISIBLE);
        }
        // The lambda captures the position from bind time and the live items list.
        holder.itemView.setOnClickListener(view -> listener.invoke(position, model, items));
        NativeAdView adsView = holder.adsView;
        // Ads load only when the inflated layout contains the ad view.
        if (adsView != null) {
            NativeAdPlacer.loadForContext(context, adsView, false, false,
                    null);
        }
    }

    // Partial rebinds: play/pause the animation or move the playing indicator.
    @Override
    public void onBindViewHolder(@NotNull ViewHolder holder, int position, @NotNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            // Without payloads, the base class falls back to the full two-argument bind.
            super.onBindViewHolder(holder, position, payloads);
        } else {
            for (Object payload : payloads) {
                if (Objects.equals(payload, PAYLOAD_PLAY)) {
                    LottieAnimationView lottie = holder.lottiePlaying;
                    if (lottie != null) {
                        lottie.playAnimation();
                    }
                } else if (Objects.equals(payload, PAYLOAD_PAUSE)) {
                    LottieAnimationView lottie = holder.lottiePlaying;
                    if (lottie != null) {
                        lottie.pauseAnimation();
                    }
                } else if (Objects.equals(payload, PAYLOAD_OLD_POSITION)) {
                    // For the row losing the marker: its own position no longer equals the new
                    // currentPosition, so the marker is hidden.
                    bindPlayingIndicator(holder, position);
                } else if (Objects.equals(payload, PAYLOAD_POSITION)) {
                    // Passing currentPosition makes the check always match, so the notified row
                    // shows the marker; currentPosition must already hold the new value.
                    bindPlayingIndicator(holder, currentPosition);
                }
            }
        }
    }

    @Override
    @NotNull
    public ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutRes(viewType), parent, false);
        return new ViewHolder(view);
    }

    public final void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public static final class Companion {
        public Companion() {
        }

        @NotNull
        public final String getPAYLOAD_POSITION() {
            return PAYLOAD_POSITION;
        }

        @NotNull
        public final String getPAYLOAD_OLD_POSITION() {
            return PAYLOAD_OLD_POSITION;
        }

        @NotNull
        public final String getPAYLOAD_PAUSE() {
            return PAYLOAD_PAUSE;
        }

        @NotNull
        public final String getPAYLOAD_PLAY() {
            return PAYLOAD_PLAY;
        }
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        @Nullable
        public View ivMuteIcon;
        @Nullable
        public ImageView ivItemImage;
        @Nullable
        public TextView titleText;
        @Nullable
        public TextView resolutionText;
        @Nullable
        public TextView durationText;
        @Nullable
        public LottieAnimationView lottiePlaying;
        @Nullable
        public TextView extensionText;
        @Nullable
        public View llLottie;
        @Nullable
        public TextView onlineDurationText;
        @Nullable
        public NativeAdView adsView;

        public ViewHolder(View itemView) {
            super(itemView);
            // findViewById returns null when the inflated layout lacks the id, which is why every
            // holder field and bind helper allows null.
            ivMuteIcon = itemView.findViewById(R.id.iv_mute);
            ivItemImage = (ImageView) itemView.findViewById(R.id.iv_item_img);
            titleText = (TextView) itemView.findViewById(R.id.tv_file_name);
            resolutionText = (TextView) itemView.findViewById(R.id.tv_resolution);
            durationText = (TextView) itemView.findViewById(R.id.tv_duration);
            lottiePlaying = (LottieAnimationView) itemView.findViewById(R.id.lottie_playing);
            extensionText = (TextView) itemView.findViewById(R.id.tv_extension);
            llLottie = itemView.findViewById(R.id.ll_lottie);
            onlineDurationText = (TextView) itemView.findViewById(R.id.tv_duration_online);
            adsView = (NativeAdView) itemView.findViewById(R.id.layout_ads);
        }

        @Nullable
        public final ImageView getIvItemImage() {
            return ivItemImage;
        }

        @Nullable
        public final View getIvMuteIcon() {
            return ivMuteIcon;
        }

        @Nullable
        public final View getLlLottie() {
            return llLottie;
        }

        @Nullable
        public final LottieAnimationView getLottiePlaying() {
            return lottiePlaying;
        }

        @Nullable
        public final NativeAdView getAdsView() {
            return adsView;
        }

        @Nullable
        public final TextView getDurationText() {
            return durationText;
        }

        @Nullable
        public final TextView getOnlineDurationText() {
            return onlineDurationText;
        }

        @Nullable
        public final TextView getExtensionText() {
            return extensionText;
        }

        @Nullable
        public final TextView getTitleText() {
            return titleText;
        }

        @Nullable
        public final TextView getResolutionText() {
            return resolutionText;
        }

        public final void setIvItemImage(@Nullable ImageView ivItemImage) {
            this.ivItemImage = ivItemImage;
        }

        public final void setIvMuteIcon(@Nullable View ivMuteIcon) {
            this.ivMuteIcon = ivMuteIcon;
        }

        public final void setLlLottie(@Nullable View llLottie) {
            this.llLottie = llLottie;
        }

        public final void setLottiePlaying(@Nullable LottieAnimationView lottiePlaying) {
            this.lottiePlaying = lottiePlaying;
        }

        public final void setAdsView(@Nullable NativeAdView adsView) {
            this.adsView = adsView;
        }

        public final void setDurationText(@Nullable TextView durationText) {
            this.durationText = durationText;
        }

        public final void setOnlineDurationText(@Nullable TextView onlineDurationText) {
            this.onlineDurationText = onlineDurationText;
        }

        public final void setExtensionText(@Nullable TextView extensionText) {
            this.extensionText = extensionText;
        }

        public final void setTitleText(@Nullable TextView titleText) {
            this.titleText = titleText;
        }

        public final void setResolutionText(@Nullable TextView resolutionText) {
            this.resolutionText = resolutionText;
        }
    }
}
