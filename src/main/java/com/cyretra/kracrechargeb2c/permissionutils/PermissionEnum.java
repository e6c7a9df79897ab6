/*
 * Maps the five runtime permissions the app asks for to their manifest names, and back again.
 */
package com.cyretra.kracrechargeb2c.permissionutils;

import android.Manifest;

public enum PermissionEnum {
    READ_PHONE_STATE(Manifest.permission.READ_PHONE_STATE),
    READ_CONTACTS(Manifest.permission.READ_CONTACTS),
    WRITE_EXTERNAL_STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE),
    CAMERA(Manifest.permission.CAMERA),
    CALL_PHONE(Manifest.permission.CALL_PHONE);

    private final String permission;

    PermissionEnum(String permission) {
        this.permission = permission;
    }

    /** The manifest permission name. */
    public String getPermission() {
        return permission;
    }

    /**
     * A linear search over values() by exact name. A name that is not in this enum gives null, and
     * PermissionManager.handle skips such names.
     */
    static PermissionEnum fromManifestPermission(String permission) {
        for (PermissionEnum p : values()) {
            if (p.permission.equals(permission)) {
                return p;
            }
        }
        return null;
    }
}
