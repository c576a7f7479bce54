/*
 * Shows one step of a remote or cast how-to, choosing what to show from a string type key.
 * newInstance attaches an empty argument bundle and then setType, so the key is stored in both the
 * field and the arguments. setupData reads the key back from the arguments, with the current field
 * as fallback, and a switch picks the guide text and preview image. The two remote-setup cases
 * splice a colored label into a "000" placeholder and render it as HTML. Any unrecognized key
 * leaves the inflated layout untouched.
 */
package tutorial;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.browser.BaseFragment;
import app.binding.ChildHowRemoteBinding;
import app.ads3.ViewUtilsKt;

import com.alroren.tools.universal.tv.remote.control.R;


import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

import androidx.core.text.HtmlCompat;

public final class HowToRemoteFragment extends BaseFragment<ChildHowRemoteBinding> {
    @NotNull
    public static final String CAST_FOUR_TYPE = "TYPE_CAST_FOUR";
    @NotNull
    public static final String CAST_THREE_TYPE = "TYPE_CAST_THREE";
    @NotNull
    public static final Companion Companion = new Companion(null);
    @NotNull
    public static final String REMOTE_ONE_TYPE = "TYPE_REMOTE_ONE";
    @NotNull
    public static final String REMOTE_THREE_TYPE = "TYPE_REMOTE_THREE";
    @NotNull
    public static final String REMOTE_TWO_TYPE = "TYPE_REMOTE_TWO";
    private static final String ARG_TYPE = "type";
    /**
     * Defaults to REMOTE_ONE_TYPE, so a fragment created without newInstance or saved arguments
     * shows the first remote step.
     */
    @NotNull
    public String type = REMOTE_ONE_TYPE;

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        @NotNull
        public final HowToRemoteFragment newInstance(@NotNull String str) {
            Intrinsics.checkNotNullParameter(str, "type");
            HowToRemoteFragment howToRemoteFragment = new HowToRemoteFragment();
            // The bundle must be set before setType so the key is persisted in the arguments, not
            // just the field.
            howToRemoteFragment.setArguments(new Bundle());
            howToRemoteFragment.setType(str);
            return howToRemoteFragment;
        }
    }

    public HowToRemoteFragment() {
        super(ChildHow2RemoteInflater.INSTANCE);
    }

    @NotNull
    public final String getType() {
        return this.type;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void setupData() {
        if (getArguments() != null) {
            // Bundle.getString with a default returns the current field when the key is absent, so
            // a missing argument keeps REMOTE_ONE_TYPE.
            this.type = getArguments().getString(ARG_TYPE, this.type);
        }
        // The hex color is computed for every type even though only the two remote cases use it.
        // For example, "FF7B3FE4" becomes "7B3FE4" after the substring below.
        int color = getResources().getColor(R.color.purple_start, null);
        String format = String.format("%X", color);
        Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
        // Drop the alpha channel so only the RGB hex digits remain
        String substring = format.substring(2);
        Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String).substring(startIndex)");
        // Matching uses String.equals against the five constants, so keys must match exactly,
        // including case.
        switch (this.type) {
            case CAST_FOUR_TYPE:
                getBinding().tvGuide.setText(getString(R.string.select_content_u_want));
                getBinding().ivPreview.setImageResource(R.drawable.ic_cast_step_4);
                break;
            case CAST_THREE_TYPE:
                getBinding().tvGuide.setText(getString(R.string.select_the_feature));
                getBinding().ivPreview.setImageResource(R.drawable.ic_cast_step_3);
                break;
            case REMOTE_THREE_TYPE:
                getBinding().tvGuide.setText(getString(R.string.connection_successful));
                getBinding().ivPreview.setImageResource(R.drawable.ic_how_2_remote_3);
                break;
            case REMOTE_ONE_TYPE: {
                getBinding().ivPreview.setImageResource(R.drawable.ic_how_2_cast_1);
                TextView textView2 = getBinding().tvGuide;
                String string2 = getString(R.string.make_sure_ur_phone);
                Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.make_sure_ur_phone)");
                String format3 = String.format("<font color=\"#%s\">" + getString(R.string.same_wifi) + "</font>", substring);
                Intrinsics.checkNotNullExpressionValue(format3, "format(format, *args)");
                textView2.setText(HtmlCompat.fromHtml(StringsKt.replace(string2, "000", format3, false), 0));
                break;
            }
            // This is the only case that shows tvConnect; for every other type it keeps whatever
            // visibility the layout gives it.
            case REMOTE_TWO_TYPE: {
                getBinding().ivPreview.setImageResource(R.drawable.ic_how_2_remote_2);
                LinearLayout linearLayout = getBinding().tvConnect;
                Intrinsics.checkNotNullExpressionValue(linearLayout, "binding.tvConnect");
                ViewUtilsKt.show(linearLayout);
                TextView textView = getBinding().tvGuide;
                String string = getString(R.string.tap_connect_and_select);
                Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.tap_connect_and_select)");
                // The colored label is also wrapped in literal double quotes before it replaces
                // "000".
                String format2 = String.format("\"<font color=\"#%s\">" + getString(R.string.tap_to_connect) + "</font>\"", substring);
                Intrinsics.checkNotNullExpressionValue(format2, "format(format, *args)");
                textView.setText(HtmlCompat.fromHtml(StringsKt.replace(string, "000", format2, false), 0));
                break;
            }
            // An unknown key sets neither text nor image, leaving the layout's defaults.
            default:
                break;
        }
    }

    @Override
    public void setupListeners() {
    }

    /**
     * Updates the field and, when a bundle exists, the arguments too, so the choice survives
     * recreation; null is rejected up front.
     */
    public final void setType(@NotNull String type) {
        Intrinsics.checkNotNullParameter(type, "<set-?>");
        this.type = type;
        if (getArguments() != null) {
            getArguments().putString(ARG_TYPE, type);
        }
    }
}
