/*
 * Binds one Review into a review-text layout whose root is a CardView, writing five strings:
 * product title, brand name, review age, comment and headline. setVariable with id 2 stores the
 * review and raises dirty bit 1; invalidateAll, called from the constructor, sets bit 2.
 * executeBindings copies and clears the flags under the lock. If either bit is set, it reads the
 * five getters and writes each text view, showing a null value as an empty string.
 */
package com.brasalio.tatacliq.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.brasalio.tatacliq.model.Review;

public class ReviewTextBinding extends ReviewTextBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 6 to 10 are looked up by these ids; slots 1 to 5 have no entry and hold the five text
     * views that executeBindings writes.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(2131363048, 6);
        sViewsWithIds.put(2131365183, 7);
        sViewsWithIds.put(2131365182, 8);
        sViewsWithIds.put(2131364302, 9);
        sViewsWithIds.put(2131362874, 10);
    }
    private final CardView cardView;

    public ReviewTextBinding(DataBindingComponent bindingComponent, View root) {
        // The 11 slots are the root in slot 0, five bound text views and five id entries.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ReviewTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // By position, titleText takes slot 2, brandText slot 1, ageText slot 3, commentText slot
        // 5 and headlineText slot 4.
        super(bindingComponent, root, 0, (LinearLayout) bindings[10]
            , (ImageView) bindings[6]
            , (RelativeLayout) bindings[9]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            , (TextView) bindings[8]
            , (TextView) bindings[7]
            , (TextView) bindings[3]
            , (TextView) bindings[5]
            , (TextView) bindings[4]
            );
        // The root has no id entry, so it is slot 0.
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);
        // These five are the views that executeBindings writes to.
        this.titleText.setTag(null);
        this.brandText.setTag(null);
        this.ageText.setTag(null);
        this.commentText.setTag(null);
        this.headlineText.setTag(null);
        setRootTag(root);
        // Sets bit 2, so the first pass runs with mReview still null and fills all five views with
        // empty strings.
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
        // Copying and clearing under the lock means a setVariable during this pass raises a fresh
        // bit and requests another rebind instead of being wiped.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Review review = mReview;
        String productTitleValue = null;
        boolean hasProductTitle = false;
        // Mask 3 covers bit 1 (review set through setVariable) and bit 2 (invalidateAll).
        long reviewDirty = dirtyFlags & 3;
        String reviewReviewAge;
        String reviewBrandName;
        String reviewHeadline;
        String reviewComment;
        String reviewProductTitle;
        boolean hasReviewAge;
        boolean hasBrandName;
        boolean hasHeadline;
        boolean hasComment;
        // A null review reads as five null strings, all of which become empty text below.
        if (reviewDirty != 0) {
            // read review.reviewAge
            reviewReviewAge = review != null ? review.getReviewAge() : null;
            // read review.brandName
            reviewBrandName = review != null ? review.getBrandName() : null;
            // read review.headline
            reviewHeadline = review != null ? review.getHeadline() : null;
            // read review.comment
            reviewComment = review != null ? review.getComment() : null;
            // read review.productTitle
            reviewProductTitle = review != null ? review.getProductTitle() : null;

            hasReviewAge = reviewReviewAge != null;
            hasBrandName = reviewBrandName != null;
            hasHeadline = reviewHeadline != null;
            hasComment = reviewComment != null;
            if (reviewProductTitle != null) {
                hasProductTitle = true;
            }

            // Each check ORs one bit of a pair into the local copy only: 8 or 4 for age, 32 or 16
            // for brand, 2048 or 1024 for headline, 512 or 256 for comment, 128 or 64 for title.
            // All of these lie outside mask 3, so the later (dirtyFlags & 3) tests agree with
            // reviewDirty.
            if ((reviewDirty) != 0) {
                if(hasReviewAge) {
                        dirtyFlags |= 8;
                }
                else {
                        dirtyFlags |= 4;
                }
            }
            if ((dirtyFlags & 3) != 0) {
                if(hasBrandName) {
                        dirtyFlags |= 32;
                }
                else {
                        dirtyFlags |= 16;
                }
            }
            if ((dirtyFlags & 3) != 0) {
                if(hasHeadline) {
                        dirtyFlags |= 2048;
                }
                else {
                        dirtyFlags |= 1024;
                }
            }
            if ((dirtyFlags & 3) != 0) {
                if(hasComment) {
                        dirtyFlags |= 512;
                }
                else {
                        dirtyFlags |= 256;
                }
            }
            if ((dirtyFlags & 3) != 0) {
                if(hasProductTitle) {
                        dirtyFlags |= 128;
                }
                else {
                        dirtyFlags |= 64;
                }
            }
        } else {
            // These defaults are kept from the views by the same mask that gates the writes.
            reviewProductTitle = null;
            reviewReviewAge = null;
            reviewBrandName = null;
            reviewHeadline = null;
            reviewComment = null;
            hasReviewAge = false;
            hasBrandName = false;
            hasHeadline = false;
            hasComment = false;
        }
        long textDirty = dirtyFlags & 3;
        String brandNameValue;
        String commentValue;
        String headlineValue;
        String reviewAgeValue;
        // For example, a review with headline null and productTitle "T" gives headlineText "" and
        // titleText "T"; writing an empty string instead of null clears the old text.
        if (textDirty != 0) {
            brandNameValue = hasBrandName ? reviewBrandName : "";
            commentValue = hasComment ? reviewComment : "";
            headlineValue = hasHeadline ? reviewHeadline : "";
            productTitleValue = !hasProductTitle ? "" : reviewProductTitle;
            reviewAgeValue = hasReviewAge ? reviewReviewAge : "";
        } else {
            reviewAgeValue = null;
            brandNameValue = null;
            commentValue = null;
            headlineValue = null;
        }
        if (textDirty != 0) {
            TextViewBindingAdapter.setText(this.titleText, productTitleValue);
            TextViewBindingAdapter.setText(this.brandText, brandNameValue);
            TextViewBindingAdapter.setText(this.ageText, reviewAgeValue);
            TextViewBindingAdapter.setText(this.commentText, commentValue);
            TextViewBindingAdapter.setText(this.headlineText, headlineValue);
        }
    }

    /** Invalidates any pending data-driven changes and will cause {@link #executeBindings()} to
     * be invoked on the UI thread.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 2 replaces any pending bit 1, but both bits fall under mask 3, so the next
            // pass still reads the review again.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Any other id returns false; a null value is stored as it is and later binds empty text,
     * while a non-Review value throws ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 2 is the review variable, the same id ReviewItemBinding takes its review under.
        if (2 != variableId) {
            return false;
        }
        // The field is written before the dirty bit is raised, so the pass that follows reads this
        // review.
        mReview = (Review) variable;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        requestRebind();
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound.
        return false;
    }
}
