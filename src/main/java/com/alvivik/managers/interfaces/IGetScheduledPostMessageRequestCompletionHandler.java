/*
 * Request callback that returns a scheduled-post message string, or an error status.
 */
package com.alvivik.managers.interfaces;

public interface IGetScheduledPostMessageRequestCompletionHandler extends IBaseRequestCompletionHandler {
    void onSuccess(String message);
}
