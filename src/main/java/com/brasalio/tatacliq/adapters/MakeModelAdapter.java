/*
 * Lists brands (MakeModelDetails) as expandable sections. Each section holds one inflated row per
 * model (VerifyIMEI), sorted by model name. Tapping a model row copies the brand's TULBump onto
 * that model and passes it to the ModelSelectionListener. Only one position is tracked as
 * expanded: a header tap rebinds the previously tracked position, which resets that brand's
 * isExpended flag, then flips the tapped brand's flag and rebinds it. Both isExchangeFlow branches
 * perform the same steps.
 */
package com.brasalio.tatacliq.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.model.MakeModelDetails;
import com.brasalio.tatacliq.model.VerifyIMEI;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.TypefaceProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MakeModelAdapter extends RecyclerView.Adapter<MakeModelAdapter.ExchangeViewHolder> {
    private Context context;
    /**
     * -1 means no header has been tapped yet; otherwise it is the position of the last tapped
     * header.
     */
    private int expandedPosition = -1;
    private boolean isExchangeFlow;
    /**
     * Holds the caller's list as given; bind sorts and flags the brands inside it in place.
     */
    private List<MakeModelDetails> models = null;
    private ModelSelectionListener selectionListener;

    public interface ModelSelectionListener {
        void onModelSelected(VerifyIMEI verifyIMEI);
    }

    static class ExchangeViewHolder extends RecyclerView.ViewHolder {
        TextView brandName = ((TextView) this.itemView.findViewById(R.id.title));
        View collapsedView;
        ImageView expandArrow = ((ImageView) this.itemView.findViewById(R.id.iv_expand));
        View expandedView;
        LinearLayout headerLayout;
        LinearLayout modelsContainer = ((LinearLayout) this.itemView.findViewById(R.id.brands_container));

        ExchangeViewHolder(View itemView) {
            super(itemView);
            LinearLayout rowLayout = this.itemView.findViewById(R.id.layout_row);
            this.headerLayout = this.itemView.findViewById(R.id.header_layout);
            this.collapsedView = this.itemView.findViewById(R.id.collapsed_view);
            this.expandedView = this.itemView.findViewById(R.id.expanded_view);
        }
    }

    public MakeModelAdapter(Context context, boolean isExchangeFlow, ArrayList<MakeModelDetails> exchangeModelDetails, ModelSelectionListener listener) {
        this.models = exchangeModelDetails;
        this.context = context;
        this.isExchangeFlow = isExchangeFlow;
        this.selectionListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull final ExchangeViewHolder holder, int position) {
        final MakeModelDetails details = this.models.get(position);
        // Model rows are rebuilt on every bind, so the old ones are removed first; without this a
        // recycled holder would keep the previous brand's models plus the new ones.
        holder.modelsContainer.removeAllViews();
        holder.collapsedView.setVisibility(View.VISIBLE);
        // The sort below reorders the brand's own list in place, ignoring case, so the tag indices
        // and the display order follow alphabetical order rather than the server order.
        ArrayList<VerifyIMEI> collections = details.getExchangeModelList();
        Collections.sort(collections, new Comparator<VerifyIMEI>() {
            @Override
            public int compare(VerifyIMEI verifyIMEI, VerifyIMEI t1) {
                return verifyIMEI.getExchangeModelName().compareToIgnoreCase(t1.getExchangeModelName());
            }
        });
        if (this.isExchangeFlow) {
            holder.brandName.setText(details.getExchangeBrandName());
            if (!GeneralUtils.isNullOrEmpty(collections)) {
                int viewPos = 0;
                for (final VerifyIMEI model : collections) {
                    // The row is inflated without a parent, so its root layout_ attributes are not
                    // applied when it is added to the container.
                    LinearLayout viewModel = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.make_model_item_layout, null);
                    TextView brandNameTextView = viewModel.findViewById(R.id.item_tv);
                    brandNameTextView.setText(model.getExchangeModelName());
                    // The tag records the model's index in the sorted order.
                    brandNameTextView.setTag(Integer.valueOf(viewPos));
                    viewModel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The brand-level TULBump is copied onto the model first, so the
                            // listener sees it on the VerifyIMEI it receives.
                            model.setTULBump(details.getTULBump());
                            model.setPickupCharge(model.getPickupCharge());
                            MakeModelAdapter.this.selectionListener.onModelSelected(model);
                        }
                    });
                    holder.modelsContainer.addView(viewModel);
                    viewPos++;
                    // The arrow is shown when at least one model exists; a null or empty model
                    // list hides it in the else branch.
                    holder.expandArrow.setVisibility(View.VISIBLE);
                }
            } else {
                holder.expandArrow.setVisibility(View.GONE);
            }
        } else {
            holder.brandName.setText(details.getExchangeBrandName());
            if (!GeneralUtils.isNullOrEmpty(collections)) {
                int viewPos = 0;
                for (final VerifyIMEI model : collections) {
                    LinearLayout viewModel = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.make_model_item_layout, null);
                    TextView brandNameTextView = viewModel.findViewById(R.id.item_tv);
                    brandNameTextView.setText(model.getExchangeModelName());
                    brandNameTextView.setTag(Integer.valueOf(viewPos));
                    viewModel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            model.setTULBump(details.getTULBump());
                            model.setPickupCharge(model.getPickupCharge());
                            MakeModelAdapter.this.selectionListener.onModelSelected(model);
                        }
                    });
                    holder.modelsContainer.addView(viewModel);
                    viewPos++;
                    holder.expandArrow.setVisibility(View.VISIBLE);
                }
            } else {
                holder.expandArrow.setVisibility(View.GONE);
            }
        }
        // These defaults reset a recycled holder to the collapsed look before the
        // expanded-position check below overrides them.
        holder.modelsContainer.setVisibility(View.GONE);
        holder.brandName.setTypeface(TypefaceProvider.getPrimaryTypeface(this.context));
        holder.expandArrow.setImageResource(R.drawable.ic_expand_more);
        // The row at expandedPosition is drawn in the state held by the brand's isExpended flag,
        // which a header tap flips.
        if (position == this.expandedPosition) {
            if (details.isExpended()) {
                holder.modelsContainer.setVisibility(View.VISIBLE);
                holder.brandName.setTypeface(TypefaceProvider.getSecondaryTypeface(this.context));
                holder.expandArrow.setImageResource(R.drawable.ic_expand_less);
                details.setExpended(true);
                holder.collapsedView.setVisibility(View.GONE);
                holder.expandedView.setVisibility(View.VISIBLE);
            } else {
                holder.modelsContainer.setVisibility(View.GONE);
                holder.brandName.setTypeface(TypefaceProvider.getPrimaryTypeface(this.context));
                holder.expandArrow.setImageResource(R.drawable.ic_expand_more);
                details.setExpended(false);
                holder.collapsedView.setVisibility(View.VISIBLE);
                holder.expandedView.setVisibility(View.GONE);
            }
        } else {
            // Every other row is drawn collapsed and its brand's flag is cleared, so at most one
            // section appears open; collapsedView was already made visible at the top of bind.
            holder.modelsContainer.setVisibility(View.GONE);
            holder.brandName.setTypeface(TypefaceProvider.getPrimaryTypeface(this.context));
            holder.expandArrow.setImageResource(R.drawable.ic_expand_more);
            holder.expandedView.setVisibility(View.GONE);
            details.setExpended(false);
        }
        holder.headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The old position is rebound first so it collapses and its flag is cleared
                    // through the branch above. Example: section 2 is open and section 5 is
                    // tapped; row 2 is rebound closed, expandedPosition becomes 5, its flag turns
                    // from false to true, and row 5 is rebound open. Tapping 5 again flips it back
                    // to false and closes it.
                    if (MakeModelAdapter.this.expandedPosition >= 0) {
                        MakeModelAdapter.this.notifyItemChanged(MakeModelAdapter.this.expandedPosition);
                    }
                    MakeModelAdapter.this.expandedPosition = holder.getPosition();
                    details.setExpended(!details.isExpended());
                    MakeModelAdapter.this.notifyItemChanged(MakeModelAdapter.this.expandedPosition);
                } catch (Exception e) {
                }
            }
        });
    }

    @NonNull
    @Override
    public ExchangeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ExchangeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.make_model_section_layout, parent, false));
    }

    @Override
    public int getItemCount() {
        List<MakeModelDetails> list = this.models;
        // A null list counts as zero sections.
        return list != null ? list.size() : 0;
    }
}
