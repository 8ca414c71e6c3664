/*
 * Repeats the same C2D_MESSAGE permission string under this package's own constant class.
 */
package com.kakao.android.sdk;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.BridaNia.DSFM.permission.C2D_MESSAGE";
    }
}
