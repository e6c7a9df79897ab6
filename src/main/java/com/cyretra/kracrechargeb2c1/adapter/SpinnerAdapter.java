/*
 * A string adapter that shows the items held in fullList, while mOriginalValues keeps a copy of
 * the full set that filtering searches. Count and item lookup both read fullList. A filter pass
 * therefore changes what the spinner shows without touching the base ArrayAdapter's own list.
 * refresh swaps in new data and resets both lists. The single ArrayFilter keeps items that contain
 * the typed text anywhere, ignoring case in the default locale.
 */
package com.cyretra.kracrechargeb2c1.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.Locale;

public class SpinnerAdapter extends ArrayAdapter<String> implements Filterable {

    private SpinnerAdapter.ArrayFilter mFilter;
    private ArrayList<String> mOriginalValues;
    private ArrayList<String> fullList;

    public SpinnerAdapter(Context context, int resource, int textViewResourceId, ArrayList<String> objects) {
        super(context, resource, textViewResourceId, objects);
        fullList = objects;
        mOriginalValues = new ArrayList<>(objects);
    }

    /**
     * Drops any current filter. The new list is shown in full and becomes the search base for
     * later filters.
     */
    public void refresh(ArrayList<String> data) {
        fullList = data;
        mOriginalValues = new ArrayList<>(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fullList.size();
    }

    @Override
    public String getItem(int i) {
        return fullList.get(i);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base getView calls getItem, which is overridden here, so the row text comes from
        // fullList rather than the base adapter's list.
        return super.getView(position, convertView, parent);
    }

    @Override
    public Filter getFilter() {
        // Created once and reused, so every filter request goes through the same ArrayFilter.
        if (mFilter == null) {
            mFilter = new SpinnerAdapter.ArrayFilter();
        }
        return mFilter;
    }


    private class ArrayFilter extends Filter {
        private final Object lock = new Object();

        @Override
        protected Filter.FilterResults performFiltering(CharSequence prefix) {
            Filter.FilterResults results = new Filter.FilterResults();

            if (mOriginalValues == null) {
                synchronized (lock) {
                    mOriginalValues = new ArrayList<String>(fullList);
                }
            }

            // A null or empty constraint returns a copy of all original values, so clearing the
            // text shows the full list again.
            if (prefix == null || prefix.length() == 0) {
                final ArrayList<String> list;
                synchronized (lock) {
                    list = new ArrayList<String>(mOriginalValues);
                }
                results.values = list;
                results.count = list.size();
            } else {
                // For text "BAN", the lowered text "ban" matches "State Bank", because "state
                // bank" contains it. A match may fall anywhere in the value, not only at its
                // start.
                String prefixString = prefix.toString().toLowerCase(Locale.getDefault());
                final ArrayList<String> values = mOriginalValues;
                final int count = values.size();

                final ArrayList<String> newValues = new ArrayList<String>(count);

                for (int i = 0; i < count; i++) {
                    final String value = values.get(i);
                    final String valueText = value.toLowerCase(Locale.getDefault());

                    if (valueText.contains(prefixString)) {
                        newValues.add(value);
                    }
                }

                results.values = newValues;
                results.count = newValues.size();
            }

            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, Filter.FilterResults results) {

            // Null values give an empty list, so getCount never reads a null list.
            if (results.values != null) {
                fullList = (ArrayList<String>) results.values;
            } else {
               fullList= new ArrayList<>();
            }

            // With no matches, the adapter reports itself invalidated rather than changed.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
