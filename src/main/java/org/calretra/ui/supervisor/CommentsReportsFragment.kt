/*
 * Shows a paged list of reported comments read from Firestore, sorted by report count, by latest
 * report or by age, as picked in a toolbar spinner. getComments clears the list, fetches a first
 * page of up to 15 documents on an IO coroutine, then on the main thread maps them to
 * CommentReportModel items and builds a fresh CommentsReportsAdapter. When the scroll listener
 * calls onLoadMore, the next page is fetched after lastVisible using the same ordering. orderBy
 * and lastVisible are shared by both paths, so a first page must have loaded before any later page
 * can be requested.
 */
package org.calretra.ui.supervisor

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
import kotlinx.coroutines.withContext
import kotlinx.coroutines.tasks.await

import org.calretra.R
import org.calretra.Utils.Common
import org.calretra.Utils.InfiniteScrollListener

/**
 * Registers itself as the scroll listener's load-more callback, so further pages are requested by
 * the RecyclerView's scroll events rather than by a button.
 */
class CommentsReportsFragment : Fragment(), InfiniteScrollListener.OnLoadMoreListener {

    lateinit var recyclerView: RecyclerView
    lateinit var progressBar: ProgressBar
    lateinit var tvNotFound: TextView
    lateinit var layoutReloadForum: LinearLayout

    private lateinit var btnReloadForum: Button
    private var spinner: Spinner? = null

    lateinit var adapter: CommentsReportsAdapter
    /**
     * The same list instance is handed to each new adapter, so clearing or filling it here changes
     * what the adapter shows once it is notified.
     */
    lateinit var items: MutableList<Any?>

    private var infiniteScrollListener: InfiniteScrollListener? = null
    private lateinit var linearLayoutManager: LinearLayoutManager

    /**
     * Cursor for paging: the last document of the newest page fetched. onLoadMore passes it to
     * startAfter, and it is only assigned when a query returns at least one document.
     */
    private lateinit var lastVisible: DocumentSnapshot
    private val db = FirebaseFirestore.getInstance()
    private val auth = FirebaseAuth.getInstance()

    val TAG = "newsFragment"
    /**
     * Page size for every query; a Long because Query.limit takes a long.
     */
    private val limit = 15.toLong()
    /**
     * Starts true and is set false after each successful first-page load, so every later
     * getComments run also goes through the clearing branch.
     */
    var isNewData = true

    /**
     * Read by both query builders: "most_recent" and "oldest" select their own ordering, and any
     * other value falls back to ordering by report count.
     */
    private var orderBy = "reports"
    /**
     * Lets the spinner ignore the selection event fired when it is first set up.
     */
    private var firstTimeOpen = true

    override fun onCreate(savedInstanceState: Bundle?) {
        // Needed so that onCreateOptionsMenu is called and the sort spinner appears in the
        // toolbar.
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_comments_reports, container, false)

        recyclerView = view.findViewById(R.id.recycler_view_CommentsReportsSupervisor)
        progressBar = view.findViewById(R.id.progress_CommentsReportsSupervisor)
        tvNotFound = view.findViewById(R.id.textNotFound_CommentsReportsSupervisor)
        layoutReloadForum = view.findViewById(R.id.layoutReloadCommentsReportsSupervisor)
        btnReloadForum = view.findViewById(R.id.btnReloadCommentsReportsSupervisor)
        items = mutableListOf()
        linearLayoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.setHasFixedSize(true)
        infiniteScrollListener = InfiniteScrollListener(linearLayoutManager, this)
        // Reset before attaching, the same call onLoadMore makes after each page finishes.
        infiniteScrollListener!!.setLoaded()
        recyclerView.addOnScrollListener(infiniteScrollListener!!)

        // The reload layout is only shown after a failed load, and this retries the first page
        // with the current orderBy.
        btnReloadForum.setOnClickListener {
            getComments()
        }

        // The first page is requested as soon as the views are bound.
        getComments()

        return view
    }

    /**
     * Loads the first page for the current orderBy and replaces whatever the list showed. The
     * spinner and the reload button call it, as does onCreateView.
     */
    private fun getComments() {
        layoutReloadForum.visibility = View.GONE
        tvNotFound.visibility = View.GONE
        progressBar.visibility = View.VISIBLE
        items.clear()

        // On the very first call the lateinit adapter has not been assigned yet, so this access
        // throws and the empty catch swallows it.
        try {
            adapter.notifyDataSetChanged()
        } catch (e: Exception) {}

        // Runs the blocking await calls off the main thread; the coroutine belongs to the
        // fragment's lifecycleScope, so it is cancelled if the fragment is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // The three queries differ only in field and direction. "timestamp" ascending puts
                // the oldest reports first, while the others put the highest value first.
                val all = when(orderBy) {
                    "most_recent" -> {
                        db.collection(Common.CONTACT_COLLECTION)
                            .document("comment_report")
                            .collection("comment_report")
                            .orderBy("last_reported_at", Query.Direction.DESCENDING)
                            .limit(limit)
                            .get()
                            .await()
                    }

                    "oldest" -> {
                        db.collection(Common.CONTACT_COLLECTION)
                            .document("comment_report")
                            .collection("comment_report")
                            .orderBy("timestamp", Query.Direction.ASCENDING)
                            .limit(limit)
                            .get()
                            .await()
                    }

                    else -> {
                        db.collection(Common.CONTACT_COLLECTION)
                            .document("comment_report")
                            .collection("comment_report")
                            .orderBy("reports", Query.Direction.DESCENDING)
                            .limit(limit)
                            .get()
                            .await()
                    }
                }

                // An empty result leaves lastVisible untouched and shows the not-found text
                // instead of the list.
                if(!all.isEmpty) {
                    // With a full page of 15 documents this stores documents[14], which the next
                    // page then starts after.
                    lastVisible = all.documents[all.size() -1]

                    withContext(Dispatchers.Main) {
                        try {
                            recyclerView.removeAllViewsInLayout()

                            if(!isNewData) {
                                items.clear()
                                recyclerView.removeAllViewsInLayout()
                                adapter.notifyDataSetChanged()
                            }

                            for (r in all.documents) {
                                // toObject returns a nullable model, which the Any? list accepts
                                // as it is.
                                val data = r.toObject(CommentReportModel::class.java)
                                items.add(data)
                            }

                            progressBar.visibility = View.GONE

                            // A new adapter is built on every first-page load, wrapping the
                            // refilled shared list.
                            adapter = CommentsReportsAdapter(requireActivity(), items)
                            recyclerView.adapter = adapter

                            isNewData = false
                        } catch (e: Exception) {
                            // Failures while building the list on the main thread fall back to the
                            // reload button, just like query failures.
                            Log.d(TAG, e.message.toString())

                            withContext(Dispatchers.Main) {
                                progressBar.visibility = View.GONE
                                tvNotFound.visibility = View.GONE
                                layoutReloadForum.visibility = View.VISIBLE
                            }
                        }
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        progressBar.visibility = View.GONE
                        layoutReloadForum.visibility = View.GONE
                        tvNotFound.visibility = View.VISIBLE
                    }
                }
            } catch (e: Exception) {
                // Covers query or network errors from await; the user gets the reload button
                // rather than the not-found text.
                Log.d(TAG, e.message.toString())

                withContext(Dispatchers.Main) {
                    progressBar.visibility = View.GONE
                    tvNotFound.visibility = View.GONE
                    layoutReloadForum.visibility = View.VISIBLE
                }
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////// onLoadMore
    override fun onLoadMore() {
        // Appends a null entry before the request. Every outcome below calls removeNull to take it
        // out again.
        adapter.addNullData()

        val handler = Handler(Looper.getMainLooper())
        // Waits 500 ms on the main looper before querying. Because this callback already runs on
        // the main thread, the Task listeners are used instead of await.
        handler.postDelayed({

            // Must use the same ordering as getComments, or startAfter(lastVisible) would page
            // through a different sequence.
            val nextQuery: Query = when(orderBy) {

                "most_recent" -> {
                    db.collection(Common.CONTACT_COLLECTION)
                        .document("comment_report")
                        .collection("comment_report")
                        .orderBy("last_reported_at", Query.Direction.DESCENDING)
                        .startAfter(lastVisible)
                        .limit(limit)
                }

                "oldest" -> {
                    db.collection(Common.CONTACT_COLLECTION)
                        .document("comment_report")
                        .collection("comment_report")
                        .orderBy("timestamp", Query.Direction.ASCENDING)
                        .startAfter(lastVisible)
                        .limit(limit)
                }

                else -> {
                    db.collection(Common.CONTACT_COLLECTION)
                        .document("comment_report")
                        .collection("comment_report")
                        .orderBy("reports", Query.Direction.DESCENDING)
                        .startAfter(lastVisible)
                        .limit(limit)
                }
            }

            nextQuery.get()
                .addOnSuccessListener { documentSnapshots ->
                    try {
                        // An empty page means the end of the collection: only the null entry is
                        // removed, and lastVisible stays as it was.
                        if (documentSnapshots.size() < 1) {
                            adapter.removeNull()
                        } else {
                            try {
                                // Advances the cursor before the items are added, so the next
                                // onLoadMore continues after this page.
                                lastVisible = documentSnapshots.documents[documentSnapshots.size() -1]

                                adapter.removeNull()

                                val itemsList = mutableListOf<Any>()

                                for(r in documentSnapshots) {
                                    itemsList.add(r.toObject(CommentReportModel::class.java))
                                }

                                // Appends the new page to the adapter instead of rebuilding it as
                                // getComments does.
                                adapter.addData(itemsList)
                            } catch (e: Exception) { }
                        }
                    } catch (_: Exception) {
                        return@addOnSuccessListener
                    }

                    try {
                        // Marks loading as finished so that further scrolling can trigger the next
                        // onLoadMore.
                        infiniteScrollListener!!.setLoaded()
                    } catch (_: Exception) { }
                }
                .addOnFailureListener { e ->
                    Log.d(TAG, e.message.toString())

                    try {
                        // On failure the null entry is removed and the listener reset, so
                        // scrolling again retries the same page from the unchanged lastVisible.
                        adapter.removeNull()
                        infiniteScrollListener!!.setLoaded()
                    } catch (_: Exception) { }
                }
        }, 500)
    }

    //////////////////////////////////////////////////////////////////////////////// onCreateOptionsMenu
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The menu supplies the spinner as the action view of its comment_spinner item.
        inflater.inflate(R.menu.fragment_comment_spinner, menu)

        val menuItem = menu.findItem(R.id.comment_spinner)
        spinner = menuItem.actionView as Spinner

        // The string array shown depends on whether a user is signed in with FirebaseAuth.
        val adapter = if(auth.currentUser == null) {
            ArrayAdapter.createFromResource(
                requireActivity(),
                R.array.comments,
                R.layout.my_selected_item
            )
        } else {
            ArrayAdapter.createFromResource(
                requireActivity(),
                R.array.comments_reports,
                R.layout.my_selected_item
            )
        }

        adapter.setDropDownViewResource(R.layout.my_dropdown_item)
        spinner!!.adapter = adapter
        // Setting the adapter makes the spinner select its first entry, and firstTimeOpen absorbs
        // that event.
        spinner!!.onItemSelectedListener = itemSelectedListener

        super.onCreateOptionsMenu(menu, inflater)
    }

    private val itemSelectedListener: AdapterView.OnItemSelectedListener =
        object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(
                parent: AdapterView<*>?, view: View?,
                position: Int, id: Long
            ) {
                // The first selection comes from the spinner being set up, not from the user
                if (!firstTimeOpen) {
                    // Matches the selected label's text against two fixed labels. Any other label,
                    // including the report-count option, falls through to "reports", and every
                    // branch reloads from the first page.
                    if (parent?.getItemAtPosition(position).toString() == "الأحدث") {
                        orderBy = "most_recent"
                        getComments()
                    } else if (parent?.getItemAtPosition(position).toString() == "الأقدم") {
                        orderBy = "oldest"
                        getComments()
                    } else {
                        orderBy = "reports"
                        getComments()
                    }
                } else {
                    // Only the first event is skipped; all later selections, even of the same
                    // entry, reload the list.
                    firstTimeOpen = false
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
}
