/*
 * Holds one signed-in user's profile as strings, one field per item of the login answer, most with
 * a getter and a setter. password has only a setter, so code outside this package can store it but
 * not read it. mobile has only a getter, so it stays null unless code in this package assigns the
 * field directly. mobileno, mobile and contactMobile are three separate fields; nothing here keeps
 * them in step.
 */
package com.aldalia.pharmanxt.getset;

/** A signed-in user's profile, as the login call returns it. */
public class CombineDataSetNew {
    String rowId;
    String partyId;
    String userID;
    String userName;
    /**
     * Write-only from outside the package, because there is no getter.
     */
    String password;
    String type;
    String name;
    String mobileno;
    /**
     * Has no setter; only code in com.aldalia.pharmanxt.getset can assign it.
     */
    String mobile;
    String address;
    /**
     * Latitude and longitude are held as strings, so any distance or map use must parse them
     * first.
     */
    String latitude;
    String longitude;
    String distanceReach;
    String contactMobile;
    String contactPerson;
    String pinCode;

    public String getRowId() {
        return rowId;
    }

    public void setRowId(String rowId) {
        this.rowId = rowId;
    }

    public String getPartyId() {
        return partyId;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobileno() {
        return mobileno;
    }

    public void setMobileno(String mobileno) {
        this.mobileno = mobileno;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getDistanceReach() {
        return distanceReach;
    }

    public void setDistanceReach(String distanceReach) {
        this.distanceReach = distanceReach;
    }

    public String getContactMobile() {
        return contactMobile;
    }

    public void setContactMobile(String contactMobile) {
        this.contactMobile = contactMobile;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public String getPinCode() {
        return pinCode;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }
}
