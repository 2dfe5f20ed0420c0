package com.aldalia.pharmanxt.utility;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

public class UtilClassForValidations {

    /** The body of a GET answer as text (UTF-8 unless the answer names its charset). */
    public static String getJsonfromREST(HttpEntity entity) throws IOException {
        return EntityUtils.toString(entity, "UTF-8");
    }
}
