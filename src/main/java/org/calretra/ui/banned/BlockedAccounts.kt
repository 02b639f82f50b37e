/*
 * Shows the accounts whose uids are listed in Common.bannedThem, loading their user documents from
 * Firestore ten uids at a time. onCreateView wires the views and an InfiniteScrollListener, then
 * getBlockedAccounts loads the first window of uids on an IO coroutine and installs a new
 * FollowersAdapter on the main thread. When the listener calls onLoadMore, the next window is
 * queried through Task callbacks after a 500 ms delay and appended with addData. Both paths share
 * startFrom and endTo as the window bounds, and onLoadMore uses adapter, which is only assigned
 * once a first page has loaded.
 */
package org.calretra.ui.banned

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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import org.calretra.R
import org.calretra.Utils.Common
import org.calretra.Utils.InfiniteScrollListener
import org.calretra.ui.followers.FollowersAdapter
import org.calretra.ui.followers.FollowersModel

/**
 * Serves as the OnLoadMoreListener for its own scroll listener, so scrolling near the end calls
 * onLoadMore.
 */
class BlockedAccounts : Fragment(),
    InfiniteScrollListener.OnLoadMoreListener {

    lateinit var recyclerView: RecyclerView
    internal lateinit var adapter: FollowersAdapter
    internal lateinit var items: MutableList<Any?>
    internal lateinit var progressBar: ProgressBar
    internal val TAG = "BlockedAccountsFragment"
    private var infiniteScrollListener: InfiniteScrollListener? = null
    internal lateinit var layoutReloadBlockedAccounts: LinearLayout
    private lateinit var btnReloadBlockedAccounts: Button
    internal lateinit var tvNotFoundBlockedAccounts: TextView
    private lateinit var linearLayoutManager: LinearLayoutManager
    private lateinit var auth: FirebaseAuth
    private val db: FirebaseFirestore = FirebaseFirestore.getInstance()
    /**
     * Equal to the ten-uid window size, so one query can return at most one page.
     */
    private val limit: Long = 10

    /**
     * Stays true until the first page is shown; after that, a reload clears items again before
     * refilling them.
     */
    internal var isNewData = true
    private var lastVisible: DocumentSnapshot? = null
    /**
     * startFrom and endTo are inclusive indices into Common.bannedThem, so 0..9 selects ten uids.
     */
    private var startFrom = 0
    private var endTo = 9

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        val root = inflater.inflate(R.layout.fragment_blocked_accounts, container, false)

        recyclerView = root.findViewById(R.id.recyclerViewBlockedAccounts)
        progressBar = root.findViewById(R.id.progressBlockedAccounts)
        layoutReloadBlockedAccounts = root.findViewById(R.id.layoutReloadBlockedAccounts)
        btnReloadBlockedAccounts = root.findViewById(R.id.btnReloadBlockedAccounts)
        tvNotFoundBlockedAccounts = root.findViewById(R.id.tvNotFoundBlockedAccounts)
        auth = FirebaseAuth.getInstance()

        items = ArrayList()

        linearLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.setHasFixedSize(true)

        infiniteScrollListener = InfiniteScrollListener(linearLayoutManager, this)
        // Called before the listener is attached, the same call the load-more callbacks use to
        // re-enable it.
        infiniteScrollListener!!.setLoaded()
        recyclerView.addOnScrollListener(infiniteScrollListener!!)

        // finish() does not return from this method, so the views are still set up and the first
        // load still starts.
        if (auth.currentUser == null) requireActivity().finish()

        btnReloadBlockedAccounts.setOnClickListener {
            getBlockedAccounts()
        }
        getBlockedAccounts()

        return root
    }

    private fun getBlockedAccounts() {
        // When there are no uids, the not-found text is shown and no query is made.
        if (Common.bannedThem == null || Common.bannedThem!!.isEmpty()) {
            progressBar.visibility = View.GONE
            layoutReloadBlockedAccounts.visibility = View.GONE
            tvNotFoundBlockedAccounts.visibility = View.VISIBLE
            return
        } else {
            // The window is reset, so the reload button starts again from the first ten uids.
            startFrom = 0
            endTo = 9
            tvNotFoundBlockedAccounts.visibility = View.GONE
            layoutReloadBlockedAccounts.visibility = View.GONE
            progressBar.visibility = View.VISIBLE

            items.clear()
            try {
                // On the first call adapter is not yet assigned, and the lateinit access throws;
                // the empty catch lets loading continue.
                adapter.notifyDataSetChanged()
            } catch (e: Exception) {
            }

            val list = arrayListOf<String>()
            Log.d(TAG, Common.bannedThem!!.size.toString())
            // Indices past the end of bannedThem throw and are skipped, so with 4 uids the list
            // holds 4; with 23 uids this first window holds 10.
            for (i in startFrom..endTo) {
                try {
                    Log.d(TAG, Common.bannedThem!![i])
                    list.add(Common.bannedThem!![i])
                } catch (e: java.lang.Exception) {
                }
            }

            lifecycleScope.launch(Dispatchers.IO) {
                try {
                    val query = db.collection(Common.USERS_COLLECTION)
                        .whereIn("uid", list)
                        .limit(limit)
                        .get()

                    // await suspends the IO coroutine until the query Task finishes, and throws if
                    // the Task fails, which lands in the outer catch.
                    query.await().let { documentSnapshots ->
                        if (!documentSnapshots.documents.isEmpty()) {
                            lastVisible = documentSnapshots.documents[documentSnapshots.size() - 1]
                            // After a successful first page the window becomes 10..19 for the next
                            // onLoadMore.
                            startFrom += 10
                            endTo += 10

                            withContext(Dispatchers.Main) {
                                try {
                                    recyclerView.removeAllViewsInLayout()
                                    // On a reload isNewData is false, so items is emptied again
                                    // before the new documents are added.
                                    if (!isNewData) {
                                        items.clear()
                                        recyclerView.removeAllViewsInLayout()
                                        adapter.notifyDataSetChanged()
                                    }
                                    //Add data to the items list
                                    for (document in documentSnapshots.documents) {
                                        items.add(document.toObject(FollowersModel::class.java))
                                    }
                                    //Set recyclerview animation
                                    val controller = AnimationUtils.loadLayoutAnimation(
                                            activity,
                                            R.anim.layout_slide_from_bottom
                                    )
                                    recyclerView.layoutAnimation = controller
                                    recyclerView.scheduleLayoutAnimation()

                                    progressBar.visibility = View.GONE
                                    // A new adapter is built over the same items list each time a
                                    // page is installed, replacing the one used by onLoadMore.
                                    adapter = FollowersAdapter(requireActivity(), items, false)
                                    recyclerView.adapter = adapter
                                    isNewData = false
                                } catch (e: Exception) {
                                    Log.d(TAG, e.message.toString())
                                    withContext(Dispatchers.Main) {
                                        progressBar.visibility = View.GONE
                                        layoutReloadBlockedAccounts.visibility = View.VISIBLE
                                    }
                                }
                            }

                        } else {
                            // No user documents matched the uids, so the not-found text replaces
                            // the spinner.
                            withContext(Dispatchers.Main) {
                                progressBar.visibility = View.GONE
                                tvNotFoundBlockedAccounts.visibility = View.VISIBLE
                            }

                        }
                    }
                } catch (e: Exception) {
                    // Any failure of the query or of the UI update leaves the spinner hidden and
                    // offers the reload button.
                    withContext(Dispatchers.Main) {
                        progressBar.visibility = View.GONE
                        layoutReloadBlockedAccounts.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    override fun onLoadMore() {
        // Builds the next window of uids, skipping indices beyond the end of bannedThem.
        val list = arrayListOf<String>()
        for (i in startFrom..endTo) {
            try {
                val uid = Common.bannedThem!![i]
                Log.d(TAG, "onLoadMore: $uid")
                list.add(uid)
            } catch (e: java.lang.Exception) {
            }
        }
        // Stops once the window is past the end: with 23 uids, windows 0..9, 10..19 and 20..29 (3
        // uids) load, and 30..39 is empty.
        if (list.isEmpty()) return

        // Each removeNull call below undoes this addNullData call.
        adapter.addNullData()
        // The query is posted to the main looper and starts 500 ms later.
        Handler(Looper.getMainLooper()).postDelayed({
            val query = db.collection(Common.USERS_COLLECTION)
                .whereIn("uid", list)
                .limit(limit)

            query.get().addOnSuccessListener { documentSnapshots ->
                try {
                    // An empty result still advances the window, so the next scroll asks for the
                    // following ten uids.
                    if (documentSnapshots.size() < 1) {
                        startFrom += 10
                        endTo += 10
                        adapter.removeNull()
                    } else {
                        try {
                            // The window advances by ten whether or not documents came back.
                            lastVisible = documentSnapshots.documents[documentSnapshots.size() - 1]
                            startFrom += 10
                            endTo += 10
                            adapter.removeNull()

                            val newData = ArrayList<Any>()

                            for (document in documentSnapshots) {
                                newData.add(document.toObject(FollowersModel::class.java))
                            }

                            adapter.addData(newData)
                        } catch (e: java.lang.Exception) {
                        }
                    }
                } catch (e: java.lang.Exception) {
                    // Returning here skips the setLoaded call below.
                    return@addOnSuccessListener
                }
                //enable scroll listener
                try {
                    // Re-enables the listener so that it can call onLoadMore again.
                    infiniteScrollListener!!.setLoaded()
                } catch (e: java.lang.Exception) {
                }
            }.addOnFailureListener { e ->
                Log.d(TAG, e.message.toString())
                // On failure the window is not advanced, so the next trigger asks for the same
                // uids again.
                adapter.removeNull()
                infiniteScrollListener?.setLoaded()
            }
        }, 500)
    }
}
