/*
 * Binds classification entries to horizontal image-and-text cells. Each entry's value is loaded as
 * a bitmap through GlideImageLoader into the image view, its key becomes the title and its
 * description the body text. The image arrives asynchronously through a CustomTarget, while both
 * texts are set at once. Empty strings stand in for a missing key or description, so a recycled
 * cell does not keep old text.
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
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.model.Classification2;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;

import java.util.List;

/*********************************************************************************
 * <p>
 * ClassificationImage Adapter class
 */
public class ClassificationImageAdapter extends RecyclerView.Adapter<ClassificationImageAdapter.ClassificationImageViewHolder> {

    /**
     * Passed to GlideImageLoader on every bind.
     */
    private Context context;
    private List<Classification2> items;

    public ClassificationImageAdapter(Context context, List<Classification2> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(ClassificationImageViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public ClassificationImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_horizontal_image_text_item, parent, false);
        return new ClassificationImageViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Zero rows whenever GeneralUtils.isNullOrEmpty rejects the list.
        return !GeneralUtils.isNullOrEmpty(items) ? items.size() : 0;
    }

    public class ClassificationImageViewHolder extends RecyclerView.ViewHolder {

        private AppCompatImageView image;
        private AppCompatTextView titleText, descriptionText;

        public ClassificationImageViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image_text_item_image);
            titleText = itemView.findViewById(R.id.image_text_item_title);
            descriptionText = itemView.findViewById(R.id.image_text_item_description);
        }

        public void bind(final int position) {
            // The entry's value is used as the image address. The image view is not reset first,
            // so it keeps its previous bitmap until onResourceReady delivers the new one.
            GlideImageLoader.loadBitmapWithoutAnimation(context, items.get(position).getValue(), true, new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                    image.setImageBitmap(resource);
                }

                @Override
                public void onLoadCleared(Drawable errorDrawable) {

                }
            });

            // An empty or null key falls back to "", so a reused cell drops its earlier title. The
            // description follows the same rule on the next line.
            titleText.setText(!TextUtils.isEmpty(items.get(position).getKey()) ? items.get(position).getKey() : "");
            descriptionText.setText(!TextUtils.isEmpty(items.get(position).getDescription()) ? items.get(position).getDescription() : "");
        }
    }
}
