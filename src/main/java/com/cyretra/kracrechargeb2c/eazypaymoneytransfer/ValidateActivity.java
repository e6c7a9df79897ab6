/*
 * Checks a mobile number against a remote service and opens either a beneficiary list or a
 * registration screen, depending on the reply. When the validate button is pressed, onClick checks
 * the typed number, stores it in default shared preferences under "valimob" and calls doRequest.
 * doRequest runs the HTTP GET on a worker thread and hands the response string to a Handler, which
 * parses it on the main thread and starts the next screen. The phone-book icon opens a full-screen
 * contact picker that writes the chosen number back into the input field.
 */
package com.cyretra.kracrechargeb2c.eazypaymoneytransfer;

import com.cyretra.kracrechargeb2c1.BaseActivity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.cyretra.kracrechargeb2c.R;
import com.cyretra.kracrechargeb2c.api.CustomHttpClient;
import com.cyretra.kracrechargeb2c.model.ContactBean;
import com.cyretra.kracrechargeb2c.model.DMTTransBeanNewAll;
import com.cyretra.kracrechargeb2c.util.AppUtilsCommon;
import com.cyretra.kracrechargeb2c.util.Apputils;
import com.kinda.alert.KAlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ValidateActivity extends AppCompatActivity implements View.OnClickListener {
    // LogCat tag
    String TAG = "AddwalletActivity";
    Toolbar toolbar;
    private EditText inputnumber;
    ImageView ivicon;
    JSONObject jsonObj;
    /**
     * listc and nameListc are filled together, one entry per phone row, and are cleared at the
     * start of each FetchFromContact call so reopening the picker does not add duplicates.
     */
    private List<ContactBean> listc = new ArrayList<ContactBean>();
    private List<String> nameListc = new ArrayList<>();
    private ArrayAdapter<String> adapterc;
    /**
     * Holds the tapped row's text while it is cut down to the number part; FetchFromContact
     * returns whatever this holds when it is called.
     */
    String cnumberc = "";
    String fetchednumberc = "";
    private String mobval;
    ImageView phonebok;
    private ListView lazyListdmr;

    /**
     * Lookup tables that zero-pad day and month values for the date text; arrDay is indexed by day
     * minus one.
     */
    private String[] arrDay = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12",
            "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26",
            "27", "28", "29", "30", "31"};

    private String[] arrMonth = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};

    private int pYear;
    private int pMonth;
    private int pDay;

    private int pYear1;
    private int pMonth1;
    private int pDay1;
    private EditText edtStartDTdmr;
    private EditText edtEndDTdmr;
    private List<DMTTransBeanNewAll> transbeanlistall = new ArrayList<>();
    Button history,validate;

    /**
     * Writes the picked date into the start field as year-MM-dd. DatePicker months start at zero
     * and days at one, so monthOfYear 0 maps to arrMonth[0] "01" and dayOfMonth 9 maps to
     * arrDay[8] "09".
     */
    private DatePickerDialog.OnDateSetListener datePickerListener1 = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            pYear = year;
            pMonth = monthOfYear;
            pDay = dayOfMonth;
            // The start and end date fields are not assigned in initComponent, so the text is only
            // set if they are non-null.
            if (edtStartDTdmr != null) {
                edtStartDTdmr.setText(new StringBuilder().append(pYear)
                        .append("-").append(arrMonth[pMonth]).append("-")
                        .append(arrDay[pDay - 1]));
            }
        }
    };

    /**
     * Same formatting as datePickerListener1, but for the end-date field and its own
     * pYear1/pMonth1/pDay1 values.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener2 = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            pYear1 = year;
            pMonth1 = monthOfYear;
            pDay1 = dayOfMonth;
            if (edtEndDTdmr != null) {
                edtEndDTdmr.setText(new StringBuilder().append(pYear1)
                        .append("-").append(arrMonth[pMonth1]).append("-")
                        .append(arrDay[pDay1 - 1]));
            }
        }
    };

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_validate);

        initComponent();




    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initComponent() {
        toolbar = findViewById(R.id.toolbar);
        inputnumber = findViewById(R.id.input_amount);

        ivicon = findViewById(R.id.ivicon);
        phonebok = findViewById(R.id.phonebok);
        validate = findViewById(R.id.validate);
        history = findViewById(R.id.history);
        history.setOnClickListener(this);
        validate.setOnClickListener(this);
        ivicon.setOnClickListener(this);
        phonebok.setOnClickListener(this);


    }



    @Override
    public void onClick(View view) {
        if (view==ivicon){
            finish();
        }
        if(view==(phonebok))
        {
            FetchFromContact(inputnumber);
        }
        if(view==(validate)) {
            mobval = inputnumber.getText().toString().trim();
            // The length is measured on the trimmed text, so this counts characters, not digits.
            if (mobval.length() != 10) {
                AppUtilsCommon.showSnackbar(this, "", "Invalid Mobile No");
            } else {



                // commit() writes synchronously, so the number is stored before the request
                // starts.
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ValidateActivity.this).edit();
                editor.putString("valimob", mobval);
                editor.commit();

                try {
                    Apputils.hideKeyBoard(this);
                    doRequest(mobval);


                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtilsCommon.showSnackbar(this, "", "Error in sending request");
                }


            }
        }

    }

    /**
     * Shows a progress dialog, then fetches the check result off the main thread. The worker
     * always posts a message with what == 2, even when the request fails, so the handler always
     * dismisses the dialog.
     */
    private void doRequest(final String messagevali) throws Exception {

        final Dialog progressDialog = AppUtilsCommon.showDialogProgressBarNew(this);
        progressDialog.show();

        Thread t = new Thread() {

            String res = "";
            @SuppressLint("HandlerLeak")
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 2) {
                        progressDialog.dismiss();


                        String dmrmessage = "";
                        String dmrstatus = "";

                        try {

                            // An empty or non-JSON res, or a reply missing "description" or
                            // "dmr_status", throws here. The user then sees the error toast and
                            // stays on this screen.
                            jsonObj = new JSONObject(res);
                            dmrmessage = jsonObj.getString("description");
                            dmrstatus= jsonObj.getString("dmr_status");



                        } catch (JSONException e) {


                            Toast.makeText(ValidateActivity.this,
                                    "Error!!!!!", Toast.LENGTH_SHORT)
                                    .show();


                            e.printStackTrace();
                            return;
                        }
                        Toast.makeText(ValidateActivity.this,
                                dmrmessage, Toast.LENGTH_SHORT)
                                .show();


                        // Registered users go to the beneficiary list, others to registration
                        if(dmrstatus.equalsIgnoreCase("SUCCESS")){

                            // finish() removes this screen from the back stack before the next one
                            // starts, so pressing back does not return to it.
                            finish();

                            Intent intent = new Intent(ValidateActivity.this, FragmentDMTBenifiListcby.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                        }else {

                            finish();
                            Intent intent = new Intent(ValidateActivity.this, RegistrationcActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);


                        }


                    }
                }
            };


            public void run() {

                String URL = null;

                try {
                    // Fills the placeholders in the URL template with the mobile number and the
                    // security key using replaceAll.
                    URL = new String(BaseActivity.URL + "Admin/Services/EzyPay_Dmr.asmx/CheckUser?MobileNo=<MobileNo>&Security_Key=<Security_Key>").replaceAll("<MobileNo>", messagevali).replaceAll("<Security_Key>", "YOUR_SECURITY_KEY");

                    PreferenceManager.getDefaultSharedPreferences(ValidateActivity.this);
                    try {
                        // res is a field of the worker thread object: it is written here and read
                        // by the handler after the message arrives.
                        res = CustomHttpClient.executeHttpGet(URL);
                        System.out.println("res==" + res);
                    } catch (Exception e1) {
                        // A failed request leaves res empty instead of propagating the error, so
                        // the normal message path still runs.
                        res = "";
                        e1.printStackTrace();
                    }


                    System.out.println("res==" + res);

                } catch (Exception e) {
                    res = "";
                    e.printStackTrace();
                }

                Message msg = Message.obtain();

                msg.what = 2;
                Bundle b = new Bundle();
                b.putString("text", "done");
                msg.setData(b);
                grpmessageHandler2.sendMessage(msg);
            }

        };
        t.start();

    }




    /**
     * Shows a KAlertDialog with the given message and no title; its confirm button dismisses the
     * dialog with an animation.
     */
    private void getInfoDialog(String message) {
        new KAlertDialog(this)
                .setTitleText("")
                .setContentText(message)
                .setConfirmClickListener(new KAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(KAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                    }
                })
                .show();
    }



    /**
     * Builds and shows the picker dialog, then returns at once. The number is written into edt
     * later, inside the row click listener, so the returned cnumberc comes from an earlier pick or
     * is empty.
     */
    public String FetchFromContact(final EditText edt)
    {
        final Dialog viewDialog1123 = new Dialog(this);
        // FLAG_DIM_BEHIND dims the activity behind the dialog. Together with the MATCH_PARENT
        // layout, the picker covers the whole screen.
        viewDialog1123.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        viewDialog1123.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View dialogView = inflater.inflate(R.layout.contactsearch,null);
        viewDialog1123.setContentView(dialogView);
        viewDialog1123.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        viewDialog1123.show();


        ListView lv1 = (ListView) dialogView.findViewById(R.id.ListView01);

        listc.clear();
        nameListc.clear();
        ContentResolver cr = getContentResolver();
        // Queries the phone-number table, so a contact with several numbers produces one row per
        // number.
        Cursor cur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);


        while (cur.moveToNext()) {

            String name = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            String phoneNo = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

            ContactBean benefiName = new ContactBean();
            benefiName.setName(name);
            benefiName.setPhoneNo(phoneNo);

            listc.add(benefiName);

            // Each row's text is "name\nnumber", which is the format the click listener below
            // relies on to split off the number.
            nameListc.add(name + "\n" + phoneNo);



        }
        cur.close();


        adapterc = new ArrayAdapter<String>(this, R.layout.contactrow, nameListc);
        lv1.setAdapter(adapterc);

        lv1.setTextFilterEnabled(true);
        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                // Row text is "name\nnumber"; keep only the number part
                cnumberc = ((TextView) view).getText().toString();
                int pos = cnumberc.indexOf("\n");
                // substring(pos) keeps the newline and the number, and the trim that follows
                // removes the newline.
                cnumberc = cnumberc.substring(pos);
                fetchednumberc = cnumberc;


                fetchednumberc = fetchednumberc.trim();
                // For example, "+91 12345 67890" becomes "911234567890", which has 12 digits. The
                // check below then keeps the last 10, "1234567890".
                fetchednumberc = SplRemoverInt(fetchednumberc);
                viewDialog1123.dismiss();

                if (fetchednumberc.length() > 10)
                    fetchednumberc = fetchednumberc.substring(fetchednumberc.length() - 10);

                edt.setText(fetchednumberc, TextView.BufferType.EDITABLE);
                // Clears the working copy after the number has been written into the field.
                fetchednumberc = "";
            }
        });
        EditText filter = (EditText) dialogView.findViewById(R.id.EditText01);
        filter.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {

                // Each keystroke narrows the visible rows through the ArrayAdapter's built-in
                // filter on the row text.
                adapterc.getFilter().filter(sequence);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        if ((listc != null) && (listc.size() != 0)) {

            // Only listc is sorted by name. The adapter is bound to nameListc, so the visible rows
            // keep the order the cursor returned them in.
            Collections.sort(listc, new Comparator<ContactBean>() {
                @Override
                public int compare(final ContactBean object1, final ContactBean object2) {
                    return object1.getName().compareTo(object2.getName());
                }
            });
        }

        return cnumberc;
    }

    // Strips every non-digit character
    public String SplRemoverInt(String mobstring) {

        // The regex removes every character that is not a digit, including spaces, '+' and '-'.
        return mobstring.replaceAll("[^\\d]", "");
    }

}
