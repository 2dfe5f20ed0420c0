/*
 * Pairs a salt's id with its text; the adapter test passes text with HTML markup in it.
 */
package com.aldalia.pharmanxt.getset;

/** A salt of a product's formula. */
public class SaltSetail {
    String id;
    String salt;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSalt() {
        return salt;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }
}
