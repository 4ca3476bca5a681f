/*
 * Lists the user's saved addresses and lets them add, edit or delete one. onResume reloads the
 * list every time, so changes made in AddNewAddressActivity appear on return, and it also records
 * the screen view. The adapter calls back into onEditAddress and onDeleteAddress. A delete is sent
 * to the server, and the row is removed locally only when the response reports success. The list,
 * offline and no-address panels are switched by load results, network state at start and deletes,
 * and the shared addresses list is set by each load and shortened by deletes.
 */
package com.brasalio.tatacliq.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.adapters.AddressAdapter2;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.analytics2.AnalyticsEvents;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.model.Address;
import com.brasalio.tatacliq.model.AddressDetailsList;
import com.brasalio.tatacliq.model.BaseResponse;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.Logger;
import com.brasalio.tatacliq.views.SafeClickListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class AddressBookActivity extends BaseActivity implements AddressAdapter2.AddressActionListener {
    private RecyclerView addressRecyclerView;
    private TextView addAddressButton;
    private AddressAdapter2 addressAdapter;
    private RelativeLayout offlineLayout;
    private RelativeLayout addressListLayout;
    /**
     * The same list object is handed to the adapter in loadAddresses, so removing from it in
     * onDeleteAddress changes what the adapter shows. It stays null until a load returns at least
     * one address.
     */
    private List<Address> addresses;
    /**
     * Holds only the load subscriptions; clearing it in onDestroy disposes any pending load so its
     * callbacks do not touch a destroyed screen.
     */
    private final CompositeDisposable loadDisposables = new CompositeDisposable();

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_address_book;
    }

    @Override
    protected String getTagName() {
        return this.getClass().getSimpleName();
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.address_book);
    }

    @Override
    protected void doOnOnlineTasks() {

    }

    @Override
    protected void doOnOfflineTasks() {

    }

    @Override
    public int getMenuResource() {
        return R.menu.menu_blank;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setupAsChild = true;
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        offlineLayout = findViewById(R.id.layout_offline);
        addressListLayout = findViewById(R.id.layout_address_list);
        TextView retryButton = findViewById(R.id.button_retry);
        addressRecyclerView = findViewById(R.id.recyclerview_address);
        TextView addAddressTextView = findViewById(R.id.button_add_address);
        addAddressTextView.setText(getString(R.string.address_book_add_new_address));
        addAddressButton = findViewById(R.id.add_address_button);
        TextView noAddressAdd = findViewById(R.id.no_address_add_address_btn);
        noAddressAdd.setText(getString(R.string.address_book_no_address_cta));
        addAddressButton.setVisibility(View.VISIBLE);
        // The activity itself receives the adapter's edit and delete callbacks.
        addressAdapter = new AddressAdapter2(this);
        addressAdapter.setListener(this);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        addressRecyclerView.setLayoutManager(mLayoutManager);
        addressRecyclerView.setItemAnimator(new DefaultItemAnimator());
        addressRecyclerView.setHasFixedSize(true);
        addressRecyclerView.setAdapter(addressAdapter);
        // When there is no network at creation, the offline panel replaces the list; retry reloads
        // only once a connection is back.
        if (!GeneralUtils.isNetworkConnected(this)) {
            offlineLayout.setVisibility(View.VISIBLE);
            addressListLayout.setVisibility(View.GONE);
        }

        addAddressButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                Intent i = new Intent(AddressBookActivity.this, AddNewAddressActivity.class);
                openAddressForm(i, false, null);
            }
        });
        retryButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                if (GeneralUtils.isNetworkConnected(AddressBookActivity.this)) {
                    loadAddresses();
                }
            }
        });
        noAddressAdd.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                Intent i = new Intent(AddressBookActivity.this, AddNewAddressActivity.class);
                openAddressForm(i, false, null);
            }
        });
    }

    /**
     * Every launch sets the coming_from_address_book flag and an analytics screen name; only edit
     * mode also passes the address and the editable flag. The form is started without waiting for
     * a result, and the list refreshes through onResume instead.
     */
    private void openAddressForm(Intent intent, boolean editable, Address address) {
        if (editable) {
            intent.putExtra("address_key", address);
            intent.putExtra("editable_flag", true);
            intent.putExtra("coming_from_address_book", true);
            intent.putExtra("INTENT_PARAM_SCREEN_NAME", "my account: edit address");
        } else {
            intent.putExtra("coming_from_address_book", true);
            intent.putExtra("INTENT_PARAM_SCREEN_NAME", "my account: add address");
        }
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideSoftKeypad();
        String externalCampaignCamid = getIntent().getStringExtra("INTENT_PARAM_EXTERNAL_CAMPAIGN_CAMID");
        String externalCampaignGclid = getIntent().getStringExtra("INTENT_PARAM_EXTERNAL_GCLID");
        GeneralUtils.setupAnalytics();
        // Runs on first start and on every return, including coming back from the address form.
        loadAddresses();
        AnalyticsTracker.trackCampaignLink(this, "my account: address list",
                "My Account - Address list", AppPreferences.getInstance(this).getString2("saved_pin_code", "110001"), false, externalCampaignCamid);
        AnalyticsEvents.logScreenViewed(this, "my account: address list", "My Account - Address list");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Undoes the analytics setup that onResume performs.
        GeneralUtils.resetAnalytics();
    }

    @Override
    protected void onDestroy() {
        loadDisposables.clear();
        super.onDestroy();
    }

    @Override
    public void onEditAddress(Address address) {
        Intent addAddIntent = new Intent(this, AddNewAddressActivity.class);
        openAddressForm(addAddIntent, true, address);
    }

    /**
     * The adapter passes the address count. When it is zero, the no-address panel shows and no
     * request is sent; otherwise the address is deleted on the server by its id.
     */
    @Override
    public void onDeleteAddress(int addressCount, final Address address, final int position) {
        if (addressCount == 0) {
            addressListLayout.setVisibility(View.GONE);
            findViewById(R.id.layout_no_address).setVisibility(View.VISIBLE);
        } else {
            addressListLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.layout_no_address).setVisibility(View.GONE);
            showProgressHUD(true);
            HttpService.getInstance().deleteAddress(address.getId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseResponse>() {

                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(BaseResponse baseResponse) {
                            // UI work is skipped if the activity is already closing when the
                            // response arrives.
                            if (!AddressBookActivity.this.isFinishing()) {
                                // The toast and the row removal below both depend on success.
                                boolean deleted = baseResponse != null && baseResponse.isSuccess();
                                if (deleted) {
                                    Toast.makeText(getApplicationContext(), R.string.address_book_deleted, Toast.LENGTH_SHORT).show();
                                    Logger.logDebug("success deletion", baseResponse.getStatus() + "check");
                                }
                                hideProgressHUD();
                                // The row is removed only on success and only while the position
                                // is still inside the list. Then the rows after it are refreshed
                                // so their positions stay right: with 3 items, deleting position 1
                                // leaves 2 and refreshes from position 1 on.
                                if (deleted && addresses.size() > position) {
                                    addresses.remove(position);
                                    addressAdapter.notifyItemRemoved(position);
                                    addressAdapter.notifyItemRangeChanged(position, addresses.size());
                                }
                                // The panel is chosen from the current list size whether or not
                                // the delete succeeded.
                                if (addresses.size() == 0) {
                                    findViewById(R.id.layout_no_address).setVisibility(View.VISIBLE);
                                    addressListLayout.setVisibility(View.GONE);
                                } else {
                                    findViewById(R.id.layout_no_address).setVisibility(View.GONE);
                                    addressListLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (!AddressBookActivity.this.isFinishing()) {
                                hideProgressHUD();
                                handleRetrofitError(e, "my account: address list", "My Account - Address list");
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * A response with at least one address replaces the adapter data and shows the list. A null or
     * empty response shows the no-address panel and hides the add button, and errors go to
     * handleRetrofitError.
     */
    private void loadAddresses() {
        showProgressHUD(true);
        HttpService.getInstance().getAllAddresses()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AddressDetailsList>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Tracked so that onDestroy can dispose a load still in flight.
                        loadDisposables.add(d);
                    }

                    @Override
                    public void onNext(AddressDetailsList addressDetailsList) {
                        hideProgressHUD();
                        if (addressDetailsList != null && addressDetailsList.getAddresses() != null && addressDetailsList.getAddresses().size() > 0) {
                            addressListLayout.setVisibility(View.VISIBLE);
                            addressRecyclerView.setVisibility(View.VISIBLE);
                            addressListLayout.setVisibility(View.VISIBLE);
                            offlineLayout.setVisibility(View.GONE);
                            findViewById(R.id.layout_no_address).setVisibility(View.GONE);
                            addAddressButton.setVisibility(View.VISIBLE);
                            addresses = addressDetailsList.getAddresses();
                            addressAdapter.setAddresses(addresses);
                            addressAdapter.notifyDataSetChanged();
                        } else {
                            addressListLayout.setVisibility(View.GONE);
                            addressRecyclerView.setVisibility(View.GONE);
                            offlineLayout.setVisibility(View.GONE);
                            findViewById(R.id.layout_no_address).setVisibility(View.VISIBLE);
                            addAddressButton.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideProgressHUD();
                        handleRetrofitError(e, "my account: address list", "My Account - Address list");
                    }

                    @Override
                    public void onComplete() {
                        // Hiding the HUD on completion as well covers a stream that ends without
                        // emitting a value.
                        hideProgressHUD();
                    }
                });
    }
}
