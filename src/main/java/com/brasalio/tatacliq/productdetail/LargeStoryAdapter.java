/*
 * Shows large story cards in a RecyclerView. Each card has an optional title, an optional
 * description and an image loaded from a URL. LargeStoryViewHolder finds its three views once, and
 * bind fills them from the item at the bound position. Each text view is shown only when its field
 * has text.
 */
package com.brasalio.tatacliq.productdetail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.model.LargeStoryItem;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;

import java.util.List;

public class LargeStoryAdapter extends RecyclerView.Adapter<LargeStoryAdapter.LargeStoryViewHolder> {

	private Context context;
	/**
	 * bind indexes this list directly by position. getItemCount returns 0 for null or empty, so
	 * bind is only reached for an item that exists.
	 */
	private List<LargeStoryItem> items;

	public LargeStoryAdapter(Context context, List<LargeStoryItem> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public void onBindViewHolder(final LargeStoryViewHolder holder, int position) {
		holder.bind(position);
	}

	@Override
	public LargeStoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
		View view = layoutInflater.inflate(R.layout.item_large_story, parent, false);
		return new LargeStoryViewHolder(view);
	}

	@Override
	public int getItemCount() {
		// Null and empty lists both give 0 rows.
		return !GeneralUtils.isNullOrEmpty(items) ? items.size()
				: 0;
	}

	public class LargeStoryViewHolder extends RecyclerView.ViewHolder {

		AppCompatImageView image;
		AppCompatTextView title;
		AppCompatTextView subtitle;

		public LargeStoryViewHolder(View itemView) {
			super(itemView);
			image = (AppCompatImageView) itemView.findViewById(R.id.iv_story);
			title = (AppCompatTextView) itemView.findViewById(R.id.tv_story_title);
			subtitle = (AppCompatTextView) itemView.findViewById(R.id.tv_story_description);
		}

		public void bind(final int position) {
			// Both text views start hidden on each bind, so a recycled card does not keep a title
			// or description that its new item lacks.
			subtitle.setVisibility(View.GONE);
			title.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(items.get(position).getDescription())) {
				subtitle.setVisibility(View.VISIBLE);
				subtitle.setText(items.get(position).getDescription());
			}
			if (!TextUtils.isEmpty(items.get(position).getKey())) {
				title.setVisibility(View.VISIBLE);
				title.setText(items.get(position).getKey());
			}
			// The placeholder is set before any load, when there is no URL, and when a load fails or
			// is cleared, so a recycled image is always replaced. Results for an earlier position are ignored.
			if (!TextUtils.isEmpty(items.get(position).getImageURL())) {
				image.setImageDrawable(
						ContextCompat.getDrawable(context,
								R.drawable.home_product_image_placeholder));
				GlideImageLoader.loadBitmap(context, items.get(position).getImageURL(),
						false, new CustomTarget<Bitmap>() {
							@Override
							public void onResourceReady(Bitmap resource,
							              Transition<? super Bitmap> transition) {
								// getAdapterPosition is read when the callback runs, not at bind
								// time. For example, a holder moved from position 2 to 5 reads 5
								// here and drops the bitmap that was meant for 2.
								if (getAdapterPosition() == position) {
									image.setImageBitmap(resource);
								}
							}

							@Override
							public void onLoadFailed(Drawable errorDrawable) {
								if (getAdapterPosition() == position) {
									image.setImageDrawable(
											ContextCompat.getDrawable(context,
													R.drawable.home_product_image_placeholder));
								}
							}

							@Override
							public void onLoadCleared(Drawable errorDrawable) {
								if (getAdapterPosition() != position) {
									return;
								}
								image.setImageDrawable(
										ContextCompat.getDrawable(context,
												R.drawable.home_product_image_placeholder));
							}
						});
			} else {
				image.setImageDrawable(
						ContextCompat.getDrawable(context,
								R.drawable.home_product_image_placeholder));
			}
		}
	}
}
