/*
 * Shows a list of addresses with at most one selected row, tracked in selectedIndex, which every
 * row's holder shares. Binding preselects the default address while nothing is selected yet and
 * reports it to the listener. Tapping a row's text or checkbox moves the selection, reports it and
 * rebinds every row so the highlight follows. In isCDA checkout mode, rows also show a delete
 * control and a longer address line that ends with the phone number.
 */
package com.brasalio.tatacliq.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.model.Address;
import com.brasalio.tatacliq.views.SafeClickListener;

import java.util.List;

public class AddressAdapter3 extends RecyclerView.Adapter<AddressAdapter3.AddressViewHolder> {

private List<Address> addresses;
/**
 * Position of the selected row, or -1 when none is selected.
 */
private int selectedIndex = -1;
private AddressListener listener;
private Context context;
/**
 * Compared case-insensitively with isCDA to choose the delete button's visibility and the address
 * text format.
 */
private String checkoutMode;


public interface AddressListener {
    void onAddressSelected(Address address);

    void onAddressDeleted();
}

public AddressAdapter3(Context context, String checkoutMode) {
    this.context = context;
    this.checkoutMode = checkoutMode;
}

@Override
public int getItemCount() {
    return addresses != null ? addresses.size() : 0;
}

@Override
public void onBindViewHolder(AddressViewHolder holder, int position) {
    holder.bind(position);
}

@Override
public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View itemView = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.list_item_2_addresses, parent, false);

    return new AddressViewHolder(itemView);
}

/**
 * Resetting the selection lets the default address in the new list be preselected again on its
 * first bind; this method does not itself rebind rows.
 */
public void setAddresses(List<Address> addresses) {
    this.addresses = addresses;
    selectedIndex = -1;
}

public void setListener(AddressListener listener) {
    // A null listener is ignored, so any listener already set stays in place.
    if (listener != null) {
        this.listener = listener;
    }
}

public class AddressViewHolder extends RecyclerView.ViewHolder {

    private AppCompatCheckBox checkBox;
    private AppCompatTextView addressType;
    private AppCompatTextView addressText;
    private AppCompatTextView deleteButton;

    public AddressViewHolder(View itemView) {
        super(itemView);
        checkBox = itemView.findViewById(R.id.address_selection_check);
        addressType = itemView.findViewById(R.id.address_type);
        addressText = itemView.findViewById(R.id.address_text);
        deleteButton = itemView.findViewById(R.id.address_delete);
    }

    /**
     * The index is stored before the callback, and all rows are rebound afterwards. The old row
     * loses its highlight even when the listener throws, since that exception is only printed.
     */
    private void selectAddress(int pos, Address address) {
        selectedIndex = pos;
        try {
            if (listener != null) {
                listener.onAddressSelected(address);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    public void bind(final int position) {
        final Address address = addresses.get(position);

        // the default address is preselected until the user picks one
        if (address.isDefaultAddress() && selectedIndex == -1) {
            // Because this requires selectedIndex to be -1, only the first default row bound is
            // preselected, and the listener is called from inside binding.
            selectedIndex = position;
            if (listener != null) {
                listener.onAddressSelected(address);
            }
        }

        if("isCDA".equalsIgnoreCase(checkoutMode)){
            deleteButton.setVisibility(View.VISIBLE);
        }else{
            deleteButton.setVisibility(View.GONE);
        }

        if (position == selectedIndex) {
            checkBox.setBackground(ContextCompat.getDrawable(context, R.drawable.selected_bg));
            deleteButton.setTextColor(ContextCompat.getColor(context, R.color.dark_grey));
        } else {
            checkBox.setBackground(ContextCompat.getDrawable(context, R.drawable.address_select_bg));
            deleteButton.setTextColor(ContextCompat.getColor(context, R.color.black));
        }

        addressType.setText(address.getAddressType());

        // For example, outside isCDA this builds First Last, 12 Main St, Pune. Maharashtra.
        // followed by a new line with 411001. In isCDA mode, the state is followed by a comma, the
        // postal code and Ph. with the phone.
        String addressForText = address.getFirstName() + " " + address.getLastName() + ", ";
        addressForText += address.getLine1() + ", ";
        addressForText += address.getCity() + ". ";
        if("isCDA".equalsIgnoreCase(checkoutMode)){
            addressForText += address.getState() + ", ";
            addressForText += address.getPostalCode() + ", ";
            addressForText += "Ph."+address.getPhone();
        }else{
            addressForText += address.getState() + ". ";
            addressForText += "\n" + address.getPostalCode();
        }
        addressText.setText(addressForText);
        // Listeners are set again on every bind so that each captures this row's position and
        // address rather than those of a recycled row.
        addressText.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                selectAddress(position, address);
            }
        });
        checkBox.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                selectAddress(position, address);
            }
        });
        deleteButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Only the selected row reports a delete; taps on other rows do nothing, and the
                // adapter's own list is not changed here.
                if (selectedIndex == position) {
                    try {
                        if (listener != null) {
                            listener.onAddressDeleted();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    notifyDataSetChanged();
                }
            }
        });
    }
}
}
