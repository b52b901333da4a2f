/*
 * Ties a scheduled post to one user account, with a privacy value and a state, built either from
 * plain values or from JSON. Neither constructor sets accountType, so it stays null. The JSON
 * constructor is lenient: a missing postState or userAccountId becomes 0 instead of throwing.
 */
package com.alvivik.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ScheduledPostUserAccount implements Serializable {

    public String postPrivacy;
    public int postState;
    public int userAccountId;
    public Integer accountType;

    public ScheduledPostUserAccount(String postPrivacy, int postState, int userAccountId) {
        this.postPrivacy = postPrivacy;
        this.postState = postState;
        this.userAccountId = userAccountId;
    }

    public ScheduledPostUserAccount(JSONObject jsonObject) throws JSONException {
        this.postPrivacy = optString(jsonObject, "postPrivacy");
        this.postState = jsonObject.optInt("postState");
        this.userAccountId = jsonObject.optInt("userAccountId");

    }

    /**
     * isNull is true both for an absent key and for a JSON null, so both return null here. Any
     * other value comes back as text, so the number 5 becomes "5".
     */
    private static String optString(JSONObject json, String key) {

        if (json.isNull(key)) {
            return null;
        } else {
            return json.optString(key, null);
        }
    }
}
