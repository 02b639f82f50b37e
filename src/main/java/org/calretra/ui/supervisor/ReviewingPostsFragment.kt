/*
 * Shows Firestore posts whose status is "reviewing" as a paged RecyclerView list, sorted by their
 * "crated_at" field. onCreateView binds the views, attaches an InfiniteScrollListener with this
 * fragment as its callback, and calls getPosts for the first page. getPosts queries on an IO
 * coroutine, keeps the page's last document in lastVisible, and builds a fresh adapter over items
 * on the main thread. onLoadMore then fetches the next page with startAfter(lastVisible) and
 * appends it through the adapter, so it relies on a non-empty getPosts result having set both
 * adapter and lastVisible.
 */
package org.calretra.ui.supervisor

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
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import org.calretra.R
import org.calretra.Utils.InfiniteScrollListener
import org.calretra.ui.posts.Post

class ReviewingPostsFragment : Fragment(), InfiniteScrollListener.OnLoadMoreListener{
    val TAG = "forumFragment"
    lateinit var recyclerView: RecyclerView
    lateinit var progressBar: ProgressBar
    lateinit var tvNotFound: TextView
    lateinit var layoutReloadForum: LinearLayout
    private lateinit var btnReloadForum: Button
    private lateinit var auth : FirebaseAuth
    private val db = FirebaseFirestore.getInstance()
    /**
     * Page size shared by the first query and every load-more query.
     */
    private val limit = 20L
    lateinit var adapter: ReviewingPostsAdapter
    lateinit var items : MutableList<Any?>
    private  var infiniteScrollListener: InfiniteScrollListener? = null
    private lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * Stays true until the first page is shown; after that, each getPosts result clears items
     * again before the new documents are added.
     */
    var isNewData = true
    /**
     * Cursor for paging: the last document of the most recently fetched page, used by startAfter
     * in onLoadMore.
     */
    private lateinit var lastVisible: DocumentSnapshot
    /**
     * Any value other than "DESCENDING" gives ascending order, so the default lists the oldest
     * posts first.
     */
    private var orderBy = "ASCENDING"
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState:
        Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_reviewing_posts, container, false)

        recyclerView = view.findViewById(R.id.recycler_view_forumSupervisor)
        progressBar = view.findViewById(R.id.progress_forumSupervisor)
        tvNotFound = view.findViewById(R.id.textNotFound_forumSupervisor)
        layoutReloadForum = view.findViewById(R.id.layoutReloadForumSupervisor)
        btnReloadForum = view.findViewById(R.id.btnReloadForumSupervisor)
        auth = FirebaseAuth.getInstance()
        items = mutableListOf()
        linearLayoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.setHasFixedSize(true)
        // InfiniteScrollListener
        infiniteScrollListener = InfiniteScrollListener(linearLayoutManager,this)
        // Called before the listener is attached, and again after each load-more finishes, so
        // scrolling can request the next page.
        infiniteScrollListener!!.setLoaded()
        recyclerView.addOnScrollListener(infiniteScrollListener!!)

        // click button reload
        btnReloadForum.setOnClickListener { getPosts() }
        // get Data
        getPosts()
        return view

    }

    /**
     * Resets the screen to a loading state and empties the list, then replaces the displayed posts
     * with the first page of the query.
     */
    private fun getPosts() {
        layoutReloadForum.visibility = View.GONE
        tvNotFound.visibility = View.GONE
        progressBar.visibility = View.VISIBLE
        items.clear()
        try {
            // On the first call adapter is still uninitialized, so this throws and the empty catch
            // skips the refresh.
            adapter.notifyDataSetChanged()
        }catch (_:Exception){}
        lifecycleScope.launch (Dispatchers.IO){
            try {
                val query =
                    if (orderBy == "DESCENDING") {
                        db.collection("posts").whereEqualTo("status", "reviewing")
                            .orderBy("crated_at", Query.Direction.DESCENDING).limit(limit)
                            .get()
                    } else {
                        db.collection("posts").whereEqualTo("status", "reviewing")
                            .orderBy("crated_at", Query.Direction.ASCENDING).limit(limit)
                            .get()
                    }
                // await suspends on the IO thread until the query completes; a failed query lands
                // in the outer catch, which shows the reload layout.
                query.await().let {
                    if (!it.isEmpty) {
                        // Stored before any UI work so a later onLoadMore continues after this
                        // page's last document.
                        lastVisible = it.documents[it.size() - 1]
                        withContext(Dispatchers.Main) {
                            try {
                                recyclerView.removeAllViewsInLayout()
                                if (!isNewData) {
                                    items.clear()
                                    recyclerView.removeAllViewsInLayout()
                                    adapter.notifyDataSetChanged()
                                }
                                for (document in it.documents) {
                                    try {
                                        var posts = document.toObject(Post::class.java)!!
                                        // Posts whose name is the literal string "null" are left
                                        // out, so a 20-document page can show fewer than 20 rows.
                                        if(posts.name !="null"){
                                            items.add(posts)
                                        }
                                    } catch (e: Exception) {
                                        Log.d(TAG, e.message.toString())
                                    }

                                }
                                progressBar.visibility = View.GONE
                                // A new adapter is created on every successful load, over the same
                                // items list that was cleared above.
                                adapter =
                                    ReviewingPostsAdapter(
                                        requireActivity(),
                                        items
                                    )
                                recyclerView.adapter = adapter
                                // Marks the first page as shown, so any later reload takes the
                                // clearing branch above.
                                isNewData = false

                            } catch (e: Exception) {
                                Log.d(TAG, e.message.toString())
                                withContext(Dispatchers.Main) {
                                    progressBar.visibility = View.GONE
                                    layoutReloadForum.visibility = View.VISIBLE
                                }
                            }
                        }
                    } else {
                        // An empty result shows the not-found text and hides the reload button,
                        // since there was no error.
                        withContext(Dispatchers.Main) {
                            progressBar.visibility = View.GONE
                            layoutReloadForum.visibility = View.GONE
                            tvNotFound.visibility = View.VISIBLE
                        }
                    }

                }

            } catch (e: Exception) {
                Log.d(TAG, e.message.toString())
                withContext(Dispatchers.Main) {
                    progressBar.visibility = View.GONE
                    layoutReloadForum.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onLoadMore() {
        // The placeholder is removed again by removeNull on the empty, the filled and the failure
        // paths below.
        adapter.addNullData()// Add null placeholder item while loading
        // Runs after a 500 ms delay on the main looper, so the query and its listeners run on the
        // main thread.
        Handler(Looper.getMainLooper()).postDelayed({
            val query: Query =
                if (orderBy == "DESCENDING") {
                    db.collection("posts").whereEqualTo("status", "reviewing")
                        .orderBy("crated_at", Query.Direction.DESCENDING)
                        .startAfter(lastVisible).limit(limit)
                } else {
                    db.collection("posts").whereEqualTo("status", "reviewing")
                        .orderBy("crated_at", Query.Direction.ASCENDING)
                        .startAfter(lastVisible).limit(limit)
                }
            query.get().addOnSuccessListener {
                try {
                    // No more documents: only the placeholder is removed and lastVisible keeps its
                    // old value.
                    if (it.size() < 1) {
                        adapter.removeNull()
                    } else {
                        try {
                            // Moves the cursor forward; for example, if the last page ended at
                            // document 40, the next query starts after it and returns documents 41
                            // to 60.
                            lastVisible = it.documents[it.size() - 1]
                            // remove Nul data before added new data
                            adapter.removeNull()
                            val newList: MutableList<Any> = ArrayList()
                            for (document in it) {
                                try {
                                    var posts = document.toObject(Post::class.java)
                                    // Same filter as in getPosts: a name equal to the string
                                    // "null" is skipped.
                                    if(posts.name !="null")
                                    newList.add(posts)
                                } catch (e: Exception) {
                                    Log.d(TAG, e.message.toString())
                                }

                            }
                            // add new data to adapter
                            adapter.addData(newList)

                        } catch (_: Exception) {
                        }
                    }
                } catch (_: Exception) {
                    return@addOnSuccessListener
                }
                try {
                    // Clears the loading state after the page is applied, so the listener can ask
                    // for the next page.
                    infiniteScrollListener!!.setLoaded()
                }catch (_:Exception){}

            }.addOnFailureListener {
                try {
                    // On a failed query the placeholder is removed and loading is reset, so
                    // scrolling can try again later.
                    adapter.removeNull()
                    infiniteScrollListener!!.setLoaded()
                } catch (_: Exception) {}
            }
        }, 500)
    }


}
