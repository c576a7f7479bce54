/*
 * Tracks one selected row for RecyclerView adapters and turns change payloads into hook calls.
 * notifySelectedItem records the new position and asks RecyclerView to redraw the old and new
 * rows, optionally with a payload. onBindViewHolder then routes a selected or premium payload to
 * onSelectedUpdated or onPremiumUpdated instead of doing a full bind. Subclasses override the
 * hooks to patch only the affected views.
 */
package app.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.SourceDebugExtension;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SourceDebugExtension("SMAP\nBaseAdapter.kt\nKotlin\n*S Kotlin\n*F\n+ 1 BaseAdapter.kt\ncom/tvcast/screenmirroring/remotetv/ui/adapter/BaseAdapter\n+ 2 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n*L\n1#1,52:1\n1855#2,2:53\n*S KotlinDebug\n*F\n+ 1 BaseAdapter.kt\ncom/tvcast/screenmirroring/remotetv/ui/adapter/BaseAdapter\n*L\n34#1:53,2\n*E\n")
public abstract class BaseSelectableAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
    /**
     * -1 marks no selected row; setSelectedPosition changes it without notifying anything.
     */
    public int selectedPosition = -1;

    public final int getSelectedPosition() {
        return this.selectedPosition;
    }

    public void notifySelectedItem(int pos, @Nullable String payload) {
        int oldPos = this.selectedPosition;
        this.selectedPosition = pos;
        // Picking the same row again requests only one redraw. Example: with row 2 selected, a
        // call with 5 and the selected payload rebinds rows 2 and 5, and each reaches
        // onSelectedUpdated, where getSelectedPosition already returns 5.
        if (oldPos != pos) {
            if (payload != null) {
                notifyItemChanged(oldPos, payload);
            } else {
                notifyItemChanged(oldPos);
            }
        }
        if (payload != null) {
            notifyItemChanged(pos, payload);
        } else {
            notifyItemChanged(pos);
        }
    }

    public final void setSelectedPosition(int pos) {
        this.selectedPosition = pos;
    }

    public void onPremiumUpdated(@NotNull T holder) {
        Intrinsics.checkNotNullParameter(holder, "holder");
    }

    public void onSelectedUpdated(@NotNull T holder) {
        Intrinsics.checkNotNullParameter(holder, "holder");
    }

    @Override
    public void onBindViewHolder(@NotNull T holder, int position, @NotNull List<Object> payloads) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(payloads, "payloads");

        // Any non-empty payload list skips the full bind, even if none of its entries is
        // recognised; unknown payloads are ignored.
        if (!payloads.isEmpty()) {
            for (Object payload : payloads) {
                if (Intrinsics.areEqual(payload, "com.base.adapter.update.view.selected")) {
                    onSelectedUpdated(holder);
                    continue;
                }
                if (Intrinsics.areEqual(payload, "com.base.adapter.update.premium")) {
                    onPremiumUpdated(holder);
                }
            }
        } else {
            // With no payloads, the super call falls through to the two-argument onBindViewHolder,
            // which the subclass implements as its full bind.
            super.onBindViewHolder(holder, position, payloads);
        }
    }
}
