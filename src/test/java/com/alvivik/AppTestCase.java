package com.alvivik;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alvivik.base.MasterActivity;
import com.alvivik.helpers.User;
import com.alvivik.login.LoginActivity;
import com.alvivik.managers.WebManager;
import com.alvivik.scheduled_posts.ScheduledPostCompleteFragment;
import com.alvivik.scheduled_posts.ScheduledPostDraftFragment;
import com.alvivik.scheduled_posts.ScheduledPostPendingFragment;
import com.android.volley.RequestQueue;
import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

/** Runs the app under Robolectric against the stand-in server on 127.0.0.1, started once for all tests. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /**
     * One server serves every test of the run. Port 0 lets the system pick a free port. The base
     * address is set in the static initializer, before any test builds an activity.
     */
    protected static final StandInServer server = startServer();

    private static StandInServer startServer() {
        StandInServer server = StandInServer.start(0);
        System.setProperty("alvivik.api.base", server.baseUrl());
        return server;
    }

    /** AsyncTasks of a test run on their own threads, so that one left running by an earlier test holds none back. */
    @Before
    public void freshAsyncTaskExecutor() {
        // Each test gets a new pool, so a task still running from an earlier test cannot keep a
        // new one waiting.
        ShadowPausedAsyncTask.overrideExecutor(Executors.newCachedThreadPool());
    }

    /** The system grants the INTERNET permission that the manifest declares at install; Robolectric only on request. */
    @Before
    public void grantInternetPermission() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
    }

    /**
     * The app's singletons outlive a Robolectric test; each test starts from a fresh process state, once the requests
     * the app still has under way have answered.
     */
    @After
    public void resetSingletons() throws Exception {
        // Answers still under way would reach the main looper while the next test starts, before it has an application.
        Field instance = WebManager.class.getDeclaredField("mWebManager");
        Field queue = WebManager.class.getDeclaredField("mRequestQueue");
        Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
        instance.setAccessible(true);
        queue.setAccessible(true);
        current.setAccessible(true);
        WebManager web = (WebManager) instance.get(null);
        if (web != null) {
            RequestQueue requests = (RequestQueue) queue.get(web);
            Set<?> underWay = (Set<?>) current.get(requests);
            // Reads the set under its own lock, because the queue's threads add and remove
            // requests while this waits.
            waitFor(() -> {
                synchronized (underWay) {
                    return underWay.isEmpty();
                }
            });
            // Stops the queue's dispatcher threads once nothing is left for them to deliver.
            requests.stop();
        }
        // Every static field whose type is its own class (the singleton instance) is nulled, so
        // the next test builds a new one.
        for (Class<?> type : new Class<?>[]{WebManager.class, User.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (field.getType() == type && java.lang.reflect.Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        // Glide's disk cache and FileProvider's roots lie in the cache directory of the test that first used them.
        Glide.tearDown();
        // FileProvider keeps the roots of each authority in this static map. Clearing it makes the
        // next test build roots in its own cache directory.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Idles the main looper, where Volley delivers its answers, until the condition holds (30 s at most). */
    protected static void waitFor(BooleanSupplier condition) {
        // The condition is checked after each idle, so answers already delivered to the main
        // looper count. It is polled every 20 ms for up to 30 s.
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The password signUpAndLogIn gives every user it registers. */
    protected static final String PASSWORD = "correct horse";

    /**
     * Registers a new user as the app does: starts the launcher (LoginActivity), types the address and PASSWORD, taps
     * Create account, and builds the MasterActivity it starts, returned once its first load has finished.
     */
    protected static MasterActivity signUpAndLogIn(String email) {
        LoginActivity login = startLoginAndClick(email, PASSWORD, R.id.createAccountButton);
        MasterActivity master = started(login, MasterActivity.class);
        waitForHUD();
        return master;
    }

    /** Starts LoginActivity as the launcher does, types the address and the password, and taps the button. */
    protected static LoginActivity startLoginAndClick(String email, String password, int buttonId) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.emailEditText)).setText(email);
        ((EditText) login.findViewById(R.id.passwordEditText)).setText(password);
        login.findViewById(buttonId).performClick();
        return login;
    }

    /** Runs what the main looper has due in the next 100 ms. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Waits until no progress dialog shows. */
    protected static void waitForHUD() {
        // Also holds when no dialog was ever shown, because a null dialog is not a ProgressDialog.
        waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) || !ShadowDialog.getLatestDialog().isShowing());
    }

    protected static AlertDialog waitForAlert() {
        // ProgressDialog is a subclass of AlertDialog, so it has to be excluded explicitly.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
                && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Waits for the next intent the activity starts and takes it. */
    protected static Intent started(Activity activity) {
        // Peeks while waiting so that the intent is taken only once it is there.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Starts the screen the activity asks for, as the system does, once it is sure of its class. */
    protected static <T extends Activity> T started(Activity activity, Class<T> screen) {
        Intent intent = started(activity);
        // Fails with the two class names before building the wrong screen.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Ends a pull to refresh: the layout calls its listener when its spinner animation ends, and Robolectric runs no
     * view animations, so this calls it, then waits for the refresh to end.
     */
    protected static void runRefreshListener(SwipeRefreshLayout swipe) {
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        waitFor(() -> !swipe.isRefreshing());
    }

    // ---------------------------------------------------------------- the Posts tab

    /** Opens the main window as the app's start does, once it has loaded, on its Posts tab. */
    protected static MasterActivity openPostsTab() {
        MasterActivity master = Robolectric.buildActivity(MasterActivity.class).setup().get();
        waitForHUD();
        master.findViewById(R.id.navigation_scheduledPost).performClick();
        idle();
        return master;
    }

    /** The Drafts (0), Pending (1) or Complete (2) page of the Posts tab. */
    protected static Fragment postsPage(MasterActivity master, int page) {
        // The Posts tab's fragment is found by the tag "2".
        Fragment posts = master.getSupportFragmentManager().findFragmentByTag("2");
        // A page outside 0 to 2 throws on the array index.
        Class<?> type = new Class<?>[]{ScheduledPostDraftFragment.class, ScheduledPostPendingFragment.class, ScheduledPostCompleteFragment.class}[page];
        for (Fragment f : posts.getChildFragmentManager().getFragments()) if (type.isInstance(f)) return f;
        throw new AssertionError("no page " + page);
    }

    /** The list of the Posts tab's Drafts (0), Pending (1) or Complete (2) page. */
    protected static RecyclerView list(MasterActivity master, int page) {
        return postsPage(master, page).getView().findViewById(R.id.scheduledPostsRecyclerView);
    }

    protected static List<String> texts(RecyclerView list) {
        // Only rows laid out on screen have a view holder. A row that is off screen has none, and
        // reading its text fails.
        idle();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.postText)).getText().toString());
        }
        return texts;
    }

    /** Taps a row's "…" button and, in the menu it opens, the action. */
    protected static void chooseAction(RecyclerView list, int row, int actionId) {
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.postActionsButton).performClick();
        idle();
        // Only the latest window that holds a ListView (the popup menu) is searched. If it lacks
        // the action, the loop stops there rather than looking in older windows.
        for (View window : windows()) {
            ListView menu = findList(window);
            for (int i = 0; menu != null && i < menu.getAdapter().getCount(); i++) {
                if (((MenuItem) menu.getAdapter().getItem(i)).getItemId() == actionId) {
                    menu.performItemClick(null, i, i);
                    idle();
                    return;
                }
            }
            if (menu != null) break;
        }
        throw new AssertionError("the menu has no such action");
    }

    /** The windows on screen (activities, popups), the latest first. */
    protected static List<View> windows() {
        idle();
        ShadowWindowManagerImpl windowManager = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
        // Reversed on a copy, so the window manager's own list keeps its order.
        List<View> views = new ArrayList<>(windowManager.getViews());
        Collections.reverse(views);
        return views;
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- the server's data, set up as another device would

    /** Calls the API as the signed-in user of the app. */
    protected static String api(MasterActivity master, String call, String query) throws Exception {
        return new String(download(server.baseUrl() + "/api/v3600/" + call + "?accountID=" + master.mUser.getAccountId()
                + "&securityToken=" + master.mUser.getSecurityToken() + "&" + query), StandardCharsets.UTF_8);
    }

    /** Fetches the address, which must answer 200. */
    protected static byte[] download(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Any other status fails the test, with the URL as the message.
        assertEquals(url, 200, connection.getResponseCode());
        return connection.getInputStream().readAllBytes();
    }

    /** The query of a post to the account, at the time (none for a draft) and with the media (or none). */
    protected static String post(int account, String message, Long time, String media) {
        // A null time leaves out postTime, which makes the post a draft. The message is
        // URL-encoded; the media string is sent as given.
        return "socialAccounts=" + account + "&message=" + URLEncoder.encode(message, StandardCharsets.UTF_8)
                + (time == null ? "" : "&postTime=" + URLEncoder.encode(wire(time), StandardCharsets.UTF_8))
                + (media == null ? "" : "&mediaURLs=" + media);
    }

    /** A time as the API writes it. */
    protected static String wire(long time) {
        // Milliseconds since the epoch, formatted to the second in UTC with US digits. The
        // milliseconds are dropped, so 1000 and 1999 give the same text.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(time);
    }
}
