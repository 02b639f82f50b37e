package org.calretra.ui.posts

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.QuerySnapshot
import com.jaeger.library.StatusBarUtil

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.calretra.LoginActivity
import org.calretra.R
import org.calretra.Utils.Common
import org.calretra.Utils.InfiniteScrollListener
import org.calretra.ui.followers.FollowersAdapter
import org.calretra.ui.followers.FollowersModel
import org.calretra.ui.fragmentsActivity.ActivityFragment

class ForumFragment : Fragment(), InfiniteScrollListener.OnLoadMoreListener {
    private val db = FirebaseFirestore.getInstance()
    private val TAG = "forumFragment"
    private lateinit var recyclerView: RecyclerView
    private lateinit var progressBar: ProgressBar
    private lateinit var tvSearchForUser: TextView
    private lateinit var auth: FirebaseAuth
    private lateinit var adapter: FollowersAdapter
    private lateinit var items: MutableList<Any?>
    private lateinit var uIds: ArrayList<String>
    private var textSearch: String = ""

    private lateinit var lastVisibleName: DocumentSnapshot
    private lateinit var lastVisibleUsername: DocumentSnapshot
    private var hasNameCursor = false
    private var hasUsernameCursor = false

    lateinit var viewPagerPosts: ViewPager2

    private var job: Job? = null
    private var infiniteScrollListener: InfiniteScrollListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Needed so onCreateOptionsMenu is called and the search item is shown.
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
    }

    @SuppressLint("ObsoleteSdkInt")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.fragment_forum, container, false)

        val toolbarForum = rootView.findViewById<Toolbar>(R.id.toolbarForum)
        val coordinatorLayout = rootView.findViewById<CoordinatorLayout>(R.id.coordinator_layout_forum)
        val fab = rootView.findViewById<FloatingActionButton>(R.id.fabAddPost)

        val tabLayout = rootView.findViewById<TabLayout>(R.id.tabLayoutPosts)
        viewPagerPosts = rootView.findViewById(R.id.viewPagerPosts)

        StatusBarUtil.setTranslucentForImageViewInFragment(requireContext() as Activity?, 1, coordinatorLayout)

        // change status bar color.
        // check if API version >= 23
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            // The two-argument getColor with a theme exists from API 23; older versions use the
            // one-argument form.
            activity?.window?.statusBarColor = resources.getColor(R.color.colorPrimaryDark, null)
        else
            activity?.window?.statusBarColor = resources.getColor(R.color.colorPrimaryDark)

        auth = FirebaseAuth.getInstance()

        items = ArrayList()
        uIds = ArrayList()

        // setup the toolbar
        if (toolbarForum != null) {
            (activity as AppCompatActivity).setSupportActionBar(toolbarForum)
            toolbarForum.title = ""
            (activity as AppCompatActivity).supportActionBar?.setDisplayShowTitleEnabled(false)
        }

        val viewPagerAdapter = PostsFragmentsAdapter(this)
        viewPagerAdapter.addFragment(SuggestedPostsFragment(), "مقترحة لك")
        viewPagerAdapter.addFragment(PopularPostsFragment(), "مشاركات المُتابَعين")
        viewPagerAdapter.addFragment(AllPostsFragment(), "جميع المشاركات")

        viewPagerPosts.apply {
            adapter = viewPagerAdapter
            currentItem = 0
        }

        // Tab titles are looked up by position, so they follow the order the fragments were added
        // above.
        TabLayoutMediator(tabLayout, viewPagerPosts) { tab, position ->
            Log.d(TAG, position.toString())
            tab.text = viewPagerAdapter.getTabTitle(position)
        }.attach()


        fab.setOnClickListener {
            // Signed-out users are sent to LoginActivity instead of the add-post screen.
            if (auth.currentUser == null) {
                // move the user to the login activity.
                startActivity(Intent(activity, LoginActivity::class.java))
                return@setOnClickListener
            }

            // user logged in, move the user to the AddPost Fragment.
            val intent = Intent(requireActivity(), ActivityFragment::class.java)
            intent.putExtra("fragment", 30)
            requireActivity().startActivity(intent)
        }

        return rootView
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.toolbar_posts_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.searchForUser -> {
                showBottomSheetSearch()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun showBottomSheetSearch() {
        // The search views are reassigned each time the sheet opens, so results always go to the
        // most recently opened sheet.
        val dialog = BottomSheetDialog(requireActivity(), R.style.BottomSheetTheme)
        val dialogView = LayoutInflater.from(requireActivity()).inflate(R.layout.bottom_sheet_search_for_user, null)
        recyclerView = dialogView.findViewById(R.id.recyclerViewSearchForUse)
        tvSearchForUser = dialogView.findViewById(R.id.tvSearchForUser)
        progressBar = dialogView.findViewById(R.id.progressSearchForUser)
        val editText = dialogView.findViewById<TextInputEditText>(R.id.edSearchForUser)

        // set the text watcher on the editText.
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                try {
                    // Cancelling the pending job means only text left unchanged for 800 ms
                    // triggers a search; typing "abc" quickly runs one search for "abc" instead of
                    // three.
                    job?.cancel()
                } catch (e: Exception) {
                }
                // Each keystroke starts a new job in the view's scope; only the latest job is kept
                // for cancelling. Cancelling stops the delay, but a search already started still
                // completes.
                job = viewLifecycleOwner.lifecycleScope.launch {
                    delay(800)
                    val userSearchFor = s.toString()
                    // Empty or whitespace-only text never queries, so the previous results stay on
                    // screen.
                    if (userSearchFor.isNotEmpty() && !userSearchFor.isBlank())
                        searchForUser(userSearchFor)
                }
            }
        })

        dialog.apply {
            setContentView(dialogView)
            show()
        }
    }

    internal fun searchForUser(username: String) {

        progressBar.visibility = View.VISIBLE
        tvSearchForUser.visibility = View.GONE
        tvSearchForUser.text = "ادخل الاسم او معرّف المستخدم بدون رمز (@)"

        // Kept so onLoadMore pages through the same prefix the first page used.
        textSearch = username
        hasNameCursor = false
        hasUsernameCursor = false
        // search for the user the database.
        // creating the query for the first 15 items in the database.
        // all users who have a username or a name that start with \"textToSearchWith\".

        // clear the items and notify the recyclerView that the data has been changed.
        try {
            // Before the first successful search the adapter is not yet initialized, so
            // notifyDataSetChanged throws and is ignored; the lists are already cleared by then.
            items.clear()
            uIds.clear()
            adapter.notifyDataSetChanged()
        } catch (e: Exception) {
        }

        // creating the 1st query, for the "name" field of users
        val nameTask = db.collection(Common.USERS_COLLECTION).orderBy("name").startAt(username).endAt(username + "\uf8ff").limit(15).get()

        // creating the 2nd query, for the "username" field of users
        val usernameTask = db.collection(Common.USERS_COLLECTION).orderBy("username").startAt(username).endAt(username + "\uf8ff").limit(15).get()

        // whenAllSuccess lists the results in the order the tasks were passed, so index 0 is the
        // "name" query and index 1 the "username" query; the i == 0 branch depends on that order.
        // If either query fails, the success listener does not run and the failure listener
        // handles both.
        Tasks.whenAllSuccess<QuerySnapshot>(nameTask, usernameTask).addOnSuccessListener { result ->
            if (username != textSearch) return@addOnSuccessListener
            try {
                for (i in result.indices) {
                    if (!result[i].isEmpty) {
                        // The last-document markers are only updated when that field returned
                        // results; an empty field keeps its previous marker.
                        if (i == 0) {
                            // get the last document for the "name" field. for future scrolling.
                            lastVisibleName = result[i].documents[result[i].size() - 1]
                            hasNameCursor = true
                        } else {
                            // get the last document for the "username" field. for future scrolling.
                            lastVisibleUsername = result[i].documents[result[i].size() - 1]
                            hasUsernameCursor = true
                        }
                        // continue skips only the current document, not the remaining ones in that
                        // result.
                        for (document in result[i].documents) {
                            val user = document.toObject(FollowersModel::class.java)
                            if (user != null) {
                                // A user whose name and username both start with the text comes
                                // back from both queries; the uid check keeps a single row.
                                // Disabled accounts are skipped before their uid is recorded.
                                if (!uIds.contains(user.uid)) {
                                    // check if the account is disabled, skip adding it to the recyclerView.
                                    if (user.disabled_account)
                                        continue
                                    items.add(user)
                                    uIds.add(user.uid)
                                }
                            }
                        }
                    }
                }

                // check if the items is empty, if true, return and no more querying to the database.
                if (items.isEmpty()) {
                    progressBar.visibility = View.GONE
                    tvSearchForUser.text = "\"لا يوجد نتائج\""
                    tvSearchForUser.visibility = View.VISIBLE
                    return@addOnSuccessListener
                }

                val layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                recyclerView.layoutManager = layoutManager
                recyclerView.setHasFixedSize(true)
                // A new scroll listener is created for each search with the new layout manager.
                infiniteScrollListener?.let { recyclerView.removeOnScrollListener(it) }
                infiniteScrollListener = InfiniteScrollListener(layoutManager, this)
                infiniteScrollListener!!.setLoaded()
                recyclerView.addOnScrollListener(infiniteScrollListener!!)

                // set animations to the recyclerView
                @SuppressLint("ResourceType") val controllerUp = AnimationUtils.loadLayoutAnimation(activity, R.anim.layout_slide_from_bottom)
                recyclerView.layoutAnimation = controllerUp
                recyclerView.scheduleLayoutAnimation()

                progressBar.visibility = View.GONE
                adapter = FollowersAdapter(requireActivity(), items, true)
                // The adapter is created after the list is filled, so it starts with the first
                // page's users.
                recyclerView.adapter = adapter
            } catch (exception: Exception) {
                progressBar.visibility = View.GONE
                tvSearchForUser.text = "حدث خطأ! يرجى المحاولة مرة أخرى."
                tvSearchForUser.visibility = View.VISIBLE
                Log.d(TAG, "Exception: " + exception.message)
            }
        }.addOnFailureListener { e ->
            progressBar.visibility = View.GONE
            tvSearchForUser.text = "حدث خطأ! يرجى المحاولة مرة أخرى."
            tvSearchForUser.visibility = View.VISIBLE
            Log.d(TAG, "Error: " + e.message)
        }
    }

    override fun onLoadMore() {
        // add null , so the adapter will check view_type and show progress bar at bottom
        adapter.addNullData()

        // on scrolling, run two more queries, one with the name and one with the username.
        Handler(Looper.getMainLooper()).postDelayed({

            var nameTask: Task<QuerySnapshot>? = null
            var usernameTask: Task<QuerySnapshot>? = null

            // creating the task (query).
            try {
                // startAfter continues after the last document of the previous "name" page. If the
                // current search has no page for this field yet, only this query is dropped.
                if (hasNameCursor) nameTask = db.collection(Common.USERS_COLLECTION).orderBy("name").startAt(textSearch).endAt(textSearch + "\uf8ff").startAfter(lastVisibleName).limit(15).get()
            } catch (e: Exception) {
                Log.d(TAG, "nameTask Exception: " + e.message)
            }


            // creating the 2nd task (query).
            try {
                if (hasUsernameCursor) usernameTask = db.collection(Common.USERS_COLLECTION).orderBy("username").startAt(textSearch).endAt(textSearch + "\uf8ff").startAfter(lastVisibleUsername).limit(15).get()
            } catch (e: Exception) {
                Log.d(TAG, "usernameTask Exception: " + e.message)
            }

            // use only the tasks that could be created.
            if (nameTask == null && usernameTask == null) {
                adapter.removeNull()
                return@postDelayed
            }
            val task =
                    if (nameTask != null && usernameTask == null) Tasks.whenAllSuccess<QuerySnapshot>(nameTask)
                    else if (nameTask == null && usernameTask != null) Tasks.whenAllSuccess<QuerySnapshot>(usernameTask)
                    else Tasks.whenAllSuccess<QuerySnapshot>(nameTask, usernameTask)

            // Each field query is limited to 15, so one page can add up to 30 rows before
            // duplicates and disabled accounts are removed.
            task.addOnSuccessListener { arrayData ->
                // use the arrayData to extract data
                try {
                    // These locals shadow the fields; the duplicate check also consults the field,
                    // and addData receives only this page's users.
                    val items = ArrayList<Any?>()
                    val uIds = ArrayList<Any?>()

                    for (i in arrayData.indices) {
                        if (!arrayData[i].isEmpty) {
                            if (i == 0 && nameTask != null) {
                                // get the last document for the name field.
                                // for future scrolling.
                                lastVisibleName = arrayData[i].documents[arrayData[i].size() - 1]
                            } else {
                                // get the last document for the username field.
                                // for future scrolling.
                                lastVisibleUsername = arrayData[i].documents[arrayData[i].size() - 1]
                            }
                            for (document in arrayData[i].documents) {
                                val user = document.toObject(FollowersModel::class.java)
                                if (user != null) {
                                    if (!uIds.contains(user.uid) && !this@ForumFragment.uIds.contains(user.uid)) {

                                        if (user.disabled_account)
                                            continue
                                        items.add(user)
                                        uIds.add(user.uid)
                                        this@ForumFragment.uIds.add(user.uid)
                                    }
                                }
                            }
                        }
                    }

                    // An empty page only removes the placeholder; nothing is added.
                    if (items.isEmpty()) {
                        // no more items.
                        // remove the last null item.
                        adapter.removeNull()
                    } else {
                        // there are items, load them to the recyclerView
                        try {
                            adapter.removeNull()
                            adapter.addData(items)
                        } catch (e: Exception) {
                            Log.d(TAG, "onLoadMore isNotEmpty Exception: " + e.message)
                        }
                    }
                } catch (e: Exception) {
                    Log.d(TAG, "onLoadMore Exception: " + e.message)
                    // Returns before setLoaded is called on the scroll listener.
                    return@addOnSuccessListener
                }

                try {
                    // The !! throws if no listener exists yet; that is caught and logged.
                    infiniteScrollListener!!.setLoaded()
                } catch (e: Exception) {
                    Log.d(TAG, "onLoadMore Exception: " + e.message)
                }
            }.addOnFailureListener { e ->
                Log.d(TAG, "onLoadMore Error: " + e.message)
                adapter.removeNull()
                infiniteScrollListener?.setLoaded()
            }

        }, 500)
    }
}
