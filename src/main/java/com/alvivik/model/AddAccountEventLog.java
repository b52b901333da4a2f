/*
 * Plain holder of public flags, one for each account kind that can be selected, and each flag
 * starts false. Callers set the flags directly, and the class has no parsing or behavior of its
 * own.
 */
package com.alvivik.model;

public class AddAccountEventLog {

    public Boolean didSelectPinterest = false;
    public Boolean didSelectPinterestBoard = false;
    public Boolean didSelectInstagramDirect = false;
    public Boolean didSelectInstagramShare = false;
    public Boolean didSelectTwitter = false;
    public Boolean didSelectFacebookProfile = false;
    public Boolean didSelectFacebookPage = false;
    public Boolean didSelectFacebookGroup = false;
    public Boolean didSelectFacebookEvent = false;
    public Boolean didSelectLinkedIn = false;
    public Boolean didSelectLinkedInOrganization = false;
}
