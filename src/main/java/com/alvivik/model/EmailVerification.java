/*
 * Parses a verification reply in which Result is required and the TwoFAData object is optional.
 * optJSONObject yields null when TwoFAData is absent or is not an object, and then account,
 * manualEntryKey and qrCodeSetupImageUrl stay null. When the object is present, all three of its
 * keys are required.
 */
package com.alvivik.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EmailVerification implements Serializable {

    public String result;

    public String account;
    public String manualEntryKey;
    public String qrCodeSetupImageUrl;

    public EmailVerification(JSONObject jsonObject) throws JSONException {
        result = jsonObject.getString("Result");

        JSONObject twoFAData = jsonObject.optJSONObject("TwoFAData");

        if (twoFAData != null) {
            account = twoFAData.getString("Account");
            manualEntryKey = twoFAData.getString("ManualEntryKey");
            qrCodeSetupImageUrl = twoFAData.getString("QrCodeSetupImageUrl");
        }
    }
}
