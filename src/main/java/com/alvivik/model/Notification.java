/*
 * Notification record, either parsed from JSON or left empty by the no-argument constructor so a
 * caller can fill it in field by field.
 */
package com.alvivik.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Notification implements Serializable {


    public Integer NotificationID;
    public Integer AccountID;
    public String Title;
    public String Message;
    public String IconURL;
    public Integer Type;
    public Integer Status;
    public Boolean IsRead;
    public String Adddate;


    /**
     * NotificationID, AccountID and IsRead are required and throw JSONException when absent. When
     * their keys are missing, the text fields fall back to an empty string, and Type and Status
     * fall back to 0.
     */
    public Notification(JSONObject jsonObject) throws JSONException {
        NotificationID = jsonObject.getInt("NotificationID");
        AccountID = jsonObject.getInt("AccountID");
        Title = jsonObject.optString("Title");
        Message = jsonObject.optString("Message");
        IconURL = jsonObject.optString("IconURL");
        Type = jsonObject.optInt("Type");
        Status = jsonObject.optInt("Status");
        IsRead = jsonObject.getBoolean("IsRead");
        Adddate = jsonObject.optString("Adddate");
    }

    /**
     * Leaves every field null.
     */
    public Notification() {

    }

}
