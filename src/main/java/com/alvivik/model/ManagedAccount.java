/*
 * Serializable, cloneable account record read from a JSON object and ordered by userName.
 * accountType, avitarLocation, needsReactivation and userAccountId are read with getInt, getString
 * or getBoolean and throw JSONException when absent. The other fields use optString or optBoolean
 * defaults.
 */
package com.alvivik.model;

import java.io.Serializable;
import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagedAccount implements Comparable<ManagedAccount>, Serializable, Cloneable {

    public Integer accountType;
    public String avatarLocation;
    public Boolean needsReactivation;

    /**
     * The JSON constructor never sets parentAvatarLocation, parentUserName or postState, so they
     * start as null, null and 0.
     */
    public String parentAvatarLocation;
    public String parentUserName;
    public String postPrivacy;
    public int postState;
    public Boolean needsAppAddedToSettings;
    public String securityTokenExpiryDate;
    public String groupId;
    public String parentId;
    public Integer userAccountId;
    public String userName;

    public ManagedAccount(JSONObject jsonObject) throws JSONException {
        accountType = jsonObject.getInt("accountType");
        avatarLocation = jsonObject.getString("avitarLocation");
        needsReactivation = jsonObject.getBoolean("needsReactivation");
        userAccountId = jsonObject.getInt("userAccountId");
        // optString returns an empty string rather than null when a key is missing, so userName
        // stays usable in compareTo.
        userName = jsonObject.optString("userName");
        postPrivacy = jsonObject.optString("postPrivacy");
        needsAppAddedToSettings = jsonObject.optBoolean("needsAppAddedToSettings");
        securityTokenExpiryDate = jsonObject.optString("securityTokenExpiryDate");
        groupId = jsonObject.optString("groupId");
        parentId = jsonObject.optString("parentId");
    }

    @Override
    public ManagedAccount clone() {
        try {
            // super.clone makes a shallow field copy; because the class implements Cloneable, the
            // catch branch is not reached in practice.
            return (ManagedAccount) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int compareTo(ManagedAccount managedAccount) {
        return userName.compareTo(managedAccount.userName);
    }

    public static class CompareUserNames implements Comparator<ManagedAccount> {
        @Override
        public int compare(ManagedAccount a, ManagedAccount b) {
            return a.userName.compareTo(b.userName);
        }
    }


}
