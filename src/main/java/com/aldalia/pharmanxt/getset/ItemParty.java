/*
 * Holds one supplier (party) row as strings, plus jsonArray, which the first row uses to carry the
 * rows of the whole answer. Only party_Id, partyName, address, area and distance_reach have
 * getters. The contact fields (contact_person, email, mobile, mobile1, phone, phone2, pinCode,
 * webSite) have setters only, so code outside this package can store them but not read them.
 */
package com.aldalia.pharmanxt.getset;

import org.json.JSONArray;

/** A party (supplier) row; the first one also carries the answer's rows. */
public class ItemParty {
    /**
     * Null on any row whose caller never set it; only the row that carries the answer is expected
     * to hold it.
     */
    JSONArray jsonArray;
    String party_Id;
    String partyName;
    String address;
    String area;
    String contact_person;
    String email;
    String mobile;
    String mobile1;
    String phone;
    String phone2;
    String pinCode;
    String webSite;
    /**
     * Held as a String, so sorting or comparing by distance needs parsing first.
     */
    String distance_reach;

    public JSONArray getJsonArray() {
        return jsonArray;
    }

    public void setJsonArray(JSONArray jsonArray) {
        this.jsonArray = jsonArray;
    }

    public String getParty_Id() {
        return party_Id;
    }

    public void setParty_Id(String party_Id) {
        this.party_Id = party_Id;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setContact_person(String contact_person) {
        this.contact_person = contact_person;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMobile1(String mobile1) {
        this.mobile1 = mobile1;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhone2(String phone2) {
        this.phone2 = phone2;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public void setWebSite(String webSite) {
        this.webSite = webSite;
    }

    public String getDistance_reach() {
        return distance_reach;
    }

    public void setDistance_reach(String distance_reach) {
        this.distance_reach = distance_reach;
    }
}
