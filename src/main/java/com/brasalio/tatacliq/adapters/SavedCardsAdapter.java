/*
 * Shows the user's saved cards and removes one when its delete button is tapped. Each row shows
 * issuer, card type, a masked number, the name on the card and expiry. Delete sends the card token
 * to the server; on success the card is found again by token, removed from the list passed to the
 * constructor, and the count listener gets the new size. The context is cast to BaseActivity for
 * the HUD, toasts and error handling, so it must be one.
 */
package com.brasalio.tatacliq.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.model.BaseResponse;
import com.brasalio.tatacliq.model.savedcarddetails.SavedCardDetailsMap;
import com.brasalio.tatacliq.model.savedcarddetails.Value;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.Logger;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.views.SafeClickListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class SavedCardsAdapter extends RecyclerView.Adapter<SavedCardsAdapter.SavedCardViewHolder> {

    /**
     * The caller's own list object; removals change it in place.
     */
    private List<SavedCardDetailsMap> savedCards = null;
    private Context context;
    /**
     * Screen name passed along with toasts and error reports.
     */
    private String screenName = "my account: saved cards";

    /**
     * Optional; told the remaining count after each successful removal.
     */
    private CardCountListener cardCountListener;

    public SavedCardsAdapter(Context context, List<SavedCardDetailsMap> savedCards) {
        this.savedCards = savedCards;
        this.context = context;
    }

    /**
     * Shows a blocking HUD and runs the removal on the io scheduler, handling the result on the
     * main thread; onComplete or onError hides the HUD.
     */
    private void removeSavedCard(final String cardToken, final int position) {
        ((BaseActivity) context).showProgressHUD(true);
        HttpService.getInstance().removeSavedCards(cardToken)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        if (baseResponse != null) {
                            if (baseResponse.isSuccess()) {
                                ((BaseActivity) context).displayToastWithTrackError(
                                        context.getString(R.string.REMOVE_SAVED_CARDS_SUCCESS_MSG),
                                        Toast.LENGTH_SHORT,
                                        screenName,
                                        false,
                                        false,
                                        "My Account - Saved Cards");

                                // The card is located by token, not by the position captured at
                                // bind time, because earlier removals may have shifted rows.
                                // Example: removing index 1 of 3 calls notifyItemRemoved(1), then
                                // notifyItemRangeChanged(1, 2) rebinds the rows after it.
                                int index = -1;
                                for (int i = 0; i < savedCards.size(); i++) {
                                    if (TextUtils.equals(cardToken, savedCards.get(i).getValue().getCardToken())) {
                                        index = i;
                                        break;
                                    }
                                }
                                if (index >= 0) {
                                    savedCards.remove(index);
                                    notifyItemRemoved(index);
                                    notifyItemRangeChanged(index, savedCards.size());
                                }

                                // Runs even when no card matched the token, reporting the
                                // unchanged size.
                                if (cardCountListener != null) {
                                    cardCountListener.onCountChanged(savedCards.size());
                                }
                            } else if ("Failure".equalsIgnoreCase(baseResponse.getStatus())) {
                                ((BaseActivity) context).displayToastWithTrackErrorWithAPIName(
                                        context.getResources().getString(R.string.generic_error_msg),
                                        Toast.LENGTH_LONG,
                                        screenName, false, true,
                                        "My Account - Saved Cards",
                                        "removeSavedCards",
                                        "failure");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logDebug(getClass().getName(), e.getMessage());
                        ((BaseActivity) context).handleRetrofitError(e, screenName, "My Account - Saved Cards");
                        ((BaseActivity) context).hideProgressHUD();
                    }

                    @Override
                    public void onComplete() {
                        ((BaseActivity) context).hideProgressHUD();
                    }
                });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return savedCards != null ? savedCards.size() : 0;
    }

    @Override
    public void onBindViewHolder(SavedCardViewHolder holder, int position) {
        final Value value = savedCards.get(position).getValue();

        holder.issuerText.setText(value.getCardIssuer());
        holder.cardTypeText.setText(value.getCardType());
        // Example: ISIN "123456" and ending digits "7890" give "123456xxxxxx7890".
        String cardNumber = value.getCardISIN() + "xxxxxx" + value.getCardEndingDigits();

        holder.cardNumberText.setText(cardNumber);
        holder.nameText.setText(value.getNameOnCard());

        // Keeps the last two characters of the year; an empty or null year leaves the label as the
        // month followed by "/".
        String year = !TextUtils.isEmpty(value.getExpiryYear()) ? value.getExpiryYear().substring(value.getExpiryYear().length() - 2) : "";
        holder.expiryText.setText(value.getExpiryMonth() + "/" + year);

        // A new listener is set on every bind so that it captures this row's token.
        holder.deleteButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                removeSavedCard(value.getCardToken(), position);

            }
        });

        // Hidden first so a recycled row never keeps another card's brand icon.
        holder.brandImage.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(value.getCardBrand())) {
            holder.brandImage.setVisibility(View.VISIBLE);
            holder.brandImage.setImageDrawable(GeneralUtils.getCardIcon(context, value.getCardBrand()));
        }
    }

    @Override
    public SavedCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_saved_card, parent, false);
        return new SavedCardViewHolder(view);
    }

    public void setCardCountListener(CardCountListener listener) {
        this.cardCountListener = listener;
    }

    /**
     * Holds the row views, found once when the holder is created.
     */
    static class SavedCardViewHolder extends RecyclerView.ViewHolder {

        TextView issuerText, cardTypeText, cardNumberText, nameText, expiryText, deleteButton;
        ImageView brandImage;

        SavedCardViewHolder(View itemView) {
            super(itemView);
            issuerText = itemView.findViewById(R.id.textV_3);
            cardTypeText = itemView.findViewById(R.id.textV_5);
            cardNumberText = itemView.findViewById(R.id.textV_6);
            nameText = itemView.findViewById(R.id.textV_7);
            expiryText = itemView.findViewById(R.id.textV_9);
            deleteButton = itemView.findViewById(R.id.removeTextv);
            TextView ImageButton = itemView.findViewById(R.id.textV_13);
            brandImage = itemView.findViewById(R.id.brandImage);
        }
    }

    /**
     * Implemented by the screen that shows the list, to react when cards are removed.
     */
    public interface CardCountListener {
        void onCountChanged(int newCount);
    }

}
