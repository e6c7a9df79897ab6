/*
 * Looks up complaint status either by complaint ID or by a from/to date range, posts a CMS request
 * to the SOAP service and, on success, opens ComplaintStatusReport with the parsed records. Both
 * date fields start on today; each picker updates the static day, month and year ints and the
 * d/M/yyyy strings date and date1. The submit handler requires exactly one of ID or from-date when
 * the checkbox is clear, and neither when it is ticked, then checks the range with validateDate
 * when a from-date is set. The reply's STMSG may be an array or a single object, and each record
 * becomes a ComplaintStatusGeSe in the static mlistArray. ComplaintStatusReport reads that list,
 * so it is filled before the report screen is started.
 */
package com.cyretra.kracrechargeb2c1;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.cyretra.kracrechargeb2c1.beans.ComplaintStatusGeSe;
import com.cyretra.kracrechargeb2c1.beans.ResponseString;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class ComplaintStatus extends BaseActivity {

    Button submitButton;
    EditText cid;
    Calendar calendar;
    /**
     * Static so the picker listeners and submit handler can update and read them.
     */
    static TextView statusdate, todateEdit;
    /**
     * The from and to fields hold 1-based months, matching what is shown and sent, while the
     * pickers take 0-based months.
     */
    static int fromyear, frommonth, fromday, toyear, tomonth, today, year, month, day, selectYear, selectMonth, selectDay;
    /**
     * date is the from-date text and stays empty until a from-date is picked, so its length tells
     * whether a date search was chosen; date1 is the to-date text and stays empty unless the to
     * picker is used.
     */
    String date = "", date1 = "";
    /**
     * Shared with ComplaintStatusReport and replaced with a new list on each successful reply.
     */
    public static ArrayList<ComplaintStatusGeSe> mlistArray;
    /**
     * When ticked, both the ID and the from-date must be empty before the request is sent.
     */
    CheckBox not_remeber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complaint_status);
        Updatetollbartitle(getResources().getString(R.string.txt_complaint_status));


        ImageView back_arrow = (ImageView) findViewById(R.id.ivback);
        back_arrow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        submitButton = (Button) findViewById(R.id.btn_cstatus);
        cid = (EditText) findViewById(R.id.complaint_id);
        statusdate = (TextView) findViewById(R.id.setstatusdate);
        todateEdit = (TextView) findViewById(R.id.setToTrndate);
        not_remeber = (CheckBox) findViewById(R.id.chknotRem);
        not_remeber.setChecked(false);

        calendar = Calendar.getInstance();
        fromyear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so one is added: March gives 2 and is stored as 3; the
        // pickers subtract it back.
        frommonth = calendar.get(Calendar.MONTH) + 1;
        fromday = calendar.get(Calendar.DAY_OF_MONTH);

        // The to-date starts on the same day as the from-date.
        toyear = fromyear;
        tomonth = frommonth;
        today = fromday;
        statusdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on the current from values and converts its 0-based month back
                // to 1-based in the callback.
                DatePickerDialog datePickerDialog = new DatePickerDialog(ComplaintStatus.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int mYear, int mMonth, int mDate) {
                        fromday = mDate;
                        frommonth = mMonth + 1;
                        fromyear = mYear;
                        // Built with no zero padding, so day 5 of month 3 becomes 5/3/ followed by
                        // the year.
                        date = fromday + "/" + frommonth + "/" + fromyear;
                        statusdate.setText(date);
                    }
                }, fromyear, frommonth - 1, fromday);

                datePickerDialog.show();

            }
        });
        todateEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The to picker works the same way but writes the to fields and date1.
                DatePickerDialog datePickerDialog = new DatePickerDialog(ComplaintStatus.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int mYear, int mMonth, int mDate) {
                        today = mDate;
                        tomonth = mMonth + 1;
                        toyear = mYear;
                        date1 = today + "/" + tomonth + "/" + toyear;
                        todateEdit.setText(date1);

                    }
                }, toyear, tomonth - 1, today);
                datePickerDialog.show();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String complaintID = cid.getText().toString();
                // Checkbox clear: empty ID and empty from-date, or both filled, are rejected, so
                // exactly one must be given; only the from-date is tested, not date1.
                if (!not_remeber.isChecked()) {
                    if (complaintID.length() == 0 && date.length() == 0) {
                        toastValidationMessage(ComplaintStatus.this, "Please fill any one from Complaint ID  OR Complaint Date ", R.drawable.error);
                        cid.requestFocus();
                        return;
                    } else if (complaintID.length() != 0 && date.length() != 0) {
                        toastValidationMessage(ComplaintStatus.this, "Please fill only one from Complaint ID  OR Complaint Date ", R.drawable.error);
                        cid.requestFocus();
                        return;
                    }
                } else {
                    // Checkbox ticked: any value in either field is rejected, so the request goes
                    // out only with both empty.
                    if (complaintID.length() > 0 && date.length() > 0) {
                        toastValidationMessage(ComplaintStatus.this, "Please Remove the value of Complaint ID AND Complaint Date", R.drawable.error);
                        cid.requestFocus();
                        return;
                    } else if (complaintID.length() > 0 || date.length() > 0) {
                        toastValidationMessage(ComplaintStatus.this, "Please Remove the value of Complaint ID OR Complaint Date", R.drawable.error);
                        cid.requestFocus();
                        return;
                    }
                }

                // Range check runs only for a date search; a false result stops the submit before
                // any dialog is shown.
                if (date.length() > 0 && !validateDate(ComplaintStatus.this, frommonth, fromyear, fromday, tomonth, toyear, today, "validatebothFromToDate")) {
                    return;
                }

                try {
                    if (isInternetConnected(ComplaintStatus.this)) {
                        showProgressDialog(ComplaintStatus.this);
                        String msg;
                        // A non-empty ID picks the ID form, with both date elements sent empty and
                        // the ID trimmed.
                        if (!complaintID.equals("")) {
                            msg = "<MRREQ><REQTYPE>CMS</REQTYPE><MOBILENO>" +
                                    ResponseString.getLoginId().trim() +
                                    "</MOBILENO><LOGINLOGID>" + ResponseString.getLoginlogId() +
                                    "</LOGINLOGID><CID>" + complaintID.trim() +
                                    "</CID><CFDATE></CFDATE><CTDATE></CTDATE></MRREQ>";
                        } else {
                            // Date form: CID is empty, CFDATE is the from-date text and CTDATE is
                            // date1, which is sent empty if no to-date was picked.
                            msg = "<MRREQ><REQTYPE>CMS</REQTYPE><MOBILENO>" +
                                    ResponseString.getLoginId().trim() +
                                    "</MOBILENO><LOGINLOGID>" + ResponseString.getLoginlogId() +
                                    "</LOGINLOGID><CID></CID><CFDATE>" + date +
                                    "</CFDATE>" +
                                    "<CTDATE>" + date1 +
                                    "</CTDATE></MRREQ>";

                        }
                        // Wrapped with the operation name GetComplaintStatus, which is also the
                        // request's tag.
                        String soapRequest = soapRequestdata(msg, "GetComplaintStatus");
                        AndroidNetworking.post(BaseActivity.URL + "ws/AppService.asmx")
                                .setContentType("application/soap+xml")
                                .addByteBody(soapRequest.getBytes())  // posting bytes..
                                .setPriority(Priority.HIGH)
                                .setTag("GetComplaintStatus")
                                .build()
                                .getAsString(new StringRequestListener() {
                                    @Override
                                    public void onResponse(String response) {
                                        if (response != null && !response.isEmpty()) {
                                            try {
                                                // The JSON payload is embedded in the SOAP response
                                                String firstTag = "{";
                                                String secondTag = "}";

                                                // Same extraction as the register screen: from the
                                                // first { to the last } inclusive; a reply with no
                                                // brace throws and is caught below.
                                                String jsonData = response.substring(response.indexOf(firstTag), response.lastIndexOf(secondTag) + 1);
                                                JSONObject jsonObject = new JSONObject(jsonData);
                                                Log.d("jsonObject  group2", "" + jsonObject);
                                                JSONObject prop = jsonObject.getJSONObject("MRRESP");
                                                String xmlstatuscode = prop.getString("STCODE");
                                                if (xmlstatuscode.equals("0")) {

                                                    // A fresh list is made before parsing, so the report
                                                    // never shows records from an earlier search.
                                                    mlistArray = new ArrayList<ComplaintStatusGeSe>();
                                                    // STMSG holds either a list of complaints or a single one
                                                    Object check = prop.get("STMSG");
                                                    if (check instanceof JSONArray) {
                                                        JSONArray array = prop.getJSONArray("STMSG");
                                                        // Each element needs all six keys; a missing one
                                                        // makes getString throw, and the whole reply is
                                                        // treated as an error.
                                                        for (int k = 0; k < array.length(); k++) {
                                                            JSONObject jsonObjectfinal = array.getJSONObject(k);
                                                            ComplaintStatusGeSe data = new ComplaintStatusGeSe();
                                                            data.setCid(jsonObjectfinal.getString("COMPLAINTID"));
                                                            data.setCdate(jsonObjectfinal.getString("COMPLAINTDATE"));
                                                            data.setCtype(jsonObjectfinal.getString("COMPLAINTTYPE"));
                                                            data.setDescription(jsonObjectfinal.getString("DESCRIPTION"));
                                                            data.setCstatus(jsonObjectfinal.getString("STATUS"));
                                                            data.setReply(jsonObjectfinal.getString("REPLY"));
                                                            mlistArray.add(data);
                                                        }
                                                    } else if (check instanceof JSONObject) {
                                                        JSONObject jsonObjectfinal = prop.getJSONObject("STMSG");
                                                        ComplaintStatusGeSe data = new ComplaintStatusGeSe();
                                                        data.setCid(jsonObjectfinal.getString("COMPLAINTID"));
                                                        data.setCdate(jsonObjectfinal.getString("COMPLAINTDATE"));
                                                        data.setCtype(jsonObjectfinal.getString("COMPLAINTTYPE"));
                                                        data.setDescription(jsonObjectfinal.getString("DESCRIPTION"));
                                                        data.setCstatus(jsonObjectfinal.getString("STATUS"));
                                                        data.setReply(jsonObjectfinal.getString("REPLY"));
                                                        mlistArray.add(data);
                                                    }

                                                    // The list is complete before the report starts;
                                                    // this screen finishes, and the report's back button
                                                    // starts a new one.
                                                    Intent i = new Intent(ComplaintStatus.this, ComplaintStatusReport.class);
                                                    startActivity(i);
                                                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                                                    finish();
                                                    closeProgressDialog();


                                                } else {
                                                    // A non-zero STCODE shows STMSG as the error text
                                                    // and stays on this screen.
                                                    closeProgressDialog();
                                                    toastValidationMessage(ComplaintStatus.this, prop.getString("STMSG"), R.drawable.error);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                e.printStackTrace();
                                                closeProgressDialog();
                                                toastValidationMessage(ComplaintStatus.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                            }

                                        } else {
                                            closeProgressDialog();
                                            toastValidationMessage(ComplaintStatus.this, "Data Parsing Error", R.drawable.error);
                                        }
                                    }

                                    @Override
                                    public void onError(ANError anError) {
                                        // ErrorChecking turns the network error into the message
                                        // that is shown.
                                        toastValidationMessage(ComplaintStatus.this, ErrorChecking(ComplaintStatus.this, "ComplaintStatus", anError), R.drawable.error);
                                        closeProgressDialog();
                                    }
                                });
                    } else {
                        toastValidationMessage(ComplaintStatus.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    @Override
    public void onBackPressed() {
        // Opens HomePage with a slide-from-left animation; super is not called, so the default
        // back handling is not run.
        Intent i1 = new Intent(ComplaintStatus.this, HomePage.class); //Create new intent
        startActivity(i1);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Closes any open progress dialog when the screen stops being in front.
        closeProgressDialog();
    }
}
