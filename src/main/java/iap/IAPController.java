/*
 * Wraps the Play Billing client in one shared controller that connects to the store, loads product
 * prices and offers, reads owned purchases and turns them into a premium flag that other code
 * observes. initialize builds the client and calls startConnection. Its setup callback reads the
 * remote sale config and queries product details and purchases, and disconnections retry on the
 * main handler up to a fixed budget. Product queries fill productDetailsMap, priceMap and
 * offerDetailsMap, which the launch methods and price getters read; prices are also saved to
 * SharedPreferences as a fallback. Purchase results from both the purchase listener and
 * queryPurchases go through grantPremium or revokePremium. These set premiumActive, the
 * application's ad flag and the stored premium state, and notify the registered PurchaseCallback
 * instances.
 */
package iap;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.common.collect.ImmutableList;
import com.lorrorix.screenmirroring.remotetv.MyApplication;

import app.ads.AnalyticsHelper;
import app.ads.RemoteConfig;

import app.ads3.AnalyticsEvents;
import app.ads3.RemoteConfigKt;

import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.JvmStatic;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

import app.util2.AppPrefs;

/**
 * Shared use goes through getInstance, which returns the controller held by LazyHolder; the public
 * constructor still allows separate instances that share no state with it.
 */
public class IAPController {
    public static final boolean DEBUG_ENABLED = false;
    /**
     * Budget of startConnection calls before onBillingServiceDisconnected stops scheduling
     * reconnects. retryCount counts every call, including the first, so initialize followed by
     * repeated disconnects makes five connection attempts in total.
     */
    public static final int MAX_RECONNECT_ATTEMPTS = 5;

    // Connection states
    public static final int STATE_IDLE = 0;
    public static final int STATE_INITIALIZING = 1;
    public static final int STATE_CONNECTED = 2;
    public static final int STATE_DISCONNECTED = 3;

    /**
     * Minimum time a remote sale must still have left for loadSaleConfig to switch to the sale
     * product IDs, 3,600,000 ms.
     */
    public static final int ONE_HOUR_MILLIS = 60 * 60 * 1000; // 1 hour

    // Product IDs
    @NotNull
    public static final String PRODUCT_LIFETIME = "com.package.iap.vip_lifetime";
    @NotNull
    public static final String PRODUCT_LIFETIME_SALE30 = "com.package.iap.vip_lifetime.sale30";

    @NotNull
    public static final String PRODUCT_VIP_SUBS = "com.package.iap.vip_subs.v2";
    @NotNull
    public static final String PRODUCT_YEARLY_PRICE_1MONTH = "com.package.iap.yearly.price.1month";

    @NotNull
    public static final String PLAN_MONTHLY = "monthly";
    @NotNull
    public static final String PLAN_YEARLY = "yearly";
    public static final boolean VERBOSE_LOGGING = false;
    @NotNull
    public static final IAPController.Companion Companion = new IAPController.Companion();
    /**
     * Returned by getRetryLimit; startConnection takes its reconnect budget from
     * MAX_RECONNECT_ATTEMPTS instead.
     */
    public static int RETRY_LIMIT = 3;

    /**
     * Yearly base-plan price in micros divided by 12 with integer division, set in
     * queryProductDetails; 19,990,000 micros becomes 1,665,833. Stays zero until a yearly base
     * plan arrives.
     */
    public long monthlyEquivalentPrice;
    @Nullable
    public SharedPreferences prefs;
    @Nullable
    public Context appContext;
    @Nullable
    public BillingClient billingClient;
    /**
     * Incremented by each startConnection call and not reset when setup succeeds; only
     * restartConnection or setRetryCount bring it back to zero.
     */
    public int retryCount;
    @Nullable
    public String pendingToken;
    @NotNull
    public String currencyCode = "USD";
    @NotNull
    public final PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
            int responseCode = billingResult.getResponseCode();
            if (responseCode == 0 && purchases != null) {
                for (Purchase item : purchases) {
                    // State 1 is the purchased state; items in any other state, such as pending,
                    // are skipped here until a later update or query reports them as purchased.
                    if (item.getPurchaseState() == 1) {
                        if (!item.isAcknowledged()) {
                            IAPController.this.acknowledgePurchase(item);
                        }

                        IAPController.this.grantPremium();
                        AnalyticsHelper.logEvent("iap_purchase_done");
                    }
                }
            } else if (responseCode == 7) {
                // Code 7 means the item is already owned, so premium is granted even though no
                // purchase object is at hand.
                IAPController.this.grantPremium();
                AnalyticsHelper.logEvent("iap_purchase_done");
            } else {
                IAPController.this.logPurchaseFailure(responseCode);
            }
        }
    };
    @NotNull
    public AtomicBoolean premiumActive;
    @NotNull
    public AtomicBoolean offerAvailable;
    /**
     * Regular product IDs, used while no sale is active. The active counterparts are replaced by
     * loadSaleConfig with the remote sale IDs, and the launchers and getActive price methods read
     * them while saleActive is true.
     */
    @NotNull
    public String lifetimeProductId;
    @NotNull
    public String activeLifetimeProductId;
    @NotNull
    public String subsProductId;
    @NotNull
    public String activeSubsProductId;
    @NotNull
    public String yearlyProductId;
    @NotNull
    public String activeYearlyProductId;
    /**
     * True only after loadSaleConfig found a complete sale with at least an hour left; disableSale
     * and any failed or incomplete config set it back to false.
     */
    @NotNull
    public AtomicBoolean saleActive;
    /**
     * Runs the delayed setup work and the reconnect attempts on the main thread.
     */
    @NotNull
    public final Handler mainHandler;
    /**
     * Product details keyed by product ID, filled asynchronously by queryProductDetails.
     * launchProductFlow and launchSubscription treat a missing key as a reason to rebuild the
     * connection.
     */
    @NotNull
    public final HashMap<String, ProductDetails> productDetailsMap;
    /**
     * Prices in micros. One-time products are keyed by product ID and subscription base plans by
     * product ID, underscore and base plan ID, so the monthly plan of PRODUCT_VIP_SUBS sits under
     * its ID plus "_monthly". Offers that carry an offer ID are not stored.
     */
    @NotNull
    public final HashMap<String, Long> priceMap;
    /**
     * Listeners keyed by their class name, so at most one instance per key is registered; see
     * addCallback.
     */
    @NotNull
    public final HashMap<String, PurchaseCallback> callbacks;
    /**
     * Holds one of the STATE_* values; isConnected, and through it refreshPurchases, go ahead only
     * on STATE_CONNECTED.
     */
    @NotNull
    public AtomicInteger connectionState;
    /**
     * Subscription offer lists keyed by the queried product ID, an underscore and the product
     * type, so the subscription product sits under its ID followed by "_subs".
     */
    @NotNull
    public HashMap<String, List<ProductDetails.SubscriptionOfferDetails>> offerDetailsMap;
    /**
     * Reconnect step run through reconnectRunnable; each run spends one unit of the retry budget
     * because it goes through startConnection.
     */
    @NotNull
    public final Function0<Unit> reconnectAction;
    // Single instance so a pending reconnect can be removed from the handler again
    private final Runnable reconnectRunnable;

    /**
     * Starts with the regular product IDs in both the regular and the active slots, with no sale,
     * no premium and STATE_IDLE. Nothing connects until initialize or connectForPurchaseCheck is
     * called.
     */
    public IAPController() {
        this.premiumActive = new AtomicBoolean(false);
        this.offerAvailable = new AtomicBoolean(false);
        this.lifetimeProductId = PRODUCT_LIFETIME;
        this.activeLifetimeProductId = PRODUCT_LIFETIME;
        this.subsProductId = PRODUCT_VIP_SUBS;
        this.activeSubsProductId = PRODUCT_VIP_SUBS;
        this.yearlyProductId = PRODUCT_YEARLY_PRICE_1MONTH;
        this.activeYearlyProductId = PRODUCT_YEARLY_PRICE_1MONTH;
        this.saleActive = new AtomicBoolean(false);
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.productDetailsMap = new HashMap<>();
        this.priceMap = new HashMap<>();
        this.callbacks = new HashMap<>();
        this.connectionState = new AtomicInteger(STATE_IDLE);
        this.offerDetailsMap = new HashMap<>();
        this.reconnectAction = () -> {
            startConnection();
            return Unit.INSTANCE;
        };
        this.reconnectRunnable = () -> reconnectAction.invoke();
    }

    @JvmStatic
    public static final int getRetryLimit() {
        return RETRY_LIMIT;
    }

    @JvmStatic
    @NotNull
    public static final IAPController getInstance() {
        return Companion.getInstance();
    }

    @NotNull
    public final PurchasesUpdatedListener getPurchasesUpdatedListener() {
        return this.purchasesUpdatedListener;
    }

    @NotNull
    public final AtomicBoolean getPremiumActive() {
        return this.premiumActive;
    }

    /**
     * Replaces the flag object itself, so code that kept the old AtomicBoolean from
     * getPremiumActive does not see later changes.
     */
    public final void setPremiumActive(@NotNull AtomicBoolean premiumActive) {
        this.premiumActive = premiumActive;
    }

    @Nullable
    public final Context getAppContext() {
        return this.appContext;
    }

    public final void setAppContext(@Nullable Context appContext) {
        this.appContext = appContext;
    }

    @NotNull
    public final AtomicBoolean getOfferAvailable() {
        return this.offerAvailable;
    }

    public final void setOfferAvailable(@NotNull AtomicBoolean offerAvailable) {
        this.offerAvailable = offerAvailable;
    }

    @Nullable
    public final BillingClient getBillingClient() {
        return this.billingClient;
    }

    public final void setBillingClient(@Nullable BillingClient billingClient) {
        this.billingClient = billingClient;
    }

    public final int getRetryCount() {
        return this.retryCount;
    }

    public final void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    @Nullable
    public final SharedPreferences getPrefs() {
        return this.prefs;
    }

    public final void setPrefs(@Nullable SharedPreferences prefs) {
        this.prefs = prefs;
    }

    @NotNull
    public final Handler getMainHandler() {
        return this.mainHandler;
    }

    @NotNull
    public final Function0<Unit> getReconnectAction() {
        return this.reconnectAction;
    }

    @NotNull
    public final String getLifetimeProductId() {
        return this.lifetimeProductId;
    }

    public final void setLifetimeProductId(@NotNull String lifetimeProductId) {
        this.lifetimeProductId = lifetimeProductId;
    }

    @NotNull
    public final String getActiveLifetimeProductId() {
        return this.activeLifetimeProductId;
    }

    public final void setActiveLifetimeProductId(@NotNull String activeLifetimeProductId) {
        this.activeLifetimeProductId = activeLifetimeProductId;
    }

    @NotNull
    public final String getSubsProductId() {
        return this.subsProductId;
    }

    public final void setSubsProductId(@NotNull String subsProductId) {
        this.subsProductId = subsProductId;
    }

    @NotNull
    public final String getActiveSubsProductId() {
        return this.activeSubsProductId;
    }

    public final void setActiveSubsProductId(@NotNull String activeSubsProductId) {
        this.activeSubsProductId = activeSubsProductId;
    }

    @NotNull
    public final String getYearlyProductId() {
        return this.yearlyProductId;
    }

    public final void setYearlyProductId(@NotNull String yearlyProductId) {
        this.yearlyProductId = yearlyProductId;
    }

    @NotNull
    public final String getActiveYearlyProductId() {
        return this.activeYearlyProductId;
    }

    public final void setActiveYearlyProductId(@NotNull String activeYearlyProductId) {
        this.activeYearlyProductId = activeYearlyProductId;
    }

    @NotNull
    public final AtomicBoolean getSaleActive() {
        return this.saleActive;
    }

    public final void setSaleActive(@NotNull AtomicBoolean saleActive) {
        this.saleActive = saleActive;
    }

    @NotNull
    public final AtomicInteger getConnectionState() {
        return this.connectionState;
    }

    public final void setConnectionState(@NotNull AtomicInteger connectionState) {
        this.connectionState = connectionState;
    }

    @NotNull
    public final HashMap<String, List<ProductDetails.SubscriptionOfferDetails>> getOfferDetailsMap() {
        return this.offerDetailsMap;
    }

    public final void setOfferDetailsMap(@NotNull HashMap<String, List<ProductDetails.SubscriptionOfferDetails>> offerDetailsMap) {
        this.offerDetailsMap = offerDetailsMap;
    }

    /**
     * Supplies prefs, appContext and the billing client, which the launchers, price saving and
     * purchase queries depend on, so it must run first. Each call builds a new client bound to
     * purchasesUpdatedListener and starts connecting.
     */
    public final void initialize(@NotNull Context context) {
        this.prefs = AppPrefs.INSTANCE.getPremiumPrefs(context);
        this.appContext = context;
        BillingClient.Builder builder = BillingClient.newBuilder(context);
        PurchasesUpdatedListener listener = this.purchasesUpdatedListener;
        builder.setListener(listener);
        this.billingClient = builder.enablePendingPurchases().build();
        this.startConnection();
    }

    /**
     * Counts the attempt and marks the state as initializing before the asynchronous connect. With
     * a null billingClient nothing else happens, and the state stays at STATE_INITIALIZING.
     */
    public final void startConnection() {
        this.retryCount++;
        this.connectionState.set(STATE_INITIALIZING);
        final BillingClient client = this.billingClient;
        if (client != null) {
            client.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(@NotNull BillingResult result) {
                    // Setup work is deferred by 500 ms on the main thread. loadSaleConfig runs
                    // whatever the response code, so the sale IDs are settled and their details
                    // requested before the regular queries below. On code 0 the premium and offer
                    // flags are cleared first, so the purchase queries rebuild them from what the
                    // store reports now.
                    final Handler handler = IAPController.this.getMainHandler();
                    handler.postDelayed(() -> {
                        IAPController.this.loadSaleConfig();
                        if (result.getResponseCode() == 0) {
                            IAPController.this.getConnectionState().set(STATE_CONNECTED);
                            IAPController.this.getPremiumActive().set(false);
                            IAPController.this.getOfferAvailable().set(false);

                            // Requests four catalog entries: the lifetime product, the fixed sale
                            // lifetime product and the yearly product as one-time items, plus the
                            // subscription product. Results land in the maps as each callback
                            // arrives.
                            IAPController.this.queryProductDetails(IAPController.this.getLifetimeProductId(), "inapp");
                            IAPController.this.queryProductDetails(PRODUCT_LIFETIME_SALE30, "inapp");

                            IAPController.this.queryProductDetails(IAPController.this.getYearlyProductId(), "inapp");
                            IAPController.this.queryProductDetails(IAPController.this.getSubsProductId(), "subs");

                            // A type with no purchases calls revokePremium, which has no effect
                            // once the other type has granted. If the empty result arrives first,
                            // listeners get onPremiumRevoked and then onPremiumGranted.
                            IAPController.this.queryPurchases("subs");
                            IAPController.this.queryPurchases("inapp");
                        }
                    }, 500L);
                }

                @Override
                public void onBillingServiceDisconnected() {
                    // Schedules a reconnect after 2.5 s while retryCount is below
                    // MAX_RECONNECT_ATTEMPTS; past that budget the state stays STATE_DISCONNECTED
                    // until restartConnection.
                    IAPController.this.getConnectionState().set(STATE_DISCONNECTED);
                    if (IAPController.this.getRetryCount() < MAX_RECONNECT_ATTEMPTS) {
                        final Handler handler = IAPController.this.getMainHandler();
                        handler.postDelayed(reconnectRunnable, 2500L);
                    }
                }
            });
        }
    }

    /**
     * Lighter connection used only to read owned purchases. It builds its own client with a
     * purchase listener that ignores updates, replaces billingClient with it and has no reconnect
     * logic. The state becomes STATE_CONNECTED whatever the setup response code, but purchases are
     * queried only on code 0, and prefs is not set here.
     */
    public final void connectForPurchaseCheck(@NotNull Context context) {
        this.connectionState.set(STATE_INITIALIZING);
        this.appContext = context;

        // Configure billing client; purchase updates are ignored here
        BillingClient.Builder builder = BillingClient.newBuilder(context).enablePendingPurchases();
        builder.setListener((billingResult, purchases) -> {
        });

        BillingClient client = builder.build();
        this.billingClient = client;

        if (client != null) {
            client.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(@NonNull @NotNull BillingResult billingResult) {
                    IAPController.this.getConnectionState().set(STATE_CONNECTED);
                    if (billingResult.getResponseCode() == 0) {
                        IAPController.this.queryPurchases("inapp");
                        IAPController.this.queryPurchases("subs");
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    IAPController.this.getConnectionState().set(STATE_DISCONNECTED);
                }
            });
        }
    }

    /**
     * Cancels any queued reconnect, resets the retry budget and runs initialize again, so a fresh
     * client is built and every product and purchase query repeats after setup. launchProductFlow
     * and launchSubscription call it when a product's details are missing.
     */
    public final void restartConnection(@NotNull Context context) {
        this.mainHandler.removeCallbacks(reconnectRunnable);
        this.retryCount = 0;
        this.initialize(context);
    }

    /**
     * Asks for one product and merges the answer into the shared maps, doing nothing when
     * billingClient is null. Results arrive asynchronously, so the maps are not filled when this
     * returns. A non-zero response is only logged, and earlier entries stay in place.
     */
    public final void queryProductDetails(@NotNull final String productId, @NotNull final String productType) {
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(ImmutableList.of(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productId)
                        .setProductType(productType)
                        .build()))
                .build();
        final BillingClient client = this.billingClient;
        if (client != null) {
            client.queryProductDetailsAsync(params, (billingResult, productDetailsList) -> {
                if (billingResult.getResponseCode() == 0) {
                    for (ProductDetails productDetail : productDetailsList) {
                        this.productDetailsMap.put(productDetail.getProductId(), productDetail);
                        Log.d("iappppp", "queryProductInfo: " + productDetail.getProductId());

                        // One-time products store a single price under their own ID; every other
                        // product type is handled as a subscription.
                        if (productDetail.getProductType().equals("inapp")) {
                            ProductDetails.OneTimePurchaseOfferDetails oneTimeOfferDetails =
                                    productDetail.getOneTimePurchaseOfferDetails();
                            if (oneTimeOfferDetails != null) {
                                long price = oneTimeOfferDetails.getPriceAmountMicros();
                                this.priceMap.put(productDetail.getProductId(), price);
                                Log.d("iappppp", "offerId " + productDetail.getProductId() + " with price " + price);
                            }
                        } else {
                            List<ProductDetails.SubscriptionOfferDetails> offerDetails =
                                    productDetail.getSubscriptionOfferDetails();
                            if (offerDetails != null) {
                                this.offerDetailsMap.put(productId + "_" + productType, offerDetails);

                                for (ProductDetails.SubscriptionOfferDetails offer : offerDetails) {
                                    // Any offer with an offer ID turns offerAvailable on. While
                                    // isSaleEligible holds, only offers of activeSubsProductId
                                    // count, so offers of the regular product are ignored during a
                                    // sale.
                                    if (offer.getOfferId() != null) {
                                        if (this.isSaleEligible()) {
                                            if (Objects.equals(productDetail.getProductId(), this.activeSubsProductId)) {
                                                this.offerAvailable.set(true);
                                            }
                                        } else {
                                            this.offerAvailable.set(true);
                                        }
                                    }

                                    // The last pricing phase is taken as the recurring price,
                                    // after any introductory phases. Only base plans (offer ID
                                    // null) write into priceMap; the yearly base plan lands under
                                    // the product ID plus "_yearly" and also sets
                                    // monthlyEquivalentPrice.
                                    if (!offer.getPricingPhases().getPricingPhaseList().isEmpty()) {
                                        List<ProductDetails.PricingPhase> pricingPhaseList =
                                                offer.getPricingPhases().getPricingPhaseList();
                                        ProductDetails.PricingPhase finalPrice = CollectionsKt.last(pricingPhaseList);
                                        this.currencyCode = finalPrice.getPriceCurrencyCode();
                                        if (offer.getOfferId() == null) {
                                            this.priceMap.put(productDetail.getProductId() + "_" + offer.getBasePlanId(),
                                                    finalPrice.getPriceAmountMicros());
                                            if (Objects.equals(offer.getBasePlanId(), PLAN_YEARLY)) {
                                                this.monthlyEquivalentPrice = finalPrice.getPriceAmountMicros() / 12;
                                            }

                                            String message = "offerId " + productDetail.getProductId() + "_"
                                                    + offer.getBasePlanId() + " with price " + finalPrice.getFormattedPrice()
                                                    + " +abc " + finalPrice.getPriceCurrencyCode();
                                            Log.d("iappppp", message);
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    Log.d("iappppp", "queryProductDetailsAsync " + billingResult);
                }
            });
        }
    }

    /**
     * Re-queries the regular lifetime product, the fixed sale lifetime product and the
     * subscription product. The yearly product and the active sale IDs, which startConnection and
     * loadSaleConfig request, are not included.
     */
    public final void queryDefaultProducts() {
        this.queryProductDetails(this.lifetimeProductId, "inapp");
        this.queryProductDetails(PRODUCT_LIFETIME_SALE30, "inapp");
        this.queryProductDetails(this.subsProductId, "subs");
    }

    /**
     * Reads the owned purchases of one type and maps them onto the premium state. An empty list
     * revokes at once, before the response code is looked at. With code 0, each purchased item is
     * acknowledged if needed and grants premium, and one-time tokens go to pendingToken. Each item
     * in another state calls revokePremium, which does nothing if an earlier item already granted.
     * Code 7 grants without inspecting items, and other codes change nothing.
     */
    public final void queryPurchases(final String productType) {
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType(productType).build();
        final BillingClient client = this.billingClient;
        if (client != null) {
            client.queryPurchasesAsync(params, (billingResult, purchases) -> {
                Log.d("iappppp", "queryPurchasesAsync");
                if (purchases.isEmpty()) {
                    this.revokePremium();
                    return;
                }

                int code = billingResult.getResponseCode();
                if (code == 0) {
                    for (Purchase aPurchase : purchases) {
                        if (aPurchase.getPurchaseState() == 1) {
                            if (Objects.equals(productType, "inapp")) {
                                this.pendingToken = aPurchase.getPurchaseToken();
                            }

                            if (!aPurchase.isAcknowledged()) {
                                this.acknowledgePurchase(aPurchase);
                            }

                            this.grantPremium();
                        } else {
                            this.revokePremium();
                        }
                    }
                } else if (code == 7) {
                    this.grantPremium();
                }
            });
        }
    }

    /**
     * Sends the acknowledgement for the purchase token without looking at the result; both callers
     * invoke it only for purchases that report isAcknowledged false.
     */
    public final void acknowledgePurchase(@NotNull Purchase purchase) {
        AcknowledgePurchaseParams acknowledgeParams = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        final BillingClient client = this.billingClient;
        if (client != null) {
            client.acknowledgePurchase(acknowledgeParams, billingResult -> {
            });
        }
    }

    /**
     * Consumes the one-time purchase recorded by the latest inapp query, which lets that product
     * be bought again; when no inapp purchase has been seen, nothing happens.
     */
    public final void consumePendingPurchase() {
        String token = this.pendingToken;
        if (token != null) {
            this.consumePurchase(token);
        }
    }

    /**
     * The consume result is discarded and the premium state is not touched here, so a later
     * queryPurchases decides it.
     */
    public final void consumePurchase(String token) {
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(token).build();
        ConsumeResponseListener listener = (billingResult, purchaseToken) -> {
        };

        final BillingClient client = this.billingClient;
        if (client != null) {
            client.consumeAsync(consumeParams, listener);
        }
    }

    /**
     * A sale applies only while saleActive is set and the application's ad-suppression flag is
     * off. grantPremium turns that flag on, so sale eligibility ends after a grant until
     * revokePremium clears it.
     */
    public final boolean isSaleEligible() {
        return this.saleActive.get() && !MyApplication.Companion.isAdSuppressed();
    }

    /**
     * Reads the sale JSON from remote config and switches the active lifetime and subscription IDs
     * only when has_sale is true, at least an hour is left and both IDs are non-empty; it then
     * requests their details and returns early. Every other outcome, including a missing key or
     * malformed JSON caught below, ends with saleActive false, and the active IDs keep whatever
     * they held before.
     */
    public final void loadSaleConfig() {
        try {
            JSONObject saleObj = new JSONObject(RemoteConfigKt.getSaleInfo(RemoteConfig.instance));
            if (saleObj.getBoolean("has_sale")) {
                // The sale_off value itself is not used, but a missing key throws JSONException
                // and so cancels the sale.
                saleObj.getString("sale_off");
                // sale_time is read in seconds and scaled to milliseconds. With sale_time two
                // hours ahead, remainingSale is 7,200,000 and passes the one-hour check; with 30
                // minutes ahead it is 1,800,000 and the sale is dropped.
                long remainingSale = 1000 * saleObj.getLong("sale_time") - System.currentTimeMillis();
                if (remainingSale >= ONE_HOUR_MILLIS) {
                    String idLifeTime = saleObj.getString("id_lifetime");
                    String idSubs = saleObj.getString("id_subs");
                    if (!TextUtils.isEmpty(idLifeTime) && !TextUtils.isEmpty(idSubs)) {
                        this.activeLifetimeProductId = idLifeTime;
                        this.activeSubsProductId = idSubs;
                        this.saleActive.set(true);
                        this.queryProductDetails(this.activeLifetimeProductId, "inapp");
                        this.queryProductDetails(this.activeSubsProductId, "subs");
                        return;
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        this.saleActive.set(false);
    }

    /**
     * Clears the flag only; the active IDs keep their sale values, but the launchers go back to
     * the regular IDs because they check saleActive.
     */
    public final void disableSale() {
        this.saleActive.set(false);
    }

    /**
     * Depends on an offer that carries an offer ID; a product with only base plans leaves this
     * false.
     */
    public final boolean isPurchaseReady() {
        // Ready once billing has reported a subscription offer
        return this.offerAvailable.get();
    }

    /**
     * Marks premium in memory, suppresses ads and persists the premium flag, then notifies every
     * registered callback. It runs once per purchased item, so two purchases in one result notify
     * listeners twice.
     */
    public final void grantPremium() {
        this.premiumActive.set(true);
        MyApplication.Companion.setAdSuppressed(true);
        AppPrefs.INSTANCE.setPremium(MyApplication.Companion.getInstance(), true);
        for (Map.Entry<String, PurchaseCallback> entry : this.callbacks.entrySet()) {
            PurchaseCallback cb = entry.getValue();
            if (cb != null) {
                cb.onPremiumGranted();
            }
        }
    }

    /**
     * Grants premium directly, with no purchase check.
     */
    public final void grantPremiumAccess() {
        this.grantPremium();
    }

    /**
     * compareAndSet(false, false) succeeds exactly when the flag is false and leaves it unchanged,
     * so it acts as a read. With premiumActive true nothing happens; with false, ads are
     * re-enabled, stored premium is cleared and every callback gets onPremiumRevoked.
     */
    public final void revokePremium() {
        // Only revokes while no purchase has marked premium as active
        if (this.premiumActive.compareAndSet(false, false)) {
            MyApplication.Companion.setAdSuppressed(false);
            AppPrefs.INSTANCE.setPremium(MyApplication.Companion.getInstance(), false);
            for (Map.Entry<String, PurchaseCallback> entry : this.callbacks.entrySet()) {
                PurchaseCallback cb = entry.getValue();
                if (cb != null) {
                    cb.onPremiumRevoked();
                }
            }
        }
    }

    /**
     * Uses the sale lifetime ID while saleActive is set and the regular one otherwise; the
     * analytics event is logged only when the flow actually launched.
     */
    public final void launchLifetimePurchase(@NotNull Activity activity) {
        if (saleActive.get()) {
            if (launchProductFlow(activity, activeLifetimeProductId)) {
                AnalyticsHelper.logEvent(AnalyticsEvents.offerLifetime);
            }
        } else {
            if (launchProductFlow(activity, lifetimeProductId)) {
                AnalyticsHelper.logEvent(AnalyticsEvents.offerLifetime);
            }
        }
    }

    /**
     * Always buys the fixed sale lifetime product, whatever saleActive holds.
     */
    public final void launchLifetimeDiscount(@NotNull Activity activity) {
        if (launchProductFlow(activity, "com.package.iap.vip_lifetime.sale30")) {
            AnalyticsHelper.logEvent("offer_lifetime_discount");
        }
    }

    /**
     * Starts the monthly base plan of the sale or the regular subscription product;
     * launchSubscription chooses which offer is used.
     */
    public final void launchMonthlyPlan(@NotNull Activity activity) {
        boolean launched;
        if (saleActive.get()) {
            launched = launchSubscription(activity, activeSubsProductId, PLAN_MONTHLY);
        } else {
            launched = launchSubscription(activity, subsProductId, PLAN_MONTHLY);
        }
        if (launched) {
            AnalyticsHelper.logEvent(AnalyticsEvents.offer1MId);
        }
    }

    public final void launchYearlyPlan(@NotNull Activity activity) {
        boolean launched;
        if (saleActive.get()) {
            launched = launchSubscription(activity, activeSubsProductId, PLAN_YEARLY);
        } else {
            launched = launchSubscription(activity, subsProductId, PLAN_YEARLY);
        }
        if (launched) {
            AnalyticsHelper.logEvent(AnalyticsEvents.offer1YId);
        }
    }

    /**
     * Returns true only when details for the product are cached and the flow was started. A
     * missing key shows a not-found toast when appContext is set and rebuilds the connection, so a
     * later tap can succeed once the details arrive.
     */
    public final boolean launchProductFlow(Activity activity, String productId) {
        if (productDetailsMap.containsKey(productId)) {
            ProductDetails details = productDetailsMap.get(productId);
            if (details != null) {
                launchBillingFlow(activity, details, null);
                return true;
            }
        } else {
            Context ctx = appContext;
            if (ctx != null) {
                Toast.makeText(ctx,
                        ctx.getString(com.alroren.tools.universal.tv.remote.control.R.string.product_not_found),
                        Toast.LENGTH_SHORT).show();
            }
            // The application context is passed on, so the rebuilt client and appContext are tied
            // to the application rather than to this activity.
            Context ctxForRestart = activity.getApplicationContext();
            restartConnection(ctxForRestart);
        }
        return false;
    }

    /**
     * Finds the offer token for a base plan in two passes: first an offer with an offer ID on that
     * plan, then the plain base plan. With offers [monthly base, monthly promo], planId "monthly"
     * launches the promo; with only the base plan it launches that. A product with no matching
     * plan returns false without a toast or reconnect, unlike a missing product.
     */
    public final boolean launchSubscription(Activity activity, String productId, String planId) {
        if (productDetailsMap.containsKey(productId)) {
            ProductDetails details = productDetailsMap.get(productId);
            if (details != null) {
                List<ProductDetails.SubscriptionOfferDetails> offers = details.getSubscriptionOfferDetails();
                if (offers != null) {
                    // Prefer an offer on the plan, then fall back to the base plan
                    for (ProductDetails.SubscriptionOfferDetails offer : offers) {
                        if (planId.equals(offer.getBasePlanId()) && offer.getOfferId() != null) {
                            launchBillingFlow(activity, details, offer.getOfferToken());
                            return true;
                        }
                    }
                    for (ProductDetails.SubscriptionOfferDetails offer : offers) {
                        if (planId.equals(offer.getBasePlanId())) {
                            launchBillingFlow(activity, details, offer.getOfferToken());
                            return true;
                        }
                    }
                }
            }
        } else {
            Context ctx = appContext;
            if (ctx != null) {
                Toast.makeText(ctx,
                        ctx.getString(com.alroren.tools.universal.tv.remote.control.R.string.product_not_found),
                        Toast.LENGTH_SHORT).show();
            }
            Context ctxForRestart = activity.getApplicationContext();
            restartConnection(ctxForRestart);
        }
        return false;
    }

    /**
     * A null offerToken is used for one-time products, while subscriptions pass the token of the
     * chosen offer. Nothing happens when billingClient is null, and the outcome arrives later in
     * purchasesUpdatedListener.
     */
    public final void launchBillingFlow(Activity activity, ProductDetails productDetails, String offerToken) {
        BillingFlowParams flowParams;

        if (offerToken != null) {
            BillingFlowParams.ProductDetailsParams productParams =
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetails)
                            .setOfferToken(offerToken)
                            .build();
            flowParams =
                    BillingFlowParams.newBuilder().setProductDetailsParamsList(CollectionsKt.listOf(productParams)).build();
        } else {
            BillingFlowParams.ProductDetailsParams productParams =
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(productDetails)
                            .build();
            flowParams =
                    BillingFlowParams.newBuilder().setProductDetailsParamsList(CollectionsKt.listOf(productParams)).build();
        }

        BillingClient client = this.billingClient;
        if (client != null) {
            client.launchBillingFlow(activity, flowParams);
        }
    }

    public final boolean isConnected() {
        return this.connectionState.get() == STATE_CONNECTED;
    }

    /**
     * Re-evaluates premium from the store while connected. Clearing premiumActive first lets empty
     * or non-purchased results revoke premium, which they cannot do while it is true.
     */
    public final void refreshPurchases() {
        if (this.isConnected()) {
            this.premiumActive.set(false);
            this.queryPurchases("subs");
            this.queryPurchases("inapp");
        }
    }

    /**
     * Keys each callback by its class: from API 31 on by package name plus simple name, below that
     * by a dot plus the simple name. A second instance of the same class replaces the first. Below
     * 31, classes with the same simple name in different packages share a key, and anonymous
     * classes, whose simple name is empty, all share ".".
     */
    public final void addCallback(@Nullable PurchaseCallback callback) {
        if (callback != null) {
            synchronized (this.callbacks) {
                String key;
                if (Build.VERSION.SDK_INT >= 31) {
                    key = callback.getClass().getPackageName() + "." + callback.getClass().getSimpleName();
                } else {
                    key = "." + callback.getClass().getSimpleName();
                }

                Log.d("iapppp", "addCallback IAP " + key);
                this.callbacks.put(key, callback);
            }
        }
    }

    /**
     * Computes the same class-based key as addCallback, so removing any instance of a class
     * removes whichever instance of that class is registered.
     */
    public final void removeCallback(@Nullable PurchaseCallback callback) {
        if (callback != null) {
            synchronized (this.callbacks) {
                String key;
                if (Build.VERSION.SDK_INT >= 31) {
                    key = callback.getClass().getPackageName() + "." + callback.getClass().getSimpleName();
                } else {
                    key = "." + callback.getClass().getSimpleName();
                }

                Log.d("iapppp", "removeCallback IAP " + key);
                this.callbacks.remove(key);
            }
        }
    }

    /**
     * Formats micros in currencyCode, with two decimals below 1000 units and none from 1000 up.
     * 23,990,000 micros is 23.99 and keeps its cents, while 1,500,000,000 micros is 1500 and shows
     * no decimals. Any exception, for instance Currency.getInstance rejecting an unknown code,
     * returns the fallback unchanged.
     */
    public final String formatCurrency(long micros, String fallback) {
        try {
            NumberFormat formatter = NumberFormat.getCurrencyInstance(Locale.forLanguageTag(this.currencyCode));
            formatter.setCurrency(Currency.getInstance(this.currencyCode));
            double price = micros / 1000000.0;
            if (price < 1000.0) {
                formatter.setMinimumFractionDigits(2);
                formatter.setMaximumFractionDigits(2);
            } else {
                formatter.setMinimumFractionDigits(0);
                formatter.setMaximumFractionDigits(0);
            }

            fallback = formatter.format(price);
        } catch (Exception ignored) {
        }

        return fallback;
    }

    /**
     * Puts the raw currency code in front instead of a symbol, and zero or negative micros give
     * the fallback. Whole units print without decimals, so 4,000,000 micros with USD gives "USD4".
     * Other amounts get two decimals from String.format in the default locale, so 2,990,000 with
     * EUR gives "EUR2.99" where that locale uses a point.
     */
    public final String formatPriceWithCode(long micros, String code, String fallback) {
        if (micros <= 0L) {
            return fallback;
        } else {
            try {
                if (micros % 1000000L == 0L) {
                    return code + micros / 1000000L;
                } else {
                    float price = 1.0F * micros / 1000000;
                    String formatted = String.format("%.2f", Arrays.copyOf(new Object[]{price}, 1));
                    return code + formatted;
                }
            } catch (Exception exception) {
                return fallback;
            }
        }
    }

    /**
     * Prefers the live price and saves it for later, and formats the saved value when no live
     * price exists. While prefs is set, loadPrice returns 0 rather than null for a product never
     * saved, so the fallback comes back only when prefs is null or formatting throws.
     */
    public final String formatPrice(String productId, String fallback) {
        Long productLong = this.priceMap.get(productId);
        if (productLong != null) {
            long micros = productLong;
            savePrice(productId, micros);
            return formatCurrency(micros, fallback);
        } else {
            Long saved = loadPrice(productId);
            if (saved != null) {
                return formatCurrency(saved, fallback);
            }
        }
        return fallback;
    }

    /**
     * Same lookup and saving as formatPrice, rendered by formatPriceWithCode. Here a saved 0 does
     * give the fallback, because that method rejects micros that are not positive.
     */
    public final String formatPriceByCode(String productId, String fallback) {
        Long productLong = this.priceMap.get(productId);
        if (productLong != null) {
            long micros = productLong;
            savePrice(productId, micros);
            return formatPriceWithCode(micros, this.currencyCode, fallback);
        } else {
            Long saved = loadPrice(productId);
            if (saved != null) {
                return formatPriceWithCode(saved, this.currencyCode, fallback);
            }
        }
        return fallback;
    }

    @NotNull
    public final String getLifetimePrice() {
        return formatPrice(PRODUCT_LIFETIME, "$23.99");
    }

    @NotNull
    public final String getActiveLifetimePrice() {
        return formatPrice(activeLifetimeProductId, "$23.99");
    }

    @NotNull
    public final String getLifetimeSalePrice() {
        return formatPrice(PRODUCT_LIFETIME_SALE30, "$23.99");
    }

    /**
     * Difference of the regular and fixed sale lifetime prices, read from priceMap only with a
     * missing price counted as 0; 23,990,000 minus 16,790,000 gives 7,200,000 micros. With neither
     * price loaded the result is 0 and formats as zero, not as the fallback.
     */
    @NotNull
    public final String getLifetimeSaleSavings() {
        Long lifetimeLong = priceMap.get(PRODUCT_LIFETIME);
        long lifetime = lifetimeLong != null ? lifetimeLong : 0;

        Long saleLong = priceMap.get("com.package.iap.vip_lifetime.sale30");
        long sale = saleLong != null ? saleLong : 0;

        return formatCurrency(lifetime - sale, "$7.19");
    }

    @NotNull
    public final String getLifetimePriceByCode() {
        return formatPriceByCode(PRODUCT_LIFETIME, "$23.99");
    }

    @NotNull
    public final String getActiveLifetimePriceByCode() {
        return formatPriceByCode(activeLifetimeProductId, "$23.99");
    }

    @NotNull
    public final String getSubsMonthlyPrice() {
        return formatPrice(subsProductId + "_" + PLAN_MONTHLY, "$3.99");
    }

    @NotNull
    public final String getActiveSubsMonthlyPrice() {
        return formatPrice(activeSubsProductId + "_" + PLAN_MONTHLY, "$3.99");
    }

    @NotNull
    public final String getSubsMonthlyPriceByCode() {
        return formatPriceByCode(subsProductId + "_" + PLAN_MONTHLY, "$3.99");
    }

    @NotNull
    public final String getActiveSubsMonthlyPriceByCode() {
        return formatPriceByCode(activeSubsProductId + "_" + PLAN_MONTHLY, "$3.99");
    }

    /**
     * A quarter of the regular monthly base plan, read from priceMap only and from the regular
     * product even during a sale. 4,000,000 micros gives 1,000,000, printed as "USD1" when the
     * code is USD.
     */
    @NotNull
    public final String getSubsWeeklyPrice() {
        Long monthlyLong = priceMap.get(subsProductId + "_" + PLAN_MONTHLY);
        if (monthlyLong == null) {
            return "$0.99";
        }

        long monthlyPrice = monthlyLong;
        long weeklyPrice = monthlyPrice / 4;

        return formatPriceWithCode(weeklyPrice, currencyCode, "$0.99");
    }

    @NotNull
    public final String getSubsYearlyPrice() {
        return formatPrice(subsProductId + "_" + PLAN_YEARLY, "$19.99");
    }

    @NotNull
    public final String getActiveSubsYearlyPrice() {
        return formatPrice(activeSubsProductId + "_" + PLAN_YEARLY, "$19.99");
    }

    @NotNull
    public final String getSubsYearlyPriceByCode() {
        return formatPriceByCode(subsProductId + "_" + PLAN_YEARLY, "$19.99");
    }

    @NotNull
    public final String getActiveSubsYearlyPriceByCode() {
        return formatPriceByCode(activeSubsProductId + "_" + PLAN_YEARLY, "$19.99");
    }

    /**
     * The regular yearly base plan divided by 52 with integer division; 19,990,000 gives 384,423
     * micros, printed as the code followed by 0.38.
     */
    @NotNull
    public final String getSubsYearlyPricePerWeek() {
        Long yearlyLong = priceMap.get(subsProductId + "_" + PLAN_YEARLY);
        if (yearlyLong == null) {
            return "$0.46";
        }

        long yearlyPrice = yearlyLong;
        long weeklyPrice = yearlyPrice / 52;

        return formatPriceWithCode(weeklyPrice, currencyCode, "$0.46");
    }

    /**
     * Uses monthlyEquivalentPrice, taken from whichever subscription product's yearly base plan
     * was processed last; before that it is 0 and formats as zero, not as the fallback.
     */
    @NotNull
    public final String getYearlyMonthlyPrice() {
        return formatCurrency(monthlyEquivalentPrice, "$1.66");
    }

    /**
     * Stores micros under "iap_long_" plus the product ID using apply, so the disk write happens
     * asynchronously; nothing is stored while prefs is null.
     */
    public final void savePrice(String productId, long price) {
        SharedPreferences preferences = this.prefs;
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                SharedPreferences.Editor updated = editor.putLong("iap_long_" + productId, price);
                if (updated != null) {
                    updated.apply();
                }
            }
        }
    }

    /**
     * Returns null only when prefs is null; otherwise an absent key yields 0, which callers then
     * format like a real price.
     */
    public final Long loadPrice(String productId) {
        SharedPreferences preferences = this.prefs;
        return preferences != null ? Long.valueOf(preferences.getLong("iap_long_" + productId, 0L)) : null;
    }

    /**
     * Maps a billing response code to its name for the iap_purchase_failed event; codes without a
     * case, including 0 and 7, are reported as NONE.
     */
    public final void logPurchaseFailure(int code) {
        Bundle bundle = new Bundle();
        switch (code) {
            case -3:
                bundle.putString("code", "SERVICE_TIMEOUT");
                break;
            case -2:
                bundle.putString("code", "FEATURE_NOT_SUPPORTED");
                break;
            case -1:
                bundle.putString("code", "SERVICE_DISCONNECTED");
                break;
            case 1:
                bundle.putString("code", "USER_CANCELED");
                break;
            case 2:
                bundle.putString("code", "SERVICE_UNAVAILABLE");
                break;
            case 3:
                bundle.putString("code", "BILLING_UNAVAILABLE");
                break;
            case 4:
                bundle.putString("code", "ITEM_UNAVAILABLE");
                break;
            case 5:
                bundle.putString("code", "DEVELOPER_ERROR");
                break;
            case 6:
                bundle.putString("code", "ERROR");
                break;
            case 8:
                bundle.putString("code", "ITEM_NOT_OWNED");
                break;
            default:
                bundle.putString("code", "NONE");
        }

        AnalyticsHelper.logEventWithBundle("iap_purchase_failed", bundle);
    }

    /**
     * Holder for the shared controller. The JVM creates CONTROLLER when LazyHolder is first
     * initialized, which getInstance triggers, and class initialization guarantees this happens
     * once.
     */
    public static final class LazyHolder {
        @NotNull
        public static final IAPController.LazyHolder HOLDER = new IAPController.LazyHolder();
        @NotNull
        public static final IAPController CONTROLLER = new IAPController();

        @NotNull
        public final IAPController getController() {
            return CONTROLLER;
        }
    }

    public static final class Companion {
        public Companion() {
        }

        @JvmStatic
        public final int getRetryLimit() {
            return RETRY_LIMIT;
        }

        @JvmStatic
        @NotNull
        public final IAPController getInstance() {
            return IAPController.LazyHolder.CONTROLLER;
        }
    }

    /**
     * Registered through addCallback. onPremiumGranted fires once for each grant, and
     * onPremiumRevoked fires only while premiumActive is false.
     */
    public interface PurchaseCallback {
        void onPremiumGranted();

        void onPremiumRevoked();
    }
}
