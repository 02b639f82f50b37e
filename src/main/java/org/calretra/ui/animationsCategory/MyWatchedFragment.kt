/*
 * Shows one of four saved lists of the signed-in user's entries as a paged grid backed by
 * Firestore, with a sort dialog and a toggle between one and three columns. The "document"
 * argument picks which boolean field filters the user's myList subcollection, and selectedCategory
 * picks the ordering. getFirstItems builds that query, loads a first page of up to 21 documents
 * into items and installs a fresh MyWatchedAdapter. Each onLoadMore from the
 * InfiniteScrollListener rebuilds the same filter and order with startAfter(lastVisible) and
 * appends the next page through the adapter, so a first page must have loaded before any later
 * page can be requested. The column count is kept in the "save" preferences under "span" and read
 * back when the view and the options menu are created.
 */
package org.calretra.ui.animationsCategory

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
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
import android.view.Window
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import org.calretra.Adapters.MyWatchedAdapter
import org.calretra.Models.Watched
import org.calretra.R
import org.calretra.Utils.Common
import org.calretra.Utils.InfiniteScrollListener
import org.calretra.Utils.SpacesItemDecoration
import org.calretra.databinding.LayoutOrderToMyListBinding

class MyWatchedFragment : Fragment(), InfiniteScrollListener.OnLoadMoreListener {

    private val db = FirebaseFirestore.getInstance()
    private val auth = FirebaseAuth.getInstance()

    /**
     * Sort key read by both query builders: "asc" and "dec" order by year ascending or descending,
     * "name" orders by name ascending, and "time" or any other value orders by time descending.
     * Changing it only takes effect through a new getFirstItems call.
     */
    private var selectedCategory = "time"


    private lateinit var progress: ProgressBar
    private lateinit var adapter: MyWatchedAdapter
    private var infiniteScrollListener: InfiniteScrollListener? = null
    /**
     * The one list instance handed to every adapter this fragment creates; it is cleared before
     * each first-page load and refilled with Watched objects from the result.
     */
    private lateinit var items: MutableList<Any?>
    private lateinit var textNotFound: TextView
    private lateinit var recyclerView: RecyclerView
    /**
     * Starts true and becomes false after the first non-empty first page, so a later first-page
     * load also clears the list and notifies the existing adapter before refilling.
     */
    private var isNewData = true
    private lateinit var layoutManager: GridLayoutManager
    private var sharedPreferences: SharedPreferences? = null
    private lateinit var uid: String
    /**
     * Cursor for paging, set only from the last document of a non-empty result; onLoadMore passes
     * it to startAfter, so it has to come from a query with the same filter and ordering.
     */
    private lateinit var lastVisible: DocumentSnapshot
    /**
     * Page size for both the first query and each load-more query; with three columns, 21 items
     * fill exactly seven rows.
     */
    private val limit = 21L
    /**
     * List selector taken from the "document" argument; 1 to 4 each choose one boolean field to
     * filter on, and any other value matches no branch of the when blocks below.
     */
    private var doc: Int = 0
    /**
     * Registering for the options menu is what makes onCreateOptionsMenu and onOptionsItemSelected
     * get called for this fragment.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
    }

    /**
     * Wires the grid, scroll listener and stored column count, then starts the first load for a
     * signed-in user. The adapter is not created here; it only exists once getFirstItems gets a
     * non-empty result.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_my_watched, container, false)

        // With no arguments the !! throws and is caught here, so doc stays 0 and sharedPreferences
        // stays null, which later makes the column count default to 1.
        try {
            doc = arguments?.getInt("document", 0)!!
            sharedPreferences = requireActivity().getSharedPreferences("save", Context.MODE_PRIVATE)
        } catch (_: Exception) {
        }

        recyclerView = view.findViewById(R.id.recycler_view_myWatched)
        progress = view.findViewById(R.id.progress_myWatched)
        textNotFound = view.findViewById(R.id.text_myWatched)

        // The same asset font is loaded again in showDialogOrderBy for the sort options.
        val typeFace = Typeface.createFromAsset(activity?.assets, "fonts/arabic_kufi.ttf")
        textNotFound.typeface = typeFace

        items = ArrayList()
        // Falls back to one column when the key was never written or preferences could not be
        // read.
        val spanCount = sharedPreferences?.getInt("span", 1) ?: 1
        layoutManager = GridLayoutManager(activity, spanCount)
        recyclerView.layoutManager = layoutManager
        // Every view type maps to a span of 1, so each entry takes one cell and spanCount alone
        // decides how many sit per row. The lookup reads adapter only at layout time, after
        // getFirstItems has assigned it.
        layoutManager.spanSizeLookup = (object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return when (adapter.getItemViewType(position)) {
                    adapter.ITEM -> 1
                    adapter.DETAILS -> 1
                    adapter.LOADING -> 1
                    else -> 1
                }
            }
        })
        recyclerView.addItemDecoration(SpacesItemDecoration(8))
        recyclerView.setHasFixedSize(true)

        // This fragment is the listener's callback, so scrolling near the end triggers onLoadMore;
        // setLoaded is called before attaching, as it is again after each load-more query
        // finishes.
        infiniteScrollListener = InfiniteScrollListener(layoutManager, this)
        infiniteScrollListener!!.setLoaded()
        recyclerView.addOnScrollListener(infiniteScrollListener!!)

        // Only a signed-in user gets a uid and a first-page query; without one, nothing loads and
        // neither the list nor the empty-list message appears.
        if (auth.currentUser != null) {
            val user = auth.currentUser!!
            uid = user.uid
            getFirstItems()
        }
        // Mirrors in the shared Common object the field name that doc filters on, e.g. doc 2
        // stores "would_like_watch_it". A doc of 0 leaves the previous value in place.
        when(doc){
            1 -> {
                Common.watchedMyListType = "watching_now"
            }
            2 -> Common.watchedMyListType = "would_like_watch_it"
            3 -> Common.watchedMyListType = "watched_done"
            4 -> Common.watchedMyListType = "complete_it_later"
        }
        return view
    }

    /**
     * Shows the progress bar, hides the empty message, and queries the first page for the current
     * doc and selectedCategory. Its result either replaces the adapter with one over the fresh
     * items or shows a message specific to the list when nothing matches.
     */
    private fun getFirstItems() {
        progress.visibility = View.VISIBLE
        textNotFound.visibility = View.GONE

        items.clear()
        var query: com.google.firebase.firestore.Query? = null

        // Each branch reads MyList/uid/myList, keeps documents whose selected boolean field is
        // true and applies the chosen order with the page limit. For example, doc 3 with "name"
        // gives whereEqualTo("watched_done", true).orderBy("name", ASCENDING).limit(21). Firestore
        // serves an equality filter combined with an ordering on a different field only from a
        // composite index.
        when(doc){
            1 -> {

                when (selectedCategory) {
                    "asc" -> {
                        query = db.collection("MyList").document(uid).collection("myList")
                            .whereEqualTo("watching_now", true)
                            .orderBy("year", Query.Direction.ASCENDING)
                            .limit(limit)
                    }
                    "dec" -> {
                        query = db.collection("MyList").document(uid).collection("myList")
                            .whereEqualTo("watching_now", true)
                            .orderBy("year", Query.Direction.DESCENDING)
                            .limit(limit)
                    }
                    "name" -> {
                        query = db.collection("MyList").document(uid).collection("myList")
                            .whereEqualTo("watching_now", true)
                            .orderBy("name", Query.Direction.ASCENDING)
                            .limit(limit)
                    }
                    "time" -> {
                        query = db.collection("MyList").document(uid).collection("myList")
                            .whereEqualTo("watching_now", true)
                            .orderBy("time", Query.Direction.DESCENDING)
                            .limit(limit)
                    }
                    else -> {
                        query = db.collection("MyList").document(uid).collection("myList")
                            .whereEqualTo("watching_now", true)
                            .orderBy("time", Query.Direction.DESCENDING)
                            .limit(limit)
                    }
                }
            }
            2 -> {

                when (selectedCategory) {
                    "asc" -> {
                        query = db.collection("MyList").document(uid).collection("myList")
                            .whereEqualTo("would_like_watch_it", true)
                            .orderBy("year", Query.Direction.ASCENDING)
                            .limit(limit)
                    }
                    "dec" -> {
                        query = db.collection("MyList").document(uid).collection("myList")
                            .whereEqualTo("would_like_watch_it", true)
                            .orderBy("year", Query.Direction.DESCENDING)
                            .limit(limit)
                    }
                    "name" -> {
                        query = db.collection("MyList").document(uid).collection("myList")
                            .whereEqualTo("would_like_watch_it", true)
                            .orderBy("name", Query.Direction.ASCENDING)
                            .limit(limit)
                    }
                    "time" -> {
                        query = db.collection("MyList").document(uid).collection("myList")
                                .whereEqualTo("would_like_watch_it", true)
                                .orderBy("time", Query.Direction.DESCENDING)
                                .limit(limit)
                    }
                    else -> {
                        query = db.collection("MyList").document(uid).collection("myList")
                                .whereEqualTo("would_like_watch_it", true)
                                .orderBy("time", Query.Direction.DESCENDING)
                                .limit(limit)
                    }
                }
            }
            3 -> {

                when (selectedCategory) {
                    "asc" -> {
                        query = db.collection("MyList").document(uid).collection("myList")
                            .whereEqualTo("watched_done", true)
                            .orderBy("year", Query.Direction.ASCENDING)
                            .limit(limit)
                    }
                    "dec" -> {
                        query = db.collection("MyList").document(uid).collection("myList")
                            .whereEqualTo("watched_done", true)
                            .orderBy("year", Query.Direction.DESCENDING)
                            .limit(limit)
                    }
                    "name" -> {
                        query = db.collection("MyList").document(uid).collection("myList")
                            .whereEqualTo("watched_done", true)
                            .orderBy("name", Query.Direction.ASCENDING)
                            .limit(limit)
                    }
                    "time" -> {
                        query = db.collection("MyList").document(uid).collection("myList")
                            .whereEqualTo("watched_done", true)
                            .orderBy("time", Query.Direction.DESCENDING)
                            .limit(limit)
                    }
                    else -> {
                        query = db.collection("MyList").document(uid).collection("myList")
                            .whereEqualTo("watched_done", true)
                            .orderBy("time", Query.Direction.DESCENDING)
                            .limit(limit)
                    }
                }

            }
            4 -> {

                when (selectedCategory) {
                    "asc" -> {
                        query = db.collection("MyList").document(uid).collection("myList")
                            .whereEqualTo("complete_it_later", true)
                            .orderBy("year", Query.Direction.ASCENDING)
                            .limit(limit)
                    }
                    "dec" -> {
                        query = db.collection("MyList").document(uid).collection("myList")
                            .whereEqualTo("complete_it_later", true)
                            .orderBy("year", Query.Direction.DESCENDING)
                            .limit(limit)
                    }
                    "name" -> {
                        query = db.collection("MyList").document(uid).collection("myList")
                            .whereEqualTo("complete_it_later", true)
                            .orderBy("name", Query.Direction.ASCENDING)
                            .limit(limit)
                    }
                    "time" -> {
                        query = db.collection("MyList").document(uid).collection("myList")
                            .whereEqualTo("complete_it_later", true)
                            .orderBy("time", Query.Direction.DESCENDING)
                            .limit(limit)
                    }
                    else -> {
                        query = db.collection("MyList").document(uid).collection("myList")
                            .whereEqualTo("complete_it_later", true)
                            .orderBy("time", Query.Direction.DESCENDING)
                            .limit(limit)
                    }
                }
            }
        }

        // When doc matched no branch, query is still null, and the !! throw is caught here, so no
        // request is made and the progress bar stays as set above.
        try {
            query!!.get().addOnSuccessListener {
                    try {
                        if (!it.isEmpty) {
                            // The last document of this page becomes the startAfter cursor for the
                            // first onLoadMore.
                            lastVisible = it.documents[it.size() - 1]
                            recyclerView.removeAllViewsInLayout()

                            // Only true after an earlier successful load: the existing adapter is
                            // told its data set changed so it drops stale rows before a new
                            // adapter takes over.
                            if (!isNewData) {
                                items.clear()
                                recyclerView.removeAllViewsInLayout()
                                adapter!!.notifyDataSetChanged()
                            }

                            // toObject maps each snapshot's fields onto a Watched by property
                            // name, keeping the query's order.
                            for (document in it) {
                                val watched: Watched = document.toObject(Watched::class.java)
                                items.add(watched)
                            }
                            // The slide-from-bottom layout animation is scheduled to run on the
                            // next layout pass, which the new adapter below triggers.
                            recyclerView.itemAnimator = DefaultItemAnimator()
                            val resId = R.anim.layout_slide_from_bottom
                            val controller = AnimationUtils.loadLayoutAnimation(activity, resId)
                            recyclerView.layoutAnimation = controller
                            recyclerView.scheduleLayoutAnimation()
                            progress.visibility = View.GONE

                            // A new adapter is built on every non-empty first page, sharing the
                            // layout manager and the items list that onLoadMore later extends
                            // through addData.
                            adapter = MyWatchedAdapter(
                                requireContext(),
                                layoutManager,
                                items
                            )
                            recyclerView.adapter = adapter
                            isNewData = false
                        } else {
                            // An empty result leaves the adapter as it was and shows a message
                            // chosen by doc; a doc outside 1 to 4 keeps the previous text.
                            when(doc){
                                1 -> textNotFound.text = "ليس لديك أي انميات تم اضافتها الى قائمة أشاهدها حالياً"
                                2 -> textNotFound.text = "ليس لديك أي انميات تم اضافتها الى قائمة أرغب بمشاهدتها"
                                3 -> textNotFound.text = "ليس لديك أي انميات تم اضافتها الى قائمة تم مشاهدتها"
                                4 -> textNotFound.text = "ليس لديك أي انميات تم اضافتها الى قائمة اكملها لاحقاً"
                            }
                            progress.visibility = View.GONE
                            textNotFound.visibility = View.VISIBLE
                        }
                    } catch (e: Exception) {
                        Log.d("maamam", "e : " + e.message)
                    }
                }.addOnFailureListener {
                    // A failed query shows a short toast and logs the message; the progress bar is
                    // not hidden on this path.
                    Toast.makeText(
                        activity,
                        "حدث خطأ !",
                        Toast.LENGTH_SHORT
                    ).show()
                    Log.d("myWatchedF", "e : " + it.message)
                }
        } catch (_: Exception) {
        }

    }

    /**
     * Adds the adapter's null entry at once, then runs the next-page query after a 500 ms delay on
     * the main looper. Every outcome below removes that entry and calls setLoaded again, so the
     * listener can trigger the following page.
     */
    override fun onLoadMore() {
        adapter!!.addNullData()
        Handler(Looper.getMainLooper()).postDelayed({
            var query: com.google.firebase.firestore.Query? = null

            // These queries repeat getFirstItems' filter and order with startAfter(lastVisible)
            // added; the order has to match the one that produced lastVisible, or the cursor would
            // skip or repeat entries.
            when(doc){
                1 -> {
                    when (selectedCategory) {
                        "asc" -> {
                            query = db.collection("MyList").document(uid).collection("myList")
                                .whereEqualTo("watching_now", true)
                                .orderBy("year", Query.Direction.ASCENDING)
                                .startAfter(lastVisible)
                                .limit(limit)
                        }
                        "dec" -> {
                            query = db.collection("MyList").document(uid).collection("myList")
                                .whereEqualTo("watching_now", true)
                                .orderBy("year", Query.Direction.DESCENDING)
                                .startAfter(lastVisible)
                                .limit(limit)
                        }
                        "name" -> {
                            query = db.collection("MyList").document(uid).collection("myList")
                                .whereEqualTo("watching_now", true)
                                .orderBy("name", Query.Direction.ASCENDING)
                                .startAfter(lastVisible)
                                .limit(limit)
                        }
                        "time" -> {
                            query = db.collection("MyList").document(uid).collection("myList")
                                .whereEqualTo("watching_now", true)
                                .orderBy("time", Query.Direction.DESCENDING)
                                .startAfter(lastVisible)
                                .limit(limit)
                        }
                        else -> {
                            query = db.collection("MyList").document(uid).collection("myList")
                                .whereEqualTo("watching_now", true)
                                .orderBy("time", Query.Direction.DESCENDING)
                                .startAfter(lastVisible)
                                .limit(limit)
                        }
                    }


                }
                2 -> {
                    when (selectedCategory) {
                        "asc" -> {
                            query = db.collection("MyList").document(uid).collection("myList")
                                .whereEqualTo("would_like_watch_it", true)
                                .orderBy("year", Query.Direction.ASCENDING)
                                .startAfter(lastVisible)
                                .limit(limit)
                        }
                        "dec" -> {
                            query = db.collection("MyList").document(uid).collection("myList")
                                .whereEqualTo("would_like_watch_it", true)
                                .orderBy("year", Query.Direction.DESCENDING)
                                .startAfter(lastVisible)
                                .limit(limit)
                        }
                        "name" -> {
                            query = db.collection("MyList").document(uid).collection("myList")
                                .whereEqualTo("would_like_watch_it", true)
                                .orderBy("name", Query.Direction.ASCENDING)
                                .startAfter(lastVisible)
                                .limit(limit)
                        }
                        "time" -> {
                            query = db.collection("MyList").document(uid).collection("myList")
                                .whereEqualTo("would_like_watch_it", true)
                                .orderBy("time", Query.Direction.DESCENDING)
                                .startAfter(lastVisible)
                                .limit(limit)
                        }
                        else -> {
                            query = db.collection("MyList").document(uid).collection("myList")
                                .whereEqualTo("would_like_watch_it", true)
                                .orderBy("time", Query.Direction.DESCENDING)
                                .startAfter(lastVisible)
                                .limit(limit)
                        }
                    }
                }
                3 -> {
                    when (selectedCategory) {
                        "asc" -> {
                            query = db.collection("MyList").document(uid).collection("myList")
                                .whereEqualTo("watched_done", true)
                                .orderBy("year", Query.Direction.ASCENDING)
                                .startAfter(lastVisible)
                                .limit(limit)
                        }
                        "dec" -> {
                            query = db.collection("MyList").document(uid).collection("myList")
                                .whereEqualTo("watched_done", true)
                                .orderBy("year", Query.Direction.DESCENDING)
                                .startAfter(lastVisible)
                                .limit(limit)
                        }
                        "name" -> {
                            query = db.collection("MyList").document(uid).collection("myList")
                                .whereEqualTo("watched_done", true)
                                .orderBy("name", Query.Direction.ASCENDING)
                                .startAfter(lastVisible)
                                .limit(limit)
                        }
                        "time" -> {
                            query = db.collection("MyList").document(uid).collection("myList")
                                .whereEqualTo("watched_done", true)
                                .orderBy("time", Query.Direction.DESCENDING)
                                .startAfter(lastVisible)
                                .limit(limit)
                        }
                        else -> {
                            query = db.collection("MyList").document(uid).collection("myList")
                                .whereEqualTo("watched_done", true)
                                .orderBy("time", Query.Direction.DESCENDING)
                                .startAfter(lastVisible)
                                .limit(limit)
                        }
                    }
                }
                4 -> {
                    when (selectedCategory) {
                        "asc" -> {
                            query = db.collection("MyList").document(uid).collection("myList")
                                .whereEqualTo("complete_it_later", true)
                                .orderBy("year", Query.Direction.ASCENDING)
                                .startAfter(lastVisible)
                                .limit(limit)
                        }
                        "dec" -> {
                            query = db.collection("MyList").document(uid).collection("myList")
                                .whereEqualTo("complete_it_later", true)
                                .orderBy("year", Query.Direction.DESCENDING)
                                .startAfter(lastVisible)
                                .limit(limit)
                        }
                        "name" -> {
                            query = db.collection("MyList").document(uid).collection("myList")
                                .whereEqualTo("complete_it_later", true)
                                .orderBy("name", Query.Direction.ASCENDING)
                                .startAfter(lastVisible)
                                .limit(limit)
                        }
                        "time" -> {
                            query = db.collection("MyList").document(uid).collection("myList")
                                .whereEqualTo("complete_it_later", true)
                                .orderBy("time", Query.Direction.DESCENDING)
                                .startAfter(lastVisible)
                                .limit(limit)
                        }
                        else -> {
                            query = db.collection("MyList").document(uid).collection("myList")
                                .whereEqualTo("complete_it_later", true)
                                .orderBy("time", Query.Direction.DESCENDING)
                                .startAfter(lastVisible)
                                .limit(limit)
                        }
                    }
                }
            }

            // With 30 matching documents, the first page returns 21, this query returns 9 and
            // moves lastVisible to the 30th, and the next call returns 0, which only removes the
            // null entry.
            query!!.get().addOnSuccessListener {
                    val size = it.size()
                    if (size >= 1) {
                        // The cursor moves to the end of this page before the new items are
                        // appended, so the next scroll continues from there.
                        lastVisible = it.documents[it.size() - 1]
                        adapter!!.removeNull()
                        // The new page is collected separately and handed to addData, which
                        // appends it through the adapter rather than rebuilding the list.
                        val list = ArrayList<Any>()

                        for (document in it) {
                            val watched: Watched = document.toObject(Watched::class.java)
                            list.add(watched)
                        }

                        adapter!!.addData(list)

                    } else {
                        adapter!!.removeNull()
                    }
                    // The scroll listener is released once the load-more query completes, so no
                    // further onLoadMore fires until then.
                    infiniteScrollListener!!.setLoaded()
                }.addOnFailureListener {
                    // On failure the null entry is removed and the listener released as on an
                    // empty page, so a later scroll retries from the same cursor.
                    adapter!!.removeNull()
                    infiniteScrollListener!!.setLoaded()
                    Log.d("myWatchedF", "e : " + it.message)
                }
        }, 500)

    }

    /**
     * Opens a full-screen dialog with four sort choices and a close button. Picking a choice
     * stores the sort key and reloads the first page with it.
     */
    private fun showDialogOrderBy() {

        val typeFace = Typeface.createFromAsset(activity?.assets, "fonts/arabic_kufi.ttf")

        val dialog = Dialog(requireActivity())
        val dialogBinding = LayoutOrderToMyListBinding.inflate(
            LayoutInflater.from(
                context
            )
        )

        // windowAnimations is set on the window's attribute object before the dialog is shown, so
        // the custom enter and exit animation applies to it.
        var params: WindowManager.LayoutParams? = null

        val window: Window? = dialog.window
        if (window != null) {
            params = window.attributes
        }
        if (params != null) {
            params.windowAnimations = R.style.CustomDialogAnimation
        }

        dialog.setContentView(dialogBinding.root)
        // The transparent background with MATCH_PARENT size lets the inflated layout cover the
        // whole screen without the default dialog frame.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        dialogBinding.apply {
            tvTime.typeface = typeFace
            tvNameO.typeface = typeFace
            tvAcs.typeface = typeFace
            tvDec.typeface = typeFace
        }

        // Click listeners are attached after show; they still take effect, because clicks can only
        // arrive once the dialog is on screen.
        dialog.show()
        dialogBinding.fabCloseOrderMyList.setOnClickListener {
            dialog.dismiss()
        }
        // Each sort choice follows the same order: dismiss, store the key, clear the shared list,
        // then rebuild from the first page so lastVisible comes from the new ordering.
        dialogBinding.tvTime.setOnClickListener {
            dialog.dismiss()
            selectedCategory = "time"
            items.clear()
            getFirstItems()
        }
        dialogBinding.tvNameO.setOnClickListener {
            dialog.dismiss()
            selectedCategory = "name"
            items.clear()
            getFirstItems()
        }

        dialogBinding.tvAcs.setOnClickListener {
            dialog.dismiss()
            selectedCategory = "asc"
            items.clear()
            getFirstItems()
        }
        dialogBinding.tvDec.setOnClickListener {
            dialog.dismiss()
            selectedCategory = "dec"
            items.clear()
            getFirstItems()
        }

    }

    /**
     * The toggle icon shows the layout a tap will switch to: ic_list while more than one column is
     * stored, ic_grid for one column. With no preferences the icon from the menu resource is kept.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.my_list_menu, menu)
        if (sharedPreferences != null) {
            if (sharedPreferences?.getInt("span", 1) != 1) {
                menu.findItem(R.id.item_change_display).setIcon(R.drawable.ic_list)
            } else {
                menu.findItem(R.id.item_change_display).setIcon(R.drawable.ic_grid)
            }
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * The display toggle switches between one and three columns, updates the icon and stores the
     * new count under "span". For example, spanCount 1 becomes 3 with ic_list and "span" saved as
     * 3, and the next onCreateView restores three columns.
     */
    @SuppressLint("CommitPrefEdits")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {

            R.id.item_change_display -> {
                if (layoutManager!!.spanCount == 1) {
                    item.setIcon(R.drawable.ic_list)
                    layoutManager!!.spanCount = 3
                    val editor = sharedPreferences?.edit()
                    editor?.putInt("span", 3)?.apply()
                    editor?.apply()
                } else {
                    item.setIcon(R.drawable.ic_grid)
                    layoutManager!!.spanCount = 1
                    val editor = sharedPreferences?.edit()
                    editor?.putInt("span", 1)?.apply()
                    editor?.apply()
                }
                // Rebinds every row so items lay out for the new span; the try covers the case
                // where no first page has loaded yet and adapter is still uninitialised.
                try {
                    adapter!!.notifyItemRangeChanged(0, adapter!!.itemCount)
                } catch (_: Exception) {
                }
            }

            R.id.item_my_list_orderBy -> {
                showDialogOrderBy()
            }
        }
        // The superclass result is returned even for items handled here.
        return super.onOptionsItemSelected(item)
    }

}
