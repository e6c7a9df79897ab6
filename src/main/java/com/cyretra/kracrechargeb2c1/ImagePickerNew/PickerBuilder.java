package com.cyretra.kracrechargeb2c1.ImagePickerNew;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes one image from the camera (mode 1) or the gallery (mode 0), saves it as
 * <DCIM or data>/<folder>/<name>.jpg and hands the file's Uri to the image listener. The camera
 * gives its preview-sized picture (the Intent's "data" extra); a gallery image is stored whole.
 * The result comes back to a small headless fragment that start() adds to the activity, so the
 * activity itself needs no onActivityResult.
 */
public class PickerBuilder {

    private static final int SELECT_FROM_CAMERA = 1;
    private static final int REQUEST_PICK_IMAGE = 7011;
    private static final String FRAGMENT_TAG = "PickerBuilder";

    private Activity activity;
    private int mode;
    private String imageName;
    private String imageFolderName;
    private onImageReceivedListener imageReceivedListener;
    private onPermissionRefusedListener permissionRefusedListener;

    public interface onImageReceivedListener {
        void onImageReceived(Uri imageUri);
    }

    public interface onPermissionRefusedListener {
        void onPermissionRefused();
    }

    public PickerBuilder(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    public PickerBuilder setOnImageReceivedListener(onImageReceivedListener listener) {
        this.imageReceivedListener = listener;
        return this;
    }

    public PickerBuilder setOnPermissionRefusedListener(onPermissionRefusedListener listener) {
        this.permissionRefusedListener = listener;
        return this;
    }

    /**
     * The file name, without ".jpg".
     */
    public PickerBuilder setImageName(String imageName) {
        this.imageName = imageName;
        return this;
    }

    /**
     * The folder under DCIM (or the data directory) that holds the file.
     */
    public PickerBuilder setImageFolderName(String imageFolderName) {
        this.imageFolderName = imageFolderName;
        return this;
    }

    /**
     * There is no crop screen: the colour is accepted and not used.
     */
    public PickerBuilder setCropScreenColor(int color) {
        return this;
    }

    /**
     * Opens the camera or the gallery. For the camera the CAMERA permission must already be
     * granted; if it is not, the permission listener is told and nothing opens.
     */
    public void start() {
        Intent intent;
        if (mode == SELECT_FROM_CAMERA) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissionRefusedListener.onPermissionRefused();
                return;
            }
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
        }
        PickerFragment fragment = new PickerFragment();
        fragment.builder = this;
        activity.getFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG).commit();
        activity.getFragmentManager().executePendingTransactions();
        fragment.startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    /**
     * Saves the picked image as JPEG and passes its file Uri on; a pick that is no image is passed
     * on as it is, so that the caller's format check refuses it.
     */
    private void imagePicked(Context context, Intent data) {
        try {
            Bitmap bitmap;
            if (mode == SELECT_FROM_CAMERA) {
                bitmap = data.getParcelableExtra("data");
            } else {
                bitmap = DownloadImages.decodeImage(context, data.getData());
            }
            if (bitmap == null) {
                imageReceivedListener.onImageReceived(data.getData());
                return;
            }
            File extBaseDir;
            if (new DownloadImages().checkExternalStorage()) {
                extBaseDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            } else {
                extBaseDir = context.getFilesDir();
            }
            File folder = new File(extBaseDir.getAbsoluteFile() + "/" + imageFolderName);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            File file = new File(folder, imageName + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                out.close();
            }
            imageReceivedListener.onImageReceived(Uri.fromFile(file));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Headless fragment that receives the camera's or gallery's result, then removes itself. A
     * cancelled pick calls no listener.
     */
    public static class PickerFragment extends Fragment {

        PickerBuilder builder;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Kept across a rotation while the camera or gallery is open, with its builder.
            setRetainInstance(true);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            getFragmentManager().beginTransaction().remove(this).commit();
            if (builder != null && requestCode == REQUEST_PICK_IMAGE && resultCode == Activity.RESULT_OK) {
                builder.imagePicked(getActivity(), data);
            }
        }
    }
}
