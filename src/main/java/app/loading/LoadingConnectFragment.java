/*
 * Shows a loading screen whose label reads a "disconnecting" string when the stored connection
 * type equals DISCONNECTING_TYPE; otherwise the layout's own text stays. Factory.newInstance
 * attaches an empty argument Bundle and then calls setConnectionType, which writes the type into
 * that bundle as well as the field. setupData later reads the type back from the arguments, so the
 * choice survives the fragment being recreated from them. setupListeners only logs an analytics
 * event.
 */
package app.loading;

import app.ads.AnalyticsHelper;

import app.binding.LoadingConnectBinding;

import app.browser.BaseFragment;

import com.alroren.tools.universal.tv.remote.control.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import android.os.Bundle;

public final class LoadingConnectFragment extends BaseFragment<LoadingConnectBinding> {
    @NotNull
    public static final String TAG = "LoadingConnectFragment";
    @NotNull
    public static final String CONNECTING_TYPE = "TYPE_CONNECTING";
    @NotNull
    public static final String DISCONNECTING_TYPE = "TYPE_DISCONNECTING";
    @NotNull
    public static final Factory FACTORY = new Factory(null);
    private static final String ARG_CONNECTION_TYPE = "connection_type";

    @NotNull
    public String connectionType = CONNECTING_TYPE;

    public LoadingConnectFragment() {
        super(LoadingConnectInflater.INSTANCE);
    }

    @Override
    public void initViews() {
    }

    @Override
    public void setupData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The current field value is the fallback, so a missing key leaves it unchanged.
            connectionType = arguments.getString(ARG_CONNECTION_TYPE, connectionType);
        }
        // Any value other than DISCONNECTING_TYPE, including unknown strings, leaves the layout
        // text untouched.
        if (Intrinsics.areEqual(connectionType, DISCONNECTING_TYPE)) {
            getBinding().tvConnect.setText(getString(R.string.disconnecting));
        }
    }

    @Override
    public void setupListeners() {
        AnalyticsHelper.logEvent("frag_loading_connect");
    }

    @NotNull
    public final String getConnectionType() {
        return this.connectionType;
    }

    public final void setConnectionType(@NotNull String connectionType) {
        Intrinsics.checkNotNullParameter(connectionType, "<set-?>");
        this.connectionType = connectionType;
        // With no arguments attached, as after the no-argument constructor alone, only the field
        // changes and the value is not restored when the fragment is recreated.
        Bundle arguments = getArguments();
        if (arguments != null) {
            arguments.putString(ARG_CONNECTION_TYPE, connectionType);
        }
    }

    public static final class Factory {
        public Factory() {
        }

        public Factory(DefaultConstructorMarker defaultConstructorMarker) {
        }

        @NotNull
        public final LoadingConnectFragment newInstance(@NotNull String str) {
            Intrinsics.checkNotNullParameter(str, "type");
            LoadingConnectFragment loadingConnectFragment = new LoadingConnectFragment();
            // The Bundle must be attached before setConnectionType, otherwise its write into the
            // arguments is skipped.
            loadingConnectFragment.setArguments(new Bundle());
            loadingConnectFragment.setConnectionType(str);
            return loadingConnectFragment;
        }
    }
}
