/*
 * Two Boolean flags, schedulePost and draftPost, each false until set.
 */
package com.alvivik.model;

public class PostTypeEventLog {

  public Boolean schedulePost = false;
  public Boolean draftPost = false;
}
