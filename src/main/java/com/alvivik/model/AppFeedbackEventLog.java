/*
 * Four public feedback flags, each false until a caller sets it.
 */
package com.alvivik.model;

public class AppFeedbackEventLog {

    public Boolean likesApp = false;
    public Boolean doesntLikeApp = false;
    public Boolean willReview = false;
    public Boolean willProvideFeedback = false;

}
