package com.lorrorix.screenmirroring.remotetv.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewbinding.ViewBinding;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base of the app's activities: onCreate inflates the binding, sets it as content, then calls
 * initServices and setupApp. Screens are fragments switched in the containers of the binding;
 * every screen but the root goes on the back stack, so closing a screen is a pop.
 */
public abstract class BaseActivity<VB extends ViewBinding> extends AppCompatActivity {
    public VB binding;

    @NotNull
    public abstract VB inflateBinding();

    public abstract void initServices();

    public abstract void setupApp();

    /** Shows the main hub. */
    public abstract void openMainMenu(@Nullable Object from);

    public abstract void showIapScreen(@NotNull String showIAPFrom);

    public abstract void showBackHomeOffer();

    public abstract void popFullScreen();

    public abstract void refreshScreen(boolean showAd);

    @NotNull
    public final VB getBinding() {
        return binding;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = inflateBinding();
        setContentView(binding.getRoot());
        initServices();
        setupApp();
    }

    /** Replaces the container's screen; a pop brings the previous one back. */
    public final void showFragment(@NotNull Fragment fragment, int containerId) {
        commit(fragment, containerId, false, FragmentTransaction.TRANSIT_FRAGMENT_FADE, true, null);
    }

    /** Adds the screen above the container's current one, on the back stack under tag. */
    public final void showFragmentOnTop(@NotNull Fragment fragment, int containerId, @Nullable String tag) {
        commit(fragment, containerId, true, FragmentTransaction.TRANSIT_FRAGMENT_OPEN, true, tag);
    }

    /** Adds the screen above the container's current one, without a transition. */
    public final void showFragmentSimple(@NotNull Fragment fragment, int containerId) {
        commit(fragment, containerId, true, FragmentTransaction.TRANSIT_NONE, true, null);
    }

    /** Empties the back stack and makes the fragment the container's only screen. */
    public final void showFragmentRoot(@NotNull Fragment fragment, int containerId) {
        clearStack();
        commit(fragment, containerId, false, FragmentTransaction.TRANSIT_NONE, false, null);
    }

    public final void addFragment(@NotNull Fragment fragment, int containerId, boolean animate, boolean addToBackStack, @Nullable String tag) {
        commit(fragment, containerId, true, animate ? FragmentTransaction.TRANSIT_FRAGMENT_OPEN : FragmentTransaction.TRANSIT_NONE, addToBackStack, tag);
    }

    public final void addFragmentBottom(@NotNull Fragment fragment, int containerId, boolean animate, boolean addToBackStack, @Nullable String tag) {
        commit(fragment, containerId, true, animate ? FragmentTransaction.TRANSIT_FRAGMENT_FADE : FragmentTransaction.TRANSIT_NONE, addToBackStack, tag);
    }

    public final void addFragmentLeft(@NotNull Fragment fragment, int containerId, boolean animate, boolean addToBackStack, @Nullable String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (animate) {
            transaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.fade_out,
                    android.R.anim.fade_in, android.R.anim.slide_out_right);
        }
        transaction.add(containerId, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commitAllowingStateLoss();
    }

    /** Replaces the container's screen without a back stack entry. */
    public final void replaceFragment(@NotNull Fragment fragment, int containerId, @Nullable String tag) {
        commit(fragment, containerId, false, FragmentTransaction.TRANSIT_FRAGMENT_FADE, false, tag);
    }

    /** Pops every back stack entry, leaving the root screens. */
    public final void clearStack() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0 && !fragmentManager.isStateSaved()) {
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    private void commit(Fragment fragment, int containerId, boolean add, int transit, boolean addToBackStack, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(transit);
        if (add) {
            transaction.add(containerId, fragment, tag);
        } else {
            transaction.replace(containerId, fragment, tag);
        }
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commitAllowingStateLoss();
    }
}
