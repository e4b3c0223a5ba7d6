/*
 * Holds this app's own permission name as a string constant that other code can refer to.
 */
package com.evdalio.pixelart.colorbynumber.pug;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.evdalio.pixelart.colorbynumber.pug.permission.C2D_MESSAGE";
    }
}
