/*
 * Serves two roles: a single product row (id, name, company, price, packing, type, formula,
 * strength, HSN and GST text), or a container for a service answer. As a container, it holds the
 * rows in jsonArray, a strengths list in strengthArray and the whole answer in jsonObject.
 * CompanyDetailsActivity uses it the second way, reading only getJsonArray. price_to_ret has a
 * setter but no getter, so code outside this package can write it but not read it.
 */
package com.aldalia.pharmanxt.getset;

import org.json.JSONArray;
import org.json.JSONObject;

/** A product row, or the rows (strengths, whole object) of a service answer. */
public class NewItemDataset {
    /**
     * For the company call, each element is an object with CompanyId and CompanyName keys. If this
     * is null, CompanyDetailsActivity's loop throws and its catch returns null.
     */
    JSONArray jsonArray;
    JSONObject jsonObject;
    JSONArray strengthArray;
    String item_ID;
    String item_Name;
    String company_Name;
    /**
     * Set separately from company_Name; nothing in this class ties the id to the name.
     */
    String company_id;
    String mrp;
    String packing;
    String type;
    String formula_id;
    /**
     * A single strength string for one product, distinct from strengthArray, which holds a list.
     */
    String strength;
    String price_to_ret;
    String hsn_text;
    String gst_text;

    public JSONArray getJsonArray() {
        return jsonArray;
    }

    public void setJsonArray(JSONArray jsonArray) {
        this.jsonArray = jsonArray;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public JSONArray getStrengthArray() {
        return strengthArray;
    }

    public void setStrengthArray(JSONArray strengthArray) {
        this.strengthArray = strengthArray;
    }

    public String getItem_ID() {
        return item_ID;
    }

    public void setItem_ID(String item_ID) {
        this.item_ID = item_ID;
    }

    public String getItem_Name() {
        return item_Name;
    }

    public void setItem_Name(String item_Name) {
        this.item_Name = item_Name;
    }

    public String getCompany_Name() {
        return company_Name;
    }

    public void setCompany_Name(String company_Name) {
        this.company_Name = company_Name;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getMrp() {
        return mrp;
    }

    public void setMrp(String mrp) {
        this.mrp = mrp;
    }

    public String getPacking() {
        return packing;
    }

    public void setPacking(String packing) {
        this.packing = packing;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFormula_id() {
        return formula_id;
    }

    public void setFormula_id(String formula_id) {
        this.formula_id = formula_id;
    }

    public String getStrength() {
        return strength;
    }

    public void setStrength(String strength) {
        this.strength = strength;
    }

    public void setPrice_to_ret(String price_to_ret) {
        this.price_to_ret = price_to_ret;
    }

    public String getHsn_text() {
        return hsn_text;
    }

    public void setHsn_text(String hsn_text) {
        this.hsn_text = hsn_text;
    }

    public String getGst_text() {
        return gst_text;
    }

    public void setGst_text(String gst_text) {
        this.gst_text = gst_text;
    }
}
