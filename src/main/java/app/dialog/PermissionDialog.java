/*
 * Shows a permission request dialog whose title, description and buttons depend on a media type,
 * and reports the user's answer through callbacks. Companion.create stores the allow, dismiss and
 * optional action callbacks and the type, and onCreateView inflates the layout. onViewCreated
 * makes the window transparent and full width, fills the texts with updateTexts and wires the
 * buttons with bindListeners. The allow button passes the intent from PermissionUtils to
 * allowCallback, the ivClose button runs actionCallback, and the cancel icon only closes. Each
 * button then dismisses the dialog, and onDismiss fires dismissCallback.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.DialogFragment;

import app.binding.StoragePermissionDialogBinding;
import app.cast.CastFragment;
import app.permission.PermissionUtils;
import app.ads3.ViewUtilsKt;

import com.lorrorix.screenmirroring.remotetv.custom.textview.TextViewSemibold;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PermissionDialog extends DialogFragment {

    @NotNull public static final PermissionDialog.Companion Companion = new PermissionDialog.Companion(null);
    /**
     * Set in onCreateView; every use checks it for null, so code that runs without a view does
     * nothing.
     */
    @Nullable public StoragePermissionDialogBinding binding;
    /**
     * Receives the intent from PermissionUtils.Companion.getAllowIntent when the allow button is
     * tapped.
     */
    @Nullable public Function1<? super Intent, Unit> allowCallback;
    /**
     * Chooses the texts in updateTexts. It must be set before the view is created, because
     * onViewCreated reads it only once.
     */
    @NotNull public CastFragment.MediaSource2 type;
    /**
     * Runs on every dismissal, including those caused by the buttons.
     */
    @Nullable public Function0<Unit> dismissCallback;
    /**
     * Optional and run by the ivClose button; create$default leaves it null.
     */
    @Nullable public Function0<Unit> actionCallback;

    public PermissionDialog() {
        // VIDEO is the default, so a dialog built without create shows the video texts.
        this.type = CastFragment.MediaSource2.VIDEO;
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        StoragePermissionDialogBinding inflated = StoragePermissionDialogBinding.inflate(inflater);
        // Stored so that updateTexts and bindListeners can reach the views after creation.
        this.binding = inflated;
        // Inflated without a container; DialogFragment places the returned root in its dialog
        // window.
        return inflated != null ? inflated.getRoot() : null;
    }

    @Override
    public void onDismiss(@NotNull DialogInterface dialog) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        // dismissCallback runs before super.onDismiss. Because each button calls
        // dismissAllowingStateLoss, it also runs after allowCallback or actionCallback.
        Function0<Unit> callback = this.dismissCallback;
        if (callback != null) {
            callback.invoke();
        }

        super.onDismiss(dialog);
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // The dialog and its window exist by onViewCreated; a ColorDrawable with colour 0 is fully
        // transparent, so only the layout's own background shows.
        Dialog dialog = this.getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(0));
            }
        }

        dialog = this.getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Width fills the screen while height follows the content.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }

        // ivCancel gets its listener whatever the type, but only the SELECT_IMAGE and SELECT_VIDEO
        // cases of updateTexts make it visible.
        this.updateTexts();
        this.bindListeners();
    }

    // Sets title, description and button labels for the requested media type.
    public final void updateTexts() {
        StoragePermissionDialogBinding current;
        TextView title;
        TextView subtitle;
        // Each case reads binding anew and skips views that are null; for a type not listed, the
        // default branch changes nothing and the layout's own texts remain.
        switch (this.type) {
            // Example: type AUDIO sets tvTitle to would_u_like_audio and tvSub to
            // to_get_started_audio, and the buttons keep their layout labels.
            case VIDEO:
                current = this.binding;
                title = current != null ? current.tvTitle : null;
                if (title != null) {
                    title.setText(this.getString(com.alroren.tools.universal.tv.remote.control.R.string.would_u_like_video));
                }

                current = this.binding;
                subtitle = current != null ? current.tvSub : null;
                if (subtitle != null) {
                    subtitle.setText(this.getString(com.alroren.tools.universal.tv.remote.control.R.string.to_get_started_video));
                }
                break;
            case AUDIO:
                current = this.binding;
                title = current != null ? current.tvTitle : null;
                if (title != null) {
                    title.setText(this.getString(com.alroren.tools.universal.tv.remote.control.R.string.would_u_like_audio));
                }

                current = this.binding;
                subtitle = current != null ? current.tvSub : null;
                if (subtitle != null) {
                    subtitle.setText(this.getString(com.alroren.tools.universal.tv.remote.control.R.string.to_get_started_audio));
                }
                break;
            case IMAGE:
                current = this.binding;
                title = current != null ? current.tvTitle : null;
                if (title != null) {
                    title.setText(this.getString(com.alroren.tools.universal.tv.remote.control.R.string.w_you_like_to_add_ur_photo));
                }

                current = this.binding;
                subtitle = current != null ? current.tvSub : null;
                if (subtitle != null) {
                    subtitle.setText(this.getString(com.alroren.tools.universal.tv.remote.control.R.string.to_get_started_allow_us));
                }
                break;
            case RECORD_AUDIO:
                current = this.binding;
                title = current != null ? current.tvTitle : null;
                if (title != null) {
                    title.setText(this.getString(com.alroren.tools.universal.tv.remote.control.R.string.record_permission_title));
                }

                current = this.binding;
                subtitle = current != null ? current.tvSub : null;
                if (subtitle != null) {
                    subtitle.setText(this.getString(com.alroren.tools.universal.tv.remote.control.R.string.record_per_describe));
                }
                break;
            // The two SELECT cases also relabel the buttons. ivClose becomes the add button that
            // triggers actionCallback, tvAllow becomes the settings button that triggers
            // allowCallback, and the cancel icon is shown as a plain close.
            case SELECT_IMAGE:
                current = this.binding;
                title = current != null ? current.tvTitle : null;
                if (title != null) {
                    title.setText(this.getString(com.alroren.tools.universal.tv.remote.control.R.string.allow_image_access));
                }

                current = this.binding;
                subtitle = current != null ? current.tvSub : null;
                if (subtitle != null) {
                    subtitle.setText(this.getString(com.alroren.tools.universal.tv.remote.control.R.string.image_access_limited));
                }

                current = this.binding;
                TextView closeButton = current != null ? current.ivClose : null;
                if (closeButton != null) {
                    closeButton.setText(this.getString(com.alroren.tools.universal.tv.remote.control.R.string.add));
                }

                current = this.binding;
                TextView allowButton = current != null ? current.tvAllow : null;
                if (allowButton != null) {
                    allowButton.setText(this.getString(com.alroren.tools.universal.tv.remote.control.R.string.setting));
                }

                current = this.binding;
                if (current != null) {
                    AppCompatImageView cancelIcon = current.ivCancel;
                    if (cancelIcon != null) {
                        ViewUtilsKt.show(cancelIcon);
                    }
                }
                break;
            case SELECT_VIDEO:
                current = this.binding;
                title = current != null ? current.tvTitle : null;
                if (title != null) {
                    title.setText(this.getString(com.alroren.tools.universal.tv.remote.control.R.string.allow_video_access));
                }

                current = this.binding;
                subtitle = current != null ? current.tvSub : null;
                if (subtitle != null) {
                    subtitle.setText(this.getString(com.alroren.tools.universal.tv.remote.control.R.string.video_access_limited));
                }

                current = this.binding;
                TextView addButton = current != null ? current.ivClose : null;
                if (addButton != null) {
                    addButton.setText(this.getString(com.alroren.tools.universal.tv.remote.control.R.string.add));
                }

                current = this.binding;
                TextView settingButton = current != null ? current.tvAllow : null;
                if (settingButton != null) {
                    settingButton.setText(this.getString(com.alroren.tools.universal.tv.remote.control.R.string.setting));
                }

                current = this.binding;
                if (current != null) {
                    AppCompatImageView cancelIcon = current.ivCancel;
                    if (cancelIcon != null) {
                        ViewUtilsKt.show(cancelIcon);
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * Each button is looked up on the current binding; with a null binding no listener is set, but
     * setCancelable(false) still applies.
     */
    public final void bindListeners() {
        StoragePermissionDialogBinding current = this.binding;
        if (current != null) {
            TextViewSemibold allowButton = current.tvAllow;
            if (allowButton != null) {
                ViewUtilsKt.setOnSafeClickListener(allowButton, new Function1<View, Unit>() {
                    @Override
                    public Unit invoke(@NotNull View it) {
                        Intrinsics.checkNotNullParameter(it, "it");
                        Function1<? super Intent, Unit> callback = PermissionDialog.access$getAllowCallback$p(PermissionDialog.this);
                        if (callback != null) {
                            // The callback runs before the dialog is dismissed; the dismissal then
                            // leads to onDismiss and dismissCallback.
                            callback.invoke(PermissionUtils.Companion.getAllowIntent());
                        }

                        // dismissAllowingStateLoss keeps a tap from throwing when it arrives after
                        // the host's state was saved; the other two buttons close the same way.
                        PermissionDialog.this.dismissAllowingStateLoss();
                        return Unit.INSTANCE;
                    }
                });
            }
        }

        current = this.binding;
        if (current != null) {
            TextViewSemibold closeButton = current.ivClose;
            if (closeButton != null) {
                ViewUtilsKt.setOnSafeClickListener(closeButton, new Function1<View, Unit>() {
                    @Override
                    public Unit invoke(@NotNull View it) {
                        Intrinsics.checkNotNullParameter(it, "it");
                        Function0<Unit> callback = PermissionDialog.access$getActionCallback$p(PermissionDialog.this);
                        if (callback != null) {
                            callback.invoke();
                        }

                        PermissionDialog.this.dismissAllowingStateLoss();
                        return Unit.INSTANCE;
                    }
                });
            }
        }

        current = this.binding;
        if (current != null) {
            AppCompatImageView cancelIcon = current.ivCancel;
            if (cancelIcon != null) {
                // Closes without calling allowCallback or actionCallback; only dismissCallback
                // runs.
                ViewUtilsKt.setOnSafeClickListener(cancelIcon, new Function1<View, Unit>() {
                    @Override
                    public Unit invoke(@NotNull View it) {
                        Intrinsics.checkNotNullParameter(it, "it");
                        PermissionDialog.this.dismissAllowingStateLoss();
                        return Unit.INSTANCE;
                    }
                });
            }
        }

        // Back press and outside touches no longer close the dialog, so dismissal comes from the
        // buttons or from code that calls dismiss.
        this.setCancelable(false);
    }

    @Nullable
    public final StoragePermissionDialogBinding getBinding() {
        return this.binding;
    }

    public final void setBinding(@Nullable StoragePermissionDialogBinding binding) {
        this.binding = binding;
    }

    @NotNull
    public final CastFragment.MediaSource2 getType() {
        return this.type;
    }

    /**
     * Changing the type after onViewCreated does not update the shown texts unless updateTexts is
     * called again.
     */
    public final void setType(@NotNull CastFragment.MediaSource2 type) {
        Intrinsics.checkNotNullParameter(type, "<set-?>");
        this.type = type;
    }

    /**
     * Used by Companion.create and by the button listeners to set and read the callback fields.
     */
    public static final void access$setAllowCallback$p(PermissionDialog $this, Function1<? super Intent, Unit> callback) {
        $this.allowCallback = callback;
    }

    public static final void access$setDismissCallback$p(PermissionDialog $this, Function0<Unit> callback) {
        $this.dismissCallback = callback;
    }

    public static final void access$setActionCallback$p(PermissionDialog $this, Function0<Unit> callback) {
        $this.actionCallback = callback;
    }

    public static final Function1<? super Intent, Unit> access$getAllowCallback$p(PermissionDialog $this) {
        return $this.allowCallback;
    }

    public static final Function0<Unit> access$getActionCallback$p(PermissionDialog $this) {
        return $this.actionCallback;
    }

    public static final class Companion {
        @NotNull
        public final PermissionDialog create(@NotNull CastFragment.MediaSource2 type, @NotNull Function1<? super Intent, Unit> cbAllow, @NotNull Function0<Unit> cbDismiss, @Nullable Function0<Unit> actionCallback) {
            Intrinsics.checkNotNullParameter(type, "type");
            Intrinsics.checkNotNullParameter(cbAllow, "cbAllow");
            Intrinsics.checkNotNullParameter(cbDismiss, "cbDismiss");
            // The callbacks are set through the static accessors; the type goes through setType,
            // which rejects null.
            PermissionDialog dialog = new PermissionDialog();
            PermissionDialog.access$setAllowCallback$p(dialog, cbAllow);
            PermissionDialog.access$setActionCallback$p(dialog, actionCallback);
            dialog.setType(type);
            PermissionDialog.access$setDismissCallback$p(dialog, cbDismiss);
            return dialog;
        }

        /**
         * Default-argument entry: when mask has bit 8 set, the fourth argument is replaced with
         * null. For mask 8, 8 & 8 = 8, which is not 0, so actionCallback becomes null; for mask 0,
         * the given value is passed on. marker is ignored.
         */
        public static PermissionDialog create$default(PermissionDialog.Companion companion, CastFragment.MediaSource2 type, Function1 cbAllow, Function0 cbDismiss, Function0 actionCallback, int mask, Object marker) {
            if ((mask & 8) != 0) {
                actionCallback = null;
            }

            return companion.create(type, cbAllow, cbDismiss, actionCallback);
        }

        public Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
