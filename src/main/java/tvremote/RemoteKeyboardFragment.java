/*
 * Shows a numeric keypad for a TV remote, plus back and exit keys. Companion.newInstance stores
 * the TV type in the arguments under tv-type-extras and keeps the click listener on the fragment
 * itself. onCreateView and onViewCreated each read the type back, falling back to the current
 * tv_type. getLayout then chooses the layout. After that, onViewCreated finds the twelve key
 * views, attaches the single shared listener to each, and hides back and exit unless the type is
 * LG TV.
 */
package tvremote;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.alroren.tools.universal.tv.remote.control.R;

import app.ads3.ViewUtilsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RemoteKeyboardFragment extends Fragment {
    @NotNull
    public static final Companion Companion = new Companion();
    /**
     * A single listener shared by every key. It is attached only inside clickListening, so
     * assigning a new one after onViewCreated doesn't reach views that are already bound.
     */
    @Nullable
    public View.OnClickListener listener;
    /**
     * The key views are null until bindViews runs, and they stay null if the inflated layout lacks
     * the matching id.
     */
    @Nullable
    public View num_2_view;
    @Nullable
    public View num_3_view;
    @Nullable
    public View num_4_view;
    @Nullable
    public View num_5_view;
    @Nullable
    public View num_6_view;
    @Nullable
    public View num_7_view;
    @Nullable
    public View num_8_view;
    @Nullable
    public View num_9_view;
    @Nullable
    public View num_0_view;
    @Nullable
    public View num_1_view;
    @Nullable
    public View back_view;
    @Nullable
    public View exit_view;
    /**
     * Kept when there are no arguments or the stored type is absent.
     */
    @NotNull
    public String tv_type = "AndroidTV";
    
    /**
     * A static setter that takes the fragment explicitly. It must run before onViewCreated for the
     * listener to be attached.
     */
    public static final void setListener(RemoteKeyboardFragment fragment, View.OnClickListener listener) {
        fragment.listener = listener;
    }
    
    /**
     * Each view is null-checked because findViewById returns null for ids missing from the layout.
     * A null listener clears click handling on every key.
     */
    public final void clickListening() {
        View num_1_view = this.num_1_view;
        if (num_1_view != null) {
            num_1_view.setOnClickListener(listener);
        }
        View num_2_view = this.num_2_view;
        if (num_2_view != null) {
            num_2_view.setOnClickListener(listener);
        }
        View num_3_view = this.num_3_view;
        if (num_3_view != null) {
            num_3_view.setOnClickListener(listener);
        }
        View num_4_view = this.num_4_view;
        if (num_4_view != null) {
            num_4_view.setOnClickListener(listener);
        }
        View num_5_view = this.num_5_view;
        if (num_5_view != null) {
            num_5_view.setOnClickListener(listener);
        }
        View num_6_view = this.num_6_view;
        if (num_6_view != null) {
            num_6_view.setOnClickListener(listener);
        }
        View num_7_view = this.num_7_view;
        if (num_7_view != null) {
            num_7_view.setOnClickListener(listener);
        }
        View num_8_view = this.num_8_view;
        if (num_8_view != null) {
            num_8_view.setOnClickListener(listener);
        }
        View num_9_view = this.num_9_view;
        if (num_9_view != null) {
            num_9_view.setOnClickListener(listener);
        }
        View num_0_view = this.num_0_view;
        if (num_0_view != null) {
            num_0_view.setOnClickListener(listener);
        }
        View back_view = this.back_view;
        if (back_view != null) {
            back_view.setOnClickListener(listener);
        }
        View exit_view = this.exit_view;
        if (exit_view != null) {
            exit_view.setOnClickListener(listener);
        }
    }
    
    /**
     * Must run on the inflated view before clickListening, which wires only the views found here.
     */
    public final void bindViews(View view) {
        num_1_view = view.findViewById(R.id.tv_number_1);
        num_2_view = view.findViewById(R.id.tv_number_2);
        num_3_view = view.findViewById(R.id.tv_number_3);
        num_4_view = view.findViewById(R.id.tv_number_4);
        num_5_view = view.findViewById(R.id.tv_number_5);
        num_6_view = view.findViewById(R.id.tv_number_6);
        num_7_view = view.findViewById(R.id.tv_number_7);
        num_8_view = view.findViewById(R.id.tv_number_8);
        num_9_view = view.findViewById(R.id.tv_number_9);
        num_0_view = view.findViewById(R.id.tv_number_0);
        back_view = view.findViewById(R.id.iv_remote_back);
        exit_view = view.findViewById(R.id.iv_remote_exit);
    }
    
    // Every TV type currently shares the same keyboard layout
    public final int getLayout() {
        // Matching uses String.equals, so case must match exactly. For example, "lg tv" takes the
        // default branch.
        switch (tv_type) {
            case "Roku TV":
            case "AndroidTV":
            case "Sony TV":
            case "LG TV":
            case "Samsung TV":
            case "FireTV":
                return R.layout.keyboard_android_tv;
            default:
                return R.layout.keyboard_android_tv;
        }
    }
    
    @NotNull
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        String string;
        if (arguments != null) {
            // getString returns the stored type, or the current tv_type when the key is absent or
            // null. string is null only when there are no arguments, which keeps the current
            // value.
            string = arguments.getString("tv-type-extras", tv_type);
        } else {
            string = null;
        }
        tv_type = string == null ? tv_type : string;
        // Inflates without a parent, so layout parameters on the layout's root aren't resolved
        // against the container.
        return LayoutInflater.from(getContext()).inflate(getLayout(), null);
    }
    
    @Override
    public void onViewCreated(@NotNull View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // Repeats the lookup from onCreateView and gives the same result unless the arguments were
        // replaced in between.
        Bundle arguments = getArguments();
        String string;
        if (arguments != null) {
            string = arguments.getString("tv-type-extras", tv_type);
        } else {
            string = null;
        }
        tv_type = string == null ? tv_type : string;
        // Binding must come before clickListening, which skips any view that hasn't been found.
        bindViews(v);
        clickListening();
        // Back and exit keys are only shown for LG TVs
        if (!"LG TV".equals(tv_type)) {
            View back_view = this.back_view;
            if (back_view != null) {
                ViewUtilsKt.hide(back_view);
            }
            View exit_view = this.exit_view;
            if (exit_view != null) {
                ViewUtilsKt.hide(exit_view);
            }
        }
    }
    
    public static final class Companion {
        
        public Companion() {
        }
        
        @NotNull
        public final RemoteKeyboardFragment newInstance(@Nullable View.OnClickListener listener, @NotNull String typeTV) {
            RemoteKeyboardFragment fragment = new RemoteKeyboardFragment();
            Bundle bundle = new Bundle();
            bundle.putString("tv-type-extras", typeTV);
            fragment.setArguments(bundle);
            fragment.listener = listener;
            return fragment;
        }
    }
}
