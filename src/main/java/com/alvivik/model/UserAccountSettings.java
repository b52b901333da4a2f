/*
 * Account settings parsed from JSON. loginEmail and twoFactorAuthenticationEnabled are required
 * and throw JSONException when missing. generateBestTimeToPost uses optBoolean, so a missing or
 * unparsable value becomes false.
 */
package com.alvivik.model;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAccountSettings {

    public String loginEmail;
    public Boolean twoFactorAuthenticationEnabled;
    public String password;
    public Boolean generateBestTimeToPost;

    public UserAccountSettings(JSONObject jsonObject) throws JSONException {
        loginEmail = jsonObject.getString("loginEmail");
        twoFactorAuthenticationEnabled = jsonObject.getBoolean("twoFactorAuthenticationEnabled");
        generateBestTimeToPost = jsonObject.optBoolean("generateBestTimeToPost");
    }
}
