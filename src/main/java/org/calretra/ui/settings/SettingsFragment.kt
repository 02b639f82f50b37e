/*
 * Builds the settings screen: it loads saved choices from the "save" SharedPreferences into
 * three-option and two-option MaterialSpinners and a set of switches, then attaches listeners that
 * write each change back to the same keys. Three notification switches also subscribe to or
 * unsubscribe from Firebase Cloud Messaging topics ("episodes", "anime", "news"). Those switches
 * are disabled while the task runs and are only stored once the task succeeds. On Android 13 and
 * later every notification switch first checks the POST_NOTIFICATIONS permission. A refusal goes
 * to a launcher callback that can show an explanation dialog. Other buttons open a disclaimer text
 * read from Firestore, a login prompt, a share chooser and the privacy-policy page.
 */
package org.calretra.ui.settings

import android.Manifest
import android.annotation.SuppressLint
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import android.content.Intent

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.messaging.FirebaseMessaging
import com.jaredrummler.materialspinner.MaterialSpinner

import org.calretra.LoginActivity
import org.calretra.R
import org.calretra.Utils.Common
import org.calretra.ui.fragmentsActivity.ActivityFragment

/**
 * All the lateinit widget fields and sharedPreferences are assigned in onCreateView, and every
 * listener and helper below reads them, so none of the private methods may run before the view has
 * been created.
 */
class SettingsFragment : Fragment() {

    /**
     * Firestore handle used only by showDialogER to fetch the disclaimer document.
     */
    private val db = FirebaseFirestore.getInstance()
    /**
     * These three spinners are fields rather than locals so their adapters can be filled in
     * onCreateView's try block; each adapter puts the currently saved choice first.
     */
    private lateinit var spinnerPlayer: MaterialSpinner
    private lateinit var spinnerDownload: MaterialSpinner
    private lateinit var spinnerForwardIncrementMs: MaterialSpinner
    /**
     * The notification switches are fields because the *Fun helpers and async completion callbacks
     * flip and enable them after onCreateView has returned.
     */
    private lateinit var switchNotification: SwitchCompat
    private lateinit var switchNotificationComment: SwitchCompat
    private lateinit var switchNotificationFollow: SwitchCompat
    private lateinit var switchNotificationLastAnime: SwitchCompat
    private lateinit var switchNotificationLastNews: SwitchCompat
    /**
     * Preferences file "save" opened in MODE_PRIVATE. It is the single store for every setting on
     * this screen, and the listeners write to it using the same keys the loader reads.
     */
    private lateinit var sharedPreferences: SharedPreferences
    /**
     * Used only by the contact button to decide between opening the contact screen and asking the
     * user to log in.
     */
    private lateinit var auth: FirebaseAuth
    /**
     * Registered in a field initializer so the launcher exists before the fragment reaches
     * STARTED, which registerForActivityResult requires. Every permission request in this class
     * goes through it: askNotificationPermission and the dialog's positive button.
     */
    private val requestPermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted: Boolean ->
            // On refusal, explain how to grant the permission
            if (!isGranted) {
                // The refusal dialog is only shown on API 33+, the first level where
                // POST_NOTIFICATIONS is a runtime permission.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    showAlertNotificationPermission()
                }
            }
        }


    /**
     * Inflates the layout, applies one font to every label, restores saved values into the
     * widgets, then wires each widget to persist its own changes; the returned view is the fully
     * wired screen.
     */
    @SuppressLint("SetTextI18n")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = inflater.inflate(R.layout.fragment_settings, container, false)

        // One Typeface is loaded from assets per view creation and reused for all labels, and it
        // is also passed to showDialogLogin so the login prompt matches.
        val typeface = Typeface.createFromAsset(requireContext().assets, "fonts/arabic_kufi.ttf")

        val textVersion = view.findViewById<TextView>(R.id.text_version)

        val btnPrivacyPolicy = view.findViewById<Button>(R.id.btn_privacy_policy)

        val btnDisclaimer = view.findViewById<Button>(R.id.btn_disclaimer)
        val btnContactUs = view.findViewById<Button>(R.id.btn_contact_us)
        val btnShareApp = view.findViewById<Button>(R.id.btn_share_app)

        val switchEnableViews = view.findViewById<SwitchCompat>(R.id.switchEnableViews)
        val spinnerMyListDisplay = view.findViewById<MaterialSpinner>(R.id.spinner_myList_display)
        switchNotification = view.findViewById(R.id.switchNotification)
        switchNotificationComment = view.findViewById(R.id.switchNotificationComment)
        switchNotificationFollow = view.findViewById(R.id.switchNotificationFollow)
        switchNotificationLastAnime = view.findViewById(R.id.switchNotificationLastAnime)
        switchNotificationLastNews = view.findViewById(R.id.switchNotificationLastNews)
        spinnerPlayer = view.findViewById(R.id.spinner_player)
        spinnerDownload = view.findViewById(R.id.spinner_download)
        spinnerForwardIncrementMs = view.findViewById(R.id.spinnerForwardIncrementMs)
        val tvMyListSettings=view.findViewById<TextView>(R.id.tv_myList_settings)
        val tvMyListChoose=view.findViewById<TextView>(R.id.tv_myList_choose)
        val tvOtherSettings = view.findViewById<TextView>(R.id.tv_other_settings)
        val tvWatchedDownloadSettings = view.findViewById<TextView>(R.id.tv_watched_download_settings)
        val tvDownloadChoose = view.findViewById<TextView>(R.id.tv_download_choose)
        val tvNotificationSettings = view.findViewById<TextView>(R.id.tv_notification_settings)
        val tvPlayerChoose = view.findViewById<TextView>(R.id.tv_player_choose)

        // Fetched here instead of at field init, so auth is only assigned once a view is being
        // built; the contact button listener reads it later.
        auth = FirebaseAuth.getInstance()

        tvMyListSettings.typeface=typeface
        tvMyListChoose.typeface=typeface
        spinnerMyListDisplay.typeface=typeface
        spinnerDownload.typeface=typeface
        spinnerForwardIncrementMs.typeface=typeface
        spinnerPlayer.typeface=typeface
        tvPlayerChoose.typeface=typeface
        tvDownloadChoose.typeface=typeface
        btnDisclaimer.typeface = typeface
        btnPrivacyPolicy.typeface=typeface
        textVersion.typeface = typeface
        tvOtherSettings.typeface=typeface
        switchEnableViews.typeface = typeface
        switchNotification.typeface = typeface
        switchNotificationComment.typeface = typeface
        switchNotificationFollow.typeface = typeface
        switchNotificationLastAnime.typeface = typeface
        switchNotificationLastNews.typeface = typeface
        btnContactUs.typeface = typeface
        btnShareApp.typeface = typeface
        tvWatchedDownloadSettings.typeface = typeface
        tvNotificationSettings.typeface = typeface
        // getAppVersion returns an empty string if the package lookup fails, so the label is then
        // blank rather than an error.
        textVersion.text = getAppVersion()

        try {


            // The !! turns a null activity into an exception, which the surrounding catch logs;
            // nothing after it in this block then runs.
            sharedPreferences = activity?.getSharedPreferences("save", AppCompatActivity.MODE_PRIVATE)!!
            // The defaults differ by key: enable-views, comment and follow are on by default,
            // while the three topic switches are off. This is because a topic switch's stored
            // value means a successful subscription, which a fresh install has not made.
            switchEnableViews.isChecked = sharedPreferences.getBoolean("switchEnableViews", true)
            switchNotification.isChecked = sharedPreferences.getBoolean("switchNotification", false)
            switchNotificationComment.isChecked =
                sharedPreferences.getBoolean("switchNotificationComment", true)
            switchNotificationFollow.isChecked =
                sharedPreferences.getBoolean("switchNotificationFollow", true)
            switchNotificationLastAnime.isChecked =
                sharedPreferences.getBoolean("switchNotificationLastAnime", false)
            switchNotificationLastNews.isChecked =
                sharedPreferences.getBoolean("switchNotificationLastNews", false)
            // Two booleans encode one three-way player choice: switchMXPlayer true means the first
            // option, switchPlayer true means the app's own player, both false means none. The
            // spinner listener always writes both keys together.
            val mxStr = sharedPreferences.getBoolean("switchMXPlayer", false)
            val admStr = sharedPreferences.getBoolean("switchADM", false)
            // Stored in milliseconds and 10000 when missing; it drives which label is placed first
            // in the forward-increment spinner.
            val millsStr = sharedPreferences.getLong("forwardIncrementMs", 10000L)
            val animefierDownloaderDialog =
                sharedPreferences.getBoolean("switchDownload", false)
            val animefierMediaPlayer =
                sharedPreferences.getBoolean("switchPlayer", false)
            // Only "horizontal" is tested below, so a missing or any other value shows the
            // vertical choice first.
            val displayStr = sharedPreferences.getString("display_myList", "vertical")


            // Each branch builds the same five labels with the saved one moved to the front, so
            // the spinner opens on it. For example, a stored 20000L puts the 20-second label
            // first, followed by 5, 10, 15 and 30.
            when (millsStr) {
                5000L -> {
                    val p = ArrayList<String>()
                    p.add("5 ثواني")
                    p.add("10 ثواني (الإفتراضي)")
                    p.add("15 ثانية")
                    p.add("20 ثانية")
                    p.add("30 ثانية")
                    val forwardIncrementMsAdapter: ArrayAdapter<String> =
                        ArrayAdapter(requireContext(), 0, p)
                    spinnerForwardIncrementMs.setAdapter(forwardIncrementMsAdapter)
                }

                15000L -> {
                    val p = ArrayList<String>()
                    p.add("15 ثانية")
                    p.add("5 ثواني")
                    p.add("10 ثواني (الإفتراضي)")
                    p.add("20 ثانية")
                    p.add("30 ثانية")
                    val forwardIncrementMsAdapter: ArrayAdapter<String> =
                        ArrayAdapter(requireContext(), 0, p)
                    spinnerForwardIncrementMs.setAdapter(forwardIncrementMsAdapter)
                }

                20000L -> {
                    val p = ArrayList<String>()
                    p.add("20 ثانية")
                    p.add("5 ثواني")
                    p.add("10 ثواني (الإفتراضي)")
                    p.add("15 ثانية")
                    p.add("30 ثانية")
                    val forwardIncrementMsAdapter: ArrayAdapter<String> =
                        ArrayAdapter(requireContext(), 0, p)
                    spinnerForwardIncrementMs.setAdapter(forwardIncrementMsAdapter)
                }

                30000L -> {
                    val p = ArrayList<String>()
                    p.add("30 ثانية")
                    p.add("5 ثواني")
                    p.add("10 ثواني (الإفتراضي)")
                    p.add("15 ثانية")
                    p.add("20 ثانية")
                    val forwardIncrementMsAdapter: ArrayAdapter<String> =
                        ArrayAdapter(requireContext(), 0, p)
                    spinnerForwardIncrementMs.setAdapter(forwardIncrementMsAdapter)
                }

                else -> {
                    // Reached for 10000 and for any stored value other than 5000, 15000, 20000 or
                    // 30000. For example, 12000 shows the default 10-second label first.
                    val p = ArrayList<String>()
                    p.add("10 ثواني (الإفتراضي)")
                    p.add("5 ثواني")
                    p.add("15 ثانية")
                    p.add("20 ثانية")
                    p.add("30 ثانية")
                    val forwardIncrementMsAdapter: ArrayAdapter<String> =
                        ArrayAdapter(requireContext(), 0, p)
                    spinnerForwardIncrementMs.setAdapter(forwardIncrementMsAdapter)
                }
            }


            // switchMXPlayer is tested before switchPlayer, so if both were ever true the first
            // option would win; the listener below never stores both as true.
            if (mxStr) {
                val p = ArrayList<String>()
                p.add("MX Player")
                p.add("مشغل التطبيق")
                p.add("لا يوجد")
                val playerAdapter: ArrayAdapter<String> =
                    ArrayAdapter(requireContext(), 0, p)
                spinnerPlayer.setAdapter(playerAdapter)
            } else if (animefierMediaPlayer) {
                val p = ArrayList<String>()
                p.add("مشغل التطبيق")
                p.add("MX Player")
                p.add("لا يوجد")
                val playerAdapter: ArrayAdapter<String> =
                    ArrayAdapter(requireContext(), 0, p)
                spinnerPlayer.setAdapter(playerAdapter)
            } else {
                val p = ArrayList<String>()
                p.add("لا يوجد")
                p.add("مشغل التطبيق")
                p.add("MX Player")
                val playerAdapter: ArrayAdapter<String> =
                    ArrayAdapter(requireContext(), 0, p)
                spinnerPlayer.setAdapter(playerAdapter)
            }

            // Same two-flag scheme as the player spinner: switchADM first, then switchDownload,
            // and neither set means the "none" label is placed first.
            if (admStr) {
                val p = ArrayList<String>()
                p.add("ADM")
                p.add("انمي فاير")
                p.add("لا يوجد")
                val playerAdapter: ArrayAdapter<String> =
                    ArrayAdapter(requireContext(), 0, p)
                spinnerDownload.setAdapter(playerAdapter)
            } else if (animefierDownloaderDialog) {
                val p = ArrayList<String>()
                p.add("انمي فاير")
                p.add("ADM")
                p.add("لا يوجد")
                val playerAdapter: ArrayAdapter<String> =
                    ArrayAdapter(requireContext(), 0, p)
                spinnerDownload.setAdapter(playerAdapter)
            } else {
                val p = ArrayList<String>()
                p.add("لا يوجد")
                p.add("انمي فاير")
                p.add("ADM")
                val playerAdapter: ArrayAdapter<String> =
                    ArrayAdapter(requireContext(), 0, p)
                spinnerDownload.setAdapter(playerAdapter)
            }

            // Only two labels exist, so the stored value picks which of the two comes first.
            if (displayStr == "horizontal") {
                val p = ArrayList<String>()
                p.add("أفقي")
                p.add("عمودي")
                val displayAdapter: ArrayAdapter<String> =
                    ArrayAdapter(requireContext(), 0, p)
                spinnerMyListDisplay.setAdapter(displayAdapter)
            } else {
                val p = ArrayList<String>()
                p.add("عمودي")
                p.add("أفقي")
                val displayAdapter: ArrayAdapter<String> =
                    ArrayAdapter(requireContext(), 0, p)
                spinnerMyListDisplay.setAdapter(displayAdapter)
            }
        } catch (e: Exception) {
            // Any failure while reading preferences or building adapters is only logged, so the
            // widgets keep whatever state the layout gave them.
            Log.d("settingsFragment", e.message.toString())
        }

        // Matches on the label text, not the position, because the label order depends on which
        // value was first when the adapter was built.
        spinnerForwardIncrementMs.setOnItemSelectedListener(object :
            MaterialSpinner.OnItemSelectedListener<String> {
            override fun onItemSelected(
                view: MaterialSpinner,
                position: Int,
                id: Long,
                item: String
            ) {
                // The labels map back to the milliseconds read at load time; for example,
                // selecting the 15-second label stores 15000L, and the next onCreateView puts that
                // label first.
                when (item) {
                    "5 ثواني" -> {
                        val edit = sharedPreferences.edit()
                        edit.putLong("forwardIncrementMs", 5000L)
                            .apply()
                        edit.apply()
                    }

                    "15 ثانية" -> {
                        val edit = sharedPreferences.edit()
                        edit.putLong("forwardIncrementMs", 15000L)
                            .apply()
                        edit.apply()
                    }

                    "20 ثانية" -> {
                        val edit = sharedPreferences.edit()
                        edit.putLong("forwardIncrementMs", 20000L)
                            .apply()
                        edit.apply()
                    }

                    "30 ثانية" -> {
                        val edit = sharedPreferences.edit()
                        edit.putLong("forwardIncrementMs", 30000L)
                            .apply()
                        edit.apply()
                    }

                    else -> {
                        // Any label not matched above, including the one marked as the default,
                        // stores 10000L. This keeps the stored values inside the five that the
                        // loader recognizes.
                        val edit = sharedPreferences.edit()
                        edit.putLong("forwardIncrementMs", 10000L)
                            .apply()
                        edit.apply()
                    }
                }
            }

        })

        // Each branch writes both player flags so that at most one of them is ever true, which
        // keeps the loader's three-way decision unambiguous.
        spinnerPlayer.setOnItemSelectedListener(object :
            MaterialSpinner.OnItemSelectedListener<String> {
            override fun onItemSelected(
                view: MaterialSpinner,
                position: Int,
                id: Long,
                item: String
            ) {
                // App player: clears switchMXPlayer and sets switchPlayer.
                if (item == "مشغل التطبيق") {
                    val edit = sharedPreferences.edit()
                    edit.putBoolean("switchMXPlayer", false)
                        .apply()
                    edit.apply()
                    val edit2 = sharedPreferences.edit()
                    edit2.putBoolean("switchPlayer", true)
                        .apply()
                    edit2.apply()
                } else if (item == "MX Player") {
                    val edit = sharedPreferences.edit()
                    edit.putBoolean("switchMXPlayer", true)
                        .apply()
                    edit.apply()
                    val edit2 = sharedPreferences.edit()
                    edit2.putBoolean("switchPlayer", false)
                        .apply()
                    edit2.apply()
                } else if (item == "لا يوجد") {
                    // "None": both flags false, which the loader maps back to the list starting
                    // with this label.
                    val edit = sharedPreferences.edit()
                    edit.putBoolean("switchMXPlayer", false)
                        .apply()
                    edit.apply()
                    val edit2 = sharedPreferences.edit()
                    edit2.putBoolean("switchPlayer", false)
                        .apply()
                    edit2.apply()
                }
            }

        })

        // Mirrors the player listener for the download keys switchADM and switchDownload, again
        // keeping at most one true.
        spinnerDownload.setOnItemSelectedListener(object :
            MaterialSpinner.OnItemSelectedListener<String> {
            override fun onItemSelected(
                view: MaterialSpinner,
                position: Int,
                id: Long,
                item: String
            ) {
                // Selecting the app's downloader clears switchADM and sets switchDownload.
                if (item == "انمي فاير") {
                    val edit = sharedPreferences.edit()
                    edit.putBoolean("switchADM", false)
                        .apply()
                    edit.apply()
                    val edit2 = sharedPreferences.edit()
                    edit2.putBoolean("switchDownload", true)
                        .apply()
                    edit2.apply()
                } else if (item == "ADM") {
                    val edit = sharedPreferences.edit()
                    edit.putBoolean("switchADM", true)
                        .apply()
                    edit.apply()
                    val edit2 = sharedPreferences.edit()
                    edit2.putBoolean("switchDownload", false)
                        .apply()
                    edit2.apply()
                } else if (item == "لا يوجد") {
                    val edit = sharedPreferences.edit()
                    edit.putBoolean("switchADM", false)
                        .apply()
                    edit.apply()
                    val edit2 = sharedPreferences.edit()
                    edit2.putBoolean("switchDownload", false)
                        .apply()
                    edit2.apply()
                }
            }

        })

        // Writes "vertical" or "horizontal", the only two strings the loader compares against.
        spinnerMyListDisplay.setOnItemSelectedListener(object :
            MaterialSpinner.OnItemSelectedListener<String> {
            override fun onItemSelected(
                view: MaterialSpinner,
                position: Int,
                id: Long,
                item: String
            ) {
                // The label for vertical maps to "vertical"; the other label maps to "horizontal".
                if (item == "عمودي") {
                    val edit = sharedPreferences.edit()
                    edit.putString("display_myList", "vertical").apply()
                    edit.apply()
                } else if (item == "أفقي") {
                    val edit = sharedPreferences.edit()
                    edit.putString("display_myList", "horizontal")
                        .apply()
                    edit.apply()
                }
            }

        })

        //switchNotification
        switchNotification.setOnClickListener {
            // A topic change needs the network. The click has already toggled the switch, so
            // flipping isChecked back restores the state that matches the stored subscription.
            if (!Common.isInternetAvailable(requireContext())) {
                switchNotification.isChecked = !switchNotification.isChecked
                Toast.makeText(
                    activity,
                    "لا يتوفر اتصال بالإنترنت لـ تفعيل - تعطيل الإشعارات",
                    Toast.LENGTH_LONG
                ).show()
                return@setOnClickListener
            }
            // On API 33+ a missing permission leaves the switch off, and askNotificationPermission
            // starts the system request; the user must tap again after granting it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Android 13+
                if (!askNotificationPermission()) {
                    // The switch is forced off without writing the preference, so the stored value
                    // still reflects the last successful topic change.
                    switchNotification.isChecked = false
                } else {
                    switchNotificationFun()
                }
            } else {
                switchNotificationFun()
            }
        }

        //switchNotificationComment
        switchNotificationComment.setOnClickListener {
            // Comment and follow switches only store a local flag and touch no topic, so they skip
            // the internet check that the topic switches use.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Android 13+
                if (!askNotificationPermission()) {
                    switchNotificationComment.isChecked = false
                } else {
                    switchNotificationCommentFun()
                }
            } else {
                switchNotificationCommentFun()
            }
        }

        //switchNotificationFollow
        switchNotificationFollow.setOnClickListener {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Android 13+
                if (!askNotificationPermission()) {
                    switchNotificationFollow.isChecked = false
                } else {
                    switchNotificationFollowFun()
                }
            } else {
                switchNotificationFollowFun()
            }
        }

        //switchNotificationLastAnime
        switchNotificationLastAnime.setOnClickListener {
            // Same offline revert as the episodes switch, applied to the "anime" topic switch.
            if (!Common.isInternetAvailable(requireContext())) {
                switchNotificationLastAnime.isChecked = !switchNotificationLastAnime.isChecked
                Toast.makeText(
                    activity,
                    "لا يتوفر اتصال بالإنترنت لـ تفعيل - تعطيل الإشعارات",
                    Toast.LENGTH_LONG
                ).show()
                return@setOnClickListener
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Android 13+
                if (!askNotificationPermission()) {
                    switchNotificationLastAnime.isChecked = false
                } else {
                    switchNotificationLastAnimeFun()
                }
            } else {
                switchNotificationLastAnimeFun()
            }
        }

        //switchNotificationLastNews
        switchNotificationLastNews.setOnClickListener {
            // Same offline revert, applied to the "news" topic switch.
            if (!Common.isInternetAvailable(requireContext())) {
                switchNotificationLastNews.isChecked = !switchNotificationLastNews.isChecked
                Toast.makeText(
                    activity,
                    "لا يتوفر اتصال بالإنترنت لـ تفعيل - تعطيل الإشعارات",
                    Toast.LENGTH_LONG
                ).show()
                return@setOnClickListener
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Android 13+
                if (!askNotificationPermission()) {
                    switchNotificationLastNews.isChecked = false
                } else {
                    switchNotificationLastNewsFun()
                }
            } else {
                switchNotificationLastNewsFun()
            }
        }

        // A signed-out user gets a toast and the login dialog; a signed-in user gets
        // ActivityFragment with the int extra "fragment" set to 16.
        btnContactUs.setOnClickListener {
            val currentUser = auth.currentUser
            if (currentUser == null) {
                Toast.makeText(activity, "يجب عليك تسجيل الدخول اولاً", Toast.LENGTH_SHORT).show()
                showDialogLogin(typeface)
            } else {
                val i = Intent(activity, ActivityFragment::class.java)
                i.putExtra("fragment", 16)
                startActivity(i)
            }
        }

        // Builds an ACTION_SEND text/plain intent with a fixed message plus Common.WEB_SITE and
        // shows it through a chooser. Any exception from starting it is ignored, so the tap then
        // does nothing.
        btnShareApp.setOnClickListener {
            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            try {
                shareIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    "استمتع بمشاهدة الانميات الان على انمي فاير" + "\n" + Common.WEB_SITE
                )
                shareIntent.type = "text/plain"
                startActivity(
                    Intent.createChooser(
                        shareIntent,
                        "مشاركة التطبيق بـ"
                    )
                )
            } catch (_: Exception) {
            }
        }

        //switchEnableViews
        switchEnableViews.setOnClickListener {
            // The click has already toggled the switch, so the current isChecked is the new value;
            // it is stored under switchEnableViews, which the loader reads with a default of true.
            if (switchEnableViews.isChecked) {
                //Editable sharedPreferences
                val edit = sharedPreferences.edit()
                edit.putBoolean("switchEnableViews", true)
                    .apply()
                edit.apply()
                switchEnableViews.isChecked = true
            } else {
                //Editable sharedPreferences
                val edit = sharedPreferences.edit()
                edit.putBoolean("switchEnableViews", false)
                    .apply()
                edit.apply()
                switchEnableViews.isChecked = false
            }
        }

        // Opens the Firestore-backed disclaimer dialog built in showDialogER.
        btnDisclaimer.setOnClickListener { showDialogER() }

        btnPrivacyPolicy.setOnClickListener {
            // The privacy URL is derived from the site address: each "home" in Common.WEB_SITE
            // becomes "privacy-policy". An address ending in /home therefore ends in
            // /privacy-policy.
            val url = Common.WEB_SITE.replace("home", "privacy-policy")
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }



        return view
    }

    /**
     * Called after a click, so isChecked already holds the state the user asked for. The method
     * tries to make the "episodes" topic subscription match it and stores the result only when
     * Firebase reports success.
     */
    private fun switchNotificationFun() {
        // Disabled until the completion callback runs, so a second tap cannot start a competing
        // subscribe/unsubscribe while one is pending.
        switchNotification.isEnabled = false
        if (switchNotification.isChecked) {
            Log.d("settingsFragment", "isChecked")
            // The subscription is asynchronous; the preference and final switch state are only set
            // inside the completion listener.
            FirebaseMessaging.getInstance().subscribeToTopic("episodes")
                .addOnCompleteListener { task ->
                    try {
                        var msg = getString(R.string.msg_subscribed)
                        // If the subscribe fails, the switch goes back off and switchNotification
                        // is not written, so the stored value stays false.
                        if (!task.isSuccessful) {
                            msg = getString(R.string.msg_subscribe_failed)
                            switchNotification.isChecked = false
                        } else {
                            //Editable sharedPreferences
                            val edit = sharedPreferences.edit()
                            edit.putBoolean("switchNotification", true)
                                .apply()
                            edit.apply()
                            switchNotification.isChecked = true
                        }
                        Log.d("settingsFragment", msg)
                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
                        switchNotification.isEnabled = true
                    } catch (e: Exception) {
                        switchNotification.isEnabled = true
                        return@addOnCompleteListener
                    }
                }
        } else {
            // Unsubscribe path: the mirror image, with a failure setting the switch back on
            // because the topic is presumably still subscribed.
            FirebaseMessaging.getInstance().unsubscribeFromTopic("episodes")
                .addOnCompleteListener { task ->
                    try {
                        var msg = getString(R.string.msg_unsubscribe)
                        if (!task.isSuccessful) {
                            msg = getString(R.string.msg_unsubscribe_failed)
                            switchNotification.isChecked = true
                        } else {
                            //Editable sharedPreferences
                            val edit = sharedPreferences.edit()
                            edit.putBoolean("switchNotification", false)
                                .apply()
                            edit.apply()
                            switchNotification.isChecked = false
                        }
                        Log.d("settingsFragment", msg)
                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
                        switchNotification.isEnabled = true
                    } catch (e: Exception) {
                        switchNotification.isEnabled = true
                        return@addOnCompleteListener
                    }
                }
        }
    }

    /**
     * No network call here: it just stores the already-toggled state under
     * switchNotificationComment. Setting isChecked again leaves the switch unchanged.
     */
    private fun switchNotificationCommentFun() {
        if (switchNotificationComment.isChecked) {
            //Editable sharedPreferences
            val edit = sharedPreferences.edit()
            edit.putBoolean("switchNotificationComment", true)
                .apply()
            edit.apply()
            switchNotificationComment.isChecked = true
        } else {
            //Editable sharedPreferences
            val edit = sharedPreferences.edit()
            edit.putBoolean("switchNotificationComment", false)
                .apply()
            edit.apply()
            switchNotificationComment.isChecked = false
        }
    }

    /**
     * Same local-only persistence as the comment switch, under switchNotificationFollow.
     */
    private fun switchNotificationFollowFun() {
        if (switchNotificationFollow.isChecked) {
            //Editable sharedPreferences
            val edit = sharedPreferences.edit()
            edit.putBoolean("switchNotificationFollow", true)
                .apply()
            edit.apply()
            switchNotificationFollow.isChecked = true
        } else {
            //Editable sharedPreferences
            val edit = sharedPreferences.edit()
            edit.putBoolean("switchNotificationFollow", false)
                .apply()
            edit.apply()
            switchNotificationFollow.isChecked = false
        }
    }

    /**
     * Same subscribe-then-store flow as switchNotificationFun, but for the "anime" topic and the
     * switchNotificationLastAnime key. Failure reverts the switch and the switch is re-enabled on
     * every path.
     */
    private fun switchNotificationLastAnimeFun() {
        switchNotificationLastAnime.isEnabled = false
        if (switchNotificationLastAnime.isChecked) {
            Log.d("settingsFragment", "isChecked")
            // On success, true is written; on failure, the switch is unchecked and nothing is
            // stored.
            FirebaseMessaging.getInstance().subscribeToTopic("anime")
                .addOnCompleteListener { task ->
                    try {
                        var msg = getString(R.string.msg_subscribed)
                        if (!task.isSuccessful) {
                            msg = getString(R.string.msg_subscribe_failed)
                            switchNotificationLastAnime.isChecked = false
                        } else {
                            //Editable sharedPreferences
                            val edit = sharedPreferences.edit()
                            edit.putBoolean("switchNotificationLastAnime", true)
                                .apply()
                            edit.apply()
                            switchNotificationLastAnime.isChecked = true
                        }
                        Log.d("settingsFragment", msg)
                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
                        switchNotificationLastAnime.isEnabled = true
                    } catch (e: Exception) {
                        switchNotificationLastAnime.isEnabled = true
                        return@addOnCompleteListener
                    }

                }
        } else {
            FirebaseMessaging.getInstance().unsubscribeFromTopic("anime")
                .addOnCompleteListener { task ->
                    try {
                        var msg = getString(R.string.msg_unsubscribe)
                        if (!task.isSuccessful) {
                            msg = getString(R.string.msg_unsubscribe_failed)
                            switchNotificationLastAnime.isChecked = true
                        } else {
                            //Editable sharedPreferences
                            val edit = sharedPreferences.edit()
                            edit.putBoolean("switchNotificationLastAnime", false)
                                .apply()
                            edit.apply()
                            switchNotificationLastAnime.isChecked = false
                        }
                        Log.d("settingsFragment", msg)
                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
                        switchNotificationLastAnime.isEnabled = true
                    } catch (e: Exception) {
                        switchNotificationLastAnime.isEnabled = true
                        return@addOnCompleteListener
                    }
                }
        }
    }

    /**
     * Same flow again for the "news" topic and the switchNotificationLastNews key.
     */
    private fun switchNotificationLastNewsFun() {
        switchNotificationLastNews.isEnabled = false
        if (switchNotificationLastNews.isChecked) {
            Log.d("settingsFragment", "isChecked")
            // The completion listener decides both the stored value and the final switch state.
            // Until it runs, the switch stays disabled.
            FirebaseMessaging.getInstance().subscribeToTopic("news")
                .addOnCompleteListener { task ->
                    try {
                        var msg = getString(R.string.msg_subscribed)
                        if (!task.isSuccessful) {
                            msg = getString(R.string.msg_subscribe_failed)
                            switchNotificationLastNews.isChecked = false
                        } else {
                            //Editable sharedPreferences
                            val edit = sharedPreferences.edit()
                            edit.putBoolean("switchNotificationLastNews", true)
                                .apply()
                            edit.apply()
                            switchNotificationLastNews.isChecked = true
                        }
                        Log.d("settingsFragment", msg)
                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
                        switchNotificationLastNews.isEnabled = true
                    } catch (e: Exception) {
                        switchNotificationLastNews.isEnabled = true
                        return@addOnCompleteListener
                    }
                }
        } else {
            FirebaseMessaging.getInstance().unsubscribeFromTopic("news")
                .addOnCompleteListener { task ->
                    try {
                        var msg = getString(R.string.msg_unsubscribe)
                        if (!task.isSuccessful) {
                            msg = getString(R.string.msg_unsubscribe_failed)
                            switchNotificationLastNews.isChecked = true
                        } else {
                            //Editable sharedPreferences
                            val edit = sharedPreferences.edit()
                            edit.putBoolean("switchNotificationLastNews", false)
                                .apply()
                            edit.apply()
                            switchNotificationLastNews.isChecked = false
                        }
                        Log.d("settingsFragment", msg)
                        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
                        switchNotificationLastNews.isEnabled = true
                    } catch (e: Exception) {
                        switchNotificationLastNews.isEnabled = true
                        return@addOnCompleteListener
                    }

                }
        }
    }

    /**
     * Shown only from the launcher's refusal callback. Its positive button launches the same
     * request again, and the negative button just dismisses.
     */
    private fun showAlertNotificationPermission() {
        // requireActivity throws if the fragment is detached when the callback fires, so this must
        // run while attached.
        val alertDialog: AlertDialog = AlertDialog.Builder(requireActivity(), R.style.MyDialogTheme)
            .setTitle("منح الإذن")
            .setMessage("يرجى منح الإذن للتطبيق بإرسال إشعارات, أو انتقل الى إعدادات جهازك> التطبيقات> ثم اختر تطبيق Calretra وقم بتفعيل الإشعارات.")
            .setPositiveButton("منح الإذن") { _, _ ->
                requestPermissionLauncher.launch(
                    Manifest.permission.POST_NOTIFICATIONS
                )
            }
            .setNegativeButton(R.string.close) { dialog, _ -> dialog.dismiss() }
            .create()

        alertDialog.show()
    }


    /**
     * Returns true only when POST_NOTIFICATIONS is already granted. Otherwise it launches the
     * request and returns false at once, because the answer arrives later in
     * requestPermissionLauncher's callback and not in this call.
     */
    private fun askNotificationPermission(): Boolean {
        // The callers only invoke this on API 33+, where POST_NOTIFICATIONS is a runtime
        // permission.
        if (
            ContextCompat.checkSelfPermission(
                requireActivity(),
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED) {
            // FCM SDK (and your app) can post notifications.
            return true
        } else if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
            // The rationale and no-rationale branches launch the same request; the explanation
            // dialog is only shown after a refusal, through the launcher callback.
            requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        } else {
            // Directly ask for the permission
            requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
        // Reached for both request branches, so callers treat the click as refused and leave their
        // switch off until a later tap.
        return false
    }


    /**
     * Shows the dialog immediately with its progress bar, then fills the text from Firestore
     * document Keys/ER when the read completes.
     */
    private fun showDialogER() {
        val builder = AlertDialog.Builder(requireContext())
        val view = LayoutInflater.from(activity).inflate(R.layout.layout_e_r, null)
        val text = view.findViewById<TextView>(R.id.tv_e_r)
        val progressBar = view.findViewById<ProgressBar>(R.id.progress_e_r)

        builder.setView(view)
        val typeface = Typeface.createFromAsset(requireContext().assets, "fonts/font1.ttf")
        text.typeface = typeface
        val alertDialog = builder.create()
        // Transparent window background so only the inflated layout's own background is visible;
        // the !! relies on create() having produced a window.
        alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialog.show()

        // The read is asynchronous and is not tied to the dialog, so the text is set whenever the
        // snapshot arrives.
        db.collection("Keys").document("ER")
            .get().addOnSuccessListener { task: DocumentSnapshot ->
                val msg = task["message"].toString()
                // The progress bar is only hidden on success; on failure it keeps showing and only
                // a toast is added.
                progressBar.visibility = View.GONE
                text.text = msg
            }.addOnFailureListener {
                // The failure toast is shown while the dialog is still open.
                Toast.makeText(activity, "خطأ في التحميل حاول مرة اخرى", Toast.LENGTH_SHORT).show()
            }

    }

    /**
     * Builds a two-line label: a fixed prefix, a newline, then the package's versionName after the
     * replace call. Any exception, such as a failed package lookup, leaves the empty string.
     */
    private fun getAppVersion(): String {
        var version = ""
        try {
            // Flags 0 means only the basic PackageInfo is requested, which is all that versionName
            // needs.
            val pInfo = requireContext().packageManager.getPackageInfo(requireContext().packageName, 0)
            val result: String = pInfo.versionName
            version = "نسخة التطبيق" + "\n" + result.replace("[a-zA-Z]-", "")
        } catch (_: Exception) {
        }

        // Callers get either the full label or "", never null.
        return version
    }

    /**
     * The Typeface parameter is applied to both the message and the button so the dialog matches
     * the settings screen.
     */
    private fun showDialogLogin(text: Typeface) {
        val builder = AlertDialog.Builder(requireActivity())
        val view = LayoutInflater.from(activity).inflate(R.layout.login_alert_dialog, null)
        val textView = view.findViewById<TextView>(R.id.text_login_dialog)
        val btnLogin = view.findViewById<Button>(R.id.btn_login_dialog)

        val textLogin = "يرجى تسجيل الدخول"
        textView.text = textLogin
        textView.typeface = text
        btnLogin.typeface = text

        builder.setView(view)
        val alertDialog = builder.create()
        // As in showDialogER, the window background is cleared so the custom layout draws its own
        // frame.
        alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialog.show()

        // The dialog is dismissed before LoginActivity starts, so it is not left open behind the
        // login screen.
        btnLogin.setOnClickListener {
            alertDialog.dismiss()
            startActivity(Intent(activity, LoginActivity::class.java))
        }
    }

}
