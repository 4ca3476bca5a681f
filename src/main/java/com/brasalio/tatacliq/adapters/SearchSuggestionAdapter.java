/*
 * Drives the search screen's mixed list, which the caller supplies through setItems before the
 * list is laid out. String entries are section headings (view type 1); every other entry is
 * treated as a SuggestedBrandOrCategory row (type 3). Both types share one layout. A suggestion
 * row shows "text in Category" styling and an optional store logo. A tap on the row either opens
 * the suggestion's destination URL (for merchandise or store entries) or asks SearchActivity to
 * run the search. The remove icon deletes the recent search from storage and from this list, drops
 * the heading at index 0 when no recent searches remain, and tells the activity to hide the list
 * once it is empty.
 */
package com.brasalio.tatacliq.adapters;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.SearchActivity;
import com.brasalio.tatacliq.analytics2.AnalyticsEvents;
import com.brasalio.tatacliq.model.SuggestedBrandOrCategory;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.util.TypefaceProvider;
import com.brasalio.tatacliq.views.SafeClickListener;

import java.util.List;

public class SearchSuggestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private SearchActivity activity;
    /**
     * Holds the caller's list directly; the remove action shrinks it in place.
     */
    private List<Object> items;

    public static class SuggestionViewHolder extends RecyclerView.ViewHolder {
        TextView footerLabel;
        TextView headerLabel;
        LinearLayout rowLayout;
        ImageView removeIcon;
        ImageView searchIcon;
        ImageView storeLogo;
        TextView suggestText;

        SuggestionViewHolder(@NonNull View itemView) {
            super(itemView);
            this.suggestText = (TextView) itemView.findViewById(R.id.tv_suggestion);
            this.rowLayout = (LinearLayout) itemView.findViewById(R.id.layout_row);
            this.removeIcon = (ImageView) itemView.findViewById(R.id.iv_remove);
            this.storeLogo = (ImageView) itemView.findViewById(R.id.iv_cat_logo);
            this.searchIcon = (ImageView) itemView.findViewById(R.id.iv_search_icon);
            this.headerLabel = (TextView) itemView.findViewById(R.id.tv_header);
            this.footerLabel = (TextView) itemView.findViewById(R.id.tv_footer);
        }
    }

    public SearchSuggestionAdapter(SearchActivity context) {
        this.activity = context;
    }

    public void setItems(List<Object> result) {
        this.items = result;
    }

    @Override
    public int getItemCount() {
        // items must already be set; there is no null check here.
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type is chosen from the entry's runtime class, and every non-String entry is later
        // cast to SuggestedBrandOrCategory.
        return this.items.get(position) instanceof String ? 1 : 3;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        // Suggestion rows are handled inside this block and return early; headings (type 1) fall
        // through to the code after it.
        if (holder.getItemViewType() != 1) {
            if (holder.getItemViewType() == 3) {
                final SuggestionViewHolder viewHolder = (SuggestionViewHolder) holder;
                // Labels depend on position, with index 0 taken as a heading. Example with 4
                // items: row 1 shows header and footer, row 2 the footer only, and row 3, the
                // last, neither. A list whose only suggestion is at index 1 shows just the header.
                if (position == 1 && position == this.items.size() - 1) {
                    viewHolder.headerLabel.setVisibility(View.VISIBLE);
                    viewHolder.footerLabel.setVisibility(View.GONE);
                } else if (position == 1) {
                    viewHolder.headerLabel.setVisibility(View.VISIBLE);
                    viewHolder.footerLabel.setVisibility(View.VISIBLE);
                } else if (position == this.items.size() - 1) {
                    viewHolder.headerLabel.setVisibility(View.GONE);
                    viewHolder.footerLabel.setVisibility(View.GONE);
                } else {
                    viewHolder.headerLabel.setVisibility(View.GONE);
                    viewHolder.footerLabel.setVisibility(View.VISIBLE);
                }

                // The entry is read by the holder's current adapter position rather than the bind
                // parameter.
                final SuggestedBrandOrCategory suggestion = (SuggestedBrandOrCategory) this.items.get(holder.getAdapterPosition());

                viewHolder.searchIcon.setVisibility(View.GONE);
                viewHolder.suggestText.setTypeface(TypefaceProvider.getPrimaryTypeface(this.activity));
                viewHolder.suggestText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);

                // The logo is visible only for a store suggestion with a non-empty image URL, and
                // it is hidden again if the load fails.
                viewHolder.storeLogo.setVisibility((!suggestion.isStore() || TextUtils.isEmpty(suggestion.getStoreImageUrl())) ? View.GONE : View.VISIBLE);
                if (suggestion.isStore() && !TextUtils.isEmpty(suggestion.getStoreImageUrl())) {
                    GlideImageLoader.loadIntoViewWithListener(this.activity, viewHolder.storeLogo, suggestion.getStoreImageUrl(), false, 0, new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            viewHolder.storeLogo.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            viewHolder.storeLogo.setImageBitmap(resource);
                            // Returning false leaves Glide to deliver the bitmap to its target as
                            // usual, in addition to the explicit set above.
                            return false;
                        }
                    });
                }

                if (!TextUtils.isEmpty(suggestion.getCategoryName())) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(suggestion.getSuggestText());
                    // Example: text "shoes" with category "Men" gives "shoes in Men"; "shoes in "
                    // (9 chars) is normal and "Men" is bold. Merchandise entries join with a
                    // single space instead.
                    stringBuilder.append(suggestion.isMerchandise() ? " " : " in ");
                    String strForStyle = stringBuilder.toString();
                    SpannableStringBuilder sb = new SpannableStringBuilder();
                    sb.append(strForStyle);
                    int strForStyleLen = sb.length();
                    sb.append(suggestion.getCategoryName());
                    sb.setSpan(new StyleSpan(Typeface.NORMAL), 0, strForStyleLen, 0);
                    sb.setSpan(new StyleSpan(Typeface.BOLD), strForStyleLen, sb.length(), 0);
                    viewHolder.suggestText.setText(sb);
                } else {
                    viewHolder.suggestText.setText(suggestion.getSuggestText());
                }

                viewHolder.removeIcon.setVisibility(View.VISIBLE);
                viewHolder.rowLayout.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        GeneralUtils.moveRecentSearchToTop(SearchSuggestionAdapter.this.activity, suggestion);
                        AnalyticsEvents.logSearch(SearchSuggestionAdapter.this.activity, suggestion.getSuggestText());
                        suggestion.getCategoryCode();
                        // Merchandise and store suggestions open their destination URL; any other
                        // suggestion runs a search using the query string, with the suggested word
                        // falling back to the suggestion text.
                        if (suggestion.isMerchandise() || suggestion.isStore()) {
                            GeneralUtils.showNotificationSimple(SearchSuggestionAdapter.this.activity, suggestion.getDestinationUrl(), "", "", false, "", "", "");
                        } else {
                            SearchSuggestionAdapter.this.activity.fetchSearchResults(suggestion.getQueryString(), !TextUtils.isEmpty(suggestion.getSuggestedWord()) ? suggestion.getSuggestedWord() : suggestion.getSuggestText(), true, false, false, 1);
                        }
                    }
                });
                viewHolder.removeIcon.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        // The position is checked again at tap time, because earlier removals
                        // shift rows; a row no longer in the adapter or past the list's end is
                        // ignored.
                        if (holder.getAdapterPosition() >= 0 && SearchSuggestionAdapter.this.items.size() > holder.getAdapterPosition()) {
                            GeneralUtils.removeRecentSearch(SearchSuggestionAdapter.this.activity, (SuggestedBrandOrCategory) SearchSuggestionAdapter.this.items.get(holder.getAdapterPosition()));
                            SearchSuggestionAdapter.this.items.remove(holder.getAdapterPosition());
                            // drop the header row once no recent searches are left
                            if (GeneralUtils.getRecentSearches(SearchSuggestionAdapter.this.activity).size() < 1) {
                                SearchSuggestionAdapter.this.items.remove(0);
                            }
                            // A full refresh is used because one or two rows may have gone and
                            // every later row's position has moved.
                            SearchSuggestionAdapter.this.notifyDataSetChanged();
                            if (SearchSuggestionAdapter.this.items.size() == 0) {
                                SearchSuggestionAdapter.this.activity.hideBrandCategories();
                            }
                        }
                    }
                });
            }
            return;
        }
        // Heading row: the remove icon, both labels, and any previous background or icon are
        // reset, because holders are reused across heading styles.
        String query = (String) this.items.get(holder.getAdapterPosition());
        SuggestionViewHolder viewHolder = (SuggestionViewHolder) holder;
        viewHolder.headerLabel.setVisibility(View.GONE);
        viewHolder.footerLabel.setVisibility(View.GONE);
        viewHolder.removeIcon.setVisibility(View.GONE);
        viewHolder.suggestText.setTypeface(TypefaceProvider.getTertiaryTypeface(this.activity));
        viewHolder.suggestText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
        viewHolder.suggestText.setBackground(null);
        viewHolder.searchIcon.setImageDrawable(null);
        // Headings are compared ignoring case with two string resources: the recent heading gets a
        // history icon, the popular heading gets smaller secondary text on a coloured background,
        // and any other heading stays plain.
        if (this.activity.getString(R.string.recent_search).equalsIgnoreCase(query)) {
            viewHolder.searchIcon.setImageDrawable(ContextCompat.getDrawable(this.activity, R.drawable.ic_history_search));
        } else if (this.activity.getString(R.string.popular_search).equalsIgnoreCase(query)) {
            viewHolder.suggestText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
            viewHolder.suggestText.setTypeface(TypefaceProvider.getSecondaryTypeface(this.activity));
            viewHolder.suggestText.setBackgroundColor(ContextCompat.getColor(this.activity, R.color.high_discount_color));
        }
        viewHolder.suggestText.setText(query);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_suggestion_layout, parent, false);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        row.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        return new SuggestionViewHolder(row);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id changes whenever a row is removed above it.
        return (long) position;
    }
}
