/*
 * Shows a TV remote navigation pad whose layout and pressed-key artwork depend on the tvType
 * string. onCreateView reads the type from the fragment arguments and inflates the matching
 * layout. onViewCreated then binds the child views, adds tooltips and attaches the shared click
 * listener. For all but one type it also makes this fragment the touch listener of the four arrow
 * keys and OK. onTouch swaps navLayout's background to a pressed image on ACTION_DOWN and restores
 * it through updateNavBackground on release or cancel.
 */
package tvremote;

import android.annotation.SuppressLint;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alroren.tools.universal.tv.remote.control.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.ads3.ViewUtilsKt;

public final class NavFragment extends Fragment implements View.OnTouchListener {
    @NotNull
    public static final Companion Companion = new Companion();
    /**
     * Shared handler for every key. onViewCreated attaches it once, so a value assigned after the
     * view exists never reaches the keys.
     */
    @Nullable
    public View.OnClickListener clickListener;
    @Nullable
    public View navBot;
    @Nullable
    public View navLeft;
    @Nullable
    public View navRight;
    @Nullable
    public View navTop;
    @Nullable
    public View exitView;
    @Nullable
    public View backView;
    @Nullable
    public View searchView;
    @Nullable
    public View infoView;
    @Nullable
    public View toolsView;
    @Nullable
    public View keyboardView;
    @Nullable
    public View okView;
    /**
     * Container whose background shows the pad image. Press handling changes this view's
     * background, not the touched key's own.
     */
    @Nullable
    public View navLayout;
    @Nullable
    public TextView sourceText;
    @Nullable
    public TextView guideText;
    @Nullable
    public TextView dashText;
    @Nullable
    public View colorView;
    @Nullable
    public View listTouchView;
    @Nullable
    public View stopView;
    /**
     * Selects layout and artwork. It must stay non-null, because every switch on it would throw
     * NullPointerException on null. Starts as "AndroidTV" and is replaced in onCreateView by the
     * argument value.
     */
    @NotNull
    public String tvType = "AndroidTV";

    /**
     * Static equivalent of assigning clickListener directly. It only takes effect if called before
     * the fragment's view is created.
     */
    public static final void setClickListener(NavFragment fragment, View.OnClickListener listener) {
        fragment.clickListener = listener;
    }

    /**
     * Looks up every key in the inflated layout. A layout without a given id leaves that field
     * null, which is why later code checks each field before use.
     */
    public final void bindViews(View view) {
        navBot = view.findViewById(R.id.iv_nav_bot);
        navLeft = view.findViewById(R.id.iv_nav_left);
        navRight = view.findViewById(R.id.iv_nav_right);
        navTop = view.findViewById(R.id.iv_nav_top);
        exitView = view.findViewById(R.id.tv_nav_exit);
        backView = view.findViewById(R.id.tv_nav_back);
        searchView = view.findViewById(R.id.iv_search);
        keyboardView = view.findViewById(R.id.iv_remote_keyboard);
        okView = view.findViewById(R.id.tv_ok);
        navLayout = view.findViewById(R.id.layout_nav);
        sourceText = (TextView) view.findViewById(R.id.tv_source);
        guideText = (TextView) view.findViewById(R.id.tv_guide);
        dashText = (TextView) view.findViewById(R.id.tv_dash);
        infoView = view.findViewById(R.id.iv_remote_info);
        colorView = view.findViewById(R.id.iv_remote_color);
        toolsView = view.findViewById(R.id.tv_tools);
        listTouchView = view.findViewById(R.id.iv_remote_list_touch);
        stopView = view.findViewById(R.id.iv_remote_stop);
    }

    /**
     * Maps tvType to the pressed-down arrow image. Cases that break share the image returned after
     * the switch, and unlisted types return null, so onTouch leaves the background as it is. For
     * example "AndroidTV" breaks and yields nav_android_down_press, while a type with no case
     * yields null.
     */
    public final Integer getDownPressIcon() {
        String type = this.tvType;
        switch (type) {
            case "AndroidTV2":
                break;
            case "Roku TV":
                return R.drawable.nav_roku_tv_down_press;
            case "AndroidTV":
                break;
            case "Sony TV":
                break;
            case "Auto":
                return R.drawable.nav_roku_tv_down_press;
            case "LG TV":
                return R.drawable.nav_lg_down_press;
            case "FireTV":
                break;
            default:
                return null;
        }
        return R.drawable.nav_android_down_press;
    }

    /**
     * Left-arrow counterpart of getDownPressIcon, with the same grouping of types and the same
     * null for unlisted types.
     */
    public final Integer getLeftPressIcon() {
        String type = this.tvType;
        switch (type) {
            case "AndroidTV2":
                break;
            case "Roku TV":
                return R.drawable.nav_roku_tv_left_press;
            case "AndroidTV":
                break;
            case "Sony TV":
                break;
            case "Auto":
                return R.drawable.nav_roku_tv_left_press;
            case "LG TV":
                return R.drawable.nav_lg_left_press;
            case "FireTV":
                break;
            default:
                return null;
        }
        return R.drawable.nav_android_left_press;
    }

    /**
     * Here the roles are swapped. The cases that break fall through to the image returned after
     * the switch, while several types return the Android image directly. Unlisted types return
     * null.
     */
    public final Integer getOkIcon() {
        String type = this.tvType;
        switch (type) {
            case "Roku TV":
                break;
            case "AndroidTV":
                return R.drawable.nav_android_ok;
            case "Sony TV":
                return R.drawable.nav_android_ok;
            case "Auto":
                break;
            case "LG TV":
                return R.drawable.nav_lg_ok_press;
            case "FireTV":
                return R.drawable.nav_android_ok;
            default:
                return null;
        }
        return R.drawable.nav_roku_ok;
    }

    /**
     * Right-arrow counterpart of getDownPressIcon, with the same grouping of types.
     */
    public final Integer getRightPressIcon() {
        String type = this.tvType;
        switch (type) {
            case "AndroidTV2":
                break;
            case "Roku TV":
                return R.drawable.nav_roku_tv_right_press;
            case "AndroidTV":
                break;
            case "Sony TV":
                break;
            case "Auto":
                return R.drawable.nav_roku_tv_right_press;
            case "LG TV":
                return R.drawable.nav_lg_right_press;
            case "FireTV":
                break;
            default:
                return null;
        }
        return R.drawable.nav_android_right_press;
    }

    /**
     * Up-arrow counterpart of getDownPressIcon, with the same grouping of types.
     */
    public final Integer getUpPressIcon() {
        String type = this.tvType;
        switch (type) {
            case "AndroidTV2":
                break;
            case "Roku TV":
                return R.drawable.nav_roku_tv_up_press;
            case "AndroidTV":
                break;
            case "Sony TV":
                break;
            case "Auto":
                return R.drawable.nav_roku_tv_up_press;
            case "LG TV":
                return R.drawable.nav_lg_up_press;
            case "FireTV":
                break;
            default:
                return null;
        }
        return R.drawable.nav_android_up_press;
    }

    /**
     * Picks the pad layout to inflate. Two types share the Android layout through the local
     * variable, and any type without a case falls to layout_remote_nav after the switch.
     */
    public final int getLayoutRes() {
        String type = this.tvType;
        int androidLayout = R.layout.layout_remote_nav_androidtv;
        switch (type) {
            case "Roku TV":
                return R.layout.layout_remote_nav_roku;
            case "AndroidTV":
                return androidLayout;
            case "Sony TV":
                return androidLayout;
            case "LG TV":
                return R.layout.layout_remote_nav_lg_tv;
            case "Samsung TV":
                return R.layout.layout_remote_nav_samsung_tv;
            case "FireTV":
                return R.layout.layout_remote_nav_firetv;
            default:
                break;
        }
        return R.layout.layout_remote_nav;
    }

    /** Restores the unpressed navigation background for the current TV type. */
    public final void updateNavBackground() {
        // Uses the same type grouping as the press-icon methods, so releasing a key returns to the
        // plain image of the same set the pressed image came from.
        String type = this.tvType;
        Integer background;
        switch (type) {
            case "AndroidTV2":
                background = R.drawable.nav_android;
                break;
            case "Roku TV":
                background = R.drawable.nav_roku_tv;
                break;
            case "AndroidTV":
                background = R.drawable.nav_android;
                break;
            case "Sony TV":
                background = R.drawable.nav_android;
                break;
            case "Auto":
                background = R.drawable.nav_roku_tv;
                break;
            case "LG TV":
                background = R.drawable.nav_lg;
                break;
            case "FireTV":
                background = R.drawable.nav_android;
                break;
            default:
                background = null;
                break;
        }
        // A null mapping leaves the background untouched, and so does a navLayout not yet bound or
        // absent from the layout.
        if (background != null) {
            View layout = this.navLayout;
            if (layout != null) {
                layout.setBackgroundResource(background);
            }
        }
    }

    @Override
    @NotNull
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Reads the type stored by newInstance. getString with a default returns the current
        // tvType when the key is missing or its value is null.
        BaseBundle arguments = getArguments();
        String type;
        if (arguments != null) {
            type = arguments.getString("tv-type-extras", tvType);
        } else {
            type = null;
        }
        // type is null only when there are no arguments; keeping the old value then preserves the
        // non-null rule for tvType.
        tvType = type == null ? tvType : type;
        // The layout depends on tvType, so the assignment above must come first.
        return LayoutInflater.from(getContext()).inflate(getLayoutRes(), null);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(@Nullable View view, @Nullable MotionEvent event) {
        // With no event there is nothing to react to, and returning false lets the view continue
        // its own handling.
        if (event == null) {
            return false;
        }
        int action = event.getAction();
        // Only DOWN, UP and CANCEL change the background. MOVE leaves it as it is.
        if (action != MotionEvent.ACTION_DOWN) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // Restoring on cancel as well as release keeps an abandoned press from leaving the
                // pad shown as held.
                updateNavBackground();
            }
        } else {
            // Show the pressed variant of the navigation background for the touched key
            Integer icon = null;
            if (view != null) {
                // The pressed image is chosen by the touched view's id. Any other id leaves icon
                // null and the background unchanged.
                int viewId = view.getId();
                if (viewId == R.id.iv_nav_top) {
                    icon = getUpPressIcon();
                } else if (viewId == R.id.iv_nav_right) {
                    icon = getRightPressIcon();
                } else if (viewId == R.id.iv_nav_left) {
                    icon = getLeftPressIcon();
                } else if (viewId == R.id.iv_nav_bot) {
                    icon = getDownPressIcon();
                } else if (viewId == R.id.tv_ok) {
                    icon = getOkIcon();
                }
            }
            if (icon != null) {
                View layout = this.navLayout;
                if (layout != null) {
                    layout.setBackgroundResource(icon);
                }
            }
        }
        // Returns false on every path so the event is not consumed. The view's click handling
        // still runs and delivers the key press to clickListener.
        return false;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run first, because the tooltip and listener calls below read the fields it fills,
        // and those fields are null until then.
        bindViews(view);
        ViewUtilsKt.setTooltipText(searchView, getString(R.string.file_search));
        ViewUtilsKt.setTooltipText(infoView, getString(R.string.info));
        ViewUtilsKt.setTooltipText(guideText, getString(R.string.guide));
        ViewUtilsKt.setTooltipText(dashText, getString(R.string.dash));
        ViewUtilsKt.setTooltipText(sourceText, getString(R.string.source));
        ViewUtilsKt.setTooltipText(exitView, getString(R.string.exit));
        ViewUtilsKt.setTooltipText(backView, getString(R.string.back));
        ViewUtilsKt.setTooltipText(toolsView, getString(R.string.tools));
        // Without a listener no key gets a click handler. Each view is checked separately because
        // the chosen layout may lack it.
        View.OnClickListener listener = clickListener;
        if (listener != null) {
            if (navBot != null) {
                navBot.setOnClickListener(listener);
            }
            if (navLeft != null) {
                navLeft.setOnClickListener(listener);
            }
            if (navRight != null) {
                navRight.setOnClickListener(listener);
            }
            if (navTop != null) {
                navTop.setOnClickListener(listener);
            }
            if (exitView != null) {
                exitView.setOnClickListener(listener);
            }
            if (backView != null) {
                backView.setOnClickListener(listener);
            }
            if (searchView != null) {
                searchView.setOnClickListener(listener);
            }
            if (keyboardView != null) {
                keyboardView.setOnClickListener(listener);
            }
            if (okView != null) {
                okView.setOnClickListener(listener);
            }
            if (sourceText != null) {
                sourceText.setOnClickListener(listener);
            }
            if (guideText != null) {
                guideText.setOnClickListener(listener);
            }
            if (dashText != null) {
                dashText.setOnClickListener(listener);
            }
            if (infoView != null) {
                infoView.setOnClickListener(listener);
            }
            if (colorView != null) {
                colorView.setOnClickListener(listener);
            }
            if (toolsView != null) {
                toolsView.setOnClickListener(listener);
            }
            if (listTouchView != null) {
                listTouchView.setOnClickListener(listener);
            }
            if (stopView != null) {
                stopView.setOnClickListener(listener);
            }
        }
        // The press-icon switches have no case for this one type and would return null for it.
        // Skipping registration means its keys get click handling only, with no pressed-image
        // feedback.
        if (!"Samsung TV".equals(tvType)) {
            if (navBot != null) {
                navBot.setOnTouchListener(this);
            }
            if (navLeft != null) {
                navLeft.setOnTouchListener(this);
            }
            if (navRight != null) {
                navRight.setOnTouchListener(this);
            }
            if (navTop != null) {
                navTop.setOnTouchListener(this);
            }
            if (okView != null) {
                okView.setOnTouchListener(this);
            }
        }
    }

    public static final class Companion {
        public Companion() {}

        @NotNull
        public final NavFragment newInstance(@Nullable View.OnClickListener clickListener, @NotNull String typeTV) {
            // The type goes into the arguments under the key onCreateView reads, while the
            // listener goes into a plain field. A fragment rebuilt by the framework from its
            // arguments therefore gets its type back but not its listener.
            NavFragment fragment = new NavFragment();
            Bundle bundle = new Bundle();
            bundle.putString("tv-type-extras", typeTV);
            fragment.setArguments(bundle);
            fragment.clickListener = clickListener;
            return fragment;
        }
    }
}
