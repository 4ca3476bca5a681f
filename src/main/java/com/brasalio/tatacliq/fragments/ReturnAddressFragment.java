/*
 * Lets the user choose the address a returned product will be picked up from, then checks whether
 * that address can be served before moving the return on. On resume, the addresses attached to the
 * return request are shown first and the account address book is then fetched. A non-empty book
 * replaces them; an empty one falls back to the return-request list or to an empty-state message.
 * Both lists show three entries until More is tapped, and the adapter reports the chosen row
 * through onAddressSelected. Network subscriptions share one CompositeDisposable that is cleared
 * with the view, and every callback checks host because onDetach nulls it.
 */
package com.brasalio.tatacliq.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.AddNewAddressActivity;
import com.brasalio.tatacliq.activities.CancelOrReturnActivity;
import com.brasalio.tatacliq.activities.SelectReasonForCancelAndReturnActivity;
import com.brasalio.tatacliq.adapters.AddressAdapter3;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.base.ToolbarFragment;
import com.brasalio.tatacliq.model.Address;
import com.brasalio.tatacliq.model.AddressDetailsList;
import com.brasalio.tatacliq.model.Order;
import com.brasalio.tatacliq.model.OrderProduct;
import com.brasalio.tatacliq.model.ReturnInitiate;
import com.brasalio.tatacliq.model.ReturnProductDetailResponse;
import com.brasalio.tatacliq.model.ReturnRequestResponse;
import com.brasalio.tatacliq.model.ReturnServicableResponse;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.Logger;
import com.brasalio.tatacliq.views.SafeClickListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ReturnAddressFragment extends ToolbarFragment implements AddressAdapter3.AddressListener {

    private ReturnInitiate returnInitiate;
    private Order order;
    /**
     * Read under a key that newInstance never sets, so it is null unless the bundle was built
     * elsewhere. It is passed on only in the automation flow.
     */
    private String returnId;
    private OrderProduct orderProduct;
    /**
     * Also not set by newInstance, so it defaults to false. When true, the toolbar is retitled,
     * the deliver label stays hidden, and a chosen address goes to showPickupAddress instead of
     * the serviceability check.
     */
    private boolean automationFlow;
    private View rootView = null;
    /**
     * Set only through onAddressSelected and null until the user picks a row. The title-view and
     * More/Edit handlers check it before acting.
     */
    private Address selectedAddress = null;
    private TextView emptySubtitleView;
    private TextView emptyMessageView;
    private RecyclerView addressList;
    private AddressAdapter3 addressAdapter;
    private ReturnProductDetailResponse productDetailResponse;
    private ReturnRequestResponse returnRequest;
    private AppCompatTextView addressLabel;
    private TextView addAddressTitleView;
    private CardView addressCard;
    private AppCompatTextView moreButton;
    private AppCompatTextView addAddressButton;
    private AppCompatTextView editButton;
    /**
     * The full list last shown, from either source. The adapter may hold only its first three
     * entries, and More restores this whole list.
     */
    private List<Address> addresses;
    /**
     * Set in onAttach and cleared in onDetach. Callbacks test it for null because responses can
     * arrive after the fragment has left its activity.
     */
    private BaseActivity host;
    private String screenName;
    /**
     * Holds every network subscription so onDestroyView can dispose them. Using clear rather than
     * dispose keeps the container usable for a later view.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * True only while loadAllAddresses shows the return-request list as a fallback. It stops
     * showReturnRequestAddresses from starting another fetch.
     */
    private boolean showingFallbackAddresses = false;

    /**
     * Packs the return context into the argument bundle that initViews reads back; the return id
     * and automation flag are not included.
     */
    public static ReturnAddressFragment newInstance(OrderProduct orderProduct, Order order, ReturnProductDetailResponse productDetailResponse, ReturnRequestResponse returnRequest, ReturnInitiate returnInitiate, String pageName) {
        ReturnAddressFragment returnAddressFragment = new ReturnAddressFragment();
        Bundle arg = new Bundle();
        arg.putSerializable("INTENT_PARAM_ORDER_PRODUCT", orderProduct);
        arg.putSerializable("INTENT_PARAM_ORDER", order);
        arg.putSerializable("INTENT_PARAM_RETURN_ORDER_PRODUCT_DETAILS", productDetailResponse);
        arg.putSerializable("INTENT_PARAM_RETURN_REQUEST_DETAIL", returnRequest);
        arg.putSerializable("INTENT_PARAM_RETURN_INITIATE", returnInitiate);
        arg.putString("INTENT_PARAM_SCREEN_NAME", pageName);
        returnAddressFragment.setArguments(arg);
        return returnAddressFragment;
    }

    /**
     * Called from onResume and from the empty-book fallback. The first three lines reset the card,
     * label and title to hidden, so with no return-request addresses they stay hidden until the
     * fetch result arrives.
     */
    private void showReturnRequestAddresses() {
        addressLabel.setVisibility(View.GONE);
        addressCard.setVisibility(View.GONE);
        addAddressTitleView.setVisibility(View.GONE);
        if (returnRequest != null  && returnRequest.getDeliveryAddressesList() != null
                && returnRequest.getDeliveryAddressesList().size() > 0) {
            // Changing this text away from add_new_title turns a tap on the title view into the
            // proceed action.
            addAddressTitleView.setText(getString(R.string.add_another_address));
            addAddressTitleView.setVisibility(View.VISIBLE);
            addressCard.setVisibility(View.VISIBLE);
            if(!automationFlow){
                addressLabel.setVisibility(View.VISIBLE);
            }
            addressList.setVisibility(View.VISIBLE);
            emptySubtitleView.setVisibility(View.GONE);
            emptyMessageView.setVisibility(View.GONE);
            addresses = returnRequest.getDeliveryAddressesList();
            // Only the first three addresses are listed until "More" is tapped
            if (addresses.size() > 3) {
                // For example, five addresses show entries 0 to 2 with More and Edit visible;
                // tapping More later shows all five.
                moreButton.setVisibility(View.VISIBLE);
                editButton.setVisibility(View.VISIBLE);
                List<Address> addressList = new ArrayList<>();
                addressList.add(addresses.get(0));
                addressList.add(addresses.get(1));
                addressList.add(addresses.get(2));
                addressAdapter.setAddresses(addressList);
                moreButton.setText("More");
                editButton.setText("Edit");
            } else {
                addressAdapter.setAddresses(addresses);
                // With three or fewer addresses, More is relabelled as the Edit entry point, but
                // its visibility is left as it was.
                moreButton.setText("Edit");
                editButton.setVisibility(View.GONE);
            }
            addressAdapter.notifyDataSetChanged();
            // Both branches fetch the account address book, unless this is the fallback of an
            // empty fetch. The return-request addresses are a first view that a non-empty fetch
            // result replaces.
            if (!showingFallbackAddresses) {
                loadAllAddresses();
            }
        }else {
            loadAllAddresses();
        }
    }

    @Override
    public void onAddressSelected(Address address) {
        selectedAddress = address;
    }

    /**
     * Asks the server whether the chosen postal code can serve a return for this seller order and
     * transaction, and routes the flow from the answer. Requires selectedAddress and orderProduct
     * to be set and the host to be a CancelOrReturnActivity.
     */
    private void checkPincodeServiceability() {
        host.showProgressHUD(true);
        HttpService.getInstance().isPincodeReturnServicableForProduct(selectedAddress.getPostalCode(), orderProduct.getSellerOrderNo(), orderProduct.getTransactionId())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ReturnServicableResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(ReturnServicableResponse response) {
                        // Checked first because the activity may have detached while the request
                        // was in flight.
                        if (host != null) {
                            host.hideProgressHUD();
                            if (response != null) {
                                if (response.getStatus().equals("success")) {
                                    Logger.logDebug("response", response.getStatus() + response.getMessage() + "check");
                                    // A serviceable pincode opens the schedule step at once. The
                                    // logistics check below still runs afterwards.
                                    if (response.getPincodeServiceable()) {
                                        ReturnScheduleFragment fragment = ReturnScheduleFragment.newInstance(orderProduct, order, productDetailResponse, returnRequest, selectedAddress, returnInitiate);
                                        ((CancelOrReturnActivity) host).showFragment(fragment, true);
                                    }
                                    // A null or empty logistics list ends the handling here, so a
                                    // non-serviceable pincode with no logistics data only hides
                                    // the progress indicator.
                                    if (!GeneralUtils.isNullOrEmpty(response.getReturnLogisticsResponseDTO())) {
                                        // Only the first logistics entry is consulted. N shows the
                                        // not-serviceable toast, and if pickup, quick drop and
                                        // self courier are all unavailable, the customer-care
                                        // screen opens.
                                        if ("N".equalsIgnoreCase(response.getReturnLogisticsResponseDTO().get(0).getIsReturnLogisticsAvailable())){
                                            host.displayToastWithTrackError(host.getString(R.string.PRODUCT_NOT_SERVICEABLE), Toast.LENGTH_LONG, screenName, true, true, "Address selection view");
                                            if(!response.getReturnModes().isSchedulePickup() && !response.getReturnModes().isQuickDrop() && !response.getReturnModes().isSelfCourier()){
                                                CustomerCareFragment fragment = CustomerCareFragment.newInstance();
                                                ((CancelOrReturnActivity) host).showFragment(fragment, true);
                                            }
                                        }else if (!response.getPincodeServiceable()) {
                                            // Together with the branch above, when the first entry
                                            // is not N the schedule step opens whatever the
                                            // pincode flag says.
                                            ReturnScheduleFragment fragment = ReturnScheduleFragment.newInstance(orderProduct, order, productDetailResponse, returnRequest, selectedAddress, returnInitiate);
                                            ((CancelOrReturnActivity) host).showFragment(fragment, true);
                                        }
                                    }
                                } else {
                                    // A failed status with logistics data and at least one return
                                    // mode available shows the toast, hands the modes to the
                                    // activity and goes back. Without logistics data, or with no
                                    // mode available, the customer-care screen opens.
                                    if (response.getReturnLogisticsResponseDTO() != null && response.getReturnLogisticsResponseDTO().size() > 0) {
                                        if(response.getReturnModes().isSchedulePickup() || response.getReturnModes().isQuickDrop() || response.getReturnModes().isSelfCourier()){
                                            host.displayToastWithTrackError(host.getString(R.string.PRODUCT_NOT_SERVICEABLE), Toast.LENGTH_LONG, screenName, true, true, "Address selection view");
                                            ((CancelOrReturnActivity) host).setReturnModes(response.getReturnModes());
                                            host.onBackPressed();
                                        } else{
                                            CustomerCareFragment fragment = CustomerCareFragment.newInstance();
                                            ((CancelOrReturnActivity) host).showFragment(fragment, true);
                                        }
                                    } else{
                                        CustomerCareFragment scheduleFragment = CustomerCareFragment.newInstance();
                                        ((CancelOrReturnActivity)host).showFragment(scheduleFragment, true);
                                    }
                                }
                                }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (host != null) {
                            host.hideProgressHUD();
                            // Passes the failure to the host's shared error handler, tagged with
                            // this screen and view name.
                            host.handleRetrofitError(e, screenName,"Address selection view");
                            Logger.logDebug("error", "check");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fetches the account address book and replaces whatever list is shown. It hides but never
     * shows the progress indicator, so callers that want one, such as onActivityResult, show it
     * first.
     */
    private void loadAllAddresses() {
        HttpService.getInstance().getAllAddresses()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AddressDetailsList>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(AddressDetailsList addressDetailsList) {
                        if (host != null) {
                            host.hideProgressHUD();
                            // A non-empty book takes precedence over the return-request addresses
                            // and uses the same three-entries-plus-More layout.
                            if (addressDetailsList != null && addressDetailsList.getAddresses() != null && addressDetailsList.getAddresses().size() > 0) {
                                addAddressTitleView.setText(host.getString(R.string.add_another_address));
                                addressCard.setVisibility(View.VISIBLE);
                                if(!automationFlow){
                                    addressLabel.setVisibility(View.VISIBLE);
                                }
                                addressList.setVisibility(View.VISIBLE);
                                addAddressTitleView.setVisibility(View.VISIBLE);
                                emptySubtitleView.setVisibility(View.GONE);
                                emptyMessageView.setVisibility(View.GONE);
                                addresses = addressDetailsList.getAddresses();
                                if (addresses.size() > 3) {
                                    moreButton.setVisibility(View.VISIBLE);
                                    List<Address> addressList = new ArrayList<>();
                                    addressList.add(addresses.get(0));
                                    addressList.add(addresses.get(1));
                                    addressList.add(addresses.get(2));
                                    addressAdapter.setAddresses(addressList);
                                    moreButton.setVisibility(View.VISIBLE);
                                    moreButton.setText("More");
                                    editButton.setText("Edit");
                                    editButton.setVisibility(View.VISIBLE);
                                } else {
                                    addressAdapter.setAddresses(addresses);
                                    // Unlike the return-request branch, this branch makes More
                                    // visible before relabelling it Edit.
                                    moreButton.setVisibility(View.VISIBLE);
                                    editButton.setVisibility(View.GONE);
                                    moreButton.setText("Edit");
                                }
                                addressAdapter.notifyDataSetChanged();
                            } else {
                                // An empty or missing book falls back to the return-request
                                // addresses when there are any; otherwise the empty-state message
                                // is shown.
                                if ((returnRequest != null  && returnRequest.getDeliveryAddressesList() != null && returnRequest.getDeliveryAddressesList().size() > 0)) {
                                    // The flag must be set around the call. Otherwise
                                    // showReturnRequestAddresses would start another fetch, and an
                                    // empty result would bring control back here again.
                                    showingFallbackAddresses = true;
                                    showReturnRequestAddresses();
                                    // Reset at once, since the fallback starts no asynchronous
                                    // work, so the next onResume fetches normally.
                                    showingFallbackAddresses = false;
                                }
                                else {
                                    addressLabel.setVisibility(View.GONE);
                                    addressCard.setVisibility(View.GONE);
                                    addAddressTitleView.setVisibility(View.GONE);
                                    emptySubtitleView.setVisibility(View.VISIBLE);
                                    emptyMessageView.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (host != null) {
                            host.hideProgressHUD();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (host != null) {
                            host.hideProgressHUD();
                        }
                    }
                });
    }

    /**
     * Reads the arguments, binds every view and wires the click handlers. It is called from
     * onCreateView, so rootView must already be inflated. It ends with the card and label hidden
     * and the title view reading add_new_title, so a tap opens the add-address screen until a list
     * is shown.
     */
    private void initViews() {
        orderProduct = (OrderProduct) getArguments().getSerializable("INTENT_PARAM_ORDER_PRODUCT");
        if ((Order) getArguments().getSerializable("INTENT_PARAM_ORDER") != null) {
            order = (Order) getArguments().getSerializable("INTENT_PARAM_ORDER");
        }
        returnId = getArguments().getString("INTENT_PARAM_RETURN_ID");
        automationFlow = getArguments().getBoolean("INTENT_PARAM_IS_RETURN_AUTOMATION_FLOW");
        productDetailResponse = (ReturnProductDetailResponse) getArguments().getSerializable("INTENT_PARAM_RETURN_ORDER_PRODUCT_DETAILS");
        returnRequest = (ReturnRequestResponse) getArguments().getSerializable("INTENT_PARAM_RETURN_REQUEST_DETAIL");
        returnInitiate = (ReturnInitiate) getArguments().getSerializable("INTENT_PARAM_RETURN_INITIATE");
        screenName = getArguments().getString("INTENT_PARAM_SCREEN_NAME");
        emptyMessageView = rootView.findViewById(R.id.empty_message);
        emptySubtitleView = rootView.findViewById(R.id.empty_message_subtitle);
        // In the automation flow, the toolbar is retitled and the empty-state views start hidden.
        if(automationFlow){
            host.setToolBarTitle(host.getString(R.string.add_address));
            emptySubtitleView.setVisibility(View.GONE);
            emptyMessageView.setVisibility(View.GONE);
        }
        addressList = rootView.findViewById(R.id.address_list3);
        rootView.findViewById(R.id.btn_bar).setVisibility(View.GONE);
        addressLabel = rootView.findViewById(R.id.btn_logout);
        addressLabel.setText(getString(R.string.deliver));
        addressCard = rootView.findViewById(R.id.card_addresses);
        addAddressTitleView = rootView.findViewById(R.id.add_another_address);
        moreButton = (AppCompatTextView) rootView.findViewById(R.id.more);
        addAddressButton = rootView.findViewById(R.id.add_address);
        editButton = rootView.findViewById(R.id.gift_items_link);
        addressAdapter = new AddressAdapter3(getContext(),"");
        addressAdapter.setListener(this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        addressList.setLayoutManager(mLayoutManager);
        addressList.setItemAnimator(new DefaultItemAnimator());
        addressList.setHasFixedSize(true);
        addressList.setAdapter(addressAdapter);
        addAddressTitleView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // The title view's text decides its role: while it reads add_new_title it adds an
                // address under request 114; otherwise it proceeds with the selected address.
                if (addAddressTitleView.getText().equals(getString(R.string.add_new_title))) {
                    Intent intent = new Intent(host, AddNewAddressActivity.class);
                    intent.putExtra("coming_from_address_book", true);
                    intent.putExtra("INTENT_PARAM_SCREEN_NAME", "my account: add address");
                    startActivityForResult(intent, 114);
                } else {
                    // Proceeding needs a selected address. The automation path casts the host to
                    // SelectReasonForCancelAndReturnActivity; the other path goes through the
                    // serviceability check.
                    if(selectedAddress == null){
                        host.displayToastWithTrackError(getString(R.string.SELECT_ADDRESS), 1,screenName, false, true, "Address selection view");
                    } else if(automationFlow){
                        ((SelectReasonForCancelAndReturnActivity)host).showPickupAddress(selectedAddress,returnId);
                    } else{
                        checkPincodeServiceability();
                    }
                }
            }
        });
        moreButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // This one view has two roles chosen by its label. As Edit it opens the selected
                // address for editing under request 116, or asks for a selection; as More it
                // expands to the full list.
                if (moreButton.getText().equals("Edit") && selectedAddress == null) {
                    host.displayToastWithTrackError(getString(R.string.SELECT_ADDRESS), Toast.LENGTH_LONG, screenName, false, true, "Address selection view");
                } else if (moreButton.getText().equals("Edit")) {
                    Intent intent = new Intent(host, AddNewAddressActivity.class);
                    intent.putExtra("address_key", selectedAddress);
                    intent.putExtra("editable_flag", true);
                    intent.putExtra("coming_from_address_book", true);
                    intent.putExtra("INTENT_PARAM_SCREEN_NAME", "my account: edit address");
                    startActivityForResult(intent, 116);
                } else {
                    // Expanding shows every address, turns the same button into Edit and hides the
                    // separate edit link.
                    addressAdapter.setAddresses(addresses);
                    addressAdapter.notifyDataSetChanged();
                    moreButton.setVisibility(View.VISIBLE);
                    editButton.setVisibility(View.GONE);
                    moreButton.setText("Edit");
                }
            }
        });
        addAddressButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                Intent intent = new Intent(host, AddNewAddressActivity.class);
                intent.putExtra("coming_from_address_book", true);
                intent.putExtra("INTENT_PARAM_SCREEN_NAME", "my account: add address");
                startActivityForResult(intent, 114);
            }
        });
        editButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // Opens the editor for the selected address under request 116, whose OK result
                // triggers a reload.
                Intent intent = new Intent(host, AddNewAddressActivity.class);
                intent.putExtra("address_key", selectedAddress);
                intent.putExtra("editable_flag", true);
                intent.putExtra("coming_from_address_book", true);
                intent.putExtra("INTENT_PARAM_SCREEN_NAME", "my account: edit address");
                startActivityForResult(intent, 116);
            }
        });
        // Tapping the empty-state subtitle is another way to add an address under request 114.
        emptySubtitleView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                Intent intent = new Intent(host, AddNewAddressActivity.class);
                intent.putExtra("coming_from_address_book", true);
                intent.putExtra("INTENT_PARAM_SCREEN_NAME", "my account: add address");
                startActivityForResult(intent, 114);
            }
        });
        addressLabel.setVisibility(View.GONE);
        addressCard.setVisibility(View.GONE);
        addAddressTitleView.setText(getString(R.string.add_new_title));
    }

    /**
     * Left empty: deletions reported by the adapter change nothing in this fragment.
     */
    @Override
    public void onAddressDeleted() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A saved new address (114) or a saved edit (116) reloads the address book behind a
        // progress indicator; cancelled results change nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 114) {
                host.showProgressHUD(true);
                loadAllAddresses();
            } else if (requestCode == 116) {
                host.showProgressHUD(true);
                loadAllAddresses();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must extend BaseActivity; any other host fails here with a ClassCastException.
        host = (BaseActivity) context;
    }

    @Override
    public void onDestroyView() {
        // Disposing before the view goes keeps pending responses from reaching views of a
        // destroyed layout.
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        host = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews runs before the view is returned, so all view fields exist by the time
        // onResume uses them.
        rootView = inflater.inflate(R.layout.view_my_addresses, container, false);
        initViews();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        host.hideSoftKeypad();
        // Every resume rebuilds the list from the return request and fetches again. This includes
        // returning from the add or edit screen, in addition to the reload that onActivityResult
        // starts.
        showReturnRequestAddresses();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            moreButton.setText("More");
            editButton.setText("Edit");
        }
    }
}
