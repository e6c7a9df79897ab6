/*
 * Supplies spinner rows for a list of circle entries, each row showing the entry's circle name.
 * The closed spinner view and the drop-down rows both go through one shared row builder, so the
 * two always look alike. The icon view in the row layout is hidden here, so only text is shown.
 */
package com.cyretra.kracrechargeb2c1.adapter;

import android.app.Activity;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyretra.kracrechargeb2c1.ImagePickerNew.DownloadImages;
import com.cyretra.kracrechargeb2c1.R;
import com.cyretra.kracrechargeb2c1.beans.CircleListGeSe;

import java.io.File;
import java.util.List;

public class SPAdapterCirclelist extends ArrayAdapter<CircleListGeSe> {

    private Activity context;
    private int layoutResourceId;

    private List<CircleListGeSe> data = null;
    private DownloadImages downloadImages;
    private File extBaseDir;
    private String prefix;
    /**
     * Keeps the activity for its layout inflater and the caller's list for position lookups. The
     * same list is passed to the ArrayAdapter base. The base directory is DCIM on external storage
     * when DownloadImages reports external storage as available, and the data directory otherwise.
     */
    public SPAdapterCirclelist(Activity context, int layoutResourceId, List<CircleListGeSe> data, String prefix) {

        super(context, layoutResourceId, data);
        this.context = context;
        this.data = data;
        this.layoutResourceId = layoutResourceId;
        downloadImages = new DownloadImages();
        this.prefix = prefix;
        if (downloadImages.checkExternalStorage()) {
            this.extBaseDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        } else {
            this.extBaseDir = Environment.getDataDirectory();
        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        return getCustomView(position, convertView, parent);
    }


    /**
     * Reads straight from the caller's list, so an out-of-range position throws
     * IndexOutOfBoundsException from List.get.
     */
    @Nullable
    @Override
    public CircleListGeSe getItem(int position) {
        return data.get(position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        return getCustomView(position, convertView, parent);
    }

    /**
     * Inflates a new row on every call, without attaching it to the parent. It then fills the row
     * from the entry at the given position.
     */
    private View getCustomView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        listHolder holder = null;

        LayoutInflater inflater = context.getLayoutInflater();
        row = inflater.inflate(layoutResourceId, parent, false);

        holder = new listHolder();

        holder.imgIcon = (ImageView) row.findViewById(R.id.spinnerimageIcon);
        holder.txtTitle = (TextView) row.findViewById(R.id.spinnerOperator);
        // Hiding the icon makes each circle row show its name only.
        holder.imgIcon.setVisibility(View.GONE);
        CircleListGeSe items = data.get(position);
        holder.txtTitle.setText(items.getCircleName());

        return row;
    }

    static class listHolder {
        ImageView imgIcon;
        TextView txtTitle;
    }

}
