/*
 * Lists text search suggestions in the search screen, one row per TextComponent. Tapping a row
 * logs the search, saves the text as a recent search and asks the SearchActivity to fetch results
 * for it. A divider follows every row except the last.
 */
package com.brasalio.tatacliq.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.SearchActivity;
import com.brasalio.tatacliq.analytics2.AnalyticsEvents;
import com.brasalio.tatacliq.model.SuggestedBrandOrCategory;
import com.brasalio.tatacliq.model.searchProduct.TextComponent;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.views.SafeClickListener;

import java.util.List;

public class SearchSuggestionAdapter2 extends RecyclerView.Adapter<SearchSuggestionAdapter2.SuggestionViewHolder> {
    private List<TextComponent> suggestions;
    private SearchActivity activity;

    public SearchSuggestionAdapter2(SearchActivity searchActivity, List<TextComponent> list) {
        this.activity = searchActivity;
        this.suggestions = list;
    }

    /**
     * Besides the fields it finds, this holder inherits whatever
     * SearchSuggestionAdapter.SuggestionHolder sets up for the same view.
     */
    class SuggestionViewHolder extends SearchSuggestionAdapter.SuggestionHolder {
        TextView divider;
        TextView textView;

        SuggestionViewHolder(View view) {
            super(view);
            this.textView = (TextView) view.findViewById(R.id.textView);
            this.divider = (TextView) view.findViewById(R.id.divider);
        }
    }

    @Override
    public void onBindViewHolder(SuggestionViewHolder suggestionViewHolder, int i) {
        // The text is captured when bound, so the listener uses the text that was shown even if
        // the list changes later.
        final String text = this.suggestions.get(i).getText();
        suggestionViewHolder.textView.setText(text);
        suggestionViewHolder.itemView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                AnalyticsEvents.logSearch(SearchSuggestionAdapter2.this.activity, text);
                GeneralUtils.addRecentSearch(SearchSuggestionAdapter2.this.activity, new SuggestedBrandOrCategory(text));
                // The query sent is the text with ":relevance" added, so "shoes" becomes
                // "shoes:relevance", while an empty text sends empty strings for both arguments.
                SearchSuggestionAdapter2.this.activity.fetchSearchResults(!TextUtils.isEmpty(text) ? text+":relevance" : "", !TextUtils.isEmpty(text) ? text : "", false, true, false,1);
            }
        });

        // The divider is set on every bind, so a recycled last row gets it back when it moves
        // elsewhere in the list.
        if (i == this.suggestions.size() - 1) {

            suggestionViewHolder.divider.setVisibility(View.GONE);

        } else {
            suggestionViewHolder.divider.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public SuggestionViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_view_search_suggestion_new, viewGroup, false);
        return  new SuggestionViewHolder(inflate);
    }

    @Override
    public int getItemCount() {
        List<TextComponent> list = this.suggestions;
        // A null list gives no rows.
        return list != null ? list.size() : 0;
    }
}
