/*
 * Stand-in for com.github.javiersantos.appupdater.AppUpdater of the AppUpdater library
 * (com.github.javiersantos:AppUpdater, served by no registry here).
 *
 * An app-store update check that always finds no update: the stand-in store reports the installed
 * version as the latest one, so start() never shows an update dialog (and the caller asks for no
 * "app is up to date" message either). Only the members the app calls:
 * new AppUpdater(context).setUpdateFrom(UpdateFrom.GOOGLE_PLAY).start() (base/MasterActivity.java).
 */
package com.github.javiersantos.appupdater;

import android.content.Context;

import com.github.javiersantos.appupdater.enums.UpdateFrom;

public class AppUpdater {

    public AppUpdater(Context context) {
    }

    public AppUpdater setUpdateFrom(UpdateFrom updateFrom) {
        return this;
    }

    /**
     * Checks the store named by setUpdateFrom for a newer version. The stand-in store's latest version
     * is always the installed one, so no update is found and nothing is shown.
     */
    public void start() {
        // Nothing to show: no update, and no "up to date" message was asked for.
    }
}
