/*
 * Shows a premium upsell screen that starts the yearly subscription purchase and closes when
 * premium is granted. The fragment registers itself with the IAPController singleton as a
 * PurchaseCallback in initViews and unregisters in onDestroy, so onPremiumGranted can pop the back
 * stack while it is alive. initViews wires the buy label and close icon, starts a zoom animation,
 * and posts a delayed task that reveals the close icon. setupData fills the description with the
 * yearly price. Views come from the binding built by the nested BindingInflater passed to the base
 * constructor.
 */
package app.iap;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.ads.AnalyticsHelper;
import app.ads3.RemoteConfigKt;
import app.ads3.ViewUtilsKt;
import app.ads.RemoteConfig;
import app.binding.IapConnectedBinding;
import app.browser.BaseFragment;
import com.alroren.tools.universal.tv.remote.control.R;
import iap.IAPController;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.Unit;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.text.StringsKt;

public final class IapConnectedFragment extends BaseFragment<IapConnectedBinding> implements IAPController.PurchaseCallback {
    
    public IapConnectedFragment() {
        // Passes the shared inflater, a Function3 over inflater, parent and attach flag, to the
        // base class as its binding factory.
        super(IapConnectedFragment.BindingInflater.INSTANCE);
    }
    
    @Override
    public void setupListeners() {
        // Only logs a screen-view event; the view listeners are wired in initViews instead.
        AnalyticsHelper.logger.logEvent("frag_iap_connected");
    }
    
    @Override
    public void onPremiumGranted() {
        // Runs when the controller reports premium and pops the top back-stack entry so the upsell
        // closes; with no activity, as when detached, nothing happens.
        FragmentActivity activity = this.getActivity();
        if (activity != null) {
            FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
            if (supportFragmentManager != null) {
                supportFragmentManager.popBackStack();
            }
        }
    }
    
    /**
     * Left empty: losing premium does not change this screen.
     */
    @Override
    public void onPremiumRevoked() {
    }
    
    @Override
    public void initViews() {
        // Add this fragment as callback
        IAPController.Companion.getInstance().addCallback(this);
        
        // The text-style helper called here (applyTextStyle, every argument left at its default) is
        // not in the project and its effect cannot be told from the call, so the label keeps the
        // style its layout gives it.
        
        // Set click listeners
        ((IapConnectedBinding)this.getBinding()).tvAccess.setOnClickListener(view -> onBuyClick(IapConnectedFragment.this, view));
        
        // Start animation
        Animation animation = AnimationUtils.loadAnimation(this.getContext(), R.anim.anim_zoom);
        ((IapConnectedBinding)this.getBinding()).btnAccess.startAnimation(animation);
        
        // Close icon click
        AppCompatImageView ivClose = ((IapConnectedBinding)this.getBinding()).ivClose;
        // Closing goes through the base popBackStackWithAd rather than a plain pop; the lambda
        // returns Unit because the listener is a Kotlin function type.
        ViewUtilsKt.setOnSafeClickListener(ivClose, closeview -> {
            this.popBackStackWithAd();
            return Unit.INSTANCE;
        });
        
        // Switch the label to the free-trial text when available
        if (IAPController.Companion.getInstance().isPurchaseReady()) {
            // The label's layout text is replaced only when isPurchaseReady is true.
            TextView textView = ((IapConnectedBinding)this.getBinding()).tvAccess;
            Context context = this.getContext();
            // A missing context yields null, which TextView shows as empty text.
            textView.setText(context != null ? context.getString(R.string.start_3day_free) : null);
        }
        
        // Show close icon after delay
        this.getHandler().postDelayed(() -> showCloseIcon(IapConnectedFragment.this), 
            RemoteConfigKt.getTimeShowCloseIap(RemoteConfig.instance));
    }
    
    @Override
    public void setupData() {
        // Builds the description from a string resource rather than showing it as is.
        TextView textView = ((IapConnectedBinding)this.getBinding()).tvDescription;
        Context context = this.getContext();
        String header;
        String replaced;
        if (context != null
                && (header = context.getString(R.string.access_premium_features_endlessly)) != null) {
            String price = IAPController.Companion.getInstance().getSubsYearlyPrice();
            // Every "000" in the resource is replaced by the yearly price, case-sensitive; for
            // example "Just 000 a year" with price "$19.99" becomes "Just $19.99 a year".
            replaced = StringsKt.replace(header, "000", price, false);
        } else {
            // Without a context the text is set to null and the description shows empty.
            replaced = null;
        }
        textView.setText(replaced);
    }
    
    @Override
    public void onDestroy() {
        // Shimmer cleanup is wrapped so that any exception from it is dropped and the callback
        // removal and super.onDestroy below still run.
        try {
            ((IapConnectedBinding)this.getBinding()).shimmerLayout.stopShimmer();
            ((IapConnectedBinding)this.getBinding()).shimmerLayout.hideShimmer();
            ((IapConnectedBinding)this.getBinding()).shimmerLayout.clearAnimation();
        } catch (Exception ignored) {
            // Ignore animation cleanup errors
        }
        // Pairs the addCallback in initViews so the destroyed fragment is no longer registered
        // with the controller.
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
            // Describes a reference to the three-argument static IapConnectedBinding.inflate; the
            // arity 3 matches Function3.
            super(3, IapConnectedBinding.class, "inflate",
                "inflate(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Z)Lcom/soltara/tvcast/databinding/FragIapConnectedBinding;", 0);
        }
        
        @Override
        public Object invoke(Object obj, Object obj2, Object obj3) {
            // Casts the untyped arguments; a wrong type throws ClassCastException and a null third
            // argument throws on Boolean unboxing.
            return inflate((LayoutInflater) obj, (ViewGroup) obj2, (Boolean) obj3);
        }
        
        @NotNull
        public final IapConnectedBinding inflate(@NotNull LayoutInflater p0, @Nullable ViewGroup parent,
            boolean attachToParent) {
            // Throws at once if the inflater is null; the parent may be null.
            Intrinsics.checkNotNullParameter(p0, "p0");
            return IapConnectedBinding.inflate(p0, parent, attachToParent);
        }
    }
    
    /**
     * Reveals the close icon while the fragment is still attached
     */
    public static void showCloseIcon(IapConnectedFragment self) {
        Intrinsics.checkNotNullParameter(self, "this$0");
        // The reveal runs after a remote-config delay, so it can fire once the fragment is
        // detached; isAdded skips touching the binding then.
        if (self.isAdded()) {
            AppCompatImageView ivClose = ((IapConnectedBinding)self.getBinding()).ivClose;
            Intrinsics.checkNotNullExpressionValue(ivClose, "binding.ivClose");
            ViewUtilsKt.show(ivClose);
        }
    }
    
    /**
     * Handle buy click
     */
    public static void onBuyClick(IapConnectedFragment self, View view) {
        Intrinsics.checkNotNullParameter(self, "this$0");
        // The yearly purchase starts only with an attached activity, and the click is logged only
        // in that case, so taps while detached are not counted.
        FragmentActivity activity = self.getActivity();
        if (activity != null) {
            IAPController.Companion.getInstance().launchYearlyPlan(activity);
            AnalyticsHelper.logger.logEvent("click_buy_iap_connected");
        }
    }
}
