/*
 * Callback that receives a Boolean result when a request succeeds.
 */
package com.alvivik.managers.interfaces;

public interface IBooleanRequestCompletionHandler extends IBaseRequestCompletionHandler {
    void onSuccess(Boolean result);
}
