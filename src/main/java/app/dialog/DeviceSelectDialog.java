/*
 * Shows a dialog for picking a TV type from a fixed list of string resources, or an "auto" choice
 * held as index -1. Companion.newInstance stores the starting index in the arguments and sets the
 * callback. initViews reads that index, turns any value outside the list into -1, and only then
 * creates the adapter lazily through getAdapter. Taps on a list row go through selectPosition, and
 * taps on the auto row clear the selection; both keep selectedIndex, the adapter's
 * selectedPosition and the auto checkbox in step. OK sends the index and its name resource to the
 * callback, then dismisses.
 */
package app.dialog;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.TvTypeAdapter;
import app.binding.DialogSelectTvTypeBinding;
import app.browser.ViewBindingDialogFragment;

import com.alroren.tools.universal.tv.remote.control.R;

import kotlin.jvm.functions.Function2;

import java.util.ArrayList;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DeviceSelectDialog extends ViewBindingDialogFragment<DialogSelectTvTypeBinding> {
    @NotNull
    public static final String EXTRA_POSITION = "POSITION_EXTRA";
    @NotNull
    public static final Companion Companion = new Companion();
    /**
     * Current choice: 0 to deviceTypes.size() - 1 for a list row, -1 for auto.
     */
    public int selectedIndex;
    @Nullable
    public Function2<? super Integer, ? super Integer, Unit> callback;
    @NotNull
    public final ArrayList<Integer> deviceTypes = kotlin.collections.CollectionsKt.arrayListOf(new Integer[]{R.string.lg_tv,
            R.string.sony_tv,
            R.string.samsung_tv,
            R.string.fire_tv,
            R.string.roku_tv,
            R.string.auto});
    @NotNull
    public final Lazy adapterDelegate;

    public DeviceSelectDialog() {
        // The adapter takes selectedIndex when it is first built, and that happens on the first
        // getAdapter call. In initViews that call comes after the index is normalized; any earlier
        // call would build it with the default 0.
        adapterDelegate = LazyKt.lazy(() -> new TvTypeAdapter(selectedIndex, requireContext(), deviceTypes,
                position -> {
                    selectPosition(((Number) position).intValue());
                    return Unit.INSTANCE;
                }));
    }

    @Override
    public void initData() {
    }

    @Override
    public void initViews() {
        Bundle arguments = getArguments();
        int position;
        if (arguments != null) {
            // Bundle.getInt gives 0 when the key is missing, so arguments without EXTRA_POSITION
            // start on the first type.
            position = arguments.getInt(EXTRA_POSITION);
        } else {
            position = selectedIndex;
        }
        selectedIndex = position;
        // With six types, a stored 6 or -3 becomes -1 (auto), and 2 stays on samsung_tv.
        if (position < 0 || position >= deviceTypes.size()) {
            selectedIndex = -1;
        }
        getBinding().checkBoxAuto.setChecked(selectedIndex == -1);
        // Confirm: report the selected index and its name resource (-1 means auto).
        getBinding().tvOk.setOnClickListener(view -> {
            int selected = selectedIndex;
            int nameRes;
            if (selected == -1) {
                nameRes = R.string.auto;
            } else {
                // Safe to index here because selectedIndex is either normalized in initViews or
                // set from a tapped row.
                nameRes = deviceTypes.get(selected);
            }
            Function2<? super Integer, ? super Integer, Unit> listener = callback;
            if (listener != null) {
                listener.invoke(selectedIndex, nameRes);
            }
            dismiss();
        });
        // Auto row: clear the list selection and check the auto option.
        getBinding().llCheckboxAuto.setOnClickListener(view -> {
            // The old row is kept so that only it is redrawn to drop its highlight.
            int previous = getAdapter().selectedPosition;
            getAdapter().selectedPosition = -1;
            selectedIndex = -1;
            getBinding().checkBoxAuto.setChecked(true);
            getAdapter().notifyItemChanged(previous);
        });
        // The first getAdapter call happens here, after selectedIndex is final.
        getBinding().rcvTvType.setAdapter(getAdapter());
        getBinding().rcvTvType.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void bindListeners() {
    }

    @NotNull
    public final TvTypeAdapter getAdapter() {
        return (TvTypeAdapter) adapterDelegate.getValue();
    }

    @Nullable
    public final Function2<Integer, Integer, Unit> getCallback() {
        return (Function2<Integer, Integer, Unit>) callback;
    }

    @NotNull
    public final ArrayList<Integer> getDeviceTypes() {
        return deviceTypes;
    }

    @Override
    @NotNull
    public DialogSelectTvTypeBinding createBinding() {
        return DialogSelectTvTypeBinding.inflate(getLayoutInflater());
    }

    public final void setCallback(@Nullable Function2<? super Integer, ? super Integer, Unit> callback) {
        this.callback = callback;
    }

    /**
     * Called by the adapter's row-tap lambda; updates the dialog index and the adapter marker
     * together.
     */
    public final void selectPosition(int position) {
        selectedIndex = position;
        int previous = getAdapter().selectedPosition;
        getAdapter().selectedPosition = position;
        // Both rows are redrawn: the old one loses the mark and the new one gains it.
        getAdapter().notifyItemChanged(previous);
        getAdapter().notifyItemChanged(position);
        // Unchecks auto for any real row and checks it only for -1.
        getBinding().checkBoxAuto.setChecked(selectedIndex == -1);
    }

    public static final class Companion {
        public Companion() {
        }

        @NotNull
        public final DeviceSelectDialog newInstance(int position,
                @NotNull Function2<? super Integer, ? super Integer, Unit> callback) {
            Bundle bundle = new Bundle();
            bundle.putInt(EXTRA_POSITION, position);
            DeviceSelectDialog dialog = new DeviceSelectDialog();
            dialog.setArguments(bundle);
            dialog.callback = callback;
            return dialog;
        }
    }
}
