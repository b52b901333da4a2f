package com.alvivik.helpers;

import android.content.SharedPreferences;

import com.google.common.reflect.TypeToken;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.alvivik.base.App;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class User
{
    private final static String PREF_SECURITY_TOKEN = "securityToken";
    private final static String PREF_ACCOUNT_ID = "accountID";
    private final static String PREF_PURCHASED_REMOVE_ADS = "PURCHASED_REMOVE_ADS";
    private final static String PREF_SUBSCRIPTION_STATUS = "SUBSCRIPTION_STATUS";
    private final static String PREF_SUBSCRIPTION_PLATFORM = "SUBSCRIPTION_PLATFORM";
    private final static String PREF_SUBSCRIPTION_PRODUCT_ID = "SUBSCRIPTION_PRODUCT_ID";
    private final static String PREF_SUBSCRIPTION_RECEIPT_DATA = "SUBSCRIPTION_RECEIPT_DATA";
    private final static String PREF_INTERSTITIAL_AD_SHOWN_COUNT = "INTERSTITIAL_AD_SHOWN_COUNT";
    private static final String PREF_COMPUTER_NAME = "PREF_COMPUTER_NAME";
    private final static String PREF_POST_PRIVACY_NOTICE_SHOWN = "POST_PRIVACY_NOTICE_SHOWN";
    private final static String PREF_POSTS_CREATED_COUNT = "POSTS_CREATED_COUNT";
    private final static String PREF_PENDING_DYNAMIC_LINK = "PENDING_DYNAMIC_LINK";
    private final static String PREF_INSTAGRAM_AND_FACEBOOK_PROFILE_SHARE_PUSH_NOTIFICATION_NOTICE_DISMISSED = "INSTAGRAM_AND_FACEBOOK_PROFILE_SHARE_PUSH_NOTIFICATION_NOTICE_DISMISSED";
    private final static String PREF_REQUEST_NOTIFICATION_AUTHORIZATION_NOTICE_DISMISSED = "REQUEST_NOTIFICATION_AUTHORIZATION_NOTICE_DISMISSED";
    private final static String PREF_INSTAGRAM_ACCOUNT_TYPE_EXPLANATION_NOTICE_DISMISSED = "INSTAGRAM_ACCOUNT_TYPE_EXPLANATION_NOTICE_DISMISSED";
    private final static String PREF_FCM_TOKEN = "PREF_FCM_TOKEN";
    private final static String PREF_FAVORITE_ACCOUNTS = "PREF_FAVORITE_ACCOUNTS";
    private final static String PREF_TOOL_TIPS_VIEWED = "PREF_TOOL_TIPS_VIEWED";
    private final static String PREF_STATUS_MESSAGE_TO_USER = "PREF_STATUS_MESSAGE_TO_USER";

    private static final int INTERVAL_FOR_FULL_SCREEN_SUBSCRIPTION_AD = 12;

    private final SharedPreferences mSharedPreferences;
    private static User mUser;

    /**
     * Private constructor for the singleton pattern
     *
     * @param sharedPreferences The shared preferences file
     */
    private User(SharedPreferences sharedPreferences) {
        this.mSharedPreferences = sharedPreferences;
    }

    /**
     * Implements the singleton pattern.
     *
     * @param preferences the shared preferences object used to store all of the localized user data.
     */
    public static synchronized User sharedInstance(SharedPreferences preferences)
    {
        if (mUser == null)
            mUser = new User(preferences);

        return mUser;
    }

    /**
     * Gets the unique account id
     *
     * @return The account id
     */
    public String getAccountId()
    {
        return mSharedPreferences.getString(PREF_ACCOUNT_ID, null);
    }

    /**
     * Gets if the user has purchased the remove ads in app purchase
     *
     * @return If user has purchased remove ads in app purchase
     */
    public boolean getAreAdsRemoved()
    {
        return mSharedPreferences.getBoolean(PREF_PURCHASED_REMOVE_ADS, false);
    }

    /**
     * Gets the security token
     *
     * @return The security token
     */
    public String getSecurityToken()
    {
        return mSharedPreferences.getString(PREF_SECURITY_TOKEN, null);
    }

    /**
     * Gets whether the user has an active in-app subscription
     *
     * @return The subscription status
     */
    public Enums.SubscriptionStatus getSubscriptionStatus()
    {
        return Enums.SubscriptionStatus.fromInteger(mSharedPreferences.getInt(PREF_SUBSCRIPTION_STATUS, 0));
    }

    /**
     * Gets which platform the subscription was purchased through
     *
     * @return The platform the subscription was purchased through
     */
    public Enums.SubscriptionPlatform getSubscriptionPlatform()
    {
        return Enums.SubscriptionPlatform.fromInteger(mSharedPreferences.getInt(PREF_SUBSCRIPTION_PLATFORM, 1));
    }

    /**
     * Gets the product id of the user's in-app subscription
     *
     * @return The product id of the subscription
     */
    public String getSubscriptionProductId()
    {
        return mSharedPreferences.getString(PREF_SUBSCRIPTION_PRODUCT_ID, null);
    }

    /**
     * The receipt data raw string for the subscription purchase
     *
     * @return The receipt data raw string
     */
    public String getSubscriptionReceiptData()
    {
        return mSharedPreferences.getString(PREF_SUBSCRIPTION_RECEIPT_DATA, null);
    }

    /**
     * Returns whether we should show the full screen subscription ad. The criteria is that ads
     * have not been removed, the user has no subscription and the user's created posts have
     * reached the predetermined ad interval
     * @return Whether to show the full screen subscription ad
     */
    public boolean getShouldShowFullScreenSubscriptionAd()
    {
        boolean hasUserCreatedEnoughPostsForSubscriptionAd = mSharedPreferences.getInt(PREF_POSTS_CREATED_COUNT, 0) >= INTERVAL_FOR_FULL_SCREEN_SUBSCRIPTION_AD;

        return !getAreAdsRemoved()
                && getSubscriptionStatus() == Enums.SubscriptionStatus.None
                && hasUserCreatedEnoughPostsForSubscriptionAd;
    }

    /**
     * Gets whether the post privacy notice has been shown
     *
     * @return Whether the notice has been shown
     */
    public boolean getPostPrivacyNoticeShown()
    {
        return mSharedPreferences.getBoolean(PREF_POST_PRIVACY_NOTICE_SHOWN, false);
    }

    /**
     * Gets the computer name, generating a random one on first use
     */
    public String getComputerName()
    {
        if (mSharedPreferences.getString(PREF_COMPUTER_NAME, null) == null)
            setComputerName();

        return mSharedPreferences.getString(PREF_COMPUTER_NAME, null);
    }

    public String getPendingDynamicLink()
    {
        return mSharedPreferences.getString(PREF_PENDING_DYNAMIC_LINK, null);
    }

    /**
     * Whether the user dismissed the Instagram and Facebook profile share push notification notice
     *
     * @return Whether the profile share push notification notice has been dismissed
     */
    public boolean getInstagramAndFacebookProfileSharePushNotificationNoticeDismissed() {
        return mSharedPreferences.getBoolean(PREF_INSTAGRAM_AND_FACEBOOK_PROFILE_SHARE_PUSH_NOTIFICATION_NOTICE_DISMISSED, false);
    }

    /**
     * Whether the user dismisses the request push notification authorization notice
     *
     * @return Whether the request push notifications notice has been dimissed
     */
    public boolean getRequestNotificationAuthorizationNoticeDismissed() {
        return mSharedPreferences.getBoolean(PREF_REQUEST_NOTIFICATION_AUTHORIZATION_NOTICE_DISMISSED, false);
    }

    /**
     * Whether the user dismisses the Instagram account type explanation notice
     *
     * @return Whether the Instagram account type explanation notice has been dismissed
     */
    public boolean getInstagramAccountTypeExplanationNoticeDismissed() {
        return mSharedPreferences.getBoolean(PREF_INSTAGRAM_ACCOUNT_TYPE_EXPLANATION_NOTICE_DISMISSED, false);
    }

    public String getFcmToken()
    {
        return mSharedPreferences.getString(PREF_FCM_TOKEN, null);
    }

    public Map<Integer, Boolean> getFavoriteAccounts() {
        String json = mSharedPreferences.getString(PREF_FAVORITE_ACCOUNTS, "");
        return new Gson().fromJson(json, new TypeToken<HashMap<Integer, Boolean>>(){}.getType());
    }

    public Map<String, Boolean> getToolTipsViewed() {
        String json = mSharedPreferences.getString(PREF_TOOL_TIPS_VIEWED, "");
        return new Gson().fromJson(json, new TypeToken<HashMap<String, Boolean>>(){}.getType());
    }

    public String getStatusMessageToUser() {
        return mSharedPreferences.getString(PREF_STATUS_MESSAGE_TO_USER, null);
    }


    /**
     * Sets the unique account id
     *
     * @param accountId The unique id
     */
    public void setAccountId(String accountId)
    {
        mSharedPreferences.edit().putString(PREF_ACCOUNT_ID, accountId).apply();
        setCrashlyticsUserId();
    }

    /**
     * Sets the user has purchased the remove ads in app purchase
     */
    public void setPurchasedRemoveAds()
    {
        mSharedPreferences.edit().putBoolean(PREF_PURCHASED_REMOVE_ADS, true).apply();
    }

    /**
     * Sets whether if user has subscribed inside the app
     */
    public void setSubscriptionStatus(Enums.SubscriptionStatus subscriptionPaymentStatus)
    {
        mSharedPreferences.edit().putInt(PREF_SUBSCRIPTION_STATUS, subscriptionPaymentStatus.ordinal()).apply();
    }

    /**
     * Sets which platform the subscription was purchased through
     * @param subscriptionPlatform The platform the subscription was purchased through
     */
    public void setSubscriptionPlatform(Enums.SubscriptionPlatform subscriptionPlatform)
    {
        mSharedPreferences.edit().putInt(PREF_SUBSCRIPTION_PLATFORM, subscriptionPlatform.ordinal()).apply();
    }

    /**
     * Sets the product id for the user's purchased in-app subscription
     */
    public void setSubscriptionProductId(String productId)
    {
        mSharedPreferences.edit().putString(PREF_SUBSCRIPTION_PRODUCT_ID, productId).apply();
    }

    /**
     * Sets the receipt data for the user's in-app subcription purchase
     */
    public void setSubscriptionReceiptData(String receiptData)
    {
        mSharedPreferences.edit().putString(PREF_SUBSCRIPTION_RECEIPT_DATA, receiptData).apply();
    }

    /**
     * Sets the security token
     *
     * @param securityToken The security token
     */
    public void setSecurityToken(String securityToken)
    {
        mSharedPreferences.edit().putString(PREF_SECURITY_TOKEN, securityToken).apply();
    }

    /**
     * Subtracts one ad interval from the posts created count so the full screen
     * subscription ad shows again after the next interval
     */
    public void fullScreenSubscriptionAdShown() {
        int updatedInterval = mSharedPreferences.getInt(PREF_POSTS_CREATED_COUNT, 0) - INTERVAL_FOR_FULL_SCREEN_SUBSCRIPTION_AD;
        mSharedPreferences.edit().putInt(PREF_POSTS_CREATED_COUNT, updatedInterval).apply();
    }

    /**
     * Sets whether the privacy notice has been shown
     */
    public void setPostPrivacyNoticeShown() {
        mSharedPreferences.edit().putBoolean(PREF_POST_PRIVACY_NOTICE_SHOWN, true).apply();
    }

    /**
     * User created a post so increase the posts created counter, but only while ads
     * have not been removed and the user has no subscription
     */
    public void userCreatedPost() {
        if (!getAreAdsRemoved() && getSubscriptionStatus() == Enums.SubscriptionStatus.None) {
            int updatedCreatedCount = mSharedPreferences.getInt(PREF_POSTS_CREATED_COUNT, 0) + 1;
            mSharedPreferences.edit().putInt(PREF_POSTS_CREATED_COUNT, updatedCreatedCount).apply();
        }
    }

    public void setComputerName()
    {
        mSharedPreferences.edit().putString(PREF_COMPUTER_NAME, UUID.randomUUID().toString()).apply();
    }

    public void setPendingDynamicLink(String pendingDynamicLink)
    {
        mSharedPreferences.edit().putString(PREF_PENDING_DYNAMIC_LINK, pendingDynamicLink).apply();
    }

    public void setInstagramAndFacebookProfileSharePushNotificationNoticeDismissed()
    {
        mSharedPreferences.edit().putBoolean(PREF_INSTAGRAM_AND_FACEBOOK_PROFILE_SHARE_PUSH_NOTIFICATION_NOTICE_DISMISSED, true).apply();
    }

    public void setRequestNotificationAuthorizationNoticeDismissed()
    {
        mSharedPreferences.edit().putBoolean(PREF_REQUEST_NOTIFICATION_AUTHORIZATION_NOTICE_DISMISSED, true).apply();
    }

    public void setInstagramAccountTypeExplanationNoticeDismissed()
    {
        mSharedPreferences.edit().putBoolean(PREF_INSTAGRAM_ACCOUNT_TYPE_EXPLANATION_NOTICE_DISMISSED, true).apply();
    }

    public void setFcmToken(String fcmToken)
    {
        mSharedPreferences.edit().putString(PREF_FCM_TOKEN, fcmToken).apply();
    }

    public void resetSharedPreferences()
    {
        setAccountId(null);
        setSecurityToken(null);
    }

    /**
     * Removes unused and deprecated preferences
     */
    public void removeUnusedPreferences() {
        mSharedPreferences.edit().remove(PREF_INTERSTITIAL_AD_SHOWN_COUNT).apply();
    }

    public void setCrashlyticsUserId()
    {
        App.mFirebaseAnalytics.setUserProperty("accountID", getAccountId());
        App.mFirebaseAnalytics.setUserId(getAccountId());
        FirebaseCrashlytics.getInstance().setUserId(getAccountId());
    }

    public void removeFavoriteAccount(Integer accountId) {
        Map<Integer, Boolean> favoriteAccounts = getFavoriteAccounts();
        if(favoriteAccounts != null && favoriteAccounts.containsKey(accountId)) {
            favoriteAccounts.remove(accountId);
            String json = new Gson().toJson(favoriteAccounts);
            mSharedPreferences.edit().putString(PREF_FAVORITE_ACCOUNTS, json).apply();
        }
    }

    public void addFavoriteAccount(Integer accountId){
        Map<Integer, Boolean> favoriteAccounts = getFavoriteAccounts();
        if(favoriteAccounts == null){
            favoriteAccounts = new HashMap<>();
        }
        favoriteAccounts.put(accountId, true);
        String json = new Gson().toJson(favoriteAccounts);
        mSharedPreferences.edit().putString(PREF_FAVORITE_ACCOUNTS, json).apply();
    }

    public void addToolTipViewed(String toolTip) {
        Map<String, Boolean> toolTips = getToolTipsViewed();
        if (toolTips == null) {
            toolTips = new HashMap<>();
        }
        toolTips.put(toolTip, true);

        String json = new Gson().toJson(toolTips);
        mSharedPreferences.edit().putString(PREF_TOOL_TIPS_VIEWED, json).apply();
    }

    public void resetToolTips() {
        mSharedPreferences.edit().putString(PREF_TOOL_TIPS_VIEWED, null).apply();
    }

    public void setPrefStatusMessageToUser(String statusMessage) {
        mSharedPreferences.edit().putString(PREF_STATUS_MESSAGE_TO_USER, statusMessage).apply();
    }
}
