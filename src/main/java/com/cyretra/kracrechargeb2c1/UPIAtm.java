/*
 * Shows a QR image for the logged-in user as soon as the screen opens. Getqrcode sends an MRREQ of
 * type GQC with only the login identity, wrapped by soapRequestdata for the GetQRCode operation.
 * The JSON is cut out of the SOAP reply text, and the base64 field QRC is turned into a bitmap by
 * DownloadImages.decodeBase64. That bitmap, or a placeholder image, is set on the image view.
 */
package com.cyretra.kracrechargeb2c1;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.cyretra.kracrechargeb2c1.ImagePickerNew.DownloadImages;
import com.cyretra.kracrechargeb2c1.beans.ResponseString;

import org.json.JSONObject;

public class UPIAtm extends BaseActivity {

    ImageView ivatmqrcode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upi_atm);

        Updatetollbartitle(getResources().getString(R.string.lbl_upiatm));
        ImageView ivback = findViewById(R.id.ivback);
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ivatmqrcode = findViewById(R.id.qrrcode);

        // The request is sent once per creation of the screen. Nothing shown here refreshes the
        // image afterwards.
        Getqrcode();
    }

    @Override
    public void onBackPressed() {
        // Back always returns to HomePage, clearing activities above it.
        Intent i = new Intent(this, HomePage.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }

    private void Getqrcode() {
        try {
            boolean b = isInternetConnected(this);
            if (b) {
                showProgressDialog(this);

                String getqerydata = "<MRREQ><REQTYPE>GQC</REQTYPE>" +
                        "<MOBILENO>" + ResponseString.getLoginId().trim() + "</MOBILENO>" +
                        "<LOGINLOGID>" + ResponseString.getLoginlogId() + "</LOGINLOGID>" +
                        "</MRREQ>";
                String invoiceSoapRequest = soapRequestdata(getqerydata, "GetQRCode");

                AndroidNetworking.post(BaseActivity.URL + "ws/AppService.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(invoiceSoapRequest.getBytes())
                        .setTag("GetQRCode")
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {

                                // An empty body skips parsing completely and shows the generic error_occured message.
                                if (!response.isEmpty()) {
                                    try {
                                        // the JSON payload is embedded in the SOAP response
                                        JSONObject getResponse = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));

                                        // getResponse holds the text from the first "{" to the
                                        // last "}" inclusive; for example,
                                        // <r>{"MRRESP":{"STCODE":0}}</r> yields
                                        // {"MRRESP":{"STCODE":0}}. If the reply has no brace,
                                        // indexOf returns -1 and substring throws, which ends in
                                        // the error_occured toast.
                                        JSONObject objectMRRESP = getResponse.getJSONObject("MRRESP");
                                        int STCODE = objectMRRESP.getInt("STCODE");
                                        closeProgressDialog();
                                        // STCODE 0 means STMSG is an object carrying the image.
                                        // Any other code means STMSG is message text, shown in the
                                        // toast.
                                        if (STCODE == 0) {

                                            JSONObject STMSG = objectMRRESP.getJSONObject("STMSG");
                                            Intent i = new Intent();
                                            String qrc = STMSG.getString("QRC");

                                            // An empty QRC leaves the image view as it is in the
                                            // layout.
                                            if (!qrc.equals("")) {
                                                Bitmap bitmap = DownloadImages.decodeBase64(qrc);

                                                // decodeBase64 returning null, for example when the
                                                // text does not decode to an image, falls back to
                                                // the imagenotavailable drawable.
                                                if (bitmap != null) {
                                                    ivatmqrcode.setImageBitmap(bitmap);
                                                } else {
                                                    ivatmqrcode.setImageResource(R.drawable.imagenotavailable);
                                                }
                                            }
                                        } else {
                                            toastValidationMessage(UPIAtm.this, objectMRRESP.getString("STMSG"), R.drawable.error);
                                        }
                                        closeProgressDialog();

                                    } catch (Exception ex) {
                                        // Missing keys, a wrong STMSG type or a bad substring all
                                        // end here, with the generic error_occured message.
                                        ex.printStackTrace();
                                        toastValidationMessage(UPIAtm.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                        closeProgressDialog();
                                    }

                                } else {
                                    closeProgressDialog();
                                    toastValidationMessage(UPIAtm.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                }
                            }

                            @Override
                            public void onError(ANError anError) {
                                closeProgressDialog();
                                // The label passed to ErrorChecking is "MyProfile".
                                toastValidationMessage(UPIAtm.this, ErrorChecking(UPIAtm.this, "MyProfile", anError), R.drawable.error);
                            }
                        });
            } else {
                toastValidationMessage(this, getResources().getString(R.string.checkinternet), R.drawable.error);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
