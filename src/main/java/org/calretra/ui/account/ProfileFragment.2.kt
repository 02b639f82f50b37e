package org.calretra.ui.account

import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ctetin.expandabletextviewlibrary.ExpandableTextView
import com.github.mikephil.charting.charts.PieChart
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.QuerySnapshot
import de.hdodenhof.circleimageview.CircleImageView
import java.util.ArrayList
import org.calretra.R

/**
 * Profile screen for the user named by the "uid" or "username" argument, with a stats tab and a
 * list tab.
 */
class ProfileFragment : Fragment() {

    private lateinit var uid: String
    private lateinit var username: String

    private lateinit var toolbarAccountFragment: Toolbar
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
    private lateinit var face: Typeface
    private var list: ArrayList<QuerySnapshot>? = null
    /**
     * isLoadedList and showList both start false, so the list tab shows only the note until
     * showList is set.
     */
    private var isLoadedList = false
    private var showList = false
    private var supportActionBar: ActionBar? = null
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

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val view = inflater.inflate(R.layout.fragment_profile, container, false)

        // uid and username are assigned first, so a failure in the window or font steps still
        // leaves them set for the lookup below.
        try {
            // get uid and username
            uid = arguments?.getString("uid").toString()
            // A missing argument becomes the literal string "null" through toString(), never a
            // Kotlin null; the lookup choice below compares against that string.
            username = arguments?.getString("username").toString()

            // translucent system bars
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // API 30 and later use setDecorFitsSystemWindows; older versions need the layout
                // flags to draw content behind the status bar.
                requireActivity().window.setDecorFitsSystemWindows(false)
            } else {
                requireActivity().window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
            // With a transparent status bar the content sits underneath it, which is why the
            // toolbar later gets a top padding equal to the status bar height.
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

        tvShowExpandableView.setOnClickListener {
            try {
                // Animacion
                TransitionManager.beginDelayedTransition(linearLayoutExpandableView, AutoTransition())
                // beginDelayedTransition must run before the visibility changes, or they are
                // applied without animation.
                tvShowExpandableView.visibility = View.GONE
                expandableView.visibility = View.VISIBLE
            } catch (e: Exception) {
            }
        }

        // add toolbar to activity and customize it
        (activity as AppCompatActivity).setSupportActionBar(toolbarAccountFragment)
        // getSupportActionBar returns this toolbar only after setSupportActionBar above, so the
        // order matters.
        supportActionBar = (activity as AppCompatActivity).getSupportActionBar()
        if (supportActionBar != null) {
            toolbarAccountFragment.setTitle("")
            supportActionBar?.setTitle("")
            // The !! cannot fail here because the null check just above guards it.
            supportActionBar!!.setDisplayHomeAsUpEnabled(true) // show back button
        }
        // set paddingTop
        toolbarAccountFragment.setPadding(0, getStatusBarHeight(), 0, 0)

        // declaring FirebaseAuth instance
        val auth: FirebaseAuth = FirebaseAuth.getInstance()
        setAuth(auth)

        // set the recyclerview of list
        val linearLayoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = linearLayoutManager
        // The list sits inside the NestedScrollView, so the outer view does the scrolling instead
        // of the RecyclerView.
        recyclerView.isNestedScrollingEnabled = false

        // Each new view starts with an empty list.
        list = ArrayList()

        biography.setLinkClickListener { linkType, text, link ->
            onCreateView_lambda_1(this, linkType, text, link)
        }

        // set the tabs to switch between stats and list of animes
        tab.addTab(tab.newTab().setText("الإحصائيات"))
        // The tab listener recognises the list tab by this exact text, so the label and the
        // comparison must change together.
        tab.addTab(tab.newTab().setText("قائمتي"))

        tab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // check whether the list tab was selected
                val myList = tab.text == "قائمتي"

                if (myList) {
                    // When showList is false, the list is never loaded and the note replaces both
                    // the list and the stats.
                    if (showList) {
                        textNoteProfile.visibility = View.GONE
                        // loadList runs only while isLoadedList is false; both branches show the
                        // same views and differ only in that call.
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
                    // Any tab other than the list tab shows the chart and the episode count.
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
            getUserInfoByUsername()
        } else {
            getUserInfo()
        }
        
        // reload the user info
        btnReloadProfileUser.setOnClickListener { onCreateView_lambda_2(this, it) }
        
        // follow and unfollow
        btnFollow.setOnClickListener { onCreateView_lambda_3(this, it) }

        btnRemoveBlock.setOnClickListener { onCreateView_lambda_4(this, it) }

        // user posts
        btnUserPosts.setOnClickListener { onCreateView_lambda_5(this, it) }

        linearFollowing.setOnClickListener { onCreateView_lambda_6(this, it) }

        linearFollowers.setOnClickListener { onCreateView_lambda_7(this, it) }

        linearPosts.setOnClickListener { onCreateView_lambda_8(this, it) }

        profileImage.setOnClickListener { onCreateView_lambda_9(this, it) }

        checkFollow()

        return view
    }
    
}
