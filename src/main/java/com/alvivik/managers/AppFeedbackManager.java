/*
 * Decides when to ask the user for feedback, keeping a first-use time, an event count, and the
 * date and version of the last request in the "prefs" shared preferences. Callers report launches
 * through applicationLaunched and user actions through logSignificantEvent, then call
 * promptForFeedbackIfValid, which runs isValid and, if it passes, resets the count, records this
 * request and shows a chain of dialogs. "Yes!" leads to a rating prompt and "Not Really" to an
 * email-feedback prompt. Each final button logs an AppFeedbackEventLog through
 * EventLoggingManager.
 */
package com.alvivik.managers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.alvivik.helpers.GeneralMethods;
import com.alvivik.model.AppFeedbackEventLog;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class AppFeedbackManager {

    /**
     * Thresholds read by isValid: days since first use, events since the last prompt, and days
     * between prompts.
     */
    private int requiredDaysSinceFirstUsed = 2;
    private int requiredCountSignificantEvent = 5;
    private int requiredDaysSinceLastFeedbackRequest = 125;

    /**
     * Preference keys; renaming one makes existing installs read the default of 0 for that value.
     */
    private String AppFeedbackFirstUsedKey = "AppFeedbackFirstUsedKey";
    private String AppFeedbackSignificantEventCountKey = "AppFeedbackSignificantEventCountKey";
    private String AppFeedbackLastFeedbackRequestDateKey = "AppFeedbackLastFeedbackRequestDateKey";
    private String AppFeedbackLastFeedbackRequestVersionKey = "AppFeedbackLastFeedbackRequestVersionKey";

    private SharedPreferences mSharedPreferences;
    private Context context;

    public AppFeedbackManager(Context context) {
        this.context = context;
        mSharedPreferences = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    /**
     * A stored first-use time of 0 means none was recorded, so only the first launch sets it and
     * later launches keep the original start time.
     */
    public void applicationLaunched() {
        if (getFirstUsed() == 0L) {
            setFirstUsed();
            setEventCount(0);
        }
    }

    /**
     * The count is reset only on the first launch and when a prompt is shown, so it counts events
     * since the last prompt.
     */
    public void logSignificantEvent() {
        setEventCount(getEventCount() + 1);
    }

    public void promptForFeedbackIfValid() {

        if (isValid()) {

            // State is saved before the dialog appears, so the request counts whether or not the
            // user answers.
            setEventCount(0);
            setLastFeedbackRequestVersion();
            setLastFeedbackRequestDate();

            AlertDialog.Builder enjoyingApp = new AlertDialog.Builder(context)
                .setTitle("Enjoying Smart Post?")
                .setMessage(null)
                .setCancelable(false)
                .setPositiveButton("Yes!", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // One log object per branch, shared by the inner dialog's handlers, which
                        // set its remaining flag before logging it.
                        final AppFeedbackEventLog appFeedbackEventLog = new AppFeedbackEventLog();
                        appFeedbackEventLog.likesApp = true;

                        AlertDialog.Builder rateApp = new AlertDialog.Builder(context)
                            .setTitle("How about rating us in the Play Store?")
                            .setMessage(null)
                            .setCancelable(false)
                            .setPositiveButton("Ok, sure", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    appFeedbackEventLog.willReview = true;
                                    // Both buttons log the same object; only "Ok, sure" sets
                                    // willReview before logging and requesting a review.
                                    EventLoggingManager.logEventAppFeedback(context, appFeedbackEventLog);

                                    GeneralMethods.requestReview(context);
                                }
                            })
                            .setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
                            @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    EventLoggingManager.logEventAppFeedback(context, appFeedbackEventLog);
                                }
                            });
                        rateApp.show();
                    }
                })
                .setNegativeButton("Not Really", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final AppFeedbackEventLog appFeedbackEventLog = new AppFeedbackEventLog();
                        appFeedbackEventLog.doesntLikeApp = true;

                        AlertDialog.Builder sendFeedback = new AlertDialog.Builder(context)
                            .setTitle("Would you mind giving us some feedback?")
                            .setMessage(null)
                            .setCancelable(false)
                            .setPositiveButton("Ok, sure", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    appFeedbackEventLog.willProvideFeedback = true;
                                    EventLoggingManager.logEventAppFeedback(context, appFeedbackEventLog);

                                    // ACTION_SENDTO with a bare mailto: URI targets email apps;
                                    // the recipient goes in EXTRA_EMAIL.
                                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                                    intent.setData(Uri.parse("mailto:"));
                                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@sample.example"});
                                    intent.putExtra(Intent.EXTRA_SUBJECT, "");

                                    // Starting an intent that no activity resolves would throw
                                    // ActivityNotFoundException, so nothing is launched when no
                                    // email app is installed.
                                    if (intent.resolveActivity(context.getPackageManager()) != null) {
                                        context.startActivity(intent);
                                    }
                                }
                            })
                            .setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    EventLoggingManager.logEventAppFeedback(context, appFeedbackEventLog);
                                }
                            });
                        sendFeedback.show();
                    }
                });
            enjoyingApp.show();
        }
    }

    /**
     * Example: first use 3 days ago, 5 events, stored version 0 and no previous request gives
     * true; 4 events gives false. toDays truncates, so 47 hours counts as 1 day and fails the
     * 2-day check.
     */
    private Boolean isValid() {
        long daysSinceFirstUsed = TimeUnit.MILLISECONDS.toDays((new Date()).getTime() - getFirstUsed());
        if (daysSinceFirstUsed < requiredDaysSinceFirstUsed) { return false; }

        if (getEventCount() < requiredCountSignificantEvent) { return false; }

        // Integer.equals compares values, so once a prompt has stored this version no further
        // prompt appears until getCurrentAppVersion returns a different value.
        if (getCurrentAppVersion().equals(getLastFeedbackRequestVersion())) { return false; }

        // A stored 0 means no request has been made yet, so the interval check is skipped.
        if (getLastFeedbackRequestDate() != 0) {
            long daysSinceLastRequest = TimeUnit.MILLISECONDS.toDays((new Date()).getTime() - getLastFeedbackRequestDate());
            if (daysSinceLastRequest < requiredDaysSinceLastFeedbackRequest) { return false; }
        }

        return true;
    }

    /**
     * Fixed value; it is what setLastFeedbackRequestVersion stores and what isValid compares
     * against.
     */
    private Integer getCurrentAppVersion() {
        return 337;
    }

    /**
     * Returns 0 when applicationLaunched has never run; isValid then measures days from the epoch,
     * so the first-use check passes.
     */
    private Long getFirstUsed() {
        return mSharedPreferences.getLong(AppFeedbackFirstUsedKey, 0L);
    }

    private void setFirstUsed() {
        mSharedPreferences.edit().putLong(AppFeedbackFirstUsedKey, new Date().getTime()).apply();
    }

    private Integer getEventCount() {
        return mSharedPreferences.getInt(AppFeedbackSignificantEventCountKey, 0);
    }

    /**
     * apply writes asynchronously, but the in-memory preferences update at once, so an immediate
     * getEventCount sees the new value.
     */
    private void setEventCount(Integer count) {
        mSharedPreferences.edit().putInt(AppFeedbackSignificantEventCountKey, count).apply();
    }

    private Long getLastFeedbackRequestDate() {
        return mSharedPreferences.getLong(AppFeedbackLastFeedbackRequestDateKey, 0L);
    }

    private void setLastFeedbackRequestDate() {
        // Stored as milliseconds since the epoch, matching the subtraction in isValid.
        mSharedPreferences.edit().putLong(AppFeedbackLastFeedbackRequestDateKey, new Date().getTime()).apply();
    }

    private Integer getLastFeedbackRequestVersion() {
        return mSharedPreferences.getInt(AppFeedbackLastFeedbackRequestVersionKey, 0);
    }

    private void setLastFeedbackRequestVersion() {
        mSharedPreferences.edit().putInt(AppFeedbackLastFeedbackRequestVersionKey, getCurrentAppVersion()).apply();
    }
}
