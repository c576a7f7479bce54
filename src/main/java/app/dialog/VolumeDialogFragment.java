package app.dialog;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.binding.DialogVoiceRecordBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Shown while the phone's voice is streamed to the TV: the ripple grows with the voice level, and the
 * stop button ends the capture through the callback given to newInstance.
 */
public final class VolumeDialogFragment extends BaseDialogFragment<DialogVoiceRecordBinding> {
    /** The level at which the ripple reaches twice its size. */
    public static final float FULL_LEVEL = 40F;

    @Nullable
    public Function0<Unit> onStop;

    @NotNull
    public static VolumeDialogFragment newInstance(@NotNull Function0<Unit> onStop) {
        VolumeDialogFragment dialog = new VolumeDialogFragment();
        dialog.onStop = onStop;
        return dialog;
    }

    @NotNull
    @Override
    public DialogVoiceRecordBinding inflateBinding(@NotNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return DialogVoiceRecordBinding.inflate(inflater, container, false);
    }

    @Override
    public void initView() {
        getBinding().rippleBackground.startRippleAnimation();
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListeners() {
        getBinding().stopImage.setOnClickListener(v -> {
            if (onStop != null) {
                onStop.invoke();
            }
            dismissAllowingStateLoss();
        });
    }

    public void setVolumeLevel(float level) {
        if (binding == null) {
            return;
        }
        float scale = 1F + Math.min(Math.max(level, 0F), FULL_LEVEL) / FULL_LEVEL;
        binding.rippleBackground.setScaleX(scale);
        binding.rippleBackground.setScaleY(scale);
    }
}
