/*
 * Renders a product's rich content as a vertical list of text, image and video rows. onCreate
 * reads an APlusContent from the intent and flattens its ProductContent entries into a map from
 * key to ContentValue. It takes the template number from the last character of the template name,
 * and buildContentList walks that template's fixed section order to build ContentItem rows.
 * ContentAdapter shows each row according to its one-letter type and loads images and video
 * thumbnails through AQuery. The play icon on a video row calls openVideo, which starts a separate
 * player activity.
 */
package com.daldatec.unistore.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.auth.BasicHandle;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.daldatec.unistore.model.APlusContent;
import com.daldatec.unistore.model.ContentValue;
import com.daldatec.unistore.model.ProductContent;
import com.daldatec.unistore.util.AppUtils;
import com.daldatec.unistore.util.FontUtils;
import com.brasalio.tatacliq.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductAPlusContentActivity extends BaseActivity {

	private final char textType = 'T';
	private final char imageType = 'I';
	private final char videoType = 'V';

	/**
	 * One list row. buildContentList sets only the field that matches the row's type, so the other
	 * two stay null.
	 */
	class ContentItem {

		/**
		 * text Content
		 */
		String text;

		/**
		 * Image Content
		 */
		String imageUrl;

		/**
		 * Video Content
		 */
		String videoUrl;

		/**
		 * Object Data Type -> Text, Image, Video
		 */
		char type;

		String getText() {
			return text;
		}

		void setText(String text) {
			this.text = text;
		}

		String getImageUrl() {
			return imageUrl;
		}

		void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		String getVideoUrl() {
			return videoUrl;
		}

		void setVideoUrl(String videoUrl) {
			this.videoUrl = videoUrl;
		}

		String getThumbnailUrl() {
			Uri uri = Uri.parse("http://" + videoUrl);
			String lastPathSegment = uri.getLastPathSegment();
			return "https://img.youtube.com/vi/" + lastPathSegment + "/0.jpg";
		}

		char getType() {
			return type;
		}

		void setType(char type) {
			this.type = type;
		}
	}

	class ContentAdapter extends RecyclerView.Adapter {

		private List<ContentItem> items;

		ContentAdapter(List<ContentItem> items) {
			this.items = items;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return createItemHolder(parent, viewType);

		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			bindItemHolder((ContentViewHolder) holder, position);
		}

		@Override
		public int getItemCount() {
			return items.size();
		}

		@Override
		public int getItemViewType(int position) {
			// The type char is returned as its numeric code, so each content type gets its own
			// view type. All types inflate the same layout.
			return items.get(position).getType();
		}

		public ContentViewHolder createItemHolder(ViewGroup parent, int viewType) {
			LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
			View view = layoutInflater.inflate(R.layout.item_plus_content, parent, false);
			return new ContentViewHolder(view);
		}

		/**
		 * The item is read with getAdapterPosition rather than the position argument. Each case
		 * sets the visibility of all three views, so a holder that last showed another type is
		 * reset.
		 */
		public void bindItemHolder(ContentViewHolder holder, int position) {

			final ContentItem item = items.get(holder.getAdapterPosition());

			try {
				switch (item.getType()) {
					case 'T':
						// The text is parsed as HTML, and AppUtils strips trailing whitespace so
						// that no blank gap is left under the text.
						holder.textView.setText(AppUtils.trimTrailingWhitespace(Html.fromHtml(item.getText())));
						holder.textView.setVisibility(View.VISIBLE);
						holder.imageView.setVisibility(View.GONE);
						holder.playVideoIcon.setVisibility(View.GONE);
						break;

					case 'I':
						try {
							holder.textView.setVisibility(View.GONE);
							holder.imageView.setVisibility(View.VISIBLE);
							holder.playVideoIcon.setVisibility(View.GONE);

							// AQuery targets R.id.imageView inside this row and sends a
							// BasicHandle with the request. The arguments (false, true, 0, 0) turn
							// the memory cache off, turn the file cache on, and set no target
							// width and no fallback image.
							new AQuery(holder.itemView)
									.id(R.id.imageView)
									.auth(new BasicHandle("imageuser@mail.example", "PASSWORD_PLACEHOLDER"))
									.image(item.getImageUrl(), false, true, 0, 0, new BitmapAjaxCallback() {
										@Override
										protected void callback(String url, ImageView o, Bitmap loadedImage, AjaxStatus status) {
											// Once the bitmap arrives, the view is stretched to
											// full width with wrap-content height, and FIT_XY
											// scales the image to those bounds.
											o.setImageBitmap(loadedImage);
											o.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
											o.setScaleType(ImageView.ScaleType.FIT_XY);
										}
									});
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;

					case 'V':
						try {
							holder.textView.setVisibility(View.GONE);
							holder.imageView.setVisibility(View.VISIBLE);
							holder.playVideoIcon.setVisibility(View.VISIBLE);
							// The grey background fills the image area behind the thumbnail.
							holder.imageView.setBackgroundColor(ContextCompat.getColor(ProductAPlusContentActivity.this, R.color.background_grey_dark));

							new AQuery(holder.itemView)
									.id(R.id.imageView)
									.auth(new BasicHandle("imageuser@mail.example", "PASSWORD_PLACEHOLDER"))
									.image(item.getThumbnailUrl(), false, true, 0, 0, new BitmapAjaxCallback() {
										@Override
										protected void callback(String url, ImageView o, Bitmap loadedImage, AjaxStatus status) {
											o.setImageBitmap(loadedImage);
											o.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
											o.setScaleType(ImageView.ScaleType.FIT_XY);
										}
									});

							// The listener captures this row's item, so a tap opens the video URL
							// of the item bound at that moment.
							holder.playVideoIcon.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									openVideo(v, item.getVideoUrl());
								}
							});
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
				}
			} catch (Exception e) {
				AppUtils.handleException(ProductAPlusContentActivity.this, e);
			}
		}

		class ContentViewHolder extends RecyclerView.ViewHolder {
			TextView textView;
			ImageView imageView;
			ImageView playVideoIcon;

			ContentViewHolder(View itemView) {
				super(itemView);
				textView = (TextView) itemView.findViewById(R.id.textView);
				imageView = (ImageView) itemView.findViewById(R.id.imageView);
				playVideoIcon = (ImageView) itemView.findViewById(R.id.imageViewPlayVideo);
				textView.setTypeface(FontUtils.getLightTypeface(ProductAPlusContentActivity.this));
			}
		}
	}

	@Override
	protected String getSimpleClassName() {
		return getClass().getSimpleName();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_product_aplus_content;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// These BaseActivity fields are assigned before super.onCreate, so they are already in
		// place when it runs.
		showBackButton = false;
		shouldPreventFragmentRestore = false;
		isRoot = false;
		super.onCreate(savedInstanceState);

		this.setActionBarTitle(getIntent().getStringExtra("INTENT_PARAM_PRODUCT_NAME"));

		APlusContent aPlusContent = (APlusContent) getIntent().getSerializableExtra("INTENT_PARAM_PRODUCT_DETAILS_APLUS_CONTENT");

		// fillContentMap clears and refills this map. If two entries share a key, the later one
		// overwrites the earlier.
		Map<String, ContentValue> content = new HashMap<>();
		content = fillContentMap(aPlusContent, content);

		// The template number is the last character of the template name
		int templateNumber = Integer.parseInt(aPlusContent.getTemlateName().substring(aPlusContent.getTemlateName().length() - 1));
		List<ContentItem> contentItems = buildContentList(content, templateNumber);

		final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerViewAPlus);
		recyclerView.setHasFixedSize(false);
		final LinearLayoutManager verticalLayout = new LinearLayoutManager(this);
		verticalLayout.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(verticalLayout);
		recyclerView.setAdapter(new ContentAdapter(contentItems));
	}

	/**
	 * Builds the rows in the order the template fixes, not in the order of the map. For each
	 * colon-separated entry, the first two characters form the key "Section" plus that id, and the
	 * third character picks the list whose first element is used. For example, "2BI" looks up
	 * Section2B, stores its first image URL and sets type I. Sections missing from the map are
	 * skipped.
	 */
	private List<ContentItem> buildContentList(Map<String, ContentValue> content, int templateNumber) {

		List<ContentItem> contentItems = new ArrayList<>();

		// Each entry is a section id (two characters) followed by its content type
		String templateString = null;
		switch (templateNumber) {
			case 1:
				templateString = "1AI:1BT:2BI:2AT:3AI:3BT:4AT:5AI:6AT:5BI:6BT:5CI:6CT:7AT:8AV:9AT:8BV:9BT:8CV:9CT";
				break;

			case 2:
				templateString = "1AI:1BT:2BI:2AT:3AI:3BT:4BI:4AT:5AI:5BT:6BI:6AT";
				break;

			case 3:
				templateString = "1AI:2AT:1BI:2BT:3AT:4AI:5AT:4BI:5BT:4CI:5CT:6AT:7AV";
				break;

			case 4:
				templateString = "1AI:1BT:1CI:1DT:2AI:2BI:3AT:3BI:3CT:3DI";
				break;

			case 5:
				templateString = "1AT:2AI:2BI:2CI:2DI:2EI:2FI:2GI:2HI:3AI:3BT:4AT:5AI:6AT:5BI:6BT:5CI:6CT:7AI:8AT";
				break;

			case 6:
				templateString = "1BI:1AT:2AI:2BT:3BI:3AT:4AI:4BT:5BI:5AT:6AI:6BT";
				break;

			case 7:
				templateString = "1AT:2AI:3AT:2BI:3BT:2CI:3CT:4AI:5AT:4BI:5BT:4CI:5CT:6AT:7AV:7BV:7CV";
				break;

			// Any template number outside 1 to 7 leaves templateString null. The else branch then
			// finishes the activity and an empty list is returned.
			default:
				break;
		}

		if (templateString != null) {

			try{
				String[] items = templateString.split(":");
				for (String item : items) {
					ContentValue contentValue = content.get(String.valueOf("Section" + item.substring(0, 2)));

					if (contentValue != null) {
						ContentItem contentItem = new ContentItem();
						switch (item.charAt(2)) {
							case 'T':
								contentItem.setText(contentValue.getTextList().get(0));
								break;

							case 'I':
								contentItem.setImageUrl(contentValue.getImageList().get(0));
								break;

							case 'V':
								contentItem.setVideoUrl(contentValue.getVideoList().get(0));
								break;
						}
						contentItem.setType(item.charAt(2));
						contentItems.add(contentItem);
					}
				}
			}catch (Exception e){
				AppUtils.handleException(this,e);
			}

		} else {
			finish();
		}
		return contentItems;
	}

	/**
	 * Empties the passed map, fills it with one entry per ProductContent keyed by getKey, and
	 * returns that same map instance.
	 */
	private Map<String, ContentValue> fillContentMap(APlusContent aPlusContent, Map<String, ContentValue> content) {
		content.clear();
		List<ProductContent> productContents = aPlusContent.getProductContent();

		for (ProductContent obj : productContents) {
			content.put(obj.getKey(), obj.getValue());
		}
		return content;
	}

	private void openVideo(View view, String videoUrl) {
		Intent intentToStartYoutubeVideoPlayActivity = new Intent(view.getContext(), ProductVideoPlayActivity.class);
		intentToStartYoutubeVideoPlayActivity.putExtra("INTENT_PARAM_VIDEO_URL", videoUrl.replace("https:", "").replace("http:", ""));
		intentToStartYoutubeVideoPlayActivity.putExtra("INTENT_PARAM_PRODUCT_NAME", "StoreApp");
		intentToStartYoutubeVideoPlayActivity.putExtra("INTENT_PARAM_PRODUCT_IS_LUXURY", false);
		this.startActivity(intentToStartYoutubeVideoPlayActivity);
	}
}
