/*
 * RecyclerView adapter for a strip of image thumbnails in which one position is marked as the
 * current item. Rows are inflated through ItemImagePlayerBinding. A full bind loads the thumbnail
 * and sets the marker, while a bind carrying the selection payload only re-checks the marker
 * against selectedPosition. Row taps report the tapped position to the listener, and the caller
 * changes the marked position and the list through the setters.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alroren.tools.universal.tv.remote.control.R;
import com.lorrorix.screenmirroring.remotetv.MyApplication;
import com.lorrorix.screenmirroring.remotetv.logic.model.IModel;

import app.binding.ItemImagePlayerBinding;

import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public final class MediaSelectAdapter extends RecyclerView.Adapter<MediaSelectAdapter.ViewHolder> {
    @NotNull
    public static final Companion companion = new Companion(null);

    /**
     * Payload key for partial rebinds; it must match the literal that onBindViewHolder looks for
     * in the payload list.
     */
    @NotNull
    public static final String SELECTION_PAYLOAD = "PAYLOAD_CHANGE_SELECTED";
    /**
     * The row whose position equals this value shows viewCurrentItem, and every other row hides
     * it.
     */
    public int selectedPosition;

    @NotNull
    public ArrayList<IModel> data;

    @NotNull
    public final Function1<Integer, Unit> listener;

    @NotNull
    public final Context context;

    public MediaSelectAdapter(
            int selectedPosition,
            @NotNull Context mContext,
            @NotNull ArrayList<IModel> data,
            @NotNull Function1<? super Integer, Unit> listener
    ) {
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.selectedPosition = selectedPosition;
        this.context = mContext;
        this.data = data;
        this.listener = (Function1<Integer, Unit>) listener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public final int getSelectedPosition() {
        return this.selectedPosition;
    }

    @NotNull
    public final ArrayList<IModel> getData() {
        return this.data;
    }

    @NotNull
    public final Function1<Integer, Unit> getListener() {
        return this.listener;
    }

    @NotNull
    public final Context getContext() {
        return this.context;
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
    public void onBindViewHolder(
            @NotNull ViewHolder viewHolder,
            int position,
            @NotNull List<Object> payloads
    ) {
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        Intrinsics.checkNotNullParameter(payloads, "payloads");
        // With no payloads, RecyclerView's default falls through to the two-argument
        // onBindViewHolder, which does a full bind including the image load.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(viewHolder, position, payloads);
            return;
        }
        // Only the marker is updated for this payload, which avoids reloading the thumbnail.
        // Payloads without this key leave the row unchanged.
        if (payloads.contains("PAYLOAD_CHANGE_SELECTED")) {
            viewHolder.updateSelection(position);
        }
    }

    @Override
    @NotNull
    public ViewHolder onCreateViewHolder(@NotNull ViewGroup parent,
                                         int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        ItemImagePlayerBinding inflate = ItemImagePlayerBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(LayoutInflater.f…nt.context),parent,false)");
        return new ViewHolder(inflate);
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        @NotNull
        public final ItemImagePlayerBinding binding;

        public ViewHolder(ItemImagePlayerBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "binding");
            this.binding = binding;
            // The click is registered once per holder, and the position is looked up at click
            // time, so it stays correct after rows move.
            this.binding.getRoot().setOnClickListener(view -> onItemClick$lambda$0(MediaSelectAdapter.this, this, view));
        }

        public static final void onItemClick$lambda$0(MediaSelectAdapter this$0,
                                                      ViewHolder this$1,
                                                      View it) {
            Intrinsics.checkNotNullParameter(this$0, "this$0");
            Intrinsics.checkNotNullParameter(this$1, "this$1");
            this$0.listener.invoke(this$1.getAbsoluteAdapterPosition());
        }

        @NotNull
        public final ItemImagePlayerBinding getBinding() {
            return binding;
        }

        /**
         * Called for the selection payload. Typical use: set the new selectedPosition, then notify
         * both the old and the new position with SELECTION_PAYLOAD so only their markers flip.
         */
        public final void updateSelection(int position) {
            this.binding.viewCurrentItem.setVisibility(position == MediaSelectAdapter.this.selectedPosition ? View.VISIBLE : View.GONE);
        }

        public final void bind(int position) {
            IModel model = data.get(position);
            Intrinsics.checkNotNullExpressionValue(model, "data[pos]");
            this.binding.viewCurrentItem.setVisibility(position == MediaSelectAdapter.this.selectedPosition ? View.VISIBLE : View.GONE);
            // Clearing first cancels any pending load for a recycled view, so an earlier row's
            // image cannot land in this row. The loads use the application instance rather than
            // the view's context.
            com.bumptech.glide.Glide.with(MyApplication.Companion.getInstance()).clear(this.binding.ivItemImg);
            com.bumptech.glide.Glide.with(MyApplication.Companion.getInstance()).asBitmap().load(model.getPath()).placeholder(R.drawable.ic_image_default).override(300).into(this.binding.ivItemImg);
        }

    }

    /**
     * Only stores the value; rows reflect it after the caller notifies them, for example with
     * SELECTION_PAYLOAD.
     */
    public final void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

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
