/*
 * Supplies spinner rows for a list of states, setting each row's desc text view to the state name.
 * The closed view and the drop-down both call one builder, which inflates a new row from the given
 * layout each time.
 */
package com.cyretra.kracrechargeb2c1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cyretra.kracrechargeb2c1.R;
import com.cyretra.kracrechargeb2c1.beans.StateListGeSe;

import java.util.List;

public class SPStateAdapter extends ArrayAdapter<StateListGeSe> {


    private List<StateListGeSe> data = null;
    private int layoutResourceId;

    /**
     * The list is kept for position lookups and also handed to the ArrayAdapter base, which counts
     * from it.
     */
    public SPStateAdapter(Context context, int layoutResourceId, List<StateListGeSe> data) {
        super(context, layoutResourceId, data);

        this.data = data;
        this.layoutResourceId = layoutResourceId;

    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {

        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {

        return getCustomView(position, convertView, parent);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        listHolder holder = null;

        // The inflater is taken from the adapter's own context through the system service, so no
        // activity is needed.
        LayoutInflater inflater = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        row = inflater.inflate(layoutResourceId, parent, false);

        holder = new listHolder();

        holder.txtTitle = (TextView) row.findViewById(R.id.desc);
        // The position must lie within the list; List.get throws otherwise.
        StateListGeSe items = data.get(position);
        holder.txtTitle.setText(items.getStateName());

        return row;
    }

    static class listHolder {
        TextView txtTitle;
    }

}
