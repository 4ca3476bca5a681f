/*
 * Shows each help-topic paragraph of a home-page component as a card with an icon, title and
 * subtitle, and opens an FAQ list screen when a card is tapped. Each item's CMS paragraph content
 * is a pipe-separated string. The first field picks the icon through getIconResource, the second
 * and third fill the title and subtitle, and the fourth becomes the page id. A tap records a
 * topic-selection event with the saved pin code, then starts ListOfFAQActivity.
 */
package com.brasalio.tatacliq.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.ListOfFAQActivity;
import com.brasalio.tatacliq.adapter.holder.ImageCardViewHolder;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.model.homepage.HomePageMBoxComponents;
import com.brasalio.tatacliq.model.homepage.Item;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.util.GeneralUtils;

public class CliqCareAdapter extends RecyclerView.Adapter<ImageCardViewHolder> {

    private Context               context;
    private HomePageMBoxComponents component;
    private String                screenName = "";

    public CliqCareAdapter(final Context context, final HomePageMBoxComponents component, final String screen) {
        this.context = context;
        this.component = component;
        screenName = screen;
    }

    // Maps the category key in front of ".svg" to its icon drawable
    private int getIconResource(final String mappedKey) {
        // Splitting "orders.svg" leaves "orders" in keys[0], which the switch below maps to
        // ic_shopping_bag. A key without the suffix comes back whole and is matched as it is.
        final String[] keys = mappedKey.split(".svg");
        if (keys[0] == null || (!GeneralUtils.isLessThan(0, keys.length))) {
            return 0;
        }
        switch (keys[0]) {
            case "shopping":
                return R.drawable.ic_miscellaneous_all_items;
            case "orders":
                return R.drawable.ic_shopping_bag;
            case "offers-promotions":
                return R.drawable.ic_sale;
            case "shipping-delivery":
                return R.drawable.ic_shipping;
            case "payments":
                return R.drawable.ic_credit_card;
            case "cliq-cash":
                return R.drawable.ic_currency;
            case "cancellation":
                return R.drawable.ic_close;
            case "manage_account":
                return R.drawable.ic_user;
            case "general-questions":
                return R.drawable.ic_information;
            case "returns-refunds":
                return R.drawable.ic_return;
            case "installation-warranty":
                return R.drawable.ic_warranty;

        }
        // Any key not listed yields 0 rather than a drawable id, and onBindViewHolder passes that
        // value straight to setImageResource.
        return 0;
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both count as zero rows, so a component without items
        // renders no cards.
        if (component.getItems() != null && component.getItems().size() > 0) {
            return component.getItems().size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ImageCardViewHolder holder, final int position) {
        // Content is expected in the form "icon.svg|Title|Subtitle|pageId". parts[1] and parts[2]
        // are read without a length check, so at least three fields must be present.
        String[] parts = ((Item) component.getItems().get(position)).getCmsParagraphComponent().getContent().split("\\|");
        holder.title.setText(GeneralUtils
                .decodeAmpersand(parts[1] != null && !parts[1].equals("") ? parts[1] : ""));
        holder.subtitle.setText(GeneralUtils
                .decodeAmpersand(parts[2] != null && !parts[2].equals("") ? parts[2] : ""));
        holder.image.setImageResource(getIconResource(parts[0]));
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The topic name is decoded the same way as the card title. "110001" is the pin
                // code sent when none has been saved.
                AnalyticsTracker.trackSelfserveTopicSelection(context, "1",
                        GeneralUtils.decodeAmpersand(
                                parts[1] != null && !parts[1].equals("") ? parts[1] : "")
                        , screenName, "Cliq Care",
                        AppPreferences.getInstance(context)
                                .getString("saved_pin_code", "110001"), true);
                Intent intent = new Intent(context, ListOfFAQActivity.class);
                // The content is split again inside the listener, shadowing the outer parts. The
                // extras therefore come from the item at this position when the click happens.
                String[] parts = ((Item) component.getItems().get(position)).getCmsParagraphComponent().getContent()
                        .split("\\|");
                // The page id is the fourth field; without one an empty string is sent.
                intent.putExtra("pageID",
                        GeneralUtils.isLessThan(3, parts.length) ? parts[3] : "");
                intent.putExtra("INTENT_FAQ_TITLE",
                        GeneralUtils.decodeAmpersand(GeneralUtils.isLessThan(1, parts[1].length()) ? parts[1] : ""));
                context.startActivity(intent);
            }
        });
    }

    @NonNull
    @Override
    public ImageCardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so layout params resolve.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_list_of_faq_items, parent, false);
        return new ImageCardViewHolder(view);
    }

}
