/*
 * Drives the Settings tab of the main window through Robolectric, from tapping its expandable-list
 * rows to checking what the opened screens and the test server then hold. Each test first calls
 * settingsTab, which signs a fresh user up, switches to the tab and expands its groups. Later taps
 * address rows by group and child index. The click and open helpers turn a tap into the started
 * intent or a built activity, and the server object is read back to confirm that changes
 * persisted. Asynchronous work is awaited by polling conditions with waitFor or waitForHUD rather
 * than by fixed delays.
 */
package com.alvivik.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.alvivik.AppTestCase;
import com.alvivik.R;
import com.alvivik.base.MasterActivity;
import com.alvivik.helpers.Enums;
import com.alvivik.login.AboutUsActivity;
import com.alvivik.login.LoginActivity;
import com.alvivik.login.TwoFactorVerificationActivity;
import com.alvivik.managers.BillingManager;
import com.alvivik.model.ScheduledPost;
import com.alvivik.model.ScheduledPostUserAccount;
import com.alvivik.more.account_settings.AccountSettingsActivity;
import com.alvivik.more.notification_settings.NotificationSettingsActivity;
import com.alvivik.more.security.SecurityActivity;
import com.alvivik.more.security.two_factor_authentication.TwoFactorAuthenticationMethodActivity;
import com.alvivik.more.security.two_factor_authentication.email_verification.EmailVerificationActivity;
import com.alvivik.more.security.two_factor_authentication.two_factor_setup.TwoFactorSetupActivity;
import com.alvivik.more.spread_the_word.SpreadTheWordActivity;
import com.alvivik.more.statistics.StatisticsActivity;
import com.alvivik.more.subscriptions.SubscriptionActivity;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.github.mikephil.charting.charts.BarChart;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import standin.server.Totp;

/** The Settings tab (MoreFragment in the main window) and the screens its rows open, against the stand-in server. */
@Config(qualifiers = "w360dp-h2000dp")
public class SettingsTest extends AppTestCase {

    @Test
    public void eachRowOpensItsScreenOrPage() throws Exception {
        // Each test signs up its own address, so the server state one test builds cannot collide
        // with another's.
        MasterActivity master = settingsTab("rows@example.com");
        // Registers one activity that handles ACTION_SENDTO with a mailto: URI, so a
        // package-manager query for such an intent finds a match instead of an empty list.
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "com.example.mail";
        mailApp.activityInfo.name = "Compose";
        mailApp.activityInfo.applicationInfo = new ApplicationInfo();
        shadowOf(master.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mailApp);

        // Rows 0 and 1 of group 0 both lead to the subscription screen, so the class appears twice
        // to keep list index equal to row index.
        List<Class<? extends Activity>> screens = Arrays.asList(SubscriptionActivity.class, SubscriptionActivity.class, NotificationSettingsActivity.class,
                SecurityActivity.class, AccountSettingsActivity.class, StatisticsActivity.class);
        for (int row = 0; row < screens.size(); row++) {
            // open builds the started activity from the row's own intent, so the class check also
            // proves the intent named that component.
            assertEquals(screens.get(row), open(master, 0, row, screens.get(row)).getClass());
        }
        String[] pages = {"https://app.example/faq.html", "https://play.google.com/store/apps/details?id=com.alvivik",
                "https://trello.com/c/V8uykauc", "mailto:", "market://details?id=com.alvivik"};
        for (int row = 0; row < pages.length; row++) {
            // Rows 0 to 4 of group 1 start intents whose data URI is compared as a string; each
            // click consumes its intent, so no earlier intent can be read by mistake.
            assertEquals(pages[row], click(master, 1, row).getData().toString());
        }
        // Row 5 of group 1 and row 2 of group 2 open screens whose own rows are then tapped in
        // layout order against the listed URIs.
        assertRowsOpen(open(master, 1, 5, SpreadTheWordActivity.class), R.id.spreadTheWordLinearLayout,
                "https://www.facebook.com/smartpostapp", "https://twitter.com/smartpostapp", "https://www.instagram.com/smartpostapp");
        assertRowsOpen(open(master, 2, 2, AboutUsActivity.class), R.id.aboutUsLinearLayout,
                "https://app.example/terms.html", "https://app.example/privacy.html");
    }

    @Test
    public void notificationSwitchesPersistOnTheServer() {
        MasterActivity master = settingsTab("switches@example.com");
        // The switch screen is built from the tapped row's intent, so its switch states come from
        // whatever it loads, not from defaults set here.
        NotificationSettingsActivity settings = open(master, 0, 2, NotificationSettingsActivity.class);
        // The four switches are in view-tree order: index 1 and index 2 are the ones toggled
        // below.
        List<SwitchCompat> switches = loadedSwitches(settings);
        assertEquals(Arrays.asList(true, true, true, true), checked(switches));

        switches.get(1).performClick(); // push: post errors
        // Each toggle is awaited before the next, so two saves are never in flight at once.
        waitForHUD();
        switches.get(2).performClick(); // email: account errors
        waitForHUD();

        // Reopening builds a new activity, so the expected states [on, off, off, on] can only come
        // from what it reloads, proving both toggles were saved.
        NotificationSettingsActivity reopened = open(master, 0, 2, NotificationSettingsActivity.class);
        assertEquals(Arrays.asList(true, false, false, true), checked(loadedSwitches(reopened)));
    }

    @Test
    public void twoFactorSetUpMakesTheNextLoginAskForItAndTurningItOffStopsThat() {
        String email = "security@example.com";
        MasterActivity master = settingsTab(email);
        SecurityActivity security = open(master, 0, 3, SecurityActivity.class);
        // Tapping the first child of the security list starts the method screen, which must first
        // report two-factor as disabled for a new user.
        TwoFactorAuthenticationMethodActivity method = clickChild(security, R.id.securityListView, TwoFactorAuthenticationMethodActivity.class);
        waitFor(() -> shows(method, method.getString(R.string.disabled)));
        EmailVerificationActivity verification = clickChild(method, R.id.twoFactorAuthenticationMethodListView, EmailVerificationActivity.class);

        // Waits for exactly one mailed code; the count of 1 also fails the test if the screen sent
        // two.
        String code = waitForMailedCode(email, 1);
        // Picks whichever of the two fixed six-digit strings differs from the real code, so the
        // entry is always wrong.
        enterCode(verification, code.equals("000000") ? "111111" : "000000");
        waitFor(() -> shows(verification, verification.getString(R.string.snack_bar_invalid_code_please_try_again)));
        // After the server expires the code, the same correct code must now be refused with the
        // expired message rather than the invalid one.
        server.expireEmailCode(email);
        enterCode(verification, code);
        waitFor(() -> shows(verification, verification.getString(R.string.snack_bar_expired_code_please_try_again)));
        verification.findViewById(R.id.resendButton).performClick();
        // Resending must produce a second mail, and only that newer code is accepted, which starts
        // the setup screen.
        enterCode(verification, waitForMailedCode(email, 2));

        TwoFactorSetupActivity setup = started(verification, TwoFactorSetupActivity.class);
        String secret = server.totpSecret(email);
        assertEquals(secret, ((TextView) setup.findViewById(R.id.setupCode)).getText().toString());
        // Adds 3,600,000 ms, one hour, to the current time, so the code belongs to a time step far
        // outside any acceptance window and must be refused.
        enterCode(setup, Totp.code(secret, System.currentTimeMillis() + 3_600_000));
        waitFor(() -> shows(setup, setup.getString(R.string.snack_bar_invalid_code_please_try_again)));
        enterCode(setup, Totp.code(secret, System.currentTimeMillis()));
        // The setup screen finishing is the signal that the current-time code was accepted.
        waitFor(setup::isFinishing);

        // Clearing stored preferences drops the session, so the next login goes through the server
        // rather than reusing a token.
        master.mUser.resetSharedPreferences();
        LoginActivity login = startLoginAndClick(email, PASSWORD, R.id.loginButton);
        TwoFactorVerificationActivity askedForCode = started(login, TwoFactorVerificationActivity.class);
        enterCode(askedForCode, Totp.code(secret, System.currentTimeMillis()));
        waitFor(askedForCode::isFinishing);

        // Built directly with no intent, this screen reloads its state for the logged-in user and
        // must now show enabled.
        TwoFactorAuthenticationMethodActivity enabled = Robolectric.buildActivity(TwoFactorAuthenticationMethodActivity.class).setup().get();
        waitFor(() -> shows(enabled, enabled.getString(R.string.enabled)));
        ExpandableListView list = enabled.findViewById(R.id.twoFactorAuthenticationMethodListView);
        // Tapping the first child opens a confirmation dialog; pressing its negative button is
        // what this test expects to turn two-factor off.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> shows(enabled, enabled.getString(R.string.disabled)));

        enabled.mUser.resetSharedPreferences();
        LoginActivity again = startLoginAndClick(email, PASSWORD, R.id.loginButton);
        // With two-factor off, login goes straight to the main window instead of the code screen.
        assertEquals(MasterActivity.class.getName(), started(again).getComponent().getClassName());
    }

    @Test
    public void accountEmailAndPasswordChangeButATakenAddressIsRefused() {
        // A second user is created first so that its address is taken; its preferences are cleared
        // so the next sign-up starts a clean session.
        signUpAndLogIn("someone-else@example.com").mUser.resetSharedPreferences();
        MasterActivity master = settingsTab("account@example.com");
        AccountSettingsActivity account = open(master, 0, 4, AccountSettingsActivity.class);
        EditText email = account.findViewById(R.id.loginEmailEditText);
        // The email field is filled asynchronously from the server, so the test waits for it
        // before editing.
        waitFor(() -> email.getText().toString().equals("account@example.com"));

        email.setText("someone-else@example.com");
        account.findViewById(R.id.saveButton).performClick();
        // Saving with the other user's address must show the in-use toast.
        waitFor(() -> account.getString(R.string.toast_email_address_in_use).equals(ShadowToast.getTextOfLatestToast()));

        email.setText("renamed@example.com");
        ((EditText) account.findViewById(R.id.newPasswordEditText)).setText("a new password");
        account.findViewById(R.id.saveButton).performClick();
        // A free address and a new password together must save; logging in with both afterwards
        // proves the server stored them.
        waitFor(() -> account.getString(R.string.toast_account_settings_saved).equals(ShadowToast.getTextOfLatestToast()));

        master.mUser.resetSharedPreferences();
        LoginActivity login = startLoginAndClick("renamed@example.com", "a new password", R.id.loginButton);
        assertEquals(MasterActivity.class.getName(), started(login).getComponent().getClassName());
    }

    @Test
    public void deletingTheAccountSignsOut() {
        MasterActivity master = settingsTab("delete-me@example.com");
        AccountSettingsActivity account = open(master, 0, 4, AccountSettingsActivity.class);
        // Waits for the screen's load to finish so the delete tap is not raced by the initial
        // request.
        waitForHUD();

        account.findViewById(R.id.deleteAccountButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Polls with peek, which leaves the intent queued, then takes it with get for the
        // assertion.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // The stored security token is cleared on sign-out, which the null check confirms.
        assertNull(master.mUser.getSecurityToken());
        LoginActivity login = startLoginAndClick("delete-me@example.com", PASSWORD, R.id.loginButton);
        // Logging in with the deleted account must end in an alert dialog and start no activity.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void statisticsShowTheServersFigures() {
        String email = "statistics@example.com";
        MasterActivity master = settingsTab(email);
        // Returns the server's id for the new social account, which the post targets.
        int alice = server.addSocialAccount(email, 0, "Alice");
        ScheduledPost post = new ScheduledPost();
        post.message = "Hello";
        // A post date one day ahead keeps the post scheduled rather than in the past.
        post.postDate = tomorrow();
        post.userAccounts = new ArrayList<>(Arrays.asList(new ScheduledPostUserAccount(null, 0, alice)));
        post.mediaURLs = new ArrayList<>();
        // A one-element array lets the completion lambda write the result, since a captured local
        // must be effectively final.
        Enums.PostStatus[] status = new Enums.PostStatus[1];
        // The managed-accounts request runs first; only its success, through Answer, starts the
        // post creation.
        master.mWebManager.managedAccountsWithCompletionHandler(new Answer(() ->
                master.mWebManager.createScheduledPostWithCompletionHandler(post, result -> status[0] = result)));
        waitFor(() -> status[0] != null);
        assertEquals(Enums.PostStatus.PostStatusValid, status[0]);

        StatisticsActivity statistics = open(master, 0, 5, StatisticsActivity.class);
        ViewGroup graphs = statistics.findViewById(R.id.statisticsLinearLayout);
        // Waits until four graph views exist; the first and third are checked.
        waitFor(() -> graphs.getChildCount() == 4);
        // The "Posts" chart must hold the values 1, 0, 0, 0 in entry order, and "Posts per
        // account" a single entry of 1.
        assertGraph(graphs.getChildAt(0), "Posts", 1, 0, 0, 0);
        assertGraph(graphs.getChildAt(2), "Posts per account", 1);
    }

    @Test
    public void subscriptionShowsUnpaidAndAPurchaseDoesNotChangeThat() throws Exception {
        String email = "subscription@example.com";
        MasterActivity master = settingsTab(email);
        SubscriptionActivity subscription = open(master, 0, 0, SubscriptionActivity.class);
        waitForHUD();
        // The expected status text is the current-plan string formatted with the no-plan name.
        String unpaid = subscription.getString(R.string.subscription_current_plan, subscription.getString(R.string.subscription_plan_none));
        TextView status = subscription.findViewById(R.id.managedSubscriptionStatus);
        assertEquals(unpaid, status.getText().toString());

        // Counts shown dialogs first so the check below proves exactly one new dialog appeared.
        int dialogs = ShadowDialog.getShownDialogs().size();
        subscription.findViewById(R.id.premiumMonthlyButton).performClick(); // no store here: the billing client cannot connect
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        assertEquals("Subscription Error", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());

        // The store's answer for a purchase reaches the server, which cannot confirm it: the user stays unpaid.
        Purchase purchase = new Purchase("{\"productId\":\"" + SubscriptionActivity.PREMIUM_MONTHLY
                + "\",\"purchaseToken\":\"token-1\",\"purchaseState\":1,\"purchaseTime\":1}", "signature");
        // Feeds a purchase with an OK result straight into the billing manager, as the store would
        // deliver it.
        new BillingManager(subscription).onPurchasesUpdated(
                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(), Arrays.asList(purchase));
        // Waits until the server has recorded at least one subscription for this user, then lets
        // the progress HUD clear.
        waitFor(() -> !server.recordedSubscriptions(email).isEmpty());
        waitForHUD();
        assertEquals(Arrays.asList(SubscriptionActivity.PREMIUM_MONTHLY), server.recordedSubscriptions(email));
        // The server records the product id but the user's status stays None and the shown text is
        // unchanged.
        assertEquals(Enums.SubscriptionStatus.None, subscription.mUser.getSubscriptionStatus());
        assertEquals(unpaid, status.getText().toString());
    }

    @Test
    public void clearingTheMediaCacheEmptiesItAndShowsItsSize() throws Exception {
        // Writes one 3000-byte file into this cache folder before the tab opens, so the size row
        // starts at 3000 bytes.
        File cache = new File(RuntimeEnvironment.getApplication().getCacheDir(), "image_manager_disk_cache");
        cache.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(cache, "picture.0"))) {
            out.write(new byte[3000]);
        }
        MasterActivity master = settingsTab("cache@example.com");
        TextView size = row(master, 2, 0).findViewById(R.id.moreDetail);
        // The expected text comes from the same formatter, so the check does not depend on locale
        // or unit wording.
        waitFor(() -> size.getText().toString().equals(Formatter.formatShortFileSize(master, 3000)));

        click(master, 2, 0);
        waitFor(() -> master.getString(R.string.toast_media_cache_cleared).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new File(cache, "picture.0").exists());
        // Looks the row up again on each check instead of reusing size, so a rebound or replaced
        // row view is still found.
        waitFor(() -> row(master, 2, 0).<TextView>findViewById(R.id.moreDetail).getText().toString().equals(Formatter.formatShortFileSize(master, 0)));

        // cleared again and the window closed before the clear ends: no crash, and the message still shows
        ActivityController<MasterActivity> closed = Robolectric.buildActivity(MasterActivity.class).setup();
        closed.get().findViewById(R.id.navigation_more).performClick();
        ExpandableListView list = closed.get().findViewById(R.id.moreListView);
        list.expandGroup(2);
        // Idling lays out the expanded group so the flat position taps a real row.
        idle();
        int toasts = ShadowToast.shownToastCount();
        list.performItemClick(null, flat(list, 2, 0), 0);
        closed.destroy();
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
    }

    @Test
    public void resettingToolTipsShowsThemAgain() {
        MasterActivity master = settingsTab("tool-tips@example.com");
        // Marks one tool tip as viewed so the reset has something to clear.
        master.mUser.addToolTipViewed("AddAccountButtonNotice");

        click(master, 2, 1);

        assertEquals(master.getString(R.string.toast_tool_tips_reset), ShadowToast.getTextOfLatestToast());
        // Accepts either a null or an empty list after the reset.
        assertTrue(master.mUser.getToolTipsViewed() == null || master.mUser.getToolTipsViewed().isEmpty());
    }

    // ---------------------------------------------------------------- helpers

    /** Signs a new user up through the launcher and opens the Settings tab of the main window. */
    private static MasterActivity settingsTab(String email) {
        // Expanding all three groups and idling the main looper lays out every row, so later taps
        // and lookups find them on the screen.
        MasterActivity master = signUpAndLogIn(email);
        master.findViewById(R.id.navigation_more).performClick();
        ExpandableListView list = master.findViewById(R.id.moreListView);
        for (int group = 0; group < 3; group++) list.expandGroup(group);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return master;
    }

    /**
     * Converts a group and child pair to the list's flat index, which counts group headers and
     * expanded children; if group 0 has six children, child 0 of group 1 is flat index 8.
     */
    private static int flat(ExpandableListView list, int group, int child) {
        return list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
    }

    /**
     * getChildAt counts only visible views, so the first visible position is subtracted; the tall
     * screen qualifier on the class keeps the rows on screen.
     */
    private static View row(MasterActivity master, int group, int child) {
        ExpandableListView list = master.findViewById(R.id.moreListView);
        return list.getChildAt(flat(list, group, child) - list.getFirstVisiblePosition());
    }

    /** Taps a row of the Settings tab and returns the intent it started. */
    private static Intent click(MasterActivity master, int group, int child) {
        // Taps by flat position, idles so the click handler runs, then takes the next started
        // intent, which is null if the tap started nothing.
        ExpandableListView list = master.findViewById(R.id.moreListView);
        list.performItemClick(null, flat(list, group, child), 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return shadowOf(master).getNextStartedActivity();
    }

    /** Taps a row of the Settings tab and builds the screen it starts. */
    private static <T extends Activity> T open(MasterActivity master, int group, int child, Class<T> screen) {
        // Passing the row's intent to the builder gives the new activity the same extras the real
        // launch would.
        return Robolectric.buildActivity(screen, click(master, group, child)).setup().get();
    }

    /** Taps the first row of a screen's expandable list and builds the screen it starts. */
    private static <T extends Activity> T clickChild(Activity activity, int listId, Class<T> screen) {
        // Only child 0 of group 0 is tapped; started is then asked for the activity of the given
        // class.
        ExpandableListView list = activity.findViewById(listId);
        list.performItemClick(null, flat(list, 0, 0), 0);
        return started(activity, screen);
    }

    /**
     * Requires exactly one child view per URL, then taps each in order and compares the started
     * intent's data.
     */
    private static void assertRowsOpen(Activity screen, int listId, String... urls) {
        ViewGroup rows = screen.findViewById(listId);
        assertEquals(urls.length, rows.getChildCount());
        for (int i = 0; i < urls.length; i++) {
            rows.getChildAt(i).performClick();
            assertEquals(urls[i], shadowOf(screen).getNextStartedActivity().getData().toString());
        }
    }

    /**
     * Asserts four switches are found before waiting, then waits until all are enabled, which
     * marks the screen's loaded state.
     */
    private static List<SwitchCompat> loadedSwitches(Activity settings) {
        List<SwitchCompat> switches = new ArrayList<>();
        collect(settings.getWindow().getDecorView(), switches);
        assertEquals(4, switches.size());
        waitFor(() -> switches.stream().allMatch(View::isEnabled));
        return switches;
    }

    /**
     * Depth-first walk, so switches are collected in layout order.
     */
    private static void collect(View view, List<SwitchCompat> switches) {
        if (view instanceof SwitchCompat) switches.add((SwitchCompat) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), switches);
        }
    }

    private static List<Boolean> checked(List<SwitchCompat> switches) {
        List<Boolean> checked = new ArrayList<>();
        for (SwitchCompat s : switches) checked.add(s.isChecked());
        return checked;
    }

    /**
     * Waits until exactly count verification mails have reached this address.
     */
    private static String waitForMailedCode(String email, int count) {
        waitFor(() -> server.outbox().stream().filter(m -> m.to.equals(email) && m.subject.contains("verification code")).count() == count);
        // reduce keeping the second argument yields the latest matching mail.
        String body = server.outbox().stream().filter(m -> m.to.equals(email) && m.subject.contains("verification code"))
                .reduce((first, second) -> second).get().body;
        // (?s) lets the dot match line breaks, so the six digits after "code is" are kept from
        // anywhere in the body; without a match the whole body is returned unchanged.
        return body.replaceAll("(?s).*code is (\\d{6}).*", "$1");
    }

    private static void enterCode(Activity activity, String code) {
        ((EditText) activity.findViewById(R.id.validationCodeEditText)).setText(code);
        activity.findViewById(R.id.continueButton).performClick();
    }

    /**
     * Searches the window from its decor view, so dialogs and snack bars attached elsewhere are
     * not seen.
     */
    private static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    /**
     * Matches only a shown TextView whose text equals the given string exactly; contentEquals
     * compares styled text by its characters.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * Reads every entry of the chart's first data set; Arrays.equals requires the same length and
     * exactly equal floats, and the failure message lists what was shown.
     */
    private static void assertGraph(View graph, String title, float... values) {
        assertEquals(title, ((TextView) graph.findViewById(R.id.content_graph_textView)).getText().toString());
        BarChart chart = graph.findViewById(R.id.content_graph_barChart);
        float[] shown = new float[chart.getData().getDataSetByIndex(0).getEntryCount()];
        for (int i = 0; i < shown.length; i++) shown[i] = chart.getData().getDataSetByIndex(0).getEntryForIndex(i).getY();
        assertTrue(title + ": " + Arrays.toString(shown), Arrays.equals(values, shown));
    }

    private static String tomorrow() {
        // Formats in UTC with no zone suffix, one day (86,400,000 ms) from now.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(System.currentTimeMillis() + 86_400_000L));
    }

    /** Runs the next step when a request succeeds. */
    private static final class Answer implements com.alvivik.managers.interfaces.ICommonRequestCompletionHandler {
        /**
         * Runs only on success; a failure throws with the error status instead.
         */
        private final Runnable next;

        Answer(Runnable next) { this.next = next; }

        @Override public void onSuccess() { next.run(); }

        @Override public void onFailure(Enums.ErrorStatus errorStatus) { throw new AssertionError(errorStatus); }
    }
}
