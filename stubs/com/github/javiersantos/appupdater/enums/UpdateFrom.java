/*
 * Stand-in for com.github.javiersantos.appupdater.enums.UpdateFrom of the AppUpdater library
 * (com.github.javiersantos:AppUpdater, served by no registry here). Only the source the app names.
 */
package com.github.javiersantos.appupdater.enums;

/** Where the update check looks for a newer version. */
public enum UpdateFrom {
    /**
     * Only GOOGLE_PLAY here; the library's enum also has GITHUB, XML, JSON and more.
     */
    GOOGLE_PLAY
}
