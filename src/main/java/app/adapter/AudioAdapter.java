/*
 * Supplies audio-list row layouts to BaseMediaAdapter, passing the caller's context, list and
 * click callback straight to that base class.
 */
package app.adapter;

import android.content.Context;

import com.alroren.tools.universal.tv.remote.control.R;
import com.lorrorix.screenmirroring.remotetv.logic.model.IModel;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class AudioAdapter extends BaseMediaAdapter {

    @NotNull
    public final Context context2;

    public AudioAdapter(
        @NotNull Context mContext,
        @NotNull ArrayList<IModel> data,
        @NotNull Function3<? super Integer, ? super IModel, ? super List<? extends IModel>, Unit> listener
    ) {
        super(mContext, data, listener, 0, 8, null);
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.context2 = mContext;
    }

    @Override
    public int getLayoutId(int pos) {
        // Row 0 always gets the ad-style layout and every later row gets the plain audio layout,
        // whatever the item at that row holds.
        return pos == 0 ? R.layout.item_audio_ads : R.layout.item_audio;
    }

    @Override
    public int getItemViewType(int pos) {
        // The view type is the same for every position, so the ad row and the audio rows differ
        // only through getLayoutId.
        return 1;
    }
}
