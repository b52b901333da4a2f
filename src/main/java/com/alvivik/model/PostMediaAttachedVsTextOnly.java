/*
 * Two Boolean flags, hasMedia and textOnly, each false until set.
 */
package com.alvivik.model;

public class PostMediaAttachedVsTextOnly {

  public Boolean hasMedia = false;
  public Boolean textOnly = false;
}
