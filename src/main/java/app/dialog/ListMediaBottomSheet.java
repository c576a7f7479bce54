/*
 * Presents a sheet listing the media folders of a MediaList and reports the folder the user picks.
 * Companion.newInstance fills the folder data, the current folder and the selection callback
 * before the sheet is shown. setupData then shows a loader and loads a native ad, and 500 ms later
 * setupList attaches the lazily built FolderAdapter and scrolls to the current folder. Picking a
 * folder calls onSelect with its path and closes the sheet through popBackStack, which also fades
 * out the close view; the close view and the close icon close the sheet the same way.
 */
package app.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.FolderAdapter;
import app.ads.AnalyticsHelper;
import app.binding.MediaBottomListBinding;
import app.browser.BaseFragment;
import app.media2.MediaList;
import app.ads3.ViewUtilsKt;

import com.alroren.tools.universal.tv.remote.control.R;

import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ui.nativead.NativeAdPlacer;

public final class ListMediaBottomSheet extends BaseFragment<MediaBottomListBinding> {

    @NotNull public static final ListMediaBottomSheet.Companion Companion = new ListMediaBottomSheet.Companion(null);
    /**
     * Built on the first getAdapter call and cached by the lazy delegate, including a null result.
     * If mediaFolder is still null at that moment, the adapter stays null for the fragment's
     * lifetime, even if setMediaFolder is called later.
     */
    @NotNull public final Lazy<FolderAdapter> adapter$delegate = LazyKt.lazy(new Function0<FolderAdapter>() {
        @Override
        @Nullable
        public FolderAdapter invoke() {
            MediaList folder = ListMediaBottomSheet.this.mediaFolder;
            if (folder != null) {
                ListMediaBottomSheet sheet = ListMediaBottomSheet.this;
                // currentFolder is read when the adapter is created, so later changes to the field
                // do not reach the adapter.
                return new FolderAdapter(sheet.getActivity(), folder, sheet.currentFolder, new Function1<String, Unit>() {
                    @Override
                    public Unit invoke(@NotNull String path) {
                        Intrinsics.checkNotNullParameter(path, "path");
                        Function1<? super String, Unit> callback = sheet.onSelect;
                        if (callback != null) {
                            callback.invoke(path);
                        }

                        // The sheet closes after the callback, so the callback runs while the
                        // sheet is still attached.
                        sheet.popBackStack();
                        return Unit.INSTANCE;
                    }
                });
            } else {
                return null;
            }
        }
    });
    /**
     * Starts at the same value as DEFAULT_FOLDER; newInstance overwrites it, and setupList looks
     * it up in the folder list to choose the scroll position.
     */
    @NotNull public String currentFolder = "com.mobile.cast.all";
    @Nullable public MediaList mediaFolder;
    /**
     * Optional; when null, a folder click only closes the sheet.
     */
    @Nullable public Function1<? super String, Unit> onSelect;
    @NotNull public static final String DEFAULT_FOLDER = "com.mobile.cast.all";

    public ListMediaBottomSheet() {
        // The base fragment creates the binding through this reference to
        // MediaBottomListBinding.inflate.
        super((Function3)(ListMediaBottomSheet.MediaListInflater.INSTANCE));
    }

    @Nullable
    public final MediaList getMediaFolder() {
        return this.mediaFolder;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public final Function1<String, Unit> getOnSelect() {
        return (Function1<String, Unit>) this.onSelect;
    }

    public final void setMediaFolder(@Nullable MediaList mediaFolder) {
        this.mediaFolder = mediaFolder;
    }

    public final void setOnSelect(@Nullable Function1<? super String, Unit> onSelect) {
        this.onSelect = onSelect;
    }

    /**
     * The first call triggers the lazy construction; a null result means mediaFolder was null on
     * that first access.
     */
    @Nullable
    public final FolderAdapter getAdapter() {
        return (FolderAdapter) this.adapter$delegate.getValue();
    }

    @Override
    public void initViews() {
        View viewClose = this.getBinding().closeView;
        Intrinsics.checkNotNullExpressionValue(viewClose, "binding.viewClose");
        // The close view and the close icon both pop the sheet, which also fades the close view
        // out (see popBackStack).
        ViewUtilsKt.setOnSafeClickListener(viewClose, new Function1<View, Unit>() {
            @Override
            public Unit invoke(@NotNull View it) {
                Intrinsics.checkNotNullParameter(it, "it");
                ListMediaBottomSheet.this.popBackStack();
                return Unit.INSTANCE;
            }
        });
        AppCompatImageView ivClose = this.getBinding().closeIcon;
        Intrinsics.checkNotNullExpressionValue(ivClose, "binding.ivClose");
        ViewUtilsKt.setOnSafeClickListener(ivClose, new Function1<View, Unit>() {
            @Override
            public Unit invoke(@NotNull View it) {
                Intrinsics.checkNotNullParameter(it, "it");
                ListMediaBottomSheet.this.popBackStack();
                return Unit.INSTANCE;
            }
        });
    }

    // Binds the folder list, scrolls to the current folder and swaps the loader for the list.
    public static final void setupList(ListMediaBottomSheet this$0) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        ((MediaBottomListBinding)this$0.getBinding()).itemList.setAdapter(this$0.getAdapter());
        // A new vertical, non-reversed layout manager is created on each call.
        LinearLayoutManager manager = new LinearLayoutManager(this$0.getContext(), RecyclerView.VERTICAL, false);
        ((MediaBottomListBinding)this$0.getBinding()).itemList.setLayoutManager(manager);
        // Visibility is swapped only when both mediaFolder and its folder list are non-null.
        // Otherwise the loader keeps showing and the list stays hidden, though the adapter and
        // layout manager are still attached.
        MediaList folder = this$0.mediaFolder;
        if (folder != null) {
            List<String> folders = folder.getFolders();
            if (folders != null) {
                // indexOf uses String equality: for folders [A, B, C] with current folder B, the
                // list scrolls to position 1.
                int index = folders.indexOf(this$0.currentFolder);
                ((MediaBottomListBinding)this$0.getBinding()).itemList.scrollToPosition(index);

                RecyclerView rvItemPlay = ((MediaBottomListBinding)this$0.getBinding()).itemList;
                Intrinsics.checkNotNullExpressionValue(rvItemPlay, "binding.rvItemPlay");
                ViewUtilsKt.show(rvItemPlay);
                ProgressBar loading = ((MediaBottomListBinding)this$0.getBinding()).loadingBar;
                Intrinsics.checkNotNullExpressionValue(loading, "binding.loading");
                ViewUtilsKt.hide(loading);
            }
        }

    }

    @Override
    public void setupData() {
        // The native ad starts loading at once, independent of the delayed list setup.
        NativeAdPlacer.loadInflatedWithShimmer(this.getActivity(), R.layout.native_ads_bottom, this.getBinding().nativeAds.shimmerLayout, this.getBinding().nativeAds.layoutNativeAd, false, null, null);
        View viewClose = this.getBinding().closeView;
        Intrinsics.checkNotNullExpressionValue(viewClose, "binding.viewClose");
        ViewUtilsKt.fadeIn(viewClose, 400L, null);
        // The loader is shown and the list hidden until setupList swaps them.
        ProgressBar loading = this.getBinding().loadingBar;
        Intrinsics.checkNotNullExpressionValue(loading, "binding.loading");
        ViewUtilsKt.show(loading);
        RecyclerView rvItemPlay = this.getBinding().itemList;
        Intrinsics.checkNotNullExpressionValue(rvItemPlay, "binding.rvItemPlay");
        ViewUtilsKt.hide(rvItemPlay);
        ListMediaBottomSheet sheet = this;
        // The list is bound 500 ms later through the inherited handler, so the loader stays on
        // screen during that delay.
        this.handler.postDelayed(() -> setupList(sheet), 500L);
        viewClose = this.getBinding().closeView;
        Intrinsics.checkNotNullExpressionValue(viewClose, "binding.viewClose");
        ViewUtilsKt.fadeIn(viewClose, 400L, null);
    }

    @Override
    public void popBackStack() {
        // The parent pops the fragment first; the close view then fades over 200 ms to INVISIBLE,
        // which keeps its layout space, unlike GONE.
        super.popBackStack();
        View viewClose = this.getBinding().closeView;
        Intrinsics.checkNotNullExpressionValue(viewClose, "binding.viewClose");
        ViewUtilsKt.fadOutAnimation(viewClose, 200L, View.INVISIBLE, null);
    }

    @Override
    public void setupListeners() {
        // Logs one event each time the listeners are set up.
        AnalyticsHelper.logEvent("bottom_sheet_list_media");
    }

    public static final String access$getCurrentFolder$p(ListMediaBottomSheet $this) {
        return $this.currentFolder;
    }

    public static final void access$setCurrentFolder$p(ListMediaBottomSheet $this, String currentFolder) {
        $this.currentFolder = currentFolder;
    }


    public static final class Companion {

        @NotNull
        public final ListMediaBottomSheet newInstance(@NotNull MediaList data, @NotNull String currentFolder, @NotNull Function1<? super String, Unit> cb) {
            Intrinsics.checkNotNullParameter(data, "data");
            Intrinsics.checkNotNullParameter(currentFolder, "currentFolder");
            Intrinsics.checkNotNullParameter(cb, "cb");
            ListMediaBottomSheet view = new ListMediaBottomSheet();
            view.setMediaFolder(data);
            view.currentFolder = currentFolder;
            view.setOnSelect(cb);
            return view;
        }

        public Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    // Reference to MediaBottomListBinding.inflate used by the base fragment to create the binding.
    public static final class MediaListInflater extends FunctionReferenceImpl implements Function3 {
        public static final ListMediaBottomSheet.MediaListInflater INSTANCE = new ListMediaBottomSheet.MediaListInflater();

        /**
         * Arity 3 and the JVM signature describe MediaBottomListBinding.inflate(LayoutInflater,
         * ViewGroup, boolean), so the reference reports that target.
         */
        public MediaListInflater() {
            super(3, MediaBottomListBinding.class, "inflate", "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lapp/binding/MediaBottomListBinding;", 0);
        }

        @NotNull
        public final MediaBottomListBinding invoke(@NotNull LayoutInflater p0, @Nullable ViewGroup p1, boolean p2) {
            Intrinsics.checkNotNullParameter(p0, "p0");
            return MediaBottomListBinding.inflate(p0, p1, p2);
        }

        @Override
        public Object invoke(Object inflater, Object parent, Object attachToParent) {
            return invoke((LayoutInflater) inflater, (ViewGroup) parent, ((Boolean) attachToParent).booleanValue());
        }
    }
}
