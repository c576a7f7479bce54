/*
 * Lists discovered TVs, one row per TVObject group, and reports taps back with the row's index and
 * object. Binding a row does more than display it: it joins the service names of every
 * ConnectableDevice in the group, gathers their detected TV types into one list, and writes that
 * list and the whole group back onto each device, so the devices change as a side effect of being
 * shown. The TV name, and failing that the service text, then picks either a coloured brand badge
 * or an image icon. The devices list and click callback are held by reference and read again at
 * bind and click time.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.ads3.ViewUtilsKt;
import app.binding.ItemDeviceCastBinding;
import app.common.TvTypeDetector;
import app.loading.TVConnectFragment;

import com.alroren.tools.universal.tv.remote.control.R;
import com.connectsdk.device.ConnectableDevice;
import com.lorrorix.screenmirroring.remotetv.custom.textview.TextViewSemibold;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

import kotlin.text.StringsKt;

public final class DeviceAdapter extends BaseSelectableAdapter<DeviceAdapter.DeviceViewHolder> {
    @NotNull
    public final Context context;
    /**
     * This is the same list object the caller passed in; changes to it appear here only after the
     * caller notifies the adapter.
     */
    @NotNull
    public final List<TVConnectFragment.TVObject> devices;
    /**
     * Called with the clicked row's index and its TVObject, only for indexes inside devices.
     */
    @NotNull
    public final Function2<Integer, TVConnectFragment.TVObject, Unit> onDeviceClick;

    public int getItemCount() {
        return this.devices.size();
    }

    public DeviceAdapter(
        @NotNull Context mContext,
        @NotNull List<TVConnectFragment.TVObject> data,
        @NotNull Function2<? super Integer, ? super TVConnectFragment.TVObject, Unit> listener
    ) {
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(listener, "listener");

        this.context = mContext;
        this.devices = data;
        // The cast narrows the wildcard type; this holds because the callback only consumes its
        // two arguments.
        this.onDeviceClick = (Function2<Integer, TVConnectFragment.TVObject, Unit>) listener;
    }

    @NotNull
    public final List<TVConnectFragment.TVObject> getDevices() {
        return this.devices;
    }

    @NotNull
    public final Function2<Integer, TVConnectFragment.TVObject, Unit> getOnDeviceClick() {
        return this.onDeviceClick;
    }

    @Override
    public void onBindViewHolder(@NotNull DeviceAdapter.DeviceViewHolder holder, int pos) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        holder.bind(pos);
    }

    @Override
    @NotNull
    public DeviceAdapter.DeviceViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        ItemDeviceCastBinding binding = ItemDeviceCastBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false
        );
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(\n               \u2026      false\n            )");
        return new DeviceAdapter.DeviceViewHolder(binding);
    }

    public final class DeviceViewHolder extends RecyclerView.ViewHolder {
        @NotNull
        public final ItemDeviceCastBinding binding;

        /**
         * The click listener is attached once per holder and resolves the row at click time, so
         * recycled holders need no new listener.
         */
        public DeviceViewHolder(ItemDeviceCastBinding binding) {
            super(binding.rootView);
            Intrinsics.checkNotNullParameter(binding, "binding");
            this.binding = binding;
            ConstraintLayout root = binding.rootView;
            Intrinsics.checkNotNullExpressionValue(root, "binding.root");
            Function1<View, Unit> onClick = new ItemClickListener();
            ViewUtilsKt.setOnSafeClickListener(root, onClick);
        }

        @NotNull
        public final ItemDeviceCastBinding getBinding() {
            return this.binding;
        }

        /**
         * Sets the name and text fields, then sets the visibility of both icon views on every
         * call, since a recycled holder keeps whatever the previous row left.
         */
        public final void bind(int pos) {
            TVConnectFragment.TVObject device = DeviceAdapter.this.devices.get(pos);
            this.binding.tvDeviceName.setText(device.tvName);
            // This text is temporary: the same field is overwritten with the joined service names
            // after the loops.
            this.binding.tvDeviceType.setText(device.ipAddrs);

            ArrayList<String> supportedTV = new ArrayList<>();
            StringBuilder builder = new StringBuilder();
            int i = 0;
            int length = device.listTV.size();
            // Joins each device's connected service names with ", " and no trailing separator; for
            // two devices reporting A and B the text is "A, B", and an empty group yields "". The
            // detector gets the same supportedTV list for every device, so types found on any
            // device accumulate into one list.
            while (i < length) {
                ConnectableDevice connectableDevice = (ConnectableDevice) device.listTV.get(i);
                Intrinsics.checkNotNullExpressionValue(connectableDevice, "device.listTV[i]");
                ConnectableDevice iConnectableDevice = connectableDevice;
                if (i == device.listTV.size() - 1) {
                    builder.append(iConnectableDevice.getConnectedServiceNames());
                } else {
                    builder.append(iConnectableDevice.getConnectedServiceNames()).append(", ");
                }
                TvTypeDetector.addDetectedTvTypes(supportedTV, iConnectableDevice);
                i++;
            }

            // Every device of the group shares the merged TV types and the whole group
            int length2 = device.listTV.size();
            // This loop must follow the first one because supportedTV is complete only after every
            // device has been visited. Clearing before addAll keeps repeated binds of the same row
            // from piling up duplicate entries; each device's group list also contains the device
            // itself.
            int index = 0;
            while (index < length2) {
                ConnectableDevice connectableDevice2 = (ConnectableDevice) device.listTV.get(index);
                Intrinsics.checkNotNullExpressionValue(connectableDevice2, "device.listTV[i]");
                ConnectableDevice iConnectableDevice = connectableDevice2;
                iConnectableDevice.getSupportedTV().clear();
                iConnectableDevice.getSupportedTV().addAll(supportedTV);
                iConnectableDevice.getGroupTV().clear();
                iConnectableDevice.getGroupTV().addAll(device.listTV);
                index++;
            }

            this.binding.tvDeviceType.setText(builder.toString());

            // Hidden up front so that the brand branches, which never touch the image view, leave
            // it hidden even on a recycled holder.
            ViewUtilsKt.hide(this.binding.ivDevice);
            // Branches are tried in order, and the first case-insensitive substring match on
            // tvName wins; a name containing both "Roku" and "Samsung" gets the Roku badge. The
            // "lg" test matches those two letters anywhere in the name.
            if (StringsKt.contains(device.tvName, "roku", true)) {
                this.binding.tvIcDevice.setText(DeviceAdapter.this.context.getString(R.string.roku));
                TextViewSemibold tvIcDevice = this.binding.tvIcDevice;
                Intrinsics.checkNotNullExpressionValue(tvIcDevice, "binding.tvIcDevice");
                ViewUtilsKt.show(tvIcDevice);
                // Tints the badge's background drawable with the brand colour; getColor is given a
                // null theme, so the colour resolves without theme attributes.
                this.binding.tvIcDevice.getBackground()
                        .setTint(DeviceAdapter.this.context.getResources().getColor(R.color.roku_color, null));
            } else if (StringsKt.contains(device.tvName, "fire", true)) {
                this.binding.tvIcDevice.setText(DeviceAdapter.this.context.getString(R.string.fire_tv));
                TextViewSemibold tvIcDevice = this.binding.tvIcDevice;
                Intrinsics.checkNotNullExpressionValue(tvIcDevice, "binding.tvIcDevice");
                ViewUtilsKt.show(tvIcDevice);
                this.binding.tvIcDevice.getBackground()
                        .setTint(DeviceAdapter.this.context.getResources().getColor(R.color.firetv_color, null));
            } else if (StringsKt.contains(device.tvName, "samsung", true)) {
                this.binding.tvIcDevice.setText(DeviceAdapter.this.context.getString(R.string.samsung));
                TextViewSemibold tvIcDevice = this.binding.tvIcDevice;
                Intrinsics.checkNotNullExpressionValue(tvIcDevice, "binding.tvIcDevice");
                ViewUtilsKt.show(tvIcDevice);
                this.binding.tvIcDevice.getBackground()
                        .setTint(DeviceAdapter.this.context.getResources().getColor(R.color.samsungtv_color, null));
            } else if (StringsKt.contains(device.tvName, "lg", true)) {
                this.binding.tvIcDevice.setText(DeviceAdapter.this.context.getString(R.string.lg_tv));
                TextViewSemibold tvIcDevice = this.binding.tvIcDevice;
                Intrinsics.checkNotNullExpressionValue(tvIcDevice, "binding.tvIcDevice");
                ViewUtilsKt.show(tvIcDevice);
                this.binding.tvIcDevice.getBackground()
                        .setTint(DeviceAdapter.this.context.getResources().getColor(R.color.lg_tv, null));
            } else if (StringsKt.contains(device.tvName, "sony", true)) {
                this.binding.tvIcDevice.setText(DeviceAdapter.this.context.getString(R.string.sony));
                TextViewSemibold tvIcDevice = this.binding.tvIcDevice;
                Intrinsics.checkNotNullExpressionValue(tvIcDevice, "binding.tvIcDevice");
                ViewUtilsKt.show(tvIcDevice);
                this.binding.tvIcDevice.getBackground()
                        .setTint(DeviceAdapter.this.context.getResources().getColor(R.color.sony_tv_color, null));
            } else if (StringsKt.contains(builder, "android", true)) {
                TextViewSemibold tvIcDevice = this.binding.tvIcDevice;
                Intrinsics.checkNotNullExpressionValue(tvIcDevice, "binding.tvIcDevice");
                ViewUtilsKt.hide(tvIcDevice);
                ImageFilterView ivDevice = this.binding.ivDevice;
                Intrinsics.checkNotNullExpressionValue(ivDevice, "binding.ivDevice");
                ViewUtilsKt.show(ivDevice);
                this.binding.ivDevice.setImageResource(R.drawable.ic_android_device);
            } else {
                // Fallback: the image view is shown and the badge is hidden.
                ImageFilterView ivDevice = this.binding.ivDevice;
                Intrinsics.checkNotNullExpressionValue(ivDevice, "binding.ivDevice");
                ViewUtilsKt.show(ivDevice);

                TextViewSemibold tvIcDevice = this.binding.tvIcDevice;
                Intrinsics.checkNotNullExpressionValue(tvIcDevice, "binding.tvIcDevice");
                ViewUtilsKt.hide(tvIcDevice);
            }
        }

        /**
         * A Kotlin Function1 wrapper that the click helper calls with the tapped view; invoke
         * forwards to onClick and returns Unit.
         */
        private final class ItemClickListener extends Lambda implements Function1 {

            public ItemClickListener() {
                super(1);
            }

            @Override
            public Object invoke(Object o) {
                onClick((View) o);
                return Unit.INSTANCE;
            }

            public void onClick(View v) {
                Intrinsics.checkNotNullParameter(v, "it");
                // Read at click time, not bind time, so a row that has moved reports its current
                // index. The bounds check drops RecyclerView.NO_POSITION (-1), which is reported
                // while the holder has no position, and any index past the end of a list that has
                // shrunk.
                int index = DeviceViewHolder.this.getAbsoluteAdapterPosition();
                if (index >= 0 && index < DeviceAdapter.this.devices.size()) {
                    Function2<Integer, TVConnectFragment.TVObject, Unit> itemSelectFunction =
                            DeviceAdapter.this.onDeviceClick;
                    Integer	 valueOf = index;
                    TVConnectFragment.TVObject tvObject = DeviceAdapter.this.devices.get(index);
                    itemSelectFunction.invoke(valueOf, tvObject);
                }
            }
        }
    }
}
