/*
 * Holds one row from a company or supplier search in eleven string fields. Two constructors fill
 * different subsets of those fields and leave the rest null. The company form sets website and the
 * contact person and mobile, while the supplier form sets pincode and distance. There are no
 * setters, so a row cannot change once it is built.
 */
package com.aldalia.pharmanxt.model;

/** A company or supplier row found by the home screen's company or supplier search. */
public class CompanySupplierModel {
    String id;
    String name;
    String address;
    String phone;
    String mobile;
    String email;
    String website;
    String contact_person;
    String contact_mobile;
    String pincode;
    /**
     * Distance arrives as text and is stored unparsed; only the supplier constructor sets it.
     */
    String distance;

    /** A company search row. */
    public CompanySupplierModel(String id, String name, String address, String phone, String mobile, String email,
                                String website, String contact_person, String contact_mobile) {
        // Java picks this constructor when there are nine arguments. Its order is phone, mobile,
        // email, and it leaves pincode and distance null.
        this.id = id;
        this.name = name;
        this.address = address;
        this.phone = phone;
        this.mobile = mobile;
        this.email = email;
        this.website = website;
        this.contact_person = contact_person;
        this.contact_mobile = contact_mobile;
    }

    /** A supplier search row. */
    public CompanySupplierModel(String id, String name, String address, String email, String mobile, String phone,
                                String pincode, String distance) {
        // With eight arguments, the order is email, mobile, phone, which is the reverse of the
        // nine-argument form. Copying a call from one form to the other therefore swaps these
        // fields silently. Website and both contact fields stay null here.
        this.id = id;
        this.name = name;
        this.address = address;
        this.email = email;
        this.mobile = mobile;
        this.phone = phone;
        this.pincode = pincode;
        this.distance = distance;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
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

    public String getContact_person() {
        return contact_person;
    }

    public String getContact_mobile() {
        return contact_mobile;
    }
}
