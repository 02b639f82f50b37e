/*
 * Plays one downloaded movie or episode full screen with ExoPlayer, which reads the media through
 * a CacheDataSource built on the download cache from CheckCache, with cache writes turned off.
 * onCreate reads the intent extras, restores a saved resume position and seek step from
 * preferences, and wires the screen-lock, skip, speed, resize and brightness controls. The player
 * is built in onStart on API 24 and above or in onResume below that, and is released in onStop or
 * onPause to match. releasePlayer keeps playWhenReady, window index and position in fields so the
 * next initializePlayer resumes from them, and it writes the position and brightness to the
 * "player" preferences. Player messages plus the buffering and ready callbacks show the skip
 * button only while playback is inside the skipFrom..skipTo range.
 */
package org.calretra

import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import android.content.SharedPreferences
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.util.Util
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.mohammedalaa.seekbar.OnRangeSeekBarChangeListener
import com.mohammedalaa.seekbar.RangeSeekBarView
import org.calretra.databinding.ActivityPlayerOfflineBinding
import org.calretra.services.CheckCache

/**
 * Each lifecycle callback pairs with another to build or release the single ExoPlayer held in
 * player, so there is at most one player per activity instance.
 */
class PlayerOffline : AppCompatActivity() {

    private lateinit var binding: ActivityPlayerOfflineBinding
    /**
     * Null before the first initializePlayer and again after every releasePlayer, so click
     * handlers check it before using it.
     */
    private var player: ExoPlayer? = null
    private val TAG: String = "playerOffline"
    /**
     * These three fields carry playback state across a release and rebuild: releasePlayer fills
     * them and initializePlayer reapplies them.
     */
    private var playWhenReady = true
    private var currentWindow = 0
    private var playbackPosition = 0L
    private var url: String? = null
    private lateinit var name: String
    private lateinit var type: String
    private lateinit var quality: String
    private lateinit var btnSkip: Button
    private lateinit var fabSpeed: Button
    private lateinit var fabQuality: Button
    private lateinit var progress_player: ProgressBar
    private lateinit var dialogSpeedVideo: MaterialAlertDialogBuilder
    private lateinit var frameLayoutBtnVideoSize: FrameLayout
    /**
     * Index into the speed dialog items; 2 is the "1x" entry, so the dialog opens with normal
     * speed checked until the user picks another.
     */
    private var checkedItem = 2
    private lateinit var rangeSeekbar: RangeSeekBarView
    /**
     * Slider value 0..100 and the matching window brightness 0.0..1.0; both are saved by
     * releasePlayer and read back in onResume.
     */
    private var progressBrightness: Int? = null
    private var screenBrightness: Float? = null
    private var sharedPreferences: SharedPreferences? = null
    private var sharedPreferencesSave: SharedPreferences? = null
    private var id: String? = null
    /**
     * Skip range in milliseconds; 0 means no range, and both must be above 0 for any skip logic to
     * run.
     */
    private var skipFrom: Long = 0L
    private var skipTo: Long = 0L
    /**
     * Seek step for the forward and rewind buttons, read from the "save" preferences; it also
     * selects the button icons in onCreate.
     */
    private var forwardIncrementMs: Long = 10_000L
    /**
     * Only "fit" and "fill" are used; the video size button switches between them.
     */
    private var resizeMode: String = "fit"

    /**
     * Built on first access, which is the first initializePlayer, and then reused for every
     * rebuilt player.
     */
    private val downloadCache: Cache by lazy {
        CheckCache.getDownloadCache(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPlayerOfflineBinding.inflate(layoutInflater)
        setContentView(binding.root)

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        val fontNameMonst = Typeface.createFromAsset(assets, "fonts/font3.ttf")
        val fontNameFuture = Typeface.createFromAsset(assets, "fonts/arabic_kufi.ttf")

        btnSkip = findViewById(R.id.btn_skip)
        fabSpeed = findViewById(R.id.fabSpeed)
        fabQuality = findViewById(R.id.fabQuality)
        progress_player = findViewById(R.id.progress_playerOffline)
        frameLayoutBtnVideoSize = findViewById(R.id.frameLayoutBtnVideoSize)

        fabSpeed.typeface = fontNameFuture
        fabQuality.typeface = fontNameFuture
        btnSkip.typeface = fontNameFuture

        dialogSpeedVideo = MaterialAlertDialogBuilder(
            this,
            R.style.MyDialogThemePlayer
        )

        val textName: TextView = findViewById(R.id._text_name_series)
        rangeSeekbar = findViewById(R.id.seekBarBrightness)

        // Any missing required extra makes its !! throw inside the try, so the assignments after
        // it are skipped and only a log line is written.
        if (intent.extras != null) {
            try {
                id = intent.getStringExtra("id")
                url = intent.getStringExtra("url")
                name = intent.getStringExtra("name")!!
                type = intent.getStringExtra("type")!!
                val episode: String = intent.getStringExtra("episode")!!
                quality = intent.getStringExtra("quality")!!

                val skipFrom: Long = intent.getLongExtra("skipFrom", 0L)
                val skipTo: Long = intent.getLongExtra("skipTo", 0L)

                // Extras come in seconds and are kept in milliseconds, e.g. skipFrom 90 becomes
                // 90_000; zero or negative values become 0, which turns the skip range off.
                this.skipFrom = if (skipFrom > 0) skipFrom * 1000 else 0L
                this.skipTo = if (skipTo > 0) skipTo * 1000 else 0L

                Log.d(TAG, "${this.skipFrom} ${this.skipTo}")

                fabQuality.isEnabled = false

                sharedPreferences = getSharedPreferences(
                    "player",
                    MODE_PRIVATE
                )

                sharedPreferencesSave = getSharedPreferences(
                    "save",
                    MODE_PRIVATE
                )

                if (sharedPreferencesSave != null) {

                    forwardIncrementMs = sharedPreferencesSave!!.getLong(
                        "forwardIncrementMs",
                        10_000L
                    )

                }

                // Resume point saved under this id by releasePlayer. Playback restarts 2 seconds
                // earlier, e.g. a saved 65_000 gives 63_000; a saved value of 2_000 or less leaves
                // the position at 0.
                if (sharedPreferences?.getLong(id, 0) != 0L) {

                    if (sharedPreferences?.getLong(id, 0)!! > 2_000L) {

                        playbackPosition = sharedPreferences?.getLong(id, 0)!! - 2_000L

                    }
                }

                // Movies show only the name; any other type adds the episode on a second line.
                if (type == "Movie") {
                    textName.text = name
                } else {
                    textName.text = "$name\n$episode"
                }

                textName.typeface = fontNameFuture

            } catch (e: Exception) {
                Log.d(TAG, "error: ${e.message}")
            }
        }

        findViewById<ImageView>(R.id.btn_back).setOnClickListener {
            finish()
        }

        val fabScreenLock: Button = findViewById(R.id.fabScreenLock)
        val fabScreenUnLock: ExtendedFloatingActionButton = findViewById(R.id.fabScreenUnLock)

        val playerControl: RelativeLayout = findViewById(R.id.base_control_exo)
        val screenLockControl: FrameLayout = findViewById(R.id.screen_lock_control)

        fabScreenLock.typeface = fontNameFuture
        fabScreenUnLock.typeface = fontNameMonst
        fabScreenUnLock.isExtended = false

        // Locking hides the whole control layout and shows only the lock overlay, so touches can
        // no longer reach the player controls.
        fabScreenLock.setOnClickListener {
            playerControl.visibility = View.INVISIBLE
            screenLockControl.visibility = View.VISIBLE
            fabScreenUnLock.icon = resources.getDrawable(R.drawable.ic_lock_black, null)
        }

        // Unlocking takes two taps: the first extends the button and shows the open-lock icon, and
        // the second restores the controls and collapses the button again.
        fabScreenUnLock.setOnClickListener {
            if (fabScreenUnLock.isExtended) {
                playerControl.visibility = View.VISIBLE
                screenLockControl.visibility = View.INVISIBLE
                fabScreenUnLock.isExtended = false
            } else {
                fabScreenUnLock.icon = resources.getDrawable(R.drawable.ic_lock_open, null)
                fabScreenUnLock.extend()
            }
        }

        // Jumps straight to the end of the skip range; the message at skipTo then hides the
        // button.
        btnSkip.setOnClickListener {
            player?.seekTo(skipTo)
        }

        // Pauses playback while the speed dialog is open; both the OK button and picking an item
        // set playWhenReady back to true.
        fabSpeed.setOnClickListener {
            if (player != null) {

                player!!.playWhenReady = false

                val items =
                    arrayOf<CharSequence>("0.5x", "0.75x", "1x (عادية)", "1.25x", "1.5x")

                // The same builder is reused, so each tap sets the title, buttons and items again
                // and shows a new dialog with the last choice checked.
                dialogSpeedVideo
                    .setTitle("")
                    .setNeutralButton(resources.getString(R.string.ok)) { dialog, _ ->
                        player!!.playWhenReady = true
                        hideSystemUi()
                        dialog.dismiss()
                    }
                    .setSingleChoiceItems(
                        items,
                        checkedItem
                    ) { dialog, which ->

                        checkedItem = which

                        // Maps the list index to a speed, e.g. index 3 gives 1.25x, and puts the
                        // chosen label on the button.
                        when (which) {

                            0 -> {

                                fabSpeed.text = "السرعة (${items[which]})"
                                val param = PlaybackParameters(0.5f)
                                player!!.playbackParameters = param

                            }

                            1 -> {

                                fabSpeed.text = "السرعة (${items[which]})"
                                val param = PlaybackParameters(0.75f)
                                player!!.playbackParameters = param

                            }

                            2 -> {

                                // The 1x item is labelled "1x" here instead of its full item text.
                                fabSpeed.text = "السرعة (1x)"
                                val param = PlaybackParameters(1f)
                                player!!.playbackParameters = param

                            }

                            3 -> {

                                fabSpeed.text = "السرعة (${items[which]})"
                                val param = PlaybackParameters(1.25F)
                                player!!.playbackParameters = param

                            }

                            4 -> {

                                fabSpeed.text = "السرعة (${items[which]})"
                                val param = PlaybackParameters(1.5F)
                                player!!.playbackParameters = param

                            }

                            else -> {

                                fabSpeed.text = "السرعة (${items[which]})"

                            }

                        }

                        // Picking an item applies it and closes the dialog at once, without
                        // waiting for OK.
                        player!!.playWhenReady = true
                        dialog.dismiss()

                    }
                    .show()
            }

        }

        // Does nothing until a player exists; each tap switches between fitting the whole frame
        // and stretching it to fill the view, with a toast naming the new mode.
        frameLayoutBtnVideoSize.setOnClickListener {

            if (player == null) return@setOnClickListener

            if (resizeMode == "fill") {

                Toast.makeText(this, "ملائمة على الشاشة", Toast.LENGTH_SHORT).show()
                resizeMode = "fit"
                binding.playerViewOffline.resizeMode =
                    AspectRatioFrameLayout.RESIZE_MODE_FIT

            } else if (resizeMode == "fit") {

                Toast.makeText(this, "تمديد", Toast.LENGTH_SHORT).show()
                resizeMode = "fill"
                binding.playerViewOffline.resizeMode =
                    AspectRatioFrameLayout.RESIZE_MODE_FILL

            }

        }

        // Only 5, 15, 20 and 30 second steps have their own icons; any other value, including the
        // 10_000 default, keeps the icons set in the layout.
        when (forwardIncrementMs) {

            5_000L -> {

                val exoffwd: ImageButton = binding.playerViewOffline.findViewById(R.id.exo_ffwd)
                val exorew: ImageButton = binding.playerViewOffline.findViewById(R.id.exo_rew)

                exoffwd.setImageResource(R.drawable.forward_5)
                exorew.setImageResource(R.drawable.rewind_5)

            }

            15_000L -> {

                val exoffwd: ImageButton = binding.playerViewOffline.findViewById(R.id.exo_ffwd)
                val exorew: ImageButton = binding.playerViewOffline.findViewById(R.id.exo_rew)

                exoffwd.setImageResource(R.drawable.forward_15)
                exorew.setImageResource(R.drawable.rewind_15)

            }

            20_000L -> {

                val exoffwd: ImageButton = binding.playerViewOffline.findViewById(R.id.exo_ffwd)
                val exorew: ImageButton = binding.playerViewOffline.findViewById(R.id.exo_rew)

                exoffwd.setImageResource(R.drawable.forward_20)
                exorew.setImageResource(R.drawable.rewind_20)

            }

            30_000L -> {


                val exoffwd: ImageButton = binding.playerViewOffline.findViewById(R.id.exo_ffwd)
                val exorew: ImageButton = binding.playerViewOffline.findViewById(R.id.exo_rew)

                exoffwd.setImageResource(R.drawable.forward_30)
                exorew.setImageResource(R.drawable.rewind_30)

            }

            else -> {}

        }

        // Always starts in fit mode, in line with the initial resizeMode value.
        binding.playerViewOffline.resizeMode =
            AspectRatioFrameLayout.RESIZE_MODE_FIT

        rangeSeekbar.setOnRangeSeekBarViewChangeListener(
            object : OnRangeSeekBarChangeListener {

                override fun onStartTrackingTouch(
                    seekBar: RangeSeekBarView,
                    progress: Int
                ) {
                }

                override fun onProgressChanged(
                    seekBar: RangeSeekBarView,
                    progress: Int,
                    fromUser: Boolean
                ) {

                    // Turns the 0..100 slider value into a 0..1 window brightness through a
                    // string, e.g. 7 gives "0.07", 45 gives "0.45" and 100 gives "1.0".
                    val result = when {
                        progress == 100 -> "1.0"
                        progress < 10 -> "0.0$progress"
                        else -> "0.$progress"
                    }

                    screenBrightness = result.toFloat()
                    progressBrightness = progress

                    // The window attributes must be read, changed and set back for the new
                    // brightness to take effect; this sets brightness for this window only, not
                    // the system setting.
                    val layout: WindowManager.LayoutParams = window.attributes
                    layout.screenBrightness = result.toFloat()
                    window.attributes = layout

                }

                override fun onStopTrackingTouch(
                    seekBar: RangeSeekBarView,
                    progress: Int
                ) {
                }
            }
        )

    }

    /**
     * Does nothing when no url extra was given, so player stays null and the controls that check
     * it stay inert.
     */
    private fun initializePlayer() {

        url?.let {

            val uri = Uri.parse(it)

            Log.d(TAG, "initializePlayer()")

            // Reads come from the download cache, falling back to the upstream factory from
            // CheckCache, and a null write sink means nothing read here is written back into the
            // cache.
            val cacheFactory = CacheDataSource.Factory()
                .setCache(downloadCache)
                .setUpstreamDataSourceFactory(
                    CheckCache.getDataSourceFactory(
                        this,
                        null
                    )
                )
                .setCacheWriteDataSinkFactory(null)

            // Rewind and fast forward both use the same step from preferences.
            player = ExoPlayer.Builder(this)
                .setSeekBackIncrementMs(forwardIncrementMs)
                .setSeekForwardIncrementMs(forwardIncrementMs)
                .build()

            val mediaSource = ProgressiveMediaSource.Factory(cacheFactory)
                .createMediaSource(MediaItem.fromUri(uri))

            player!!.setMediaSource(mediaSource)
            binding.playerViewOffline.player = player

            val audioAttributes = AudioAttributes.Builder()
                .setUsage(C.USAGE_MEDIA)
                .setContentType(C.AUDIO_CONTENT_TYPE_MOVIE)
                .build()

            // Restores the state kept by releasePlayer, or on the first build the resume point
            // worked out in onCreate.
            player!!.playWhenReady = playWhenReady
            player!!.seekTo(currentWindow, playbackPosition)

            player!!.addListener(PlayerEventListener())

            // Passing true lets ExoPlayer handle audio focus for media playback.
            player!!.setAudioAttributes(audioAttributes, true)
            player!!.prepare()

            // Show the skip button while playback is between skipFrom and skipTo
            if (this.skipFrom > 0 && this.skipTo > 0) {

                // Messages fire on the main looper so they can change views. Because they are kept
                // after delivery, they fire again each time playback passes skipFrom or skipTo,
                // for example after seeking back.
                val startMessage = player!!.createMessage { _, _ ->
                    btnSkip.visibility = View.VISIBLE
                }

                startMessage
                    .setLooper(Looper.getMainLooper())
                    .setPosition(this.skipFrom)
                    .setDeleteAfterDelivery(false)
                    .send()

                val stopMessage = player!!.createMessage { _, _ ->
                    btnSkip.visibility = View.GONE
                }

                stopMessage
                    .setLooper(Looper.getMainLooper())
                    .setPosition(this.skipTo)
                    .setDeleteAfterDelivery(false)
                    .send()

            }

        }
    }

    /**
     * Keeps the loading spinner, the skip button and the system bars in step with player state,
     * and ends the activity on a playback error.
     */
    inner class PlayerEventListener : Player.Listener {

        override fun onPlaybackStateChanged(playbackState: Int) {
            super.onPlaybackStateChanged(playbackState)

            when (playbackState) {

                Player.STATE_BUFFERING -> {

                    binding.progressPlayerOffline.visibility = View.VISIBLE

                    // Messages only fire when playback passes a position, so after a seek the
                    // button state is worked out here with a 1 second lead. With skipFrom 60_000
                    // and skipTo 90_000, a position of 59_500 gives 60_500, which is in range, so
                    // the button is shown.
                    if (skipFrom > 0 && skipTo > 0 && player != null) {

                        if (skipFrom <= player!!.currentPosition + 1_000 &&
                            player!!.currentPosition + 1_000 <= skipTo
                        ) {
                            btnSkip.visibility = View.VISIBLE
                        } else {
                            btnSkip.visibility = View.GONE
                        }

                    }
                }

                Player.STATE_READY -> {

                    binding.progressPlayerOffline.visibility = View.INVISIBLE

                    if (skipFrom > 0 && skipTo > 0 && player != null) {

                        if (skipFrom <= player!!.currentPosition + 1_000 &&
                            player!!.currentPosition + 1_000 <= skipTo
                        ) {
                            btnSkip.visibility = View.VISIBLE
                        } else {
                            btnSkip.visibility = View.GONE
                        }
                    }
                }

            }

            // This reads the activity field saved at the last release, not the player's own flag.
            if (playWhenReady) {
                hideSystemUi()
            }
        }

        override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
            super.onPlaybackParametersChanged(playbackParameters)
            hideSystemUi()
        }

        /**
         * The message asks the user to retry and, if it keeps failing, to delete and re-download
         * the episode. Pressing OK stops and releases the player and closes the activity.
         */
        override fun onPlayerError(error: PlaybackException) {
            super.onPlayerError(error)

            val dialogError =
                AlertDialog.Builder(
                    this@PlayerOffline,
                    R.style.MyDialogTheme
                )
                    .setTitle(R.string.exo_error_title)
                    .setMessage(
                        "يرجى إعادة المحاولة مرة أخرى.\nاذا استمر في الفشل يرجى حذف الحلقة وتنزيلها مرة اخرى"
                    )
                    .setPositiveButton(R.string.ok) { _, _ ->
                        player!!.stop()
                        releasePlayer()
                        finish()
                    }
                    .create()

            dialogError.show()
        }
    }

    /**
     * On API 24 and above the player lives from onStart to onStop, so it keeps playing while
     * visible in multi-window. Below 24 that span is onResume to onPause.
     */
    override fun onStart() {
        super.onStart()

        if (Util.SDK_INT >= 24) {

            Log.d(TAG, "onStar() Util.SDK_INT >= 24 ")

            initializePlayer()

            if (binding.playerViewOffline != null) {
                binding.playerViewOffline.onResume()
            }
        }
    }

    /**
     * Releases early only below API 24; on newer versions onStop does it.
     */
    override fun onPause() {
        super.onPause()

        if (Util.SDK_INT < 24) {

            Log.d(TAG, "onPause()")

            releasePlayer()

            if (binding.playerViewOffline != null) {
                binding.playerViewOffline.onPause()
            }
        }
    }

    /**
     * On Android R and above the insets controller hides the status and navigation bars, which
     * return briefly on swipe. Older versions use the immersive sticky flags for the same effect.
     */
    private fun hideSystemUi() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

            window.setDecorFitsSystemWindows(false)

            window.insetsController?.let {
                it.hide(
                    WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars()
                )
                it.systemBarsBehavior =
                    WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }

        } else {

            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_FULLSCREEN
        }
    }

    /**
     * Hides the bars on every resume, because the system can show them again while the activity is
     * paused.
     */
    override fun onResume() {
        super.onResume()

        hideSystemUi()

        // On API 24 and above onStart has already built the player, so this only builds one below
        // 24 or if none exists yet.
        if (Util.SDK_INT < 24 || player == null) {

            Log.d(TAG, "onResume()")

            initializePlayer()

            if (binding.playerViewOffline != null) {
                binding.playerViewOffline.onResume()
            }
        }
        // A stored value of 0 is treated as no saved brightness.
        screenBrightness = sharedPreferences?.getFloat("screenBrightness", 0f)
        progressBrightness = sharedPreferences?.getInt("progressBrightness", 0)

        // Without a saved value, the slider is seeded from the system brightness, e.g. 128 / 2.55
        // = 50.19 gives 50 and "0.50". In this branch the window attributes are not set, so the
        // window keeps its current brightness.
        if (screenBrightness == null || screenBrightness == 0f) {

            try {

                val mScreenBrightness =
                    Settings.System.getInt(
                        contentResolver,
                        Settings.System.SCREEN_BRIGHTNESS
                    )

                // System brightness is 0..255, the seek bar uses 0..100
                val brightnessPercent = (mScreenBrightness / 2.55).toInt()
                progressBrightness = brightnessPercent

                val result = when {
                    brightnessPercent == 100 -> "1.0"
                    brightnessPercent < 10 -> "0.0$brightnessPercent"
                    else -> "0.$brightnessPercent"
                }

                screenBrightness = result.toFloat()
                // The slider is never set below 1, even when the system brightness works out to 0.
                rangeSeekbar.setCurrentValue(
                    if (brightnessPercent < 1) 1 else brightnessPercent
                )

            } catch (e: Settings.SettingNotFoundException) {
                Log.d(TAG, "Error: ${e.message}")
            }

        } else {

            // A saved brightness is applied to the window again, because a new window starts
            // without it.
            val layout: WindowManager.LayoutParams = window.attributes
            layout.screenBrightness = screenBrightness!!
            window.attributes = layout

            if (progressBrightness != null && progressBrightness!! > 0) {
                rangeSeekbar.setCurrentValue(progressBrightness!!)
            }
        }
    }

    /**
     * Pauses the view before releasing the player on API 24 and above, matching onStart.
     */
    override fun onStop() {
        super.onStop()

        if (Util.SDK_INT >= 24) {

            Log.d(TAG, "onStop()")

            if (binding.playerViewOffline != null) {
                binding.playerViewOffline.onPause()
            }
            releasePlayer()
        }
    }

    /**
     * Does nothing if no player exists, so calling it twice, such as after the error dialog and
     * then onStop, is harmless.
     */
    private fun releasePlayer() {
        if (player != null) {

            Log.d(TAG, "releasePlayer()")

            player!!.removeListener(PlayerEventListener())
            // State is copied out before release, since the player cannot be read after release.
            playWhenReady = player!!.playWhenReady
            playbackPosition = player!!.currentPosition
            currentWindow = player!!.currentMediaItemIndex

            player!!.stop()
            player!!.release()
            player = null

            // Position is stored per id only past 2 seconds, and brightness is written only on
            // that same path.
            if (sharedPreferences != null && id != null && playbackPosition > 2_000L) {

                val editor = sharedPreferences!!.edit()

                // apply writes the edits asynchronously; the later apply calls on the same editor
                // commit the brightness values added after this one.
                editor.putLong(id, playbackPosition).apply()

                screenBrightness?.let {
                    editor.putFloat("screenBrightness", it).apply()
                }

                progressBrightness?.let {
                    editor.putInt("progressBrightness", it).apply()
                }

                editor.apply()
            }
        }
    }
}
