/*
 * Tests the login screen end to end under Robolectric against the test server. Most tests first
 * register a user through signUpAndLogIn, then clear the stored session with
 * resetSharedPreferences, then drive LoginActivity through startLoginAndClick and check the dialog
 * message, the intent it starts and the user's security token. Two-factor setup bypasses the
 * Settings screens and calls WebManager directly, counting callbacks in Answer. Every wait goes
 * through waitFor, which idles the main looper so that answers from the server are delivered.
 */
package com.alvivik.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alvivik.AppTestCase;
import com.alvivik.R;
import com.alvivik.base.MasterActivity;
import com.alvivik.helpers.Enums;
import com.alvivik.managers.WebManager;
import com.alvivik.managers.interfaces.ICommonRequestCompletionHandler;
import com.alvivik.managers.interfaces.IEmailVerificationCompletionHandler;
import com.alvivik.model.EmailVerification;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.server.Mail;
import standin.server.Totp;

public class LoginActivityTest extends AppTestCase {

    @Test
    public void logInOpensTheMainWindow() {
        // Clearing the stored session matters: with a session still stored, LoginActivity goes
        // straight to the main window, as storedSessionGoesStraightToTheMainWindow shows, and the
        // tapped button would never be tested.
        signUpAndLogIn("log-in@example.com").mUser.resetSharedPreferences();

        LoginActivity login = startLoginAndClick("log-in@example.com", PASSWORD, R.id.loginButton);

        assertMainWindowStartedBy(login);
    }

    @Test
    public void wrongPasswordStaysOnTheLoginScreenWithTheMessage() {
        signUpAndLogIn("wrong-password@example.com").mUser.resetSharedPreferences();

        LoginActivity login = startLoginAndClick("wrong-password@example.com", "not the password", R.id.loginButton);

        // A refused login must leave everything as it was: no intent started, the screen not
        // finishing, and no token stored.
        assertEquals(login.getString(R.string.login_invalid_credentials), waitForMessage());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertNull(login.mUser.getSecurityToken());
    }

    @Test
    public void twoFactorUserIsRefusedAWrongCodeAndPassesWithTheRightOne() {
        String email = "two-factor@example.com";
        MasterActivity master = signUpAndLogIn(email);
        // Runs before the session is cleared, because these calls use the registered account's
        // WebManager and token.
        enableTwoFactor(master.mWebManager, email);
        master.mUser.resetSharedPreferences();

        LoginActivity login = startLoginAndClick(email, PASSWORD, R.id.loginButton);
        // With two-factor on, the login tap starts the verification screen instead of the main
        // window; it is built from that very intent so that its extras carry over.
        Intent request = started(login);
        TwoFactorVerificationActivity verification = Robolectric.buildActivity(TwoFactorVerificationActivity.class, request).setup().get();
        String secret = server.totpSecret(email);

        // A code computed for an hour ahead falls outside the current time window, so it must be
        // refused. The refusal text is searched for anywhere in the window's view tree.
        enterCode(verification, Totp.code(secret, System.currentTimeMillis() + 3_600_000));
        String refusal = verification.getString(R.string.snack_bar_invalid_code_please_try_again);
        waitFor(() -> shows(verification.getWindow().getDecorView(), refusal));
        assertFalse(verification.isFinishing());
        assertNull(login.mUser.getSecurityToken());

        // A code for the current time is accepted: the screen finishes with RESULT_OK, and the
        // test hands that result to the login screen as the system would, which then opens the
        // main window.
        enterCode(verification, Totp.code(secret, System.currentTimeMillis()));
        waitFor(verification::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(verification).getResultCode());
        shadowOf(login).receiveResult(request, Activity.RESULT_OK, null);
        assertMainWindowStartedBy(login);
    }

    @Test
    public void registrationOpensTheMainWindowSignedIn() {
        MasterActivity master = signUpAndLogIn("register@example.com");

        // The main window learns that it came from the login screen through the FromActivity
        // extra.
        assertEquals("LoginActivity", master.getIntent().getStringExtra("FromActivity"));
        assertNotNull(master.mUser.getAccountId());
        assertNotNull(master.mUser.getSecurityToken());
    }

    @Test
    public void registeringATakenAddressShowsTheMessage() {
        signUpAndLogIn("taken@example.com").mUser.resetSharedPreferences();

        // A different password does not matter here; the refusal comes from the address already
        // being registered.
        LoginActivity login = startLoginAndClick("taken@example.com", "another password", R.id.createAccountButton);

        assertEquals(login.getString(R.string.login_duplicate_account), waitForMessage());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(login.mUser.getSecurityToken());
    }

    @Test
    public void forgotPasswordSendsTheResetMail() {
        signUpAndLogIn("forgot@example.com").mUser.resetSharedPreferences();

        // The password field is left empty, since only the address is needed for the reset.
        LoginActivity login = startLoginAndClick("forgot@example.com", "", R.id.forgotPasswordButton);

        assertEquals(login.getString(R.string.login_password_reset_sent), waitForMessage());
        // The mail is found in the server's outbox by recipient and by the reset path in its body.
        assertTrue(server.outbox().stream().anyMatch(m -> m.to.equals("forgot@example.com") && m.body.contains("/resetpassword?token=")));
    }

    @Test
    public void storedSessionGoesStraightToTheMainWindow() {
        signUpAndLogIn("stored@example.com");

        // No resetSharedPreferences here, so the stored session makes LoginActivity start
        // MasterActivity and finish during setup.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        assertEquals(MasterActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void logOutFromSettingsReturnsToTheLoginScreen() {
        MasterActivity master = signUpAndLogIn("log-out@example.com");
        master.findViewById(R.id.navigation_more).performClick();
        ExpandableListView settings = master.findViewById(R.id.moreListView);
        // Group 2 must be expanded first; getFlatListPosition turns the packed (group 2, child 3)
        // position into the flat row that performItemClick needs, and that row exists only while
        // the group is open.
        settings.expandGroup(2);
        settings.performItemClick(null, settings.getFlatListPosition(ExpandableListView.getPackedPositionForChild(2, 3)), 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertLoginScreenOnClearedTask(master);
    }

    @Test
    public void unauthorisedAnswerReturnsToTheLoginScreen() {
        MasterActivity master = signUpAndLogIn("expired@example.com");
        // The server does not recognise this token, so the next request is answered as
        // unauthorised.
        master.mUser.setSecurityToken("a token the server does not know");

        // Any authenticated fetch would do; this one triggers the unauthorised answer.
        master.fetchObjectsWithHUD(true);

        assertLoginScreenOnClearedTask(master);
    }

    private static void assertMainWindowStartedBy(LoginActivity login) {
        Intent intent = started(login);
        assertEquals(MasterActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("LoginActivity", intent.getStringExtra("FromActivity"));
        assertNotNull(login.mUser.getSecurityToken());
        assertTrue(login.isFinishing());
    }

    private static void assertLoginScreenOnClearedTask(MasterActivity master) {
        // The intent is read from the application's queue, not from the main window's.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // Only the two flags are compared, masked out of the rest, so other flags on the intent
        // don't fail the test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                intent.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertNull(master.mUser.getSecurityToken());
        assertNull(master.mUser.getAccountId());
        assertTrue(master.mWebManager.mManagedAccounts.isEmpty());
        // The session is already cleared, so the rebuilt login screen stays up and starts nothing.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        assertNotNull(login.findViewById(R.id.loginButton));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** The message of the dialog the login screen shows, once its request has answered. */
    private static String waitForMessage() {
        // ProgressDialog extends AlertDialog, so it is excluded explicitly; otherwise the progress
        // dialog would be taken for the message.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog)
                && ShadowDialog.getLatestDialog().isShowing());
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }

    private static void enterCode(TwoFactorVerificationActivity verification, String code) {
        ((EditText) verification.findViewById(R.id.validationCodeEditText)).setText(code);
        verification.findViewById(R.id.continueButton).performClick();
    }

    /**
     * Depth-first search of the view tree; contentEquals compares characters, so styled text still
     * matches the plain string.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Turns on authenticator two-factor sign-in for the signed-in user, through the calls Settings → Security makes. */
    private static void enableTwoFactor(WebManager webManager, String email) {
        // One Answer serves all three calls, and its count goes up once per success. Waiting for
        // 1, 2 and 3 in turn keeps the calls in order, because each step relies on the one before.
        Answer answer = new Answer();
        webManager.sendEmailVerificationCode(answer);
        waitFor(() -> answer.count == 1);
        Mail mail = server.outbox().get(server.outbox().size() - 1);
        // The (?s) flag lets .* span line breaks, so the six digits after "code is" are kept. If
        // the body has no match, replaceAll returns it whole.
        String code = mail.body.replaceAll("(?s).*code is (\\d{6}).*", "$1");
        webManager.validateEmailCode(code, answer);
        waitFor(() -> answer.count == 2);
        webManager.validateTwoFactorAuthenticationCodeForSetup(Totp.code(server.totpSecret(email), System.currentTimeMillis()), answer);
        waitFor(() -> answer.count == 3);
    }

    /**
     * Any failure callback throws, so a refused step surfaces as an AssertionError rather than as
     * a timeout in waitFor.
     */
    private static final class Answer implements ICommonRequestCompletionHandler, IEmailVerificationCompletionHandler {
        int count;

        @Override public void onSuccess() { count++; }

        @Override public void onSuccess(EmailVerification emailVerification) { count++; }

        @Override public void onFailure(Enums.ErrorStatus errorStatus) { throw new AssertionError(errorStatus); }
    }
}
