/*
 * Lets the logged-in user top up their balance through a UPI app. On creation, Getqrcode sends a
 * GQC request carrying ResponseString's login id and log id, wrapped by soapRequestdata under
 * GetQRCode. A successful reply stores a UPI payment link in strupi. The UPI button inserts the
 * typed amount into that link and opens an app chooser; when the chooser returns under request
 * code 123, the amount field is cleared. Until the reply succeeds strupi stays empty and the
 * button does nothing, and back always leads to HomePage.
 */
package com.cyretra.kracrechargeb2c1;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.cyretra.kracrechargeb2c1.ImagePickerNew.DownloadImages;
import com.cyretra.kracrechargeb2c1.beans.ResponseString;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;

public class LoadBalance extends BaseActivity {
    EditText edtamount;
    Button btnupipayment,btnpay,btnshare;
    /**
     * Empty until Getqrcode succeeds; the UPI button acts only when this is non-empty.
     */
    String strupi="";
    ImageView ivqrcode;
    Bitmap bitmap;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.load_balance);
        Updatetollbartitle(getResources().getString(R.string.lbl_loadbalance_single));
        ImageView backImage = (ImageView) findViewById(R.id.ivback);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        edtamount = (EditText)findViewById(R.id.pAmount);
        btnupipayment =(Button) findViewById(R.id.btn_upi);
        btnupipayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                if(!strupi.equals("")){
                    // Insert the entered amount into the UPI payment link
                    String strupibal= strupi.replace("&am=","&am="+edtamount.getText().toString());
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri data = Uri.parse(strupibal);
                    intent.setData(data);
                    // The chooser lets the user pick a UPI app each time; 123 is the code
                    // onActivityResult checks to clear the amount.
                    Intent chooser = Intent.createChooser(intent, "Pay with...");
                    startActivityForResult(chooser, 123);
                }
            }
        });
        // The link is fetched again whenever the activity is created, including after recreation.
        Getqrcode();
    }
    private void Getqrcode(){
        try{
            if (!isInternetConnected(LoadBalance.this)) {
                toastValidationMessage(LoadBalance.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                return;
            }
            showProgressDialog(LoadBalance.this);
            String strRequestData = "<MRREQ><REQTYPE>GQC</REQTYPE>" +
                    "<MOBILENO>" + ResponseString.getLoginId().trim() + "</MOBILENO>" +
                    "<LOGINLOGID>" + ResponseString.getLoginlogId() + "</LOGINLOGID>" +
                    "</MRREQ>";
            // The XML is wrapped as a SOAP body for the GetQRCode operation and posted as raw
            // bytes to the service root.
            String soaprequest = soapRequestdata(strRequestData, "GetQRCode");
            AndroidNetworking.post(BaseActivity.URL + "kdwsa/AppService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(soaprequest.getBytes())
                    .setTag("GetQRCode")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            if(!response.isEmpty()) {
                                try {
                                    // Keeps only the text from the first '{' to the last '}',
                                    // dropping the XML wrapping around the JSON; if there is no
                                    // '{', indexOf returns -1, substring throws, and the catch
                                    // shows error_occured.
                                    response = response.substring(response.indexOf("{"),response.lastIndexOf("}") + 1);
                                    JSONObject jobj = new JSONObject(response);
                                    JSONObject jdata=jobj.getJSONObject("MRRESP");
                                    int STCode = jdata.getInt("STCODE");
                                    closeProgressDialog();
                                    if(STCode == 0){
                                        // On success STMSG is an object holding the UPI field, not
                                        // a text message as in the error branch.
                                        JSONObject upi=jdata.getJSONObject("STMSG");
                                        strupi =upi.getString("UPI");
                                        // The UPI link arrives with '&' encoded as "$$"
                                        if(!strupi.equals("")){
                                            // Turns each "$$" back into "&", so the "&am=" marker
                                            // can be found when paying.
                                            strupi=strupi.replace("$$","&");
                                        }
                                    }else {
                                        String STMSG = jdata.getString("STMSG");
                                        toastValidationMessage(LoadBalance.this, STMSG,R.drawable.error);
                                    }
                                    closeProgressDialog();
                                }
                                catch (Exception e){
                                    e.printStackTrace();
                                    toastValidationMessage(LoadBalance.this, getResources().getString(R.string.error_occured),R.drawable.error);
                                    closeProgressDialog();
                                }
                            } else {
                                closeProgressDialog();
                                toastValidationMessage(LoadBalance.this, getResources().getString(R.string.error_occured),R.drawable.error);
                            }
                        }
                        @Override
                        public void onError(ANError anError) {
                            // The progress dialog is closed before the message text from
                            // ErrorChecking is shown under the label GetQRCode.
                            closeProgressDialog();
                            toastValidationMessage(LoadBalance.this, ErrorChecking(LoadBalance.this,"GetQRCode",anError),R.drawable.error);
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode,@Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The field is cleared for request code 123 whatever the result code, so a cancelled
        // payment clears it too.
        if (requestCode == 123){
            edtamount.setText("");
        }
    }

    private File saveToFileAndUri(Bitmap bitmap, String filename, String extension) throws Exception {
        File file2;
        DownloadImages downloadImage = new DownloadImages();
        File exportDir;
        if (downloadImage.checkExternalStorage()) {
            exportDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        }
        else{
            exportDir = Environment.getDataDirectory();
        }
        File dir = new File(exportDir.getAbsoluteFile() + "/"+getResources().getString(R.string.app_name)+"QRCODE");
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                dir.mkdirs();
            }
        }
        File file = new File(exportDir.getAbsoluteFile() + "/"+getResources().getString(R.string.app_name)+"QRCODE/"+filename);
        if(file.exists()){
            file.delete();
        }
        String destinationPath = dir.getAbsolutePath()+"/"+filename;
        file2 = file;

        String str = destinationPath;
        FileOutputStream outputStream = new FileOutputStream(str);
        if (extension.equalsIgnoreCase(".jpeg") || extension.equalsIgnoreCase(".jpg")) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
        } else if (extension.equalsIgnoreCase(".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, outputStream);
        }
        outputStream.flush();
        outputStream.close();
        return file2;
    }

    @Override
    public void onBackPressed() {
        // CLEAR_TOP removes any activities above an existing HomePage in this task, so back does
        // not stack a second HomePage.
        Intent myIntent = new Intent(LoadBalance.this, HomePage.class);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(myIntent);
        overridePendingTransition(R.anim.pull_in_left,R.anim.push_out_right);
        finish();
    }
}
