/*
 * Shows thumbnails of images picked for a return, along with each image's upload state: a progress
 * bar while uploading, a dimmed thumbnail when the upload failed, and a retry button when it
 * failed and is not running again. Each thumbnail is loaded with Glide from its local file path.
 * Tapping remove reports the bound position to the OnRemoveClickListener, and the owner changes
 * the list. setImages only swaps the list reference, so RecyclerView shows the change only after
 * the caller notifies the adapter.
 */
package com.brasalio.tatacliq.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.model.ReturnUploadingImageModel;
import com.brasalio.tatacliq.views.SafeClickListener;

import java.io.File;
import java.util.List;

public class ReturnImageAdapter extends RecyclerView.Adapter<ReturnImageAdapter.UploadImageViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Must be non-null: getItemCount and bindPosition read it without a check.
     */
    private List<ReturnUploadingImageModel> images;
    private OnRemoveClickListener removeListener;

    public ReturnImageAdapter(Context context, List<ReturnUploadingImageModel> images, OnRemoveClickListener removeListener) {
        this.context = context;
        // Built once from the constructor's context and reused for every row.
        inflater = LayoutInflater.from(context);
        this.images = images;
        this.removeListener = removeListener;
    }

    @Override
    public void onBindViewHolder(UploadImageViewHolder holder, int position) {
        holder.bindPosition(position);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public UploadImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.return_add_image_item, parent, false);
        return new UploadImageViewHolder(v);
    }

    public void setImages(List<ReturnUploadingImageModel> images){
        // No notify call happens here; the rows on screen stay as they were until the adapter is
        // notified.
        this.images = images;
    }

    public class UploadImageViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail, removeButton;
        ProgressBar uploadProgress;

        UploadImageViewHolder(View v) {
            super(v);
            thumbnail = v.findViewById(R.id.thumbnail_img);
            removeButton = v.findViewById(R.id.remove_button);
            uploadProgress = v.findViewById(R.id.upload_progress);
        }

        public void bindPosition(final int position) {
            final String path = images.get(position).getPath();
            final boolean isUploading = images.get(position).isUploading();
            final boolean isFailed = images.get(position).isFailed();

            uploadProgress.setVisibility(isUploading ? View.VISIBLE : View.GONE);
            // A failed image is drawn at 20 percent opacity; every other image is drawn fully
            // opaque.
            thumbnail.setAlpha(isFailed ? 0.2f : 1.0f);
            // Retry is offered only for a failed upload that is not running again
            itemView.findViewById(R.id.retry_button).setVisibility(isFailed && !isUploading ? View.VISIBLE : View.GONE);

            // An empty path or a file that no longer exists clears the thumbnail.
            File file = TextUtils.isEmpty(path) ? null : new File(path);
            if (file != null && file.exists()) {
                Glide.with(context).load(file).into(thumbnail);
            } else {
                // Loading a null model still goes through Glide, so it replaces any earlier
                // request into this view and does not leave the previous row's picture.
                Glide.with(context).load((File) null).into(thumbnail);
            }

            removeButton.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    if (removeListener != null) {
                        // The listener gets the position captured at bind time, so rows after a
                        // removed item need rebinding before their positions match the list again.
                        removeListener.onRemove(position);
                    }
                }
            });
        }
    }

    /**
     * Implemented by the owner, which removes the image at the reported position.
     */
    public interface OnRemoveClickListener {
        void onRemove(int position);
    }
}
