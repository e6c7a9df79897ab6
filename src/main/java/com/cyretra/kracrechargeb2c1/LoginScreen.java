/*
 * Runs the login screen. It validates the typed username and password, then asks a presenter to
 * log in. When the presenter reports that an OTP was sent, it shows an OTP field so the next press
 * of the same button submits the OTP instead. Location and storage permissions are requested on
 * create, on resume and on a login press if any is missing. Once they are granted,
 * requestPermission starts a single location fetch that stores latitude and longitude in
 * ResponseString. The presenter answers through onError, openOTP and openMainActivity, and the
 * last of these picks the next screen from the pin code and email held in ResponseString.
 */
package com.cyretra.kracrechargeb2c1;

import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.cyretra.kracrechargeb2c1.beans.ResponseString;
import com.cyretra.kracrechargeb2c1.data.AppPreferencesHelper;
import com.cyretra.kracrechargeb2c1.interfaceinb.LoginMvpView;
import com.norbevel.locationutils.easylocationutility.EasyLocationUtility;
import com.norbevel.locationutils.easylocationutility.LocationRequestCallback;
import com.somesh.permissionmadeeasy.enums.Permission;
import com.somesh.permissionmadeeasy.helper.PermissionHelper;
import com.somesh.permissionmadeeasy.intefaces.PermissionListener;

import java.util.ArrayList;

public class LoginScreen extends BaseActivity implements LoginMvpView, PermissionListener {
    private EditText etusernmae;
    private EditText etpassword;
    private EditText etotp;
    private LinearLayout llotp;
    private Button btnLogin;
    private EasyLocationUtility locationUtility;
    private Switch chrem;
    /**
     * Set by openOTP and cleared by openMainActivity; while true, the login button sends the OTP
     * rather than the password.
     */
    private boolean isOTPSend=false;
    private LoginPresenter mPresenter;
    private AppPreferencesHelper session;
    // characters not allowed in the password
    char[] chars = new char[]{'\'', '\"', ' '};
    /**
     * Filled by the location callback in requestPermission; the same values are also written to
     * ResponseString.
     */
    private String longitude = "" ,latitude = "";
    private PermissionHelper permissionHelper;
    /**
     * The permission set checked before each login attempt, on resume and after a grant.
     */
    private String[] mStringArray;
    /**
     * True while a location request is running; it stops requestPermission from starting a second
     * one and tells onPause whether one must be stopped.
     */
    private boolean locationUpdatesActive = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loginscreen);
        etusernmae = findViewById(R.id.etusername);
        etpassword = findViewById(R.id.etpassword);
        btnLogin = findViewById(R.id.btn_sumbit);
        chrem = findViewById(R.id.chkRem);
        etotp = findViewById(R.id.etotp);
        llotp = findViewById(R.id.llotp);
        mPresenter = new LoginPresenter(this, new LoginInteractor());
        session=new AppPreferencesHelper(this);
        LinearLayout toolbar = findViewById(R.id.toolbar);
        toolbar.setVisibility(View.GONE);
        // A saved username refills both fields and turns the remember switch on, so the user can
        // press login straight away.
        if(!(session.getStrValue("PREF_KEY_CURRENT_USER_NAME").isEmpty()))
        {
            etusernmae.setText(session.getStrValue("PREF_KEY_CURRENT_USER_NAME"));
            etpassword.setText(session.getStrValue("PREF_KEY_CURRENT_USER_PASSWORD"));
            chrem.setChecked(true);
            btnLogin.requestFocus();
        }
        locationUtility=new EasyLocationUtility(this);
        mStringArray=new String[] {"android.permission.ACCESS_FINE_LOCATION", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
        // Refusing here does not block later use, because the button handler and onResume check
        // again.
        if(!hasPermissions(this,mStringArray)) {
            requestPermission(mStringArray);
        }
        etpassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Boolean isPresent = false;
                String stringToCheckWith = s.toString();
                for (char mChar : chars) {
                    if (stringToCheckWith.contains(Character.toString(mChar))) {
                    isPresent = true;
                    }
                }
                // Only warns with a toast and leaves the text as typed; the click handler is what
                // blocks a submit.
                if (isPresent) {
                toastValidationMessage(LoginScreen.this,getResources().getString(R.string.error_password), R.drawable.error);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {}
        });
        btnLogin.setOnClickListener(view -> {
            Boolean isPresent = false;
            // A press with a permission missing only starts the request and returns; no login is
            // attempted.
            if (!hasPermissions(LoginScreen.this,mStringArray)) {
                requestPermission(mStringArray);
                return;
            }
            // Checks run in this order (empty username, empty password, banned password
            // characters, username characters) and stop at the first failure, focusing that field.
            if (etusernmae.getText().toString().isEmpty() || etusernmae.getText().toString().length() == 0) {
                etusernmae.setError(getResources().getString(R.string.empty_username));
                etusernmae.requestFocus();
                return;
            }
            if (etpassword.getText().toString().isEmpty() || etpassword.getText().toString().length() == 0) {
                etpassword.setError(getResources().getString(R.string.empty_password));
                etpassword.requestFocus();
                return;
            }
            // Rejects a password holding a single quote, double quote or space; for example "ab c"
            // fails on the space.
            if(etpassword.getText().toString().length() > 0)
            {
                for(char mChar : chars)
                {
                    if(etpassword.getText().toString().contains(Character.toString(mChar)))
                    {
                        etpassword.setError(getResources().getString(R.string.error_password));
                        etpassword.requestFocus();
                        return;
                    }
                }
            }
            // Every username character must be a letter or digit; for example "user_1" fails on
            // the underscore and shows a toast.
            String stringToCheckWith = etusernmae.getText().toString();
            if (stringToCheckWith.length() != 0){
                for (int index=0;index<etusernmae.getText().toString().length();index++)
                {
                    if (!Character.isLetterOrDigit(etusernmae.getText().toString().charAt(index))){
                        isPresent = true;
                    }
                }
                if (isPresent) {
                    toastValidationMessage(LoginScreen.this, getResources().getString(R.string.error_uid), R.drawable.error);
                    etusernmae.requestFocus();
                    return;
                }
            }
            // The first step sends the username, password and remember-switch state; after openOTP
            // the same button sends the username and OTP.
            if (!isOTPSend) {
                mPresenter.onServerLoginClick(LoginScreen.this, etusernmae.getText().toString(), etpassword.getText().toString(), chrem.isChecked());
            }
            else {
                // The OTP must be non-empty before it is sent.
                if (etotp.getText().toString().isEmpty() || etotp.getText().toString().length() == 0) {
                    etotp.setError(getResources().getString(R.string.empty_otp));
                    etotp.requestFocus();
                    return;
                }
                mPresenter.onOTPClick(LoginScreen.this,etusernmae.getText().toString(),etotp.getText().toString());
            }
        });
    }
    @Override
    public void onError(int resId) {
        toastValidationMessage(this,getString(resId),R.drawable.error);
    }
    @Override
    public void onError(String message) {
        toastValidationMessage(this,message,R.drawable.error);
    }
    @Override
    public void openMainActivity() {
        // When checkUpdates returns true, nothing below runs and the screen stays open.
        if (!checkUpdates(this, 36)) {
        // Resets the OTP step and clears the field before leaving.
        isOTPSend = false;
        etotp.setText("");
        llotp.setVisibility(View.GONE);
        // An empty pin code, or else an empty email, opens EditProfile; HomePage opens only when
        // both are set. Each branch calls finish, so back does not return here.
        if (ResponseString.getPinCode().equals("")) {
        startActivity(new Intent(LoginScreen.this, EditProfile.class));
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        finish();
        }
        else if(ResponseString.getCUemail().equals(""))
        {
                Intent intent = new Intent(LoginScreen.this, EditProfile.class);
                startActivity(intent);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                finish();
        }
        else
        {
                Intent intent = new Intent(LoginScreen.this, HomePage.class);
                startActivity(intent);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            finish();
        }
        }
    }
    @Override
    public void openOTP(String message) {
        // From now on the login button submits the OTP; the message argument is not shown here.
        isOTPSend=true;
        llotp.setVisibility(View.VISIBLE);
    }
    @Override
    public void onBackPressed() {
        // Opens FirstScreen without calling finish, so this screen stays on the back stack.
        startActivity(new Intent(this, FirstScreen.class));
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }
  @Override
    protected void onResume() {

        // When permissions are already granted, requestPermission takes its location branch, so
        // this starts a location fetch on resume if no coordinates are stored yet.
        if(mStringArray!=null) {
            if(hasPermissions(this,mStringArray))
            {
                requestPermission(mStringArray);
            }
        }
        super.onResume();
    }
    @Override
    protected void onPause() {
        // Location updates are stopped while the screen is away; onResume requests them again.
        if (locationUpdatesActive) {
            locationUtility.stopLocationUpdates();
            locationUpdatesActive = false;
        }
        super.onPause();
    }
    @Override
    public void onPermissionsGranted(int requestCode, ArrayList<String> acceptedPermissionList) {
        // Only when every requested permission was accepted does this call requestPermission
        // again, which now takes the granted branch and starts location.
        if(mStringArray.length==acceptedPermissionList.size()){
            requestPermission(mStringArray);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, ArrayList<String> deniedPermissionList) {
        // Any denial, even of one permission, shows the settings dialog.
        displayNeverAskAgainDialog();
    }
    /**
     * Takes one of two paths. With permissions missing, it starts a request through
     * PermissionHelper with code 5000, and results arrive in onPermissionsGranted or
     * onPermissionsDenied. With them granted, it starts a location fetch only when ResponseString
     * lacks a latitude or longitude.
     */
    private void requestPermission(String[] runtimePermissions) {
        if(!hasPermissions(this,runtimePermissions)) {
            // Kept in a field because onRequestPermissionsResult passes the system's results on to
            // it.
            permissionHelper = PermissionHelper.Builder().with(this)
                    .requestCode(5000)
                    .setPermissionResultCallback(this)
                    .askFor(Permission.LOCATION, Permission.STORAGE)
                    .rationalMessage("Permissions are required for app to work properly")
                    .build();
            permissionHelper.requestPermissions();
        }
        else
        {
            if(ResponseString.getLatitude().equals("")|| ResponseString.getLongitude().equals("")) {
                // The flag prevents overlapping requests when onResume and the grant callback both
                // arrive.
                if (!locationUpdatesActive && locationUtility.permissionIsGranted()) {
                    locationUpdatesActive = true;
                    locationUtility.checkDeviceSettings(1);
                    locationUtility.getCurrentLocationUpdates(new LocationRequestCallback() {
                        @Override
                        public void onLocationResult(Location location) {
                            longitude = String.valueOf(location.getLongitude());
                            latitude = String.valueOf(location.getLatitude());
                            ResponseString.setLongitude(String.valueOf(location.getLongitude()));
                            ResponseString.setLatitude(String.valueOf(location.getLatitude()));
                            // Stops after the first fix and clears the flag, so a later call may
                            // start a new request.
                            locationUtility.stopLocationUpdates();
                            locationUpdatesActive = false;
                        }

                        @Override
                        public void onFailedRequest(String result) {

                        }
                    });
                }
            }
        }
    }
    private void displayNeverAskAgainDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage("All Permissions are required for app to work properly. Please permit the permission through Settings screen.\n\nSelect Permissions -> Enable permission");
        // Not cancelable, so it closes only through its button.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("Permit Manually", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                // Opens this app's system details page, where the permissions can be enabled by
                // hand.
                startActivityForResult(intent, 100);
            }
        });
        alertDialogBuilder.show();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the results to the helper, which reports them through the callback registered with
        // setPermissionResultCallback.
        permissionHelper.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }
}
