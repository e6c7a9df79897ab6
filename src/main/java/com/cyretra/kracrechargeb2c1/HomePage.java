/*
 * Drives the home screen. It shows the cached balance, builds the main menu grid and several
 * pop-up submenus, and fills a news ticker, a banner slider and a product image strip. On the
 * first build, while the reqire flag is set, it starts ServiceListService and posts SOAP requests
 * for news and banners, and the product-image request follows the banner reply. Results are cached
 * in ResponseString, so later builds draw the same views from cache without any request. Storage
 * permission is always requested, and fine location too when ResponseString.getLocation() is 1;
 * once they are held, the profile picture is read from storage and, if needed, one location fix is
 * cached. The balance view is static so that setbalanceonly can redraw it from the callback
 * methods.
 */
package com.cyretra.kracrechargeb2c1;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.cyretra.kracrechargeb2c1.ImagePickerNew.DownloadImages;
import com.cyretra.kracrechargeb2c1.adapter.AdapterProductImages;
import com.cyretra.kracrechargeb2c1.adapter.AdapterSubmenu;
import com.cyretra.kracrechargeb2c1.adapter.CollectionSliderimage;
import com.cyretra.kracrechargeb2c1.adapter.HomeMenuAdapter;
import com.cyretra.kracrechargeb2c1.beans.BannerImagesGeSe;
import com.cyretra.kracrechargeb2c1.beans.ProductImagesGeSe;
import com.cyretra.kracrechargeb2c1.beans.ResponseString;
import com.cyretra.kracrechargeb2c1.beans.listview_data;
import com.cyretra.kracrechargeb2c1.data.AppPreferencesHelper;
import com.cyretra.kracrechargeb2c1.interfaceinb.MTCallbackint;
import com.cyretra.kracrechargeb2c1.services.ServiceListService;
import com.norbevel.locationutils.easylocationutility.EasyLocationUtility;
import com.norbevel.locationutils.easylocationutility.LocationRequestCallback;
import com.somesh.permissionmadeeasy.enums.Permission;
import com.somesh.permissionmadeeasy.helper.PermissionHelper;
import com.somesh.permissionmadeeasy.intefaces.PermissionListener;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity behind the home screen. As an MTCallbackint it receives callMethod and SetBalance, and
 * both redraw the balance. As a PermissionListener it gets the grant or denial result from the
 * helper built in requestPermission.
 */
public class HomePage extends BaseActivity implements MTCallbackint, PermissionListener {
    /**
     * Scratch item that is reassigned and filled for each entry while a submenu list is built.
     */
    private listview_data lv;
    /**
     * Holds the STMSG value of the reply being parsed. The news, banner and product callbacks each
     * overwrite it and test it at once to tell a JSONArray of items from a single JSONObject.
     */
    Object objectType;
    List<ProductImagesGeSe> productImagesArraylist;
    List<BannerImagesGeSe> bannerImagesArraylist;
    LinearLayout llmessages,llprofile,llcustomecare,llbalance,llecommerce,llloadbalance,llsendbalance;
    /**
     * Replaced with a new list on each submenu click, then filled and handed to
     * Main_Submenu_dilog.
     */
    ArrayList<listview_data> loadbalanceArray;
    TextView tvviewmore;
    @SuppressLint("StaticFieldLeak")
    static TextView tvbalance;
    RecyclerView rvmainmenu,rvproductimage;
    ViewPager vpslider;
    /**
     * Index of the next banner page to show. The slideshow runnable passes it to setCurrentItem,
     * then increments it, and resets it to 0 once it equals the page count.
     */
    private int current_position = 0;
    String news;
    String newsId;
    TextView tvnewssticker;
    Timer timer;
    private int count = 0;
    public static AppPreferencesHelper session;
    RoundedImage riprofile_pic;
    DownloadImages downloadImages;
    File extBaseDir;
    /**
     * Runtime permissions this screen needs, chosen in onCreate. onResume and onPermissionsGranted
     * check against this array.
     */
    private String[] mStringArray;
    private String imei =  "";
    private String longitude = "";
    private String latitude = "";
    /**
     * News texts from the last GetNewsList reply. NewsWebServiceCall recreates it empty at the
     * start of each call.
     */
    public  static ArrayList<String> newsArray;
    /**
     * Builds the ticker text. Each news item is appended with ".." after it.
     */
    StringBuilder sb ;
    static ImageView nubercountimg;
    static TextView noticount;
    /**
     * Assigned only in the branch of requestPermission where a permission is missing.
     * onRequestPermissionsResult forwards system results to it.
     */
    private PermissionHelper permissionHelper;
    private EasyLocationUtility locationUtility;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homepage);

        Updatetool();

        tvnewssticker = findViewById(R.id.newssticker);
        tvbalance = findViewById(R.id.tvbalance);
        llprofile = findViewById(R.id.profile_menu);
        llcustomecare = findViewById(R.id.customercare_menu);
        llmessages = findViewById(R.id.messagemenu);
        llbalance = findViewById(R.id.balance_menu);
        llloadbalance = findViewById(R.id.loadbalance_menu);
        llsendbalance = findViewById(R.id.sendbalance_menu);
        llecommerce = findViewById(R.id.llecommerce);
        rvmainmenu = findViewById(R.id.rvmainmenu);
        rvproductimage = findViewById(R.id.rvecommerce);
        vpslider = findViewById(R.id.vpslider);
        tvviewmore = findViewById(R.id.tvmore);
        riprofile_pic =  findViewById(R.id.profile_pic);
        nubercountimg =  findViewById(R.id.counterBackground);
        noticount =  findViewById(R.id.count);
        // Created on every build of this screen. Because the field is static, it always refers to
        // the helper of the newest HomePage.
        session = new AppPreferencesHelper(this);
        // When getDMR() is 2, the cached balance may hold two values separated by '|', and they
        // are shown on two lines: "500.00|120.00" becomes "500.00" above "120.00". Only the first
        // two parts are shown, and any other form is shown as it is.
        if (ResponseString.getDMR() == 2) {
            if (ResponseString.getBal().contains("|")) {
                String [] str = ResponseString.getBal().split("\\|");
                String bal1 = str[0];
                String bal2 = str[1];
                tvbalance.setText(bal1+"\n"+bal2);
            } else {
                tvbalance.setText(ResponseString.getBal());
            }
        } else {
            tvbalance.setText(ResponseString.getBal());
        }
        // getBalance(true) is called only when no earlier fetch time is cached, or when at least
        // two whole minutes have passed. The text is then redrawn from the balance cached at that
        // moment.
        llbalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ResponseString.getlastbaltime() != null) {
                    // Formatting the current time with this minute-precision pattern and parsing
                    // it back drops the seconds, so the time is rounded down to the whole minute:
                    // 10:07:45 becomes 10:07:00.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy:MM:dd:HH:mm");
                    String start1 = dateFormat.format(new Date());
                    Date first1 = null;
                    try {
                        first1 = dateFormat.parse(start1);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Elapsed minutes since the last balance fetch.
                    long diff1 = (first1.getTime() - ResponseString.getlastbaltime().getTime()) / 60000;
                    long minutes1 = diff1;
                    // Integer division truncates. With the last fetch at 10:05:30 and now rounded
                    // to 10:07:00, the gap is 90000 ms, which gives 1 and no fetch. From 10:08:00
                    // the gap is 150000 ms, which gives 2, and the balance is fetched.
                    if(minutes1 >= 2) {
                        getBalance(true);
                    }
                } else {
                    getBalance(true);
                }
                // Same two-line split as in onCreate, applied again after the click.
                if (ResponseString.getDMR() == 2) {
                    if (ResponseString.getBal().contains("|")) {
                        String [] str = ResponseString.getBal().split("\\|");
                        String bal1 = str[0];
                        String bal2 = str[1];
                        tvbalance.setText(bal1+"\n"+bal2);
                    } else {
                        tvbalance.setText(ResponseString.getBal());
                    }
                } else {
                    tvbalance.setText(ResponseString.getBal());
                }
            }
        });

        // Created before any permission work, because the branch of requestPermission for held
        // permissions uses it.
        locationUtility = new EasyLocationUtility(this);

        // Fine location is added only when getLocation() is 1. Read and write storage are
        // requested in both cases.
        if(ResponseString.getLocation() == 1) {
            mStringArray = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        } else {
            mStringArray = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        }
        downloadImages = new DownloadImages();
        // If a permission is missing, the request goes out and the profile picture is loaded later
        // in onPermissionsGranted. If all are held, it is loaded now.
        if (!hasPermissions(this, mStringArray)) {
            requestPermission(mStringArray);
        } else {
            // The public DCIM folder is the base of the picture path when checkExternalStorage()
            // is true; otherwise the data directory is used.
            if (downloadImages.checkExternalStorage()) {
                extBaseDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            } else {
                extBaseDir = Environment.getDataDirectory();
            }
            // The path is <base>/<app_name string>/<member id>.jpg. For example, member id 1042
            // gives <base>/<app name>/1042.jpg.
            File file = new File(extBaseDir.getAbsoluteFile() + "/" + getResources().getString(R.string.app_name) + "/" + ResponseString.getMemberId() + ".jpg");
            if(file.exists()) {
                // decodeFile returns null when the file can't be decoded, and in that case the
                // view keeps its layout image.
                Bitmap bmpimage = BitmapFactory.decodeFile(extBaseDir.getAbsoluteFile() + "/"
                        + getResources().getString(R.string.app_name) + "/" + ResponseString.getMemberId() + ".jpg");
                if (bmpimage != null) {
                    riprofile_pic.setImageBitmap(bmpimage);
                }
            }
        }

        // Both string arrays are passed to HomeMenuAdapter, and the grid lays the menu out four
        // items per row.
        String[] mainmenu = getResources().getStringArray(R.array.MainMenu);
        String[] mainmenuicon = getResources().getStringArray(R.array.MainMenuIcon);

        HomeMenuAdapter adapter = new HomeMenuAdapter(this, mainmenu,mainmenuicon,R.layout.home_grid_row);

        rvmainmenu.setLayoutManager(new GridLayoutManager(this, 4));
        rvmainmenu.setItemAnimator(new DefaultItemAnimator());
        rvmainmenu.setAdapter(adapter);

        // Each submenu listener builds a new list of listview_data items, each with a label from
        // resources and a SERVICEID string. It then opens Main_Submenu_dilog with a column count;
        // send balance uses 2 columns.
        llsendbalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadbalanceArray = new ArrayList<>();
                lv = new listview_data(0,"");
                lv.setName(getResources().getString(R.string.lbl_sendbalance));
                lv.setSERVICEID("ic_sendmoney");
                loadbalanceArray.add(lv);
                lv = new listview_data(0,"");
                lv.setName(getResources().getString(R.string.lbl_sendbalancereport));
                lv.setSERVICEID("ic_report");
                loadbalanceArray.add(lv);

                Main_Submenu_dilog(loadbalanceArray, getResources().getString(R.string.lbl_sendbalance_single),2);
            }
        });

        // Calling finish() after starting MyProfile removes this screen from the back stack. The
        // messages button below does not finish, so Back from NotificationList returns here.
        llprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomePage.this,MyProfile.class);
                startActivity(intent);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                finish();
            }
        });

        llmessages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomePage.this,NotificationList.class);
                startActivity(intent);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });

        // The customer care and load balance submenus are laid out in 3 columns.
        llcustomecare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadbalanceArray = new ArrayList<>();
                lv = new listview_data(0,"");
                lv.setName(getResources().getString(R.string.lbl_call));
                lv.setSERVICEID("ic_customercare");
                loadbalanceArray.add(lv);
                lv = new listview_data(0,"");
                lv.setName(getResources().getString(R.string.lbl_callback));
                lv.setSERVICEID("ic_customercare");
                loadbalanceArray.add(lv);
                lv = new listview_data(0,"");
                lv.setName(getResources().getString(R.string.lbl_whatsapp));
                lv.setSERVICEID("ic_whatsapp");
                loadbalanceArray.add(lv);

                Main_Submenu_dilog(loadbalanceArray, getResources().getString(R.string.lbl_customercare),3);
            }
        });

        llloadbalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadbalanceArray = new ArrayList<>();
                lv = new listview_data(0,"");
                lv.setName(getResources().getString(R.string.lbl_loadbaltraining));
                lv.setSERVICEID("ic_video");
                loadbalanceArray.add(lv);
                lv = new listview_data(0,"");
                lv.setName(getResources().getString(R.string.lbl_loadbalance));
                lv.setSERVICEID("ic_loadbalance");
                loadbalanceArray.add(lv);
                lv = new listview_data(0,"");
                lv.setName(getResources().getString(R.string.lbl_loadbalancereport));
                lv.setSERVICEID("ic_report");
                loadbalanceArray.add(lv);
                lv = new listview_data(0,"");
                lv.setName(getResources().getString(R.string.lbl_loadbalancecomplain));
                lv.setSERVICEID("ic_complainsts");
                loadbalanceArray.add(lv);

                Main_Submenu_dilog(loadbalanceArray, getResources().getString(R.string.lbl_loadbalance_single),3);
            }
        });

        // The view more link opens the product submenu in 2 columns.
        tvviewmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadbalanceArray = new ArrayList<>();
                lv = new listview_data(0,"");
                lv.setName(getResources().getString(R.string.lbl_buyproduct));
                lv.setSERVICEID("ic_ecommerce");
                loadbalanceArray.add(lv);
                lv = new listview_data(0,"");
                lv.setName(getResources().getString(R.string.lbl_productorderstatuss));
                lv.setSERVICEID("ic_complainsts");
                loadbalanceArray.add(lv);

                Main_Submenu_dilog(loadbalanceArray, getResources().getString(R.string.lbl_ecommerce),2);
            }
        });

        // When reqire is true, this is the first build. It shows the progress dialog, starts
        // ServiceListService and sends the news and banner requests, then clears the flag so later
        // builds take the else branch and reuse what ResponseString cached.
        if(reqire) {
            showProgressDialog(this);
            FetcheService();
            NewsWebServiceCall();
            Getbannerimage();
            reqire = false;
        } else {
            // A later build draws from cache. setSelected(true) together with a single line lets a
            // marquee TextView scroll, and a null cached list hides its slider or product section.
            tvnewssticker.setText(ResponseString.getNewsInfo());
            tvnewssticker.setSelected(true);
            tvnewssticker.setSingleLine(true);
            if(ResponseString.getBannerImagesGeSe() != null) {
                CollectionSliderimage sliderAdapter = new CollectionSliderimage(ResponseString.getBannerImagesGeSe(), this);
                vpslider.setAdapter(sliderAdapter);
                createslideshow();
            } else {
                vpslider.setVisibility(View.GONE);
            }

            if(ResponseString.getecommerceImagesGeSe() != null) {
                AdapterProductImages product_meanu_adapter = new AdapterProductImages(this,ResponseString.getecommerceImagesGeSe());
                rvproductimage.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL, false));
                rvproductimage.setItemAnimator(new DefaultItemAnimator());
                rvproductimage.setAdapter(product_meanu_adapter);
                llecommerce.setVisibility(View.VISIBLE);
            } else {
                llecommerce.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Posts an ECGPI request to AppService.asmx and fills the horizontal product strip from the
     * reply. Nothing is sent when isInternetConnected is false. Getbannerimage calls this method
     * after its own reply, error or exception, so products load after the banners.
     */
    private void Getecommerce() {
        try {
            if (isInternetConnected(this)) {
                // MOBILENO and LOGINLOGID come from the session values in ResponseString. PROID
                // and ITYPE are sent empty, and CATID is sent as 1.
                final String args = "<MRREQ><REQTYPE>ECGPI</REQTYPE><MOBILENO>" + ResponseString.getLoginId() + "</MOBILENO><LOGINLOGID>" + ResponseString.getLoginlogId() + "</LOGINLOGID><PROID></PROID><ITYPE></ITYPE><CATID>1</CATID></MRREQ>";
                String soapRequest = soapRequestdata(args,"ECOM_GetProductImage");
                // The SOAP envelope from soapRequestdata is sent as the raw body. getBytes()
                // encodes it with the platform default charset, which on Android is UTF-8.
                AndroidNetworking.post(BaseActivity.URL + "AppService.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(soapRequest.getBytes())
                        .setTag("ECOM_GetProductImage")
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                // An empty body closes the progress dialog and shows the generic
                                // error.
                                if (!response.isEmpty()) {
                                    try {
                                        // The JSON sits inside the SOAP reply, so the text from
                                        // the first '{' to the last '}' inclusive is cut out. A
                                        // reply with no '{' makes indexOf return -1, substring
                                        // throws, and the catch below shows the generic error.
                                        String returnstring = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                        JSONObject object = new JSONObject(returnstring);
                                        object = object.getJSONObject("MRRESP");
                                        String status = object.getString("STCODE");
                                        if (status.equals("0")) {
                                            objectType = object.get("STMSG");
                                            productImagesArraylist = new ArrayList<>();
                                            // STMSG arrives either as an array of items or as one
                                            // object, and both forms become the same list. TI goes
                                            // to imagebase64 and IFN goes to name.
                                            if (objectType instanceof JSONArray) {
                                                JSONArray jArray = object.getJSONArray("STMSG");
                                                JSONObject jsonObject;
                                                for (int i = 0; i < jArray.length(); i++) {
                                                    jsonObject = jArray.getJSONObject(i);
                                                    ProductImagesGeSe productimages = new ProductImagesGeSe();
                                                    productimages.setImagebase64(jsonObject.getString("TI"));
                                                    productimages.setName(jsonObject.getString("IFN"));
                                                    productImagesArraylist.add(productimages);
                                                }
                                            } else if (objectType instanceof JSONObject) {
                                                JSONObject jsonObject = object.getJSONObject("STMSG");
                                                ProductImagesGeSe historyGeSeArrayList = new ProductImagesGeSe();
                                                historyGeSeArrayList.setImagebase64(jsonObject.getString("TI"));
                                                historyGeSeArrayList.setName(jsonObject.getString("IFN"));
                                                productImagesArraylist.add(historyGeSeArrayList);
                                            }
                                            // Only a non-empty list is cached in ResponseString
                                            // and shown; an empty one hides the whole product
                                            // section. A status other than "0" leaves the section
                                            // as it was.
                                            if(productImagesArraylist.size() > 0) {
                                                llecommerce.setVisibility(View.VISIBLE);
                                                ResponseString.setEcommerceImagesGeSe(productImagesArraylist);
                                                AdapterProductImages product_meanu_adapter = new AdapterProductImages(HomePage.this, productImagesArraylist);
                                                rvproductimage.setLayoutManager(new LinearLayoutManager(HomePage.this, LinearLayoutManager.HORIZONTAL, false));
                                                rvproductimage.setItemAnimator(new DefaultItemAnimator());
                                                rvproductimage.setAdapter(product_meanu_adapter);
                                            } else {
                                                llecommerce.setVisibility(View.GONE);
                                            }
                                            closeProgressDialog();
                                        }
                                        closeProgressDialog();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Toast.makeText(HomePage.this, getResources().getString(R.string.error_occured), Toast.LENGTH_LONG).show();
                                        closeProgressDialog();
                                    }
                                } else {
                                    closeProgressDialog();
                                    toastValidationMessage(HomePage.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                }
                            }

                            @Override
                            public void onError(ANError error) {
                                // On a network error the dialog is closed, and ErrorChecking gets
                                // the tag "Ecommimages" to build the toast text.
                                closeProgressDialog();
                                Toast.makeText(HomePage.this, ErrorChecking(HomePage.this, "Ecommimages", error), Toast.LENGTH_LONG).show();
                            }
                        });

            }
        } catch (Exception e) {
            e.printStackTrace();
            closeProgressDialog();
        }
    }

    /**
     * Fetches banner entries, each with an IMG and a LINK, through a GBIL request and feeds them
     * to the ViewPager slider. The list is reset before the request, so each call starts empty.
     */
    private void Getbannerimage() {
        bannerImagesArraylist = new ArrayList<>();
        try {
         // Without a connection nothing is sent, and the product request is not started either.
         if (isInternetConnected(this)) {
           final String args = "<MRREQ><REQTYPE>GBIL</REQTYPE><MOBILENO>" + ResponseString.getLoginId() + "</MOBILENO><LOGINLOGID>" + ResponseString.getLoginlogId() + "</LOGINLOGID></MRREQ>";
           String soapRequest = soapRequestdata(args, "GetBannerImageLink");
           AndroidNetworking.post(BaseActivity.URL + "AppService.asmx")
                            .setContentType("application/soap+xml")
                            .addByteBody(soapRequest.getBytes())
                            .setTag("GetBannerImageLink")
                            .setPriority(Priority.HIGH)
                            .build()
                            .getAsString(new StringRequestListener() {
                                @Override
                                public void onResponse(String response) {
                                    // The product request is started here before any parsing, so
                                    // it runs even if the parsing below fails. onError and the
                                    // outer catch also start it.
                                    Getecommerce();
                                    if (!response.isEmpty()) {
                                        try {
                                            String returnstring = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                            JSONObject object = new JSONObject(returnstring);
                                            object = object.getJSONObject("MRRESP");
                                            String status = object.getString("STCODE");
                                            // With status "0", the list is cached and the
                                            // slideshow starts. Any other status hides the slider.
                                            if (status.equals("0")) {
                                                objectType = object.get("STMSG");
                                                if (objectType instanceof JSONArray) {
                                                    JSONArray jArray = object.getJSONArray("STMSG");
                                                    JSONObject jsonObject;
                                                    for (int i = 0; i < jArray.length(); i++) {
                                                        jsonObject = jArray.getJSONObject(i);
                                                        BannerImagesGeSe bannerimages = new BannerImagesGeSe();
                                                        bannerimages.setImagebase64(jsonObject.getString("IMG"));
                                                        bannerimages.setUrl(jsonObject.getString("LINK"));
                                                        bannerImagesArraylist.add(bannerimages);
                                                    }
                                                } else if (objectType instanceof JSONObject) {
                                                    JSONObject jsonObject = object.getJSONObject("STMSG");
                                                    BannerImagesGeSe bannerimages = new BannerImagesGeSe();
                                                    bannerimages.setImagebase64(jsonObject.getString("IMG"));
                                                    bannerimages.setUrl(jsonObject.getString("LINK"));
                                                    bannerImagesArraylist.add(bannerimages);
                                                }
                                                ResponseString.setBannerImagesGeSe(bannerImagesArraylist);
                                                CollectionSliderimage adapter = new CollectionSliderimage(bannerImagesArraylist, HomePage.this);
                                                vpslider.setAdapter(adapter);
                                                createslideshow();
                                            } else {
                                                vpslider.setVisibility(View.GONE);
                                            }
                                            closeProgressDialog();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Toast.makeText(HomePage.this, getResources().getString(R.string.error_occured), Toast.LENGTH_LONG).show();
                                            closeProgressDialog();
                                            // A parsing failure shows the error and also hides the
                                            // slider.
                                            vpslider.setVisibility(View.GONE);
                                        }
                                    } else {
                                        closeProgressDialog();
                                        toastValidationMessage(HomePage.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                    }
                                }

                                @Override
                                public void onError(ANError error) {
                                    closeProgressDialog();
                                    Toast.makeText(HomePage.this, ErrorChecking(HomePage.this, "Ecommimages", error), Toast.LENGTH_LONG).show();
                                    vpslider.setVisibility(View.GONE);
                                    Getecommerce();
                                }
                            });
        }
      } catch (Exception e) {
        e.printStackTrace();
        closeProgressDialog();
        Getecommerce();
      }
    }

    /**
     * Starts ServiceListService. In this screen it is called only from onCreate, on the first
     * build.
     */
    public void FetcheService() {
        this.startService(new Intent(this, ServiceListService.class));
    }

    /**
     * Shows the given items in a dialog with no title bar and a transparent window background, in
     * span columns. The title goes to dilogtitle, and the dialog itself is passed to
     * AdapterSubmenu together with the items.
     */
    private void Main_Submenu_dilog(ArrayList<listview_data> loadbalanceArray, String title, int span) {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.main_submenudilog);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        RecyclerView rvsubmenulist = dialog.findViewById(R.id.rvsubmenulist);
        TextView dilogtitle = dialog.findViewById(R.id.dilogtitle);
        dilogtitle.setText(title);

        AdapterSubmenu adapter = new AdapterSubmenu(HomePage.this, loadbalanceArray, dialog);

        rvsubmenulist.setLayoutManager(new GridLayoutManager(this, span));
        rvsubmenulist.setItemAnimator(new DefaultItemAnimator());
        rvsubmenulist.setAdapter(adapter);

        dialog.show();
    }

    /**
     * Back asks for confirmation instead of closing the screen. No just dismisses the dialog, and
     * Yes calls logout(HomePage.this).
     */
    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setMessage("Do you want to exit?")
                .setNegativeButton(R.string.no, null)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        logout(HomePage.this);
                    }
                }).create().show();
    }

    /**
     * Sends a GNL request and joins the returned NEWS texts into the scrolling ticker. sb and
     * newsArray are reset first, so a second call replaces the earlier news instead of appending
     * to it.
     */
    public void NewsWebServiceCall()
    {
        sb = new StringBuilder();
        newsArray = new ArrayList<>();
        try{
            if (isInternetConnected(this)) {
                final String args = "<MRREQ><REQTYPE>GNL</REQTYPE><MOBILENO>" + ResponseString.getLoginId() + "</MOBILENO><LOGINLOGID>" + ResponseString.getLoginlogId() +"</LOGINLOGID></MRREQ>";
                String soapRequest = soapRequestdata(args,"GetNewsList");
                AndroidNetworking.post(BaseActivity.URL + "AppService.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(soapRequest.getBytes())
                        .setTag("GetNewsList")
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                if (!response.isEmpty()) {
                                    try {
                                        String returnstring = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                        JSONObject object = new JSONObject(returnstring);
                                        object = object.getJSONObject("MRRESP");
                                            String status = object.getString("STCODE");
                                        if (status.equals("0")) {
                                            objectType = object.get("STMSG");
                                            if (objectType instanceof JSONArray) {
                                                JSONArray jArray = object.getJSONArray("STMSG");
                                                JSONObject jsonObject;
                                                for (int i = 0; i < jArray.length(); i++) {
                                                    jsonObject = jArray.getJSONObject(i);
                                                    // newsId and news are overwritten for each item, so
                                                    // after the loop they hold the last item's values.
                                                    newsId = jsonObject.getString("NEWSID");
                                                    news = jsonObject.getString("NEWS");
                                                    // Items "A" and "B" give the ticker text "A..B..".
                                                    sb.append(news);
                                                    sb.append("..");
                                                    newsArray.add(news);
                                                }
                                            } else if (objectType instanceof JSONObject) {
                                                JSONObject jsonObject = object.getJSONObject("STMSG");
                                                newsId = jsonObject.getString("NEWSID");
                                                news = jsonObject.getString("NEWS");
                                                sb.append(news);
                                                sb.append("..");
                                                newsArray.add(news);
                                            }
                                            // The joined text is cached so that later builds can
                                            // show it without a request. A status other than "0"
                                            // leaves the ticker unchanged.
                                            ResponseString.setNewsInfo(sb.toString());
                                            tvnewssticker.setText(sb.toString());
                                            tvnewssticker.setSelected(true);
                                            tvnewssticker.setSingleLine(true);
                                        }
                                        closeProgressDialog();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Toast.makeText(HomePage.this,getResources().getString(R.string.error_occured), Toast.LENGTH_LONG).show();
                                        closeProgressDialog();
                                    }
                                } else {
                                    closeProgressDialog();
                                    toastValidationMessage(HomePage.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                }
                            }
                            @Override
                            public void onError(ANError error) {
                                closeProgressDialog();
                                Toast.makeText(HomePage.this, ErrorChecking(HomePage.this,"News",error), Toast.LENGTH_LONG).show();
                            }
                        });

            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Cycles the banner pager through its positions and wraps back to 0 after the last page.
     */
    public void createslideshow() {
        // The Handler is bound to the looper of the thread that calls this method. The Timer
        // thread only posts to it, so setCurrentItem runs on that looper and not on the Timer
        // thread.
        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {
                // With 3 pages, positions 0, 1 and 2 are shown. When current_position reaches 3,
                // it is reset to 0 before setCurrentItem, so the pager wraps back to the first
                // page.
                if (current_position == vpslider.getAdapter().getCount()) {
                    current_position = 0;
                }
                vpslider.setCurrentItem(current_position++, true);
            }
        };

        // The first tick comes after 250 ms and the next ones every 5000 ms. onDestroy cancels the
        // Timer held in timer.
        timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override

            public void run() {

                handler.post(Update);
            }
        }, 250, 5000);
    }

    @Override
    public void callMethod(int count) {
        setbalanceonly();
    }

    /**
     * This method is static so it can be called without an instance, as a push may arrive before
     * any HomePage exists. It updates tvbal and this screen's tvbalance where they are bound.
     */
    public static void setbalanceonly() {
        // tvbal gets the cached balance as it is. tvbalance gets the two-line split when getDMR()
        // is 2 and the text contains '|'.
        if (tvbal != null) tvbal.setText(ResponseString.getBal());
        if (tvbalance != null) {
            if (ResponseString.getDMR() == 2 && ResponseString.getBal().contains("|")) {
                String [] str = ResponseString.getBal().split("\\|");
                tvbalance.setText(str[0]+"\n"+str[1]);
            } else {
                tvbalance.setText(ResponseString.getBal());
            }
        }
    }

    @Override
    public void SetBalance() {
        setbalanceonly();
    }

    @Override
    protected void onResume() {
        if (mStringArray != null && hasPermissions(this, mStringArray)) {
            if (permissionNessasory == 0) {
                requestPermission(mStringArray);
           }
         }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // timer is null when no slideshow was started, for example when the cached banner list is
        // null.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onPermissionsGranted(int requestCode, ArrayList<String> acceptedPermissionList) {
        if(mStringArray.length == acceptedPermissionList.size()) {
            requestPermission(mStringArray);
        }
        if (downloadImages.checkExternalStorage()) {
            extBaseDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        } else {
            extBaseDir = Environment.getDataDirectory();
        }
        File file = new File(extBaseDir.getAbsoluteFile() + "/" + getResources().getString(R.string.app_name) + "/" + ResponseString.getMemberId() + ".jpg");
        if(file.exists()) {
            Bitmap bmpimage = BitmapFactory.decodeFile(extBaseDir.getAbsoluteFile() + "/"
                    + getResources().getString(R.string.app_name) + "/" + ResponseString.getMemberId() + ".jpg");
            if (bmpimage != null) {
                riprofile_pic.setImageBitmap(bmpimage);
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, ArrayList<String> rejectedPermissionList) {
        displayNeverAskAgainDialog();
    }

    /**
     * If any permission is missing, it asks for the needed permissions through the helper. If all
     * are held, it fetches one location fix, but only when location is required and no latitude or
     * longitude has been cached yet.
     */
    private void requestPermission(String [] permission) {
        if (!hasPermissions(this, permission)) {
            if(ResponseString.getLocation() == 1) {
                // Location is asked for only when getLocation() is 1.
                permissionHelper = PermissionHelper.Builder().with(this).requestCode(5000).setPermissionResultCallback(this)
                        .askFor(Permission.LOCATION, Permission.STORAGE).rationalMessage("Permissions are required for app to work properly").build();
            } else {
                permissionHelper = PermissionHelper.Builder().with(this).requestCode(5000).setPermissionResultCallback(this)
                        .askFor(Permission.STORAGE).rationalMessage("Permissions are required for app to work properly").build();
            }
            permissionHelper.requestPermissions();
        }
        else {
            if ((ResponseString.getLatitude().equals("") || ResponseString.getLongitude().equals("")) && ResponseString.getLocation() == 1) {
                if(locationUtility.permissionIsGranted()) {
                    locationUtility.checkDeviceSettings(1);
                    // A failed request leaves the cached latitude and longitude empty, so the next
                    // call here tries again.
                    locationUtility.getCurrentLocationUpdates(new LocationRequestCallback() {
                        @Override
                        public void onFailedRequest(String result) {

                        }

                        @Override
                        public void onLocationResult(Location location) {
                            longitude = String.valueOf(location.getLongitude());
                            latitude = String.valueOf(location.getLatitude());
                            ResponseString.setLongitude(String.valueOf(location.getLongitude()));
                            ResponseString.setLatitude(String.valueOf(location.getLatitude()));
                            // Updates stop after the first result, so a single fix is stored both
                            // in the fields and in ResponseString.
                            locationUtility.stopLocationUpdates();
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The result goes to the helper, which reports back through the listener registered with
        // setPermissionResultCallback(this), that is, onPermissionsGranted or onPermissionsDenied.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The dialog can't be cancelled with Back or by tapping outside. Its only button opens the
     * system details page for this package, started with request code 100.
     */
    private void displayNeverAskAgainDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        String message = "All Permissions are required for app to work properly. Please permit the permission through "
                + "Settings screen.\n\nSelect Permissions -> Enable permission";
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("Permit Manually", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivityForResult(intent, 100);
            }
        });
        alertDialogBuilder.show();
    }

}
