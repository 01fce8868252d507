/*
 * Two immutable bus messages. The request carries a request code and the permission names to ask
 * for. The nested result carries what came back and is matched to its request by that code.
 */
package com.dranotix.mobile.android.library.ui.event;

import android.content.pm.PackageManager;

/**
 * Bus message asking the current activity to request runtime permissions.
 */
public class PermissionsRequest {
    private final int requestCode;
    private final String[] permissions;

    public PermissionsRequest(int requestCode, String[] permissions) {
        this.requestCode = requestCode;
        this.permissions = permissions;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public String[] getPermissions() {
        return permissions;
    }

    /**
     * The answer to a permissions request, as the activity received it.
     */
    public static class PermissionsResult {
        private final int requestCode;
        private final String[] permissions;
        private final int[] grantResults;

        public PermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            this.requestCode = requestCode;
            this.permissions = permissions;
            this.grantResults = grantResults;
        }

        public int getRequestCode() {
            return requestCode;
        }

        public String[] getPermissions() {
            return permissions;
        }

        public int[] getGrantResults() {
            return grantResults;
        }

        /**
         * True when at least one permission was granted.
         */
        public boolean isAnyGranted() {
            // Example: results holding a denied entry and then a granted one return true at the
            // second entry; an empty array returns false.
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    return true;
                }
            }
            return false;
        }
    }
}
