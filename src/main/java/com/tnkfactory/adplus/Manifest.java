/*
 * Defines the identical C2D_MESSAGE permission string once more in this package.
 */
package com.tnkfactory.adplus;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.BridaNia.DSFM.permission.C2D_MESSAGE";
    }
}
