/*
 * Shows a paged list of posts from accounts the signed-in user follows, filtered by a category
 * chip and ordered by creation time through a sort chip. Each page is loaded in two steps: a
 * collection-group query over follower entries whose "followers" array holds the user's uid yields
 * up to 10 post_id values, then the posts collection is queried with whereIn on those ids.
 * getPosts resets the list and loads the first page in a coroutine on lifecycleScope, while
 * onLoadMore, driven by InfiniteScrollListener, continues after lastVisible using Task listeners.
 * Both paths share category, sort, direction and lastVisible, so a first page must load before
 * paging can work. Posts whose publisher appears in either banned list are dropped before display.
 */
package org.calretra.ui.posts

import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.tasks.await
import org.calretra.R
import org.calretra.Utils.Common
import org.calretra.Utils.InfiniteScrollListener

class PopularPostsFragment : Fragment(), InfiniteScrollListener.OnLoadMoreListener {
    val TAG = "popularPostsFragment"
    lateinit var recyclerView: RecyclerView
    /**
     * Backing list handed to ForumAdapter; getPosts clears it and showPosts refills it before
     * building a new adapter over the same list.
     */
    lateinit var items: MutableList<Any?>
    /**
     * Assigned only in showPosts, so before the first successful load it is uninitialized and
     * reading it throws; the empty try/catch blocks around notifyDataSetChanged absorb that case.
     */
    lateinit var adapter: ForumAdapter
    lateinit var progressBar: ProgressBar
    lateinit var tvNotFound: TextView
    lateinit var layoutReloadForum: LinearLayout
    private lateinit var btnReloadForum: Button
    private lateinit var textNotLogin: TextView
    private lateinit var auth: FirebaseAuth
    private lateinit var linearLayoutManager: LinearLayoutManager
    private var infiniteScrollListener: InfiniteScrollListener? = null
    lateinit var swipeRefreshPopularPosts: SwipeRefreshLayout
    private val db = FirebaseFirestore.getInstance()
    // Paging cursor: last follower entry of the previous page
    private lateinit var lastVisible: DocumentSnapshot
    /**
     * Page size for the follower-entry query in both getPosts and onLoadMore, and also for the
     * posts query in onLoadMore.
     */
    private val limit: Long = 10
    var isNewData = true
    /**
     * Holds the label of the checked category chip; the default equals the first label, so that
     * chip starts checked.
     */
    private var category = "الكل"
    private var sortSelect = "الأحدث"
    /**
     * Field name passed to orderBy in every query; both sort chips keep this value and only
     * direction changes.
     */
    private var sort = "crated_at"
    private var direction = Query.Direction.DESCENDING
    /**
     * Coroutine of the latest getPosts call, kept so a new call can cancel it.
     */
    private var loadJob: Job? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_popular_posts, container, false)
        recyclerView = view.findViewById(R.id.recyclerViewPopularPosts)
        progressBar = view.findViewById(R.id.progressPopularPosts)
        tvNotFound = view.findViewById(R.id.textNotFoundPopularPosts)
        textNotLogin = view.findViewById(R.id.textNotLoginPopularPosts)
        layoutReloadForum = view.findViewById(R.id.layoutReloadPopularPosts)
        btnReloadForum = view.findViewById(R.id.btnReloadPopularPosts)
        val chipGroupSort = view.findViewById<ChipGroup>(R.id.chipGroupSortPopularPosts)
        val chipGroupPostsCategory = view.findViewById<ChipGroup>(R.id.chipGroupPopularPosts)
        // Loaded once and applied to every chip in both groups.
        val arabicFont = Typeface.createFromAsset(
            requireContext().assets,
            "fonts/arabic_kufi.ttf"
        )
        swipeRefreshPopularPosts = view.findViewById(R.id.swipeRefreshPopularPosts)
        auth = FirebaseAuth.getInstance()
        items = ArrayList()
        linearLayoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.setHasFixedSize(true)
        // setLoaded is called on the listener here, and again after every outcome of onLoadMore,
        // before it is attached to the list.
        infiniteScrollListener = InfiniteScrollListener(linearLayoutManager, this)
        infiniteScrollListener!!.setLoaded()
        recyclerView.addOnScrollListener(infiniteScrollListener!!)
        val categoryList = ArrayList<String>()
        categoryList.add("الكل")
        categoryList.add("الأخبار")
        categoryList.add("استطلاع رأي")
        categoryList.add("معلومات")
        categoryList.add("ميمز")
        categoryList.add("الشخصيات")
        categoryList.add("فعاليات")
        categoryList.add("الأسئلة")
        // One chip per label; the id is the index, so the category chips take ids 0 to 7 and the
        // sort chips reuse 0 and 1 in their own group.
        for (i in categoryList.indices) {
            val chipView: View = inflater.inflate(
                R.layout.chip_filter_item, null,
                false
            )
            val chip = chipView as Chip
            val text = categoryList[i]
            chip.text = text
            chip.id = i
            chip.typeface = arabicFont
            chip.isCheckedIconVisible = false
            chipGroupPostsCategory.addView(chip)
            // The default chip is checked before its listener is set, so this does not trigger a
            // load; the first load comes from the getPosts call at the end of onCreateView.
            if (text == category) {
                chip.isChecked = true
            }
            // Only a chip becoming checked reloads; the chip losing its check is ignored, so one
            // selection change causes one getPosts call.
            chip.setOnCheckedChangeListener { buttonView, isChecked ->
                if (isChecked) {
                    category = buttonView.text.toString()
                    getPosts()
                }
            }
        }
        val sortList = ArrayList<String>()
        sortList.add("الأحدث")
        sortList.add("الأقدم")
        for (i in sortList.indices) {
            val chipView: View = inflater.inflate(
                R.layout.chip_filter_item, null,
                false
            )
            val chip = chipView as Chip
            val text = sortList[i]
            chip.text = text
            chip.id = i
            chip.typeface = arabicFont
            chip.isCheckedIconVisible = false
            chipGroupSort.addView(chip)
            if (text == sortSelect) {
                chip.isChecked = true
            }
            chip.setOnCheckedChangeListener { buttonView, isChecked ->
                if (isChecked) {
                    sortSelect = buttonView.text.toString()
                    // For example, checking the second sort label gives ASCENDING on "crated_at",
                    // so the oldest posts come first; any other label gives DESCENDING.
                    if (sortSelect == "الأقدم") {
                        direction = Query.Direction.ASCENDING
                        sort = "crated_at"
                    } else {
                        direction = Query.Direction.DESCENDING
                        sort = "crated_at"
                    }
                    getPosts()
                }
            }
        }
        // Pull-to-refresh, the reload button and the initial call all restart from the first page
        // through getPosts.
        swipeRefreshPopularPosts.setOnRefreshListener { getPosts() }
        btnReloadForum.setOnClickListener { getPosts() }
        getPosts()
        return view
    }

    override fun onResume() {
        super.onResume()
        // Writes the value 2 to the shared Common field each time this fragment resumes.
        Common.fragmentPosts = 2
    }

    /**
     * Loads the first page from scratch; on the main thread it resets the views and list, then
     * queries on Dispatchers.IO and switches back to Main for every view update.
     */
    private fun getPosts() {
        // Without a signed-in user no query runs: the spinner and refresh indicator stop, the
        // login message shows, and the list is emptied.
        if (auth.currentUser == null) {
            swipeRefreshPopularPosts.isRefreshing = false
            progressBar.visibility = View.GONE
            tvNotFound.visibility = View.GONE
            textNotLogin.text = "يرجى تسجيل الدخول لعرض \"مشاركات المُتابَعين\""
            textNotLogin.visibility = View.VISIBLE
            items.clear()
            try {
                adapter.notifyDataSetChanged()
            } catch (_: Exception) {
            }
            return
        }
        layoutReloadForum.visibility = View.GONE
        tvNotFound.visibility = View.GONE
        textNotLogin.visibility = View.GONE
        progressBar.visibility = View.VISIBLE
        items.clear()
        try {
            adapter.notifyDataSetChanged()
        } catch (_: Exception) {
        }
        // Cancelling the earlier job stops it at its next suspension point, so a slower result
        // from an older chip selection is not shown over a newer one.
        loadJob?.cancel()
        loadJob = lifecycleScope.launch(Dispatchers.IO) {
            try {
                // Turns the chip label into the stored category key; any label not listed,
                // including the default, gives null and no category filter is added.
                val fCategory: String? = when (category) {
                    "الشخصيات" ->
                        "characters"
                    "فعاليات" ->
                        "activities"
                    "معلومات" ->
                        "information"
                    "ميمز" ->
                        "memes"
                    "الأسئلة" ->
                        "questions"
                    "استطلاع رأي" ->
                        "poll"
                    "الأخبار" ->
                        "news"
                    else ->
                        null
                }
                var query: Query = db.collectionGroup(Common.POSTS_FOLLOWERS_COLLECTION)
                    .whereArrayContains("followers", auth.currentUser!!.uid)
                fCategory?.let {
                    query = query.whereEqualTo("category", it)
                }
                query = query.whereEqualTo("status", Common.PUBLISHED)
                    .orderBy(sort, direction).limit(limit)
                // Suspends until the follower-entry query finishes; its documents carry the
                // post_id values and the paging cursor.
                val postsId = query.get().await()
                if (postsId.isEmpty) {
                    Log.d(TAG, "resultPostsId is empty")
                    withContext(Dispatchers.Main){
                        showNoPostIds()
                    }
                    return@launch
                }
                val postsIdList = ArrayList<String>()
                for (documentSnapshot in postsId.documents) {
                    // post_id is read as text; a missing field becomes the string "null", which
                    // matches no post.
                    postsIdList.add(documentSnapshot.get("post_id").toString())
                }
                // The cursor is the last follower entry, not the last post, so paging advances
                // through follower entries; with 10 entries returned it points at the tenth.
                lastVisible = postsId.documents[postsId.size() - 1]
                // Fetches the posts themselves and reorders them by the same field and direction;
                // unpublished posts are filtered out, so fewer posts than ids can come back.
                val posts = db.collection(Common.POSTS_COLLECTION)
                    .whereIn("post_id", postsIdList)
                    .whereEqualTo("status", Common.PUBLISHED)
                    .orderBy(sort, direction)
                    .get().await()
                // Stops both progress indicators before either showing the posts or the not-found
                // text.
                withContext(Dispatchers.Main) {
                    onPostsFetched()
                }
                if (!posts.isEmpty) {
                    withContext(Dispatchers.Main) {
                        showPosts(posts)
                    }
                } else {
                    Log.d(TAG, "posts is empty")
                    withContext(Dispatchers.Main) {
                        showNoPosts()
                    }
                }
            } catch (e: Exception) {
                // Any failure of either query ends here and shows the reload layout instead of the
                // list.
                Log.d(TAG, e.message.toString())
                withContext(Dispatchers.Main){
                    showError()
                }
            }
        }
    }

    private fun showNoPostIds() {
        swipeRefreshPopularPosts.isRefreshing = false
        progressBar.visibility = View.GONE
        tvNotFound.visibility = View.VISIBLE
    }

    private fun onPostsFetched() {
        swipeRefreshPopularPosts.isRefreshing = false
        progressBar.visibility = View.GONE
    }

    /**
     * Converts each document to Post, keeps only those that pass checkBannedList, and attaches a
     * fresh adapter over items, replacing any earlier adapter.
     */
    private fun showPosts(posts: QuerySnapshot) {
        items.clear()
        for (documentSnapshot in posts) {
            val post = documentSnapshot.toObject(Post::class.java)
            if (checkBannedList(post.publisher_id)) {
                items.add(post)
            }
        }
        adapter = ForumAdapter(requireContext(), items, true)
        recyclerView.adapter = adapter
    }

    /**
     * Indicators were already hidden by onPostsFetched, so only the not-found text changes here.
     */
    private fun showNoPosts() {
        tvNotFound.visibility = View.VISIBLE
    }

    private fun showError() {
        swipeRefreshPopularPosts.isRefreshing = false
        progressBar.visibility = View.GONE
        layoutReloadForum.visibility = View.VISIBLE
    }

    /**
     * Appends a null placeholder row, then after a 500 ms delay on the main looper queries the
     * next page of follower entries after lastVisible. Every branch removes the placeholder and
     * calls setLoaded, except the outer try/catch around the first listener.
     */
    override fun onLoadMore() {
        if (auth.currentUser == null) return
        adapter.addNullData()
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            val fcategory: String? = when (category) {
                "الشخصيات" ->
                    "characters"
                "فعاليات" ->
                    "activities"
                "معلومات" ->
                    "information"
                "ميمز" ->
                    "memes"
                "الأسئلة" ->
                    "questions"
                "استطلاع رأي" ->
                    "poll"
                "الأخبار" ->
                    "news"
                else ->
                    null
            }
            var query: Query = db.collectionGroup(Common.POSTS_FOLLOWERS_COLLECTION)
                .whereArrayContains("followers", auth.currentUser!!.uid)
            fcategory?.let {
                query = query.whereEqualTo("category", it)
            }
            query = query.whereEqualTo("status", Common.PUBLISHED)
                .orderBy(sort, direction)
                .startAfter(lastVisible)
                .limit(limit)
            query.get().addOnSuccessListener { postsId ->
                try {
                    val postsIdList = ArrayList<String>()
                    for (documentSnapshot in postsId.documents) {
                        postsIdList.add(documentSnapshot.get("post_id").toString())
                    }
                    // An empty page means no further entries: the placeholder is removed and the
                    // cursor stays where it was.
                    if (postsId.isEmpty) {
                        adapter.removeNull()
                        infiniteScrollListener!!.setLoaded()
                        return@addOnSuccessListener
                    }
                    // Advances the cursor before the posts query, so a failure of the posts query
                    // still moves paging past these entries.
                    lastVisible = postsId.documents[postsId.size() - 1]
                    db.collection(Common.POSTS_COLLECTION)
                        .whereIn("post_id", postsIdList)
                        .whereEqualTo("status", Common.PUBLISHED)
                        .orderBy(sort, direction)
                        .limit(limit)
                        .get().addOnSuccessListener { posts ->
                            try {
                                // No matching posts: only the placeholder is removed, and
                                // setLoaded below still runs.
                                if (posts.size() < 1) {
                                    adapter.removeNull()
                                } else {
                                    try {
                                        adapter.removeNull()
                                        val moreItems: MutableList<Any?> = ArrayList()
                                        for (documentSnapshot in posts) {
                                            val char = documentSnapshot.toObject(Post::class.java)
                                            if (checkBannedList(char.publisher_id)) {
                                                moreItems.add(char)
                                            }
                                        }
                                        // New posts are appended only if some survive the banned
                                        // filter, so an all-filtered page adds nothing.
                                        if (moreItems.size > 0) {
                                            adapter.addData(moreItems)
                                        }
                                    } catch (_: Exception) {
                                    }
                                }
                            } catch (_: Exception) {
                                return@addOnSuccessListener
                            }
                            try {
                                // Marks loading finished after both the empty and non-empty cases
                                // of the posts query.
                                infiniteScrollListener!!.setLoaded()
                            } catch (_: Exception) {
                            }
                        }.addOnFailureListener {
                            // A failed posts query removes the placeholder and marks loading
                            // finished, but keeps the already advanced cursor.
                            adapter.removeNull()
                            infiniteScrollListener!!.setLoaded()
                        }
                } catch (_: Exception) {
                }
            }.addOnFailureListener {
                // A failed follower-entry query leaves the cursor unchanged, so the next scroll
                // retries the same page.
                adapter.removeNull()
                infiniteScrollListener!!.setLoaded()
            }
        }, 500)
    }

    /**
     * Returns false when the publisher id is in Common.bannedMe or Common.bannedThem, and true
     * otherwise; a null list is skipped, and a null id is looked up like any other value.
     */
    fun checkBannedList(publisherId: String?): Boolean {
        val blockedMeList = Common.bannedMe
        if (blockedMeList != null) {
            if (blockedMeList.contains(publisherId)) {
                return false
            }
        }
        val blockedThemList = Common.bannedThem
        if (blockedThemList != null) {
            if (blockedThemList.contains(publisherId)) {
                return false
            }
        }
        return true
    }
}
