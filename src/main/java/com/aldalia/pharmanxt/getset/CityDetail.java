package com.aldalia.pharmanxt.getset;

import org.json.JSONArray;

/** The rows of a district or city list. */
public class CityDetail {
    JSONArray jsonArray;

    public JSONArray getJsonArray() {
        return jsonArray;
    }

    public void setJsonArray(JSONArray jsonArray) {
        this.jsonArray = jsonArray;
    }
}
