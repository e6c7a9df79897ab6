/*
 * Stand-in for PermissionMadeEasy's PermissionHelper, over the platform's runtime permissions
 * (ActivityCompat). It asks for every platform permission of the groups given to askFor. When
 * all of them are held already, onPermissionsGranted gets them all at once. Otherwise the system
 * request is made (after a dialog with the rational message when the system says a rationale
 * should be shown); the activity hands the system's answer to onRequestPermissionsResult, which
 * passes the granted names to onPermissionsGranted and the refused ones to onPermissionsDenied
 * (each only when not empty).
 */
package com.somesh.permissionmadeeasy.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.somesh.permissionmadeeasy.enums.Permission;
import com.somesh.permissionmadeeasy.intefaces.PermissionListener;

import java.util.ArrayList;
import java.util.Collections;

public class PermissionHelper {

    private final Activity activity;
    private final int requestCode;
    private final PermissionListener listener;
    private final String[] permissions;
    private final String rationalMessage;

    private PermissionHelper(RequestBuilder builder) {
        this.activity = builder.activity;
        this.requestCode = builder.requestCode;
        this.listener = builder.listener;
        this.rationalMessage = builder.rationalMessage;
        ArrayList<String> names = new ArrayList<>();
        for (Permission permission : builder.permissions) {
            Collections.addAll(names, permission.getManifestPermissions());
        }
        this.permissions = names.toArray(new String[0]);
    }

    public static RequestBuilder Builder() {
        return new RequestBuilder();
    }

    public void requestPermissions() {
        boolean allGranted = true;
        boolean showRationale = false;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    showRationale = true;
                }
            }
        }
        if (allGranted) {
            ArrayList<String> granted = new ArrayList<>();
            Collections.addAll(granted, permissions);
            listener.onPermissionsGranted(requestCode, granted);
        } else if (showRationale) {
            new AlertDialog.Builder(activity)
                    .setMessage(rationalMessage)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, (dialog, which) ->
                            ActivityCompat.requestPermissions(activity, permissions, requestCode))
                    .show();
        } else {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != this.requestCode) {
            return;
        }
        ArrayList<String> granted = new ArrayList<>();
        ArrayList<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        if (!granted.isEmpty()) {
            listener.onPermissionsGranted(requestCode, granted);
        }
        if (!denied.isEmpty()) {
            listener.onPermissionsDenied(requestCode, denied);
        }
    }

    public static class RequestBuilder {
        private Activity activity;
        private int requestCode;
        private PermissionListener listener;
        private Permission[] permissions = new Permission[0];
        private String rationalMessage;

        public RequestBuilder with(Activity activity) {
            this.activity = activity;
            return this;
        }

        public RequestBuilder requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public RequestBuilder setPermissionResultCallback(PermissionListener listener) {
            this.listener = listener;
            return this;
        }

        public RequestBuilder askFor(Permission... permissions) {
            this.permissions = permissions;
            return this;
        }

        public RequestBuilder rationalMessage(String rationalMessage) {
            this.rationalMessage = rationalMessage;
            return this;
        }

        public PermissionHelper build() {
            return new PermissionHelper(this);
        }
    }
}
