/*
 * Lists the products of an order, each row with a name and an image. A product with a parent
 * transaction id shows only a warranty label. Any other product shows size and colour details, an
 * exchange-cancel message when present, a cancel icon when enabled, and an old-product block. The
 * old-product block always shows the first entry of originalProducts, so every such row shows the
 * same old product. Each optional view's visibility is set on both paths, because recycled rows
 * keep whatever the last bind left.
 */
package com.brasalio.tatacliq.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.model.OrderProduct;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;

import java.util.List;

public class OrderProductAdapter3 extends RecyclerView.Adapter<OrderProductAdapter3.OrderProductViewHolder> {

    private Context context;
    private List<OrderProduct> products;
    /**
     * Only element 0 is read, and only for the old-product block.
     */
    private List<OrderProduct> originalProducts;
    private LayoutInflater inflater;
    /**
     * Picks the heading of the old-product block: the exchanged-for text when true, the plain
     * product text when false.
     */
    boolean showExchangeLabel;
    /**
     * Applies only to rows without a parent transaction id.
     */
    boolean showCancelIcon;

    public OrderProductAdapter3(Context context, List<OrderProduct> products, List<OrderProduct> originalProducts, boolean showExchangeLabel, boolean showCancelIcon) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.showExchangeLabel = showExchangeLabel;
        this.products = products;
        this.originalProducts = originalProducts;
        this.showCancelIcon = showCancelIcon;
    }

    @Override
    public OrderProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrderProductViewHolder(inflater.inflate(R.layout.view_order_product, parent, false));
    }

    @Override
    public void onBindViewHolder(OrderProductViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0 rows.
        return GeneralUtils.isNullOrEmpty(products) ? 0 : products.size();
    }

    class OrderProductViewHolder extends RecyclerView.ViewHolder {

        OrderProductViewHolder(View itemView) {
            super(itemView);
        }

        public void bind(int position) {
            // Nothing is bound if the list is empty or shorter than the position.
            if (!GeneralUtils.isNullOrEmpty(products) && products.size() > position) {
                OrderProduct product = products.get(position);
                ((TextView) itemView.findViewById(R.id.tv_text)).setText(product.getProductName());
                ImageView image = itemView.findViewById(R.id.iv_product_image);
                GlideImageLoader.loadIntoView(context, image, product.getImageURL(), true, -1);
                // A product with a parent transaction id shows only the warranty label. In this
                // branch the other optional row views are hidden.
                if (!GeneralUtils.isNullOrEmpty(product.getParentTransactionId())) {
                    itemView.findViewById(R.id.tv_warranty).setVisibility(View.VISIBLE);
                    itemView.findViewById(R.id.tv_product_deatails).setVisibility(View.GONE);
                    itemView.findViewById(R.id.ll_old_product).setVisibility(View.GONE);
                    itemView.findViewById(R.id.iv_cancel_product).setVisibility(View.GONE);
                    itemView.findViewById(R.id.tv_exchange_recreate_msg).setVisibility(View.GONE);
                } else {
                    itemView.findViewById(R.id.tv_warranty).setVisibility(View.GONE);
                    itemView.findViewById(R.id.tv_product_deatails).setVisibility(View.VISIBLE);
                    // Builds "size | colour" from whichever parts are non-empty. Size "M" and
                    // colour "Blue" give "M | Blue", only "Blue" gives "Blue", and neither gives
                    // "".
                    String productDetails = "";
                    if (!TextUtils.isEmpty(product.getProductSize()))
                        productDetails = product.getProductSize();
                    if (!TextUtils.isEmpty(product.getProductColourName())) {
                        if (!TextUtils.isEmpty(productDetails))
                            productDetails = productDetails + " | " + product.getProductColourName();
                        else
                            productDetails = product.getProductColourName();
                    }
                    // The message shows only when both the exchange details and their cancel
                    // message are non-null.
                    if (product.getExchangeDetails() != null && product.getExchangeDetails().getExchangeCancelMessage() != null) {
                        itemView.findViewById(R.id.tv_exchange_recreate_msg).setVisibility(View.VISIBLE);
                        ((TextView) itemView.findViewById(R.id.tv_exchange_recreate_msg)).setText(product.getExchangeDetails().getExchangeCancelMessage());
                    } else {
                        itemView.findViewById(R.id.tv_exchange_recreate_msg).setVisibility(View.GONE);
                    }
                    if (showCancelIcon)
                        itemView.findViewById(R.id.iv_cancel_product).setVisibility(View.VISIBLE);
                    else itemView.findViewById(R.id.iv_cancel_product).setVisibility(View.GONE);
                    ((TextView) itemView.findViewById(R.id.tv_product_deatails)).setText(productDetails);
                    // The block needs a non-null, non-empty list whose first element is non-null;
                    // otherwise it is hidden.
                    if (originalProducts != null && originalProducts.size() != 0 && originalProducts.get(0) != null) {
                        if (!showExchangeLabel)
                            ((TextView) itemView.findViewById(R.id.tv_exchange_label)).setText(context.getResources().getString(R.string.product_text));
                        else
                            ((TextView) itemView.findViewById(R.id.tv_exchange_label)).setText(context.getResources().getString(R.string.exchanged_for_label));
                        itemView.findViewById(R.id.ll_old_product).setVisibility(View.VISIBLE);
                        ((TextView) itemView.findViewById(R.id.tv_old_product_name)).setText(originalProducts.get(0).getProductName());
                        ((TextView) itemView.findViewById(R.id.tv_price_old)).setPaintFlags(((TextView) itemView.findViewById(R.id.tv_price_old)).getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        // The original product's price is written through
                        // GeneralUtils.setPriceText into tv_old_product_price.
                        GeneralUtils.setPriceText(context, ((TextView) itemView.findViewById(R.id.tv_old_product_price)), originalProducts.get(0).getPrice());
                        itemView.findViewById(R.id.tv_price_old).setVisibility(View.GONE);
                        GlideImageLoader.loadIntoView(context, ((ImageView) itemView.findViewById(R.id.iv_old_product_image)), originalProducts.get(0).getImageURL(), true, 0);
                    } else {
                        itemView.findViewById(R.id.ll_old_product).setVisibility(View.GONE);
                    }
                }
            }
        }
    }
}
