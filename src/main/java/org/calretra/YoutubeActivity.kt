/*
 * Plays one YouTube video whose id comes from the "id" intent extra, or an empty string if the
 * extra is absent. The player view observes the activity lifecycle. Once the player reports ready,
 * it gets the default controls, loads the video from the start, plays it and only then registers
 * the fullscreen listener. Entering fullscreen forces landscape and hides the system bars, and
 * leaving fullscreen forces portrait and shows them again. On Android R and later this is done
 * with the window insets controller, and on older versions with decor view flags. Back exits
 * fullscreen first, and the close button finishes the activity.
 */
package org.calretra

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.DefaultPlayerUiController

class YoutubeActivity : AppCompatActivity() {
    lateinit var youTubePlayerView: YouTubePlayerView
    lateinit var btnClose: ImageView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_youtube)
        val videoId =
            if (intent.hasExtra("id")) intent.getStringExtra("id").toString() else ""
        youTubePlayerView = findViewById(R.id.youtube_player_view)
        btnClose = findViewById(R.id.closeYoutubePlayer)
        // Registering the view as a lifecycle observer lets the player follow the activity's pause
        // and destroy events without manual calls.
        lifecycle.addObserver(youTubePlayerView)
        youTubePlayerView.addYouTubePlayerListener(object : AbstractYouTubePlayerListener() {
            override fun onReady(youTubePlayer: YouTubePlayer) {
                val playerUiController = DefaultPlayerUiController(youTubePlayerView, youTubePlayer)
                youTubePlayerView.setCustomPlayerUi(playerUiController.rootView)
                playerUiController.showFullscreenButton(true)
                playerUiController.showBufferingProgress(true)
                playerUiController.showYouTubeButton(true)
                playerUiController.showUi(true)
                // The video starts at 0 seconds, and an empty id is still passed through
                // unchanged.
                youTubePlayer.loadVideo(videoId, 0f)
                youTubePlayer.play()
                // The fullscreen listener is added only once the player is ready, so a fullscreen
                // change before that point does not rotate the screen or hide the bars.
                addFullScreenListenerToPlayer()
            }
        })
        btnClose.setOnClickListener {
            finish()
        }
    }

    // Add full screen listener to enable full screen option
    private fun addFullScreenListenerToPlayer() {
        youTubePlayerView.addFullScreenListener(object : YouTubePlayerFullScreenListener {
            override fun onYouTubePlayerEnterFullScreen() {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                enterFullScreen()
            }

            override fun onYouTubePlayerExitFullScreen() {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                exitFullScreen()
            }
        })
    }

    private fun exitFullScreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false)
            val controller = window.insetsController
            controller?.let {
                it.show(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
                // With this behavior, a swipe from a screen edge shows the bars for a short time,
                // and they then hide again.
                it.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else {
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
        }
    }

    private fun enterFullScreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false)
            val controller = window.insetsController
            controller?.let {
                it.hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
                it.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else {
            window.decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN)
        }
    }

    override fun onBackPressed() {
        // If fullscreen, then exit fullscreen when back pressed
        if (youTubePlayerView.isFullScreen())
            youTubePlayerView.exitFullScreen()
        else
            super.onBackPressed()
    }

}
