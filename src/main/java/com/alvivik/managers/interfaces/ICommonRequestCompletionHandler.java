/*
 * Request callback with a success signal carrying no data, plus the inherited failure callback.
 */
package com.alvivik.managers.interfaces;

public interface ICommonRequestCompletionHandler extends IBaseRequestCompletionHandler {
    void onSuccess();
}
