/*
 * Collects a DTH activation order: the user picks a service, then box type, connection type and
 * language, which together load an offer list, and then enters customer details and submits.
 * Services come from the local database, filtered by `source`. States come from the local database
 * or, when that is empty, from the GetStateList endpoint, and fetched states are cached back. Each
 * server call builds an MRREQ XML string, wraps it with soapRequestdata, posts it, and reads
 * MRRESP through GetJSON, where STCODE 0 means success. Selections live in static AppConstants
 * fields shared by the listeners, request builders and clearAllVariable, so the service must be
 * chosen before the dependent lists exist.
 */
package com.cyretra.kracrechargeb2c1;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.cyretra.kracrechargeb2c1.adapter.SPAdapterRecharge;
import com.cyretra.kracrechargeb2c1.adapter.SPStateAdapter;
import com.cyretra.kracrechargeb2c1.adapter.SpinnerAdapterDTHBox_Type;
import com.cyretra.kracrechargeb2c1.adapter.SpinnerAdapterDTHConnection_Type;
import com.cyretra.kracrechargeb2c1.adapter.SpinnerAdapterDTHLanguange;
import com.cyretra.kracrechargeb2c1.adapter.SpinnerAdapterDTHOffer;
import com.cyretra.kracrechargeb2c1.beans.ActivationDetails;
import com.cyretra.kracrechargeb2c1.beans.DTHOffer;
import com.cyretra.kracrechargeb2c1.beans.OperatorListGeSe;
import com.cyretra.kracrechargeb2c1.beans.ResponseString;
import com.cyretra.kracrechargeb2c1.beans.StateListGeSe;
import com.cyretra.kracrechargeb2c1.data.AppConstants;
import com.cyretra.kracrechargeb2c1.data.DatabaseClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DTHActivation_connection extends BaseActivity {

    /**
     * Adapter over serviceArray. It is created only in InitializeAdapter after the database load
     * finishes, so it stays null until then, and the oprlist listener cannot fire before it
     * exists.
     */
    SPAdapterRecharge spinnerAdapter;
    /**
     * oprlist is filled from the local service list; the box, connection, offer and language
     * spinners are filled only from server responses.
     */
    Spinner spinnerboxType,oprlist,spinnerconnectionType,spinnerofferPack,spinnerlanguange;
    RadioGroup radionoofconnection;
    LinearLayout offer_layout;
    TextView offer,oamount,odisc,note;
    EditText editFname,editLname,editEmail,editMobile,editPincode,editCity,editAddress;
    Spinner spinnerstate;
    SPStateAdapter stateAdapter;
    Button btn_submit;
    BaseActivity ba;
    /**
     * Request code compared in onActivityResult; a RESULT_OK result carrying this code resets
     * every selection and spinner.
     */
    int dthactivation_cutomer_code=89;
    /**
     * Rebuilt as new lists on each successful DA_GetBCLList response and then published to
     * AppConstants, whose copies the spinner listeners index by position.
     */
    public static ArrayList<ActivationDetails> bglArray;
    public static ArrayList<ActivationDetails> lglArray;
    public static ArrayList<ActivationDetails> ctlArray;
    /**
     * Offer rows from the latest DA_GetOfferList response, always starting with a "Select" row
     * whose offer ID is empty.
     */
    public static ArrayList<DTHOffer> activationArray;
    SpinnerAdapterDTHBox_Type btl;
    SpinnerAdapterDTHLanguange lgl;
    SpinnerAdapterDTHConnection_Type ctl;
    SpinnerAdapterDTHOffer offerAdapter;
    String[] conections = { "Select","1", "2", "3", "4","5"};
    ActivationDetails bglDetail,lglDetail,ctlDetail;
    DTHOffer offerDetail;

    String mOpcode;
    /**
     * One-element filter handed to loadAllByType; it is set in onCreate before AsyncServiceList is
     * started.
     */
    private int[] source = new int[1];
    /**
     * Service rows for oprlist. Once loaded, index 0 is the "Select Service" row with an empty
     * SERVICEID, so spinner positions map one to one onto this list.
     */
    List<OperatorListGeSe> serviceArray;
    /**
     * State rows whose indexes match spinnerstate positions; position 0 is the "Select" row with
     * ID 0, which submit treats as no state chosen.
     */
    List<StateListGeSe> stateArray;
    String txtFname,txtLname,txtMobile,txtEmail,txtPincode,txtAddress,txtCity,txtStateId;
    /**
     * Hold the raw STMSG child values so the parsers can tell a JSONArray holding several items
     * from a single JSONObject holding one item.
     */
    Object objectBTL,objectCTL,objectLGL,objectType;

    /**
     * Prefixed to the generic error toast shown when refereshOPRSpinner throws after a permission
     * result.
     */
    String TAG="855";

    /**
     * Starts the state and service loads in the background, then registers listeners that chain
     * each selection into the next server call: service, then box, connection and language, then
     * offers. Last comes the submit handler that validates the form and posts the transaction.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dthactivation_connection);
        Updatetollbartitle(getResources().getString(R.string.dth_activation));

        ImageView back=(ImageView)findViewById(R.id.ivback);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Created before the background load so that refreshStateSpinner and GetStateList's add
        // calls never see null. AsyncGiveStateList later replaces it with the cached list when one
        // exists.
        stateArray = new ArrayList<StateListGeSe>();
        AsyncGiveStateList asyncGiveStateList = new AsyncGiveStateList();
        // Reads the cached states off the main thread; its onPostExecute chooses between showing
        // the cache and fetching from the network.
        asyncGiveStateList.execute();

        spinnerboxType=(Spinner)findViewById(R.id.boxType);
        spinnerconnectionType=(Spinner)findViewById(R.id.connectionType);
        spinnerofferPack=(Spinner)findViewById(R.id.offerPack);
        spinnerlanguange=(Spinner)findViewById(R.id.languange);
        radionoofconnection=(RadioGroup)findViewById(R.id.noofconnection);
        offer_layout=(LinearLayout)findViewById(R.id.offer_layout);
        offer=(TextView)findViewById(R.id.offer);
        oamount=(TextView)findViewById(R.id.oamount);
        odisc=(TextView)findViewById(R.id.odisc);


        editFname=(EditText)findViewById(R.id.fname);
        editLname=(EditText)findViewById(R.id.lname);
        editEmail=(EditText)findViewById(R.id.email);
        editMobile=(EditText)findViewById(R.id.mobile);
        editPincode=(EditText)findViewById(R.id.pincode);
        editAddress=(EditText)findViewById(R.id.address);
        editCity=(EditText)findViewById(R.id.city);

        spinnerstate=(Spinner)findViewById(R.id.sState);
        btn_submit=(Button)findViewById(R.id.btn_submit);
        oprlist=findViewById(R.id.oprList);
        ba=new BaseActivity();
        // The offer details panel stays hidden until an offer other than "Select" is picked.
        offer_layout.setVisibility(View.GONE);
        // One connection is the default before the user touches the radio group. The listener
        // below writes the chosen count as a string; any other checked ID, such as the -1 sent by
        // clearCheck, leaves the value unchanged.
        AppConstants.dthactivation_totalConnection="1";
        radionoofconnection.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.one:
                        AppConstants.dthactivation_totalConnection="1";
                        break;
                    case R.id.two:
                        AppConstants.dthactivation_totalConnection="2";
                        break;
                    case R.id.three:
                        AppConstants.dthactivation_totalConnection="3";
                        break;
                    case R.id.four:
                        AppConstants.dthactivation_totalConnection="4";
                        break;
                    case R.id.five:
                        AppConstants.dthactivation_totalConnection="5";
                        break;
                }
            }
        });

        // Filter value for the service query; the rows it selects become the oprlist entries.
        source[0] = 11;
        serviceArray = new ArrayList<OperatorListGeSe>();
        // Runs the database query on a background thread. onPostExecute then fills serviceArray
        // and attaches spinnerAdapter on the main thread.
        AsyncServiceList asyncServiceList = new AsyncServiceList(source);
        asyncServiceList.execute();

        String[] PERMISSIONS = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        // serviceArray was just created and is empty here, so this clear does nothing on first
        // start.
        refereshOPRSpinner();

        // Stores the picked service's SMS code and service ID. The placeholder at position 0
        // carries an empty SERVICEID, so the automatic selection made when the adapter is attached
        // sends no request. A real service starts the box, connection and language fetch.
        oprlist.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                OperatorListGeSe operatorList = spinnerAdapter.getItem(pos);
                mOpcode=operatorList.getSMSCODE();

                AppConstants.dthactivation_serviceid=operatorList.getSERVICEID();
                if(AppConstants.dthactivation_serviceid!=null&&!AppConstants.dthactivation_serviceid.equals("")){
                    callConnectionWebService();
                }

            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Position i maps straight into AppConstants.bglArray because the adapter was built from
        // that same list. Position 0 is the "Select" row, so picking it writes an empty box type
        // ID.
        spinnerboxType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                bglDetail = AppConstants.bglArray.get(i);
                if (bglDetail != null){
                    AppConstants.dthactivation_boxtypeId = bglDetail.getBoxTypeId();
                }
                // Offers need all three IDs. Whichever of the box, connection and language
                // spinners is set last triggers callOfferService; for example, a box ID with an
                // empty connection ID sends nothing until a connection is picked.
                if(!AppConstants.dthactivation_boxtypeId.equals("")&&!AppConstants.dthactivation_connectionId.equals("")&&!AppConstants.dthactivation_languangeId.equals("")){
                    callOfferService();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Same pattern as the box type listener, indexing AppConstants.ctlArray and writing the
        // connection ID.
        spinnerconnectionType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                ctlDetail = AppConstants.ctlArray.get(i);
                if (ctlDetail != null){
                    AppConstants.dthactivation_connectionId = ctlDetail.getConnectionId();
                }
                if(!AppConstants.dthactivation_boxtypeId.equals("")&&!AppConstants.dthactivation_connectionId.equals("")&&!AppConstants.dthactivation_languangeId.equals("")){
                    callOfferService();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Same pattern again for language, indexing AppConstants.lglArray. The language ID only
        // gates the offer call; callOfferService does not send it.
        spinnerlanguange.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                lglDetail = AppConstants.lglArray.get(i);
                if (lglDetail != null){
                    AppConstants.dthactivation_languangeId = lglDetail.getLanguangeId();
                }
                if(!AppConstants.dthactivation_boxtypeId.equals("")&&!AppConstants.dthactivation_connectionId.equals("")&&!AppConstants.dthactivation_languangeId.equals("")){
                    callOfferService();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Position i indexes AppConstants.offerArray, the list the offer adapter was built from. A
        // real offer records its ID and shows its name, amount and ED text; the "Select" row hides
        // the panel.
        spinnerofferPack.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                offerDetail = AppConstants.offerArray.get(i);
                if (offerDetail != null && !offerDetail.getOfferName().equalsIgnoreCase("Select")){
                    AppConstants.dthactivation_offerId = offerDetail.getOfferId();

                    offer.setText(offerDetail.getOfferName());
                    oamount.setText(offerDetail.getOfferAmount());
                    odisc.setText(offerDetail.getOfferDisc());
                    offer_layout.setVisibility(View.VISIBLE);
                }else {
                    AppConstants.dthactivation_offerId = "";
                    offer_layout.setVisibility(View.GONE);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Reads every text field first, then checks them in a fixed order and stops at the first
        // failure, so each tap shows at most one error and focuses that field.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               txtFname=editFname.getText().toString();
               txtLname=editLname.getText().toString();
               txtMobile=editMobile.getText().toString();
               txtEmail=editEmail.getText().toString();
               txtPincode=editPincode.getText().toString();
               txtAddress=editAddress.getText().toString();
               txtCity=editCity.getText().toString();

               if ((AppConstants.dthactivation_serviceid.equals(""))||(AppConstants.dthactivation_offerId.equals(""))||
                       (AppConstants.dthactivation_boxtypeId.equals(""))||(AppConstants.dthactivation_connectionId.equals(""))
                       ||(AppConstants.dthactivation_languangeId.equals(""))||(AppConstants.dthactivation_totalConnection.equals(""))){

                   toastValidationMessage(DTHActivation_connection.this, "Please Select All Details", R.drawable.error);
               }else if(txtFname.length()<=0){
                   editFname.setError(getResources().getString(R.string.plsenterfname));
                   editFname.requestFocus();
               }else if(txtLname.length()<=0){
                   toastValidationMessage(DTHActivation_connection.this, getResources().getString(R.string.plsenterlname), R.drawable.error);
                   editLname.setError(getResources().getString(R.string.plsenterlname));
                   editLname.requestFocus();
               }
               else if (txtMobile.length() <= 0) {
                   editMobile.setError(getResources().getString(R.string.plsentermobileno));
                   editMobile.requestFocus();
               } else if (txtMobile.length() < 10) {
                   editMobile.setError(getResources().getString(R.string.plsenterdigitmobno));
                   editMobile.requestFocus();
               }else if(txtPincode.length()<=0){
                   editPincode.setError(getResources().getString(R.string.plsenterpincode));
                   editPincode.requestFocus();
               }else if(txtAddress.length()<=0){
                   editAddress.setError(getResources().getString(R.string.plsenteradres));
                   editAddress.requestFocus();
               }else if(txtCity.length()<=0){
                   editCity.setError(getResources().getString(R.string.plsentercity));
                   editCity.requestFocus();
               }else if(spinnerstate.getSelectedItemPosition()<=0){

                   toastValidationMessage(DTHActivation_connection.this, getResources().getString(R.string.plsenterstate), R.drawable.error);
                   spinnerstate.requestFocus();
               }
               else if (txtEmail.length() > 0 && !isValidEmail(txtEmail)) {
                   editEmail.setError(getResources().getString(R.string.plsenteremailformat));
                   editEmail.requestFocus();
               }
               else {
                    // The spinner position indexes stateArray directly because the state adapter
                    // was built over that same list.
                    int stateID=stateArray.get(spinnerstate.getSelectedItemPosition()).getStateID();
                    if(stateID>0) {
                        try {
                            // The order is built and sent only when isInternetConnected reports a
                            // connection; the progress dialog opens just before the post.
                            if (isInternetConnected(DTHActivation_connection.this)) {
                                showProgressDialog(DTHActivation_connection.this);

                                // DATR request: every shared selection ID and trimmed form value
                                // goes into its own element. The state is sent as its numeric ID,
                                // and an empty email yields an empty CE element.
                                String xmldata = "<MRREQ><REQTYPE>DATR</REQTYPE><MOBILENO>" + ResponseString.getLoginId().trim() +
                                        "</MOBILENO><LOGINLOGID>" + ResponseString.getLoginlogId() +
                                        "</LOGINLOGID>" + "<SID>" + AppConstants.dthactivation_serviceid +
                                        "</SID>" + "<BTID>" + AppConstants.dthactivation_boxtypeId.trim() +
                                        "</BTID>" + "<CTID>" + AppConstants.dthactivation_connectionId.trim() +
                                        "</CTID>" + "<OID>" + AppConstants.dthactivation_offerId.trim() +
                                        "</OID>" + "<LID>" + AppConstants.dthactivation_languangeId.trim() +
                                        "</LID>" +"<TC>" + AppConstants.dthactivation_totalConnection.trim() +
                                        "</TC>" + "<FN>" + TextUtils.htmlEncode(txtFname.trim()) + "</FN>" + "<LN>" + TextUtils.htmlEncode(txtLname.trim()) +
                                        "</LN>" + "<ADR>" + TextUtils.htmlEncode(txtAddress.trim()) + "</ADR>" +
                                        "<PC>" + TextUtils.htmlEncode(txtPincode.trim()) + "</PC>" + "<CITY>" + TextUtils.htmlEncode(txtCity.trim()) +
                                        "</CITY>" +"<STID>" + stateID +
                                        "</STID>" + "<CM>" + TextUtils.htmlEncode(txtMobile.trim()) + "</CM>" + "<CE>" + TextUtils.htmlEncode(txtEmail.trim()) + "</CE></MRREQ>";

                                // Wraps the payload in a SOAP envelope for the
                                // DA_TransactionRequest operation. The envelope string is then
                                // posted as raw bytes.
                                String g = BaseActivity.soapRequestdata(xmldata, "DA_TransactionRequest");

                                AndroidNetworking.post(BaseActivity.URL + "kdwsa/AppService.asmx")
                                        .setContentType("application/soap+xml")
                                        .addByteBody(g.getBytes())
                                        .setPriority(Priority.HIGH)
                                        .setTag("DA_TransactionRequest")
                                        .build()
                                        .getAsString(new StringRequestListener() {
                                            @Override
                                            public void onResponse(String g) {
                                                // On STCODE 0 the returned BALANCE is stored and
                                                // shown, and the form, state spinner and shared
                                                // selections are reset. Any other code shows STMSG
                                                // as an error and leaves the form filled for another
                                                // try.
                                                JSONObject jsonObjectResponse = BaseActivity.GetJSON(g);
                                                if (jsonObjectResponse != null) {
                                                    try {
                                                        JSONObject responseElement = jsonObjectResponse.getJSONObject("MRRESP");
                                                        int statusCode = responseElement.getInt("STCODE");
                                                        if (statusCode == 0) {
                                                            ResponseString.setBal(responseElement.getString("BALANCE"));
                                                            setbalanceonly();
                                                            editFname.setText("");
                                                            editLname.setText("");
                                                            editMobile.setText("");
                                                            editEmail.setText("");
                                                            editPincode.setText("");
                                                            editAddress.setText("");
                                                            editCity.setText("");
                                                            spinnerstate.setSelection(0);
                                                            // The IDs are cleared before the spinners are reset.
                                                            // When oprlist returns to its placeholder and its
                                                            // listener runs, it finds an empty service ID and
                                                            // sends nothing.
                                                            clearAllVariable();
                                                            refereshAllSpinner();
                                                            editFname.requestFocus();

                                                            toastValidationMessage(DTHActivation_connection.this, responseElement.getString("STMSG"), R.drawable.success);
                                                        }else{
                                                            toastValidationMessage(DTHActivation_connection.this, responseElement.getString("STMSG"), R.drawable.error);
                                                        }
                                                        // The dialog closes on both status branches, and
                                                        // also in the catch block when MRRESP, STCODE or
                                                        // STMSG is missing.
                                                        closeProgressDialog();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        closeProgressDialog();
                                                    }
                                                } else {
                                                    closeProgressDialog();
                                                    toastValidationMessage(DTHActivation_connection.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                                }
                                            }
                                            @Override
                                            public void onError(ANError anError) {
                                                // ErrorChecking turns the network failure into the
                                                // message text, and the dialog is closed so the
                                                // screen can be used again.
                                                String s =ErrorChecking(DTHActivation_connection.this ,"DA_TransactionRequest",anError);
                                                toastValidationMessage(DTHActivation_connection.this, s, R.drawable.error);

                                                closeProgressDialog();
                                            }
                                        });

                            }
                        } catch (Exception e) {
                            // Covers failures while building or posting the request, such as a
                            // null login ID before trim.
                            closeProgressDialog();
                            e.printStackTrace();
                            toastValidationMessage(DTHActivation_connection.this, getResources().getString(R.string.error_occured), R.drawable.error);
                        }
                    }else {
                        // Reached when the selected state row carries an ID of 0 or less.
                        toastValidationMessage(DTHActivation_connection.this, "State ID not Found", R.drawable.error);
                    }
                }
            }
        });
    }


    /**
     * Requests offers for the chosen service, box type and connection type (request type DAGOL)
     * and rebuilds the offer spinner from the reply. It runs only after all three spinner IDs are
     * non-empty.
     */
    private void callOfferService() {
        try {
            if (isInternetConnected(this)) {
                showProgressDialog(DTHActivation_connection.this);

                String xmldata = "<MRREQ><REQTYPE>DAGOL</REQTYPE><MOBILENO>" +ResponseString.getLoginId().trim() +
                        "</MOBILENO><LOGINLOGID>" +ResponseString.getLoginlogId() +
                        "</LOGINLOGID>" +"<SID>" +AppConstants.dthactivation_serviceid +
                        "</SID>" +"<BTID>" +AppConstants.dthactivation_boxtypeId.trim() +
                        "</BTID>" +"<CTID>" +AppConstants.dthactivation_connectionId.trim()+"</CTID></MRREQ>";

                    // Envelope for the DA_GetOfferList operation. The post below uses the same
                    // endpoint and content type as the other SOAP calls.
                    String g = soapRequestdata(xmldata, "DA_GetOfferList");
                    AndroidNetworking.post(BaseActivity.URL + "kdwsa/AppService.asmx")
                            .setContentType("application/soap+xml")
                            .addByteBody(g.getBytes())
                            .setPriority(Priority.HIGH)
                            .setTag("DA_GetOfferList")
                            .build()
                            .getAsString(new StringRequestListener() {
                                @Override
                                public void onResponse(String g) {
                                    JSONObject jsonObjectResponse = BaseActivity.GetJSON(g);
                                    if (jsonObjectResponse != null) {
                                        try {
                                            JSONObject responseElement = jsonObjectResponse.getJSONObject("MRRESP");
                                            int statusCode = responseElement.getInt("STCODE");
                                            if (statusCode == 0) {

                                                // A fresh list per response, so offers from an
                                                // earlier box or connection choice never mix with
                                                // the new ones.
                                                activationArray = new ArrayList<>();
                                                objectType = responseElement.get("STMSG");

                                                // The "Select" row goes in first with an empty ID,
                                                // which keeps spinner position 0 as the placeholder
                                                // that the offer listener checks by name.
                                                DTHOffer blt = new DTHOffer();
                                                blt.setOfferId("");
                                                blt.setOfferName("Select");
                                                blt.setOfferAmount("");
                                                blt.setOfferDisc("");
                                                activationArray.add(blt);

                                                // STMSG arrives as an array for several offers or as
                                                // a single object for one; both paths produce the
                                                // same rows. For example, two offers give a list of
                                                // three with "Select" at index 0.
                                                if (objectType instanceof JSONArray) {
                                                    JSONArray stmsgElement = responseElement.getJSONArray("STMSG");
                                                    for (int i = 0; i < stmsgElement.length(); i++) {
                                                        JSONObject bltjsonObject = stmsgElement.getJSONObject(i);
                                                        blt = new DTHOffer();
                                                        blt.setOfferId(bltjsonObject.getString("OID"));
                                                        blt.setOfferName(bltjsonObject.getString("ONM"));
                                                        blt.setOfferAmount(bltjsonObject.getString("AMT"));
                                                        blt.setOfferDisc(bltjsonObject.getString("ED"));
                                                        activationArray.add(blt);
                                                    }
                                                } else {
                                                    JSONObject stmsgElement = responseElement.getJSONObject("STMSG");
                                                    blt = new DTHOffer();
                                                    blt.setOfferId(stmsgElement.getString("OID"));
                                                    blt.setOfferName(stmsgElement.getString("ONM"));
                                                    blt.setOfferAmount(stmsgElement.getString("AMT"));
                                                    blt.setOfferDisc(stmsgElement.getString("ED"));
                                                    activationArray.add(blt);
                                                }
                                                // Published before the refresh because
                                                // refereshOfferSpinner and the offer listener both
                                                // read AppConstants.offerArray, not the local field.
                                                AppConstants.offerArray=activationArray;
                                                refereshOfferSpinner();
                                            } else {
                                               // On a failure code the shared list is dropped and
                                               // the spinner detached, so no old offer remains
                                               // selectable after the server rejects the
                                               // combination.
                                               toastValidationMessage(DTHActivation_connection.this, responseElement.getString("STMSG"), R.drawable.error);
                                               AppConstants.offerArray=null;
                                               spinnerofferPack.setAdapter(null);
                                            }
                                            closeProgressDialog();
                                        } catch (Exception e) {
                                            e.printStackTrace();

                                            closeProgressDialog();

                                        }
                                    } else {
                                        closeProgressDialog();
                                    }
                                }

                                @Override
                                public void onError(ANError anError) {
                                    String s = ErrorChecking(DTHActivation_connection.this, "DA_GetOfferList", anError);
                                    toastValidationMessage(DTHActivation_connection.this, s, R.drawable.error);
                                    closeProgressDialog();
                                }
                            });

            }
        } catch (Exception e) {
            closeProgressDialog();
            e.printStackTrace();
            toastValidationMessage(DTHActivation_connection.this, getResources().getString(R.string.error_occured), R.drawable.error);
        }
    }

    /**
     * Requests the box type, connection type and language lists for the selected service (request
     * type DAGBCL, operation DA_GetBCLList) and rebuilds those three spinners. Each list starts
     * with a "Select" row with an empty ID.
     */
    private  void callConnectionWebService(){
        try {
            if (isInternetConnected(this)) {
                showProgressDialog(DTHActivation_connection.this);

                String xmldata = "<MRREQ><REQTYPE>DAGBCL</REQTYPE><MOBILENO>" +
                        ResponseString.getLoginId().trim() +
                        "</MOBILENO><LOGINLOGID>" + ResponseString.getLoginlogId() +
                        "</LOGINLOGID>" + "<SID>" + AppConstants.dthactivation_serviceid +"</SID></MRREQ>";

                String g = soapRequestdata(xmldata, "DA_GetBCLList");


                AndroidNetworking.post(BaseActivity.URL + "kdwsa/AppService.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(g.getBytes())
                        .setPriority(Priority.HIGH)
                        .setTag("DA_GetBCLList")
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String g) {
                                JSONObject jsonObjectResponse = BaseActivity.GetJSON(g);
                                if (jsonObjectResponse != null) {
                                    try {
                                        JSONObject responseElement = jsonObjectResponse.getJSONObject("MRRESP");
                                        int statusCode = responseElement.getInt("STCODE");
                                        if (statusCode == 0) {
                                            // New lists on every success, so choices from a
                                            // previously selected service do not remain.
                                            lglArray = new ArrayList<>();
                                            ctlArray = new ArrayList<>();
                                            bglArray = new ArrayList<>();

                                            JSONObject stmsgElement = responseElement.getJSONObject("STMSG");
                                            // Each of BTL, CTL and LGL may come as an array or as
                                            // a single object, and instanceof picks the matching
                                            // parser. For example, a lone box type object yields
                                            // ["Select", that box type].
                                            objectBTL =stmsgElement.get("BTL");

                                            ActivationDetails blt = new ActivationDetails();
                                            blt.setBoxTypeId("");
                                            blt.setBoxTypeName("Select");
                                            bglArray.add(blt);
                                            if (objectBTL instanceof JSONArray) {
                                                JSONArray btlElement = stmsgElement.getJSONArray("BTL");

                                                for (int i = 0; i < btlElement.length(); i++) {
                                                    JSONObject bltjsonObject = btlElement.getJSONObject(i);
                                                    blt = new ActivationDetails();
                                                    blt.setBoxTypeId(bltjsonObject.getString("BTID"));
                                                    blt.setBoxTypeName(bltjsonObject.getString("BTNM"));
                                                    bglArray.add(blt);
                                                }
                                            } else {
                                                JSONObject btlElement = stmsgElement.getJSONObject("BTL");
                                                blt = new ActivationDetails();
                                                blt.setBoxTypeId(btlElement.getString("BTID"));
                                                blt.setBoxTypeName(btlElement.getString("BTNM"));
                                                bglArray.add(blt);
                                            }

                                            // The connection list follows the same
                                            // placeholder-first pattern, reading CTID and CTNM.
                                            objectCTL =stmsgElement.get("CTL");
                                            blt = new ActivationDetails();
                                            blt.setConnectionId("");
                                            blt.setConnectionName("Select");
                                            ctlArray.add(blt);
                                            if (objectCTL instanceof JSONArray) {
                                                JSONArray cltElement = stmsgElement.getJSONArray("CTL");

                                                for (int i = 0; i < cltElement.length(); i++) {
                                                    JSONObject jsonObject1 = cltElement.getJSONObject(i);
                                                    blt = new ActivationDetails();
                                                    blt.setConnectionId(jsonObject1.getString("CTID"));
                                                    blt.setConnectionName(jsonObject1.getString("CTNM"));
                                                    ctlArray.add(blt);
                                                }
                                            } else {
                                                JSONObject jsonObject1 = stmsgElement.getJSONObject("CTL");
                                                blt = new ActivationDetails();
                                                blt.setConnectionId(jsonObject1.getString("CTID"));
                                                blt.setConnectionName(jsonObject1.getString("CTNM"));
                                                ctlArray.add(blt);
                                            }
                                            // The language list follows the same pattern, reading
                                            // LID and LNM.
                                            objectLGL =stmsgElement.get("LGL");
                                            blt = new ActivationDetails();
                                            blt.setLanguangeId("");
                                            blt.setLanguangeName("Select");
                                            lglArray.add(blt);
                                            if (objectLGL instanceof JSONArray) {
                                                JSONArray cltElement = stmsgElement.getJSONArray("LGL");

                                                for (int i = 0; i < cltElement.length(); i++) {
                                                    JSONObject jsonObject1 = cltElement.getJSONObject(i);
                                                    blt = new ActivationDetails();
                                                    blt.setLanguangeId(jsonObject1.getString("LID"));
                                                    blt.setLanguangeName(jsonObject1.getString("LNM"));
                                                    lglArray.add(blt);
                                                }
                                            } else {
                                                JSONObject jsonObject1 = stmsgElement.getJSONObject("LGL");
                                                blt = new ActivationDetails();
                                                blt.setLanguangeId(jsonObject1.getString("LID"));
                                                blt.setLanguangeName(jsonObject1.getString("LNM"));
                                                lglArray.add(blt);
                                            }
                                            // Published to AppConstants before the spinners are
                                            // rebuilt, because the refresh methods and the item
                                            // listeners read those static fields.
                                            AppConstants.bglArray=bglArray;
                                            AppConstants.ctlArray=ctlArray;
                                            AppConstants.lglArray=lglArray;
                                            // Attaching each new adapter selects position 0, the
                                            // placeholder with an empty ID, so no offer call fires
                                            // until the user picks real values.
                                            refereshBTLSpinner();
                                            refereshCTLSpinner();
                                            refereshLGLSpinner();
                                        } else {
                                            // On a failure code every shared selection, including
                                            // the service ID, is cleared and the dependent
                                            // spinners are emptied, so no IDs from the rejected
                                            // service stay behind.
                                            clearAllVariable();
                                            refereshAllSpinner();
                                            toastValidationMessage(DTHActivation_connection.this, responseElement.getString("STMSG"), R.drawable.error);

                                        }
                                        closeProgressDialog();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        closeProgressDialog();
                                    }
                                } else {
                                    closeProgressDialog();
                                }
                            }

                            @Override
                            public void onError(ANError anError) {
                                String s = ErrorChecking(DTHActivation_connection.this, "DA_GetBCLList", anError);
                                toastValidationMessage(DTHActivation_connection.this, s, R.drawable.error);

                                closeProgressDialog();
                            }
                        });
            }
        } catch (Exception e) {
            closeProgressDialog();
            e.printStackTrace();
            toastValidationMessage(DTHActivation_connection.this, getResources().getString(R.string.error_occured), R.drawable.error);
        }
    }


    /**
     * Returns every shared selection to an empty string and drops the cached lists. The listeners
     * and refresh methods test these values, so empty strings read as nothing selected and null
     * lists stop the spinners from being rebuilt. clearCheck sends -1 to the radio listener, which
     * matches no case, so the connection count stays empty.
     */
    private void clearAllVariable() {

        AppConstants.bglArray=null;
        AppConstants.lglArray=null;
        AppConstants.ctlArray=null;
        AppConstants.offerArray=null;
        radionoofconnection.clearCheck();
        AppConstants.dthactivation_serviceid="";
        AppConstants.dthactivation_boxtypeId="";
        AppConstants.dthactivation_connectionId="";
        AppConstants.dthactivation_languangeId="";
        AppConstants.dthactivation_offerId="";
        AppConstants.dthactivation_totalConnection="";
        offer_layout.setVisibility(View.GONE);
    }

    /**
     * Puts the service spinner back on its placeholder and detaches the box, connection, language
     * and offer spinners, leaving them with nothing to show until a new service is fetched.
     */
    private void refereshAllSpinner() {

      oprlist.setSelection(0);
      spinnerboxType.setAdapter(null);
      spinnerconnectionType.setAdapter(null);
      spinnerlanguange.setAdapter(null);
      spinnerofferPack.setAdapter(null);
    }

    /**
     * Empties serviceArray only when it holds items. The spinnerAdapter built over the list is
     * left attached and is not notified.
     */
    private void refereshOPRSpinner() {
        if (serviceArray != null && serviceArray.size() > 0) {
            serviceArray.clear();
        }
    }

    /**
     * Builds a fresh adapter over AppConstants.bglArray and attaches it. A null list, as after
     * clearAllVariable, leaves the spinner unchanged.
     */
    private void refereshBTLSpinner() {

        if (AppConstants.bglArray != null) {
            btl = new SpinnerAdapterDTHBox_Type(this, R.layout.listview_raw, (AppConstants.bglArray));
            btl.notifyDataSetChanged();
            spinnerboxType.setAdapter(btl);

        }


    }
    /**
     * Same as the box type refresh, for AppConstants.ctlArray and the connection spinner.
     */
    private void refereshCTLSpinner() {

        if (AppConstants.ctlArray != null) {
            ctl = new SpinnerAdapterDTHConnection_Type(this, R.layout.listview_raw, (AppConstants.ctlArray));
            ctl.notifyDataSetChanged();
            spinnerconnectionType.setAdapter(ctl);
        }

    }
    /**
     * Same pattern for AppConstants.offerArray and the offer spinner.
     */
    private void refereshOfferSpinner() {

        if (AppConstants.offerArray != null){
            offerAdapter = new SpinnerAdapterDTHOffer(this, R.layout.listview_raw, (AppConstants.offerArray));
            offerAdapter.notifyDataSetChanged();
            spinnerofferPack.setAdapter(offerAdapter);
        }

    }
    /**
     * Same pattern for AppConstants.lglArray and the language spinner.
     */
    private void refereshLGLSpinner() {

        if (AppConstants.lglArray != null) {
            lgl = new SpinnerAdapterDTHLanguange(this, R.layout.listview_raw, (AppConstants.lglArray));
            lgl.notifyDataSetChanged();
            spinnerlanguange.setAdapter(lgl);
        }


    }
    /**
     * Only a RESULT_OK reply to dthactivation_cutomer_code resets the form; other request codes
     * and results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==dthactivation_cutomer_code){
            if(resultCode==RESULT_OK){
                clearAllVariable();
                refereshAllSpinner();
            }
        }
    }

    /**
     * Clears the shared selections before leaving, so the next visit starts with empty IDs.
     * FLAG_ACTIVITY_CLEAR_TOP closes any activities stacked above an existing HomePage, and finish
     * removes this screen.
     */
    @Override
    public void onBackPressed() {
        clearAllVariable();
        Intent a = new Intent(this, HomePage.class);
        a.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(a);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }

    /**
     * Closes any progress dialog when the screen pauses; a request that finishes later also calls
     * closeProgressDialog.
     */
    @Override
    protected void onPause() {
        super.onPause();
        closeProgressDialog();
    }

    /**
     * For request code 1, a granted first permission calls refereshOPRSpinner, which only empties
     * serviceArray. An empty or denied result shows a message instead.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        refereshOPRSpinner();

                    } catch (Exception e) {
                       toastValidationMessage(DTHActivation_connection.this, TAG + " - " + getResources().getString(R.string.error_occured), R.drawable.error);
                        e.printStackTrace();
                    }
                } else {
                    toastValidationMessage(DTHActivation_connection.this, "Permission Compulsary for Image Save", R.drawable.error);
                }
                return;
            }
        }
    }
    /**
     * Called from AsyncServiceList.onPostExecute once serviceArray is filled. Attaching the
     * adapter selects position 0, the "Select Service" row, whose empty SERVICEID keeps the
     * listener from calling the server.
     */
    public void InitializeAdapter() {
        spinnerAdapter = new SPAdapterRecharge(this, R.layout.spinner_item_row, serviceArray, "d");
        oprlist.setAdapter(spinnerAdapter);

    }

    /**
     * Loads the services matching `source` from the local database on a background thread, then
     * copies them into serviceArray on the main thread, with a "Select Service" row first.
     */
    private class AsyncServiceList extends AsyncTask<Void, Void, List<OperatorListGeSe>> {
        int[] source;

        AsyncServiceList(int[] source) {
            this.source = source;
        }

        @Override
        public List<OperatorListGeSe> doInBackground(Void... voids) {
            return DatabaseClient.getInstance(DTHActivation_connection.this.getApplicationContext()).getAppDatabase()
                    .serviceListModel().loadAllByType(source);
        }

        @Override
        public void onPostExecute(List<OperatorListGeSe> serviceList) {
            // The placeholder is added inside the loop only when i is 0, so it appears exactly
            // once before the first real row. An empty result adds no rows at all, and the spinner
            // gets an empty adapter. For example, three stored services give four entries.
            for(int i=0;i<serviceList.size();i++) {
                if (i == 0) {
                    OperatorListGeSe operatorList =new OperatorListGeSe();
                    operatorList.setOPERATORID(0);
                    operatorList.setSERVICEMODE(0);
                    operatorList.setSERVICENAME("Select Service");
                    operatorList.setSERVICETYPE(0);
                    operatorList.setSMSCODE("");
                    operatorList.setLINK("");
                    operatorList.setUB(0);
                    operatorList.setSERVICEID("");
                    serviceArray.add(operatorList);
                }
                int OPERATORID = serviceList.get(i).getOPERATORID();
                int SERVICEMODE = serviceList.get(i).getSERVICEMODE();
                String SERVICENAME = serviceList.get(i).getSERVICENAME();
                int SERVICETYPE = serviceList.get(i).getSERVICETYPE();
                String SMSCODE = serviceList.get(i).getSMSCODE();
                String LINK = serviceList.get(i).getLINK();
                int UB = serviceList.get(i).getUB();
                String SERVICEID = serviceList.get(i).getSERVICEID();

                // Each row is copied field by field into a new OperatorListGeSe rather than adding
                // the loaded object itself.
                OperatorListGeSe operatorList =new OperatorListGeSe();
                    operatorList.setOPERATORID(OPERATORID);
                    operatorList.setSERVICEMODE(SERVICEMODE);
                    operatorList.setSERVICENAME(SERVICENAME);
                    operatorList.setSERVICETYPE(SERVICETYPE);
                    operatorList.setSMSCODE(SMSCODE);
                    operatorList.setLINK(LINK);
                    operatorList.setUB(UB);
                    operatorList.setSERVICEID(SERVICEID);

                serviceArray.add(operatorList);

            }
            InitializeAdapter();
        }
    }


    /**
     * Fetches states from the network when the local table is empty. The XML goes as the form
     * parameter sRequest to the GetStateList path rather than inside a SOAP envelope. On success
     * it fills stateArray, shows it, and caches it through AsyncStateList.
     */
    public void GetStateList() {
        if (!isInternetConnected(this)) {
            toastValidationMessage(DTHActivation_connection.this, getResources().getString(R.string.checkinternet), R.drawable.error);
            return;
        }
        showProgressDialog(DTHActivation_connection.this);
        try {

            String xml = "<MRREQ><REQTYPE>GSTL</REQTYPE><MOBILENO></MOBILENO></MRREQ>";

            AndroidNetworking.post(BaseActivity.URL + "kdwsa/AppService.asmx/GetStateList")
                    .setContentType("application/soap+xml")
                    .addBodyParameter("sRequest", xml)
                    .setTag("GetStateList")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            if (!response.isEmpty()) {
                                try {
                                    // The JSON sits inside other text, so only the span from the
                                    // first "{" to the last "}" is parsed; for example
                                    // "<string>{"MRRESP":{}}</string>" gives {"MRRESP":{}}.
                                    String g = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                    JSONObject jsonObjectResponse = new JSONObject(g);
                                    JSONObject responseElement = jsonObjectResponse.getJSONObject("MRRESP");
                                    int statusCode = responseElement.getInt("STCODE");
                                    Object objectType =responseElement.get("STMSG");
                                    if (statusCode == 0) {

                                        if (objectType instanceof JSONArray) {
                                            JSONArray stmsgElement = responseElement.getJSONArray("STMSG");
                                            StateListGeSe stateList;
                                            int i = 0;
                                            // The do-while adds the "Select" row once when i is 0,
                                            // then one row per array element. For example, two
                                            // states give three entries, with "Select" at index 0.
                                            do {
                                                if (i == 0) {
                                                    StateListGeSe stateList1 = new StateListGeSe();
                                                    stateList1.setStateName("Select");
                                                    stateList1.setStateID(0);
                                                    stateArray.add(stateList1);
                                                }
                                                stateList = new StateListGeSe();
                                                JSONObject stateObj = stmsgElement.getJSONObject(i);
                                                int STID = stateObj.getInt("STID");
                                                String STNM = stateObj.getString("STNM");

                                                stateList.setStateID(STID);
                                                stateList.setStateName(STNM);

                                                stateArray.add(stateList);

                                                i++;
                                            } while (i < stmsgElement.length());
                                        } else if (objectType instanceof JSONObject) {
                                            StateListGeSe stateList;
                                            stateList = new StateListGeSe();
                                            stateList.setStateName("Select");
                                            stateList.setStateID(0);
                                            stateArray.add(stateList);
                                            stateList = new StateListGeSe();
                                            JSONObject stateObj = responseElement.getJSONObject("STMSG");

                                            int STID = stateObj.getInt("STID");
                                            String STNM = stateObj.getString("STNM");

                                            stateList.setStateID(STID);
                                            stateList.setStateName(STNM);

                                            stateArray.add(stateList);


                                        }
                                        // Shows the new list at once, then replaces the cached
                                        // table in the background so later visits can skip the
                                        // network call.
                                        refreshStateSpinner();
                                        AsyncStateList asyncStateList = new AsyncStateList(stateArray);
                                        asyncStateList.execute();
                                    }
                                    // A non-zero STCODE leaves stateArray unchanged and only
                                    // closes the dialog.
                                    closeProgressDialog();
                                } catch (Exception e) {
                                    closeProgressDialog();
                                    e.printStackTrace();
                                   toastValidationMessage(DTHActivation_connection.this, getResources().getString(R.string.error_occured), R.drawable.error);


                                }
                            } else {
                                closeProgressDialog();
                                toastValidationMessage(DTHActivation_connection.this, getResources().getString(R.string.error_occured), R.drawable.error);
                            }
                        }

                        @Override
                        public void onError(ANError anError) {

                            closeProgressDialog();
                            toastValidationMessage(DTHActivation_connection.this, ErrorChecking(DTHActivation_connection.this, "State", anError), R.drawable.error);

                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            closeProgressDialog();
        }
    }

    /**
     * Builds a new adapter over the current stateArray and attaches it; attaching selects position
     * 0. Any exception from the adapter is printed and the spinner keeps its previous adapter.
     */
    public void refreshStateSpinner() {
        try {
            if (stateArray != null) {
                {
                    stateAdapter = new SPStateAdapter(this, R.layout.listview_raw, stateArray);
                    stateAdapter.notifyDataSetChanged();
                    spinnerstate.setAdapter(stateAdapter);

                }

            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * Replaces the stored state table with the given list on a background thread. Deleting first
     * makes the table hold only the latest fetch, and the stored rows include the "Select" row
     * with ID 0. An empty list leaves the table untouched.
     */
    private class AsyncStateList extends AsyncTask<Void, Void, List<StateListGeSe>> {

// AsyncTask<Param, Progress, Result>
      List<StateListGeSe> newData;

        AsyncStateList(List<StateListGeSe> newData){
            this.newData=newData;
        }

        @Override
        protected List<StateListGeSe> doInBackground(Void... voids) {
            if(newData.size()>0) {
                DatabaseClient.getInstance(DTHActivation_connection.this.getApplicationContext()).getAppDatabase()
                        .statelistModel().deleteAll();

                DatabaseClient.getInstance(DTHActivation_connection.this.getApplicationContext()).getAppDatabase()
                        .statelistModel().insertAll(newData);
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<StateListGeSe> stateLists) {

        }
    }
    /**
     * Reads the cached states on a background thread. A non-empty result becomes stateArray and is
     * shown; an empty result starts GetStateList from the main thread in onPostExecute.
     */
    private class AsyncGiveStateList extends AsyncTask<Void, Void, List<StateListGeSe>> {


        @Override
        protected List<StateListGeSe> doInBackground(Void... voids) {
            List<StateListGeSe> stateLists = DatabaseClient.getInstance(DTHActivation_connection.this.getApplicationContext()).getAppDatabase()
                    .statelistModel().getAll();
            return stateLists;
        }

        @Override
        protected void onPostExecute(List<StateListGeSe> stateLists) {
            // The cached list is used as is, so whatever rows were stored, including the "Select"
            // row written by AsyncStateList, appear in the spinner.
            if (stateLists.size() > 0) {
                stateArray = stateLists;
                refreshStateSpinner();

            } else {
                GetStateList();
            }
        }
    }

}
