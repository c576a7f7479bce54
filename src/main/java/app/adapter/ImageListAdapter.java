/*
 * Media adapter for image lists. It reuses all binding and click handling from BaseMediaAdapter
 * and only supplies the item_image row layout, whatever the view type.
 */
package app.adapter;

import android.content.Context;

import com.alroren.tools.universal.tv.remote.control.R;
import com.lorrorix.screenmirroring.remotetv.logic.model.IModel;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public final class ImageListAdapter extends BaseMediaAdapter {
    @NotNull
    public final Context context3;

    public ImageListAdapter(
            @NotNull Context mContext,
            @NotNull ArrayList<IModel> data,
            @NotNull Function3<? super Integer, ? super IModel, ? super List<? extends IModel>, Unit> listener
    ) {
        // Goes through the default-argument constructor with mask 8, so the 0 passed here is
        // discarded and defaultValue becomes -1.
        super(mContext, data, listener, 0, 8, null);
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.context3 = mContext;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_image;
    }

}
