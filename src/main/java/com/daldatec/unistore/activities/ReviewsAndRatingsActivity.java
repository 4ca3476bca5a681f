/*
 * Hosts the Gigya comments plugin for one product: the product id and category name from the
 * intent become the stream and category ids of a comments UI fragment placed in frameLayout.
 */
package com.daldatec.unistore.activities;

import android.content.Intent;
import android.os.Bundle;

import com.gigya.socialize.GSObject;
import com.gigya.socialize.android.GSPluginFragment;
import com.brasalio.tatacliq.R;

public class ReviewsAndRatingsActivity extends BaseActivity {
    @Override
    protected String getActionBarTitle() {
        return getClass().getSimpleName();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reviews_ratings;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only the menu flag is set; the back flag keeps whatever value the base class gives it.
        isMenuEnabled = false;
        super.onCreate(savedInstanceState);
        Intent data = getIntent();
        String produceId = data.getStringExtra("INTENT_PARAM_PRODUCT_ID");
        String categoryName = data.getStringExtra("INTENT_PARAM_CATEGORY_NAME");

        // Null extras are put in as they are; nothing checks that the intent carried them.
        GSObject params = new GSObject();
        params.put("categoryID", categoryName);
        params.put("streamID", produceId);

        GSPluginFragment commentsFragment = GSPluginFragment.newInstance("comments.commentsUI", params);
        // Added under the tag "comments" into frameLayout, unless one restored with the saved
        // state is there already.
        if (getSupportFragmentManager().findFragmentByTag("comments") == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.frameLayout, commentsFragment, "comments").commit();
        }
    }
}
