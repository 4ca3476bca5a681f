/*
 * Builds the order history list: an optional year-filter header row, one row per order, and a
 * footer row. The footer shows either a loading spinner or a load-more area with its own year
 * spinner. onBindViewHolder also drives paging: binding a row near the end calls loadMoreListener
 * and sets isLoading and showLoadMore, which the footer reads when it is next bound. Each order
 * row builds a nested OrderedProductAdapter for its products; for orders where isEgvOrder is true
 * it shows a card panel instead, with status, expiry, amount and a resend action that calls
 * HttpService. The header and footer spinners share selectedYearIndex and report changes to
 * ordersFragment.applyYearFilter. None of the list-changing methods notify the adapter, so callers
 * have to refresh it.
 */
package com.brasalio.tatacliq.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.fragments.MyAccountFragment2;
import com.brasalio.tatacliq.listeners.ActionListener;
import com.brasalio.tatacliq.listeners.DualFlagListener;
import com.brasalio.tatacliq.listeners.ReviewListener;
import com.brasalio.tatacliq.model.BaseResponse;
import com.brasalio.tatacliq.model.Order;
import com.brasalio.tatacliq.model.OrderProduct;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.views.CliqSpinner;
import com.brasalio.tatacliq.views.SafeClickListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class OrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row data. A null entry gets view type 0 and is drawn with the footer layout.
     */
    private List<Order> orders;
    /**
     * isLoading and showLoadMore are written in onBindViewHolder and read by bindFooter. The
     * footer therefore reflects the state set by the most recent bind that changed them.
     */
    private boolean isLoading;
    private ActionListener loadMoreListener;
    private boolean showLoadMore;
    /**
     * Spinner index shared by the header and footer spinners. 0 is the "Last 6 months" entry and
     * higher values are years. It is seeded from the fragment and changes when the user picks a
     * different entry.
     */
    private int selectedYearIndex;
    private MyAccountFragment2 ordersFragment, refundFragment;
    private boolean hasHeader;
    /**
     * totalOrders decides when the footer offers load more, and whether it shows a year spinner
     * (only above 4). totalResults only decides how early the next page is requested.
     */
    private int totalOrders;
    private BaseActivity baseActivity;
    /**
     * While the pin code is empty, bindOrder pushes no rating update to the nested product
     * adapters; setDeliveryInfo fills it.
     */
    String deliveryPinCode = "", deliveryCity = "";
    private int totalResults;

    ReviewListener orderActionListener;
    DualFlagListener productActionListener;

    /**
     * fragment must be non-null because its year index is read here. In this class, a null
     * refundFragment only stops the return button from opening order details.
     */
    public OrderListAdapter(BaseActivity activity, MyAccountFragment2 fragment, List<Order> orders, boolean hasHeader, MyAccountFragment2 refundFragment, DualFlagListener productActionlistener, ReviewListener orderActionListener ) {

        this.orders = orders;
        baseActivity = activity;
        ordersFragment = fragment;
        this.orderActionListener = orderActionListener;
        this.productActionListener = productActionlistener;
        this.refundFragment = refundFragment;
        this.hasHeader = hasHeader;
        selectedYearIndex = ordersFragment.getSelectedYearIndex();
    }


    @Override
    public int getItemCount() {
        // Adds one row for the footer, plus one for the header when hasHeader is set. For example,
        // 3 orders with a header give 5 rows: header at 0, orders at 1 to 3, footer at 4.
        return orders.size() + (hasHeader ? 2 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Types are 2 for the header, 1 for an order, 0 for a null order entry and -1 for the
        // footer. The upper bound for orders shifts by one with a header; in the example above,
        // positions 1 to 3 are orders and position 4 falls through to -1.
        if (hasHeader && position == 0) return 2;
        if ((hasHeader ? orders.size() + 1 : orders.size()) > position) {
            return (orders.get(hasHeader ? position - 1 : position) == null) ? 0 : 1;
        }
        return -1;
    }

    /**
     * Adds to the existing list in place, creating the list first if it is null. A null argument
     * throws NullPointerException from addAll.
     */
    public void appendOrders(List<Order> orders) {
        if (this.orders == null) {
            this.orders = new ArrayList<>(0);
        }

        this.orders.addAll(orders);
    }

    public List<Order> getOrders() {
        return orders;
    }

    public int getTotalResults() {
        return totalResults;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // -1 is never a row position, so such a call does nothing.
        if (position == -1) return;

        // Request the next page shortly before the end of the list is reached
        if (loadMoreListener != null && position == getItemCount() - (totalResults > 8 ? 5 : 2)) {
            // The trigger row is five from the end when totalResults is above 8, and two from the
            // end otherwise. For example, a header, 20 orders and totalResults 30 give 22 rows, so
            // binding position 17 requests more. With a header, 3 orders and totalResults 3 there
            // are 5 rows, and position 3 triggers. Setting isLoading makes the footer show its
            // progress bar.
            loadMoreListener.onAction();
            isLoading = true;
            showLoadMore = false;
        } else if (totalOrders != 0 && (hasHeader ? position - 1 : position) == totalOrders) {
            // Reached only when the trigger above did not fire for this position. The order index
            // equals totalOrders at the row just after the last loaded order, which is the footer;
            // loading is then over and the load-more area may show. For example, with a header and
            // all 4 of 4 orders loaded, the footer is position 5, which is index 4.
            isLoading = false;
            showLoadMore = true;
        }

        // View types 0 and -1 both reach the footer holder here, matching the final branch of
        // onCreateViewHolder.
        if (holder.getItemViewType() == 1) {
            ((OrderViewHolder) holder).bindOrder(hasHeader ? position - 1 : position);
        } else if (holder.getItemViewType() == 2) {
            ((YearFilterViewHolder) holder).bindYearFilter();
        } else {
            ((FooterViewHolder) holder).bindFooter();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.template_order, parent, false);
            return new OrderViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.template_year_filter, parent, false);
            return new YearFilterViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.template_order_footer, parent, false);
            // Gives the footer full-width, wrap-height params, replacing those it got from
            // inflation.
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new FooterViewHolder(view);
        }
    }

    /**
     * The adapter only calls onAction. Fetched orders can then be added through appendOrders or
     * setOrders.
     */
    public void setLoadMoreListener(ActionListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setOrders(List<Order> orders) {
        this.orders = orders;
    }

    public void setTotalResults(int totalResults) {
        this.totalResults = totalResults;
    }

    /**
     * Spinners that are already bound keep their selection until they are bound again.
     */
    public void setSelectedYearIndex(int selectedYearIndex) {
        this.selectedYearIndex = selectedYearIndex;
    }

    public void setTotalOrders(int totalOrders) {
        this.totalOrders = totalOrders;
    }

    private class OrderViewHolder extends RecyclerView.ViewHolder {
        private TextView orderDateText, orderIdText, calloutText, retryButton, returnRefundButton;
        private RecyclerView productsRecycler;
        private LinearLayout retryLayout;
        private TextView productNameText;
        private TextView giftCardStatusText;
        private TextView giftCardExpiryText;
        private TextView giftCardAmountText;

        private OrderViewHolder(View view) {
            super(view);
            retryButton = view.findViewById(R.id.tv_order_retry);
            retryLayout = view.findViewById(R.id.ll_retry_callout);
            calloutText = view.findViewById(R.id.tv_callout_text);
            orderDateText = view.findViewById(R.id.tv_order_date);
            returnRefundButton = view.findViewById(R.id.tv_return_refund);
            orderIdText = view.findViewById(R.id.tv_order_id);
            productsRecycler = view.findViewById(R.id.rv_order_product);
            giftCardStatusText = view.findViewById(R.id.tv_status);
            productNameText = view.findViewById(R.id.egv_product_name);
            giftCardExpiryText = view.findViewById(R.id.tv_card_expiry_date);
            giftCardAmountText = view.findViewById(R.id.tv_amount);
        }

        /**
         * Each view whose state depends on the order is set on every bind, because holders are
         * reused for different orders.
         */
        public void bindOrder(int position) {
            Order order = orders.get(position);
            retryLayout.setVisibility(View.GONE);
            // Dates use day, short month name in English, and four-digit year, whatever the device
            // locale.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
            returnRefundButton.setVisibility(order.isEgvOrder() ? View.GONE : View.VISIBLE);
            if (order.getOrderDate() != null){
                orderDateText.setVisibility(View.VISIBLE);
                orderDateText.setText(baseActivity.getString(R.string.order_date, simpleDateFormat.format(order.getOrderDate())));
            } else {
                orderDateText.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(order.getOrderId())) {
                orderIdText.setVisibility(View.VISIBLE);
                orderIdText.setText(baseActivity.getString(R.string.order_id, order.getOrderId()));
            } else {
                orderIdText.setVisibility(View.GONE);
            }
            String orderStatusCode = order.getOrderStatusCode();
            itemView.findViewById(R.id.cv_callout).setVisibility(View.GONE);
            // The callout card shows only for the three payment status codes, matched ignoring
            // case, and only when a callout message exists. It is hidden just above, so a reused
            // row does not keep an earlier callout.
            if (!TextUtils.isEmpty(orderStatusCode) && !TextUtils.isEmpty(order.getCalloutMessage())
                    && ("PAYMENT_PENDING".equalsIgnoreCase(orderStatusCode) || "PAYMENT_TIMEOUT".equalsIgnoreCase(orderStatusCode)
                    || "PAYMENT_FAILED".equalsIgnoreCase(orderStatusCode))) {
                itemView.findViewById(R.id.cv_callout).setVisibility(View.VISIBLE);
                calloutText.setText(order.getCalloutMessage());
            }

            // The retry area and button show only when the order has a retry link and the retry
            // preference is on; the preference counts as on when it is unset.
            retryLayout.setVisibility(TextUtils.isEmpty(order.getPaymentRetryLink())
                    || !AppPreferences.getInstance(baseActivity).getBoolean("PREFERENCE_IS_RETRY_PAYMENT_ENABLED", true) ? View.GONE : View.VISIBLE);
            retryButton.setVisibility(TextUtils.isEmpty(order.getPaymentRetryLink())
                    || !AppPreferences.getInstance(baseActivity).getBoolean("PREFERENCE_IS_RETRY_PAYMENT_ENABLED", true) ? View.GONE : View.VISIBLE);
            retryButton.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View view) {
                    // Both conditions are checked again at tap time, so a preference turned off
                    // after binding still blocks the retry.
                    if (TextUtils.isEmpty(order.getPaymentRetryLink()) || !AppPreferences.getInstance(baseActivity).getBoolean("PREFERENCE_IS_RETRY_PAYMENT_ENABLED", true)) {
                        return;
                    }
                    GeneralUtils.handleFailedOrderLink(baseActivity, order.getPaymentRetryLink());
                    // Analytics uses the default pin code string when no pin code is saved.
                    AnalyticsTracker.trackRetryPayment(baseActivity, "my account: order detail", "my account: my orders", AppPreferences.getInstance(baseActivity).getString("saved_pin_code", "110001"), false);
                }
            });
            if (!GeneralUtils.isNullOrEmpty(order.getProducts())) {
                if (!order.isEgvOrder()) {
                    productsRecycler.setVisibility(View.VISIBLE);
                    // A new nested adapter is created on every bind, so the product rows always
                    // belong to the order currently bound to this holder.
                    OrderedProductAdapter orderedProductAdapter = new OrderedProductAdapter(baseActivity, order, true, false, refundFragment, productActionListener, orderActionListener);
                    productsRecycler.setAdapter(orderedProductAdapter);
                    productsRecycler.setLayoutManager(new LinearLayoutManager(baseActivity));

                    // Ratings are pushed only once a delivery pin code is set. With no cached
                    // string, the city is passed. When the cached string equals the pin code,
                    // ignoring case, GeneralUtils.getScale is passed as text. Any other cached
                    // value skips the update.
                    if (!TextUtils.isEmpty(deliveryPinCode)) {
                        if (TextUtils.isEmpty(GeneralUtils.getCachedString())) {
                            orderedProductAdapter.updateUserRating(deliveryPinCode, deliveryCity);
                        } else if (deliveryPinCode.equalsIgnoreCase(GeneralUtils.getCachedString())) {
                            orderedProductAdapter.updateUserRating(deliveryPinCode, "" + GeneralUtils.getScale());
                        }
                    }

                    returnRefundButton.setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSafeClick(View view) {
                            AnalyticsTracker.trackMyAccountOrderDetail(baseActivity, "my account: my orders", "Return and Refund", AppPreferences.getInstance(baseActivity).getString("saved_pin_code", "110001"), false);
                            // The tap does nothing without refundFragment.
                            if (!order.isEgvOrder() && refundFragment != null) refundFragment.openOrderDetails(order);
                        }
                    });
                }
            } else {
                productsRecycler.setVisibility(View.GONE);
                // Orders without products clear the return listener, so a reused row cannot open
                // the order it showed before.
                returnRefundButton.setOnClickListener(null);
            }
            // Card orders hide the retry, product and return views set above, overriding the
            // earlier choices; this block has to stay after them.
            if (order.isEgvOrder()) {
                itemView.findViewById(R.id.ll_card).setVisibility(View.VISIBLE);
                retryLayout.setVisibility(View.GONE);
                productsRecycler.setVisibility(View.GONE);
                returnRefundButton.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(order.getGiftCardStatus())) {
                    giftCardStatusText.setText(order.getGiftCardStatus());
                }
                if (!TextUtils.isEmpty(order.getCardExpiryDate())) {
                    // Expects at least two whitespace-separated parts. The first is formatted by
                    // GeneralUtils.formatDateString and the second is appended after " | ". A
                    // value with no whitespace makes cardDate[1] throw
                    // ArrayIndexOutOfBoundsException.
                    String[] cardDate = order.getCardExpiryDate().split("\\s+");
                    String date = cardDate[0];
                    String time = cardDate[1];
                    String expiryDate = baseActivity.getResources().getString(R.string.expire_on) + " " + GeneralUtils.formatDateString(date) + " | " + time;
                    giftCardExpiryText.setText(expiryDate);
                }

                if (!TextUtils.isEmpty(order.getTotalFinalPayableOrderAmount())) {
                    GeneralUtils.setPriceText(baseActivity, giftCardAmountText, order.getTotalFinalPayableOrderAmount());
                }

                // Card orders need at least one product, since the first one supplies the image
                // and the name.
                OrderProduct product = order.getProducts().get(0);
                if (!TextUtils.isEmpty(product.getImageURL()))
                    GlideImageLoader.loadIntoView(baseActivity, itemView.findViewById(R.id.egv_card_img), product.getImageURL(), true, 0);

                productNameText.setText(String.format("%s %s", product.getProductName(), order.getEgvCardNumber()));
                // Resend is offered when the order allows it, except for a product named exactly
                // "TopUp" (case-sensitive).
                if (order.isResendAvailable() && !product.getProductName().equals("TopUp")) {
                    itemView.findViewById(R.id.tv_resend).setVisibility(View.VISIBLE);
                    itemView.findViewById(R.id.tv_resend).setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSafeClick(View v) {
                            // Ignores taps on a holder that is no longer bound to an adapter
                            // position.
                            if (getAdapterPosition() == -1) return;
                            resendEgvCode(order.getOrderId());
                        }
                    });
                } else {
                    itemView.findViewById(R.id.tv_resend).setVisibility(View.GONE);
                }
            } else {
                itemView.findViewById(R.id.ll_card).setVisibility(View.GONE);
            }
        }

        /**
         * Shows the progress HUD, runs the request on the io scheduler and handles the result on
         * the main thread. Both onNext and onError hide the HUD, and onError passes the throwable
         * to handleRetrofitError.
         */
        private void resendEgvCode(String orderNumber) {
            baseActivity.showProgressHUD(true);
            HttpService.getInstance().resendEGV(orderNumber)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseResponse>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(BaseResponse baseResponse) {
                            baseActivity.hideProgressHUD();
                            if (baseResponse != null && baseResponse.isSuccess()) {
                                baseActivity.displayToastWithTrackError(baseActivity.getString(R.string.code_send_message), Toast.LENGTH_SHORT, "my account: my orders", false, false, "my account: my orders");
                            } else {
                                // A failed or null response shows the server's error message, or a
                                // generic string if there is none. It reports the error code, or
                                // the text "null" when there was no response at all.
                                baseActivity.displayToastWithTrackErrorWithAPIName((baseResponse != null && !TextUtils.isEmpty(baseResponse.getErrorMessage()) ? baseResponse.getErrorMessage() : baseActivity.getString(R.string.snap_something_wrong)), Toast.LENGTH_SHORT, "my account: my orders", true, true, "my account: my orders", "resendEGV", baseResponse != null ? baseResponse.getErrorCode() : "null");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            baseActivity.hideProgressHUD();
                            baseActivity.handleRetrofitError(e, "my account: my orders", "my account: my orders");
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        TextView messageText;
        CliqSpinner yearSpinner;

        FooterViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.pb_loading_orders);
            messageText = view.findViewById(R.id.tv_footer_message);
            yearSpinner = view.findViewById(R.id.spinner_year);

            // The year list is built once per footer holder: "Last 6 months" at index 0, then the
            // current year counting down to 2016. So index 1 is the current year and index n is
            // the current year minus (n - 1).
            List<String> data = new ArrayList<>();
            data.add("Last 6 months");
            Calendar calendar = Calendar.getInstance();
            while (calendar.get(Calendar.YEAR) >= 2016) {
                data.add(String.valueOf(calendar.get(Calendar.YEAR)));
                calendar.add(Calendar.YEAR, -1);
            }
            yearSpinner.setData(data);
        }

        public void bindFooter() {
            messageText.setText(baseActivity.getString(R.string.want_to_see));
            // isLoading takes precedence, so while a page loads only the progress bar shows.
            // Otherwise the action area needs showLoadMore, and the year spinner inside it shows
            // only when totalOrders is above 4.
            if (isLoading) {
                progressBar.setVisibility(View.VISIBLE);
                itemView.findViewById(R.id.ll_footer_action).setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.GONE);
                if (!showLoadMore || isLoading) {
                    itemView.findViewById(R.id.ll_footer_action).setVisibility(View.GONE);
                } else {
                    itemView.findViewById(R.id.ll_footer_action).setVisibility(View.VISIBLE);
                    if (totalOrders > 4) {
                        itemView.findViewById(R.id.rl_spinner_year).setVisibility(View.VISIBLE);
                        // The selection comes from the shared index, so this spinner shows any
                        // change made in the header spinner.
                        yearSpinner.setSelection(selectedYearIndex);
                        yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // Reporting the index that is already selected, as can happen
                                // after setSelection on a rebind, does not apply the filter again.
                                if (selectedYearIndex != position) {
                                    selectedYearIndex = position;
                                    // Index 0 passes null for "Last 6 months"; any other index
                                    // passes the selected year text. The index is passed as well
                                    // in both cases.
                                    ordersFragment.applyYearFilter(position == 0 ? null : (String) yearSpinner.getSelectedItem(), position);
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    } else {
                        itemView.findViewById(R.id.rl_spinner_year).setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    private class YearFilterViewHolder extends RecyclerView.ViewHolder {
        private CliqSpinner yearSpinner;

        YearFilterViewHolder(View view) {
            super(view);
            yearSpinner = view.findViewById(R.id.spinner_year);
        }

        /**
         * Uses the same list and selection rules as the footer spinner, but rebuilds the list on
         * every bind. Both spinners write the shared selectedYearIndex, so a change made in one
         * appears in the other once that one is rebound.
         */
        public void bindYearFilter() {
            List<String> data = new ArrayList<>();
            data.add("Last 6 months");
            Calendar calendar = Calendar.getInstance();
            while (calendar.get(Calendar.YEAR) >= 2016) {
                data.add(String.valueOf(calendar.get(Calendar.YEAR)));
                calendar.add(Calendar.YEAR, -1);
            }
            yearSpinner.setData(data);
            yearSpinner.setSelection(selectedYearIndex);
            yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (selectedYearIndex != position) {
                        selectedYearIndex = position;
                        ordersFragment.applyYearFilter(position == 0 ? null : (String) yearSpinner.getSelectedItem(), position);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }

    /**
     * Builds a new list in which every entry whose id matches the given order's id, ignoring case,
     * is replaced by that order; the previous list object is left unchanged. Nothing happens when
     * orders is null. A null argument leaves every entry as it was, and entries without an id are
     * copied as they are. Duplicate ids are all replaced.
     */
    public void updateOrder(Order order) {
        List<Order> list = new ArrayList<>();
        if (orders != null) {
            for (Order o : orders) {
                if (order != null && o != null && !TextUtils.isEmpty(o.getOrderId()) &&
                        o.getOrderId().equalsIgnoreCase(order.getOrderId())) {
                    list.add(order);
                } else {
                    list.add(o);
                }
            }
            orders = list;
        }
    }
    /**
     * Applies to rows bound afterwards, through the rating branch in bindOrder.
     */
    public void setDeliveryInfo(String postalCode, String deliveryCity) {
        this.deliveryPinCode = postalCode;
        this.deliveryCity = deliveryCity;
    }


}
