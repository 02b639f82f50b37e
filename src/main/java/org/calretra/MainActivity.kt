/*
 * Runs the app's main screen, where a bottom navigation bar switches among five fragments that
 * stay alive in one container. Startup copies remote config values and a Firestore keys document
 * into fields of Common, and, for a signed-in user, reads that user's profile document too. The
 * splash screen holds the first frame until loadKeys or loadKeys2 has loaded the keys or both
 * reads have failed; only then does remoteConfig run its second pass, which may clear the image
 * cache and show a remote note. The user document read by getUserInfo drives the later steps in
 * order: banned lists, token upload, device id updates, IP location, the disabled-account check
 * and the watched-episodes list. Separately, checkDevice looks this device up in a banned list and
 * may show a blocking dialog with a countdown, and each onStart handles a deep link at most once
 * per activity instance.
 */
package org.calretra

import android.Manifest
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.window.layout.WindowMetricsCalculator
import api.upd.q0
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.google.android.exoplayer2.offline.DownloadService
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.startapp.sdk.adsbase.StartAppAd
import com.startapp.sdk.adsbase.StartAppSDK
import google.secure.ta
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.calretra.Utils.Common
import org.calretra.Utils.DownloadController
import org.calretra.Utils.UpdateHelper
import org.calretra.databinding.ActivityMainBinding
import org.calretra.databinding.LayoutBlockedBinding
import org.calretra.services.OfflineService
import org.calretra.ui.details.DetailsMovieActivity
import org.calretra.ui.details.DetailsTV
import org.calretra.ui.fragmentsActivity.ActivityFragment
import org.calretra.ui.home.HomeFragment
import org.calretra.ui.more.MoreFragment
import org.calretra.ui.news.NewsFragment
import org.calretra.ui.posts.ForumFragment
import org.calretra.ui.search.SearchFragment
import premium.dialog.f
import spon.bann.j

/**
 * Owns all top-level navigation and the startup checks. Almost all its results go into static
 * fields of Common rather than into this class, so other screens see them once they are set.
 */
class MainActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMainBinding
    internal lateinit var auth: FirebaseAuth
    /**
     * Holds the countdown started by timeLeftUnblock so onDestroy can cancel it. It stays null
     * until a block dialog is shown.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Internal so that the top-level fetchIpAddress can log under the same tag.
     */
    internal val TAG = "mainActivity"

    /** Fragments */
    private val home = HomeFragment()
    /**
     * Each fragment is created once with the activity and then reused. A tab adds its fragment to
     * main_container only on its first visit and after that only shows or hides it, so the
     * fragments keep their state across tab switches.
     */
    private val newsFragment = NewsFragment()
    private val forumFragment = ForumFragment()
    private val fragmentSearch = SearchFragment()
    private val fragmentMore = MoreFragment()
    private val fm = supportFragmentManager
    /**
     * The fragment now on screen. Every tab switch hides it before showing the target and then
     * points it at the target. onCreate sets it to home before any listener can fire.
     */
    private lateinit var active: Fragment
    /**
     * Each flag records whether its fragment has been added to main_container yet, so the add
     * transaction runs only on the first visit to that tab and a second add of the same instance
     * never happens.
     */
    private var isShowNews = false
    private var isShowPosts = false
    private var isShowMore = false
    private var isShowSearch = false

    /** SharedPreferences */
    private var sharedPreferences: SharedPreferences? = null

    /** Firebase */
    internal val db = FirebaseFirestore.getInstance()
    /**
     * Filled by both passes of remoteConfig but read only in the second pass, where they decide
     * whether the remote note dialog is shown and with which image and text.
     */
    private var messagingText: String? = null
    private var messagingImage: String? = null
    private var messagingVersion: String? = null
    private var messagingEnable: Boolean? = null
    /**
     * Set by getUserInfo from the user document. clearCacheGlide subtracts it from the current
     * time to decide whether the image cache is due for clearing; null means no stamp has been
     * stored yet.
     */
    private var lastClearCache : Timestamp? = null
    /**
     * The location map already stored on the user document. getIpAddress hands it to
     * fetchIpAddress, which writes a new lookup only when it differs from this map.
     */
    private var location : Map<String, Any>? = null
    /**
     * Becomes true only after getUserInfo has read and handled the whole user document.
     * clearCacheGlide returns at once until then, because lastClearCache would not yet hold the
     * stored value.
     */
    private var isLoadedUserInfo = false
    /**
     * Set only when loadKeys2 fails after loadKeys has already failed. It lets the pre-draw
     * listener release the first frame even though the keys are missing.
     */
    private var isKeysFailed = false
    /**
     * These scopes run on the IO dispatcher and are not tied to the lifecycle, so onDestroy
     * cancels each one by hand. Cancelling stops unfinished coroutines, but callbacks already
     * added to a Firebase task are not removed by that cancel.
     */
    private val userScope = CoroutineScope(Dispatchers.IO)
    private val tokenScope = CoroutineScope(Dispatchers.IO)
    private val checkAccountScope = CoroutineScope(Dispatchers.IO)
    private val dynamicLinkScope = CoroutineScope(Dispatchers.IO)
    private val checkDeviceScope = CoroutineScope(Dispatchers.IO)
    /**
     * Becomes true after the first link is handled, so later onStart calls that receive the same
     * intent do not open the target screen a second time.
     */
    private var isDynamicLink = false

    /** Back pressed */
    private lateinit var backToast : Toast
    /**
     * The time of the last back press on the home tab. A second press less than 2000 ms after it
     * leaves the activity.
     */
    private var backPressedTime = 0L

    private var downloadController: DownloadController? = null
    companion object {
        /**
         * Request code that onRequestPermissionsResult matches to pick out the storage permission
         * result from any other request.
         */
        const val PERMISSION_REQUEST_STORAGE = 0
    }
    /**
     * The order of steps matters here: the pre-draw listener is attached before any async work, so
     * the first frame waits for the keys; preferences are opened before remoteConfig needs them in
     * its second pass; and remoteConfig(false) runs before the StartApp init and the checkDevice
     * condition, which read Common.returnAd and Common.activateBlocking.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        ta.a(this)
        f.a(this)
        q0.f(this)
        j.w(this)
        super.onCreate(savedInstanceState)
        installSplashScreen()
        StartAppAd.disableSplash()
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val content = findViewById<View>(android.R.id.content)
        // The listener is added now but only fires when the view tree is about to draw. loadKeys
        // is started from onResume, which runs after onCreate, so the listener keeps returning
        // false until the Firestore read has finished.
        content.viewTreeObserver.addOnPreDrawListener(
            object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    // Returning false from onPreDraw holds back the first frame, so the splash
                    // screen stays up until loadKeys has set Common.isLoadedRef, or both of its
                    // reads have failed. Only then do remoteConfig(true) and the notification
                    // prompt run, on the first drawn frame.
                    return if (Common.isLoadedRef || isKeysFailed) {
                        // Check if the initial data is ready.
                        Common.onBackPress = true
                        // Common.onBackPress is set just above, so onBackPressed ignores the back
                        // button until this point. This is the second config pass: by now
                        // getUserInfo may have finished, so the cache check inside it can act, and
                        // the note dialog appears over a drawn screen.
                        remoteConfig(true)
                        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older
                        // versions skip the prompt entirely.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            askNotificationPermission()
                        }
                        // The content is ready; start drawing.
                        content.viewTreeObserver.removeOnPreDrawListener(this)
                        true
                    } else {
                        // The content is not ready; suspend.
                        false
                    }
                }
            }
        )

        try {
            // The whole preferences block sits in one try: any failure leaves firstTimeOpenApp
            // false and still lets onCreate carry on. Mode 0 opens the "save" file as private to
            // this app.
            sharedPreferences =
                getSharedPreferences("save", 0)
            /** first time open app */
            val firstTime = sharedPreferences!!.getBoolean("isSaveFirstTime", false)
            // isSaveFirstTime is absent only before the first run, so getBoolean's default of
            // false marks a first launch. It is written true at once, so the defaults below are
            // seeded exactly once and later launches keep whatever the user has changed.
            if (!firstTime) {
                Log.d("splashScreen", "firstTime")
                Common.firstTimeOpenApp = true
                // Each put is followed by apply, which queues an asynchronous write. The final
                // editor.apply at the end applies the same editor again.
                val editor = sharedPreferences!!.edit()
                editor.putBoolean("isSaveFirstTime", true).apply()

                editor.putBoolean("switchMXPlayer", false).apply()
                editor.putBoolean("switchADM", false).apply()
                editor.putBoolean("switchPlayer", false).apply()
                editor.putBoolean("switchDownload", false).apply()

                editor.putBoolean("switchEnableViews", true).apply()
                editor.putBoolean("switchNotification", false).apply()
                editor.putBoolean("switchNotificationComment", true).apply()
                editor.putBoolean("switchNotificationFollow", true).apply()
                editor.putBoolean("switchNotificationLastAnime", false).apply()
                editor.putBoolean("switchNotificationLastNews", false).apply()
                editor.putBoolean("donNotShowServerGLNote", false).apply()
                editor.putBoolean("hideFeller", false).apply()
                editor.putBoolean("hide_image_ep", false).apply()
                editor.putInt("messaging_version", 0).apply()
                // 10000 ms, that is, a forward step of 10 seconds.
                editor.putLong("forwardIncrementMs", 10000).apply()
                editor.putString("display_myList", "vertical").apply()

                editor.apply()
            } else {
                Common.firstTimeOpenApp = false
            }
            // Runs on every launch, first or not. If it throws on a first launch, the catch below
            // overrides the true set above and firstTimeOpenApp ends up false.
            Common.loadBannedList(applicationContext)
        } catch (e: Exception) {
            Common.firstTimeOpenApp = false
        }
        auth = FirebaseAuth.getInstance()

        // home becomes active before the listeners are set, because every tab switch starts by
        // hiding active.
        active = home

        // Every tab follows the same steps: set the status bar colour, add the fragment to
        // main_container on its first visit, hide the current fragment and show the target in a
        // second transaction, then update active. Returning true tells the navigation view to mark
        // the item as selected; any other id returns false.
        binding.navView.setOnItemSelectedListener {
            when (it.itemId) {
                R.id.navigation_home -> {
                    // Home uses a transparent status bar, while every other tab uses
                    // colorPrimaryDark.
                    window.statusBarColor = Color.TRANSPARENT
                    fm.beginTransaction()
                        .hide(active)
                        .show(home)
                        .commit()
                    active = home
                    true
                }
                R.id.navigation_more -> {
                    // The getColor overload with a theme argument exists only from API 23, so
                    // older versions call the deprecated one-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        window.statusBarColor = resources.getColor(R.color.colorPrimaryDark, null)
                    } else {
                        window.statusBarColor = resources.getColor(R.color.colorPrimaryDark)
                    }
                    // The add transaction already hides active, and the next transaction hides it
                    // again and shows fragmentMore. Both are committed asynchronously and run in
                    // the order they were committed.
                    if (!isShowMore) {
                        fm.beginTransaction()
                            .add(
                                R.id.main_container,
                                fragmentMore,
                                "3"
                            )
                            .hide(active)
                            .commit()
                        isShowMore = true
                    }
                    fm.beginTransaction()
                        .hide(active)
                        .show(fragmentMore)
                        .commit()
                    active = fragmentMore
                    true
                }
                R.id.navigation_news -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        window.statusBarColor = resources.getColor(R.color.colorPrimaryDark, null)
                    } else {
                        window.statusBarColor = resources.getColor(R.color.colorPrimaryDark)
                    }
                    if (!isShowNews) {
                        fm.beginTransaction()
                            .add(R.id.main_container, newsFragment, "2")
                            .hide(active)
                            .commit()
                        isShowNews = true
                    }
                    fm.beginTransaction()
                        .hide(active)
                        .show(newsFragment)
                        .commit()
                    active = newsFragment
                    true
                }
                R.id.navigation_post -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        window.statusBarColor = resources.getColor(R.color.colorPrimaryDark, null)
                    } else {
                        window.statusBarColor = resources.getColor(R.color.colorPrimaryDark)
                    }
                    if (!isShowPosts) {
                        fm.beginTransaction()
                            .add(R.id.main_container, forumFragment, "3")
                            .hide(active)
                            .commit()
                        isShowPosts = true
                    }
                    fm.beginTransaction()
                        .hide(active)
                        .show(forumFragment)
                        .commit()
                    active = forumFragment
                    true
                }
                R.id.navigation_search -> {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        window.statusBarColor = resources.getColor(R.color.colorPrimaryDark, null)
                    } else {
                        window.statusBarColor = resources.getColor(R.color.colorPrimaryDark)
                    }
                    if (!isShowSearch) {
                        fm.beginTransaction()
                            .add(
                                R.id.main_container,
                                fragmentSearch,
                                "4"
                            )
                            .hide(active)
                            .commit()
                        isShowSearch = true
                    }

                    fm.beginTransaction()
                        .hide(active)
                        .show(fragmentSearch)
                        .commit()
                    active = fragmentSearch
                    true
                }
                else -> false
            }
        }
        // Tapping the current tab again scrolls its list back to the top. The lists are looked up
        // by id across the whole activity, so a list whose fragment has not been added yet is not
        // found; the resulting exception is swallowed by the catch. Search and more have no branch
        // here, so reselecting them does nothing.
        binding.navView.setOnItemReselectedListener {
            try {
                when (binding.navView.selectedItemId) {
                    R.id.navigation_home -> {
                        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
                        recyclerView.scrollTo(0, 0)
                        recyclerView.scrollToPosition(0)
                    }
                    R.id.navigation_news -> {
                        val recyclerNews = findViewById<RecyclerView>(R.id.recyclerViewNews)
                        recyclerNews.scrollTo(0, 0)
                        recyclerNews.scrollToPosition(0)
                    }
                    R.id.navigation_post -> {
                        // Common.fragmentPosts holds the index of the forum's sub-list, and each
                        // index 0, 1 or 2 maps to a different RecyclerView id. Any other value
                        // scrolls nothing.
                        when (Common.fragmentPosts) {
                            0 -> {
                                val recyclerViewPosts =
                                    findViewById<RecyclerView>(R.id.recyclerViewSuggestedPosts)
                                recyclerViewPosts.scrollTo(0, 0)
                                recyclerViewPosts.scrollToPosition(0)
                            }
                            1 -> {
                                val recyclerView = findViewById<RecyclerView>(R.id.recycler_view_forum)
                                recyclerView.scrollTo(0, 0)
                                recyclerView.scrollToPosition(0)
                            }
                            2 -> {
                                val recyclerView =
                                    findViewById<RecyclerView>(R.id.recyclerViewPopularPosts)
                                recyclerView.scrollTo(0, 0)
                                recyclerView.scrollToPosition(0)
                            }
                        }
                    }
                }
            } catch (e: Exception) {

            }
        }
        // Puts home into main_container under tag "1". This is the only transaction that runs
        // before any tap, so home is the first fragment shown.
        fm.beginTransaction()
            .replace(R.id.main_container, home, "1")
            .commit()
        // First pass: copies the config values into Common and returns before any UI work, so the
        // values read further down in onCreate are already current.
        remoteConfig(false)
        // The no-internet toast does not stop startup: the service start, the user read and the
        // SDK init still run. Only checkDevice also needs a connection.
        val isInternetAvailable = Common.isInternetAvailable(this)
        if (!isInternetAvailable){
            Toast.makeText(this, resources.getString(R.string.no_internet), Toast.LENGTH_LONG).show()
        }
        // If the normal start throws, a foreground start is tried instead. A failure there is
        // ignored, and the first error is logged either way.
        try {
            DownloadService.start(this, OfflineService::class.java)
        } catch (e : Exception) {
            try {
                DownloadService.startForeground(this, OfflineService::class.java)
            } catch (e : Exception) {

            }
            Log.d(TAG, "error start download service: ${e.message}")
        }
        /** If the user is logged in */
        if (auth.currentUser != null) {
            // getUserInfo runs for any signed-in user. checkDevice additionally needs a connection
            // and the activateBlocking config flag.
            getUserInfo()
            if (isInternetAvailable && Common.activateBlocking) {
                Log.d(TAG, "checkDevice main")
                checkDevice()
            }
        }

        // The third argument to StartAppSDK.init follows Common.returnAd as set by the first
        // remoteConfig pass; the rest of the call is the same in both branches.
        if (Common.returnAd) {
            Log.d(TAG, "returnAd")
            StartAppSDK.init(this, "208937288", true)
        } else {
            StartAppSDK.init(this, "208937288", false)
        }
        binding.container.addView(ConfigChangeView(this))
        computeWindowSizeClasses()
    }

    /** WindowSizeClass */
    internal fun computeWindowSizeClasses() {
        // Classifies the current window height in dp. Below 480 dp it is COMPACT, below 900 dp
        // MEDIUM, and anything else EXPANDED. For example, 2000 px at density 2.75 is about 727
        // dp, which gives MEDIUM. The result goes into Common.windowSize for other screens to
        // read.
        val metrics = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(this)

        val heightDp = metrics.bounds.height() /
                this.resources.displayMetrics.density

        val heightWindowSizeClass = when {
            heightDp < 480f -> "COMPACT"
            heightDp < 900f -> "MEDIUM"
            else -> "EXPANDED"
        }
        Log.d(TAG, "height: $heightWindowSizeClass")

        Common.windowSize = heightWindowSizeClass
    }

    /** post Notifications Permission */
    private fun askNotificationPermission() {
        // The system dialog is launched only when the permission is neither granted nor in the
        // state where a rationale is due. In both of those other cases nothing is shown here.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) ==
            PackageManager.PERMISSION_GRANTED
        ) {
        } else if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {

        } else {
            // Directly ask for the permission
            requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }
    /**
     * Registered in a property initializer, that is, while the activity is being constructed and
     * before it is created, as registerForActivityResult requires.
     */
    private val requestPermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {

        }

    override fun onResume() {
        // Loading the keys from onResume rather than onCreate means that each return to this
        // activity tries again while Common.isLoadedRef is still false. Once it is true, no
        // further read is made.
        super.onResume()
        /**This function to load keys */
        if (!Common.isLoadedRef) {
            Log.d(TAG, "onResume ref is loading")
            loadKeys()
        } else {
            Log.d(TAG, "ref is loaded")
        }
    }

    /** Firebase remote config */
    private fun remoteConfig(secondLoaded: Boolean) {
        // Reads values that are already active in FirebaseRemoteConfig; it starts no fetch. Number
        // keys come back as Long, and thisYear is narrowed to Int. With secondLoaded false it
        // stops after copying; with true it also runs the cache check and decides whether to show
        // the note.
        Log.d(TAG, "remoteConfig")

        val mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        Common.NAME_UPDATE_DAYS = mFirebaseRemoteConfig.getLong(UpdateHelper.KEY_NAME_UPDATE_DAYS)
        Common.COMMENT_MINUTES = mFirebaseRemoteConfig.getLong(UpdateHelper.KEY_COMMENT_MINUTES)
        Common.ERRORS_URLS_FOR_SERVERS =
            mFirebaseRemoteConfig.getLong(UpdateHelper.KEY_ERRORS_URLS_FOR_SERVERS)
        Common.URL_IP_ADDRESS =
            mFirebaseRemoteConfig.getString(UpdateHelper.KEY_URL_IP_ADDRESS)
        Common.enabledImagesCache =
            mFirebaseRemoteConfig.getBoolean(UpdateHelper.KEY_ENABLED_IMAGES_CACHE)
        Common.thisYear = mFirebaseRemoteConfig.getLong(UpdateHelper.KEY_THIS_YEAR).toInt()
        Common.MINUTES_LEFT_TO_POST = mFirebaseRemoteConfig.getLong(UpdateHelper.KEY_MINUTES_LEFT_TO_POST)
        Common.postCreationNote = mFirebaseRemoteConfig.getString(UpdateHelper.KEY_POST_CREATION_NOTE)
        Common.deleteAccountEnable =
            mFirebaseRemoteConfig.getBoolean(UpdateHelper.KEY_DELETE_ACCOUNT)
        Common.stopWatching =
            mFirebaseRemoteConfig.getBoolean(UpdateHelper.KEY_STOP_WATCHING)
        Common.activateBlocking =
            mFirebaseRemoteConfig.getBoolean(UpdateHelper.KEY_ACTIVATE_BLOCKING)
        Common.downloadsV2 =
            mFirebaseRemoteConfig.getBoolean(UpdateHelper.KEY_DOWNLOADS_V2)
        Common.COMMENTS_ENABLED =
            mFirebaseRemoteConfig.getBoolean(UpdateHelper.KEY_COMMENTS_ENABLED)
        Common.TIME_COMMENT_ENABLED =
            mFirebaseRemoteConfig.getBoolean(UpdateHelper.KEY_TIME_COMMENT_ENABLED)
        Common.catchUpdateDays = mFirebaseRemoteConfig.getLong(UpdateHelper.KEY_CACHE_UPDATE_DAYS)
        Common.expectedReviewTime = mFirebaseRemoteConfig.getLong(UpdateHelper.KEY_EXPECTED_REVIEW_TIME)


        Common.regex = mFirebaseRemoteConfig.getString(UpdateHelper.KEY_REGEX)
        Common.sortPostsByRandom = mFirebaseRemoteConfig.getBoolean(UpdateHelper.KEY_SORT_POSTS_BY_RANDOM)
        Common.fullTextSearch = mFirebaseRemoteConfig.getString(UpdateHelper.KEY_FULL_TEXT_SEARCH)
        Common.appLovinUnitId = mFirebaseRemoteConfig.getString(UpdateHelper.KEY_APPLOVIN_UNIT_ID)
        Common.adUnitId = mFirebaseRemoteConfig.getString(UpdateHelper.KEY_ADUNIT)
        Common.mediationAds = mFirebaseRemoteConfig.getString(UpdateHelper.KEY_MEDIATION_ADS)
        Common.returnAd = mFirebaseRemoteConfig.getBoolean(UpdateHelper.KEY_RETURN_ADS)
        Common.reduceAds = mFirebaseRemoteConfig.getBoolean(UpdateHelper.KEY_REDUCE_ADS)

        Common.WEB_SITE = mFirebaseRemoteConfig.getString(UpdateHelper.KEY_WEB_SITE)
        Common.updateNameIsEnabled = mFirebaseRemoteConfig.getBoolean(UpdateHelper.KEY_NAME_ENABLED)
        val updateVersion = mFirebaseRemoteConfig.getString(UpdateHelper.KEY_UPDATE_VERSION)

        messagingImage = mFirebaseRemoteConfig.getString(UpdateHelper.KEY_MESSAGING_IMAGE)
        messagingText = mFirebaseRemoteConfig.getString(UpdateHelper.KEY_MESSAGING_TEXT)
        messagingVersion = mFirebaseRemoteConfig.getString(UpdateHelper.KEY_MESSAGING_VERSION)
        messagingEnable = mFirebaseRemoteConfig.getBoolean(UpdateHelper.KEY_MESSAGING_ENABLE)
        val messagingUpdate = mFirebaseRemoteConfig.getBoolean(UpdateHelper.KEY_UPDATE_ENABLE)

        // The first pass ends here, so the dialog and the cache step happen only once the first
        // frame is drawn.
        if (!secondLoaded) {
            return
        }
        // Does nothing unless getUserInfo has already finished, so on a slow user read no cache
        // clearing happens on this launch.
        clearCacheGlide()

        // && binds tighter than ||, so this reads as messagingEnable || (messagingUpdate &&
        // messagingText != "null" && sharedPreferences != null). An enabled message passes no
        // matter what the other three values are.
        if (messagingEnable!! || messagingUpdate && messagingText != "null" && sharedPreferences != null) {
            // When updates are on and the remote version string differs from the installed
            // versionName, the note shows on every launch with no stored-version check. For
            // example, remote "2.1" against installed "2.0" shows it each time until the app is
            // updated.
            if (messagingUpdate && updateVersion != getAppVersion()) {
                showAppMessaging(messagingImage!!, messagingText!!)
            } else {
                // Otherwise each message version is shown at most once. With 3 stored and 4
                // remote, the note is shown and 4 is saved, so the next launch skips it. A
                // version that is not a number counts as 0 and shows nothing.
                val mVersion = messagingVersion.toString().toIntOrNull() ?: 0
                val version = sharedPreferences!!.getInt("messaging_version", 0)
                if (mVersion > version) {
                    try {
                        showAppMessaging(messagingImage!!, messagingText!!)
                        val editor = sharedPreferences!!.edit()
                        // This runs only when mVersion parsed as a number greater than the stored
                        // value, so toInt here yields the same number that was compared.
                        editor.putInt("messaging_version", messagingVersion.toString().toInt()).apply()
                        editor.apply()
                    } catch (e: Exception) {

                    }
                }
            }
        }
    }

    /** load Keys from firebase servers */
    private fun loadKeys() {
        // The launch only starts the Firestore get. The success and failure listeners run on the
        // main thread, as Task listeners do by default, so the Common fields are written there.
        lifecycleScope.launch(Dispatchers.IO) {
            db.collection("Keys").document("Keys").get().addOnSuccessListener {
                try {
                    //APPLICATION_ID
                    Common.APPLICATION_ID = it.get("APPLICATION_ID").toString()
                    Common.API_KEY = it.get("API_KEY").toString()
                    Common.INDEX = it.get("INDEX").toString()
                    //Meilisearch
                    Common.urlMeilisearch = it.get("urlMeilisearch").toString()
                    Common.apiKeyMeilisearch = it.get("apiKeyMeilisearch").toString()
                    Common.indexMeilisearch = it.get("indexMeilisearch").toString()
                    Common.searchFirestore = it.get("search_firestore").toString().toBoolean()
                    Common.searchCharactersFirestore =
                        it.get("searchCharactersFirestore").toString().toBoolean()
                    //admin
                    Common.admin = it.get("admin") as ArrayList<String>
                    Common.supervisors = it.get("supervisors") as ArrayList<String>
                    //jwPlayer
                    val server = it.get("servers").toString()
                    Common.downServers = it.get("down_servers") as ArrayList<String>
                    // servers and fembed each hold two values joined by "+": "a+b" gives jwPlayer
                    // a and vid4up b. A value with no "+" makes index 1 throw, which also leads to
                    // the retry.
                    Common.jwPlayer = server.split("+")[0]
                    Common.vid4up = server.split("+")[1]
                    //fembed
                    val fembed = it.get("fembed").toString()
                    // The list from calretra_links always ends up containing animfire.com, which
                    // is added when Firestore does not include it. The add works on the list that
                    // was just cast.
                    Common.ANIME_FIRE = it.get("calretra_links") as ArrayList<String>
                    if (!Common.ANIME_FIRE.contains("animfire.com")) {
                        Common.ANIME_FIRE.add("animfire.com")
                    }
                    Common.FEMBED_BASE_LINK = fembed.split("+")[0]
                    Common.FEMBED_LINK = fembed.split("+")[1]

                    // Set last, so the pre-draw listener releases the first frame only after every
                    // field above has been assigned.
                    Common.isLoadedRef = true
                } catch (e: Exception) {
                    // Any parse or cast failure leads to one more read through loadKeys2. If that
                    // also fails, Common.isLoadedRef stays false, the first frame is drawn without
                    // the keys, and the next onResume tries again.
                    loadKeys2()
                }
            }.addOnFailureListener {
                // A failed read gets the same single retry as a parse failure.
                loadKeys2()
            }
        }
    }

    /**
     * Same read and parsing as loadKeys, but a second failure is not retried: it only lets the
     * first frame be drawn.
     */
    private fun loadKeys2() {
        lifecycleScope.launch(Dispatchers.IO) {
            db.collection("Keys").document("Keys").get().addOnSuccessListener {
                try {
                    //APPLICATION_ID
                    Common.APPLICATION_ID = it.get("APPLICATION_ID").toString()
                    Common.API_KEY = it.get("API_KEY").toString()
                    Common.INDEX = it.get("INDEX").toString()
                    //Meilisearch
                    Common.urlMeilisearch = it.get("urlMeilisearch").toString()
                    Common.apiKeyMeilisearch = it.get("apiKeyMeilisearch").toString()
                    Common.indexMeilisearch = it.get("indexMeilisearch").toString()
                    Common.searchFirestore = it.get("search_firestore").toString().toBoolean()
                    Common.searchCharactersFirestore =
                        it.get("searchCharactersFirestore").toString().toBoolean()
                    //admin
                    Common.admin = it.get("admin") as ArrayList<String>
                    Common.supervisors = it.get("supervisors") as ArrayList<String>
                    //down_servers
                    Common.downServers = it.get("down_servers") as ArrayList<String>
                    //jwPlayer
                    val server = it.get("servers").toString()
                    Common.jwPlayer = server.split("+")[0]
                    Common.vid4up = server.split("+")[1]
                    //fembed
                    val fembed = it.get("fembed").toString()
                    Common.ANIME_FIRE = it.get("calretra_links") as ArrayList<String>
                    if (!Common.ANIME_FIRE.contains("animfire.com")) {
                        Common.ANIME_FIRE.add("animfire.com")
                    }
                    Common.FEMBED_BASE_LINK = fembed.split("+")[0]
                    Common.FEMBED_LINK = fembed.split("+")[1]

                    Common.isLoadedRef = true
                } catch (e: Exception) {
                    // Only this flag changes here: fields already assigned above in this attempt
                    // keep their new values while isLoadedRef stays false.
                    isKeysFailed = true
                }
            }.addOnFailureListener {
                isKeysFailed = true
            }

        }
    }

    /** Get the user's IP address information */
    private fun getIpAddress(geoIp: Map<String, Any>?) {
        Log.d(TAG, "getIpAddress()")
        // The uid is taken on the calling thread, and the network call moves to IO because
        // fetchIpAddress makes a blocking HTTP request.
        val userUid = auth.currentUser!!.uid
        lifecycleScope.launch (Dispatchers.IO){
            fetchIpAddress(this@MainActivity, geoIp, userUid)
        }
    }

    /**
     * Runs on the main thread with the unblock date. If that date is already past, it clears
     * Common.userBlocked and shows nothing. Otherwise it shows a dialog that cannot be dismissed
     * and starts a countdown of the remaining milliseconds; an unblock time 90000 ms ahead passes
     * 90000 to timeLeftUnblockTimer.
     */
    internal fun timeLeftUnblock(key: Date, title: String, text: String, timeLeft: String) {
        val currentDate = Calendar.getInstance().time
        val diffInMillies: Long = key.time - currentDate.time
        if (diffInMillies <= 0) {
            Common.userBlocked = false
            Log.d(TAG, "timeLeftUnblock return")
            return
        }

        val builder = AlertDialog.Builder(this)
        val bindingDialog = LayoutBlockedBinding.inflate(LayoutInflater.from(this))
        builder.setView(bindingDialog.root)
        val dialog = builder.create()
        dialog.window?.attributes?.windowAnimations = R.style.CustomDialogAnimation
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        bindingDialog.apply {
            tvTitleBlock.text = title
            tvTextBlock.text = text
            // finishAffinity closes this activity together with the activities below it in the
            // same task.
            btnCloseApp.setOnClickListener { dialog.dismiss(); finishAffinity() }
        }
        // Back presses and outside taps cannot close the dialog; only its close button, which
        // closes the app. Common.userBlocked stays true either way.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        Common.userBlocked = true
        // The timer is kept in countDownTimer so onDestroy can cancel it.
        countDownTimer = dialog.timeLeftUnblockTimer(diffInMillies, timeLeft, bindingDialog, this)
        countDownTimer!!.start()
    }


    /**
     * Queries bannedList for documents whose uniqueId_list holds this device's getUniqueId value,
     * and uses only the first match. No match, or a failed query, only logs. The word "line" in
     * the texts becomes a newline, and missing texts fall back to built-in default messages.
     */
    private fun checkDevice() {
        Log.d(TAG, "checkDevice started")

        checkDeviceScope.launch {
            db.collection("bannedList")
                .whereArrayContains("uniqueId_list", getUniqueId())
                .get()
                .addOnSuccessListener { document ->
                    try {
                        if (document.isEmpty) {
                            Log.d(TAG, "check device is empty")
                            return@addOnSuccessListener
                        }

                        /** Get uniqueId List "The list of banned devices" */
                        val stringSet = document.documents[0]
                            .get("uniqueId_list") as ArrayList<String>
                        // The query already matched on this id, so this repeats the same test on
                        // the returned list; only when it holds does the method continue.
                        if (stringSet.contains(getUniqueId())) {
                            Log.d(TAG, "uniqueId: $stringSet")
                        } else {
                            return@addOnSuccessListener
                        }

                        /** Get the date of unblocking */
                        val theDateOfUnblocking =
                            document.documents[0].get("the_date_of_unblocking") as Timestamp
                        /** Get the message displayed to the user */
                        var titleMessage =
                            document.documents[0].get("title").toString().replace("line", "\n")
                        // Reached only after the unblock date cast above has succeeded. A missing
                        // or non-timestamp date throws into the catch, and no dialog is shown.
                        var textMessage =
                            document.documents[0].get("text").toString().replace("line", "\n")
                        var timeLeft =
                            document.documents[0].get("time_left").toString().replace("line", "\n")
                        // A missing field reads as the text "null" here, and each one is replaced
                        // on its own with its default.
                        if (timeLeft == "null") {
                            timeLeft = "الوقت المتبقي لإزالة الحظر"
                        }
                        if (titleMessage == "null") {
                            titleMessage = "تم حظرك مؤقتاً"
                        }
                        if (textMessage == "null") {
                            textMessage = "تم حظرك مؤقتاً من استخدام بعض الخدمات"
                        }
                        // timeLeftUnblock builds and shows a dialog, so this launch makes sure it
                        // runs on the main thread.
                        lifecycleScope.launch(Dispatchers.Main) {
                            timeLeftUnblock(theDateOfUnblocking.toDate(), titleMessage, textMessage, timeLeft)
                        }
                    } catch (e: Exception) {
                        Log.d(TAG, "error in check device: ${e.message}")
                    }
                }
                .addOnFailureListener { exception ->
                    Log.d(TAG, "failed to check device: ${exception.message}")
                }
        }
    }

    /** This is to create a unique id identifying the user's device */
    private fun getUniqueId(): String {
        // Builds the id as ANDROID_ID followed by twelve Build fields joined by "+". The same
        // device and build give the same string on every call, and getUserInfo and checkDevice
        // compare exact strings. An OS update that changes DISPLAY or ID gives a different string.
        var realSerial = Build.BOARD + "+" +
                Build.BRAND + "+" +
                Build.DEVICE + "+" +
                Build.DISPLAY + "+" +
                Build.HOST + "+" +
                Build.ID + "+" +
                Build.MANUFACTURER + "+" +
                Build.MODEL + "+" +
                Build.PRODUCT + "+" +
                Build.TAGS + "+" +
                Build.TYPE + "+" +
                Build.USER
        val androidId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        Log.d(TAG, "device id: $androidId$realSerial")
        return "$androidId$realSerial"
    }

    /** Creates a unique id for the user's device from the build properties and the serial */
    private fun getUniqueIdWithSerial(): String {
        // Makes a UUID string from two 32-bit hash codes. The high half hashes "35" followed by
        // seven field lengths taken mod 10: a BOARD of "msm8998" has length 7 and adds the digit
        // 7. The low half hashes the serial, or the twelve-field string when there is no serial.
        var serial = "35" + (Build.BOARD.length % 10) +
                (Build.BRAND.length % 10) +
                (Build.CPU_ABI.length % 10) +
                (Build.DEVICE.length % 10) +
                (Build.MANUFACTURER.length % 10) +
                (Build.MODEL.length % 10) +
                (Build.PRODUCT.length % 10)
        try {
            // SERIAL is read by reflection. A value of UNKNOWN takes the first fallback, and any
            // reflection error takes the catch; both fallbacks hash the same twelve-field string,
            // so they give the same id.
            val realSerial = Build::class.java.getField("SERIAL").get(null).toString()
            Log.d(TAG, "S: $realSerial")
            if (realSerial == Build.UNKNOWN) {
                val realSerial2 = Build.BOARD + "+" +
                        Build.BRAND + "+" +
                        Build.DEVICE + "+" +
                        Build.DISPLAY + "+" +
                        Build.HOST + "+" +
                        Build.ID + "+" +
                        Build.MANUFACTURER + "+" +
                        Build.MODEL + "+" +
                        Build.PRODUCT + "+" +
                        Build.TAGS + "+" +
                        Build.TYPE + "+" +
                        Build.USER
                // hashCode is an Int, and toLong sign-extends it, so a negative hash fills the
                // high bits: a hash of -1 becomes the long -1, which prints as ffffffff-ffff-ffff
                // in the matching half.
                serial =
                    UUID(
                        serial.hashCode().toLong(),
                        realSerial2.hashCode().toLong()
                    ).toString()
                return serial
            }
            serial =
                UUID(serial.hashCode().toLong(), realSerial.hashCode().toLong()).toString()
            return serial
        } catch (exception: Exception) {
            val realSerial = Build.BOARD + "+" +
                    Build.BRAND + "+" +
                    Build.DEVICE + "+" +
                    Build.DISPLAY + "+" +
                    Build.HOST + "+" +
                    Build.ID + "+" +
                    Build.MANUFACTURER + "+" +
                    Build.MODEL + "+" +
                    Build.PRODUCT + "+" +
                    Build.TAGS + "+" +
                    Build.TYPE + "+" +
                    Build.USER
            serial =
                UUID(serial.hashCode().toLong(), realSerial.hashCode().toLong()).toString()

            return serial
        }
    }

    /**
     * Shadows the standard random() inside this class. For 100000000..900000000 the span is
     * 800000001, so a Math.random() value in [0, 1) gives results from 100000000 up to 900000000
     * after truncation.
     */
    private fun IntRange.random() = (Math.random() * (endInclusive + 1 - start) + start).toInt()

    /** Get user info from firebase firestore; [name, username, profile_picture, last_clear_cache] */
    private fun getUserInfo() {
        // Reads the user's document once with await and copies its fields into Common, then fills
        // in whatever is missing: the name, creationTimestamp, username and the two device ids.
        // Absent fields become the text "null" through toString, and the checks below test for
        // that text. Any exception, including a failed read, leaves isLoadedUserInfo false and
        // skips every later step.
        userScope.launch {
            try {
                val docRef = db.collection("users").document(auth.currentUser!!.uid)
                val snapshot = docRef.get().await()
                Common.name = snapshot.get("name").toString()

                Common.username = snapshot.get("username").toString()
                Common.pictureUrl = snapshot.get("profile_picture").toString()
                Common.image_path = snapshot.get("image_path").toString()
                Common.token = snapshot.get("token").toString()
                // May be null when the document has no list; the check near the end then does
                // nothing.
                val uniqueIdFromFirestore = snapshot.get("uniqueId_list") as ArrayList<String>?
                Common.uniqueId = snapshot.get(Common.uniqueIdName).toString()
                Common.uniqueIdWithHashCode = snapshot.get("hash_code_unique_id").toString()
                Log.d(TAG, Common.uniqueId)

                val creationTimestamp = snapshot.get("creationTimestamp").toString()
                val limitToPost = snapshot.get("limit_to_post").toString()
                // When the field is absent, Common keeps its existing value. A value that is not a
                // number throws and ends the whole method through the outer catch.
                if (limitToPost != "null") {
                    Common.limitToPost = limitToPost.toInt()
                }

                lastClearCache = snapshot.get("last_clear_cache") as Timestamp?
                @Suppress("UNCHECKED_CAST")
                location = snapshot.get("location") as Map<String, Any>?
                Common.disabledAccount = snapshot.get("disabled_account").toString().toBoolean()
                val messageDisabledAccount = snapshot.get("message_disabled_account").toString()
                // A blank name is taken as a profile that was never completed. set without merge
                // replaces the whole document with these fields from the auth record plus a random
                // username.
                if (Common.name == "null" || Common.name == "" || Common.name == " ") {
                    val user: MutableMap<String, Any?> = HashMap()
                    user["name"] = auth.currentUser!!.displayName
                    user["email"] = auth.currentUser!!.email
                    user["uid"] = auth.currentUser!!.uid
                    user["creationTimestamp"] = auth.currentUser!!.metadata?.creationTimestamp
                    user["profile_picture"] = Common.pictureUrl

                    try {
                        val randomUserName = (100000000..900000000).random()
                        user["username"] = "user_$randomUserName"
                    } catch (e: Exception) {

                    }

                    val task = db.collection("users")
                        .document(auth.currentUser!!.uid)
                        .set(user)
                    task.addOnCompleteListener {
                        Log.d(TAG, "getUserInfo and save success")
                    }
                } else {
                    // Backfills creationTimestamp from the auth metadata only when the document
                    // lacks it.
                    if (creationTimestamp == "null") {
                        db.collection("users").document(auth.currentUser!!.uid)
                            .update("creationTimestamp", auth.currentUser!!.metadata?.creationTimestamp)
                            .addOnCompleteListener {
                                Log.d(TAG, "creationTimestamp updated")
                            }
                    }
                }

                // The banned lists are taken only from a server read, so a cached snapshot never
                // overwrites what Common.saveBannedList last stored. Each cast has its own try, so
                // one missing list leaves the other updated and keeps its own earlier value.
                if (!snapshot.metadata.isFromCache) {
                    Common.isLoadedBannedList = true
                    try {
                        Common.bannedMe = snapshot.get("banned_me") as ArrayList<String>
                    } catch (e: Exception) {

                    }
                    try {
                        Common.bannedThem = snapshot.get("banned_them") as ArrayList<String>
                    } catch (e: Exception) {

                    }
                    Common.saveBannedList(applicationContext)
                }

                // Runs after Common.token was set from this document, so retrieveAndStoreToken
                // compares the live token with the stored one.
                retrieveAndStoreToken()

                // A username is generated only from a server read, so a cache that is out of date
                // does not lead to overwriting a real name.
                if (Common.username == "null" && !snapshot.metadata.isFromCache) {
                    try {
                        val randomUserName = (100000000..900000000).random()
                        val task = db.collection("users").document(auth.currentUser!!.uid)
                            .update("username", "user_$randomUserName")
                        task.addOnCompleteListener {
                            // The local username is set when the write completes, whether or not
                            // it succeeded.
                            Common.username = "user_$randomUserName"
                            Log.d(TAG, "username updated")
                        }
                    } catch (e: Exception) {

                    }
                }
                // Writes the current getUniqueId value into the field named by Common.uniqueIdName
                // and into uniqueId_list. arrayUnion adds it only if it is absent, so ids from
                // earlier builds stay in the list.
                if (Common.uniqueId == "null" || Common.uniqueId != getUniqueId()) {
                    try {
                        val uniqueIdInfo = getUniqueId()
                        Common.uniqueId = uniqueIdInfo
                        val uniqueId2 = Common.uniqueId
                        val task = db.collection("users").document(auth.currentUser!!.uid)
                            .update(
                                Common.uniqueIdName, uniqueId2,
                                "uniqueId_list",
                                FieldValue.arrayUnion(uniqueId2)
                            )
                        task.addOnCompleteListener {
                            if (it.isSuccessful) {
                                Log.d(TAG, "uniqueId updated")
                            } else {
                                Log.d(TAG, "uniqueId failed update")
                            }
                        }
                    } catch (e: Exception) {

                    }
                }

                // The same update for the serial-based id, which also stores the raw Build string
                // as info_device. It runs whenever the stored hash differs from
                // getUniqueIdWithSerial's value.
                if (Common.uniqueIdWithHashCode == "null" || Common.uniqueIdWithHashCode != getUniqueIdWithSerial()) {
                    try {
                        val information_device = Build.BOARD + "+" +
                                Build.BRAND + "+" +
                                Build.DEVICE + "+" +
                                Build.DISPLAY + "+" +
                                Build.HOST + "+" +
                                Build.ID + "+" +
                                Build.MANUFACTURER + "+" +
                                Build.MODEL + "+" +
                                Build.PRODUCT + "+" +
                                Build.TAGS + "+" +
                                Build.TYPE + "+" +
                                Build.USER
                        val uniqueIdWithHashCode2 = getUniqueIdWithSerial()
                        Common.uniqueIdWithHashCode = uniqueIdWithHashCode2
                        val task = db.collection("users").document(auth.currentUser!!.uid)
                            .update(
                                "hash_code_unique_id", uniqueIdWithHashCode2,
                                "info_device", information_device,
                                "uniqueId_list",
                                FieldValue.arrayUnion(uniqueIdWithHashCode2)
                            )
                        task.addOnCompleteListener {
                            if (it.isSuccessful) {
                                Log.d(TAG, "uniqueId updated")
                            } else {
                                Log.d(TAG, "uniqueId failed update")
                            }
                        }
                    } catch (e: Exception) {

                    }
                }
                // Covers a document whose uniqueId_list lacks the current id even though the
                // single id field may already match. The write is handed to updateUniqueId.
                if (uniqueIdFromFirestore != null) {
                    if (!uniqueIdFromFirestore.contains(getUniqueId())) {
                        try {
                            val uniqueIdInfo = getUniqueId()
                            Common.uniqueId = uniqueIdInfo
                            val uniqueId = Common.uniqueId
                            lifecycleScope.launch (Dispatchers.IO) {
                                updateUniqueId(uniqueId)
                            }
                        } catch (e: Exception) {

                        }
                    }
                }
                // When Common.URL_IP_ADDRESS is the text "null", no lookup runs. Otherwise the
                // stored location, which may be null, is passed on so that fetchIpAddress writes
                // only on a change.
                if (location == null) {
                    if (Common.URL_IP_ADDRESS != "null") {
                        getIpAddress(null)
                    }
                } else {
                    if (Common.URL_IP_ADDRESS != "null") {
                        getIpAddress(location!!)
                    }
                }
                // Set before checkAccount and getAllWatchedEpisodes. The second remoteConfig pass
                // clears the cache only if this line has already run.
                isLoadedUserInfo = true
                checkAccount(Common.disabledAccount, messageDisabledAccount)
                getAllWatchedEpisodes()
            } catch (e: Exception) {
                isLoadedUserInfo = false
                Log.d(TAG, e.message.toString())
            }
        }
    }


    /** Clear the images cache after the configured number of days */
    private fun clearCacheGlide() {
        // Clears Common's memory cache once more than catchUpdateDays whole days have passed since
        // last_clear_cache, and only after the new server stamp is written. With catchUpdateDays
        // at 7, an age of 7 days and 23 hours gives toDays 7, which is not above 7, so nothing
        // happens until day 8. With no stored stamp, it only writes the first stamp.
        val lastClear = "lastClearCache"
        if (!isLoadedUserInfo) {
            return
        }
        if (Common.enabledImagesCache) {
            if (lastClearCache != null) {
                try {
                    val date1: Date = Calendar.getInstance().time
                    val diffInMillies: Long = date1.time - lastClearCache!!.toDate().time
                    val timeAsDay = TimeUnit.MILLISECONDS.toDays(diffInMillies)
                    if (timeAsDay > Common.catchUpdateDays) {
                        db.collection("users").document(auth.currentUser!!.uid)
                            .update("last_clear_cache", FieldValue.serverTimestamp())
                            .addOnSuccessListener {
                                Log.d(lastClear, "lastClearCache updated")
                                Common.clearMemoryCache(this)
                            }
                    }
                } catch (e: Exception) {

                }
            } else {
                Log.d(lastClear, "lastClear null")
                db.collection("users").document(auth.currentUser!!.uid)
                    .update("last_clear_cache", FieldValue.serverTimestamp())
            }
        }
    }

    /**
     * A missing document gives an empty list, and a document without an episodes field gives null.
     * A failed read leaves Common.watchedEpisodesList unchanged, since no failure listener is
     * added.
     */
    private fun getAllWatchedEpisodes() {
        if (auth.currentUser == null) {
            return
        }
        lifecycleScope.launch(Dispatchers.IO) {
            val docRef = db.collection(Common.USERS_COLLECTION)
                .document(auth.currentUser!!.uid)
                .collection(Common.ALL_WATCHED_EPISODES_COLLECTION)
                .document("episodes")
            docRef.get()
                .addOnSuccessListener { snapshot ->
                    if (snapshot.exists()) {
                        Log.d(TAG, "getAllWatchedEpisodes: success")
                        @Suppress("UNCHECKED_CAST")
                        val oldWatchedEpisodes =
                            snapshot.get("episodes") as ArrayList<String>?
                        Common.watchedEpisodesList =
                            oldWatchedEpisodes
                    } else {
                        Common.watchedEpisodesList = ArrayList()
                    }
                }
        }
    }

    /**
     * Acts only when the user document marks the account disabled and a connection exists.
     * Reloading the Firebase user fails for an account that is disabled on the auth side, and only
     * then is the user signed out and shown the document's message or a built-in default.
     */
    private fun checkAccount(disabledAccount: Boolean, messageDisabledAccount: String) {
        checkAccountScope.launch {
            if (!Common.isInternetAvailable(this@MainActivity) ||
                !disabledAccount) {
                return@launch
            }
            Log.d(TAG, "checkAccount")
            // The dialog is built in this completion listener, which runs on the main thread.
            auth.currentUser!!.reload().addOnCompleteListener {
                if (!it.isSuccessful) {
                    Log.d(TAG, "signOut")
                    auth.signOut()

                    val builder = AlertDialog.Builder(this@MainActivity, R.style.MyDialogTheme)
                    builder.setTitle("تم ايقاف حسابك")
                    if (messageDisabledAccount != "null") {
                        builder.setMessage(messageDisabledAccount)
                    } else {
                        builder.setMessage("تم ايقاف حسابك لسوء استخدامك للتطبيق")
                    }
                    builder.setPositiveButton("حسنا") { di, _ ->
                        di.dismiss()
                    }
                    builder.create()
                    builder.show()
                }
            }
        }
    }

    /** add Token to user in firebase firestore "this to use it in notifications" */
    private fun retrieveAndStoreToken() {
        // Writes the FCM token to the user document only when it differs from Common.token, which
        // getUserInfo has just loaded from that same document, so an unchanged token costs no
        // write.
        tokenScope.launch {
            FirebaseMessaging.getInstance().token
                .addOnCompleteListener {
                    if (!it.isSuccessful) {
                        Log.w(TAG, "Fetching FCM registration token failed", it.exception)
                        return@addOnCompleteListener
                    }
                    try {
                        val token = it.result
                        Log.d(TAG, "FCM registration token retrieved")
                        if (Common.token != token) {
                            Common.token = token
                            db.collection("users").document(auth.currentUser!!.uid)
                                .update("token", token)
                        }
                    } catch (e: Exception) {

                    }
                }
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start. isDynamicLink stops the same link from opening its screen again
        // after a return to this activity.
        dynamicLinks()
    }

    /** show a remote note to the user, e.g. for app updates */
    private fun showAppMessaging(url: String, note: String) {
        // The word "line" in the note becomes a line break, as in the block texts. A url of "null"
        // hides the image; otherwise the image is requested with resize options of 600 by 400. The
        // dialog is not marked non-cancelable, so back also closes it.
        val builder = AlertDialog.Builder(this)
        val customBinding = LayoutInflater.from(this).inflate(R.layout.layout_alert_note, null)
        val text = customBinding.findViewById<TextView>(R.id.tvNote)
        val image = customBinding.findViewById<SimpleDraweeView>(R.id.imageNote)
        val colseBtn = customBinding.findViewById<Button>(R.id.btn_close_note)
        builder.setView(customBinding)
        val dialog = builder.create()
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val note2 = note.replace("line", "\n")
        if (url == "null") {
            image.visibility = View.GONE
            text.text = note2
        } else {
            val resize = ResizeOptions(600, 400)
            image.setImageRequest(
                ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(url))
                    .setResizeOptions(resize)
                    .build()
            )
            text.text = note2
        }

        dialog.show()
        colseBtn.setOnClickListener { dialog.dismiss() }
    }

    private fun getAppVersion(): String {
        return try {
            // Returns the installed versionName for comparison with the remote update version, or
            // an empty string when the package info cannot be read.
            val pInfo = packageManager.getPackageInfo(packageName, 0)
            val version: String = pInfo.versionName

            try {
                val regex = "[a-zA-Z]-"
                version.replace(regex, "")
            } catch (e: Exception) {
                version
            }
        } catch (e: Exception) {
            ""
        }
    }

    private fun dynamicLinks() {
        // Passing the activity to the listeners ties them to its lifecycle, so they are removed
        // when it stops. Both then run on the main thread, where starting an activity is allowed.
        dynamicLinkScope.launch {
            FirebaseDynamicLinks.getInstance()
                .getDynamicLink(intent)
                .addOnSuccessListener(this@MainActivity) { pendingDynamicLinkData ->
                    if (pendingDynamicLinkData != null) {
                        if (!isDynamicLink) {
                            val deepLink = pendingDynamicLinkData.link

                            Log.d("createDynamicLink", deepLink.toString())
                            // The link carries "id+type" after "=". For example, "…=123+2" opens
                            // movie 123. Type 1 opens a TV entry, 3 with id "character-45" opens
                            // fragment 21 for 45, 4 takes a user uid and 5 a post id. A link without
                            // them opens nothing.
                            val idAndType = deepLink.toString().split("=").getOrElse(1) { "" }.split("+")

                            // idAndType always has at least one element, so index 0 is safe; a
                            // missing type becomes "" and matches no branch.
                            val id = idAndType[0]
                            val type = idAndType.getOrElse(1) { "" }

                            if (type == "2") {
                                val intent =
                                    Intent(this@MainActivity, DetailsMovieActivity::class.java)
                                intent.putExtra("id", id)
                                startActivity(intent)
                            } else if (type == "1") {
                                val intent = Intent(this@MainActivity, DetailsTV::class.java)
                                intent.putExtra("id", id)
                                startActivity(intent)
                            } else if (type == "3" && id.contains("character")) {
                                // Takes the part after the first dash: "character-45" gives "45".
                                val character = id.split("-")[1]
                                val intent = Intent(this@MainActivity, ActivityFragment::class.java)
                                intent.putExtra("fragment", 21)
                                intent.putExtra("mal_id", character)
                                intent.putExtra("name", "")
                                startActivity(intent)
                            } else if (type == "4") {
                                val intent = Intent(this@MainActivity, ActivityFragment::class.java)
                                intent.putExtra("fragment", 22)
                                intent.putExtra("uid", id)
                                startActivity(intent)
                            } else if (type == "5") {
                                val intent = Intent(this@MainActivity, ActivityFragment::class.java)
                                intent.putExtra("fragment", 31)
                                intent.putExtra("post_id", id)
                                startActivity(intent)
                            }
                            // Set after any non-null link, including one whose type matched
                            // nothing.
                            isDynamicLink = true
                        } else {
                            Log.w("createDynamicLink", "is true")
                        }
                    }
                }
                .addOnFailureListener(this@MainActivity) { e ->
                    Log.w("createDynamicLink", "getDynamicLink:onFailure", e)
                }
        }

    }

    // Callback with the request from calling requestPermissions(...)
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Only the storage request code is handled. A single granted result calls enqueueDownload
        // on the controller if one is set; any other outcome shows a toast.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Make sure it's our storage permission request
        if (requestCode == MainActivity.PERMISSION_REQUEST_STORAGE) {
            if (grantResults.size == 1 &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED
            ) {
                downloadController?.enqueueDownload()
            } else {
                Toast
                    .makeText(this, R.string.storage_permission_denied, Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }

    override fun onBackPressed() {
        // Back is ignored until the first frame has been released, when Common.onBackPress becomes
        // true. On another tab, back returns to home. On home, presses at t=0 and t=1500 leave the
        // activity, while presses at t=0 and t=2500 only show the toast again.
        if (Common.onBackPress) {
            if (binding.navView.selectedItemId == R.id.navigation_home) {
                if (backPressedTime + 2000 > System.currentTimeMillis()) {
                    try {
                        backToast.cancel()
                    } catch (e: Exception) {

                    }
                    super.onBackPressed()
                } else {
                    try {
                        backToast = Toast.makeText(this, "إضغط مرة أخرى للخروج", Toast.LENGTH_SHORT)
                        backToast.show()
                    } catch (e: Exception) {

                    }
                    backPressedTime = System.currentTimeMillis()
                }
            } else {
                // Setting selectedItemId fires the item-selected listener, which does the fragment
                // switch.
                binding.navView.selectedItemId = R.id.navigation_home
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The custom scopes are not tied to the lifecycle, so each one is cancelled here, while
        // lifecycleScope work ends on its own.
        userScope.cancel()
        tokenScope.cancel()
        checkAccountScope.cancel()
        dynamicLinkScope.cancel()
        checkDeviceScope.cancel()

        // Stops the countdown so it no longer ticks after the activity is gone.
        countDownTimer?.cancel()
        Log.d(TAG, "onDestroy")
    }
}

/**
 * Reads this device's IP address information (a JSON object) from Common.URL_IP_ADDRESS and stores
 * it as the user's location when it differs from the stored one.
 */
internal fun fetchIpAddress(activity: MainActivity, geoIp: Map<String, Any>?, uid: String) {
    try {
        // A blocking OkHttp call, so it must run off the main thread, as getIpAddress makes sure.
        // A null body returns without writing.
        val body = OkHttpClient().newCall(Request.Builder().url(Common.URL_IP_ADDRESS).build()).execute()
            .use { it.body?.string() } ?: return
        val json = JSONObject(body)
        // Turns every top-level JSON key into one map entry; nested objects stay JSONObject
        // values.
        val location = json.keys().asSequence().associateWith { json.get(it) }
        // Values are compared as strings, because JSON numbers come back as Integer or Double
        // while Firestore gives Long or Double: 12 and 12L print the same. A null geoIp never
        // equals the new map, so the first lookup always writes.
        if (location.mapValues { it.value.toString() } != geoIp?.mapValues { it.value.toString() }) {
            activity.db.collection("users").document(uid).update("location", location)
        }
    } catch (e: Exception) {
        // Network, HTTP and parse errors are only logged, and nothing is retried until the next
        // getUserInfo.
        Log.d(activity.TAG, "fetchIpAddress: ${e.message}")
    }
}
