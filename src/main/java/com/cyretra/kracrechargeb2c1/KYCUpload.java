/*
 * Collects a member's KYC details (typed PAN, Aadhaar, driving licence, election card and GST
 * numbers plus a registration number) together with up to six document photos, and uploads them
 * all in one request. Tapping a photo slot shows a Camera/Image choice and records the slot's key
 * in the static tempvalue. callMethod, or onPermissionsGranted after a camera permission prompt,
 * maps that key to a slot and starts a PickerBuilder. The picker callback previews the chosen
 * image and stores it as Base64 text with a png or jpg extension. The submit button checks the
 * inputs in a fixed order and calls SubmitData, which puts the stored strings into an MRREQ XML
 * payload, posts it and reads a JSON MRRESP status from the reply.
 */
package com.cyretra.kracrechargeb2c1;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.cyretra.kracrechargeb2c1.ImagePickerNew.DownloadImages;
import com.cyretra.kracrechargeb2c1.ImagePickerNew.PickerBuilder;
import com.cyretra.kracrechargeb2c1.beans.ResponseString;
import com.cyretra.kracrechargeb2c1.interfaceinb.MTCallbackint;
import com.somesh.permissionmadeeasy.enums.Permission;
import com.somesh.permissionmadeeasy.helper.PermissionHelper;
import com.somesh.permissionmadeeasy.intefaces.PermissionListener;

import java.io.FileNotFoundException;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Registers itself as the PermissionHelper result callback and as the MTCallbackint receiver whose
 * callMethod starts image picking. BaseActivity supplies the toast, progress dialog, connectivity,
 * request wrapping and error-text helpers used throughout.
 */
public class KYCUpload extends BaseActivity implements PermissionListener, MTCallbackint {

    /**
     * Preview slots, one per document image. Each is both the tap target that starts picking and
     * the place the resized bitmap is shown, and all six go back to the platform gallery icon
     * after a successful upload.
     */
    private ImageView imgPancard, imgAadhar, imgGST, imgDriving, imgElection, imgAadharback;
    /**
     * Key of the slot the user last tapped: one of pancard, aadhar, aadharback, driving, election
     * or gst. Being static, its value is shared by every instance of this activity and outlives a
     * recreated activity. An empty or unknown value leaves both dispatch switches at -1, so no
     * picker starts.
     */
    private static String tempvalue = "";
    private EditText editPan, editAadhar, editGST, editDriving, editElection;
    /**
     * Member code copied once in onCreate from ResponseString and sent as MCODE. It is not re-read
     * before each submit, so a change in ResponseString after onCreate does not reach the request.
     */
    private String selectedMcode = "";
    /**
     * Base64 text of each picked image, filled by the picker callbacks and placed as-is inside the
     * XML. An empty string means no image for that slot. Only panBase64Str is checked before
     * submit; the other five may go out as empty elements.
     */
    private String panBase64Str = "", aadharBase64Str = "", drivingBase64Str = "", electionBase64Str = "", gstBase64Str = "", aadharbackBase64Str = "";
    /**
     * File extension paired with each Base64 string. It is set to png or jpg in the same callback
     * that sets the image text, so each pair always describes the same picked image.
     */
    private String panExt = "", aadharExt = "", drivingExt = "", electionExt = "", gstExt = "", aadharbackExt = "";
    private LinearLayout mLayout;
    private RadioButton rdbSelf;
    private EditText edit_mregno;
    private AutoCompleteTextView memberView;
    /**
     * Built by requestPermission. onRequestPermissionsResult forwards to it, so it must have been
     * built before a permission result arrives.
     */
    PermissionHelper permissionHelper;
    /**
     * Permissions asked for on the camera path. onPermissionsGranted compares its length with the
     * granted list, so callMethod sets it before the request is made.
     */
    String[] mStringArray;
    /**
     * Registration number read from the form on every submit tap and encoded into the MREGNO
     * element. SubmitData reads this field directly instead of taking it as a parameter, so it
     * must be assigned before SubmitData runs.
     */
    private String Mregno = "";

    /**
     * Inflates the form and wires the back arrow, the submit button and the six image slots. No
     * image is loaded here: slots show whatever the layout defines until a picker callback
     * delivers a bitmap.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_kycupload);
        getSupportActionBar();
        // Sets the toolbar title through the BaseActivity helper, using the kyc_upload string
        // resource.
        Updatetollbartitle(getResources().getString(R.string.kyc_upload));

        ImageView imgBack = (ImageView) findViewById(R.id.ivback);
        // The on-screen back arrow calls onBackPressed, so it gets the same redirect to MyProfile
        // as the system back key.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // editPan is mandatory, and at least one of the Aadhaar, driving, election and GST fields
        // must be non-empty for submit to proceed. edit_mregno holds the registration number,
        // which is also mandatory.
        editPan = (EditText) findViewById(R.id.proof_pancard_no);
        editAadhar = (EditText) findViewById(R.id.proof_aadhaarcard_no);
        edit_mregno = (EditText) findViewById(R.id.proof_memberno);
        editDriving = (EditText) findViewById(R.id.proof_driving_no);
        editElection = (EditText) findViewById(R.id.proof_election_no);
        editGST = (EditText) findViewById(R.id.proof_gst_no);

        imgAadharback = (ImageView) findViewById(R.id.proof_aadhaarcardback_image);
        imgPancard = (ImageView) findViewById(R.id.proof_pancard_image);
        imgAadhar = (ImageView) findViewById(R.id.proof_aadhaarcard_image);
        imgDriving = (ImageView) findViewById(R.id.proof_driving_image);
        imgElection = (ImageView) findViewById(R.id.proof_election_image);
        imgGST = (ImageView) findViewById(R.id.proof_gst_image);
        Button btnSubmit = (Button) findViewById(R.id.btn_sumbit);


        // Read once here and kept in selectedMcode for every submit made from this screen.
        selectedMcode = ResponseString.getMemberCode();
        // Validation runs top to bottom and stops at the first failing rule, so each tap shows at
        // most one message. Example: registration number 12 and a PAN number are typed, the other
        // four numbers are empty and a PAN image is chosen. The third rule fires and no request is
        // built, even though the PAN image is present.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Values are taken raw, without trimming. A field holding only spaces has a
                    // length above zero and passes the non-empty checks.
                    String Ppan = editPan.getText().toString();
                    String Paadhar = editAadhar.getText().toString();
                    String Pelection = editElection.getText().toString();
                    String PGst = editGST.getText().toString();
                    String Pdriving = editDriving.getText().toString();
                    Mregno = edit_mregno.getText().toString();

                    // The registration-number error appears inline on the field itself; the later
                    // rules use a toast with the error drawable instead.
                    if (Mregno.length() <= 0) {
                        edit_mregno.setError("Please Enter Member Registration No");
                        edit_mregno.requestFocus();
                    } else if (Ppan.length() <= 0) {
                        toastValidationMessage(KYCUpload.this, "Enter Pan Number", R.drawable.error);
                        editPan.requestFocus();
                    } else if (Paadhar.length() <= 0 && Pelection.length() <= 0 && PGst.length() <= 0 && Pdriving.length() <= 0) {
                        toastValidationMessage(KYCUpload.this, "Please Enter Details Of Aadhaar Card OR Driving License OR Election Card OR GST No.", R.drawable.error);
                        editAadhar.requestFocus();
                    } else if (panBase64Str.equals("")) {
                        toastValidationMessage(KYCUpload.this, "Please Select Pan Card Image", R.drawable.error);
                        imgPancard.requestFocus();
                    } else {
                        // Passes the typed numbers as arguments. The images, extensions, member
                        // code and Mregno reach SubmitData through fields.
                        SubmitData(Ppan, Paadhar, Pelection, PGst, Pdriving);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Each slot listener shows the Camera/Image choice and then records its own key in
        // tempvalue. That key later decides which preview, Base64 field and extension field a
        // picked image goes to.
        imgPancard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CharSequence options[] = new CharSequence[]{"Camera", "Image"};
                DownloadImages.sourceSelection(KYCUpload.this, options);
                // callMethod and onPermissionsGranted read this key to pick the slot, so it has to
                // be set before either of them runs for this tap.
                tempvalue = "pancard";
            }
        });

        // Aadhaar front side. Its key aadhar maps to case 1 in every dispatch switch.
        imgAadhar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CharSequence options[] = new CharSequence[]{"Camera", "Image"};
                DownloadImages.sourceSelection(KYCUpload.this, options);
                tempvalue = "aadhar";
            }
        });
        // Aadhaar back side has its own slot and key. Its image is sent in the ACBI and ACBE
        // elements and has no typed number of its own.
        imgAadharback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CharSequence options[] = new CharSequence[]{"Camera", "Image"};
                DownloadImages.sourceSelection(KYCUpload.this, options);
                tempvalue = "aadharback";
            }
        });
        // Driving licence slot. Its key driving maps to case 3.
        imgDriving.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CharSequence options[] = new CharSequence[]{"Camera", "Image"};
                DownloadImages.sourceSelection(KYCUpload.this, options);
                tempvalue = "driving";
            }
        });
        // Election card slot. Its key election maps to case 4.
        imgElection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CharSequence options[] = new CharSequence[]{"Camera", "Image"};
                DownloadImages.sourceSelection(KYCUpload.this, options);
                tempvalue = "election";
            }
        });
        // GST slot, the last of the six. Its key gst maps to case 5 in all three dispatch
        // switches.
        imgGST.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CharSequence options[] = new CharSequence[]{"Camera", "Image"};
                DownloadImages.sourceSelection(KYCUpload.this, options);
                tempvalue = "gst";
            }
        });

    }

    /**
     * Builds the MRREQ XML from the arguments and the stored fields, passes it through
     * soapRequestdata, and posts the result with AndroidNetworking at high priority. The reply is
     * handled asynchronously in the listener. This method returns once the request is queued and
     * leaves the progress dialog open for the listener to close.
     */
    private void SubmitData(String PanNo, String AadharNo, String ElectionNo, String GstNo, String DrivingNo) {
        try {
            // Without connectivity only a toast is shown: no dialog is opened and nothing is sent.
            if (!isInternetConnected(KYCUpload.this)) {
                toastValidationMessage(KYCUpload.this, getResources().getString(R.string.checkinternet), R.drawable.error);
            } else {
                showProgressDialog(KYCUpload.this);
                // Typed values go through TextUtils.htmlEncode, so characters such as < and &
                // become entities, for example & becomes &amp;, and do not end an element early.
                // Base64 text uses only letters, digits, +, / and =, and the extensions are fixed
                // words, so they are inserted without encoding. Element names and order are what
                // the service receives.
                String parameters = "<MRREQ><REQTYPE>MKU</REQTYPE><MOBILENO>" + ResponseString.getLoginId() + "</MOBILENO><LOGINLOGID>" + ResponseString.getLoginlogId() + "</LOGINLOGID>" +
                        "<MCODE>" + selectedMcode + "</MCODE><PAN>" + TextUtils.htmlEncode(PanNo) + "</PAN><PANI>" + panBase64Str + "</PANI><PANE>" + panExt + "</PANE>" +
                        "<ACN>" + TextUtils.htmlEncode(AadharNo) + "</ACN><ACI>" + aadharBase64Str + "</ACI><ACE>" + aadharExt + "</ACE>" +
                        "<ACBI>" + aadharbackBase64Str + "</ACBI><ACBE>" + aadharbackExt + "</ACBE>" +
                        "<DLN>" + TextUtils.htmlEncode(DrivingNo) + "</DLN><DLI>" + drivingBase64Str + "</DLI><DLE>" + drivingExt + "</DLE>" +
                        "<ECN>" + TextUtils.htmlEncode(ElectionNo) + "</ECN><ECI>" + electionBase64Str + "</ECI><ECE>" + electionExt + "</ECE>" +
                        "<GST>" + TextUtils.htmlEncode(GstNo) + "</GST><GSTI>" + gstBase64Str + "</GSTI><GSTE>" + gstExt + "</GSTE><MREGNO>"+ TextUtils.htmlEncode(Mregno) +"</MREGNO></MRREQ>";

                // soapRequestdata receives the payload together with the method name
                // MemberKYCUpload. The string it returns is sent as the raw body bytes.
                String decodeString = soapRequestdata(parameters, "MemberKYCUpload");
                // The content type is application/soap+xml. The tag equals the method name, so the
                // request can be referred to by that tag within the networking library.
                AndroidNetworking.post(BaseActivity.URL + "kdwsa/AppService.asmx").setContentType("application/soap+xml")
                        .addByteBody(decodeString.getBytes()).setTag("MemberKYCUpload")
                        .setPriority(Priority.HIGH).build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                // A reply is processed only when its body is non-empty. The dialog
                                // is closed before parsing, so it is already gone if parsing
                                // throws.
                                if (!response.isEmpty()) {
                                    closeProgressDialog();
                                    try {
                                        // The reply carries JSON inside other text, so the span
                                        // from the first { to the last } inclusive is cut out. For
                                        // a body like <r>{"MRRESP":{"STCODE":0}}</r> this yields
                                        // {"MRRESP":{"STCODE":0}}. A body with no braces makes
                                        // indexOf return -1 and substring throw, and the catch
                                        // below turns that into the generic error toast.
                                        String json = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                        JSONObject obj = new JSONObject(json);
                                        Log.d("KYCUpload", "" + obj);
                                        // The status lives under MRRESP: STCODE 0 means success,
                                        // and STMSG is the text shown in both outcomes. A missing
                                        // key or a non-numeric STCODE throws and ends in the catch
                                        // below.
                                        JSONObject jsonArrayEvents = obj.getJSONObject("MRRESP");
                                        if (jsonArrayEvents.getInt("STCODE") == 0) {
                                            toastValidationMessage(KYCUpload.this, jsonArrayEvents.getString("STMSG"), R.drawable.success);

                                            // The getDrawable overload taking a Theme exists from
                                            // API 21; older devices use the one-argument form.
                                            // Both branches set the same platform gallery icon on
                                            // all six previews.
                                            if (Build.VERSION.SDK_INT >= 21){
                                                imgPancard.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery, null));
                                                imgAadhar.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery, null));
                                                imgAadharback.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery, null));
                                                imgDriving.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery, null));
                                                imgElection.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery, null));
                                                imgGST.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery, null));
                                            }else{
                                                imgPancard.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery));
                                                imgAadhar.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery));
                                                imgAadharback.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery));
                                                imgDriving.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery));
                                                imgElection.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery));
                                                imgGST.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_menu_gallery));
                                            }


                                            // These five number fields and the stored images
                                            // are cleared on success.
                                            editPan.setText("");
                                            panBase64Str = aadharBase64Str = drivingBase64Str = electionBase64Str = gstBase64Str = aadharbackBase64Str = "";
                                            panExt = aadharExt = drivingExt = electionExt = gstExt = aadharbackExt = "";
                                            editAadhar.setText("");
                                            editDriving.setText("");
                                            editElection.setText("");
                                            editGST.setText("");

                                            closeProgressDialog();
                                        } else {
                                            toastValidationMessage(KYCUpload.this, jsonArrayEvents.getString("STMSG"), R.drawable.error);
                                        }
                                        // Runs after either status branch, so the dialog is closed
                                        // whatever code came back.
                                        closeProgressDialog();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        toastValidationMessage(KYCUpload.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                        closeProgressDialog();

                                    }
                                } else {
                                    closeProgressDialog();
                                    toastValidationMessage(KYCUpload.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                }
                            }

                            @Override
                            public void onError(ANError anError) {
                                // Network and HTTP failures close the dialog and show the text
                                // built by ErrorChecking for this screen's tag.
                                closeProgressDialog();
                                toastValidationMessage(KYCUpload.this, ErrorChecking(KYCUpload.this, "KYCUpload", anError), R.drawable.error);
                            }
                        });
            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception es2) {
                es2.printStackTrace();
            }
        }
    }

    /**
     * Back always leads to MyProfile rather than the previous screen. FLAG_ACTIVITY_CLEAR_TOP
     * brings an existing MyProfile forward and drops the activities above it. This screen then
     * finishes with the pull_in_left / push_out_right animation pair.
     */
    @Override
    public void onBackPressed() {
        Intent it = new Intent(KYCUpload.this, MyProfile.class);
        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(it);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }

    /**
     * Reached after the camera permission prompt started from callMethod is answered with a grant.
     * It repeats callMethod's camera dispatch: map tempvalue to a slot number, then start a
     * PickerBuilder with argument 1 for that slot.
     */
    @Override
    public void onPermissionsGranted(int requestCode, ArrayList<String> grantedPermissions) {
        // Proceeds only when every requested permission was granted. mStringArray holds one entry,
        // so exactly one granted permission is needed; any other count starts no picker.
        if (mStringArray.length == grantedPermissions.size()) {
            String value = tempvalue;
            // The string key is first mapped to 0..5 so the picker setup can be chosen by number.
            // -1 remains for an empty or unknown key and matches no case below.
            int c_strCase = -1;
            switch (value) {
                case "pancard":
                    c_strCase = 0;
                    break;
                case "aadhar":
                    c_strCase = 1;
                    break;
                case "aadharback":
                    c_strCase = 2;
                    break;
                case "driving":
                    c_strCase = 3;
                    break;
                case "election":
                    c_strCase = 4;
                    break;
                case "gst":
                    c_strCase = 5;
                    break;
            }
            // Each case builds the same picker pipeline and differs only in the preview, the
            // Base64 and extension fields it writes, and the image name. A change to one case has
            // to be repeated in the other five here and in the twelve matching cases in
            // callMethod.
            switch (c_strCase) {
                case 0:
                    try {
                        // The listener runs when the picker delivers a Uri. Everything it writes
                        // lands in fields that SubmitData reads later, so the most recent pick for
                        // a slot wins.
                        new PickerBuilder(this, 1).setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                            @Override
                            public void onImageReceived(Uri imageUri) {
                                // The type is judged by substrings of the whole Uri text, not by
                                // the content type. Example: a Uri ending in scan.jpeg passes
                                // because it contains .jpeg. A Uri containing none of the three
                                // substrings gets the format toast and leaves the slot unchanged.
                                if (imageUri.toString().contains(".jpg") || imageUri.toString().contains(".jpeg") || imageUri.toString().contains(".png")) {
                                    try {
                                        // The content resolver's stream is decoded into a full
                                        // bitmap before it is scaled.
                                        Bitmap b = DownloadImages.decodeImage(KYCUpload.this, imageUri);
                                        // The scaled bitmap is used both for the preview and for
                                        // encoding, so the preview matches the image that gets
                                        // uploaded.
                                        Bitmap bitmap = DownloadImages.getResizedBitmap(b, 400);
                                        imgPancard.setImageBitmap(bitmap);
                                        // PNG is chosen only when the Uri text contains .png.
                                        // Every other accepted Uri, .jpg and .jpeg alike, is
                                        // stored as jpg and compressed as JPEG. The quality value
                                        // 40 affects only JPEG output, because PNG compression is
                                        // lossless and ignores the quality setting.
                                        if (imageUri.toString().contains(".png")) {
                                            panExt = "png";
                                            panBase64Str = DownloadImages.bitmapToBase64(bitmap, Bitmap.CompressFormat.PNG, 40);
                                        } else {
                                            panExt = "jpg";
                                            panBase64Str = DownloadImages.bitmapToBase64(bitmap, Bitmap.CompressFormat.JPEG, 40);
                                        }

                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    toastValidationMessage(KYCUpload.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);
                                }
                            }
                        }).setImageName("PancardCard").setImageFolderName(getResources().getString(R.string.app_name)).setCropScreenColor(Color.CYAN).setOnPermissionRefusedListener(new PickerBuilder.onPermissionRefusedListener() {
                            @Override
                            public void onPermissionRefused() {

                            }
                        }).start();
                    } catch (Exception e) {
                        e.printStackTrace();
                        toastValidationMessage(KYCUpload.this, e.getMessage(), R.drawable.error);
                    }
                    break;
                // Aadhaar front: writes imgAadhar, aadharBase64Str and aadharExt, with image name
                // AadharCard.
                case 1:
                    try {
                        new PickerBuilder(this, 1).setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                            @Override
                            public void onImageReceived(Uri imageUri) {
                                // The same substring test as the PAN case decides acceptance, so a
                                // Uri text containing .png anywhere is treated as PNG.
                                if (imageUri.toString().contains(".jpg") || imageUri.toString().contains(".jpeg") || imageUri.toString().contains(".png")) {
                                    try {
                                        Bitmap b = DownloadImages.decodeImage(KYCUpload.this, imageUri);
                                        Bitmap bitmap = DownloadImages.getResizedBitmap(b, 400);
                                        imgAadhar.setImageBitmap(bitmap);
                                        if (imageUri.toString().contains(".png")) {
                                            aadharExt = "png";
                                            aadharBase64Str = DownloadImages.bitmapToBase64(bitmap, Bitmap.CompressFormat.PNG, 40);
                                        } else {
                                            aadharExt = "jpg";
                                            aadharBase64Str = DownloadImages.bitmapToBase64(bitmap, Bitmap.CompressFormat.JPEG, 40);
                                        }

                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    toastValidationMessage(KYCUpload.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);
                                }
                            }
                        }).setImageName("AadharCard").setImageFolderName(getResources().getString(R.string.app_name)).setCropScreenColor(Color.CYAN).setOnPermissionRefusedListener(new PickerBuilder.onPermissionRefusedListener() {
                            @Override
                            public void onPermissionRefused() {

                            }
                        }).start();
                    } catch (Exception e) {
                        e.printStackTrace();
                        toastValidationMessage(KYCUpload.this, getResources().getString(R.string.error_occured), R.drawable.error);
                    }
                    break;
                // Aadhaar back: writes imgAadharback, aadharbackBase64Str and aadharbackExt, which
                // are sent as ACBI and ACBE.
                case 2:
                    try {
                        new PickerBuilder(this, 1).setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                            @Override
                            public void onImageReceived(Uri imageUri) {
                                if (imageUri.toString().contains(".jpg") || imageUri.toString().contains(".jpeg") || imageUri.toString().contains(".png")) {
                                    try {
                                        Bitmap b = DownloadImages.decodeImage(KYCUpload.this, imageUri);
                                        Bitmap bitmap = DownloadImages.getResizedBitmap(b, 400);
                                        imgAadharback.setImageBitmap(bitmap);
                                        if (imageUri.toString().contains(".png")) {
                                            aadharbackExt = "png";
                                            aadharbackBase64Str = DownloadImages.bitmapToBase64(bitmap, Bitmap.CompressFormat.PNG, 40);
                                        } else {
                                            aadharbackExt = "jpg";
                                            aadharbackBase64Str = DownloadImages.bitmapToBase64(bitmap, Bitmap.CompressFormat.JPEG, 40);
                                        }

                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    toastValidationMessage(KYCUpload.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);
                                }
                            }
                        }).setImageName("AadharBackCard").setImageFolderName(getResources().getString(R.string.app_name)).setCropScreenColor(Color.CYAN).setOnPermissionRefusedListener(new PickerBuilder.onPermissionRefusedListener() {
                            @Override
                            public void onPermissionRefused() {

                            }
                        }).start();
                    } catch (Exception e) {
                        e.printStackTrace();
                        toastValidationMessage(KYCUpload.this, getResources().getString(R.string.error_occured), R.drawable.error);
                    }
                    break;
                // Driving licence: writes imgDriving, drivingBase64Str and drivingExt, with the
                // image name passed exactly as DrivingkCard.
                case 3:
                    try {
                        new PickerBuilder(this, 1).setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                            @Override
                            public void onImageReceived(Uri imageUri) {
                                if (imageUri.toString().contains(".jpg") || imageUri.toString().contains(".jpeg") || imageUri.toString().contains(".png")) {
                                    try {
                                        Bitmap b = DownloadImages.decodeImage(KYCUpload.this, imageUri);
                                        Bitmap bitmap = DownloadImages.getResizedBitmap(b, 400);
                                        imgDriving.setImageBitmap(bitmap);
                                        if (imageUri.toString().contains(".png")) {
                                            drivingExt = "png";
                                            drivingBase64Str = DownloadImages.bitmapToBase64(bitmap, Bitmap.CompressFormat.PNG, 40);
                                        } else {
                                            drivingExt = "jpg";
                                            drivingBase64Str = DownloadImages.bitmapToBase64(bitmap, Bitmap.CompressFormat.JPEG, 40);
                                        }

                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    toastValidationMessage(KYCUpload.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);
                                }
                            }
                        }).setImageName("DrivingkCard").setImageFolderName(getResources().getString(R.string.app_name)).setCropScreenColor(Color.CYAN).setOnPermissionRefusedListener(new PickerBuilder.onPermissionRefusedListener() {
                            @Override
                            public void onPermissionRefused() {

                            }
                        }).start();
                    } catch (Exception e) {
                        e.printStackTrace();
                        toastValidationMessage(KYCUpload.this, getResources().getString(R.string.error_occured), R.drawable.error);
                    }
                    break;
                // Election card: writes imgElection, electionBase64Str and electionExt, sent as
                // ECI and ECE.
                case 4:
                    try {
                        new PickerBuilder(this, 1).setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                            @Override
                            public void onImageReceived(Uri imageUri) {
                                if (imageUri.toString().contains(".jpg") || imageUri.toString().contains(".jpeg") || imageUri.toString().contains(".png")) {
                                    try {
                                        Bitmap b = DownloadImages.decodeImage(KYCUpload.this, imageUri);
                                        Bitmap bitmap = DownloadImages.getResizedBitmap(b, 400);
                                        imgElection.setImageBitmap(bitmap);
                                        if (imageUri.toString().contains(".png")) {
                                            electionExt = "png";
                                            electionBase64Str = DownloadImages.bitmapToBase64(bitmap, Bitmap.CompressFormat.PNG, 40);
                                        } else {
                                            electionExt = "jpg";
                                            electionBase64Str = DownloadImages.bitmapToBase64(bitmap, Bitmap.CompressFormat.JPEG, 40);
                                        }

                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    toastValidationMessage(KYCUpload.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);
                                }
                            }
                        }).setImageName("ElectionCard").setImageFolderName(getResources().getString(R.string.app_name)).setCropScreenColor(Color.CYAN).setOnPermissionRefusedListener(new PickerBuilder.onPermissionRefusedListener() {
                            @Override
                            public void onPermissionRefused() {

                            }
                        }).start();
                    } catch (Exception e) {
                        e.printStackTrace();
                        toastValidationMessage(KYCUpload.this, getResources().getString(R.string.error_occured), R.drawable.error);
                    }
                    break;
                // GST: writes imgGST, gstBase64Str and gstExt, sent as GSTI and GSTE.
                case 5:
                    try {
                        new PickerBuilder(this, 1).setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                            @Override
                            public void onImageReceived(Uri imageUri) {
                                if (imageUri.toString().contains(".jpg") || imageUri.toString().contains(".jpeg") || imageUri.toString().contains(".png")) {
                                    try {
                                        Bitmap b = DownloadImages.decodeImage(KYCUpload.this, imageUri);
                                        Bitmap bitmap = DownloadImages.getResizedBitmap(b, 400);
                                        imgGST.setImageBitmap(bitmap);
                                        if (imageUri.toString().contains(".png")) {
                                            gstExt = "png";
                                            gstBase64Str = DownloadImages.bitmapToBase64(bitmap, Bitmap.CompressFormat.PNG, 40);
                                        } else {
                                            gstExt = "jpg";
                                            gstBase64Str = DownloadImages.bitmapToBase64(bitmap, Bitmap.CompressFormat.JPEG, 40);
                                        }

                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    toastValidationMessage(KYCUpload.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);
                                }
                            }
                        }).setImageName("GSTCard").setImageFolderName(getResources().getString(R.string.app_name)).setCropScreenColor(Color.CYAN).setOnPermissionRefusedListener(new PickerBuilder.onPermissionRefusedListener() {
                            @Override
                            public void onPermissionRefused() {

                            }
                        }).start();
                    } catch (Exception e) {
                        e.printStackTrace();
                        toastValidationMessage(KYCUpload.this, getResources().getString(R.string.error_occured), R.drawable.error);
                    }
                    break;
            }
        }
    }

    /**
     * Denied permissions are ignored: no picker starts and no message is shown, so the slot tap
     * produces no result.
     */
    @Override
    public void onPermissionsDenied(int requestCode, ArrayList<String> deniedPermissions) {
    }

    /**
     * Builds a PermissionHelper for request code 5000 that asks for the camera permission with a
     * rationale message, then starts the request. The answer comes back through
     * onRequestPermissionsResult and then onPermissionsGranted or onPermissionsDenied.
     */
    private void requestPermission(String[] permissions) {
        permissionHelper = PermissionHelper.Builder()
                .with(this)
                .requestCode(5000)
                .setPermissionResultCallback(this)
                .askFor(Permission.CAMERA)
                .rationalMessage("Permissions are required for app to work properly")
                .build();
        permissionHelper.requestPermissions();
    }

    /**
     * The system result is handed to the helper, which turns it into the PermissionListener
     * callbacks on this activity. permissionHelper is set only in requestPermission, so that must
     * have run first.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    // requestCode 0 picks from the camera, any other value from the gallery
    @Override
    public void callMethod(int requestCode) {
        // The whole dispatch is wrapped, so any exception outside the per-case handlers is printed
        // rather than passed to the caller.
        try {
            if (requestCode == 0) {
                // The permission list is stored before asking because onPermissionsGranted checks
                // its length. When permission is missing, picking resumes in onPermissionsGranted
                // after a grant. When it is already held, the picker starts immediately below.
                mStringArray = new String[]{Manifest.permission.CAMERA};
                if (!hasPermissions(this, mStringArray))
                    requestPermission(mStringArray);
                else {
                    // Same key-to-slot mapping as onPermissionsGranted. With permission already
                    // held no prompt appears, and the picker opens in this same call.
                    String value = tempvalue;
                    int c_strCase = -1;
                    switch (value) {
                        case "pancard":
                            c_strCase = 0;
                            break;
                        case "aadhar":
                            c_strCase = 1;
                            break;
                        case "aadharback":
                            c_strCase = 2;
                            break;
                        case "driving":
                            c_strCase = 3;
                            break;
                        case "election":
                            c_strCase = 4;
                            break;
                        case "gst":
                            c_strCase = 5;
                            break;
                    }
                    // Cases 0..5 match onPermissionsGranted, including builder argument 1, so
                    // camera picking behaves the same whether or not a prompt came first.
                    switch (c_strCase) {
                        case 0:
                            try {
                                // PAN slot: writes imgPancard, panBase64Str and panExt. This is
                                // the only image the submit check requires.
                                new PickerBuilder(this, 1).setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                                    @Override
                                    public void onImageReceived(Uri imageUri) {
                                        // Example: a Uri text containing .png sets panExt to png
                                        // and encodes as PNG. One containing .jpg sets jpg and
                                        // encodes as JPEG at quality 40.
                                        if (imageUri.toString().contains(".jpg") || imageUri.toString().contains(".jpeg") || imageUri.toString().contains(".png")) {
                                            try {
                                                Bitmap b = DownloadImages.decodeImage(KYCUpload.this, imageUri);
                                                Bitmap bitmap = DownloadImages.getResizedBitmap(b, 400);
                                                imgPancard.setImageBitmap(bitmap);
                                                if (imageUri.toString().contains(".png")) {
                                                    panExt = "png";
                                                    panBase64Str = DownloadImages.bitmapToBase64(bitmap, Bitmap.CompressFormat.PNG, 40);
                                                } else {
                                                    panExt = "jpg";
                                                    panBase64Str = DownloadImages.bitmapToBase64(bitmap, Bitmap.CompressFormat.JPEG, 40);
                                                }

                                            } catch (FileNotFoundException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            toastValidationMessage(KYCUpload.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);
                                        }
                                    }
                                }).setImageName("PancardCard").setImageFolderName(getResources().getString(R.string.app_name)).setCropScreenColor(Color.CYAN).setOnPermissionRefusedListener(new PickerBuilder.onPermissionRefusedListener() {
                                    @Override
                                    public void onPermissionRefused() {

                                    }
                                }).start();
                            } catch (Exception e) {
                                e.printStackTrace();
                                toastValidationMessage(KYCUpload.this, e.getMessage(), R.drawable.error);
                            }
                            break;
                        // Aadhaar front, same fields as case 1 of onPermissionsGranted.
                        case 1:
                            try {
                                new PickerBuilder(this, 1).setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                                    @Override
                                    public void onImageReceived(Uri imageUri) {
                                        if (imageUri.toString().contains(".jpg") || imageUri.toString().contains(".jpeg") || imageUri.toString().contains(".png")) {
                                            try {
                                                Bitmap b = DownloadImages.decodeImage(KYCUpload.this, imageUri);
                                                Bitmap bitmap = DownloadImages.getResizedBitmap(b, 400);
                                                imgAadhar.setImageBitmap(bitmap);
                                                if (imageUri.toString().contains(".png")) {
                                                    aadharExt = "png";
                                                    aadharBase64Str = DownloadImages.bitmapToBase64(bitmap, Bitmap.CompressFormat.PNG, 40);
                                                } else {
                                                    aadharExt = "jpg";
                                                    aadharBase64Str = DownloadImages.bitmapToBase64(bitmap, Bitmap.CompressFormat.JPEG, 40);
                                                }

                                            } catch (FileNotFoundException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            toastValidationMessage(KYCUpload.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);
                                        }
                                    }
                                }).setImageName("AadharCard").setImageFolderName(getResources().getString(R.string.app_name)).setCropScreenColor(Color.CYAN).setOnPermissionRefusedListener(new PickerBuilder.onPermissionRefusedListener() {
                                    @Override
                                    public void onPermissionRefused() {

                                    }
                                }).start();
                            } catch (Exception e) {
                                e.printStackTrace();
                                toastValidationMessage(KYCUpload.this, getResources().getString(R.string.error_occured), R.drawable.error);
                            }
                            break;
                        // Aadhaar back, same fields as case 2 of onPermissionsGranted.
                        case 2:
                            try {
                                new PickerBuilder(this, 1).setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                                    @Override
                                    public void onImageReceived(Uri imageUri) {
                                        if (imageUri.toString().contains(".jpg") || imageUri.toString().contains(".jpeg") || imageUri.toString().contains(".png")) {
                                            try {
                                                Bitmap b = DownloadImages.decodeImage(KYCUpload.this, imageUri);
                                                Bitmap bitmap = DownloadImages.getResizedBitmap(b, 400);
                                                imgAadharback.setImageBitmap(bitmap);
                                                if (imageUri.toString().contains(".png")) {
                                                    aadharbackExt = "png";
                                                    aadharbackBase64Str = DownloadImages.bitmapToBase64(bitmap, Bitmap.CompressFormat.PNG, 40);
                                                } else {
                                                    aadharbackExt = "jpg";
                                                    aadharbackBase64Str = DownloadImages.bitmapToBase64(bitmap, Bitmap.CompressFormat.JPEG, 40);
                                                }

                                            } catch (FileNotFoundException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            toastValidationMessage(KYCUpload.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);
                                        }
                                    }
                                }).setImageName("AadharBackCard").setImageFolderName(getResources().getString(R.string.app_name)).setCropScreenColor(Color.CYAN).setOnPermissionRefusedListener(new PickerBuilder.onPermissionRefusedListener() {
                                    @Override
                                    public void onPermissionRefused() {

                                    }
                                }).start();
                            } catch (Exception e) {
                                e.printStackTrace();
                                toastValidationMessage(KYCUpload.this, getResources().getString(R.string.error_occured), R.drawable.error);
                            }
                            break;
                        // Driving licence, same fields as case 3 of onPermissionsGranted.
                        case 3:
                            try {
                                new PickerBuilder(this, 1).setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                                    @Override
                                    public void onImageReceived(Uri imageUri) {
                                        if (imageUri.toString().contains(".jpg") || imageUri.toString().contains(".jpeg") || imageUri.toString().contains(".png")) {
                                            try {
                                                Bitmap b = DownloadImages.decodeImage(KYCUpload.this, imageUri);
                                                Bitmap bitmap = DownloadImages.getResizedBitmap(b, 400);
                                                imgDriving.setImageBitmap(bitmap);
                                                if (imageUri.toString().contains(".png")) {
                                                    drivingExt = "png";
                                                    drivingBase64Str = DownloadImages.bitmapToBase64(bitmap, Bitmap.CompressFormat.PNG, 40);
                                                } else {
                                                    drivingExt = "jpg";
                                                    drivingBase64Str = DownloadImages.bitmapToBase64(bitmap, Bitmap.CompressFormat.JPEG, 40);
                                                }

                                            } catch (FileNotFoundException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            toastValidationMessage(KYCUpload.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);
                                        }
                                    }
                                }).setImageName("DrivingkCard").setImageFolderName(getResources().getString(R.string.app_name)).setCropScreenColor(Color.CYAN).setOnPermissionRefusedListener(new PickerBuilder.onPermissionRefusedListener() {
                                    @Override
                                    public void onPermissionRefused() {

                                    }
                                }).start();
                            } catch (Exception e) {
                                e.printStackTrace();
                                toastValidationMessage(KYCUpload.this, getResources().getString(R.string.error_occured), R.drawable.error);
                            }
                            break;
                        // Election card, same fields as case 4 of onPermissionsGranted.
                        case 4:
                            try {
                                new PickerBuilder(this, 1).setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                                    @Override
                                    public void onImageReceived(Uri imageUri) {
                                        if (imageUri.toString().contains(".jpg") || imageUri.toString().contains(".jpeg") || imageUri.toString().contains(".png")) {
                                            try {
                                                Bitmap b = DownloadImages.decodeImage(KYCUpload.this, imageUri);
                                                Bitmap bitmap = DownloadImages.getResizedBitmap(b, 400);
                                                imgElection.setImageBitmap(bitmap);
                                                if (imageUri.toString().contains(".png")) {
                                                    electionExt = "png";
                                                    electionBase64Str = DownloadImages.bitmapToBase64(bitmap, Bitmap.CompressFormat.PNG, 40);
                                                } else {
                                                    electionExt = "jpg";
                                                    electionBase64Str = DownloadImages.bitmapToBase64(bitmap, Bitmap.CompressFormat.JPEG, 40);
                                                }

                                            } catch (FileNotFoundException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            toastValidationMessage(KYCUpload.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);
                                        }
                                    }
                                }).setImageName("ElectionCard").setImageFolderName(getResources().getString(R.string.app_name)).setCropScreenColor(Color.CYAN).setOnPermissionRefusedListener(new PickerBuilder.onPermissionRefusedListener() {
                                    @Override
                                    public void onPermissionRefused() {

                                    }
                                }).start();
                            } catch (Exception e) {
                                e.printStackTrace();
                                toastValidationMessage(KYCUpload.this, getResources().getString(R.string.error_occured), R.drawable.error);
                            }
                            break;
                        // GST, same fields as case 5 of onPermissionsGranted.
                        case 5:
                            try {
                                new PickerBuilder(this, 1).setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                                    @Override
                                    public void onImageReceived(Uri imageUri) {
                                        if (imageUri.toString().contains(".jpg") || imageUri.toString().contains(".jpeg") || imageUri.toString().contains(".png")) {
                                            try {
                                                Bitmap b = DownloadImages.decodeImage(KYCUpload.this, imageUri);
                                                Bitmap bitmap = DownloadImages.getResizedBitmap(b, 400);
                                                imgGST.setImageBitmap(bitmap);
                                                if (imageUri.toString().contains(".png")) {
                                                    gstExt = "png";
                                                    gstBase64Str = DownloadImages.bitmapToBase64(bitmap, Bitmap.CompressFormat.PNG, 40);
                                                } else {
                                                    gstExt = "jpg";
                                                    gstBase64Str = DownloadImages.bitmapToBase64(bitmap, Bitmap.CompressFormat.JPEG, 40);
                                                }

                                            } catch (FileNotFoundException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            toastValidationMessage(KYCUpload.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);
                                        }
                                    }
                                }).setImageName("GSTCard").setImageFolderName(getResources().getString(R.string.app_name)).setCropScreenColor(Color.CYAN).setOnPermissionRefusedListener(new PickerBuilder.onPermissionRefusedListener() {
                                    @Override
                                    public void onPermissionRefused() {

                                    }
                                }).start();
                            } catch (Exception e) {
                                e.printStackTrace();
                                toastValidationMessage(KYCUpload.this, getResources().getString(R.string.error_occured), R.drawable.error);
                            }
                            break;
                    }
                }
            } else {

                // Path for every requestCode other than 0: no permission is checked or requested
                // before the picker starts.
                String value = tempvalue;
                int c_strCase = -1;
                switch (value) {
                    case "pancard":
                        c_strCase = 0;
                        break;
                    case "aadhar":
                        c_strCase = 1;
                        break;
                    case "aadharback":
                        c_strCase = 2;
                        break;
                    case "driving":
                        c_strCase = 3;
                        break;
                    case "election":
                        c_strCase = 4;
                        break;
                    case "gst":
                        c_strCase = 5;
                        break;
                }
                // Same six cases as the camera path, but each builder is created with argument 0
                // instead of 1. The listeners write the same fields, so an image from either
                // source replaces the previous one for that slot.
                switch (c_strCase) {
                    case 0:
                        try {
                            // Once a PAN image is accepted here, panBase64Str is non-empty, which
                            // satisfies the last submit check.
                            new PickerBuilder(this, 0).setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                                @Override
                                public void onImageReceived(Uri imageUri) {
                                    // The extension test is identical on this path, so a Uri
                                    // without .jpg, .jpeg or .png in its text is refused even when
                                    // it points to an image.
                                    if (imageUri.toString().contains(".jpg") || imageUri.toString().contains(".jpeg") || imageUri.toString().contains(".png")) {
                                        try {
                                            Bitmap b = DownloadImages.decodeImage(KYCUpload.this, imageUri);
                                            Bitmap bitmap = DownloadImages.getResizedBitmap(b, 400);
                                            imgPancard.setImageBitmap(bitmap);
                                            if (imageUri.toString().contains(".png")) {
                                                panExt = "png";
                                                panBase64Str = DownloadImages.bitmapToBase64(bitmap, Bitmap.CompressFormat.PNG, 40);
                                            } else {
                                                panExt = "jpg";
                                                panBase64Str = DownloadImages.bitmapToBase64(bitmap, Bitmap.CompressFormat.JPEG, 40);
                                            }

                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        toastValidationMessage(KYCUpload.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);
                                    }
                                }
                            }).setImageName("PancardCard").setImageFolderName(getResources().getString(R.string.app_name)).setCropScreenColor(Color.CYAN).setOnPermissionRefusedListener(new PickerBuilder.onPermissionRefusedListener() {
                                @Override
                                public void onPermissionRefused() {

                                }
                            }).start();
                        } catch (Exception e) {
                            e.printStackTrace();
                            toastValidationMessage(KYCUpload.this, e.getMessage(), R.drawable.error);
                        }
                        break;
                    // Aadhaar front from this path: writes imgAadhar, aadharBase64Str and
                    // aadharExt.
                    case 1:
                        try {
                            new PickerBuilder(this, 0).setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                                @Override
                                public void onImageReceived(Uri imageUri) {
                                    if (imageUri.toString().contains(".jpg") || imageUri.toString().contains(".jpeg") || imageUri.toString().contains(".png")) {
                                        try {
                                            Bitmap b = DownloadImages.decodeImage(KYCUpload.this, imageUri);
                                            Bitmap bitmap = DownloadImages.getResizedBitmap(b, 400);
                                            imgAadhar.setImageBitmap(bitmap);
                                            if (imageUri.toString().contains(".png")) {
                                                aadharExt = "png";
                                                aadharBase64Str = DownloadImages.bitmapToBase64(bitmap, Bitmap.CompressFormat.PNG, 40);
                                            } else {
                                                aadharExt = "jpg";
                                                aadharBase64Str = DownloadImages.bitmapToBase64(bitmap, Bitmap.CompressFormat.JPEG, 40);
                                            }

                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        toastValidationMessage(KYCUpload.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);
                                    }
                                }
                            }).setImageName("AadharCard").setImageFolderName(getResources().getString(R.string.app_name)).setCropScreenColor(Color.CYAN).setOnPermissionRefusedListener(new PickerBuilder.onPermissionRefusedListener() {
                                @Override
                                public void onPermissionRefused() {

                                }
                            }).start();
                        } catch (Exception e) {
                            e.printStackTrace();
                            toastValidationMessage(KYCUpload.this, getResources().getString(R.string.error_occured), R.drawable.error);
                        }
                        break;
                    // Aadhaar back from this path: writes imgAadharback, aadharbackBase64Str and
                    // aadharbackExt.
                    case 2:
                        try {
                            new PickerBuilder(this, 0).setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                                @Override
                                public void onImageReceived(Uri imageUri) {
                                    if (imageUri.toString().contains(".jpg") || imageUri.toString().contains(".jpeg") || imageUri.toString().contains(".png")) {
                                        try {
                                            Bitmap b = DownloadImages.decodeImage(KYCUpload.this, imageUri);
                                            Bitmap bitmap = DownloadImages.getResizedBitmap(b, 400);
                                            imgAadharback.setImageBitmap(bitmap);
                                            if (imageUri.toString().contains(".png")) {
                                                aadharbackExt = "png";
                                                aadharbackBase64Str = DownloadImages.bitmapToBase64(bitmap, Bitmap.CompressFormat.PNG, 40);
                                            } else {
                                                aadharbackExt = "jpg";
                                                aadharbackBase64Str = DownloadImages.bitmapToBase64(bitmap, Bitmap.CompressFormat.JPEG, 40);
                                            }

                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        toastValidationMessage(KYCUpload.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);
                                    }
                                }
                            }).setImageName("AadharBackCard").setImageFolderName(getResources().getString(R.string.app_name)).setCropScreenColor(Color.CYAN).setOnPermissionRefusedListener(new PickerBuilder.onPermissionRefusedListener() {
                                @Override
                                public void onPermissionRefused() {

                                }
                            }).start();
                        } catch (Exception e) {
                            e.printStackTrace();
                            toastValidationMessage(KYCUpload.this, getResources().getString(R.string.error_occured), R.drawable.error);
                        }
                        break;
                    // Driving licence from this path: writes imgDriving, drivingBase64Str and
                    // drivingExt.
                    case 3:
                        try {
                            new PickerBuilder(this, 0).setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                                @Override
                                public void onImageReceived(Uri imageUri) {
                                    if (imageUri.toString().contains(".jpg") || imageUri.toString().contains(".jpeg") || imageUri.toString().contains(".png")) {
                                        try {
                                            Bitmap b = DownloadImages.decodeImage(KYCUpload.this, imageUri);
                                            Bitmap bitmap = DownloadImages.getResizedBitmap(b, 400);
                                            imgDriving.setImageBitmap(bitmap);
                                            if (imageUri.toString().contains(".png")) {
                                                drivingExt = "png";
                                                drivingBase64Str = DownloadImages.bitmapToBase64(bitmap, Bitmap.CompressFormat.PNG, 40);
                                            } else {
                                                drivingExt = "jpg";
                                                drivingBase64Str = DownloadImages.bitmapToBase64(bitmap, Bitmap.CompressFormat.JPEG, 40);
                                            }

                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        toastValidationMessage(KYCUpload.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);
                                    }
                                }
                            }).setImageName("DrivingkCard").setImageFolderName(getResources().getString(R.string.app_name)).setCropScreenColor(Color.CYAN).setOnPermissionRefusedListener(new PickerBuilder.onPermissionRefusedListener() {
                                @Override
                                public void onPermissionRefused() {

                                }
                            }).start();
                        } catch (Exception e) {
                            e.printStackTrace();
                            toastValidationMessage(KYCUpload.this, getResources().getString(R.string.error_occured), R.drawable.error);
                        }
                        break;
                    // Election card from this path: writes imgElection, electionBase64Str and
                    // electionExt.
                    case 4:
                        try {
                            new PickerBuilder(this, 0).setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                                @Override
                                public void onImageReceived(Uri imageUri) {
                                    if (imageUri.toString().contains(".jpg") || imageUri.toString().contains(".jpeg") || imageUri.toString().contains(".png")) {
                                        try {
                                            Bitmap b = DownloadImages.decodeImage(KYCUpload.this, imageUri);
                                            Bitmap bitmap = DownloadImages.getResizedBitmap(b, 400);
                                            imgElection.setImageBitmap(bitmap);
                                            if (imageUri.toString().contains(".png")) {
                                                electionExt = "png";
                                                electionBase64Str = DownloadImages.bitmapToBase64(bitmap, Bitmap.CompressFormat.PNG, 40);
                                            } else {
                                                electionExt = "jpg";
                                                electionBase64Str = DownloadImages.bitmapToBase64(bitmap, Bitmap.CompressFormat.JPEG, 40);
                                            }

                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        toastValidationMessage(KYCUpload.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);
                                    }
                                }
                            }).setImageName("ElectionCard").setImageFolderName(getResources().getString(R.string.app_name)).setCropScreenColor(Color.CYAN).setOnPermissionRefusedListener(new PickerBuilder.onPermissionRefusedListener() {
                                @Override
                                public void onPermissionRefused() {

                                }
                            }).start();
                        } catch (Exception e) {
                            e.printStackTrace();
                            toastValidationMessage(KYCUpload.this, getResources().getString(R.string.error_occured), R.drawable.error);
                        }
                        break;
                    // GST from this path: writes imgGST, gstBase64Str and gstExt.
                    case 5:
                        try {
                            new PickerBuilder(this, 0).setOnImageReceivedListener(new PickerBuilder.onImageReceivedListener() {
                                @Override
                                public void onImageReceived(Uri imageUri) {
                                    if (imageUri.toString().contains(".jpg") || imageUri.toString().contains(".jpeg") || imageUri.toString().contains(".png")) {
                                        try {
                                            Bitmap b = DownloadImages.decodeImage(KYCUpload.this, imageUri);
                                            Bitmap bitmap = DownloadImages.getResizedBitmap(b, 400);
                                            imgGST.setImageBitmap(bitmap);
                                            if (imageUri.toString().contains(".png")) {
                                                gstExt = "png";
                                                gstBase64Str = DownloadImages.bitmapToBase64(bitmap, Bitmap.CompressFormat.PNG, 40);
                                            } else {
                                                gstExt = "jpg";
                                                gstBase64Str = DownloadImages.bitmapToBase64(bitmap, Bitmap.CompressFormat.JPEG, 40);
                                            }

                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        toastValidationMessage(KYCUpload.this, "Support Only Image Formats(JPG,PNG)", R.drawable.error);
                                    }
                                }
                            }).setImageName("GSTCard").setImageFolderName(getResources().getString(R.string.app_name)).setCropScreenColor(Color.CYAN).setOnPermissionRefusedListener(new PickerBuilder.onPermissionRefusedListener() {
                                @Override
                                public void onPermissionRefused() {

                                }
                            }).start();
                        } catch (Exception e) {
                            e.printStackTrace();
                            toastValidationMessage(KYCUpload.this, getResources().getString(R.string.error_occured), R.drawable.error);
                        }
                        break;
                }
            }
        } catch (Exception e) {
            // Exceptions from the mapping or from setup outside the per-case try blocks are
            // printed and otherwise ignored, so the slot tap ends with no message.
            e.printStackTrace();
        }

    }
}
