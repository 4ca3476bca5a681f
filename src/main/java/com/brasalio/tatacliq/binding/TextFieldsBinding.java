/*
 * Holds five subheading text views of a layout. The protected constructor takes eight text views,
 * passes setup values to ViewDataBinding and stores the last five in tvSubHeading1 to
 * tvSubHeading5.
 */
package com.brasalio.tatacliq.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TextFieldsBinding extends ViewDataBinding {
    /**
     * Assigned from the constructor argument of the same name.
     */
    @androidx.annotation.NonNull
    public final TextView tvSubHeading1;
    
    @androidx.annotation.NonNull
    public final TextView tvSubHeading2;
    
    @androidx.annotation.NonNull
    public final TextView tvSubHeading3;
    
    @androidx.annotation.NonNull
    public final TextView tvSubHeading4;
    
    @androidx.annotation.NonNull
    public final TextView tvSubHeading5;
    
    /**
     * Each tvSubHeading parameter fills the field of the same name, so the subclass's casts must
     * follow this parameter order; the three extraText arguments come first.
     */
    protected TextFieldsBinding(final Object _bindingComponent, final View _root,
                                final int _localFieldCount, final TextView extraText1,
                                final TextView extraText2, final TextView extraText3,
                                final TextView tvSubHeading1, final TextView tvSubHeading2,
                                final TextView tvSubHeading3, final TextView tvSubHeading4,
                                final TextView tvSubHeading5) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvSubHeading1 = tvSubHeading1;
        this.tvSubHeading2 = tvSubHeading2;
        this.tvSubHeading3 = tvSubHeading3;
        this.tvSubHeading4 = tvSubHeading4;
        this.tvSubHeading5 = tvSubHeading5;
    }
}
