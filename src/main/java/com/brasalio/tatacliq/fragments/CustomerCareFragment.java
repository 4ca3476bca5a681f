/*
 * Shows the customer care number and dials it on tap. The number comes from the
 * CUSTOMER_CARE_NUMBER preference when one is stored. Otherwise it is requested from the
 * application properties service while the view is being created. Either path sets both
 * customerCareNumber, which the tap handler reads, and the text view. The request's Disposable is
 * kept so onDestroyView can cancel a pending reply before the views go away.
 */
package com.brasalio.tatacliq.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.base.ToolbarFragment;
import com.brasalio.tatacliq.model.ApplicationProperty;
import com.brasalio.tatacliq.model.ApplicationPropertyList;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.Logger;
import com.brasalio.tatacliq.views.SafeClickListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class CustomerCareFragment extends ToolbarFragment {
    
    private TextView customerCareText;
    
    /**
     * Null until a number is loaded, and the tap handler ignores taps while it is empty.
     */
    private String customerCareNumber;
    
    /**
     * Set in onSubscribe. It stays null when the number came from preferences and goes back to
     * null after disposal.
     */
    private Disposable customerCareDisposable;
    
    private Activity hostActivity;
    
    private View rootView = null;
    
    public static CustomerCareFragment newInstance() {
        return new CustomerCareFragment();
    }
    
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept as a plain Activity, but the toolbar call below casts it to BaseActivity, so the
        // host must be one.
        hostActivity = (Activity) context;
    }
    
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_customer_care, container, false);
        // Must follow inflation, because it looks up the text view in rootView.
        setupCallButton();
        ((BaseActivity)hostActivity).setToolBarTitle(getString(R.string.customerCareTitle));
        return rootView;
    }
    
    @Override
    public void onDestroyView() {
        // Disposing stops a late onNext from writing to customerCareText after the view is
        // destroyed. Clearing the field means a second call does nothing.
        if (customerCareDisposable != null) {
            customerCareDisposable.dispose();
            customerCareDisposable = null;
        }
        super.onDestroyView();
    }
    
    private void setupCallButton() {
        customerCareText = rootView.findViewById(R.id.tv_customer_primary_number);
        
        customerCareText.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // Before a number is loaded, customerCareNumber is null, so the tap is ignored.
                if (TextUtils.isEmpty(customerCareNumber)) {
                    return;
                }
                // ACTION_DIAL opens the dialer with the number filled in and the user still places
                // the call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + customerCareNumber));
                startActivity(intent);
            }
        });
        
        /* Load customer care number */
        loadCustomerCareNumber();
    }
    
    private void loadCustomerCareNumber() {
        // The empty-string default means a missing value and an empty stored value both trigger
        // the network request.
        String customerCareNumberStored = AppPreferences.getInstance(hostActivity).getString2("CUSTOMER_CARE_NUMBER", "");
        if (TextUtils.isEmpty(customerCareNumberStored)) {
            // if not present in preferences make a network call
            String[] keys = {"CUSTOMER_CARE_NUMBER"};
            // Asks only for the CUSTOMER_CARE_NUMBER key, fetches it on an io thread and delivers
            // it on the main thread, where the text view is updated.
            HttpService.getInstance().getApplicationProperties(keys).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<ApplicationPropertyList>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {
                    customerCareDisposable = d;
                }
                
                @Override
                public void onNext(@NonNull ApplicationPropertyList value) {
                    if (value != null) {
                        List<ApplicationProperty> list = value.getApplicationProperties();
                        if (!GeneralUtils.isNullOrEmpty(list)) {
                            // Scans every returned property without stopping, so if the key
                            // appears more than once the last value wins.
                            for (ApplicationProperty property : list) {
                                if ("CUSTOMER_CARE_NUMBER".equals(property.getName())) {
                                    customerCareNumber = property.getValue();
                                    customerCareText.setText(customerCareNumber);
                                    Logger.logDebug("CUSTOMER_CARE_NUMBER", customerCareNumber);
                                }
                            }
                        }
                    }
                }
                
                @Override
                public void onError(@NonNull Throwable e) {
                
                }
                
                @Override
                public void onComplete() {
                
                }
            });
        } else {
            customerCareNumber = customerCareNumberStored;
            customerCareText.setText(customerCareNumberStored);
            Logger.logDebug("CUSTOMER_CARE_NUMBER", customerCareNumber);
        }
    }
}
