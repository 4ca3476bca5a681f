/*
 * Shows search suggestions for SearchActivity and turns a tap into a search or a page open. Each
 * row shows either a ready suggestion text or a word joined to a category name in bold. Store rows
 * with an image URL also show a logo loaded through Glide, which is hidden again if loading fails.
 * A tap sends analytics, writes the keyword, category and one-based position onto the activity,
 * and saves the suggestion as a recent search. It then opens the destination URL for merchandise
 * and store entries, or asks the activity to fetch results for any other entry. setSuggestions
 * only stores the list, leaving the redraw to the caller, and it must be called before the adapter
 * is counted because getItemCount calls size directly.
 */
package com.brasalio.tatacliq.adapters;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.SearchActivity;
import com.brasalio.tatacliq.analytics.AnalyticsTracker;
import com.brasalio.tatacliq.analytics2.AnalyticsEvents;
import com.brasalio.tatacliq.model.SuggestedBrandOrCategory;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.views.SafeClickListener;

import java.util.List;

public class SuggestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private SearchActivity activity;
    /**
     * Read by position in onBindViewHolder and counted by getItemCount.
     */
    public List<SuggestedBrandOrCategory> suggestions;


    public SuggestionAdapter(SearchActivity activity) {
        this.activity = activity;
    }

    public void setSuggestions(List<SuggestedBrandOrCategory> suggestions) {
        this.suggestions = suggestions;
    }

    public static class SuggestionViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        ImageView logoImage;

        public SuggestionViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.title);
            logoImage = itemView.findViewById(R.id.logoImage);
        }
    }

    @Override
    public long getItemId(int position) {
        // Item IDs equal positions, so an ID follows the row slot rather than the suggestion in
        // it.
        return position;
    }

    @Override
    public int getItemCount() {
        return suggestions.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        String suggestedWordString;
        final SuggestedBrandOrCategory suggestedBrandOrCategory = suggestions.get(position);
        final SuggestionViewHolder viewHolder = (SuggestionViewHolder) holder;
        final String categoryName = suggestedBrandOrCategory.getCategoryName();
        final String suggestedWord = suggestedBrandOrCategory.getSuggestedWord();
        // The logo is shown only for stores that have an image URL; every other row hides it, so a
        // recycled holder does not keep a stale logo visible.
        if (suggestedBrandOrCategory.isStore() && !TextUtils.isEmpty(suggestedBrandOrCategory.getStoreImageUrl())) {
            viewHolder.logoImage.setVisibility(View.VISIBLE);
        } else {
            viewHolder.logoImage.setVisibility(View.GONE);
        }
        if (suggestedBrandOrCategory.isStore() && !TextUtils.isEmpty(suggestedBrandOrCategory.getStoreImageUrl())) {
            GlideImageLoader.loadIntoViewWithListener(activity, viewHolder.logoImage,
                    suggestedBrandOrCategory.getStoreImageUrl(), false, 0, new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            // A failed load hides the logo, and returning false lets Glide carry
                            // on with its normal failure handling.
                            viewHolder.logoImage.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                                       DataSource dataSource, boolean isFirstResource) {
                            viewHolder.logoImage.setImageBitmap(resource);
                            return false;
                        }
                    });
        }

        // A ready suggestion text takes priority over the word-and-category form.
        if (suggestedBrandOrCategory.getSuggestText() != null) {
            viewHolder.titleText.setText(suggestedBrandOrCategory.getSuggestText());
        } else if (!TextUtils.isEmpty(categoryName)) {
            if (suggestedBrandOrCategory.isMerchandise()) {
                // Merchandise rows join the word and category with a space, other rows with " in
                // ". For word "shirts" and category "Men", the title reads "shirts in Men" with
                // only "Men" in bold.
                suggestedWordString = suggestedWord + " ";
            } else {
                suggestedWordString = suggestedWord + " in ";
            }
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilder.append(suggestedWordString);

            // The word stays normal, the category name is bold
            int boldIndex = spannableStringBuilder.length();
            spannableStringBuilder.append(categoryName);
            spannableStringBuilder.setSpan(new StyleSpan(Typeface.NORMAL), 0,
                    boldIndex, 0);
            spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), boldIndex,
                    spannableStringBuilder.length(), 0);
            viewHolder.titleText.setText(spannableStringBuilder);
        }
        viewHolder.itemView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // For a suggestion text there is no category, so searchCategory on the activity is
                // left as it was. The position is reported one-based.
                if (suggestedBrandOrCategory.getSuggestText() != null) {
                    suggestedBrandOrCategory.setSuggestText(suggestedBrandOrCategory.getSuggestText());
                    AnalyticsTracker.trackEventStub(suggestedBrandOrCategory.getSuggestText(), "", "text",
                            position + 1, activity, "Search Activity", "Search",
                            AppPreferences.getInstance(activity).getString2("saved_pin_code",
                                    "110001"), false);
                    AnalyticsEvents.logSearch(activity, suggestedBrandOrCategory.getSuggestText());
                    activity.searchKeyword = suggestedBrandOrCategory.getSuggestText();
                    activity.searchPosition = String.valueOf(position + 1);
                } else {
                    // The word is stored as the suggestion text, so the recent-search entry saved
                    // below carries text.
                    suggestedBrandOrCategory.setSuggestText(suggestedWord);
                    AnalyticsEvents.logSearch(activity, suggestedWord);
                    // Brands and merchandise report an empty category; other rows report their
                    // category name.
                    AnalyticsTracker.trackEventStub(suggestedWord, (suggestedBrandOrCategory.isBrand() || suggestedBrandOrCategory.isMerchandise()) ? "" : categoryName, "text",
                            position + 1, activity, "Search Activity", "Search", AppPreferences.getInstance(activity).getString2(
                                    "saved_pin_code",
                                    "110001"), false);
                    activity.searchKeyword = suggestedWord;
                    activity.searchCategory = (suggestedBrandOrCategory.isBrand() || suggestedBrandOrCategory.isMerchandise()) ? "" : categoryName;
                    activity.searchPosition = String.valueOf(position + 1);
                }
                GeneralUtils.addRecentSearch(activity, suggestedBrandOrCategory);
                // Merchandise and store entries only navigate when they have a destination URL;
                // otherwise the tap does nothing further.
                if (suggestedBrandOrCategory.isMerchandise() || suggestedBrandOrCategory.isStore()) {
                    if (!TextUtils.isEmpty(suggestedBrandOrCategory.getDestinationUrl())) {
                        GeneralUtils.showNotificationSimple(activity, suggestedBrandOrCategory.getDestinationUrl(),
                                suggestedBrandOrCategory.getTitle(), "", false, "", "", "");
                    }
                } else {
                    // The query string drives the search. The shown term is the suggested word, or
                    // the suggestion text when the word is empty.
                    activity.fetchSearchResults(suggestedBrandOrCategory.getQueryString(),
                            TextUtils.isEmpty(suggestedBrandOrCategory.getSuggestedWord()) ?
                                    suggestedBrandOrCategory.getSuggestText() :
                                    suggestedBrandOrCategory.getSuggestedWord(), false,
                            false, true, 1);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_suggestion_item, parent, false);

        // Replaces the inflated layout params so each row fills the parent's width and wraps its
        // height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);

        return new SuggestionViewHolder(view);
    }
}
