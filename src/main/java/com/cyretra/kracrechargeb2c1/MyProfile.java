/*
 * Shows the signed-in member's profile. onCreate binds the views and starts one SOAP request; its
 * reply fills the text fields and also copies each value into the static ResponseString store for
 * other screens. If storage permissions are granted, it also loads a locally saved photo named
 * after the member id. Three menu rows open EditProfile, KYCUpload and Settings, and back returns
 * to HomePage. The progress dialog opened by the request is closed in the reply and error
 * handlers, and again in onPause.
 */
package com.cyretra.kracrechargeb2c1;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.cyretra.kracrechargeb2c1.ImagePickerNew.DownloadImages;
import com.cyretra.kracrechargeb2c1.beans.ResponseString;

import java.io.File;

import org.json.JSONObject;

public class MyProfile extends BaseActivity {
    /**
     * Display fields filled only by the GetMemberDetails reply; until it arrives they keep their
     * layout defaults.
     */
    TextView pro_email,proaadharno,procity,promobile,propancard,proaddress,proname,profirm,prostate;
    LinearLayout llchangepassword,llkyc,lleditprofile;
    RoundedImage riprofile_pic;
    /**
     * Set only when both storage permissions are granted; otherwise it stays null.
     */
    DownloadImages downloadImages;
    /**
     * Base folder for the saved profile photo, chosen in onCreate.
     */
    File extBaseDir;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myprofile);
        Updatetollbartitle(getResources().getString(R.string.lbl_profile));
        ImageView backbutton = findViewById(R.id.ivback);
        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        riprofile_pic=findViewById(R.id.profile_pic);
        profirm=findViewById(R.id.pro_firm);
        proname=findViewById(R.id.pro_name);
        propancard=findViewById(R.id.pro_pancard);
        promobile=findViewById(R.id.pro_mobile);
        proaddress=findViewById(R.id.pro_address);
        procity=findViewById(R.id.pro_city);
        proaadharno=findViewById(R.id.pro_aadharno);
        pro_email=findViewById(R.id.pro_email);
        prostate=findViewById(R.id.pro_state);
        lleditprofile=findViewById(R.id.editprofile_menu);
        llkyc=findViewById(R.id.kyc_menu);
        llchangepassword=findViewById(R.id.settings);



        // The request is asynchronous, so the photo lookup below runs before the profile fields
        // are filled.
        GetMemberDetails();

        // Without both permissions the photo lookup is skipped and the picture keeps its layout
        // default.
        if (hasPermissions(this, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")) {
            downloadImages = new DownloadImages();
            // Uses the public DCIM folder when DownloadImages reports external storage as usable,
            // otherwise the device data directory.
            if (downloadImages.checkExternalStorage()) {
                extBaseDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            } else {
                extBaseDir = Environment.getDataDirectory();
            }
             // The path is <base>/<app_name>/<memberId>.jpg, so member id 42 gives
             // <base>/<app_name>/42.jpg.
             File file1= new File(extBaseDir.getAbsoluteFile() + "/" + getResources().getString(R.string.app_name)  +"/"+ ResponseString.getMemberId() + ".jpg");
            if(file1.exists()){
                Bitmap bitmap = BitmapFactory.decodeFile(extBaseDir.getAbsoluteFile() + "/" + getResources().getString(R.string.app_name)  +"/"+ ResponseString.getMemberId() + ".jpg");
                // decodeFile returns null for a file it cannot decode, and in that case the image
                // is left unchanged.
                if(bitmap!=null)   riprofile_pic.setImageBitmap(bitmap);
            }
        }

        // All three menu rows use the same slide-from-right transition, and MyProfile stays on the
        // back stack beneath the opened screen.
        lleditprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i1=new Intent(MyProfile.this,EditProfile.class);
                startActivity(i1);
                overridePendingTransition(R.anim.pull_in_right,R.anim.push_out_left);
            }
        });

        llkyc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i1=new Intent(MyProfile.this,KYCUpload.class);
                startActivity(i1);
                overridePendingTransition(R.anim.pull_in_right,R.anim.push_out_left);
            }
        });

        // llchangepassword opens the Settings screen.
        llchangepassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i1=new Intent(MyProfile.this,Settings.class);
                startActivity(i1);
                overridePendingTransition(R.anim.pull_in_right,R.anim.push_out_left);
            }
        });
    }

    /**
     * Sends a GMD request carrying the login id and login log id, wrapped by soapRequestdata for
     * the GetMemberDetails operation. With no connection it only shows a toast and opens no
     * dialog.
     */
    private void GetMemberDetails() {
        try {
            if (!isInternetConnected(MyProfile.this)) {
                toastValidationMessage(MyProfile.this, getResources().getString(R.string.checkinternet), R.drawable.error);
            } else {
                showProgressDialog(MyProfile.this);
                String SoapRequest = "<MRREQ><REQTYPE>GMD</REQTYPE><MOBILENO>" + ResponseString.getLoginId() + "</MOBILENO><LOGINLOGID>" + ResponseString.getLoginlogId() + "</LOGINLOGID></MRREQ>";
                String SoapRequestBody = soapRequestdata(SoapRequest, "GetMemberDetails");
                // Posts the SOAP envelope as raw bytes at high priority. The tag names the request
                // for AndroidNetworking.
                AndroidNetworking.post(BaseActivity.URL + "service/AppService.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(SoapRequestBody.getBytes())
                        .setTag("GetMemberDetails")
                        .setPriority(Priority.HIGH)
                        .build().getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        // An empty response closes the progress dialog and shows the generic
                        // error toast.
                        if (!response.isEmpty()) {
                            // If the response has no '{', indexOf returns -1 and substring throws,
                            // and the catch below turns that into the generic error toast.
                            try {
                                // the JSON payload is wrapped inside the SOAP envelope
                                JSONObject jObject = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                JSONObject jObjectResult = jObject.getJSONObject("MRRESP");
                                int stcode = jObjectResult.getInt("STCODE");
                                // The dialog is closed here and again after the if/else, so it
                                // ends up closed on both the success and the failure branch.
                                closeProgressDialog();
                                // STCODE 0 means success, and then STMSG is an object of fields.
                                // Any other code means STMSG is a plain message, which is shown as
                                // a toast.
                                if (stcode == 0) {
                                    // Each getString throws if its key is absent. Fields set
                                    // before the missing key stay filled, later ones are not, and
                                    // the catch shows the error toast.
                                    JSONObject jObjectResult1 = jObjectResult.getJSONObject("STMSG");
                                    profirm.setText(jObjectResult1.getString("FIRM"));
                                    ResponseString.setFirm(jObjectResult1.getString("FIRM"));
                                    proname.setText(jObjectResult1.getString("CNTNAME"));
                                    ResponseString.setName(jObjectResult1.getString("CNTNAME"));
                                    proaddress.setText(jObjectResult1.getString("ADD1"));
                                    ResponseString.setCUadd1(jObjectResult1.getString("ADD1"));
                                    // ADD2 and ADD3 are stored for other screens but not shown
                                    // here.
                                    ResponseString.setCUadd2(jObjectResult1.getString("ADD2"));
                                    ResponseString.setCUadd3(jObjectResult1.getString("ADD3"));
                                    propancard.setText(jObjectResult1.getString("PCN"));
                                    ResponseString.setPanCardNo(jObjectResult1.getString("PCN"));
                                    proaadharno.setText(jObjectResult1.getString("ACN"));
                                    ResponseString.setAadharNo(jObjectResult1.getString("ACN"));
                                    prostate.setText(jObjectResult1.getString("STATE"));
                                    ResponseString.setCUstate(jObjectResult1.getString("STATE"));
                                    // City and pin code are shown joined, for example "Pune" and
                                    // "411001" become "Pune-411001". They are stored separately.
                                    procity.setText(jObjectResult1.getString("CITY") + "-" + jObjectResult1.getString("PC"));
                                    ResponseString.setCUcity(jObjectResult1.getString("CITY"));
                                    ResponseString.setPinCode(jObjectResult1.getString("PC"));
                                    promobile.setText(jObjectResult1.getString("MOBILENO"));
                                    ResponseString.setCUmobile(jObjectResult1.getString("MOBILENO"));
                                    pro_email.setText(jObjectResult1.getString("EMAIL"));
                                    ResponseString.setCUemail(jObjectResult1.getString("EMAIL"));
                                } else {
                                    String msg = jObjectResult.getString("STMSG");
                                    toastValidationMessage(MyProfile.this, msg, R.drawable.error);
                                }
                                closeProgressDialog();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                toastValidationMessage(MyProfile.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                closeProgressDialog();
                            }
                        } else {
                            closeProgressDialog();
                            toastValidationMessage(MyProfile.this, getResources().getString(R.string.error_occured), R.drawable.error);
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // The toast shows whatever message ErrorChecking derives from the network
                        // error.
                        closeProgressDialog();
                        String errorMsg = ErrorChecking(MyProfile.this, "MyProfile", error);
                        toastValidationMessage(MyProfile.this, errorMsg, R.drawable.error);
                    }
                });
            }
        } catch (Exception e) {
            // This outer catch only logs the exception. It does not close the dialog.
            e.printStackTrace();
        }
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing HomePage in the task, and
     * finish removes this screen too.
     */
    @Override
    public void onBackPressed() {
        Intent i1 = new Intent(MyProfile.this, HomePage.class);
        i1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i1);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Keeps the dialog from outliving the screen, for example when a menu row opens another
        // activity before the reply arrives.
        closeProgressDialog();
    }
}
