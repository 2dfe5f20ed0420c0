/*
 * Carries one party's contact and location details as thirteen plain strings, filled one by one
 * through setters and read back through getters. No field is trimmed, checked or defaulted, and
 * there is no constructor that takes values, so each field stays null until its setter runs.
 */
package com.aldalia.pharmanxt.getset;

/** A party's details, as its page header shows them. */
public class PartyDescriptionModel {
    /**
     * Each field is stored exactly as passed, so an empty string and null remain different values
     * for whoever reads them.
     */
    String name;
    String address;
    String phone;
    String mobile;
    String contactPerson;
    String email;
    String website;
    String area;
    String district;
    String city;
    /**
     * Kept as text rather than a number, so a code with a leading zero keeps it, and a value that
     * is not numeric is accepted as well.
     */
    String pincode;
    String state;
    String zone;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Phone and mobile are separate fields with separate setters, and neither is copied into the
     * other when it is missing.
     */
    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }
}
