/*
 * Failure callback with an Enums.ErrorStatus, extended by most request handlers here.
 */
package com.alvivik.managers.interfaces;

import com.alvivik.helpers.Enums;

public interface IBaseRequestCompletionHandler {
    void onFailure(Enums.ErrorStatus errorCode);
}
