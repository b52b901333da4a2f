/*
 * Mirrors EmailNotificationSettings field for field: AccountErrors and PostErrors are required
 * booleans, and either one missing throws JSONException.
 */
package com.alvivik.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PushNotificationSettings implements Serializable {

    public Boolean AccountErrors;
    public Boolean PostErrors;

    public PushNotificationSettings(JSONObject jsonObject) throws JSONException {
        AccountErrors = jsonObject.getBoolean("AccountErrors");
        PostErrors = jsonObject.getBoolean("PostErrors");
    }
}
