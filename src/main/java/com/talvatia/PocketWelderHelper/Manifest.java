/*
 * Holds the custom permission name string used for C2D messaging.
 */
package com.talvatia.PocketWelderHelper;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE=
                "com.talvatia.PocketWelderHelper.permission.C2D_MESSAGE";
    }
}
