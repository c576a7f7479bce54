/*
 * Builds a two-column GridLayoutManager whose span sizes follow the adapter's view types, so one
 * adapter can mix full-width rows with grid cells.
 */
package app.util2;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GridLayouts {
    public static final int SPAN_COUNT = 2;
    @NotNull
    public static final GridLayouts INSTANCE = new GridLayouts();

    @JvmStatic
    @NotNull
    public static final GridLayoutManager createGridLayoutManager(@NotNull Context context, @Nullable final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, SPAN_COUNT);
        // Items of view type 0 fill the whole row, all others take one column
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public final int getSpanSize(int position) {
                Integer viewType;
                RecyclerView.Adapter<RecyclerView.ViewHolder> currentAdapter = adapter;
                if (currentAdapter != null) {
                    viewType = Integer.valueOf(currentAdapter.getItemViewType(position));
                } else {
                    viewType = null;
                }
                // With no adapter, every position takes one column. Example: positions with view
                // types 0, 1, 1 lay out as one full row, then two cells side by side.
                int spanSize = 1;
                if (viewType != null && viewType.intValue() == 0) {
                    spanSize = SPAN_COUNT;
                }
                return spanSize;
            }
        });
        return gridLayoutManager;
    }
}
