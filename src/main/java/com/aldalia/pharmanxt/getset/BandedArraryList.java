/*
 * Holds one DPCO row as plain strings, plus a JSONArray slot that the first row uses to carry the
 * page's rows. Fields are package-private. id, mrp, ptr and pts have setters only, so code outside
 * this package can write them but not read them back. The other fields have both a getter and a
 * setter.
 */
package com.aldalia.pharmanxt.getset;

import org.json.JSONArray;

/** A DPCO (banned) item row; the first one also carries the page's rows. */
public class BandedArraryList {
    JSONArray jsonArray;
    String brand;
    String company;
    String id;
    String mrp;
    String ptr;
    String pts;
    String sku;
    String sUBGroup;

    public JSONArray getJsonArray() {
        return jsonArray;
    }

    public void setJsonArray(JSONArray jsonArray) {
        this.jsonArray = jsonArray;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setID(String id) {
        this.id = id;
    }

    public void setMRP(String mrp) {
        this.mrp = mrp;
    }

    public void setPTR(String ptr) {
        this.ptr = ptr;
    }

    public void setPTS(String pts) {
        this.pts = pts;
    }

    public String getSKU() {
        return sku;
    }

    public void setSKU(String sku) {
        this.sku = sku;
    }

    public String getSUBGroup() {
        return sUBGroup;
    }

    public void setSUBGroup(String sUBGroup) {
        this.sUBGroup = sUBGroup;
    }
}
