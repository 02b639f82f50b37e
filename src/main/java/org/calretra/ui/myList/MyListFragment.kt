/*
 * Shows the signed-in user's saved favorites from the Firestore path MyList/{uid}/favoriteTV in a
 * grid whose column count (1 or 3) is kept in the "save" preferences. onCreateView sets up the
 * grid, spacing and an InfiniteScrollListener, then loadData fetches a first page of up to 21
 * documents in the chosen order and builds a fresh MyListAdapter. When the listener calls
 * onLoadMore, the next page starts after lastVisible, the last document of the previous page, so
 * both queries must use the ordering held in selectedCategory. The options menu toggles the column
 * count and opens a dialog that changes the order and reloads from the first page.
 */
package org.calretra.ui.myList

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
import android.widget.LinearLayout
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
import org.calretra.Adapters.MyListAdapter
import org.calretra.Models.MyList
import org.calretra.R
import org.calretra.Utils.InfiniteScrollListener
import org.calretra.Utils.SpacesItemDecoration
import org.calretra.databinding.LayoutOrderToMyListBinding

/**
 * Implements OnLoadMoreListener so the scroll listener can ask for the next page; the views and
 * layoutManager are set in onCreateView, while adapter and lastVisible are only set once a
 * non-empty first page arrives.
 */
class MyListFragment : Fragment(), InfiniteScrollListener.OnLoadMoreListener {
    private lateinit var recyclerView: RecyclerView
    private lateinit var progress: ProgressBar
    private lateinit var textIsEmpty: TextView
    /**
     * Paging cursor: the last document of the most recently received page, passed to startAfter so
     * the next query resumes right after it.
     */
    private lateinit var lastVisible: DocumentSnapshot
    /**
     * Backing list handed to each new MyListAdapter; it is cleared before every first-page load so
     * a reload replaces rather than appends.
     */
    private lateinit var items: MutableList<Any?>
    private lateinit var auth: FirebaseAuth
    private var isNewData = true
    private val db = FirebaseFirestore.getInstance()
    private lateinit var layoutManager: GridLayoutManager
    private lateinit var adapter: MyListAdapter
    private lateinit var linearTextEmpty: LinearLayout
    /**
     * Holds one of "time", "name", "asc" or "dec"; any other value falls back to newest-first by
     * time in both loadData and onLoadMore.
     */
    private var selectedCategory = "time"
    private var infiniteScrollListener: InfiniteScrollListener? = null
    /**
     * Page size for every query; with 3 columns a full page of 21 fills exactly 7 rows.
     */
    private val limit: Long = 21
    /**
     * Null until onCreateView runs, which is why the menu code checks it before reading the stored
     * span.
     */
    private var sharedPreferences: SharedPreferences? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        // Needed so that onCreateOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true)

        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.fragment_my_list, container, false)
        sharedPreferences = requireActivity().getSharedPreferences("save", Context.MODE_PRIVATE)

        recyclerView = root.findViewById(R.id.recycler_view_my_list)
        progress = root.findViewById(R.id.progress_load_my_list)
        textIsEmpty = root.findViewById(R.id.text_not_found_favorite)
        linearTextEmpty = root.findViewById(R.id.linear_not_found_add)
        items = mutableListOf()
        auth = FirebaseAuth.getInstance()

        val fontPath = "fonts/arabic_kufi.ttf"
        val typeface: Typeface = Typeface.createFromAsset(requireActivity().assets, fontPath)

        textIsEmpty.typeface = typeface

        // The stored "span" is written only as 1 or 3 by onOptionsItemSelected; with nothing saved
        // yet the grid starts as a single-column list.
        val span = sharedPreferences?.getInt("span", 1) ?: 1
        layoutManager = GridLayoutManager(activity, span)
        recyclerView.layoutManager = layoutManager
        // Every view type returns 1, so loading and detail rows take one cell just like normal
        // items.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return when (adapter.getItemViewType(position)) {
                    adapter.ITEM -> 1
                    adapter.DETAILS -> 1
                    adapter.LOADING -> 1
                    else -> 1
                }
            }
        }
        val paddingInDp = 8
        val itemDecoration = SpacesItemDecoration(paddingInDp)
        recyclerView.addItemDecoration(itemDecoration)

        infiniteScrollListener = InfiniteScrollListener(layoutManager, this)
        // Calls the same setLoaded that onLoadMore uses once a page finishes, before the listener
        // is attached to the list.
        infiniteScrollListener!!.setLoaded()
        recyclerView.addOnScrollListener(infiniteScrollListener!!)

        // loadData reads currentUser with !!, so this check must come first; without a user no
        // query runs and only the empty-state layout is shown.
        if (auth.currentUser != null) {
            loadData()
        } else {
            linearTextEmpty.visibility = View.VISIBLE
        }

        return root
    }

    /**
     * Fetches the first page for selectedCategory, refills items and swaps in a new adapter; for
     * example "time" orders by time descending with limit 21, so the most recently added favorites
     * appear first.
     */
    private fun loadData() {
        progress.visibility = View.VISIBLE

        val uid = auth.currentUser!!.uid

        val query = when (selectedCategory) {
            "name" -> db.collection("MyList").document(uid).collection("favoriteTV")
                .orderBy("name", Query.Direction.ASCENDING).limit(limit)

            "dec" -> db.collection("MyList").document(uid).collection("favoriteTV")
                .orderBy("year", Query.Direction.DESCENDING).limit(limit)

            "asc" -> db.collection("MyList").document(uid).collection("favoriteTV")
                .orderBy("year", Query.Direction.ASCENDING).limit(limit)

            "time" -> db.collection("MyList").document(uid).collection("favoriteTV")
                .orderBy("time", Query.Direction.DESCENDING).limit(limit)

            else -> db.collection("MyList").document(uid).collection("favoriteTV")
                .orderBy("time", Query.Direction.DESCENDING).limit(limit)
        }


        query.get().addOnSuccessListener {
            if (!it.isEmpty) {
                // With 21 documents returned this is index 20, the cursor onLoadMore will start
                // after.
                lastVisible = it.documents[it.size() - 1]

                recyclerView.removeAllViewsInLayout()

                if (!isNewData) {
                    items.clear()
                    recyclerView.removeAllViewsInLayout()
                    adapter.notifyDataSetChanged()
                }
                items.clear()

                for (document in it) {
                    // A document that fails to map to MyList is logged and skipped, so a page can
                    // show fewer items than were fetched while lastVisible still points at the
                    // last fetched document.
                    try {
                        val myList = document.toObject(MyList::class.java)
                        items.add(myList)
                    } catch (e: Exception) {
                        Log.d("myListFragment", "error : ${e.message}")
                    }
                }
                try {
                    recyclerView.itemAnimator = DefaultItemAnimator()
                    val animationController = AnimationUtils.loadLayoutAnimation(
                        activity, R.anim.layout_slide_from_bottom
                    )
                    recyclerView.layoutAnimation = animationController
                    recyclerView.scheduleLayoutAnimation()

                    progress.visibility = View.GONE

                    // A new adapter is built on every first-page load instead of notifying the old
                    // one; onLoadMore and the menu handler then work with this instance.
                    adapter = MyListAdapter(requireActivity(), layoutManager, items)
                    recyclerView.adapter = adapter

                } catch (e: Exception) {
                    // Any failure while setting up the animation or adapter only hides the
                    // spinner, leaving the list as it was.
                    progress.visibility = View.GONE
                }

            } else {
                // An empty first page shows the empty-state layout instead of the list.
                linearTextEmpty.visibility = View.VISIBLE
                progress.visibility = View.GONE
            }
        }.addOnFailureListener {
            // On a failed query the spinner is hidden and a short toast is shown; items and the
            // current adapter are left unchanged.
            progress.visibility = View.GONE
            Toast.makeText(
                activity,
                "\u062e\u0637\u0623 \u0641\u064a \u0627\u0644\u062a\u062d\u0645\u064a\u0644 \u062d\u0627\u0648\u0644 \u0645\u0631\u0629 \u0627\u062e\u0631\u0649",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Adds a placeholder row through addNullData, waits 500 ms on the main thread, then queries
     * the next page after lastVisible with the same ordering as loadData.
     */
    override fun onLoadMore() {
        adapter.addNullData()
        Handler(Looper.getMainLooper()).postDelayed({

            val query = when (selectedCategory) {
                "name" -> db.collection("MyList").document(auth.currentUser!!.uid)
                    .collection("favoriteTV").orderBy("name", Query.Direction.ASCENDING)
                    .startAfter(lastVisible).limit(limit)

                "dec" -> db.collection("MyList").document(auth.currentUser!!.uid)
                    .collection("favoriteTV").orderBy("year", Query.Direction.DESCENDING)
                    .startAfter(lastVisible).limit(limit)

                "asc" -> db.collection("MyList").document(auth.currentUser!!.uid)
                    .collection("favoriteTV").orderBy("year", Query.Direction.ASCENDING)
                    .startAfter(lastVisible).limit(limit)

                "time" -> db.collection("MyList").document(auth.currentUser!!.uid)
                    .collection("favoriteTV").orderBy("time", Query.Direction.DESCENDING)
                    .startAfter(lastVisible).limit(limit)

                else -> db.collection("MyList").document(auth.currentUser!!.uid)
                    .collection("favoriteTV").orderBy("time", Query.Direction.DESCENDING)
                    .startAfter(lastVisible).limit(limit)
            }

            query.get().addOnSuccessListener {
                // A non-empty page advances the cursor, drops the placeholder and appends; an
                // empty page means the end was reached and only the placeholder is removed.
                if (it.size() >= 1) {
                    lastVisible = it.documents[it.size() - 1]
                    adapter.removeNull()
                    // This local list shadows the field; the new page goes to the adapter through
                    // addData rather than into the field list directly.
                    val items = ArrayList<Any>()
                    for (document in it) {
                        try {
                            val myList = document.toObject(MyList::class.java)
                            items.add(myList)
                        } catch (e: Exception) {
                            Log.d("myListFragment", "error : ${e.message}")
                        }
                    }
                    adapter.addData(items)
                } else {
                    adapter.removeNull()
                }
                // setLoaded runs after both success and failure so that further scrolling can
                // request another page.
                infiniteScrollListener!!.setLoaded()
            }.addOnFailureListener {
                adapter.removeNull()
                infiniteScrollListener!!.setLoaded()
            }
        }, 500)
    }

    /**
     * Opens a full-screen transparent dialog with four sort choices; each one dismisses it, sets
     * selectedCategory, clears items and reloads from the first page, so paging restarts under the
     * new ordering.
     */
    private fun showDialogOrderBy() {
        val typeface: Typeface = Typeface.createFromAsset(
            activity?.assets, "fonts/arabic_kufi.ttf"
        )

        val dialog = Dialog(requireActivity())

        val inflateLayout = LayoutOrderToMyListBinding.inflate(LayoutInflater.from(context))

        val window: Window? = dialog.window
        val layoutParams: WindowManager.LayoutParams? = window?.attributes
        // The animation style is set on the window attributes before the content is set and the
        // dialog is shown.
        layoutParams?.windowAnimations = R.style.CustomDialogAnimation

        dialog.setContentView(inflateLayout.root)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window!!.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT
        )

        inflateLayout.tvTime.typeface = typeface
        inflateLayout.tvNameO.typeface = typeface
        inflateLayout.tvAcs.typeface = typeface
        inflateLayout.tvDec.typeface = typeface

        dialog.show()

        // Closing without a choice keeps the current order and list.
        inflateLayout.fabCloseOrderMyList.setOnClickListener { dialog.dismiss() }

        inflateLayout.tvTime.setOnClickListener {
            dialog.dismiss()
            selectedCategory = "time"
            items.clear()
            loadData()
        }

        inflateLayout.tvNameO.setOnClickListener {
            dialog.dismiss()
            selectedCategory = "name"
            items.clear()
            loadData()
        }

        inflateLayout.tvAcs.setOnClickListener {
            dialog.dismiss()
            selectedCategory = "asc"
            items.clear()
            loadData()
        }

        inflateLayout.tvDec.setOnClickListener {
            dialog.dismiss()
            selectedCategory = "dec"
            items.clear()
            loadData()
        }

    }

    /**
     * The icon shows the layout the button switches to: ic_grid while the saved span is 1, ic_list
     * otherwise.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.my_list_menu, menu)

        if (sharedPreferences != null) {
            val spanCount = sharedPreferences?.getInt("span", 1)
            if (spanCount == 1) {
                menu.findItem(R.id.item_change_display).setIcon(R.drawable.ic_grid)
            } else {
                menu.findItem(R.id.item_change_display).setIcon(R.drawable.ic_list)
            }
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.item_change_display -> {
                // Toggles only between 1 and 3 columns, saving the new count so onCreateView
                // restores it next time.
                if (layoutManager.spanCount == 1) {
                    item.setIcon(R.drawable.ic_list)
                    layoutManager.spanCount = 3

                    sharedPreferences?.let { saveSpanCount ->
                        val e = saveSpanCount.edit()
                        e.putInt("span", 3).apply()
                        e.apply()
                    }

                } else {
                    item.setIcon(R.drawable.ic_grid)
                    layoutManager.spanCount = 1

                    sharedPreferences?.let { saveSpanCount ->
                        val e = saveSpanCount.edit()
                        e.putInt("span", 1).apply()
                        e.apply()
                    }

                }
                // Rebinds every row for the new column count; the try covers the case where no
                // adapter was ever built, such as with no signed-in user or an empty list.
                try {
                    adapter.notifyItemRangeChanged(0, adapter.itemCount)
                } catch (_: Exception) {

                }
            }

            // Sort changes go through the dialog, which reloads the data itself.
            R.id.item_my_list_orderBy -> {
                showDialogOrderBy()
            }
        }
        return super.onOptionsItemSelected(item)
    }

}
