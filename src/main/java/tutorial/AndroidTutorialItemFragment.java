/*
 * Shows one page of a paged Android TV tutorial as a fragment that picks a preview image from its
 * page index. The companion's newInstance attaches an empty argument bundle before calling
 * setPosition, so the index lands both in the field and in the arguments. setupData later reads it
 * back from the arguments, falling back to the field, and maps it to one of six drawables. The
 * binding comes from LayoutItemAndroidTutorialInflater, which is handed to the base class.
 */
package tutorial;

import android.os.Bundle;

import app.browser.BaseFragment;
import app.binding.TutorialItemBinding;

import com.alroren.tools.universal.tv.remote.control.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

public final class AndroidTutorialItemFragment extends BaseFragment<TutorialItemBinding> {
    @NotNull
    public static final Companion Companion = new Companion(null);
    private static final String ARG_POSITION = "position";
    /**
     * Defaults to 0 and is set only through newInstance or setPosition; kept in the arguments so a
     * restored page shows the same image.
     */
    public int position;

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        @NotNull
        public final AndroidTutorialItemFragment newInstance(int i) {
            AndroidTutorialItemFragment androidTutorialItemFragment = new AndroidTutorialItemFragment();
            // The bundle has to exist before setPosition runs; without it setPosition only sets
            // the field and the index is not saved in the arguments.
            androidTutorialItemFragment.setArguments(new Bundle());
            androidTutorialItemFragment.setPosition(i);
            return androidTutorialItemFragment;
        }
    }

    public AndroidTutorialItemFragment() {
        super(LayoutItemAndroidTutorialInflater.INSTANCE);
    }

    public final int getPosition() {
        return this.position;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void setupData() {
        if (getArguments() != null) {
            this.position = getArguments().getInt(ARG_POSITION, this.position);
        }
        // Indexes 0 to 5 select images 1 to 6, so position 3 gives tutorial_android_tv_4. Any
        // other value, including a negative one, falls back to the first image.
        getBinding().ivPreview.setImageResource(this.position != 0 ? this.position != 1 ? this.position != 2 ? this.position != 3 ? this.position != 4 ? this.position != 5 ? R.drawable.tutorial_android_tv_1 : R.drawable.tutorial_android_tv_6 : R.drawable.tutorial_android_tv_5 : R.drawable.tutorial_android_tv_4 : R.drawable.tutorial_android_tv_3 : R.drawable.tutorial_android_tv_2 : R.drawable.tutorial_android_tv_1);
    }

    @Override
    public void setupListeners() {
    }

    /**
     * The index is written to the arguments only when a bundle is present; otherwise only the
     * in-memory field changes.
     */
    public final void setPosition(int position) {
        this.position = position;
        if (getArguments() != null) {
            getArguments().putInt(ARG_POSITION, position);
        }
    }
}
