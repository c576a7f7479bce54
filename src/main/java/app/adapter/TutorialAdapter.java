/*
 * Renders a tutorial or settings list whose entries are string resource ids: each id gives the
 * row's title text and, through getIconRes, its icon. Each holder finds its three views once,
 * attaches a tap listener that reports the row position, and on bind sets the title, icon and
 * divider. The showDivider flag, fixed at construction, decides whether rows get a separator line
 * at all; the last row never does.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ads3.ViewUtilsKt;

import com.alroren.tools.universal.tv.remote.control.R;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class TutorialAdapter extends RecyclerView.Adapter<TutorialAdapter.TutorialViewHolder> {
    @NotNull
    public final Context context;
    @NotNull
    public final Function1<Integer, Unit> onItemClick;
    /**
     * Fixed for the adapter's lifetime; there is no setter.
     */
    public final boolean showDivider;
    @NotNull
    public final ArrayList<Integer> tutorialItems;

    public int getItemCount() {
        return this.tutorialItems.size();
    }

    public TutorialAdapter(@NotNull Context context, @NotNull ArrayList<Integer> listTutorial, boolean showDivider, @NotNull Function1<? super Integer, Unit> callBack) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(listTutorial, "listTutorial");
        Intrinsics.checkNotNullParameter(callBack, "callBack");

        this.context = context;
        this.tutorialItems = listTutorial;
        this.showDivider = showDivider;
        // The wildcard callback type is narrowed by a cast; it only receives the position.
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
    public final ArrayList<Integer> getTutorialItems() {
        return this.tutorialItems;
    }

    public final boolean getShowDivider() {
        return this.showDivider;
    }

    @Override
    public void onBindViewHolder(@NotNull TutorialAdapter.TutorialViewHolder holder, int pos) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        holder.bind(pos);
    }

    @Override
    @NotNull
    public TutorialAdapter.TutorialViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.layout_item_tutorial, parent, false
        );
        Intrinsics.checkNotNullExpressionValue(view, "from(parent.context)\n   \u2026_tutorial, parent, false)");
        return new TutorialAdapter.TutorialViewHolder(view);
    }

    /**
     * Maps each known title id to its icon; any unlisted id, including a new entry added to the
     * list, gets the how-to-cast icon. Example: R.string.setting_rate returns the rate icon.
     */
    public final int getIconRes(int itemId) {
        switch (itemId) {
            case R.string.browser_setting:
                return R.drawable.ic_browser_setting;
            case R.string.main_screen_mirroring_title:
                return R.drawable.ic_how_to_mirror;
            case R.string.remote:
                return R.drawable.ic_how_to_remote;
            case R.string.setting_android_tv:
                return R.drawable.ic_setting_android;
            case R.string.setting_privacy:
                return R.drawable.ic_setting_privacy_policy;
            case R.string.setting_rate:
                return R.drawable.ic_setting_rate;
            case R.string.setting_share:
                return R.drawable.ic_setting_share;
            case R.string.web_browser_cast:
                return R.drawable.ic_web_browser_cast;
            default:
                return R.drawable.ic_how_to_cast;
        }
    }

    /**
     * Caches the title, preview and divider views looked up from one tutorial row.
     */
    public final class TutorialViewHolder extends RecyclerView.ViewHolder {

        @NotNull
        public final View divider;

        @NotNull
        public final ImageView preview;

        @NotNull
        public final TextView title;

        /**
         * Each lookup fails with an exception if layout_item_tutorial lacks that id, so the three
         * views are non-null after construction.
         */
        public TutorialViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            View findViewById = itemView.findViewById(R.id.tv_title);
            Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.tv_title)");
            this.title = (TextView) findViewById;

            View findViewById2 = itemView.findViewById(R.id.iv_preview);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "itemView.findViewById(R.id.iv_preview)");
            this.preview = (ImageView) findViewById2;

            View findViewById3 = itemView.findViewById(R.id.line);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "itemView.findViewById(R.id.line)");
            this.divider = findViewById3;

            // At construction the row is not attached yet, so getRootView returns itemView itself
            // and the listener lands on the row.
            View rootView = itemView.getRootView();
            Intrinsics.checkNotNullExpressionValue(rootView, "itemView.rootView");
            ViewUtilsKt.setOnSafeClickListener(rootView, new Function1() {
                @Override
                public Object invoke(Object o) {
                    onClick((View) o);
                    return Unit.INSTANCE;
                }

                public final void onClick(View view) {
                    Intrinsics.checkNotNullParameter(view, "it");
                    // The position is passed unchecked and is NO_POSITION (-1) when the holder has
                    // no position at tap time.
                    TutorialAdapter.this.onItemClick.invoke(TutorialViewHolder.this.getAbsoluteAdapterPosition());
                }
            });
        }

        /**
         * Reads the entry at position for both the title and the icon lookup, and sets the divider
         * visibility in both branches, so nothing from the row a recycled holder showed before
         * survives.
         */
        public final void bind(int position) {
            TextView textView = this.title;
            Integer titleRes = TutorialAdapter.this.tutorialItems.get(position);
            Intrinsics.checkNotNullExpressionValue(titleRes, "listTutorial[position]");
            textView.setText(TutorialAdapter.this.context.getString(titleRes));

            ImageView imageView = this.preview;
            Integer item = TutorialAdapter.this.tutorialItems.get(position);
            Intrinsics.checkNotNullExpressionValue(item, "listTutorial[position]");
            imageView.setImageResource(TutorialAdapter.this.getIconRes(item));

            // No divider when showDivider is false, nor below the last item
            if (!TutorialAdapter.this.showDivider || position == TutorialAdapter.this.tutorialItems.size() - 1) {
                // Example: with 4 items and showDivider true, rows 0 to 2 show the line and row 3
                // hides it. Because the test uses the list size at bind time, after an append the
                // former last row keeps a hidden divider until it is rebound.
                ViewUtilsKt.hide(this.divider);
            } else {
                ViewUtilsKt.show(this.divider);
            }
        }
    }
}
