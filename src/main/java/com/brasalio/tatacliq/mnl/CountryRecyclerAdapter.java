/*
 * Shows countries with their name and dial code in a RecyclerView, reports a tapped row to a
 * CountryPickerInterface, and narrows the list through a text filter. The constructor keeps the
 * caller's list as the displayed list and a copy of it as the full set. Every filter pass searches
 * the copy, then clears and refills the displayed list in place, so the caller's list object
 * changes as the user filters.
 */
package com.brasalio.tatacliq.mnl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.mnl.interfaces.CountryPickerInterface;
import com.brasalio.tatacliq.mnl.model.CountryModel;

import java.util.ArrayList;
import java.util.List;

public class CountryRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    /**
     * Displayed rows; this is the caller's own list object, emptied and refilled by
     * publishResults.
     */
    List<CountryModel> countryModels;
    /**
     * Snapshot taken in the constructor; filtering always starts from it, so items added to the
     * caller's list later never show up in filter results.
     */
    List<CountryModel> countryModelsFull;
    Context mContext;
    CountryPickerInterface countryPickerInterface;
    public CountryRecyclerAdapter(Context context, List<CountryModel> countryModels, CountryPickerInterface countryPickerInterface){
        this.mContext = context;
        this.countryModels = countryModels;
        this.countryPickerInterface =  countryPickerInterface;

        countryModelsFull = new ArrayList<>(countryModels );

    }


    @Override
    public Filter getFilter() {
        return countryCodeFilter;

    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, so after a query that matches nothing this returns 0.
        return countryModels.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof CountryViewHolder){
            ((CountryViewHolder)holder).mTxtCountryName.setText(countryModels.get(position).getName());
            ((CountryViewHolder)holder).mTxtDialCode.setText(countryModels.get(position).getDial_code());
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.country_item, parent, false);
        return new CountryViewHolder(itemView);
    }

    public class CountryViewHolder extends RecyclerView.ViewHolder {

        TextView mTxtCountryName, mTxtDialCode;
        public CountryViewHolder(View view){
            super(view);
            mTxtCountryName = view.findViewById(R.id.txt_country_name);
            mTxtDialCode = view.findViewById(R.id.txt_dial_code);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // NO_POSITION (-1) comes back when the holder is not bound to a position, for
                    // example during a data set change; returning avoids calling get(-1).
                    if (position == RecyclerView.NO_POSITION) return;
                    // The position indexes the filtered list, so the reported country matches the
                    // row the user sees.
                    countryPickerInterface.selectedCountry(countryModels.get(position));
                }
            });
        }

    }

    // Matches countries whose name starts with the query or whose dial code contains it
    public Filter countryCodeFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<CountryModel> filteredList = new ArrayList<>();
            // A null or empty query restores every country from the snapshot.
            if (constraint == null || constraint.length() == 0){
                filteredList.addAll(countryModelsFull);
            } else {
                // Example: " +9 " becomes "+9" and matches any dial code containing "+9", such as
                // "+91". A whitespace-only query trims to "", and since every name starts with "",
                // all countries come back.
                String filterPattern = constraint.toString().toLowerCase().trim();
                for (CountryModel countryModel: countryModelsFull) {
                    // The else-if adds a country that matches by both name and dial code only
                    // once. Name matching is by prefix, so "ind" matches "India" but not a name
                    // that only contains "ind" further in.
                    if (countryModel.getName().toLowerCase().startsWith(filterPattern)){
                        filteredList.add(countryModel);
                    } else if (countryModel.getDial_code().toLowerCase().contains(filterPattern)){
                        filteredList.add(countryModel);
                    }
                }
            }

            FilterResults filterResults = new FilterResults();
            filterResults.values = filteredList;
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            countryModels.clear();
            countryModels.addAll((List) results.values);
            notifyDataSetChanged();
        }
    };
}
