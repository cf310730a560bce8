/*
 * Holds the external storage write permission name as a constant.
 */
package com.zalriRel;

public final class Manifest {
    public final static class permission {
        public final static java.lang.String WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    }
}
