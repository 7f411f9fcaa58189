/*
 * Holds one permission-name string constant, nested in the shape of Android's generated Manifest
 * class.
 */
package com.lantenor.shamoil.emojiletterkeyboard;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE="com.example.emojiletterkeyboard.permission.C2D_MESSAGE";
    }
}
