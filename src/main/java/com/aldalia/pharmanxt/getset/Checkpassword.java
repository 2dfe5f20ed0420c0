package com.aldalia.pharmanxt.getset;

/** The result text of a password, feedback or error report call. */
public class Checkpassword {
    String resultpaswrd;

    public String getResultpaswrd() {
        return resultpaswrd;
    }

    public void setResultpaswrd(String resultpaswrd) {
        this.resultpaswrd = resultpaswrd;
    }
}
