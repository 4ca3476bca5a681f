/*
 * Shows a list of addresses, each row with a check box, a Home or Work label and a summary of
 * name, street, city, state and postal code followed by the formatted phone. selectedPosition is
 * shared by every row. bind compares each row against it to pick the check box background. A row
 * click sets it, passes the address to the context as an AddressSelectionListener and redraws all
 * rows.
 */
package com.brasalio.tatacliq.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.model.Address;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.views.SafeClickListener;

import java.util.List;

public class AddressListAdapter extends RecyclerView.Adapter<AddressListAdapter.AddressViewHolder> {

    private List<Address> addresses;
    private Context context;
    /**
     * -1 matches no row index, so no row draws as selected until one is clicked or set from
     * outside.
     */
    private int selectedPosition = -1;

    public AddressListAdapter(Context context, List<Address> addresses) {
        this.context = context;
        this.addresses = addresses;
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context)
                .inflate(R.layout.cart_address_item, parent, false);

        return new AddressViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Only stores the index; rows show the new selection after the adapter is next notified.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Only swaps the list reference; rows redraw when the adapter is notified afterwards.
     */
    public void setAddresses(List<Address> addresses){
        this.addresses = addresses;
    }

    @Override
    public void onBindViewHolder(AddressViewHolder holder, int position) {
        holder.bind(position);
    }

    public class AddressViewHolder extends RecyclerView.ViewHolder {

        private AppCompatCheckBox checkBox;
        private AppCompatTextView typeView;
        private AppCompatTextView detailsView;

        public AddressViewHolder(View v) {
            super(v);

            checkBox = v.findViewById(R.id.check_box);
            typeView = v.findViewById(R.id.text_view_address_type);
            detailsView = v.findViewById(R.id.text_view_address_delivery_info);
        }

        public void bind(int position) {
            final Address address = addresses.get(position);
            if (address != null) {
                // With selectedPosition 2, only row 2 gets the selected background and every other
                // row is set back to the default, which a recycled row needs.
                if (position == selectedPosition)
                    checkBox.setBackground(ContextCompat.getDrawable(context, R.drawable.background_checkbox_selected));
                else
                    checkBox.setBackground(ContextCompat.getDrawable(context, R.drawable.background_checkbox_default));
                // Any type other than the Work text, compared ignoring case, shows the Home label;
                // so does an empty or null type.
                typeView.setText((!TextUtils.isEmpty(address.getAddressType()) && context.getString(R.string.workAddress).equalsIgnoreCase(address.getAddressType()))
                        ? context.getString(R.string.workAddress) : context.getString(R.string.homeText));
                // For first name A and last name B the text starts "A B, ", then street, city,
                // state and postal code each end with a comma, and the phone goes on a new line; a
                // null field is joined as "null".
                String deliveryDetails = address.getFirstName() + " " + address.getLastName() + ", ";
                deliveryDetails = deliveryDetails + address.getLine1() + ", ";
                deliveryDetails = deliveryDetails + address.getCity() + ", ";
                deliveryDetails = deliveryDetails + address.getState() + ", ";
                deliveryDetails = deliveryDetails + address.getPostalCode() + ",";
                deliveryDetails = deliveryDetails + "\n";
                deliveryDetails = deliveryDetails + GeneralUtils.formatWithResource(context, address.getPhone());
                detailsView.setText(deliveryDetails);
            }

            itemView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View view) {
                    // position is the row index captured when this row was bound.
                    selectedPosition = position;
                    // If the context does not implement AddressSelectionListener the cast throws,
                    // the exception is printed, and the redraw below still runs.
                    try {
                        ((AddressSelectionListener) context).onAddressSelected(address);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Redraws every row so the row selected before goes back to the default
                    // background.
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Implemented by the adapter's context to receive the clicked address.
     */
    public interface AddressSelectionListener {
        void onAddressSelected(Address address);
    }
}
