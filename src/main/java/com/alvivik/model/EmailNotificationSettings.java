/*
 * Two required boolean preferences read from the JSON keys AccountErrors and PostErrors. The
 * constructor throws JSONException if either key is missing or is not a boolean or a
 * "true"/"false" string.
 */
package com.alvivik.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EmailNotificationSettings implements Serializable {

    public Boolean AccountErrors;
    public Boolean PostErrors;

    public EmailNotificationSettings(JSONObject jsonObject) throws JSONException {
        AccountErrors = jsonObject.getBoolean("AccountErrors");
        PostErrors = jsonObject.getBoolean("PostErrors");
    }
}
