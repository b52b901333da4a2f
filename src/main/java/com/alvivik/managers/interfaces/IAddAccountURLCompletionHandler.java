/*
 * Request callback that returns an account URL string on success, or an error status on failure.
 */
package com.alvivik.managers.interfaces;

public interface IAddAccountURLCompletionHandler extends IBaseRequestCompletionHandler {
    void onSuccess(String accountUrl);
}
