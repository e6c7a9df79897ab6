/*
 * Stand-in for PermissionMadeEasy's result callback. The lists hold platform permission names
 * (android.permission.*).
 */
package com.somesh.permissionmadeeasy.intefaces;

import java.util.ArrayList;

public interface PermissionListener {

    void onPermissionsGranted(int requestCode, ArrayList<String> acceptedPermissionList);

    void onPermissionsDenied(int requestCode, ArrayList<String> deniedPermissionList);
}
