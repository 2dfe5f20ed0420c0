package com.aldalia.pharmanxt.getset;

import org.json.JSONArray;

/** The rows of an area list. */
public class CityDetaila {
    JSONArray jsonArray;

    public JSONArray getJsonArray() {
        return jsonArray;
    }

    public void setJsonArray(JSONArray jsonArray) {
        this.jsonArray = jsonArray;
    }
}
