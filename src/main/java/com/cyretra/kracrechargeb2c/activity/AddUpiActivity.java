/*
 * Shows a QR code image for collecting UPI payments and manages the user's list of saved UPI ids
 * through a remote service. onCreate reads the QR image path and the payee id from the launching
 * Intent. initComponent then wires the buttons and starts Load_UPIId, which fetches the id list
 * and fills the RecyclerView through MyAdapter2. Adding or deleting an id runs a GET on a worker
 * thread and passes the reply to a Handler on the main thread; a "True" status starts Load_UPIId
 * again so the list refreshes. The bitmap field is filled by the download button and read by the
 * share button, so sharing has an image only after a download has decoded one.
 */
package com.cyretra.kracrechargeb2c.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyretra.kracrechargeb2c.R;
import com.cyretra.kracrechargeb2c.api.CustomHttpClient;
import com.cyretra.kracrechargeb2c.model.UPIModel;
import com.cyretra.kracrechargeb2c.util.Apputils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen holding the QR display, its save, pay-link and share actions, and the saved-id list;
 * every network reply is handled on the main thread before any view is touched.
 */
public class AddUpiActivity extends Activity {
    private String TAG = "AddUpiActivity";
    private ImageView backarrow;
    RelativeLayout main;
    RecyclerView recyclerView;
    /**
     * Last QR image decoded by the download button; it is written on a worker thread and then read
     * on the UI thread by both the save and the share actions.
     */
    Bitmap bitmap;
    /**
     * Backing list shared with every MyAdapter2 that Load_UPIId builds; each reload clears and
     * refills this same instance in place.
     */
    ArrayList<UPIModel> upiModelArrayList = new ArrayList<>();
    public TextView tv_addupi,textextra1;
    public Button btn_shareqrcode, btn_downloadqr, btn_shareqr;
    ProgressBar progress;
    String brcdurl99, upiid;
    LinearLayout lineqr;
    /**
     * List-fetch URL, built once in initComponent and reused by every Load_UPIId run.
     */
    private String upiidurl;
    private ImageView imagebarcode;
    String val;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addupi);
        // Extras are read before initComponent and showqrcode because both rely on these fields
        // being set.
        brcdurl99 = getIntent().getStringExtra("url");
        val = getIntent().getStringExtra("val");
        upiid = getIntent().getStringExtra("upiid");
        Log.e(TAG, "brcdurl99  " + brcdurl99);
        initComponent();

        // Has to follow initComponent, since it uses lineqr and imagebarcode, which are looked up
        // there.
        showqrcode();
    }

    /**
     * Shows the QR block only when a non-empty path was passed: Glide loads the image
     * asynchronously, sized to 400×400 and centre-cropped into imagebarcode; otherwise the block
     * is hidden and a toast is shown.
     */
    private void showqrcode() {
        if (brcdurl99.length() > 0) {
            lineqr.setVisibility(View.VISIBLE);
            Glide.with(this).load(Apputils.IMAGEDOWNLOAD_Url1 + brcdurl99).apply(new RequestOptions().override(400, 400)).centerCrop().into(imagebarcode);
        } else {
            lineqr.setVisibility(View.GONE);
            Toast.makeText(this, "QR Code not available.", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Binds views and listeners, builds the list URL and starts the first list load; it must run
     * after setContentView, since every findViewById depends on the addupi layout.
     */
    private void initComponent() {
        backarrow = (ImageView) findViewById(R.id.backarrow);
        imagebarcode = (ImageView) findViewById(R.id.imagebarcode);
        main = findViewById(R.id.main);

        tv_addupi = findViewById(R.id.tv_addupi);
        textextra1 = findViewById(R.id.textextra1);
        recyclerView = findViewById(R.id.recyclerview);
        progress = findViewById(R.id.progress);

        lineqr = findViewById(R.id.lineqr);
        btn_shareqrcode = findViewById(R.id.btn_shareqrcode);
        btn_downloadqr = findViewById(R.id.btn_downloadqr);
        btn_shareqr = findViewById(R.id.btn_shareqr);
        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(
                this);
        String username = sp.getString("usernamepref", "");
        String password = sp.getString("passwordpref", "");
        String imei = sp.getString("imeipref", "");
        // The <mob>, <pass> and <imei> placeholders are filled with URL-encoded preference values;
        // a missing preference falls back to "", which leaves that parameter empty.
        upiidurl = Apputils.GetUrl_url.replace("<mob>", URLEncoder.encode(username)).replace("<pass>", URLEncoder.encode(password)).replace("<imei>", URLEncoder.encode(imei));
        // Load_UPIId reads upiidurl, so the URL has to be built before this execute call.
        new Load_UPIId(recyclerView, progress).execute();

        btn_downloadqr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Network decoding is not allowed on the main thread, so the image is fetched on a
                // plain thread and the result is handed back through runOnUiThread, where the
                // toast and the file write happen.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            URL url = new URL(Apputils.IMAGEDOWNLOAD_Url1 + brcdurl99);
                            // decodeStream returns null for data it cannot decode; the UI-thread
                            // check below then shows the "not available" toast instead of saving.
                            bitmap = BitmapFactory.decodeStream(url.openConnection().getInputStream());
                        } catch(IOException e) {
                            System.out.println(e);
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (bitmap != null) {
                                    storeImage(bitmap);
                                } else {
                                    Toast.makeText(AddUpiActivity.this, "QR Code not available.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                }.start();
            }
        });
        btn_shareqrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preferences are read again on each tap, so a username changed after the screen
                // opened is used here.
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(
                        AddUpiActivity.this);
                String username = sp.getString("usernamepref", "");
                String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
                        .format(new Date());

                // The transaction reference is the username followed by a yyyyMMdd_HHmmss
                // timestamp, so two taps in the same second produce the same reference; it is used
                // for both tr and tn.
                String txnId = (username + timestamp);
                String upi = getUPIString(upiid, username, txnId, ("")); //don't add amount.
                Log.e(TAG, "upi   "+upi );
                if (upi.length()>1) {
                    try {
                        // ACTION_VIEW on a upi: URI lets an installed app registered for that
                        // scheme open the payment; if none is registered, startActivityForResult
                        // throws ActivityNotFoundException and the catch turns it into a toast.
                        Uri uri = Uri.parse(upi);
                        Log.d(TAG, "onClick: uri: " + uri);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivityForResult(intent, 1);
                    } catch (Exception e) {
                        Toast.makeText(AddUpiActivity.this, "No Activity found perform this action", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(AddUpiActivity.this, "Invalid Upi Id..!!!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btn_shareqr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Shares the bitmap decoded by the download button; if none has been decoded
                    // yet, compress is called on a null reference and the outer catch shows the
                    // "not available" toast.
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/jpeg");

                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                    // The file sits in internal storage under a fixed name, so each share
                    // overwrites the previous copy; other apps can reach it only through the
                    // content URI created below.
                    File f = new File(getFilesDir(), "kracdirect.jpg");
                    try {
                        f.createNewFile();
                        FileOutputStream fo = new FileOutputStream(f);
                        fo.write(bytes.toByteArray());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    Uri imageUri = FileProvider.getUriForFile(AddUpiActivity.this, "com.cyretra.kracrechargeb2c1.provider", f);
                    share.putExtra(Intent.EXTRA_STREAM, imageUri);
                    // Grants the receiving app temporary read access to the content URI; without
                    // this flag the target app cannot open the image.
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    startActivity(Intent.createChooser(share, "Share Image"));
                } catch (Exception e) {
                    Toast.makeText(AddUpiActivity.this, "QR Code not available.", Toast.LENGTH_SHORT).show();
                }
            }
        });


        tv_addupi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the add dialog; the entered id is trimmed, and an empty value is rejected
                // before any request is made.
                final Dialog dialog = new Dialog(AddUpiActivity.this, R.style.df_dialog);
                dialog.setContentView(R.layout.dialog_upi);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);

                final Button btn_add = dialog.findViewById(R.id.btn_add);
                final Button btn_cancel = dialog.findViewById(R.id.btn_cancel);
                final EditText et_upi = dialog.findViewById(R.id.et_upi);

                dialog.show();
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                btn_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String amn = et_upi.getText().toString().trim();
                        if (amn.length() <= 0) {
                            Toast.makeText(AddUpiActivity.this, "Invalid UPI.", Toast.LENGTH_SHORT).show();
                        } else {

                            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(
                                    AddUpiActivity.this);
                            String username = sp.getString("usernamepref", "");

                            String password = sp.getString("passwordpref", "");

                            String imei = sp.getString("imeipref", "");

                            // replaceAll treats its first argument as a regex and its second as a
                            // replacement pattern; the placeholders contain no regex
                            // metacharacters and URLEncoder output contains no $ or \, so every
                            // value is inserted literally.
                            String urllogin = new String(Apputils.AddUPIUrl_url).replaceAll("<mob>", URLEncoder.encode(username)).replaceAll("<pass>", URLEncoder.encode(password)).replaceAll("<imei>", URLEncoder.encode(imei)).replaceAll("<Bank_Upi_Id>", URLEncoder.encode(amn));


                            final Dialog pDialog = new Dialog(AddUpiActivity.this, R.style.TransparentProgressDialogWithPngImage);
                            View dialogView = LayoutInflater.from(AddUpiActivity.this).inflate(R.layout.remove_border_pdialog,
                                    null);
                            pDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                            // requestWindowFeature has to come before setContentView on the
                            // dialog, because Android throws when a feature is requested after
                            // content has been added.
                            pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            pDialog.setContentView(dialogView);
                            int deviceHeight = getResources().getDisplayMetrics().heightPixels;
                            // now that the dialog is set up, it's time to show it
                            WindowManager.LayoutParams params = pDialog.getWindow().getAttributes();
                            // Offsets the progress window vertically by a quarter of the screen
                            // height, for example 500 px on a display 2000 px tall.
                            params.y = deviceHeight / 4;
                            pDialog.getWindow().setAttributes(params);
                            // Not cancelable, so the spinner stays up until the handler dismisses
                            // it when the reply arrives.
                            pDialog.setCancelable(false);
                            pDialog.show();

                            Thread th = new Thread() {
                                // The Handler is created as a field while this Thread object is
                                // constructed on the main thread, so it binds to the main looper
                                // and handleMessage runs where dialogs and toasts are allowed.
                                private Handler grpmessageHandler2 = new Handler() {

                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        if (msg.what == 2) {
                                            pDialog.dismiss();
                                            // The worker always puts a "text" string in the
                                            // bundle, using "" when the request throws, so an
                                            // empty value here means no reply was received.
                                            String txt = msg.getData()
                                                    .getString("text").trim();

                                            Log.e(TAG, "Response = " + txt);
                                            String msg_txt = "";
                                            String status = "";

                                            if (!(txt == null || txt.equals(""))) {
                                                try {
                                                    // The reply is expected to be a JSON object with
                                                    // Status and Message; if parsing fails, status stays
                                                    // "" and the failure branch shows "Error".
                                                    JSONObject myjson = new JSONObject(txt);
                                                    status = myjson.getString("Status");
                                                    msg_txt = myjson.getString("Message");
                                                } catch (Exception e) {
                                                    msg_txt = "Error";
                                                }
                                                // Only a case-insensitive "True" status counts as
                                                // success; it closes the add dialog and reloads the
                                                // list so the new id appears.
                                                if (status.equalsIgnoreCase("True")) {
                                                    Toast.makeText(AddUpiActivity.this, msg_txt, Toast.LENGTH_SHORT).show();
                                                    dialog.dismiss();
                                                   new Load_UPIId(recyclerView, progress).execute();
                                                } else {
                                                    Toast.makeText(AddUpiActivity.this, msg_txt, Toast.LENGTH_SHORT).show();
                                                    dialog.dismiss();
                                                }
                                            } else {
                                                Toast.makeText(AddUpiActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                                            }


                                        }
                                    }
                                };

                                @Override
                                public void run() {
                                    // what = 2 is the code handleMessage checks for; the success
                                    // path and both exception paths each attach a bundle and send
                                    // one message, so the progress dialog is dismissed after a
                                    // failed request too.
                                    Message msg = Message.obtain();
                                    msg.what = 2;
                                    String response = "";
                                    try {
                                        response = CustomHttpClient
                                                .executeHttpGet(urllogin);

                                        Bundle bundle = new Bundle();
                                        bundle.putString("text", response);
                                        msg.setData(bundle);

                                    } catch (IOException e) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("text", response);
                                        msg.setData(bundle);
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("text", response);
                                        msg.setData(bundle);
                                        e.printStackTrace();

                                        e.printStackTrace();
                                    }

                                    grpmessageHandler2.sendMessage(msg);
                                }

                            };

                            th.start();


                        }

                    }
                });

            }
        });
    }

    private String getUPIString(String address, String name, String transactionid, String amount) {
        String upi = "upi://pay?"
                + "pa=" + address
                + "&pn=" + name
                + "&mc=0000"
                + "&tr=" + transactionid
                + "&tn=" + transactionid
                + "&am=" + amount
                + "&cu=INR";
        return upi.replace(" ", "+");
    }

    // to store image
    private void storeImage(Bitmap image) {
        // getOutputMediaFile returns null only when the directory cannot be created; in that case
        // nothing is written and only a log line records it.
        File pictureFile = getOutputMediaFile();
        if (pictureFile == null) {
            Log.e(TAG,
                    "Error creating media file, check storage permissions: ");
            return;
        }
        try {
            FileOutputStream fos = new FileOutputStream(pictureFile);
            // PNG is lossless, so Android ignores the quality value of 90 for this format.
            image.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.close();
            Toast.makeText(this, "Qr Code Saved...", Toast.LENGTH_SHORT).show();
        } catch (FileNotFoundException e) {
            Log.e(TAG, "File not found: " + e.getMessage());
        } catch (IOException e) {
            Log.e(TAG, "Error accessing file: " + e.getMessage());
        }
    }

    // to get image
    private File getOutputMediaFile() {
        // The folder path is built by string concatenation under the external storage root:
        // <external root>/Android/data/<package name>/Files.
        File mediaStorageDir = new File(
                Environment.getExternalStorageDirectory() + "/Android/data/"
                        + getPackageName() + "/Files");

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }
        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());
        timeStamp = timeStamp.replace(" ", "_");
        // The timestamp makes names unique only to the second; two saves within the same second
        // target the same file, and the second save overwrites the first.
        String mImageName = "KRACDIRECT_QR_" + timeStamp + ".jpg";
        File mediaFile = new File(mediaStorageDir.getPath() + File.separator
                + mImageName);
        return mediaFile;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Adapter for the saved-id rows: each row shows one id, and its icon opens a delete
     * confirmation for that id.
     */
    class MyAdapter2 extends RecyclerView.Adapter<MyAdapter2.CreditHolder> {

        ArrayList<UPIModel> upiModelArrayList;

        public MyAdapter2(ArrayList<UPIModel> upiModelArrayList) {
            this.upiModelArrayList = upiModelArrayList;
        }

        @Override
        public CreditHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View view = layoutInflater.inflate(R.layout.item_upi, parent, false);
            return new CreditHolder(view);
        }

        @Override
        public void onBindViewHolder(CreditHolder holder, int position) {

            // position indexes the list passed in at construction, which is the activity's shared
            // list.
            final UPIModel pendingPayment = upiModelArrayList.get(position);

            holder.text_grid.setText(pendingPayment.getUpiId());

            holder.image_grid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog dialog = new Dialog(AddUpiActivity.this, R.style.df_dialog);
                    dialog.setContentView(R.layout.dialog_upidelete);
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);

                    final Button btn_add = dialog.findViewById(R.id.btn_delete);
                    final Button btn_cancel = dialog.findViewById(R.id.btn_cancel);
                    final TextView et_upi = dialog.findViewById(R.id.et_upi);
                    et_upi.setText("Are you sure want to delete Upi : "+pendingPayment.getUpiId()+" ?");

                    dialog.show();
                    btn_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    btn_add.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The confirmation dialog is closed before the request starts, so the
                            // handler's later dismiss call on it has no further visible effect.
                            dialog.dismiss();

                            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(
                                    AddUpiActivity.this);
                            String username = sp.getString("usernamepref", "");

                            String password = sp.getString("passwordpref", "");

                            String imei = sp.getString("imeipref", "");

                            // The delete URL carries both the id text and its Autono value, as
                            // parsed by Load_UPIId, under <Bank_Upi_Id> and <DataId>.
                            String urllogin = new String(Apputils.DeleteUPIUrl_url).replaceAll("<mob>", URLEncoder.encode(username)).replaceAll("<pass>", URLEncoder.encode(password)).replaceAll("<imei>", URLEncoder.encode(imei)).replaceAll("<Bank_Upi_Id>", URLEncoder.encode(pendingPayment.getUpiId())).replaceAll("<DataId>", URLEncoder.encode(pendingPayment.getAutono()));


                            final Dialog pDialog = new Dialog(AddUpiActivity.this, R.style.TransparentProgressDialogWithPngImage);
                            View dialogView = LayoutInflater.from(AddUpiActivity.this).inflate(R.layout.remove_border_pdialog,
                                    null);
                            pDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                            pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            pDialog.setContentView(dialogView);
                            int deviceHeight = getResources().getDisplayMetrics().heightPixels;
                            // now that the dialog is set up, it's time to show it
                            WindowManager.LayoutParams params = pDialog.getWindow().getAttributes();
                            params.y = deviceHeight / 4;
                            pDialog.getWindow().setAttributes(params);
                            pDialog.setCancelable(false);
                            pDialog.show();

                            Thread th = new Thread() {
                                private Handler grpmessageHandler2 = new Handler() {

                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        if (msg.what == 2) {
                                            pDialog.dismiss();
                                            String txt = msg.getData()
                                                    .getString("text").trim();

                                            Log.e(TAG, "Response = " + txt);
                                            String msg_txt = "";
                                            String status = "";

                                            if (!(txt == null || txt.equals(""))) {
                                                try {
                                                    JSONObject myjson = new JSONObject(txt);
                                                    status = myjson.getString("Status");
                                                    msg_txt = myjson.getString("Message");
                                                } catch (Exception e) {
                                                    msg_txt = "Error";
                                                }
                                                // On success the list is reloaded so the deleted row
                                                // disappears; on failure only the server's message
                                                // is shown and the list is left unchanged.
                                                if (status.equalsIgnoreCase("True")) {
                                                    Toast.makeText(AddUpiActivity.this, msg_txt, Toast.LENGTH_SHORT).show();
                                                    dialog.dismiss();
                                                        new Load_UPIId(recyclerView, progress).execute();
                                                } else {
                                                    Toast.makeText(AddUpiActivity.this, msg_txt, Toast.LENGTH_SHORT).show();
                                                    dialog.dismiss();
                                                }
                                            } else {
                                                Toast.makeText(AddUpiActivity.this, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                                            }


                                        }
                                    }
                                };

                                @Override
                                public void run() {
                                    Message msg = Message.obtain();
                                    msg.what = 2;
                                    String response = "";
                                    try {
                                        response = CustomHttpClient
                                                .executeHttpGet(urllogin);

                                        Bundle bundle = new Bundle();
                                        bundle.putString("text", response);
                                        msg.setData(bundle);

                                    } catch (IOException e) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("text", response);
                                        msg.setData(bundle);
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("text", response);
                                        msg.setData(bundle);
                                        e.printStackTrace();

                                        e.printStackTrace();
                                    }

                                    grpmessageHandler2.sendMessage(msg);
                                }

                            };

                            th.start();

                        }
                    });
                }
            });
        }

        @Override
        public int getItemCount() {
            // The null guard makes an adapter built without a list report zero rows.
            return (upiModelArrayList != null) ? upiModelArrayList.size() : 0;
        }

        public class CreditHolder extends RecyclerView.ViewHolder {
            TextView text_grid;
            ImageView image_grid;

            public CreditHolder(View itemView) {
                super(itemView);
                text_grid = itemView.findViewById(R.id.text_grid);
                image_grid = itemView.findViewById(R.id.image_grid);
            }
        }
    }

    /**
     * Fetches the saved ids with a plain GET and rebuilds the list; a new instance is created for
     * each load because an AsyncTask instance can run only once.
     */
    private class Load_UPIId extends AsyncTask<Void, Void, String> {
        RecyclerView holder;
        ProgressBar progress;

        public Load_UPIId(RecyclerView recyclerView, ProgressBar progress) {
            this.holder = recyclerView;
            this.progress = progress;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the UI thread, so the spinner becomes visible before the
            // background fetch starts.
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... voids) {

            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            String menuJsonStr = null;

            try {
                URL url = new URL(upiidurl);
                // Create the request, and open the connection
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();
                // Read the input stream into a String
                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();
                if (inputStream == null) {
                    // Nothing to do.
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(inputStream));

                String line;
                // Reads the body line by line and adds a newline after each line; this trailing
                // whitespace does not affect JSON parsing.
                while ((line = reader.readLine()) != null) {
                    buffer.append(line).append("\n");
                }
                // An empty body is handled like a failed request: null is returned, which
                // onPostExecute turns into an empty list.
                if (buffer.length() == 0) {
                    // Stream was empty.  No point in parsing.
                    return null;
                }
                menuJsonStr = buffer.toString();

            } catch (IOException e) {
                // If the code didn't successfully get the data, there's no point in attempting
                // to parse it.
                return null;
            } finally {
                // The finally block runs on every path, including the early null returns, so the
                // connection and reader are closed either way.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (final IOException e) {
                    }
                }
            }

            return menuJsonStr;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.e(TAG, "res   " + s);
            progress.setVisibility(View.GONE);
            // The list is cleared before parsing, so a failed or null fetch leaves it empty rather
            // than showing the rows from the previous load.
            upiModelArrayList.clear();
            try {
                if (s != null) {

                    // Expects a JSON array of objects, each with Autono, UpiId and User_Name; a
                    // missing key throws JSONException, and items parsed before that point stay in
                    // the list.
                    JSONArray jsonArray = new JSONArray(s);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        UPIModel upiModel = new UPIModel();

                        upiModel.setAutono(jsonObject.getString("Autono"));
                        upiModel.setUpiId(jsonObject.getString("UpiId"));
                        upiModel.setUser_Name(jsonObject.getString("User_Name"));
                        upiModelArrayList.add(upiModel);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // textextra1 is shown only when no ids were loaded, which covers both an empty reply
            // and a failed fetch.
            if (upiModelArrayList.size()<=0){
                textextra1.setVisibility(View.VISIBLE);
            }else {
                textextra1.setVisibility(View.GONE);
            }
            // Each load sets a new adapter and layout manager instead of notifying the old
            // adapter; every adapter wraps the same shared list.
            MyAdapter2 recyclerViewAdapter = new MyAdapter2(upiModelArrayList);

            holder.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
            holder.setAdapter(recyclerViewAdapter);
        }
    }
}
