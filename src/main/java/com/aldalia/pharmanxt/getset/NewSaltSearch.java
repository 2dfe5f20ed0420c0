package com.aldalia.pharmanxt.getset;

import org.json.JSONArray;

/** The rows of a salt list or of a salt's details. */
public class NewSaltSearch {
    JSONArray jsonArray;

    public JSONArray getJsonArray() {
        return jsonArray;
    }

    public void setJsonArray(JSONArray jsonArray) {
        this.jsonArray = jsonArray;
    }
}
