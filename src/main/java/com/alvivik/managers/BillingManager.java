/*
 * Wraps the Play Billing client for one activity: it connects on demand, launches a new or
 * replacement subscription purchase, and forwards each purchase token to the app's web manager
 * before asking the activity to refresh its subscription status. Billing work goes through
 * executeServiceRequest, which runs it at once when the client is ready and otherwise connects
 * first and runs it only if setup returns OK. The activity passed in must be a BaseActivity,
 * because callbacks cast it to reach mWebManager, mUser, the progress dialog and the status
 * refresh. Error alerts appear only while that activity is exactly a SubscriptionActivity.
 */
package com.alvivik.managers;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.alvivik.base.BaseActivity;
import com.alvivik.helpers.Enums;
import com.alvivik.helpers.User;
import com.alvivik.managers.interfaces.ICommonRequestCompletionHandler;
import com.alvivik.more.subscriptions.SubscriptionActivity;

import java.util.ArrayList;
import java.util.List;

public class BillingManager implements PurchasesUpdatedListener {

    /**
     * Built once in the constructor with this object as its purchase listener, so results of
     * launchBillingFlow arrive in onPurchasesUpdated.
     */
    public BillingClient mBillingClient;
    /**
     * Searched by findSkuDetailsForSubscriptionType; it starts empty, so lookups return null until
     * entries are added.
     */
    public List<SkuDetails> mSkuDetails;
    /**
     * Host used for dialogs and launching billing, and, after a cast to BaseActivity, for the
     * user, web manager and status refresh.
     */
    private Activity activity;

    public static final String subsSkuType = BillingClient.SkuType.SUBS;

    //BillingManager Constructor
    public BillingManager(Activity activity) {
        mSkuDetails = new ArrayList<>();
        this.activity = activity;
        // Pending purchases are enabled here; the client is not connected yet, which only happens
        // in startServiceConnection.
        mBillingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // OK with purchases sends them to the server, cancel and already-owned are ignored
        // silently, and any other code shows the purchase-failed alert.
        switch (billingResult.getResponseCode()) {
            case BillingClient.BillingResponseCode.OK:
                // Only the first purchase and its first SKU are sent; OK with a null or empty list
                // does nothing.
                if (purchases != null && purchases.size() > 0) {
                    ((BaseActivity) activity).mWebManager.addSubscription(purchases.get(0).getPurchaseToken(), purchases.get(0).getSkus().get(0), new ICommonRequestCompletionHandler() {
                        @Override
                        public void onSuccess() {
                            ((BaseActivity) activity).refreshSubscriptionStatus();
                        }
                        @Override
                        public void onFailure(Enums.ErrorStatus errorStatus) {
                            purchaseFailedAlert();
                        }
                    });
                }
                break;

            case BillingClient.BillingResponseCode.USER_CANCELED:
                break;

            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                break;

            default:
                purchaseFailedAlert();
        }
    }

    /**
     * Runs executeOnSuccess only when setup reports OK, and a null runnable just connects. On a
     * failed setup the runnable is dropped, the progress dialog is closed and the billing error
     * alert shown.
     */
    public void startServiceConnection(final Runnable executeOnSuccess) {
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    if (executeOnSuccess != null) {
                        executeOnSuccess.run();
                    }
                }
                else
                {
                    ((BaseActivity) activity).dismissProgressDialog();
                    billingErrorAlert();
                }
            }
            // A lost connection only closes the progress dialog; nothing retries here, and the
            // next executeServiceRequest call reconnects if the client is not ready.
            @Override
            public void onBillingServiceDisconnected() {
                ((BaseActivity) activity).dismissProgressDialog();
            }
        });
    }

    public void initiatePurchaseFlow(final SkuDetails skuDetails) {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {

                User mUser = ((BaseActivity) activity).mUser;

                String oldSkuPurchaseToken = null;
                int prorationMode = BillingFlowParams.ProrationMode.IMMEDIATE_WITH_TIME_PRORATION;

                // A replacement is attempted only when the stored subscription is on Android, its
                // status is not None, and both product id and receipt are set; the receipt then
                // serves as the old purchase token.
                if (mUser.getSubscriptionPlatform() == Enums.SubscriptionPlatform.Android &&
                    mUser.getSubscriptionStatus() != Enums.SubscriptionStatus.None &&
                    mUser.getSubscriptionProductId() != null &&
                    mUser.getSubscriptionReceiptData() != null) {

                    String oldSubscriptionId = mUser.getSubscriptionProductId();
                    String subscriptionReceiptData = mUser.getSubscriptionReceiptData();

                    oldSkuPurchaseToken = subscriptionReceiptData;

                    // For the excluded id the initial proration mode stays; the two listed ids
                    // switch to DEFERRED and any other id keeps IMMEDIATE_WITH_TIME_PRORATION.
                    // Example: an old id matching the first case label yields DEFERRED.
                    if (!oldSubscriptionId.equals("com.smartpostapp.removeadyearly_v2")) {

                        switch (oldSubscriptionId) {
                            case "com.smartpostapp.premiummonthly_v2":
                            case "com.smartpostapp.premiumyearly_v2":
                                prorationMode = BillingFlowParams.ProrationMode.DEFERRED;
                                break;
                            default:
                                prorationMode = BillingFlowParams.ProrationMode.IMMEDIATE_WITH_TIME_PRORATION;
                                break;
                        }
                    }
                }

                BillingFlowParams billingFlowParams;
                if (oldSkuPurchaseToken != null) {
                    //Upgrade/Downgrade existing subscription
                    billingFlowParams = BillingFlowParams.newBuilder()
                        .setSubscriptionUpdateParams(BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                            .setOldSkuPurchaseToken(oldSkuPurchaseToken)
                            .setReplaceSkusProrationMode(prorationMode)
                            .build())
                        .setSkuDetails(skuDetails)
                        .build();
                }
                else {
                    //New Subscription
                    billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
                }

                // A non-OK launch result shows the billing error alert; the purchase outcome
                // itself arrives later in onPurchasesUpdated.
                BillingResult billingResult = mBillingClient.launchBillingFlow(activity, billingFlowParams);
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    billingErrorAlert();
                }
            }
        });
    }

    /**
     * Does not go through executeServiceRequest, so the answer reflects the client's current
     * connection state.
     */
    public boolean areSubscriptionsSupported() {
        Integer responseCode = mBillingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS).getResponseCode();
        return responseCode == BillingClient.BillingResponseCode.OK;
    }

    /**
     * Connected clients run the work immediately; otherwise it waits for startServiceConnection
     * and runs only after a successful setup.
     */
    public void executeServiceRequest(Runnable runnable) {
        if (mBillingClient.isReady()) {
            runnable.run();
        }
        else {
            startServiceConnection(runnable);
        }
    }

    /**
     * Exact string match on the SKU id; returns the first match, or null when nothing matches.
     */
    public SkuDetails findSkuDetailsForSubscriptionType(String subscriptionType) {
        for (SkuDetails sku : mSkuDetails) {
            if (sku.getSku().equals(subscriptionType)) {
                return sku;
            }
        }
        return null;
    }

    //Alert that displays errors when trying to execute billing flow
    public void billingErrorAlert() {
        // Exact class equality means subclasses of SubscriptionActivity and other screens get no
        // dialog, and neither does a finishing activity.
        if (activity != null && !activity.isFinishing() && activity.getClass() == SubscriptionActivity.class) {
            AlertDialog.Builder dlg = new AlertDialog.Builder(activity);
            dlg.setTitle("Subscription Error");
            dlg.setMessage("There was an error querying the subscriptions. Please try again.");
            dlg.setPositiveButton("OK", null);
            dlg.setIconAttribute(android.R.attr.alertDialogIcon);
            dlg.show();
        }
    }

    //Alert that displays errors when purchasing a subscription fails
    public void purchaseFailedAlert() {
        if (activity != null && !activity.isFinishing()  && activity.getClass() == SubscriptionActivity.class) {
            AlertDialog.Builder dlg = new AlertDialog.Builder(activity);
            dlg.setTitle("Purchase Failed");
            dlg.setMessage("It appears the purchase failed. Please try again.");
            dlg.setPositiveButton("OK", null);
            dlg.setIconAttribute(android.R.attr.alertDialogIcon);
            dlg.show();
        }
    }

    /**
     * Re-registers every owned subscription with the server and refreshes the subscription status
     * in every branch.
     */
    public void syncPurchaseHistory() {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                final BaseActivity baseActivity = (BaseActivity) activity;
                mBillingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                        // Each purchase makes its own server call and refreshes on success or
                        // failure, so three purchases cause three refreshes; with none, one
                        // refresh runs directly.
                        if (purchases.size() > 0) {
                            Log.d("queryPurchases", purchases.toString());
                            for (Purchase purchase: purchases) {
                                baseActivity.mWebManager.addSubscription(purchase.getPurchaseToken(), purchase.getSkus().get(0), new ICommonRequestCompletionHandler() {
                                    @Override
                                    public void onSuccess() {
                                        baseActivity.refreshSubscriptionStatus();
                                    }
                                    @Override
                                    public void onFailure(Enums.ErrorStatus errorStatus) {
                                        baseActivity.refreshSubscriptionStatus();
                                    }
                                });
                            }
                        }
                        else {
                            baseActivity.refreshSubscriptionStatus();
                        }
                    }
                });
            }
        });
    }

}
