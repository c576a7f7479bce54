/*
 * Shows a touch pad screen for the chosen tvType with an OK key, back and list keys, and a native
 * ad card. onCreateView takes the type from the arguments and inflates its layout. onViewCreated
 * binds the views and attaches the click and touch listeners, which newInstance or the setters
 * must supply before the view exists. The ad card is hidden and emptied when MyApplication reports
 * ads suppressed; otherwise it is handed to NativeAdPlacer.showWithShimmer. A close button and
 * hideNativeAd can also hide it later.
 */
package tvremote;

import android.annotation.SuppressLint;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.alroren.tools.universal.tv.remote.control.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.lorrorix.screenmirroring.remotetv.MyApplication;

import kotlin.Unit;

import ui.nativead.NativeAdPlacer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.ads3.ViewUtilsKt;

public final class TouchPadFragment extends Fragment {
    @NotNull
    public static final Companion Companion = new Companion();
    @Nullable
    public View.OnClickListener clickListener;
    /**
     * Receives the raw touch stream of the pad surface. It is attached in onViewCreated only when
     * non-null.
     */
    @Nullable
    public View.OnTouchListener touchListener;
    @Nullable
    public View touchPadOkView;
    @Nullable
    public View backView;
    @Nullable
    public View listTouchView;
    @Nullable
    public View touchPadView;
    @Nullable
    public CardView nativeAdContainer;
    @Nullable
    public View closeView;
    @Nullable
    public FrameLayout nativeAdsView;
    /**
     * Non-null type key for getLayoutRes, replaced from the arguments in onCreateView.
     */
    @NotNull
    public String tvType = "AndroidTV";

    public static final void setClickListener(TouchPadFragment fragment, View.OnClickListener listener) {
        fragment.clickListener = listener;
    }

    @Nullable
    public final View getCloseView() {
        return closeView;
    }

    @Nullable
    public final View getBackView() {
        return backView;
    }

    @Nullable
    public final View getListTouchView() {
        return listTouchView;
    }

    /**
     * Three types share the Android layout and the other listed types get their own. Any type
     * without a case, unknown ones included, gets the preview layout after the switch.
     */
    public final int getLayoutRes() {
        String type = this.tvType;
        int androidLayout = R.layout.layout_touch_pad_android_tv;
        switch (type) {
            case "Roku TV":
                return R.layout.layout_touch_pad_roku_tv;
            case "AndroidTV":
                return androidLayout;
            case "Sony TV":
                return androidLayout;
            case "LG TV":
                return androidLayout;
            case "Samsung TV":
                return R.layout.layout_touch_pad_ss_tv;
            case "FireTV":
                return R.layout.layout_touch_pad_fire_tv;
            default:
                break;
        }
        return R.layout.layout_touch_pad_preview;
    }

    @Nullable
    public final CardView getNativeAdContainer() {
        return nativeAdContainer;
    }

    @Nullable
    public final FrameLayout getNativeAdsView() {
        return nativeAdsView;
    }

    @Nullable
    public final View.OnTouchListener getTouchListener() {
        return touchListener;
    }

    @Nullable
    public final View getTouchPadView() {
        return touchPadView;
    }

    @Nullable
    public final View getTouchPadOkView() {
        return touchPadOkView;
    }

    /**
     * isAdded is false while the fragment is not attached to an activity, and the method then does
     * nothing. It only hides the card, whereas the close handler in onViewCreated also removes the
     * card's children.
     */
    public final void hideNativeAd() {
        if (!isAdded()) {
            return;
        }
        CardView container = this.nativeAdContainer;
        if (container != null) {
            ViewUtilsKt.hide(container);
        }
    }

    public final void setCloseView(@Nullable View closeView) {
        this.closeView = closeView;
    }

    public final void setBackView(@Nullable View backView) {
        this.backView = backView;
    }

    public final void setListTouchView(@Nullable View listTouchView) {
        this.listTouchView = listTouchView;
    }

    public final void setNativeAdContainer(@Nullable CardView nativeAdContainer) {
        this.nativeAdContainer = nativeAdContainer;
    }

    public final void setNativeAdsView(@Nullable FrameLayout nativeAdsView) {
        this.nativeAdsView = nativeAdsView;
    }

    public final void setTouchListener(@Nullable View.OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public final void setTouchPadView(@Nullable View touchPadView) {
        this.touchPadView = touchPadView;
    }

    public final void setTouchPadOkView(@Nullable View touchPadOkView) {
        this.touchPadOkView = touchPadOkView;
    }

    @Override
    @NotNull
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        BaseBundle arguments = getArguments();
        String type;
        if (arguments != null) {
            // getString returns the current tvType when the key is absent or null, so type is null
            // only when there are no arguments. In that case tvType keeps its value.
            type = arguments.getString("tv-type-extras", tvType);
        } else {
            type = null;
        }
        tvType = type == null ? tvType : type;
        return LayoutInflater.from(getContext()).inflate(getLayoutRes(), null);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A layout lacking one of these ids leaves that field null, so each use below is
        // null-checked.
        touchPadOkView = view.findViewById(R.id.tv_touch_pad_ok);
        backView = view.findViewById(R.id.iv_remote_back);
        listTouchView = view.findViewById(R.id.iv_remote_list_touch);
        closeView = view.findViewById(R.id.close_native);
        nativeAdContainer = (CardView) view.findViewById(R.id.ll_native);
        touchPadView = view.findViewById(R.id.touchPad);
        if (touchPadOkView != null) {
            // Uses whatever clickListener held when the view was created; assigning the field
            // later does not reach these views.
            touchPadOkView.setOnClickListener(clickListener);
        }
        if (backView != null) {
            backView.setOnClickListener(clickListener);
        }
        if (listTouchView != null) {
            listTouchView.setOnClickListener(clickListener);
        }
        View.OnTouchListener listener = touchListener;
        if (listener != null) {
            if (touchPadView != null) {
                touchPadView.setOnTouchListener(listener);
            }
        }
        // For this one type the list key is hidden after its listener was attached, so it cannot
        // be tapped.
        if ("Sony TV".equals(tvType)) {
            if (listTouchView != null) {
                ViewUtilsKt.hide(listTouchView);
            }
        }
        if (closeView != null) {
            // Closing hides the ad card and removes its children. Returning Unit.INSTANCE
            // satisfies the Kotlin function type the helper takes.
            ViewUtilsKt.setOnSafeClickListener(closeView, clicked -> {
                CardView container = nativeAdContainer;
                if (container != null) {
                    ViewUtilsKt.hide(container);
                }
                ViewGroup adGroup = nativeAdContainer;
                if (adGroup != null) {
                    adGroup.removeAllViews();
                }
                return Unit.INSTANCE;
            });
        }
        nativeAdsView = (FrameLayout) view.findViewById(R.id.native_ads);
        // When ads are suppressed the card is hidden and emptied, the same as pressing close.
        // Otherwise this fragment, its context, the ad frame, the ad layout and the shimmer
        // placeholder found here are passed to NativeAdPlacer.showWithShimmer.
        if (MyApplication.Companion.isAdSuppressed()) {
            if (nativeAdContainer != null) {
                ViewUtilsKt.hide(nativeAdContainer);
            }
            ViewGroup adGroup = nativeAdContainer;
            if (adGroup != null) {
                adGroup.removeAllViews();
            }
        } else {
            ShimmerFrameLayout layout = (ShimmerFrameLayout) view.findViewById(R.id.shimmer_layout);
            NativeAdPlacer.showWithShimmer(this, requireContext(), nativeAdsView,
                    R.layout.native_ads_scale_height, layout, true);
        }
    }

    public static final class Companion {
        public Companion() {}

        @NotNull
        public final TouchPadFragment newInstance(@Nullable View.OnClickListener listener,
                @NotNull View.OnTouchListener onTouchListener, @NotNull String typeTV) {
            // Uses the same argument key that onCreateView reads. Both listeners are plain fields,
            // so they must be set here, before the fragment is shown, and they are not part of the
            // saved arguments.
            TouchPadFragment fragment = new TouchPadFragment();
            Bundle bundle = new Bundle();
            bundle.putString("tv-type-extras", typeTV);
            fragment.setArguments(bundle);
            fragment.touchListener = onTouchListener;
            fragment.clickListener = listener;
            return fragment;
        }
    }
}
