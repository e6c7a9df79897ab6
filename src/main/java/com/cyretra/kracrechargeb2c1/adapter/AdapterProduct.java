/*
 * Fills a list of products, keeping each row's views in a holder stored as the row's tag. A
 * thumbnail is looked for in a folder under the public DCIM directory, or under the data directory
 * when DownloadImages reports external storage unavailable. If the file is missing, a SOAP ECGPI
 * request asks for the product's image. The base64 reply is written to that folder by
 * saveToFileAndUri, and the file is set on the bean. A BaseActivity progress dialog opens before
 * each request and is closed on the success, error and parse-failure paths.
 */
package com.cyretra.kracrechargeb2c1.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.cyretra.kracrechargeb2c1.BaseActivity;
import com.cyretra.kracrechargeb2c1.ImagePickerNew.DownloadImages;
import com.cyretra.kracrechargeb2c1.R;
import com.cyretra.kracrechargeb2c1.beans.ProductGeSe;
import com.cyretra.kracrechargeb2c1.beans.ResponseString;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONObject;

public class AdapterProduct extends ArrayAdapter<ProductGeSe> {

    int layoutResourceId;
    Context context;
    ArrayList<ProductGeSe> data = null;
    /**
     * Set from the latest image response and then read by setImage. They are shared by all rows,
     * so each response overwrites the previous one.
     */
    String fileName,fileType,base64String;
    DownloadImages downloadImages = new DownloadImages();
    /**
     * Recomputed on every getView call.
     */
    File extBaseDir;

    public AdapterProduct(Context context, int layoutResourceId, ArrayList<ProductGeSe> data) {

        super(context, layoutResourceId, data);

        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
    }

    public static class listHolder {

        TextView txtTitle;
        TextView txtMRP;
        TextView txtDiscount;
        TextView txtCharge;
        TextView txtDescription;
        ImageView imgIcon;

    }

    /**
     * Reads from the same list the ArrayAdapter superclass was given.
     */
    @Nullable
    @Override
    public ProductGeSe getItem(int position) {
        return data.get(position);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        final listHolder holder;
        // A null view means no row is being recycled. A new row gets a fresh holder tag, and a
        // recycled row reuses its holder.
        if (view == null) {

            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            view = inflater.inflate(layoutResourceId, parent, false);

            holder = new listHolder();

            holder.imgIcon = view.findViewById(R.id.product_img);
            holder.txtTitle = view.findViewById(R.id.product_name);
            holder.txtMRP = view.findViewById(R.id.product_price);
            holder.txtDiscount = view.findViewById(R.id.product_discount);
            holder.txtCharge = view.findViewById(R.id.product_charge);
            holder.txtDescription = view.findViewById(R.id.description);

            view.setTag(holder);

        } else {

            holder = (listHolder) view.getTag();

        }

        final ProductGeSe productGeSe = data.get(position);
        // Tagging the image view with its bean lets the asynchronous response below tell whether
        // this view still shows the same product after recycling.
        holder.imgIcon.setTag(productGeSe);
        holder.txtTitle.setText(productGeSe.getProduct_name());
        holder.txtMRP.setText(productGeSe.getProduct_mrp());
        holder.txtDiscount.setText(productGeSe.getProduct_discount());
        holder.txtCharge.setText(productGeSe.getProduct_shipping_charge());
        holder.txtDescription.setText(productGeSe.getItemDescription());


        // The base directory is chosen the same way as in saveToFileAndUri, so this existence
        // check looks where the images are saved.
        if (downloadImages.checkExternalStorage()) {

            extBaseDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

        } else {

            extBaseDir = Environment.getDataDirectory();

        }

        // The path is the base directory, then R.string.app_name joined as an int, then the
        // thumbnail name. saveToFileAndUri builds the same folder.
        File file = new File(extBaseDir.getAbsoluteFile() + "/" + R.string.app_name + "/" + productGeSe.getThumbImageName());

        // A cached file is loaded from disk at 150 by 150, and no request is made.
        if (file.exists()) {

            productGeSe.setThumbImageFile(file);
            Picasso.get().load(file).resize(150, 150).placeholder(R.drawable.imagenotavailable).error(R.drawable.imagenotavailable).into(holder.imgIcon);

        } else {

            // Shown once for each row whose thumbnail is missing. Every branch of the listener
            // below closes it.
            BaseActivity.showProgressDialog(context);

            String str = "<MRREQ><REQTYPE>ECGPI</REQTYPE><MOBILENO>" + ResponseString.getLoginId().trim() + "</MOBILENO><LOGINLOGID>" + ResponseString.getLoginlogId() + "</LOGINLOGID><PROID>" + data.get(position).getProduct_id() + "</PROID><ITYPE>1</ITYPE><CATID></CATID></MRREQ>";

            // BaseActivity wraps the request XML in an envelope for the ECOM_GetProductImage
            // operation.
            String soapRequest = BaseActivity.soapRequestdata(str, "ECOM_GetProductImage");

            // Posted as application/soap+xml to the AppService endpoint with high priority, tagged
            // with the operation name.
            AndroidNetworking.post(BaseActivity.URL + "ws/AppService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(soapRequest.getBytes())
                    .setPriority(Priority.HIGH)
                    .setTag("ECOM_GetProductImage")
                    .build().getAsString(new StringRequestListener() {
                @Override
                public void onResponse(String response) {

                    // A null parse result closes the progress dialog and shows the placeholder.
                    JSONObject jsonRespObj = BaseActivity.GetJSON(response);

                    if (jsonRespObj != null) {

                        try {

                            JSONObject MRRESP = jsonRespObj.getJSONObject("MRRESP");
                            // STCODE 0 means success. Any other code stores the STMSG text in
                            // ResponseString and shows the placeholder image.
                            int ResStatus = MRRESP.getInt("STCODE");
                            BaseActivity.closeProgressDialog();
                            if (ResStatus == 0) {

                                JSONObject responseObj = MRRESP.getJSONObject("STMSG");

                                fileName = responseObj.getString("TFN");
                                // The type is everything from the first dot. So "a.b.jpg" gives
                                // ".b.jpg", which saveToFileAndUri matches to neither JPEG nor
                                // PNG. A name with no dot makes indexOf return -1, so substring
                                // throws and control goes to the catch.
                                fileType = fileName.substring(fileName.indexOf("."));
                                base64String = responseObj.getString("TI");

                                // If the image view still carries this bean's tag, setImage saves
                                // the file and shows it. If the row now shows another product, the
                                // file is only saved, so it is not drawn into the wrong row.
                                // Either way the bean receives the file.
                                productGeSe.setThumbImageFile(holder.imgIcon.getTag() == productGeSe ? setImage(holder) : saveToFileAndUri(base64String, fileName, fileType));

                            } else {

                                ResponseString.setStmsg(MRRESP.getString("STMSG"));

                                // The getDrawable overload that takes a theme exists from API 21,
                                // so older devices use the single-argument form.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                                    holder.imgIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.imagenotavailable,null));

                                } else {

                                    holder.imgIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.imagenotavailable));

                                }

                            }

                        } catch (Exception e) {

                            // Any JSON, decode or file error closes the dialog (again, if it
                            // already closed) and leaves the placeholder in the row.
                            e.printStackTrace();
                            BaseActivity.closeProgressDialog();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                                holder.imgIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.imagenotavailable,null));

                            } else {

                                holder.imgIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.imagenotavailable));

                            }
                        }
                    } else {

                        BaseActivity.closeProgressDialog();
                        holder.imgIcon.setImageResource(R.drawable.imagenotavailable);

                    }
                }

                @Override
                public void onError(ANError anError) {
                    // A network failure leaves no image to save, so the row gets the placeholder.
                    BaseActivity.closeProgressDialog();

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                        holder.imgIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.imagenotavailable,null));

                    } else {

                        holder.imgIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.imagenotavailable));

                    }
                }
            });
        }


        return view;
    }

    // Set Product Image
    private File setImage(listHolder holder) {

        // Stays null when saving throws, so the bean's thumbnail file is then set to null and the
        // placeholder remains.
        File imageFile = null;

        try {

            imageFile = saveToFileAndUri(base64String, fileName, fileType);
            Picasso.get().load(imageFile).resize(150, 150).placeholder(R.drawable.imagenotavailable).error(R.drawable.imagenotavailable).into(holder.imgIcon);

        } catch (Exception e) {

            e.printStackTrace();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                holder.imgIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.imagenotavailable,null));

            } else {

                holder.imgIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.imagenotavailable));

            }
        }

        return imageFile;
    }

    /**
     * Decodes the base64 text to a bitmap and writes it into the app folder under fileName,
     * replacing any existing file. Returns the file. Throws IllegalArgumentException when the name
     * resolves outside that folder.
     */
    public File saveToFileAndUri(String base64data,String fileName,String filetype) throws Exception {

        Bitmap bmp = DownloadImages.decodeBase64(base64data);

        File extBaseDir;

        if (downloadImages.checkExternalStorage()) {

            extBaseDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

        } else {

            extBaseDir = Environment.getDataDirectory();

        }

        // The same folder that getView checks for cached thumbnails.
        final File folder = new File(extBaseDir.getAbsoluteFile() + "/" + R.string.app_name);

        if (!folder.exists()) {

            // A failed mkdirs is retried once. If the folder still cannot be made, opening the
            // stream below throws.
            if (!folder.mkdirs()) {

                folder.mkdirs();

            }
        }

        File file = new File(extBaseDir.getAbsoluteFile() + "/"+R.string.app_name+"/"+ fileName);

        String folderPath = folder.getCanonicalPath();
        // Canonical paths resolve "..", so a name such as "../x.jpg" lands beside the folder and
        // is rejected. Requiring a separator after the folder path also rejects a sibling folder
        // whose name only starts with the same text.
        if (!file.getCanonicalPath().startsWith(folderPath + File.separator)) {

            throw new IllegalArgumentException("Invalid file name: " + fileName);

        }

        if (file.exists()) {

            file.delete();

        }

        // The same location as file, built from the folder's absolute path.
        String filepath = folder.getAbsolutePath() + "/" + fileName;
        FileOutputStream fos = new FileOutputStream(filepath);
        try {
        // Only .jpeg, .jpg and .png, in any case, are compressed; any other type leaves an empty
        // file. PNG is lossless, so it ignores the quality value of 90.
        if (filetype.equalsIgnoreCase(".jpeg") || filetype.equalsIgnoreCase(".jpg")) {

            bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);

        } else if (filetype.equalsIgnoreCase(".png")) {

            bmp.compress(Bitmap.CompressFormat.PNG, 90, fos);

        }
        // The stream is closed even if compress throws.
        fos.flush();
        } finally {
        fos.close();
        }

        return file;
    }
}
