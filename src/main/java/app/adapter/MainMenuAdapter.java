/*
 * Shows the main menu as rows keyed by string resource ids: each id supplies both the row's title
 * text and, through applyItemStyle, its background and icon. Taps report only the row position to
 * the callback, which must look up the id in items itself. The list is held by reference, so the
 * caller's later edits show after a notify.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.ads3.ViewUtilsKt;
import app.binding.CastItemBinding;

import com.alroren.tools.universal.tv.remote.control.R;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class MainMenuAdapter extends BaseSelectableAdapter<MainMenuAdapter.MainMenuViewHolder> {
    @NotNull
    public final Context context;
    /**
     * Entries are string resource ids, not indexes or enum values; getString is called on each.
     */
    @NotNull
    public final ArrayList<Integer> items;
    @NotNull
    public final Function1<Integer, Unit> onItemClick;

    public int getItemCount() {
        return this.items.size();
    }

    public MainMenuAdapter(@NotNull Context context, @NotNull ArrayList<Integer> items, @NotNull Function1<? super Integer, Unit> callBack) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(items, "list");
        Intrinsics.checkNotNullParameter(callBack, "cb");

        this.context = context;
        this.items = items;
        // The wildcard type is narrowed by a cast; the callback only receives the position.
        this.onItemClick = (Function1<Integer, Unit>) callBack;
    }

    @NotNull
    public final Function1<Integer, Unit> getOnItemClick() {
        return this.onItemClick;
    }

    @NotNull
    public final Context getContext() {
        return this.context;
    }

    @NotNull
    public final ArrayList<Integer> getItems() {
        return this.items;
    }

    @Override
    public void onBindViewHolder(@NotNull final MainMenuAdapter.MainMenuViewHolder holder, final int pos) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        holder.bind(pos);
    }

    @Override
    @NotNull
    public MainMenuAdapter.MainMenuViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        CastItemBinding binding = CastItemBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false
        );
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(\n               \u2026      false\n            )");
        return new MainMenuAdapter.MainMenuViewHolder(binding);
    }

    /**
     * Matches the id against three known menu entries; any other id, including one added later to
     * items, falls to the default style, so a new entry needs its own case to look different.
     * Example: R.string.main_video gets the video background and icon.
     */
    public final void applyItemStyle(CastItemBinding binding, int itemId) {
        switch (itemId) {
            case R.string.main_image:
                binding.root.setBackgroundResource(R.drawable.bg_item_image_cast);
                binding.icon.setImageResource(R.drawable.ic_image_main_cast);
                break;
            case R.string.main_audio:
                binding.root.setBackgroundResource(R.drawable.bg_item_audio_cast);
                binding.icon.setImageResource(R.drawable.ic_music_main_cast);
                break;
            case R.string.main_video:
                binding.root.setBackgroundResource(R.drawable.bg_item_video_cast);
                binding.icon.setImageResource(R.drawable.ic_video_main_cast);
                break;
            default:
                binding.root.setBackgroundResource(R.drawable.bg_item_ytb_cast);
                binding.icon.setImageResource(R.drawable.ic_ytb_main_cast);
        }
    }

    /**
     * Holds one inflated menu row; binding reads items through the outer adapter, so a holder is
     * tied to the adapter that created it.
     */
    public final class MainMenuViewHolder extends RecyclerView.ViewHolder {
        @NotNull
        public final CastItemBinding binding;

        public MainMenuViewHolder(CastItemBinding binding) {
            super(binding.root);
            Intrinsics.checkNotNullParameter(binding, "binding");
            this.binding = binding;

            ConstraintLayout root = binding.root;
            Intrinsics.checkNotNullExpressionValue(root, "binding.root");
            // The listener is set once in the constructor and reads the position when tapped, so
            // recycled holders keep working without rebinding.
            ViewUtilsKt.setOnSafeClickListener(root, new Function1() {
                @Override
                public Object invoke(Object o) {
                    onClick((View) o);
                    return Unit.INSTANCE;
                }

                public final void onClick(View view) {
                    Intrinsics.checkNotNullParameter(view, "it");
                    // The position is passed unchecked: RecyclerView reports NO_POSITION (-1) when
                    // the holder has no position, and the callback then receives -1.
                    MainMenuAdapter.this.onItemClick.invoke(getAbsoluteAdapterPosition());
                }
            });
        }

        @NotNull
        public final CastItemBinding getBinding() {
            return this.binding;
        }

        public final void bind(int pos) {
            // The Integer entry is unboxed and used twice. Example: an entry of
            // R.string.main_audio yields the audio background and icon plus the audio title text
            // from resources.
            int itemId = MainMenuAdapter.this.items.get(pos);
            MainMenuAdapter.this.applyItemStyle(this.binding, itemId);
            this.binding.title.setText(MainMenuAdapter.this.context.getString(itemId));
        }
    }
}
