/*
 * Static helpers that show Material Snackbar messages about loading failures, billing, camera and
 * storage permission, missing accounts and code checks. Each method finds the anchor view through
 * contentViewFromActivity, builds a Snackbar with a fixed message and duration, and shows it at
 * once. The class keeps no state between calls. Callers must pass an activity whose current layout
 * contains the view with id snackBarView.
 */
package com.alvivik.managers;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.snackbar.Snackbar;
import com.alvivik.R;
import com.alvivik.base.BaseActivity;

public class SnackBarManager {


    // >>----------------------------------------->
    //		Public Methods
    // >>----------------------------------------->

    public static void showLoadingIssue(FragmentActivity activity) {
        Snackbar.make(contentViewFromActivity(activity), "There was an issue loading your request. Please try again!", Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Same message and duration as showLoadingIssue. It can pass a BaseActivity to
     * contentViewFromActivity only because BaseActivity is a FragmentActivity.
     */
    public static void showLoadingIssueForActivity(BaseActivity baseActivity) {
        Snackbar.make(contentViewFromActivity(baseActivity), "There was an issue loading your request. Please try again!", Snackbar.LENGTH_SHORT).show();
    }

    public static void showInvalidGooglePlayServicesVersion(FragmentActivity activity) {
        Snackbar.make(contentViewFromActivity(activity), "In-app billing service is unavailable, please upgrade Android Market/Play to version >= 3.9.16", Snackbar.LENGTH_LONG).show();
    }

    public static void showPreviousPurchaseNotFound(FragmentActivity activity) {
        Snackbar.make(contentViewFromActivity(activity), "Remove Ads Purchase was not found on your Account. Please use the 'Remove Ads' button above.", Snackbar.LENGTH_LONG).show();
    }

    public static void showCameraError(FragmentActivity activity) {
        Snackbar.make(contentViewFromActivity(activity), "We require camera permission to access take new photos / videos. Please try again!", Snackbar.LENGTH_LONG).show();
    }

    public static void showExternalStorageError(FragmentActivity activity) {
        Snackbar.make(contentViewFromActivity(activity), "We require read external storage to access existing photos / videos. Please try again!", Snackbar.LENGTH_LONG).show();
    }

    public static void showNoManagedAccount(FragmentActivity activity) {
        Snackbar.make(contentViewFromActivity(activity), "You currently do not have any accounts authorized for your account. Please add an account to allow for posting.", Snackbar.LENGTH_LONG).show();
    }

    /**
     * Unlike the hard-coded texts above, this text and the one in showExpiredCode come from string
     * resources through getString, so they follow the app's resource files.
     */
    public static void showInvalidCode(BaseActivity baseActivity) {
        Snackbar.make(contentViewFromActivity(baseActivity), baseActivity.getString(R.string.snack_bar_invalid_code_please_try_again), Snackbar.LENGTH_SHORT).show();
    }

    public static void showExpiredCode(BaseActivity baseActivity) {
        Snackbar.make(contentViewFromActivity(baseActivity), baseActivity.getString(R.string.snack_bar_expired_code_please_try_again), Snackbar.LENGTH_SHORT).show();
    }


    // >>----------------------------------------->
    //		Private Methods
    // >>----------------------------------------->

    private static View contentViewFromActivity(FragmentActivity activity) {
        // Looks the anchor up by id in the activity's current view hierarchy. findViewById returns
        // null when no view has that id, so each caller relies on the layout including
        // snackBarView.
        return activity.findViewById(R.id.snackBarView);
    }
}
