/*
 * Tests the main window and its Accounts tab after a fresh sign-up, against the test server. Each
 * test sets up server data directly (addSocialAccount, markAccountNeedsReauthorisation, a raw API
 * call), then reloads the app's list with pullToRefresh and reads rows through their adapter. The
 * add-account flows chain activities by hand: chooseAccountType taps + and the chosen type, each
 * next screen is built from the intent it was started with, and its result is passed back with
 * receiveResult, just as the system would pass it. browse stands in for the WebView by following
 * the provider's redirects itself.
 */
package com.alvivik.managed_accounts;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.alvivik.AppTestCase;
import com.alvivik.R;
import com.alvivik.base.MasterActivity;
import com.alvivik.managed_accounts.add_managed_account.AddAccountActivity;
import com.alvivik.managed_accounts.add_managed_account.AddAccountWebViewActivity;
import com.alvivik.managed_accounts.add_managed_account.AddSubAccountActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import standin.server.StandInServer;

/** The main window and its Accounts tab, as the app opens them after sign-in, on the stand-in server. */
public class ManagedAccountsTest extends AppTestCase {
    /**
     * Account type codes as passed to the server's addSocialAccount.
     */
    private static final int TWITTER = 0, FACEBOOK = 1, FACEBOOK_GROUP = 6;

    /**
     * JUnit creates a new instance for each test, so each test registers its own address; data one
     * test adds on the shared server never appears in another test's list.
     */
    private final String email = "accounts-" + UUID.randomUUID() + "@example.com";

    @Test
    public void theFourTabsSwitchTheirFragmentTitleAndIconColour() throws Exception {
        MasterActivity master = signUpAndLogIn(email);
        BottomNavigationView navigation = master.findViewById(R.id.navigation);
        int[] tabs = {R.id.navigation_managedAccount, R.id.navigation_scheduledPost, R.id.navigation_notifications, R.id.navigation_more};
        String[] titles = {"Accounts", "Posts", "Notifications", "Settings"};
        // For each tapped tab, all four tabs are checked: only its fragment is shown and only its
        // icon carries the label colour.
        for (int tab : new int[]{3, 2, 1, 0}) {
            master.findViewById(tabs[tab]).performClick();
            shadowOf(getMainLooper()).idle();
            assertEquals(titles[tab], master.getTitle().toString());
            for (int other = 0; other < 4; other++) {
                // Fragment tags are the tab's index plus one, "1" to "4".
                assertEquals(other == tab, !master.getSupportFragmentManager().findFragmentByTag(String.valueOf(other + 1)).isHidden());
                int colour = ContextCompat.getColor(master, other == tab ? R.color.label : R.color.bottomNavigationInactiveColor);
                // PorterDuffColorFilter compares by colour and mode, so a freshly built filter can
                // be compared with the icon's own.
                assertEquals(new PorterDuffColorFilter(colour, PorterDuff.Mode.SRC_IN), iconColourFilter(navigation.getMenu().findItem(tabs[other]).getIcon()));
            }
        }

        // Recreated from its saved state (a rotation), the window keeps one fragment a tab and shows the tab it showed
        master.findViewById(tabs[1]).performClick();
        shadowOf(getMainLooper()).idle();
        Bundle saved = new Bundle();
        // The state is saved through the instrumentation, as it is on a rotation, and setup(saved)
        // restores from it.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(master, saved);
        MasterActivity recreated = Robolectric.buildActivity(MasterActivity.class, master.getIntent()).setup(saved).get();
        waitForHUD();
        assertEquals("Posts", recreated.getTitle().toString());
        recreated.findViewById(tabs[3]).performClick();
        shadowOf(getMainLooper()).idle();
        List<String> shown = new ArrayList<>();
        // Only fragments in the fragment container are counted, so a second copy of a tab's
        // fragment restored there would show up as an extra tag.
        for (Fragment fragment : recreated.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.fragment_container && !fragment.isHidden()) shown.add(fragment.getTag());
        }
        assertEquals(Arrays.asList("4"), shown);
    }

    @Test
    public void theStatusMessageGoPremiumAndRemainingPostsBelongToTheMainWindow() {
        // Set before sign-up so that the first load carries the message. It is reset in finally so
        // that later tests on the shared server see none, even if sign-up fails.
        server.setStatusMessage("Scheduled maintenance tonight");
        MasterActivity master;
        try {
            master = signUpAndLogIn(email);
        } finally {
            server.setStatusMessage("");
        }
        master.findViewById(R.id.navigation_scheduledPost).performClick();
        shadowOf(getMainLooper()).idle();
        TextView banner = master.findViewById(R.id.statusMessageToUserBannerTextView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("Scheduled maintenance tonight", banner.getText().toString());

        // Both buttons live inside the toolbar menu items' action views.
        actionButton(master, R.id.goPremium, R.id.goPremiumButton).performClick();
        assertEquals("com.alvivik.more.subscriptions.SubscriptionActivity", shadowOf(master).getNextStartedActivity().getComponent().getClassName());
        actionButton(master, R.id.remainingPostCount, R.id.remainingPostCountButton).performClick();
        // The remaining-posts dialog leads to the same subscription screen once confirmed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("com.alvivik.more.subscriptions.SubscriptionActivity", shadowOf(master).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theAddAccountToolTipShowsOnce() {
        MasterActivity master = signUpAndLogIn(email);
        // Runs main-looper tasks due within the next second, so that delayed tasks such as the
        // tooltip's have run.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        PopupWindow toolTip = shadowOf(master.getApplication()).getLatestPopupWindow();
        assertTrue(toolTip.isShowing());
        // Tapping the tooltip dismisses it. After the menu is rebuilt, no new popup appears and
        // the same one stays hidden.
        toolTip.getContentView().performClick();

        master.invalidateOptionsMenu();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertSame(toolTip, shadowOf(master.getApplication()).getLatestPopupWindow());
        assertFalse(toolTip.isShowing());
    }

    @Test
    public void theListShowsTheServersAccountsWithTheirStateAndPullToRefreshReloadsThem() {
        MasterActivity master = signUpAndLogIn(email);
        ListView list = master.findViewById(R.id.managedAccountsListView);
        assertEquals(View.VISIBLE, master.findViewById(R.id.managedAccountsEmptyView).getVisibility());

        server.addSocialAccount(email, FACEBOOK, "Ada");
        server.addSocialAccount(email, FACEBOOK_GROUP, "Ada Group 2");
        // addSocialAccount returns the new account's id, which marks that same account.
        server.markAccountNeedsReauthorisation(email, server.addSocialAccount(email, TWITTER, "Bob"));
        pullToRefresh(master);

        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Ada", rowText(list, 0, R.id.profileName));
        assertEquals(master.getString(R.string.fa_facebook_f), rowText(list, 0, R.id.accountTypeThumbNail));
        // The three rows cover three states: authorised (empty text), a group that needs the app
        // added, and an account that needs reauthorising.
        assertEquals("", rowText(list, 0, R.id.managedAccountUnauthorized));
        assertEquals("Ada Group 2", rowText(list, 1, R.id.profileName));
        assertEquals("Posting as Ada", rowText(list, 1, R.id.subTitle));
        assertEquals(master.getString(R.string.text_needs_app_added_to_settings), rowText(list, 1, R.id.managedAccountUnauthorized));
        assertEquals("Bob", rowText(list, 2, R.id.profileName));
        assertEquals(master.getString(R.string.text_reauthorized), rowText(list, 2, R.id.managedAccountUnauthorized));
        assertEquals(View.GONE, master.findViewById(R.id.managedAccountsEmptyView).getVisibility());
    }

    @Test
    public void longPressDeleteRemovesTheAccountOnTheServerAndFromTheList() {
        MasterActivity master = signUpAndLogIn(email);
        server.addSocialAccount(email, TWITTER, "Ada");
        server.addSocialAccount(email, TWITTER, "Bob");
        pullToRefresh(master);
        ListView list = master.findViewById(R.id.managedAccountsListView);

        // The long-click listener is called directly, with no row view, for position 0.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The row leaves the list once the delete is answered; the second refresh confirms that
        // the server no longer has it.
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("Bob", rowText(list, 0, R.id.profileName));
        pullToRefresh(master);
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void deletingAnAccountAnotherDeviceDeletedSaysItFailed() throws Exception {
        MasterActivity master = signUpAndLogIn(email);
        int ada = server.addSocialAccount(email, TWITTER, "Ada");
        pullToRefresh(master);
        // Deletes the account through the API behind the app's back, so the app's own delete then
        // finds it gone. The token is URL-encoded because it goes into the query.
        new URL(server.baseUrl() + "/api/v3600/AccountManagement/DeleteSocailAccount?accountID=" + master.mUser.getAccountId()
                + "&securityToken=" + URLEncoder.encode(master.mUser.getSecurityToken(), "UTF-8") + "&socailAccountID=" + ada).openStream().close();
        ListView list = master.findViewById(R.id.managedAccountsListView);

        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The failure shows as a snackbar, whose text view exists only once it is shown.
        waitFor(() -> master.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertEquals("There was an issue loading your request. Please try again!",
                ((TextView) master.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
    }

    @Test
    public void addingThroughTheWebViewAddsTheAccount() throws Exception {
        MasterActivity master = signUpAndLogIn(email);

        ShadowActivity.IntentForResult webRequest = chooseAccountType(master, "Twitter");
        assertEquals(AddAccountWebViewActivity.class.getName(), webRequest.intent.getComponent().getClassName());
        AddAccountWebViewActivity web = Robolectric.buildActivity(AddAccountWebViewActivity.class, webRequest.intent).setup().get();
        WebView webView = web.findViewById(R.id.webView);
        // The WebView loads its first page asynchronously, so the test waits for a URL before
        // following it.
        waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null);
        browse(webView, shadowOf(webView).getLastLoadedUrl());

        assertTrue(web.isFinishing());
        // The web screen's result code is passed on unchanged, and the main window then reloads
        // its list.
        shadowOf(master).receiveResult(webRequest.intent, shadowOf(web).getResultCode(), null);
        ListView list = master.findViewById(R.id.managedAccountsListView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("Twitter User 1", rowText(list, 0, R.id.profileName));
    }

    @Test
    public void addingThroughTheSubAccountPickerAddsTheTickedPages() throws Exception {
        MasterActivity master = signUpAndLogIn(email);
        server.addSocialAccount(email, FACEBOOK, "Ada");
        pullToRefresh(master);

        ShadowActivity.IntentForResult pickerRequest = chooseAccountType(master, "Facebook Page");
        // another picker's lookup under way at the same time (the server answers once both have asked) doesn't hold this one's answer back
        AddSubAccountActivity picker, other;
        // Holds the monitor of the server's private store while both pickers are built, so that
        // server work which synchronises on it waits until both have sent their lookup.
        Field serverState = StandInServer.class.getDeclaredField("store");
        serverState.setAccessible(true);
        synchronized (serverState.get(server)) {
            picker = Robolectric.buildActivity(AddSubAccountActivity.class, pickerRequest.intent).setup().get();
            other = Robolectric.buildActivity(AddSubAccountActivity.class, pickerRequest.intent).setup().get();
        }
        StickyListHeadersListView pages = picker.findViewById(R.id.addFacebookPageOrGroupListView);
        StickyListHeadersListView otherPages = other.findViewById(R.id.addFacebookPageOrGroupListView);
        // Each picker lists three pages under the Facebook account, and the header of the first
        // row carries the account's name.
        waitFor(() -> pages.getAdapter().getCount() == 3 && otherPages.getAdapter().getCount() == 3);
        assertEquals("Ada", ((TextView) pages.getAdapter().getHeaderView(0, null, pages.getWrappedList())).getText().toString());
        ListView rows = pages.getWrappedList();
        // Ticks the first and third rows of the wrapped list.
        for (int position : new int[]{0, 2}) rows.performItemClick(null, position, position);
        shadowOf(picker).clickMenuItem(R.id.action_save);

        waitFor(picker::isFinishing);
        shadowOf(master).receiveResult(pickerRequest.intent, shadowOf(picker).getResultCode(), null);
        ListView list = master.findViewById(R.id.managedAccountsListView);
        waitFor(() -> list.getAdapter().getCount() == 3);
        // Compared as sets, because the test does not fix the order of the two new rows after the
        // parent account in row 0.
        assertEquals(new HashSet<>(Arrays.asList("Ada Page 1", "Ada Page 3")),
                new HashSet<>(Arrays.asList(rowText(list, 1, R.id.profileName), rowText(list, 2, R.id.profileName))));
    }

    @Test
    public void theSubAccountPickerWithoutTheParentAccountSaysToAddItFirst() {
        MasterActivity master = signUpAndLogIn(email);
        // No LinkedIn profile has been added, so the picker finds no parent account and shows its
        // empty view.
        AddSubAccountActivity picker = Robolectric.buildActivity(AddSubAccountActivity.class,
                chooseAccountType(master, "LinkedIn Page").intent).setup().get();
        assertEquals(View.VISIBLE, picker.findViewById(R.id.addFacebookPageOrGroupEmptyView).getVisibility());
        assertEquals("No LinkedIn Profile Connected", ((TextView) picker.findViewById(R.id.addFacebookPageOrGroupEmptyElementText)).getText().toString());
    }

    @Test
    public void tappingAGroupThatNeedsTheAppAddedAsksTheServerWhetherTheUserAdministersIt() {
        MasterActivity master = signUpAndLogIn(email);
        server.addSocialAccount(email, FACEBOOK, "Ada");
        server.addSocialAccount(email, FACEBOOK_GROUP, "Ada Group 2"); // administered by the user
        server.addSocialAccount(email, FACEBOOK_GROUP, "Ada Group 3"); // the user is only a member
        pullToRefresh(master);
        ListView list = master.findViewById(R.id.managedAccountsListView);

        // Rows 1 and 2 are the two groups. Each tap starts a server lookup behind a progress
        // dialog, and the title of the alert that follows depends on the answer.
        list.performItemClick(null, 1, 1);
        waitForHUD();
        assertEquals("Add the app to your group", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        list.performItemClick(null, 2, 2);
        waitForHUD();
        assertEquals("Ask a group administrator", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    // ---------------------------------------------------------------- helpers

    /** Taps + on the Accounts tab and the type's row in AddAccountActivity; returns what the main window then starts. */
    private static ShadowActivity.IntentForResult chooseAccountType(MasterActivity master, String typeName) {
        // The + button starts AddAccountActivity for a result, which is built from that request.
        master.findViewById(R.id.action_add).performClick();
        ShadowActivity.IntentForResult addRequest = shadowOf(master).getNextStartedActivityForResult();
        AddAccountActivity addAccount = Robolectric.buildActivity(AddAccountActivity.class, addRequest.intent).setup().get();
        RecyclerView types = addAccount.findViewById(R.id.recyclerView);
        // Every position is bound into a fresh holder, so that rows are reached even if they are
        // not laid out on screen. The card of each row whose text matches is tapped.
        for (int i = 0; i < types.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = types.getAdapter().createViewHolder(types, 0);
            types.getAdapter().bindViewHolder(row, i);
            if (typeName.contentEquals(((TextView) row.itemView.findViewById(R.id.textView)).getText())) row.itemView.findViewById(R.id.cardView).performClick();
        }
        // A match sets RESULT_OK. That result and its intent go back to the main window, which
        // then starts the next screen for a result, and that request is returned.
        assertEquals(Activity.RESULT_OK, shadowOf(addAccount).getResultCode());
        shadowOf(master).receiveResult(addRequest.intent, Activity.RESULT_OK, shadowOf(addAccount).getResultIntent());
        return shadowOf(master).getNextStartedActivityForResult();
    }

    /** Does what the WebView does with the provider's pages: follows their redirects, asking the screen's WebViewClient about each. */
    private static void browse(WebView webView, String url) throws Exception {
        // Redirects are not followed automatically; each Location is offered to the screen's
        // WebViewClient. The loop stops when a response has no redirect or when the client takes
        // the URL over, which is where the screen finishes.
        while (url != null) {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setInstanceFollowRedirects(false);
            // Reading the header sends the request.
            String location = connection.getHeaderField("Location");
            connection.disconnect();
            if (location == null || shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, location)) return;
            url = location;
        }
    }

    /** Pulls the Accounts list down, as the user's swipe does, and waits for the answer. */
    private static void pullToRefresh(MasterActivity master) {
        runRefreshListener(master.findViewById(R.id.managedAccountsSwipeRefreshLayout));
    }

    private static View actionButton(MasterActivity master, int itemId, int buttonId) {
        // Each toolbar item's button is looked up inside its action view, not with findViewById on
        // the activity.
        return ((Toolbar) master.findViewById(R.id.toolbar)).getMenu().findItem(itemId).getActionView().findViewById(buttonId);
    }

    private static String rowText(ListView list, int index, int id) {
        // A null convertView makes the adapter build and bind a fresh row for the index.
        return ((TextView) list.getAdapter().getView(index, null, list).findViewById(id)).getText().toString();
    }

    /** The colour filter FontAwesomeDrawableBuilder and GeneralMethods.setDrawableColor give a tab's icon (kept by its paint). */
    private static Object iconColourFilter(Drawable icon) throws Exception {
        // Reads the icon drawable's private mTextPaint. Any other kind of icon drawable has no
        // such field and fails with NoSuchFieldException.
        Field paint = icon.getClass().getDeclaredField("mTextPaint");
        paint.setAccessible(true);
        return ((android.graphics.Paint) paint.get(icon)).getColorFilter();
    }
}
