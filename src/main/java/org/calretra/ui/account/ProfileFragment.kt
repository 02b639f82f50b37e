/*
 * Shows one user's profile, read from Firestore by the "uid" argument or, when that argument is
 * missing, by the "username" argument, and lets the signed-in user follow, block, report, share or
 * subscribe to that account. onCreateView binds the views and starts the profile load and a follow
 * check. The load fills the shared fields (uid, name, tokens, counters and the disabled and ban
 * flags) that the action handlers read later. Menu items only exist after the options-menu
 * callbacks, so they are held as nullable references. Strings read from documents use the text
 * "null" for missing values, and checks compare against it.
 */
package org.calretra.ui.account

import android.graphics.Typeface
import android.os.Bundle
import android.view.MenuItem
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ctetin.expandabletextviewlibrary.ExpandableTextView
import com.github.mikephil.charting.charts.PieChart
import com.google.android.material.button.MaterialButton
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.QuerySnapshot
import de.hdodenhof.circleimageview.CircleImageView
import java.util.ArrayList
import android.graphics.Color
import android.os.Build
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.tabs.TabLayout
import org.calretra.R
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.ctetin.expandabletextviewlibrary.app.LinkType
import com.google.firebase.firestore.FieldValue
import java.util.regex.Pattern
import org.calretra.Utils.Common
import org.calretra.Utils.GetUserByUsername
import org.calretra.Utils.ReceiveDynamicLinks
import org.calretra.ui.fragmentsActivity.ActivityFragment
import android.util.Log
import androidx.lifecycle.lifecycleScope
import com.google.firebase.firestore.DocumentSnapshot
import com.squareup.picasso.Picasso
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.calretra.glide.GlideApp
import android.view.View.GONE
import android.view.View.VISIBLE
import java.util.Date
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.utils.ColorTemplate
import com.google.android.gms.tasks.Tasks
import com.google.firebase.firestore.Query
import kotlinx.coroutines.withContext
import kotlinx.coroutines.tasks.await
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import com.google.android.gms.tasks.Task
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import kotlinx.coroutines.CoroutineScope
import org.calretra.AdaptersUser.GroupListUserAdapter
import org.calretra.databinding.LayoutDynamicLinkBinding
import org.calretra.notification.NotificationData
import org.calretra.notification.PushNotification
import android.view.Menu
import android.view.MenuInflater
import android.Manifest
import android.content.pm.PackageManager
import java.util.Objects
import org.calretra.LoginActivity
import org.calretra.notification.RetrofitInstance

/**
 * One instance serves one profile. Most fields start at defaults such as "", "null", 0 or false,
 * and keep them until a profile load succeeds, so any handler that runs before then sees those
 * defaults.
 */
class ProfileFragment : Fragment() {

    val TAG = "profileFragment"

    /**
     * A missing argument arrives as null and toString turns it into the text "null", which is the
     * value the checks below test. getUserInfoByUsername later overwrites uid with the found
     * document's "uid" field.
     */
    private var uid: String = ""
    private var username: String = ""
    /**
     * userToken and thisUserToken are both read from the profile's "token" field. userToken
     * addresses the follow notification in pushNotification. thisUserToken is removed from the
     * signed-in user's own subscriber tokens when blocking. Until a load succeeds, the "null"
     * start value makes pushNotification return without sending.
     */
    private var userToken: String = "null"

    private var textBiography: String = ""

    private val db = FirebaseFirestore.getInstance()

    lateinit var auth: FirebaseAuth

    /**
     * Set from an asset font in onCreateView and read by setupPieChart and loadingPieChart for the
     * legend and value labels, so the chart can only be built after onCreateView has run.
     */
    private lateinit var face: Typeface
    private var name: String = ""

    private var profilePicture: String = ""
    private var profilePicturePath: String = ""

    /**
     * These five counters are filled from the profile document. Missing or negative values are
     * stored as 0. loadingPieChart turns them into the five pie slices.
     */
    private var watchedDone = 0
    private var watchingNow = 0
    private var completeItLater = 0
    private var WLWI = 0
    private var favorite = 0
    /**
     * The target's follower count plus one, formatted with US digit grouping when the profile
     * loads, used as the body number of the follow notification. For example, followers 999 gives
     * "1,000". It stays empty when the document has no "followers" field.
     */
    private var followersMessageFollow: String = ""
    private var thisUserToken = "null"

    /**
     * isFollowed mirrors whether following/{me}/myFollowing/{uid} exists. isCheckedFollow turns
     * true only after checkFollow's read succeeds, and until then onFollowClicked re-runs the
     * check instead of writing anything.
     */
    private var isFollowed = false
    private var isCheckedFollow = false
    /**
     * isLoadedList makes the list tab query Firestore only once per fragment. isLoadedUserInfo
     * holds back the share-link and report menu actions until a profile load has succeeded.
     */
    private var isLoadedList = false
    private var isLoadedUserInfo = false
    /**
     * Read from the profile's "show_list" field and left unchanged when that field is missing. Its
     * false default makes the list tab show a not-allowed note.
     */
    private var showList = false
    /**
     * isNotExistsDocNotificationsTokens records that the target's subscribeNotifications document
     * was absent, so activeNotifications can create it with set(). isLoadedUsersTokens is never
     * reset, which limits checkNotificationIsEnabled to one successful read per fragment instance.
     */
    private var isNotExistsDocNotificationsTokens = false
    private var isLoadedUsersTokens = false

    private var tokens: ArrayList<String>? = null

    private lateinit var toolbarAccountFragment: Toolbar
    /**
     * The activity's action bar after the fragment's toolbar has been installed. It is nullable
     * because getSupportActionBar may return none.
     */
    private var supportActionBar: ActionBar? = null

    private lateinit var textNoteProfile: TextView
    private lateinit var creationAccountTimestamp: TextView
    private lateinit var tvAdmin: TextView
    private lateinit var nestedScrollViewProfileUser: NestedScrollView
    private lateinit var progressBar: FrameLayout
    private lateinit var tvName: TextView
    private lateinit var tvUsername: TextView
    private lateinit var biography: ExpandableTextView
    private lateinit var countComments: TextView
    private lateinit var countRepliesComments: TextView
    private lateinit var countRating: TextView
    internal lateinit var tvUserIsFollowingYou: TextView
    private lateinit var profileImage: CircleImageView
    private lateinit var profileUserBackground: ImageView
    private lateinit var recyclerView: RecyclerView
    private lateinit var progressBarList: ProgressBar
    private lateinit var pieChart: PieChart
    private lateinit var crownImage: ImageView
    private lateinit var layoutReloadProfile: LinearLayout
    private lateinit var titleReloadProfileUser: TextView
    private lateinit var messageReloadProfileUser: TextView
    private lateinit var btnFollow: MaterialButton
    private lateinit var btnUserPosts: Button
    private lateinit var progressFollowButton: ProgressBar
    private lateinit var countFollowers: TextView
    private lateinit var countFollowing: TextView
    private lateinit var countPosts: TextView
    private lateinit var tvCountEpisodes: TextView
    private lateinit var tvAccountIsDisabled: TextView
    private lateinit var btnRemoveBlock: Button

    /**
     * btnBlock is only assigned in onPrepareOptionsMenu, so any btnBlock?. call made before that
     * point has no effect. notifications is assigned in onCreateOptionsMenu.
     */
    private var btnBlock: MenuItem? = null
    private var notifications: MenuItem? = null

    /**
     * Receives the seven QuerySnapshots from loadList in the fixed task order. The same ArrayList
     * instance is handed to GroupListUserAdapter.
     */
    private lateinit var list: ArrayList<QuerySnapshot>

    private var changingNotification = false                            // Evita que seja possível alterar a condição de notificar novamente durante o processo
    /**
     * disabledAccount comes from "disabled_account". It blocks following, but not unfollowing, and
     * stops checkFollow from restyling the button. isBanned is set when either side has blocked
     * the other; addFollow returns at once while it is true, and confirmRemoveBanned clears it.
     */
    private var disabledAccount = false
    private var isBanned = false

    /**
     * notificationsActive and notifications are the two alternate bell items. Each code path that
     * changes one sets the other to the opposite visibility, showing whether Common.token is in
     * the target's tokens array.
     */
    private var notificationsActive: MenuItem? = null

    /**
     * Registered in a field initializer because an activity-result launcher has to be registered
     * before the fragment reaches the started state. Later launches show the system permission
     * prompt and deliver the answer to handlePermissionResult.
     */
    private val requestPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        handlePermissionResult(isGranted)
    }

    /**
     * Opting into the options menu makes the framework call onCreateOptionsMenu and
     * onPrepareOptionsMenu below, which supply the menu item references the rest of the class
     * toggles.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        setHasOptionsMenu(true)

        super.onCreate(savedInstanceState)
    }

    /**
     * A denial on Android 13 and newer, where posting notifications needs a runtime permission,
     * opens a dialog whose positive button launches the request again. A grant does nothing here.
     */
    private fun handlePermissionResult(granted: Boolean) {
            if (!granted) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    showAlertNotificationPermission()
                }
            }
    }

    /**
     * Binds every view, installs the toolbar, and wires the tabs and click listeners. It then
     * starts two independent asynchronous Firestore reads, the profile load and checkFollow, so
     * every click handler may run while fields still hold their defaults.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_profile, container, false)

        // Laying the window out behind the system bars (the API 30 call, or the legacy flags) with
        // a transparent status bar lets the header image reach the top edge. The toolbar is later
        // padded down by getStatusBarHeight to stay clear of the icons. Any exception in this
        // block is swallowed.
        try {
            // get uid and username
            uid = arguments?.getString("uid").toString()
            username = arguments?.getString("username").toString()

            // translucent system bars
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                requireActivity().window.setDecorFitsSystemWindows(false)
            } else {
                requireActivity().window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
            requireActivity().window.statusBarColor = Color.TRANSPARENT
            
            // get arabic face
            face = Typeface.createFromAsset(activity?.assets, "fonts/arabic_kufi.ttf")
        } catch (e: Exception) {
        }

        progressBar = view.findViewById(R.id.framLayout_progress_bar_profile)

        biography = view.findViewById(R.id.tv_biography_user_profile)

        tvName = view.findViewById(R.id.tv_name_user_profile)
        tvUsername = view.findViewById(R.id.tv_username_user_profile)

        countComments = view.findViewById(R.id.tv_count_comments_user)
        countRepliesComments = view.findViewById(R.id.tv_count_replies_comments_user)
        countRating = view.findViewById(R.id.tv_count_rating_user)
        countFollowers = view.findViewById(R.id.tvCountFollowers)
        countFollowing = view.findViewById(R.id.tvCountFollowing)
        countPosts = view.findViewById(R.id.tvCountPosts)

        profileImage = view.findViewById(R.id.profile_image_user)
        profileUserBackground = view.findViewById(R.id.profile_user_background)

        recyclerView = view.findViewById(R.id.recyclerViewListUserProfile)
        progressBarList = view.findViewById(R.id.progressBarListUserProfile)
        pieChart = view.findViewById(R.id.pieChartProfile)
        crownImage = view.findViewById(R.id.crownImage)
        textNoteProfile = view.findViewById(R.id.textNoteProfile)
        creationAccountTimestamp = view.findViewById(R.id.tvCreationAccountTimestampUserProfile)
        tvAdmin = view.findViewById(R.id.tvAdminProfile)
        val tab = view.findViewById<TabLayout>(R.id.tabLayout)
        toolbarAccountFragment = view.findViewById(R.id.toolbarProfileUserFragment)
        nestedScrollViewProfileUser = view.findViewById(R.id.nestedScrollViewProfileUser)
        val btnReloadProfileUser = view.findViewById<Button>(R.id.btnReloadProfileUser)
        layoutReloadProfile = view.findViewById(R.id.layoutReloadProfileUser)
        titleReloadProfileUser = view.findViewById(R.id.titleReloadProfileUser)
        messageReloadProfileUser = view.findViewById(R.id.messageReloadProfileUser)
        btnFollow = view.findViewById(R.id.btnFollow)
        btnUserPosts = view.findViewById(R.id.btnUserPosts)
        progressFollowButton = view.findViewById(R.id.progressFollowButton)
        tvCountEpisodes = view.findViewById(R.id.tvCountEpisodes)
        tvAccountIsDisabled = view.findViewById(R.id.tvAccountIsDisabled)
        tvUserIsFollowingYou = view.findViewById(R.id.tvUserIsFollowingYou)
        btnRemoveBlock = view.findViewById(R.id.btnRemoveBlock)
        val linearFollowing = view.findViewById<LinearLayout>(R.id.linearFollowing)
        val linearFollowers = view.findViewById<LinearLayout>(R.id.linearFollowers)
        val linearPosts = view.findViewById<LinearLayout>(R.id.linearPosts)

        // expandableView
        val linearLayoutExpandableView = view.findViewById<LinearLayout>(R.id.linearLayoutExpandableView)
        val tvShowExpandableView = view.findViewById<TextView>(R.id.tvShowExpandableView)
        val expandableView = view.findViewById<LinearLayout>(R.id.expandableView)

        // beginDelayedTransition animates the container's next layout change. The reveal link
        // hides itself, so the extra section can be opened only once per view.
        tvShowExpandableView.setOnClickListener {
            try {
                // Animacion
                TransitionManager.beginDelayedTransition(linearLayoutExpandableView, AutoTransition())
                tvShowExpandableView.visibility = View.GONE
                expandableView.visibility = View.VISIBLE
            } catch (e: Exception) {
            }
        }

        // add toolbar to activity and customize it
        (activity as AppCompatActivity).setSupportActionBar(toolbarAccountFragment)
        // Both titles are blanked so nothing shows over the header until a profile load sets
        // supportActionBar.title to the user's name. The toolbar's top padding then matches the
        // status bar height.
        supportActionBar = (activity as AppCompatActivity).getSupportActionBar()
        if (supportActionBar != null) {
            toolbarAccountFragment.setTitle("")
            supportActionBar?.setTitle("")
            supportActionBar!!.setDisplayHomeAsUpEnabled(true) // show back button
        }
        // set paddingTop
        toolbarAccountFragment.setPadding(0, getStatusBarHeight(), 0, 0)

        // declaring FirebaseAuth instance
        val auth: FirebaseAuth = FirebaseAuth.getInstance()
        // The local copy shadows the lateinit field only inside onCreateView. The field assignment
        // is what the click and menu handlers use.
        this.auth = auth

        // set the recyclerview of list
        val linearLayoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = linearLayoutManager
        // With nested scrolling off, the RecyclerView inside the NestedScrollView lays out its
        // rows in full, and only the outer view scrolls.
        recyclerView.isNestedScrollingEnabled = false

        // Created here, before any tab selection can reach loadList, because loadList clears and
        // fills this list.
        list = ArrayList()

        biography.setLinkClickListener { linkType, text, link ->
            onLinkTapped(linkType, text, link)
        }

        // set the tabs to switch between stats and list of animes
        tab.addTab(tab.newTab().setText("الإحصائيات"))
        // Both tabs are added before the listener is attached. The automatic selection of the
        // first (statistics) tab therefore fires no callback, and the chart views keep their
        // layout visibility.
        tab.addTab(tab.newTab().setText("قائمتي"))

        tab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Tabs are told apart by their text, so renaming the list tab's title needs the same
            // change in this comparison. On the list tab, a false showList shows the note.
            // Otherwise only the first visit calls loadList, and later visits just switch
            // visibility.
            override fun onTabSelected(tab: TabLayout.Tab) {
                // check whether the list tab was selected
                val myList = tab.text == "قائمتي"

                if (myList) {
                    if (showList) {
                        textNoteProfile.visibility = View.GONE
                        if (!isLoadedList) {
                            // load user list
                            recyclerView.visibility = View.VISIBLE
                            pieChart.visibility = View.GONE
                            tvCountEpisodes.visibility = View.GONE

                            loadList()
                        } else {
                            // if the list was loaded just show it
                            recyclerView.visibility = View.VISIBLE
                            pieChart.visibility = View.GONE
                            tvCountEpisodes.visibility = View.GONE
                        }
                    } else {
                        pieChart.visibility = View.GONE
                        tvCountEpisodes.visibility = View.GONE
                        recyclerView.visibility = View.GONE
                        textNoteProfile.visibility = View.VISIBLE
                        textNoteProfile.text = "لا يسمح هذا العضو بعرض القائمة"
                    }
                } else {
                    textNoteProfile.visibility = View.GONE
                    recyclerView.visibility = View.GONE
                    pieChart.visibility = View.VISIBLE
                    tvCountEpisodes.visibility = View.VISIBLE
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        // get user info from firestore
        if (uid == "null" && username != "null") {
            // The username lookup runs only when no uid argument was given and a username was. In
            // every other case getUserInfo runs, even when both are "null", and it then reads the
            // document users/"null".
            getUserInfoByUsername()
        } else {
            getUserInfo()
        }
        
        // reload the user info
        btnReloadProfileUser.setOnClickListener { onRefreshClicked(it) }
        
        // follow and unfollow
        btnFollow.setOnClickListener { onFollowClicked(it) }

        btnRemoveBlock.setOnClickListener { onBanClicked(it) }

        // user posts
        btnUserPosts.setOnClickListener { onOpenNameClicked(it) }

        linearFollowing.setOnClickListener { onOpenFollowingClicked(it) }

        linearFollowers.setOnClickListener { onOpenFollowersClicked(it) }

        linearPosts.setOnClickListener { onOpenNameTapped(it) }

        profileImage.setOnClickListener { onOpenPictureClicked(it) }

        // Runs alongside the profile load. On the username route uid is still "null" here, so it
        // only paints the default follow look, and the real check waits for the first follow tap.
        checkFollow()

        return view
    }

    private fun onLinkTapped(type: LinkType, content: String, selection: String) {
        if (type == LinkType.LINK_TYPE) {
            try {
                if (content.contains("animfire.page.link")) {
                    val data = Intent(Intent.ACTION_VIEW, Uri.parse(content))
                    val receiveDataLink : ReceiveDynamicLinks = ReceiveDynamicLinks()
                    receiveDataLink.receiveDynamicLinks(requireActivity(), data, content)
                } else {
                    activity?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(content)))
                }
            }catch (e : Exception) { }
        }

        if (type == LinkType.MENTION_TYPE) {
            try {
                val username = content.replace("@", "")
                val pattern: Pattern = Pattern.compile("[a-zA-Z0-9_]+")
                if (pattern.matcher(username).matches()) {
                    GetUserByUsername.getUsername(username, requireActivity())
                }
            } catch (e : Exception) {
            }

        }
    }

    /**
     * Repeats the choice made in onCreateView. After a successful username load uid holds the
     * found id, so a refresh then goes through getUserInfo instead.
     */
    private fun onRefreshClicked(it: View) {
        if (uid == "null" && username != "null") {
            getUserInfoByUsername()
        } else {
            getUserInfo()
        }
    }

    /**
     * Checks run in order: network, signed in with a known uid, not the signed-in user's own
     * profile, follow state known. Then it either confirms an unfollow or follows. A disabled
     * account can still be unfollowed but not followed, and signed-out users get the login dialog.
     */
    private fun onFollowClicked(it: View) {
        if (!Common.isInternetAvailable(requireActivity())) {
            Toast.makeText(requireActivity(), resources.getString(R.string.no_internet), Toast.LENGTH_LONG).show()
            return
        }
        if (auth.currentUser != null && uid != "null") {
            if (auth.currentUser!!.uid == uid) {
                Toast.makeText(requireActivity(), "لا يمكنك متابعة حسابك.", Toast.LENGTH_SHORT).show()
                return
            }

            if (!isCheckedFollow) {
                checkFollow()
                return
            }

            if (isFollowed) {
                confirmAlertRemoveFollow()
            } else {
                if (disabledAccount) {
                    Toast.makeText(requireActivity(), "لا يمكنك متابعة هذا الحساب.", Toast.LENGTH_SHORT).show()
                    return
                }
                addFollow()
            }
        } else {
            showDialogLogin()
        }
    }

    /**
     * The unblock button reaches this handler. It opens the confirmation dialog for signed-in
     * users with a known uid, and the login dialog otherwise.
     */
    private fun onBanClicked(v: View) {
        if (auth.currentUser != null && uid != "null") {
            removeBannedFromThisAccount(uid)
        } else {
            showDialogLogin()
        }
    }

    /**
     * The posts button and the posts counter (onOpenNameTapped) start identical intents for screen
     * code 34 with uid and name. name is still "" until a load has set it.
     */
    private fun onOpenNameClicked(v: View) {
        val selectedPage = Intent(requireActivity(), ActivityFragment::class.java)
        selectedPage.putExtra("fragment", 34)
        selectedPage.putExtra("uid", uid)
        selectedPage.putExtra("name", name)
        startActivity(selectedPage)
    }

    /**
     * Following and followers both open screen code 35 for this uid, and differ only in the "type"
     * extra.
     */
    private fun onOpenFollowingClicked(v: View) {
        val selectedPage = Intent(this.requireActivity(), ActivityFragment::class.java)
        selectedPage.putExtra("fragment", 35)
        selectedPage.putExtra("uid", uid)
        selectedPage.putExtra("type", "following")
        startActivity(selectedPage)
    }

    private fun onOpenFollowersClicked(v: View) {
        val selectedPage = Intent(this.requireActivity(), ActivityFragment::class.java)
        selectedPage.putExtra("fragment", 35)
        selectedPage.putExtra("uid", uid)
        selectedPage.putExtra("type", "followers")
        startActivity(selectedPage)
    }

    private fun onOpenNameTapped(v: View) {
        val selectedPage = Intent(this.requireActivity(), ActivityFragment::class.java)
        selectedPage.putExtra("fragment", 34)
        selectedPage.putExtra("uid", uid)
        selectedPage.putExtra("name", name)
        startActivity(selectedPage)
    }

    /**
     * Passes the picture URL as loaded: "" before any load, and the text "null" when the profile
     * has no picture field.
     */
    private fun onOpenPictureClicked(v: View) {
        val selectedPage = Intent(requireActivity(), ActivityFragment::class.java)
        selectedPage.putExtra("fragment", 36)
        selectedPage.putExtra("profilePicture", profilePicture)
        startActivity(selectedPage)
    }

    /**
     * The listener is set again on every start, and each call replaces the previous one. Shifting
     * by 24 puts the scroll value in the alpha byte over black RGB: scrollY 0 gives 0x00000000,
     * scrollY 128 gives 0x80000000, and scrollY 256 or more gives 0xFF000000.
     */
    override fun onStart() {
        super.onStart()
        nestedScrollViewProfileUser.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            // The toolbar turns from transparent to opaque black over the first 256 px of scroll
            val height: Int = 256
            var opacity = 255
            if (scrollY < height) {
                opacity = scrollY
            }

            val color = opacity shl 24 or (0x000000)

            toolbarAccountFragment.setBackgroundColor(color)

        })
    }

    /**
     * Writes following/{me}/myFollowing/{uid}. The document holds the target's name, username,
     * picture and image path from the loaded fields, the signed-in user's details from Common, and
     * a server timestamp. set() replaces any existing document, so following again never creates a
     * duplicate.
     */
    private fun addFollow() {
        if (isBanned) {
            return
        }

        showAndHideProgress(true)

        // The signed-in user's profile data from Common, embedded in the follow document so it
        // carries both sides of the relation.
        val myInfo = mapOf(
            "name" to Common.name,
            "username" to Common.username,
            "profile_picture" to Common.pictureUrl,
            "image_path" to Common.image_path
        )

        db.collection("following").document(auth.currentUser!!.uid).collection("myFollowing")
            .document(uid)
            .set(
                mapOf(
                    "uid" to uid,
                    "followed_at" to FieldValue.serverTimestamp(),
                    "name" to name,
                    "username" to username,
                    "profile_picture" to profilePicture,
                    "image_path" to profilePicturePath,
                    "my_info" to myInfo
                )
            )
            .addOnCompleteListener {
                // The spinner is hidden before the result is checked, so the button comes back on
                // success and on failure alike.
                showAndHideProgress(false)
                if (it.isSuccessful) {
                    isFollowed = true
                    changeButtonFollow()

                    Toast.makeText(requireActivity().applicationContext, "تم متابعة $name", Toast.LENGTH_SHORT).show()

                    // Common.lastFollow stops repeat follows of one account from notifying again.
                    // Follow A notifies and stores A; unfollow and re-follow A sends nothing;
                    // following B in between stores B, so a later follow of A notifies again.
                    if (Common.lastFollow != uid) {
                        pushNotification("تم متابعتك بواسطة ${Common.name}")
                        Common.lastFollow = uid
                    }
                } else {
                    Toast.makeText(requireActivity().applicationContext, "حدث خطأ! يرجى المحاولة مرة أخرى", Toast.LENGTH_SHORT).show()
                }
            }
    }

    /**
     * Deletes the same follow document addFollow writes. On success it also removes this device's
     * Common.token from the target's subscriber tokens, because activeNotifications only allows a
     * subscription while following. That removal has no listener, so its failure goes unseen.
     */
    private fun removeFollow() {
        showAndHideProgress(true)
        db.collection("following").document(auth.currentUser!!.uid).collection("myFollowing")
            .document(uid)
            .delete()
            .addOnCompleteListener {
                showAndHideProgress(false)
                if (it.isSuccessful) {
                    isFollowed = false
                    changeButtonFollow()

                    Toast.makeText(requireActivity().applicationContext, "تم إلغاء متابعة $name", Toast.LENGTH_SHORT).show()

                    db.collection(Common.USERS_COLLECTION).document(uid).collection("subscribeNotifications")
                        .document("subscribeNotifications").update(
                            "tokens", FieldValue.arrayRemove(Common.token)
                        )
                } else {
                    Toast.makeText(requireActivity().applicationContext, "حدث خطأ! يرجى المحاولة مرة أخرى", Toast.LENGTH_SHORT).show()
                }
            }
    }

    /**
     * Unfollowing always goes through this confirmation; only the positive button reaches
     * removeFollow.
     */
    private fun confirmAlertRemoveFollow() {
        val dialog = AlertDialog.Builder(requireActivity(), R.style.MyDialogTheme)
            .setTitle("تأكيد إلغاء المتابعة")
            .setMessage("هل انت متأكد من إلغاء متابعة $name ؟")
            .setPositiveButton("إلغاء المتابعة") { _, _ ->
                removeFollow()
            }
            .setNegativeButton("إلغاء") { dialog, _ ->
                dialog.dismiss()
            }
            .create()

        dialog.show()
    }

    /**
     * Offline, it only shows a toast. Signed in with a known uid, it reads the follow document,
     * sets isCheckedFollow and isFollowed, and leaves the button alone for a disabled account that
     * isn't followed. A failed read leaves isCheckedFollow false, so the next tap retries.
     * Otherwise it paints the default follow look.
     */
    private fun checkFollow() {
        if (!Common.isInternetAvailable(requireActivity())) {
            Toast.makeText(requireActivity(), resources.getString(R.string.no_internet), Toast.LENGTH_LONG).show()
            return
        }

        if (auth.currentUser != null && uid != "null") {

            db.collection("following").document(auth.currentUser!!.uid).collection("myFollowing").document(uid)
                .get().addOnSuccessListener {
                    isCheckedFollow = true
                    if (it.exists()) {
                        isFollowed = true
                        changeButtonFollow()
                    } else {
                        isFollowed = false
                        if (!disabledAccount) {
                            changeButtonFollow()
                        }
                    }
                }

        } else {
            btnFollow.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));
            btnFollow.strokeWidth = 0;
            btnFollow.setTextColor(ColorStateList.valueOf(Color.BLACK));
            btnFollow.icon = ContextCompat.getDrawable(requireActivity(), R.drawable.ic_person_add);
            btnFollow.text = "متابعة"
        }
    }

    /**
     * Followed gives an outlined transparent button with a white 4-pixel stroke, the unfollow
     * label and no icon. Not followed gives a filled white button with black text and the
     * add-person icon. The try matters because this runs from Firestore callbacks, where
     * requireActivity throws once the fragment is detached.
     */
    private fun changeButtonFollow() {
        try {
            if (isFollowed) {
                btnFollow.setBackgroundTintList(ColorStateList.valueOf(Color.TRANSPARENT));
                btnFollow.setStrokeColor(ColorStateList.valueOf(Color.WHITE));
                btnFollow.strokeWidth = 4;
                btnFollow.setTextColor(ColorStateList.valueOf(Color.WHITE));
                btnFollow.icon = null;
                btnFollow.text = "إلغاء المتابعة"
            } else {
                btnFollow.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));
                btnFollow.strokeWidth = 0;
                btnFollow.setTextColor(ColorStateList.valueOf(Color.BLACK));
                btnFollow.icon = ContextCompat.getDrawable(requireActivity(), R.drawable.ic_person_add);
                btnFollow.text = "متابعة"
            }
        } catch (e: Exception) {
        }

    }

    /**
     * INVISIBLE rather than GONE keeps the button's space, so the layout doesn't shift while the
     * spinner takes its place.
     */
    private fun showAndHideProgress(isVisibleProgress: Boolean) {
        if (isVisibleProgress) {
            btnFollow.visibility = View.INVISIBLE
            progressFollowButton.visibility = View.VISIBLE
        } else {
            progressFollowButton.visibility = View.INVISIBLE
            btnFollow.visibility = View.VISIBLE
        }
    }

    /**
     * Looks the platform dimension up by name. getIdentifier returns 0 when no such resource
     * exists, which selects the 64-pixel fallback.
     */
    private fun getStatusBarHeight(): Int {
        val resourceIdentifier = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceIdentifier > 0) {
            resources.getDimensionPixelSize(resourceIdentifier)
        } else {
            64 // Fallback height value in pixels
        }
    }

    /**
     * Resets the reload and unblock views and reads users/{uid} once. A missing document shows the
     * reload layout. Otherwise it applies the disabled and block checks, fills the fields and
     * views, builds the chart and starts a background check. A failed read shows the reload layout
     * and a toast.
     */
    private fun getUserInfo(){

            // Hide the button
            layoutReloadProfile.visibility = View.GONE
            progressBar.visibility = View.VISIBLE
            btnRemoveBlock.visibility = View.GONE
            btnFollow.visibility = View.VISIBLE
            db.collection("users").document(uid)
                .get()
                .addOnSuccessListener { documentSnapshot: DocumentSnapshot ->
                    progressBar.visibility = View.GONE
                    if (!documentSnapshot.exists()) {
                        isLoadedUserInfo = false;
                        layoutReloadProfile.visibility = View.VISIBLE
                        return@addOnSuccessListener
                    }

                    // The template turns a missing field into "null". parseBoolean is true only
                    // for "true", ignoring case, so a missing or odd value gives false.
                    disabledAccount = java.lang.Boolean.parseBoolean("${documentSnapshot.get("disabled_account")}")
                    if (disabledAccount){
                        accountIsDisabled()
                    }

                    // Check auth if not null and fetch data for this user
                    if (auth.currentUser != null){
                        var thisUserBannedMe = false
                        val bannedThem = documentSnapshot.get("banned_them")
                        val bannedMe = documentSnapshot.get("banned_me")
                        // Check if this user banned him/her
                        if (bannedThem != null){
                            // get the array
                            if ((bannedThem as ArrayList<*>).contains(auth.currentUser!!.uid)){
                                // This user has been banned him/her.
                                thisUserIsBannedMe(documentSnapshot["name"].toString())
                                thisUserBannedMe = true
                            }
                        }

                        if (bannedMe != null && !thisUserBannedMe){
                            // get the array
                            if ((bannedMe as ArrayList<*>).contains(auth.currentUser!!.uid)){
                                // This user has been banned me.
                                iBannedThisUser()
                            }
                        }
                    }

                    // This runs even for blocked or disabled accounts. Their views still fill in
                    // behind the hidden content, and name and uid stay usable by the unblock
                    // dialog.
                    btnUserPosts.isEnabled = true
                    isLoadedUserInfo = true;
                    // Get Name and Username
                    name = documentSnapshot["name"].toString()
                    tvName.text = name
                    supportActionBar?.title = name

                    // Replaced with the stored value. A missing field becomes "null" and hides the
                    // @ label rather than showing "@null".
                    username = documentSnapshot["username"].toString()
                    if (username !=  "null"){
                        tvUsername.text = "@$username"
                    } else {
                        tvUsername.visibility = View.GONE
                    }

                    thisUserToken       = documentSnapshot["token"].toString()
                    profilePicture      = documentSnapshot["profile_picture"].toString()
                    profilePicturePath  = documentSnapshot["image_path"].toString()
                    val profileCover = documentSnapshot["profile_cover"].toString()

                    // Admin wins over supervisor. An admin gets the badge, the crown and a
                    // crown-colored picture border. A supervisor gets the badge with its own text
                    // and no crown. The two-argument getColor exists from API 23, and older
                    // versions use the one-argument form.
                    val admin      = java.lang.Boolean.parseBoolean("${documentSnapshot["admin"]}")
                    val supervisor = java.lang.Boolean.parseBoolean("${documentSnapshot["supervisor"]}")
                    // Set Color border for PROFILEIMAGE if is admin
                    if (admin){
                        tvAdmin.visibility      = View.VISIBLE
                        crownImage.visibility   = View.VISIBLE
                        // Change color border if this Account admin
                        when {
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> profileImage.setBorderColor(requireActivity().resources.getColor(R.color.color_crown, null))
                            else -> profileImage.setBorderColor(requireActivity().resources.getColor(R.color.color_crown))
                        }
                    } else if (supervisor) {
                        crownImage.visibility   = View.GONE
                        tvAdmin.text            = "مشرف"
                        tvAdmin.visibility      = View.VISIBLE
                    } else {
                        tvAdmin.visibility = View.GONE
                        crownImage.visibility = View.GONE
                    }

                    textBiography = documentSnapshot["biography"].toString()
                    userToken = documentSnapshot["token"].toString()

                    // The stored value is epoch milliseconds. SimpleDateFormat.format accepts a
                    // Number, so the Long is printed as an abbreviated month and four-digit year
                    // in the device locale.
                    val creationTimestamp = documentSnapshot["creationTimestamp"].toString()
                    if (creationTimestamp != "null") {
                        val timestamp = creationTimestamp.toLong()
                        val formattedDate = SimpleDateFormat("MMM yyyy", Locale.getDefault()).format(timestamp)
                        creationAccountTimestamp.text = "انضمّ في $formattedDate"
                        creationAccountTimestamp.visibility = View.VISIBLE
                    } else {
                        creationAccountTimestamp.visibility = View.GONE
                    }



                    // Get if the show list is
                    val showListStr = documentSnapshot["show_list"].toString()
                    // Only a present field overwrites showList. A missing one keeps the current
                    // value, which is false on a first load.
                    if (showListStr != "null") {
                        showList = java.lang.Boolean.parseBoolean(showListStr)
                    }

                    // Set up Profile Picture
                    if (profilePicture != "null" && profilePicture != ""){
                        // Load with Picasso
                        Picasso.get()
                            .load(profilePicture)
                            .error(R.drawable.user)
                            .placeholder(R.drawable.user)
                            .into(profileImage)
                    }

                    // Set up Cover Picture
                    if (profileCover != "null" && profileCover != "") {
                        // The header image uses the cover when one is set, otherwise the profile
                        // picture, and otherwise stays unchanged. Each Glide call is wrapped
                        // because requireActivity throws when the fragment has been detached.
                        try {
                            GlideApp.with(requireActivity())
                                .load(profileCover)
                                .centerCrop()
                                .into(profileUserBackground)
                        } catch (e: Exception){
                        }
                    } else if (profilePicture != "null" && profilePicture != "") {
                        try {
                            GlideApp.with(requireActivity())
                                .load(profilePicture)
                                .centerCrop()
                                .into(profileUserBackground)
                        } catch (e: Exception){
                        }
                    }

                    // A missing ("null"), empty or whitespace-only biography shows the quoted
                    // placeholder text instead.
                    if (textBiography != "null" && textBiography != "" && textBiography.isNotBlank()){
                        biography.setContent(textBiography)
                    } else {
                        biography.setContent("\"لا توجد نبذة تعريفية\"")
                    }

                    // A missing counter is skipped and keeps its layout text. A non-numeric one
                    // throws, and that counter and the ones after it in this block keep their old
                    // text. US grouping formats 12345 as "12,345".
                    try {
                        // Check they if not null
                        val followers   = documentSnapshot["followers"]
                        val following   = documentSnapshot["following"]
                        val posts       = documentSnapshot["posts"]

                        if (followers != null){
                            countFollowers.text = NumberFormat.getNumberInstance(Locale.US).format(followers.toString().toLong())
                            followersMessageFollow =  NumberFormat.getNumberInstance(Locale.US).format(followers.toString().toLong() + 1)
                        }
                        if (following != null){ countFollowing.text = NumberFormat.getNumberInstance(Locale.US).format(following.toString().toLong()) }
                        if (posts != null){ countPosts.text = NumberFormat.getNumberInstance(Locale.US).format(posts.toString().toLong()) }
                    } catch (e: Exception){}

                    // Unlike the counters above, these three sit outside any try. Missing or empty
                    // values become "0" before toLong.
                    var countCommentsValue = documentSnapshot["comments"].toString()
                    var countRepliesValue = documentSnapshot["replies"].toString()
                    var countRatingValue = documentSnapshot["count_rating"].toString()

                    countCommentsValue = if (countCommentsValue == "null" || countCommentsValue == "") "0"
                    else countCommentsValue
                    countRepliesValue = if (countRepliesValue == "null" || countRepliesValue == "") "0"
                    else countRepliesValue
                    countRatingValue = if (countRatingValue == "null" || countRatingValue == "") "0"
                    else countRatingValue

                    countComments.text = NumberFormat.getNumberInstance(Locale.US).format(countCommentsValue.toLong())
                    countRepliesComments.text =  NumberFormat.getNumberInstance(Locale.US).format(countRepliesValue.toLong())
                    countRating.text =  NumberFormat.getNumberInstance(Locale.US).format(countRatingValue.toLong())

                    // The watched-episodes line shows only for a positive count; missing, empty or
                    // 0 hides it. Its visibility is set here whatever tab is selected.
                    val watchedEpisodesCount = documentSnapshot["watched_episodes"].toString()
                    val countEpisodesCount = if (watchedEpisodesCount != "null" && watchedEpisodesCount != "") watchedEpisodesCount else "0"
                    if (countEpisodesCount.toLong() > 0){
                        tvCountEpisodes.text = "عدد الحلقات التي تم مشاهدتها: ${NumberFormat.getNumberInstance(Locale.US).format(countEpisodesCount.toLong())}"
                        tvCountEpisodes.visibility = View.VISIBLE
                    } else {
                        tvCountEpisodes.visibility = View.GONE
                    }



                    // Each list counter becomes 0 when missing or negative. For example "7" gives
                    // 7, "-1" gives 0, and a missing field ("null") gives 0. The string is parsed
                    // twice per counter.
                    val favLocal = documentSnapshot["favorite"].toString()
                    val WLWILocal = documentSnapshot["WLWI"].toString()
                    val watchingNowLocal = documentSnapshot["watchingNow"].toString()
                    val watchedDoneLocal = documentSnapshot["watchedDone"].toString()
                    val completeItLater = documentSnapshot["complete_it_later"].toString()

                    if (favLocal != "null" && Integer.parseInt(favLocal) >= 0){ favorite = Integer.parseInt(favLocal) }
                    else {favorite = 0}

                    if (WLWILocal != "null" && Integer.parseInt(WLWILocal) >= 0){ WLWI = Integer.parseInt(WLWILocal) }
                    else {WLWI = 0}

                    if (watchingNowLocal != "null" && Integer.parseInt(watchingNowLocal) >= 0){ watchingNow = Integer.parseInt(watchingNowLocal) }
                    else {watchingNow = 0}

                    if (watchedDoneLocal != "null" && Integer.parseInt(watchedDoneLocal) >= 0){ watchedDone = Integer.parseInt(watchedDoneLocal) }
                    else {watchedDone = 0}

                    if (completeItLater != "null" && Integer.parseInt(completeItLater) >= 0){ this.completeItLater = Integer.parseInt(completeItLater) }
                    else {this.completeItLater = 0}

                    // setupPieChart styles the chart first, then loadingPieChart supplies the data
                    // from the counters just stored.
                    setupPieChart()
                    loadingPieChart()

                    // Started on the IO dispatcher inside lifecycleScope, so it is cancelled when
                    // the fragment's lifecycle ends.
                    lifecycleScope.launch(Dispatchers.IO, block = { followingCheckFromUserInfo() })


                }.addOnFailureListener {
                    // Show the button
                    isLoadedUserInfo = false;
                    Log.d(TAG, it.message.toString())
                    progressBar.visibility = View.GONE
                    layoutReloadProfile.visibility = View.VISIBLE
                    try {
                        Toast.makeText(requireActivity(), "فشل في تحميل معلومات المستخدم يرجى المحاولة لاحقا\u064e", Toast.LENGTH_SHORT).show()
                    } catch (ex: Exception){}
                }

    }

    /**
     * Works like getUserInfo but queries users by username with limit 1 and takes the first
     * result. It also shows the block menu item to signed-in users and replaces uid with the
     * document's "uid". It re-runs checkNotificationIsEnabled, whose menu-time call had returned
     * early while uid was "null". Failure shows the reload layout with no toast.
     */
    private fun getUserInfoByUsername() {
        layoutReloadProfile.visibility = GONE
        progressBar.visibility = VISIBLE
        btnRemoveBlock.visibility = GONE
        btnFollow.visibility = VISIBLE
        db.collection("users")
            .whereEqualTo("username", username)
            .limit(1)
            .get()
            .addOnSuccessListener {
                if (it.isEmpty){
                    isLoadedUserInfo = false
                    progressBar.visibility = GONE
                    layoutReloadProfile.visibility = VISIBLE
                }else{
                    val documentSnapshot = it.documents[0]
                    progressBar.visibility = GONE
                    if (!documentSnapshot.exists()){
                        isLoadedUserInfo = false
                        progressBar.visibility = GONE
                        layoutReloadProfile.visibility = VISIBLE
                    }else{
                        disabledAccount = documentSnapshot.get("disabled_account").toString().toBoolean()
                        if (disabledAccount){
                            accountIsDisabled()
                        }
                        if (auth.currentUser != null){
                            btnBlock?.isVisible = true
                            var banned = false
                            val me = documentSnapshot.get("banned_them")
                            val other = documentSnapshot.get("banned_me")
                            if (me != null){
                                val querySnapshot = me as ArrayList<*>
                                if (querySnapshot.contains(auth.currentUser!!.uid)) {
                                    banned = true
                                    thisUserIsBannedMe(documentSnapshot.get("name").toString())
                                }
                            }
                            if (other != null && !banned){
                                val querySnapshot = other as ArrayList<*>
                                if (querySnapshot.contains(auth.currentUser!!.uid)) {
                                    iBannedThisUser()
                                }
                            }
                        }
                        btnUserPosts.isEnabled = true
                        isLoadedUserInfo = true
                        name = documentSnapshot.get("name").toString()
                        // From here on, follow, block, list and notification actions address the
                        // found account. The earlier checkFollow, which ran while uid was "null",
                        // is not repeated, so the follow state is only resolved on the first
                        // follow tap.
                        uid = documentSnapshot.get("uid").toString()
                        // notifications is non-null only once onCreateOptionsMenu has run. When
                        // the menu comes later, its own call to checkNotificationIsEnabled sees
                        // the new uid.
                        if (notifications != null) checkNotificationIsEnabled()
                        tvName.text = name
                        supportActionBar?.title = name
                        username = documentSnapshot.get("username").toString()
                        if (username != "null")
                            tvUsername.text = "@$username"
                        else
                            tvUsername.visibility = GONE
                        thisUserToken = documentSnapshot.get("token").toString()
                        profilePicture = documentSnapshot.get("profile_picture").toString()
                        profilePicturePath = documentSnapshot.get("image_path").toString()
                        val profile_cover = documentSnapshot.get("profile_cover").toString()
                        // String.toBoolean is true only for "true", ignoring case. Admin again
                        // wins over supervisor.
                        val isAdmin = documentSnapshot.get("admin").toString().toBoolean()
                        val isOwner = documentSnapshot.get("supervisor").toString().toBoolean()
                        if (isAdmin){
                            tvAdmin.visibility = VISIBLE
                            crownImage.visibility = VISIBLE
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                                profileImage.setBorderColor(requireActivity().resources.getColor(R.color.color_crown, null))
                            else
                                profileImage.setBorderColor(requireActivity().resources.getColor(R.color.color_crown))
                        }else if(isOwner){
                            crownImage.visibility = GONE
                            tvAdmin.text = "مشرف"
                            tvAdmin.visibility = VISIBLE
                        }else{
                            tvAdmin.visibility = GONE
                            crownImage.visibility = GONE
                        }
                        textBiography = documentSnapshot.get("biography").toString()
                        userToken = documentSnapshot.get("token").toString()
                        val timeStampString = documentSnapshot.get("creationTimestamp").toString()
                        if (timeStampString != "null"){
                            val sdf = SimpleDateFormat("MMM yyyy", Locale.getDefault())
                            val date = sdf.format(Date(timeStampString.toLong()))
                            creationAccountTimestamp.text = "انضمّ في $date"
                            creationAccountTimestamp.visibility = VISIBLE
                        }else{
                            creationAccountTimestamp.visibility = GONE
                        }
                        val showListTmp = documentSnapshot.get("show_list").toString()
                        if (showListTmp != "null")
                            showList = showListTmp.toBoolean()

                        if (profilePicture != "null" && profilePicture != "")
                            Picasso.get()
                                .load(profilePicture)
                                .error(R.drawable.user)
                                .placeholder(R.drawable.user)
                                .into(profileImage)

                        if (profile_cover != "null" && profile_cover != ""){
                            try {
                                GlideApp
                                    .with(requireActivity())
                                    .load(profile_cover)
                                    .centerCrop()
                                    .into(profileUserBackground)
                            }catch (e: Exception){}
                        }else if (profilePicture != "null" && profilePicture != ""){
                            try {
                                GlideApp
                                    .with(requireActivity())
                                    .load(profilePicture)
                                    .centerCrop()
                                    .into(profileUserBackground)
                            }catch (e: Exception) { }
                        }

                        // The outer test rejects "null" and empty text. isNullOrBlank then catches
                        // text made only of whitespace, and all three cases show the placeholder.
                        if (textBiography != "null" && textBiography != "") {
                            if (!textBiography.isNullOrBlank()) {
                                biography.setContent(textBiography)
                            } else {
                                biography.setContent("\"لا توجد نبذة تعريفية\"")
                            }
                        } else {
                            biography.setContent("\"لا توجد نبذة تعريفية\"")
                        }

                        try {
                            val followers = documentSnapshot.get("followers")
                            val following = documentSnapshot.get("following")
                            val posts = documentSnapshot["posts"]

                            if (followers != null)
                                countFollowers.text = NumberFormat.getNumberInstance(
                                    Locale.US).format(followers.toString().toLong())
                            if (following != null)
                                countFollowing.text = NumberFormat.getNumberInstance(
                                    Locale.US).format(following.toString().toLong())
                            if (posts != null)
                                countPosts.text = NumberFormat.getNumberInstance(
                                    Locale.US).format(posts.toString().toLong())
                        }catch (e: Exception) { }

                        var comments = documentSnapshot["comments"].toString()
                        var repliesComments = documentSnapshot["replies"].toString()
                        var countRatings = documentSnapshot["count_rating"].toString()
                        if (comments == "null" || comments == "") {
                            comments = "0"
                        }
                        if (repliesComments == "null" || repliesComments == "") {
                            repliesComments = "0"
                        }
                        if (countRatings == "null" || countRatings == "") {
                            countRatings = "0"
                        }

                        countComments.text = NumberFormat.getNumberInstance(
                            Locale.US).format(comments.toLong())
                        countRepliesComments.text = NumberFormat.getNumberInstance(
                            Locale.US).format(repliesComments.toLong())
                        countRating.text = NumberFormat.getNumberInstance(
                            Locale.US).format(countRatings.toLong())

                        var watchedEpisodes = documentSnapshot["watched_episodes"].toString()
                        if (watchedEpisodes == "null" || watchedEpisodes == ""){
                            watchedEpisodes = "0"
                        }
                        if (watchedEpisodes.toLong() > 0L){
                            tvCountEpisodes.text = "عدد الحلقات التي تم مشاهدتها: ${NumberFormat.getNumberInstance(
                                Locale.US).format(watchedEpisodes.toLong())}"
                            tvCountEpisodes.visibility = VISIBLE
                        }else{
                            tvCountEpisodes.visibility = GONE
                        }
                        val favoriteNE = documentSnapshot["favorite"].toString()
                        val wiwlNE = documentSnapshot["WLWI"].toString()
                        val watchingNowNE = documentSnapshot["watchingNow"].toString()
                        val watchedDoneNE = documentSnapshot["watchedDone"].toString()
                        val completeItLaterNE = documentSnapshot["complete_it_later"].toString()

                        // Same rule as getUserInfo: missing or negative values store 0, and toInt
                        // parses each value twice.
                        if (favoriteNE != "null" && favoriteNE.toInt() >= 0)
                            favorite = favoriteNE.toInt()
                        else
                            favorite = 0
                        if (wiwlNE != "null" && wiwlNE.toInt() >= 0)
                            WLWI = wiwlNE.toInt()
                        else
                            WLWI = 0
                        if (watchingNowNE != "null" && watchingNowNE.toInt() >= 0)
                            watchingNow = watchingNowNE.toInt()
                        else
                            watchingNow = 0
                        if (watchedDoneNE != "null" && watchedDoneNE.toInt() >= 0)
                            watchedDone = watchedDoneNE.toInt()
                        else
                            watchedDone = 0
                        if (completeItLaterNE != "null" && completeItLaterNE.toInt() >= 0)
                            completeItLater = completeItLaterNE.toInt()
                        else
                            completeItLater = 0
                        setupPieChart()
                        loadingPieChart()
                        // Started on the IO dispatcher inside lifecycleScope, like the check in
                        // getUserInfo, after the found uid has been stored.
                        lifecycleScope.launch(Dispatchers.IO) {
                            followingCheckFromUsername()
                        }
                    }
                }
            }.addOnFailureListener {
                isLoadedUserInfo = false
                progressBar.visibility = GONE
                layoutReloadProfile.visibility = VISIBLE
            }
    }

    /**
     * Puts the screen into the reload state and shows the load-failure toast. It passes the
     * nullable activity to Toast rather than calling requireActivity.
     */
    private fun onUserInfoByUsernameFailed(it: Exception) {
        isLoadedUserInfo = false
        Log.d(TAG, it.message.toString())
        progressBar.visibility = View.GONE
        layoutReloadProfile.visibility = View.VISIBLE
        Toast.makeText(
            activity,
            "فشل في تحميل معلومات المستخدم يرجى المحاولة لاحقا\u064e", Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * Applies when the signed-in user has blocked this account. The profile stays visible, follow
     * is swapped for the unblock button, the block item is hidden, and isBanned makes addFollow
     * return.
     */
    private fun iBannedThisUser() {
        btnBlock?.isVisible = false
        isBanned = true
        btnFollow.visibility = View.GONE
        btnRemoveBlock.visibility = View.VISIBLE

    }

    /**
     * Applies when this account has blocked the signed-in user. The content becomes INVISIBLE,
     * which keeps its layout, and a message names the user. When the name field was missing
     * ("null"), a generic message is shown instead.
     */
    private fun thisUserIsBannedMe(name : String) {
        btnBlock?.isVisible = false
        isBanned = true
        nestedScrollViewProfileUser.visibility = View.INVISIBLE
        if (name == "null"){
            tvAccountIsDisabled.text = "\"هذا المستخدم قام بحظرك\""
        }else{
            tvAccountIsDisabled.text = "\"${name} قام بحظرك\""
        }
        tvAccountIsDisabled.visibility = View.VISIBLE
    }

    /**
     * Hides the content the same way as a block, with its own message. It leaves isBanned alone;
     * following is refused through disabledAccount instead.
     */
    private fun accountIsDisabled() {
        btnBlock?.isVisible = false
        nestedScrollViewProfileUser.visibility = View.INVISIBLE
        tvAccountIsDisabled.text = "\"الحساب موقوف\""
        tvAccountIsDisabled.visibility = View.VISIBLE
    }


    /**
     * Reads the reverse path, following/{uid}/myFollowing/{me}; if that document exists, the
     * viewed user follows the signed-in user. await suspends off the main thread, and the view
     * update switches to Main. Failures are only logged.
     */
    internal suspend fun isFollowingMe() {
        if (auth.currentUser == null) return
        try {
            val document = db.collection(Common.FOLLOWING_COLLECTION).document(uid)
                .collection(Common.MY_FOLLOWING_COLLECTION).document(auth.currentUser!!.uid)
                .get().await()

            withContext(Dispatchers.Main) {
                updateFollowingVisibility(document.exists())
            }
        }catch (e:Exception){
            Log.d(TAG, "Error in isFollowingMe(): ${e.message}")
        }
     }
    /**
     * Draws a donut with percent values. Slice labels are turned off, so the vertical legend,
     * drawn outside on the right in white with face, is what names the slices.
     */
    private fun setupPieChart() {
        pieChart.run {
            isDrawHoleEnabled = true
            setUsePercentValues(true)
            setEntryLabelTextSize(12f)
            setCenterTextSize(24f)
            setHoleColor(ContextCompat.getColor(context, R.color.backgroundCardView_2))

            description.isEnabled = false
            val l = legend
            l.verticalAlignment = Legend.LegendVerticalAlignment.CENTER
            l.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
            l.orientation = Legend.LegendOrientation.VERTICAL
            setCenterTextColor(Color.WHITE)
            l.setDrawInside(false)
            setDrawEntryLabels(false)
            l.isEnabled = true

            // Apply TextColor to Legend
            l.textColor = Color.WHITE
            // Apply Typeface to Legend
            l.typeface = face
        }
    }
    /**
     * Five entries in fixed order: favorite, watchingNow, WLWI, watchedDone, completeItLater. Each
     * label carries the raw count, while the slice value is shown as a share. For example, counts
     * 2, 3, 5, 10 and 0 total 20 and show 10%, 15%, 25%, 50% and 0%.
     */
    private fun loadingPieChart(){
        val entries = ArrayList<PieEntry>()
        entries.add(
            PieEntry(
                favorite.toFloat(),
                "أنمياتي المفضلة ${NumberFormat.getNumberInstance(Locale.US).format(favorite)}"
            )
        )

        entries.add(
            PieEntry(
                watchingNow.toFloat(),
                "أشاهدها حالياً ${NumberFormat.getNumberInstance(Locale.US).format(watchingNow)}"
            )
        )
        entries.add(
            PieEntry(
                WLWI.toFloat(),
                "أرغب بمشاهدتها ${NumberFormat.getNumberInstance(Locale.US).format(WLWI)}"
            )
        )
        entries.add(
            PieEntry(
                watchedDone.toFloat(),
                "تم مشاهدتها ${NumberFormat.getNumberInstance(Locale.US).format(watchedDone)}"
            )
        )
        entries.add(
            PieEntry(
                completeItLater.toFloat(),
                "اكملها لاحقاً ${NumberFormat.getNumberInstance(Locale.US).format(completeItLater)}"
            )
        )

        // Set colors
        val colors = ArrayList<Int>()
        // Colors go to the slices in list order, material colors first and then the second
        // palette, so the five slices take the first five entries.
        for (c in ColorTemplate.MATERIAL_COLORS) colors.add(c)
        for (c in ColorTemplate.VORDIPLOM_COLORS) colors.add(c)

        // Configure PieDataSet
        val dataSet = PieDataSet(entries, "").apply {
            this.colors = colors
        }

        // Create PieData object
        val data = PieData(dataSet).apply {
            setDrawValues(true)
            // usePercentValues already converts the values to percentages. The formatter, given
            // the chart, prints them with a percent sign.
            setValueFormatter(PercentFormatter(pieChart))
            setValueTextSize(12f)
            setValueTextColor(Color.WHITE)
            setValueTypeface(face)
        }

        // Set data to PieChart
        pieChart.data = data

        // Refresh the chart
        pieChart.invalidate()

        // Add animation
        pieChart.animateY(2000, Easing.EaseInOutQuad)
    }

    /**
     * Starts seven queries, each limited to the 10 newest documents by "time": favoriteTV,
     * favoriteMovies, four "myList" queries filtered by watching_now, would_like_watch_it,
     * watched_done and complete_it_later, and favoriteCharacters. whenAllSuccess keeps this order
     * and fails as a whole if any single query fails.
     */
    private fun loadList(){

        progressBarList.visibility = View.VISIBLE
        // Clearing first keeps a retry from appending to snapshots left over from an earlier
        // attempt.
        list.clear()

        val favoriteTV = db.collection("MyList").document(uid).collection("favoriteTV")
            .orderBy("time", Query.Direction.DESCENDING).limit(10).get()

        val favoriteMovies = db.collection("MyList").document(uid).collection("favoriteMovies")
            .orderBy("time", Query.Direction.DESCENDING).limit(10).get()

        val watching_now = db.collection("MyList").document(uid).collection("myList")
            .whereEqualTo("watching_now", true).orderBy("time", Query.Direction.DESCENDING).limit(10)
            .get()

        val wouldLikeWatchIt =
            db.collection("MyList").document(uid).collection("myList").whereEqualTo("would_like_watch_it", true)
                .orderBy("time", Query.Direction.DESCENDING).limit(10).get()

        val watchedDone =
            db.collection("MyList").document(uid).collection("myList").whereEqualTo("watched_done", true)
                .orderBy("time", Query.Direction.DESCENDING).limit(10).get()

        val completeItLater =
            db.collection("MyList").document(uid).collection("myList").whereEqualTo("complete_it_later", true)
                .orderBy("time", Query.Direction.DESCENDING).limit(10).get()

        val favoriteCharacters = db.collection("MyList").document(uid).collection("favoriteCharacters")
            .orderBy("time", Query.Direction.DESCENDING).limit(10).get()

        val combinedTasks = Tasks.whenAllSuccess<QuerySnapshot>(
            favoriteTV, favoriteMovies,
            watching_now, wouldLikeWatchIt,
            watchedDone, completeItLater,
            favoriteCharacters
        )

        loadList(combinedTasks)

    }

    /**
     * Appends the snapshots in task order, so index 0 is favoriteTV and index 6 is
     * favoriteCharacters. If any list has results, all seven snapshots, empty ones included, go to
     * the adapter. isLoadedList turns true only after that step, so a failure or exception leaves
     * it false and the next tab visit queries again.
     */
    private fun loadList(task: Task<List<QuerySnapshot>>) {
        task.addOnSuccessListener {
            Log.d(TAG, "loadList success")
            for (task in it) {
                list.add(task)
            }
            try {
                // Nothing to show when all seven result lists are empty
                if (list[0].isEmpty) {
                    if (list[1].isEmpty) {
                        if (list[2].isEmpty) {
                            if (list[3].isEmpty) {
                                if (list[4].isEmpty) {
                                    if (list[5].isEmpty) {
                                        if (list[6].isEmpty) {
                                            progressBarList.visibility = View.GONE
                                            textNoteProfile.text = "القائمة فارغة"
                                            textNoteProfile.visibility = View.VISIBLE
                                            return@addOnSuccessListener
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                textNoteProfile.visibility = View.GONE
                val animation: LayoutAnimationController =
                    AnimationUtils.loadLayoutAnimation(
                        activity,
                        R.anim.layout_alpha
                    )

                // A new adapter is built on each successful load around the shared list. Setting
                // the layout animation after the adapter and scheduling it makes the rows fade in
                // on the next layout pass.
                val adapter = GroupListUserAdapter(requireActivity(), list, uid)
                recyclerView.adapter = adapter
                recyclerView.layoutAnimation = animation
                recyclerView.scheduleLayoutAnimation()
                adapter.notifyDataSetChanged()
                isLoadedList = true
                progressBarList.visibility = View.GONE
            } catch (e: Exception) {
                Log.d(TAG, "error: ${e.message}")
            }
        }.addOnFailureListener {
            progressBarList.visibility = View.GONE
            textNoteProfile.text = "حدث خطأ يرجى إعادة المحاولة"
            textNoteProfile.visibility = View.VISIBLE
            Log.d(TAG, "addOnFailureListener: ${it.message}")
        }
    }

    /**
     * Skipped when the target's token is the "null" default or missing. The body pairs a fixed
     * text with followersMessageFollow, the follower count plus one.
     */
    private fun pushNotification(title: String) {
        if (userToken == "null") return

        PushNotification(
            NotificationData(
                title,
                "عدد متابعينك: ${followersMessageFollow}",
                false,
                true
            ),
            userToken
        ).also {
            sendNotification(it)
        }
    }

    /**
     * Runs in a new IO scope that is not tied to the fragment's lifecycle.
     */
    private fun sendNotification(notification: PushNotification) = CoroutineScope(Dispatchers.IO).launch {
        // Posts through RetrofitInstance.api. A non-successful HTTP response logs its error body,
        // and exceptions such as network failures are caught and logged, so the caller never sees
        // a result.
        Log.d(TAG, "sendNotification: ${notification.data.title}")
        try {
            val response = RetrofitInstance.api.postNotification(notification)
            if(response.isSuccessful) {
                Log.e(TAG, "success")
            }else{
                Log.e(TAG, "Failed: ${response.errorBody()}")
            }
        }catch (e: Exception) {
            Log.e(TAG, "Exception: $e")
        }
    }


    /**
     * Shows the dialog at once, in its progress state, then asks Firebase Dynamic Links to shorten
     * a long link. The long link's parameters are the site with this uid plus a literal "+4", the
     * package name, the site as fallback, an empty title, a fixed description, and the profile
     * picture URL as preview image.
     */
    private fun createDynamicLinkUserProfile() {
        val bindingDynamicLinke: LayoutDynamicLinkBinding
        val builder = AlertDialog.Builder(
            requireActivity()
        )
        bindingDynamicLinke =
            LayoutDynamicLinkBinding.inflate(LayoutInflater.from(activity))
        builder.setView(bindingDynamicLinke.root)
        val alertDialog = builder.create()
        alertDialog.window?.attributes?.windowAnimations = R.style.CustomDialogAnimation
        // The transparent window background lets the inflated layout's own shape show. The !!
        // relies on create() having given the dialog a window.
        alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialog.show()

        val dynamicLink =
            "https://links.example/?link=" + Common.WEB_SITE + "?id=" + uid +
                    "+4" + "&apn=" + requireActivity().packageName + "&afl=" + Common.WEB_SITE + "&st=" + "&sd=" +
                    "Calretra" + "&si=" + Uri.encode(profilePicture)
        // Uri.encode escapes the picture URL so its own "?", "&" and "=" can't split the outer
        // query. uid is inserted unencoded.
        FirebaseDynamicLinks.getInstance().createDynamicLink().setLongLink(Uri.parse(dynamicLink))
            .buildShortDynamicLink().addOnSuccessListener { result ->

                Log.d("createDynamicLink", result.shortLink.toString())
                Log.d("createDynamicLink2", result.previewLink.toString())

                bindingDynamicLinke.tvCratingDynamicLink.text =
                    "تم إنشاء رابط مختصر"
                bindingDynamicLinke.tvDynamicLink.visibility = View.VISIBLE
                bindingDynamicLinke.tvDynamicLink.text = result.shortLink.toString()
                bindingDynamicLinke.btnCopyLink.visibility = View.VISIBLE
                bindingDynamicLinke.progressCratingDynamicLink.visibility = View.GONE

                // The copy button only gets its listener once a short link exists. It copies the
                // link as plain text, confirms with a toast and dismisses the dialog.
                bindingDynamicLinke.btnCopyLink.setOnClickListener {
                    try {
                        val clipboard: ClipboardManager =
                            requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        val clip: ClipData =
                            ClipData.newPlainText("text", result.shortLink.toString())
                        clipboard.setPrimaryClip(clip)
                        Toast.makeText(
                            requireActivity(),
                            "تم نسخ الرابط",
                            Toast.LENGTH_SHORT
                        ).show()
                        alertDialog.dismiss()
                    } catch (e: Exception) {
                        Log.d("createDynamicLink", "${e.message}")
                    }
                }
            }.addOnFailureListener {
                bindingDynamicLinke.tvCratingDynamicLink.text =
                    "حدث خطأ يرجى إعادة المحاولة"
                bindingDynamicLinke.progressCratingDynamicLink.visibility = View.GONE
                bindingDynamicLinke.tvDynamicLink.visibility = View.GONE
                bindingDynamicLinke.btnCopyLink.visibility = View.GONE
                Log.d("createDynamicLink", "Error: ${it.message}")
                Toast.makeText(
                    requireActivity().applicationContext,
                    "حدث خطأ في إنشاء الرابط حاول مرة اخرى",
                    Toast.LENGTH_SHORT
                ).show()
            }
    }

    /**
     * Returns early for the signed-in user's own profile, when signed out, for an unknown uid, or
     * after one successful read. A missing document or tokens field shows the off bell. Otherwise
     * the bell reflects whether this device's Common.token is in the array, and a "null"
     * Common.token changes neither item.
     */
    private fun checkNotificationIsEnabled() {
        if (auth.currentUser != null) {
            if (auth.currentUser!!.uid == uid) return
        }
        if (auth.currentUser == null) return
        if (uid == "null") return
        if (isLoadedUsersTokens) return
        db.collection(Common.USERS_COLLECTION)
            .document(uid)
            .collection("subscribeNotifications")
            .document("subscribeNotifications")
            .get().addOnSuccessListener {
                if (!it.exists()) isNotExistsDocNotificationsTokens = true
                isLoadedUsersTokens = true
                val tokensData = it["tokens"]
                if (tokensData == null) {
                    notificationsActive?.isVisible = false
                    notifications?.isVisible = true
                    return@addOnSuccessListener
                }
                tokens = tokensData as ArrayList<String>

                if (tokens != null && Common.token != "null") {
                    if (tokens!!.contains(Common.token))
                    {
                        notifications?.isVisible = false
                        notificationsActive?.isVisible = true
                    }
                    else
                    {
                        notificationsActive?.isVisible = false
                        notifications?.isVisible = true
                    }
                }
            }
    }

    /**
     * changingNotification stops a second request while one is pending; the early returns before
     * it is set leave it false. On Android 13 and newer it asks for permission but carries on
     * whatever the answer. Without a follow it only explains. Turning on adds Common.token with
     * arrayUnion, and turning off removes it with arrayRemove.
     */
    private fun activeNotifications(isActive: Boolean) {
        if (changingNotification) return

        if (!Common.isInternetAvailable(requireActivity())) {
            Toast.makeText(
                requireActivity(), requireActivity().resources.getString(R.string.no_internet),
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) askNotificationPermission()

        if (!isFollowed) {
            val alertDialog =
                AlertDialog.Builder(requireActivity(), R.style.MyDialogTheme).setTitle("تفعيل الإشعارات")
                    .setMessage("لتلقّي إشعارات عند نشر مشاركة بواسطة \"$name\"  يجب عليك متابعة الحساب اولًا , ثم قم بتفعيل الإشعارات")
                    .setPositiveButton("فهمت") { dialogInterface: DialogInterface, _: Int -> dialogInterface.dismiss() }
            alertDialog.create().show()
            return
        }
        changingNotification = true
        if (isActive) {
            db.collection(Common.USERS_COLLECTION)
                .document(uid)
                .collection("subscribeNotifications")
                .document("subscribeNotifications").update("tokens", FieldValue.arrayUnion(Common.token))
                .addOnCompleteListener {
                    changingNotification = false
                    if (it.isSuccessful) {
                        Toast.makeText(
                            requireActivity().applicationContext,
                            "تم تفعيل الإشعارات لـ ${name}",
                            Toast.LENGTH_SHORT
                        ).show()
                        notifications?.isVisible = false
                        notificationsActive?.isVisible = true
                    } else {
                        Log.d(TAG, it.exception?.message.toString())
                        // update() fails on a document that doesn't exist, so when
                        // checkNotificationIsEnabled has found the document missing, set() creates
                        // it holding this token. The bell switches to active without waiting for
                        // that write.
                        if (isNotExistsDocNotificationsTokens) {
                            val tokens = arrayListOf<String>()
                            tokens.add(Common.token)
                            val data = mapOf("tokens" to tokens)
                            db.collection(Common.USERS_COLLECTION).document(uid)
                                .collection("subscribeNotifications")
                                .document("subscribeNotifications").set(data)
                            notifications?.isVisible = false
                            notificationsActive?.isVisible = true
                        } else {
                            Toast.makeText(
                                requireActivity().applicationContext,
                                "حدث خطأ يرجى إعادة المحاولة",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
        } else {
            db.collection(Common.USERS_COLLECTION).document(uid)
                .collection("subscribeNotifications").document("subscribeNotifications")
                .update("tokens", FieldValue.arrayRemove(Common.token)).addOnCompleteListener {
                    changingNotification = false
                    if (it.isSuccessful) {
                        Toast.makeText(
                            requireActivity().applicationContext,
                            "تم إلغاء الاشتراك بالإشعارات لـ${name}",
                            Toast.LENGTH_SHORT
                        ).show()
                        notificationsActive?.isVisible = false
                        notifications?.isVisible = true
                    } else {
                        Log.d(TAG, it.exception?.message.toString())
                        Toast.makeText(
                            requireActivity().applicationContext,
                            "حدث خطأ يرجى إعادة المحاولة",
                            Toast.LENGTH_SHORT
                        ).show()
                        // A failed removal puts the bell back in the active state, because the
                        // token is still subscribed.
                        notificationsActive?.isVisible = true
                        notifications?.isVisible = false
                    }

                }
        }
    }

    /**
     * Runs each time the menu is prepared, after onCreateOptionsMenu. It assigns btnBlock here and
     * shows the supervisor-only block item when Common.supervisors contains the signed-in uid.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        Log.d(TAG, "onPrepareOptionsMenu")
        btnBlock = menu.findItem(R.id.banned_account)
        if (auth.currentUser != null) {
            if (Common.supervisors != null && Common.supervisors!!.contains(auth.currentUser!!.uid)) {
                menu.findItem(R.id.block_account).isVisible = true
            }
        }
    }

    /**
     * Inflates the menu, keeps both bell items and checks the subscription. On the username route
     * uid is still "null" here, so the check returns, and the profile load repeats it after
     * setting uid.
     */
    @Deprecated("Deprecated in Java", ReplaceWith("super.onCreateOptionsMenu(menu, inflater)"))
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.profile_menu, menu)
        if (auth.currentUser == null) {
            btnBlock?.isVisible = false
        }
        notifications = menu.findItem(R.id.user_notifications)
        notificationsActive = menu.findItem(R.id.user_notifications_active)

        checkNotificationIsEnabled()
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Handled actions still return the superclass result at the end; only the early exits return
     * true.
     */
    @Deprecated("Deprecated in Java", ReplaceWith("super.onOptionsItemSelected(item)"))
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.banned_account -> {
                // Blocking is offered to signed-in users only, and never for their own profile.
                if (auth.currentUser != null && auth.currentUser!!.uid != uid) {
                    bannedThisAccount(uid)
                }
            }

            // Only supervisors listed in Common.supervisors act here. The target must have a
            // non-empty uid and be neither a supervisor nor in Common.admin. If so, it opens
            // screen code 42 with that uid.
            R.id.block_account -> {
                if (auth.currentUser != null && Common.supervisors != null && Common.supervisors!!.contains(auth.currentUser!!.uid)) {
                    // Supervisors and admins cannot be blocked
                    if (uid != "" && !Common.supervisors!!.contains(uid)) {
                        if (Common.admin != null && Common.admin!!.contains(uid)) {
                            return true
                        }
                        val intent = Intent(
                            requireActivity(),
                            ActivityFragment::class.java
                        )
                        intent.putExtra("uid", uid)
                        intent.putExtra("fragment", 42)
                        startActivity(intent)
                    }
                }
            }

            // Sharing and reporting wait for a successful profile load, so the link and the report
            // use a real uid and name.
            R.id.create_dynamic_link_user_profile -> {
                if (!isLoadedUserInfo) {
                    return true
                }
                createDynamicLinkUserProfile()
            }

            R.id.report_account -> {
                if (!isLoadedUserInfo) {
                    return true
                }
                if (FirebaseAuth.getInstance().currentUser == null) {
                    showDialogLogin()
                    return super.onOptionsItemSelected(item)
                }
                val alertDialog = AlertDialog.Builder(
                    requireActivity(), R.style.MyDialogTheme
                ).setTitle("تأكيد الإبلاغ").setMessage("تأكيد الإبلاغ عن هذا الحساب ؟")
                    .setPositiveButton("إبلاغ") { _, _ -> reportAccount() }
                    .setNegativeButton("لا") { dialog, _ -> dialog.dismiss() }
                    .create()
                alertDialog.show()
            }

            R.id.user_notifications -> {
                activeNotifications(true)
            }

            R.id.user_notifications_active -> {
                activeNotifications(false)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The block is stored on both accounts: banned_them on the signed-in user's document, then
     * banned_me on the target's. The second write runs only after the first succeeds. If the
     * second fails, the first stays applied and only a toast is shown. The cleanup writes after a
     * full success have no listeners.
     */
    private fun bannedThisAccount(uid: String) {
        if (!Common.isInternetAvailable(requireActivity())) {
            Toast.makeText(
                requireActivity(), resources.getString(R.string.no_internet),
                Toast.LENGTH_LONG
            ).show()
            return
        }
        // The block is stored on both accounts: "banned_them" on ours, "banned_me" on theirs
        db.collection(Common.USERS_COLLECTION).document(auth.currentUser!!.uid)
            .update("banned_them", FieldValue.arrayUnion(uid)).addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    db.collection(Common.USERS_COLLECTION).document(uid)
                        .update("banned_me", FieldValue.arrayUnion(auth.currentUser!!.uid))
                        .addOnSuccessListener {
                            try {
                                Common.bannedThem?.add(uid)
                                btnFollow.visibility = View.GONE
                                btnRemoveBlock.visibility = View.VISIBLE
                                btnBlock?.isVisible = false

                                // Drop the follow relation in both directions
                                db.collection("following").document(uid).collection("myFollowing")
                                    .document(auth.currentUser!!.uid).delete()
                                db.collection("following").document(auth.currentUser!!.uid)
                                    .collection("myFollowing").document(uid).delete()
                                // Removes the target's token, loaded as thisUserToken, from the
                                // signed-in user's own subscriber tokens, using the same
                                // arrayRemove pattern as unfollowing.
                                db.collection(Common.USERS_COLLECTION)
                                    .document(auth.currentUser!!.uid).collection("subscribeNotifications")
                                    .document("subscribeNotifications")
                                    .update("tokens", FieldValue.arrayRemove(thisUserToken))

                                Toast.makeText(
                                    requireActivity().applicationContext,
                                    "تم حظر $name", Toast.LENGTH_SHORT
                                ).show()
                            } catch (e: java.lang.Exception) {
                            }
                        }.addOnFailureListener { e: java.lang.Exception ->
                            Log.d(TAG, "Error in bannedThisAccount 2 : " + e.message)
                            Toast.makeText(
                                requireActivity().applicationContext,
                                "حدث خطأ يرجى إعادة المحاولة", Toast.LENGTH_SHORT
                            ).show()
                        }
                } else {
                    Log.d(TAG, "Error in bannedThisAccount 1 : " + task.exception?.message)
                    Toast.makeText(
                        requireActivity().applicationContext,
                        "حدث خطأ يرجى إعادة المحاولة", Toast.LENGTH_SHORT
                    ).show()
                }
            }
    }

    /**
     * Unblocking always goes through this confirmation. Its message uses the loaded name, and only
     * the positive button calls confirmRemoveBanned.
     */
    private fun removeBannedFromThisAccount(uid: String) {

        val alertDialog = AlertDialog.Builder(
            requireActivity(), R.style.MyDialogTheme
        ).setTitle("إلغاء الحظر").setMessage("هل انت متأكد من إلغاء حظر \"$name\" ؟")
            .setPositiveButton("إلغاء الحظر") { _, _ -> confirmRemoveBanned(uid) }
            .setNegativeButton("إلغاء") { dialog, _ -> dialog.dismiss() }
            .create()
        alertDialog.show()
    }

    /**
     * Reverses the block in the same order: arrayRemove from banned_them first, then from the
     * target's banned_me. A full success restores the follow button and the block item, and clears
     * isBanned. Follow state is not restored, because blocking deleted the follow documents.
     */
    private fun confirmRemoveBanned(uid: String) {
        if (!Common.isInternetAvailable(requireActivity())) {
            Toast.makeText(
                requireActivity(), resources.getString(R.string.no_internet), Toast.LENGTH_LONG
            ).show()
            return
        }
        db.collection(Common.USERS_COLLECTION).document(auth.currentUser!!.uid)
            .update("banned_them", FieldValue.arrayRemove(uid)).addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    db.collection(Common.USERS_COLLECTION).document(uid)
                        .update("banned_me", FieldValue.arrayRemove(auth.currentUser!!.uid))
                        .addOnSuccessListener {
                            Common.bannedThem?.remove(uid)
                            btnRemoveBlock.visibility = View.GONE
                            btnFollow.visibility = View.VISIBLE
                            btnBlock?.isVisible = true
                            isBanned = false
                            Toast.makeText(
                                requireActivity().applicationContext,
                                "تم إلغاء حظر $name", Toast.LENGTH_SHORT
                            ).show()
                        }.addOnFailureListener { e: java.lang.Exception ->
                            Log.d(TAG, "Error in bannedThisAccount 2 : " + e.message)
                            Toast.makeText(
                                requireActivity().applicationContext,
                                "حدث خطأ يرجى إعادة المحاولة", Toast.LENGTH_SHORT
                            ).show()
                        }
                } else {
                    Log.d(TAG, "Error in bannedThisAccount 1 : " + task.exception?.message)
                    Toast.makeText(
                        requireActivity().applicationContext,
                        "حدث خطأ يرجى إعادة المحاولة", Toast.LENGTH_SHORT
                    ).show()
                }
            }
    }


    /**
     * Reads data/account_reports/account_reports/{uid}. If reports_by already lists the reporter,
     * only a toast is shown. An existing document is updated with an atomic increment, a timestamp
     * and an arrayUnion of the reporter, so a second reporter moves reports from 1 to 2. A missing
     * document is created with reports 1.
     */
    private fun reportAccount() {
        if (!Common.isInternetAvailable(requireActivity())) {
            Toast.makeText(
                requireActivity(), requireActivity().resources.getString(R.string.no_internet), Toast.LENGTH_SHORT
            ).show()
        } else {
            val user = FirebaseAuth.getInstance().currentUser
            val reporterUid = user?.uid
            db.collection("data").document("account_reports").collection("account_reports")
                .document(uid).get().addOnSuccessListener { documentSnapshot ->
                    val accountReports: MutableMap<String, Any?>
                    if (documentSnapshot.exists()) {
                        val reportBy: List<*>? = documentSnapshot.get("reports_by") as java.util.ArrayList<*>?
                        if (reportBy != null && reportBy.contains(reporterUid)) {
                            Toast.makeText(
                                requireActivity(),
                                "لقد قمت بإبلاغ عن هذا الحساب من قبل!",
                                Toast.LENGTH_LONG
                            ).show()
                        } else {
                            accountReports = HashMap()
                            accountReports["reports"] = FieldValue.increment(1L)
                            accountReports["last_reported_at"] = FieldValue.serverTimestamp()
                            accountReports["reports_by"] = FieldValue.arrayUnion(reporterUid)
                            db.collection("data").document("account_reports")
                                .collection("account_reports").document(uid).update(accountReports)
                                .addOnCompleteListener(this::onReportAccountWritten)
                        }
                    } else {
                        accountReports = HashMap()
                        accountReports["uid"] = uid
                        accountReports["reports"] = 1
                        accountReports["reported_at"] = FieldValue.serverTimestamp()
                        accountReports["reports_by"] = FieldValue.arrayUnion(reporterUid)
                        db.collection("data").document("account_reports")
                            .collection("account_reports").document(uid).set(accountReports)
                            .addOnCompleteListener(this::onReportAccountWritten)

                    }
                }.addOnFailureListener(this::onReportAccountFailed)
        }
    }

    /**
     * Shared completion handler for both report writes. The toast reports success or failure of
     * whichever write ran.
     */
    private fun onReportAccountWritten(task: Task<Void>) {
        val text = if (task.isSuccessful) "تم التبليغ" else "حدث خطأ يرجى إعادة المحاولة"
        Toast.makeText(requireActivity().applicationContext, text, Toast.LENGTH_SHORT).show()
    }

    private fun onReportAccountFailed(e: Exception) {
        Log.d(TAG, "reportAccount: ${e.message}")
        Toast.makeText(requireActivity().applicationContext, "حدث خطأ يرجى إعادة المحاولة", Toast.LENGTH_SHORT).show()
    }

    companion object {
        /**
         * Takes the fragment explicitly because companion functions have no instance. It clears
         * changingNotification and, on success, switches the bell to its off state.
         */
        private fun activeNotificationsDone(profileFragment: ProfileFragment, task: Task<*>) {
            profileFragment.changingNotification = false
            if (task.isSuccessful) {
                Toast.makeText(
                    profileFragment.requireActivity().applicationContext,
                    "تم تعطيل الإشعارات لـ " + profileFragment.name,
                    Toast.LENGTH_SHORT
                ).show()
                profileFragment.notificationsActive?.isVisible = false
                profileFragment.notifications?.isVisible = true
            } else {
                Toast.makeText(
                    profileFragment.requireActivity().applicationContext,
                    "حدث خطأ يرجى إعادة المحاولة", Toast.LENGTH_SHORT
                ).show()
            }
        }

    }

    /**
     * The dialog layout is inflated without a parent, and its window background is made
     * transparent so the layout's own shape shows. The button dismisses the dialog before opening
     * LoginActivity.
     */
    private fun showDialogLogin() {
        val mDialogView = LayoutInflater.from(requireActivity()).inflate(R.layout.login_alert_dialog, null)
        val btnlog = mDialogView.findViewById<Button>(R.id.btn_login_dialog)
        val text = mDialogView.findViewById<TextView>(R.id.text_login_dialog)
        text.text = "يجب عليك تسجيل الدخول"
        val mBuilder = AlertDialog.Builder(requireActivity())
                .setView(mDialogView)

        val mAlertDialog = mBuilder.create()
        Objects.requireNonNull(mAlertDialog.window)!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mAlertDialog.show()

        btnlog.setOnClickListener {
            mAlertDialog.dismiss()
            val intent = Intent(requireActivity(), LoginActivity::class.java)
            startActivity(intent)
        }
    }


    /**
     * Its positive button launches the same permission request as askNotificationPermission, so a
     * further denial comes back through handlePermissionResult and can open this dialog again.
     */
    private fun showAlertNotificationPermission() {
        AlertDialog.Builder(requireActivity(), R.style.MyDialogTheme)
                .setTitle("منح الإذن")
                .setMessage("يرجى منح الإذن للتطبيق بإرسال إشعارات, أو انتقل الى إعدادات جهازك> التطبيقات> ثم اختر تطبيق Calretra وقم بتفعيل الإشعارات.")
                .setPositiveButton("منح الإذن") { dialog, which ->
                    requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                }
                .setNegativeButton(R.string.close) { dialog, _ ->
                    dialog.dismiss()
                }
                .create()
                .show()
    }


    /**
     * Returns true only when the permission is already granted. In the rationale and no-rationale
     * cases alike it launches the system request, and the answer arrives later in
     * handlePermissionResult, not in this return value.
     */
    private fun askNotificationPermission(): Boolean {
        var fcmToken = false
        if (ContextCompat.checkSelfPermission(
                        requireActivity(),
                        Manifest.permission.POST_NOTIFICATIONS
                ) == PackageManager.PERMISSION_GRANTED
        ) {
            fcmToken = true

        } else if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
            requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)

        } else {
            requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
        return fcmToken
    }
}
