/*
 * Shows a grid of show documents from a Firestore collection, filtered from a bottom sheet of
 * chips and paged by infinite scrolling. onCreateView wires up the views and the grid, attaches
 * the scroll listener and calls getFirstItems. Chip listeners in showDialogFilter write the
 * nullable filter fields. getFirstItems turns those fields into a Query, saves it in finalQuery,
 * loads the first page into items and records the last document in lastVisible. onLoadMore then
 * continues from lastVisible with finalQuery, so it depends on a first load having set both.
 */
package org.calretra.ui.tvShow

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
import android.view.animation.LayoutAnimationController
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

import org.calretra.Adapters.TVShowAdapter
import org.calretra.Models.ItemData
import org.calretra.R
import org.calretra.Utils.Common
import org.calretra.Utils.InfiniteScrollListener
import org.calretra.Utils.SpacesItemDecoration

/**
 * Implements OnLoadMoreListener so the InfiniteScrollListener built in onCreateView can call
 * onLoadMore when the grid is scrolled far enough.
 */
class TVShowFragment : Fragment(), InfiniteScrollListener.OnLoadMoreListener {
    /**
     * Used only for the log line written when a document in a later page fails to convert.
     */
    private val TAG = "tvShowFragment"
    // firebase
    private val db: FirebaseFirestore = FirebaseFirestore.getInstance()

    // view
    private lateinit var linearLayoutManager: GridLayoutManager
    /**
     * Replaced by a new instance on every successful first load. Until then it is uninitialised,
     * so touching it throws; getFirstItems catches that around its first clear.
     */
    private lateinit var adapter: TVShowAdapter
    private lateinit var recyclerView: RecyclerView
    private lateinit var progress: ProgressBar
    private lateinit var layoutReload: LinearLayout
    private lateinit var face: Typeface
    private lateinit var textFilter: TextView
    private lateinit var textNotFound: TextView
    /**
     * Stays true until the first successful load. After that, each successful first load clears
     * the list and the recycler views before adding the new page.
     */
    private var isNewData: Boolean = true
    /**
     * Last document of the most recent page. onLoadMore uses it as the startAfter cursor and moves
     * it forward after each non-empty page.
     */
    private lateinit var lastVisible: DocumentSnapshot
    /**
     * Backing list handed to each new adapter; emptied at the start of every first load.
     */
    private lateinit var items: MutableList<Any?>
    /**
     * Page size for both the first load and each onLoadMore request.
     */
    private val limit = 30L
    private var infiniteScrollListener: InfiniteScrollListener? = null
    /**
     * Accumulates where clauses inside getFirstItems and is reset to null at the start of each
     * call.
     */
    private var query: Query? = null
    /**
     * The filter fields that follow are written by chip listeners and read by getFirstItems, and
     * null means no filter on that field. type holds an English value such as "TV", age holds
     * values such as "13+", genres holds the English genre name, and the rest hold the chip label
     * text.
     */
    private var type: kotlin.String? = null
    private var status: kotlin.String? = null
    private var age: kotlin.String? = null
    private var year: kotlin.String? = null
    private var sort: kotlin.String? = null
    private var studio: kotlin.String? = null
    private var genres: kotlin.String? = null
    private var selectedCategory: kotlin.String? = null
    /**
     * The complete query from the latest getFirstItems, including its ordering. onLoadMore pages
     * with it, so later pages keep the same filters and order.
     */
    private var finalQuery: Query? = null


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_tv_show, container, false)
        val toolbar = view.findViewById<Toolbar>(R.id.mToolbar_tv)
        val textTitle = view.findViewById<View>(R.id.toolbar_title_tv) as TextView
        textFilter = view.findViewById<View>(R.id.textCategory_tv) as TextView
        textNotFound = view.findViewById<View>(R.id.textNotFound_tv) as TextView
        layoutReload = view.findViewById<View>(R.id.layoutReloadTV) as LinearLayout
        val btnReload = view.findViewById<Button>(R.id.btnReloadTV)
        val muToolbar = view.findViewById<CoordinatorLayout>(R.id.coordinatorLayout_tv)
        recyclerView = view.findViewById<View>(R.id.recycler_view_tv) as RecyclerView
        progress = view.findViewById<View>(R.id.progress_tv) as ProgressBar
        selectedCategory = "all"
        // Makes the status bar translucent over the coordinator layout, then sets its colour. The
        // two-argument getColor exists only from API 23 (M), so older devices use the one-argument
        // form.
        StatusBarUtil.setTranslucentForImageViewInFragment(
            (requireContext() as Activity), 0,
            muToolbar
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity?.window?.statusBarColor = resources.getColor(R.color.colorPrimaryDark, null)
        } else {
            activity?.window?.statusBarColor = resources.getColor(R.color.colorPrimaryDark)
        }
        items = ArrayList()
        // This typeface is reused for the not-found text and for every chip in the filter sheet.
        face = Typeface.createFromAsset(requireContext().assets, "fonts/arabic_kufi.ttf")
        val face2 = Typeface.createFromAsset(requireContext().assets, "fonts/arabic_kufi.ttf")
        textTitle.typeface = face2
        textNotFound.typeface = face
        textFilter.typeface = face2
        // Makes the toolbar the support action bar and hides its own title, because textTitle
        // shows the title in the custom font. Also enables the up button.
        if (toolbar != null) {
            (activity as AppCompatActivity?)!!.setSupportActionBar(toolbar)
            toolbar.title = ""
            (activity as AppCompatActivity?)!!.supportActionBar?.setDisplayShowTitleEnabled(false)
            (activity as AppCompatActivity?)!!.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
        // Three columns in portrait and five in any other orientation.
        linearLayoutManager = if ((resources.configuration.orientation
                    == Configuration.ORIENTATION_PORTRAIT)
        ) {
            GridLayoutManager(activity, 3)
        } else {
            GridLayoutManager(activity, 5)
        }
        // The lookup reads the adapter field each time layout asks for a span. It therefore
        // follows whichever adapter instance getFirstItems installed last.
        linearLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // A show item fills one column. The loading row and any other view type take the
                // full row width.
                return when (adapter.getItemViewType(position)) {
                    adapter.ITEM -> 1
                    adapter.LOADING -> linearLayoutManager.spanCount
                    else -> linearLayoutManager.spanCount
                }
            }
        }
        // The listener calls onLoadMore on this fragment. setLoaded is called here and again at
        // the end of every onLoadMore response, success or failure.
        infiniteScrollListener = InfiniteScrollListener(
            linearLayoutManager, this
        )
        infiniteScrollListener!!.setLoaded()
        recyclerView!!.addOnScrollListener(infiniteScrollListener as InfiniteScrollListener)
        recyclerView!!.layoutManager = linearLayoutManager
        recyclerView!!.addItemDecoration(SpacesItemDecoration(8))
        textFilter.setOnClickListener {
            showDialogFilter()
        }
        // Retries the first load with whatever filter values are currently set.
        btnReload.setOnClickListener {
            getFirstItems()
        }
        getFirstItems()
        return view
    }

    /**
     * Builds the filter bottom sheet. Each chip starts checked when its value matches the current
     * filter field. Filter fields change the moment a chip is toggled, not when Apply is pressed.
     */
    private fun showDialogFilter() {
        val dialog: BottomSheetDialog = BottomSheetDialog(requireContext(), R.style.BottomSheetTheme)
        val bottomSheetView: View = LayoutInflater.from(requireContext()).inflate(
            R.layout.filter_bottom_sheet,
            requireActivity().findViewById(R.id.filterBottomSheetMain)
        )
        dialog.setContentView(bottomSheetView)
        val layoutInflater: LayoutInflater = LayoutInflater.from(requireContext())

        dialog.window?.attributes?.windowAnimations = R.style.CustomDialogAnimation

        val layoutFilter = bottomSheetView.findViewById<LinearLayout>(R.id.mainBottomSheetFilter)
        val progressFilter = bottomSheetView.findViewById<ProgressBar>(R.id.progressFilter)
        val btnApply = bottomSheetView.findViewById<Button>(R.id.btnApplyFilter)
        val btnRemove = bottomSheetView.findViewById<Button>(R.id.btnRemoveFilter)
        val btnClose = bottomSheetView.findViewById<ImageView>(R.id.btnCloseFilter)

        // The chip listeners have already written the filter fields, so Apply only dismisses the
        // sheet and reloads.
        btnApply.setOnClickListener {
            dialog.dismiss()
            getFirstItems()
        }

        // Clears every filter field, dismisses the sheet and reloads. Chip listeners write the
        // filter fields as soon as a chip changes. Apply dismisses and reloads immediately.
        btnRemove.setOnClickListener {
            type = null
            status = null
            age = null
            year = null
            sort = null
            studio = null
            genres = null
            dialog.dismiss()
            getFirstItems()
        }

        // Closing does not roll back chip changes. They stay in the fields and take effect on the
        // next reload, including one from the reload button.
        btnClose.setOnClickListener { dialog.dismiss() }

        dialog.show()

        // Runs in the fragment's lifecycleScope, after a 400 ms wait on the main thread. It then
        // swaps the sheet's progress bar for the filter layout and fills each chip group.
        lifecycleScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.Main) {
                delay(400)
            }

            progressFilter.visibility = View.GONE
            layoutFilter.visibility = View.VISIBLE

            // Genre chips show listGenresAr[i] but store listGenresEn at the same index, so the
            // two lists must match in length and order. When checked, a chip's label is found with
            // indexOf and mapped to the English entry at that index.
            val chipGenres = bottomSheetView.findViewById<ChipGroup>(R.id.chip_group_genres)
            val listGenresEn = Common.getGenres()
            val listGenresAr = Common.getGenresAr()
            for (i in listGenresEn.indices) {
                val chip = layoutInflater.inflate(R.layout.chip_filter_item, null, false) as Chip
                chip.text = listGenresAr[i]
                // Chip ids are the index inside their own group, so each group reuses 0, 1, 2 and
                // onward.
                chip.id = i
                chip.typeface = face
                chipGenres.addView(chip)

                // The saved value is restored before the listener is attached, so restoring it
                // does not fire the listener.
                if (genres != null)
                    if (listGenresEn[i] == genres)
                        chip.isChecked = true

                // Checking a chip stores its value. Unchecking any chip sets the field to null,
                // even if another chip in the group is still checked.
                chip.setOnCheckedChangeListener { buttonView, isChecked ->
                    genres = if (isChecked) {
                        listGenresEn[listGenresAr.indexOf((buttonView as Chip).text.toString())]
                    } else null
                }
            }

            val chipType = bottomSheetView.findViewById<ChipGroup>(R.id.chip_group_type)
            val listType = ArrayList<String>()
            listType.add("مسلسل")
            listType.add("أوفا")
            listType.add("أونا")
            listType.add("خاصة")
            for (i in listType.indices) {
                val chip = layoutInflater.inflate(R.layout.chip_filter_item, null, false) as Chip
                chip.text = listType[i]
                chip.id = i
                chip.typeface = face
                chipType.addView(chip)

                if (type != null)
                    // Maps each label to its stored English value before comparing. For example, a
                    // type of "OVA" checks the chip whose label maps to "OVA". Labels with no
                    // mapping compare as themselves.
                    if (type == when(listType[i]) {
                            "فيلم" -> "Movie"
                            "مسلسل" -> "TV"
                            "أوفا" -> "OVA"
                            "أونا" -> "ONA"
                            "خاصة" -> "Special"
                            else -> listType[i]
                        }) chip.isChecked = true

                // Stores the English value mapped from the chip label, or the label itself when it
                // has no mapping.
                chip.setOnCheckedChangeListener { buttonView, isChecked ->
                    type = if (isChecked) {
                        (when((buttonView as Chip).text.toString()) {
                            "فيلم" -> "Movie"
                            "مسلسل" -> "TV"
                            "أوفا" -> "OVA"
                            "أونا" -> "ONA"
                            "خاصة" -> "Special"
                            else -> buttonView.text.toString()
                        })
                    } else null
                }
            }

            val chipStatus = bottomSheetView.findViewById<ChipGroup>(R.id.chip_group_status)
            val listStatus = ArrayList<String>()
            listStatus.add("مكتمل")
            listStatus.add("مستمر")
            listStatus.add("لم يتم بثة بعد")
            for (i in listStatus.indices) {
                val chip = layoutInflater.inflate(R.layout.chip_filter_item, null, false) as Chip
                chip.text = listStatus[i]
                chip.id = i
                chip.typeface = face
                chipStatus.addView(chip)

                // Status is stored and compared as the raw label text.
                if (status != null)
                    if (listStatus[i] == status)
                        chip.isChecked = true

                chip.setOnCheckedChangeListener { buttonView, isChecked ->
                    status = if (isChecked) {
                        (buttonView as Chip).text.toString()
                    } else null
                }
            }

            val chipAge = bottomSheetView.findViewById<ChipGroup>(R.id.chip_group_age)
            val listAge = ArrayList<String>()
            listAge.add("للجميع")
            listAge.add("+13")
            listAge.add("+17")
            for (i in listAge.indices) {
                val chip = layoutInflater.inflate(R.layout.chip_filter_item, null, false) as Chip
                chip.text = listAge[i]
                chip.id = i
                chip.typeface = face
                chipAge.addView(chip)

                if (age != null)
                    // Only the two numbered labels are rewritten: "+13" is stored as "13+" and
                    // "+17" as "17+". The first label is stored unchanged.
                    if (age == when(listAge[i]) {
                        "+13" -> "13+"
                        "+17" -> "17+"
                        else -> listAge[i]
                    }) chip.isChecked = true

                chip.setOnCheckedChangeListener { buttonView, isChecked ->
                    age = if (isChecked) {
                        (when((buttonView as Chip).text.toString()) {
                            "+13" -> "13+"
                            "+17" -> "17+"
                            else -> buttonView.text.toString()
                        })
                    } else null
                }
            }

            val chipSort = bottomSheetView.findViewById<ChipGroup>(R.id.chip_group_sort)
            val listSort = ArrayList<String>()
            listSort.add("الاسم")
            listSort.add("الأحدث أولاً")
            listSort.add("الأقدم أولاً")
            for (i in listSort.indices) {
                val chip = layoutInflater.inflate(R.layout.chip_filter_item, null, false) as Chip
                chip.text = listSort[i]
                chip.id = i
                chip.typeface = face
                chipSort.addView(chip)

                // Sort is stored as the label text. getFirstItems matches these same labels when
                // choosing an ordering.
                if (sort != null)
                    if (listSort[i] == sort)
                        chip.isChecked = true

                chip.setOnCheckedChangeListener { buttonView, isChecked ->
                    sort = if (isChecked) {
                        (buttonView as Chip).text.toString()
                    } else null
                }
            }

            val chipYear = bottomSheetView.findViewById<ChipGroup>(R.id.chip_group_year)
            val listYear = ArrayList<String>()
            // Adds years from Common.thisYear down to 1975 inclusive, newest first. A thisYear of
            // N gives N − 1974 chips.
            for (i in Common.thisYear downTo 1975) listYear.add("$i")
            for (i in listYear.indices) {
                val chip = layoutInflater.inflate(R.layout.chip_filter_item, null, false) as Chip
                chip.text = listYear[i]
                chip.id = i
                chip.typeface = face
                chipYear.addView(chip)

                if (year != null)
                    if (listYear[i] == year)
                        chip.isChecked = true

                chip.setOnCheckedChangeListener { buttonView, isChecked ->
                    year = if (isChecked) {
                        (buttonView as Chip).text.toString()
                    } else null
                }
            }

            val chipStudios = bottomSheetView.findViewById<ChipGroup>(R.id.chip_group_studios)


            // Uses the cached studio list when Common.studios is non-null, and otherwise calls
            // getAllStudios.
            val listStudios: List<String> = Common.studios ?: Common.getAllStudios()

            for (i in listStudios.indices) {
                val chip = layoutInflater.inflate(R.layout.chip_filter_item, null, false) as Chip
                chip.text = listStudios[i]
                chip.id = i
                chip.typeface = face
                chipStudios.addView(chip)

                if (studio != null)
                    if (listStudios[i] == studio)
                        chip.isChecked = true

                chip.setOnCheckedChangeListener { buttonView, isChecked ->
                    studio = if (isChecked) {
                        (buttonView as Chip).text.toString()
                    } else null
                }
            }
        }
    }

    /**
     * Resets the grid and the status views, builds the query from the filter fields and loads the
     * first page. Every outcome except the early return re-enables the filter text and hides the
     * progress bar.
     */
    private fun getFirstItems() {
        // On the first call the adapter is not yet initialised, so this throws and the exception
        // is swallowed.
        try {
            items.clear()
            adapter.notifyDataSetChanged()
        } catch (ignored: Exception) {
        }
        progress.visibility = View.VISIBLE
        layoutReload.visibility = View.GONE
        // Disabled while loading so the filter sheet cannot be opened during a query.
        textFilter.isEnabled = false
        textNotFound.visibility = View.GONE
        try {
            // Starting from null makes each clause fall back to the collection through ?: until
            // query is set. The type clause always runs, so every clause after it chains onto a
            // non-null query.
            query = null
            val userRef = db.collection(Common.ANIME)

            // Type
            if (type != null) {
                // With no type filter, results are limited to documents whose type is "TV".
                query = query?.whereEqualTo("type", type) ?: userRef.whereEqualTo("type", type)
            } else
                query = query?.whereEqualTo("type", "TV") ?: userRef.whereEqualTo("type", "TV")

            // Status
            if (status != null)
                query = query?.whereEqualTo("status", status) ?: userRef.whereEqualTo("status", status)

            // Age
            if (age != null)
                query = query?.whereEqualTo("age_group", age) ?: userRef.whereEqualTo("age_group", age)

            // Year
            if (year != null) {
                // With a year filter set, either year-based sort label is cleared, so the ordering
                // falls to the name branch. The field is cleared too, so that sort chip shows
                // unchecked the next time the sheet opens.
                if (sort != null)
                    if (sort == "الأقدم أولاً" || sort == "الأحدث أولاً")
                        sort = null
                // The year is compared as an Int. A non-numeric value would throw
                // NumberFormatException here, which the outer catch turns into the reload layout.
                query = query?.whereEqualTo("year", year!!.toInt()) ?: userRef.whereEqualTo("year", year!!.toInt())
            }

            // Studio
            if (studio != null)
                // whereIn with a single candidate, the list [studio], matches documents whose
                // studios array equals exactly that one-element array.
                query = query?.whereIn("studios", listOf(listOf(studio))) ?: userRef.whereIn("studios", listOf(listOf(studio)))

            // Genres
            if (genres != null)
                // Matches documents whose categories array contains the selected genre.
                query = query?.whereArrayContains("categories", genres!!) ?: userRef.whereArrayContains("categories", genres!!)

            // Sort
            val resultQuery = when(sort) {
                "الأحدث أولاً" -> {query?.whereEqualTo("publishing", true)?.orderBy("year", Query.Direction.DESCENDING) ?: userRef.whereEqualTo("publishing", true).orderBy("year", Query.Direction.DESCENDING)}
                "الأقدم أولاً" -> {query?.whereEqualTo("publishing", true)?.orderBy("year", Query.Direction.ASCENDING) ?: userRef.whereEqualTo("publishing", true).orderBy("year", Query.Direction.ASCENDING)}
                "الاسم" -> {query?.whereEqualTo("publishing", true)?.orderBy("name", Query.Direction.ASCENDING) ?: userRef.whereEqualTo("publishing", true).orderBy("name", Query.Direction.ASCENDING)}
                else -> {query?.whereEqualTo("publishing", true)?.orderBy("name", Query.Direction.ASCENDING) ?: userRef.whereEqualTo("publishing", true).orderBy("name", Query.Direction.ASCENDING)}
            }
            // Every ordering also requires publishing == true. The two year labels order by year,
            // descending or ascending. The name label, null and any other value order by name
            // ascending. Saving the result lets onLoadMore page with the same ordering that
            // lastVisible was taken from.
            finalQuery = resultQuery

            if (resultQuery == null) return

            // Fetches only the first limit documents. Later pages come from onLoadMore.
            resultQuery.limit(limit)
                .get()
                .addOnSuccessListener { documentSnapshots ->
                    try {
                        // An empty result shows the not-found text and leaves items empty and
                        // lastVisible unchanged.
                        if (documentSnapshots.isEmpty) {
                            textFilter.isEnabled = true
                            progress.visibility = View.GONE
                            textNotFound.visibility = View.VISIBLE
                            return@addOnSuccessListener
                        } else textNotFound.visibility = View.GONE


                        // The cursor is the last document of this page, for example index 29 of a
                        // full 30-document page.
                        lastVisible = documentSnapshots.documents[documentSnapshots.size() - 1]
                        // Clears the list and the recycler's child views when this is not the
                        // first successful load.
                        if (!isNewData) {
                            items.clear()
                            recyclerView.removeAllViewsInLayout()
                            adapter.notifyDataSetChanged()
                        }
                        // Each document is mapped to ItemData. A mapping exception jumps to the
                        // catch below, which shows the reload layout.
                        for (document in documentSnapshots) {
                            val item =
                                document.toObject(ItemData::class.java)
                            items.add(item)
                        }
                        // Replays the slide-from-bottom layout animation each time a first page is
                        // shown.
                        recyclerView.itemAnimator = DefaultItemAnimator()
                        val resId = R.anim.layout_slide_from_bottom
                        val animation: LayoutAnimationController =
                            AnimationUtils.loadLayoutAnimation(
                                activity,
                                resId
                            )
                        recyclerView.layoutAnimation = animation
                        recyclerView.scheduleLayoutAnimation()
                        progress.visibility = View.GONE
                        textFilter.isEnabled = true
                        // A new adapter is built over the same items list. The span lookup and
                        // onLoadMore use this instance from now on.
                        adapter = TVShowAdapter(
                            requireContext(), items
                        )
                        recyclerView.adapter = adapter
                        isNewData = false

                    } catch (e: Exception) {
                        textFilter.isEnabled = true
                        progress.visibility = View.GONE
                        layoutReload.visibility = View.VISIBLE
                    }
                }
                .addOnFailureListener {
                    // A failed request hides the progress bar and shows the reload layout so the
                    // user can retry.
                    textFilter.isEnabled = true
                    progress.visibility = View.GONE
                    layoutReload.visibility = View.VISIBLE
                }
        } catch (e: Exception) {
            // Catches exceptions thrown while the query is built, such as the year conversion.
            textFilter.isEnabled = true
            progress.visibility = View.GONE
            layoutReload.visibility = View.VISIBLE
        }
    }

    /**
     * Fetches the next page after lastVisible with the saved query and appends it through the
     * adapter.
     */
    override fun onLoadMore() {

        // Does nothing until getFirstItems has built a query.
        if (finalQuery == null) {
            return
        }

        // Adds a loading placeholder row. Both branches of the success listener and the failure
        // listener remove it.
        adapter.addNullData()
        // Waits 2000 ms on the main looper before querying, so the loading row stays visible
        // during that time.
        Handler(Looper.getMainLooper()).postDelayed({
            // startAfter(lastVisible) continues in the ordering saved in finalQuery and fetches up
            // to limit more documents.
            finalQuery!!.startAfter(lastVisible).limit(limit).get()
                .addOnSuccessListener { documentSnapshots ->
                    val size = documentSnapshots.size()

                    // On a non-empty page the cursor moves forward and the placeholder is removed.
                    // Documents that fail to convert are logged and skipped, and the rest are
                    // appended. An empty page only removes the placeholder.
                    if (size >= 1) {
                        lastVisible = documentSnapshots.documents[documentSnapshots.size() - 1]
                        adapter.removeNull()
                        val list: MutableList<Any> = ArrayList()
                        for (document in documentSnapshots) {
                            try {
                                val item =
                                    document.toObject(ItemData::class.java)
                                list.add(item)
                            } catch (e: Exception) {
                                Log.d(TAG, "error : ${e.message}")
                            }
                        }
                        adapter.addData(list)
                    } else adapter.removeNull()
                    // Called after either branch, so the scroll listener can request the next
                    // page.
                    infiniteScrollListener!!.setLoaded()
                }
                .addOnFailureListener {
                    // On failure the placeholder is removed and the listener is reset, leaving
                    // lastVisible unchanged so a later scroll retries the same page.
                    adapter.removeNull()
                    infiniteScrollListener!!.setLoaded()
                }
        }, 2000)
    }
}
