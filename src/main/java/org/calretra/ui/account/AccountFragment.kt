/*
 * Shows and manages the signed-in user's own profile screen. It reads the user's document from the
 * Firestore "users" collection and fills the header, counters, role badge and a pie chart of list
 * sizes. It also copies several values into Common for other screens to use. onCreateView binds
 * the views and listeners and then calls getUserInfo, which runs again from the reload button and
 * from onResume when Common.changeProfile is set. The options menu leads to blocked accounts,
 * notifications, a shareable short dynamic link, removal of the profile picture or background
 * through storage tasks, and account deletion, which goes through a countdown dialog before
 * deleteMyAccount. Most navigation launches ActivityFragment with an integer "fragment" extra.
 */
package org.calretra.ui.account

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Glide
import com.ctetin.expandabletextviewlibrary.ExpandableTextView
import com.ctetin.expandabletextviewlibrary.app.LinkType
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.utils.ColorTemplate
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.ktx.component1
import com.google.firebase.dynamiclinks.ktx.component2
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.ktx.storage

import de.hdodenhof.circleimageview.CircleImageView

import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.EnumSet
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.regex.Matcher
import java.util.regex.Pattern

import kotlin.jvm.internal.Ref
import kotlin.ranges.IntRange

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.calretra.R
import org.calretra.Utils.Common
import org.calretra.Utils.GetUserByUsername
import org.calretra.Utils.ReceiveDynamicLinks
import org.calretra.databinding.LayoutDeleteAccountBinding
import org.calretra.databinding.LayoutDynamicLinkBinding
import org.calretra.databinding.LayoutLoadingSaveBinding
import org.calretra.glide.GlideApp
import org.calretra.ui.fragmentsActivity.ActivityFragment

class AccountFragment : Fragment(){
    val TAG   = "MyAccount"
    /**
     * Created together with the fragment instance, unlike auth and storage, which are only
     * assigned in onCreateView.
     */
    val db: FirebaseFirestore = FirebaseFirestore.getInstance()
    private lateinit var storage: FirebaseStorage
    private lateinit var auth: FirebaseAuth
    /**
     * Filled from the profile_picture field through toString, so a missing field becomes the text
     * "null" rather than null. Before the first load it is still null. It feeds the picture viewer
     * extra, Common.pictureUrl and the dynamic link.
     */
    private var profilePicture : String? = null
    /**
     * Same convention as profilePicture: after a load it holds the name field as text, or "null"
     * when the field is absent. createDynamicLink encodes it into the link title.
     */
    private var name : String? = null
    /**
     * Placeholder biography. getUserInfo overwrites it with the biography field and shows this
     * same quoted text again when that field is missing or blank.
     */
    private var textBiography = "\"لا توجد نبذة تعريفية\""
    private lateinit var tvName: TextView
    private lateinit var tvEmail: TextView
    private lateinit var tvUsername: TextView
    private lateinit var btnEditName: Button
    private lateinit var face: Typeface
    /**
     * Parsed with String.toBoolean on each load, so only a case-insensitive "true" gives true; a
     * missing field gives false.
     */
    private var isUpdatedImage = true
    private lateinit var tvBiography: ExpandableTextView
    lateinit var profileImage: CircleImageView
    lateinit var profileBackground: ImageView
    private lateinit var tvCountComments: TextView
    private lateinit var tvCountRepliesComments: TextView
    private lateinit var tvCountRating: TextView
    private lateinit var pieChart: PieChart
    private lateinit var framLayoutProgressBar: FrameLayout
    private lateinit var tvCreationAccountTimestampMyProfile: TextView
    private lateinit var toolbarAccountFragment: Toolbar
    private lateinit var nestedScrollViewMyProfile: NestedScrollView
    private lateinit var switchShowMyList: SwitchCompat
    private lateinit var layoutReloadProfile: LinearLayout
    lateinit var progressBar: ProgressBar
    private lateinit var crownImage: ImageView
    private lateinit var tvAdminMyProfile: TextView
    private lateinit var countFollowers: TextView
    private lateinit var countFollowing: TextView
    private lateinit var countPosts: TextView
    private lateinit var tvCountEpisodes: TextView
    private lateinit var btnSupervisor: Button

    // for time update name
    private var days = 0
    /**
     * Becomes true when no earlier rename is recorded, or when days has reached
     * Common.NAME_UPDATE_DAYS. It keeps its previous value if the time calculation throws.
     */
    private var allowToUpdateName = false
    private var lastUpdateName : Timestamp? = null
    // pie
    private var favorite = 0
    /**
     * The pie totals, like favorite above, are each set to 0 by getUserInfo when the field is
     * missing or negative, and are read afterwards by loadingPieChart.
     */
    private var watchingNow = 0
    private var WLWI = 0 // want to watch it
    private var watchedDone = 0
    private var completeItLater = 0
    /**
     * Holds the running account-deletion countdown. A non-null value tells the dialog's dismiss
     * listener that a countdown was started; that listener cancels it and resets it to null.
     */
    private var countDownTimer: CountDownTimer? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        // Needed so that the host calls onCreateOptionsMenu and onOptionsItemSelected for this
        // fragment.
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val root = inflater.inflate(R.layout.fragment_account, container, false)
        // Lets content draw behind the system bars: API 30 and later use
        // setDecorFitsSystemWindows, and older versions use the layout-fullscreen flags. The
        // toolbar padding added further down keeps the toolbar's contents below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            requireActivity().window.setDecorFitsSystemWindows(false)
        } else {
            requireActivity().window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        requireActivity().window.statusBarColor = Color.TRANSPARENT
        auth = FirebaseAuth.getInstance()
        storage = Firebase.storage

        // Loaded once per view creation and applied to buttons, text, chart values and the legend.
        // createFromAsset throws if the asset is absent.
        face = Typeface.createFromAsset(activity?.assets, "fonts/arabic_kufi.ttf")


        val btnLogOut: Button = root.findViewById(R.id.btn_logOut)
        btnEditName = root.findViewById(R.id.btnEditName)
        tvEmail= root.findViewById(R.id.tv_email)
        tvAdminMyProfile = root.findViewById(R.id.tvAdminMyProfile)
        tvBiography= root.findViewById(R.id.tv_biography)
        tvCountComments= root.findViewById(R.id.tv_count_comments)
        tvCountRepliesComments= root.findViewById(R.id.tv_count_replies_comments)
        tvCountRating= root.findViewById(R.id.tv_count_rating)
        val titleEmail: TextView = root.findViewById(R.id.titleEmail)
        profileImage = root.findViewById(R.id.profile_image)
        profileBackground = root.findViewById(R.id.profile_background)
        pieChart = root.findViewById(R.id.pieChart)
        switchShowMyList = root.findViewById(R.id.switchShowMyList)
        framLayoutProgressBar = root.findViewById(R.id.framLayout_progress_bar_my_account)
        tvName = root.findViewById(R.id.tv_name)
        tvCreationAccountTimestampMyProfile = root.findViewById(R.id.tvCreationAccountTimestampMyProfile)
        toolbarAccountFragment = root.findViewById(R.id.toolbarAccountFragment)
        nestedScrollViewMyProfile = root.findViewById(R.id.nestedScrollViewAccountFragment)
        tvUsername = root.findViewById(R.id.tv_username)
        val btnReloadProfile : Button = root.findViewById(R.id.btnReloadProfile)
        val btnCreatePost : Button = root.findViewById(R.id.btnCreatePost)
        layoutReloadProfile = root.findViewById(R.id.layoutReloadProfile)
        progressBar = root.findViewById(R.id.progressMyProfile)
        crownImage = root.findViewById(R.id.crownImageAccount)
        countFollowers = root.findViewById(R.id.tvCountFollowersAccount)
        countFollowing = root.findViewById(R.id.tvCountFollowingAccount)
        countPosts = root.findViewById(R.id.tvCountPostsAccount)
        tvCountEpisodes = root.findViewById(R.id.tvCountEpisodesAccount)
        btnSupervisor = root.findViewById(R.id.btnSupervisor)
        val linearFollowing : LinearLayout = root.findViewById(R.id.linearFollowingAccount)
        val linearFollowers : LinearLayout = root.findViewById(R.id.linearFollowersAccount)
        val linearPosts : LinearLayout = root.findViewById(R.id.linearPostsAccount)

        val linearExpandable : LinearLayout = root.findViewById(R.id.linearLayoutExpandableViewAccount)
        val tvShowExpandable : TextView = root.findViewById(R.id.tvShowExpandableViewAccount)
        val expandableView : LinearLayout = root.findViewById(R.id.expandableViewAccount)

        // Expanding is one-way: the trigger text hides itself and the section stays visible. The
        // AutoTransition animates the layout change in the parent.
        tvShowExpandable.setOnClickListener {
            try {
                TransitionManager.beginDelayedTransition(linearExpandable,AutoTransition())
                tvShowExpandable.visibility = View.GONE
                expandableView.visibility = View.VISIBLE
            } catch (e: Exception) {
            }
        }

        // Stays disabled until getUserInfo succeeds, so the rename screen cannot be opened before
        // the profile has loaded.
        btnEditName.isEnabled = false


        (activity as AppCompatActivity).setSupportActionBar(toolbarAccountFragment)
        // The toolbar's own title is cleared and the action bar title is set instead. This only
        // happens when installing the toolbar produced an action bar.
        val actionBar = (activity as AppCompatActivity).supportActionBar
        if (actionBar != null) {
            toolbarAccountFragment.title = ""
            // change title in toolbar
            actionBar.title = "حسابي"
            // show back button
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
        // add padding for the status bar height
        toolbarAccountFragment.setPadding(0,getStatusBarHeight(),0,0)

        // 'currentUser' is not null if the user is already logged in
        // 'currentUser' is null if the user is not logged in
        if (auth.currentUser == null){
            // Without a signed-in user the activity is closed and all listener setup and loading
            // are skipped. This keeps the many auth.currentUser!! calls below from ever running
            // with no user.
            activity?.finish()
            return root
        }

        btnLogOut.typeface = face
        titleEmail.typeface=face
        tvEmail.typeface=face
        btnEditName.typeface = face

        getUserInfo()

        btnLogOut.setOnClickListener{
            AlertDialog
                .Builder(requireActivity(),R.style.MyDialogTheme)
                .setTitle("تأكيد تسجيل الخروج")
                .setMessage("تأكيد تسجيل الخروج من حسابك")
                .setPositiveButton("نعم") { dialog, which ->
                    // clear the cached profile locally
                    Common.name = "null"
                    // Writes the literal "null" that the rest of the code uses as the marker for a
                    // missing value, instead of a real null. Sign-out and finishing the activity
                    // happen only after the user confirms.
                    Common.pictureUrl = "null"
                    auth.signOut()
                    activity?.finish()
                }
                .setNegativeButton(R.string.close) { dialog, which ->
                    dialog.dismiss()
                }
                .create()
                .show()
        }

        btnEditName.setOnClickListener {
            // Opens ActivityFragment with fragment code 27 via the activity's startActivity.
            // btnEditName only becomes enabled after a successful load.
            val intent = Intent(requireActivity(), ActivityFragment::class.java)
            intent.putExtra("fragment", 27)
            requireActivity().startActivity(intent)
        }

        btnCreatePost.setOnClickListener {
            // Same launch pattern as the rename button, with fragment code 30 and no other extras.
            val intent = Intent(requireActivity(), ActivityFragment::class.java)
            intent.putExtra("fragment", 30)
            requireActivity().startActivity(intent)
        }

        // Handles taps on links and on @mentions inside the biography. Any exception thrown while
        // handling one is swallowed, so a malformed link does nothing.
        tvBiography.setLinkClickListener { linkType, content, selectionStr ->
            if (linkType === LinkType.LINK_TYPE) { //点击了超链接
                try {
                    // Links on the app's dynamic-link host are handed to ReceiveDynamicLinks
                    // together with an ACTION_VIEW intent built from the same text. Any other link
                    // is opened by whichever app handles ACTION_VIEW.
                    if (content.contains("dynamic.links.example")){
                        val firebaseDynamicLink = Intent(Intent.ACTION_VIEW, Uri.parse(content))
                        val receiveDynamicLinks = ReceiveDynamicLinks()
                        receiveDynamicLinks.receiveDynamicLinks(requireActivity(),firebaseDynamicLink,content)
                    } else {
                        activity?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(content)))
                    }
                } catch (e: Exception) {}
            }

            if (linkType === LinkType.MENTION_TYPE) { //点击了@
                try {
                    // The "@" is stripped and the rest must match the pattern in full before a
                    // lookup is made. For example, "@user_12" becomes "user_12" and is looked up,
                    // while "@ab-c" is ignored because of the hyphen.
                    val newString = content.replace("@","")
                    val pattern: Pattern = Pattern.compile("[a-zA-Z0-9_]+")
                    val matcher: Matcher = pattern.matcher(newString)
                    if (matcher.matches()){
                        GetUserByUsername.getUsername(newString,requireActivity())
                    }
                } catch (e: Exception) {}
            }
        }

        // By the time the click arrives, the switch has already flipped, so its new state is what
        // gets written. changeShowMyList flips it back if the write fails.
        switchShowMyList.setOnClickListener {
            if (switchShowMyList.isChecked){
                changeShowMyList(true)
            } else { changeShowMyList(false) }
        }

        // Followers and following share fragment code 35 and pass the own uid. They differ only in
        // the "type" extra.
        linearFollowing.setOnClickListener {
            val intent = Intent(requireActivity(), ActivityFragment::class.java)
            intent.putExtra("fragment", 35)
            intent.putExtra("uid", auth.currentUser!!.uid)
            intent.putExtra("type", "following")
            startActivity(intent)
        }

        linearFollowers.setOnClickListener {
            val intent = Intent(requireActivity(), ActivityFragment::class.java)
            intent.putExtra("fragment", 35)
            intent.putExtra("uid", auth.currentUser!!.uid)
            intent.putExtra("type", "followers")
            startActivity(intent)
        }

        linearPosts.setOnClickListener {
            // Unlike the other launches, this one passes no uid, only fragment code 33.
            val intent = Intent(activity, ActivityFragment::class.java)
            intent.putExtra("fragment", 33)
            startActivity(intent)
        }

        btnReloadProfile.setOnClickListener {
            // Reached from the reload layout, which the load failure handler makes visible. This
            // simply repeats the whole load.
            getUserInfo()
        }

        profileImage.setOnClickListener {
            val intent = Intent(requireActivity(), ActivityFragment::class.java)
            intent.putExtra("fragment", 36)
            // This may be null if the load has not finished yet, or the text "null" if the field
            // is missing.
            intent.putExtra("profilePicture",profilePicture)
            startActivity(intent)
        }

        btnSupervisor.setOnClickListener {
            val intent = Intent(requireActivity(), ActivityFragment::class.java)
            intent.putExtra("fragment", 39)
            startActivity(intent)
        }

        return root
    }


    /**
     * Looks up the platform's status_bar_height dimension by name. If the lookup returns 0,
     * meaning the resource was not found, it falls back to 64 pixels.
     */
    private fun getStatusBarHeight(): Int {
        var result = 64
        val resourceId = resources
            .getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId)
        }
        return result
    }

    override fun onStart() {
        super.onStart()
        // to show actionbar when scrolling down
        nestedScrollViewMyProfile.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            when {
                scrollY < 256 -> {
                    var alpha = scrollY
                    // scrollY is at most 255 here, so shifting it by 24 puts it in the alpha byte.
                    // Because infix or/and are applied left to right, the next line reduces to
                    // alpha on black. For example, scrollY 128 gives 0x80000000, which is
                    // half-transparent black.
                    alpha = alpha shl 24
                    toolbarAccountFragment.setBackgroundColor(alpha or 0x00ffffff and Color.BLACK)
                }
                else -> {
                    toolbarAccountFragment.setBackgroundColor(Color.BLACK)
                }
            }
        })
    }

    /**
     * Writes show_list on the user's document. On success the switch is set to the requested
     * state; on failure it is set to the opposite state and a toast is shown.
     */
    private fun changeShowMyList(check : Boolean) {
        db.collection("users").document(auth.currentUser!!.uid)
            .update("show_list", check)
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // success
                    switchShowMyList.isChecked = check
                } else {
                    // fail
                    switchShowMyList.isChecked = !check
                    Toast.makeText(activity, "حدث خطأ يرجى المحاولة مرة اخرى", Toast.LENGTH_SHORT).show()
                }
            }
    }

    /**
     * Only configures appearance. It runs on every successful load right before loadingPieChart,
     * so repeated calls just apply the same settings again.
     */
    private fun setupPieChart() {
        pieChart.setDrawHoleEnabled(true)
        // With percent values turned on, each slice shows its share of the five-count total.
        // PercentFormatter on the data then adds the percent sign.
        pieChart.setUsePercentValues(true)
        pieChart.setEntryLabelTextSize(12f)
        //pie chart center text size
        pieChart.centerTextSize = 24f
        pieChart.setHoleColor(ContextCompat.getColor(pieChart.context, R.color.backgroundCardView_2))
        pieChart.description.isEnabled = false
        val l: Legend = pieChart.legend
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.CENTER)
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT)
        l.setOrientation(Legend.LegendOrientation.VERTICAL)
        pieChart.setCenterTextColor(Color.WHITE)
        l.setDrawInside(false)
        // Slice labels are turned off, so the labels, which include the counts, appear only in the
        // legend.
        pieChart.setDrawEntryLabels(false)

        l.isEnabled = true
        l.textColor = Color.WHITE
        l.typeface = face
    }

    private fun loadingPieChart() {
        // The five entries are always added in the same order. Each label ends with its count
        // formatted with US grouping, so 1234 is shown as "1,234".
        val dataPoints: ArrayList<PieEntry> = ArrayList()

        dataPoints.add(PieEntry(favorite.toFloat(), "أنمياتي\u0020المفضلة\u0020" + NumberFormat.getNumberInstance(Locale.US).format(favorite))) // favorite
        dataPoints.add(PieEntry(watchingNow.toFloat(), "أشاهدها حالياً\u0020" + NumberFormat.getNumberInstance(Locale.US).format(watchingNow))) // watchingNow
        dataPoints.add(PieEntry(WLWI.toFloat(), "أرغب بمشاهدتها\u0020" + NumberFormat.getNumberInstance(Locale.US).format(WLWI))) // WLWI
        dataPoints.add(PieEntry(watchedDone.toFloat(), "تم مشاهدتها\u0020" + NumberFormat.getNumberInstance(Locale.US).format(watchedDone))) // watchedDone
        dataPoints.add(PieEntry(completeItLater.toFloat(), "اكملها لاحقاً\u0020" + NumberFormat.getNumberInstance(Locale.US).format(completeItLater))) // complete_it_later

        val colors: ArrayList<Int> = ArrayList()
        // Both palettes are concatenated, and the data set assigns colors to entries in order, so
        // the five entries take the first five colors of the combined list.
        for (color in ColorTemplate.MATERIAL_COLORS) {
            colors.add(color)
        }
        for (color in ColorTemplate.VORDIPLOM_COLORS) {
            colors.add(color)
        }
        val dataSet = PieDataSet(dataPoints,"")
        dataSet.colors = colors

        val data = PieData(dataSet)
        data.setDrawValues(true)
        data.setValueFormatter(PercentFormatter(pieChart))
        data.setValueTextSize(12f)
        data.setValueTextColor(Color.WHITE)
        data.setValueTypeface(face)
        // The new data is set, then the chart is redrawn, and then a 2000 ms vertical animation
        // runs.
        pieChart.data = data
        pieChart.invalidate()

        pieChart.animateY(2000, Easing.EaseInOutQuad)
    }

    // splits the time between two dates into days, hours, minutes and smaller units
    private fun getTheRemainingTime(passTime: Date, newTime: Date): MutableMap<TimeUnit, Long>? {
        try {
            // The difference in milliseconds. It is negative when newTime is earlier than
            // passTime.
            var diff = newTime.time - passTime.time
            // TimeUnit is declared from NANOSECONDS up to DAYS, so reversing the list puts DAYS
            // first. Each unit then takes the whole part of what remains. For example, 90,061,001
            // ms becomes 1 day, 1 hour, 1 minute, 1 second, 1 millisecond and 0 for the smaller
            // units.
            val units: MutableList<TimeUnit> = EnumSet.allOf(TimeUnit::class.java).toMutableList()
            units.reverse()
            // LinkedHashMap keeps the largest-first order. In this class only the DAYS entry is
            // read.
            val result: LinkedHashMap<TimeUnit, Long> = LinkedHashMap()
            for (unit in units) {
                val diffInUnit = unit.convert(diff, TimeUnit.MILLISECONDS)
                diff -= unit.toMillis(diffInUnit);
                result[unit] = diffInUnit;
            }
            return result
        } catch (e: Exception) {
            // error
            return null
        }
    }

    // random number within the range, both ends included
    fun IntRange.random() =
        (Math.random() * (endInclusive + 1 - start) +  start).toInt()

    /**
     * Loads the user's document and applies it to the views, to this fragment's fields and to
     * Common. It is triggered from onCreateView, from the reload button and from onResume.
     */
    private fun getUserInfo(){

        framLayoutProgressBar.visibility = View.VISIBLE
        layoutReloadProfile.visibility = View.GONE

        // doc.get(...).toString() turns a missing field into the text "null" through Kotlin's
        // null-safe toString. That is why the checks below compare against "null" and not against
        // null.
        db.collection("users").document(auth.currentUser!!.uid)
            .get()
            .addOnSuccessListener { doc ->

                framLayoutProgressBar.visibility = View.GONE
                // The progress frame is hidden and renaming is enabled only on success. On failure
                // the progress frame stays as it was and the reload layout appears.
                btnEditName.isEnabled = true

                tvName.text = doc.get("name").toString()
                name = doc.get("name").toString()

                val token = doc.get("token").toString()
                if (token != "null"){
                    // The token and the name are copied into Common only when the fields exist, so
                    // values already in Common survive a document that lacks them.
                    Common.token = token
                }

                if (name.toString() != "null"){
                    Common.name = name.toString()
                }

                tvEmail.text = doc.get("email").toString()

                val username = doc.get("username").toString()
                if (username != "null"){
                    Common.username = username
                    tvUsername.text = "@$username"
                } else {
                    // Hidden when there is no username. The generation step below shows the view
                    // again once a new username has been written.
                    tvUsername.visibility = View.GONE // hide username
                }

                // username not exist , create new one
                if (!doc.metadata.isFromCache && username == "null"){
                    // random user_100000000 to 900000000
                    try {
                        // Runs only for a document fresh from the server that has no username, so
                        // a cached copy never triggers a write. The class's own IntRange.random
                        // covers both ends, giving values such as user_482913057.
                        val usernameNew = (100000000..900000000).random()

                        db.collection("users")
                            .document(auth.currentUser!!.uid)
                            .update("username","user_$usernameNew")
                            .addOnSuccessListener {
                                // Common and the view change only after Firestore confirms the
                                // write, and a failed write leaves both untouched.
                                Common.username = "user_$usernameNew"
                                tvUsername.text = "@${Common.username}"
                                tvUsername.visibility = View.VISIBLE
                                Log.d(TAG,"username updated")
                            }
                    } catch (e: Exception) {}
                }
                // Both flags use toBoolean, so a missing field counts as false. The admin flag is
                // checked first, so a user with both flags gets only the admin display.
                val admin = doc.get("admin").toString().toBoolean()
                val supervisor = doc.get("supervisor").toString().toBoolean()

                // hide btnSupervisor
                btnSupervisor.visibility = View.GONE

                // check admin
                if (admin){
                    // The admin badge, crown and colored border appear only when the data came
                    // from the server; a cached document hides them. The admin text is not set
                    // here, unlike the supervisor label below.
                    if (!doc.metadata.isFromCache){
                        tvAdminMyProfile.visibility = View.VISIBLE
                        crownImage.visibility = View.VISIBLE
                        // On API 23 and later, getColor takes a theme argument (null here). Older
                        // versions use the single-argument form.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                            profileImage.borderColor = requireActivity().resources.getColor(R.color.color_crown, null)
                        } else {
                            profileImage.borderColor = requireActivity().resources.getColor(R.color.color_crown)
                        }
                    } else {
                        tvAdminMyProfile.visibility = View.GONE
                        crownImage.visibility = View.GONE
                    }
                } else if (supervisor) {
                    crownImage.visibility = View.GONE
                    tvAdminMyProfile.text = "مشرف"
                    tvAdminMyProfile.visibility = View.VISIBLE
                    btnSupervisor.visibility = View.VISIBLE
                } else {
                    tvAdminMyProfile.visibility = View.GONE
                    crownImage.visibility = View.GONE
                }

                val limitToPost = doc.get("limit_to_post").toString()
                // Parsed with toInt only when present. A missing field leaves Common.limitToPost
                // unchanged.
                if (limitToPost != "null"){ Common.limitToPost = limitToPost.toInt() }

                val creationTime = doc.get("creationTimestamp").toString()
                if (creationTime != "null"){
                    val simpleDateFormat = SimpleDateFormat("MMM yyyy", Locale.getDefault()) // e.g. 'Dec 2022'
                    // creationTimestamp is read as epoch milliseconds and formatted as abbreviated
                    // month and year in the default locale, for example "Dec 2022" for a time in
                    // that month.
                    val date = simpleDateFormat.format(creationTime.toLong())
                    tvCreationAccountTimestampMyProfile.text = "انضمّ في $date"
                    tvCreationAccountTimestampMyProfile.visibility = View.VISIBLE
                } else {
                    tvCreationAccountTimestampMyProfile.visibility = View.GONE
                }

                profilePicture = doc.get("profile_picture").toString()
                // These Common values are assigned unconditionally, so a missing field stores the
                // text "null". The cover check further down relies on that.
                Common.image_path  = doc.get("image_path").toString()
                Common.coverUrl = doc.get("profile_cover").toString()
                Common.coverPath = doc.get("profile_cover_path").toString()
                // to know if user change photo or delete it
                isUpdatedImage = doc.get("is_updated_image").toString().toBoolean()
                // to know when update name for last time
                lastUpdateName = (doc.get("last_update_name") as Timestamp?)

                Log.d(TAG,"$isUpdatedImage")

                textBiography = doc.get("biography").toString()

                val showList = doc.get("show_list").toString()
                if (showList == "null"){
                    switchShowMyList.isChecked = false
                } else {
                    // A missing show_list means the switch is off. Otherwise only a
                    // case-insensitive "true" turns it on.
                    switchShowMyList.isChecked = showList.toBoolean()
                }

                // to know if user can change name or no
                if (lastUpdateName == null)
                {
                    // is null, user can change name
                    Log.d(TAG,"lastUpdateName is null")
                    allowToUpdateName = true
                } else {
                    // is not null
                    try {
                        // get time now
                        val newTime = Calendar.getInstance().time
                        // get time where in account last change name for user
                        val passTime = lastUpdateName!!.toDate()
                        // Only whole days count. For example, a rename 10 days and 23 hours ago
                        // gives days = 10, which allows renaming when NAME_UPDATE_DAYS is 10 or
                        // less.
                        val different: Map<TimeUnit, Long> = getTheRemainingTime(passTime,newTime)!!
                        days = different[TimeUnit.DAYS]!!.toInt()

                        allowToUpdateName = days >= Common.NAME_UPDATE_DAYS

                        Log.d(TAG,"DAYS: ${different[TimeUnit.DAYS]}")
                    } catch (e: Exception) {
                        // error get time
                        Log.d(TAG,"error to convert time lastUpdateName")
                    }
                }
                // get favorite to show on PieChart
                val favorite = doc.get("favorite").toString()
                val WLWI = doc.get("WLWI").toString()
                val watchingNow = doc.get("watchingNow").toString()
                val watchedDone = doc.get("watchedDone").toString()
                val completeItLater = doc.get("complete_it_later").toString()

                // Inside this listener, local vals with the same names shadow the fields, hence
                // this.favorite. A missing or negative count becomes 0: "12" gives 12, while "-3"
                // and "null" give 0.
                this.favorite = if (favorite != "null" && favorite.toInt() >= 0){
                    favorite.toInt()
                } else 0

                this.WLWI = if (WLWI != "null" && WLWI.toInt() >= 0){
                    WLWI.toInt()
                } else 0

                this.watchingNow = if (watchingNow != "null" && watchingNow.toInt() >= 0){
                    watchingNow.toInt()
                } else 0

                this.watchedDone = if (watchedDone != "null" && watchedDone.toInt() >= 0){
                    watchedDone.toInt()
                } else 0

                this.completeItLater = if (completeItLater != "null" && completeItLater.toInt() >= 0){
                    completeItLater.toInt()
                } else 0

                // toString never returns null, so profilePicture is non-null at this point and the
                // !! holds. A missing field stores the text "null" into Common.
                Common.pictureUrl = profilePicture!!
                if (profilePicture == null || profilePicture.equals("null") || profilePicture.equals("")){
                    // Picture is null
                } else {
                    try {
                        // The picture is loaded only when it is a real value. On a load error the
                        // default user drawable is shown instead.
                        GlideApp.with(requireActivity()).load(profilePicture).error(R.drawable.user).into(profileImage)
                    } catch (e: Exception) {}
                }

                // The background uses the cover when there is one. Otherwise it uses the profile
                // picture, and with neither it keeps whatever it was showing before.
                if (Common.coverUrl == "null" || Common.coverUrl == "") {
                    // coverUrl is null
                    if (profilePicture == null || profilePicture.equals("null") || profilePicture.equals("")){
                        // Picture is null
                    } else {
                        try {
                            GlideApp.with(requireActivity()).load(profilePicture).centerCrop().into(profileBackground)
                        } catch (e: Exception) {}
                    }
                } else {
                    try {
                        GlideApp.with(requireActivity()).load(Common.coverUrl).centerCrop().into(profileBackground)
                    } catch (e: Exception) {}
                }

                // "null", empty and whitespace-only values all fall back to the placeholder text
                // used for textBiography.
                if (textBiography == "null" || textBiography == "" || textBiography.isEmpty() || textBiography.isBlank()){
                    tvBiography.setContent("\"لا توجد نبذة تعريفية\"")
                } else {
                    tvBiography.setContent(textBiography)
                }

                try {
                    // All three counters share one try block, so a non-numeric followers value
                    // also skips updating following and posts. A null value leaves that counter's
                    // text as it was.
                    val followers = doc.get("followers")
                    val following = doc.get("following")
                    val posts = doc.get("posts")
                    if (followers != null){ countFollowers.text = NumberFormat.getNumberInstance(Locale.US).format(followers.toString().toLong()) }
                    if (following != null){ countFollowing.text = NumberFormat.getNumberInstance(Locale.US).format(following.toString().toLong()) }
                    if (posts != null){ countPosts.text = NumberFormat.getNumberInstance(Locale.US).format(posts.toString().toLong()) }
                } catch (_: Exception) {}
                // get comments replies
                var comments = doc.get("comments").toString()
                var replies = doc.get("replies").toString()
                var countRating = doc.get("count_rating").toString()

                // Missing or empty counts become "0" so the toLong calls below get a number. A
                // non-numeric value still throws from toLong.
                if (comments == "null" || comments == "") {
                    comments = "0"
                }

                if (replies == "null" || replies == "") {
                    replies = "0"
                }

                if (countRating == "null" || countRating == "") {
                    countRating = "0"
                }

                tvCountComments.text = NumberFormat.getNumberInstance(Locale.US).format(comments.toLong())
                tvCountRepliesComments.text = NumberFormat.getNumberInstance(Locale.US).format(replies.toLong())
                tvCountRating.text = NumberFormat.getNumberInstance(Locale.US).format(countRating.toLong())

                // The same "null" or empty fallback to "0" applies here.
                var watchedEpisodes = doc.get("watched_episodes").toString()
                if (watchedEpisodes != "null" && watchedEpisodes != ""){
                    // it's OK
                } else {
                    watchedEpisodes = "0"
                }

                // to show watched episodes
                if (watchedEpisodes.toLong() > 0){
                    tvCountEpisodes.text = "عدد الحلقات التي تم مشاهدتها: ${NumberFormat.getNumberInstance(Locale.US).format(watchedEpisodes.toLong())}"
                    tvCountEpisodes.visibility = View.VISIBLE
                } else {
                    tvCountEpisodes.visibility = View.GONE
                }

                // banned lists
                if (doc.metadata.isFromCache){
                    try {
                        Common.loadBannedList(requireActivity().applicationContext)
                    } catch (_: Exception) {}
                } else {
                    try {
                        // An unchecked cast: a missing field throws here and is caught, so
                        // Common.bannedMe keeps its earlier value.
                        Common.bannedMe = doc.get("banned_me") as ArrayList<String>
                    } catch (_: Exception) {}
                    try {
                        Common.bannedThem = doc.get("banned_them") as ArrayList<String>
                    } catch (_: Exception) {}
                    try {
                        Common.saveBannedList(requireActivity().applicationContext)
                    } catch (_: Exception) {}
                }
                // add data in pie
                setupPieChart()
                loadingPieChart()
            }.addOnFailureListener{
                // On failure only the reload layout and a toast appear, and no field or Common
                // value is changed.
                layoutReloadProfile.visibility = View.VISIBLE
                Toast.makeText(activity,"فشل في تحميل معلومات المستخدم",Toast.LENGTH_SHORT).show()
            }
    }
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The delete item is made visible only when Common.deleteAccountEnable is set. Otherwise
        // it keeps the visibility declared in the menu resource.
        inflater.inflate(R.menu.account_menu, menu)
        // show delete account button if enable
        if (Common.deleteAccountEnable){
            menu.findItem(R.id.delete_account).isVisible = true
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.blocked_accounts -> {
                moveToPageBlockedAccounts()
            }
            R.id.create_dynamic_link -> {
                createDynamicLink()
            }
            // delete account
            R.id.delete_account -> {
                // A mutable boolean box shared between the dismiss listener and
                // DeleteAccountCountDownTimer. It lets the countdown's outcome be read after the
                // dialog closes.
                val accountDeleted = Ref.BooleanRef()

                val build = AlertDialog.Builder(requireActivity())
                val binding = LayoutDeleteAccountBinding.inflate(LayoutInflater.from(activity))
                build.setView(binding.root)
                val showDialog =  build.create()
                // The transparent window background lets the inflated layout's own shape show
                // through. The custom style provides the open and close animation.
                showDialog.window?.attributes?.windowAnimations = R.style.CustomDialogAnimation
                showDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

                binding.tvDeleteAccountCounter.visibility = View.GONE
                binding.tvNoteForDeleteAccount.text = "سيتم حذف جميع البيانات, التعليقات, الردود, و المشاركات.\n\nملاحظة: تحذف التعليقات, الردود و المشاركات خلال 24 ساعة."

                showDialog.show()

                // It acts only if a countdown was started: it cancels the countdown, shows the
                // cancellation toast unless accountDeleted is set, and resets the field. Closing
                // the dialog before pressing delete leaves countDownTimer null, so nothing
                // happens.
                showDialog.setOnDismissListener {
                    Log.d(TAG,"setOnDismissListener")
                    // The cancel toast appears only if a countdown was started in this dialog and the flag
                    // was not set. Closing the dialog before pressing delete shows nothing.
                    if (countDownTimer != null) {
                        Log.d(TAG,"setOnDismissListener cancel")
                        countDownTimer!!.cancel()
                        if (!accountDeleted.element){
                            Toast.makeText(requireActivity().applicationContext,"\"تم إلغاء عملية حذف حسابك\"",Toast.LENGTH_LONG).show()
                        }
                        countDownTimer = null
                    }
                }

                // Delete stays disabled until the confirmation box is checked. The tint moves
                // between red and dark red to match the enabled state.
                binding.checkboxDeleteAccount.setOnCheckedChangeListener { buttonView, isChecked ->
                    if (isChecked){
                        binding.btnDeleteAccount.isEnabled = true
                        binding.btnDeleteAccount.backgroundTintList = ContextCompat.getColorStateList(requireActivity(), R.color.red)
                    } else {
                        binding.btnDeleteAccount.isEnabled = false
                        binding.btnDeleteAccount.backgroundTintList = ContextCompat.getColorStateList(requireActivity(), R.color.red_dark)
                    }
                }

                binding.btnCancelDeleteAccount.setOnClickListener {
                    // cancel() does not null the field, so the dismiss listener that fires next
                    // still sees the timer and shows the cancellation toast.
                    if (countDownTimer != null) {
                        Log.d(TAG,"cancel")
                        countDownTimer!!.cancel()
                    }
                    showDialog.dismiss()
                }

                binding.btnDeleteAccount.setOnClickListener {
                    // The button hides itself so the countdown cannot be started twice. The
                    // fragment, the flag box and the dialog are passed to the timer, and the
                    // started timer is kept in countDownTimer.
                    binding.btnDeleteAccount.isEnabled = false
                    binding.btnDeleteAccount.visibility = View.GONE
                    binding.tvDeleteAccountCounter.visibility = View.VISIBLE

                    val message = "(يمكنك الإلغاء قبل انتهاء العد)"
                    countDownTimer = DeleteAccountCountDownTimer(binding, message, this, accountDeleted,showDialog).start()
                }
            }
            // Deletion runs only after the positive button is pressed. Dismissing the dialog
            // changes nothing.
            R.id.delete_profile_background -> {
                // show dialog to confirm delete profile background and if agree delete it
                AlertDialog
                    .Builder(requireActivity(),R.style.MyDialogTheme)
                    .setTitle(R.string.title_confirm_delete)
                    .setMessage(R.string.message_confirm_delete_background)
                    .setPositiveButton(R.string.delete) { dialog, which ->
                        deleteProfileBackground()
                    }
                    .setNegativeButton(R.string.close) { dialog, which ->
                        dialog.dismiss()
                    }
                    .create()
                    .show()
            }
            // Same confirmation pattern as the background, but for the profile picture.
            R.id.delete_profile_picture -> {
                // show dialog to confirm delete profile picture and if agree delete it
                AlertDialog
                    .Builder(requireActivity(),R.style.MyDialogTheme)
                    .setTitle(R.string.title_confirm_delete)
                    .setMessage(R.string.message_confirm_delete_picture)
                    .setPositiveButton(R.string.delete) { dialog, which ->
                        deleteProfilePicture()
                    }
                    .setNegativeButton(R.string.close) { dialog, which ->
                        dialog.dismiss()
                    }
                    .create()
                    .show()
            }
            R.id.notifications -> {
                // Shows a toast instead of navigating when no user is signed in. Otherwise it
                // opens fragment code 19.
                if (auth.currentUser == null){
                    Toast.makeText(activity,"يرجى تسجيل الدخول",Toast.LENGTH_SHORT).show()
                } else {
                    // move to activity notifications
                    val intent = Intent(activity, ActivityFragment::class.java)
                    intent.putExtra("fragment", 19)
                    startActivity(intent)
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Opens ActivityFragment with fragment code 38 through the activity's startActivity.
     */
    private fun moveToPageBlockedAccounts(){
        val intent = Intent(requireActivity(), ActivityFragment::class.java)
        intent.putExtra("fragment", 38)
        requireActivity().startActivity(intent)
    }

    /**
     * Declared internal, so code in the same module outside this class can call it. It stops early
     * when there is no connection or no signed-in user.
     */
    internal fun deleteMyAccount() {
        if (!Common.isInternetAvailable(requireActivity())){
            Toast.makeText(requireActivity(), requireActivity().resources.getString(R.string.no_internet),Toast.LENGTH_SHORT).show()
            return
        }

        // 'currentUser' is not null if the user is already logged in
        // 'currentUser' is null if the user is not logged in
        if (auth.currentUser == null){
            return
        }

        try {

            // The loading dialog cannot be cancelled, so it stays until DeleteMyAccountTask or the
            // failure branch dismisses it.
            val builder = AlertDialog.Builder(requireActivity())
            val binding = LayoutLoadingSaveBinding.inflate(LayoutInflater.from(activity))
            builder.setView(binding.root)
            val showDialog =  builder.create()
            showDialog.window?.attributes?.windowAnimations = R.style.CustomDialogAnimation
            showDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            showDialog.setCancelable(false)
            showDialog.show()

            // The user object is captured before deletion, so its uid is still available to the
            // cleanup task afterwards.
            val user = auth.currentUser!!

            // serverTimestamp is a marker that Firestore replaces with the server time when the
            // map is written.
            val post = mapOf(
                "deleted_at" to FieldValue.serverTimestamp(),
                "uid" to user.uid
            )

            // delete account
            user.delete().addOnCompleteListener(OnCompleteListener { task ->
                if (task.isSuccessful) {
                    Log.d(TAG, "User account deleted.")
                    // The follow-up work runs on the IO dispatcher in a scope not tied to this
                    // fragment's lifecycle. It receives the fragment, the deleted user, the map
                    // and the loading dialog.
                    CoroutineScope(Dispatchers.IO).launch {
                        DeleteMyAccountTask(this@AccountFragment,user,post,showDialog).execute()
                    }
                } else {
                    // Any failure, such as Firebase Auth rejecting the deletion because the
                    // sign-in is not recent, closes the loading dialog and asks the user to sign
                    // in again.
                    showDialog.dismiss()
                    val build = AlertDialog.Builder(requireActivity(), R.style.MyDialogTheme)
                        .setTitle("حدث خطأ!")
                        .setMessage("هذه العملية حساسة وتتطلب مصادقة حديثة. قم بتسجيل الخروج من حسابك وتسجيل الدخول مرة أخرى قبل إعادة محاولة هذا الطلب.")
                        .setPositiveButton("حسناً") { dialog, _ ->
                            dialog.dismiss()
                        }
                        .create()
                    build.show()
                    Log.d(TAG, "User account filed to deleted: ${task.exception?.message}")
                }
            })
        } catch (e: Exception) {
            // Exceptions thrown while the dialog is set up or while the deletion is started are
            // only logged.
            Log.d(TAG, "deleteMyAccount error: ${e.message}")
        }
    }

    /**
     * Shows a dialog in its loading state, asks Firebase Dynamic Links to shorten a long link
     * built from the profile, and switches the dialog to either the result or an error state.
     */
    private fun createDynamicLink(){

        val build = AlertDialog.Builder(requireActivity())
        val binding = LayoutDynamicLinkBinding.inflate(LayoutInflater.from(activity))
        build.setView(binding.root)
        val showDialog =  build.create()
        showDialog.window?.attributes?.windowAnimations = R.style.CustomDialogAnimation
        showDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        showDialog.show()

        // The long link carries the user's uid, the app's package name, a fallback website and
        // preview data. The name and the picture URL are URI-encoded because they are placed in
        // query parameters.
        val uriDynamicLink = "https://dynamic.links.example/?link=${Common.WEB_SITE}?id=${auth.currentUser!!.uid}+4&apn=${requireActivity().packageName}&afl=${Common.WEB_SITE}&st=${Uri.encode(name)}&sd=Calretra&si=${Uri.encode(profilePicture)}"

        // The ktx component1 and component2 functions let the result be destructured into the
        // short link and the preview link.
        FirebaseDynamicLinks.getInstance().createDynamicLink()
            .setLongLink(Uri.parse(uriDynamicLink))
            .buildShortDynamicLink()
            .addOnSuccessListener { (shortLink, previewLink) ->
                Log.d("createDynamicLink","$shortLink")
                Log.d("createDynamicLink2","$previewLink")

                // On success the progress bar gives way to the short link and a copy button.
                binding.tvCratingDynamicLink.text = "تم إنشاء رابط مختصر"
                binding.tvDynamicLink.visibility = View.VISIBLE
                binding.tvDynamicLink.text = "$shortLink"
                binding.btnCopyLink.visibility = View.VISIBLE
                binding.progressCratingDynamicLink.visibility = View.GONE

                // Copies the short link as plain text to the clipboard, shows a toast and closes
                // the dialog. Errors are only logged.
                binding.btnCopyLink.setOnClickListener {
                    try {
                        val clipboard = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        val clip = ClipData.newPlainText("text", "$shortLink")
                        clipboard.setPrimaryClip(clip)
                        Toast.makeText(requireActivity(),"تم نسخ الرابط",Toast.LENGTH_SHORT).show()
                        showDialog.dismiss()
                    } catch (e: Exception) {
                        Log.d("createDynamicLink","${e.message}")
                    }
                }
            }
            .addOnFailureListener {
                // Error
                binding.tvCratingDynamicLink.text = "حدث خطأ يرجى إعادة المحاولة"
                // On failure the dialog stays open with an error message and the progress bar is
                // hidden. A toast is shown as well.
                binding.progressCratingDynamicLink.visibility = View.INVISIBLE
                binding.tvDynamicLink.visibility = View.GONE
                binding.btnCopyLink.visibility = View.GONE

                Log.d("createDynamicLink","error")
                Toast.makeText(requireActivity(),"حدث خطأ في إنشاء الرابط حاول مرة اخرى",Toast.LENGTH_SHORT).show()
            }
    }

    /**
     * Clears Glide's memory cache, which is called here on the calling thread. Failures are
     * logged.
     */
    internal fun clearMemoryCache() {
        try {
            Glide.get(requireActivity()).clearMemory()
        } catch (e: Exception) {
            Log.d(TAG, "clear cache failed: ${e.message}")
        }
    }

    /**
     * Glide requires disk-cache clearing off the main thread, so it runs on the IO dispatcher
     * using the application context. The outer try only covers starting the coroutine.
     */
    internal fun clearDiskCache() {
        try {
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    Glide.get(requireActivity().applicationContext).clearDiskCache()
                } catch (e: Exception) {
                    Log.d(TAG, "clearDiskCache failed: ${e.message}")
                }
            }
        } catch (e: Exception) {
            Log.d(TAG, "clearDiskCache failed: ${e.message}")
        }
    }

    /**
     * Shows the progress bar and then hands the fixed storage path of the user's profile picture
     * to DeleteProfilePictureTask on the IO dispatcher.
     */
    private fun deleteProfilePicture() {
        // show progressbar
        progressBar.visibility = View.VISIBLE
        val storageRef = storage.reference.child("users/"+auth.currentUser!!.uid+"/myPictures/profile_picture")
        // lifecycleScope cancels this coroutine when the fragment's lifecycle is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            DeleteProfilePictureTask(storageRef, this@AccountFragment).execute()
        }
    }

    private fun deleteProfileBackground() {
        // show progressbar
        progressBar.visibility = View.VISIBLE
        // Same flow as deleteProfilePicture, using the profile_background path and
        // DeleteProfileBackgroundTask.
        val storageRef = storage.reference.child("users/"+auth.currentUser!!.uid+"/myPictures/profile_background")
        lifecycleScope.launch(Dispatchers.IO) {
            DeleteProfileBackgroundTask(storageRef, this@AccountFragment).execute()
        }
    }

    override fun onResume() {
        super.onResume()
        if (Common.changeProfile){
            Log.d(TAG,"changeProfile")
            // The flag is cleared before reloading, so each time it is set it causes exactly one
            // refresh when the screen resumes.
            Common.changeProfile = false
            getUserInfo()
        }
    }
}
