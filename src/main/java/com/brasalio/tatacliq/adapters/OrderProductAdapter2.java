/*
 * Shows up to five products of an order as detail cards, each with its name, status, image and one
 * line of date text. That line is chosen in priority order: a non-empty pickup date is tried
 * first, then a delivery date, and only when both are empty an expected delivery date for
 * in-progress statuses. Date strings are split on spaces, so the day comes from the first token
 * and the last shown part from the third, with the month name taken from the parsed date. Tapping
 * a card opens OrderSummeryActivity for that product and first stores its order and transaction
 * ids in the shared NewSelfServeWebForm instance.
 */
package com.brasalio.tatacliq.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.OrderSummeryActivity;
import com.brasalio.tatacliq.adapter.holder.DetailCardViewHolder;
import com.brasalio.tatacliq.model.Order;
import com.brasalio.tatacliq.model.OrderListData;
import com.brasalio.tatacliq.model.OrderProduct;
import com.brasalio.tatacliq.model.selfServe.NewSelfServeWebForm;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.views.SafeClickListener;

import java.util.Date;
import java.util.List;

public class OrderProductAdapter2  extends RecyclerView.Adapter<DetailCardViewHolder> {
    /**
     * Kept as given, so any change to this list shows up in the count and the bound rows.
     */
    private final List<OrderProduct> products;
    private final List<Order> orders;

    private Context context;
    private boolean compact = false;
    /**
     * Shared form instance; each tap overwrites its order id and transaction id with the tapped
     * product's.
     */
    private NewSelfServeWebForm selfServeForm;
    /**
     * Product of the most recent tap, sent to the summary screen.
     */
    private OrderProduct selectedProduct;

    public OrderProductAdapter2(Context context,
                                OrderListData data,
                                List<OrderProduct> products,
                                List<Order> orders) {
        this.context = context;
        this.products = products;
        this.orders = orders;
        selfServeForm = NewSelfServeWebForm.getInstance();
    }

    @Override
    public int getItemCount() {

        // The list is capped at five rows, so eight products show five and three show three; a
        // null list shows none.
        if (products != null && products.size() > 5)
            return 5;
        else
            return products == null ? 0 : products.size();
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(final DetailCardViewHolder detailCardViewHolder,
                                 final int position) {

        // Rows outside the list, or with a null product, are left as the recycled view had them.
        if (!GeneralUtils.isNullOrEmpty(products) && GeneralUtils.isLessThan(position, products.size())) {
            final OrderProduct orderProduct = products.get(position);
            if (orderProduct != null) {


                // The detail line is cleared and made visible on every bind, since a recycled card
                // may carry text or a GONE state from another product.
                detailCardViewHolder.detail.setText("");
                detailCardViewHolder.detail.setVisibility(View.VISIBLE);
                detailCardViewHolder.title.setText(orderProduct.getProductName());
                detailCardViewHolder.subtitle.setText(orderProduct.getStatusDisplay());

                // Null dates and status become empty strings, so the branches below only test for
                // emptiness.
                String pickUpDate = orderProduct.getPickUpDateCNC() != null ? orderProduct.getPickUpDateCNC() : "";
                String delDate = orderProduct.getDeliveryDate() != null ? orderProduct.getDeliveryDate() : "";
                String statusDisplay = orderProduct.getStatusDisplay() != null ? orderProduct.getStatusDisplay() : "";
                String edd = orderProduct.geteDD() != null ? orderProduct.geteDD() : "";

                // A pickup date takes priority even when the status does not match. In that case
                // the detail stays empty and the delivery-date branches are skipped.
                if (pickUpDate != null && !TextUtils.isEmpty(pickUpDate)) {
                    if (statusDisplay.equalsIgnoreCase("Ready for Collection") || statusDisplay.equalsIgnoreCase("Order in Process")){
                        Date pickupDate = GeneralUtils.parseDate(orderProduct.getPickUpDateCNC());
                        String month = (String) android.text.format.DateFormat.format("MMMM", pickupDate);
                        // The first space-separated token must be a whole number for parseInt, and
                        // the string needs at least three tokens, or parsing throws here.
                        String[] deliveryDateSplit = orderProduct.getPickUpDateCNC().split(" ");
                        detailCardViewHolder.detail.setText(context.getString(R.string.text_pickup_date) + " " + GeneralUtils.getOrdinalSuffix(Integer.parseInt(deliveryDateSplit[0])) + " " + month + " " + deliveryDateSplit[2]);

                    }
                }else if (delDate != null && !TextUtils.isEmpty(delDate)) {
                    // A delivery date before today gets the delivered text with " (Delayed)"
                    // added.
                    if (GeneralUtils.isDateBeforeToday(delDate)){
                        Date deliveryDate = GeneralUtils.parseDate(orderProduct.getDeliveryDate());
                        String month = (String) android.text.format.DateFormat.format("MMMM", deliveryDate);
                        String[] deliveryDateSplit = orderProduct.getDeliveryDate().split(" ");
                        detailCardViewHolder.detail.setText(context.getString(R.string.order_delivered_on) + " " + GeneralUtils.getOrdinalSuffix(Integer.parseInt(deliveryDateSplit[0])) + " " + month + " " + deliveryDateSplit[2]+" (Delayed)");

                    }else {
                        Date deliveryDate = GeneralUtils.parseDate(orderProduct.getDeliveryDate());
                        // Only this branch checks the parsed date for null; a null result leaves
                        // the detail empty.
                        if (deliveryDate != null) {
                            String month = (String) android.text.format.DateFormat.format("MMMM", deliveryDate);
                            String[] deliveryDateSplit = orderProduct.getDeliveryDate().split(" ");
                            detailCardViewHolder.detail.setText(context.getString(R.string.order_delivered_on) + " " + GeneralUtils.getOrdinalSuffix(Integer.parseInt(deliveryDateSplit[0])) + " " + month + " " + deliveryDateSplit[2]);

                        }
                    }
                } else {
                    // Only the listed in-progress statuses show an expected date, and every other
                    // status hides the detail line.
                    if (statusDisplay != null && !TextUtils.isEmpty(statusDisplay)) {
                        switch (statusDisplay) {
                            case "Order Confirmed":
                            case "Ready for Collection":
                            case "Shipped":
                            case "Out For Delivery":
                            case "Item Packed":
                            case "Order in Process":

                                if (!TextUtils.isEmpty(orderProduct.geteDD())) {
                                    if (GeneralUtils.isDateBeforeToday(orderProduct.geteDD())){
                                        Date expectedDate = GeneralUtils.parseDate(orderProduct.geteDD());
                                        String month = (String) android.text.format.DateFormat.format("MMMM", expectedDate);
                                        String[] dateSplit = orderProduct.geteDD().split(" ");
                                        // The date is wrapped in bold tags and rendered through
                                        // Html.fromHtml; a past expected date adds " (Delayed)"
                                        // inside the bold part.
                                        detailCardViewHolder.detail.setText(Html.fromHtml(context.getString(R.string.order_delivered_by) + " "+"<b>"+GeneralUtils.getOrdinalSuffix(Integer.parseInt(dateSplit[0]))+" "+month+" "+dateSplit[2]+" (Delayed)</b>"));

                                    }else {
                                        Date expectedDate = GeneralUtils.parseDate(edd);
                                        if (expectedDate != null) {
                                            String month = (String) android.text.format.DateFormat.format("MMMM", expectedDate);
                                            String[] dateSplit = orderProduct.geteDD().split(" ");
                                            detailCardViewHolder.detail.setText(Html.fromHtml(context.getString(R.string.order_delivered_by) + " "+"<b>"+GeneralUtils.getOrdinalSuffix(Integer.parseInt(dateSplit[0]))+" "+month+" "+dateSplit[2]+"</b>"));
                                        }
                                    }
                                }
                                break;

                            default:
                                detailCardViewHolder.detail.setVisibility(View.GONE);
                                break;
                        }
                    }
                }
                // The image is loaded only when a URL is present, so a recycled card with no URL
                // keeps its previous image.
                if (!TextUtils.isEmpty(orderProduct.getImageURL())) {
                    GlideImageLoader.loadIntoView(context, detailCardViewHolder.image, orderProduct.getImageURL(), true,0);
                }
                detailCardViewHolder.card.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View view) {
                        // Bounds are checked again at tap time, because the list can change after
                        // the row was bound.
                        if (!GeneralUtils.isNullOrEmpty(products) && GeneralUtils.isLessThan(position, products.size())) {
                            products.get(position);
                            selectedProduct = products.get(position);
                            Intent intent = new Intent(context, OrderSummeryActivity.class);
                            intent.putExtra("PRODUCT_INFO", selectedProduct);
                            // The summary screen always gets order position 0 along with the
                            // product and the flag.
                            intent.putExtra("SELECTED_ORDER_POS", 0);
                            intent.putExtra("INTENT_IS_CKICK_CARE", true);
                            // The form is filled before startActivity, so the ids are already set
                            // when the next screen starts.
                            selfServeForm.setOrderId(products.get(position).getOrderId());
                            selfServeForm.setTransactionId( products.get(position).getTransactionId());
                            context.startActivity(intent);

                        }
                    }
                });

            }
        }
    }

    @Override
    public DetailCardViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // The compact flag picks the video-style card layout; otherwise the simple card is used.
        if (compact) {
            View viewVariant = LayoutInflater.from(context).inflate(R.layout.item_view_detail_video_new, viewGroup, false);
            return new DetailCardViewHolder(viewVariant);
        } else {
            View viewVariant = LayoutInflater.from(context).inflate(R.layout.item_view_detail_simple_new, viewGroup, false);
            return new DetailCardViewHolder(viewVariant);
        }
    }
}
