/*
 * Mutable holder for four string fields: company name, GST tax, HSN code and product name. The
 * constructor sets all four together, and each can then be read or replaced on its own through its
 * getter and setter.
 */
package com.aldalia.pharmanxt.model;

public class CompanyInfoModel {
    String company_name;
    String gst_tax;
    String hsn_code;
    String product_name;

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getGst_tax() {
        return gst_tax;
    }

    public void setGst_tax(String gst_tax) {
        this.gst_tax = gst_tax;
    }

    public String getHsn_code() {
        return hsn_code;
    }

    public void setHsn_code(String hsn_code) {
        this.hsn_code = hsn_code;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    /**
     * No no-argument constructor is declared, so every instance needs all four values up front,
     * and nulls are stored exactly as given.
     */
    public CompanyInfoModel(String company_name, String gst_tax, String hsn_code, String product_name) {
        this.company_name = company_name;
        this.gst_tax = gst_tax;
        this.hsn_code = hsn_code;
        this.product_name = product_name;
    }
}
