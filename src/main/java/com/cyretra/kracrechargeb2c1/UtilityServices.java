/*
 * Lets a user pick a utility service, fills in a form whose fields come from the server, and sends
 * it either to verify a bill or to pay it. Services load from the local database into
 * utitiltyoperator_list when the screen opens. Picking one in the operator dialog calls
 * callMethod, which stores serviceid and requests the field list; GetFieldList then records each
 * definition in fieldArray and adds a tagged EditText or Spinner to llcontainer. The verify and
 * submit handlers read those views back by tag into fieldData as "id|value" pairs joined by "$".
 * They post it with the login values and the latitude and longitude that requestPermission stored
 * in ResponseString. The field list has to arrive before either button can build a request,
 * because both collectors walk fieldArray and look up views by the tags the builders set.
 */
package com.cyretra.kracrechargeb2c1;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.cyretra.kracrechargeb2c1.adapter.SPAdapterUtility;
import com.cyretra.kracrechargeb2c1.beans.OperatorListGeSe;
import com.cyretra.kracrechargeb2c1.beans.ResponseString;
import com.cyretra.kracrechargeb2c1.beans.UBSerFieldGeSe;
import com.cyretra.kracrechargeb2c1.data.DatabaseClient;
import com.cyretra.kracrechargeb2c1.interfaceinb.SelectedOperator;
import com.norbevel.locationutils.easylocationutility.EasyLocationUtility;
import com.norbevel.locationutils.easylocationutility.LocationRequestCallback;
import com.somesh.permissionmadeeasy.enums.Permission;
import com.somesh.permissionmadeeasy.helper.PermissionHelper;
import com.somesh.permissionmadeeasy.intefaces.PermissionListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own SelectedOperator, so operator tiles report a choice through callMethod. It is
 * also the PermissionListener that the location permission request reports back to.
 */
public class UtilityServices extends BaseActivity implements SelectedOperator,PermissionListener {

    TextView etselectoper;
    LinearLayout llcontainer;
    Button btnverify;
    Dialog dialog_operator;
    /**
     * Stays empty until AsyncServiceList finishes, after which it is replaced by the loaded list.
     * A dialog opened before then shows the no-operator message instead of the grid.
     */
    private List<OperatorListGeSe> utitiltyoperator_list;
    RecyclerView rvoperator;
    /**
     * Service type filter from the "src" intent extra. It is used both for the initial load and
     * for every search query in the dialog.
     */
    private int source[];
    /**
     * Points at the holder of the most recently built spinner. Each spinner's response callback
     * keeps its own copy, so a later field replacing this reference doesn't redirect an earlier
     * field's data.
     */
    private tempClass tempclass;
    /**
     * crname gets "FIELD" plus the field id when a field is named exactly "Customer Name". This is
     * set only in the array branch of GetFieldList.
     */
    String table_name,crname = "";
    Button btnsubmit;
    /**
     * Field definitions in the order the server sent them, rebuilt on each successful field-list
     * response. All three collectors iterate it and use each field id to find the matching view.
     */
    private ArrayList<UBSerFieldGeSe> fieldArray;
    ArrayList<MasterDataGeSe> masterArray;
    /**
     * serviceid is set by callMethod and sent as SID. fieldData is written by the collectors just
     * before a request, e.g. "12|ABC$13|X".
     */
    private String serviceid,fieldData;
    /**
     * View tag of the amount field, such as "FIELD13". It is reset to null at the start of each
     * successful field list and stays null when no field has ISAF set to 1.
     */
    String amtField;
    private PermissionHelper permissionHelper;
    private EasyLocationUtility locationUtility;
    private String[] mStringArray;
    /**
     * True while location updates are running, so onDestroy knows whether it must stop them.
     */
    private boolean locationPending;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.utility_services);
        // Title for the toolbar, passed in by the starting intent.
        final String sub_title = getIntent().getStringExtra("title");

        Updatetollbartitle(sub_title);
        ImageView ivback = findViewById(R.id.ivback);

        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UtilityServices.this.onBackPressed();
            }
        });

        etselectoper=findViewById(R.id.oprList);
        btnverify=findViewById(R.id.ele_verify_btn);
        btnsubmit=findViewById(R.id.ele_recharge_btn);
        llcontainer=findViewById(R.id.detail_container);
        utitiltyoperator_list=new ArrayList<>();
        // Read before the background load below is started, because that task gets this array
        // through its constructor.
        source=getIntent().getIntArrayExtra("src");

        // The query runs off the main thread, and its result lands in utitiltyoperator_list only
        // in onPostExecute.
        new AsyncServiceList(source).execute();

        locationUtility = new EasyLocationUtility(UtilityServices.this);
        mStringArray = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};

        // Either asks for fine location or, when it is already granted, starts one location fix
        // right away.
        requestPermission(mStringArray);


        etselectoper.setOnClickListener(new OperatorDialog());
        btnverify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    // GetFieldDatavery shows its own message when a field fails its check, so a
                    // false result just stops here.
                    if(!GetFieldDatavery())
                        return;
                    if(fieldData.isEmpty())
                    {
                        toastValidationMessage(UtilityServices.this,getResources().getString(R.string.allfild),R.drawable.error);
                        return;
                    }
                    if(!   isInternetConnected(UtilityServices.this)){
                        toastValidationMessage(UtilityServices.this,getResources().getString(R.string.checkinternet),R.drawable.error);
                        return;
                    }
                    // The progress dialog is closed in every response and error path below, and by
                    // the outer catch if building the request throws.
                    showProgressDialog(UtilityServices.this);

                    String requesttype="UBVB";

                    // Values are concatenated into the XML as they are. fieldData goes in
                    // untrimmed here, unlike the bill-payment request.
                    String soapreqdata="<MRREQ>"+
                            "<REQTYPE>"+requesttype+"</REQTYPE>"+
                            "<MOBILENO>"+ResponseString.getLoginId().trim()+"</MOBILENO>"+
                            "<LOGINLOGID>"+ResponseString.getLoginlogId()+"</LOGINLOGID>"+
                            "<SID>"+serviceid+"</SID>"+
                            "<DATA>"+fieldData+"</DATA>"+
                            "<LAT>"+ResponseString.getLatitude()+"</LAT>"+
                            "<LONG>"+ResponseString.getLongitude()+"</LONG>"+
                            "</MRREQ>";


                    final String strrequest=soapRequestdata(soapreqdata,"UB_VerifyBill");

                    // Verification posts to service.asmx, while the field list and the payment
                    // post to AppService.asmx.
                    AndroidNetworking.post(BaseActivity.URL + "ws/service.asmx")
                            .setContentType("application/soap+xml")
                            .addByteBody(strrequest.getBytes())
                            .setTag("UB_VerifyBill")
                            .setPriority(Priority.HIGH)
                            .build()
                            .getAsString(new StringRequestListener() {
                                @Override
                                public void onResponse(String response) {
                                    JSONObject jsonObject;

                                    try {
                                        // The JSON is cut out of the SOAP reply text from the
                                        // first "{" through the last "}". For example,
                                        // "<x>{"MRRESP":{...}}</x>" yields the whole object. A
                                        // JSONException from the slice leaves jsonObject null,
                                        // which is reported as a parsing error below.
                                        jsonObject = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        jsonObject = null;
                                    }
                                    if (jsonObject!=null) {
                                        try {
                                            JSONObject getresponse = jsonObject.getJSONObject("MRRESP");

                                            // A STCODE of 0 means success. On this path STMSG is
                                            // an object of detail pairs rather than a message
                                            // string.
                                            if(getresponse.getInt("STCODE")==0){
                                                JSONObject stmsg = getresponse.getJSONObject("STMSG");
                                                StringBuilder result_details = new StringBuilder();
                                                Iterator<String> keys= stmsg.keys();

                                                while(keys.hasNext())
                                                {
                                                    String key=keys.next();
                                                    String value= stmsg.getString(key);
                                                    // Each detail becomes one line with dashes turned
                                                    // into spaces. For example, a key "Due-Date" with
                                                    // value "05" becomes "Due Date : 05".
                                                    result_details.append(key.replace("-"," ")).append(" : ").append(value).append("\n");
                                                }
                                                // For an ISVBE 1 service, submit stays hidden until
                                                // a verify call succeeds.
                                                btnsubmit.setVisibility(View.VISIBLE);

                                                // The amount field was created hidden. Here it gets
                                                // the bill amount from BAMT and is shown, so the
                                                // later payment sends the verified amount. The null
                                                // check skips this when no view carries that tag.
                                                EditText tempetamt=llcontainer.findViewWithTag(amtField);
                                                if(tempetamt!=null){
                                                    tempetamt.setText(getresponse.getString("BAMT"));
                                                    tempetamt.setVisibility(View.VISIBLE);
                                                }

                                                 AwesomeInfoDialog alert= new AwesomeInfoDialog(UtilityServices.this);
                                                 alert.setTitle(R.string.app_name)
                                                        .setMessage(result_details.toString())
                                                        .setColoredCircle(R.color.dialogInfoBackgroundColor)
                                                        .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                                                        .setCancelable(true)
                                                        .setPositiveButtonText(getString(R.string.dialog_ok_button))
                                                        .setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                                                        .setPositiveButtonTextColor(R.color.white)
                                                        .setPositiveButtonClick(new Closure() {
                                                            // The OK callback does nothing.
                                                            @Override
                                                            public void exec() {}
                                                        }).show();
                                            }else {
                                                // On failure STMSG is read as a plain string to show
                                                // in the error toast.
                                                toastValidationMessage(UtilityServices.this,getresponse.getString("STMSG"),R.drawable.error);
                                                closeProgressDialog();
                                            }
                                            // The dialog is closed on every path through the
                                            // response, in some paths more than once.
                                            closeProgressDialog();
                                        }catch (Exception e){
                                            e.printStackTrace();
                                            toastValidationMessage(UtilityServices.this,"Data Parsing Error",R.drawable.error);
                                            closeProgressDialog();
                                        }
                                    }else {
                                        // Reached when the reply had no parsable JSON between its
                                        // braces.
                                        toastValidationMessage(UtilityServices.this,"Data Parsing Error",R.drawable.error);
                                    }
                                    closeProgressDialog();
                                }

                                @Override
                                public void onError(ANError anError) {
                                    closeProgressDialog();
                                    // ErrorChecking turns the networking error into a message,
                                    // with "Verify" naming which call failed.
                                    toastValidationMessage(UtilityServices.this, ErrorChecking(UtilityServices.this,"Verify",anError),R.drawable.error);
                                }
                            });

                }catch (Exception e){
                    e.printStackTrace();
                    closeProgressDialog();
                }
            }
        });
        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{

                    // GetFieldData enforces the mandatory flags. Unlike the verify collector, it
                    // sends the amount field's real text.
                    if(!GetFieldData())
                        return;


                    if(fieldData.isEmpty())
                    {
                        toastValidationMessage(UtilityServices.this,getResources().getString(R.string.allfild),R.drawable.error);
                        return;
                    }

                    // The pin view exists only if getRequiredSmsPin was true when the field list
                    // was built. It is tagged "FIELDPIN" and is not part of fieldArray.
                    if(ResponseString.getRequiredSmsPin()){
                        EditText smspin =llcontainer.findViewWithTag("FIELDPIN");
                        String pin = smspin.getText().toString();

                    }

                    if(!   isInternetConnected(UtilityServices.this)){
                        toastValidationMessage(UtilityServices.this,getResources().getString(R.string.checkinternet),R.drawable.error);
                        return;
                    }

                    showProgressDialog(UtilityServices.this);

                    // The request type differs from the verify call, and so does the SOAP
                    // operation, "UB_BillPayment".
                    String requesttype="UBBP";



                    String soapreqdata="<MRREQ>"+
                            "<REQTYPE>"+requesttype+"</REQTYPE>"+
                            "<MOBILENO>"+ResponseString.getLoginId().trim()+"</MOBILENO>"+
                            "<LOGINLOGID>"+ResponseString.getLoginlogId()+"</LOGINLOGID>"+
                            "<SID>"+serviceid+"</SID>"+
                            "<DATA>"+fieldData.trim()+"</DATA>"+
                            "<LAT>"+ResponseString.getLatitude()+"</LAT>"+
                            "<LONG>"+ResponseString.getLongitude()+"</LONG>"+
                            "</MRREQ>";

                    final String strrequest=soapRequestdata(soapreqdata,"UB_BillPayment");

                    AndroidNetworking.post(BaseActivity.URL + "ws/AppService.asmx")
                            .setContentType("application/soap+xml")
                            .addByteBody(strrequest.getBytes())
                            .setTag("UB_BillPayment")
                            .setPriority(Priority.HIGH)
                            .build()
                            .getAsString(new StringRequestListener() {
                                @Override
                                public void onResponse(String response) {
                                    JSONObject jsonObject;

                                    try {
                                        // The JSON is cut out of the SOAP reply the same way as
                                        // for verification.
                                        jsonObject = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        jsonObject = null;
                                    }
                                    if (jsonObject!=null) {
                                        try {
                                            JSONObject getresponse = jsonObject.getJSONObject("MRRESP");

                                            // After a successful payment, GetFieldDataClear
                                            // empties the mandatory inputs so the same form is
                                            // ready for the next bill.
                                            if(getresponse.getInt("STCODE")==0){
                                                toastValidationMessage(UtilityServices.this,getresponse.getString("STMSG"),R.drawable.success);
                                                GetFieldDataClear();
                                            }else {
                                                toastValidationMessage(UtilityServices.this,getresponse.getString("STMSG"),R.drawable.error);

                                            }

                                            closeProgressDialog();
                                        }catch (Exception e){
                                            e.printStackTrace();
                                            closeProgressDialog();
                                            toastValidationMessage(UtilityServices.this,"Data Parsing Error",R.drawable.error);
                                        }
                                    }else {
                                        toastValidationMessage(UtilityServices.this,"Data Parsing Error",R.drawable.error);
                                    }
                                    closeProgressDialog();
                                }

                                @Override
                                public void onError(ANError anError) {
                                    closeProgressDialog();
                                    // "Billpay" tells ErrorChecking which call failed.
                                    toastValidationMessage(UtilityServices.this, ErrorChecking(UtilityServices.this,"Billpay",anError),R.drawable.error);
                                }
                            });

                }catch (Exception e){
                    e.printStackTrace();
                    closeProgressDialog();
                }
            }
        });
    }

    /**
     * Called by SPAdapterUtility when an operator tile is tapped. The old form is removed first so
     * that GetFieldList builds the new service's fields into an empty container.
     */
    @Override
    public void callMethod(String sconame, String op_id, int pos) {
        serviceid=op_id;
        etselectoper.setText(sconame);
        if(llcontainer.getChildCount()>0){
            llcontainer.removeAllViews();
        }
        GetFieldList(serviceid);
        // dialog_operator is always set by the time a tile can be tapped, because the adapter
        // holding the tiles is created inside operator_dialog.
        dialog_operator.dismiss();
    }

    /**
     * Builds a new dialog on every open. It shows the loaded services in a two-column grid with a
     * search box that narrows them through a database query.
     */
    void operator_dialog(final TextView textview) {
        dialog_operator = new Dialog(this, R.style.DialogSlideAnim);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // requireNonNull throws if the dialog has no window. Both branches set the same
            // transparent background.
            Objects.requireNonNull(dialog_operator.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        else {
            dialog_operator.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog_operator.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_operator.setContentView(R.layout.select_opertor);
        dialog_operator.setCancelable(true);

        final EditText search_operator = dialog_operator.findViewById(R.id.dialog_et_operator);
        rvoperator= dialog_operator.findViewById(R.id.dialog_operator);
        TextView tv_operator_msg= dialog_operator.findViewById(R.id.dialog_et_nooperator);

        search_operator.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before,
                                      int count) {
                String cnt=text.toString();
                Log.d("text",cnt+"");
                int value_count=text.length();

                if (search_operator != null) {
                    // Searching starts at three characters. With one or two characters the grid
                    // keeps whatever it showed last.
                    if(value_count>=3){
                        // Each keystroke from three characters on starts its own query, and the
                        // grid shows whichever query's onPostExecute runs last.
                        new AsynPBfavcitylist(cnt).execute();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box restores the full service list in place of search results.
                if(search_operator.getText().toString().equals("")){
                    try {

                        SPAdapterUtility operator = new SPAdapterUtility(UtilityServices.this, R.layout.gridview_operator_row, utitiltyoperator_list,"",UtilityServices.this::callMethod);
                        rvoperator.setLayoutManager(new GridLayoutManager(UtilityServices.this,2));
                        rvoperator.setItemAnimator(new DefaultItemAnimator());
                        rvoperator.setAdapter(operator);
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Keeps the keyboard hidden when the dialog opens, so the grid is visible first.
        dialog_operator.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);


        // An empty list means either that the background load hasn't finished yet or that no
        // services matched the source types. In that case the grid and the search box are swapped
        // for the message view.
        if (utitiltyoperator_list.size() > 0) {
            SPAdapterUtility operator = new SPAdapterUtility(UtilityServices.this, R.layout.gridview_operator_row, utitiltyoperator_list,"",this);
            rvoperator.setLayoutManager(new GridLayoutManager(this,2));
            rvoperator.setItemAnimator(new DefaultItemAnimator());
            rvoperator.setAdapter(operator);
        } else {
            rvoperator.setVisibility(View.GONE);
            search_operator.setVisibility(View.GONE);
            tv_operator_msg.setVisibility(View.VISIBLE);
        }

        dialog_operator.show();

    }
    /**
     * Each tap installs a new listener instance on the same view and then opens the dialog.
     */
    class OperatorDialog implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            etselectoper.setOnClickListener(new OperatorDialog());
            operator_dialog(etselectoper);
        }
    }

    /**
     * Loads the services whose type matches the given source array. onPostExecute runs on the main
     * thread, so replacing the list there is done on the UI thread.
     */
    private class AsyncServiceList extends AsyncTask<Void, Void, List<OperatorListGeSe>> {
        int src[];
        AsyncServiceList(int[] src2){
            this.src=src2;
        }
        @Override
        protected List<OperatorListGeSe> doInBackground(Void... voids) {
            return DatabaseClient
                    .getInstance(getApplicationContext())
                    .getAppDatabase()
                    .serviceListModel()
                    .loadAllByType(src);
        }
        @Override
        protected void onPostExecute(List<OperatorListGeSe> tasks) {
            utitiltyoperator_list=tasks;
        }
    }
    /**
     * Searches the services by name text within the same source types and swaps the dialog grid's
     * adapter for the results.
     */
    private class AsynPBfavcitylist extends AsyncTask<Void, Void, List<OperatorListGeSe>> {
        String cnt;
        AsynPBfavcitylist(String cnt2){
            // Wraps the text in "%", the form a SQL LIKE pattern uses to match anywhere. For
            // example, "ele" becomes "%ele%".
            cnt="%"+cnt2+"%";
        }
        @Override
        protected List<OperatorListGeSe> doInBackground(Void... voids) {
            return DatabaseClient
                    .getInstance(getApplicationContext())
                    .getAppDatabase()
                    .serviceListModel()
                    .loadAllByType(cnt,source);
        }
        @Override
        protected void onPostExecute(List<OperatorListGeSe> tasks) {

            // With no matches the toast appears and the grid keeps its previous adapter.
            if(tasks.size() == 0)
            {
                Toast.makeText(UtilityServices.this,"Service Not Found",Toast.LENGTH_SHORT).show();
            }else{
                SPAdapterUtility operator = new SPAdapterUtility(UtilityServices.this, R.layout.gridview_operator_row, tasks,"",UtilityServices.this::callMethod);
                rvoperator.setLayoutManager(new GridLayoutManager(UtilityServices.this,2));
                rvoperator.setItemAnimator(new DefaultItemAnimator());
                rvoperator.setAdapter(operator);
            }
        }
    }

    /**
     * Requests the field definitions for a service and builds the form from them. It also decides,
     * from ISVBE, whether the bill must be verified before payment. With no connection it returns
     * before the request, leaving the container empty.
     */
    private void GetFieldList(String serviceid){
        try{
            if(!isInternetConnected(UtilityServices.this)){
                toastValidationMessage(UtilityServices.this,getResources().getString(R.string.checkinternet),R.drawable.error);
                return;
            }
            showProgressDialog(UtilityServices.this);

            String requesttype="UBGFL";

            String soapreqdata="<MRREQ>"+
                    "<REQTYPE>"+requesttype+"</REQTYPE>"+
                    "<MOBILENO>"+ResponseString.getLoginId().trim()+"</MOBILENO>"+
                    "<LOGINLOGID>"+ResponseString.getLoginlogId()+"</LOGINLOGID>"+
                    "<SID>"+serviceid+"</SID>"+
                    "</MRREQ>";
            final String strrequest=soapRequestdata(soapreqdata,"UB_GetFieldList");

            AndroidNetworking.post(BaseActivity.URL + "ws/AppService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(strrequest.getBytes())
                    .setTag("UB_GetFieldList")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            JSONObject jsonObject;

                            try {
                                jsonObject = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                            } catch (JSONException e) {
                                e.printStackTrace();
                                jsonObject = null;
                            }
                            if (jsonObject != null) {
                                try {
                                    JSONObject getresponse = jsonObject.getJSONObject("MRRESP");

                                    if(getresponse.getInt("STCODE")==0){
                                        fieldArray=new ArrayList<>();
                                        amtField=null;

                                        // STMSG is a JSONArray when the service has several fields
                                        // and a single JSONObject when it has one. Both branches
                                        // build the same definition and view for each field.
                                        if(getresponse.get("STMSG") instanceof JSONArray){
                                            JSONArray getarray=getresponse.getJSONArray("STMSG");
                                            for(int i=0;i<getarray.length();i++){

                                                final JSONObject getobj=getarray.getJSONObject(i);

                                                UBSerFieldGeSe fieldslist=new UBSerFieldGeSe();
                                                fieldslist.setFieldId(getobj.getString("FLDID"));
                                                fieldslist.setFieldName(getobj.getString("FLDNAME"));
                                                fieldslist.setFieldType(getobj.getString("FLDTYPE"));
                                                fieldslist.setMaxlength(getobj.getInt("MAXLEN"));
                                                fieldslist.setPrimaryField(getobj.getInt("ISPF"));
                                                fieldslist.setAmountField(getobj.getInt("ISAF"));
                                                // ISMND 1 marks a field mandatory. GetFieldData
                                                // checks this flag on submit, while the verify
                                                // collector checks ISPF for text fields instead.
                                                if(getobj.getInt("ISMND")==1)
                                                    fieldslist.setMandatory(true);
                                                else
                                                    fieldslist.setMandatory(false);

                                                fieldArray.add(fieldslist);

                                                if(getobj.getString("FLDNAME").equals("Customer Name"))
                                                    crname="FIELD"+getobj.getString("FLDID");


                                                // Passed to AddEditText so the amount field is
                                                // created hidden, to be shown later by verification
                                                // or by the ISVBE check below.
                                                int amntfield=0;
                                                if(getobj.getInt("ISAF")==1){
                                                    amntfield=1;
                                                    amtField="FIELD"+getobj.getString("FLDID");
                                                }
                                                // "master" and "choice" fields become spinners that
                                                // load their own options with a separate request.
                                                // Other types become EditTexts, numeric for
                                                // "Numeric" and text otherwise, capped at MAXLEN
                                                // characters.
                                                if(getobj.getString("FLDTYPE").equalsIgnoreCase("master") || getobj.getString("FLDTYPE").equalsIgnoreCase("choice")){
                                                    AddSingleSelectionView(getobj.getString("FLDNAME"),getobj.getString("FLDID"));

                                                }else{
                                                    AddEditText(getobj.getString("FLDNAME"),getobj.getString("FLDID"),getobj.getString("FLDTYPE").equalsIgnoreCase("Numeric")?InputType.TYPE_CLASS_NUMBER:InputType.TYPE_CLASS_TEXT,getobj.getInt("MAXLEN"),amntfield);
                                                }

                                            }
                                        }else{
                                            JSONObject getobj = getresponse.getJSONObject("STMSG");
                                            {
                                                UBSerFieldGeSe fieldslist=new UBSerFieldGeSe();
                                                fieldslist.setFieldId(getobj.getString("FLDID"));
                                                fieldslist.setFieldName(getobj.getString("FLDNAME"));
                                                fieldslist.setFieldType(getobj.getString("FLDTYPE"));
                                                fieldslist.setMaxlength(getobj.getInt("MAXLEN"));
                                                fieldslist.setPrimaryField(getobj.getInt("ISPF"));
                                                fieldslist.setAmountField(getobj.getInt("ISAF"));
                                                if(getobj.getInt("ISMND")==1)
                                                    fieldslist.setMandatory(true);
                                                else
                                                    fieldslist.setMandatory(false);

                                                fieldArray.add(fieldslist);

                                                if(getobj.getInt("ISAF")==1){
                                                    amtField="FIELD"+getobj.getString("FLDID");
                                                }
                                                if(getobj.getString("FLDTYPE").equalsIgnoreCase("master") || getobj.getString("FLDTYPE").equalsIgnoreCase("choice")){
                                                    AddSingleSelectionView(getobj.getString("FLDNAME"),getobj.getString("FLDID"));
                                                }else{
                                                    // Here ISAF is passed straight through as the hide
                                                    // flag. It has the same effect as the amntfield
                                                    // local in the array branch.
                                                    AddEditText(getobj.getString("FLDNAME"),getobj.getString("FLDID"),getobj.getString("FLDTYPE").equalsIgnoreCase("Numeric")?InputType.TYPE_CLASS_NUMBER:InputType.TYPE_CLASS_TEXT,getobj.getInt("MAXLEN"),getobj.getInt("ISAF"));
                                                }
                                            }
                                        }
                                        if(ResponseString.getRequiredSmsPin()){
                                            // The pin field is added after all server fields, and
                                            // its length comes from a resource. It isn't recorded
                                            // in fieldArray, so none of the collectors include it.
                                            AddEditText("SMS Pin","FIELDPIN",InputType.TYPE_CLASS_NUMBER,getResources().getInteger(R.integer.smspin_length),0);
                                        }

                                        // With ISVBE 1, the verify button shows and the amount
                                        // stays hidden until verification fills it. Otherwise the
                                        // amount field is shown right away for the user to type.
                                        if(getresponse.getInt("ISVBE")==1){
                                            btnverify.setVisibility(View.VISIBLE);
                                        }else{
                                            btnverify.setVisibility(View.GONE);
                                            View amtview=llcontainer.findViewWithTag(amtField);
                                            if(amtview!=null)
                                                amtview.setVisibility(View.VISIBLE);
                                        }
                                        btnsubmit.setVisibility(getresponse.getInt("ISVBE")==1?View.GONE:View.VISIBLE);
                                    }else {
                                        // On a failed field list the form is cleared and both
                                        // buttons are hidden, so nothing can be sent for this
                                        // service.
                                        if(llcontainer.getChildCount()>0){
                                            llcontainer.removeAllViews();
                                        }
                                        toastValidationMessage(UtilityServices.this,getresponse.getString("STMSG"),R.drawable.error);
                                        btnsubmit.setVisibility(View.GONE);
                                        btnverify.setVisibility(View.GONE);
                                    }
                                    closeProgressDialog();
                                }catch (Exception e){
                                    e.printStackTrace();
                                    closeProgressDialog();
                                }
                            }
                            // The final close also covers the case where no JSON could be cut out
                            // of the reply.
                            closeProgressDialog();
                        }

                        @Override
                        public void onError(ANError anError) {
                            closeProgressDialog();
                            toastValidationMessage(UtilityServices.this, ErrorChecking(UtilityServices.this,"Field",anError),R.drawable.error);
                        }
                    });

        }catch (Exception e){
            e.printStackTrace();
            closeProgressDialog();
        }

    }

    /**
     * Adds a label and a 35dp spinner tagged "spinner" plus the field id, then fetches that
     * field's options by FID. Because the fetch is asynchronous, the spinner stays empty until its
     * response arrives.
     */
    private void AddSingleSelectionView(String Title,String id){
        try {
            tempclass=new tempClass();
            // The callback below uses this final copy, so each spinner's options go into its own
            // holder even if another spinner is built before the response arrives.
            final tempClass fieldclass=tempclass;
            TextView title = new TextView(UtilityServices.this);
            title.setText(Title);
            LinearLayout.LayoutParams params = setLayoutParam(0);
            title.setLayoutParams(params);
            llcontainer.addView(title,params);
            Spinner copositiondata=new Spinner(UtilityServices.this);

            copositiondata.setTag("spinner"+id);
            // The adapter keeps a reference to the holder's list for drawing rows. The holder is
            // still empty at this point.
            AdapterOfflineMaster MasterData=new AdapterOfflineMaster(UtilityServices.this, R.layout.listview_raw,tempclass.getMasterArray());


            copositiondata.setAdapter(MasterData);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                copositiondata.setBackground(getResources().getDrawable(R.drawable.white_background_border, null));
            } else {
                copositiondata.setBackground(getResources().getDrawable(R.drawable.white_background_border));
            }

            // A density conversion. For example, 35dp at density 3.0 gives 105 pixels.
            int value = convertDpToPixels(35,UtilityServices.this);

            copositiondata.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, value));
            llcontainer.addView(copositiondata);

            try{
                // With no connection the spinner stays on screen without options, and only a toast
                // explains why.
                if(!isInternetConnected(UtilityServices.this)){
                    toastValidationMessage(UtilityServices.this,getResources().getString(R.string.checkinternet),R.drawable.error);
                    return;
                }
                String requesttype="UBGML";

                String soapreqdata="<MRREQ>"+
                        "<REQTYPE>"+requesttype+"</REQTYPE>"+
                        "<MOBILENO>"+ResponseString.getLoginId().trim()+"</MOBILENO>"+
                        "<LOGINLOGID>"+ResponseString.getLoginlogId()+"</LOGINLOGID>"+
                        "<FID>"+id+"</FID>"+
                        "</MRREQ>";
                final String strrequest=soapRequestdata(soapreqdata,"UB_GetMasterList");

                AndroidNetworking.post(BaseActivity.URL + "ws/service.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(strrequest.getBytes())
                        .setTag("UB_GetMasterList")
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                JSONObject jsonObject;

                                try {
                                    jsonObject = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    jsonObject = null;
                                }
                                if (jsonObject!=null) {
                                    try {
                                        JSONObject getresponse = jsonObject.getJSONObject("MRRESP");


                                        if(getresponse.getInt("STCODE")==0){

                                            Object value = getresponse.get("STMSG");

                                            masterArray=new ArrayList<>();
                                            ArrayList<String> bank_name = new ArrayList<>();
                                            if(value instanceof JSONArray) {
                                                JSONArray getarray = getresponse.getJSONArray("STMSG");
                                                // index 0 holds the "Select" placeholder, entries follow from index 1
                                                int i=0;
                                                // Traced for two entries A and B: index 0 gets the
                                                // placeholder, A goes to 1 and B to 2, giving
                                                // [Select, A, B]. With an empty array,
                                                // getJSONObject(0) throws after the placeholder is
                                                // added, and the catch adds the "Exception Generate"
                                                // text.
                                                do {
                                                    if(i == 0){
                                                        MasterDataGeSe defaultvalue=new MasterDataGeSe();
                                                        defaultvalue.setDisplay_field("--- Select ---");
                                                        defaultvalue.setValue_field("");
                                                        fieldclass.addMasterArray(0,defaultvalue);
                                                    }
                                                    MasterDataGeSe masterdata=new MasterDataGeSe();
                                                    final JSONObject getobj = getarray.getJSONObject(i);

                                                    masterdata.setDisplay_field(getobj.getString("DF"));
                                                    masterdata.setValue_field(getobj.getString("VF"));


                                                    // The pre-increment places the entry read from index
                                                    // i at list index i+1, one past the placeholder, and
                                                    // also advances the loop.
                                                    fieldclass.addMasterArray(++i,masterdata);

                                                } while (i < getarray.length());

                                            }else if(value instanceof JSONObject){

                                                // A single option arrives as an object, giving the
                                                // list [Select, option].
                                                JSONObject getobj = getresponse.getJSONObject("STMSG");
                                                MasterDataGeSe defaultvalue=new MasterDataGeSe();
                                                defaultvalue.setDisplay_field("--- Select ---");
                                                defaultvalue.setValue_field("");
                                                fieldclass.addMasterArray(0,defaultvalue);

                                                MasterDataGeSe masterdata=new MasterDataGeSe();
                                                masterdata.setDisplay_field(getobj.getString("DF"));
                                                masterdata.setValue_field(getobj.getString("VF"));
                                                fieldclass.addMasterArray(1,masterdata);
                                            }
                                            // The adapter was built without a list, so this addAll
                                            // is what gives it a count. Its rows are drawn from
                                            // the same list this field's tempClass holds.
                                            MasterData.addAll(fieldclass.getMasterArray());
                                            MasterData.notifyDataSetChanged();
                                        }else {

                                            // On a failed list only the placeholder goes into the
                                            // holder, and the error text names the field by
                                            // appending its title after an underscore.
                                            MasterDataGeSe defaultvalue=new MasterDataGeSe();
                                            defaultvalue.setDisplay_field("--- Select ---");
                                            defaultvalue.setValue_field("");
                                            fieldclass.addMasterArray(0,defaultvalue);
                                            AddErrorText(getresponse.getString("STMSG")+"_"+Title);
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                        AddErrorText("Exception Generate_"+Title);
                                    }
                                }
                            }

                            @Override
                            public void onError(ANError anError) {
                                // A network failure shows a toast only. No error text is added to
                                // the form.
                                toastValidationMessage(UtilityServices.this, ErrorChecking(UtilityServices.this,"Master",anError),R.drawable.error);
                            }
                        });
            }catch (Exception e){
                e.printStackTrace();
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Adds one EditText wrapped in a top-padded LinearLayout at the end of the container. The tag
     * is what the collectors later search for.
     */
    private void AddEditText(String Title,String id,int InputType,int maxlen,int isAmount) {
        try{
            int leftRightPadding = getResources().getDimensionPixelOffset(R.dimen.activity_horizontal_margin);
            LinearLayout li = new LinearLayout(UtilityServices.this);

            LinearLayout.LayoutParams params = setLayoutParam(0);
            EditText title = new EditText(UtilityServices.this);
            // An amount field starts hidden. Verification or the ISVBE check in GetFieldList makes
            // it visible.
            if(isAmount==1)
                title.setVisibility(View.GONE);
            // The pin keeps "FIELDPIN" as its exact tag, because the submit handler looks it up by
            // that name. Every other field is tagged "FIELD" plus its id, e.g. "FIELD12".
            if(id.equals("FIELDPIN"))
                title.setTag(id);
            else
                title.setTag("FIELD"+id);
            title.setInputType(InputType);
            title.setTypeface(null, Typeface.BOLD);
            // The length filter stops input at maxlen characters. For example, MAXLEN 10 rejects
            // an eleventh character.
            title.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxlen)});
            title.setHint(Title);
            title.setHintTextColor(getResources().getColor(R.color.black));
            title.setMaxLines(1);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                title.setBackground(getResources().getDrawable(R.drawable.edittext_background,null));
            } else {
                title.setBackground(getResources().getDrawable(R.drawable.edittext_background));
            }

            title.setPadding(leftRightPadding,leftRightPadding,leftRightPadding,leftRightPadding);
            title.setLayoutParams(params);

            li.setPadding(0,leftRightPadding,0,0);
            li.addView(title);
            llcontainer.addView(li);

        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Every call in this class passes 0, which gives a layout that is full width and as tall as
     * its content.
     */
    public LinearLayout.LayoutParams setLayoutParam(int value){
        LinearLayout.LayoutParams linearLayoutParams;
        if (value != 0) {
            int valueInPixels =convertDpToPixels(value,UtilityServices.this);
            linearLayoutParams = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, value);
        }else {
            linearLayoutParams = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        return linearLayoutParams;
    }
    /**
     * Multiplies dp by the screen density and truncates to an int. For example, 35dp at density
     * 2.75 gives 96.25, stored as 96.
     */
    public static int convertDpToPixels(float dp, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }
    /**
     * Appends a plain TextView at the end of the container. Since master responses arrive later,
     * the text lands after whatever views exist by then.
     */
    private void AddErrorText(String value){
        try{
            TextView title = new TextView(UtilityServices.this);
            title.setText(value);
            llcontainer.addView(title);

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds fieldData for the verify request. For spinners it fails only when nothing is selected
     * (position below zero), and for text fields it requires input only where ISPF is 1. The
     * amount field contributes "1" rather than its text, so a field 13 adds "13|1".
     */
    private boolean GetFieldDatavery(){
        StringBuilder field_data=new StringBuilder();

        try{ ViewGroup layout=llcontainer;
            for(int i=0;i<fieldArray.size();i++) {

                UBSerFieldGeSe fieldlist=fieldArray.get(i);

                // The lookup runs for every field, but the result is used only for non-spinner
                // fields.
                EditText fields = (EditText) layout.findViewWithTag("FIELD"+fieldlist.getFieldId());
                if(fieldlist.getFieldType().equalsIgnoreCase("master") || fieldlist.getFieldType().equalsIgnoreCase("choice")) {
                    final Spinner spinner_field = (Spinner) layout.findViewWithTag("spinner"+fieldlist.getFieldId());
                    final int posid = fieldlist.getPrimaryField();

                    if(fieldlist.isMandatory())
                    {
                        if(spinner_field.getSelectedItemPosition() < 0)
                        {
                            toastValidationMessage(UtilityServices.this,"Please Select "+fieldlist.getFieldName(),R.drawable.error);
                            spinner_field.requestFocus();
                            return false;
                        }
                    }
                }else {
                    if (fieldArray.get(i).getPrimaryField() == 1) {
                        if (fields.getText().toString().length()  <= 0) {
                            fields.setError("Enter " + fieldlist.getFieldName());
                            fields.requestFocus();
                            return false;
                        }
                    }
                }
                if(fieldlist.getFieldType().equalsIgnoreCase("master") || fieldlist.getFieldType().equalsIgnoreCase("choice")){
                    final Spinner spinner_field = (Spinner) layout.findViewWithTag("spinner"+fieldlist.getFieldId());
                    // Sends the selected option's value field. The placeholder's value is an empty
                    // string, so "7|" is sent when it is chosen.
                    field_data.append(fieldlist.getFieldId() +"|"+((MasterDataGeSe) spinner_field.getSelectedItem()).getValue_field()+"$" );
                }else{
                    if(fieldlist.getAmountField()==1){
                        field_data.append(fieldArray.get(i).getFieldId()+"|"+"1"+"$");
                    }else{
                        field_data.append(fieldArray.get(i).getFieldId()+"|"+fields.getText().toString()+"$");
                    }
                }
            }
            // Drops the trailing "$". For example, "12|ABC$13|1$" becomes "12|ABC$13|1". With an
            // empty fieldArray the length is 0, substring throws, and the catch reports it and
            // returns false.
            fieldData = field_data.toString().substring(0, field_data.length() - 1);
            return true;
        }catch(Exception e) {
            e.printStackTrace();
            toastValidationMessage(UtilityServices.this,"Error Occured - Get Field Data",R.drawable.error);
            return false;
        }
    }
    /**
     * Resets the form after a payment. Mandatory spinners go back to the placeholder and mandatory
     * text fields are emptied, while optional fields keep their values. fieldData is then rebuilt
     * from the reset views.
     */
    private void GetFieldDataClear(){
        StringBuilder field_data=new StringBuilder();

        try{ ViewGroup layout=llcontainer;
            for(int i=0;i<fieldArray.size();i++) {
                UBSerFieldGeSe fieldlist=fieldArray.get(i);

                if(fieldlist.getFieldType().equalsIgnoreCase("master") || fieldlist.getFieldType().equalsIgnoreCase("choice")) {
                    final Spinner fields = (Spinner) layout.findViewWithTag("spinner"+fieldlist.getFieldId());

                    if (fieldlist.isMandatory()) {
                        if(fields.getSelectedItemPosition() > 0){
                            fields.setSelection(0);
                        }

                    }
                    field_data.append(fieldlist.getFieldId() +"|"+((MasterDataGeSe) fields.getSelectedItem()).getValue_field()+"$" );
                }else {
                    final EditText fields = (EditText) layout.findViewWithTag("FIELD"+fieldlist.getFieldId());

                    if (fieldArray.get(i).isMandatory()) {
                        if (fields.getText().toString().length() > 0) {
                            fields.setText("");
                        }
                    }
                    field_data.append(fieldArray.get(i).getFieldId()+"|"+fields.getText().toString()+"$");
                }

            }
            fieldData = field_data.toString().substring(0, field_data.length() - 1);
        }catch(Exception e) {
            e.printStackTrace();
            toastValidationMessage(UtilityServices.this,"Error Occured - Get Field Data",R.drawable.error);
        }

    }
    /**
     * Builds fieldData for the payment request, enforcing ISMND. A mandatory spinner left on the
     * placeholder at position 0, or an empty mandatory text field, stops the submit with a message
     * and moves focus to that view.
     */
    private boolean GetFieldData(){
        StringBuilder field_data=new StringBuilder();

        try{ ViewGroup layout=llcontainer;
            for(int i=0;i<fieldArray.size();i++) {

                UBSerFieldGeSe fieldlist=fieldArray.get(i);

                if(fieldlist.getFieldType().equalsIgnoreCase("master") || fieldlist.getFieldType().equalsIgnoreCase("choice")) {
                    final Spinner spinner_field = (Spinner) layout.findViewWithTag("spinner"+fieldArray.get(i).getFieldId());
                    if(fieldArray.get(i).isMandatory())
                    {
                        if(spinner_field.getSelectedItemPosition() == 0)
                        {
                            toastValidationMessage(UtilityServices.this,"Please Select "+fieldArray.get(i).getFieldName(),R.drawable.error);
                            spinner_field.requestFocus();
                            return false;
                        }
                    }
                    // The spinner position indexes the spinner's own list directly, which relies
                    // on the placeholder sitting at index 0.
                    field_data.append(fieldlist.getFieldId() +"|"+((MasterDataGeSe) spinner_field.getSelectedItem()).getValue_field()+"$" );
                }else {
                    // This EditText also covers the amount field, whose text is either typed or
                    // filled in by verification from BAMT.
                    final EditText fields = (EditText) layout.findViewWithTag("FIELD"+fieldlist.getFieldId());
                    if (fieldArray.get(i).isMandatory()) {
                        if (fields.getText().toString().length() <= 0) {
                            fields.setError("Enter " + fieldArray.get(i).getFieldName());
                            fields.requestFocus();
                            return false;
                        }
                    }
                    // Text values are sent as typed. For example, field 12 with "ABC" adds
                    // "12|ABC$".
                    field_data.append(fieldArray.get(i).getFieldId()+"|"+fields.getText().toString()+"$");
                }
            }
            // Strips the final "$" in the same way as the verify collector. The submit handler
            // trims the result again before sending.
            fieldData = field_data.toString().substring(0, field_data.length() - 1);
            return true;
        }catch(Exception e) {
            e.printStackTrace();
            toastValidationMessage(UtilityServices.this,"Error Occured - Get Field Data",R.drawable.error);
            return false;
        }
    }

    /**
     * The ArrayAdapter's own list, filled by addAll, decides how many rows there are, while each
     * row's text is read by position from masterData. Both lists must hold the same entries in the
     * same order.
     */
    public class AdapterOfflineMaster extends ArrayAdapter<MasterDataGeSe> {
        ArrayList<MasterDataGeSe> masterData;
        int resourceId;
        Context con;
        public AdapterOfflineMaster(Context context, int i, ArrayList<MasterDataGeSe> masterData) {
            super(context, i);
            this.masterData = masterData;
            this.con = context;
            this.resourceId = i;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }
        /**
         * Inflates the row layout and shows the entry's display text in its "desc" view. The
         * spinner's closed and dropdown views use the same layout.
         */
        public View getCustomView(int position, View view, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowview = inflater.inflate(this.resourceId, parent, false);

            listHolder holder = new listHolder();
            holder.txtTitle = (TextView) rowview.findViewById(R.id.desc);
            MasterDataGeSe masterlist = masterData.get(position);
            holder.txtTitle.setText(masterlist.getDisplay_field());
            return rowview;
        }
        class listHolder {
            TextView txtTitle;
        }
    }
    /**
     * Holds one spinner's option list. Instances are created per field so that concurrent
     * master-list responses don't mix their options.
     */
    public class tempClass{
        private ArrayList<MasterDataGeSe> masterArray;
        public tempClass(){
            masterArray = new ArrayList<>();
        }
        /**
         * Inserts at the given index and shifts later entries up. An index larger than the current
         * size throws IndexOutOfBoundsException, which the response callback's catch handles.
         */
        public void addMasterArray(int position,MasterDataGeSe ac){
            masterArray.add(position,ac);
        }
        public ArrayList<MasterDataGeSe> getMasterArray(){
            return masterArray;
        }
        public MasterDataGeSe getMasterArray(int position){
            return  masterArray.get(position);
        }
    }
    /**
     * One spinner option: display_field is shown to the user and value_field is what the
     * collectors send, with "" used for the placeholder.
     */
    class MasterDataGeSe{
        String display_field;
        String value_field;

        String getValue_field() {
            return value_field;
        }
        void setValue_field(String value_field) {
            this.value_field = value_field;
        }
        String getDisplay_field() {
            return display_field;
        }
        void setDisplay_field(String display_field) {
            this.display_field = display_field;
        }

    }

    @Override
    public void onBackPressed() {
        // CLEAR_TOP returns to an existing HomePage in the task by removing the activities above
        // it. finish closes this screen either way.
        Intent intent = new Intent(UtilityServices.this, HomePage.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }

    /**
     * When the permission is missing, it asks through PermissionHelper with request code 5000, and
     * a full grant calls this method again through onPermissionsGranted. Once granted, it starts
     * location updates and keeps only the first fix.
     */
    private void requestPermission(String[] mStringArray) {
        if (!hasPermissions(UtilityServices.this, mStringArray)) {
            permissionHelper = PermissionHelper.Builder().with(UtilityServices.this).requestCode(5000).setPermissionResultCallback(this).askFor(Permission.LOCATION).rationalMessage("Permissions are required for app to work properly").build();
            permissionHelper.requestPermissions();
        } else {
            if (locationUtility.permissionIsGranted()) {
                // priority 100 is high accuracy
                locationUtility.setLocationRequestParams(10000, 5000, 100);
                // checkDeviceSettings is called before updates are requested.
                locationUtility.checkDeviceSettings(1);
                // Set before updates start, so onDestroy can stop them if no fix has arrived yet.
                locationPending=true;
                locationUtility.getCurrentLocationUpdates(new LocationRequestCallback() {
                    @Override
                    public void onLocationResult(Location location) {
                        // Requests built before this fix carry whatever coordinates ResponseString
                        // already held.
                        ResponseString.setLongitude(String.valueOf(location.getLongitude()));
                        ResponseString.setLatitude(String.valueOf(location.getLatitude()));
                        locationPending=false;
                        // Updates stop after the first fix, so the coordinates are taken once per
                        // screen open.
                        locationUtility.stopLocationUpdates();
                      }
                    @Override
                    public void onFailedRequest(String result) {}
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops updates that are still waiting for a first fix.
        if (locationPending) {
            locationPending=false;
            locationUtility.stopLocationUpdates();
        }
        super.onDestroy();
    }

    @Override
    public void onPermissionsGranted(int requestCode, ArrayList<String> grantedPermissions) {
        // Only a full grant retries. With a one-entry permission array, that means one granted
        // permission.
        if (mStringArray.length == grantedPermissions.size()) {
            requestPermission(mStringArray);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, ArrayList<String> rejectedPermissions) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to the helper so it can report back through onPermissionsGranted or
        // onPermissionsDenied.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
