/*
 * Only the latest builder made by with() can get results, because handleResult goes through the
 * static instance. The four result lists are reused fields that are cleared at each ask(), so a
 * callback that keeps them sees them change on the next request. permissions() and callback() must
 * come before ask(). The context must be an Activity, because it is cast for the request and for
 * the rationale check.
 */
package com.cyretra.kracrechargeb2c.permissionutils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;

/**
 * Asks for runtime permissions: with(activity).permissions(list)...callback(cb).ask(), and the
 * activity hands its onRequestPermissionsResult to handleResult. The callback gets the granted,
 * denied, denied-for-ever and asked permissions. With askagain, denied ones that may still be asked
 * for go first to the AskagainCallback, whose answer asks again for the permissions not yet granted
 * or ends with the result.
 */
public class PermissionManager {

    /**
     * handleResult ignores results with any other request code.
     */
    private static final int REQUEST_CODE = 1;
    /**
     * Replaced on every with() call, so a new builder cuts off the results of an earlier one that
     * is still waiting.
     */
    private static PermissionManager instance;

    private final Context context;
    /**
     * Empty by default, so ask() without permissions() finds nothing to request and reports at
     * once with four empty lists.
     */
    private ArrayList<PermissionEnum> permissions = new ArrayList<>();
    private boolean askagain;
    private AskagainCallback askagainCallback;
    private FullCallback fullCallback;

    private final ArrayList<PermissionEnum> permissionsGranted = new ArrayList<>();
    private final ArrayList<PermissionEnum> permissionsDenied = new ArrayList<>();
    private final ArrayList<PermissionEnum> permissionsDeniedForever = new ArrayList<>();
    private final ArrayList<PermissionEnum> permissionsAsked = new ArrayList<>();

    private PermissionManager(Context context) {
        this.context = context;
    }

    public static PermissionManager with(Context context) {
        instance = new PermissionManager(context);
        return instance;
    }

    public PermissionManager permissions(ArrayList<PermissionEnum> permissions) {
        this.permissions = permissions;
        return this;
    }

    public PermissionManager askagain(boolean askagain) {
        this.askagain = askagain;
        return this;
    }

    public PermissionManager askagainCallback(AskagainCallback askagainCallback) {
        this.askagainCallback = askagainCallback;
        return this;
    }

    public PermissionManager callback(FullCallback fullCallback) {
        this.fullCallback = fullCallback;
        return this;
    }

    public void ask() {
        // The clearing matters when ask() runs again from the ask-again answer. Say CAMERA was
        // granted and CONTACTS denied in the first round: after clearing, the loop finds CAMERA
        // granted and lists it once, and only CONTACTS is requested again.
        permissionsGranted.clear();
        permissionsDenied.clear();
        permissionsDeniedForever.clear();
        permissionsAsked.clear();
        ArrayList<String> toAsk = new ArrayList<>();
        for (PermissionEnum permission : permissions) {
            if (PermissionUtils.isGranted(context, permission)) {
                permissionsGranted.add(permission);
            } else {
                permissionsAsked.add(permission);
                toAsk.add(permission.getPermission());
            }
        }
        // With nothing to request there is no system dialog and no onRequestPermissionsResult, so
        // the callback runs synchronously inside ask().
        if (toAsk.isEmpty()) {
            showResult();
        } else {
            // The result comes later, in the activity's onRequestPermissionsResult, which must
            // pass it to handleResult.
            ActivityCompat.requestPermissions((Activity) context, toAsk.toArray(new String[0]), REQUEST_CODE);
        }
    }

    public static void handleResult(int requestCode, String[] permissions, int[] grantResults) {
        if (instance == null || requestCode != REQUEST_CODE) {
            return;
        }
        instance.handle(permissions, grantResults);
    }

    private void handle(String[] names, int[] grantResults) {
        for (int i = 0; i < names.length; i++) {
            PermissionEnum permission = PermissionEnum.fromManifestPermission(names[i]);
            if (permission == null) {
                continue;
            }
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                permissionsGranted.add(permission);
            } else if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, names[i])) {
                permissionsDenied.add(permission);
            } else {
                permissionsDeniedForever.add(permission);
            }
        }
        // Only the denied list can trigger the prompt, so permissions that are only denied for
        // ever go straight to the result.
        if (askagain && askagainCallback != null && !permissionsDenied.isEmpty()) {
            askagainCallback.showRequestPermission(new AskagainCallback.UserResponse() {
                @Override
                public void result(boolean askagain) {
                    if (askagain) {
                        // Runs the whole request again; permissions granted meanwhile are
                        // re-checked rather than asked for again.
                        ask();
                    } else {
                        showResult();
                    }
                }
            });
        } else {
            showResult();
        }
    }

    private void showResult() {
        if (fullCallback != null) {
            fullCallback.result(permissionsGranted, permissionsDenied, permissionsDeniedForever, permissionsAsked);
        }
    }
}
