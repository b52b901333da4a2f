/*
 * Drives the Posts tab of MasterActivity with synthetic touch events and menu actions against the
 * server that AppTestCase provides. Each test first seeds posts through api calls on Draft,
 * Pending and Complete, then opens the tab. It checks paging, per-account states, the
 * Automated/Manual switch, and the delete, mark complete, quick reschedule and share now actions.
 * Results are checked both in the RecyclerViews and by querying Post/GetScheduledPosts. Helpers at
 * the end read the remaining post count, find views in other windows, answer alerts and synthesise
 * drag and pull gestures.
 */
package com.alvivik.scheduled_posts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alvivik.AppTestCase;
import com.alvivik.R;
import com.alvivik.base.MasterActivity;
import com.alvivik.model.ScheduledPost;
import com.alvivik.more.subscriptions.SubscriptionActivity;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The Posts tab as the app opens it, on the stand-in server: its three pages and the actions of a post's menu. */
public class ScheduledPostsTest extends AppTestCase {
    /**
     * One day in milliseconds, for due times.
     */
    private static final long DAY = 86_400_000L;
    /**
     * Network type codes passed to addSocialAccount.
     */
    private static final int TWITTER = 0, FACEBOOK = 1, INSTAGRAM = 10;

    @Test
    public void eachPageShowsTheServersPostsAndLoadsMoreAndCompleteOffersSubscribingPastItsLast() throws Exception {
        String email = "pages@example.com";
        MasterActivity first = signUpAndLogIn(email);
        // The plan is premium while the 63 posts are created and free once the tab opens; the
        // Complete banner asserted at the end is shown under the free plan.
        server.setPlan(email, "premium");
        int twitter = server.addSocialAccount(email, TWITTER, "Tweets");
        // The loop makes 21 posts of each kind, one more than the first load of 20, so loading
        // more brings each page to 21.
        for (int i = 0; i < 21; i++) {
            api(first, "Post/CreateDraftPost", post(twitter, "draft " + i, null, "d" + i + ".jpg"));
            // Pending post i is due i + 1 days ahead, so "pending 0" is soonest; only "pending 0"
            // carries a video.
            api(first, "Post/SchedulePost", post(twitter, "pending " + i, System.currentTimeMillis() + (i + 1) * DAY, i == 0 ? "clip.mp4" : null));
            // Complete post i was due i + 1 days ago, so "complete 0" is the newest.
            api(first, "Post/SchedulePost", post(twitter, "complete " + i, System.currentTimeMillis() - (i + 1) * DAY, null));
        }
        server.setPlan(email, "free");
        MasterActivity master = openPostsTab();

        String[] prefixes = {"draft ", "pending ", "complete "};
        for (int page = 0; page < 3; page++) {
            ((TabLayout) master.findViewById(R.id.tabs)).getTabAt(page).select();
            RecyclerView list = list(master, page);
            assertEquals(20, list.getAdapter().getItemCount());
            View row = list.findViewHolderForAdapterPosition(0).itemView;
            // The expected top rows are "draft 20" (drafts newest first), "pending 0" and
            // "complete 0".
            assertEquals(prefixes[page] + (page == 0 ? 20 : 0), ((TextView) row.findViewById(R.id.postText)).getText().toString());
            assertEquals(1, ((RecyclerView) row.findViewById(R.id.scheduledPostAccountsRecyclerView)).getAdapter().getItemCount());
            RecyclerView images = row.findViewById(R.id.scheduledPostImagesRecyclerView);
            // Only drafts were given an image, one each.
            assertEquals(page == 0 ? View.VISIBLE : View.GONE, images.getVisibility());
            if (page == 0) assertEquals(1, images.getAdapter().getItemCount());
            // Only "pending 0" has a video, and it is row 0 of page 1, so only that row shows a
            // player.
            assertEquals(page == 1 ? View.VISIBLE : View.GONE, row.findViewById(R.id.mediaPlayer).getVisibility());
            if (page == 1) { // a refresh binds the rows again: the video row's player is released
                ExoPlayer player = (ExoPlayer) ((PlayerView) row.findViewById(R.id.mediaPlayer)).getPlayer();
                pullToRefresh(postsPage(master, 1).getView().findViewById(R.id.scheduledPostsSwipeRefreshLayout));
                idle();
                waitFor(() -> !player.getPlaybackLooper().getThread().isAlive());
            }

            // A drag past the last row asks for the next batch; waitFor then expects the 21st
            // post.
            dragToEndAndRelease(list);
            waitFor(() -> list.getAdapter().getItemCount() == 21);
        }
        // customTextLabel belongs to the Complete page's fragment.
        View banner = postsPage(master, 2).getView().findViewById(R.id.customTextLabel);
        assertEquals(View.GONE, banner.getVisibility());
        // A second drag, with all 21 posts already loaded, is what reveals the banner.
        dragToEndAndRelease(list(master, 2));
        waitFor(() -> banner.getVisibility() == View.VISIBLE);
        // Clears earlier starts, so the next started activity is the one from the banner.
        shadowOf(master).clearNextStartedActivities();
        banner.performClick();
        assertEquals(SubscriptionActivity.class.getName(), shadowOf(master).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingWithinASecondOfLoadingMoreStillEndsTheLoad() throws Exception {
        String email = "leave@example.com";
        MasterActivity first = signUpAndLogIn(email);
        int twitter = server.addSocialAccount(email, TWITTER, "Tweets");
        // Eight posts of each kind give each page rows to drag past; the test then checks the
        // progress bar, not the count.
        for (int i = 0; i < 8; i++) {
            api(first, "Post/CreateDraftPost", post(twitter, "draft " + i, null, null));
            api(first, "Post/SchedulePost", post(twitter, "pending " + i, System.currentTimeMillis() + (i + 1) * DAY, null));
            api(first, "Post/SchedulePost", post(twitter, "complete " + i, System.currentTimeMillis() - (i + 1) * DAY, null));
        }
        for (int page = 0; page < 3; page++) {
            // A fresh activity per page, because each iteration destroys its own.
            ActivityController<MasterActivity> controller = Robolectric.buildActivity(MasterActivity.class).setup();
            waitForHUD();
            controller.get().findViewById(R.id.navigation_scheduledPost).performClick();
            ((TabLayout) controller.get().findViewById(R.id.tabs)).getTabAt(page).select();
            idle();
            View progress = postsPage(controller.get(), page).getView().findViewById(R.id.progressBar);
            dragToEndAndRelease(list(controller.get(), page));
            assertEquals(View.VISIBLE, progress.getVisibility());
            controller.pause().stop().destroy(); // the screen is left within the second the load waits
            // The progress bar must still reach GONE after the activity is destroyed mid-load.
            waitFor(() -> progress.getVisibility() == View.GONE);
        }
    }

    @Test
    public void eachCompletePostShowsItsOwnStateOfAnAccountItShares() throws Exception {
        String email = "states@example.com";
        MasterActivity first = signUpAndLogIn(email);
        List<String> ids = new ArrayList<>();
        // Eight Twitter accounts; their ids are kept as strings so String.join can list them.
        for (int i = 0; i < 8; i++) ids.add(String.valueOf(server.addSocialAccount(email, TWITTER, "Tweets " + i)));
        int last = Integer.parseInt(ids.get(7));
        api(first, "Post/SchedulePost", post(last, "posted", System.currentTimeMillis() - 2 * DAY, null));
        // Rewrites the form's "socialAccounts=<last id>" into the comma-separated ids of all eight
        // accounts, so this one-day-old post goes to every account.
        api(first, "Post/SchedulePost", post(last, "failed on the last", System.currentTimeMillis() - DAY, null).replace("socialAccounts=" + last, "socialAccounts=" + String.join(",", ids)));
        server.markAccountNeedsReauthorisation(email, last); // so the newer post fails on the last account
        MasterActivity master = openPostsTab();

        // Row 0 of Complete is the newer post, the one due a day ago.
        RecyclerView accounts = list(master, 2).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.scheduledPostAccountsRecyclerView);
        accounts.scrollToPosition(7); // the last account, out of sight until the row's accounts are scrolled
        idle();
        View state = accounts.findViewHolderForAdapterPosition(7).itemView.findViewById(R.id.statusView);
        // The last account's state is tinted systemRed, and the older post's state on it does not
        // affect this row.
        assertEquals(master.getColor(R.color.systemRed), ((PorterDuffColorFilter) state.getBackground().getColorFilter()).getColor());
    }

    @Test
    public void pendingSwitchesBetweenAutomatedAndManualPosts() throws Exception {
        String email = "switch@example.com";
        MasterActivity first = signUpAndLogIn(email);
        // A Twitter post appears under Automated and a Facebook post under Manual, as the
        // assertions below show.
        api(first, "Post/SchedulePost", post(server.addSocialAccount(email, TWITTER, "Tweets"), "automatic", System.currentTimeMillis() + DAY, null));
        api(first, "Post/SchedulePost", post(server.addSocialAccount(email, FACEBOOK, "Me"), "by hand", System.currentTimeMillis() + DAY, null));
        MasterActivity master = openPostsTab();
        RecyclerView list = list(master, 1);

        assertEquals(List.of("automatic"), texts(list));
        master.findViewById(R.id.manual).performClick();
        idle();
        assertEquals(List.of("by hand"), texts(list));
        master.findViewById(R.id.automated).performClick();
        idle();
        assertEquals(List.of("automatic"), texts(list));
    }

    @Test
    public void deleteAsksThenRemovesThePostAndFreesItsPlace() throws Exception {
        String email = "delete@example.com";
        MasterActivity first = signUpAndLogIn(email);
        api(first, "Post/SchedulePost", post(server.addSocialAccount(email, TWITTER, "Tweets"), "to delete", System.currentTimeMillis() + DAY, null));
        MasterActivity master = openPostsTab();
        RecyclerView list = list(master, 1);
        // Under the free plan, one pending post leaves 9 of 10 remaining; deleting it brings the
        // count back to 10.
        waitFor(() -> "9".contentEquals(remainingPostCount(master)));

        // The delete action asks first; the positive button confirms it.
        chooseAction(list, 0, R.id.action_delete);
        clickLatestAlert(DialogInterface.BUTTON_POSITIVE);

        waitFor(() -> list.getAdapter().getItemCount() == 0);
        // The server agrees that no pending posts remain.
        assertEquals(0, new JSONArray(api(master, "Post/GetScheduledPosts", "posted=false")).length());
        assertEquals(View.VISIBLE, postsPage(master, 1).getView().findViewById(R.id.scheduledPostsEmptyView).getVisibility());
        waitFor(() -> "10".contentEquals(remainingPostCount(master)));
    }

    @Test
    public void markCompleteMovesAManualPostPastItsTimeToComplete() throws Exception {
        String email = "complete@example.com";
        MasterActivity first = signUpAndLogIn(email);
        // A Facebook post, and so manual, due an hour ago but still pending until it is marked
        // complete.
        api(first, "Post/SchedulePost", post(server.addSocialAccount(email, FACEBOOK, "Me"), "shared by hand", System.currentTimeMillis() - 3_600_000, null));
        MasterActivity master = openPostsTab();
        master.findViewById(R.id.manual).performClick();
        idle();

        chooseAction(list(master, 1), 0, R.id.action_mark_complete);

        waitFor(() -> list(master, 2).getAdapter().getItemCount() == 1);
        assertEquals(0, list(master, 1).getAdapter().getItemCount());
        assertEquals(List.of("shared by hand"), texts(list(master, 2)));
        assertEquals(1, new JSONArray(api(master, "Post/GetScheduledPosts", "posted=true")).length());
    }

    @Test
    public void quickRescheduleCreatesThePostAgainAtTheChosenDay() throws Exception {
        String email = "reschedule@example.com";
        MasterActivity first = signUpAndLogIn(email);
        // Three days and one hour in the past.
        long posted = System.currentTimeMillis() - 3 * DAY - 3_600_000;
        api(first, "Post/SchedulePost", post(server.addSocialAccount(email, TWITTER, "Tweets"), "again", posted, null));
        MasterActivity master = openPostsTab();

        chooseAction(list(master, 2), 0, R.id.action_quick_reschedule);
        ListView days = inWindows(R.id.selectQuickReschedulePopupListView);
        // The popup offers 45 days.
        assertEquals(45, days.getAdapter().getCount());
        // Position 1 picks the second day offered.
        days.performItemClick(null, 1, 1);

        waitFor(() -> list(master, 1).getAdapter().getItemCount() == 1);
        ScheduledPost created = master.mWebManager.mScheduledPosts.get(0);
        assertEquals("again", created.message);
        // posted + 5 days = now − 3 days − 1 hour + 5 days = now + 2 days − 1 hour, the post's
        // clock time two days from now.
        long expected = posted + 5 * DAY; // the post's time of day, on the second day offered
        assertEquals(wire(expected), created.postDate);
        // Rescheduling creates a new post; the original stays posted on the server.
        assertEquals(1, new JSONArray(api(master, "Post/GetScheduledPosts", "posted=true")).length());
    }

    @Test
    public void quickRescheduleAtThePostLimitOpensTheSubscribeDialog() throws Exception {
        String email = "limit@example.com";
        MasterActivity first = signUpAndLogIn(email);
        int twitter = server.addSocialAccount(email, TWITTER, "Tweets");
        api(first, "Post/SchedulePost", post(twitter, "old", System.currentTimeMillis() - DAY, null));
        // Ten queued posts reach the free plan's limit of 10 pending posts shown by the delete
        // test.
        for (int i = 0; i < 10; i++) api(first, "Post/SchedulePost", post(twitter, "queued " + i, System.currentTimeMillis() + DAY, null));
        MasterActivity master = openPostsTab();

        chooseAction(list(master, 2), 0, R.id.action_quick_reschedule);
        ((ListView) inWindows(R.id.selectQuickReschedulePopupListView)).performItemClick(null, 0, 0);

        assertEquals(master.getString(R.string.alert_title_out_of_posts), shadowOf(waitForAlert()).getTitle().toString());
        shadowOf(master).clearNextStartedActivities();
        clickLatestAlert(DialogInterface.BUTTON_POSITIVE);
        assertEquals(SubscriptionActivity.class.getName(), shadowOf(master).getNextStartedActivity().getComponent().getClassName());
        // Still exactly 10 pending; count=50 asks for more than the limit, so a created extra post
        // would show up.
        assertEquals(10, new JSONArray(api(master, "Post/GetScheduledPosts", "posted=false&count=50")).length());
    }

    @Test
    public void shareNowHandsTheMediaAndCaptionToInstagramAndCompletesThePost() throws Exception {
        String email = "share@example.com";
        MasterActivity first = signUpAndLogIn(email);
        api(first, "Post/SchedulePost", post(server.addSocialAccount(email, INSTAGRAM, "Insta"), "caption\nwith #tags", System.currentTimeMillis() + DAY, "photo.jpg"));
        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        // An ApplicationInfo is set alongside the package name for the installed Instagram
        // package.
        instagram.applicationInfo = new ApplicationInfo();
        instagram.applicationInfo.packageName = instagram.packageName;
        shadowOf(first.getPackageManager()).installPackage(instagram);
        MasterActivity master = openPostsTab();
        master.findViewById(R.id.manual).performClick();
        idle();

        shadowOf(master).clearNextStartedActivities();
        chooseAction(list(master, 1), 0, R.id.action_share_now);
        // The caption dialog appears after the caption has been copied, so the clipboard can be
        // read now.
        waitForAlert();
        ClipboardManager clipboard = (ClipboardManager) master.getSystemService(Context.CLIPBOARD_SERVICE);
        // The caption reaches the clipboard unchanged, newline included.
        assertEquals("caption\nwith #tags", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        clickLatestAlert(DialogInterface.BUTTON_POSITIVE);

        Intent share = started(master);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.instagram.android", share.getPackage());
        Uri media = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The media goes out as a content Uri of the app's provider, backed by a non-empty file in
        // the cache's scheduled_post_media folder.
        assertEquals("com.alvivik.provider", media.getAuthority());
        assertTrue(new File(master.getCacheDir(), "scheduled_post_media/" + media.getLastPathSegment()).length() > 0);
        // Sharing marks the post posted on the server.
        assertEquals(1, new JSONArray(api(master, "Post/GetScheduledPosts", "posted=true")).length());

        pullToRefresh(postsPage(master, 1).getView().findViewById(R.id.scheduledPostsSwipeRefreshLayout));
        // After a refresh, the shared post is gone from Pending.
        assertEquals(0, list(master, 1).getAdapter().getItemCount());
    }

    // ---------------------------------------------------------------- the app's screens

    /** Opens the main window as the app does with a stored session, waits for its first load, and taps the Posts tab. */
    private static CharSequence remainingPostCount(MasterActivity master) {
        // Returns "" when the toolbar lacks the item, so a waitFor comparison keeps polling
        // instead of throwing.
        MenuItem item = ((Toolbar) master.findViewById(R.id.toolbar)).getMenu().findItem(R.id.remainingPostCount);
        return item == null ? "" : ((Button) item.getActionView().findViewById(R.id.remainingPostCountButton)).getText();
    }

    private static <T extends View> T inWindows(int id) {
        // The quick reschedule popup is in a window of its own, so each root view from windows()
        // is searched in turn.
        for (View window : windows()) if (window.findViewById(id) != null) return window.findViewById(id);
        throw new AssertionError("not on screen");
    }

    private static void clickLatestAlert(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    /** Drags the list up past its end and lets go, as the user does to see more. */
    private static void dragToEndAndRelease(RecyclerView list) {
        long t = SystemClock.uptimeMillis();
        // Starts 4 px in from the left edge and 4 px above the bottom.
        float x = 4, y = list.getHeight() - 4;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // 60 moves of 200 px, one every 10 ms, carry the finger 12000 px up by t + 600 ms.
        for (int i = 1; i <= 60; i++) list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 200, 0));
        // The finger then holds still until t + 2000 ms, so the release carries almost no velocity
        // and causes no fling.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_MOVE, x, y - 12000, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2001, MotionEvent.ACTION_UP, x, y - 12000, 0));
        idle();
    }

    /** Pulls the list down from its top and lets go, then ends the refresh as the spinner's animation would. */
    private static void pullToRefresh(SwipeRefreshLayout swipe) {
        long t = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 4, 4, 0));
        // Ten moves of 100 px pull the finger from y 4 to y 1004, a 1000 px pull.
        for (int i = 1; i <= 10; i++) swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 4, 4 + i * 100, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 4, 1004, 0));
        // The pull must have gone past the layout's trigger distance, or it would not be
        // refreshing.
        assertTrue(swipe.isRefreshing());
        // Runs the refresh listener itself rather than waiting on the spinner animation to finish
        // the refresh.
        runRefreshListener(swipe);
    }
}
