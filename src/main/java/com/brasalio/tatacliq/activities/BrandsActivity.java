/*
 * Supplies BaseActivity with the brands layout, a null toolbar title, no-op online and offline
 * hooks, and the runtime simple class name as its tag.
 */
package com.brasalio.tatacliq.activities;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.base.BaseActivity;

public class BrandsActivity extends BaseActivity {


    @Override
    protected int getLayoutResource() {
        return R.layout.activity_brands;
    }

    @Override
    protected String getToolbarTitle() {
        return null;
    }

    @Override
    protected void doOnOnlineTasks() {

    }

    @Override
    protected void doOnOfflineTasks() {

    }

    @Override
    protected String getTagName() {
        return getClass().getSimpleName();
    }


}
