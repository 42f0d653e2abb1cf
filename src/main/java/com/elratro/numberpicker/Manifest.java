/*
 * Holds the C2D_MESSAGE permission name as a string constant, nested under permission.
 */
package com.elratro.numberpicker;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.teltetra.meetmeat.permission.C2D_MESSAGE";
    }
}
