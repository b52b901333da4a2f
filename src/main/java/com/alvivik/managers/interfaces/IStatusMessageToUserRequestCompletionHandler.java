/*
 * Request callback that returns a status message string, or an error status.
 */
package com.alvivik.managers.interfaces;

public interface IStatusMessageToUserRequestCompletionHandler extends IBaseRequestCompletionHandler {
    void onSuccess(String statusMessageToUser);
}
