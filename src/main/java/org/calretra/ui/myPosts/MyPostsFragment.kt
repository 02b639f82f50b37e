/*
 * Shows the signed-in user's own Firestore posts in a RecyclerView, with an options-menu spinner
 * that picks an ordering or a status filter, and infinite scrolling that fetches further pages of
 * ten. Loading starts in onCreateView with a pinned-post query on an IO coroutine, whose result
 * goes on the main thread to ShowPinnedPosts or ShowPinnedError. getPosts fetches the first page
 * for the current orderBy and passes it to ShowPosts, ShowEmptyPosts or ShowPostsError. onLoadMore
 * then pages on from lastVisible, a cursor that both methods write. A loadGeneration counter,
 * raised by every getPosts call, lets late load-more callbacks see that the list was reset and
 * skip their changes.
 */
package org.calretra.ui.myPosts

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import org.calretra.R
import org.calretra.Utils.Common
import org.calretra.Utils.InfiniteScrollListener
import org.calretra.ui.fragmentsActivity.ActivityFragment
import org.calretra.ui.posts.Post

/**
 * Implements OnLoadMoreListener so the InfiniteScrollListener built in onCreateView can call back
 * into onLoadMore when the list is scrolled.
 */
class MyPostsFragment : Fragment(), InfiniteScrollListener.OnLoadMoreListener {
    /**
     * These view references are assigned in onCreateView. getPosts and getPinnedPost touch them
     * directly, so neither method may run before the view is created.
     */
    lateinit var recyclerView: RecyclerView
    lateinit var progressBar: ProgressBar
    lateinit var layoutReloadMyPosts: LinearLayout
    private lateinit var btnReloadMyPosts: Button
    lateinit var layoutAddPost: LinearLayout
    lateinit var btnAddPost: Button
    lateinit var tvNotFoundPosts: TextView

    private lateinit var auth: FirebaseAuth
    private lateinit var infiniteScrollListener: InfiniteScrollListener

    /**
     * Cleared at the start of both getPosts and getPinnedPost. Its element type admits null
     * entries and objects of any type.
     */
    lateinit var items: MutableList<Any?>
    /**
     * Filled by getPinnedPost with at most one post, because that query has limit 1. It is cleared
     * again when the spinner switches to the reviewing or suspended filter.
     */
    lateinit var itemPinnedPost: ArrayList<Post>
    /**
     * No assignment appears in this class, so calls to it that may run before it is set are
     * wrapped in try. The try swallows the exception Kotlin throws when an uninitialised lateinit
     * is read.
     */
    lateinit var adapter: MyPostsAdapter

    private val db = FirebaseFirestore.getInstance()
    /**
     * Page size for both the first page and every load-more page; Firestore's limit takes a Long.
     */
    private val limit: Long = 10
    /**
     * Paging cursor holding the last document of the most recent non-empty page. startAfter
     * excludes it, so if the first page ends on its tenth document, the next page begins at the
     * eleventh.
     */
    private lateinit var lastVisible: DocumentSnapshot

    private var linearLayoutManager: LinearLayoutManager? = null
    private lateinit var spinner: Spinner
    var isNewData: Boolean = true
    /**
     * Holds "likes", "oldest", "new" or one of the Common status constants. Any value the when
     * blocks don't list, "new" included, falls to their else branches, which sort by crated_at
     * newest first with no status filter.
     */
    var orderBy = "new"
    /**
     * The spinner reports its initial selection through onItemSelected without user action. This
     * flag lets that first callback pass without starting a second load on top of the one
     * onCreateView starts.
     */
    private var firstTimeOpen = true
    /**
     * Set to false once getPosts receives a non-empty first page; nothing in this class sets it
     * back to true.
     */
    private var listEmpty = true
    /**
     * Raised by each getPosts call and captured by onLoadMore, so a load-more callback can tell
     * whether the list was reset while its query was running.
     */
    private var loadGeneration = 0
    val TAG = "myPostsFragment"

    /**
     * Any exception from setHasOptionsMenu is swallowed so creation still reaches super.onCreate.
     * The options menu is where onCreateOptionsMenu installs the ordering spinner.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            setHasOptionsMenu(true)
        } catch (_: Exception) {
        }
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val view: View = inflater.inflate(R.layout.fragment_my_posts, container, false)
        recyclerView = view.findViewById(R.id.recyclerViewMyPosts)
        progressBar = view.findViewById(R.id.progressMyPosts)
        layoutReloadMyPosts = view.findViewById(R.id.layoutReloadMyPosts)
        btnReloadMyPosts = view.findViewById(R.id.btnReloadMyPosts)
        layoutAddPost = view.findViewById(R.id.layoutAddPost)
        btnAddPost = view.findViewById(R.id.btnAddPost)
        tvNotFoundPosts = view.findViewById(R.id.tvNotFoundPosts)

        auth = FirebaseAuth.getInstance()
        itemPinnedPost = arrayListOf()
        items = arrayListOf<Any?>()

        // Finishes the host activity when nobody is signed in. Setup below still runs, and later
        // queries dereference currentUser with !!.
        if(auth.currentUser == null){
            requireActivity().finish()
        }

        // The layout manager is kept in a field and also handed to the scroll listener, so both
        // work on the same instance.
        linearLayoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        recyclerView.layoutManager = linearLayoutManager
        // Tells RecyclerView that adapter changes don't alter its own size, so it can skip a full
        // relayout on each insert or removal.
        recyclerView.setHasFixedSize(true)

        // setLoaded is called here and again after every load-more callback, so the listener
        // starts in the same state it returns to after each page.
        infiniteScrollListener = InfiniteScrollListener(linearLayoutManager!!, this)
        infiniteScrollListener.setLoaded()
        recyclerView.addOnScrollListener(infiniteScrollListener)

        // Reloads on an IO coroutine tied to the fragment's lifecycleScope, which is cancelled
        // when the fragment is destroyed.
        btnReloadMyPosts.setOnClickListener{
            lifecycleScope.launch(Dispatchers.IO) {
                reloadMyPosts(this@MyPostsFragment)
            }
        }

        // Starts ActivityFragment with the integer 30 under the "fragment" extra key.
        btnAddPost.setOnClickListener {
            val intent = Intent(requireActivity(), ActivityFragment::class.java)
            intent.putExtra("fragment", 30)
            requireActivity().startActivity(intent)
        }


        // Load the pinned post
        lifecycleScope.launch(Dispatchers.IO) {
            getPinnedPost()
        }

        return view
    }


    /**
     * Suspend function that switches to Main for view and list changes and awaits the Firestore
     * query on the caller's dispatcher, which is IO from onCreateView.
     */
    suspend fun getPinnedPost(){
        withContext(Dispatchers.Main){
            layoutReloadMyPosts.visibility = View.GONE
            layoutAddPost.visibility = View.GONE
            progressBar.visibility = View.VISIBLE

            // Both lists are emptied before the query, so a repeated call does not stack old rows
            // under new ones.
            itemPinnedPost.clear()
            items.clear()
            try {
                adapter.notifyDataSetChanged()
            } catch (_: Exception) {}
        }

        try {
            // Three equality filters narrow the query to this user's published, pinned posts, and
            // limit 1 returns at most one.
            val pinQuery = db.collection(Common.POSTS_COLLECTION)
                .whereEqualTo("publisher_id", auth.currentUser!!.uid)
                .whereEqualTo("status", Common.PUBLISHED)
                .whereEqualTo("pinned", true)
                .limit(1).get().await()

            withContext(Dispatchers.Main) {
                // Check if there are any pinned posts and add them to itemPinnedPost list
                for (document in pinQuery) {
                    val item = document.toObject(Post::class.java)
                    itemPinnedPost.add(item)
                }
                // ShowPinnedPosts is built with this fragment and then invoked at once, on the
                // main thread, after itemPinnedPost holds zero or one post.
                ShowPinnedPosts(this@MyPostsFragment)()
            }

        } catch (ex: Exception) {
            // Any failure, including a null currentUser at the !! above, ends in ShowPinnedError.
            Log.d(TAG, "Exception in getPinnedPost: ${ex.message}")
            withContext(Dispatchers.Main) {
                ShowPinnedError(this@MyPostsFragment)()
            }
        }
    }


    /**
     * Must be called on the main thread, because it changes views before launching its coroutine.
     * The spinner listener calls it from onItemSelected, which runs there.
     */
    fun getPosts() {
        layoutReloadMyPosts.visibility = View.GONE
        layoutAddPost.visibility = View.GONE
        progressBar.visibility = View.VISIBLE

        items.clear()
        // Bumping the counter invalidates any load-more still in flight. For example, a page
        // requested at generation 3 that arrives after this raises it to 4 is dropped by its
        // callback, because items were just cleared.
        loadGeneration++
        try {
            adapter.notifyDataSetChanged()
        } catch (_: Exception) {}
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // Picks the query for the current orderBy. "likes" sorts by likes descending,
                // "oldest" sorts by crated_at ascending, and the three status constants add a
                // status filter with newest first. Firestore needs a composite index for an
                // equality filter combined with ordering on another field.
                val querySnapshot = when(orderBy) {
                    "likes" -> {
                        db.collection(Common.POSTS_COLLECTION)
                            .whereEqualTo("publisher_id", auth.currentUser!!.uid)
                            .orderBy("likes", Query.Direction.DESCENDING)
                            .limit(limit).get().await()
                    }
                    "oldest" -> {
                        db.collection(Common.POSTS_COLLECTION)
                            .whereEqualTo("publisher_id", auth.currentUser!!.uid)
                            .orderBy("crated_at", Query.Direction.ASCENDING)
                            .limit(limit).get().await()
                    }
                    Common.PUBLISHED -> {
                        db.collection(Common.POSTS_COLLECTION)
                            .whereEqualTo("publisher_id", auth.currentUser!!.uid)
                            .whereEqualTo("status", Common.PUBLISHED)
                            .orderBy("crated_at", Query.Direction.DESCENDING)
                            .limit(limit).get().await()
                    }
                    Common.REVIEWING -> {
                        db.collection(Common.POSTS_COLLECTION)
                            .whereEqualTo("publisher_id", auth.currentUser!!.uid)
                            .whereEqualTo("status", Common.REVIEWING)
                            .orderBy("crated_at", Query.Direction.DESCENDING)
                            .limit(limit).get().await()
                    }
                    Common.SUSPENDED -> {
                        db.collection(Common.POSTS_COLLECTION)
                            .whereEqualTo("publisher_id", auth.currentUser!!.uid)
                            .whereEqualTo("status", Common.SUSPENDED)
                            .orderBy("crated_at", Query.Direction.DESCENDING)
                            .limit(limit).get().await()
                    }
                    else -> {
                        db.collection(Common.POSTS_COLLECTION)
                            .whereEqualTo("publisher_id", auth.currentUser!!.uid)
                            .orderBy("crated_at", Query.Direction.DESCENDING)
                            .limit(limit).get().await()
                    }
                }

                // A non-empty page moves the cursor to its last document before the posts are
                // shown. An empty result leaves lastVisible as it was and shows the empty state.
                if (!querySnapshot.isEmpty) {
                    listEmpty = false
                    lastVisible = querySnapshot.documents[querySnapshot.size() - 1]
                    withContext(Dispatchers.Main) {
                        ShowPosts(this@MyPostsFragment, querySnapshot)()
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        ShowEmptyPosts(this@MyPostsFragment)()
                    }
                }
            } catch (e: Exception) {
                Log.d(TAG, e.message.toString())
                withContext(Dispatchers.Main){
                    ShowPostsError(this@MyPostsFragment)()
                }
            }
        }
    }

    /**
     * Called by InfiniteScrollListener. The generation is read now, before the delay, so that a
     * getPosts call during the wait or the query marks this request stale.
     */
    override fun onLoadMore() {
        val requestGeneration = loadGeneration
        // The entry added here stays in the list until a callback below calls removeNull,
        // which each branch does whether or not the page has documents.
        adapter.addNullData()
        // The query is built only after the 500 ms delay on the main looper, so it uses the
        // orderBy and lastVisible values current at that moment rather than at scroll time.
        Handler(Looper.getMainLooper()).postDelayed({
            // Each branch repeats the matching getPosts query and adds startAfter(lastVisible).
            // The orderings must stay identical to getPosts, or the cursor would point into a
            // differently sorted result.
            when(orderBy) {
                "likes" -> {
                    val next: Query = db.collection(Common.POSTS_COLLECTION)
                        .whereEqualTo("publisher_id", auth.currentUser!!.uid)
                        .orderBy("likes", Query.Direction.DESCENDING)
                        .startAfter(lastVisible)
                        .limit(limit)

                    // Task listeners without an executor run on the main thread, so the adapter is
                    // changed here directly. The placeholder is removed only for the current
                    // generation, because getPosts already emptied the list. setLoaded runs either
                    // way, so later scrolls can load again.
                    next.get().addOnFailureListener {
                        if (requestGeneration == loadGeneration) {
                            adapter.removeNull()
                        }
                        infiniteScrollListener.setLoaded()
                    }.addOnSuccessListener { documents ->
                        if (requestGeneration != loadGeneration) {
                            infiniteScrollListener.setLoaded()
                            return@addOnSuccessListener
                        }
                        try {
                            // An empty page only removes the placeholder. lastVisible stays put,
                            // so the next scroll to the end repeats the same query.
                            if (documents.size() < 1) {
                                adapter.removeNull()
                            } else {
                                try {
                                    // Get the last visible document
                                    lastVisible = documents.documents[documents.size() - 1]
                                    // The placeholder is removed before addData so the new rows
                                    // follow the existing ones directly.
                                    adapter.removeNull()
                                    val list = arrayListOf<Any>()
                                    for (item in documents) {
                                        val post = item.toObject(Post::class.java)
                                        // Pinned posts are left out of load-more pages, though the
                                        // cursor has already moved past them. A page of ten that
                                        // holds one pinned post adds nine rows.
                                        if (!post.pinned)
                                            list.add(post)
                                    }
                                    adapter.addData(list)
                                } catch (_: Exception) {
                                }
                            }

                        } catch (_: Exception) {
                            // An exception here returns before setLoaded is reached below.
                            return@addOnSuccessListener
                        }

                        try {
                            infiniteScrollListener.setLoaded()
                        } catch (_: Exception) {
                        }
                    }
                }
                "oldest" -> {
                    // Same flow as the likes branch, paging in ascending crated_at order across
                    // every status.
                    val next: Query = db.collection(Common.POSTS_COLLECTION)
                        .whereEqualTo("publisher_id", auth.currentUser!!.uid)
                        .orderBy("crated_at", Query.Direction.ASCENDING)
                        .startAfter(lastVisible)
                        .limit(limit)

                    next.get().addOnFailureListener {
                        if (requestGeneration == loadGeneration) {
                            adapter.removeNull()
                        }
                        infiniteScrollListener.setLoaded()
                    }.addOnSuccessListener { documents ->
                        if (requestGeneration != loadGeneration) {
                            infiniteScrollListener.setLoaded()
                            return@addOnSuccessListener
                        }
                        try{
                            if (documents.size() < 1) {
                                adapter.removeNull()
                            } else {
                                try {
                                    // Get the last visible document
                                    lastVisible = documents.documents[documents.size() - 1]
                                    adapter.removeNull()
                                    val list = arrayListOf<Any>()
                                    for (item in documents) {
                                        val post = item.toObject(Post::class.java)
                                        if (!post.pinned)
                                            list.add(post)
                                    }
                                    adapter.addData(list)
                                } catch (_: Exception) {
                                }
                            }
                        }catch (_: Exception){
                            return@addOnSuccessListener
                        }

                        try {
                            infiniteScrollListener.setLoaded()
                        } catch (_: Exception) {
                        }
                    }
                }
                Common.PUBLISHED -> {
                    // Same flow, limited to published posts and paged newest first, matching the
                    // published query in getPosts.
                    val next: Query = db.collection(Common.POSTS_COLLECTION)
                        .whereEqualTo("publisher_id", auth.currentUser!!.uid)
                        .whereEqualTo("status", Common.PUBLISHED)
                        .orderBy("crated_at", Query.Direction.DESCENDING)
                        .startAfter(lastVisible)
                        .limit(limit)

                    next.get().addOnFailureListener {
                        if (requestGeneration == loadGeneration) {
                            adapter.removeNull()
                        }
                        infiniteScrollListener.setLoaded()
                    }.addOnSuccessListener { documents ->
                        if (requestGeneration != loadGeneration) {
                            infiniteScrollListener.setLoaded()
                            return@addOnSuccessListener
                        }
                        try {
                            if (documents.size() < 1) {
                                adapter.removeNull()
                            } else {
                                try {
                                    // Get the last visible document
                                    lastVisible = documents.documents[documents.size() - 1]
                                    adapter.removeNull()
                                    val list = arrayListOf<Any>()
                                    for (item in documents) {
                                        val post = item.toObject(Post::class.java)
                                        if (!post.pinned)
                                            list.add(post)
                                    }
                                    adapter.addData(list)
                                } catch (_: Exception) {
                                }
                            }

                        } catch (_: Exception) {
                            return@addOnSuccessListener
                        }

                        try {
                            infiniteScrollListener.setLoaded()
                        } catch (_: Exception) {
                        }
                    }
                }
                Common.REVIEWING -> {
                    // Same flow for posts whose status is Common.REVIEWING, newest first.
                    val next: Query = db.collection(Common.POSTS_COLLECTION)
                        .whereEqualTo("publisher_id", auth.currentUser!!.uid)
                        .whereEqualTo("status", Common.REVIEWING)
                        .orderBy("crated_at", Query.Direction.DESCENDING)
                        .startAfter(lastVisible)
                        .limit(limit)

                    next.get().addOnFailureListener {
                        if (requestGeneration == loadGeneration) {
                            adapter.removeNull()
                        }
                        infiniteScrollListener.setLoaded()
                    }.addOnSuccessListener { documents ->
                        if (requestGeneration != loadGeneration) {
                            infiniteScrollListener.setLoaded()
                            return@addOnSuccessListener
                        }
                        try{
                            if (documents.size() < 1) {
                                adapter.removeNull()
                            } else {
                                try {
                                    // Get the last visible document
                                    lastVisible = documents.documents[documents.size() - 1]
                                    adapter.removeNull()
                                    val list = arrayListOf<Any>()
                                    for (item in documents) {
                                        val post = item.toObject(Post::class.java)
                                        if (!post.pinned)
                                            list.add(post)
                                    }
                                    adapter.addData(list)
                                } catch (_: Exception) {
                                }
                            }
                        }catch (_: Exception){
                            return@addOnSuccessListener
                        }

                        try {
                            infiniteScrollListener.setLoaded()
                        } catch (_: Exception) {
                        }
                    }
                }
                Common.SUSPENDED -> {
                    // Same flow for posts whose status is Common.SUSPENDED, newest first.
                    val next: Query = db.collection(Common.POSTS_COLLECTION)
                        .whereEqualTo("publisher_id", auth.currentUser!!.uid)
                        .whereEqualTo("status", Common.SUSPENDED)
                        .orderBy("crated_at", Query.Direction.DESCENDING)
                        .startAfter(lastVisible)
                        .limit(limit)

                    next.get().addOnFailureListener {
                        if (requestGeneration == loadGeneration) {
                            adapter.removeNull()
                        }
                        infiniteScrollListener.setLoaded()
                    }.addOnSuccessListener { documents ->
                        if (requestGeneration != loadGeneration) {
                            infiniteScrollListener.setLoaded()
                            return@addOnSuccessListener
                        }
                        try{
                            if (documents.size() < 1) {
                                adapter.removeNull()
                            } else {
                                try {
                                    // Get the last visible document
                                    lastVisible = documents.documents[documents.size() - 1]
                                    adapter.removeNull()

                                    val list = arrayListOf<Any>()
                                    for (item in documents) {
                                        val post = item.toObject(Post::class.java)
                                        if (!post.pinned)
                                            list.add(post)
                                    }
                                    adapter.addData(list)
                                } catch (_: Exception) {
                                }
                            }

                        }catch (_: Exception){
                            return@addOnSuccessListener
                        }

                        try {
                            infiniteScrollListener.setLoaded()
                        } catch (_: Exception) {
                        }
                    }
                }
                else -> {
                    // Fallback for "new" and any other orderBy value, paging all of the user's
                    // posts newest first.
                    val next: Query = db.collection(Common.POSTS_COLLECTION)
                        .whereEqualTo("publisher_id", auth.currentUser!!.uid)
                        .orderBy("crated_at", Query.Direction.DESCENDING)
                        .startAfter(lastVisible)
                        .limit(limit)

                    next.get().addOnFailureListener {
                        if (requestGeneration == loadGeneration) {
                            adapter.removeNull()
                        }
                        infiniteScrollListener.setLoaded()
                    }.addOnSuccessListener { documents ->
                        if (requestGeneration != loadGeneration) {
                            infiniteScrollListener.setLoaded()
                            return@addOnSuccessListener
                        }
                        try {
                            if (documents.size() < 1) {
                                adapter.removeNull()
                            } else {
                                try {
                                    // Get the last visible document
                                    lastVisible = documents.documents[documents.size() - 1]
                                    adapter.removeNull()
                                    val list = arrayListOf<Any>()
                                    for (item in documents) {
                                        val post = item.toObject(Post::class.java)
                                        if (!post.pinned)
                                            list.add(post)
                                    }
                                    adapter.addData(list)
                                } catch (_: Exception) {
                                }
                            }

                        } catch (_: Exception) {
                            return@addOnSuccessListener
                        }

                        try {
                            infiniteScrollListener.setLoaded()
                        } catch (_: Exception) {
                        }
                    }
                }
            }
        }, 500)
    }


    /**
     * Maps the selected spinner label to an orderBy value and starts the matching load.
     */
    private val itemSelectedListener: AdapterView.OnItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            if (firstTimeOpen) {
                firstTimeOpen = false
            } else {
                val orderBySelected = parent?.getItemAtPosition(position).toString()
                // Labels are matched by exact text against entries from R.array.my_posts. Any
                // label that matches none of these strings ends in the final else and resets
                // orderBy to "new".
                if (orderBySelected == "الأكثر شعبية") {
                    orderBy = "likes"
                    lifecycleScope.launch(Dispatchers.IO) {
                        loadLikedPosts(this@MyPostsFragment)
                    }
                } else if(orderBySelected == "تم نشره") {
                    orderBy = Common.PUBLISHED
                    lifecycleScope.launch(Dispatchers.IO) {
                        loadPublishedPosts(this@MyPostsFragment)
                    }
                } else if(orderBySelected == "قيد المراجعة") {
                    // The reviewing and suspended filters clear the pinned post and call getPosts
                    // directly on the main thread. The other choices hand off to their load
                    // functions on IO coroutines.
                    orderBy = Common.REVIEWING
                    itemPinnedPost.clear()
                    getPosts()
                } else if(orderBySelected == "مرفوض") {
                    orderBy = Common.SUSPENDED
                    itemPinnedPost.clear()
                    getPosts()
                } else if(orderBySelected == "الأقدم") {
                    orderBy = "oldest"
                    lifecycleScope.launch(Dispatchers.IO) {
                        loadOldestPosts(this@MyPostsFragment)
                    }
                }else {
                    // "new" is not listed in the when blocks, so getPosts and onLoadMore serve it
                    // through their else branches.
                    orderBy = "new"
                    lifecycleScope.launch(Dispatchers.IO) {
                        loadNewPosts(this@MyPostsFragment)
                    }
                }
            }
        }
        override fun onNothingSelected(parent: AdapterView<*>?) {}
    }


    /**
     * The spinner exists only after this menu is inflated, so the spinner lateinit is unset before
     * then. The local adapter declared below shadows the fragment's adapter field inside this
     * method.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater){
        (inflater).inflate(R.menu.fragment_comment_spinner, menu)

        // Find the spinner item by its ID
        val item = menu.findItem(R.id.comment_spinner)

        // Get the action view for the item and cast it to a Spinner
        spinner = item.actionView as Spinner

        // Create an ArrayAdapter using the string array and the custom layout
        val adapter = ArrayAdapter.createFromResource(
            requireActivity(),
            R.array.my_posts,
            R.layout.my_selected_item
        )

        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(R.layout.my_dropdown_item)

        // Apply the adapter to the Spinner
        spinner.adapter = adapter

        // Set the item selection listener
        spinner.onItemSelectedListener = itemSelectedListener

        // The listener is attached after the adapter is set. The selection callback that follows
        // is the first one, which firstTimeOpen skips.
        super.onCreateOptionsMenu(menu, inflater)
    }
    
}
