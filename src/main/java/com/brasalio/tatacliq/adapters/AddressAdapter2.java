/*
 * Shows a list of saved delivery addresses, one row per Address, each with its type, a one-line
 * formatted address, a phone line, and edit and delete buttons. The list and the
 * AddressActionListener are supplied through setters, not the constructor. Taps on the buttons are
 * passed to the listener, which does the actual editing or removing.
 */
package com.brasalio.tatacliq.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ionicframework.epixelapp260847.R;
import com.brasalio.tatacliq.model.Address;
import com.brasalio.tatacliq.util.Logger;
import com.brasalio.tatacliq.views.SafeClickListener;

import java.util.List;

public class AddressAdapter2 extends RecyclerView.Adapter<AddressAdapter2.AddressViewHolder> {

    /**
     * Stays null until setAddresses is called, and getItemCount reports 0 while it is null.
     */
    private List<Address> addresses;
    private AddressActionListener listener;
    /**
     * Used only to format the phone line from a string resource.
     */
    private Context context;

    public AddressAdapter2(Context context) {
        this.context = context;
    }
    @NonNull
    @Override
    public AddressViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address, parent, false);
        return new AddressViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AddressViewHolder holder, final int position) {
        // The Address is captured here, so the click handlers below act on the address that was
        // bound, not one looked up again at click time.
        final Address address = addresses.get(position);
        Logger.logDebug("addressId",address.getId()+"check");
        holder.typeText.setText(address.getAddressType());
        // Blank optional parts are dropped together with their comma. For example, empty line2 and
        // line3 with landmark "Near Park" give "A B, 12 Main St, Near Park, Pune, MH - 411001,
        // India". City, state and postal code are always added, even when empty.
        String addressStr = address.getFirstName() + " " + address.getLastName() + ", " + address.getLine1() + (!TextUtils.isEmpty(address.getLine2()) ? ", " + address.getLine2() : "") + (!TextUtils.isEmpty(address.getLine3()) ? ", " + address.getLine3() : "") +
                ", " + (!TextUtils.isEmpty(address.getLandmark()) ? address.getLandmark() + ", " : "") + address.getCity() + ", " + address.getState() + " - " + address.getPostalCode() + ", India";
        holder.addressText.setText(addressStr);
        holder.phoneText.setText(context.getString(R.string.delivery_phone, address.getPhone()));
        holder.editButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                listener.onEditAddress(address);
            }
        });

        holder.deleteButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (listener != null) {
                 // The size is read when the button is tapped, so the listener sees the list
                 // length at that moment and the position from bind time.
                 listener.onDeleteAddress(addresses.size(),address,position);
                }
            }
        });
        holder.deleteButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {

                if (listener != null) {
                    listener.onDeleteAddress(addresses.size(), address,position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty list rather than throwing.
        return addresses != null ? addresses.size() : 0;
    }

    public void setAddresses(List<Address> addresses) {
        this.addresses = addresses;
    }

    public void setListener(AddressActionListener listener) {
        this.listener = listener;
    }
    public interface AddressActionListener {
        void onEditAddress(Address address);
        /**
         * size is the current number of addresses, and position is the row index captured when the
         * row was bound.
         */
        void onDeleteAddress(int size,Address address,int position);
    }

    class AddressViewHolder extends RecyclerView.ViewHolder {

        /**
         * The edit and delete buttons are TextViews in this layout, not Button widgets.
         */
        TextView typeText, addressText, phoneText, deleteButton, editButton;
        AddressViewHolder(View view) {
            super(view);
            editButton = view.findViewById(R.id.edit_button);
            deleteButton = view.findViewById(R.id.delete_button);
            typeText = view.findViewById(R.id.type_text);
            addressText = view.findViewById(R.id.address_text);
            phoneText = view.findViewById(R.id.phone_text);
        }
    }
}
