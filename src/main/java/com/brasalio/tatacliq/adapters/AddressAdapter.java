/*
 * Shows a list of delivery addresses in a RecyclerView, one row per Address, and reports a tapped
 * row to an AddressSelectionListener. Binding joins the address fields into one comma-separated
 * block. A row click hands the address at the holder's current adapter position to the listener,
 * then asks the owning BaseActivity to dismiss its bottom sheet. The list, mode and listener are
 * supplied once by the constructor.
 */
package com.brasalio.tatacliq.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.model.Address;
import com.brasalio.tatacliq.views.SafeClickListener;

import java.util.List;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressViewHolder> {

    /**
     * Only the value 1 changes behaviour: in that mode a tapped row also gets the selection
     * background before the listener runs, and any other value skips that step.
     */
    private int selectionMode;
    private List<Address> addresses;
    private AddressSelectionListener listener;
    private BaseActivity activity;

    /**
     * Implemented by the screen that hosts the list; the adapter calls onAddressSelected after a
     * row tap.
     */
    public interface AddressSelectionListener {
        void onAddressSelected(Address address);

        void onOptionSelected(String deliveryOption, boolean isShowingDeliveryMode);
    }

    /**
     * The list is stored by reference, not copied, so later changes to it need a notify call
     * before the rows match again.
     */
    public AddressAdapter(BaseActivity activity, List<Address> addresses, int selectionMode, AddressSelectionListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.addresses = addresses;
        this.selectionMode = selectionMode;
    }

    @Override
    public int getItemCount() {
        // A customer who is not logged in has no address list.
        return addresses == null ? 0 : addresses.size();
    }

    @Override
    public void onBindViewHolder(final AddressViewHolder holder, int position) {
        Address address = addresses.get(position);
        // A row whose address is null or has an empty first line gets its text cleared, so a
        // recycled holder does not keep its previous text. The click listener is still attached.
        if (address != null && !TextUtils.isEmpty(address.getLine1())) {
            holder.titleText.setText(address.getAddressType());
            // Example: line1 "12 Park Rd", empty line2 and line3, landmark "Near Mall", city
            // "Pune", state "MH" and postal code "411001" give "12 Park Rd, Near Mall, Pune,
            // MH.\n411001". Only line2, line3 and the landmark are skipped when empty.
            StringBuilder addressBuilder = new StringBuilder();
            addressBuilder.append(address.getLine1()).append(", ");
            addressBuilder.append(!TextUtils.isEmpty(address.getLine2()) ? address.getLine2() + ", " : "");
            addressBuilder.append(!TextUtils.isEmpty(address.getLine3()) ? address.getLine3() + ", " : "");
            addressBuilder.append(!TextUtils.isEmpty(address.getLandmark()) ? address.getLandmark() + ", " : "");
            addressBuilder.append(address.getCity() + ", ").append(address.getState() + ".\n");
            addressBuilder.append(address.getPostalCode());
            holder.addressText.setText(addressBuilder.toString());
        } else {
            holder.titleText.setText("");
            holder.addressText.setText("");
        }
        // A new listener is set on every bind and replaces the one left from the holder's previous
        // row, so a click reads the holder's current position rather than the bind-time one.
        holder.itemView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // NO_POSITION means the holder was removed, or the data changed and no layout has
                // run yet; reading the list then could pick the wrong item or go out of range.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                // In both branches the listener runs before the sheet is dismissed, so the host
                // gets the address while the sheet is still showing.
                if (selectionMode == 1) {
                    holder.itemView.setBackground(ContextCompat.getDrawable(activity, R.drawable.addr_selection));
                    listener.onAddressSelected(addresses.get(holder.getAdapterPosition()));
                    activity.dismissBottomSheet();
                } else {
                    listener.onAddressSelected(addresses.get(holder.getAdapterPosition()));
                    activity.dismissBottomSheet();
                }
            }
        });
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.address_item, parent, false);
        return new AddressViewHolder(view);
    }


    /**
     * Holds the two text views, looked up once per inflated row, so binding does not search the
     * view tree each time.
     */
    class AddressViewHolder extends RecyclerView.ViewHolder {
        TextView addressText;
        TextView titleText;

        public AddressViewHolder(View itemView) {
            super(itemView);
            addressText = itemView.findViewById(R.id.addressTextView);
            titleText = itemView.findViewById(R.id.addressTypeTextView);
        }
    }

}
