/*
 * Lists the products of one return request on its confirmation screen, one row per OrderProduct in
 * the summary. Each row shows the product, a return-type text, the return or delivery address, any
 * exchange-cancel note and the first bundled associated item. Parts that do not apply are hidden,
 * giveaway items most of all. The confirm view in every row calls back into
 * ReturnOrCancelConfirmationActivity, so the context must be that activity.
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
import com.brasalio.tatacliq.activities.ReturnOrCancelConfirmationActivity;
import com.brasalio.tatacliq.model.Address;
import com.brasalio.tatacliq.model.OrderProduct;
import com.brasalio.tatacliq.model.ReturnTransactionSummary;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.views.SafeClickListener;

public class ReturnProductsAdapter extends RecyclerView.Adapter<ReturnProductsAdapter.ReturnProductViewHolder> {

    private Context                   context;
    /**
     * May be null; getItemCount then reports zero rows, and bind returns early.
     */
    private ReturnTransactionSummary  returnTransaction;

    public ReturnProductsAdapter(Context context, ReturnTransactionSummary returnTransaction) {
        this.context = context;
        this.returnTransaction = returnTransaction;
    }

    @Override
    public ReturnProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReturnProductViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.return_order_products_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ReturnProductViewHolder holder, int position) {
        holder.bind(returnTransaction.getProductDetails().get(position));
    }

    @Override
    public int getItemCount() {
        // Zero when the summary or its product list is null, so onBindViewHolder is never reached
        // with a missing list.
        return returnTransaction != null && returnTransaction.getProductDetails() != null ? returnTransaction.getProductDetails().size() : 0;
    }

    class ReturnProductViewHolder extends RecyclerView.ViewHolder {

        private ImageView productImage;
        private TextView productName;
        private TextView returnTypeText;
        private TextView addressText;
        private TextView confirmButton;

        ReturnProductViewHolder(View itemView) {
            super(itemView);
            productImage = itemView.findViewById(R.id.product_image);
            productName = itemView.findViewById(R.id.product_name);
            addressText = itemView.findViewById(R.id.address_text);
            returnTypeText = itemView.findViewById(R.id.return_text);
            // Named confirmButton but bound to the return_reason_text view, which the giveaway
            // branch hides.
            confirmButton = itemView.findViewById(R.id.return_reason_text);
        }

        void bind(final OrderProduct product) {

            if(returnTransaction == null)
                return;

            GlideImageLoader.loadIntoView(context, productImage, product.getImageURL(), true, 0);
            productName.setText(product.getProductName());

            // A "Y" self-ship flag, in any case, takes the first text; otherwise the store text
            // needs a store address. With neither, the text keeps whatever the layout or a
            // recycled row left.
            if("Y".equalsIgnoreCase(returnTransaction.getIsSelfShip())) {
                returnTypeText.setText(context.getString(R.string.pick_up_from_home));
            } else if(returnTransaction != null && returnTransaction.getReturnStoreAddress() != null) {
                returnTypeText.setText(context.getString(R.string.return_to_store2));
            }

            // Giveaway rows show their label instead of the confirm view; the same flag also hides
            // the address block further down.
            if("Y".equalsIgnoreCase(product.getIsGiveAway())) {
                itemView.findViewById(R.id.giveAway).setVisibility(View.VISIBLE);
                itemView.findViewById(R.id.return_reason_text).setVisibility(View.GONE);
            } else {
                itemView.findViewById(R.id.giveAway).setVisibility(View.GONE);
                itemView.findViewById(R.id.return_reason_text).setVisibility(View.VISIBLE);
            }

            // The address block appears when either address exists. A store address is shown
            // through its complete return address; otherwise the delivery address is formatted.
            if(returnTransaction.getReturnStoreAddress() == null && returnTransaction.getDeliveryAddress() == null) {
                itemView.findViewById(R.id.storeViewLayout).setVisibility(View.GONE);
            } else {
                itemView.findViewById(R.id.storeViewLayout).setVisibility(View.VISIBLE);
                Address address = null;
                String addressString = "";

                if(returnTransaction != null && returnTransaction.getReturnStoreAddress() != null) {
                    addressString += returnTransaction.getReturnStoreAddress().getCompleteReturnAddress();
                } else {
                    if(returnTransaction.getReturnStoreAddress() != null && returnTransaction.getReturnStoreAddress().getAddress() != null) {
                        address = returnTransaction.getReturnStoreAddress().getAddress();
                    } else {
                        address = returnTransaction.getDeliveryAddress();
                    }

                    // The name prefix is added only when the first name is set; with both names it
                    // reads first name, a space, last name, a comma and a space, then the complete
                    // address.
                    if(!TextUtils.isEmpty(address.getFirstName())) {
                        addressString += address.getFirstName();
                        if(!TextUtils.isEmpty(address.getLastName())) {
                            addressString += " ";
                            addressString += address.getLastName();
                            addressString += ", ";
                        }
                    }

                    addressString += address.getCompleteAddress();
                }

                // An empty result hides the block again instead of showing a blank address.
                if (!TextUtils.isEmpty(addressString)) {
                    addressText.setText(addressString);
                } else {
                    itemView.findViewById(R.id.storeViewLayout).setVisibility(View.GONE);
                }
            }
            // Applied last so a giveaway row hides the address even when one was built above.
            if("Y".equalsIgnoreCase(product.getIsGiveAway())) {
                itemView.findViewById(R.id.storeViewLayout).setVisibility(View.GONE);
            }
            // The cast inside requires the adapter's context to be a
            // ReturnOrCancelConfirmationActivity; any other context throws ClassCastException on
            // tap.
            confirmButton.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    ((ReturnOrCancelConfirmationActivity)context).returnToTransactionScreen();
                }
            });
            // The exchange note is shown only when there are exchange details with a cancel
            // message; both other cases hide it so recycled rows do not keep an old note.
            if(product.getExchangeDetails() != null) {
                if (product.getExchangeDetails().getExchangeCancelMessage() != null) {
                    ((TextView) itemView.findViewById(R.id.exchangeMessage)).setText(product.getExchangeDetails().getExchangeCancelMessage());
                    itemView.findViewById(R.id.exchangeMessage).setVisibility(View.VISIBLE);
                } else {
                    itemView.findViewById(R.id.exchangeMessage).setVisibility(View.GONE);
                }
            } else {
                itemView.findViewById(R.id.exchangeMessage).setVisibility(View.GONE);
            }
            // Only the first bundled associated item is shown, and only when the list is non-empty
            // and its first entry is non-null. The same summary-level item appears on every
            // product row.
            if (returnTransaction.getBundledAssociatedItems() != null && returnTransaction.getBundledAssociatedItems().size() != 0
                    && returnTransaction.getBundledAssociatedItems().get(0) != null) {
                itemView.findViewById(R.id.bundledItemHolder).setVisibility(View.VISIBLE);
                ((TextView) itemView.findViewById(R.id.bundlingMessage))
                        .setText(context.getResources().getString(R.string.bundling_message));
                ((TextView) itemView.findViewById(R.id.exchangeProdName))
                        .setText(returnTransaction.getBundledAssociatedItems().get(0).getProductName());
                ((TextView) itemView.findViewById(R.id.exchangeProdMrp)).setPaintFlags(((TextView) itemView
                        .findViewById(R.id.exchangeProdMrp)).getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                // The MRP view gets the strike flag but is then hidden, so only the price set here
                // shows.
                GeneralUtils.setPriceText(context, ((TextView) itemView.findViewById(R.id.exchangeProdShipping))
                        , returnTransaction.getBundledAssociatedItems().get(0).getPrice());
                ((TextView) itemView.findViewById(R.id.exchangeProdMrp)).setVisibility(View.GONE);
                GlideImageLoader.loadIntoView(context, (ImageView) itemView.findViewById(R.id.shippingImage),
                        returnTransaction.getBundledAssociatedItems().get(0).getImageURL(), true, 0);
            } else {
                itemView.findViewById(R.id.bundledItemHolder).setVisibility(View.GONE);
            }
        }
    }
}
