package com.brasalio.tatacliq.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Base for a form: a ConstraintLayout root, two text inputs and ten labels, all public final and
 * set once in the constructor.
 */
public abstract class FormBinding extends ViewDataBinding {
    @androidx.annotation.NonNull
    public final ConstraintLayout formLayout;
    
    @androidx.annotation.NonNull
    public final EditText firstInput;
    
    @androidx.annotation.NonNull
    public final EditText secondInput;
    
    @androidx.annotation.NonNull
    public final TextView labelOne;
    
    @androidx.annotation.NonNull
    public final TextView labelTwo;
    
    @androidx.annotation.NonNull
    public final TextView labelThree;
    
    @androidx.annotation.NonNull
    public final TextView labelFour;
    
    @androidx.annotation.NonNull
    public final TextView labelFive;
    
    @androidx.annotation.NonNull
    public final TextView labelSix;

    @androidx.annotation.NonNull
    public final TextView labelSeven;

    @androidx.annotation.NonNull
    public final TextView labelEight;

    @androidx.annotation.NonNull
    public final TextView labelNine;

    @androidx.annotation.NonNull
    public final TextView labelTen;

    /**
     * After firstInput and secondInput, every parameter is a TextView, so the compiler cannot
     * catch reordered arguments. FormBindingImpl must pass slots in exactly this order.
     */
    protected FormBinding(final Object _bindingComponent, final View _root,
                          final int _localFieldCount, final ConstraintLayout formLayout,
                          final EditText firstInput, final EditText secondInput,
                          final TextView labelFour, final TextView labelOne,
                          final TextView labelThree, final TextView labelTwo,
                          final TextView labelFive,final TextView labelSix,final TextView labelSeven,
                          final TextView labelEight,final TextView labelNine,final TextView labelTen,final TextView txtFirstLabel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.formLayout = formLayout;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.labelOne = labelFour;
        this.labelTwo = labelOne;
        this.labelThree = labelThree;
        this.labelFour = labelTwo;
        this.labelFive = labelFive;
        this.labelSix = labelSix;
        this.labelSeven = labelSeven;
        this.labelEight = labelEight;
        this.labelNine = labelNine;
        this.labelTen = labelTen;

    }
}
