/*
 * Holds typed references to the five child views of the dialog_select_tv_type layout, which sit
 * under a RelativeLayout root: a CheckBox, its LinearLayoutCompat row, a RecyclerView and two
 * custom text views. Callers get an instance from inflate, which builds
 * R.layout.dialog_select_tv_type and hands the root to bind, or by calling bind directly on a root
 * inflated elsewhere. bind looks up the children by ID in a fixed order. It constructs the binding
 * only once all five are found, so a partly filled instance is never returned.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alroren.tools.universal.tv.remote.control.R;
import com.lorrorix.screenmirroring.remotetv.custom.textview.TextViewBold;
import com.lorrorix.screenmirroring.remotetv.custom.textview.TextViewSemibold;

public final class DialogSelectTvTypeBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final CheckBox checkBoxAuto;

    @NonNull
    public final LinearLayoutCompat llCheckboxAuto;

    @NonNull
    public final RecyclerView rcvTvType;

    @NonNull
    public final TextViewBold tvOk;

    @NonNull
    public final TextViewSemibold tvTitle;

    public DialogSelectTvTypeBinding(@NonNull RelativeLayout rootView,
                                     @NonNull CheckBox checkBoxAuto, @NonNull LinearLayoutCompat llCheckboxAuto,
                                     @NonNull RecyclerView rcvTvType, @NonNull TextViewBold tvOk, @NonNull TextViewSemibold tvTitle) {
        this.rootView = rootView;
        this.checkBoxAuto = checkBoxAuto;
        this.llCheckboxAuto = llCheckboxAuto;
        this.rcvTvType = rcvTvType;
        this.tvOk = tvOk;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogSelectTvTypeBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with a null parent and no attachment, so the root gets no parent layout params
        // and stays detached until the caller adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSelectTvTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        // The inflater is told not to attach, and the view is added by hand below, so bind always
        // receives the layout's own root and never the parent. parent is still passed so the root
        // gets matching layout params. When attachToParent is true, parent must be non-null
        // because addView is called on it.
        View root = inflater.inflate(R.layout.dialog_select_tv_type, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogSelectTvTypeBinding bind(@NonNull View rootView) {
        // On the first missing child view, fall through and report its resource name.
        int id;
        missingId: {
            id = R.id.check_box_auto;
            CheckBox checkBoxAuto = ViewBindings.findChildViewById(rootView, id);
            if (checkBoxAuto == null) {
                break missingId;
            }

            id = R.id.ll_checkbox_auto;
            LinearLayoutCompat llCheckboxAuto = ViewBindings.findChildViewById(rootView, id);
            if (llCheckboxAuto == null) {
                break missingId;
            }

            id = R.id.rcv_tv_type;
            RecyclerView rcvTvType = ViewBindings.findChildViewById(rootView, id);
            if (rcvTvType == null) {
                break missingId;
            }

            id = R.id.tv_ok;
            TextViewBold tvOk = ViewBindings.findChildViewById(rootView, id);
            if (tvOk == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextViewSemibold tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The root passed to bind must be a RelativeLayout; any other root type throws
            // ClassCastException here.
            return new DialogSelectTvTypeBinding((RelativeLayout) rootView, checkBoxAuto, llCheckboxAuto,
                    rcvTvType, tvOk, tvTitle);
        }
        // Example: if tv_ok and tv_title are both absent, the tv_ok check breaks first, so id
        // holds R.id.tv_ok and the message names that entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
