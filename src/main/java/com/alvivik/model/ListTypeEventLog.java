/*
 * Two Boolean flags for list-type events, both false until set.
 */
package com.alvivik.model;

public class ListTypeEventLog {

    public Boolean completeSchedulePosts = false;
    public Boolean pastMediaGallery = false;
}
