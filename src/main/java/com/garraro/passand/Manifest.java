/*
 * Declares the JPUSH_MESSAGE permission name as a compile-time string constant.
 */
package com.garraro.passand;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.garraro.passand.permission.JPUSH_MESSAGE";
    }
}
