/*
 * Backs a filterable list of banks, showing each bank name in the row's desc text view. The full
 * list passed in is only read. What is shown is filteredBank, which starts empty and is filled
 * only by BankFilter's publishResults. Count, item lookup and getView all read filteredBank, so
 * nothing appears until a filter pass has published. A pass keeps banks whose upper-cased name
 * starts with the upper-cased, trimmed text, and an empty constraint restores every bank.
 */
package com.cyretra.kracrechargeb2c1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.cyretra.kracrechargeb2c1.R;
import com.cyretra.kracrechargeb2c1.beans.SelfBankGese;

import java.util.ArrayList;

public class SelfBankAdapter extends ArrayAdapter<SelfBankGese> {
    private Context context;
    /**
     * Starts empty, so getCount returns 0 until the first filter result is published.
     */
    private ArrayList<SelfBankGese> filteredBank= new ArrayList<>();
    private final ArrayList<SelfBankGese> bankArray;
    private int layoutResource;

    public SelfBankAdapter(Context context, int layoutResource, ArrayList<SelfBankGese> bankArray) {
        super(context, layoutResource, bankArray);

        this.context = context;
        this.bankArray = bankArray;
        this.layoutResource = layoutResource;
    }

    /**
     * Returns the live list itself. A caller therefore sees later filter results in it, and
     * changes made through it alter what is shown.
     */
    public ArrayList<SelfBankGese> getFilteredBank() {
        return filteredBank;
    }

    @Override
    public int getCount() {
        return filteredBank.size();
    }

    @Override
    public Filter getFilter() {
        // Each call makes a new filter. Every such filter reads from the same bankArray.
        return new BankFilter(this, bankArray);
    }

    @Override
    public SelfBankGese getItem(int i) {
        return filteredBank.get(i);
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any exception while binding is caught and printed, and convertView is returned in
        // whatever state it reached.
        try {

            // A passed-in view is reused with only its text reset; a view is inflated only when
            // none is given.
            if (convertView == null) {
                LayoutInflater layoutInflater = LayoutInflater.from(context);
                convertView = layoutInflater.inflate(layoutResource, parent, false);
            }

            SelfBankGese bank = filteredBank.get(position);
            TextView bankNameText = convertView.findViewById(R.id.desc);
            bankNameText.setText(bank.getBankName());



        } catch (Exception e) {
            e.printStackTrace();
        }



        return convertView;
    }

    private static class ViewHolder {
        TextView autoText;
    }


    class BankFilter extends Filter {
        SelfBankAdapter adapter = null;

        ArrayList<SelfBankGese> originalList;
        ArrayList<SelfBankGese> filteredList;
        private Object lock;

        public BankFilter(SelfBankAdapter filterAdapter, ArrayList<SelfBankGese> inputBan) {
            super();
            this.adapter = filterAdapter;
            this.originalList = inputBan;
            this.filteredList = new ArrayList<>(this.originalList);
        }

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            // Each pass builds a new list, and publishResults then copies its contents
            // into filteredBank.
            filteredList = new ArrayList<>();
            final FilterResults results = new FilterResults();

            if (charSequence == null || charSequence.length() == 0) {
                filteredList.addAll(originalList);
            } else {
                // For input " sta ", the filter string is "STA". This keeps "State Bank" and drops
                // "Union Bank".
                final String filterString = charSequence.toString().toUpperCase().trim();
                for (SelfBankGese bank : originalList) {
                    // Matching is by prefix only, not anywhere in the name. getBankName must not
                    // return null, or toUpperCase throws.
                    if (bank.getBankName().toUpperCase().startsWith(filterString)) {
                        filteredList.add(bank);
                    }
                }
            }
            results.values = filteredList;
            results.count = filteredList.size();
            return results;
        }


        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            adapter.filteredBank.clear();
            // When nothing matches, the list is cleared and the view is still notified, so
            // the old rows are removed.
            if (results != null && results.count > 0) {
                adapter.filteredBank.addAll((ArrayList<SelfBankGese>) results.values);
            }
            adapter.notifyDataSetChanged();
        }
    }

}
