/*
 * Displays VipFeatureItem rows through a ListAdapter, which diffs each submitted list on a
 * background thread using VipFeatureDiffCallback. A row's identity is its name, and its content is
 * equal only when the whole item is equal. Binding sets the icon from the drawable id and the
 * label from the name.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.VipFeatureItemBinding;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class VipFeatureAdapter extends ListAdapter<VipFeatureItem, VipFeatureAdapter.VipFeatureViewHolder> {
    public VipFeatureAdapter() {
        super(new VipFeatureDiffCallback());
    }

    @Override
    public void onBindViewHolder(@NotNull VipFeatureViewHolder holder, int position) {
        // getItem reads from the list most recently applied by submitList.
        VipFeatureItem item = getItem(position);
        holder.binding.ivIcon.setImageResource(item.iconResId);
        holder.binding.tvName.setText(item.name);
    }

    @Override
    @NotNull
    public VipFeatureViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        VipFeatureItemBinding binding = VipFeatureItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new VipFeatureViewHolder(binding);
    }

    public static final class VipFeatureDiffCallback extends DiffUtil.ItemCallback<VipFeatureItem> {
        @Override
        public boolean areContentsTheSame(@NotNull VipFeatureItem oldItem, @NotNull VipFeatureItem newItem) {
            // Item equality covers both the icon and the name. So an item keeping its name but
            // gaining a new icon counts as the same row with changed content, and it is rebound in
            // place instead of being removed and inserted.
            return Intrinsics.areEqual(oldItem, newItem);
        }

        // Items are identified by their name.
        @Override
        public boolean areItemsTheSame(@NotNull VipFeatureItem oldItem, @NotNull VipFeatureItem newItem) {
            return Intrinsics.areEqual(oldItem.name, newItem.name);
        }
    }

    public static final class VipFeatureViewHolder extends RecyclerView.ViewHolder {
        @NotNull
        public final VipFeatureItemBinding binding;

        public VipFeatureViewHolder(@NotNull VipFeatureItemBinding binding) {
            // The ViewHolder's item view is the binding's root, so the binding's child views
            // belong to this row.
            super(binding.rootView);
            this.binding = binding;
        }

        @NotNull
        public final VipFeatureItemBinding getBinding() {
            return binding;
        }
    }
}
