/*
 * Checks runtime permissions against the application context, and requests coarse location through
 * a fragment.
 */
package com.dranotix.android.shared.util;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.dranotix.android.shared.SharedToolkit;

/**
 * Checks and requests the runtime permissions the app uses.
 */
public final class PermissionUtil {

    /**
     * Request code sent with the coarse-location request; the fragment's permission result carries
     * it back, so callers compare against it.
     */
    public static final int REQUEST_COARSE_LOCATION = 1;

    private PermissionUtil() {
    }

    private static boolean has(String permission) {
        // True only when the permission is granted; denied and never-asked both give false.
        return ContextCompat.checkSelfPermission(SharedToolkit.getApplicationContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasCoarseLocationPermission() {
        return has(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static boolean hasFineLocationPermission() {
        return has(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static boolean hasStoragePermission() {
        return has(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static void requestCoarseLocationPermission(Fragment fragment) {
        // The outcome arrives later in the fragment's onRequestPermissionsResult, not from this
        // call.
        fragment.requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_COARSE_LOCATION);
    }
}
