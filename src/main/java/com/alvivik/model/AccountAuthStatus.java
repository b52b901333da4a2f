/*
 * Holds whether a user account needs reactivation, together with the account's id. Both come from
 * required JSON keys, so the constructor throws JSONException when either key is missing or cannot
 * be converted.
 */
package com.alvivik.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountAuthStatus implements Serializable {
    public Boolean needsReactivation;
    public Integer userAccountId;

    public AccountAuthStatus(JSONObject jsonObject) throws JSONException {
        needsReactivation = jsonObject.getBoolean("needsReactivation");
        userAccountId = jsonObject.getInt("userAccountId");
    }
}
