/*
 * Single callback with a PostStatus. It has no separate failure method and does not extend the
 * base handler.
 */
package com.alvivik.managers.interfaces;

import com.alvivik.helpers.Enums;

public interface IUserCanPostCompletionHandler {
	void onResult(Enums.PostStatus postStatus);
}
