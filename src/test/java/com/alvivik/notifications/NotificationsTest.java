/*
 * Exercises the Notifications tab of MasterActivity end to end against the server that AppTestCase
 * provides. The notifications come from real server events: an account flagged for
 * re-authorisation, and a post that then fails on it. The app fetches them by a pull to refresh,
 * shows them as rows and counts the unread ones on the bottom navigation badge. Other tests
 * deliver row taps, and push payloads carried as JSON in an Intent's "data" extra, then check
 * which tab opens and how the badge changes. Ready-to-share payloads must hand the downloaded
 * media to Instagram or Facebook.
 */
package com.alvivik.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alvivik.AppTestCase;
import com.alvivik.R;
import com.alvivik.base.MasterActivity;
import com.alvivik.model.Notification;
import com.alvivik.model.ScheduledPost;
import com.alvivik.model.ScheduledPostUserAccount;
import com.facebook.FacebookActivity;
import com.facebook.internal.NativeProtocol;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

public class NotificationsTest extends AppTestCase {

    @Test
    public void tabListsTheServersNotificationsAndTheBadgeCountsTheUnread() {
        MasterActivity master = userWithTwoNotifications();
        navigation(master).setSelectedItemId(R.id.navigation_notifications);
        ListView list = master.findViewById(R.id.listView);
        // The helper's user has not fetched anything yet, so before the first refresh the list is
        // empty and its empty view shows.
        assertEquals(View.VISIBLE, master.findViewById(R.id.emptyView).getVisibility());

        // The row assertions below hold only once this refresh has loaded both notifications from
        // the server.
        pullToRefresh(master);
        assertEquals(2, list.getAdapter().getCount());
        // Rows come newest first: the post failed after the account was flagged, so the post error
        // is row 0.
        assertEquals("Post failed", rowText(list, 0, R.id.title));
        assertEquals("Account needs to be re-authorized", rowText(list, 1, R.id.title));
        assertTrue(rowText(list, 0, R.id.message).contains("failed to post to Ada"));
        assertTrue(rowText(list, 0, R.id.timeAgo).endsWith("ago"));
        // A visible statusView marks an unread row; the next test checks that it turns INVISIBLE
        // once the row is read.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.statusView).getVisibility());
        // Both notifications are still unread, so the badge counts 2.
        assertEquals(2, badge(master).getNumber());
        assertTrue(badge(master).isVisible());
    }

    @Test
    public void tappingANotificationMarksItReadOnTheServerAndOpensItsTab() {
        ActivityController<MasterActivity> controller = controllerWithTwoNotifications();
        MasterActivity master = controller.get();
        ListView list = master.findViewById(R.id.listView);

        // Position and id are both 0; the click starts an activity, and started(master) returns
        // that Intent so it can be handed back to the running activity.
        list.performItemClick(row(list, 0), 0, 0); // the post that failed
        controller.newIntent(started(master));
        // Only the server's answer brings the count from 2 to 1, so this polls instead of
        // asserting at once.
        waitFor(() -> badge(master).getNumber() == 1); // as the server now answers
        assertEquals(R.id.navigation_scheduledPost, navigation(master).getSelectedItemId());
        // A post error opens the Posts tab on its third page, index 2 of the ViewPager.
        assertEquals(2, ((ViewPager) master.findViewById(R.id.viewPager)).getCurrentItem());
        // INVISIBLE rather than GONE, so the read row keeps its layout space.
        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.statusView).getVisibility());

        list.performItemClick(row(list, 1), 1, 1); // the account to re-authorise
        controller.newIntent(started(master));
        // Once both notifications are read, the badge hides instead of showing zero.
        waitFor(() -> !badge(master).isVisible());
        assertEquals(R.id.navigation_managedAccount, navigation(master).getSelectedItemId());
    }

    @Test
    public void pushPayloadsOfErrorsMarkReadAndOpenTheirTab() {
        MasterActivity first = userWithTwoNotifications();
        pullToRefresh(first);
        ActivityController<MasterActivity> controller = null;
        // The loop iterates over a copy, so it never sees later changes to mNotifications while
        // each payload is handled.
        for (Notification notification : new ArrayList<>(first.mWebManager.mNotifications)) {
            // Type 0 is the account notification, sent as "AccountErrors"; any other type is sent
            // as "PostErrors".
            String type = notification.Type == 0 ? "AccountErrors" : "PostErrors";
            // A new activity per payload, with an extra such as
            // {"type":"PostErrors","notificationId":42}.
            controller = Robolectric.buildActivity(MasterActivity.class, new Intent().putExtra("data",
                    "{\"type\":\"" + type + "\",\"notificationId\":" + notification.NotificationID + "}")).setup();
            controller.newIntent(started(controller.get()));
            // Runs the work posted to the main looper, so the tab is selected before the assertion
            // reads it.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(notification.Type == 0 ? R.id.navigation_managedAccount : R.id.navigation_scheduledPost,
                    navigation(controller.get()).getSelectedItemId());
        }
        // The helper made two notifications, so the loop ran twice and controller is not null
        // here.
        MasterActivity last = controller.get();
        // The badge hides only after both payloads have marked their notifications read.
        waitFor(() -> !badge(last).isVisible());
    }

    @Test
    public void pushOfANotificationTheServerNoLongerHasStillOpensItsTab() {
        signUpAndLogIn("notifications-" + UUID.randomUUID() + "@example.com");
        // The id 999999 belongs to no notification of this freshly made user.
        ActivityController<MasterActivity> controller = Robolectric.buildActivity(MasterActivity.class,
                new Intent().putExtra("data", "{\"type\":\"PostErrors\",\"notificationId\":999999}")).setup();
        controller.newIntent(started(controller.get())); // SetIsRead answered 404
        shadowOf(Looper.getMainLooper()).idle();
        // The failed mark-read does not stop the navigation to the Posts tab.
        assertEquals(R.id.navigation_scheduledPost, navigation(controller.get()).getSelectedItemId());
    }


    @Test
    public void pushPayloadReadyToShareHandsThePostToInstagramOrFacebook() throws Exception {
        String email = "notifications-" + UUID.randomUUID() + "@example.com";
        MasterActivity first = signUpAndLogIn(email);
        // Type code 10, which ScheduledPostsTest calls INSTAGRAM.
        int instagram = server.addSocialAccount(email, 10, "Ada");
        // Three bytes at /media/ready.jpg give the push payload a media URL that downloads.
        server.putMedia("ready.jpg", new byte[]{1, 2, 3});
        String mediaUrl = server.baseUrl() + "/media/ready.jpg";
        // The post is due one hour ahead (60 × 60_000 ms).
        createPost(first, instagram, 60 * 60_000L, mediaUrl);
        Integer postId = first.mWebManager.mManualScheduledPosts.get(0).scheduledPostId;
        PackageInfo instagramApp = new PackageInfo();
        instagramApp.packageName = "com.instagram.android";
        // Installing a PackageInfo with this package name lets the package manager report
        // Instagram as installed.
        shadowOf(first.getPackageManager()).installPackage(instagramApp);

        MasterActivity master = Robolectric.buildActivity(MasterActivity.class, new Intent().putExtra("data",
                "{\"type\":\"InstagramReadyToShare\",\"scheduledPostId\":\"" + postId + "\",\"mediaUrls\":[\"" + mediaUrl + "\"]}"))
                .setup().get();
        // A ProgressDialog is also an AlertDialog and would pass the null check alone, so the wait
        // skips it to reach the message dialog.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog captionCopied = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(captionCopied).getMessage().toString().startsWith("Caption has been copied"));
        // Confirming the dialog goes on to the share, whose Intent started(master) then returns.
        captionCopied.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent share = started(master);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.instagram.android", share.getPackage());

        // Facebook: a push hands the downloaded photo to the share dialog, and Share now a link post's link
        PackageInfo facebookApp = new PackageInfo();
        facebookApp.packageName = "com.facebook.katana";
        shadowOf(first.getPackageManager()).installPackage(facebookApp);
        // Type code 1, which ScheduledPostsTest calls FACEBOOK.
        int facebook = server.addSocialAccount(email, 1, "Ada");
        createPost(first, facebook, 2 * 60 * 60_000L, mediaUrl);
        Integer photoPostId = first.mWebManager.mManualScheduledPosts.get(0).scheduledPostId;
        // A post with no media, due three hours ahead, whose message holds the link that Share now
        // must extract.
        api(first, "Post/SchedulePost", post(facebook, "Read this https://example.com/news", System.currentTimeMillis() + 3 * 60 * 60_000L, null));
        MasterActivity photoShare = Robolectric.buildActivity(MasterActivity.class, new Intent().putExtra("data",
                "{\"type\":\"FacebookReadyToShare\",\"scheduledPostId\":\"" + photoPostId + "\",\"mediaUrls\":[\"" + mediaUrl + "\"]}"))
                .setup().get();
        AlertDialog photoCaptionCopied = waitForAlert();
        assertTrue(shadowOf(photoCaptionCopied).getMessage().toString().startsWith("Caption has been copied"));
        photoCaptionCopied.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The photo is shared through the Facebook SDK's FacebookActivity, not by an ACTION_SEND
        // Intent.
        assertEquals(FacebookActivity.class.getName(), started(photoShare).getComponent().getClassName());

        // the shared photo post has left the Manual list, where the link post waits
        MasterActivity linkShare = openPostsTab();
        linkShare.findViewById(R.id.manual).performClick();
        // Page 1 is Pending; with Manual selected, only the link post is listed.
        assertEquals(Collections.singletonList("Read this https://example.com/news"), texts(list(linkShare, 1)));
        chooseAction(list(linkShare, 1), 0, R.id.action_share_now);
        // Confirms the dialog that Share now shows before it starts the share.
        waitForAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent feed = started(linkShare);
        assertEquals(FacebookActivity.class.getName(), feed.getComponent().getClassName());
        // The SDK's protocol arguments name the web dialog action and carry its parameters in a
        // nested Bundle.
        Bundle dialog = feed.getBundleExtra(NativeProtocol.EXTRA_PROTOCOL_METHOD_ARGS);
        assertEquals("feed", dialog.getString(NativeProtocol.WEB_DIALOG_ACTION));
        // The link is the URL taken out of the message text, without the words around it.
        assertEquals("https://example.com/news", dialog.getBundle(NativeProtocol.WEB_DIALOG_PARAMS).getString("link"));

        // a Facebook post whose media fails to download says so, instead of sharing the caption's link
        Robolectric.buildActivity(MasterActivity.class, new Intent().putExtra("data", "{\"type\":\"FacebookReadyToShare\",\"scheduledPostId\":\""
                + postId + "\",\"mediaUrls\":[\"" + server.baseUrl() + "/media/gone.mp4\"]}")).setup();
        assertEquals("Error", shadowOf(waitForAlert()).getTitle().toString());
    }

    @Test
    public void masterStartedWithThePostNotificationExtrasOpensPostsComplete() {
        signUpAndLogIn("notifications-" + UUID.randomUUID() + "@example.com");
        MasterActivity master = Robolectric.buildActivity(MasterActivity.class, new Intent()
                .putExtra("IsFromMarkNotificationAsReadThenNavigateWithNotification", true)
                .putExtra("NotificationType", 1)).setup().get();
        waitForHUD();
        assertEquals(R.id.navigation_scheduledPost, navigation(master).getSelectedItemId());
        // Both the fragment tagged "2" and ViewPager item 2 point at the third page, the Complete
        // page named by the test.
        assertTrue(master.getSupportFragmentManager().findFragmentByTag("2").isVisible());
        assertEquals(2, ((ViewPager) master.findViewById(R.id.viewPager)).getCurrentItem());
    }

    // ---------------------------------------------------------------- helpers

    /**
     * A new user whose Twitter account "Ada" needs re-authorising, and whose post to it, due a minute ago, has then
     * failed on the server: two notifications made by real events, the post's the newest. The app has not fetched them.
     */
    private MasterActivity userWithTwoNotifications() {
        // A random address per call, so no test shares a user or its notifications with another.
        String email = "notifications-" + UUID.randomUUID() + "@example.com";
        MasterActivity master = signUpAndLogIn(email);
        int account = server.addSocialAccount(email, 0, "Ada");
        // Flagging the account yields the first notification, and it also makes the next post
        // fail.
        server.markAccountNeedsReauthorisation(email, account);
        // An offset of -60_000 makes the post due one minute ago.
        createPost(master, account, -60_000L);
        return master;
    }

    /** As userWithTwoNotifications, in an activity the test can deliver intents to, on its Notifications tab. */
    private ActivityController<MasterActivity> controllerWithTwoNotifications() {
        MasterActivity first = userWithTwoNotifications();
        // Rebuilding from the first activity's Intent starts the new activity as the first one was
        // started, with the same user signed in.
        ActivityController<MasterActivity> controller = Robolectric.buildActivity(MasterActivity.class, first.getIntent()).setup();
        waitForHUD();
        navigation(controller.get()).setSelectedItemId(R.id.navigation_notifications);
        // The helper returns only once both notifications are listed, so callers can click rows 0
        // and 1 at once.
        waitFor(() -> ((ListView) controller.get().findViewById(R.id.listView)).getAdapter().getCount() == 2);
        return controller;
    }

    /** Schedules a post as the compose screen does, to one account, due at now + offset. */
    private static void createPost(MasterActivity master, int userAccountId, long offset, String... mediaUrls) {
        // Formats the due time as UTC wall-clock text; an offset of 3_600_000 gives the UTC time
        // one hour from now as "yyyy-MM-dd HH:mm:ss".
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        ScheduledPost post = new ScheduledPost();
        post.message = "Hello from the notifications test";
        post.postDate = format.format(System.currentTimeMillis() + offset);
        post.userAccounts = Collections.singletonList(new ScheduledPostUserAccount(null, 0, userAccountId));
        // Arrays.asList is fixed-size, so the URLs are copied into a growable ArrayList; with no
        // varargs the list is empty.
        post.mediaURLs = new ArrayList<>(Arrays.asList(mediaUrls));
        // A one-element array lets the lambda store the result, because a captured local must be
        // effectively final.
        Object[] status = {null};
        master.mWebManager.createScheduledPostWithCompletionHandler(post, result -> status[0] = result);
        waitFor(() -> status[0] != null);
        // Any result other than "PostStatusValid" fails the calling test.
        assertEquals("PostStatusValid", status[0].toString());
    }

    /** Pulls the Notifications tab's list down, as the user's swipe does, and waits for the answer. */
    private static void pullToRefresh(MasterActivity master) {
        // Unlike ScheduledPostsTest's helper of the same name, this one sends no touch events and
        // goes straight to runRefreshListener.
        runRefreshListener(master.findViewById(R.id.swipeRefreshLayout));
    }

    private static View row(ListView list, int index) {
        // No view is passed to recycle, so the adapter builds a new row from its current data on
        // each call.
        return list.getAdapter().getView(index, null, list);
    }

    private static String rowText(ListView list, int index, int id) {
        return ((TextView) row(list, index).findViewById(id)).getText().toString();
    }

    private static BottomNavigationView navigation(MasterActivity master) {
        return master.findViewById(R.id.navigation);
    }

    private static BadgeDrawable badge(MasterActivity master) {
        // getOrCreateBadge creates the badge if it is missing, so reading it before any count is
        // set never gives null.
        return navigation(master).getOrCreateBadge(R.id.navigation_notifications);
    }
}
