/*
 * Plays a video named by the launching intent and reports how much of it was watched. onCreate
 * reads the intent extras, takes an id from the URL through z.k2, and sets up binding.D with a
 * listener. That listener starts playback at startTime and forces the music stream to zero or to
 * its maximum. It also compares the playback second against endTime to set the 50% and 100% flags,
 * which finish and onDestroy return as result extras. Picture-in-picture can start on creation or
 * when the user leaves, and the volume saved before playback is put back in onStop.
 */
package com.brasalio.tatacliq.activities

import android.app.PictureInPictureParams
import android.content.Intent
import android.content.res.Configuration
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Rational
import android.view.View

import androidx.databinding.DataBindingUtil
import com.microsoft.clarity.fo.z
import com.microsoft.clarity.pf.e
import com.microsoft.clarity.qf.a
import com.microsoft.clarity.sl.i1
import com.brasalio.tatacliq.R
import com.brasalio.tatacliq.base.BaseActivity

class VideoActivity : BaseActivity<i1>() {

    init {
        // Holds the most recently constructed activity; it is cleared when that activity is destroyed.
        instance = this
    }

    /**
     * Defaults to true when the extra is absent; it gates picture-in-picture both in onCreate and
     * in onUserLeaveHint.
     */
    private var pipEnabled = false
    private var muted = false
    /**
     * Set once picture-in-picture has been left; finish then removes the whole task instead of
     * only this activity.
     */
    private var pipExited = false
    /**
     * This and the 50% flag only latch: once true, no later position check can reset them.
     */
    private var video100Percent = false
    private var video50Percent = false
    private var productDesc = ""
    private var videoUrl = ""
    private var startTime = ""
    /**
     * The playback threshold in seconds, kept as text; the listener's e override replaces it with
     * the second it receives.
     */
    private var endTime = ""
    private var youtubeId = ""
    /**
     * -1 means the volume before playback has not been captured yet; onStop and onRestart do
     * nothing with it until it is 0 or more.
     */
    private var savedVolume = -1

    private lateinit var binding: i1


    /**
     * Below API 26 this does nothing, so the activity stays full screen; otherwise it asks for a
     * 7:3 window.
     */
    private fun enterPipMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val params = PictureInPictureParams.Builder()
                .setAspectRatio(Rational(7, 3))
                .build()
            enterPictureInPictureMode(params)
        }

    }

    private fun isRatioAtLeast(
        value: Float,
        state: Float,
        required: Double
    ): Boolean {
        // For example, second 60 and endTime 120 give 0.5, which meets the 0.50 threshold but not
        // 0.99.
        return (value / state) >= required
    }

    override fun getTagName(): String {
        return VideoActivity::class.java.simpleName
    }

    override fun getToolbarTitle(): String {
        return ""
    }

    override fun getLayoutResource(): Int {
        return R.layout.activity_video_layout
    }

    override fun doOnOnlineTasks() {

    }

    override fun doOnOfflineTasks() {

    }

    fun getYoutubeId(): String {
        return youtubeId
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // The binding must be set here, before the click listener, title text and player set-up
        // below read its views.
        binding = DataBindingUtil.setContentView<i1>(this, R.layout.activity_video_layout)

        if (intent != null) {
            productDesc = intent?.getStringExtra("prodDesc") ?: ""
            // A missing extra turns into the text "null" through toString, and the http check
            // below does not pass it.
            videoUrl = intent?.getStringExtra("videoUrl").toString()
            startTime = intent?.getStringExtra("startTime") ?: ""
            endTime = intent?.getStringExtra("endTime") ?: ""
            // Both the null-safe fallback and the extra's default give true, so picture-in-picture
            // is on unless the caller turns it off.
            pipEnabled = intent?.getBooleanExtra("isPIPEnabled", true) ?: true
            muted = getIntent().getBooleanExtra("isVideoMuted", false);
        }

        binding.A.setOnClickListener{ finish()}
        binding.B.text = productDesc

        if (!TextUtils.isEmpty(videoUrl)) {
            if (videoUrl.startsWith("http")) {
                if (videoUrl.contains("youtu.be") || videoUrl.contains("youtube")) {
                    // If z.k2 returns an empty id, binding.D gets no set-up or listener at all.
                    youtubeId = z.k2(videoUrl + "&amp;rel=0")

                    if (!TextUtils.isEmpty(youtubeId)) {
                        binding.D.e()
                        binding.D.getPlayerUiController().p(false)
                        binding.D.getPlayerUiController().u("")
                        binding.D.getPlayerUiController().l(false)

                        // binding.D is added as an observer here, so it receives this activity's
                        // lifecycle events.
                        lifecycle.addObserver(binding.D)
                        binding.D.d(object : a() {
                            override fun s(youTubePlayer: e) {

                                // The literal text "null" is treated like an empty value and
                                // playback starts at second 0.
                                if (startTime.isNotEmpty() && startTime != "null") {
                                    youTubePlayer.e(
                                        youtubeId,
                                        startTime.toFloat()
                                    )
                                } else {
                                    youTubePlayer.e(youtubeId, 0f)
                                }
                                youTubePlayer.play()
                                volumeControlStream = AudioManager.STREAM_MUSIC
                                val mAudioManager =
                                    getSystemService(AUDIO_SERVICE) as AudioManager
                                // The volume is captured only the first time this runs, so the
                                // forced level set below is never saved as the one to restore.
                                if (savedVolume < 0) savedVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                                // A SecurityException from setStreamVolume is passed to z.c3 and
                                // does not escape this callback.
                                try {
                                    if (muted) {
                                        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0)
                                    } else {
                                        mAudioManager.setStreamVolume(
                                            AudioManager.STREAM_MUSIC,
                                            mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                                            0
                                        )
                                    }
                                } catch (e: SecurityException) {
                                    z.c3(this@VideoActivity, e)
                                }
                            }

                            override fun e(
                                youTubePlayer: e,
                                second: Float
                            ) {
                                super.e(youTubePlayer, second)


                                // After this, every later threshold check uses this second instead
                                // of the intent's endTime.
                                endTime = second.toString()
                            }

                            override fun m(
                                youTubePlayer: e,
                                second: Float
                            ) {

                                // For example, endTime "30.0" and second 28.5: 28.5 + 2 = 30.5 ≥
                                // 30, so the video goes back to 0, pauses and counts as fully
                                // watched.
                                if (endTime.isNotEmpty() && endTime != "null" && (second + 2) >= endTime.toFloat()) {
                                    youTubePlayer.e(youtubeId, 0f)
                                    youTubePlayer.pause()
                                    video100Percent = true
                                }
                                // 100% watched
                                if (!video100Percent) {
                                    // If endTime does not parse, Float.MAX_VALUE becomes the
                                    // divisor, so the ratio stays near 0 and neither flag is set.
                                    this@VideoActivity.video100Percent =
                                        isRatioAtLeast(second, endTime.toFloatOrNull() ?: Float.MAX_VALUE, 0.99)
                                }

                                if (!video50Percent) {
                                    this@VideoActivity.video50Percent =
                                        isRatioAtLeast(second, endTime.toFloatOrNull() ?: Float.MAX_VALUE, 0.50)  // ≥ 50 % watched
                                }
                            }

                        })
                    }
                }
            }
        }

        if (pipEnabled) {
            enterPipMode()
        }
    }

    override fun finish() {

        // The caller reads the two flags from the result extras.
        setResult(
            RESULT_OK,
            Intent()
                .putExtra("video_50_percent", video50Percent)
                .putExtra("video_100_percent", video100Percent)
        )

        // Once picture-in-picture has been exited, finishAndRemoveTask is used; otherwise the
        // normal finish runs.
        if (pipExited) {
            finishAndRemoveTask()
        } else {
            super.finish()
        }


    }

    override fun onDestroy() {
        // The same result is set again here, so the flags are also reported when the activity ends
        // without going through finish.
        setResult(
            RESULT_OK,
            Intent()
                .putExtra("video_50_percent", video50Percent)
                .putExtra("video_100_percent", video100Percent)
        )
        // The reference is cleared only if it still points to this activity, so a newer instance
        // is left in place.
        if (instance === this) instance = null
        super.onDestroy()

    }

    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean
        ,
        newConfig: Configuration
    ) {
        // A, B and C are hidden while in picture-in-picture and shown again on return; leaving
        // also sets pipExited.
        if (isInPictureInPictureMode) {
            // 👉 Entering PiP – hide UI you don't want in PiP
            binding.A.visibility = View.GONE
            binding.B.visibility = View.GONE
            binding.C.visibility = View.GONE
        } else {
            pipExited = true
            // 👉 Exiting PiP – restore UI
            binding.A.visibility = View.VISIBLE
            binding.B.visibility = View.VISIBLE
            binding.C.visibility = View.VISIBLE
        }
        super.onPictureInPictureModeChanged(
            isInPictureInPictureMode,
            newConfig
        )
    }

    override fun onStop() {
        super.onStop() // Always call the superclass method first

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // If the activity stops while still in picture-in-picture, it finishes itself.
            if (isInPictureInPictureMode) {
                finish()
            }
        }

        volumeControlStream = AudioManager.STREAM_MUSIC
        val mAudioManager: AudioManager =
            getSystemService(AUDIO_SERVICE) as AudioManager
        // The volume is restored only if one was captured during playback.
        if (savedVolume >= 0) {
            try {
                mAudioManager.setStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    savedVolume,
                    0
                )
            } catch (e: SecurityException) {
                z.c3(this, e)
            }
        }
    }

    override fun onRestart() {
        super.onRestart()
        if (savedVolume >= 0) {
            val mAudioManager = getSystemService(AUDIO_SERVICE) as AudioManager
            // The current volume is saved again before the forced level is reapplied, so the next
            // onStop restores this value.
            savedVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            try {
                mAudioManager.setStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    if (muted) 0 else mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                    0
                )
            } catch (e: SecurityException) {
                z.c3(this, e)
            }
        }
    }

    override fun onUserLeaveHint() {
        // With picture-in-picture turned off, leaving the app just lets the activity go to the
        // background.
        if (!pipEnabled) {
            return
        }
        enterPipMode()

    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    companion object {
        /**
         * Set in init and cleared in onDestroy; getInstance returns it.
         */
        private var instance: VideoActivity? = null

        fun getInstance(): VideoActivity? {
            return instance
        }
    }
}
