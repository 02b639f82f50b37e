/*
 * Lists the documents in the Firestore "bannedList" collection whose "blocked_by" is the signed-in
 * user, newest "blocked_at" first, in pages of 15. onCreateView binds the views, attaches an
 * InfiniteScrollListener that calls back into onLoadMore, and loads the first page through
 * getBlockingListList, which the reload button also calls. The first page is queried in a
 * coroutine on the IO dispatcher, and the UI is changed on the main thread. That load stores the
 * page's last document in lastVisible and creates the adapter. onLoadMore uses both, so it depends
 * on a non-empty first page having loaded.
 */
package org.calretra.ui.supervisor

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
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
import org.calretra.ui.followers.FollowersModel

class BlockingListFragment : Fragment(), InfiniteScrollListener.OnLoadMoreListener {

    val TAG = "FollowersFragment"

    private val db = FirebaseFirestore.getInstance()
    /**
     * Paging cursor. It holds the last document of the most recent non-empty page, and the next
     * page query starts after it.
     */
    private lateinit var lastVisible: DocumentSnapshot
    private val auth = FirebaseAuth.getInstance()
    /**
     * Page size shared by the first-page query and the next-page query.
     */
    private val limit: Long = 15L

    lateinit var recyclerView: RecyclerView
    /**
     * The element type is nullable, so the list can hold null entries alongside FollowersModel
     * rows. The same list instance is passed to each new adapter.
     */
    lateinit var items: MutableList<Any?>
    lateinit var adapter: BlockingListAdapter
    /**
     * Set to false after the first successful load, so a later reload clears items again on the
     * main thread before refilling it.
     */
    var isNewData = true
    lateinit var layoutReloadBlocking: LinearLayout
    lateinit var progressBar: ProgressBar
    lateinit var tvNotFoundBlocking: TextView
    private lateinit var btnReloadBlocking: Button
    private lateinit var linearLayoutManager: LinearLayoutManager
    private var infiniteScrollListener: InfiniteScrollListener? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_blocking_list, container, false)
        //// UI
        recyclerView = view.findViewById(R.id.recyclerViewBlocking)
        progressBar = view.findViewById(R.id.progressBlocking)
        layoutReloadBlocking = view.findViewById(R.id.layoutReloadBlocking)
        btnReloadBlocking = view.findViewById(R.id.btnReloadBlocking)
        tvNotFoundBlocking = view.findViewById(R.id.tvNotFoundBlocking)

        items = ArrayList()

        linearLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.setHasFixedSize(true)
        // Passing this makes the listener call onLoadMore on this fragment when the list nears its
        // end.
        infiniteScrollListener = InfiniteScrollListener(linearLayoutManager, this)

        // loading
        infiniteScrollListener!!.setLoaded()
        recyclerView.addOnScrollListener(infiniteScrollListener!!)

        btnReloadBlocking.setOnClickListener {
            getBlockingListList()
        }

        getBlockingListList()


        return view
    }


    /**
     * Resets the list and its state views, then fetches the first page. On a reload this replaces
     * whatever pages were loaded before.
     */
    private fun getBlockingListList() {

        layoutReloadBlocking.visibility = View.GONE
        layoutReloadBlocking.visibility = View.GONE
        progressBar.visibility = View.VISIBLE
        items.clear()
        // On the first call the lateinit adapter is not assigned yet. The exception thrown by
        // accessing it is swallowed here.
        try {
            adapter.notifyDataSetChanged()
        } catch (ignored: Exception) {
        }
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // If no user is signed in, the !! throws. The outer catch then shows the reload
                // layout.
                val init =
                    db.collection("bannedList").whereEqualTo("blocked_by", auth.currentUser!!.uid)
                        .orderBy("blocked_at", Query.Direction.DESCENDING).limit(limit).get().await()
                if (!init.isEmpty) {
                    // With a full page of 15 documents, the cursor becomes documents[14].
                    lastVisible = init.documents[init.size() - 1]

                    withContext(Dispatchers.Main) {
                        try {
                            recyclerView.removeAllViewsInLayout()

                            if (!isNewData) {
                                items.clear()
                                recyclerView.removeAllViewsInLayout()
                                adapter.notifyDataSetChanged()
                            }
                            // Each snapshot is mapped to FollowersModel and appended to the shared
                            // items list.
                            for (snapShot in init.documents) {
                                val attachments = snapShot.toObject(FollowersModel::class.java)
                                items.add(attachments)
                            }

                            recyclerView.layoutAnimation =
                                AnimationUtils.loadLayoutAnimation(
                                    activity,
                                    R.anim.layout_slide_from_bottom
                                )
                            recyclerView.scheduleLayoutAnimation()

                            progressBar.visibility = View.GONE
                            // A new adapter is built around the refilled items list on every
                            // successful load.
                            adapter =
                                BlockingListAdapter(
                                    requireActivity(),
                                    items
                                )
                            recyclerView.adapter = adapter

                            isNewData = false

                        } catch (e: Exception) {
                            Log.d(TAG, e.message.toString())
                            withContext(Dispatchers.Main) {
                                progressBar.visibility = View.GONE
                                layoutReloadBlocking.visibility = View.VISIBLE
                            }
                        }
                    }
                } else {
                    // With no documents, only the not-found text is shown, and lastVisible stays
                    // unset.
                    withContext(Dispatchers.Main) {
                        progressBar.visibility = View.GONE
                        layoutReloadBlocking.visibility = View.GONE
                        tvNotFoundBlocking.visibility = View.VISIBLE
                    }
                }
            } catch (e: Exception) {
                Log.d(TAG, e.message.toString())
                withContext(Dispatchers.Main) {
                    progressBar.visibility = View.GONE
                    layoutReloadBlocking.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Adds a null placeholder row to the adapter right away, then fetches the page after
     * lastVisible. It uses the same filter and order as the first query.
     */
    override fun onLoadMore() {
        adapter.addNullData()
        // Runs on the main looper after a 500 ms delay, so the Firestore callbacks also run on the
        // main thread.
        Handler(Looper.getMainLooper()).postDelayed({

            val next = db.collection("bannedList").whereEqualTo("blocked_by", auth.currentUser!!.uid)
                .orderBy("blocked_at", Query.Direction.DESCENDING).startAfter(
                    lastVisible
                ).limit(limit)
            next.get()
                .addOnSuccessListener { documentSnapshots ->
                    try {
                        // With an empty page only the placeholder is removed. setLoaded still runs
                        // below, so scrolling to the end again issues another query from the same
                        // cursor.
                        if (documentSnapshots.size() < 1) {
                            adapter.removeNull()
                        } else {
                            try {
                                // The cursor is advanced before mapping, so the following request
                                // continues after this page.
                                lastVisible =
                                    documentSnapshots.documents[documentSnapshots.size() - 1]
                                adapter.removeNull()
                                val newData: MutableList<Any> = ArrayList()
                                for (ss in documentSnapshots) {
                                    val attachments = ss.toObject(FollowersModel::class.java)
                                    newData.add(attachments)
                                }
                                // The new rows are appended through the adapter rather than added
                                // to items directly.
                                adapter.addData(newData)
                            } catch (ignored: Exception) {
                            }
                        }
                    } catch (ignored: Exception) {
                        return@addOnSuccessListener
                    }
                    try {
                        // Marks the current load as finished so the listener can request the next
                        // page.
                        infiniteScrollListener!!.setLoaded()
                    } catch (ignored: Exception) {
                    }
                }
                .addOnFailureListener { e ->
                    Log.d(TAG, e.message.toString())
                    // On failure the placeholder is removed and the listener is marked loaded. The
                    // cursor is unchanged, so the next scroll retries the same page.
                    try {
                        adapter.removeNull()
                        infiniteScrollListener!!.setLoaded()
                    } catch (ignored: Exception) {
                    }
                }
        }, 500)

    }
}
