/*
 * Fragment that lists playable models, marks the one playing and reports a tap on another.
 * Companion.newInstance copies the list and sets the index, the autoPlay flag and the selection
 * callback before the fragment is shown. setupData then shows a loading bar, and 500 ms later
 * bindAdapter builds the PlayListAdapter and posts a scroll to the playing row that swaps the
 * loading bar for the list. Afterwards the host drives row updates through setPlayingIndex and
 * refreshItem, which post RecyclerView payload notifications. Taps come back through
 * ItemClickForwarder to onItemClicked.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AnalyticsHelper;
import app.ads3.ViewUtilsKt;
import app.binding.MediaBottomListBinding;
import app.browser.BaseFragment;

import com.lorrorix.screenmirroring.remotetv.MyApplication;
import com.lorrorix.screenmirroring.remotetv.logic.model.IModel;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ui.nativead.NativeAdPlacer;

public final class PlayListSheet extends BaseFragment<MediaBottomListBinding> {
   @NotNull
   public static final Companion companion = new Companion(null);
   @Nullable
   public PlayListAdapter adapter;
   @Nullable
   public Function2<? super Integer, ? super IModel, Unit> onItemSelected;
   /**
    * -1 means nothing is playing. onItemClicked ignores a tap on this index only when it is not
    * -1.
    */
   public int playingIndex = -1;
   public boolean autoPlay = true;
   @NotNull
   public ArrayList<IModel> playList = new ArrayList<>();

   public PlayListSheet() {
      // ViewBindingInflater.INSTANCE hands MediaBottomListBinding.inflate to the base class, which
      // is parameterised with that binding type.
      super(ViewBindingInflater.INSTANCE);
   }

   public static final void access$setOnItemSelected$p(PlayListSheet this$0, Function2 onItemSelected) {
      this$0.onItemSelected = onItemSelected;
   }

   public static final void access$setPlayingIndex$p(PlayListSheet this$0, int playingIndex) {
      this$0.playingIndex = playingIndex;
   }

   public static final void access$setAutoPlay$p(PlayListSheet this$0, boolean autoPlay) {
      this$0.autoPlay = autoPlay;
   }

   /**
    * Runs from the delayed post in setupData, so it reads the list, index and autoPlay values
    * current at that moment. The list's first model decides the model type for the whole adapter,
    * and an empty list falls back to VIDEO. The scroll is posted so it runs after the RecyclerView
    * has taken the new adapter and layout manager.
    */
   public static final void bindAdapter(PlayListSheet this$0) {
      Intrinsics.checkNotNullParameter(this$0, "this$0");
      MyApplication.Companion app = MyApplication.Companion;
      Context applicationContext = app.getInstance().getApplicationContext();
      ArrayList<IModel> items = this$0.playList;
      int index = this$0.playingIndex;
      boolean autoPlay = this$0.autoPlay;
      IModel model = CollectionsKt.firstOrNull(items);
      IModel.ModelType modelType;
      if (model != null) {
         modelType = model.getModelType();
      } else {
         modelType = null;
      }

      IModel.ModelType type = modelType == null ? IModel.ModelType.VIDEO : modelType;
      Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
      ItemClickForwarder itemClick = new ItemClickForwarder(this$0);
      this$0.adapter = new PlayListAdapter(applicationContext, items, index, autoPlay, type, itemClick);
      ((MediaBottomListBinding)this$0.getBinding()).itemList.setAdapter(this$0.adapter);
      Context layoutContext = app.getInstance().getApplicationContext();
      LinearLayoutManager lm = new LinearLayoutManager(layoutContext);
      ((MediaBottomListBinding)this$0.getBinding()).itemList.setLayoutManager(lm);
      ((MediaBottomListBinding)this$0.getBinding()).itemList.post(() -> scrollToPlaying(lm, this$0));
   }

   /**
    * Places the playing row 20 pixels below the top, then hides the loading bar and shows the
    * list. The list therefore first appears already scrolled to that row.
    */
   public static final void scrollToPlaying(LinearLayoutManager lm, PlayListSheet this$0) {
      Intrinsics.checkNotNullParameter(lm, "$lm");
      Intrinsics.checkNotNullParameter(this$0, "this$0");
      lm.scrollToPositionWithOffset(this$0.playingIndex, 20);
      ProgressBar loadingView = ((MediaBottomListBinding)this$0.getBinding()).loadingBar;
      Intrinsics.checkNotNullExpressionValue(loadingView, "binding.loading");
      ViewUtilsKt.hide(loadingView);
      RecyclerView listView = ((MediaBottomListBinding)this$0.getBinding()).itemList;
      Intrinsics.checkNotNullExpressionValue(listView, "binding.rvItemPlay");
      ViewUtilsKt.show(listView);
   }

   /**
    * notifyItemChanged with a payload passes that payload to the adapter's partial bind instead of
    * a full rebind. Example: moving from row 2 to row 5 sends PAYLOAD_POSITION to row 5 and
    * PAYLOAD_OLD_POSITION to row 2.
    */
   public static final void notifyPositionChanged(PlayListSheet this$0, int newIndex, int prePosition) {
      Intrinsics.checkNotNullParameter(this$0, "this$0");
      RecyclerView.Adapter<?> current = this$0.adapter;
      if (current != null) {
         current.notifyItemChanged(newIndex, PlayListAdapter.PAYLOAD_POSITION);
      }

      RecyclerView.Adapter<?> previous = this$0.adapter;
      if (previous != null) {
         previous.notifyItemChanged(prePosition, PlayListAdapter.PAYLOAD_OLD_POSITION);
      }
   }

   /**
    * Sends PAYLOAD_PLAY when active and PAYLOAD_PAUSE otherwise, to that single row. Nothing
    * happens before bindAdapter has created the adapter.
    */
   public static final void notifyItemState(PlayListSheet this$0, int position, boolean active) {
      Intrinsics.checkNotNullParameter(this$0, "this$0");
      RecyclerView.Adapter<?> current = this$0.adapter;
      if (current != null) {
         String payload;
         if (active) {
            payload = PlayListAdapter.PAYLOAD_PLAY;
         } else {
            payload = PlayListAdapter.PAYLOAD_PAUSE;
         }

         current.notifyItemChanged(position, payload);
      }
   }

   public static final void access$onItemClicked(PlayListSheet this$0, int index, IModel iModel, List dataList) {
      this$0.onItemClicked(index, iModel, dataList);
   }

   @NotNull
   public final ArrayList<IModel> getPlayList() {
      return this.playList;
   }

   /**
    * A tap on the row already playing is ignored. Any other tap, or any tap while playingIndex is
    * -1, closes the sheet first and then reports the index and model. Example: with 4 playing,
    * tapping 4 does nothing, while tapping 1 closes the sheet and invokes the callback with 1.
    */
   public final void onItemClicked(int index, IModel iModel, List<? extends IModel> dataList) {
      int current = this.playingIndex;
      if (current != -1 && current == index) {
         return;
      }

      this.popBackStack();
      Function2<? super Integer, ? super IModel, Unit> callback = this.onItemSelected;
      if (callback != null) {
         callback.invoke(index, iModel);
      }
   }

   public final void setPlayList(@NotNull ArrayList<IModel> playList) {
      Intrinsics.checkNotNullParameter(playList, "<set-?>");
      this.playList = playList;
   }

   /**
    * The baseline is the adapter's currentPosition, or 0 before bindAdapter has run, and a call
    * with the same value returns at once. Otherwise the sheet field and the adapter are updated
    * immediately, and the two row notifications are posted to the list's queue. Any exception in
    * this sequence is swallowed.
    */
   public final void setPlayingIndex(int playingIndex) {
      try {
         PlayListAdapter current = this.adapter;
         int prePosition;
         if (current != null) {
            prePosition = current.currentPosition;
         } else {
            prePosition = 0;
         }

         if (prePosition == playingIndex) {
            return;
         }

         this.playingIndex = playingIndex;
         if (current != null) {
            current.currentPosition = playingIndex;
         }

         // prePosition is captured now, so the posted notification still refers to the row marked
         // before this change.
         this.getBinding().itemList.post(() -> notifyPositionChanged(PlayListSheet.this, playingIndex, prePosition));
      } catch (Exception e) {
      }
   }

   @Override
   public void initViews() {
      // The close area and the close icon are both wired to popBackStack, so the sheet closes the
      // same way whichever is tapped.
      View view = this.getBinding().closeView;
      Intrinsics.checkNotNullExpressionValue(view, "binding.viewClose");
      final class CloseViewClick extends Lambda implements Function1 {
         public CloseViewClick() {
            super(1);
         }

         public final void onClick(@NotNull View it) {
            Intrinsics.checkNotNullParameter(it, "it");
            PlayListSheet.this.popBackStack();
         }

         @Override
         public Object invoke(Object it) {
            onClick((View)it);
            return Unit.INSTANCE;
         }
      }

      ViewUtilsKt.setOnSafeClickListener(view, new CloseViewClick());
      AppCompatImageView closeIcon = this.getBinding().closeIcon;
      Intrinsics.checkNotNullExpressionValue(closeIcon, "binding.ivClose");
      final class CloseIconClick extends Lambda implements Function1 {
         public CloseIconClick() {
            super(1);
         }

         public final void onClick(@NotNull View it) {
            Intrinsics.checkNotNullParameter(it, "it");
            PlayListSheet.this.popBackStack();
         }

         @Override
         public Object invoke(Object it) {
            onClick((View)it);
            return Unit.INSTANCE;
         }
      }

      ViewUtilsKt.setOnSafeClickListener(closeIcon, new CloseIconClick());
   }

   public final void refreshItem(int position, boolean active) {
      try {
         // Posting queues the notification behind any pending work on the list's queue. Any
         // exception from reading the binding or posting is swallowed.
         this.getBinding().itemList.post(() -> notifyItemState(PlayListSheet.this, position, active));
      } catch (Exception e) {
      }
   }

   /**
    * The list stays hidden and the loading bar visible until scrollToPlaying runs, about 500 ms
    * plus one post later. The handler comes from the base class. The native ad loads into the
    * sheet's ad container independently of the list.
    */
   @Override
   public void setupData() {
      View closeView = this.getBinding().closeView;
      Intrinsics.checkNotNullExpressionValue(closeView, "binding.viewClose");
      ViewUtilsKt.fadeIn(closeView, 400L, null);
      ProgressBar loadingView = this.getBinding().loadingBar;
      Intrinsics.checkNotNullExpressionValue(loadingView, "binding.loading");
      ViewUtilsKt.show(loadingView);
      RecyclerView listView = this.getBinding().itemList;
      Intrinsics.checkNotNullExpressionValue(listView, "binding.rvItemPlay");
      ViewUtilsKt.hide(listView);
      handler.postDelayed(() -> bindAdapter(PlayListSheet.this), 500L);
      NativeAdPlacer.loadInflatedWithShimmer(this.getActivity(), com.alroren.tools.universal.tv.remote.control.R.layout.native_ads_bottom, this.getBinding().nativeAds.shimmerLayout, this.getBinding().nativeAds.layoutNativeAd, false, null, null);
   }

   /**
    * Calls the base pop first, then fades the close area out over 200 ms and leaves it INVISIBLE.
    * Both close views and onItemClicked go through this override.
    */
   @Override
   public void popBackStack() {
      super.popBackStack();
      View view = this.getBinding().closeView;
      Intrinsics.checkNotNullExpressionValue(view, "binding.viewClose");
      ViewUtilsKt.fadOutAnimation(view, 200L, View.INVISIBLE, null);
   }

   @Override
   public void setupListeners() {
      // Only logs one analytics event; no listeners are attached here.
      AnalyticsHelper.logger.logEvent("bottom_sheet_dialog_playing_list");
   }

   public static final class Companion {
      public Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
      }

      // Default-argument bridge: bit 2 of the mask means autoPlay was omitted.
      public static PlayListSheet newInstance$default(Companion companion, int playingIndex, boolean autoPlay, List listPlay, Function2 cb, int mask, Object marker) {
         return companion.newInstance(playingIndex, (mask & 2) != 0 ? true : autoPlay, listPlay, cb);
      }

      /**
       * Copies listPlay into the sheet's own list, so later additions or removals on the caller's
       * list don't reach the sheet. The index, flag and callback are stored in plain fields, not
       * in an arguments bundle.
       */
      @NotNull
      public final PlayListSheet newInstance(int playingIndex, boolean autoPlay, @NotNull List<? extends IModel> listPlay, @NotNull Function2<? super Integer, ? super IModel, Unit> cb) {
         Intrinsics.checkNotNullParameter(listPlay, "listPlay");
         Intrinsics.checkNotNullParameter(cb, "cb");
         PlayListSheet sheet = new PlayListSheet();
         sheet.playList.clear();
         sheet.playList.addAll(listPlay);
         sheet.autoPlay = autoPlay;
         sheet.playingIndex = playingIndex;
         sheet.onItemSelected = cb;
         return sheet;
      }
   }
}
