/*
 * Builds the pickup-scheduling screen for a product return. The arguments packed by newInstance
 * are read back in bindViews, which then shows the chosen address and fills two single-choice
 * lists: one for return dates and one for time slots. Each pick arrives in onChoiceChanged and is
 * kept in selectedDate or selectedSlot. The schedule button writes both picks into the address and
 * passes every argument on to ReturnInitiateFragment through the host activity. onAttach stores
 * that activity before onCreateView runs, so the click handlers can reach it, and
 * setMenuVisibility sends a tracking event whenever the page becomes visible.
 */
package com.brasalio.tatacliq.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.CancelOrReturnActivity;
import com.brasalio.tatacliq.adapters.SingleChoiceAdapter;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.base.ToolbarFragment;
import com.brasalio.tatacliq.model.Address;
import com.brasalio.tatacliq.model.Order;
import com.brasalio.tatacliq.model.OrderProduct;
import com.brasalio.tatacliq.model.ReturnInitiate;
import com.brasalio.tatacliq.model.ReturnProductDetailResponse;
import com.brasalio.tatacliq.model.ReturnRequestResponse;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.views.SafeClickListener;

/**
 * Both list adapters report picks back to this one listener, and the isTime flag in
 * onChoiceChanged tells the two lists apart.
 */
public class ReturnScheduleFragment extends ToolbarFragment implements SingleChoiceAdapter.OnChoiceListener {
    private View rootView = null;
    private CancelOrReturnActivity activity;
    private OrderProduct orderProduct;
    private Order order = null;
    private ReturnProductDetailResponse returnProductDetail;
    private ReturnRequestResponse returnRequest;
    private RecyclerView datesList;
    private RecyclerView slotsList;
    private AppCompatTextView addressText;
    private AppCompatTextView addressTypeText;
    private Address address;
    private ReturnInitiate returnInitiate;
    /**
     * Both picks stay null until the user taps a row, and the schedule button needs both to be
     * non-null. They are also given to the adapters as the starting selection.
     */
    private String selectedDate = null;
    private String selectedSlot = null;

    /**
     * All six values go into the argument bundle as Serializable, under the same keys that
     * bindViews reads. The fragment therefore holds no constructor state, and a copy recreated by
     * the system from its arguments gets the same data.
     */
    public static ReturnScheduleFragment newInstance(OrderProduct orderProduct, Order order,
                                                     ReturnProductDetailResponse returnProductDetail,
                                                     ReturnRequestResponse returnRequest, Address selectedAddress, ReturnInitiate returnInitiate) {
        ReturnScheduleFragment fragment = new ReturnScheduleFragment();
        Bundle args = new Bundle();
        args.putSerializable("INTENT_PARAM_ORDER_PRODUCT", orderProduct);
        args.putSerializable("INTENT_PARAM_ORDER", order);
        args.putSerializable("INTENT_PARAM_RETURN_ORDER_PRODUCT_DETAILS", returnProductDetail);
        args.putSerializable("INTENT_PARAM_RETURN_REQUEST_DETAIL", returnRequest);
        args.putSerializable("INTENT_PARAM_SELECTED_ADDRESS", selectedAddress);
        args.putSerializable("INTENT_PARAM_RETURN_INITIATE", returnInitiate);
        fragment.setArguments(args);
        return fragment;
    }

    private void bindViews() {
        // The address read here must be non-null, because showAddress and the schedule click both
        // use it without a check.
        orderProduct = (OrderProduct) getArguments().getSerializable("INTENT_PARAM_ORDER_PRODUCT");
        // When the argument is missing, order keeps its initial null and is passed on as null.
        if ((Order) getArguments().getSerializable("INTENT_PARAM_ORDER") != null) {
            order = (Order) getArguments().getSerializable("INTENT_PARAM_ORDER");
        }
        returnProductDetail = (ReturnProductDetailResponse) getArguments().getSerializable("INTENT_PARAM_RETURN_ORDER_PRODUCT_DETAILS");
        returnRequest = (ReturnRequestResponse) getArguments().getSerializable("INTENT_PARAM_RETURN_REQUEST_DETAIL");
        address = (Address) getArguments().getSerializable("INTENT_PARAM_SELECTED_ADDRESS");
        returnInitiate = (ReturnInitiate) getArguments().getSerializable("INTENT_PARAM_RETURN_INITIATE");
        ((TextView) rootView.findViewById(R.id.text_toolbar_medium)).setText(getString(R.string.title_schedule_pickup));
        datesList = rootView.findViewById(R.id.list_dates);
        slotsList = rootView.findViewById(R.id.list_slots);
        addressText = rootView.findViewById(R.id.text_return_initiate_address);
        addressTypeText = rootView.findViewById(R.id.text_return_initiate_address_type);
        // These calls depend on address and returnRequest, so they must come after the argument
        // reads above.
        showAddress();
        setupDatesList();
        setupSlotsList();
        rootView.findViewById(R.id.button_schedule_pickup).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // If either pick is missing, a long toast with error tracking is shown and the
                // screen stays put.
                if(selectedDate != null && selectedSlot != null) {

                    // The same Address instance read from the arguments is changed in place and
                    // then handed on, so it carries the picked date and slot forward.
                    address.setDate(selectedDate);
                    address.setTime(selectedSlot);
                    // The final string is the page name that this screen also uses for its
                    // tracking calls.
                    ReturnInitiateFragment returnInitiateFragment = ReturnInitiateFragment.newInstance(orderProduct, order, returnProductDetail, returnRequest, address, returnInitiate,"my account: return order date and time");
                    activity.showFragment(returnInitiateFragment, true);
                }
                else {
                    activity.displayToastWithTrackError(getString(R.string.no_details_found_on_schedule_pickup), Toast.LENGTH_LONG,"my account: return order date and time",true,true,"Schedule Return");
                }


            }
        });
        rootView.findViewById(R.id.image_header_back).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Back in the header closes the whole activity, not just this fragment.
                activity.finish();
            }
        });
    }

    private void showAddress() {
        // Worked example: first name A, last name B, line1 X, line2 and line3 null gives "A B, X,
        // ", and the city, state, postal code and country are appended after it. Null line2 and
        // line3 are replaced by empty strings.
        String strAddress = address.getFirstName() + " " + address.getLastName() + ", " + address.getLine1() + (address.getLine2() != null ? address.getLine2() : "") + (address.getLine3() != null ? address.getLine3() : "") + ", ";
        if (address.getLandmark() != null) // To avoid Landmark = 'null' printed in the view.
            strAddress += address.getLandmark() + ", " + address.getCity() + ", " + address.getState() + " - " + address.getPostalCode() + ", " + "India";
        else
            strAddress += address.getCity() + ", " + address.getState() + " - " + address.getPostalCode() + ", " + "India";
        // The phone number is appended after the full address. The type label goes in its own
        // view.
        addressText.setText(strAddress + " Ph: " + address.getPhone());
        addressTypeText.setText(address.getAddressType());
    }

    private void setupDatesList() {
        // Without a date list the RecyclerView gets no adapter and stays empty. No date can then
        // be chosen, so the schedule button always shows the error toast.
        if (returnRequest == null || returnRequest.getReturnDates() == null)
            return;
        // The boolean is false here and true for the slot list, which matches the isTime meaning
        // in onChoiceChanged. The LinearLayoutManager gives a vertical list.
        SingleChoiceAdapter adapter = new SingleChoiceAdapter(getContext(), returnRequest.getReturnDates(), false, selectedDate);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(getContext());
        datesList.setLayoutManager(manager);
        adapter.setChoiceListener(this);
        datesList.setItemAnimator(new DefaultItemAnimator());
        datesList.setHasFixedSize(true);
        // Nested scrolling is turned off so that an enclosing scroll container does the scrolling.
        datesList.setNestedScrollingEnabled(false);
        datesList.setAdapter(adapter);
    }

    private void setupSlotsList() {
        if (returnRequest == null || returnRequest.getReturnTimeSlots() == null)
            return;
        SingleChoiceAdapter adapter = new SingleChoiceAdapter(getContext(), returnRequest.getReturnTimeSlots(), true, selectedSlot);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(getContext());
        slotsList.setLayoutManager(manager);
        adapter.setChoiceListener(this);
        slotsList.setItemAnimator(new DefaultItemAnimator());
        slotsList.setHasFixedSize(true);
        slotsList.setNestedScrollingEnabled(false);
        slotsList.setAdapter(adapter);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException for any other host, so this fragment only works
        // inside CancelOrReturnActivity.
        activity = (CancelOrReturnActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_return_schedule_, container, false);
        bindViews();
        return rootView;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            // The saved pin code is sent with the event, and the second argument to getString2 is
            // used when none is stored.
            AnalyticsTracker.trackCampaignLink(activity, "my account: return order date and time", "Schedule Return",AppPreferences.getInstance(activity).getString2("saved_pin_code","110001"),false,"");
        }
    }

    @Override
    public void onChoiceChanged(int position, boolean isTime) {
        if (isTime) {
            // position indexes the same list that was given to the adapter, so it maps straight to
            // the value. A later pick replaces the earlier one.
            selectedSlot = returnRequest.getReturnTimeSlots().get(position);
        } else {
            selectedDate = returnRequest.getReturnDates().get(position);
        }
    }
}
