/*
 * Binds one row per folder path of a MediaList into the folder bottom sheet: title, item count, a
 * preview of the folder's first item and a check mark on the current folder. itemsOf resolves a
 * path to its items, with DEFAULT_FOLDER standing for the whole list. A tap passes the row's
 * folder path back through onSelect.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.ItemListMediaBottomBinding;
import app.dialog.ListMediaBottomSheet;
import app.media2.MediaList;

import com.alroren.tools.universal.tv.remote.control.R;
import com.bumptech.glide.Glide;
import com.lorrorix.screenmirroring.remotetv.logic.model.IModel;

import java.io.File;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Rows of the folder sheet: each folder of the media list with its item count and first item, the
 * current folder checked. The pseudo-path ListMediaBottomSheet.DEFAULT_FOLDER stands for every item.
 */
public final class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.ViewHolder> {
    @Nullable
    public final Context context;
    @NonNull
    public final MediaList mediaList;
    @NonNull
    public final String currentFolder;
    @NonNull
    public final Function1<String, Unit> onSelect;

    public FolderAdapter(@Nullable Context context, @NonNull MediaList mediaList, @NonNull String currentFolder, @NonNull Function1<String, Unit> onSelect) {
        this.context = context;
        this.mediaList = mediaList;
        this.currentFolder = currentFolder;
        this.onSelect = onSelect;
    }

    @Override
    public int getItemCount() {
        return mediaList.getFolders().size();
    }

    public final List<IModel> itemsOf(String folder) {
        if (ListMediaBottomSheet.DEFAULT_FOLDER.equals(folder)) {
            return mediaList.getItems();
        }
        // A path absent from getItemsByFolder yields an empty list, so the row shows count 0 and
        // the placeholder.
        List<IModel> items = mediaList.getItemsByFolder().get(folder);
        return items != null ? items : Collections.<IModel>emptyList();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(ItemListMediaBottomBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String folder = mediaList.getFolders().get(position);
        List<IModel> items = itemsOf(folder);
        Context ctx = holder.binding.getRoot().getContext();
        // Real folders show their last path segment, e.g. /storage/emulated/0/DCIM/Camera becomes
        // Camera; the default entry shows the all-items string for the list's type.
        holder.binding.tvTitle.setText(ListMediaBottomSheet.DEFAULT_FOLDER.equals(folder) ? ctx.getString(allTitle()) : new File(folder).getName());
        holder.binding.tvCount.setText(String.valueOf(items.size()));
        // INVISIBLE rather than GONE keeps the check mark's space, so the row layout does not
        // shift with the check state.
        holder.binding.ivChecked.setVisibility(folder.equals(currentFolder) ? View.VISIBLE : View.INVISIBLE);
        if (!items.isEmpty()) {
            IModel first = items.get(0);
            // Audio items are previewed by their art URI, videos and images by their file path,
            // which Glide loads.
            Object source = first.getModelType() == IModel.ModelType.AUDIO ? first.getArtUri() : first.getPath();
            // override(300) asks Glide for a 300 by 300 pixel target instead of the view's size,
            // keeping decoded previews small.
            Glide.with(ctx).load(source).placeholder(placeholder()).override(300).into(holder.binding.ivPreview);
        } else {
            // Empty folders get the type's placeholder directly, with no Glide request.
            holder.binding.ivPreview.setImageResource(placeholder());
        }
        // The lambda captures this row's folder string, so a recycled holder gets a fresh listener
        // on each bind.
        holder.binding.getRoot().setOnClickListener(v -> onSelect.invoke(folder));
    }

    private int allTitle() {
        // default covers AUDIO and any other model type, as in placeholder below.
        switch (mediaList.getModelType()) {
            case VIDEO:
                return R.string.all_video;
            case IMAGE:
                return R.string.all_image;
            default:
                return R.string.all_audio;
        }
    }

    private int placeholder() {
        switch (mediaList.getModelType()) {
            case VIDEO:
                return R.drawable.ic_video_default;
            case IMAGE:
                return R.drawable.ic_image_default;
            default:
                return R.drawable.ic_item_audio_default;
        }
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public final ItemListMediaBottomBinding binding;

        public ViewHolder(ItemListMediaBottomBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
