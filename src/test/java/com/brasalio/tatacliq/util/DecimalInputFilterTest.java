package com.brasalio.tatacliq.util;

import static org.junit.Assert.assertEquals;

import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DecimalInputFilterTest {

    @Test
    public void amountKeepsAtMostTwoDecimalDigits() {
        EditText amount = new EditText(RuntimeEnvironment.getApplication());
        amount.setFilters(new InputFilter[]{new DecimalInputFilter()});

        amount.append("12.5");
        amount.append("0");
        amount.append("9");
        assertEquals("12.50", amount.getText().toString());

        amount.setText("1234");
        amount.getText().insert(1, ".");
        assertEquals("1234", amount.getText().toString());
        amount.getText().insert(2, ".");
        assertEquals("12.34", amount.getText().toString());
    }
}
