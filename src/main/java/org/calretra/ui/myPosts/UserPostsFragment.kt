package org.calretra.ui.myPosts

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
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
import com.google.firebase.firestore.QuerySnapshot

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.tasks.await

import org.calretra.R
import org.calretra.Utils.Common
import org.calretra.Utils.InfiniteScrollListener
import org.calretra.ui.posts.ForumAdapter
import org.calretra.ui.posts.Post

class UserPostsFragment : Fragment(), InfiniteScrollListener.OnLoadMoreListener {

    // A tag for debugging purposes
    val TAG = "userPostsFragment"

    // Firebase-related properties
    private lateinit var auth: FirebaseAuth
    private val db = FirebaseFirestore.getInstance()

    // UI-related properties
    private lateinit var spinner: Spinner
    lateinit var recyclerView: RecyclerView
    lateinit var progressBar: ProgressBar
    lateinit var adapter: ForumAdapter
    lateinit var layoutReloadUserPosts: LinearLayout
    lateinit var btnReloadUserPosts: Button
    lateinit var tvNotFoundUserPosts: TextView

    // Data-related properties
    private val limit = 10L
    private lateinit var lastVisible: DocumentSnapshot
    private lateinit var infiniteScrollListener: InfiniteScrollListener
    private lateinit var linearLayoutManager: LinearLayoutManager
    lateinit var itemPinnedPost: ArrayList<Post>
    lateinit var items: MutableList<Any?>

    // Other properties
    private var firstTimeOpen = true
    var isNewData = true
    private var orderBy = "new"
    private var uid = "null"

    // Spinner item selection listener
    private val itemSelectedListener = object : AdapterView.OnItemSelectedListener {
        @SuppressLint("LongLogTag")
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // The spinner reports its initial selection once when it is first attached; skipping
            // that first call prevents a second load on top of the one started in onCreateView.
            if (!firstTimeOpen) {
                // These labels must match the entries of R.array.user_posts exactly; any other
                // entry falls back to the newest-first order.
                if (parent?.getItemAtPosition(position).toString() == "الأكثر شعبية") {
                    orderBy = "likes"
                    lifecycleScope.launch(Dispatchers.IO) {
                        getPinnedPost()
                    }

                } else if (parent?.getItemAtPosition(position).toString() == "الأقدم") {
                    orderBy = "oldest"
                    lifecycleScope.launch(Dispatchers.IO) {
                        getPinnedPost()
                    }
                } else {
                    orderBy = "new"
                    lifecycleScope.launch(Dispatchers.IO) {
                        getPinnedPost()
                    }
                }

            } else {
                firstTimeOpen = false
            }

        }

        override fun onNothingSelected(parent: AdapterView<*>?) {

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            // setHasOptionsMenu is called before super.onCreate, and any exception from it is
            // ignored.
            setHasOptionsMenu(true)
        } catch (e: Exception) {

        }
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflate the layout for this fragment and initialize UI elements
        @SuppressLint("SetTextI18n")
        val view = inflater.inflate(R.layout.fragment_user_posts, container, false)
        // A missing argument becomes the literal string "null" here, and getPinnedPost and
        // getPosts treat that string as "no user" and load nothing.
        uid = arguments?.getString("uid").toString()
        val name = arguments?.getString("name").toString()
        recyclerView = view.findViewById(R.id.recyclerViewUserPosts)
        progressBar = view.findViewById(R.id.progressUserPosts)
        layoutReloadUserPosts = view.findViewById(R.id.layoutReloadUserPosts)
        btnReloadUserPosts = view.findViewById(R.id.btnReloadUserPosts)
        tvNotFoundUserPosts = view.findViewById(R.id.tvNotFoundUserPosts)
        auth = FirebaseAuth.getInstance()
        itemPinnedPost = ArrayList()
        items = ArrayList()

        // Set up the RecyclerView
        linearLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.setHasFixedSize(true)
        infiniteScrollListener = InfiniteScrollListener(linearLayoutManager, this)
        infiniteScrollListener.setLoaded()
        recyclerView.addOnScrollListener(infiniteScrollListener)

        // Set text for the "not found" TextView if a username is provided
        if (name != "null") {
            // The name argument uses the same "null" string sentinel as uid; without a name, the
            // layout's own text stays.
            tvNotFoundUserPosts.text = "\"لا توجد مشاركات لـ $name\""
        }

        // Set a click listener for the reload button
        btnReloadUserPosts.setOnClickListener {
            lifecycleScope.launch(Dispatchers.IO) {
                getPinnedPost()
            }
        }

        // Load posts data
        lifecycleScope.launch(Dispatchers.IO) {
            getPinnedPost()
        }

        return view
    }

    // Function to fetch the pinned post from Firestore
    @SuppressLint("NotifyDataSetChanged", "LongLogTag")
    suspend fun getPinnedPost() {
        // The uid check runs before any UI change, so with no user the progress bar stays as the
        // layout leaves it.
        if (uid == "null") return

        // The lists and the adapter are touched only on the main thread; only the Firestore await
        // below runs on IO.
        withContext(Dispatchers.Main) {
            layoutReloadUserPosts.visibility = View.GONE
            tvNotFoundUserPosts.visibility = View.GONE
            progressBar.visibility = View.VISIBLE
            itemPinnedPost.clear()
            // Remove all items from the RecyclerView
            items.clear()
            // Notify the adapter that the data has changed
            try {
                // On the first load the adapter is not yet assigned, so this throws and the
                // exception is ignored.
                adapter.notifyDataSetChanged()
            } catch (e: Exception) {

            }
        }

        try {
            val documents = db.collection(Common.POSTS_COLLECTION)
                .whereEqualTo("publisher_id", uid)
                .whereEqualTo("status", Common.PUBLISHED)
                .whereEqualTo("pinned", true)
                .limit(1)
                .get()
                .await()

            //get posts
            withContext(Dispatchers.Main) {
                for (document in documents) {
                    val post = document.toObject(Post::class.java)
                    itemPinnedPost.add(post)
                }
                getPosts()
            }
        } catch (exception: Exception) {
            Log.d(TAG, "Exception in getPinnedPost: ${exception.message}")
            // A failed pinned-post query still loads the regular posts, just without a pinned item
            // at the top.
            withContext(Dispatchers.Main) {
                getPosts()
            }
        }

    }

    // Function to fetch posts from Firestore
    @SuppressLint("NotifyDataSetChanged", "LongLogTag")
    fun getPosts() {
        if (uid == "null") return

        layoutReloadUserPosts.visibility = View.GONE
        tvNotFoundUserPosts.visibility = View.GONE
        progressBar.visibility = View.VISIBLE
        // Remove all items from the RecyclerView
        items.clear()
        // Notify the adapter that the data has changed
        try {
            adapter.notifyDataSetChanged()
        } catch (e: Exception) {

        }



        lifecycleScope.launch(Dispatchers.IO) {

            try {
                // Each branch combines equality filters with orderBy, which Firestore serves only
                // with a matching composite index. The field names must match those used in
                // onLoadMore, or the next pages follow a different order than the first.
                val task = when (orderBy) {
                    "likes" -> db
                        .collection(Common.POSTS_COLLECTION)
                        .whereEqualTo("publisher_id", uid)
                        .whereEqualTo("status", Common.PUBLISHED)
                        .orderBy("likes", com.google.firebase.firestore.Query.Direction.DESCENDING)
                        .limit(limit)
                        .get()

                    "oldest" -> db
                        .collection(Common.POSTS_COLLECTION)
                        .whereEqualTo("publisher_id", uid)
                        .whereEqualTo("status", Common.PUBLISHED)
                        .orderBy("crated_at", com.google.firebase.firestore.Query.Direction.ASCENDING)
                        .limit(limit)
                        .get()

                    else -> db
                        .collection(Common.POSTS_COLLECTION)
                        .whereEqualTo("publisher_id", uid)
                        .whereEqualTo("status", Common.PUBLISHED)
                        .orderBy("crated_at", com.google.firebase.firestore.Query.Direction.DESCENDING)
                        .limit(limit)
                        .get()
                }

                val documents = task.await()

                if (!documents.isEmpty) {
                    // lastVisible is assigned only when the first page is non-empty. onLoadMore
                    // reads it as its cursor, so it must not run before a non-empty first page has
                    // loaded.
                    lastVisible = documents.documents[documents.size() - 1]

                    // Set data to RecyclerView

                    withContext(Dispatchers.Main) {
                        try {
                            recyclerView.removeAllViewsInLayout()
                            // isNewData is true only until the first successful load. Later loads
                            // clear items here again, although getPosts has already cleared it.
                            if (!isNewData) {
                                // Remove all items from the RecyclerView
                                items.clear()
                                recyclerView.removeAllViewsInLayout()
                                // Notify the adapter that the data has changed
                                adapter.notifyDataSetChanged()
                            }
                            // Insert the pinned post at the beginning of the list
                            if (itemPinnedPost.size > 0) {
                                // The pinned post always goes at index 0, ahead of the ordered
                                // page.
                                items.add(0, itemPinnedPost[0])
                            }

                            // Iterate over documents and add non-pinned posts to the list
                            for (document in documents.documents) {
                                val post = document.toObject(Post::class.java)!!
                                // Pinned posts are skipped here because the pinned one is already
                                // at the top. A page can therefore show fewer than limit rows: 10
                                // documents with one pinned gives 9 list rows, plus the pinned
                                // item at the top.
                                if (!post.pinned) {
                                    items.add(post)
                                }
                            }

                            // Load and set an animation for the RecyclerView items
                            val controller = AnimationUtils.loadLayoutAnimation(
                                activity,
                                R.anim.layout_slide_from_bottom
                            )
                            recyclerView.layoutAnimation = controller
                            recyclerView.scheduleLayoutAnimation()

                            // Hide the progress bar and set the data to the adapter
                            progressBar.visibility = View.GONE
                            // Each first-page load builds a new adapter over the shared items
                            // list. addData and removeNull in onLoadMore then act on this
                            // instance.
                            adapter = ForumAdapter(requireActivity(), items, false)
                            recyclerView.adapter = adapter

                            // Reset the flag for new data
                            isNewData = false
                        } catch (e: Exception) {
                            Log.d(TAG, e.message.toString())
                            withContext(Dispatchers.Main) {
                                progressBar.visibility = View.GONE
                                layoutReloadUserPosts.visibility = View.VISIBLE
                            }
                        }
                    }
                } else {

                    // Show a message if no posts are found
                    withContext(Dispatchers.Main) {
                        progressBar.visibility = View.GONE
                        layoutReloadUserPosts.visibility = View.GONE
                        tvNotFoundUserPosts.visibility = View.VISIBLE
                    }
                }
            } catch (e: Exception) {
                Log.d(TAG, e.message.toString())
                withContext(Dispatchers.Main) {
                    progressBar.visibility = View.GONE
                    layoutReloadUserPosts.visibility = View.VISIBLE
                }
            }
        }

    }

    // Function called when scrolling near the end of the list
    @SuppressLint("NotifyDataSetChanged")
    override fun onLoadMore() {
        // Load more data here and update the Recyclerview
        adapter.addNullData()
        // The placeholder added by addNullData just above stays visible for the 500 ms delay and
        // until the query returns. Both result branches remove it with removeNull.
        Handler(Looper.getMainLooper()).postDelayed({
            // Get the next batch of posts from Firestore
            val task = when (orderBy) {
                "likes" -> db
                    .collection(Common.POSTS_COLLECTION)
                    .whereEqualTo("publisher_id", uid)
                    .whereEqualTo("status", Common.PUBLISHED)
                    .orderBy("likes", com.google.firebase.firestore.Query.Direction.DESCENDING)
                    .startAfter(lastVisible)
                    .limit(limit)

                "oldest" -> db
                    .collection(Common.POSTS_COLLECTION)
                    .whereEqualTo("publisher_id", uid)
                    .whereEqualTo("status", Common.PUBLISHED)
                    .orderBy("crated_at", com.google.firebase.firestore.Query.Direction.ASCENDING)
                    .startAfter(lastVisible)
                    .limit(limit)

                else -> db
                    .collection(Common.POSTS_COLLECTION)
                    .whereEqualTo("publisher_id", uid)
                    .whereEqualTo("status", Common.PUBLISHED)
                    .orderBy("crated_at", com.google.firebase.firestore.Query.Direction.DESCENDING)
                    .startAfter(lastVisible)
                    .limit(limit)
            }
            task.get().addOnSuccessListener { documents: QuerySnapshot ->
                try {
                    if (documents.size() < 1) {
                        // Remove the null item if no more data is available
                        adapter.removeNull()
                    } else {
                        try {
                            // Get the last visible item for pagination
                            lastVisible = documents.documents[documents.size() - 1]
                            adapter.removeNull()
                            val newItems: MutableList<Any> = ArrayList()

                            // Iterate over documents and add non-pinned posts to the new list
                            for (document in documents) {
                                val post = document.toObject(Post::class.java)
                                // This uses the same pinned filter as the first page, so the
                                // pinned post never appears twice.
                                if (!post.pinned) {
                                    newItems.add(post)
                                }
                            }
                            // Add the new data to the RecyclerView
                            adapter.addData(newItems)
                        } catch (e: Exception) {

                        }
                    }
                } catch (e: Exception) {

                    // Returning here means setLoaded below is not reached for this load.
                    return@addOnSuccessListener
                }
                // setLoaded runs after both an empty and a non-empty page.
                try {
                    // Mark the current load as finished
                    infiniteScrollListener.setLoaded()
                } catch (e: Exception) {

                }
            }.addOnFailureListener { e ->
                Log.d(TAG, e.message.toString())
                try {
                    // Remove the placeholder and allow another load attempt
                    adapter.removeNull()
                    infiniteScrollListener.setLoaded()
                } catch (ex: Exception) {

                }
            }


        }, 500)
    }

    // Function called to create options menu items
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Inflate the spinner menu
        inflater.inflate(R.menu.fragment_comment_spinner, menu)

        val spinnerItem: MenuItem = menu.findItem(R.id.comment_spinner)
        // The menu's action view is a Spinner. Its listener is set after the adapter, and the
        // first selection it reports is ignored through firstTimeOpen.
        spinner = spinnerItem.actionView as Spinner

        // Create an adapter for the spinner and set it to the spinner
        val adapter = ArrayAdapter.createFromResource(
            requireActivity(),
            R.array.user_posts, // The list of options
            R.layout.my_selected_item // Layout for selected item
        )

        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(R.layout.my_dropdown_item) // Layout for spinner options

        // Apply the adapter to the spinner
        spinner.adapter = adapter

        // Set the listener for item selection
        spinner.onItemSelectedListener = itemSelectedListener

        // Call the superclass's implementation
        super.onCreateOptionsMenu(menu, inflater)
    }

}
