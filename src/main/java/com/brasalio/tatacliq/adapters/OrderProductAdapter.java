/*
 * Fills a RecyclerView with one card per ordered product, followed by a single footer row.
 * getItemCount reserves one slot past the product list, and getItemViewType marks that last slot
 * as type 2 so onCreateViewHolder and onBindViewHolder build and fill either a product card or the
 * footer. A product card shows a pickup date, a delivery date or an expected date, chosen from the
 * product's fields and status. Tapping a card stores the order and transaction ids on the form
 * from NewSelfServeWebForm.getInstance() and then opens OrderSummeryActivity. The footer text
 * shows only while totalOrderCount exceeds the number of loaded orders, and its tap goes to the
 * footer listener.
 */
package com.brasalio.tatacliq.adapters;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.AllOrderActivity;
import com.brasalio.tatacliq.activities.CRMActivity;
import com.brasalio.tatacliq.activities.OrderSummeryActivity;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.fragments.SelfServeFormFragment;
import com.brasalio.tatacliq.listeners.ActionListener;
import com.brasalio.tatacliq.listeners.ViewClickListener;
import com.brasalio.tatacliq.model.Order;
import com.brasalio.tatacliq.model.OrderListData;
import com.brasalio.tatacliq.model.OrderProduct;
import com.brasalio.tatacliq.model.selfServe.NewSelfServeWebForm;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.views.SafeClickListener;

import java.util.Date;
import java.util.List;

public class OrderProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Read only in the footer bind, where its size is compared with totalOrderCount.
     */
    private final List<Order> orders;
    private final List<OrderProduct> products;
    /**
     * Optional; it is null-checked before each use, so a tap with no listener set does nothing.
     */
    private ActionListener footerClickListener;
    private ViewClickListener itemClickListener;
    private BaseActivity activity;
    /**
     * Stays 0 until setTotalOrderCount is called, and 0 keeps the footer hidden.
     */
    private int totalOrderCount;
    private NewSelfServeWebForm selfServeForm = NewSelfServeWebForm.getInstance();
    /**
     * Written only when a product card is tapped, just before it is sent to the summary screen.
     */
    private OrderProduct selectedProduct;

    // the fragment passed here is not kept
    public OrderProductAdapter(CRMActivity activity, SelfServeFormFragment fragment, List<OrderProduct> products, List<Order> orders) {
        this.activity = activity;
        this.products = products;
        this.orders = orders;
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0 items, so even the footer is not shown. Three products give
        // 4 items: positions 0 to 2 are products and position 3 is the footer.
        return !GeneralUtils.isNullOrEmpty(products) ? products.size() + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the slot right after the last product is the footer. This needs products to be
        // non-null, which holds whenever getItemCount returned more than 0.
        return position == products.size() ? 2 : 1;
    }

    public void setOnItemClickListener(ViewClickListener listener) {
        itemClickListener = listener;
    }

    public void setFooterClickListener(ActionListener listener) {
        footerClickListener = listener;
    }

    /**
     * The value is only read while the footer is bound, so a new count shows the next time the
     * footer row is bound.
     */
    public void setTotalOrderCount(int totalOrderCount) {
        this.totalOrderCount = totalOrderCount;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // View type 1 is a product card. Anything else is treated as the footer holder.
        if (holder.getItemViewType() == 1) {
            // Guards against the list changing between the count and the bind, so get(position)
            // cannot go out of range.
            if (!GeneralUtils.isNullOrEmpty(products) && GeneralUtils.isLessThan(position, products.size())) {
                final ProductViewHolder productViewHolder = (ProductViewHolder) holder;
                final OrderProduct product = products.get(position);
                if (products.size() > position) {
                    if (product != null) {
                        productViewHolder.productName.setText(product.getProductName());
                        String productStatus = product.getStatusDisplay();
                        productViewHolder.statusText.setText(productStatus);

                        String pickUpDateCNC = product.getPickUpDateCNC();

                        String delivery = product.getDeliveryDate();
                        String showDateStatus = product.getStatusDisplay();
                        // When eDD is null, an empty string is used so the status-based branch
                        // still has a non-null value to test.
                        String dateOfProduct = product.geteDD() != null ? product.geteDD() : "";
                        // Holders are recycled, so the text and visibility left by an earlier
                        // product (for example GONE from the default case) must be reset before
                        // each bind.
                        productViewHolder.deliveryText.setText("");
                        productViewHolder.deliveryText.setVisibility(View.VISIBLE);

                        // The order of checks is pickup date first, then delivery date, then the
                        // status-based expected date. Only the first date that is present is used.
                        if (pickUpDateCNC != null && !TextUtils.isEmpty(pickUpDateCNC)) {
                            // A pickup date is shown only for these two statuses, compared without
                            // regard to case. Any other status leaves the line visible but empty.
                            if ("Ready for Collection".equalsIgnoreCase(showDateStatus)
                                    || "Order in Process".equalsIgnoreCase(showDateStatus)) {
                                String monthName = (String) android.text.format.DateFormat.format("MMMM", GeneralUtils.parseDate(product.getPickUpDateCNC()));
                                // The raw date string is split on spaces: token 0 must be the
                                // numeric day given to getOrdinalSuffix, and token 2 is printed as
                                // the year. The month name comes from the parsed Date, not from
                                // token 1.
                                final String[] split = product.getPickUpDateCNC().split(" ");
                                productViewHolder.deliveryText.setText(Html.fromHtml(activity.getString(R.string.pickup_on)
                                        + " <font color='#4a4a4a'><b>" + GeneralUtils.getOrdinalSuffix(Integer.parseInt(split[0]))
                                        + " " + monthName + " " + split[2] + "</b></font>"));
                            }
                        } else if (delivery != null && !TextUtils.isEmpty(delivery)) {
                            // A delivery date before today gets the "(Delayed)" suffix. Otherwise
                            // the date is shown plainly.
                            if (GeneralUtils.isDateBeforeToday(delivery)) {
                                String monthName = (String) android.text.format.DateFormat.format("MMMM", GeneralUtils.parseDate(product.getDeliveryDate()));
                                final String[] split = product.getDeliveryDate().split(" ");
                                productViewHolder.deliveryText.setText(HtmlCompat.fromHtml(activity.getString(R.string.delivery_on)
                                        + " <font color='#4a4a4a'><b>" + GeneralUtils.getOrdinalSuffix(Integer.parseInt(split[0]))
                                        + " " + monthName + " " + split[2] + " (Delayed)</b></font>", 0));
                            } else {
                                // If parsing fails and returns null, no date text is set, and the
                                // line stays visible and empty.
                                Date date = GeneralUtils.parseDate(product.getDeliveryDate());
                                if (date != null) {
                                    String monthName = (String) android.text.format.DateFormat.format("MMMM", date);
                                    final String[] split = product.getDeliveryDate().split(" ");
                                    productViewHolder.deliveryText.setText(Html.fromHtml(activity.getString(R.string.delivery_on)
                                            + " <font color='#4a4a4a'><b>" + GeneralUtils.getOrdinalSuffix(Integer.parseInt(split[0]))
                                            + " " + monthName + " " + split[2] + "</b></font>"));
                                }
                            }
                        } else if (showDateStatus != null && !TextUtils.isEmpty(showDateStatus))
                            switch (showDateStatus) {
                                case "Item Packed":
                                case "Order Confirmed":
                                case "Shipped":
                                case "Ready for Collection":
                                case "Out For Delivery":
                                case "Order in Process":
                                    // The test uses eDD, or the empty string when eDD is null. The
                                    // delayed path then reads product.geteDD() directly.
                                    if (GeneralUtils.isDateBeforeToday(dateOfProduct)) {
                                        String monthName = (String) android.text.format.DateFormat.format("MMMM", GeneralUtils.parseDate(product.geteDD()));
                                        final String[] split = product.geteDD().split(" ");
                                        productViewHolder.deliveryText.setText(HtmlCompat.fromHtml(activity.getString(R.string.expected_delivery_date)
                                                + " <font color='#4a4a4a'><b>" + GeneralUtils.getOrdinalSuffix(Integer.parseInt(split[0]))
                                                + " " + monthName + " " + split[2] + " (Delayed)</b></font>", 0));
                                    } else {
                                        Date date = GeneralUtils.parseDate(dateOfProduct);
                                        if (date != null) {
                                            String monthName = (String) android.text.format.DateFormat.format("MMMM", date);
                                            final String[] split = product.geteDD().split(" ");
                                            productViewHolder.deliveryText.setText(Html.fromHtml(activity.getString(R.string.expected_delivery_date)
                                                    + " <font color='#4a4a4a'><b>" + GeneralUtils.getOrdinalSuffix(Integer.parseInt(split[0]))
                                                    + " " + monthName + " " + split[2] + "</b></font>"));
                                        }
                                    }
                                    break;
                                // Statuses not listed hide the date line. A null or empty status
                                // with no dates leaves it visible and empty.
                                default:
                                    productViewHolder.deliveryText.setVisibility(View.GONE);
                                    break;

                            }

                        // The image is loaded only when the URL is non-empty.
                        if (!TextUtils.isEmpty(product.getImageURL())) // load the product image
                        {
                            GlideImageLoader.loadIntoView(activity, productViewHolder.productImage, product.getImageURL(), true, 0);
                        }

                        //handles click on a product. Show order summary of the selected the order.
                        productViewHolder.productCard.setOnClickListener(new SafeClickListener() {
                            @Override
                            public void onSafeClick(View v) {
                                // position was captured when the card was bound. It is checked
                                // again against the current list size because the list may have
                                // shrunk before the tap.
                                if (!GeneralUtils.isNullOrEmpty(products)
                                        && GeneralUtils.isLessThan(position, products.size())) {
                                    // The extras below are set before launch: the tapped product,
                                    // a fixed order position of 0, and a boolean flag.
                                    selectedProduct = products.get(position);
                                    Intent intent = new Intent(activity, OrderSummeryActivity.class);
                                    intent.putExtra("PRODUCT_INFO", selectedProduct);
                                    intent.putExtra("SELECTED_ORDER_POS", 0);
                                    intent.putExtra("INTENT_IS_CKICK_CARE", true);
                                    // The ids are stored on the shared form instance before the
                                    // summary activity starts.
                                    selfServeForm.setOrderId(products.get(position).getOrderId());
                                    selfServeForm.setTransactionId(products.get(position).getTransactionId());
                                    activity.startActivity(intent);
                                }
                            }
                        });
                    }
                }
            }
        } else {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            // For example, a total of 25 with 10 loaded orders shows the footer. A total of 10
            // with 10 loaded hides it.
            if (totalOrderCount > orders.size()) {
                footerViewHolder.footerText.setVisibility(View.VISIBLE);
            } else footerViewHolder.footerText.setVisibility(View.GONE);
            // The listener is set again on every bind. It calls back only if a footer listener has
            // been registered.
            footerViewHolder.footerText.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    if (footerClickListener != null) {
                        footerClickListener.onAction();
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only type 1 inflates a product card. Any other view type gets the footer layout,
        // matching the two types from getItemViewType.
        if (viewType == 1) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product, parent, false);
            // The inflated view's params are replaced so each row fills the parent's width and
            // wraps its content's height.
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            v.setLayoutParams(layoutParams);
            return new ProductViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.loading_footer, parent, false);
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            v.setLayoutParams(layoutParams);
            return new FooterViewHolder(v);
        }
    }

    /**
     * The OrderListData argument is not stored. Listeners and totalOrderCount keep their defaults
     * until their setters are called.
     */
    public OrderProductAdapter(AllOrderActivity activity, List<OrderProduct> products, List<Order> orders, OrderListData data) {
        this.activity = activity;
        this.products = products;
        this.orders = orders;
    }

    /**
     * A non-static inner class, so its click handler can read the adapter's itemClickListener at
     * tap time.
     */
    class ProductViewHolder extends RecyclerView.ViewHolder {
        public ImageView productImage;
        public TextView productName;
        public TextView deliveryText;
        public TextView statusText;
        public CardView productCard;

        ProductViewHolder(View itemView) {
            super(itemView);
            productImage = itemView.findViewById(R.id.product_image);
            productName = itemView.findViewById(R.id.product_name);
            // The status string goes into the delivered_text view, and the date line goes into
            // hidden_item_text.
            statusText = itemView.findViewById(R.id.delivered_text);
            deliveryText = itemView.findViewById(R.id.hidden_item_text);
            productCard = itemView.findViewById(R.id.product_card);
            itemView.setTag(itemView);
            // The whole row reports its click with its current adapter position. This is separate
            // from the card listener set in onBindViewHolder.
            itemView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the item is
                    // being removed or the adapter has a pending change, so the listener may
                    // receive -1.
                    if (itemClickListener != null)
                        itemClickListener.onItemClick(v, getAdapterPosition());
                }
            });
        }
    }

    /**
     * Holds only the footer text. Its visibility and click behaviour are set in onBindViewHolder.
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView footerText;

        FooterViewHolder(View itemView) {
            super(itemView);
            footerText = itemView.findViewById(R.id.footer_text);
        }
    }
}
