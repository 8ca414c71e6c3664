/*
 * Exposes a single permission name constant, grouped under a nested class.
 */
package com.BridaNia.DSFM;

public final class Manifest { 
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE="com.BridaNia.DSFM.permission.C2D_MESSAGE";
    }
}
