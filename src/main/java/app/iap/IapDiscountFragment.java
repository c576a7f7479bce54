/*
 * Shows a lifetime-discount offer with sale price, savings and regular lifetime price, and starts
 * the lifetime discount purchase from the claim button. Like the connected screen it registers
 * with the IAPController singleton as a PurchaseCallback, here in setupData, and unregisters in
 * onDestroy, so onPremiumGranted can pop the back stack. initViews only wires the close and claim
 * clicks, while setupData fills the prices, starts the zoom animation on the claim container and
 * posts the delayed close-icon reveal.
 */
package app.iap;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.ads.AnalyticsHelper;
import app.ads3.RemoteConfigKt;
import app.ads3.ViewUtilsKt;
import app.ads.RemoteConfig;
import app.binding.IapDiscountBinding;
import app.browser.BaseFragment;
import com.alroren.tools.universal.tv.remote.control.R;
import com.lorrorix.screenmirroring.remotetv.custom.textview.TextViewBold;
import iap.IAPController;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.Unit;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class IapDiscountFragment extends BaseFragment<IapDiscountBinding> implements IAPController.PurchaseCallback {
    
    public IapDiscountFragment() {
        // Hands the shared binding inflater to the base class.
        super(IapDiscountFragment.BindingInflater.INSTANCE);
    }
    
    @Override
    public void setupListeners() {
        // Only logs the screen-view event; the clicks are wired in initViews.
        AnalyticsHelper.logger.logEvent("frag_iap_discount");
    }
    
    @Override
    public void onPremiumGranted() {
        // Pops the top back-stack entry once premium is granted; without an activity nothing
        // happens.
        FragmentActivity activity = this.getActivity();
        if (activity != null) {
            FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
            if (supportFragmentManager != null) {
                supportFragmentManager.popBackStack();
            }
        }
    }
    
    @Override
    public void onPremiumRevoked() {
    }
    
    @Override
    public void popBackStackWithAd() {
    }
    
    public void onCloseScreen() {
    }
    
    @Override
    public void initViews() {
        // Close icon click
        AppCompatImageView ivClose = ((IapDiscountBinding)this.getBinding()).ivClose;
        // Closing pops the top back-stack entry directly, with the same null checks as
        // onPremiumGranted.
        ViewUtilsKt.setOnSafeClickListener(ivClose, closeview -> {
            FragmentActivity activity = this.getActivity();
            if (activity != null) {
                FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                if (supportFragmentManager != null) {
                    supportFragmentManager.popBackStack();
                }
            }
            return Unit.INSTANCE;
        });
        
        // Claim button click
        TextViewBold btnClaim = ((IapDiscountBinding)this.getBinding()).btnClaim;
        // Starts the lifetime discount purchase only with an attached activity, and logs the click
        // only then.
        ViewUtilsKt.setOnSafeClickListener(btnClaim, claimview -> {
            FragmentActivity activity = this.getActivity();
            if (activity != null) {
                IAPController.Companion.getInstance().launchLifetimeDiscount(activity);
                AnalyticsHelper.logger.logEvent("click_buy_iap_discount");
            }
            return Unit.INSTANCE;
        });
    }
    
    /**
     * Registers the purchase callback before filling the three price labels from the controller.
     * The savings label gets a leading minus by string concatenation, e.g. savings "40%" shows as
     * "-40%", which is why the lint check on concatenated setText is suppressed. The close-icon
     * reveal is posted with the remote-config value as its delay, which postDelayed reads in
     * milliseconds.
     */
    @Override
    @SuppressLint("SetTextI18n")
    public void setupData() {
        // Add this fragment as callback
        IAPController.Companion.getInstance().addCallback(this);
        
        // Set prices
        ((IapDiscountBinding)this.getBinding()).tvTotal.setText(
            IAPController.Companion.getInstance().getLifetimeSalePrice()
        );
        
        ((IapDiscountBinding)this.getBinding()).tvDiscount.setText(
            "-" + IAPController.Companion.getInstance().getLifetimeSaleSavings()
        );
        
        ((IapDiscountBinding)this.getBinding()).tvLifetime.setText(
            IAPController.Companion.getInstance().getLifetimePrice()
        );
        
        // Start animation
        Animation animation = AnimationUtils.loadAnimation(this.getContext(), R.anim.anim_zoom);
        ((IapDiscountBinding)this.getBinding()).llClaim.startAnimation(animation);
        
        // Show close icon after delay
        this.getHandler().postDelayed(() -> showCloseIcon(IapDiscountFragment.this),
            RemoteConfigKt.getTimeShowCloseIap(RemoteConfig.instance));
    }
    
    @Override
    public void onDestroy() {
        // Any exception during shimmer cleanup is dropped so that the callback removal and
        // super.onDestroy still run.
        try {
            ((IapDiscountBinding)this.getBinding()).shimmerLayout.stopShimmer();
            ((IapDiscountBinding)this.getBinding()).shimmerLayout.hideShimmer();
            ((IapDiscountBinding)this.getBinding()).shimmerLayout.clearAnimation();
        } catch (Exception ignored) {
            // Ignore animation cleanup errors
        }
        // Pairs the addCallback in setupData so the destroyed fragment is no longer registered.
        IAPController.Companion.getInstance().removeCallback(this);
        super.onDestroy();
    }
    
    /**
     * BindingInflater adapter
     */
    public static final class BindingInflater extends FunctionReferenceImpl implements Function3 {
        /**
         * Single shared, stateless instance handed to the base constructor.
         */
        public static final BindingInflater INSTANCE = new BindingInflater();
        
        public BindingInflater() {
            // Describes a reference to the three-argument static IapDiscountBinding.inflate; arity
            // 3 matches Function3.
            super(3, IapDiscountBinding.class, "inflate",
                "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/soltara/tvcast/databinding/FragIapDiscountBinding;", 0);
        }
        
        @Override
        public Object invoke(Object obj, Object obj2, Object obj3) {
            // Casts the untyped arguments; a null third argument throws on Boolean unboxing.
            return inflate((LayoutInflater) obj, (ViewGroup) obj2, (Boolean) obj3);
        }
        
        @NotNull
        public final IapDiscountBinding inflate(@NotNull LayoutInflater p0, @Nullable ViewGroup parent,
            boolean attachToParent) {
            // Throws at once if the inflater is null; the parent may be null.
            Intrinsics.checkNotNullParameter(p0, "p0");
            return IapDiscountBinding.inflate(p0, parent, attachToParent);
        }
    }
    
    /**
     * Reveals the close icon while the fragment is still attached
     */
    public static void showCloseIcon(IapDiscountFragment self) {
        // The reveal is posted with a delay and may run after detaching; isAdded skips the binding
        // access then.
        if (self.isAdded()) {
            AppCompatImageView ivClose = ((IapDiscountBinding)self.getBinding()).ivClose;
            ViewUtilsKt.show(ivClose);
        }
    }
}
