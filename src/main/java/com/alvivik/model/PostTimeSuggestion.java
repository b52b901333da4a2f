/*
 * Holds one suggested posting slot read from JSON, with required week, hour and rank keys; a
 * missing or non-numeric key makes the constructor throw JSONException.
 */
package com.alvivik.model;

import org.json.JSONException;
import org.json.JSONObject;

public class PostTimeSuggestion {

    public Integer week;
    public Integer hour;
    public Double rank;

    public PostTimeSuggestion(JSONObject jsonObject) throws JSONException {
        week = jsonObject.getInt("week");
        hour = jsonObject.getInt("hour");
        rank = jsonObject.getDouble("rank");
    }
}
