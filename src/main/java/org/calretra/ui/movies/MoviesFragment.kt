/*
 * Shows a grid of movie records read from a Firestore collection, filtered and sorted by choices
 * made in a bottom-sheet dialog, and pages in more records as the user scrolls. onCreateView sets
 * up the views, a grid layout manager and the scroll listener, then calls getFirstItems for the
 * first page. Chip listeners in showDialogFilter write straight into the public filter fields.
 * Applying or clearing the filter calls getFirstItems, which rebuilds the query from those fields,
 * fetches up to limit documents and keeps the last one as a cursor. onLoadMore continues from that
 * cursor with the same finalQuery, so a non-empty first fetch must come before it.
 */
package org.calretra.ui.movies

import android.app.Activity
import android.content.res.Configuration
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.jaeger.library.StatusBarUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.calretra.Adapters.MoviesAdapter
import org.calretra.Models.ItemData
import org.calretra.R
import org.calretra.Utils.Common
import org.calretra.Utils.InfiniteScrollListener
import org.calretra.Utils.SpacesItemDecoration

/**
 * Implements OnLoadMoreListener so the InfiniteScrollListener built in onCreateView can call
 * onLoadMore on this fragment.
 */
class MoviesFragment : Fragment(), InfiniteScrollListener.OnLoadMoreListener {

    private val TAG = "moviesFragment"
    /**
     * One Firestore handle, used by getFirstItems to build every query.
     */
    private val db = FirebaseFirestore.getInstance()
    private lateinit var recyclerView: RecyclerView
    /**
     * List handed to each new MoviesAdapter. getFirstItems clears and refills it in place. Its
     * element type is Any? rather than ItemData.
     */
    private lateinit var items: MutableList<Any?>
    private lateinit var layoutReload: LinearLayout
    private lateinit var progress: ProgressBar
    private lateinit var textFilter: TextView
    private lateinit var textNotFound: TextView
    /**
     * Kept as a field because the chips built later in showDialogFilter reuse this typeface.
     */
    lateinit var face: Typeface
    private lateinit var infiniteScrollListener: InfiniteScrollListener
    private lateinit var linearLayoutManager: GridLayoutManager
    private lateinit var adapter: MoviesAdapter
    /**
     * Cursor for paging: the last document of the most recent non-empty fetch. onLoadMore reads
     * it, so a non-empty result from getFirstItems must have set it first.
     */
    private lateinit var lastVisible: DocumentSnapshot
    /**
     * True until the first page has been shown. After that, getFirstItems also notifies the old
     * adapter when it clears the list.
     */
    private var isNewData = true
    /**
     * Page size for both the first fetch and every onLoadMore fetch.
     */
    private val limit: Long = 30
    /**
     * query holds the type and filter clauses. finalQuery adds the publishing clause and the
     * order, and is reused by onLoadMore so later pages keep the same filter and order.
     */
    private var query: Query? = null
    private var finalQuery: Query? = null
    private var selectedCategory: String? = null

    // Filter parameters
    var year: String? = null
    var studio: String? = null
    /**
     * Holds the entry of Common.getGenres() at the same index as the chosen chip, not the chip's
     * displayed text.
     */
    var genres: String? = null
    var status: String? = null
    /**
     * Stored in the form "13+" or "17+", while the chips display "+13" and "+17". The first age
     * label is stored as shown.
     */
    var age: String? = null
    /**
     * Holds the sort chip's displayed text exactly. getFirstItems matches it against the same
     * three literals.
     */
    var sort: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment's container attaches the returned view
        // itself.
        val root = inflater.inflate(R.layout.fragment_movies, container, false)
        val toolbar = root.findViewById<Toolbar>(R.id.mToolbar_movies)
        val titleToolbar = root.findViewById<TextView>(R.id.title_toolbar_movies)
        textFilter = root.findViewById(R.id.textCategory)
        val coordinatorLayout = root.findViewById<CoordinatorLayout>(R.id.coordinator_layout_movies)
        recyclerView = root.findViewById(R.id.recycler_view_movies)
        progress = root.findViewById(R.id.progress_movies)
        textNotFound = root.findViewById(R.id.textNotFound_m)
        layoutReload = root.findViewById(R.id.layoutReloadMovie)
        val btnReload = root.findViewById<Button>(R.id.btnReloadMovie)
        selectedCategory = "all"
        StatusBarUtil.setTranslucentForImageViewInFragment(requireContext() as Activity?, 0, coordinatorLayout)
        // The two-argument getColor needs API 23, so older versions fall back to the
        // single-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) activity?.window?.statusBarColor = resources.getColor(R.color.colorPrimaryDark, null)
        else activity?.window?.statusBarColor = resources.getColor(R.color.colorPrimaryDark)
        items = ArrayList()
        face = Typeface.createFromAsset(requireContext().assets, "fonts/arabic_kufi.ttf")
        val typeTitle = Typeface.createFromAsset(requireContext().assets, "fonts/arabic_kufi.ttf")
        titleToolbar.typeface = typeTitle
        textNotFound.typeface = face
        textFilter.typeface = typeTitle
        // The hosting activity must be an AppCompatActivity. The !! below throws if it is null.
        if (toolbar != null) {
            val _toolbar = activity as AppCompatActivity?
            _toolbar!!.setSupportActionBar(toolbar)
            // The built-in title is blanked so that only the custom titleToolbar text shows.
            toolbar.title = ""
            _toolbar.supportActionBar?.setDisplayShowTitleEnabled(false)
            _toolbar.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
        // Three columns in portrait and five in any other orientation.
        linearLayoutManager = if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) GridLayoutManager(activity, 3) else GridLayoutManager(activity, 5)
        // Only ITEM rows take one cell. Every other view type, including the loading row, spans
        // the whole row, e.g. 5 cells in landscape. This reads the lateinit adapter, which the
        // grid only queries once an adapter is attached.
        val spanSizeLookup: GridLayoutManager.SpanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Items take one cell. The loading row takes the full width of the grid.
                return when (adapter.getItemViewType(position)) {
                    adapter.ITEM -> 1
                    adapter.LOADING -> linearLayoutManager.spanCount
                    else -> linearLayoutManager.spanCount
                }
            }
        }
        linearLayoutManager.setSpanSizeLookup(spanSizeLookup)
        infiniteScrollListener = InfiniteScrollListener(linearLayoutManager, this)
        // setLoaded is called here before attaching, and again at the end of every onLoadMore
        // callback.
        infiniteScrollListener.setLoaded()
        recyclerView.addOnScrollListener(infiniteScrollListener)
        recyclerView.layoutManager = linearLayoutManager
        val itemDecoration = SpacesItemDecoration(8)
        recyclerView.addItemDecoration(itemDecoration)
        // getFirstItems disables textFilter while a fetch runs, so the dialog cannot open
        // mid-query.
        textFilter.setOnClickListener {
            showDialogFilter()
        }
        // layoutReload, which holds this button, is shown by every failure path of getFirstItems.
        btnReload.setOnClickListener {
            // try get data
            getFirstItems()
        }
        getFirstItems()
        return root
    }

    /**
     * Builds the filter sheet and fills its chip groups after a short delay. Each chip listener
     * writes its field immediately, so choices changed and then closed with the close button still
     * apply to the next getFirstItems call.
     */
    private fun showDialogFilter() {
        val bottomSheetDialog = BottomSheetDialog(requireContext(), R.style.BottomSheetTheme)
        val bottomSheetView: View = LayoutInflater.from(requireContext()).inflate(
                R.layout.filter_bottom_sheet, requireActivity().findViewById<ViewGroup>(R.id.filterBottomSheetMain))
        bottomSheetDialog.setContentView(bottomSheetView)
        val inflater = LayoutInflater.from(requireContext())
        bottomSheetDialog.window?.attributes?.windowAnimations = R.style.CustomDialogAnimation
        val mainBottomSheet = bottomSheetView.findViewById<LinearLayout>(R.id.mainBottomSheetFilter)
        val progressFilter = bottomSheetView.findViewById<ProgressBar>(R.id.progressFilter)
        val btnApplyFilter = bottomSheetView.findViewById<Button>(R.id.btnApplyFilter)
        val btnRemoveFilter = bottomSheetView.findViewById<Button>(R.id.btnRemoveFilter)
        val btnCloseFilter = bottomSheetView.findViewById<ImageView>(R.id.btnCloseFilter)
        // The fields were already updated by the chip listeners, so applying only needs to reload.
        btnApplyFilter.setOnClickListener {
            bottomSheetDialog.dismiss()
            // query
            getFirstItems()
        }
        // Resets all six filter fields before reloading, so the query falls back to movies sorted
        // by name.
        btnRemoveFilter.setOnClickListener {
            year = null
            studio = null
            genres = null
            status = null
            age = null
            sort = null
            bottomSheetDialog.dismiss()
            getFirstItems()
        }
        // Only dismisses. Fields already changed by chips stay changed, but nothing reloads until
        // the next getFirstItems.
        btnCloseFilter.setOnClickListener {
            bottomSheetDialog.dismiss()
        }
        bottomSheetDialog.show()
        // The 300 ms delay lets the sheet appear with its progress bar before the chips are
        // inflated on the main thread.
        lifecycleScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.Main) {
                delay(300)
            }
            progressFilter.visibility = View.GONE
            mainBottomSheet.visibility = View.VISIBLE
            // genres
            val chipGroupGenres = bottomSheetView.findViewById<ChipGroup>(R.id.chip_group_genres)
            // The two lists are parallel: index i of genresAr is the label and index i of genresEn
            // is the value stored in genres. genresAr must be at least as long as genresEn.
            val genresEn = Common.getGenres()
            val genresAr = Common.getGenresAr()
            for (i in genresEn.indices) {
                val chip = inflater.inflate(R.layout.chip_filter_item, null, false) as Chip?
                chip!!.text = genresAr[i]
                chip.id = i
                chip.typeface = face
                chipGroupGenres.addView(chip)
                // check
                genres?.let {
                    // Pre-checks the chip matching the current filter, so a reopened sheet shows
                    // the active choice.
                    if (genresEn[i] == it) chip.isChecked = true
                }
                // Maps the label back through indexOf, which finds the first equal label, so the
                // labels must be unique.
                chip.setOnCheckedChangeListener { buttonView, isChecked ->
                    genres = if (isChecked) genresEn[genresAr.indexOf(buttonView.text.toString())]
                    else null
                }
            }
            // type
            val chipGroupType = bottomSheetView.findViewById<ChipGroup>(R.id.chip_group_type)
            // The type section is hidden because getFirstItems always fixes type to "Movie".
            val titleTypeAnime = bottomSheetView.findViewById<TextView>(R.id.titleTypeAnimeFilter)
            titleTypeAnime.visibility = View.GONE
            chipGroupType.visibility = View.GONE
            // status
            val chipGroupStatus = bottomSheetView.findViewById<ChipGroup>(R.id.chip_group_status)
            // These labels are stored and queried as-is against the "status" field.
            val statusList = ArrayList<String>()
            statusList.add("\u0645\u0643\u062a\u0645\u0644")
            statusList.add("\u0644\u0645 \u064a\u062a\u0645 \u0628\u062b\u0629 \u0628\u0639\u062f")
            for (i in statusList.indices) {
                val chip = inflater.inflate(R.layout.chip_filter_item, null, false) as Chip?
                chip!!.text = statusList[i]
                chip.id = i
                chip.typeface = face
                chipGroupStatus.addView(chip)
                // check
                status?.let {
                    if (statusList[i] == it) chip.isChecked = true
                }
                chip.setOnCheckedChangeListener { buttonView, isChecked ->
                    status = if (isChecked) buttonView.text.toString()
                    else null
                }
            }
            // age
            val chipGroupAge = bottomSheetView.findViewById<ChipGroup>(R.id.chip_group_age)
            // Three age choices. The first is matched and stored unchanged, and the two numeric
            // ones are flipped to the "13+"/"17+" form.
            val ageList = ArrayList<String>()
            ageList.add("\u0644\u0644\u062c\u0645\u064a\u0639")
            ageList.add("+13")
            ageList.add("+17")
            for (i in ageList.indices) {
                val chip = inflater.inflate(R.layout.chip_filter_item, null, false) as Chip?
                chip!!.text = ageList[i]
                chip.id = i
                chip.typeface = face
                chipGroupAge.addView(chip)
                // check
                age?.let {
                    // Converts the label to the stored form before comparing, so a stored "13+"
                    // checks the "+13" chip.
                    val _age: String =
                        when (ageList[i]) {
                            "+13" -> "13+"
                            "+17" -> "17+"
                            else -> ageList[i]
                        }
                    if (_age == it) chip.isChecked = true
                }
                chip.setOnCheckedChangeListener { buttonView, isChecked ->
                    age = if (isChecked) {
                        when (buttonView.text.toString()) {
                            "+13" -> "13+"
                            "+17" -> "17+"
                            else -> buttonView.text.toString()
                        }
                    }
                    else null
                }
            }
            // sort
            val chipGroupSort = bottomSheetView.findViewById<ChipGroup>(R.id.chip_group_sort)
            // The three sort labels, matched by the when in getFirstItems: the first orders by
            // name, the other two by year descending and ascending.
            val sortList = ArrayList<String>()
            sortList.add("\u0627\u0644\u0627\u0633\u0645")
            sortList.add("\u0627\u0644\u0623\u062d\u062f\u062b \u0623\u0648\u0644\u0627\u064b")
            sortList.add("\u0627\u0644\u0623\u0642\u062f\u0645 \u0623\u0648\u0644\u0627\u064b")
            for (i in sortList.indices) {
                val chip = inflater.inflate(R.layout.chip_filter_item, null, false) as Chip?
                chip!!.text = sortList[i]
                chip.id = i
                chip.typeface = face
                chipGroupSort.addView(chip)
                // check
                sort?.let {
                    if (sortList[i] == it) chip.isChecked = true
                }
                chip.setOnCheckedChangeListener { buttonView, isChecked ->
                    sort = if (isChecked) buttonView.text.toString()
                    else null
                }
            }
            // year
            val chipGroupYear = bottomSheetView.findViewById<ChipGroup>(R.id.chip_group_year)
            val yearList = ArrayList<String>()
            // Years run from Common.thisYear down to 1975 inclusive, newest first. For a thisYear
            // of N there are N − 1974 chips.
            for (i in Common.thisYear downTo 1975) yearList.add(i.toString())
            for (i in yearList.indices) {
                val chip = inflater.inflate(R.layout.chip_filter_item, null, false) as Chip?
                chip!!.text = yearList[i]
                chip.id = i
                chip.typeface = face
                chipGroupYear.addView(chip)
                // check
                year?.let {
                    if (yearList[i] == it) chip.isChecked = true
                }
                chip.setOnCheckedChangeListener { buttonView, isChecked ->
                    year = if (isChecked) buttonView.text.toString()
                    else null
                }
            }
            // studios
            var studiosList: ArrayList<*>? = null
            val chipGroupStudios = bottomSheetView.findViewById<ChipGroup>(R.id.chip_group_studios)
            // Uses the studio list cached in Common.studios when present, otherwise asks
            // Common.getAllStudios.
            if (Common.studios != null) studiosList = Common.studios!!
            else studiosList = Common.getAllStudios()
            for (i in studiosList.indices) {
                val chip = inflater.inflate(R.layout.chip_filter_item, null, false) as Chip?
                chip!!.text = studiosList[i] as String?
                chip.id = i
                chip.typeface = face
                chipGroupStudios.addView(chip)
                // check
                studio?.let {
                    // Compares the raw list element with the stored studio text.
                    if (studiosList[i] == it) chip.isChecked = true
                }
                chip.setOnCheckedChangeListener { buttonView, isChecked ->
                    studio = if (isChecked) buttonView.text.toString()
                    else null
                }
            }
        } // end of job Main
    }

    /**
     * Rebuilds the query from the filter fields and shows the first page in a fresh adapter. The
     * outcome decides what is visible: the grid, textNotFound for no results, or layoutReload for
     * errors. textFilter is re-enabled on every finished path.
     */
    private fun getFirstItems() {
        // clear the current list
        try {
            // adapter is lateinit and unset before the first success. The catch swallows the
            // access error on that first call.
            items.clear()
            adapter.notifyDataSetChanged()
        } catch (ignored: Exception) {
        }
        progress.visibility = View.VISIBLE
        layoutReload.visibility = View.GONE
        textNotFound.visibility = View.GONE
        // Blocks opening the filter sheet until this fetch ends.
        textFilter.isEnabled = false
        try {
            // Reset so clauses from an earlier call are not chained onto the new query.
            query = null
            // query where
            val q1 = db.collection(Common.ANIME)
            // The type clause is always applied, so this screen only lists movies.
            query = if (query != null) query!!.whereEqualTo("type", "Movie") else q1.whereEqualTo("type", "Movie")
            // check status
            if (status != null) {
                query = if (query != null) query!!.whereEqualTo("status", status) else q1.whereEqualTo("status", status)
            }
            // check age
            if (age != null) {
                query = if (query != null) query!!.whereEqualTo("age_group", age) else q1.whereEqualTo("age_group", age)
            }
            // check if there's year -> remove sort if it's most recent or oldest
            year?.let { _year ->
                sort?.let {
                    // When a year is chosen, the two year-based sort labels are cleared, so the
                    // name order is used instead. This also changes the field, so the sheet shows
                    // no sort chip checked next time.
                    if (it == "\u0627\u0644\u0623\u0642\u062f\u0645 \u0623\u0648\u0644\u0627\u064b" || it == "\u0627\u0644\u0623\u062d\u062f\u062b \u0623\u0648\u0644\u0627\u064b") sort = null
                }
                // The year string is parsed to Int. A non-numeric value throws, which reaches the
                // outer catch and shows the reload layout.
                query = if (query != null) query!!.whereEqualTo("year", _year.toInt()) else q1.whereEqualTo("year", _year.toInt())
            }
            // check if there's a studio
            studio?.let {
                // whereIn with a one-element list of lists matches documents whose studios array
                // equals exactly [studio].
                query = if (query != null) query!!.whereIn("studios", listOf(listOf(it))) else q1.whereIn("studios", listOf(listOf(it)))
            }
            // check if there's a genre
            genres?.let {
                // Matches documents whose categories array holds the chosen genre.
                query = if (query != null) query!!.whereArrayContains("categories", it) else q1.whereArrayContains("categories", it)
            }
            // check if there's a sort by most recent, most oldest, alphabet
            when (sort) {
                "\u0627\u0644\u0627\u0633\u0645" -> finalQuery = if (query != null) query!!.whereEqualTo("publishing", true).orderBy("name", Query.Direction.ASCENDING) else q1.whereEqualTo("publishing", true).orderBy("name", Query.Direction.ASCENDING)
                "\u0627\u0644\u0623\u062d\u062f\u062b \u0623\u0648\u0644\u0627\u064b" -> finalQuery = if (query != null) query!!.whereEqualTo("publishing", true).orderBy("year", Query.Direction.DESCENDING) else q1.whereEqualTo("publishing", true).orderBy("year", Query.Direction.DESCENDING)
                "\u0627\u0644\u0623\u0642\u062f\u0645 \u0623\u0648\u0644\u0627\u064b" -> finalQuery = if (query != null) query!!.whereEqualTo("publishing", true).orderBy("year", Query.Direction.ASCENDING) else q1.whereEqualTo("publishing", true).orderBy("year", Query.Direction.ASCENDING)
                else -> finalQuery = if (query != null) query!!.whereEqualTo("publishing", true).orderBy("name", Query.Direction.ASCENDING) else q1.whereEqualTo("publishing", true).orderBy("name", Query.Direction.ASCENDING)
            }
            // Every branch of the when above sets finalQuery with publishing equal to true and an
            // order. A null sort or any unknown value orders by name ascending.
            if (finalQuery == null) return
            // Fetches at most limit, 30, documents of finalQuery.
            finalQuery!!.limit(limit).get().addOnSuccessListener {
                try {
                    // No results: the list was already cleared above, so only the empty message
                    // shows. lastVisible keeps its old value.
                    if (it.isEmpty) {
                        textFilter.isEnabled = true
                        progress.visibility = View.GONE
                        textNotFound.visibility = View.VISIBLE
                        return@addOnSuccessListener
                    } else {
                        textNotFound.visibility = View.GONE
                    }
                    // The last document becomes the paging cursor, e.g. index 29 of a full page of
                    // 30.
                    lastVisible = it.documents[it.size() - 1]
                    items.clear()
                    recyclerView.removeAllViewsInLayout()
                    if (!isNewData) {
                        items.clear()
                        recyclerView.removeAllViewsInLayout()
                        adapter.notifyDataSetChanged()
                    }
                    // Each document is mapped onto ItemData and appended to the shared list.
                    for (snapshot in it) {
                        val item = snapshot.toObject(
                            ItemData::class.java
                        )
                        items.add(item)
                    }
                    // The slide-in layout animation is scheduled before the adapter is attached,
                    // so the new items animate as they are laid out.
                    recyclerView.itemAnimator = DefaultItemAnimator()
                    val resId = R.anim.layout_slide_from_bottom
                    val animation = AnimationUtils.loadLayoutAnimation(activity, resId)
                    recyclerView.layoutAnimation = animation
                    recyclerView.scheduleLayoutAnimation()
                    progress.visibility = View.GONE
                    textFilter.isEnabled = true
                    // A new adapter is made on every successful fetch. onLoadMore then appends
                    // through this instance.
                    adapter = MoviesAdapter(requireContext(), items)
                    recyclerView.adapter = adapter
                    isNewData = false
                } catch (e: Exception) {
                    // Any exception while showing the results hides progress and offers the reload
                    // button.
                    textFilter.isEnabled = true
                    progress.visibility = View.GONE
                    layoutReload.visibility = View.VISIBLE
                }
            }.addOnFailureListener { exception: Exception ->
                Log.d(TAG, "error: " + exception.message)
                // A failed fetch is handled the same way as an exception: it is logged, and the
                // reload button is shown.
                textFilter.isEnabled = true
                progress.visibility = View.GONE
                layoutReload.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            // Catches errors thrown while building the query, such as the year parse, before any
            // fetch starts.
            Log.d(TAG, "error: " + e.message)
            textFilter.isEnabled = true
            progress.visibility = View.GONE
            layoutReload.visibility = View.VISIBLE
        }
    }

    /**
     * Adds a loading row through addNullData, waits 500 ms, then fetches the next limit documents
     * after lastVisible with the same finalQuery. finalQuery, lastVisible and adapter must already
     * be set by a non-empty getFirstItems.
     */
    override fun onLoadMore() {
        adapter.addNullData()
        Handler(Looper.getMainLooper()).postDelayed({
            finalQuery!!.startAfter(lastVisible).limit(limit).get().addOnSuccessListener { documentSnapshots ->
                val size = documentSnapshots.size()
                // An empty page means no more results. The loading row is removed and nothing is
                // appended.
                if (size >= 1) {
                    // Advances the cursor so the next call continues after this page.
                    lastVisible = documentSnapshots.documents[documentSnapshots.size() - 1]
                    // The loading row is removed before appending, so it does not stay between two
                    // pages.
                    adapter.removeNull()
                    val listItemAnimes: MutableList<Any> = ArrayList()
                    for (snapshot in documentSnapshots) {
                        listItemAnimes.add(snapshot.toObject(ItemData::class.java))
                    }
                    adapter.addData(listItemAnimes)
                } else {
                    adapter.removeNull()
                }
                // setLoaded runs on both success paths and on failure, so the listener can call
                // onLoadMore again.
                infiniteScrollListener.setLoaded()
            }.addOnFailureListener { exception: Exception ->
                Log.d(TAG, "error: " + exception.message)
                // On failure the loading row is removed and the same cursor is retried on the next
                // scroll.
                adapter.removeNull()
                infiniteScrollListener.setLoaded()
            }
        }, 500)
    }
}
