/*
 * Holds the app's custom C2D_MESSAGE permission name as a compile-time constant string.
 */
package com.aldalia.pharmanxt;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE = "com.aldalia.pharmanxt.permission.C2D_MESSAGE";
    }
}
