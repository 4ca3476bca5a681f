/*
 * Binds one Review into a review-item layout of 32 mapped views, writing four strings and one
 * visibility. setReview, or setVariable with id 2, stores the review, raises dirty bit 2 and
 * requests a rebind; invalidateAll, called from the constructor, sets bit 4 instead.
 * executeBindings takes and clears the flags under the lock. If either bit is set, it reads the
 * review's getters and writes the age, brand, product title and comment text plus the approval
 * label's visibility, turning null strings into empty ones.
 */
package com.brasalio.tatacliq.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.brasalio.tatacliq.model.Review;
import com.brasalio.tatacliq.views.CustomeParameterOrderDetails;
import com.brasalio.tatacliq.R;

public class ReviewItemBinding extends ReviewItemBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 6 to 31 are found by view id; slots 1 to 5 have no entry here and hold the five views
     * this binding writes to.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.iv_product, 6);
        sViewsWithIds.put(R.id.edit, 7);
        sViewsWithIds.put(R.id.v_divider2, 8);
        sViewsWithIds.put(R.id.actionsLayout, 9);
        sViewsWithIds.put(R.id.ratingText, 10);
        sViewsWithIds.put(R.id.mRDValueText, 11);
        sViewsWithIds.put(R.id.v_divider, 12);
        sViewsWithIds.put(R.id.cv_color_shade, 13);
        sViewsWithIds.put(R.id.card_item_layout_titleText, 14);
        sViewsWithIds.put(R.id.ll_first_parameter, 15);
        sViewsWithIds.put(R.id.mRDParameter, 16);
        sViewsWithIds.put(R.id.specialPriceParamer, 17);
        sViewsWithIds.put(R.id.ll_second_parameter, 18);
        sViewsWithIds.put(R.id.sizeParamer, 19);
        sViewsWithIds.put(R.id.fourthParamer, 20);
        sViewsWithIds.put(R.id.firstParameter, 21);
        sViewsWithIds.put(R.id.container, 22);
        sViewsWithIds.put(R.id.fourthParamerText, 23);
        sViewsWithIds.put(R.id.iv_one_star, 24);
        sViewsWithIds.put(R.id.iv_two_star, 25);
        sViewsWithIds.put(R.id.iv_three_star, 26);
        sViewsWithIds.put(R.id.iv_four_star, 27);
        sViewsWithIds.put(R.id.iv_five_star, 28);
        sViewsWithIds.put(R.id.ll_rating, 29);
        sViewsWithIds.put(R.id.mrpParamerText, 30);
        sViewsWithIds.put(R.id.specialPriceParamerText, 31);
    }
    private final ConstraintLayout rootLayout;

    public ReviewItemBinding(DataBindingComponent bindingComponent, View root) {
        // The slot count is 32: the root in slot 0, five bound views in slots 1 to 5, and the 26
        // id entries.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }

    /**
     * The field is written first, then bit 2 is ORed in, so a pending bit 4 from invalidateAll is
     * kept; notifyPropertyChanged(2) uses the same id that setVariable matches for the review.
     */
    public void setReview(Review review) {
        this.mReview = review;
        synchronized (this) {
            mDirtyFlags |= 2;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    private ReviewItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order; for example, slot 9
        // (actionsLayout) becomes containerLayout and slot 22 (container) becomes contentLayout,
        // so edit a cast only together with its position.
        super(bindingComponent, root, 0, (ConstraintLayout) bindings[9]
            , (ConstraintLayout) bindings[22]
            , (CardView) bindings[13]
            , (TextView) bindings[7]
            , (ImageView) bindings[28]
            , (ImageView) bindings[27]
            , (ImageView) bindings[24]
            , (ImageView) bindings[6]
            , (ImageView) bindings[26]
            , (ImageView) bindings[25]
            , (LinearLayout) bindings[15]
            , (LinearLayout) bindings[29]
            , (LinearLayout) bindings[18]
            , (CustomeParameterOrderDetails) bindings[21]
            , (CustomeParameterOrderDetails) bindings[20]
            , (CustomeParameterOrderDetails) bindings[16]
            , (CustomeParameterOrderDetails) bindings[19]
            , (CustomeParameterOrderDetails) bindings[17]
            , (TextView) bindings[14]
            , (TextView) bindings[4]
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[23]
            , (TextView) bindings[30]
            , (TextView) bindings[10]
            , (TextView) bindings[5]
            , (TextView) bindings[3]
            , (TextView) bindings[11]
            , (TextView) bindings[31]
            , (View) bindings[12]
            , (View) bindings[8]
            );
        // The root has no id entry and lands in slot 0.
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // These are the five views that executeBindings writes to.
        this.ageText.setTag(null);
        this.brandText.setTag(null);
        this.productNameText.setTag(null);
        this.commentText.setTag(null);
        this.approvalText.setTag(null);
        setRootTag(root);
        // Sets bit 4, so the first executeBindings fills all five views even with no review set:
        // empty strings and a GONE approval label.
        invalidateAll();
    }

    /**
     * @return True if the binding has pending changes.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Evaluates pending bindings, sending down dirty flags to the appropriate views.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copying and clearing under the lock means a setReview that arrives during this pass
        // raises a fresh bit and requests another rebind instead of being wiped.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local, so the whole pass works from a single review.
        Review review = mReview;
        String reviewAgeValue = null;
        boolean hasBrandName = false;
        // Mask 6 covers bit 2 (review set) and bit 4 (invalidateAll); either one means the
        // review's values must be read again.
        long reviewDirty = dirtyFlags & 6;
        String reviewReviewAge;
        String reviewComment;
        String reviewProductTitle;
        String reviewBrandName;
        boolean hasReviewAge;
        int approvalVisibility;
        boolean hasComment;
        boolean hasProductTitle;
        if (reviewDirty != 0) {
            // read review.reviewAge
            reviewReviewAge = review != null ? review.getReviewAge() : null;
            // read review.pendingForApproval
            boolean pendingForApproval = review != null ? review.isPendingForApproval() : false;
            // read review.comment
            reviewComment = review != null ? review.getComment() : null;
            // read review.productTitle
            reviewProductTitle = review != null ? review.getProductTitle() : null;
            // read review.brandName
            reviewBrandName = review != null ? review.getBrandName() : null;

            // Each check here ORs one bit of a pair into the local copy only: 256 or 128 for
            // approval, 1024 or 512 for age, 4096 or 2048 for comment, 64 or 32 for title, 16 or 8
            // for brand. None of these bits falls inside mask 6, so every later (dirtyFlags & 6)
            // test gives the same answer as reviewDirty.
            if ((reviewDirty) != 0) {
                if (pendingForApproval) {
                    dirtyFlags |= 256;
                }
                else {
                    dirtyFlags |= 128;
                }
            }
            hasReviewAge = reviewReviewAge != null;
            // review.pendingForApproval ? View.VISIBLE : View.GONE
            approvalVisibility = pendingForApproval ? View.VISIBLE : View.GONE;
            hasComment = reviewComment != null;
            hasProductTitle = reviewProductTitle != null;
            if (reviewBrandName != null) {
                hasBrandName = true;
            }
            if ((dirtyFlags & 6) != 0) {
                if (hasReviewAge) {
                    dirtyFlags |= 1024;
                }
                else {
                    dirtyFlags |= 512;
                }
            }
            if ((dirtyFlags & 6) != 0) {
                if (hasComment) {
                    dirtyFlags |= 4096;
                }
                else {
                    dirtyFlags |= 2048;
                }
            }
            if ((dirtyFlags & 6) != 0) {
                if (hasProductTitle) {
                    dirtyFlags |= 64;
                }
                else {
                    dirtyFlags |= 32;
                }
            }
            if ((dirtyFlags & 6) != 0) {
                if (hasBrandName) {
                    dirtyFlags |= 16;
                }
                else {
                    dirtyFlags |= 8;
                }
            }
        } else {
            // These defaults are never written to views, because the same mask gates the writes
            // below.
            reviewBrandName = null;
            reviewReviewAge = null;
            reviewComment = null;
            reviewProductTitle = null;
            approvalVisibility = 0;
            hasReviewAge = false;
            hasComment = false;
            hasProductTitle = false;
        }
        // Equals reviewDirty, since every bit added above lies outside the mask.
        long textDirty = dirtyFlags & 6;
        String commentValue;
        String productTitleValue;
        String brandNameValue;
        if (textDirty != 0) {
            // Null becomes an empty string, so a view is cleared rather than left holding the
            // previous review's text; for example, comment null and brandName "B" give commentText
            // "" and brandText "B".
            commentValue = hasComment ? reviewComment : "";
            productTitleValue = hasProductTitle ? reviewProductTitle : "";
            brandNameValue = !hasBrandName ? "" : reviewBrandName;
            reviewAgeValue = hasReviewAge ? reviewReviewAge : "";
        } else {
            brandNameValue = null;
            productTitleValue = null;
            commentValue = null;
        }
        // All five views are written together whenever bit 2 or bit 4 is set; no single field is
        // updated on its own.
        if (textDirty != 0) {
            TextViewBindingAdapter.setText(this.ageText, reviewAgeValue);
            TextViewBindingAdapter.setText(this.brandText, brandNameValue);
            TextViewBindingAdapter.setText(this.productNameText, productTitleValue);
            TextViewBindingAdapter.setText(this.commentText, commentValue);
            this.approvalText.setVisibility(approvalVisibility);
        }
    }

    /** Invalidates any pending data-driven changes and will cause {@link #executeBindings()} to
     * be invoked on the UI thread.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    /**
     * Id 3 casts the value to View and passes it to handleClick, while id 2 casts it to Review and
     * goes through setReview. A null review is accepted and binds empty text, but a value of the
     * wrong type throws ClassCastException. Any other id returns false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        if (3 == variableId) {
            handleClick((View) variable);
        } else {
            if (2 != variableId) {
                return false;
            }
            setReview((Review) variable);
        }
        return true;
    }

    public void handleClick(View view) {
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound.
        return false;
    }
}
