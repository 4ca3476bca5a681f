/*
 * Shows one pickup store as a pager row and lets the user pick it for click-and-collect.
 * newInstance packs the store and its flags into arguments, and onCreate unpacks them into fields.
 * onCreateView builds the row from those fields and the host SelectStoreActivity. It also watches
 * the activity's page data so the row restyles when the selected page changes. The select button
 * calls selectStore, which posts the store to the cart service and reports the outcome back to the
 * activity. The activity reference lives only between onAttach and onDetach, so callbacks check it
 * for null.
 */
package com.brasalio.tatacliq.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.SelectStoreActivity;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.model.Cart;
import com.brasalio.tatacliq.model.StoreDetails;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.views.SafeClickListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class StoreItemFragment extends Fragment {

    private StoreDetails storeDetails;
    private int position;
    /**
     * Set in onAttach and cleared in onDetach, so every later use must tolerate null.
     */
    private SelectStoreActivity activity;
    private View rowView;
    private boolean selectEnabled = true;
    private boolean isFromReturn;
    private String screenName;
    private boolean isBuyNow = false;
    private String ussid;

    /**
     * Returns "" for null or empty input so missing parts leave no stray separator; otherwise
     * appends a newline or ", ", or nothing when lastItem is set.
     */
    private String formatAddressPart(String input, boolean includeLineBreak, boolean lastItem) {
        return TextUtils.isEmpty(input) ? "" :
                input + (lastItem ? "" : (includeLineBreak ? "\n" : ", "));
    }

    public String getAddressText() {
        if (isFromReturn) {
            String result = formatAddressPart(storeDetails.getReturnAddress1(), false, false) +
                    formatAddressPart(storeDetails.getReturnAddress2(), false, false) +
                    formatAddressPart(storeDetails.getReturnCity(), false, false) +
                    formatAddressPart(storeDetails.getReturnState(), false, true) + " - " +
                    formatAddressPart(storeDetails.getReturnPin(), false, true);
            // Trimming only strips outer whitespace, so if state and pin are empty the result
            // still ends in " -".
            result = result.trim();
            return result;
        } else {
            return storeDetails.getCustomFormattedAddress();
        }
    }

    /**
     * Updates the background of the row depending on whether the selected page is this store's position.
     *
     * @param view             view whose context is used to load the drawable
     * @param selectedPosition currently selected page
     */
    private void updateRowBackground(View view, Integer selectedPosition) {
        try {
            // Unboxing a null selectedPosition for the comparison also throws
            // NullPointerException, so that case falls into the same catch and leaves the
            // background unchanged.
            rowView.setBackground(ContextCompat.getDrawable(view.getContext(), selectedPosition == this.position ? R.drawable.selected_pager_store_list_row_bg : R.drawable.pager_store_list_row_bg));
        } catch (NullPointerException nullPointerException) {
            // the row view may no longer be available
        }
    }

    /**
     * Creates a new instance of the fragment with the given arguments.
     */
    public static StoreItemFragment newInstance(boolean selectEnabled, String ussid, StoreDetails storeDetails, int position, boolean isFromReturn, String screenName, boolean isBuyNow) {
        StoreItemFragment fragment = new StoreItemFragment();
        Bundle args = new Bundle();
        // These keys must match the reads in onCreate; arguments survive fragment recreation,
        // unlike constructor fields.
        args.putSerializable("USSID", ussid);
        args.putBoolean("SELECT_ENABLED", selectEnabled);
        args.putSerializable("STORE_DETAILS", storeDetails);
        args.putInt("POSITION", position);
        args.putBoolean("IS_FROM_RETURN", isFromReturn);
        args.putBoolean("IS_BUY_NOW", isBuyNow);
        args.putString("INTENT_PARAM_SCREEN_NAME", screenName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Does nothing once the fragment is detached. The parameter shadows the field, so the store
     * that was clicked is the one posted and later passed to the activity.
     */
    public void selectStore(StoreDetails storeDetails) {
        if (activity != null) {
            AnalyticsTracker.trackPickupOptions(false, getContext(), screenName, "Store Map", AppPreferences.getInstance(getContext()).getString2("saved_pin_code", "110001"), false);

            Observer<Cart> cartObserver = new Observer<Cart>() {
                @Override
                public void onSubscribe(Disposable d) {
                    // Safe to use activity here without a check because selectStore only
                    // subscribes after confirming it is non-null.
                    activity.showProgressHUD(true);
                }

                @Override
                public void onNext(Cart cart) {
                    // The response may arrive after the fragment detached or the activity began
                    // finishing; UI work is skipped then.
                    if (activity != null && !activity.isFinishing()) {
                        if (cart != null && cart.isSuccess()) {
                            //success flow will run here.
                            activity.selectStore(storeDetails);
                        } else {
                            // A generic message is the fallback; a non-empty server error replaces
                            // it. A null cart reports the error code as the string "null".
                            String errorMsg = activity.getString(R.string.something_went_wrong);
                            if (cart != null && !TextUtils.isEmpty(cart.getError())) {
                                errorMsg = cart.getError();
                            }
                            //failure flow will run here
                            activity.displayToastWithTrackErrorWithAPIName(errorMsg, Toast.LENGTH_LONG, screenName, false, true, "Store Details", "addStore", cart != null ? cart.getErrorCode() : String.valueOf((Object) null));
                        }
                        // The select-store analytics event is sent on both success and failure,
                        // only when the activity is still usable.
                        AnalyticsTracker.trackSelectStore(getContext(), screenName, "Store Details", AppPreferences.getInstance(getContext()).getString2("saved_pin_code", "110001"), false);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (activity == null) {
                        return;
                    }
                    // The generic toast is shown only when handleRetrofitError returns true. The
                    // progress HUD is hidden either way.
                    if (activity.handleRetrofitError(e, screenName, "Store Details"))
                        activity.displayToastWithTrackErrorWithAPIName(activity.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT, screenName, false, true, "Store Details", "addStore", e.getMessage());
                    activity.hideProgressHUD();
                }

                @Override
                public void onComplete() {
                    if (activity != null) {
                        activity.hideProgressHUD();
                    }
                }
            };
            // The request runs on the IO scheduler and results are delivered on the main thread,
            // which the observer's UI calls need.
            HttpService.getInstance().addStoreToCnc(ussid, storeDetails.getSlaveId(), false, isBuyNow)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(cartObserver);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only hosts implementing StoreFragmentListener are accepted, and the host is then cast to
        // SelectStoreActivity.
        if (context instanceof StoreFragmentListener) {
            activity = (SelectStoreActivity) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, the fields keep their defaults and storeDetails stays null, which
        // makes onCreateView hide the marker.
        if (getArguments() != null) {
            ussid = getArguments().getString("USSID");
            storeDetails = (StoreDetails) getArguments().getSerializable("STORE_DETAILS");
            position = getArguments().getInt("POSITION");
            selectEnabled = getArguments().getBoolean("SELECT_ENABLED", true);
            isFromReturn = getArguments().getBoolean("IS_FROM_RETURN", false);
            isBuyNow = getArguments().getBoolean("IS_BUY_NOW", false);
            screenName = getArguments().getString("INTENT_PARAM_SCREEN_NAME");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_store_item, container, false);
        if (null != storeDetails) {

            rowView = rootView.findViewById(R.id.row_root);
            // Sets the initial highlight from the activity's current page; later changes arrive
            // through the page-data observer.
            rowView.setBackground(ContextCompat.getDrawable(activity, activity.getCurrentPage() == position ? R.drawable.selected_pager_store_list_row_bg : R.drawable.pager_store_list_row_bg));

            ((TextView) rootView.findViewById(R.id.store_position_index)).setText(String.valueOf(position + 1));
            ((TextView) rootView.findViewById(R.id.store_row_name)).setText(storeDetails.getDisplayName());

            ((TextView) rootView.findViewById(R.id.store_row_address)).setText(getAddressText());

            ((TextView) rootView.findViewById(R.id.open_time_text)).setText(storeDetails.getMplOpeningTimeAMPM() + " - " + storeDetails.getMplClosingTimeAMPM() + ",");

            String workingDays = GeneralUtils.formatClosedDays(activity, storeDetails.getMplWorkingDays());
            (((TextView) rootView.findViewById(R.id.closed_days_text))).setText(workingDays);

            String dateTimeText = activity.formatDeliveryDate();
            ((TextView) rootView.findViewById(R.id.ready_by_date_text)).setText(GeneralUtils.formatTimeList(dateTimeText, "after "));

            // When selection is disabled, the button is removed from layout rather than just made
            // invisible.
            if (selectEnabled) {
                rootView.findViewById(R.id.select_button).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.select_button).setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        selectStore(storeDetails);
                    }
                });
            } else {
                rootView.findViewById(R.id.select_button).setVisibility(View.GONE);

            }

            // The lambda restyles this row whenever it receives a selected index. It is registered
            // with the fragment view's lifecycle, so it is removed when the view is destroyed.
            activity.getPageData().observe(getViewLifecycleOwner(), index -> updateRowBackground(rootView, index));

        } else {
            // With no store data, the row shows no store content and registers no page observer.
            rootView.findViewById(R.id.marker).setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference lets late network callbacks see null and skip UI work.
        activity = null;
    }

    public interface StoreFragmentListener {
    }

}
