/*
 * An Android screen that pre-fills an edit form from the member details held in ResponseString and
 * sends the edited values to the EditMyProfile SOAP method, storing them back in ResponseString
 * only when the server answers with STCODE 0. The state spinner is backed by stateArray, which
 * AsyncGiveStateList fills from the local database and, if that is empty, GetStateList fills from
 * the network before AsyncStateList writes it back to the database. The profile picture is loaded
 * from <storage base>/<app name>/<member id>.jpg when storage permissions are granted, and a new
 * one is picked through PickerBuilder, with the camera source first asking for the CAMERA
 * permission through PermissionHelper. Submitting indexes stateArray by the spinner position, so
 * the state list has to be loaded by then.
 */
package com.cyretra.kracrechargeb2c1;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.cyretra.kracrechargeb2c1.ImagePickerNew.DownloadImages;
import com.cyretra.kracrechargeb2c1.ImagePickerNew.PickerBuilder;
import com.cyretra.kracrechargeb2c1.adapter.SPStateAdapter;
import com.cyretra.kracrechargeb2c1.beans.ResponseString;
import com.cyretra.kracrechargeb2c1.beans.StateListGeSe;
import com.cyretra.kracrechargeb2c1.data.DatabaseClient;
import com.cyretra.kracrechargeb2c1.interfaceinb.MTCallbackint;
import com.somesh.permissionmadeeasy.enums.Permission;
import com.somesh.permissionmadeeasy.helper.PermissionHelper;
import com.somesh.permissionmadeeasy.intefaces.PermissionListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EditProfile extends BaseActivity implements MTCallbackint,PermissionListener{

    /**
     * Form inputs are read into the matching edit_* strings on submit, and the success callback
     * stores those strings, not the live field text, into ResponseString.
     */
    private EditText profirm,proname,proaddress1,proaddress2,proaddress3;
    private String edit_firm, edit_fname,edit_addres1, edit_addres2, edit_addres3;
    private EditText procity,promobile,proaadharno,propancard,prostate;
    private String edit_city,edit_mobile,edit_aadharno, edit_panno;
    private EditText proemail,propincode;
    private String edit_email, edit_pincode;
    Spinner spinnerState;
    SPStateAdapter stateAdapter;
    DownloadImages downloadImages;
    RoundedImage rdprofileimage;
    File extBaseDir;
    /**
     * Shared list behind the state spinner; a row's index in this list is its spinner position,
     * which the submit handler uses to find the chosen state's ID and name.
     */
    List<StateListGeSe> stateArray;
    /**
     * Set in callMethod to the permissions the camera branch needs; onPermissionsGranted compares
     * its length with the granted list before opening the picker.
     */
    String[] mStringArray;
    /**
     * Created by requestPermission and handed the system permission result in
     * onRequestPermissionsResult.
     */
    PermissionHelper permissionHelper;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editprofile);

        Updatetollbartitle(getResources().getString(R.string.editprofile));
        ((ImageView) findViewById(R.id.ivback)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }

        });

        TextView txtfirm=(TextView)findViewById(R.id.editpro_firm);
        profirm=(EditText)findViewById(R.id.editpro_fname);
        proname=(EditText)findViewById(R.id.editpro_name);
        proaddress1=(EditText)findViewById(R.id.editpro_address1);
        proaddress2=(EditText)findViewById(R.id.editpro_address2);
        proaddress3=(EditText)findViewById(R.id.editpro_address3);
        procity=(EditText)findViewById(R.id.pro_city);
        proaadharno=(EditText)findViewById(R.id.aadharno);
        propancard=(EditText)findViewById(R.id.pancard);
        promobile=(EditText)findViewById(R.id.pCustomermobile);
        propincode=(EditText)findViewById(R.id.pincode);
        proemail=(EditText)findViewById(R.id.emailid);
        spinnerState = (Spinner) findViewById(R.id.sState);
        rdprofileimage=(RoundedImage)findViewById(R.id.profile_pic);

        Button btnedit=(Button)findViewById(R.id.btn_editpro);

        // Starts empty so the adapter and setspinner code never see null; the background load
        // replaces it with the cached rows or, when the cache is empty, GetStateList appends to
        // this same list.
        stateArray = new ArrayList<>();
        new AsyncGiveStateList().execute();

        // Every field is pre-filled from the values ResponseString holds in memory.
        txtfirm.setText(ResponseString.getFirm());
        profirm.setText(ResponseString.getFirm());
        proname.setText(ResponseString.getName());
        promobile.setText(ResponseString.getCUmobile());
        proaddress1.setText(ResponseString.getCUadd1());
        proaddress2.setText(ResponseString.getCUadd2());
        proaddress3.setText(ResponseString.getCUadd3());
        procity.setText(ResponseString.getFirmCity());
        propincode.setText(ResponseString.getPinCode());
        proaadharno.setText(ResponseString.getAadharNo());
        propancard.setText(ResponseString.getPanCardNo());
        proemail.setText(ResponseString.getCUemail());

        rdprofileimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The source names and this activity are handed to DownloadImages.sourceSelection;
                // the activity implements MTCallbackint, and its callMethod opens the picker for
                // the chosen source.
                CharSequence[] items = {"Camera",  "Image"};
                DownloadImages.sourceSelection(EditProfile.this, items);
            }
        });

        // The saved picture is shown only when both storage permissions are already granted;
        // otherwise the layout's default image stays.
        if(hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)) {
            downloadImages = new DownloadImages();
            // Uses the public DCIM folder when checkExternalStorage reports it usable, else falls
            // back to the data directory.
            if (downloadImages.checkExternalStorage()) {
                extBaseDir = Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DCIM);
            } else {
                extBaseDir = Environment.getDataDirectory();
            }
            // Path is base/app name/member id.jpg, e.g. member id 1234 gives <DCIM>/<app
            // name>/1234.jpg; PickerBuilder below gets the same member id as image name and the
            // app name as folder name.
            File imgname = new File(extBaseDir.getAbsoluteFile() + "/" + getResources().getString(R.string.app_name)+"/"+ResponseString.getMemberId()+".jpg");
            if (imgname.exists()) {
                Bitmap myBitmap = BitmapFactory.decodeFile(extBaseDir.getAbsoluteFile() + "/" + getResources().getString(R.string.app_name)+"/"+ResponseString.getMemberId()+".jpg");
                // decodeFile returns null for a file it can't decode, in which case the default
                // image is kept.
                if (myBitmap != null) {
                    rdprofileimage.setImageBitmap(myBitmap);
                }
            }
        }
        btnedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All field values are captured together at tap time, so the response callback
                // later stores exactly what was sent even if the user keeps typing.
                edit_firm = profirm.getText().toString();
                edit_fname = proname.getText().toString();
                edit_addres1 = proaddress1.getText().toString();

                edit_addres2 = proaddress2.getText().toString();

                edit_addres3 = proaddress3.getText().toString();

                edit_mobile = promobile.getText().toString();

                edit_aadharno = proaadharno.getText().toString();

                edit_panno = propancard.getText().toString();

                edit_pincode = propincode.getText().toString();

                edit_city = procity.getText().toString();

                edit_email = proemail.getText().toString();

                // Checks run in order and stop at the first empty field, which gets the error and
                // focus; only firm, name, first address line and email are required.
                if (profirm.getText().toString().length() == 0) {
                    profirm.setError(getResources().getString(R.string.plsenterfname));
                    profirm.requestFocus();
                } else if (proname.getText().toString().length() == 0) {
                    proname.setError(getResources().getString(R.string.plsentername));
                    proname.requestFocus();
                } else if (proaddress1.getText().toString().length() == 0) {
                    proaddress1.setError(getResources().getString(R.string.plsenteradres));
                    proaddress1.requestFocus();
                } else if (proemail.getText().toString().length() == 0) {
                    proemail.setError(getResources().getString(R.string.plsenteremail));
                    proemail.requestFocus();
                }else {
                    // The spinner position indexes stateArray directly; position 0 is the "Select"
                    // row with ID 0 when the list came from a server array, so leaving it
                    // unchanged sends STID 0.
                    int statePosition = spinnerState.getSelectedItemPosition();
                    if (statePosition < 0 || statePosition >= stateArray.size()) {
                        toastValidationMessage(EditProfile.this, getResources().getString(R.string.error_occured), R.drawable.error);
                        return;
                    }
                    StateListGeSe sp = stateArray.get(statePosition);
                    int StateID = sp.getStateID();

                    // Connectivity is checked before the progress dialog is shown, so an offline
                    // tap only shows a toast.
                    if (!isInternetConnected(EditProfile.this)) {
                        toastValidationMessage(EditProfile.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                    } else {
                        showProgressDialog(EditProfile.this);
                        String Request;
                        // Trimmed values are concatenated into the MRREQ XML, e.g. firm " Shop A "
                        // becomes <FIRM>Shop A</FIRM>.
                        Request = "<MRREQ><REQTYPE>EMP</REQTYPE><MOBILENO>" + ResponseString.getLoginId().trim() + "</MOBILENO><LOGINLOGID>" + ResponseString.getLoginlogId() + "</LOGINLOGID><FIRM>" + TextUtils.htmlEncode(edit_firm.trim()) + "</FIRM><Email>" + TextUtils.htmlEncode(edit_email.trim()) + "</Email><CNM>" + TextUtils.htmlEncode(edit_fname.trim()) + "</CNM><ADD1>" + TextUtils.htmlEncode(edit_addres1.trim()) + "</ADD1><ADD2>" + TextUtils.htmlEncode(edit_addres2.trim()) + "</ADD2><ADD3>" + TextUtils.htmlEncode(edit_addres3.trim()) + "</ADD3><CNO>" + TextUtils.htmlEncode(edit_mobile.trim()) + "</CNO><CITY>" + TextUtils.htmlEncode(edit_city.trim()) + "</CITY><PANNO>" + TextUtils.htmlEncode(edit_panno.trim()) + "</PANNO><AADHARNO>" + TextUtils.htmlEncode(edit_aadharno.trim()) + "</AADHARNO><STID>" + StateID + "</STID><PC>" + TextUtils.htmlEncode(edit_pincode.trim()) + "</PC></MRREQ>";
                        // The XML and the method name EditMyProfile go to soapRequestdata, and the
                        // returned string is posted as the raw request body.
                        String requestData = soapRequestdata(Request, "EditMyProfile");
                        AndroidNetworking.post(BaseActivity.URL + "ws/AppService.asmx")
                                .setContentType("application/soap+xml")
                                .addByteBody(requestData.getBytes())
                                .setPriority(Priority.HIGH)
                                .setTag("EditMyProfile")
                                .build()
                                .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                // GetJSON turns the response into JSON; a null result is reported
                                // as a parsing error instead of reading MRRESP.
                                JSONObject responseObject = GetJSON(response);
                                if (responseObject != null) {
                                    try {
                                        JSONObject MRRESP = responseObject.getJSONObject("MRRESP");
                                        // STCODE 0 means the update was accepted; any other code
                                        // shows the server's STMSG as an error toast and leaves
                                        // ResponseString unchanged.
                                        if (MRRESP.getInt("STCODE") == 0) {
                                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(EditProfile.this);
                                            alertDialog.setTitle(R.string.app_name);
                                            alertDialog.setIcon(R.drawable.success);
                                            alertDialog.setMessage(MRRESP.getString("STMSG"));
                                            // Only the OK button leaves the screen: it opens
                                            // HomePage with the slide animation and finishes this
                                            // activity.
                                            alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    Intent homepage = new Intent(EditProfile.this, HomePage.class);
                                                    startActivity(homepage);
                                                    overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                                                    finish();
                                                    closeProgressDialog();

                                                }
                                            });
                                            // The in-memory profile is updated before the dialog
                                            // is shown, so HomePage and later screens see the new
                                            // values; the state ID stored here is what
                                            // setspinner matches on the next visit.
                                            ResponseString.setFirm(edit_firm);
                                            ResponseString.setName(edit_fname);
                                            ResponseString.setCUadd1(edit_addres1);
                                            ResponseString.setCUadd2(edit_addres2);
                                            ResponseString.setCUadd3(edit_addres3);
                                            ResponseString.setPanCardNo(edit_panno);
                                            ResponseString.setAadharNo(edit_aadharno);
                                            ResponseString.setCUstate(sp.getStateName());
                                            ResponseString.setStateID(StateID);
                                            ResponseString.setCUemail(edit_email);
                                            ResponseString.setFirmCity(edit_city);
                                            ResponseString.setPinCode(edit_pincode);
                                            ResponseString.setCUmobile(edit_mobile);
                                            alertDialog.show();

                                        } else {
                                            toastValidationMessage(EditProfile.this, MRRESP.getString("STMSG"), R.drawable.error);
                                        }
                                        // The progress dialog is closed on each branch, including
                                        // after a JSON exception in the try block, which is only
                                        // logged.
                                        closeProgressDialog();

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    toastValidationMessage(EditProfile.this, "Data Parsing Error", R.drawable.error);
                                }

                                closeProgressDialog();

                            }

                            @Override
                            public void onError(ANError anError) {
                                // On a network failure the dialog is closed and the text built by
                                // ErrorChecking for the "Editprofile" context is shown.
                                closeProgressDialog();
                                toastValidationMessage(EditProfile.this, ErrorChecking(EditProfile.this, "Editprofile", anError), R.drawable.error);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Builds a fresh adapter over the current stateArray each time, since the list object itself
     * may have been swapped for the database result; any exception is only logged.
     */
    public void refreshStateSpinner() {
        try {
            if (stateArray != null) {
                stateAdapter = new SPStateAdapter(this, R.layout.listview_raw, stateArray);
                stateAdapter.notifyDataSetChanged();
                spinnerState.setAdapter(stateAdapter);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes any open progress dialog when the screen leaves the foreground, so a pending
        // request's dialog doesn't stay over another activity.
        closeProgressDialog();
    }

    @Override
    public void onBackPressed() {
        // Back, both the system key and the toolbar arrow, always opens MyProfile with the slide
        // animation; this activity is not finished here.
        startActivity(new Intent(EditProfile.this,MyProfile.class));
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);

    }
    @Override
    public void callMethod(int callback) {
            // Callback 0 is the source that needs the CAMERA permission first; any other value
            // opens the picker in mode 0 with no permission check.
            if (callback == 0) {
                try {
                    mStringArray = new String[]{Manifest.permission.CAMERA};
                    // When CAMERA is missing, the permission is requested and the picker is opened
                    // later from onPermissionsGranted instead.
                    if (hasPermissions(this, mStringArray)) {
                        try {
                            PickerBuilder pb = new PickerBuilder(this, 1);
                            pb.setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                                @Override
                                public void onImageReceived(Uri imageUri) {
                                    if (imageUri.toString().contains(".jpg") || imageUri.toString().contains(".jpeg") || imageUri.toString().contains(".png")) {
                                        try {
                                            Bitmap bitmap = DownloadImages.decodeImage(EditProfile.this, imageUri);
                                            // The decoded bitmap is passed to
                                            // DownloadImages.getResizedBitmap with 400 as its size
                                            // argument before it replaces the shown picture.
                                            bitmap = DownloadImages.getResizedBitmap(bitmap, 400);
                                            rdprofileimage.setImageBitmap(bitmap);


                                        } catch (FileNotFoundException fileNotFoundException) {
                                            fileNotFoundException.printStackTrace();
                                        }
                                    } else {
                                        toastValidationMessage(EditProfile.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);
                                    }
                                }
                            }).setImageName(ResponseString.getMemberId())
                                    .setImageFolderName(getResources().getString(R.string.app_name))
                                    .setCropScreenColor(Color.CYAN)
                                    .setOnPermissionRefusedListener(new PickerBuilder.onPermissionRefusedListener() {
                                        // A refused permission inside the picker is left without
                                        // any reaction here.
                                        @Override
                                        public void onPermissionRefused() {

                                        }
                                    }).start();

                        } catch (Exception e) {
                            e.printStackTrace();
                            toastValidationMessage(EditProfile.this, getResources().getString(R.string.error_occured), R.drawable.error);
                        }
                    } else {
                        requestPermission(mStringArray);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    // Same picker flow as the camera branch, built with mode 0; a read failure is
                    // caught as IOException and only logged.
                    PickerBuilder pb = new PickerBuilder(this, 0);
                    pb.setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                        @Override
                        public void onImageReceived(Uri imageUri) {
                            if (imageUri.toString().contains(".jpg") || imageUri.toString().contains(".jpeg") || imageUri.toString().contains(".png")) {
                                try {
                                    Bitmap bitmap = DownloadImages.decodeImage(EditProfile.this, imageUri);
                                    bitmap = DownloadImages.getResizedBitmap(bitmap, 400);
                                    rdprofileimage.setImageBitmap(bitmap);

                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                toastValidationMessage(EditProfile.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);
                            }
                        }
                    }).setImageName(ResponseString.getMemberId())
                            .setImageFolderName(getResources().getString(R.string.app_name))
                            .setCropScreenColor(Color.CYAN)
                            .setOnPermissionRefusedListener(new PickerBuilder.onPermissionRefusedListener() {
                                @Override
                                public void onPermissionRefused() {

                                }
                            }).start();

                } catch (Exception e) {
                    e.printStackTrace();
                    toastValidationMessage(EditProfile.this, getResources().getString(R.string.error_occured), R.drawable.error);
                }
            }
    }

    /**
     * Searches stateArray for the first row whose ID equals ResponseString.getStateID(), which login
     * and a successful save here set, and keeps that row's position.
     */
    private void setspinner(){
        boolean setSpinnerState = false;
        int StidIdentity = 0;
        for(int i=0;i<stateArray.size();i++) {
            if (stateArray.get(i).getStateID() == ResponseString.getStateID()) {
                StidIdentity = i;
                setSpinnerState = true;
            }
            if (setSpinnerState)
                break;
        }
        // The matched state's position is passed as the selection; with no match it stays 0, the
        // first row.
        spinnerState.setSelection(StidIdentity);
    }

    /**
     * Network fallback used only when the cached state list is empty; the request body is the GSTL
     * XML sent as the sRequest form parameter.
     */
    public void GetStateList() {
        if (!isInternetConnected(EditProfile.this)) {
            toastValidationMessage(EditProfile.this,getResources().getString(R.string.checkinternet),R.drawable.error);
        } else {
            showProgressDialog(EditProfile.this);
            try {
                AndroidNetworking.post(BaseActivity.URL + "ws/AppService.asmx/GetStateList")
                        .setContentType("application/soap+xml")
                        .addBodyParameter("sRequest", "<MRREQ><REQTYPE>GSTL</REQTYPE><MOBILENO></MOBILENO></MRREQ>")
                        .setTag("GetStateList")
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                // An empty response body is not parsed; it closes the dialog and
                                // shows the error toast.
                                if (!response.isEmpty()) {
                                    try {
                                        // Keeps the text from the first "{" to the last "}"
                                        // inclusive, e.g. <string>{"MRRESP":{…}}</string> becomes
                                        // {"MRRESP":{…}}; with no brace the substring call throws
                                        // and the catch shows the error toast.
                                        String json = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                        JSONObject jsonObject = new JSONObject(json);
                                        JSONObject MRRESP = jsonObject.getJSONObject("MRRESP");
                                        int STCODE;
                                        STCODE = MRRESP.getInt("STCODE");
                                        // STMSG is read generically because the server sends an
                                        // array for several states and a single object for one.
                                        Object checkSTmsg = MRRESP.get("STMSG");
                                        if (STCODE == 0) {
                                            if (checkSTmsg instanceof JSONArray) {
                                                JSONArray STMSG = MRRESP.getJSONArray("STMSG");
                                                int i = 0;
                                                do {
                                                    // A "Select" row with ID 0 is added once, before the
                                                    // first server state, so server states start at
                                                    // position 1; two states give stateArray [Select,
                                                    // s1, s2].
                                                    if (i == 0) {
                                                        StateListGeSe default_state = new StateListGeSe();
                                                        default_state.setStateName("Select");
                                                        default_state.setStateID(0);
                                                        stateArray.add(default_state);
                                                    }
                                                    StateListGeSe state = new StateListGeSe();
                                                    JSONObject object = STMSG.getJSONObject(i);
                                                    state.setStateID(object.getInt("STID"));
                                                    state.setStateName(object.getString("STNM"));
                                                    stateArray.add(state);
                                                    i++;
                                                } while (i < STMSG.length());
                                            } else {
                                                // A single-object STMSG adds one row holding the
                                                // server's STID and STNM, with no "Select" row ahead
                                                // of it.
                                                if (checkSTmsg instanceof JSONObject) {
                                                    StateListGeSe state = new StateListGeSe();
                                                    state.setStateName("Select");
                                                    state.setStateID(0);
                                                    JSONObject MRRESPSTMSG = MRRESP.getJSONObject("STMSG");
                                                    state.setStateID(MRRESPSTMSG.getInt("STID"));
                                                    state.setStateName(MRRESPSTMSG.getString("STNM"));
                                                    stateArray.add(state);
                                                }
                                            }

                                            // The spinner is rebuilt and the saved state selected
                                            // first, then the same list is cached in the
                                            // background so the next visit loads it from the
                                            // database; a non-zero STCODE adds nothing and only
                                            // closes the dialog.
                                            refreshStateSpinner();
                                            setspinner();
                                            new AsyncStateList(stateArray).execute();
                                        }
                                        closeProgressDialog();
                                    } catch (Exception e) {
                                        closeProgressDialog();
                                        e.printStackTrace();
                                        toastValidationMessage(EditProfile.this,getResources().getString(R.string.error_occured),R.drawable.error);
                                    }
                                } else {
                                    closeProgressDialog();
                                    toastValidationMessage(EditProfile.this,getResources().getString(R.string.error_occured),R.drawable.error);
                                }
                            }

                            @Override
                            public void onError(ANError anError) {
                                closeProgressDialog();
                                toastValidationMessage(EditProfile.this,ErrorChecking(EditProfile.this,"State",anError),R.drawable.error);
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
                closeProgressDialog();
            }
        }
    }

    /**
     * Writes a downloaded state list to the local database off the main thread; newData refers to
     * the same list the spinner uses.
     */
    private class AsyncStateList extends AsyncTask<Void, Void, List<StateListGeSe>> {
        List<StateListGeSe> newData;
        AsyncStateList(List<StateListGeSe> stateArray) {
         newData = stateArray;
        }
        @Override
        protected List<StateListGeSe> doInBackground(Void... voids) {
            // The table is cleared and refilled only for a non-empty list, so an empty result
            // never wipes the existing cache.
            if (newData.size()>0) {
                DatabaseClient
                        .getInstance(getApplicationContext())
                        .getAppDatabase()
                        .statelistModel()
                        .deleteAll();

                DatabaseClient
                        .getInstance(getApplicationContext())
                        .getAppDatabase()
                        .statelistModel()
                        .insertAll(newData);
            }
            return null;
        }

        /**
         * Nothing runs on the main thread after caching.
         */
        @Override
        protected void onPostExecute(List<StateListGeSe> newData) {
        }
    }

    /**
     * Reads the cached states on a background thread and, back on the main thread, either shows
     * them or falls back to GetStateList.
     */
    private class AsyncGiveStateList extends AsyncTask<Void, Void, List<StateListGeSe>> {
        @Override
        protected List<StateListGeSe> doInBackground(Void... voids) {
            List<StateListGeSe> allState = DatabaseClient
                    .getInstance(getApplicationContext())
                    .getAppDatabase()
                    .statelistModel()
                    .getAll();
            return allState;
        }

        @Override
        protected void onPostExecute(List<StateListGeSe> state) {
            // The cached rows include the "Select" row saved with a server array, so positions
            // match those of a fresh download; an empty cache triggers the network request.
            if (state.size() > 0) {
                stateArray = state;
                refreshStateSpinner();
                setspinner();
            } else {
                GetStateList();
            }
        }
    }

    /**
     * Builds a PermissionHelper that asks for CAMERA with request code 5000 and a rationale
     * message, reporting back to this activity's PermissionListener methods.
     */
    private void requestPermission(String[] permissions) {
        permissionHelper = PermissionHelper.Builder().with(this).requestCode(5000).setPermissionResultCallback(this).askFor(Permission.CAMERA).rationalMessage("Permissions are required for app to work properly").build();
        permissionHelper.requestPermissions();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //Callback to the PermissionHelper class
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Opens the camera-branch picker only when every permission in mStringArray was granted, e.g.
     * one granted out of the one requested CAMERA permission.
     */
    @Override
    public void onPermissionsGranted(int requestCode, ArrayList<String> acceptedPermissionList) {
        if (mStringArray.length == acceptedPermissionList.size()) {
            try {
                PickerBuilder pb = new PickerBuilder(this, 1);
                pb.setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                    @Override
                    public void onImageReceived(Uri imageUri) {
                        // Same extension check, resize and display as in callMethod.
                        if (imageUri.toString().contains(".jpg") || imageUri.toString().contains(".jpeg") || imageUri.toString().contains(".png")) {
                            try {
                                Bitmap bitmap = DownloadImages.decodeImage(EditProfile.this, imageUri);
                                bitmap = DownloadImages.getResizedBitmap(bitmap, 400);
                                rdprofileimage.setImageBitmap(bitmap);

                            } catch (FileNotFoundException fileNotFoundException) {
                                fileNotFoundException.printStackTrace();
                            }
                        } else {
                            toastValidationMessage(EditProfile.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);
                        }
                    }
                }).setImageName(ResponseString.getMemberId())
                        .setImageFolderName(getResources().getString(R.string.app_name))
                        .setCropScreenColor(Color.CYAN)
                        .setOnPermissionRefusedListener(new PickerBuilder.onPermissionRefusedListener() {
                            @Override
                            public void onPermissionRefused() {

                            }
                        }).start();

            } catch (Exception e) {
                e.printStackTrace();
                toastValidationMessage(EditProfile.this, getResources().getString(R.string.error_occured), R.drawable.error);
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, ArrayList<String> rejectedPermissionList) {
        // A denied request only shows a long toast; the picker is not opened.
        Toast.makeText(this, "Permission is require for take image", Toast.LENGTH_LONG).show();
    }

}
