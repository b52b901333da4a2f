/*
 * Request callback that returns a list of time strings, or an error status.
 */
package com.alvivik.managers.interfaces;

import java.util.List;

public interface IPastPostTimesRequestCompletionHandler extends IBaseRequestCompletionHandler {
    void onSuccess(List<String> times);
}
