/*
 * Plays a video whose URL and title come from intent extras. YouTube links are played in an
 * embedded YouTube player tied to the activity lifecycle. Any other URL plays in a platform
 * VideoView with media controls, and a cancelable buffering dialog stays up until the video is
 * prepared. The dialog is kept in a field so it can be dismissed if the activity is destroyed
 * first. Pause and resume notify GeneralUtils, and resume also logs a screen-view analytics event.
 */
package com.brasalio.tatacliq.activities;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerUtils;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.analytics2.AnalyticsEvents;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.util.GeneralUtils;

public class VideoViewActivity extends BaseActivity {

    /**
     * Kept so onDestroy can close a dialog that is still showing and avoid leaking its window.
     */
    private ProgressDialog bufferingDialog;

    @Override protected int getLayoutResource() {
        return R.layout.activity_video_view;
    }

    @Override protected String getTagName() {
        return getClass().getSimpleName();
    }

    @Override protected String getToolbarTitle() {
        return "";
    }

    @Override
    protected void doOnOnlineTasks() {

    }

    @Override
    protected void doOnOfflineTasks() {

    }

    @Override protected void onCreate( Bundle savedInstanceState ) {
        setupAsChild=true;
        super.onCreate( savedInstanceState );

        if (getIntent() == null) {
            return;
        }
        String videoUri = getIntent().getStringExtra("videoUrl");
        String title = getIntent().getStringExtra("videoTitle");
        toolbarTitle.setText(title);
        YouTubePlayerView videoView = findViewById(R.id.youtubeVideoViewPlayer);
        VideoView sampleVideo = findViewById(R.id.sample_video);
        // Only URLs starting with "http" that mention youtu.be or youtube go to the YouTube
        // player; everything else, including non-http URIs, goes to the VideoView.
        if(videoUri.startsWith("http") &&  (videoUri.contains("youtu.be") || videoUri.contains("youtube"))){
            sampleVideo.setVisibility(View.GONE);
            final String videoId = GeneralUtils.getYoutubeVideoId(videoUri);
            // If no video id can be extracted, the player view stays visible but nothing is loaded
            // into it.
            if(!TextUtils.isEmpty(videoId)){
                videoView.matchParent();
                // Registering the player as a lifecycle observer lets it follow the activity's
                // pause and destroy.
                getLifecycle().addObserver(videoView);
                videoView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
                    @Override
                    public void onReady(YouTubePlayer youTubePlayer) {
                        // The library helper loads and plays the video when the lifecycle is
                        // resumed and only cues it otherwise, starting at 0 seconds.
                        YouTubePlayerUtils.loadOrCueVideo(youTubePlayer, getLifecycle(), videoId, 0f);
                    }
                });
            }
        }else{
            videoView.setVisibility(View.GONE);
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Buffering...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
            progressDialog.show();
            bufferingDialog = progressDialog;

            // A bad URI is only printed; the buffering dialog then stays until the user cancels
            // it.
            try {
                MediaController mediacontroller = new MediaController(this);
                mediacontroller.setAnchorView(sampleVideo);
                Uri video = Uri.parse(videoUri);
                sampleVideo.setMediaController(mediacontroller);
                sampleVideo.setVideoURI(video);

            } catch (Exception e) {
                e.printStackTrace();
            }

            sampleVideo.requestFocus();
            // Preparation finishes asynchronously; the dialog is closed and playback starts only
            // then.
            sampleVideo.setOnPreparedListener(mediaPlayer -> {
                progressDialog.dismiss();
                sampleVideo.start();
            });

            // Closes the dialog if playback ends while it is still showing.
            sampleVideo.setOnCompletionListener(mp -> {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        GeneralUtils.onAppPaused();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GeneralUtils.onAppResumed();
        AnalyticsEvents.logScreenViewed(this, "VIdeo View", "Video");
    }

    @Override
    protected void onDestroy() {
        if (bufferingDialog != null && bufferingDialog.isShowing()) {
            bufferingDialog.dismiss();
        }
        super.onDestroy();
    }
}
