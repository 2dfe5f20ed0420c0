/*
 * Holds one entry of a party's dealings along with that entry's contact fields. The no-argument
 * constructor leaves every field null, for an instance filled only through setJsonArray and
 * setName. The ten-argument constructor sets the contact fields and leaves jsonArray null.
 */
package com.aldalia.pharmanxt.getset;

import org.json.JSONArray;

/** A company, category or company type a party deals in; the first also carries the rows. */
public class PartyItemModel {
    /**
     * The field keeps the reference it is given rather than a copy, so later changes to that array
     * show through getJsonArray.
     */
    JSONArray jsonArray;
    String row_id;
    String name;
    String address;
    String pinCode;
    String contactPerson;
    String contactMobile;
    String phone;
    String mobile;
    String email;
    String website;

    public PartyItemModel() {
    }

    /**
     * All ten parameters are Strings, so swapping two of them still compiles. The order must stay
     * row_id, name, address, pinCode, contactPerson, contactMobile, phone, mobile, email, website.
     */
    public PartyItemModel(String row_id, String name, String address, String pinCode, String contactPerson,
                          String contactMobile, String phone, String mobile, String email, String website) {
        this.row_id = row_id;
        this.name = name;
        this.address = address;
        this.pinCode = pinCode;
        this.contactPerson = contactPerson;
        this.contactMobile = contactMobile;
        this.phone = phone;
        this.mobile = mobile;
        this.email = email;
        this.website = website;
    }

    public JSONArray getJsonArray() {
        return jsonArray;
    }

    public void setJsonArray(JSONArray jsonArray) {
        this.jsonArray = jsonArray;
    }

    public String getRow_id() {
        return row_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getWebsite() {
        return website;
    }
}
