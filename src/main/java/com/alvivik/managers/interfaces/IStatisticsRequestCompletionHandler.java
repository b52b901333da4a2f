/*
 * Request callback that returns raw statistics as a JSONArray, or an error status.
 */
package com.alvivik.managers.interfaces;

import org.json.JSONArray;

public interface IStatisticsRequestCompletionHandler extends IBaseRequestCompletionHandler {
    void onSuccess(JSONArray statistics);
}
