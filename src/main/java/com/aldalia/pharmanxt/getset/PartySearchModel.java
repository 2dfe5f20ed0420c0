/*
 * Pairs a party's id with its name, both strings that stay null until their setters run.
 */
package com.aldalia.pharmanxt.getset;

/** A party found by a category search. */
public class PartySearchModel {
    String id;
    String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
