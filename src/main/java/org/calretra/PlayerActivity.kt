/*
 * Plays one video full screen with ExoPlayer and records how far the viewer got. onCreate reads
 * the launching intent's extras and the stored preferences into fields, then wires the on-screen
 * buttons. The lifecycle callbacks build the player through initializePlayer and tear it down
 * through releasePlayer. releasePlayer copies the position, item index and play flag back into
 * those same fields, so the next build resumes where the last one stopped. It also writes progress
 * and brightness to local preferences and, for a signed-in user, to Firestore, while
 * PlayerEventListener keeps the loading indicator and skip button in step with playback.
 */
package org.calretra

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.SharedPreferences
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
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.source.BaseMediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.MappingTrackSelector
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.TrackSelectionDialogBuilder
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.util.Util
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.mohammedalaa.seekbar.OnRangeSeekBarChangeListener
import com.mohammedalaa.seekbar.RangeSeekBarView

import java.util.HashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.calretra.databinding.ActivityPlayerBinding
import org.calretra.services.CheckCache

class PlayerActivity : AppCompatActivity() {

    private val TAG = "exoPlayer"
    /**
     * Null before the first initializePlayer and after each releasePlayer, so the click handlers
     * check it before touching the player.
     */
    private var player: ExoPlayer? = null
    private lateinit var binding: ActivityPlayerBinding
    /**
     * Together with currentWindow and playbackPosition this is the resume state: releasePlayer
     * stores the player's values here and initializePlayer applies them to the next player, so
     * playback continues across a stop and start.
     */
    private var playWhenReady = true
    private var currentWindow = 0
    private var playbackPosition: Long = 0
    private var url: String? = null
    private var cookie: String? = null
    /**
     * Comes from the intent's quality index and seeds checkedItemQuality, which is the highlighted
     * row of the quality dialog and follows each later choice.
     */
    private var indexQuality = 0
    private var checkedItemQuality = 0
    /**
     * Set from the intent's "qualities" extra; the quality button does nothing while this is null.
     */
    private var qualities: ArrayList<String>? = null
    /**
     * Holds either "fit" or "fill"; the resize button toggles between the two and mirrors the
     * choice in the player view.
     */
    private var resizeMode = "fit"

    // Skip
    private var skipFrom: Long = 0
    /**
     * Both bounds are in milliseconds after onCreate converts them, and every skip feature
     * requires both to be above zero.
     */
    private var skipTo: Long = 0
    private lateinit var btnSkip: Button

    // id video
    private var id: String? = null
    private var name: String? = null

    // speed and quality
    private var checkedItem = 2
    /**
     * The speed dialog highlights row checkedItem, whose starting value 2 is the 1x row, and each
     * choice updates it.
     */
    private lateinit var fabSpeed: Button
    /**
     * One step size for both fast forward and rewind, read from the "save" preferences; onCreate
     * also uses it to pick the icons for those buttons.
     */
    private var forwardIncrementMs = 10_000L
    private lateinit var fabQuality: Button

    // MaterialAlertDialogBuilder
    private lateinit var dialogSpeedVideo: MaterialAlertDialogBuilder

    // brightness
    private lateinit var rangeSeekbar: RangeSeekBarView
    /**
     * Brightness kept in two forms, the window's 0..1 value and the seek bar's 0..100 value;
     * releasePlayer saves both and onResume reads them back.
     */
    private var screenBrightness: Float? = null
    private var progressBrightness: Int? = null

    // layout btn size
    private lateinit var frameLayoutBtnVideoSize: FrameLayout

    /**
     * Used only by updatePosition to start the Firestore write on the IO dispatcher.
     */
    private val updatePositionScope = CoroutineScope(Dispatchers.Main)

    /**
     * Together with MAX_WIDTH this caps the video size the HLS track selector may choose, at 1280
     * by 780 pixels.
     */
    private val MAX_HEIGHT = 780
    private val MAX_WIDTH = 1280

    /**
     * Built on the first quality click of an HLS stream, reused by later clicks, and set back to
     * null by releasePlayer.
     */
    private var trackDialog: Dialog? = null
    private lateinit var trackSelector: DefaultTrackSelector

    /**
     * Set by initializePlayer from the URL's inferred content type; it decides whether the quality
     * button opens the track dialog or the link list.
     */
    private var isHls = false

    // save data
    private lateinit var sharedPreferencesSave: SharedPreferences

    private val db: FirebaseFirestore by lazy {
        FirebaseFirestore.getInstance()
    }

    private val auth: FirebaseAuth by lazy {
        FirebaseAuth.getInstance()
    }

    /**
     * The "player" preferences hold per-video positions keyed by the video id, plus the saved
     * brightness.
     */
    private var sharedPreferences: SharedPreferences? = null

    @SuppressLint("MissingInflatedId", "SetTextI18n", "ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val tv = findViewById<TextView>(R.id._text_name_series)
        this.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        val typeface = Typeface.createFromAsset(assets, "fonts/font3.ttf")
        val typeface1 = Typeface.createFromAsset(assets, "fonts/arabic_kufi.ttf")
        btnSkip = findViewById(R.id.btn_skip)
        fabQuality = findViewById(R.id.fabQuality)
        fabSpeed = findViewById(R.id.fabSpeed)
        frameLayoutBtnVideoSize = findViewById(R.id.frameLayoutBtnVideoSize)
        fabQuality.typeface = typeface1
        fabSpeed.typeface = typeface1
        btnSkip.typeface = typeface1
        rangeSeekbar = findViewById(R.id.seekBarBrightness)

        val i = intent

        if (i.extras != null) {
            // Every read in this block shares one catch, which only logs, so an exception at any
            // step leaves the later fields at their defaults.
            try {
                url = i.getStringExtra("url")
                qualities = i.getStringArrayListExtra("qualities")
                indexQuality = i.getIntExtra("indexQuality", 0)
                checkedItemQuality = indexQuality
                id = i.getStringExtra("id")
                name = i.getStringExtra("name")

                // The cookie field keeps its earlier value unless the intent actually carries one.
                if (i.getStringExtra("cookie") != null) {
                    cookie = i.getStringExtra("cookie")
                }

                // skip range arrives in seconds
                val _skipFrom: Long = i.getLongExtra("skipFrom", 0)
                val _skipTo: Long = i.getLongExtra("skipTo", 0)

                // Example: a skipFrom extra of 90 becomes 90000 ms, while zero or negative extras
                // stay at 0 and so switch the skip feature off.
                skipFrom = if (_skipFrom > 0) _skipFrom * 1000 else 0
                skipTo = if (_skipTo > 0) _skipTo * 1000 else 0
                Log.d(TAG, "$skipFrom $skipTo")

                // The name holds two parts joined by "+", shown on two lines; for example "A+B"
                // displays A above B.
                if (name != null) {
                    tv.text = (
                            name!!.split("+")[0] +
                                    "\n" +
                                    name!!.split("+")[1]
                            ).toString()
                    tv.typeface = typeface1
                }

                sharedPreferences = getSharedPreferences("player", MODE_PRIVATE)
                sharedPreferencesSave = getSharedPreferences("save", MODE_PRIVATE)
                forwardIncrementMs =
                    sharedPreferencesSave.getLong("forwardIncrementMs", 10_000L)
                // The saved position is looked up under the video id and defaults to 0 when
                // nothing was stored.
                val hM = sharedPreferences!!.getLong(id, 0)
                // resume slightly before the saved position
                if (hM > 2000) {
                    // Example: a saved 65000 ms resumes at 63000 ms, and saved values of 2000 or
                    // less leave playback starting at 0.
                    playbackPosition = hM - 2000
                }
            } catch (e: Exception) {
                Log.d(TAG, "error playbackPosition: " + e.message)
            }
        }

        // This single builder serves both the speed and the quality dialog, and each click sets
        // its title, button and items again before showing it.
        dialogSpeedVideo = MaterialAlertDialogBuilder(this, R.style.MyDialogThemePlayer)

        val backButton = findViewById<ImageView>(R.id.btn_back)
        backButton.setOnClickListener {
            finish()
        }

        val fabScreenLock = findViewById<Button>(R.id.fabScreenLock)
        val fabScreenUnLock = findViewById<ExtendedFloatingActionButton>(R.id.fabScreenUnLock)

        val baseControlLayout = findViewById<RelativeLayout>(R.id.base_control_exo)
        val screenLock = findViewById<FrameLayout>(R.id.screen_lock_control)

        fabScreenLock.typeface = typeface1
        fabScreenUnLock.typeface = typeface

        // The unlock button starts collapsed; its click handler relies on this to tell the first
        // tap from the second.
        fabScreenUnLock.isExtended = false

        // Lock Screen
        fabScreenLock.setOnClickListener {
            mediaControllerVisible(baseControlLayout, screenLock, fabScreenUnLock, false)
        }

        // UnLock Screen
        fabScreenUnLock.setOnClickListener {
            // Unlocking takes two taps: a tap on the collapsed button swaps in the open-lock icon
            // and extends it, and a tap on the extended button restores the controls and collapses
            // it.
            if (fabScreenUnLock.isExtended) {
                mediaControllerVisible(baseControlLayout, screenLock, fabScreenUnLock, true)
                fabScreenUnLock.isExtended = false
            } else {
                fabScreenUnLock.apply {
                    icon = resources.getDrawable(R.drawable.ic_lock_open, null)
                    extend()
                }
            }
        }

        btnSkip.setOnClickListener {
            // Jumps straight to the end of the skip range, where the position message set up in
            // initializePlayer hides this button again.
            player?.seekTo(skipTo)
        }

        // Speed video
        fabSpeed.setOnClickListener {
            if (player != null) {
                // Playback pauses while the dialog is open; both the OK button and choosing a
                // speed resume it.
                player!!.playWhenReady = false
                val items =
                    arrayOf(
                        "0.5x",
                        "0.75x",
                        "1x (عادية)",
                        "1.25x",
                        "1.5x",
                    )

                dialogSpeedVideo.setTitle("")
                    .setNeutralButton(resources.getString(R.string.ok)) { dialog, _ ->
                        // Respond to neutral button press
                        player!!.playWhenReady = true
                        hideSystemUi()
                        dialog.dismiss()
                    }
                    .setSingleChoiceItems(items, checkedItem) { dialog_, which ->
                        // Respond to item chosen
                        checkedItem = which
                        // Row 2 gets its own button text because its list label carries an extra
                        // suffix that the button leaves out.
                        if (which == 2) {
                            fabSpeed.text = "السرعة (1x)"
                            player!!.setPlaybackParameters(PlaybackParameters(1.0f))
                        } else {
                            fabSpeed.text = "السرعة (${items[which]})"
                            when (which) {
                                0 -> player!!.setPlaybackParameters(PlaybackParameters(0.5f))
                                1 -> player!!.setPlaybackParameters(PlaybackParameters(0.75f))
                                3 -> player!!.setPlaybackParameters(PlaybackParameters(1.25f))
                                4 -> player!!.setPlaybackParameters(PlaybackParameters(1.50f))
                            }
                        }
                        player!!.playWhenReady = true
                        dialog_.dismiss()
                    }
                    .show()
            }
        }

        // quality
        fabQuality.setOnClickListener {
            if (player != null && (qualities != null)) {
                player!!.playWhenReady = false

                // HLS renditions are listed from the player's track selector instead of the link
                // list.
                if (isHls) {
                    // initPopupQuality can return without building the dialog when track info is
                    // not known yet; show is then skipped and the next click tries again.
                    if (trackDialog == null) {
                        initPopupQuality()
                    }
                    trackDialog?.show()
                    return@setOnClickListener
                }

                // Holds one empty label per quality entry for up to eight entries; the loop below
                // fills in the parsed labels.
                val qualities_ = when (qualities!!.size) {
                    1 -> arrayOf("")
                    2 -> arrayOf("", "")
                    3 -> arrayOf("", "", "")
                    4 -> arrayOf("", "", "", "")
                    5 -> arrayOf("", "", "", "", "")
                    6 -> arrayOf("", "", "", "", "", "")
                    7 -> arrayOf("", "", "", "", "", "", "")
                    8 -> arrayOf("", "", "", "", "", "", "", "")
                    else -> arrayOf("")
                }

                // entries look like "<link>+q=<label>"
                if (qualities!!.size - 1 >= 0) {
                    // If an entry lacks "+q=", the split has no second part and throws, and the
                    // handler returns without opening the dialog.
                    for (i in 0..qualities!!.size - 1) {
                        try {
                            qualities_[i] =
                                qualities!![i].split("+q=")[1]
                        } catch (e: Exception) {
                            return@setOnClickListener
                        }
                    }
                }

                dialogSpeedVideo.setTitle("")
                    .setNeutralButton(resources.getString(R.string.ok)) { dialog, _ ->
                        // Respond to neutral button press
                        player!!.playWhenReady = true
                        hideSystemUi()
                        dialog.dismiss()
                    }
                    .setSingleChoiceItems(qualities_, checkedItemQuality) { dialog_, which ->
                        // Respond to item chosen
                        checkedItemQuality = which
                        // Example: the entry "<link>+q=720p" yields the label 720p here, and the
                        // text before the marker is the link.
                        val q = qualities!![which].split("+q=")[1]

                        fabQuality.text = "الجودة (${q})"

                        player!!.playWhenReady = true
                        dialog_.dismiss()

                        // Choosing the label HD, SD or FHD changes only the button text; any other
                        // label reloads the player from that entry's link.
                        if (!(q == "HD" || q == "SD" || q == "FHD")) {
                            val link = qualities!![which].split("+q=")[0]
                            changeQuality(link)
                        }
                    }
                    .show()
            }
        }

        // resize
        frameLayoutBtnVideoSize.setOnClickListener {
            if (player == null) return@setOnClickListener
            // Each toast names the mode being switched to, and the player view is updated to match
            // resizeMode.
            when (resizeMode) {
                "fill" -> {
                    Toast.makeText(this, "ملائمة على الشاشة", Toast.LENGTH_SHORT).show()
                    resizeMode = "fit"
                    binding.playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                }
                "fit" -> {
                    Toast.makeText(this, "تمديد", Toast.LENGTH_SHORT).show()
                    resizeMode = "fill"
                    binding.playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FILL
                }
            }
        }

        // forwardIncrementMs
        when (forwardIncrementMs) {
            5_000L -> {
                val forwardBtn = binding.playerView!!.findViewById<ImageButton>(R.id.exo_ffwd)
                val rewindBtn = binding.playerView!!.findViewById<ImageButton>(R.id.exo_rew)
                forwardBtn.also { it.setImageResource(R.drawable.forward_5) }
                rewindBtn.also { it.setImageResource(R.drawable.rewind_5) }
            }
            15_000L -> {
                val forwardBtn = binding.playerView!!.findViewById<ImageButton>(R.id.exo_ffwd)
                val rewindBtn = binding.playerView!!.findViewById<ImageButton>(R.id.exo_rew)
                forwardBtn.also { it.setImageResource(R.drawable.forward_15) }
                rewindBtn.also { it.setImageResource(R.drawable.rewind_15) }
            }
            20_000L -> {
                val forwardBtn = binding.playerView!!.findViewById<ImageButton>(R.id.exo_ffwd)
                val rewindBtn = binding.playerView!!.findViewById<ImageButton>(R.id.exo_rew)
                forwardBtn.also { it.setImageResource(R.drawable.forward_20) }
                rewindBtn.also { it.setImageResource(R.drawable.rewind_20) }
            }
            30_000L -> {
                val forwardBtn = binding.playerView!!.findViewById<ImageButton>(R.id.exo_ffwd)
                val rewindBtn = binding.playerView!!.findViewById<ImageButton>(R.id.exo_rew)
                forwardBtn.also { it.setImageResource(R.drawable.forward_30) }
                rewindBtn.also { it.setImageResource(R.drawable.rewind_30) }
            }
        }

        // This starts the view in the fit mode that resizeMode's initial value already assumes.
        binding.playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT



        // Writes the chosen brightness straight into the window's layout parameters and keeps both
        // forms so releasePlayer can save them.
        rangeSeekbar.setOnRangeSeekBarViewChangeListener(object : OnRangeSeekBarChangeListener {
            override fun onProgressChanged(seekBar: RangeSeekBarView?, progress: Int, fromUser: Boolean) {
            // progress 0..100 mapped to window brightness 0.0..1.0
            val b = ".$progress"
            // The digits go after a decimal point: 50 gives ".50", which is 0.5, and 5 gives
            // "0.05". The under-10 branch is needed because ".5" would read as 0.5, and 100
            // becomes 1 directly.
            val b1 = if (progress == 100) 1f else if (progress < 10) "0.0$progress".toFloat() else b.toFloat()
                screenBrightness = b1
                progressBrightness = progress
                window.attributes.apply {
                    screenBrightness = b1.toFloat()
                    // Assigning the attributes back to the window is what applies the change;
                    // editing the returned object alone does not.
                    window.attributes = this
                }
            }

            override fun onStartTrackingTouch(seekBar: RangeSeekBarView?, progress: Int) {

            }

            override fun onStopTrackingTouch(seekBar: RangeSeekBarView?, progress: Int) {
            }
        })
    }

    /**
     * Builds the HLS quality dialog from the track selector's current mapping. It returns early
     * while no mapping exists yet, which leaves trackDialog null. It hides the quality button when
     * no renderer carries video track groups. Each entry is labelled by its pixel height, and
     * dismissing the dialog resumes playback.
     */
    private fun initPopupQuality() {
        val mappedTrackInfo = trackSelector.currentMappedTrackInfo ?: return
        fabQuality.visibility = View.VISIBLE
        var videoRendererIndex: Int? = null

        // If several renderers qualify, the loop keeps the last one found.
        for (rendererIndex in 0 until mappedTrackInfo.rendererCount) {
            if (isVideoRenderer(mappedTrackInfo, rendererIndex)) {
                videoRendererIndex = rendererIndex
            }
        }
        if (videoRendererIndex == null) {
            // No video renderers.
            fabQuality.visibility = View.GONE
            return
        }

        val builder = TrackSelectionDialogBuilder(
            this,
            "اختيار جودة الفيديو",
            player!!,
            C.TRACK_TYPE_VIDEO
        )

        builder.setTrackNameProvider {
            Log.d(TAG, it.height.toString())
            // Example: a track 720 pixels high is listed through the resolution string filled with
            // 720.
            getString(R.string.exo_track_resolution_pixel, it.height)
        }

        trackDialog = builder.setTheme(R.style.MyDialogThemePlayer)
            .build()
        try {
            trackDialog?.setOnDismissListener {
                player?.play()
            }
        } catch (_: Exception) {}
    }

    /**
     * Returns whether the renderer is a video renderer with at least one track group.
     */
    private fun isVideoRenderer(
        mappedTrackInfo: MappingTrackSelector.MappedTrackInfo,
        rendererIndex: Int
    ): Boolean {
        val trackGroupArray = mappedTrackInfo.getTrackGroups(rendererIndex)
        // A video-type renderer with no track groups counts as no video renderer, so on its own it
        // hides the quality button.
        if (trackGroupArray.length == 0) {
            return false
        }
        val trackType = mappedTrackInfo.getRendererType(rendererIndex)
        return C.TRACK_TYPE_VIDEO == trackType
    }

    /**
     * Reloads the player from another progressive link, using the cache factory without a cookie,
     * and seeks back to the moment read just before the swap. Does nothing when there is no player
     * or no link.
     */
    private fun changeQuality(url: String?) {
        if (player != null && url != null) {
            val uri = Uri.parse(url)
            // Read before setMediaSource, because setting a new source resets the player to the
            // start of that source.
            playbackPosition = player!!.currentPosition
            currentWindow = player!!.currentMediaItemIndex

            // cached data source factory
            val dataSourceFactory: DataSource.Factory =
                CheckCache.getDataSourceFactory(this, null)

            val mediaSource =
                ProgressiveMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(MediaItem.fromUri(uri))

            // swap the source and keep the position
            player!!.setMediaSource(mediaSource)
            player!!.seekTo(currentWindow, playbackPosition)

        }
    }

    /**
     * Creates the player for url, choosing HLS or progressive by the URL's inferred content type,
     * and applies the saved play flag and position before prepare. Returns at once when the intent
     * carried no url.
     */
    private fun initializePlayer() {
        if (url == null) return
        val uri = Uri.parse(url)

        val headerMap = HashMap<String, String>()

        if (cookie != null && cookie != "null") {
            headerMap["cookie"] = cookie.toString()
        } else {
            headerMap["Referer"] = uri.toString()
        }

        // cached data source factory, with the cookie when there is one
        val dataSourceFactory: DataSource.Factory =
            if (cookie != null) {
                CheckCache.getDataSourceFactory(this, cookie)
            } else {
                CheckCache.getDataSourceFactory(this, null)
            }

        val media: BaseMediaSource

        // Create a Track Selector
        if (Util.inferContentType(uri) == C.TYPE_HLS) {
            isHls = true
            trackSelector = DefaultTrackSelector(this)
            trackSelector.setParameters(
                trackSelector.buildUponParameters()
                    .setMaxVideoSize(
                        MAX_WIDTH,
                        MAX_HEIGHT,
                    )
            )

            // The same step size drives both seek directions, matching the icons chosen in
            // onCreate.
            player = ExoPlayer.Builder(this)
                .setSeekBackIncrementMs(forwardIncrementMs)
                .setSeekForwardIncrementMs(forwardIncrementMs)
                .setTrackSelector(trackSelector)
                .build()

            media = HlsMediaSource.Factory(dataSourceFactory)
                .createMediaSource(MediaItem.fromUri(uri))
        } else {
            isHls = false
            player = ExoPlayer.Builder(this)
                .setSeekBackIncrementMs(forwardIncrementMs)
                .setSeekForwardIncrementMs(forwardIncrementMs)
                .build()

            media = ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(MediaItem.fromUri(uri))
        }

        binding.playerView.player = player
        // Source, play flag and position are all set before prepare, so loading begins at the
        // resumed position rather than at zero.
        player!!.setMediaSource(media)
        player!!.playWhenReady = playWhenReady
        player!!.seekTo(currentWindow, playbackPosition)

        player!!.addListener(PlayerEventListener())

        // Passing true lets the player manage audio focus, pausing when another app takes it.
        player!!.setAudioAttributes(AudioAttributes.DEFAULT, true)
        player!!.prepare()

        // show the skip button from skipFrom and hide it at skipTo
        if (skipFrom > 0 && skipTo > 0) {
            // Position messages are delivered on the main looper when playback reaches skipFrom
            // and skipTo. Keeping them after delivery lets them fire again each time playback
            // passes those points, for example after seeking back.
            player!!.createMessage { _, _ ->
                btnSkip.visibility = View.VISIBLE
            }.setLooper(Looper.getMainLooper())
                .setPosition(skipFrom)
                .setDeleteAfterDelivery(false)
                .send()

            player!!.createMessage { _, _ ->
                btnSkip.visibility = View.GONE
            }.setLooper(Looper.getMainLooper())
                .setPosition(skipTo)
                .setDeleteAfterDelivery(false)
                .send()
        }
    }

    /**
     * Locking hides the controls, shows the lock overlay and puts the closed-lock icon on the
     * unlock button. Unlocking only swaps the two visibilities back.
     */
    private fun mediaControllerVisible(
        baseControlLayout: RelativeLayout,
        screenLock: FrameLayout,
        fabScreenUnLock: ExtendedFloatingActionButton,
        unLock: Boolean
    ) {
        if (unLock) {
            baseControlLayout.visibility = View.VISIBLE
            screenLock.visibility = View.INVISIBLE
        } else {
            baseControlLayout.visibility = View.INVISIBLE
            screenLock.visibility = View.VISIBLE
            fabScreenUnLock.icon = resources.getDrawable(R.drawable.ic_lock_black, null)
        }
    }

    override fun onStart() {
        super.onStart()
        // From API 24 an activity can stay visible while paused in multi-window mode, so there the
        // player lives from onStart to onStop; below 24 it lives from onResume to onPause.
        if (Util.SDK_INT >= 24) {
            Log.d(TAG, "onStar() Util.SDK_INT >= 24 ")
            initializePlayer()
            if (binding.playerView != null) {
                binding.playerView.onResume()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        if (Util.SDK_INT < 24) {
            Log.d(TAG, "onPause()")
            if (binding.playerView != null) {
                binding.playerView.onPause()
            }
            releasePlayer()
        }
    }

    @SuppressLint("InlinedApi")
    private fun hideSystemUi() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false)
            val controller: WindowInsetsController? = window.insetsController
            controller?.hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
            controller?.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        } else {

            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or // hide nav bar
                    View.SYSTEM_UI_FLAG_FULLSCREEN or // hide status bar
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onResume() {
        super.onResume()
        hideSystemUi()
        // From API 24 this builds a player only when none exists; below 24 it builds one on every
        // resume, matching the release in onPause.
        if (Util.SDK_INT < 24 || player == null) {
            initializePlayer()
            if (binding.playerView != null) {
                binding.playerView.onResume()
            }
        }

        // A stored 0 means no brightness was saved, which sends control to the system-setting
        // branch below.
        screenBrightness = sharedPreferences?.getFloat("screenBrightness", 0F)
        progressBrightness = sharedPreferences?.getInt("progressBrightness", 0)

        if (screenBrightness != null && screenBrightness != 0f) {
            window.attributes.apply {
                screenBrightness = this@PlayerActivity.screenBrightness!!
                window.attributes = this
            }
            if (progressBrightness != null) {
                if (progressBrightness!! > 0) {
                    rangeSeekbar.currentValue = progressBrightness!!
                }
            }
        } else {
            // brightness from the system setting (0..255)
            try {
                // Example: a system value of 128 gives 128 / 2.55 = 50.2, truncated to 50, which
                // becomes 0.5 through the same decimal-point conversion the seek bar listener
                // uses.
                progressBrightness = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS).let {
                    (it.toFloat() / 2.55).toInt()
                }
                val b = ".$progressBrightness"
                val b1 = if (progressBrightness == 100) 1f else if (progressBrightness!! < 10) "0.0$progressBrightness".toFloat() else b.toFloat()
                screenBrightness = b1
                // The seek bar is never set below 1, even when the system value maps to 0.
                val i = if (progressBrightness!! < 1) 1 else progressBrightness!!
                rangeSeekbar.currentValue = i
            } catch (e: Settings.SettingNotFoundException) {
                Log.d(TAG, "Error: " + e.message)

            }
        }
    }

    override fun onStop() {
        super.onStop()
        if (Util.SDK_INT >= 24) {
            Log.d(TAG, "onStop()")
            if (binding.playerView != null) {
                binding.playerView.onPause()
            }
            releasePlayer()
        }
    }

    /**
     * Copies the play flag, position and item index into the fields initializePlayer reads, then
     * stops and releases the player and clears it. Saving needs preferences, a video id and a
     * position past 2 seconds. The position goes under the id and brightness under fixed keys.
     * When the duration is above 1 second, the position is also sent to Firestore.
     */
    private fun releasePlayer() {
        if (player != null) {
            Log.d(TAG, "releasePlayer()")
            player?.removeListener(PlayerEventListener())
            playWhenReady = player!!.playWhenReady
            playbackPosition = player!!.currentPosition
            currentWindow = player!!.currentMediaItemIndex
            // Read while the player still exists, because it cannot be queried after release.
            val duration = player!!.contentDuration
            player!!.stop()
            player!!.release()
            player = null
            // The quality dialog is bound to the released player, so the next click builds it anew.
            trackDialog = null
            if (sharedPreferences != null && id != null && playbackPosition > 2000) {
                val editor = sharedPreferences!!.edit()
                editor.putLong(id, playbackPosition).apply()

                if (screenBrightness != null) {
                    editor.putFloat("screenBrightness", screenBrightness!!).apply()
                }
                if (progressBrightness != null) {
                    editor.putInt("progressBrightness", progressBrightness!!).apply()
                }
                if (duration > 1000) {
                    updatePosition(playbackPosition, duration)
                }
                editor.apply()
            }
        }
    }

    /**
     * Writes position and duration to MyList/<uid>/lastViews/<idDoc> in Firestore and does nothing
     * when no user is signed in. update only changes fields of a document that already exists, so
     * a missing document makes the task fail, and any failure is only logged.
     */
    private fun updatePosition(playbackPosition: Long, duration: Long) {
        if (auth.currentUser == null) return
        val idDoc = try {
            // Example: the id "abc+3" writes to document "abc", an id without "+" is used whole,
            // and any exception here falls back to "0".
            if (id!!.contains("+")) id!!.split("+")[0] else id!!
        } catch (e: Exception) {
            "0"
        }
        updatePositionScope.launch(Dispatchers.IO) {
            val task = db.collection("MyList")
                .document(auth.currentUser!!.uid)
                .collection("lastViews").document(idDoc)
                .update(
                    "playbackPosition", playbackPosition,
                    "contentDuration", duration
                )

            task.addOnCompleteListener { t ->
                if (!t.isSuccessful) {
                    Log.d(TAG, (t.exception?.message).toString())
                }
            }
        }
    }

    /**
     * Shows the loading indicator while buffering and hides it once ready. In both states it also
     * checks the skip button against the current position, so the button matches the position
     * after a seek as well.
     */
    inner class PlayerEventListener : Player.Listener {

        override fun onPlaybackStateChanged(playbackState: Int) {
            Log.d(TAG, player!!.videoSize.height.toString())

            when(playbackState) {
                Player.STATE_BUFFERING -> {
                    binding.progressPlayer.visibility = View.VISIBLE
                    if (skipFrom > 0 && skipTo > 0 && player != null) {
                        // There is a one-second lead. With skipFrom 90000 and skipTo 120000, a
                        // position of 89500 gives 90500, inside the range, so the button shows;
                        // 119500 gives 120500, outside it, so the button hides.
                        if (skipFrom <= (player!!.currentPosition + 1000) && (player!!.currentPosition + 1000) <= skipTo) {
                            btnSkip.visibility = View.VISIBLE
                        } else {
                            // outside the skip range
                            btnSkip.visibility = View.GONE
                        }
                    }
                }
                Player.STATE_READY -> {
                    binding.progressPlayer.visibility = View.INVISIBLE
                    if (skipFrom > 0 && skipTo > 0 && player != null) {
                        if (skipFrom <= (player!!.currentPosition + 1000) && (player!!.currentPosition + 1000) <= skipTo) {
                            btnSkip.visibility = View.VISIBLE
                        } else {
                            // outside the skip range
                            btnSkip.visibility = View.GONE
                        }
                    }
                }
                else -> {}
            }

            // This reads the activity's saved flag, which changes only in releasePlayer, not the
            // player's live state.
            if (playWhenReady) {
                hideSystemUi()
            }
        }

        override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
            super.onPlaybackParametersChanged(playbackParameters)
            // Each speed change restores full screen by hiding the system bars again.
            hideSystemUi()
        }

        override fun onPlayerError(error: PlaybackException) {
            super.onPlayerError(error)

            // Any playback error opens this dialog. Its OK button releases the player, which saves
            // progress, and then closes the activity.
            val build: AlertDialog = AlertDialog.Builder(this@PlayerActivity, R.style.MyDialogTheme).setTitle(R.string.exo_error_title)
                .setMessage("يرجى إعادة المحاولة مرة أخرى.\nاذا استمر في الفشل يرجى اختيار سيرفر آخر")
                .setPositiveButton(R.string.ok) { _, _ ->
                    releasePlayer()
                    this@PlayerActivity.finish()
                }.create()
            build.show()
        }

    }
}
