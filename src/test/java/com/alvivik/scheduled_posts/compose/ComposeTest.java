/*
 * Drives the compose screen end to end under Robolectric. Each test registers a user, adds social
 * accounts and posts through the test server, opens the main window, and taps through compose,
 * account selection, past media, GIF search, photo picking, the date and time pickers and the
 * post-time charts. A child screen's result reaches its parent only through back(), so the child
 * must have set its result before that call. Assertions then read the server's post lists through
 * posts() and the main window's tab lists through list and texts. Accounts must exist before
 * compose opens, because with none the compose button starts nothing.
 */
package com.alvivik.scheduled_posts.compose;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.alvivik.AppTestCase;
import com.alvivik.R;
import com.alvivik.base.MasterActivity;
import com.alvivik.helpers.Enums;
import com.alvivik.managed_accounts.post_time_suggestion.PostTimeSuggestionActivity;
import com.alvivik.model.ManagedAccount;
import com.alvivik.more.subscriptions.SubscriptionActivity;
import com.alvivik.scheduled_posts.CreateScheduledPostActivity;
import com.alvivik.scheduled_posts.Giphy.GiphyActivity;
import com.alvivik.scheduled_posts.PastMediaActivity;
import com.alvivik.scheduled_posts.SelectAccountsActivity;
import com.giphy.sdk.core.threading.ApiTask;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The compose screen, opened from the main window's compose button or a post's menu, on the stand-in server (a phone's screen). */
@Config(qualifiers = "w360dp-h640dp")
public class ComposeTest extends AppTestCase {
    /**
     * Milliseconds in one day (24 × 60 × 60 × 1000 = 86,400,000), used to put posts one day before
     * or after now.
     */
    private static final long DAY = 86_400_000L;
    /**
     * Account type codes passed to addSocialAccount; the free-plan test expects the TWITTER type
     * to be refused.
     */
    private static final int TWITTER = 0, LINKEDIN = 8;

    @Test
    public void aPostWithTwoAccountsTextPastMediaAndATimeIsCreatedAndShowsUnderPending() throws Exception {
        String email = "compose@example.com";
        MasterActivity first = signUpAndLogIn(email);
        first.findViewById(R.id.fab).performClick();
        // With no accounts, tapping the compose button starts no activity, so
        // getNextStartedActivity returns null.
        assertNull("no accounts yet: no compose screen", shadowOf(first).getNextStartedActivity());
        int work = server.addSocialAccount(email, LINKEDIN, "Work");
        server.addSocialAccount(email, LINKEDIN, "Home");
        // A past post with media gives the past media screen exactly one item to offer.
        api(first, "Post/SchedulePost", post(work, "old", System.currentTimeMillis() - DAY, "beach.jpg"));
        // Opened after the accounts and post exist, so its first load sees them.
        MasterActivity master = openMaster();

        CreateScheduledPostActivity compose = compose(master);
        selectAccounts(compose, "Work", "Home");
        ((EditText) compose.findViewById(R.id.messageEditText)).setText("Hello from both");
        compose.findViewById(R.id.pastMediaButton).performClick();
        PastMediaActivity past = started(compose, PastMediaActivity.class);
        RecyclerView grid = past.findViewById(R.id.recyclerView);
        // The grid fills asynchronously, so this waits until the adapter exists and holds the one
        // past item.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 1);
        tap(grid, 0);
        // Hands the past media screen's result to compose, which attaches the tapped media.
        back(compose, past);
        // The returned calendar is compared below, through wire, with the postDate the server
        // stored.
        Calendar time = pickTomorrowAt(compose, 10, 30);
        finish(compose, R.id.scheduleButton, master);

        JSONObject post = posts(master, "Post/GetScheduledPosts").getJSONObject(0);
        assertEquals("Hello from both", post.getString("message"));
        assertEquals(2, post.getJSONArray("userAccounts").length());
        // The stored media URL keeps the past post's file name at its end.
        assertTrue(post.getJSONArray("mediaURLs").getString(0).endsWith("/beach.jpg"));
        assertEquals(wire(time.getTimeInMillis()), post.getString("postDate"));
        assertEquals(List.of("Hello from both"), texts(list(master, 1)));
    }

    @Test
    public void editingAPendingPostAndReschedulingAPublishedOneChangeThem() throws Exception {
        String email = "edit@example.com";
        MasterActivity first = signUpAndLogIn(email);
        int work = server.addSocialAccount(email, LINKEDIN, "Work");
        api(first, "Post/SchedulePost", post(work, "pending", System.currentTimeMillis() + DAY, null));
        api(first, "Post/SchedulePost", post(work, "published", System.currentTimeMillis() - DAY, null));
        MasterActivity master = openMaster();
        // Switches to the scheduled posts view; idle lets its lists load before rows are read.
        master.findViewById(R.id.navigation_scheduledPost).performClick();
        idle();

        // List 1 holds only "pending": the "published" post is a day in the past. Tapping its row
        // opens it in compose for editing.
        list(master, 1).findViewHolderForAdapterPosition(0).itemView.performClick();
        CreateScheduledPostActivity edit = started(master, CreateScheduledPostActivity.class);
        assertEquals("pending", ((EditText) edit.findViewById(R.id.messageEditText)).getText().toString());
        ((EditText) edit.findViewById(R.id.messageEditText)).setText("pending, edited");
        finish(edit, R.id.scheduleButton, master);
        assertEquals(List.of("pending, edited"), texts(list(master, 1)));

        ((TabLayout) master.findViewById(R.id.tabs)).getTabAt(2).select();
        idle();
        chooseAction(list(master, 2), 0, R.id.action_edit_reschedule);
        CreateScheduledPostActivity reschedule = started(master, CreateScheduledPostActivity.class);
        Calendar time = pickTomorrowAt(reschedule, 9, 15);
        finish(reschedule, R.id.scheduleButton, master);
        JSONArray pending = posts(master, "Post/GetScheduledPosts");
        // Rescheduling moves the published post to tomorrow, so both posts are now pending.
        assertEquals(2, pending.length());
        // The server's order is not relied on; the rescheduled post is found by its message.
        for (int i = 0; i < 2; i++) {
            if (pending.getJSONObject(i).getString("message").equals("published")) {
                assertEquals(wire(time.getTimeInMillis()), pending.getJSONObject(i).getString("postDate"));
            }
        }
        assertTrue(texts(list(master, 1)).contains("published"));
    }

    @Test
    public void aDraftIsSavedThenEdited() throws Exception {
        // userWithAccounts names its accounts "Account 0", "Account 1" and so on.
        MasterActivity master = userWithAccounts("draft@example.com", LINKEDIN);
        CreateScheduledPostActivity compose = compose(master);
        selectAccounts(compose, "Account 0");
        ((EditText) compose.findViewById(R.id.messageEditText)).setText("first draft");
        // List 0 is the drafts list.
        finish(compose, R.id.saveDraftButton, master);
        assertEquals(List.of("first draft"), texts(list(master, 0)));

        list(master, 0).findViewHolderForAdapterPosition(0).itemView.performClick();
        CreateScheduledPostActivity edit = started(master, CreateScheduledPostActivity.class);
        ((EditText) edit.findViewById(R.id.messageEditText)).setText("second draft");
        // Giving the draft a date makes its row show the postDate view, checked below.
        pickTomorrowAt(edit, 9, 0);
        finish(edit, R.id.saveDraftButton, master);
        assertEquals(List.of("second draft"), texts(list(master, 0)));
        assertEquals(View.VISIBLE, list(master, 0).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.postDate).getVisibility());
        // Editing changes the existing draft rather than adding one, so the server still has one.
        assertEquals(1, posts(master, "Post/GetDraftPosts").length());
    }

    @Test
    public void aPhotoFromTheDeviceIsUploadedAndAttached() throws Exception {
        MasterActivity master = userWithAccounts("photo@example.com", LINKEDIN);
        CreateScheduledPostActivity compose = compose(master);
        selectAccounts(compose, "Account 0");
        // Real bytes from the server go into the cache file, so the uploaded copy can be compared
        // byte for byte.
        byte[] png = download(server.baseUrl() + "/media/camera-roll.png");
        File photo = new File(compose.getCacheDir(), "IMG_0001.png");
        Files.write(photo.toPath(), png);

        compose.findViewById(R.id.addPhotoButton).performClick();
        // The add photo button launches an ACTION_GET_CONTENT picker; the test answers it with the
        // file's Uri.
        Intent pick = shadowOf(compose).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(compose).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        RecyclerView media = compose.findViewById(R.id.mediaRecyclerView);
        // Idles on each check so main-thread callbacks run; an empty upload status text is taken
        // as the upload having finished.
        waitFor(() -> {
            idle();
            return ((TextView) media.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.uploadStatusTextView)).length() == 0;
        });
        pickTomorrowAt(compose, 12, 0);
        finish(compose, R.id.scheduleButton, master);

        String url = posts(master, "Post/GetScheduledPosts").getJSONObject(0).getJSONArray("mediaURLs").getString(0);
        // The attached media URL must serve exactly the bytes that were picked.
        assertArrayEquals(png, download(url));
    }

    @Test
    public void aGifSearchShowsTheServersGifsAndAttachesTheOneTapped() {
        MasterActivity master = userWithAccounts("gif@example.com", LINKEDIN);
        CreateScheduledPostActivity compose = compose(master);
        compose.findViewById(R.id.gifButton).performClick();
        GiphyActivity giphy = started(compose, GiphyActivity.class);
        RecyclerView grid = giphy.findViewById(R.id.recyclerView);
        // Before any search the grid shows the server's 8 default GIFs.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 8);

        CountDownLatch network = new CountDownLatch(1); // a slow network: the searches wait until it is let go
        // Each core thread of the Giphy network executor gets a task that blocks on the latch for
        // up to a minute, so searches submitted afterwards stay queued until countDown.
        for (int i = 0; i < ApiTask.THREAD_POOL_CORE_SIZE; i++) ApiTask.getNetworkRequestExecutor().submit(() -> network.await(1, TimeUnit.MINUTES));
        ((SearchView) giphy.findViewById(R.id.searchView)).setQuery("dog", false);
        // Advancing the main looper a second lets any delayed search for "dog" be submitted while
        // the network is held.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((SearchView) giphy.findViewById(R.id.searchView)).setQuery("cat", false); // while the search for "dog" is under way
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        network.countDown();
        // Once released, both searches may complete, but only the 2 "cat" results may stay, so a
        // late "dog" response must not replace them.
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
        tap(grid, 0);
        // The tapped GIF's URL comes back in the result intent's GIF_URL extra.
        assertTrue(shadowOf(giphy).getResultIntent().getStringExtra("GIF_URL").endsWith("/giphy-cat-typing.gif"));
        back(compose, giphy);
        RecyclerView media = compose.findViewById(R.id.mediaRecyclerView);
        assertEquals(1, media.getAdapter().getItemCount());

        View remove = media.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.removeMediaButton);
        remove.performClick();
        // The second tap reaches the same view holder, whose position is now stale; the count must
        // still end at 0.
        remove.performClick(); // a second tap before the list is laid out again
        assertEquals(0, media.getAdapter().getItemCount());
    }

    @Test
    public void bestTimeToPostChartsTheAccountsPostTimesOrSaysItIsTurnedOff() throws Exception {
        String email = "besttime@example.com";
        MasterActivity first = signUpAndLogIn(email);
        server.setPlan(email, "premium");
        int twitter = server.addSocialAccount(email, TWITTER, "Tweets");
        // Previous Monday at 00:00 UTC, strictly before today, so on a Monday it is a week back.
        // Posts a and b fall at 09:00 and 09:30 that Monday, and c at 15:00 five days earlier, a
        // Wednesday.
        ZonedDateTime monday = ZonedDateTime.now(ZoneOffset.UTC).with(TemporalAdjusters.previous(DayOfWeek.MONDAY)).truncatedTo(ChronoUnit.DAYS);
        api(first, "Post/SchedulePost", post(twitter, "a", monday.withHour(9).toInstant().toEpochMilli(), null));
        api(first, "Post/SchedulePost", post(twitter, "b", monday.withHour(9).withMinute(30).toInstant().toEpochMilli(), null));
        api(first, "Post/SchedulePost", post(twitter, "c", monday.minusDays(5).withHour(15).toInstant().toEpochMilli(), null));
        // The premium plan is set on the server first; the wait ensures the app sees Premium
        // before the main window opens.
        first.refreshSubscriptionStatus();
        waitFor(() -> first.mUser.getSubscriptionStatus() == Enums.SubscriptionStatus.Premium);
        MasterActivity master = openMaster();

        CreateScheduledPostActivity compose = compose(master);
        selectAccounts(compose, "Tweets");
        ListView selected = compose.findViewById(R.id.selectedAccountsListView);
        assertEquals(1, selected.getAdapter().getCount());
        idle();
        // In the selected account's row, the privacySettings view is the icon that opens the
        // post-time charts.
        View chartIcon = selected.getChildAt(0).findViewById(R.id.privacySettings);
        chartIcon.performClick();
        TimeZone zone = TimeZone.getDefault();
        // The zone changes only while the suggestion screen loads, and the finally block restores
        // it so later tests keep the default.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Santiago")); // a zone with daylight saving
        PostTimeSuggestionActivity suggestions = started(compose, PostTimeSuggestionActivity.class);
        LineChart daily = suggestions.findViewById(R.id.dailyPostTimeSuggestionLineChart);
        try {
            waitFor(() -> daily.getData() != null);
        } finally {
            TimeZone.setDefault(zone);
        }
        IDataSet<?> days = daily.getData().getDataSetByIndex(0);
        // Index 0 counts the two Monday posts and index 2 the Wednesday post, so the seven points
        // run from Monday.
        assertEquals(List.of(2f, 0f, 1f, 0f, 0f, 0f, 0f), ys(days, 7));
        LineChart hourly = suggestions.findViewById(R.id.hourlyPostTimeSuggestionLineChart);
        IDataSet<?> hours = hourly.getData().getDataSetByIndex(0);
        // With no day picked, hour 9 counts both Monday posts (09:00 and 09:30).
        assertEquals(2f, hours.getEntryForIndex(9).getY(), 0);
        SimpleDateFormat hourThere = new SimpleDateFormat("h a", Locale.getDefault());
        hourThere.setTimeZone(TimeZone.getTimeZone("America/Santiago"));
        // the hour axis names each UTC hour by today's hour in the device's zone
        assertEquals(hourThere.format(new Date(ZonedDateTime.now(ZoneOffset.UTC).withHour(15).toInstant().toEpochMilli())),
                hourly.getXAxis().getValueFormatter().getFormattedValue(15));

        // The x of point 2 of 7 (indices 0 to 6) spread over the content width: left padding +
        // inner width × 2/6. For example, width 360 with padding 0 gives 120.
        float dayOfC = daily.getPaddingLeft() + (daily.getWidth() - daily.getPaddingLeft() - daily.getPaddingRight()) * 2 / 6f;
        // A down and an up at that x and mid-height form a tap that selects Wednesday on the daily
        // chart.
        MotionEvent tap = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, dayOfC, daily.getHeight() / 2f, 0);
        daily.dispatchTouchEvent(tap);
        tap.setAction(MotionEvent.ACTION_UP);
        daily.dispatchTouchEvent(tap);
        hours = hourly.getData().getDataSetByIndex(0);
        // After Wednesday is picked, the hourly chart shows only c at 15 and nothing at 9.
        assertTrue(hours.getEntryForIndex(15).getY() > 0);
        assertEquals(0f, hours.getEntryForIndex(9).getY(), 0);

        // With best-time generation turned off on the server, the same icon shows an alert instead
        // of the charts.
        api(master, "Settings/SaveAccountSettings", "generateBestTimeToPost=false");
        chartIcon.performClick();
        assertEquals(compose.getString(R.string.compose_alert_title_best_time_to_post), shadowOf(waitForAlert()).getTitle().toString());
    }

    @Test
    public void pastThePostLimitTheSubscribeDialogShows() throws Exception {
        String email = "compose-limit@example.com";
        MasterActivity first = signUpAndLogIn(email);
        int work = server.addSocialAccount(email, LINKEDIN, "Work");
        // Ten posts pending for tomorrow reach the limit this test expects, so scheduling one more
        // is refused.
        for (int i = 0; i < 10; i++) api(first, "Post/SchedulePost", post(work, "post " + i, System.currentTimeMillis() + DAY, null));
        MasterActivity master = openMaster();
        CreateScheduledPostActivity compose = compose(master);
        selectAccounts(compose, "Work");
        ((EditText) compose.findViewById(R.id.messageEditText)).setText("one too many");
        pickTomorrowAt(compose, 8, 0);
        compose.findViewById(R.id.scheduleButton).performClick();

        AlertDialog alert = waitForAlert();
        assertEquals(compose.getString(R.string.alert_title_out_of_posts), shadowOf(alert).getTitle().toString());
        // The positive button opens the subscription screen, and compose stays open rather than
        // finishing.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(SubscriptionActivity.class.getName(), shadowOf(compose).getNextStartedActivity().getComponent().getClassName());
        assertFalse(compose.isFinishing());
    }

    @Test
    public void aFreeUserCannotPickTwitterNorMoreThanThreeAccounts() {
        // Account 0 has the TWITTER type; Accounts 1 to 4 have the LINKEDIN type.
        MasterActivity master = userWithAccounts("rules@example.com", TWITTER, LINKEDIN, LINKEDIN, LINKEDIN, LINKEDIN);
        CreateScheduledPostActivity compose = compose(master);
        compose.findViewById(R.id.selectAccountsButton).performClick();
        SelectAccountsActivity select = started(compose, SelectAccountsActivity.class);
        for (String name : new String[]{"Account 0", "Account 1", "Account 2", "Account 3", "Account 4"}) {
            ListView accounts = select.findViewById(R.id.listView);
            int position = position(accounts, name);
            // The position is passed as both the item position and its id.
            accounts.performItemClick(null, position, position);
            // Account 0 is refused for its type and Account 4 because three accounts are already
            // checked.
            boolean refused = name.equals("Account 0") || name.equals("Account 4");
            assertEquals(name, !refused, accounts.isItemChecked(position));
            assertEquals(name, refused, ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            // Dismissed so the next pass's isShowing check is not fooled by this dialog.
            if (refused) ShadowDialog.getLatestDialog().dismiss();
        }
        select.onBackPressed();
        back(compose, select);
        // Only the three accepted accounts reach compose.
        assertEquals(3, ((ListView) compose.findViewById(R.id.selectedAccountsListView)).getAdapter().getCount());
    }

    // ---------------------------------------------------------------- the app's screens

    /** Registers a user, adds social accounts named "Account <i>" of the types, and opens the main window with them. */
    private static MasterActivity userWithAccounts(String email, int... types) {
        signUpAndLogIn(email);
        // Names follow each type's index, so "Account i" has types[i].
        for (int i = 0; i < types.length; i++) server.addSocialAccount(email, types[i], "Account " + i);
        return openMaster();
    }

    /** Opens the main window as the app does with a stored session and waits for its first load. */
    private static MasterActivity openMaster() {
        // setup() runs the activity through create, start and resume before the wait for its first
        // load.
        MasterActivity master = Robolectric.buildActivity(MasterActivity.class).setup().get();
        waitForHUD();
        return master;
    }

    /**
     * Needs at least one account; otherwise nothing starts and started has no compose screen to
     * return.
     */
    private static CreateScheduledPostActivity compose(MasterActivity master) {
        master.findViewById(R.id.fab).performClick();
        return started(master, CreateScheduledPostActivity.class);
    }

    /** Hands a finished screen's result back to the screen that started it. */
    private static void back(Activity to, Activity from) {
        // The child's own intent identifies the request, so its result code and data go to the
        // matching pending result.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        idle();
    }

    private static void selectAccounts(CreateScheduledPostActivity compose, String... names) {
        compose.findViewById(R.id.selectAccountsButton).performClick();
        SelectAccountsActivity select = started(compose, SelectAccountsActivity.class);
        ListView accounts = select.findViewById(R.id.listView);
        // Each name is looked up by its row and clicked once, with id 0.
        for (String name : names) accounts.performItemClick(null, position(accounts, name), 0);
        // The back press makes the selection screen finish with the chosen accounts as its result.
        select.onBackPressed();
        back(compose, select);
    }

    private static int position(ListView accounts, String name) {
        for (int i = 0; i < accounts.getAdapter().getCount(); i++) {
            if (((ManagedAccount) accounts.getAdapter().getItem(i)).userName.equals(name)) return i;
        }
        // An unknown name fails the test at once instead of clicking a wrong row.
        throw new AssertionError("no account " + name);
    }

    /** Picks tomorrow's date and the time in the platform pickers the date and time buttons open. */
    private static Calendar pickTomorrowAt(Activity compose, int hour, int minute) {
        // Now plus one day, set to hour:minute with seconds and milliseconds zeroed, so its millis
        // match the time the pickers produce.
        Calendar time = Calendar.getInstance();
        time.add(Calendar.DAY_OF_MONTH, 1);
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, minute);
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        compose.findViewById(R.id.dateButton).performClick();
        // The latest dialog is the date picker the date button just opened.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(time.get(Calendar.YEAR), time.get(Calendar.MONTH), time.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idle lets the date's confirm handling run before the time button is tapped.
        idle();
        compose.findViewById(R.id.timeButton).performClick();
        TimePickerDialog clock = (TimePickerDialog) ShadowDialog.getLatestDialog();
        clock.updateTime(hour, minute);
        clock.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return time;
    }

    /** Taps the button (Schedule or Save draft) and gives the main window the result the screen finishes with. */
    private static void finish(CreateScheduledPostActivity compose, int button, MasterActivity master) {
        compose.findViewById(button).performClick();
        // Waits until the screen finishes after its save. Both Schedule and Save draft must finish
        // with RESULT_POST_CREATED.
        waitFor(compose::isFinishing);
        assertEquals(CreateScheduledPostActivity.RESULT_POST_CREATED, shadowOf(compose).getResultCode());
        back(master, compose);
    }

    private static void tap(RecyclerView grid, int position) {
        idle();
        // Idle first so the grid lays out its view holders; the click goes to the row's image
        // view.
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imageview_widget).performClick();
    }

    private static List<Float> ys(IDataSet<?> set, int count) {
        List<Float> ys = new ArrayList<>();
        // Reads the y of entries 0 to count - 1; the set must hold at least count entries.
        for (int i = 0; i < count; i++) ys.add(set.getEntryForIndex(i).getY());
        return ys;
    }

    // ---------------------------------------------------------------- the server's data, as another device would see it

    private static JSONArray posts(MasterActivity master, String call) throws Exception {
        // Asks for the first page of up to 20 posts and parses the response body as a JSON array.
        return new JSONArray(api(master, call, "page=1&count=20"));
    }
}
