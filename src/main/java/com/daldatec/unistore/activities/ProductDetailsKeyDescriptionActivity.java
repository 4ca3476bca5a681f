/*
 * Shows a product's price header and its grouped specifications. onCreate reads a ProductDetail
 * from the intent. bindProductHeader sets the action bar title, loads the product image from a
 * separate URL extra, sizes the information bar and decides which prices to show.
 * addSpecifications then inflates one bulleted section per classification group, or a single
 * combined section when the root category is Watches.
 */
package com.daldatec.unistore.activities;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.auth.BasicHandle;
import com.daldatec.unistore.model.Classifications;
import com.daldatec.unistore.model.ProductDetail;
import com.daldatec.unistore.model.Specifications;
import com.daldatec.unistore.util.DisplayUtils;
import com.daldatec.unistore.util.FontUtils;
import com.brasalio.tatacliq.R;

public class ProductDetailsKeyDescriptionActivity extends BaseActivity {

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_product_details_key_description;
	}

	@Override
	protected String getSimpleClassName() {
		return getClass().getSimpleName();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		showBackButton = true;
		isRoot = false;
		super.onCreate(savedInstanceState);

		ProductDetail productDetail = (ProductDetail) getIntent().getSerializableExtra("INTENT_PARAM_PRODUCT_DETAILS");

		bindProductHeader(productDetail);
		addSpecifications(productDetail);
	}

	private void bindProductHeader(ProductDetail productDetail) {

		getSupportActionBar().setTitle(productDetail.getProductName());

		ImageView imageViewBarcode = (ImageView) findViewById(R.id.image_information_bar);
		// The image URL comes from its own intent extra, not from the ProductDetail. The memory
		// cache is off, the file cache is on, and no callback or preset bitmap is given.
		new AQuery(imageViewBarcode)
				.id(R.id.image_information_bar)
				.auth(new BasicHandle("imageuser@mail.example", "PASSWORD_PLACEHOLDER"))
				.image(getIntent().getStringExtra("INTENT_PARAM_PRODUCT_URL"), false, true, 0,
						0, null, -2, Float.MAX_VALUE);

		// Information bar height is one eighth of the screen height.
		RelativeLayout layoutProductInformation = (RelativeLayout) findViewById(R.id.layout_information_bar);
		// Integer division, so a 1920-pixel screen gives a 240-pixel bar. If screenHeight is still
		// zero, the bar gets zero height.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtils.screenHeight / 8);
		layoutProductInformation.setLayoutParams(params);

        // With no seller price, or one equal to the MRP, only the MRP is shown and the
        // struck-through field is hidden. Otherwise the seller price is shown with the MRP struck
        // through beside it. For example, MRP 999 and MOP 799 show 799 and a struck 999. getMrp is
        // dereferenced here, so it must not be null when a seller price exists.
        if (TextUtils.isEmpty(productDetail.getWinningSellerMOP()) || productDetail.getMrp().equals(productDetail.getWinningSellerMOP())) {
            ((TextView) findViewById(R.id.text_information_showing_price)).setText(productDetail.getMrp());
            findViewById(R.id.text_information_cancelled_price).setVisibility(View.GONE);
        } else {
            ((TextView) findViewById(R.id.text_information_showing_price)).setText(productDetail.getWinningSellerMOP());
            ((TextView) findViewById(R.id.text_information_cancelled_price)).setText(productDetail.getMrp());
            ((TextView) findViewById(R.id.text_information_cancelled_price)).setPaintFlags(((TextView) findViewById(R.id.text_information_cancelled_price)).getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // A special price overrides either outcome above and makes the struck MRP visible again
        // even if it was just hidden. For example, MRP 999, MOP 799 and special 699 show 699 over
        // a struck 999.
        if (!TextUtils.isEmpty(productDetail.getWinningSellerSpecialPrice())) {
            ((TextView) findViewById(R.id.text_information_showing_price)).setText(productDetail.getWinningSellerSpecialPrice());
            ((TextView) findViewById(R.id.text_information_cancelled_price)).setText(productDetail.getMrp());
            ((TextView) findViewById(R.id.text_information_cancelled_price)).setPaintFlags(((TextView) findViewById(R.id.text_information_cancelled_price)).getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            findViewById(R.id.text_information_cancelled_price).setVisibility(View.VISIBLE);
        }

        // The colours depend on the visibility left by the two blocks above, so this check must
        // run after both of them.
        if (findViewById(R.id.text_information_cancelled_price).getVisibility() == View.VISIBLE) {
            ((TextView) findViewById(R.id.text_information_showing_price)).setTextColor(ContextCompat.getColor(this, R.color.slashed_price));
            ((TextView) findViewById(R.id.text_information_cancelled_price)).setTextColor(ContextCompat.getColor(this, R.color.color29));
        } else {
            ((TextView) findViewById(R.id.text_information_showing_price)).setTextColor(ContextCompat.getColor(this, R.color.gray));
        }
	}

	/**
	 * Specification sections are appended to layout_custom_info and never cleared, so each call
	 * adds another copy.
	 */
	private void addSpecifications(ProductDetail productDetail) {
		findViewById(R.id.layout_custom_info).setVisibility(View.VISIBLE);

		// For watches, one header from a string resource sits over the rows of every
		// classification, listed in group order.
		if ("Watches".equalsIgnoreCase(productDetail.getRootCategory())) {

			// Watches list all specifications under a single group
			View viewProductDetails = getLayoutInflater().inflate(R.layout.item_product_details, null);
			((TextView)viewProductDetails.findViewById(R.id.text_other_info_header)).setTypeface(FontUtils.getLightTypeface(this));
			((TextView)viewProductDetails.findViewById(R.id.text_other_info_header)).setText(R.string.watches_group_name);

			for (Classifications classification: productDetail.getClassifications()) {

				for (Specifications specification: classification.getSpecifications()) {

					// Inflating with a null parent means the row's root layout_ attributes are not
					// applied when it is added to the list.
					View productDetailsRow = getLayoutInflater().inflate(R.layout.item_product_details_row, null);
					((TextView) productDetailsRow.findViewById(R.id.text_bullet)).setText("\u25CF");
					((TextView) productDetailsRow.findViewById(R.id.text_bullet)).setTypeface(FontUtils.getLightTypeface(this));
					((TextView)productDetailsRow.findViewById(R.id.text_info)).setTextColor(getResources().getColor(R.color.color29));
					// The padding values are raw pixels: 5 to the right of the bullet, and 5 above
					// and 10 below the text.
					productDetailsRow.findViewById(R.id.text_bullet).setPadding(0,0,5,0);
					productDetailsRow.findViewById(R.id.text_info).setPadding(0,5,0,10);
					// A specification with an empty value still adds a row with a bullet, but no
					// text is set on it.
					if (!TextUtils.isEmpty(specification.getValue())) {
						((TextView) productDetailsRow.findViewById(R.id.text_info)).setText(specification.getKey() + " : " + specification.getValue().trim());
					}
					((TextView)productDetailsRow.findViewById(R.id.text_info)).setTypeface(FontUtils.getLightTypeface(this));
					((LinearLayout) viewProductDetails.findViewById(R.id.layout_key_features_details)).addView(productDetailsRow);
				}
			}
			((LinearLayout) findViewById(R.id.layout_custom_info)).addView(viewProductDetails);
		}
		else {

			// Each classification gets its own inflated section, whose header shows the group
			// name. The section is attached only after all its rows are added.
			for (Classifications classification: productDetail.getClassifications()) {

				View viewProductDetails = getLayoutInflater().inflate(R.layout.item_product_details, null);
				for (Specifications specification: classification.getSpecifications()) {

					View productDetailsRow = getLayoutInflater().inflate(R.layout.item_product_details_row, null);
					((TextView)productDetailsRow.findViewById(R.id.text_bullet)).setText("\u25CF");
					productDetailsRow.findViewById(R.id.text_bullet).setPadding(0,0,5,0);
					productDetailsRow.findViewById(R.id.text_info).setPadding(0,5,0,10);
					((TextView)productDetailsRow.findViewById(R.id.text_bullet)).setTypeface(FontUtils.getLightTypeface(this));
					((TextView)productDetailsRow.findViewById(R.id.text_info)).setTextColor(getResources().getColor(R.color.color29));
					if (!TextUtils.isEmpty(specification.getValue())) {
						((TextView)productDetailsRow.findViewById(R.id.text_info)).setText(specification.getKey() + " : " + specification.getValue().trim());
					}
					((TextView)productDetailsRow.findViewById(R.id.text_info)).setTypeface(FontUtils.getLightTypeface(this));
					((LinearLayout)viewProductDetails.findViewById(R.id.layout_key_features_details)).addView(productDetailsRow);
				}
				((TextView)viewProductDetails.findViewById(R.id.text_other_info_header)).setTypeface(FontUtils.getLightTypeface(this));
				((TextView)viewProductDetails.findViewById(R.id.text_other_info_header)).setText(classification.getGroupName());
				((LinearLayout)findViewById(R.id.layout_custom_info)).addView(viewProductDetails);
			}
		}
	}
}
