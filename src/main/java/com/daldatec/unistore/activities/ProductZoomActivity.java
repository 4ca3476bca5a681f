/*
 * Shows a product's gallery as a swipeable full-screen pager with a row of dot indicators beneath
 * it. onCreate reads the serialized product and a starting image index from the intent.
 * setupImagePager then gets the URL list from buildImageUrls, builds one zoom fragment per URL and
 * one dot per page. A page listener shares the dot array and the currentPage field to move the
 * highlight and report image views.
 */
package com.daldatec.unistore.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.daldatec.unistore.analytics.AnalyticsTracker;
import com.daldatec.unistore.fragments.ZoomImageFragmentFactory;
import com.daldatec.unistore.model.GalleryImage;
import com.daldatec.unistore.model.GalleryImages;
import com.daldatec.unistore.model.ProductDetail;
import com.brasalio.tatacliq.R;

import java.util.ArrayList;

public class ProductZoomActivity extends BaseActivity
{
	private ViewPager viewPager;
	private int currentPage;

	@Override protected String getScreenName()
	{
		return this.getClass().getSimpleName();
	}

	@Override protected int getLayoutResource()
	{
		return R.layout.activity_product_zoom_details;
	}

	@Override protected void onCreate(Bundle savedInstanceState)
	{
		this.showBackButton = true;
		this.showToolbarMenu = false;
		
		super.onCreate(savedInstanceState);
		final Intent intent = getIntent();
		ProductDetail productDetails = (ProductDetail) getIntent().getSerializableExtra("INTENT_PARAM_PRODUCT_DETAILS");
		// The product extra must be present, because setupImagePager dereferences it straight
		// away.
		setupImagePager(productDetails);

		// Runs after the adapter and page listener are set, so moving to a non-zero index fires
		// onPageSelected, which moves the highlighted dot and tracks that page.
		viewPager.setCurrentItem(intent.getIntExtra("INTENT_PARAM_IMAGE_NO", 0));
	}

	private void setupImagePager(final ProductDetail productDetails)
	{
		final String productName = productDetails.getProductName();
		if (!TextUtils.isEmpty(productName))
		{
			getSupportActionBar().setTitle(productName);
		}
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		// The adapter captures this list, so the page count is fixed for the life of the activity.
		final ArrayList<String> imageUrls = buildImageUrls(productDetails);
		FragmentStatePagerAdapter adapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
			@Override public Fragment getItem(int position)
			{
				// The luxury flag is true whenever the product has any luxury indicator object,
				// whatever its value.
				return ZoomImageFragmentFactory.newInstance(imageUrls.get(position), productDetails.getIsProductNew(), productName,
												  productDetails.getLuxIndicator() != null);
			}

			@Override public int getCount()
			{
				return imageUrls.size();
			}
		};

		viewPager.setAdapter(adapter);

		LinearLayout layout=(LinearLayout)findViewById(R.id.viewPagerCountDots);

		// This count is reused by the listener below to reset every dot, so dots and pages stay
		// one-to-one.
		final int count = adapter.getCount();
		final ImageView[] views = new ImageView[count];

		for(int i=0;i<count;i++){
			views[i]=new ImageView(getBaseContext());
			views[i].setImageResource(R.drawable.product_details_indicator_disabled);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
																			 LinearLayout.LayoutParams.WRAP_CONTENT);
			if(i>0){
				// Only dots after the first get a 25-pixel left gap, so the row has no leading
				// space.
				params.setMargins(25,0,0,0);
			}
			views[i].setLayoutParams(params);
			layout.addView(views[i]);
		}
		// Guards against an empty gallery, where views[0] would not exist.
		if (count > 0) {
			views[0].setImageResource(R.drawable.product_details_indicator_enabled);
		}
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{
			}

			@Override public void onPageSelected(int position)
			{
				for (int j = 0; j < count; j++) {
					views[j].setImageResource(R.drawable.product_details_indicator_disabled);
				}
				views[position].setImageResource(R.drawable.product_details_indicator_enabled);

				// Skips the selection of page 0 while nothing has been tracked yet. Example: swipe
				// 0→2 tracks 2 and stores it; swipe back to 0 tracks 0, since currentPage was 2,
				// and stores 0.
				if (position > 0 || currentPage != 0) {
					AnalyticsTracker.trackProductImageView(position);
					currentPage = position;
				}
			}

			@Override public void onPageScrollStateChanged(int state)
			{
			}
		});
	}

	private ArrayList<String> buildImageUrls(final ProductDetail productDetails)
	{
		// Entries keep gallery order, and that order sets page positions and the index in the
		// image-number extra.
		final ArrayList<String> imageUrls = new ArrayList<String>(8);
		for (GalleryImages galleryImages : productDetails.getGalleryImagesList())
		{
			for (GalleryImage galleryImage : galleryImages.getGalleryImages())
			{
				// Select Image Of Zoom / Luxury Zoom For Product Images
				// And Video Thumbnail For Video. Prepend The Scheme For Images
				// Since Their Urls Are Protocol-Relative
				if(galleryImages.getMediaType().equalsIgnoreCase("Video"))
				{
					if(galleryImage.getKey().equals("thumbnail"))
					{
						// Video thumbnails get a literal "Video" prefix instead of a scheme, and
						// other video keys are ignored.
						imageUrls.add("Video" + galleryImage.getValue());
					}
				}
				else
				{
					if (galleryImage.getKey().equals("zoom") || galleryImage.getKey().equals("luxuryZoom"))
					{
						imageUrls.add("https:" + galleryImage.getValue());

					}
				}
			}
		}
		return imageUrls;
	}
}
