/*
 * Shows a list of tutorial entries given as string resource ids. Each row inflates
 * item_in_tutorial, shows the string as its title and an icon that getIconRes picks from the same
 * id. A tap calls the callback with the row's adapter position. The caller owns the list, and rows
 * read it at bind time.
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

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public final class TutorialMenuAdapter extends RecyclerView.Adapter<TutorialMenuAdapter.TutorialViewHolder> {
    @NotNull
    public final Context context;
    @NotNull
    public final ArrayList<Integer> listTutorial;
    @NotNull
    public final Function1<Integer, Unit> callback;

    @SuppressWarnings("unchecked")
    public TutorialMenuAdapter(@NotNull Context context, @NotNull ArrayList<Integer> listTutorial,
            @NotNull Function1<? super Integer, Unit> callBack) {
        super();
        this.context = context;
        this.listTutorial = listTutorial;
        // The unchecked cast is sound because the callback is only ever invoked with Integer
        // positions, which any Function1 accepting a supertype of Integer can take.
        this.callback = (Function1<Integer, Unit>) callBack;
    }

    @Override
    public int getItemCount() {
        // The count is the live list size, so the caller must notify the adapter after changing
        // the list it passed in.
        return listTutorial.size();
    }

    @NotNull
    public final Function1<Integer, Unit> getCallback() {
        return callback;
    }

    @NotNull
    public final Context getContext() {
        return context;
    }

    @NotNull
    public final ArrayList<Integer> getListTutorial() {
        return listTutorial;
    }

    @Override
    public void onBindViewHolder(@NotNull TutorialViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    @NotNull
    public TutorialViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_in_tutorial, parent, false);
        return new TutorialViewHolder(view);
    }

    // Maps a tutorial title string to its preview drawable.
    public final int getIconRes(int titleRes) {
        int iconRes;
        // The switch matches on the string resource id; for example R.string.remote gives
        // ic_how_to_remote.
        switch (titleRes) {
            case R.string.browser_setting:
                iconRes = R.drawable.ic_browser_setting;
                break;
            case R.string.main_screen_mirroring_title:
                iconRes = R.drawable.ic_how_to_mirror;
                break;
            case R.string.remote:
                iconRes = R.drawable.ic_how_to_remote;
                break;
            case R.string.setting_android_tv:
                iconRes = R.drawable.ic_setting_android;
                break;
            case R.string.setting_fire_tv:
                iconRes = R.drawable.ic_setting_fire;
                break;
            case R.string.web_browser_cast:
                iconRes = R.drawable.ic_web_browser_cast;
                break;
            default:
                // Any id not listed above, including unknown titles, falls back to ic_how_to_cast.
                iconRes = R.drawable.ic_how_to_cast;
                break;
        }
        return iconRes;
    }

    public final class TutorialViewHolder extends RecyclerView.ViewHolder {
        @NotNull
        public final TextView title;
        @NotNull
        public final ImageView preview;

        public TutorialViewHolder(@NotNull View item) {
            super(item);
            title = item.findViewById(R.id.tv_title);
            preview = item.findViewById(R.id.iv_preview);
            // The view was inflated with attachToRoot false, so its root view is the row itself
            // and a tap anywhere on the row triggers the listener. getAbsoluteAdapterPosition can
            // be NO_POSITION (-1) during removal, and that value is passed to the callback
            // unchanged.
            item.getRootView().setOnClickListener(view -> callback.invoke(getAbsoluteAdapterPosition()));
        }

        public final void bind(int position) {
            // The same list entry serves as both the title string id and the icon key, so both
            // always describe one tutorial.
            title.setText(context.getString(listTutorial.get(position)));
            preview.setImageResource(getIconRes(listTutorial.get(position)));
        }
    }
}
