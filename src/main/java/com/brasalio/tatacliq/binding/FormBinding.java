/*
 * Holds typed references to a review form: its constraint layout, the review and title inputs, and
 * text views for the heading, four title choices, a review counter, a guideline button and the
 * skip and submit actions. The protected constructor passes setup values to ViewDataBinding and
 * then fills each field from its positional argument.
 */
package com.brasalio.tatacliq.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class FormBinding extends ViewDataBinding {
    @androidx.annotation.NonNull
    public final ConstraintLayout constraintReview;
    
    @androidx.annotation.NonNull
    public final EditText etReview;
    
    @androidx.annotation.NonNull
    public final EditText etTitle;
    
    @androidx.annotation.NonNull
    public final TextView tvChooseTitle;
    
    @androidx.annotation.NonNull
    public final TextView tvHeading;
    
    @androidx.annotation.NonNull
    public final TextView tvReviewCount;
    
    @androidx.annotation.NonNull
    public final TextView guidelineButton;
    
    @androidx.annotation.NonNull
    public final TextView tvSkip;
    
    @androidx.annotation.NonNull
    public final TextView tvSubmit;

    @androidx.annotation.NonNull
    public final TextView tvTitle1;

    @androidx.annotation.NonNull
    public final TextView tvTitle2;

    @androidx.annotation.NonNull
    public final TextView tvTitle3;

    @androidx.annotation.NonNull
    public final TextView tvTitle4;

    /**
     * Names do not match fields: firstInput becomes etReview and secondInput becomes etTitle. The
     * next four labels fill tvChooseTitle, tvHeading, tvReviewCount and guidelineButton, and
     * labelFive to labelTen fill tvSkip, tvSubmit and tvTitle1 to tvTitle4.
     */
    protected FormBinding(final Object _bindingComponent, final View _root,
                          final int _localFieldCount, final ConstraintLayout formLayout,
                          final EditText firstInput, final EditText secondInput,
                          final TextView labelFour, final TextView labelOne,
                          final TextView labelThree, final TextView labelTwo,
                          final TextView labelFive,final TextView labelSix,final TextView labelSeven,
                          final TextView labelEight,final TextView labelNine,final TextView labelTen,final TextView txtFirstLabel) {
        // The subclass shown passes a local field count of 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.constraintReview = formLayout;
        this.etReview = firstInput;
        this.etTitle = secondInput;
        this.tvChooseTitle = labelFour;
        this.tvHeading = labelOne;
        this.tvReviewCount = labelThree;
        this.guidelineButton = labelTwo;
        this.tvSkip = labelFive;
        this.tvSubmit = labelSix;
        this.tvTitle1 = labelSeven;
        this.tvTitle2 = labelEight;
        this.tvTitle3 = labelNine;
        this.tvTitle4 = labelTen;

    }
}
