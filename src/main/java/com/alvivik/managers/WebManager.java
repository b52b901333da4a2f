/*
 * Wraps calls to the scheduling web API behind one shared object. Each request method builds a URL
 * or a JSON body from the stored user's account id and security token, queues it on one Volley
 * request queue, and reports back through a completion-handler interface. Responses that describe
 * accounts, posts or notifications are parsed into model objects and stored in the public list
 * fields. Each such store fires a PropertyChangeSupport event named after the field, so registered
 * listeners can redraw. Many operations chain further requests on success, such as reloading the
 * post lists after a create, edit or delete. Post parsing reads mManagedAccounts, so accounts
 * should be loaded before posts.
 */
package com.alvivik.managers;

import android.content.Context;
import android.net.Uri;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.alvivik.base.App;
import com.alvivik.helpers.CustomJsonObjectRequest;
import com.alvivik.helpers.Enums;
import com.alvivik.helpers.User;
import com.alvivik.managers.interfaces.IAddAccountURLCompletionHandler;
import com.alvivik.managers.interfaces.IBooleanRequestCompletionHandler;
import com.alvivik.managers.interfaces.ICommonRequestCompletionHandler;
import com.alvivik.managers.interfaces.IEmailNotificationSettingsCompletionHandler;
import com.alvivik.managers.interfaces.IEmailVerificationCompletionHandler;
import com.alvivik.managers.interfaces.IFacebookPageOrGroupRequestCompletionHandler;
import com.alvivik.managers.interfaces.IGetPostTimeSuggestionsForAccountRequestCompletionHandler;
import com.alvivik.managers.interfaces.IGetScheduledPostMessageRequestCompletionHandler;
import com.alvivik.managers.interfaces.IGetSuggestedPostTextRequestCompletionHandler;
import com.alvivik.managers.interfaces.IPastMediaRequestCompletionHandler;
import com.alvivik.managers.interfaces.IPastPostTimesRequestCompletionHandler;
import com.alvivik.managers.interfaces.IPostUsageRequestCompletionHandler;
import com.alvivik.managers.interfaces.IPushNotificationSettingsCompletionHandler;
import com.alvivik.managers.interfaces.IS3MetadataRequestCompletionHandler;
import com.alvivik.managers.interfaces.IStatisticsRequestCompletionHandler;
import com.alvivik.managers.interfaces.IStatusMessageToUserRequestCompletionHandler;
import com.alvivik.managers.interfaces.IStockPhotoRequestCompletionHandler;
import com.alvivik.managers.interfaces.IUserAccountSettingsRequestCompletionHandler;
import com.alvivik.managers.interfaces.IUserCanPostCompletionHandler;
import com.alvivik.model.EmailNotificationSettings;
import com.alvivik.model.EmailVerification;
import com.alvivik.model.FacebookPageOrGroup;
import com.alvivik.model.ManagedAccount;
import com.alvivik.model.Notification;
import com.alvivik.model.PostMediaAttachedVsTextOnly;
import com.alvivik.model.PostTimeSuggestion;
import com.alvivik.model.PostTypeEventLog;
import com.alvivik.model.PostUsage;
import com.alvivik.model.PushNotificationSettings;
import com.alvivik.model.S3MediaMetadata;
import com.alvivik.model.ScheduledPost;
import com.alvivik.model.ScheduledPostUserAccount;
import com.alvivik.model.StockPhotos;
import com.alvivik.model.UserAccountSettings;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance is shared through sharedInstance. Its state is the cached lists and page counters
 * below, plus the user whose credentials each authenticated URL reads at call time. A token or
 * account id changed on that User object therefore takes effect on the next request without
 * rebuilding anything here.
 */
public class WebManager {
    /// Singleton Instance, Immutable Properties
    private static WebManager mWebManager;
    /**
     * The builder never sets an authority, and apiURL() returns a path starting with two slashes.
     * Combined with this scheme, Uri.Builder still renders a full URL made of scheme, host and
     * path.
     */
    private static final String scheme = "https";

    /// Properties
    public List<ManagedAccount> mManagedAccounts;
    /**
     * Created once in the constructor and left untouched by reset() and by every request method in
     * this class, so its contents survive a reset.
     */
    public List<ManagedAccount> mSelectedAccounts;
    /**
     * Upcoming posts from GetScheduledPosts with posted=false. Refresh and Reset replace the list
     * wholesale, and LoadMore extends it in place. Changes are announced under the property name
     * mScheduledPosts.
     */
    public List<ScheduledPost> mScheduledPosts;
    /**
     * Posts from the GetManualScheduledPosts endpoint, kept under the same replace-or-extend rules
     * as mScheduledPosts and announced as mManualScheduledPosts.
     */
    public List<ScheduledPost> mManualScheduledPosts;
    /**
     * Posts from GetScheduledPosts with posted=true, marked PostTypeComplete when parsed and
     * announced as mPastScheduledPosts.
     */
    public List<ScheduledPost> mPastScheduledPosts;
    /**
     * Drafts from GetDraftPosts, marked PostTypeDraft when parsed. A placeholder date in a draft
     * is turned into null here.
     */
    public List<ScheduledPost> mDraftScheduledPosts;
    /**
     * Replaced as a whole by notificationsWithSuccess; numberOfUnreadNotifications counts over
     * whatever this list currently holds.
     */
    public List<Notification> mNotifications;
    /**
     * Number of 20-item pages currently loaded into mScheduledPosts, starting at 1. LoadMore
     * raises it before requesting, and an empty LoadMore result lowers it back. Refresh uses it to
     * request page 1 with counter times 20 items.
     */
    public int mScheduledPostsPage;
    /**
     * Same paging rule as mScheduledPostsPage, applied to the manual list.
     */
    public int mManualScheduledPostsPage;
    /**
     * Same paging rule as mScheduledPostsPage, applied to the past list.
     */
    public int mPastScheduledPostsPage;
    /**
     * Same paging rule as mScheduledPostsPage, applied to the draft list.
     */
    public int mDraftScheduledPostsPage;
    /**
     * Supplies the account id, security token and computer name sent with requests. It receives
     * the id and token returned by login, registration and two-factor login. It is fixed by the
     * first sharedInstance call.
     */
    private User mUser;

    /**
     * Used in three places: to reach the application object on a 401, to open content URIs in
     * readBytes, and as the context passed to the event logging calls.
     */
    private Context mContext;
    /**
     * Supplied by the caller rather than created here, so listeners added on the same support
     * object elsewhere receive these events too.
     */
    private PropertyChangeSupport mPropertyChangeSupport;
    /**
     * One queue serves every request made through this instance.
     */
    private RequestQueue mRequestQueue;

    /// Singleton Instance
    private WebManager(Context context, PropertyChangeSupport propertyChangeSupport, User user) {
        mContext = context;
        mManagedAccounts = new ArrayList<>();
        mSelectedAccounts = new ArrayList<>();
        mPropertyChangeSupport = propertyChangeSupport;
        // The HurlStack rewriter swaps the fixed API base at the start of each outgoing URL for
        // the value of the alvivik.api.base system property. The property defaults to that same
        // base. URLs built with apiURL() can thus be pointed at another server without changing
        // them, and URLs that start differently pass through unchanged.
        mRequestQueue = Volley.newRequestQueue(context, new HurlStack(url -> url.replaceFirst("^https://api\\.scheduler\\.example",
                System.getProperty("alvivik.api.base", "https://api.scheduler.example"))));
        mScheduledPosts = new ArrayList<>();
        mManualScheduledPosts = new ArrayList<>();
        mPastScheduledPosts = new ArrayList<>();
        mDraftScheduledPosts = new ArrayList<>();
        mNotifications = new ArrayList<>();
        // All four counters start at 1 because the first page any listing requests is page 1.
        mScheduledPostsPage = 1;
        mManualScheduledPostsPage = 1;
        mPastScheduledPostsPage = 1;
        mDraftScheduledPostsPage = 1;
        mUser = user;
    }

    /* Context and Constructors */

    /** Singleton an instance of WebManager to be used throughout the project
     *  @param context the application context.
     **/
    public synchronized static WebManager sharedInstance(Context context, PropertyChangeSupport propertyChangeSupport, User user) {
        // The first caller's context, PropertyChangeSupport and user are kept for the life of the
        // process. Later calls return that instance and ignore their arguments. The method is
        // synchronized so that two simultaneous first calls cannot build two instances.
        if (mWebManager == null) {
            mWebManager = new WebManager(context, propertyChangeSupport, user);
            return mWebManager;
        }
        return mWebManager;
    }

    /* Helper methods to addPropertyChangeListener to mPropertyChangeSupport */

    /** Adds a PropertyChangeListener to mPropertyChangeSupport.
     *  @param listener PropertyChangeListener
     **/
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        mPropertyChangeSupport.addPropertyChangeListener(listener);
    }

    /** Removes a PropertyChangeListener from mPropertyChangeSupport.
     @param listener PropertyChangeListener
     **/
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        mPropertyChangeSupport.removePropertyChangeListener(listener);
    }

    /** A helper method to add a request to the VolleyRequestQueue
     @param request Request superclass which will contain the URL, retry and completion priority, and response handler.
     **/
    private void addRequestToQueue(Request request) {
        //2 minute timeout for requests, without retries.
        request.setRetryPolicy(new DefaultRetryPolicy(
                60 * 2000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Every request in this class goes through here. Each one gets a 120000 ms timeout (60 *
        // 2000) and zero retries. With no retries the backoff multiplier never applies, and a
        // timeout goes straight to the request's error listener.
        mRequestQueue.add(request);
    }

    /**
     * Drops the cached accounts, posts and notifications by assigning new empty lists, and sets
     * every page counter back to 1. It fires no property change events and leaves
     * mSelectedAccounts, mUser and the queue alone. A request already in flight can still store
     * its result after this runs.
     */
    public void reset() {
        mManagedAccounts = new ArrayList<>();
        mPastScheduledPosts = new ArrayList<>();
        mScheduledPosts = new ArrayList<>();
        mManualScheduledPosts = new ArrayList<>();
        mDraftScheduledPosts = new ArrayList<>();
        mNotifications = new ArrayList<>();
        mDraftScheduledPostsPage = 1;
        mPastScheduledPostsPage = 1;
        mScheduledPostsPage = 1;
        mManualScheduledPostsPage = 1;
    }
    /* Network Requests */
    /* Social Accounts Network Requests */
    /** Grabs the add account url with specified parameters.
     @param accountType The type of account to add.
     @param isCustomScheme Whether the returned url should use the custom scheme.
     @param completionHandler Handles success and failure requests.
     **/
    public void getAddAccountURLWithCompletionHandler(String accountType, boolean isCustomScheme, final IAddAccountURLCompletionHandler completionHandler) {
        // The query carries the account type, the caller's credentials and isNative, which is
        // always true.
        String usableUrl = new Uri.Builder().scheme(scheme)
                .path(apiURL() + "AccountManagement/GetAccountTokens")
                .appendQueryParameter("accountType", accountType)
                .appendQueryParameter("accountID", mUser.getAccountId())
                .appendQueryParameter("securityToken", mUser.getSecurityToken())
                .appendQueryParameter("isNative", "true").build().toString();

        // The custom-scheme flag is added by reparsing the finished URL and appending one more
        // query parameter, so it always comes after isNative.
        if (isCustomScheme) {
            Uri parsedUri = Uri.parse(usableUrl);
            Uri.Builder builder = parsedUri.buildUpon();
            builder.appendQueryParameter("isCustomScheme", "true");
            usableUrl = builder.build().toString();
        }

        // A StringRequest is used because the body is a bare URL string, possibly quoted, rather
        // than a JSON object or array.
        StringRequest addAccountUrlRequest = new StringRequest(Request.Method.GET,
                usableUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // A JSON string body arrives wrapped in double quotes. The first and last
                        // characters are cut on the assumption that a leading quote comes with a
                        // trailing one, so a body of "abc" becomes abc. Escapes inside are left as
                        // sent.
                        if (response.startsWith("\"")) {
                            response = response.substring(1, response.length() - 1);
                        }

                        completionHandler.onSuccess(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a 401 the helper has already signalled the application and returns
                        // false, so this handler is not told of the failure at all. Any other
                        // error, with or without a response, becomes Unknown.
                        if (isUserAuthenticatedFromTask(error)) {
                            completionHandler.onFailure(Enums.ErrorStatus.Unknown);
                        }
                    }
                });
        addRequestToQueue(addAccountUrlRequest);
    }

    /** Get the subaccounts of a given managedAccount
     @param accountList represents the list of parent accounts.
     @param accountType represents the type of the requested subaccounts
     @param allManagedAccounts represents the list used to mark subaccounts that are already added
     @param facebookPageOrGroupRequestCompletionHandler Handles success and failure requests.
     **/
    public void getSubAccountWithCompletionHandler(final List<ManagedAccount> accountList,
                                                            final Enums.AccountType accountType,
                                                            final List<ManagedAccount> allManagedAccounts,
                                                            final IFacebookPageOrGroupRequestCompletionHandler facebookPageOrGroupRequestCompletionHandler) {
        // Nothing to request when there are no parent accounts
        if (accountList.size() == 0) {
            // An empty parent list succeeds at once with an empty result. The loop below then runs
            // zero times, so no request is queued and the handler is called exactly once.
            facebookPageOrGroupRequestCompletionHandler.onSuccess(new ArrayList<FacebookPageOrGroup>());
        }

        // Shared by every response callback of this call, so items from all parents collect in one
        // list before the final sort.
        final List<FacebookPageOrGroup> facebookPageOrGroups = new ArrayList<>();
        // This lookup's own count of its requests under way; a failure sets it below zero, so that no success follows
        final int[] groupsRequests = {0};

        // Each parent account gets its own request, and the counter is raised before that request
        // is queued. Volley delivers responses on the main thread by default. When this method
        // also runs on that thread, the counter reaches the full parent count before any callback
        // lowers it.
        for (final ManagedAccount parentAccount: accountList) {

            groupsRequests[0]++;
            String methodCall = "";
            // The account type picks the endpoint name. A type not listed leaves it empty, so the
            // path ends at AccountManagement/.
            switch (accountType) {
                case FacebookGroup:
                    methodCall = "GetFacebookGroups";
                    break;
                case FacebookPage:
                    methodCall = "GetFacebookPages";
                    break;
                case FacebookEvent:
                    methodCall = "GetFacebookEvents";
                    break;
                case LinkedInOrganization:
                    methodCall = "GetLinkedInOrganizations";
                    break;
                case InstagramDirect:
                    methodCall = "GetInstagramDirectAccounts";
                    break;
                case PinterestBoard:
                    methodCall = "GetPinterestBoardAccounts";
                    break;
                default:
                    break;
            }

            // The parent is named by its userAccountId. InstagramDirect and PinterestBoard send it
            // under the socialAccountID query name; every other type uses socailAccountID.
            String usefulUrl = new Uri.Builder().scheme(scheme)
                    .path(apiURL() + "AccountManagement/" + methodCall)
                    .appendQueryParameter("accountID", this.mUser.getAccountId())
                    .appendQueryParameter( accountType == Enums.AccountType.InstagramDirect || accountType == Enums.AccountType.PinterestBoard ? "socialAccountID" : "socailAccountID", parentAccount.userAccountId.toString())
                    .appendQueryParameter("securityToken", this.mUser.getSecurityToken()).build().toString();

            // JsonArrayRequest requires the body to be a JSON array. Any other body reaches the
            // error listener as a parse error, not the response listener.
            JsonArrayRequest facebookPageOrGroupRequest = new JsonArrayRequest(Request.Method.GET,
                    usefulUrl,
                    null,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            // Lowered before parsing. A response that then fails to parse still
                            // counts as finished, but the -1 set in its catch keeps the total from
                            // ever reaching 0.
                            groupsRequests[0]--;

                            for (int i = 0; i < response.length(); i++) {
                                try {
                                    JSONObject jsonObject = response.getJSONObject(i);

                                    //check that they are equal not only by groupId but also by parent

                                    for (ManagedAccount acct : allManagedAccounts) {

                                        // Results of the page type are matched by their Id field
                                        // and every other type by groupId. The key is looked up
                                        // inside the loop, but it depends only on accountType.
                                        String key=accountType == Enums.AccountType.FacebookPage ? "Id" : "groupId";

                                        String groupId = jsonObject.optString(key);

                                        // A result counts as already added only when a managed
                                        // account has the same id and a parentId equal to this
                                        // parent's groupId. The same item reached through two
                                        // parents is therefore marked added only under the parent
                                        // it was stored with.
                                        if (acct.groupId.equals(groupId) && acct.parentId.equals(parentAccount.groupId)) {
                                            jsonObject.put("isAdded", true);
                                            jsonObject.put("needsReactivation", acct.needsReactivation);
                                            jsonObject.put("needsAppAddedToSettings", acct.needsAppAddedToSettings);
                                            // For an added item the Id field is overwritten with
                                            // the managed account's userAccountId, so callers see
                                            // the stored account's id. For the page type this also
                                            // replaces the value the match was made on.
                                            jsonObject.put("Id", acct.userAccountId.toString());
                                            jsonObject.put("securityTokenExpiryDate", acct.securityTokenExpiryDate);
                                        }
                                    }

                                    // optBoolean yields false when isAdded is absent, so unmatched
                                    // items get explicit false and zero flags. An item the server
                                    // already sent with isAdded true keeps it and gets no defaults
                                    // here.
                                    if (!jsonObject.optBoolean("isAdded")) {
                                        jsonObject.put("isAdded", false);
                                        jsonObject.put("needsReactivation", 0);
                                        jsonObject.put("needsAppAddedToSettings", 0);
                                    }

                                    // Add parent userName to each managedAccount before adding it to the array
                                    jsonObject.put("parentGroupOrPageUserName", parentAccount.userName);
                                    // The parent's user name and account id are stamped on every
                                    // item, so the combined, sorted list still shows which parent
                                    // each item came from.
                                    jsonObject.put("parentUserAccountId", parentAccount.userAccountId);
                                    FacebookPageOrGroup facebookPageOrGroup = new FacebookPageOrGroup(jsonObject);
                                    facebookPageOrGroups.add(facebookPageOrGroup);
                                } catch (JSONException jsone) {
                                    // Setting -1 here, as the error listener also does, makes the
                                    // counter skip 0 for every later response. The handler gets a
                                    // failure and never a success, though a later failed request
                                    // can still call onFailure again.
                                    groupsRequests[0] = -1;
                                    facebookPageOrGroupRequestCompletionHandler.onFailure(Enums.ErrorStatus.Unknown);
                                    return;
                                }
                            }

                            // Only the response that brings the counter to exactly 0 sorts and
                            // reports. For example, with three parents the counter goes 3, 2, 1,
                            // 0, and the third arrival delivers the whole list.
                            if(groupsRequests[0]==0) {
                                // Sorting with CompareUserNames orders the result by user name
                                // rather than by arrival. Collections.sort is stable, so items
                                // with equal names keep their arrival order.
                                Collections.sort(facebookPageOrGroups, new FacebookPageOrGroup.CompareUserNames());
                                facebookPageOrGroupRequestCompletionHandler.onSuccess(facebookPageOrGroups);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if(isUserAuthenticatedFromTask(error)) {
                                // A 401 skips this block entirely. The counter is not set to -1,
                                // but this request never lowers it either, so no success can
                                // follow and the handler hears nothing more about this request.
                                groupsRequests[0] = -1;
                                facebookPageOrGroupRequestCompletionHandler.onFailure(Enums.ErrorStatus.Unknown);
                            }
                        }
                    });
            // Adds the request to the singleton request queue
            addRequestToQueue(facebookPageOrGroupRequest);

        }
    }
    /** Append a subaccount to the parent
     @param groups represents the list of children accounts
     @param accountType the type of account being appended
     **/
    public void addSubAccountWithCompletionHandler(List<FacebookPageOrGroup> groups,
                                                            Enums.AccountType accountType,
                                                            final ICommonRequestCompletionHandler requestCompletionHandler) {
        // This call's own count of its requests under way; a failure sets it below zero, so that no success follows
        final int[] groupsRequests = {0};
        // One add request is queued per selected item. An empty list queues nothing, so the
        // handler is never called.
        for (FacebookPageOrGroup fpog : groups) {
            // Raised once per item before queuing. Each success lowers it, and the success that
            // reaches 0 reports for the whole batch.
            groupsRequests[0]++;
            String accountId;
            String idParameterName;
            // Only the page type sends its Id field, under the name pageId. Every other listed
            // type sends its groupId under the name groupId.
            if(accountType.equals(Enums.AccountType.FacebookPage)) {
                idParameterName = "pageId";
                accountId = fpog.Id;
            } else if(accountType.equals(Enums.AccountType.FacebookGroup)) {
                idParameterName = "groupId";
                accountId = fpog.groupId;
            } else if(accountType.equals(Enums.AccountType.FacebookEvent)) {
                idParameterName = "groupId";
                accountId = fpog.groupId;
            } else if(accountType.equals(Enums.AccountType.LinkedInOrganization)) {
                idParameterName = "groupId";
                accountId = fpog.groupId;
            } else if(accountType.equals(Enums.AccountType.InstagramDirect)) {
                idParameterName = "groupId";
                accountId = fpog.groupId;
            } else if(accountType.equals(Enums.AccountType.PinterestBoard)) {
                idParameterName = "groupId";
                accountId = fpog.groupId;
            } else {
                idParameterName = "";
                accountId = "";
            }

            String methodCall = "";
            switch (accountType) {
                case FacebookGroup:
                    methodCall = "AddFacebookGroup";
                    break;
                case FacebookPage:
                    methodCall = "AddFacebookPage";
                    break;
                case FacebookEvent:
                    methodCall = "AddFacebookEvent";
                    break;
                case LinkedInOrganization:
                    methodCall = "AddLinkedInOrganization";
                    break;
                case InstagramDirect:
                    methodCall = "AddInstagramDirectAccount";
                    break;
                case PinterestBoard:
                    methodCall = "AddPinterestBoard";
                    break;
                default:
                    break;
            }

            // Each item is added with its own accessToken, sent alongside the user's account id
            // and security token.
            String usefulUrl = new Uri.Builder().scheme(scheme)
                    .path(apiURL() + "AccountManagement/" + methodCall)
                    .appendQueryParameter("accountID", this.mUser.getAccountId())
                    .appendQueryParameter("securityToken", this.mUser.getSecurityToken())
                    .appendQueryParameter("accessToken", fpog.accessToken)
                    .appendQueryParameter(idParameterName, accountId).build().toString();

            CustomJsonObjectRequest request = new CustomJsonObjectRequest(Request.Method.GET, usefulUrl, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // The body is not parsed; any JSON object response counts as a success for
                    // that item.
                    groupsRequests[0]--;
                    if(groupsRequests[0]==0) {
                        requestCompletionHandler.onSuccess();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if(isUserAuthenticatedFromTask(error)) {
                        // A failure pins the counter at -1, so later successes take it to -2 and
                        // below and never report success. With two items, one failure followed by
                        // one success leaves -2, and only onFailure has been called.
                        groupsRequests[0] = -1;
                        requestCompletionHandler.onFailure(Enums.ErrorStatus.Unknown);
                    }
                }
            });
            addRequestToQueue(request);
        }
    }

    /** Executes the request to get all the managed accounts and updates mManagedAccounts.
     @param requestCompletionHandler Handles success and failure requests.
     **/
    public void managedAccountsWithCompletionHandler(final ICommonRequestCompletionHandler requestCompletionHandler) {
        // String.valueOf on the built Uri gives the same text as calling toString() on it.
        String usefulUrl = String.valueOf(new Uri.Builder().scheme(scheme)
                .path(apiURL() + "AccountManagement/GetSocialAccounts")
                .appendQueryParameter("accountID", this.mUser.getAccountId())
                .appendQueryParameter("securityToken", this.mUser.getSecurityToken()).build());

        // The body must be a JSON array with one element per social account.
        JsonArrayRequest managedAccountRequest = new JsonArrayRequest(Request.Method.GET,
                usefulUrl,
                null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Everything is parsed into a new list first, so mManagedAccounts is
                        // replaced only once the whole response has parsed. An unparseable element
                        // fails the request and leaves the old list in place.
                        List<ManagedAccount> managedAccounts = new ArrayList<>();

                        for (int i = 0; i < response.length(); i++) {
                            try {
                                JSONObject jsonObject = response.getJSONObject(i);
                                ManagedAccount managedAccount = new ManagedAccount(jsonObject);
                                // The expiry field is rewritten from a timestamp into a count of
                                // days left. An empty value or the literal text null becomes a
                                // Java null, and a parseable date becomes the days between now and
                                // then.
                                if(!managedAccount.securityTokenExpiryDate.isEmpty() && !managedAccount.securityTokenExpiryDate.equals("null")) {
                                    try {
                                        Locale locale = Locale.getDefault();
                                        // Only the leading yyyy-MM-ddTHH:mm:ss part is read, as
                                        // UTC, and anything after it is ignored. Text that does
                                        // not start that way throws ParseException, which is only
                                        // printed, and the raw timestamp stays in the field.
                                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", locale);
                                        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                                        Date parsedDate = simpleDateFormat.parse(managedAccount.securityTokenExpiryDate);
                                        long different = parsedDate.getTime() - Calendar.getInstance().getTimeInMillis();
                                        // toDays truncates toward zero. For example, 36 hours
                                        // ahead gives 1, both 20 hours ahead and 20 hours past
                                        // give 0, and 3 days past gives -3.
                                        managedAccount.securityTokenExpiryDate = String.valueOf(TimeUnit.MILLISECONDS.toDays(different));
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    managedAccount.securityTokenExpiryDate = null;
                                }
                                managedAccounts.add(managedAccount);
                            } catch (JSONException jsone) {
                                requestCompletionHandler.onFailure(Enums.ErrorStatus.Unknown);
                                return;
                            }
                        }

                        // A copy of the current list is taken because PropertyChangeSupport skips
                        // firing when the old and new values are equal. The copy also gives
                        // listeners the old contents. Two empty lists compare equal, so going from
                        // no accounts to no accounts fires nothing.
                        List<ManagedAccount> managedAccountsBeforeUpdate = new ArrayList<>(mManagedAccounts);

                        // An account whose parentId names a different account gets that account's
                        // avatar and user name. Accounts with no parentId, or whose parentId
                        // equals their own groupId, are skipped. The inner scan covers every
                        // account, so if several share the groupId, the last one wins.
                        for(ManagedAccount acctToCheck: managedAccounts) {
                            if(acctToCheck.parentId != null && !acctToCheck.groupId.equals(acctToCheck.parentId)) {
                                for(ManagedAccount lookForParent: managedAccounts) {
                                    if(lookForParent.groupId.equals(acctToCheck.parentId)) {
                                        acctToCheck.parentAvatarLocation = lookForParent.avatarLocation;
                                        acctToCheck.parentUserName = lookForParent.userName;
                                    }
                                }
                            }
                        }

                        // Assigned before the event fires, so listeners reading the field see the
                        // new list. It is also assigned before onSuccess, so chained steps such as
                        // post parsing use the fresh accounts.
                        mManagedAccounts = managedAccounts;

                        // Alerts the listeners that mManagedAccounts was updated
                        mPropertyChangeSupport.firePropertyChange("mManagedAccounts", managedAccountsBeforeUpdate, mManagedAccounts);

                        requestCompletionHandler.onSuccess();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if(isUserAuthenticatedFromTask(error) == true) {
                            requestCompletionHandler.onFailure(Enums.ErrorStatus.Unknown);
                        }
                    }
                });
        addRequestToQueue(managedAccountRequest);
    }

    /** Executes the request to delete a selected managed account and refreshes the accounts and posts.
     @param managedAccount An object containing the details for the account to delete.
     @param requestCompletionAction Handles success and failure requests.
     **/
    public void deleteManagedAccountWithCompletionHandler(ManagedAccount managedAccount, final ICommonRequestCompletionHandler requestCompletionAction) {
        // The account is named by its userAccountId under the query name socailAccountID, spelled
        // the same way as the DeleteSocailAccount endpoint.
        String usefulUrl = new Uri.Builder().scheme(scheme)
                .path(apiURL() + "AccountManagement/DeleteSocailAccount")
                .appendQueryParameter("accountID", this.mUser.getAccountId())
                .appendQueryParameter("socailAccountID", managedAccount.userAccountId.toString())
                .appendQueryParameter("securityToken", this.mUser.getSecurityToken()).build().toString();

        CustomJsonObjectRequest deleteManagedAccountRequest = new CustomJsonObjectRequest(Request.Method.GET,
                usefulUrl,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // After the delete, the accounts are reloaded first, then the scheduled,
                        // manual, past and draft lists in that order. Each step starts only after
                        // the previous one succeeded. Accounts come first because post parsing
                        // copies account types from mManagedAccounts. The first failing step
                        // passes its status to requestCompletionAction and the rest are skipped.
                        managedAccountsWithCompletionHandler(new ICommonRequestCompletionHandler() {
                            @Override
                            public void onSuccess() {
                                // Refresh reloads as many items as each page counter covers, so
                                // every list keeps its loaded length apart from the removed posts.
                                scheduledPostsWithCompletionHandler(Enums.SPRefreshType.Refresh, new ICommonRequestCompletionHandler() {
                                    @Override
                                    public void onSuccess() {
                                        manualScheduledPostsWithCompletionHandler(Enums.SPRefreshType.Refresh, new ICommonRequestCompletionHandler() {
                                            @Override
                                            public void onSuccess() {
                                                pastScheduledPostsWithCompletionHandler(Enums.SPRefreshType.Refresh, new ICommonRequestCompletionHandler() {
                                                    @Override
                                                    public void onSuccess() {
                                                        draftScheduledPostsWithCompletionHandler(Enums.SPRefreshType.Refresh, new ICommonRequestCompletionHandler() {
                                                            @Override
                                                            public void onSuccess() {
                                                                requestCompletionAction.onSuccess();
                                                            }

                                                            @Override
                                                            public void onFailure(Enums.ErrorStatus errorStatus) {
                                                                requestCompletionAction.onFailure(errorStatus);
                                                            }
                                                        });
                                                    }

                                                    @Override
                                                    public void onFailure(Enums.ErrorStatus errorStatus) {
                                                        requestCompletionAction.onFailure(errorStatus);
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onFailure(Enums.ErrorStatus errorStatus) {
                                                requestCompletionAction.onFailure(errorStatus);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFailure(Enums.ErrorStatus errorStatus) {
                                        requestCompletionAction.onFailure(errorStatus);
                                    }
                                });
                            }

                            @Override
                            public void onFailure(Enums.ErrorStatus errorStatus) {
                                requestCompletionAction.onFailure(errorStatus);
                            }
                        });
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if(isUserAuthenticatedFromTask(error) == true) {
                            requestCompletionAction.onFailure(Enums.ErrorStatus.Unknown);
                        }
                    }
                });
        addRequestToQueue(deleteManagedAccountRequest);
    }

    /* Authentication Network Requests */

    /** Executes a login request with a given username and password.
     @param username The entered username (email address).
     @param password The entered password.
     @param requestCompletionAction Handles success and failure requests.
     **/
    public void loginWithCompletionHandler(String username, String password, final IBooleanRequestCompletionHandler requestCompletionAction) {
        // The login endpoint takes the credentials in a POST body rather than in the query string.
        String usefulUrl = new Uri.Builder().scheme(scheme)
                .path(apiURL() + "Authentication/login")
                .build().toString();

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("username", username);
            jsonBody.put("password", password);
            // The computer name identifies this device. The same value is sent as deviceId by
            // addPushNotificationToken and logOut.
            jsonBody.put("computerName", this.mUser.getComputerName());
        } catch (JSONException e) {
            // A put failure is only printed, and the request is still sent with whatever fields
            // were already added.
            e.printStackTrace();
        }

        CustomJsonObjectRequest loginRequest = new CustomJsonObjectRequest(Request.Method.POST,
                usefulUrl,
                jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The account id is stored even when two-factor login is pending,
                            // because validateTwoFactorAuthenticationCodeForLogin sends it along
                            // with the code.
                            mUser.setAccountId(response.getString("AccountID"));

                            boolean twoFAEnabled = response.getBoolean("TwoFAEnabled");
                            // With two-factor on, no token is stored yet and the handler gets
                            // true. The caller must then finish with
                            // validateTwoFactorAuthenticationCodeForLogin, which stores the token.
                            if (!twoFAEnabled) {
                                mUser.setSecurityToken(response.getString("SecurityToken"));
                            }

                            requestCompletionAction.onSuccess(twoFAEnabled);
                        } catch (JSONException e) {
                            // A missing AccountID or TwoFAEnabled fails the login. If AccountID
                            // was read before the failure, it stays stored on the user.
                            requestCompletionAction.onFailure(Enums.ErrorStatus.Unknown);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Login does not go through isUserAuthenticatedFromTask, so a 401 here is
                        // reported as Unknown and does not sign the app out. Only 422 maps to
                        // InvalidCredentials.
                        if (error.networkResponse != null && error.networkResponse.statusCode == 422) {
                            requestCompletionAction.onFailure(Enums.ErrorStatus.InvalidCredentials);
                        } else {
                            requestCompletionAction.onFailure(Enums.ErrorStatus.Unknown);
                        }
                    }
                });
        addRequestToQueue(loginRequest);
    }

    /** Executes a forgot password request with the entered email address.
     @param emailAddress The entered email address.
     @param requestCompletionAction Handles success and failure requests.
     **/
    public void forgotPasswordWithCompletionHandler(String emailAddress, final ICommonRequestCompletionHandler requestCompletionAction) {
        // Needs only the email address, with no account id or token, so it can run before anyone
        // is logged in.
        String usefulUrl = new Uri.Builder().scheme(scheme)
                .path(apiURL() + "Authentication/ForgotPassword")
                .appendQueryParameter("emailAddress", emailAddress).build().toString();

        CustomJsonObjectRequest forgotPasswordRequest = new CustomJsonObjectRequest(Request.Method.GET,
                usefulUrl,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        requestCompletionAction.onSuccess();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Every error, 401 included, reaches the handler as Unknown.
                        requestCompletionAction.onFailure(Enums.ErrorStatus.Unknown);
                    }
                });
        addRequestToQueue(forgotPasswordRequest);
    }

    /** Executes a registration request with an entered email address and password.
     @param emailAddress The entered email address.
     @param password The entered password.
     @param requestCompletionAction Handles success and failure requests.
     **/
    public void registrationWithCompletionHandler(String emailAddress, String password, final ICommonRequestCompletionHandler requestCompletionAction) {
        String usefulUrl = new Uri.Builder().scheme(scheme)
                .path(apiURL() + "Authentication/Registration")
                .build().toString();

        JSONObject jsonBody = new JSONObject();
        try {
            // The user name is sent empty and the newsletter flag as the string false; only the
            // email and password come from the caller.
            jsonBody.put("username", "");
            jsonBody.put("emailAddress", emailAddress);
            jsonBody.put("password", password);
            jsonBody.put("newsletter", "false");
            jsonBody.put("computerName", this.mUser.getComputerName());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        CustomJsonObjectRequest registrationRequest = new CustomJsonObjectRequest(Request.Method.POST,
                usefulUrl,
                jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A successful registration signs the user in by storing both the
                            // returned id and token. If SecurityToken is missing, the id is
                            // already stored when the failure is reported.
                            mUser.setAccountId(response.getString("AccountID"));
                            mUser.setSecurityToken(response.getString("SecurityToken"));
                            requestCompletionAction.onSuccess();
                        } catch (JSONException e) {
                            requestCompletionAction.onFailure(Enums.ErrorStatus.Unknown);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // 418 maps to DuplicateAccount and 420 to AccountNeedsActivation. As with
                        // login, this path does not use the 401 helper, so a 401 is reported as
                        // Unknown.
                        if (error.networkResponse != null && error.networkResponse.statusCode == 418) {
                            requestCompletionAction.onFailure(Enums.ErrorStatus.DuplicateAccount);
                        } else if (error.networkResponse != null && error.networkResponse.statusCode == 420) {
                            requestCompletionAction.onFailure(Enums.ErrorStatus.AccountNeedsActivation);
                        } else {
                            requestCompletionAction.onFailure(Enums.ErrorStatus.Unknown);
                        }
                    }
                });
        addRequestToQueue(registrationRequest);
    }

    /* Account Settings Network Requests */

    /** Executes the request to delete the user's account.
     @param requestCompletionAction Handles success and failure requests.
     **/
    public void deleteUserAccountWithCompletionHandler(final ICommonRequestCompletionHandler requestCompletionAction) {
        // Deletes the account on the server only. The cached lists and user fields are not cleared
        // by this method; reset() is the method here that clears the lists.
        String usefulUrl = new Uri.Builder().scheme(scheme)
                .path(apiURL() + "Settings/DeleteAccount")
                .appendQueryParameter("accountID", this.mUser.getAccountId())
                .appendQueryParameter("securityToken", this.mUser.getSecurityToken()).build().toString();

        CustomJsonObjectRequest deleteUserRequest = new CustomJsonObjectRequest(Request.Method.GET,
                usefulUrl,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        requestCompletionAction.onSuccess();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (isUserAuthenticatedFromTask(error) == true) {
                            requestCompletionAction.onFailure(Enums.ErrorStatus.Unknown);
                        }
                    }
                });
        addRequestToQueue(deleteUserRequest);
    }

    /** Retrieves the user account settings.
     @param accountSettingsRequestCompletionHandler Handles success and failure requests.
     **/
    public void userAccountSettingsWithCompletionHandler(final IUserAccountSettingsRequestCompletionHandler accountSettingsRequestCompletionHandler) {
        String usefulUrl = new Uri.Builder().scheme(scheme)
                .path(apiURL() + "Settings/GetAccountSettings")
                .appendQueryParameter("accountID", this.mUser.getAccountId())
                .appendQueryParameter("securityToken", this.mUser.getSecurityToken()).build().toString();

        CustomJsonObjectRequest getAccountSettingsRequest = new CustomJsonObjectRequest(Request.Method.GET,
                usefulUrl,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Parsing is left to the UserAccountSettings constructor, and any
                            // JSONException it throws becomes Unknown.
                            UserAccountSettings accountSettings = new UserAccountSettings(response);
                            accountSettingsRequestCompletionHandler.onSuccess(accountSettings);
                        } catch (JSONException e) {
                            accountSettingsRequestCompletionHandler.onFailure(Enums.ErrorStatus.Unknown);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (isUserAuthenticatedFromTask(error) == true) {
                            accountSettingsRequestCompletionHandler.onFailure(Enums.ErrorStatus.Unknown);
                        }
                    }
                });
        addRequestToQueue(getAccountSettingsRequest);
    }

    /**
     * Asks the GroupCheckIfAdministrator endpoint about the given user account id and answers with
     * a boolean through the handler.
     */
    public void groupCheckIfAdministratorForUserAccountID(final String userAccountId, final IBooleanRequestCompletionHandler completionHandler) {
        String usefulURL =
                new Uri.Builder().scheme(scheme)
                        .path(apiURL() + "AccountManagement/GroupCheckIfAdministrator")
                        .appendQueryParameter("accountID", this.mUser.getAccountId())
                        .appendQueryParameter("userAccountID", userAccountId)
                        .appendQueryParameter("securityToken", this.mUser.getSecurityToken()).build().toString();
        StringRequest groupCheckIfAdministratorRequest = new StringRequest(Request.Method.GET, usefulURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                      // The plain-text body is taken as a boolean only when it is at most five
                      // characters long. Boolean.valueOf gives true for true in any letter case
                      // and false for anything else. So true gives true, and false or 0 give
                      // false. A quoted "true" (six characters) or any longer body is reported as
                      // a failure.
                      if(response!=null && response.length()<=5) {
                          completionHandler.onSuccess(Boolean.valueOf(response));
                      } else {
                          completionHandler.onFailure(Enums.ErrorStatus.Unknown);
                      }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (isUserAuthenticatedFromTask(error) == true) {
                    completionHandler.onFailure(Enums.ErrorStatus.Unknown);
                }
            }
        });
        addRequestToQueue(groupCheckIfAdministratorRequest);
    }

    /** Retrieves the best times to post for a social account, ranked per day of the week (1 = Monday) and hour (UTC).
     @param managedAccount The social account.
     @param completionHandler Handles success and failure requests.
     **/
    public void getPostTimeSuggestionsForAccountWithCompletionHandler(ManagedAccount managedAccount, final IGetPostTimeSuggestionsForAccountRequestCompletionHandler completionHandler) {
        // The social account is named by its userAccountId under the query name userAccountID.
        String usefulUrl = new Uri.Builder().scheme(scheme)
                .path(apiURL() + "AccountManagement/GetPostTimeSuggestions")
                .appendQueryParameter("accountID", this.mUser.getAccountId())
                .appendQueryParameter("userAccountID", managedAccount.userAccountId.toString())
                .appendQueryParameter("securityToken", this.mUser.getSecurityToken()).build().toString();

        JsonArrayRequest getPostTimeSuggestionsRequest = new JsonArrayRequest(Request.Method.GET,
                usefulUrl,
                null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            List<PostTimeSuggestion> postTimeSuggestions = new ArrayList<>();
                            for (int i = 0; i < response.length(); i++) {
                                // Any element that is not an object, or that the
                                // PostTimeSuggestion constructor rejects, fails the whole request,
                                // and no partial list is returned.
                                PostTimeSuggestion postTimeSuggestion = new PostTimeSuggestion(response.getJSONObject(i));
                                postTimeSuggestions.add(postTimeSuggestion);
                            }
                            completionHandler.onSuccess(postTimeSuggestions);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            completionHandler.onFailure(Enums.ErrorStatus.Unknown);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (isUserAuthenticatedFromTask(error) == true) {
                            completionHandler.onFailure(Enums.ErrorStatus.Unknown);
                        }
                    }
                });
        addRequestToQueue(getPostTimeSuggestionsRequest);
    }

    /** Saves the user account settings.
     @param userAccountSettings The updated user account settings.
     @param requestCompletionAction Handles success and failure requests.
     **/
    public void saveUserAccountSettingsWithCompletionHandler(UserAccountSettings userAccountSettings, final ICommonRequestCompletionHandler requestCompletionAction) {
        String usefulUrl = new Uri.Builder().scheme(scheme)
                .path(apiURL() + "Settings/SaveAccountSettings")
                .build().toString();

        JSONObject jsonBody = new JSONObject();

        try {
            // This body uses the key accountId, while most other calls use accountID.
            // newsletterEmail and userName are sent empty, and wantsEmail as the string false.
            jsonBody.put("accountId", this.mUser.getAccountId());
            jsonBody.put("loginEmail", userAccountSettings.loginEmail);
            jsonBody.put("newsletterEmail", "");
            jsonBody.put("wantsEmail", "false");
            jsonBody.put("password", userAccountSettings.password);
            jsonBody.put("userName", "");
            jsonBody.put("securityToken", this.mUser.getSecurityToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        CustomJsonObjectRequest saveAccountSettingsRequest = new CustomJsonObjectRequest(Request.Method.POST,
                usefulUrl,
                jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        requestCompletionAction.onSuccess();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (isUserAuthenticatedFromTask(error) == true) {
                            // Inside the 401 check, 430 maps to DuplicateAccount and every other
                            // error to Unknown.
                            if (error.networkResponse != null && error.networkResponse.statusCode == 430) {
                                requestCompletionAction.onFailure(Enums.ErrorStatus.DuplicateAccount);
                            } else {
                                requestCompletionAction.onFailure(Enums.ErrorStatus.Unknown);
                            }
                        }
                    }
                });
        addRequestToQueue(saveAccountSettingsRequest);
    }

    /* Post Network Requests */

    /** Deletes a selected scheduled post.
     @param scheduledPost A scheduled post object to delete.
     @param requestCompletionHandler Handles success and failure requests.
     **/
    public void deleteScheduledPostWithCompletionHandler(final ScheduledPost scheduledPost, final ICommonRequestCompletionHandler requestCompletionHandler) {
        String usefulUrl = new Uri.Builder().scheme(scheme)
                .path(apiURL() + "Post/DeleteScheduledPost")
                .appendQueryParameter("accountID", this.mUser.getAccountId())
                .appendQueryParameter("scheduledPostId", String.valueOf(scheduledPost.scheduledPostId))
                .appendQueryParameter("securityToken", this.mUser.getSecurityToken()).build().toString();

        CustomJsonObjectRequest deleteScheduledPostRequest = new CustomJsonObjectRequest(Request.Method.GET,
                usefulUrl,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Deleting a draft reloads only the draft list. Any other post type
                        // reloads the scheduled list and then the manual list, leaving the past
                        // and draft lists as they were.
                        if (scheduledPost.schedulePostType == Enums.SchedulePostType.PostTypeDraft) {
                            draftScheduledPostsWithCompletionHandler(Enums.SPRefreshType.Refresh, new ICommonRequestCompletionHandler() {
                                @Override
                                public void onSuccess() {
                                    requestCompletionHandler.onSuccess();
                                }

                                @Override
                                public void onFailure(Enums.ErrorStatus errorStatus) {
                                    requestCompletionHandler.onFailure(errorStatus);
                                }
                            });
                        } else {
                            scheduledPostsWithCompletionHandler(Enums.SPRefreshType.Refresh, new ICommonRequestCompletionHandler() {
                                @Override
                                public void onSuccess() {
                                    manualScheduledPostsWithCompletionHandler(Enums.SPRefreshType.Refresh, new ICommonRequestCompletionHandler() {
                                        @Override
                                        public void onSuccess() {
                                            requestCompletionHandler.onSuccess();
                                        }

                                        @Override
                                        public void onFailure(Enums.ErrorStatus errorStatus) {
                                            requestCompletionHandler.onFailure(errorStatus);
                                        }
                                    });
                                }

                                @Override
                                public void onFailure(Enums.ErrorStatus errorStatus) {
                                    requestCompletionHandler.onFailure(errorStatus);
                                }
                            });
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (isUserAuthenticatedFromTask(error)) {
                            requestCompletionHandler.onFailure(Enums.ErrorStatus.Unknown);
                        }
                    }
                });
        addRequestToQueue(deleteScheduledPostRequest);
    }

    /** Retrieves saved scheduled posts and updates mDraftScheduledPosts.
     @param refreshType The type of request to refresh/update the scheduled posts.
     @param completionHandler Handles success and failure requests.
     **/
    public void draftScheduledPostsWithCompletionHandler(final Enums.SPRefreshType refreshType, final ICommonRequestCompletionHandler completionHandler) {
        // Defaults request page 1 of 20 items; only the switch below changes them.
        int page = 1;
        int count = 20;
        // Worked example with the counter at 2. LoadMore raises it to 3 and asks for page 3 of 20.
        // Refresh keeps it at 2 and asks for page 1 with 40 items, reloading everything shown.
        // Reset sets it to 1 and asks for page 1 of 20.
        switch (refreshType) {
            case LoadMore:
                mDraftScheduledPostsPage++;
                page = mDraftScheduledPostsPage;
                break;
            case Refresh:
                count = mDraftScheduledPostsPage * 20;
                break;
            case Reset:
                mDraftScheduledPostsPage = 1;
                break;
            default:
                break;
        }

        String usefulUrl = new Uri.Builder().scheme(scheme)
                .path(apiURL() + "Post/GetDraftPosts")
                .appendQueryParameter("accountID", this.mUser.getAccountId())
                .appendQueryParameter("securityToken", this.mUser.getSecurityToken())
                .appendQueryParameter("page", String.valueOf(page))
                .appendQueryParameter("count", String.valueOf(count)).build().toString();

        JsonArrayRequest draftScheduledPostRequest = new JsonArrayRequest(Request.Method.GET,
                usefulUrl,
                null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        List<ScheduledPost> draftScheduledPosts = new ArrayList<>();

                        for (int i = 0; i < response.length(); i++) {
                            try {
                                JSONObject jsonObject = response.getJSONObject(i);
                                ScheduledPost draftScheduledPost = new ScheduledPost(jsonObject);
                                // The list type is set here rather than read from the JSON.
                                // deleteScheduledPostWithCompletionHandler relies on this to tell
                                // drafts apart by schedulePostType.
                                draftScheduledPost.schedulePostType = Enums.SchedulePostType.PostTypeDraft;
                                // Copies account types from mManagedAccounts, so accounts should
                                // already be loaded; otherwise the post's accounts keep the types
                                // they were parsed with.
                                draftScheduledPost = setAccountTypeForSchedulePostUserAccounts(draftScheduledPost);
                                // This exact timestamp is treated as no date and stored as null.
                                // createDraftPostWithCompletionHandler and
                                // editDraftPostWithCompletionHandler turn a null date into an
                                // empty string before sending.
                                if (draftScheduledPost.postDate.equals("0001-01-01T00:00:00")) {
                                    draftScheduledPost.postDate = null;
                                }
                                draftScheduledPosts.add(draftScheduledPost);
                            } catch (JSONException jsone) {
                                // One bad element fails the whole page and leaves the stored list
                                // as it was. For LoadMore, the page counter has already been
                                // raised by then.
                                completionHandler.onFailure(Enums.ErrorStatus.Unknown);
                                return;
                            }
                        }

                        // The snapshot is taken before the list changes because LoadMore extends
                        // the stored list in place. Without the copy, the event's old and new
                        // values would be the same object and PropertyChangeSupport would not
                        // fire.
                        List<ScheduledPost> draftScheduledPostsBeforeUpdate = new ArrayList<>(mDraftScheduledPosts);

                        if (refreshType == Enums.SPRefreshType.LoadMore) {
                            // An empty LoadMore page sets the counter back to the last page that
                            // had items, so 3 drops back to 2, and the list stays as it is. The
                            // old and new values then compare equal, so no event fires.
                            if (draftScheduledPosts.size() == 0) {
                                mDraftScheduledPostsPage--;
                            } else {
                                mDraftScheduledPosts.addAll(draftScheduledPosts);
                            }
                        } else {
                            // Refresh and Reset replace the list outright with the parsed page.
                            mDraftScheduledPosts = draftScheduledPosts;
                        }

                        // Alerts the listeners that mDraftScheduledPosts was updated
                        mPropertyChangeSupport.firePropertyChange("mDraftScheduledPosts", draftScheduledPostsBeforeUpdate, mDraftScheduledPosts);

                        completionHandler.onSuccess();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (isUserAuthenticatedFromTask(error) == true) {
                            completionHandler.onFailure(Enums.ErrorStatus.Unknown);
                        }
                    }
                });
        addRequestToQueue(draftScheduledPostRequest);
    }

    /** Retrieves past scheduled posts and updates mPastScheduledPosts.
     @param refreshType The type of request to refresh/update the scheduled posts
     @param completionHandler Handles success and failure requests.
     **/
    public void pastScheduledPostsWithCompletionHandler(final Enums.SPRefreshType refreshType, final ICommonRequestCompletionHandler completionHandler) {
        // Follows the same paging rules as the draft list, using mPastScheduledPostsPage.
        int page = 1;
        int count = 20;
        switch (refreshType) {
            case LoadMore:
                mPastScheduledPostsPage++;
                page = mPastScheduledPostsPage;
                break;
            case Refresh:
                count = mPastScheduledPostsPage * 20;
                break;
            case Reset:
                mPastScheduledPostsPage = 1;
                break;
            default:
                break;
        }

        // Uses the same endpoint as the upcoming list; posted=true selects the posts that have
        // already gone out.
        String usefulUrl = new Uri.Builder().scheme(scheme)
                .path(apiURL() + "Post/GetScheduledPosts")
                .appendQueryParameter("accountID", this.mUser.getAccountId())
                .appendQueryParameter("securityToken", this.mUser.getSecurityToken())
                .appendQueryParameter("posted", "true")
                .appendQueryParameter("page", String.valueOf(page))
                .appendQueryParameter("count", String.valueOf(count)).build().toString();

        JsonArrayRequest pastScheduledPostRequest = new JsonArrayRequest(Request.Method.GET,
                usefulUrl,
                null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        List<ScheduledPost> pastScheduledPosts = new ArrayList<>();

                        for (int i = 0; i < response.length(); i++) {
                            try {
                                JSONObject jsonObject = response.getJSONObject(i);
                                ScheduledPost pastScheduledPost = new ScheduledPost(jsonObject);
                                // Marked complete so the past posts can be told apart from the
                                // scheduled, manual and draft ones.
                                pastScheduledPost.schedulePostType = Enums.SchedulePostType.PostTypeComplete;
                                pastScheduledPost = setAccountTypeForSchedulePostUserAccounts(pastScheduledPost);
                                pastScheduledPosts.add(pastScheduledPost);
                            } catch (JSONException jsone) {
                                completionHandler.onFailure(Enums.ErrorStatus.Unknown);
                                return;
                            }
                        }

                        // Copied for the same reason as in the draft request: LoadMore changes the
                        // stored list in place.
                        List<ScheduledPost> pastScheduledPostsBeforeUpdate = new ArrayList<>(mPastScheduledPosts);

                        if (refreshType == Enums.SPRefreshType.LoadMore) {
                            if (pastScheduledPosts.size() == 0) {
                                // An empty extra page undoes the LoadMore increment, so the next
                                // LoadMore asks for the same page number again.
                                mPastScheduledPostsPage--;
                            } else {
                                mPastScheduledPosts.addAll(pastScheduledPosts);
                            }
                        } else {
                            mPastScheduledPosts = pastScheduledPosts;
                        }

                        // Alerts the listeners that mPastScheduledPosts was updated
                        mPropertyChangeSupport.firePropertyChange("mPastScheduledPosts", pastScheduledPostsBeforeUpdate, mPastScheduledPosts);

                        completionHandler.onSuccess();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (isUserAuthenticatedFromTask(error) == true) {
                            completionHandler.onFailure(Enums.ErrorStatus.Unknown);
                        }
                    }
                });
        addRequestToQueue(pastScheduledPostRequest);
    }

    /** Retrieves scheduled posts and updates mScheduledPosts.
     @param refreshType The type of request to refresh/update the scheduled posts.
     @param completionHandler Handles success and failure requests.
     **/
    public void scheduledPostsWithCompletionHandler(final Enums.SPRefreshType refreshType, final ICommonRequestCompletionHandler completionHandler) {
        int page = 1;
        int count = 20;

        // Unlike the other listings, this switch has no default branch. Any type not listed keeps
        // page 1 and count 20, the same as the default branch elsewhere.
        switch (refreshType) {
            case LoadMore:
                mScheduledPostsPage++;
                page = mScheduledPostsPage;
                break;
            case Refresh:
                count = mScheduledPostsPage * 20;
                break;
            case Reset:
                mScheduledPostsPage = 1;
                break;
        }

        String usefulUrl = new Uri.Builder().scheme(scheme)
                .path(apiURL() + "Post/GetScheduledPosts")
                .appendQueryParameter("accountID", this.mUser.getAccountId())
                .appendQueryParameter("securityToken", this.mUser.getSecurityToken())
                .appendQueryParameter("posted", "false")
                .appendQueryParameter("page", String.valueOf(page))
                .appendQueryParameter("count", String.valueOf(count)).build().toString();

        JsonArrayRequest scheduledPostRequest = new JsonArrayRequest(Request.Method.GET,
                usefulUrl,
                null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        List<ScheduledPost> scheduledPosts = new ArrayList<>();

                        for (int i = 0; i < response.length(); i++) {
                            try {
                                JSONObject jsonObject = response.getJSONObject(i);
                                ScheduledPost scheduledPost = new ScheduledPost(jsonObject);
                                // Marked PostTypeSchedule.
                                // deleteScheduledPostWithCompletionHandler treats every non-draft
                                // type by reloading the scheduled and manual lists.
                                scheduledPost.schedulePostType = Enums.SchedulePostType.PostTypeSchedule;
                                scheduledPost = setAccountTypeForSchedulePostUserAccounts(scheduledPost);
                                scheduledPosts.add(scheduledPost);
                            } catch (JSONException jsone) {
                                completionHandler.onFailure(Enums.ErrorStatus.Unknown);
                                return;
                            }
                        }

                        List<ScheduledPost> scheduledPostsBeforeUpdate = new ArrayList<>(mScheduledPosts);

                        if (refreshType == Enums.SPRefreshType.LoadMore) {
                            if (scheduledPosts.size() == 0) {
                                // Undoes the LoadMore increment when the extra page came back
                                // empty.
                                mScheduledPostsPage--;
                            } else {
                                mScheduledPosts.addAll(scheduledPosts);
                            }
                        } else {
                            // Refresh and Reset replace the list, so items removed on the server
                            // disappear from it.
                            mScheduledPosts = scheduledPosts;
                        }


                        // Alerts the listeners that mScheduledPosts was updated
                        mPropertyChangeSupport.firePropertyChange("mScheduledPosts", scheduledPostsBeforeUpdate, mScheduledPosts);

                        completionHandler.onSuccess();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (isUserAuthenticatedFromTask(error) == true) {
                            completionHandler.onFailure(Enums.ErrorStatus.Unknown);
                        }
                    }
                });
        addRequestToQueue(scheduledPostRequest);
    }

    /** Retrieves manually scheduled posts and updates mManualScheduledPosts.
     @param refreshType The type of request to refresh/update the manually scheduled posts.
     @param completionHandler Handles success and failure requests.
     **/
    public void manualScheduledPostsWithCompletionHandler(final Enums.SPRefreshType refreshType, final ICommonRequestCompletionHandler completionHandler) {
        int page = 1;
        int count = 20;
        switch (refreshType) {
            case LoadMore:
                mManualScheduledPostsPage++;
                page = mManualScheduledPostsPage;
                break;
            case Refresh:
                count = mManualScheduledPostsPage * 20;
                break;
            case Reset:
                mManualScheduledPostsPage = 1;
                break;
            default:
                break;
        }

        // A separate endpoint for manual posts, which also receives posted=false.
        String usefulUrl = new Uri.Builder().scheme(scheme)
                .path(apiURL() + "Post/GetManualScheduledPosts")
                .appendQueryParameter("accountID", this.mUser.getAccountId())
                .appendQueryParameter("securityToken", this.mUser.getSecurityToken())
                .appendQueryParameter("posted", "false")
                .appendQueryParameter("page", String.valueOf(page))
                .appendQueryParameter("count", String.valueOf(count)).build().toString();

        JsonArrayRequest manualScheduledPostRequest = new JsonArrayRequest(Request.Method.GET,
                usefulUrl,
                null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        List<ScheduledPost> manualScheduledPosts = new ArrayList<>();

                        for (int i = 0; i < response.length(); i++) {
                            try {
                                JSONObject jsonObject = response.getJSONObject(i);
                                ScheduledPost manualScheduledPost = new ScheduledPost(jsonObject);
                                // Marked PostTypeManual so these can be told apart from the other
                                // lists.
                                manualScheduledPost.schedulePostType = Enums.SchedulePostType.PostTypeManual;
                                manualScheduledPost = setAccountTypeForSchedulePostUserAccounts(manualScheduledPost);
                                manualScheduledPosts.add(manualScheduledPost);
                            } catch (JSONException jsone) {
                                completionHandler.onFailure(Enums.ErrorStatus.Unknown);
                                return;
                            }
                        }

                        List<ScheduledPost> manualScheduledPostsBeforeUpdate = new ArrayList<>(mManualScheduledPosts);

                        if (refreshType == Enums.SPRefreshType.LoadMore) {
                            if (manualScheduledPosts.size() == 0) {
                                mManualScheduledPostsPage--;
                            } else {
                                mManualScheduledPosts.addAll(manualScheduledPosts);
                            }
                        } else {
                            mManualScheduledPosts = manualScheduledPosts;
                        }

                        // Alerts the listeners that mManualScheduledPosts was updated
                        mPropertyChangeSupport.firePropertyChange("mManualScheduledPosts", manualScheduledPostsBeforeUpdate, mManualScheduledPosts);

                        completionHandler.onSuccess();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (isUserAuthenticatedFromTask(error) == true) {
                            completionHandler.onFailure(Enums.ErrorStatus.Unknown);
                        }
                    }
                });
        addRequestToQueue(manualScheduledPostRequest);
    }

    /** Creates a scheduled post using an entered message or media URL and scheduled date/time.
     @param scheduledPost The scheduled post to create.
     @param requestCompletionHandler Handles success and failure requests.
     **/
    public void createScheduledPostWithCompletionHandler(final ScheduledPost scheduledPost, final IUserCanPostCompletionHandler requestCompletionHandler) {
        // The quota check runs first, and the post request is built only after it answers. Any
        // status other than valid, such as PostStatusPostLimit or PostStatusRequestFailure, goes
        // straight to the caller without contacting SchedulePost.
        userCanCreateScheduledPost(scheduledPost, new IUserCanPostCompletionHandler() {
            @Override
            public void onResult(Enums.PostStatus postStatus) {
                if (postStatus == Enums.PostStatus.PostStatusValid) {
                    final List<String> mediaUrlStrings = new ArrayList<>();
                    String usefulUrl = new Uri.Builder().scheme(scheme)
                            .path(apiURL() + "Post/SchedulePost").build().toString();
                    JSONObject jsonBody = new JSONObject();
                    try {
                        // WebManager.this is needed inside the anonymous handler to reach the
                        // outer instance's user.
                        jsonBody.put("accountID", WebManager.this.mUser.getAccountId());

                        // Each target account becomes a map holding its userAccountId and, only
                        // when non-empty, its postPrivacy. Accounts without a privacy setting send
                        // no postPrivacy key.
                        List<Map<String, Object>> accounts = new ArrayList<>();
                        for(ScheduledPostUserAccount scheduledPostUserAccount : scheduledPost.userAccounts) {
                            Map<String, Object> account = new HashMap<>();
                            account.put("userAccountId", scheduledPostUserAccount.userAccountId);
                            if(scheduledPostUserAccount.postPrivacy != null && scheduledPostUserAccount.postPrivacy.length() > 0) {
                                account.put("postPrivacy", scheduledPostUserAccount.postPrivacy);
                            }
                            accounts.add(account);
                        }
                        jsonBody.put("socialAccounts", new JSONArray(accounts));

                        // The message, post date and separation time are sent exactly as stored on
                        // the post object, with no reformatting here.
                        jsonBody.put("message", scheduledPost.message);
                        jsonBody.put("postTime", scheduledPost.postDate);
                        jsonBody.put("postSeparationTime", scheduledPost.postSeparationTime);
                        jsonBody.put("securityToken", WebManager.this.mUser.getSecurityToken());
                        // JSONArray copies the list when it is built, so the array put here stays
                        // empty. The list is filled below, and a second array replaces this key
                        // when the post has media.
                        jsonBody.put("mediaURLs", new JSONArray(mediaUrlStrings));
                        if (scheduledPost.mediaURLs.size() > 0) {
                            for (String mediaUrlString : scheduledPost.mediaURLs) {
                                // Only the last path segment of each media URL is sent, so a URL
                                // ending in /media/abc123 sends abc123. A URL with no path
                                // segments yields null.
                                String guid = Uri.parse(mediaUrlString).getLastPathSegment();
                                mediaUrlStrings.add(guid);
                            }
                            jsonBody.put("mediaURLs", new JSONArray(mediaUrlStrings));
                        }
                    } catch (JSONException e) {
                        // A put failure is only printed, and the post request is still sent with
                        // the fields added so far.
                        e.printStackTrace();
                    }

                    CustomJsonObjectRequest schedulePostRequest = new CustomJsonObjectRequest(Request.Method.POST,
                            usefulUrl,
                            jsonBody,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    // Log Media Attached vs Text Only Event
                                    PostMediaAttachedVsTextOnly postMediaAttachedVsTextOnly = new PostMediaAttachedVsTextOnly();

                                    // Exactly one of hasMedia and textOnly is set, depending on
                                    // whether the post carried any media URLs.
                                    if(scheduledPost.mediaURLs.size() > 0) {
                                        postMediaAttachedVsTextOnly.hasMedia = true;
                                    } else {
                                        postMediaAttachedVsTextOnly.textOnly = true;
                                    }

                                    EventLoggingManager.logEventPostMediaAttachedVsTextOnly(mContext, postMediaAttachedVsTextOnly);

                                    // Log Post Type Event
                                    PostTypeEventLog postType = new PostTypeEventLog();
                                    postType.schedulePost = true;
                                    EventLoggingManager.logEventPostType(mContext, postType);

                                    // Called as soon as the server accepts the post, before the
                                    // list reload and whatever its outcome.
                                    mUser.userCreatedPost();
                                    // mWebManager is the singleton and the instance running this
                                    // code. The scheduled and then the manual lists are reloaded.
                                    // A failed reload reports PostStatusRequestFailure even though
                                    // the post itself was already created.
                                    mWebManager.scheduledPostsWithCompletionHandler(Enums.SPRefreshType.Refresh, new ICommonRequestCompletionHandler() {
                                        @Override
                                        public void onSuccess() {
                                            mWebManager.manualScheduledPostsWithCompletionHandler(Enums.SPRefreshType.Refresh, new ICommonRequestCompletionHandler() {
                                                @Override
                                                public void onSuccess() {
                                                    requestCompletionHandler.onResult(Enums.PostStatus.PostStatusValid);
                                                }

                                                @Override
                                                public void onFailure(Enums.ErrorStatus errorStatus) {
                                                    requestCompletionHandler.onResult(Enums.PostStatus.PostStatusRequestFailure);
                                                }
                                            });
                                        }

                                        @Override
                                        public void onFailure(Enums.ErrorStatus errorStatus) {
                                            requestCompletionHandler.onResult(Enums.PostStatus.PostStatusRequestFailure);
                                        }
                                    });
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    if (isUserAuthenticatedFromTask(error) == true) {
                                        // Inside the 401 check, 427 maps to
                                        // PostStatusInstagramDirectPostQuotaLimit, 428 to
                                        // PostStatusInvalidAccountType, and everything else to
                                        // PostStatusRequestFailure.
                                        if (error.networkResponse != null && error.networkResponse.statusCode == 427) {
                                            requestCompletionHandler.onResult(Enums.PostStatus.PostStatusInstagramDirectPostQuotaLimit);
                                        } else if (error.networkResponse != null && error.networkResponse.statusCode == 428) {
                                            requestCompletionHandler.onResult(Enums.PostStatus.PostStatusInvalidAccountType);
                                        } else {
                                            requestCompletionHandler.onResult(Enums.PostStatus.PostStatusRequestFailure);
                                        }

                                    }
                                }
                            });
                    addRequestToQueue(schedulePostRequest);
                } else {
                    requestCompletionHandler.onResult(postStatus);
                }
            }
        });
    }

    /** Creates a draft post using an entered message or media URL.
     @param scheduledPost The draft post to create.
     @param requestCompletionHandler Handles success and failure requests.
     **/
    public void createDraftPostWithCompletionHandler(final ScheduledPost scheduledPost, final IUserCanPostCompletionHandler requestCompletionHandler) {

        // Drafts skip the post-usage check that scheduled posts go through, so this request is
        // built and queued immediately.
        final List<String> mediaUrlStrings = new ArrayList<>();
        String usefulUrl = new Uri.Builder().scheme(scheme)
                .path(apiURL() + "Post/CreateDraftPost")
                .build().toString();
        JSONObject jsonBody = new JSONObject();
        try {
            // A missing date is replaced by an empty string on the caller's own object, so the
            // body always carries a postTime key. With org.json, putting a null value removes the
            // key instead.
            if (scheduledPost.postDate == null) {
                scheduledPost.postDate = "";
            }
            jsonBody.put("accountID", this.mUser.getAccountId());

            List<Map<String, Object>> accounts = new ArrayList<>();
            for(ScheduledPostUserAccount scheduledPostUserAccount : scheduledPost.userAccounts) {
                Map<String, Object> account = new HashMap<>();
                account.put("userAccountId", scheduledPostUserAccount.userAccountId);
                if(scheduledPostUserAccount.postPrivacy != null && scheduledPostUserAccount.postPrivacy.length() > 0) {
                    account.put("postPrivacy", scheduledPostUserAccount.postPrivacy);
                }
                accounts.add(account);
            }
            jsonBody.put("socialAccounts", new JSONArray(accounts));

            jsonBody.put("message", scheduledPost.message);
            jsonBody.put("postTime", scheduledPost.postDate);
            jsonBody.put("postSeparationTime", scheduledPost.postSeparationTime);
            jsonBody.put("securityToken", this.mUser.getSecurityToken());
            jsonBody.put("mediaURLs", new JSONArray(mediaUrlStrings));
            if (scheduledPost.mediaURLs.size() > 0) {
                for (String mediaUrlString : scheduledPost.mediaURLs) {
                    String guid = Uri.parse(mediaUrlString).getLastPathSegment();
                    mediaUrlStrings.add(guid);
                }
                jsonBody.put("mediaURLs", new JSONArray(mediaUrlStrings));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        CustomJsonObjectRequest schedulePostRequest = new CustomJsonObjectRequest(Request.Method.POST,
                usefulUrl,
                jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Log Media Attached vs Text Only Event
                        PostMediaAttachedVsTextOnly postMediaAttachedVsTextOnly = new PostMediaAttachedVsTextOnly();

                        if(scheduledPost.mediaURLs.size() > 0) {
                            postMediaAttachedVsTextOnly.hasMedia = true;
                        } else {
                            postMediaAttachedVsTextOnly.textOnly = true;
                        }

                        EventLoggingManager.logEventPostMediaAttachedVsTextOnly(mContext, postMediaAttachedVsTextOnly);

                        // Log Post Type Event
                        PostTypeEventLog postType = new PostTypeEventLog();
                        // Logged as a draft post, while createScheduledPostWithCompletionHandler
                        // sets schedulePost instead.
                        postType.draftPost = true;
                        EventLoggingManager.logEventPostType(mContext, postType);

                        mUser.userCreatedPost();
                        // Only the draft list is reloaded here. A failed reload reports
                        // PostStatusRequestFailure after the draft was already saved.
                        mWebManager.draftScheduledPostsWithCompletionHandler(Enums.SPRefreshType.Refresh, new ICommonRequestCompletionHandler() {
                            @Override
                            public void onSuccess() {
                                requestCompletionHandler.onResult(Enums.PostStatus.PostStatusValid);
                            }

                            @Override
                            public void onFailure(Enums.ErrorStatus errorStatus) {
                                requestCompletionHandler.onResult(Enums.PostStatus.PostStatusRequestFailure);
                            }
                        });
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (isUserAuthenticatedFromTask(error) == true) {
                            requestCompletionHandler.onResult(Enums.PostStatus.PostStatusRequestFailure);
                        }
                    }
                });
        addRequestToQueue(schedulePostRequest);
    }

    /** Updates a scheduled post using an entered message or media URL and scheduled date/time.
     @param scheduledPost The scheduled post to update.
     @param postType The type of post to create.
     @param requestCompletionHandler Handles success and failure requests.
     **/
    public void editScheduledPostWithCompletionHandler(final ScheduledPost scheduledPost, final Enums.PostType postType, final IUserCanPostCompletionHandler requestCompletionHandler) {
        // The quota check depends on postType. Only PostTypeUpdateDraft asks for post usage; every
        // other type passes straight on to the update.
        userCanUpdateScheduledPost(scheduledPost, postType, new IUserCanPostCompletionHandler() {
            @Override
            public void onResult(Enums.PostStatus postStatus) {
                if (postStatus == Enums.PostStatus.PostStatusValid) {
                    final List<String> mediaUrlStrings = new ArrayList<>();
                    String usefulUrl = new Uri.Builder().scheme(scheme)
                            .path(apiURL() + "Post/UpdateScheduledPost")
                            .build().toString();
                    JSONObject jsonBody = new JSONObject();
                    try {
                        // Unlike creation, the update body carries no socialAccounts or
                        // postSeparationTime. It names the post by id and sends its message, time
                        // and media.
                        jsonBody.put("accountID", WebManager.this.mUser.getAccountId());
                        jsonBody.put("scheduledPostId", String.valueOf(scheduledPost.scheduledPostId));
                        jsonBody.put("message", scheduledPost.message);
                        jsonBody.put("postTime", scheduledPost.postDate);
                        jsonBody.put("securityToken", WebManager.this.mUser.getSecurityToken());
                        jsonBody.put("mediaURLs", new JSONArray(mediaUrlStrings));
                        if (scheduledPost.mediaURLs.size() > 0) {
                            for (String mediaUrlString : scheduledPost.mediaURLs) {
                                String guid = Uri.parse(mediaUrlString).getLastPathSegment();
                                mediaUrlStrings.add(guid);
                            }
                            jsonBody.put("mediaURLs", new JSONArray(mediaUrlStrings));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    CustomJsonObjectRequest updateScheduledPostRequest = new CustomJsonObjectRequest(Request.Method.POST,
                            usefulUrl,
                            jsonBody,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    mUser.userCreatedPost();
                                    // Reloads the scheduled, manual and draft lists in turn,
                                    // leaving the past list as it was. Any failed step reports
                                    // PostStatusRequestFailure.
                                    mWebManager.scheduledPostsWithCompletionHandler(Enums.SPRefreshType.Refresh, new ICommonRequestCompletionHandler() {
                                        @Override
                                        public void onSuccess() {
                                            mWebManager.manualScheduledPostsWithCompletionHandler(Enums.SPRefreshType.Refresh, new ICommonRequestCompletionHandler() {
                                                @Override
                                                public void onSuccess() {
                                                    mWebManager.draftScheduledPostsWithCompletionHandler(Enums.SPRefreshType.Refresh, new ICommonRequestCompletionHandler() {
                                                        @Override
                                                        public void onSuccess() {
                                                            requestCompletionHandler.onResult(Enums.PostStatus.PostStatusValid);
                                                        }

                                                        @Override
                                                        public void onFailure(Enums.ErrorStatus errorStatus) {
                                                            requestCompletionHandler.onResult(Enums.PostStatus.PostStatusRequestFailure);
                                                        }
                                                    });
                                                }

                                                @Override
                                                public void onFailure(Enums.ErrorStatus errorStatus) {
                                                    requestCompletionHandler.onResult(Enums.PostStatus.PostStatusRequestFailure);
                                                }
                                            });
                                        }

                                        @Override
                                        public void onFailure(Enums.ErrorStatus errorStatus) {
                                            requestCompletionHandler.onResult(Enums.PostStatus.PostStatusRequestFailure);
                                        }
                                    });
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    if (isUserAuthenticatedFromTask(error) == true) {
                                        // On top of the codes that creation maps, 426 maps to
                                        // PostStatusInvalidPostState.
                                        if (error.networkResponse != null && error.networkResponse.statusCode == 426) {
                                            requestCompletionHandler.onResult(Enums.PostStatus.PostStatusInvalidPostState);
                                        } else if (error.networkResponse != null && error.networkResponse.statusCode == 427) {
                                            requestCompletionHandler.onResult(Enums.PostStatus.PostStatusInstagramDirectPostQuotaLimit);
                                        } else if (error.networkResponse != null && error.networkResponse.statusCode == 428) {
                                            requestCompletionHandler.onResult(Enums.PostStatus.PostStatusInvalidAccountType);
                                        } else {
                                            requestCompletionHandler.onResult(Enums.PostStatus.PostStatusRequestFailure);
                                        }
                                    }
                                }
                            });
                    addRequestToQueue(updateScheduledPostRequest);
                } else {
                    requestCompletionHandler.onResult(postStatus);
                }
            }
        });
    }

    /** Updates a draft post using an entered message or media URL.
     @param scheduledPost The draft post to update.
     @param requestCompletionHandler Handles success and failure requests.
     **/
    public void editDraftPostWithCompletionHandler(final ScheduledPost scheduledPost, final IUserCanPostCompletionHandler requestCompletionHandler) {
        // The same null-to-empty date rule as createDraftPostWithCompletionHandler, applied to the
        // caller's object.
        if (scheduledPost.postDate == null) {
            scheduledPost.postDate = "";
        }

        final List<String> mediaUrlStrings = new ArrayList<>();
        String usefulUrl = new Uri.Builder().scheme(scheme)
                .path(apiURL() + "Post/UpdateDraftPost")
                .build().toString();
        JSONObject jsonBody = new JSONObject();
        try {
            // Drafts are updated without any post-usage check. The body has the same fields as a
            // scheduled-post update.
            jsonBody.put("accountID", this.mUser.getAccountId());
            jsonBody.put("scheduledPostId", String.valueOf(scheduledPost.scheduledPostId));
            jsonBody.put("message", scheduledPost.message);
            jsonBody.put("postTime", scheduledPost.postDate);
            jsonBody.put("securityToken", this.mUser.getSecurityToken());
            jsonBody.put("mediaURLs", new JSONArray(mediaUrlStrings));
            if (scheduledPost.mediaURLs.size() > 0) {
                for (String mediaUrlString : scheduledPost.mediaURLs) {
                    String guid = Uri.parse(mediaUrlString).getLastPathSegment();
                    mediaUrlStrings.add(guid);
                }
                jsonBody.put("mediaURLs", new JSONArray(mediaUrlStrings));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        CustomJsonObjectRequest updateDraftPostRequest = new CustomJsonObjectRequest(Request.Method.POST,
                usefulUrl,
                jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Counts as a created post for the user as soon as the server accepts the
                        // update, before the draft list is reloaded.
                        mUser.userCreatedPost();
                        mWebManager.draftScheduledPostsWithCompletionHandler(Enums.SPRefreshType.Refresh, new ICommonRequestCompletionHandler() {
                            @Override
                            public void onSuccess() {
                                requestCompletionHandler.onResult(Enums.PostStatus.PostStatusValid);
                            }

                            @Override
                            public void onFailure(Enums.ErrorStatus errorStatus) {
                                requestCompletionHandler.onResult(Enums.PostStatus.PostStatusRequestFailure);
                            }
                        });
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (isUserAuthenticatedFromTask(error) == true) {
                            requestCompletionHandler.onResult(Enums.PostStatus.PostStatusRequestFailure);
                        }
                    }
                });
        addRequestToQueue(updateDraftPostRequest);
    }

    /* Statistics and Usage Network Requests */

    /** Retrieves the account statistics.
     @param requestCompletionHandler Handles success and failure requests.
     **/
    public void accountStatistics(final IStatisticsRequestCompletionHandler requestCompletionHandler) {
        String usefulUrl = new Uri.Builder().scheme(scheme)
                .path(apiURL() + "AccountManagement/GetAccountStatistics")
                .appendQueryParameter("accountID", this.mUser.getAccountId())
                .appendQueryParameter("securityToken", this.mUser.getSecurityToken()).build().toString();

        JsonArrayRequest accountStatisticsRequest = new JsonArrayRequest(Request.Method.GET, usefulUrl, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // The raw JSONArray is handed over unparsed; interpreting it is left to
                        // the handler.
                        requestCompletionHandler.onSuccess(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (isUserAuthenticatedFromTask(error) == true) {
                            requestCompletionHandler.onFailure(Enums.ErrorStatus.Unknown);
                        }
                    }
                });
        addRequestToQueue(accountStatisticsRequest);
    }

    /** Retrieves the post usage.
     @param requestCompletionHandler Handles success and failure requests.
     **/
    public void postUsageWithCompletionHandler(final IPostUsageRequestCompletionHandler requestCompletionHandler) {
        // Only the account id is sent to this endpoint.
        String usefulUrl = new Uri.Builder().scheme(scheme)
                .path(apiURL() + "Utilities/PostCountForAccount")
                .appendQueryParameter("accountID", this.mUser.getAccountId()).build().toString();

        CustomJsonObjectRequest postUsageRequest = new CustomJsonObjectRequest(Request.Method.GET, usefulUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // userCanCreateScheduledPost and userCanUpdateScheduledPost read
                            // postLimit and postCount from this result.
                            PostUsage postUsage = new PostUsage(response);
                            requestCompletionHandler.onSuccess(postUsage);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            requestCompletionHandler.onFailure(Enums.ErrorStatus.Unknown);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (isUserAuthenticatedFromTask(error) == true) {
                            requestCompletionHandler.onFailure(Enums.ErrorStatus.Unknown);
                        }
                    }
                });
        addRequestToQueue(postUsageRequest);
    }

    /* Utility Network Requests */

    /** Updates a scheduled post.
     @param status The status of the scheduled post.
     @param scheduledPostID The scheduled post's ID.
     @param requestCompletionAction Handles success and failure requests.
     **/
    public void updateScheduledPostStatus(Boolean status, String scheduledPostID, final ICommonRequestCompletionHandler requestCompletionAction) {
        // The Boolean is turned into the literal strings true or false for the query.
        String urlString = new Uri.Builder().scheme(scheme)
                .path(apiURL() + "Post/UpdateScheduledPostStatus")
                .appendQueryParameter("accountID", this.mUser.getAccountId())
                .appendQueryParameter("securityToken", this.mUser.getSecurityToken())
                .appendQueryParameter("scheduledPostId", scheduledPostID)
                .appendQueryParameter("status", status ? "true" : "false").build().toString();

        CustomJsonObjectRequest updateScheduledPostRequest = new CustomJsonObjectRequest(Request.Method.GET,
                urlString,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // No list is reloaded after a status change, so the cached lists keep the
                        // old status until the next listing request.
                        requestCompletionAction.onSuccess();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (isUserAuthenticatedFromTask(error) == true) {
                            requestCompletionAction.onFailure(Enums.ErrorStatus.Unknown);
                        }
                    }
                });
        addRequestToQueue(updateScheduledPostRequest);
    }

    /** Updates a scheduled post to a draft post.
     @param scheduledPostID The scheduled post's ID.
     @param requestCompletionAction Handles success and failure requests.
     **/
    public void updateScheduledPostToDraft(String scheduledPostID, final IUserCanPostCompletionHandler requestCompletionAction) {
        String urlString = new Uri.Builder().scheme(scheme)
                .path(apiURL() + "Post/UpdateScheduledPostStatusToDraft")
                .appendQueryParameter("accountID", this.mUser.getAccountId())
                .appendQueryParameter("securityToken", this.mUser.getSecurityToken())
                .appendQueryParameter("scheduledPostId", scheduledPostID).build().toString();

        // A StringRequest is used, so any response body, including an empty one, counts as
        // success.
        StringRequest updateScheduledPostRequest = new StringRequest(Request.Method.GET,
                urlString,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        mUser.userCreatedPost();
                        // Reloads the scheduled, manual and draft lists in that order. Any failed
                        // reload reports PostStatusRequestFailure, although the server change has
                        // already been made.
                        mWebManager.scheduledPostsWithCompletionHandler(Enums.SPRefreshType.Refresh, new ICommonRequestCompletionHandler() {
                            @Override
                            public void onSuccess() {
                                mWebManager.manualScheduledPostsWithCompletionHandler(Enums.SPRefreshType.Refresh, new ICommonRequestCompletionHandler() {
                                    @Override
                                    public void onSuccess() {
                                        mWebManager.draftScheduledPostsWithCompletionHandler(Enums.SPRefreshType.Refresh, new ICommonRequestCompletionHandler() {
                                            @Override
                                            public void onSuccess() {
                                                requestCompletionAction.onResult(Enums.PostStatus.PostStatusValid);
                                            }

                                            @Override
                                            public void onFailure(Enums.ErrorStatus errorStatus) {
                                                requestCompletionAction.onResult(Enums.PostStatus.PostStatusRequestFailure);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFailure(Enums.ErrorStatus errorStatus) {
                                        requestCompletionAction.onResult(Enums.PostStatus.PostStatusRequestFailure);
                                    }
                                });
                            }

                            @Override
                            public void onFailure(Enums.ErrorStatus errorStatus) {
                                requestCompletionAction.onResult(Enums.PostStatus.PostStatusRequestFailure);
                            }
                        });
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (isUserAuthenticatedFromTask(error) == true) {
                            requestCompletionAction.onResult(Enums.PostStatus.PostStatusRequestFailure);
                        }
                    }
                });
        addRequestToQueue(updateScheduledPostRequest);
    }

    /** Retrieves the message inside a scheduled post.
     @param scheduledPostID The scheduled post's ID.
     @param requestCompletionAction Handles success and failure requests.
     **/
    public void getScheduledPostMessage(String scheduledPostID, final IGetScheduledPostMessageRequestCompletionHandler requestCompletionAction) {
        String urlString = new Uri.Builder().scheme(scheme)
                .path(apiURL() + "Post/GetScheduledPostMessage")
                .appendQueryParameter("accountID", this.mUser.getAccountId())
                .appendQueryParameter("securityToken", this.mUser.getSecurityToken())
                .appendQueryParameter("scheduledPostId", scheduledPostID).build().toString();

        StringRequest getScheduledPostRequest = new StringRequest(Request.Method.GET,
                urlString,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The same quote stripping as the add-account URL response: a body
                        // starting with a quote loses its first and last characters.
                        if (response.startsWith("\"")) {
                            response = response.substring(1, response.length() - 1);
                        }

                        // Turns each two-character backslash-n sequence left over from the JSON
                        // string into a real line break, so Hi\nthere becomes two lines. Other
                        // escapes, such as \" or \t, are left as sent.
                        response = response.replaceAll("\\\\n", "\n");
                        requestCompletionAction.onSuccess(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (isUserAuthenticatedFromTask(error) == true) {
                            requestCompletionAction.onFailure(Enums.ErrorStatus.Unknown);
                        }
                    }
                });
        addRequestToQueue(getScheduledPostRequest);
    }

    /** Determines if API is current.
     @param completionHandler Handles success and failure requests.
     **/
    public void isAPIVersionSupportedWithCompletionHandler(final ICommonRequestCompletionHandler completionHandler) {
        // The API version is sent as a fixed constant in the query, with no credentials.
        String usefulUrl = new Uri.Builder().scheme(scheme)
                .path(apiURL() + "Utilities/IsAPIVersionSupported")
                .appendQueryParameter("apiVersion", "3600").build().toString();

        StringRequest isAPIVersionSupportedRequest = new StringRequest(Request.Method.GET,
                usefulUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Only a short body can fail the check. Up to five characters are read
                        // with Boolean.valueOf, so true passes while false, 0 or any other short
                        // text fails. A longer body passes; a quoted "false" is seven characters
                        // long and therefore passes.
                        if(response!=null && response.length()<=5) {
                            if(Boolean.valueOf(response) == false) {
                                completionHandler.onFailure(Enums.ErrorStatus.Unknown);
                            } else {
                                completionHandler.onSuccess();
                            }
                        } else {
                            completionHandler.onSuccess();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network error also counts as supported, so an unreachable server is
                        // not treated as an unsupported version.
                        completionHandler.onSuccess();
                    }
                });
        addRequestToQueue(isAPIVersionSupportedRequest);
    }

    /**
     * Reports onSuccess for any successful response body and onFailure for any error, 401
     * included, since the 401 helper is not used here.
     */
    public void checkAPIStatus(final ICommonRequestCompletionHandler completionHandler) {
        String usefulUrl = new Uri.Builder().scheme(scheme)
                .path(apiURL() + "Utilities/apistatus").build().toString();

        StringRequest checkAPIStatusRequest = new StringRequest(Request.Method.GET,
                usefulUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        completionHandler.onSuccess();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        completionHandler.onFailure(Enums.ErrorStatus.Unknown);
                    }
                });
        addRequestToQueue(checkAPIStatusRequest);
    }

    /** Retrieves any application status messages for the user.
     @param completionHandler Handles success and failure requests.
     **/
    public void getStatusMessageToUser(final IStatusMessageToUserRequestCompletionHandler completionHandler) {
        // Sent without an account id or token.
        String usefulUrl = new Uri.Builder().scheme(scheme)
                .path(apiURL() + "Utilities/GetStatusMessageToUser")
                .build().toString();

        CustomJsonObjectRequest getStatusMessageToUserRequest = new CustomJsonObjectRequest(Request.Method.GET,
                usefulUrl,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A body without a message field fails, rather than producing an empty
                            // message.
                            String statusMessage = response.getString("message");
                            completionHandler.onSuccess(statusMessage);
                        } catch (JSONException e) {
                            completionHandler.onFailure(Enums.ErrorStatus.Unknown);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (isUserAuthenticatedFromTask(error) == true) {
                            completionHandler.onFailure(Enums.ErrorStatus.Unknown);
                        }
                    }
                });
        addRequestToQueue(getStatusMessageToUserRequest);
    }

    /** Retrieves a particular item's metadata.
     @param itemGuid The item's ID.
     @param completionHandler Handles success and failure requests.
     **/
    public void getS3MediaMetadataForItem(String itemGuid, final IS3MetadataRequestCompletionHandler completionHandler) {
        // The item id goes in the itemGuid query parameter, with no credentials.
        String urlString = new Uri.Builder().scheme(scheme)
                .path(apiURL() + "Utilities/GetS3MediaMetadata")
                .appendQueryParameter("itemGuid", itemGuid)
                .build().toString();

        CustomJsonObjectRequest getS3MediaMetadataRequest = new CustomJsonObjectRequest(Request.Method.GET,
                urlString,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Parsing is left to the S3MediaMetadata constructor; a JSONException
                            // there becomes Unknown.
                            S3MediaMetadata s3MediaMetadata = new S3MediaMetadata(response);
                            completionHandler.onSuccess(s3MediaMetadata);
                        } catch (JSONException e) {
                            completionHandler.onFailure(Enums.ErrorStatus.Unknown);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (isUserAuthenticatedFromTask(error) == true) {
                            completionHandler.onFailure(Enums.ErrorStatus.Unknown);
                        }
                    }
                });
        addRequestToQueue(getS3MediaMetadataRequest);
    }

    /** Retrieves the user's subscription status.
     @param completionHandler Handles success and failure requests.
     **/
    public void refreshSubscriptionStatusWithCompletionHandler(final ICommonRequestCompletionHandler completionHandler) {
        // Without an account id nothing is queued and the handler is never called.
        if (this.mUser.getAccountId() != null) {
            String usefulUrl = new Uri.Builder().scheme(scheme)
                    .path(apiURL() + "Subscriptions/GetSubscriptionStatusAndPlatform")
                    .appendQueryParameter("accountID", mUser.getAccountId())
                    .appendQueryParameter("securityToken", mUser.getSecurityToken())
                    .build().toString();

            CustomJsonObjectRequest subscriptionStatusRequest = new CustomJsonObjectRequest(Request.Method.GET,
                    usefulUrl,
                    null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                // fromInteger turns the numeric status into the enum. A None
                                // status clears the platform and leaves the previous product id
                                // and receipt on the user untouched.
                                Enums.SubscriptionStatus status = Enums.SubscriptionStatus.fromInteger(response.getInt("subscriptionStatus"));
                                mUser.setSubscriptionStatus(status);
                                if (status == Enums.SubscriptionStatus.None) {
                                    mUser.setSubscriptionPlatform(Enums.SubscriptionPlatform.NoPlatform);
                                } else {
                                    mUser.setSubscriptionPlatform(Enums.SubscriptionPlatform.fromInteger(response.getInt("platformType")));
                                    mUser.setSubscriptionProductId(response.getString("productId"));
                                    mUser.setSubscriptionReceiptData(response.getString("receiptData"));
                                }
                            } catch (JSONException e1) {
                                // A missing field is only printed. Fields set before it stay set,
                                // and onSuccess below still runs. A body with a status and
                                // platform but no productId updates those two and then reports
                                // success.
                                e1.printStackTrace();
                            }

                            completionHandler.onSuccess();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (isUserAuthenticatedFromTask(error) == true) {
                                completionHandler.onFailure(Enums.ErrorStatus.Unknown);
                            }
                        }
                    });
            addRequestToQueue(subscriptionStatusRequest);
        }
    }

    /** Adds a user subscription.
     @param transactionReceipt The transaction receipt.
     @param productID The product's ID.
     @param completionHandler Handles success and failure requests.
     **/
    public void addSubscription(String transactionReceipt, String productID, final ICommonRequestCompletionHandler completionHandler) {
        // Without an account id nothing is queued and the handler is never called.
        if (this.mUser.getAccountId() != null) {
            String usefulUrl = new Uri.Builder().scheme(scheme)
                    .path(apiURL() + "Subscriptions/AddSubscription")
                    .build().toString();

            JSONObject jsonBody = new JSONObject();
            try {
                jsonBody.put("accountID", this.mUser.getAccountId());
                jsonBody.put("securityToken", this.mUser.getSecurityToken());
                // platformType is sent as a fixed string, the same value addPushNotificationToken
                // sends.
                jsonBody.put("platformType", "1");
                jsonBody.put("receiptData", transactionReceipt);
                jsonBody.put("productId", productID);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            CustomJsonObjectRequest addSubscriptionRequest = new CustomJsonObjectRequest(Request.Method.POST,
                    usefulUrl,
                    jsonBody,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            completionHandler.onSuccess();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (isUserAuthenticatedFromTask(error) == true) {
                                completionHandler.onFailure(Enums.ErrorStatus.Unknown);
                            }
                        }
                    });
            addRequestToQueue(addSubscriptionRequest);
        }
    }

    /** Adds a push notification token (phone).
     @param fcmToken The push notification token.
     @param completionHandler Handles success and failure requests.
     **/
    public void addPushNotificationToken(final String fcmToken, final ICommonRequestCompletionHandler completionHandler) {
        // Without an account id nothing is queued and the handler is never called.
        if (this.mUser.getAccountId() != null) {
            String usefulUrl = new Uri.Builder().scheme(scheme)
                    .path(apiURL() + "PushNotificationTokens/AddPushNotificationToken")
                    .build().toString();

            JSONObject jsonBody = new JSONObject();
            try {
                jsonBody.put("accountID", this.mUser.getAccountId());
                jsonBody.put("securityToken", this.mUser.getSecurityToken());
                // The computer name doubles as the device id, both here and in logOut.
                jsonBody.put("deviceId", this.mUser.getComputerName());
                jsonBody.put("platformType", "1");
                jsonBody.put("token", fcmToken);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            CustomJsonObjectRequest addPushNotificationTokenRequest = new CustomJsonObjectRequest(Request.Method.POST,
                    usefulUrl,
                    jsonBody,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // The token is stored on the user only after the server accepts it, so
                            // a failed registration leaves the previous token in place.
                            mUser.setFcmToken(fcmToken);

                            completionHandler.onSuccess();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (isUserAuthenticatedFromTask(error) == true) {
                                completionHandler.onFailure(Enums.ErrorStatus.Unknown);
                            }
                        }
                    });
            addRequestToQueue(addPushNotificationTokenRequest);
        }
    }

    /** Logs out the user from the app.
     @param completionHandler Handles success and failure requests.
     **/
    public void logOut(final ICommonRequestCompletionHandler completionHandler) {
        String usefulUrl = new Uri.Builder().scheme(scheme)
                .path(apiURL() + "Authentication/LogOut")
                .appendQueryParameter("accountID", this.mUser.getAccountId())
                .appendQueryParameter("securityToken", this.mUser.getSecurityToken())
                .appendQueryParameter("deviceId", this.mUser.getComputerName())
                .build().toString();

        StringRequest logOutRequest = new StringRequest(Request.Method.GET,
                usefulUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        completionHandler.onSuccess();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Every error, 401 included, reaches the handler. Local user data and
                        // cached lists are not cleared by this method.
                        completionHandler.onFailure(Enums.ErrorStatus.Unknown);
                    }
                });
        addRequestToQueue(logOutRequest);
    }

    /* Notifications Network Requests */

    /** Retrieves all notifications for the user and updates mNotifications.
     @param completionHandler Handles success and failure requests.
     **/
    public void notificationsWithSuccess(final ICommonRequestCompletionHandler completionHandler) {
        String usefulUrl = new Uri.Builder().scheme(scheme)
                .path(apiURL() + "Notification/GetUserNotifications")
                .appendQueryParameter("accountID", this.mUser.getAccountId())
                .appendQueryParameter("securityToken", this.mUser.getSecurityToken())
                .build().toString();

        JsonArrayRequest notificationsRequest = new JsonArrayRequest(Request.Method.GET, usefulUrl, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Parsed fully before mNotifications is replaced, so a bad element leaves
                        // the old list, and with it the unread count, as they were.
                        List<Notification> userNotifications = new ArrayList<>();

                        for (int i = 0; i < response.length(); i++) {
                            try {
                                JSONObject jsonObject = response.getJSONObject(i);
                                Notification userNotification = new Notification(jsonObject);
                                userNotifications.add(userNotification);
                            } catch (JSONException jsone) {
                                completionHandler.onFailure(Enums.ErrorStatus.Unknown);
                                return;
                            }
                        }

                        // Unlike the post lists there is no paging: every fetch replaces the whole
                        // list.
                        List<Notification> userNotificationsBeforeUpdate = new ArrayList<>(mNotifications);
                        mNotifications = userNotifications;

                        // Alerts the listeners that mNotifications was updated
                        mPropertyChangeSupport.firePropertyChange("mNotifications", userNotificationsBeforeUpdate, mNotifications);

                        completionHandler.onSuccess();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (isUserAuthenticatedFromTask(error) == true) {
                            completionHandler.onFailure(Enums.ErrorStatus.Unknown);
                        }
                    }
                });
        addRequestToQueue(notificationsRequest);
    }

    /** Sets the notification as read or unread.
     @param notification The particular notification to update.
     @param completionHandler Handles success and failure requests.
     **/
    public void setIsRead(final Notification notification, final ICommonRequestCompletionHandler completionHandler) {
        String usefulUrl = new Uri.Builder().scheme(scheme)
                .path(apiURL() + "Notification/SetIsRead")
                .build().toString();

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("accountID", this.mUser.getAccountId());
            jsonBody.put("securityToken", this.mUser.getSecurityToken());
            // Sends whatever IsRead value the object currently holds. The cached list is not
            // reloaded afterwards, so numberOfUnreadNotifications goes by the object's own field.
            jsonBody.put("notificationID", notification.NotificationID);
            jsonBody.put("isRead", notification.IsRead);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        CustomJsonObjectRequest setIsReadRequest = new CustomJsonObjectRequest(Request.Method.POST,
                usefulUrl,
                jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        completionHandler.onSuccess();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (isUserAuthenticatedFromTask(error) == true) {
                            completionHandler.onFailure(Enums.ErrorStatus.Unknown);
                        }
                    }
                });
        addRequestToQueue(setIsReadRequest);
    }

    /** Retrieves push notification settings.
     @param requestCompletionHandler Handles success and failure requests.
     **/
    public void getPushNotificationSettingsWithCompletionHandler(final IPushNotificationSettingsCompletionHandler requestCompletionHandler) {
        String usefulUrl = new Uri.Builder().scheme(scheme)
                .path(apiURL() + "Notification/GetPushNotificationSettings")
                .appendQueryParameter("accountID", this.mUser.getAccountId())
                .appendQueryParameter("securityToken", this.mUser.getSecurityToken())
                .build().toString();

        CustomJsonObjectRequest pushNotificationSettingsRequest = new CustomJsonObjectRequest(Request.Method.GET,
                usefulUrl,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Parsing is left to the PushNotificationSettings constructor; a
                            // JSONException there becomes Unknown.
                            PushNotificationSettings settings = new PushNotificationSettings(response);
                            requestCompletionHandler.onSuccess(settings);
                        } catch (JSONException e) {
                            requestCompletionHandler.onFailure(Enums.ErrorStatus.Unknown);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (isUserAuthenticatedFromTask(error) == true) {
                            requestCompletionHandler.onFailure(Enums.ErrorStatus.Unknown);
                        }
                    }
                });
        addRequestToQueue(pushNotificationSettingsRequest);
    }

    /** Retrieves email notification settings.
     @param requestCompletionHandler Handles success and failure requests.
     **/
    public void getEmailNotificationSettingsWithCompletionHandler(final IEmailNotificationSettingsCompletionHandler requestCompletionHandler) {
        String usefulUrl = new Uri.Builder().scheme(scheme)
                .path(apiURL() + "Notification/GetEmailNotificationSettings")
                .appendQueryParameter("accountID", this.mUser.getAccountId())
                .appendQueryParameter("securityToken", this.mUser.getSecurityToken())
                .build().toString();

        CustomJsonObjectRequest emailNotificationSettingsRequest = new CustomJsonObjectRequest(Request.Method.GET,
                usefulUrl,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Parsing is left to the EmailNotificationSettings constructor; a
                            // JSONException there becomes Unknown.
                            EmailNotificationSettings settings = new EmailNotificationSettings(response);
                            requestCompletionHandler.onSuccess(settings);
                        } catch (JSONException e) {
                            requestCompletionHandler.onFailure(Enums.ErrorStatus.Unknown);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (isUserAuthenticatedFromTask(error) == true) {
                            requestCompletionHandler.onFailure(Enums.ErrorStatus.Unknown);
                        }
                    }
                });
        addRequestToQueue(emailNotificationSettingsRequest);
    }

    /** Sets the push notification settings.
     @param settings The updated push notification settings.
     @param completionHandler Handles success and failure requests.
     **/
    public void setPushNotificationSettings(PushNotificationSettings settings, final ICommonRequestCompletionHandler completionHandler) {
        String usefulUrl = new Uri.Builder().scheme(scheme)
                .path(apiURL() + "Notification/SetPushNotificationSettings")
                .build().toString();

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("accountID", this.mUser.getAccountId());
            jsonBody.put("securityToken", this.mUser.getSecurityToken());
            // Both notification-settings setters send the same two flags, postErrors and
            // accountErrors, to different endpoints.
            jsonBody.put("postErrors", settings.PostErrors);
            jsonBody.put("accountErrors", settings.AccountErrors);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        CustomJsonObjectRequest setPushNotificationSettingsRequest = new CustomJsonObjectRequest(Request.Method.POST,
                usefulUrl,
                jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        completionHandler.onSuccess();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (isUserAuthenticatedFromTask(error) == true) {
                            completionHandler.onFailure(Enums.ErrorStatus.Unknown);
                        }
                    }
                });
        addRequestToQueue(setPushNotificationSettingsRequest);
    }

    /** Sets the email notification settings.
     @param settings The updated email notification settings.
     @param completionHandler Handles success and failure requests.
     **/
    public void setEmailNotificationSettings(EmailNotificationSettings settings, final ICommonRequestCompletionHandler completionHandler) {
        String usefulUrl = new Uri.Builder().scheme(scheme)
                .path(apiURL() + "Notification/SetEmailNotificationSettings")
                .build().toString();

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("accountID", this.mUser.getAccountId());
            jsonBody.put("securityToken", this.mUser.getSecurityToken());
            jsonBody.put("postErrors", settings.PostErrors);
            jsonBody.put("accountErrors", settings.AccountErrors);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        CustomJsonObjectRequest setEmailNotificationSettingsRequest = new CustomJsonObjectRequest(Request.Method.POST,
                usefulUrl,
                jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        completionHandler.onSuccess();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (isUserAuthenticatedFromTask(error) == true) {
                            completionHandler.onFailure(Enums.ErrorStatus.Unknown);
                        }
                    }
                });
        addRequestToQueue(setEmailNotificationSettingsRequest);
    }

    /* Two-Factor Authentication and Account Verification Related Network Requests */

    /** Retrieves past user's post times.
     @param requestCompletionAction Handles success and failure requests.
     **/
    public void getPastPostTimesWithCompletionHandler(final IPastPostTimesRequestCompletionHandler requestCompletionAction) {
        String usefulUrl = new Uri.Builder().scheme(scheme)
                .path(apiURL() + "Post/GetPastPostTimes")
                .appendQueryParameter("accountID", this.mUser.getAccountId())
                .appendQueryParameter("securityToken", this.mUser.getSecurityToken()).build().toString();

        JsonArrayRequest getPastPostTimesRequest = new JsonArrayRequest(Request.Method.GET, usefulUrl, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        List<String> pastPostTimes = new ArrayList<>();
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                // Each element must be a string timestamp. It is read as UTC,
                                // using only its leading yyyy-MM-ddTHH:mm:ss part.
                                String date = response.getString(i);

                                Locale locale = Locale.getDefault();
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", locale);
                                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                                Date parsedDate = simpleDateFormat.parse(date);
                                // getDateTimeInstance uses the device's default locale and time
                                // zone in medium style. A UTC 12:00 entry therefore shows as 14:00
                                // on a device two hours ahead of UTC.
                                String displayDate = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(parsedDate);
                                pastPostTimes.add(displayDate);
                            } catch (JSONException | ParseException e) {
                                // One unreadable entry fails the whole list.
                                requestCompletionAction.onFailure(Enums.ErrorStatus.Unknown);
                                return;
                            }
                        }
                        requestCompletionAction.onSuccess(pastPostTimes);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (isUserAuthenticatedFromTask(error) == true) {
                            requestCompletionAction.onFailure(Enums.ErrorStatus.Unknown);
                        }
                    }
                });
        addRequestToQueue(getPastPostTimesRequest);
    }

    /** Updates two-factor authentication enrollment.
     @param twoFactorAuthEnrollment Whether to enroll or remove from two-factor authentication.
     @param completionHandler Handles success and failure requests.
     **/
    public void updateTwoFactorEnrollment(Boolean twoFactorAuthEnrollment, final ICommonRequestCompletionHandler completionHandler) {
        String usefulUrl = new Uri.Builder().scheme(scheme)
                .path(apiURL() + "Settings/Update2FA")
                .build().toString();

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("accountID", this.mUser.getAccountId());
            jsonBody.put("securityToken", this.mUser.getSecurityToken());
            // The Boolean is put as a JSON boolean, not as a string.
            jsonBody.put("twoFAEnabled", twoFactorAuthEnrollment);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        CustomJsonObjectRequest updateTwoFactorAuthRequest = new CustomJsonObjectRequest(Request.Method.POST,
                usefulUrl,
                jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        completionHandler.onSuccess();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (isUserAuthenticatedFromTask(error) == true) {
                            completionHandler.onFailure(Enums.ErrorStatus.Unknown);
                        }
                    }
                });
        addRequestToQueue(updateTwoFactorAuthRequest);
    }

    /** Sends an email verification code.
     @param completionHandler Handles success and failure requests.
     **/
    public void sendEmailVerificationCode(final ICommonRequestCompletionHandler completionHandler) {
        String usefulUrl = new Uri.Builder().scheme(scheme)
                .path(apiURL() + "Authentication/SendEmailValidationCode")
                .appendQueryParameter("accountID", this.mUser.getAccountId())
                .appendQueryParameter("securityToken", this.mUser.getSecurityToken()).build().toString();

        CustomJsonObjectRequest sendEmailVerificationCodeRequest = new CustomJsonObjectRequest(Request.Method.GET,
                usefulUrl,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        completionHandler.onSuccess();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (isUserAuthenticatedFromTask(error) == true) {
                            completionHandler.onFailure(Enums.ErrorStatus.Unknown);
                        }
                    }
                });
        addRequestToQueue(sendEmailVerificationCodeRequest);
    }

    /** Validates the email user has provided via a verification code sent to the user.
     @param emailVerificationCode The entered verification code.
     @param completionHandler Handles success and failure requests.
     **/
    public void validateEmailCode(final String emailVerificationCode, final IEmailVerificationCompletionHandler completionHandler) {
        String usefulUrl = new Uri.Builder().scheme(scheme)
                .path(apiURL() + "Authentication/ValidateEmailCode")
                .build().toString();

        JSONObject jsonBody = new JSONObject();
        try {
            // This body, like both two-factor validation bodies, uses the key accountId.
            jsonBody.put("accountId", this.mUser.getAccountId());
            jsonBody.put("securityToken", this.mUser.getSecurityToken());
            jsonBody.put("emailVerificationCode", emailVerificationCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CustomJsonObjectRequest validateEmailCodeRequest = new CustomJsonObjectRequest(Request.Method.POST,
                usefulUrl,
                jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Parsing is left to the EmailVerification constructor; a
                            // JSONException there becomes Unknown.
                            EmailVerification emailVerification = new EmailVerification(response);
                            completionHandler.onSuccess(emailVerification);
                        } catch (JSONException e) {
                            completionHandler.onFailure(Enums.ErrorStatus.Unknown);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (isUserAuthenticatedFromTask(error) == true) {
                            completionHandler.onFailure(Enums.ErrorStatus.Unknown);
                        }
                    }
                });
        addRequestToQueue(validateEmailCodeRequest);
    }

    /** Validates the user's two-factor authentication code from setup.
     @param twoFactorAuthCode The entered two-factor authentication code.
     @param completionHandler Handles success and failure requests.
     **/
    public void validateTwoFactorAuthenticationCodeForSetup(String twoFactorAuthCode, final ICommonRequestCompletionHandler completionHandler) {
        String usefulUrl = new Uri.Builder().scheme(scheme)
                .path(apiURL() + "Authentication/Validate2FAWithToken")
                .build().toString();

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("accountId", this.mUser.getAccountId());
            jsonBody.put("securityToken", this.mUser.getSecurityToken());
            jsonBody.put("twoFACode", twoFactorAuthCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        CustomJsonObjectRequest validateTwoFactorAuthenticationCodeRequest = new CustomJsonObjectRequest(Request.Method.POST,
                usefulUrl,
                jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A well-formed reply with result false is reported the same way as an
                            // error, as Unknown.
                            boolean result = response.getBoolean("result");
                            if(result) {
                                completionHandler.onSuccess();
                            } else {
                                completionHandler.onFailure(Enums.ErrorStatus.Unknown);
                            }
                        } catch (JSONException e) {
                            completionHandler.onFailure(Enums.ErrorStatus.Unknown);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (isUserAuthenticatedFromTask(error) == true) {
                            completionHandler.onFailure(Enums.ErrorStatus.Unknown);
                        }
                    }
                });
        addRequestToQueue(validateTwoFactorAuthenticationCodeRequest);
    }

    /** Validates the user's two-factor authentication code during login.
     @param twoFactorAuthCode The entered two-factor authentication code.
     @param username The user's login email address.
     @param password The user's password.
     @param completionHandler Handles success and failure requests.
     **/
    public void validateTwoFactorAuthenticationCodeForLogin(String twoFactorAuthCode, String username, String password, final ICommonRequestCompletionHandler completionHandler) {
        String usefulUrl = new Uri.Builder().scheme(scheme)
                .path(apiURL() + "Authentication/Validate2FAWithPassword")
                .build().toString();

        JSONObject jsonBody = new JSONObject();
        try {
            // Sends the account id stored by loginWithCompletionHandler, the credentials a second
            // time, and the code.
            jsonBody.put("accountId", this.mUser.getAccountId());
            jsonBody.put("username", username);
            jsonBody.put("password", password);
            jsonBody.put("computerName", this.mUser.getComputerName());
            jsonBody.put("twoFACode", twoFactorAuthCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        CustomJsonObjectRequest validateTwoFactorAuthenticationCodeRequest = new CustomJsonObjectRequest(Request.Method.POST,
                usefulUrl,
                jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // With two-factor login on, this is where the security token gets
                            // stored; loginWithCompletionHandler left it unchanged in that case.
                            mUser.setSecurityToken(response.getString("SecurityToken"));
                            completionHandler.onSuccess();
                        } catch (JSONException e) {
                            completionHandler.onFailure(Enums.ErrorStatus.Unknown);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (isUserAuthenticatedFromTask(error) == true) {
                            completionHandler.onFailure(Enums.ErrorStatus.Unknown);
                        }
                    }
                });
        addRequestToQueue(validateTwoFactorAuthenticationCodeRequest);
    }

    /* Other Network Requests */

    /** Executes a network request to get the suggested post text.
     @param postSummary The suggested post summary.
     @param suggestedMessagesRequestCompletionHandler Handles success and failure requests.
     **/
    public void getSuggestedPostTextWithCompletionHandler(String postSummary, final IGetSuggestedPostTextRequestCompletionHandler suggestedMessagesRequestCompletionHandler) {
        String usefulUrl = new Uri.Builder().scheme(scheme)
                .path(apiURL() + "Post/GetSuggestedPostText")
                .appendQueryParameter("accountID", this.mUser.getAccountId())
                .appendQueryParameter("securityToken", this.mUser.getSecurityToken())
                .appendQueryParameter("postSummary", postSummary)
                .build().toString();

        JsonArrayRequest getSuggestedPostTextRequest = new JsonArrayRequest(Request.Method.GET,
                usefulUrl,
                null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            List<String> suggestedMessages = new ArrayList<>();
                            for (int i = 0; i < response.length(); i++) {
                                // Every element is taken as a string; getString fails on a missing
                                // index, and any such failure becomes Unknown.
                                String suggestedMessage = response.getString(i);
                                suggestedMessages.add(suggestedMessage);
                            }
                            suggestedMessagesRequestCompletionHandler.onSuccess(suggestedMessages);
                        } catch (JSONException e) {
                            suggestedMessagesRequestCompletionHandler.onFailure(Enums.ErrorStatus.Unknown);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (isUserAuthenticatedFromTask(error) == true) {
                            suggestedMessagesRequestCompletionHandler.onFailure(Enums.ErrorStatus.Unknown);
                        }
                    }
                });
        addRequestToQueue(getSuggestedPostTextRequest);
    }

    /** Executes a network request to get past media items that can be reused in a scheduled post.
     @param completionHandler Handles success and failure requests.
     **/
    public void getPastMediaItems(final IPastMediaRequestCompletionHandler completionHandler) {
        // The credentials are read once into locals and used to build the URL.
        final String accountID = this.mUser.getAccountId();
        final String securityToken = this.mUser.getSecurityToken();

        String usefulUrl = new Uri.Builder().scheme(scheme)
                .path(apiURL() + "Post/GetPastPostMediaItems")
                .appendQueryParameter("accountID", accountID)
                .appendQueryParameter("securityToken", securityToken).build().toString();

        JsonArrayRequest getPastMedia = new JsonArrayRequest(Request.Method.GET,
                usefulUrl,
                null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            List<String> pastMediaJSONItems = new ArrayList<>();
                            for (int i = 0; i < response.length(); i++) {
                                // Each element is passed on in its string form, so object elements
                                // reach the handler as JSON text.
                                String pastMediaJSONItem = response.getString(i);
                                pastMediaJSONItems.add(pastMediaJSONItem);
                            }
                            completionHandler.onSuccess(pastMediaJSONItems);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            completionHandler.onFailure(Enums.ErrorStatus.Unknown);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (isUserAuthenticatedFromTask(error) == true) {
                            completionHandler.onFailure(Enums.ErrorStatus.Unknown);
                        }
                    }
                });
        addRequestToQueue(getPastMedia);
    }

    /** Executes a network request to get stock photo items that can be reused in a scheduled post with a query search string.
     @param query The queried search string.
     @param pageNumber The page number.
     @param completionHandler Handles success and failure requests.
     **/
    public void getStockPhotosWith(String query, Integer pageNumber, final IStockPhotoRequestCompletionHandler completionHandler) {
        final String accountID = this.mUser.getAccountId();
        final String securityToken = this.mUser.getSecurityToken();

        String usefulUrl = new Uri.Builder().scheme(scheme)
                .path(apiURL() + "Post/SearchStockPhotos")
                .appendQueryParameter("accountID", accountID)
                .appendQueryParameter("securityToken", securityToken)
                .appendQueryParameter("searchString", query)
                .appendQueryParameter("page", pageNumber.toString())
                .build().toString();

        JsonArrayRequest getStockPhotos = new JsonArrayRequest(Request.Method.GET,
                usefulUrl,
                null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            List<StockPhotos> stockPhotos = new ArrayList<>();
                            for (int i = 0; i < response.length(); i++) {
                                // One StockPhotos object per element. A non-object element, or one
                                // the constructor rejects, fails the whole result.
                                StockPhotos stockPhoto = new StockPhotos(response.getJSONObject(i));
                                stockPhotos.add(stockPhoto);
                            }
                            completionHandler.onSuccess(stockPhotos);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            completionHandler.onFailure(Enums.ErrorStatus.Unknown);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (isUserAuthenticatedFromTask(error) == true) {
                            completionHandler.onFailure(Enums.ErrorStatus.Unknown);
                        }
                    }
                });
        addRequestToQueue(getStockPhotos);
    }

    /* Other Helpful Methods */

    /** Checks if the user is authenticated with an error.
     @param error Any network error.
     **/
    private boolean isUserAuthenticatedFromTask(VolleyError error)
    {
        //A 401 response code means the user is no longer authenticated.
        //The user should be logged out immediately to prevent further problems
        if(error.networkResponse != null && error.networkResponse.statusCode == 401) {
            ((App)mContext.getApplicationContext()).onUserNotAuthenticated();
            // Returning false tells callers to stay silent: they call their handler only when this
            // is true. After a 401 the request's handler is never invoked, and the application's
            // onUserNotAuthenticated takes over.
            return false;
        } else {
            // Any other status, and errors with no response such as timeouts, count as still
            // authenticated.
            return true;
        }
    }

    /** Reads bytes from a given URL.
     @param uriLink A particular media's item's URL.
     **/
    private byte[] readBytes(Uri uriLink) throws IOException {
        InputStream inputStream;
        // Any URI whose text contains http is opened as a network URL. Everything else, such as a
        // content URI, goes through the content resolver.
        if(uriLink.toString().contains("http"))
        {
            URL url = new URL(uriLink.toString());
            inputStream = url.openStream();
        }
        else
        {
            inputStream = mContext.getContentResolver().openInputStream(uriLink);
        }

        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

        // Copied in 1024-byte chunks until read returns -1, so the whole resource ends up in
        // memory. A 2500-byte file takes three reads, of 1024, 1024 and 452 bytes.
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        int len = 0;
        while ((len = inputStream.read(buffer, 0, bufferSize)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        byteBuffer.flush();
        inputStream.close();
        return byteBuffer.toByteArray();
    }

    /** Determines if a user can create a scheduled post.
     @param scheduledPost A scheduled post object.
     @param completionHandler Handles success and failure requests.
     **/
    private void userCanCreateScheduledPost(final ScheduledPost scheduledPost, final IUserCanPostCompletionHandler completionHandler) {
        postUsageWithCompletionHandler(new IPostUsageRequestCompletionHandler() {
            @Override
            public void onSuccess(PostUsage postUsage) {
                // Worked example: a limit of 100 with 97 used leaves 3. A post to 3 accounts is
                // valid, and one to 4 gets PostStatusPostLimit, because each target account counts
                // as one post.
                Integer remainingPosts = postUsage.postLimit - postUsage.postCount;
                Enums.PostStatus postStatus = (remainingPosts >= scheduledPost.userAccounts.size()) ? Enums.PostStatus.PostStatusValid : Enums.PostStatus.PostStatusPostLimit;
                completionHandler.onResult(postStatus);
            }

            @Override
            public void onFailure(Enums.ErrorStatus errorStatus) {
                // A failed usage request becomes PostStatusRequestFailure, so the caller does not
                // go on to send the post.
                completionHandler.onResult(Enums.PostStatus.PostStatusRequestFailure);
            }
        });
    }

    /** Determines if a user can update a scheduled post.
     @param scheduledPost A scheduled post object.
     @param postType The type of post.
     @param completionHandler Handles success and failure requests.
     **/
    private void userCanUpdateScheduledPost(final ScheduledPost scheduledPost, Enums.PostType postType, final IUserCanPostCompletionHandler completionHandler) {
        if (postType == Enums.PostType.PostTypeUpdateDraft) {
            postUsageWithCompletionHandler(new IPostUsageRequestCompletionHandler() {
                @Override
                public void onSuccess(PostUsage postUsage) {
                    // The same remaining-versus-accounts rule as userCanCreateScheduledPost,
                    // applied only to PostTypeUpdateDraft.
                    Integer remainingPosts = postUsage.postLimit - postUsage.postCount;
                    Enums.PostStatus postStatus = (remainingPosts >= scheduledPost.userAccounts.size()) ? Enums.PostStatus.PostStatusValid : Enums.PostStatus.PostStatusPostLimit;
                    completionHandler.onResult(postStatus);
                }

                @Override
                public void onFailure(Enums.ErrorStatus errorStatus) {
                    completionHandler.onResult(Enums.PostStatus.PostStatusRequestFailure);
                }
            });
        } else {
            // Any other post type is allowed without a network call.
            completionHandler.onResult(Enums.PostStatus.PostStatusValid);
        }

    }

    /** Helper to set the account type of each ScheduledPostUserAccount in a scheduled post from the matching managed account.
     @param scheduledPost A scheduled post object.
     **/
    private ScheduledPost setAccountTypeForSchedulePostUserAccounts(ScheduledPost scheduledPost) {
        // For each post account, the first managed account with the same id supplies its
        // accountType. With no match, the post account keeps the type it was parsed with. The cost
        // is the number of post accounts times the number of managed accounts.
        for (ScheduledPostUserAccount scheduledPostUserAccount : scheduledPost.userAccounts) {
            for (ManagedAccount managedAccount : mManagedAccounts) {
                // The managed account's id is a boxed number, converted with intValue before being
                // compared to the post account's primitive id.
                if (scheduledPostUserAccount.userAccountId == managedAccount.userAccountId.intValue()) {
                    scheduledPostUserAccount.accountType = managedAccount.accountType;
                    break;
                }
            }
        }

        return scheduledPost;
    }

    /** Returns the unread notifications (count)
     **/
    public int numberOfUnreadNotifications() {
        // Counts over the cached list only, with no network call. The result reflects the last
        // notificationsWithSuccess plus any local changes to IsRead.
        int numberOfUnreadNotifications = 0;
        for (Notification notification : mNotifications) {
            if (!notification.IsRead) {
                numberOfUnreadNotifications++;
            }
        }

        return numberOfUnreadNotifications;
    }


    private String apiURL() {
        // Returns the host and versioned base path as a path starting with two slashes, which the
        // https scheme turns into a full URL. Endpoint names are appended directly, so the
        // trailing slash here is required.
        return "//api.scheduler.example/api/v3600/";
    }
}
