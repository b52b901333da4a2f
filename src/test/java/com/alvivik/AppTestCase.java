package com.alvivik;

import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.os.Looper;
import android.widget.EditText;

import androidx.core.content.FileProvider;

import com.alvivik.base.MasterActivity;
import com.alvivik.helpers.User;
import com.alvivik.login.LoginActivity;
import com.alvivik.managers.WebManager;
import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import java.util.concurrent.Executors;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

/** Runs the app under Robolectric against the stand-in server on 127.0.0.1, started once for all tests. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected static final StandInServer server = startServer();

    private static StandInServer startServer() {
        StandInServer server = StandInServer.start(0);
        System.setProperty("alvivik.api.base", server.baseUrl());
        return server;
    }

    /** AsyncTasks of a test run on their own threads, so that one left running by an earlier test holds none back. */
    @Before
    public void freshAsyncTaskExecutor() {
        ShadowPausedAsyncTask.overrideExecutor(Executors.newCachedThreadPool());
    }

    /** The app's singletons outlive a Robolectric test; each test starts from a fresh process state. */
    @After
    public void resetSingletons() throws Exception {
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
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Idles the main looper, where Volley delivers its answers, until the condition holds (30 s at most). */
    protected static void waitFor(BooleanSupplier condition) {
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
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        MasterActivity master = Robolectric.buildActivity(MasterActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) || !ShadowDialog.getLatestDialog().isShowing());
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
}
