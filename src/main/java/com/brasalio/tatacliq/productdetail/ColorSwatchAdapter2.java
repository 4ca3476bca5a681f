/*
 * Shows a product's colour variants as tappable swatches in a RecyclerView and switches the
 * product detail screen to the variant that is tapped. Each ColorSwatchViewHolder draws its swatch
 * from a hex code or an image URL. It then sets the check mark, indicator ring and out-of-stock
 * overlays from the entry's available and selected flags. Tapping a swatch that is not selected
 * shows the progress overlay and asks ProductDetailActivity to load that variant's product code.
 * The selected swatch gets no listener. The productCode constructor argument is not stored.
 */
package com.brasalio.tatacliq.productdetail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.ProductDetailActivity;
import com.brasalio.tatacliq.model.Colorlink;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.views.SafeClickListener;

import java.util.List;

public class ColorSwatchAdapter2 extends RecyclerView.Adapter<ColorSwatchAdapter2.ColorSwatchViewHolder> {

	private Context context;
	/**
	 * Read by every bind and every click. A null or empty list shows no swatches.
	 */
	private List<Colorlink> colors;

	public ColorSwatchAdapter2(Context context, List<Colorlink> colorlinks, String productCode) {
		this.context = context;
		this.colors = colorlinks;

	}

	@Override
	public void onBindViewHolder(final ColorSwatchViewHolder holder, int position) {
		holder.bind(position);
	}

	@Override
	public ColorSwatchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
		View view = layoutInflater.inflate(R.layout.item_color_swatch, parent, false);
		return new ColorSwatchViewHolder(view);
	}

	@Override
	public int getItemCount() {
		return !GeneralUtils.isNullOrEmpty(colors) ? colors.size()
				: 0;
	}

	public class ColorSwatchViewHolder extends RecyclerView.ViewHolder {

		AppCompatImageView swatch;
		AppCompatImageView checkIcon;
		CardView card;
		AppCompatImageView stockIcon;
		AppCompatImageView stockBadge;
		AppCompatImageView indicator;

		public ColorSwatchViewHolder(View itemView) {
			super(itemView);
			swatch = (AppCompatImageView) itemView.findViewById(R.id.iv_izen_color_swatch);
			checkIcon = (AppCompatImageView) itemView.findViewById(R.id.iv_check_circle);
			card = (CardView) itemView.findViewById(R.id.cv_color_swatches);
			stockIcon = (AppCompatImageView) itemView.findViewById(R.id.iv_out_of_stock_overlay);
			stockBadge = (AppCompatImageView) itemView.findViewById(R.id.iv_out_of_stock_overlay_badge);
			indicator = (AppCompatImageView) itemView.findViewById(R.id.iv_indicator);
		}

		public void bind(final int position) {
			Drawable drawable = ContextCompat.getDrawable(context, R.drawable.circle);
			// A hex code is used only when it starts with "#", for example "#1A2B3C" tints the
			// circle. Otherwise the swatch image URL is tried, and with neither the swatch view is
			// cleared.
			if (!GeneralUtils.isNullOrEmpty(colors) && !TextUtils.isEmpty(colors.get(position).getColorHexCode())
					&& colors.get(position).getColorHexCode().startsWith("#")) {
				try {
					// SRC_ATOP paints the parsed colour only over the circle's opaque pixels, so
					// the swatch keeps its round shape.
					drawable.setColorFilter(Color.parseColor(colors.get(position).getColorHexCode()), PorterDuff.Mode.SRC_ATOP);
				} catch (IllegalArgumentException e) {
					// Untinted circle for a code that does not parse.
				}
				swatch.setImageDrawable(drawable);
			} else if (!GeneralUtils.isNullOrEmpty(colors) && !TextUtils.isEmpty(colors.get(position).getSwatchUrl())) {
				GlideImageLoader.loadBitmapWithoutAnimation(context, colors.get(position).getSwatchUrl(),
						false, new CustomTarget<Bitmap>() {
							@Override
							public void onResourceReady(Bitmap resource,
							              Transition<? super Bitmap> transition) {
								// A swatch image that arrives after the holder has been rebound to
								// another position is dropped, so it cannot paint over the newer
								// row.
								if (getAdapterPosition() == position) {
									swatch.setImageBitmap(resource);
								}
							}

							@Override
							public void onLoadCleared(Drawable errorDrawable) {

							}
						});
			} else {
				// Clearing stops a recycled holder from showing the previous entry's colour.
				swatch.setImageDrawable(null);
			}
			// The card is re-enabled and the indicator hidden first, because a recycled holder may
			// still carry the disabled state of an out-of-stock row.
			card.setEnabled(true);
			indicator.setVisibility(View.GONE);
			// There are three states. Available and selected shows the check mark and a blue ring.
			// Unavailable disables the card and shows a white ring and both out-of-stock overlays.
			// Any other entry shows a plain circle ring with no overlays.
			if (!GeneralUtils.isNullOrEmpty(colors) && colors.get(position).isAvailable()
					&& colors.get(position).isSelected()) {
				checkIcon.setVisibility(View.VISIBLE);
				indicator.setVisibility(View.VISIBLE);
				indicator.setBackground(
						ContextCompat.getDrawable(context, R.drawable.blue_indicator));
				stockIcon.setVisibility(View.GONE);
				stockBadge.setVisibility(View.GONE);
			} else if (!colors.get(position).isAvailable()) {
				card.setEnabled(false);
				indicator.setVisibility(View.VISIBLE);
				indicator.setBackground(
						ContextCompat.getDrawable(context, R.drawable.category_white_circle));
				stockIcon.setVisibility(View.VISIBLE);
				stockBadge.setVisibility(View.VISIBLE);
				checkIcon.setVisibility(View.GONE);
			} else {
				checkIcon.setVisibility(View.GONE);
				indicator.setVisibility(View.VISIBLE);
				indicator.setBackground(ContextCompat.getDrawable(context, R.drawable.circle));
				stockIcon.setVisibility(View.GONE);
				stockBadge.setVisibility(View.GONE);
			}
			// Only unselected swatches get a click handler. The selected one has its listener
			// removed, so a recycled card cannot trigger a reload.
			if (!GeneralUtils.isNullOrEmpty(colors) && !colors.get(position).isSelected()) {
				card.setOnClickListener(new SafeClickListener() {
					@Override
					public void onSafeClick(View v) {
						// The product code is read from the list when the click happens, not at
						// bind time. It is upper-cased before it is passed to loadProductDetails.
						final String productCode = colors.get(position).getProductCode();
						if (!((ProductDetailActivity) context).isFinishing()
								&& context instanceof ProductDetailActivity) {
							((ProductDetailActivity) context).showProgressHUD(true);
							((ProductDetailActivity) context)
									.loadProductDetails(productCode.toUpperCase(), false,
											true, false, false, false, false);
						}
					}
				});
			} else {
				card.setOnClickListener(null);
			}
		}
	}
}
