/*
 * Lists TV types as string resource ids, each row with a checkbox, a label and a preview icon. The
 * row at selectedPosition is drawn checked, with purple text and icon, and every other row
 * unchecked and white. A tap only calls the callback with the row's position. The caller changes
 * the highlight through setSelectedPosition and must rebind the affected rows to show it.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alroren.tools.universal.tv.remote.control.R;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public final class TvTypeAdapter extends RecyclerView.Adapter<TvTypeAdapter.TvTypeViewHolder> {
    /**
     * An index into list. A value outside the list range, such as -1, leaves every row unchecked.
     */
    public int selectedPosition;
    @NotNull
    public final Context context;
    @NotNull
    public final ArrayList<Integer> list;
    @NotNull
    public final Function1<Integer, Unit> callback;

    @SuppressWarnings("unchecked")
    public TvTypeAdapter(int selectedPosition, @NotNull Context context, @NotNull ArrayList<Integer> list,
            @NotNull Function1<? super Integer, Unit> callback) {
        super();
        this.selectedPosition = selectedPosition;
        this.context = context;
        this.list = list;
        this.callback = (Function1<Integer, Unit>) callback;
    }

    @Override
    public int getItemCount() {
        // The count is the live size of the caller's list.
        return list.size();
    }

    @NotNull
    public final Function1<Integer, Unit> getCallback() {
        return callback;
    }

    @NotNull
    public final Context getContext() {
        return context;
    }

    public final int getSelectedPosition() {
        return selectedPosition;
    }

    @NotNull
    public final ArrayList<Integer> getList() {
        return list;
    }

    @Override
    public void onBindViewHolder(@NotNull TvTypeViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    @NotNull
    public TvTypeViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tv_type, parent, false);
        return new TvTypeViewHolder(view);
    }

    public final void setSelectedPosition(int position) {
        // Only stores the value. Rows already bound keep their old look until rebound, for example
        // by notifying both the old and new positions as changed.
        selectedPosition = position;
    }

    public final class TvTypeViewHolder extends RecyclerView.ViewHolder {
        @NotNull
        public final TextView tvTypeName;
        @NotNull
        public final ImageView previewAndroidTv;
        @NotNull
        public final CheckBox tvTypeNameCb;

        public TvTypeViewHolder(@NotNull View item) {
            super(item);
            tvTypeName = item.findViewById(R.id.tv_tv_type);
            previewAndroidTv = item.findViewById(R.id.iv_preview);
            tvTypeNameCb = item.findViewById(R.id.check_box);
            // The row was inflated unattached, so getRootView is the row itself. The position
            // passed can be NO_POSITION (-1) while the row is being removed.
            item.getRootView().setOnClickListener(view -> callback.invoke(getAbsoluteAdapterPosition()));
        }

        public final void bind(int position) {
            tvTypeName.setText(context.getString(list.get(position)));
            // Selection is decided per bind by comparing with the bound position. With
            // selectedPosition 2, only the third row is checked.
            boolean selected = selectedPosition == position;
            tvTypeNameCb.setChecked(selected);
            int color;
            if (selected) {
                // Passing a null theme resolves the color without theme attributes.
                color = context.getResources().getColor(R.color.purple_start, null);
            } else {
                color = context.getResources().getColor(R.color.white, null);
            }
            tvTypeName.setTextColor(color);
            // The icon is tinted with the same color as the text, so both switch together.
            previewAndroidTv.setColorFilter(color);
        }
    }
}
