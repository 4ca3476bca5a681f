/*
 * Lists media thumbnails where each string is either a plain image URL or a video entry. A video
 * entry is a leading "Video" followed by a protocol-relative address. Image entries load as they
 * are, with the play icon hidden. Video entries show the play icon, and YouTube entries use a
 * thumbnail from GeneralUtils.getYoutubeThumbnail. Only video entries respond to taps, by starting
 * VideoViewActivity with the address. Empty entries show a placeholder drawable.
 */
package com.brasalio.tatacliq.productdetail;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.VideoViewActivity;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.views.SafeClickListener;

import java.util.ArrayList;

/*********************************************************************************
 * <p>
 * VideoThumbnail Adapter class
 * This is used to display the thumbnails for the product images and videos
 */
public class VideoThumbnailAdapter extends RecyclerView.Adapter<VideoThumbnailAdapter.VideoViewHolder> {

    private Context context;
    /**
     * Video entries keep their "Video" marker here. The five-character prefix is cut off wherever
     * an address is built.
     */
    private ArrayList<String> videoUrls;

    public VideoThumbnailAdapter(Context context, ArrayList<String> videoUrls) {
        this.context = context;
        this.videoUrls = videoUrls;
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_thumbnail, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Zero rows whenever GeneralUtils.isNullOrEmpty rejects the list.
        return !GeneralUtils.isNullOrEmpty(videoUrls) ? videoUrls.size() : 0;
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {

        AppCompatImageView thumbnail, playIcon;

        public VideoViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.video_item_thumbnail);
            playIcon = itemView.findViewById(R.id.video_item_icon);
            LinearLayout videoContainer = itemView.findViewById(R.id.video_item_container);
            FrameLayout imageViewContainer = (FrameLayout) itemView.findViewById(R.id.video_item_play_icon_container);
        }

        public void bind(final int position) {

            // An empty entry skips all loading and shows the placeholder below.
            if (!TextUtils.isEmpty(videoUrls.get(position))) {
                if (videoUrls.get(position).startsWith("Video")) {
                    if (videoUrls.get(position).contains("//www.youtube.com")) {
                        GlideImageLoader.loadIntoView(context, thumbnail, GeneralUtils.getYoutubeThumbnail("https:" + videoUrls.get(position).substring(5)), true, 0);
                    } else {
                        GlideImageLoader.loadIntoView(context, thumbnail, videoUrls.get(0), true, 0);
                    }
                    playIcon.setVisibility(View.VISIBLE);
                } else {
                    GlideImageLoader.loadIntoView(context, thumbnail, videoUrls.get(position), true, 0);
                    // Plain images hide the play icon, which a recycled video row may have left
                    // visible.
                    playIcon.setVisibility(View.GONE);
                }
            } else {
                // Placeholder with no play icon for an empty entry.
                thumbnail.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.portrait_placeholder_plpcard));
                playIcon.setVisibility(View.GONE);
            }

            // Only video entries get a tap handler. All others get a null listener, so a recycled
            // row cannot keep a video handler.
            if (videoUrls.get(position).startsWith("Video")) {
                itemView.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        // The "videoUrl" extra is built the same way as the YouTube thumbnail
                        // address: marker stripped and "https:" prepended.
                        if (!TextUtils.isEmpty(videoUrls.get(position))) {
                            Intent youtubeIntent = new Intent(context, VideoViewActivity.class);
                            youtubeIntent.putExtra("videoUrl", "https:" + videoUrls.get(position).substring(5));
                            context.startActivity(youtubeIntent);
                        }
                    }
                });
            } else {
                itemView.setOnClickListener(null);
            }
        }
    }
}
