/*
 * Fetches the member's discount matrix and lists it: one row per service with its discount value
 * and discount type. onCreate binds the ListView and calls getDiscMatrix. getDiscMatrix sends a
 * GDM request as SOAP through AndroidNetworking, parses MRRESP.STMSG into discountMatrixGeSe
 * holders and hands them to DiscountAdapter. All values stay as the strings received.
 */
package com.cyretra.kracrechargeb2c1;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.cyretra.kracrechargeb2c1.adapter.DiscountAdapter;
import com.cyretra.kracrechargeb2c1.beans.ResponseString;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DiscountMatrix extends BaseActivity {

    ListView lv_discount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discountmatrixlist);

        Updatetollbartitle(getResources().getString(R.string.lbl_commission));

        ImageView goBack = findViewById(R.id.ivback);
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The ListView is bound before the request is sent, because the response callback sets its
        // adapter.
        lv_discount = findViewById(R.id.list_report);

        getDiscMatrix();
    }

    /**
     * With no connection it only shows a toast and sends nothing. Otherwise a progress dialog is
     * shown, and it is closed in both the success and the error callback.
     */
    public void getDiscMatrix() {
        try {
            if (isInternetConnected(this)) {
                showProgressDialog(this);

                // The request always carries PATID 1 and an empty TYPE, along with the trimmed
                // login id and the login log id.
                String req="<MRREQ><REQTYPE>GDM</REQTYPE><MOBILENO>"+ResponseString.getLoginId().trim()+
                        "</MOBILENO><LOGINLOGID>"+ResponseString.getLoginlogId()+"</LOGINLOGID><PATID>1</PATID><TYPE></TYPE></MRREQ>";

                String soapData=soapRequestdata(req,"GetDiscountMatrix");
                AndroidNetworking.post(BaseActivity.URL + "service/AppService.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(soapData.getBytes())
                        .setPriority(Priority.HIGH)
                        .setTag("GetDiscountMatrix")
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {

                                // GetJSON yields null for a reply that cannot be converted. That
                                // case ends at the "Data Parsing Error" toast.
                                JSONObject jsonObject = GetJSON(response);
                                if (jsonObject != null) {
                                    ArrayList<discountMatrixGeSe> discount = new ArrayList<>();
                                    try {
                                        JSONObject jobj_json= jsonObject.getJSONObject("MRRESP");
                                        int STCode = jobj_json.getInt("STCODE");
                                        // Status 0 means STMSG holds matrix rows. Any other status
                                        // means STMSG is a message, shown as an error toast.
                                        if (STCode == 0) {
                                            // STMSG is read as an array for several services or as
                                            // a single object for one. Both shapes end in the same
                                            // list.
                                            if (jobj_json.get("STMSG") instanceof JSONArray) {
                                                JSONArray jsonArray= jobj_json.getJSONArray("STMSG");
                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                    JSONObject jsonArrayJSONObject = jsonArray.getJSONObject(i);

                                                    discountMatrixGeSe discountMatrixGeSe= new discountMatrixGeSe();
                                                    // SN, DP and DT map to service name, discount and
                                                    // discount type.
                                                    discountMatrixGeSe.setServiceName(jsonArrayJSONObject.getString("SN"));
                                                    discountMatrixGeSe.setDiscount(jsonArrayJSONObject.getString("DP"));
                                                    discountMatrixGeSe.setDiscountType(jsonArrayJSONObject.getString("DT"));
                                                    discount.add(discountMatrixGeSe);
                                                }
                                            } else {
                                                JSONObject jsonArrayJSONObject = jobj_json.getJSONObject("STMSG");

                                                discountMatrixGeSe discountMatrixGeSe = new discountMatrixGeSe();
                                                discountMatrixGeSe.setServiceName(jsonArrayJSONObject.getString("SN"));
                                                discountMatrixGeSe.setDiscount(jsonArrayJSONObject.getString("DP"));
                                                discountMatrixGeSe.setDiscountType(jsonArrayJSONObject.getString("DT"));
                                                discount.add(discountMatrixGeSe);
                                            }
                                            // A new adapter is set only when at least one row was
                                            // read. Otherwise the list keeps whatever it showed
                                            // before.
                                            if (discount.size() > 0) {
                                                DiscountAdapter adapter = new DiscountAdapter(DiscountMatrix.this, R.layout.discount_matrix_row, discount);
                                                lv_discount.setAdapter(adapter);
                                            }
                                        } else {
                                            toastValidationMessage(DiscountMatrix.this, jobj_json.getString("STMSG"), R.drawable.error);
                                        }
                                        closeProgressDialog();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        toastValidationMessage(DiscountMatrix.this, "Data Parsing Error", R.drawable.error);
                                        closeProgressDialog();
                                    }
                                } else {
                                    toastValidationMessage(DiscountMatrix.this, "Data Parsing Error", R.drawable.error);
                                }
                                closeProgressDialog();
                            }

                            @Override
                            public void onError(ANError anError) {
                                // ErrorChecking builds the message from the network error, tagged
                                // with this screen's name.
                                toastValidationMessage(DiscountMatrix.this, ErrorChecking(DiscountMatrix.this, "DiscountMatrix", anError), R.drawable.error);
                                closeProgressDialog();
                            }
                        });
            } else {
                toastValidationMessage(this, getResources().getString(R.string.checkinternet), R.drawable.error);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back always opens HomePage with a slide animation and finishes this activity.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(DiscountMatrix.this, HomePage.class);
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
        super.onBackPressed();
    }

    /**
     * Plain row holder for one matrix entry, read by DiscountAdapter through its getters. It is a
     * static nested class, so it can be created without a DiscountMatrix instance.
     */
    public static class discountMatrixGeSe {
        String service_name;
        String discount;
        String dis_type;

        public void setServiceName(String service_name) {
            this.service_name= service_name;
        }
        public String getServiceName() {
            return service_name;
        }
        public void setDiscount(String discount) {
            this.discount= discount;
        }
        public String getDiscount() {
            return discount;
        }
        public void setDiscountType(String dis_type) {
            this.dis_type= dis_type;
        }
        public String getDiscountType() {
            return dis_type;
        }
    }
}
