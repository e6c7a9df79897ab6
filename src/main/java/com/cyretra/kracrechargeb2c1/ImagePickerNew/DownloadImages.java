package com.cyretra.kracrechargeb2c1.ImagePickerNew;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.util.Base64;

import com.cyretra.kracrechargeb2c1.BaseActivity;
import com.cyretra.kracrechargeb2c1.R;
import com.cyretra.kracrechargeb2c1.interfaceinb.MTCallbackint;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Image helpers: operator icon download into the app's image folder, the camera/gallery choice,
 * Base64 and resize.
 */
public class DownloadImages {

    /**
     * True when external storage is mounted; the callers then keep their images under the public
     * DCIM folder, otherwise under the data directory.
     */
    public boolean checkExternalStorage() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Fetches the icon of service serviceId from the server folder Images/code/ and stores it as
     * <DCIM or data>/<app_name>/<imageName>.jpg, the path the adapters look for. It runs in the
     * background and tells nobody when it is done: the icon shows the next time its row is bound.
     */
    public void requestForImageDownload(Context context, String serviceId, String imageName, String code) {
        File extBaseDir;
        if (checkExternalStorage()) {
            extBaseDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        } else {
            extBaseDir = Environment.getDataDirectory();
        }
        File folder = new File(extBaseDir.getAbsoluteFile() + "/" + context.getResources().getString(R.string.app_name));
        File file = new File(folder, imageName + ".jpg");
        String url = BaseActivity.URL + "Images/" + code + "/" + serviceId + ".jpg";
        new AsyncImageDownload(url, folder, file).execute();
    }

    private static class AsyncImageDownload extends AsyncTask<Void, Void, Void> {
        String url;
        File folder;
        File file;

        AsyncImageDownload(String url, File folder, File file) {
            this.url = url;
            this.folder = folder;
            this.file = file;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try {
                    // Only a found image is stored, so a missing one is asked for again later.
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        if (!folder.exists()) {
                            folder.mkdirs();
                        }
                        InputStream in = connection.getInputStream();
                        OutputStream out = new FileOutputStream(file);
                        try {
                            byte[] buffer = new byte[8192];
                            int read;
                            while ((read = in.read(buffer)) != -1) {
                                out.write(buffer, 0, read);
                            }
                        } finally {
                            out.close();
                            in.close();
                        }
                    }
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Shows the choice of image sources. A tap on choice i calls the activity's
     * MTCallbackint.callMethod(i): 0 is the first choice (the callers list "Camera" first). The
     * dialog is shown and this returns at once; the callback comes later.
     */
    public static void sourceSelection(final Activity activity, CharSequence[] items) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Select Image");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ((MTCallbackint) activity).callMethod(which);
            }
        });
        builder.show();
    }

    /**
     * The file name of a picked image: the display name for a content Uri, the last path segment
     * otherwise (for example "Topuprecip.jpg" for the picker's file Uri).
     */
    public static String getFileName(Uri uri, Context context) {
        String result = null;
        if ("content".equals(uri.getScheme())) {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            try {
                if (cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            } finally {
                cursor.close();
            }
        }
        if (result == null) {
            result = uri.getLastPathSegment();
        }
        return result;
    }

    /**
     * Decodes the image that the content resolver opens for the uri, and closes the stream.
     */
    public static Bitmap decodeImage(Context context, Uri uri) throws FileNotFoundException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Scales the image so that its longer side is maxSize pixels, keeping its proportions.
     */
    public static Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        float bitmapRatio = (float) width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    /**
     * Compresses the image in the given format and quality and returns the bytes as Base64 text
     * without line breaks.
     */
    public static String bitmapToBase64(Bitmap image, Bitmap.CompressFormat compressFormat, int quality) {
        ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
        image.compress(compressFormat, quality, byteArrayOS);
        return Base64.encodeToString(byteArrayOS.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Decodes Base64 image text. Returns null when the bytes are not an image; text that is not
     * Base64 throws IllegalArgumentException.
     */
    public static Bitmap decodeBase64(String input) {
        byte[] decodedBytes = Base64.decode(input, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
    }
}
