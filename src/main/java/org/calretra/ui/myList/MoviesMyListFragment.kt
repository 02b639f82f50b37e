/*
 * Shows the signed-in user's saved movies from Firestore in a RecyclerView grid, fetching up to 21
 * documents per page and appending further pages when the infinite scroll listener calls back.
 * onCreateView binds the views, builds the grid from the column count saved in shared preferences,
 * attaches the scroll listener and calls loadData only when a user is signed in. loadData runs the
 * query for the current sort key, refills items and installs a new adapter; onLoadMore repeats
 * that sort from lastVisible and appends through the adapter. The options menu switches between 1
 * and 3 columns and opens a sort dialog that reloads from the first page.
 */
package org.calretra.ui.myList

import android.app.Dialog
import android.content.Context
import android.content.SharedPreferences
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
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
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
import com.google.firebase.firestore.QuerySnapshot

import org.calretra.Adapters.MoviesMyListAdapter
import org.calretra.Models.MyList
import org.calretra.R
import org.calretra.Utils.InfiniteScrollListener
import org.calretra.Utils.SpacesItemDecoration
import org.calretra.databinding.LayoutOrderToMyListBinding

/**
 * Implementing OnLoadMoreListener lets the InfiniteScrollListener built in onCreateView call
 * onLoadMore on this fragment.
 */
class MoviesMyListFragment : Fragment(), InfiniteScrollListener.OnLoadMoreListener {

    //recyclerView
    private lateinit var recyclerView: RecyclerView
    /**
     * Created in onCreateView; the onLoadMore callbacks dereference it with !!, so they rely on
     * that having run.
     */
    private var infiniteScrollListener: InfiniteScrollListener? = null

    //other View
    private lateinit var progress: ProgressBar
    private lateinit var textIsEmpty: TextView
    private lateinit var linearTextEmpty: LinearLayout

    //shared prefs
    private var sharedPreferences: SharedPreferences? = null

    //firebase
    private val db = FirebaseFirestore.getInstance()
    private lateinit var auth: FirebaseAuth

    //variables
    private lateinit var layoutManager: GridLayoutManager
    /**
     * Backing list for the adapter that loadData builds; loadData and the sort dialog clear it
     * before a first-page reload.
     */
    private lateinit var items: MutableList<Any?>

    /**
     * Paging cursor: the last document of the most recent non-empty page, which onLoadMore passes
     * to startAfter.
     */
    private var lastVisible: DocumentSnapshot? = null
    /**
     * Assigned only in loadData's success path; onOptionsItemSelected wraps its adapter call in
     * try so the error from reading it before then is absorbed.
     */
    private lateinit var adapter: MoviesMyListAdapter

    private var isNewData = true
    /**
     * Sort key: "time" is newest first, "name" is A to Z, "asc" and "dec" sort by year; any other
     * value falls back to the time ordering.
     */
    private var selectedCategory = "time"

    /**
     * Page size for both queries; 21 makes 7 full rows in the 3-column layout.
     */
    private val limit: Long = 21

    override fun onCreate(savedInstanceState: Bundle?) {
        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are never
        // called.
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_movies_my_list, container, false)

        // The "save" file holds the "span" column count that onOptionsItemSelected writes and
        // onCreateOptionsMenu reads.
        sharedPreferences = requireContext().getSharedPreferences("save", Context.MODE_PRIVATE)
        recyclerView = view.findViewById(R.id.recycler_view_movies_my_list)
        progress = view.findViewById(R.id.progress_load_movies_my_list)
        textIsEmpty = view.findViewById(R.id.text_not_found_movies_favorite)
        linearTextEmpty = view.findViewById(R.id.linear_not_found_movies_add)

        this.items = mutableListOf()
        auth = FirebaseAuth.getInstance()
        val typeface =
            Typeface.createFromAsset(requireContext().assets, "fonts/arabic_kufi.ttf")
        textIsEmpty.typeface = typeface

        // span count
        val spanCount = sharedPreferences?.getInt("span", 1) ?: 1

        //init layoutManager
        layoutManager = GridLayoutManager(getActivity(), spanCount)

        recyclerView.setLayoutManager(layoutManager)

        // Every view type takes one span, so in the 3-column grid item, details and loading cells
        // each fill a single column. The adapter is read lazily here, when rows are laid out.
        val sizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val viewType = adapter.getItemViewType(position)
                return when (viewType) {
                    adapter.ITEM -> 1
                    adapter.DETAILS -> 1
                    adapter.LOADING -> 1
                    else -> 1
                }
            }
        }

        layoutManager.spanSizeLookup = sizeLookup
        recyclerView.addItemDecoration(SpacesItemDecoration(8))
        // The scroll listener watches this layout manager and calls onLoadMore; setLoaded is also
        // called after each load attempt, whether it succeeds or fails.
        infiniteScrollListener = InfiniteScrollListener(layoutManager, this)
        infiniteScrollListener!!.setLoaded()
        recyclerView.addOnScrollListener(infiniteScrollListener!!)

        //check user is not null
        if (auth.currentUser != null) {
            loadData()
        } else {
            // With no signed-in user no query runs and only the empty-state layout is shown.
            linearTextEmpty.visibility = View.VISIBLE
        }

        return view
    }

    private fun loadData() {
        progress.visibility = View.VISIBLE

        val user = auth.currentUser!!
        val userId = user.uid
        // Every branch reads MyList/{uid}/favoriteMovies, differing only in the ordered field and
        // direction, and caps the result at limit.
        val category = when (selectedCategory) {
            "time" -> db.collection("MyList").document(userId).collection("favoriteMovies")
                .orderBy("time", Query.Direction.DESCENDING).limit(limit)
            "name" -> db.collection("MyList").document(userId).collection("favoriteMovies")
                .orderBy("name", Query.Direction.ASCENDING).limit(limit)
            "asc" -> db.collection("MyList").document(userId).collection("favoriteMovies")
                .orderBy("year", Query.Direction.ASCENDING).limit(limit)
            "dec" -> db.collection("MyList").document(userId).collection("favoriteMovies")
                .orderBy("year", Query.Direction.DESCENDING).limit(limit)
            else -> db.collection("MyList").document(userId).collection("favoriteMovies")
                .orderBy("time", Query.Direction.DESCENDING).limit(limit)
        }
        category
            .get()
            .addOnSuccessListener { documentSnapshots: QuerySnapshot ->
                if (!documentSnapshots.isEmpty) {
                    // For example, a full page of 21 documents stores documents[20] as the cursor
                    // for the next page.
                    lastVisible = documentSnapshots.documents[documentSnapshots.size() - 1]
                    recyclerView.removeAllViewsInLayout()

                    if (!isNewData) {
                        items.clear()
                        recyclerView.removeAllViewsInLayout()
                        adapter.notifyDataSetChanged()
                    }
                    // The list is emptied so a sort change or reload replaces the old page instead
                    // of adding to it.
                    items.clear()

                    // A document that fails toObject is logged and skipped, so a page can show
                    // fewer than 21 movies.
                    for (item in documentSnapshots) {
                        try {
                            val myList = item.toObject(MyList::class.java)
                            items.add(myList)
                        } catch (e: Exception) {
                            Log.d("myListFragment", "error : ${e.message}")
                        }
                    }
                    // A new adapter is built on each first-page load, which resets the list and
                    // plays the slide-in layout animation. If requireContext throws because the
                    // fragment is no longer attached, the catch only hides the spinner.
                    try {
                        recyclerView.itemAnimator = DefaultItemAnimator()
                        val controller: LayoutAnimationController =
                            AnimationUtils.loadLayoutAnimation(
                                getActivity(),
                                R.anim.layout_slide_from_bottom
                            )

                        recyclerView.layoutAnimation = controller
                        recyclerView.scheduleLayoutAnimation()
                        progress.visibility = View.GONE
                        adapter = MoviesMyListAdapter(requireContext(), layoutManager, items)
                        recyclerView.adapter = adapter

                    } catch (e: Exception) {
                        progress.visibility = View.GONE
                    }


                } else {
                    // An empty first page leaves the previous adapter in place and shows the
                    // empty-state layout.
                    linearTextEmpty.visibility = View.VISIBLE
                    progress.visibility = View.GONE
                }
            }.addOnFailureListener {
                progress.visibility = View.GONE
                Toast.makeText(
                    getActivity(),
                    "خطأ في التحميل حاول مرة اخرى", Toast.LENGTH_SHORT
                ).show()
            }
    }


    override fun onLoadMore() {
        // addNullData marks the pending page in the adapter; every outcome below calls removeNull
        // to take that marker out again.
        adapter.addNullData()
        val handler = Handler(Looper.getMainLooper())
        // The query runs 500 ms after the scroll trigger, on the main thread.
        handler.postDelayed({

            // The orderBy must match the one that produced lastVisible, because startAfter with a
            // snapshot resumes from that document's values in the ordered field.
            val category = when (selectedCategory) {
                "time" -> db.collection("MyList").document(auth.currentUser!!.uid)
                    .collection("favoriteMovies")
                    .orderBy("time", Query.Direction.DESCENDING)
                    .startAfter(lastVisible!!).limit(limit)
                "name" -> db.collection("MyList").document(auth.currentUser!!.uid)
                    .collection("favoriteMovies")
                    .orderBy("name", Query.Direction.ASCENDING)
                    .startAfter(lastVisible!!).limit(limit)
                "asc" -> db.collection("MyList").document(auth.currentUser!!.uid)
                    .collection("favoriteMovies")
                    .orderBy("year", Query.Direction.ASCENDING)
                    .startAfter(lastVisible!!).limit(limit)
                "dec" -> db.collection("MyList").document(auth.currentUser!!.uid)
                    .collection("favoriteMovies")
                    .orderBy("year", Query.Direction.DESCENDING)
                    .startAfter(lastVisible!!).limit(limit)
                else -> db.collection("MyList").document(auth.currentUser!!.uid)
                    .collection("favoriteMovies")
                    .orderBy("time", Query.Direction.DESCENDING)
                    .startAfter(lastVisible!!).limit(limit)
            }

            category
                .get()
                .addOnSuccessListener { documentSnapshots: QuerySnapshot ->
                    if (documentSnapshots.size() >= 1) {
                        lastVisible =
                            documentSnapshots.documents[documentSnapshots.size() - 1]
                        adapter.removeNull()
                        val list: MutableList<Any> = mutableListOf()

                        for (item in documentSnapshots) {
                            val item1 = item.toObject(MyList::class.java)
                            list.add(item1)

                        }
                        adapter.addData(list)

                    } else {
                        adapter.removeNull()
                    }
                    // Resetting the listener on both success and failure lets further scrolling
                    // trigger another page.
                    infiniteScrollListener!!.setLoaded()
                }
                .addOnFailureListener {
                    adapter.removeNull()
                    infiniteScrollListener!!.setLoaded()
                }

        }, 500)
    }

    /**
     * Full-screen sort dialog; the transparent background set below leaves only the layout's own
     * drawing visible.
     */
    private fun showDialogOrderBy() {
        val typeface =
            Typeface.createFromAsset(activity?.assets, "fonts/arabic_kufi.ttf")
        val dialog = Dialog(requireActivity())
        val binding = LayoutOrderToMyListBinding.inflate(LayoutInflater.from(context))
        dialog.window?.attributes?.windowAnimations = R.style.CustomDialogAnimation
        dialog.setContentView(binding.root)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(0))
        dialog.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)

        //set fonts for all views
        binding.tvTime.typeface = typeface
        binding.tvNameO.typeface = typeface
        binding.tvAcs.typeface = typeface
        binding.tvDec.typeface = typeface


        dialog.show()

        // when click to close view
        binding.fabCloseOrderMyList.setOnClickListener { dialog.dismiss() }

        //when click on any item
        binding.tvTime.setOnClickListener {
            // Each choice sets the sort key and reloads from the first page, which also replaces
            // lastVisible, so later pages follow the new order.
            dialog.dismiss()
            selectedCategory = "time"
            items.clear()
            loadData()
        }
        binding.tvNameO.setOnClickListener {
            dialog.dismiss()
            selectedCategory = "name"
            items.clear()
            loadData()
        }
        binding.tvAcs.setOnClickListener {
            dialog.dismiss()
            selectedCategory = "asc"
            items.clear()
            loadData()
        }
        binding.tvDec.setOnClickListener {
            dialog.dismiss()
            selectedCategory = "dec"
            items.clear()
            loadData()
        }

    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.my_list_menu, menu)

        // The icon shows the other layout: more than one column shows the list icon, a single
        // column shows the grid icon.
        if (sharedPreferences != null) {
            val spanCount = sharedPreferences!!.getInt("span", 1)
            if (spanCount != 1) menu.findItem(R.id.item_change_display)
                .setIcon(R.drawable.ic_list) else menu.findItem(R.id.item_change_display)
                .setIcon(
                    R.drawable.ic_grid
                )
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.item_change_display -> {
                // Toggles between 1 and 3 columns and saves the value under "span", so
                // onCreateView and onCreateOptionsMenu restore it next time.
                if (layoutManager.spanCount == 1) {
                    item.setIcon(R.drawable.ic_list)
                    layoutManager.spanCount = 3
                    val editSpan = sharedPreferences?.edit()
                    editSpan?.putInt("span", 3)
                    editSpan?.apply()
                    editSpan?.apply()
                } else {
                    item.setIcon(R.drawable.ic_grid)
                    layoutManager.spanCount = 1
                    val editSpan = sharedPreferences?.edit()
                    editSpan?.putInt("span", 1)
                    editSpan?.apply()
                    editSpan?.apply()
                }
                try {
                    // Rebinds every row so the cells are redrawn for the new column count.
                    adapter.notifyItemRangeChanged(0, adapter.itemCount)
                } catch (e: Exception) {
                }
            }
            R.id.item_my_list_orderBy -> {
                showDialogOrderBy()
            }
        }

        return super.onOptionsItemSelected(item)
    }
}
