/*
 * Shows discovered devices as list rows and tracks which ones the user has selected. Device lists,
 * filters and search control are forwarded to a DeviceIdResolver built with this adapter, which
 * also maps each device UUID back to the service id it was found under. Rows are drawn as a plain
 * title-and-check row or, when the platform supports popups and the inflated layout has a
 * radioBtn, as a radio-button row. A click, through handleClick or the radio button's
 * ItemClickListener, reaches onRowSelected, which updates the selection, notifies the
 * DeviceListListener with a freshly resolved Device and, in single-select mode, asks the container
 * to finish.
 */
package app.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import app.discovery2.Device;
import app.platform.MacFormatter;
import app.util.Logger;
import app.util.WhisperLinkUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

public class DeviceListAdapter extends ArrayAdapter<DeviceItem> {

    public static final String TAG = "DeviceListArrayAdapter";

    /**
     * Static and overwritten by each resolveRowLayout call, so every adapter inflates whichever
     * layout was resolved last.
     */
    public static int layoutResId;
    /**
     * Selected items; membership goes through DeviceItem's equals, since setSelected and
     * removeDevice look up new DeviceItem instances.
     */
    public final List<DeviceItem> selection;
    public final ItemClickListener clickListener;

    public DeviceListContainer container = null;
    public DeviceListListener listener;
    public final Context context;
    public final DeviceIdResolver deviceHelper;

    /**
     * Zero or less means no cap on the rows shown.
     */
    public int maxCount = 0;
    public Comparator<Device> comparator;
    public boolean multiSelect = false;



    public DeviceListAdapter(Context context) {
        // The layout id has to be known before super runs, hence the static helper.
        super(context, resolveRowLayout(context));

        this.clickListener = new ItemClickListener();
        this.context = context;
        selection = new ArrayList<DeviceItem>();

        deviceHelper = new DeviceIdResolver(context, this);
    }

    public static int resolveRowLayout(Context context) {
        if (ResourceUtil.isDarkPopupPickerAvailable(context)) {
            // use the dark popup row, otherwise default to the regular devicepicker one.
            layoutResId = ResourceUtil.getResourceId(context, "layout", "devicepicker_popup_row");
        } else {
            layoutResId = ResourceUtil.getResourceId(context, "layout", "devicepicker_row");
        }
        return layoutResId;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setMultiSelect(boolean multiSelect) {
        Logger.d(TAG, "setMultiSelect");

        this.multiSelect = multiSelect;
    }

    public void setSelected(Device device, boolean selected) {
        Logger.d(TAG, "setSelected:" + WhisperLinkUtil.describeDevice(device) + ";" + selected);

        DeviceItem item = new DeviceItem(device);

        if (selected) {
            // The existence check keeps a device in the selection at most once.
            if (!isSelected(item)) {
                selection.add(item);
            }
        } else {
            selection.remove(item);
        }
    }

    // set the service Ids to filter on
    public void setServiceIds(List<String> serviceIds) {
        Logger.d(TAG, "setServiceIds");

        deviceHelper.setServiceIds(serviceIds);
    }

    public void setSearchTypes(Set<String> transports) {
        deviceHelper.setSearchTypes(transports);
    }

    public void startSearch() {
        Logger.d(TAG, "setUp");

        deviceHelper.setUp();
    }

    public void setLocalSearch(boolean localSearchOn) {
        deviceHelper.setLocalSearch(localSearchOn);
    }

    public void sortDevices() {
        Logger.logMetric(TAG, "DevicePicker_Sort", "Perf Logging", Logger.LogMetric.Phase.START);
        // Without a comparator the order of adding is kept.
        if (comparator != null) {
            sort(comparator);
        }

        Logger.logMetric(TAG, "DevicePicker_Sort", "Perf Logging", Logger.LogMetric.Phase.END);
    }

    public void tearDown() {
        Logger.d(TAG, "tearDown");

        deviceHelper.tearDown();
    }

    public final void toggleSelection(DeviceItem item) {
        if (isSelected(item)) {
            selection.remove(item);
        } else {
            selection.add(item);
        }
    }

    public void addDevice(Device device) {
        super.add(new DeviceItem(device));
    }

    @Override
    public void clear() {
        Logger.d(TAG, "clear");

        // Clearing the rows also drops the selection, so no selected item outlives its row.
        clearSelection();
        super.clear();
    }

    public void addDevices(List<Device> devices) {
        for (Device d : devices) {
            addDevice(d);
        }
    }

    public void addDataSource(DeviceSource dataSource) {
        Logger.d(TAG, "addDataSource");

        deviceHelper.addDataSource(dataSource);
    }

    /**
     * Reuses convertView when given; the ViewHolder lives in the view's tag and the row's item in
     * the title's tag, which handleClick reads.
     */
    public final View createRowView(int position, View convertView, ViewGroup parent) {
        DeviceItem item = getItem(position);

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            // The title is set and tagged without a null check, so the plain layout needs a
            // TextView with android.R.id.text1.
            convertView = inflater.inflate(layoutResId, null);

            ViewHolder viewHolder = new ViewHolder();
            viewHolder.titleView = (TextView) convertView.findViewById(android.R.id.text1);
            viewHolder.subtitleView = (TextView) convertView.findViewById(android.R.id.text2);
            viewHolder.checkView = (ImageView) convertView.findViewById(android.R.id.checkbox);

            viewHolder.titleView.setTag(item);
            convertView.setTag(viewHolder);
        } else {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.titleView.setTag(item);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();

        holder.titleView.setText(item.device.getFriendlyName());

        // hide the subtitle view
        if (holder.subtitleView != null) {
            holder.subtitleView.setVisibility(View.GONE);
        }

        // show the checkmark icon
        if (holder.checkView != null) {
            holder.checkView.setImageResource(ResourceUtil.getResourceId(context, "drawable",
                    "btn_check_buttonless_off_amazon_dark"));
            // The check image is always the off drawable; selection is shown only by visibility,
            // and INVISIBLE keeps the icon's space in the row.
            if (isSelected(item)) {
                holder.checkView.setVisibility(View.VISIBLE); // show
            } else {
                holder.checkView.setVisibility(View.INVISIBLE); // hide
            }
        }

        return convertView;
    }

    public final Device resolveDevice(DeviceItem item) {
        // Prefers the current Device for the UUID from discovery, falling back to the stored one
        // when it is no longer known.
        Device didDevice = WhisperLinkUtil.getDeviceByUuid(item.device.getUuid());
        return didDevice == null ? item.device : didDevice;
    }

    @Override
    public int getCount() {
        int count = super.getCount();
        // Caps the reported count, e.g. 12 devices with maxCount 5 report 5 rows.
        return maxCount > 0 && count > maxCount ? maxCount : count;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // hasPopupRadioButton inflates a throwaway row on each call to choose the row style.
        if (MacFormatter.isPopupSupported() && hasPopupRadioButton()) {
            return createPopupRowView(position, convertView, parent);
        } else {
            return createRowView(position, convertView, parent);
        }
    }

    public String getServiceId(int position) {
        DeviceItem item = getItem(position);
        // A null item gives null without asking the resolver.
        return item == null ? null : deviceHelper.getServiceId(item.device.getUuid());
    }

    public int findPosition(Device device) {
        // Looks up a new DeviceItem for the device, so the match relies on DeviceItem's equals.
        return super.getPosition(new DeviceItem(device));
    }

    public final View createPopupRowView(int position, View convertView, ViewGroup parent) {
        DeviceItem item = getItem(position);

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(layoutResId, null);

            ViewHolder viewHolder = new ViewHolder();
            // The popup row binds only the radio button; a recycled view keeps the holder stored
            // in its tag.
            viewHolder.radioView = (android.widget.RadioButton) convertView.findViewById(ResourceUtil
                    .getResourceId(context, "id", "radioBtn"));
            convertView.setTag(viewHolder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();

        if (holder.radioView != null) {
            // The item goes on the radio button's tag, where ItemClickListener reads it on click.
            holder.radioView.setTag(item);
            holder.radioView.setText(item.device.getFriendlyName());
            holder.radioView.setChecked(isSelected(item));
            holder.radioView.setOnClickListener(clickListener);
        }

        return convertView;
    }

    public List<Device> getSelection() {
        Logger.d(TAG, "getSelection");

        List<Device> selectedDevices = new ArrayList<Device>();
        // Each selected item is resolved again, so callers get the current Device from discovery
        // where one exists.
        for (DeviceItem d : selection) {
            selectedDevices.add(resolveDevice(d));
        }
        return selectedDevices;
    }

    public List<String> getSelectedServiceIds() {
        Logger.d(TAG, "getServiceIdSelection");

        List<String> serviceIds = new ArrayList<String>();
        for (DeviceItem d : selection) {
            // One entry per selected item, in selection order, looked up by device UUID.
            serviceIds.add(deviceHelper.getServiceId(d.device.getUuid()));
        }
        return serviceIds;
    }

    public void handleClick(View v) {
        Logger.d(TAG, "handleOnClick");

        // Clicks need a container, and the view's tag has to be a ViewHolder set by one of the row
        // builders.
        if (container == null) {
            throw new NullPointerException("DeviceListContainer is null");

        }

        DeviceItem item = null;
        // Plain rows carry the item on the title; popup rows, whose holder has no title, carry it
        // on the radio button.
        if (((ViewHolder) v.getTag()).titleView != null) {
            item = (DeviceItem) ((ViewHolder) v.getTag()).titleView.getTag();
        } else {
            item = (DeviceItem) ((ViewHolder) v.getTag()).radioView.getTag();
        }

        onRowSelected(item);
    }

    @Override
    public void notifyDataSetChanged() {
        Logger.d(TAG, "notifyDataSetChanged");
        super.notifyDataSetChanged();

        if (container != null) {
            container.onDataSetChanged();
        }
    }

    public final void onRowSelected(final DeviceItem item) {
        View popupView = null;
        if (container != null) {
            popupView = container.getView();
        }

        // Single-select: the clicked row replaces any earlier selection, and the listener gets a
        // select event even when the row was already chosen.
        if (!multiSelect) {
            clearSelection();
            setSelected(item.device, true);

            if (listener != null) {
                String uuid = item.device.getUuid();
                try {
                    listener.onDeviceSelected(popupView, resolveDevice(item), deviceHelper.getServiceId(uuid));
                } catch (Exception e) {
                    Logger.w(TAG, "error invoking DeviceListListener event", e);
                }
            }

            if (container != null) {
                // onSelectionComplete is posted to the main thread after the listener has been
                // told.
                ResourceUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        container.onSelectionComplete();
                    }
                });
            }
        } else {
            // Multi-select: a click flips the row, and the listener hears select or deselect to
            // match its new state.
            toggleSelection(item);
            boolean selected = isSelected(item);

            if (listener != null) {
                String uuid = item.device.getUuid();
                try {
                    if (selected) {
                        listener.onDeviceSelected(popupView, resolveDevice(item),
                                deviceHelper.getServiceId(uuid));
                    } else {
                        listener.onDeviceDeselected(popupView, resolveDevice(item),
                                deviceHelper.getServiceId(uuid));
                    }
                } catch (Exception e) {
                    Logger.w(TAG, "error invoking DeviceListListener event", e);
                }
            }
        }
        // Redraws rows so check marks and radio buttons show the new selection.
        notifyDataSetChanged();
    }

    public final boolean hasPopupRadioButton() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Inflates a throwaway row of the current layout only to look for the radioBtn id.
        View emptyRow = inflater.inflate(layoutResId, null);
        android.widget.RadioButton button = (android.widget.RadioButton) emptyRow
                .findViewById(ResourceUtil.getResourceId(context, "id", "radioBtn"));

        return (button != null);
    }

    public final boolean isSelected(DeviceItem item) {
        return selection.contains(item);
    }

    public void onDetachFromWindow() {
        Logger.d(TAG, "onDetachFromWindow");

        deviceHelper.onDetachFromWindow();
    }

    public void removeDevice(Device device) {
        Logger.d(TAG, "remove device:" + WhisperLinkUtil.describeDevice(device));

        // Deselects first so a removed device does not stay selected.
        setSelected(device, false);
        DeviceItem item = new DeviceItem(device);
        super.remove(item);
    }

    public void release() {
        deviceHelper.release();
    }

    public final void clearSelection() {
        selection.clear();
    }

    public void setComparator(Comparator<Device> comparator) {
        Logger.d(TAG, "setComparator");

        this.comparator = comparator;
    }

    public void setContainer(DeviceListContainer container) {
        Logger.d(TAG, "setContainer");

        this.container = container;
    }

    public void setCustomFilter(DeviceFilter filter) {
        Logger.d(TAG, "setCustomFilter");

        deviceHelper.setCustomFilter(filter);
    }

    public void setInitialDevices(List<Device> initialDevices) {
        Logger.d(TAG, "setInitialDevices");

        if (initialDevices == null) {
            return;
        }

        // Only marks the devices as selected without adding rows; a matching row shows as selected
        // once its item is added.
        for (Device d : initialDevices) {
            setSelected(d, true);
        }
        notifyDataSetChanged();
    }

    public void setListener(DeviceListListener listener) {
        Logger.d(TAG, "setListener");

        this.listener = listener;
    }

    public static class ViewHolder {
        public TextView titleView;
        public TextView subtitleView;
        public ImageView checkView;
        public android.widget.RadioButton radioView;
    }

    public class ItemClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Logger.d(TAG, "ClickListener:onClick:" + v);

            // createPopupRowView set this tag to the row's DeviceItem.
            DeviceItem item = (DeviceItem) v.getTag();
            onRowSelected(item);
        }
    }

}
