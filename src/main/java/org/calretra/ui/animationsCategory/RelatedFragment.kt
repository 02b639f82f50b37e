/*
 * Shows, in a grid, the published entries of the Common.ANIME collection whose parts_name equals
 * this fragment's "related" argument, leaving out the entry whose id matches the "id" argument.
 * onCreateView reads the arguments, sets up the grid and calls getFirstItems. getFirstItems runs a
 * Firestore query sorted by year and, on success, builds a fresh RelatedAdapter over the shared
 * items list. The options menu opens a dialog with two choices, and each sets selectedCategory,
 * empties items and runs the query again, so the order changes by refetching rather than by
 * sorting locally.
 */
package org.calretra.ui.animationsCategory

import android.app.Dialog
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query

import org.calretra.Adapters.RelatedAdapter
import org.calretra.Models.ItemData
import org.calretra.R
import org.calretra.Utils.Common
import org.calretra.Utils.SpacesItemDecoration
import org.calretra.databinding.LayoutOrderByBinding

class RelatedFragment : Fragment() {

    private val TAG = "relatedFragment"
    private lateinit var progress: ProgressBar
    private val db = FirebaseFirestore.getInstance()
    /**
     * Shared by the success listener, which appends to it, and by the order dialog, which clears
     * it. The same list object is passed to each new RelatedAdapter, and a new empty list is made
     * on every onCreateView.
     */
    private lateinit var items: MutableList<Any?>

    /**
     * Both stay empty until onCreateView reads the arguments. A missing argument becomes the text
     * "null", because toString is called on a nullable String.
     */
    private var related: String = ""
    private var idA: String = ""
    /**
     * Read by getFirstItems: "asc" gives ascending year order, while "des" or any other value
     * gives descending.
     */
    private var selectedCategory: String = "des"

    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: RelatedAdapter
    private lateinit var textNotFound: TextView
    private lateinit var face: Typeface

    override fun onCreate(savedInstanceState: Bundle?) {
        // Without this call onCreateOptionsMenu is not invoked, and the order-by menu item never
        // appears.
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_related, container, false)
        // Any exception here is swallowed, and the fields keep their previous values.
        try {
            related = arguments?.getString("related").toString()
            idA = arguments?.getString("id").toString()
        } catch (e: Exception) {
        }

        recyclerView = root.findViewById(R.id.recycler_view_category_related)
        progress = root.findViewById(R.id.progress_category_related)
        textNotFound = root.findViewById(R.id.text_category_related)
        // Loaded once per view and reused by showDialogOrderBy, so the dialog may only open after
        // onCreateView has run.
        face = Typeface.createFromAsset(activity?.assets, "fonts/arabic_kufi.ttf")
        textNotFound.setTypeface(face)
        items = ArrayList()

        // Orientation is read only when the view is created: 3 columns in portrait, 5 otherwise.
        val gridLayoutManager: GridLayoutManager =
            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
                GridLayoutManager(activity, 3)
            else
                GridLayoutManager(activity, 5)

        // The adapter is read lazily here. Spans are only requested once an adapter is attached,
        // which happens after the field is assigned in the success listener. ITEM cells take one
        // span; LOADING and any other view type take the full row.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return when (adapter.getItemViewType(position)) {
                    adapter.getITEM() -> 1
                    adapter.getLOADING() -> gridLayoutManager.spanCount
                    else -> gridLayoutManager.spanCount
                }
            }
        }

        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.addItemDecoration(SpacesItemDecoration(10))
        // Called after the layout manager is attached, so the first fetch can fill the grid as
        // soon as it returns.
        getFirstItems()

        return root
    }

    private fun getFirstItems() {
        progress.visibility = View.VISIBLE
        // The three branches differ only in the sort direction of the year field. All of them
        // filter on parts_name and publishing == true.
        val firstQuery = if (selectedCategory == "des") {
            db.collection(Common.ANIME)
                .whereEqualTo("parts_name", related)
                .whereEqualTo("publishing", true)
                .orderBy("year", Query.Direction.DESCENDING)
                .get()
        } else if (selectedCategory == "asc") {
            db.collection(Common.ANIME)
                .whereEqualTo("parts_name", related)
                .whereEqualTo("publishing", true)
                .orderBy("year", Query.Direction.ASCENDING)
                .get()
        } else {
            db.collection(Common.ANIME)
                .whereEqualTo("parts_name", related)
                .whereEqualTo("publishing", true)
                .orderBy("year", Query.Direction.DESCENDING)
                .get()
        }

        // Runs asynchronously once the fetch completes. Each document is mapped to ItemData and
        // kept only if its id, as text, differs from idA. For example, with idA "42" every entry
        // except the one with id 42 is added.
        firstQuery.addOnSuccessListener { documentSnapshots ->
            try {
                for (snapshot in documentSnapshots) {
                    val itemData = snapshot.toObject(ItemData::class.java)
                    if (itemData.type == "Movie") {
                        if (itemData.id.toString() != idA)
                            items.add(itemData)
                    } else if (itemData.id.toString() != idA)
                        items.add(itemData)
                }
                // The not-found text shows only when no other entries remain after filtering.
                if (items.isEmpty())
                    textNotFound.visibility = View.VISIBLE
                else
                    textNotFound.visibility = View.GONE

                progress.visibility = View.GONE
                // A new adapter is made on every successful fetch. This assignment comes before
                // the span lookup first runs, because spans are only requested once an adapter is
                // attached.
                adapter = RelatedAdapter(requireContext(), items)
                recyclerView.adapter = adapter
            } catch (e: Exception) {
                // Mapping or view errors are logged, and the spinner is hidden so it does not spin
                // forever.
                Log.d(TAG, e.message.toString())
                progress.visibility = View.GONE
            }
        }.addOnFailureListener { e ->
            Log.d(TAG, e.message.toString())
            // On a failed fetch the error message is logged and a short toast is shown.
            Toast.makeText(activity, "حدث خطأ !", Toast.LENGTH_SHORT).show()
        }
    }

    private fun showDialogOrderBy() {
        val dialog = Dialog(requireActivity())
        val bindingView = LayoutOrderByBinding.inflate(LayoutInflater.from(context))
        dialog.window?.attributes?.windowAnimations = R.style.CustomDialogAnimation
        dialog.setContentView(bindingView.root)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The transparent background and full-screen size let the inflated layout supply its own
        // visible frame.
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        // The layout is shared, so only the two year orders this query supports are left visible.
        bindingView.tvNameOrder.visibility = View.GONE
        bindingView.tvTopRating.visibility = View.GONE
        bindingView.tvTopRatingCalretra.visibility = View.GONE
        bindingView.tvMostWatched.visibility = View.GONE
        bindingView.tvMostRecent.visibility = View.VISIBLE
        bindingView.tvOldest.visibility = View.VISIBLE

        bindingView.tvNameOrder.typeface = face
        bindingView.tvTopRating.typeface = face
        bindingView.tvMostWatched.typeface = face
        bindingView.tvMostRecent.typeface = face
        bindingView.tvOldest.typeface = face

        bindingView.fabCloseOrderBy.setOnClickListener { dialog.dismiss() }
        dialog.show()

        // The list is cleared and the current adapter notified before refetching, so old rows
        // vanish and are not duplicated by the next append. The isInitialized check covers the
        // case where no fetch has succeeded yet.
        bindingView.tvMostRecent.setOnClickListener {
            dialog.dismiss()
            selectedCategory = "des"
            items.clear()
            if (::adapter.isInitialized) adapter.notifyDataSetChanged()
            getFirstItems()
        }
        bindingView.tvOldest.setOnClickListener {
            dialog.dismiss()
            selectedCategory = "asc"
            items.clear()
            if (::adapter.isInitialized) adapter.notifyDataSetChanged()
            getFirstItems()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.related_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.item_orderBy -> {
                showDialogOrderBy()
            }
        }
        // The order item is handled here, yet the superclass result is still what gets returned.
        return super.onOptionsItemSelected(item)
    }
}
