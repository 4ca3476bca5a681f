/*
 * Shows a list of Classification2 entries in a RecyclerView, one item_classification row each. The
 * key is the title, the description is the body text, and the value field is loaded as an image.
 * The adapter only counts rows and inflates them. Each ClassificationViewHolder finds its three
 * views once, and its bind reads the shared list by position. Missing text becomes an empty
 * string, and a missing or cleared image falls back to the store logo placeholder.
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
import com.brasalio.tatacliq.model.Classification2;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;

import java.util.List;

public class ClassificationAdapter2 extends RecyclerView.Adapter<ClassificationAdapter2.ClassificationViewHolder> {

	/**
	 * Shared with every holder for Glide loads and placeholder drawable lookups.
	 */
	private Context context;
	/**
	 * A null or empty list gives zero rows through getItemCount.
	 */
	private List<Classification2> classifications;

	public ClassificationAdapter2(Context context, List<Classification2> classifications) {
		this.context = context;
		this.classifications = classifications;
	}

	@Override
	public void onBindViewHolder(final ClassificationViewHolder holder, int position) {
		holder.bind(position);
	}

	@Override
	public ClassificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
		View view = layoutInflater.inflate(R.layout.item_classification, parent, false);
		return new ClassificationViewHolder(view);
	}

	@Override
	public int getItemCount() {
		// Null and empty both give 0, so bind is never asked for a row of an empty list.
		return !GeneralUtils.isNullOrEmpty(classifications) ? classifications.size()
				: 0;
	}

	public class ClassificationViewHolder extends RecyclerView.ViewHolder {

		AppCompatImageView image;
		AppCompatTextView title;
		AppCompatTextView description;

		public ClassificationViewHolder(View itemView) {
			super(itemView);
			image = (AppCompatImageView) itemView.findViewById(R.id.iv_store_logo);
			title = (AppCompatTextView) itemView.findViewById(R.id.tv_store_name);
			description = (AppCompatTextView) itemView.findViewById(R.id.tv_store_description);
		}

		public void bind(final int position) {
			if (!GeneralUtils.isNullOrEmpty(classifications)) {
				// Both text fields are set on every bind, even to an empty string, so a recycled
				// holder cannot keep the previous row's text.
				if (!TextUtils.isEmpty(classifications.get(position).getKey())) {
					title.setText(classifications.get(position).getKey());
				} else {
					title.setText("");
				}
				if (!TextUtils.isEmpty(classifications.get(position).getDescription())) {
					description.setText(classifications.get(position).getDescription());
				} else {
					description.setText("");
				}

				// The value field is used as the image URL. With none, the placeholder replaces
				// whatever bitmap the recycled view last showed.
				if (!TextUtils.isEmpty(classifications.get(position).getValue())) {
					GlideImageLoader.loadBitmapWithoutAnimation(context, classifications.get(position).getValue(),
							true, new CustomTarget<Bitmap>() {
								@Override
								public void onResourceReady(Bitmap resource,
								              Transition<? super Bitmap> transition) {
									image.setImageBitmap(resource);
								}

								@Override
								public void onLoadCleared(Drawable errorDrawable) {
									image.setImageDrawable(
											ContextCompat.getDrawable(context,
													R.drawable.store_logo_placeholder));
								}
							});
				} else {
					image.setImageDrawable(ContextCompat.getDrawable(context,
							R.drawable.store_logo_placeholder));
				}
			}
		}
	}
}
