/*
 * Shows a paged list of one user's followers or followed accounts, read from Firestore.
 * onCreateView reads the uid and type arguments, wires the views and an InfiniteScrollListener,
 * then calls getFollowers for the first page; the reload button calls getFollowers again.
 * getFollowers runs the query in an IO coroutine, saves the page's last document in lastVisible
 * and builds a new FollowersAdapter on the main thread. onLoadMore, called by the scroll listener,
 * passes lastVisible to startAfter to fetch the next page and appends it to that adapter, so it
 * relies on both being set by an earlier successful getFollowers.
 */
package org.calretra.ui.followers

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
import kotlinx.coroutines.withContext
import kotlinx.coroutines.tasks.await

import org.calretra.R
import org.calretra.Utils.Common
import org.calretra.Utils.InfiniteScrollListener

class FollowersFragment : Fragment(), InfiniteScrollListener.OnLoadMoreListener{

    val TAG = "FollowersFragment"
    private lateinit var auth: FirebaseAuth
    private var infiniteScrollListener: InfiniteScrollListener? = null
    private val db = FirebaseFirestore.getInstance()
    /**
     * Paging cursor holding the last document of the most recent page, so the next query starts
     * right after it.
     */
    private lateinit var lastVisible: DocumentSnapshot
    /**
     * Page size: each query returns at most 15 documents.
     */
    private val limit = 15L
    /**
     * Stays true until the first page has been shown, then false, so later successful loads clear
     * items before adding the new page.
     */
    var isNewData = true
    /**
     * Backing list shared with the adapter; its element type is nullable.
     */
    lateinit var items: MutableList<Any?>
    lateinit var adapter: FollowersAdapter
    lateinit var recyclerView: RecyclerView
    lateinit var progressBar: ProgressBar
    lateinit var layoutReloadFollowers: LinearLayout
    private lateinit var btnReloadFollowers: Button
    lateinit var tvNotFoundFollowers: TextView
    private lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * The string "null" marks a missing value: toString on a missing argument yields "null", so
     * getFollowers does nothing when either argument was not passed.
     */
    private var uid = "null"
    private var type = "null"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_followers, container, false)
        // If arguments is null or has no "uid" key, the safe call gives null and toString turns it
        // into the text "null".
        uid = arguments?.getString("uid").toString()
        type = arguments?.getString("type").toString()

        recyclerView = root.findViewById<RecyclerView>(R.id.recyclerViewFollowers)
        progressBar = root.findViewById<ProgressBar>(R.id.progressFollowers)
        layoutReloadFollowers = root.findViewById<LinearLayout>(R.id.layoutReloadFollowers)
        btnReloadFollowers = root.findViewById<Button>(R.id.btnReloadFollowers)
        tvNotFoundFollowers = root.findViewById<TextView>(R.id.tvNotFoundFollowers)
        auth = FirebaseAuth.getInstance()
        items = ArrayList()
        linearLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.setHasFixedSize(true)
        infiniteScrollListener = InfiniteScrollListener(linearLayoutManager, this)
        // Called before the listener is attached, so its loading state is already reset when the
        // first page comes in.
        infiniteScrollListener?.setLoaded()
        recyclerView.addOnScrollListener(infiniteScrollListener!!)

        btnReloadFollowers.setOnClickListener {
            getFollowers()
        }

        getFollowers()

        return root
    }



    private fun getFollowers() {

        // Both uid and type must have come from the arguments, otherwise no query is run and the
        // views stay unchanged.
        if (uid != "null" && type != "null") {

            layoutReloadFollowers.visibility = View.GONE
            layoutReloadFollowers.visibility = View.GONE
            progressBar.visibility = View.VISIBLE
            items.clear()

            // On the first call the lateinit adapter is not yet assigned, so this throws and the
            // exception is ignored; on a reload it redraws the emptied list.
            try {
                adapter.notifyDataSetChanged()
            } catch (e: Exception) {}

            lifecycleScope.launch(Dispatchers.IO) {
                try {
                    // Only the exact value "following" selects the following subcollection; any
                    // other type, including "followers", reads the followers subcollection.
                    val query = if (type == "following") {
                        db.collection(Common.FOLLOWING_COLLECTION)
                            .document(uid)
                            .collection(Common.MY_FOLLOWING_COLLECTION)
                            .limit(limit)
                            .get()
                            .await()
                    } else {
                        db.collection(Common.FOLLOWERS_COLLECTION)
                            .document(uid)
                            .collection(Common.MY_FOLLOWERS_COLLECTION)
                            .limit(limit)
                            .get()
                            .await()
                    }

                    if (!query.isEmpty) {

                        // With a full page of 15 documents this stores the one at index 14 as the
                        // cursor for onLoadMore.
                        lastVisible = query.documents[query.size() - 1]

                        // View and adapter changes have to run on the main thread, so the UI work
                        // switches away from the IO dispatcher.
                        withContext(Dispatchers.Main) {
                            try {
                                recyclerView.removeAllViewsInLayout()
                                if (isNewData != true) {
                                    items.clear()
                                    recyclerView.removeAllViewsInLayout()
                                    adapter.notifyDataSetChanged()
                                }
                                for (document in query.documents) {
                                    items.add(document.toObject(FollowersModel::class.java))
                                }

                                val controller = AnimationUtils.loadLayoutAnimation(
                                    activity,
                                    R.anim.layout_slide_from_bottom
                                )
                                recyclerView.layoutAnimation = controller
                                recyclerView.scheduleLayoutAnimation()

                                progressBar.visibility = View.GONE
                                // A new adapter is created on every successful load, wrapping the
                                // same items list; onLoadMore then appends through this instance.
                                adapter = FollowersAdapter(requireActivity(), items, false)
                                recyclerView.adapter = adapter

                                isNewData = false
                            } catch (e: Exception) {
                                Log.d(TAG, e.message.toString())
                                withContext(Dispatchers.Main) {
                                    progressBar.visibility = View.GONE
                                    layoutReloadFollowers.visibility = View.VISIBLE
                                }
                            }




                        }

                    } else {
                        // An empty first page shows the not-found text and hides the reload
                        // layout, because this is not an error.
                        withContext(Dispatchers.Main) {
                            progressBar.visibility = View.GONE
                            layoutReloadFollowers.visibility = View.GONE
                            tvNotFoundFollowers.visibility = View.VISIBLE
                        }
                    }

                } catch (e: Exception) {
                    // Query or network failures land here and show the reload layout, so the user
                    // can call getFollowers again.
                    Log.d(TAG, e.message.toString())
                    withContext(Dispatchers.Main) {
                        progressBar.visibility = View.GONE
                        layoutReloadFollowers.visibility = View.VISIBLE
                    }
                }
            }
        }
    }


    override fun onLoadMore() {
        // Adds a placeholder row before fetching; the success, empty and failure paths below each
        // remove it with removeNull.
        adapter.addNullData()
        // The query is built and started 500 ms later on the main looper.
        Handler(Looper.getMainLooper()).postDelayed({

            val query = if (type == "following") {
                db.collection(Common.FOLLOWING_COLLECTION)
                    .document(uid)
                    .collection(Common.MY_FOLLOWING_COLLECTION)
                    .startAfter(lastVisible)
                    .limit(limit)
            } else {
                db.collection(Common.FOLLOWERS_COLLECTION)
                                    .document(uid)
                                    .collection(Common.MY_FOLLOWERS_COLLECTION)
                                    .startAfter(lastVisible)
                                    .limit(limit)
            }

            // Firebase Task listeners added without an executor run on the main thread, so the
            // adapter can be updated directly here.
            query.get().addOnSuccessListener { documentSnapshots ->

                try {
                    // An empty page only removes the placeholder and leaves lastVisible unchanged,
                    // so a later scroll asks for the same position again.
                    if (documentSnapshots.size() < 1) {
                        adapter.removeNull()
                    } else {
                        // get the last visible document
                        lastVisible = documentSnapshots.documents[documentSnapshots.size() - 1]
                        adapter.removeNull()
                        // This local list shadows the items field and holds only the new page,
                        // which addData adds to the adapter.
                        val items = ArrayList<Any>()

                        for (document in documentSnapshots) {
                            items.add(document.toObject(FollowersModel::class.java))
                        }
                        adapter.addData(items)

                    }
                } catch (e: Exception) {
                    Log.d(TAG, e.message.toString())
                }


                try {
                // Resets the listener after every successful fetch, even an empty one, so further
                // scrolling can request another page.
                infiniteScrollListener!!.setLoaded()
                } catch (e: Exception) {}
            }.addOnFailureListener { e ->
                Log.d(TAG, e.message.toString())
                // A failed fetch also removes the placeholder and resets the listener, so a later
                // scroll can retry from the same cursor.
                adapter.removeNull()
                infiniteScrollListener?.setLoaded()
            }



        }, 500)


    }




}
