/*
 * Base activity that holds a subclass's work until storage access is in place. checkPermission
 * calls permissionGranted at once, either below API 23 or when both permissions are already held;
 * otherwise it requests them. onRequestPermissionsResult calls permissionGranted only when every
 * result is granted, and otherwise shows a toast and finishes. Subclasses override the empty
 * permissionGranted hook.
 */
package com.zalriRel.selectphoto.helpers;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

/**
 * Base of the photo picker: asks for storage access and calls permissionGranted() once it is held.
 */
public class HelperActivity extends Activity {
    protected static final int REQUEST_STORAGE_PERMISSION = 23;
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE };

    private View view;

    protected void checkPermission() {
        // Below API 23 permissions are granted at install time, so no runtime request is made.
        if (Build.VERSION.SDK_INT < 23 || hasPermissions()) {
            permissionGranted();
        } else {
            requestPermissions(PERMISSIONS, REQUEST_STORAGE_PERMISSION);
        }
    }

    private boolean hasPermissions() {
        for (String permission : PERMISSIONS) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes return here after the superclass call, so a subclass's own requests
        // do not close the screen.
        if (requestCode != REQUEST_STORAGE_PERMISSION) {
            return;
        }
        // An empty result array counts as denied, so the screen closes rather than going on
        // without access.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            permissionGranted();
        } else {
            Toast.makeText(this, "Storage permission is needed to show your photos", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    protected void permissionGranted() {
    }

    protected void setView(View view) {
        this.view = view;
    }
}
