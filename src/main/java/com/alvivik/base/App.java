/*
 * Prepares the process once at launch: Firebase is configured from string resources unless an app
 * is already registered, then analytics and the Facebook SDK are set up, the feedback manager
 * hears of the launch and the stored user's preferences are tidied. Both onCreate and
 * onUserNotAuthenticated reach the session through sharedUser, which reads the same private
 * "prefs" file the activities read.
 */
package com.alvivik.base;

import android.app.Application;
import android.content.Intent;

import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.alvivik.R;
import com.alvivik.helpers.User;
import com.alvivik.login.LoginActivity;
import com.alvivik.managers.AppFeedbackManager;
import com.alvivik.managers.WebManager;

import java.beans.PropertyChangeSupport;

public class App extends Application {
    /**
     * Static and assigned in onCreate, so code anywhere can log events without a context; it stays
     * null until onCreate has run.
     */
    public static FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onCreate() {
        super.onCreate();

        // Builds options only when no FirebaseApp is registered yet, since initializing the
        // default app a second time throws.
        if (FirebaseApp.getApps(this).isEmpty()) {
            FirebaseOptions options = new FirebaseOptions.Builder()
                    .setApplicationId(getString(R.string.google_app_id))
                    .setApiKey(getString(R.string.google_api_key))
                    .setProjectId(getString(R.string.project_id))
                    .setGcmSenderId(getString(R.string.gcm_defaultSenderId))
                    .build();
            FirebaseApp.initializeApp(this, options);
        }
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        FacebookSdk.setApplicationId(getString(R.string.facebook_app_id));
        FacebookSdk.sdkInitialize(this);

        new AppFeedbackManager(this).applicationLaunched();
        sharedUser().removeUnusedPreferences();
    }

    /** Called on any 401 answer and on log out: clears the stored session and WebManager's lists, and opens the login
     *  screen on a cleared task.
     **/
    public void onUserNotAuthenticated() {
        User user = sharedUser();
        user.resetSharedPreferences();
        WebManager.sharedInstance(this, new PropertyChangeSupport(this), user).reset();

        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private User sharedUser() {
        return User.sharedInstance(getSharedPreferences("prefs", MODE_PRIVATE));
    }
}
