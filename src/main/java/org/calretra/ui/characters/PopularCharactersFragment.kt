/*
 * Shows a grid of characters that have more than zero likes, most-liked first, read from Firestore
 * in pages of 18. onCreateView builds the grid and scroll listener, then getCharacters loads the
 * first page into a new adapter and saves its last document as a cursor. When the user scrolls
 * near the end, the listener calls onLoadMore, which shows a loading row and fetches the next 18
 * documents after that cursor. Each later page moves the cursor forward and is appended to the
 * same adapter.
 */
package org.calretra.ui.characters

import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import org.calretra.AdaptersCharacters.CharactersMainAdapter
import org.calretra.Models.Character
import org.calretra.R
import org.calretra.Utils.Common
import org.calretra.Utils.InfiniteScrollListener
import org.calretra.Utils.SpacesItemDecoration

class PopularCharactersFragment : Fragment(), InfiniteScrollListener.OnLoadMoreListener {

    private lateinit var recyclerView: RecyclerView
    private lateinit var progressBar: ProgressBar
    private lateinit var items: MutableList<Any?>
    private lateinit var adapter: CharactersMainAdapter
    private lateinit var infiniteScrollListener: InfiniteScrollListener
    /**
     * Cursor holding the last document of the newest page; each next-page query starts after it.
     */
    private lateinit var lastVisible: DocumentSnapshot
    private val TAG = "popularCharactersFragment"
    private val db = FirebaseFirestore.getInstance()
    /**
     * Stays true until the first page has been shown; after that, a reload clears the list and
     * notifies the old adapter before it is replaced.
     */
    private var isNewData = true



    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.fragment_popular_characters, container, false)

        recyclerView = view.findViewById(R.id.recycler_view_popular_characters)
        progressBar = view.findViewById(R.id.progress_bar_popular_characters)
        items = ArrayList()


        val layoutManager: GridLayoutManager
        // Three columns in portrait and five otherwise.
        layoutManager =
            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                GridLayoutManager(activity, 3)
            } else {
                GridLayoutManager(activity, 5)
            }

        // Character rows take one cell, while the loading row and any other view type span the
        // whole row. In portrait that is 3 cells, so the spinner sits alone on its own line.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return when (adapter.getItemViewType(position)) {
                    adapter.ITEM -> 1
                    adapter.LOADING -> layoutManager.spanCount
                    else -> layoutManager.spanCount
                }
            }
        }

        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = layoutManager
        infiniteScrollListener = InfiniteScrollListener(layoutManager, this)
        // onLoadMore ends every page load with this same call; making it before the listener is
        // attached puts the listener in that state for the first scroll.
        infiniteScrollListener.setLoaded()
        recyclerView.addOnScrollListener(infiniteScrollListener)
        recyclerView.addItemDecoration(SpacesItemDecoration(12))
        getCharacters()

        return view
    }

    private fun getCharacters() {
        progressBar.visibility = View.VISIBLE
        // Firestore needs the field used in the inequality filter to also be the first orderBy
        // field, so both use likes.
        db.collection(Common.CHARACTER)
            .whereGreaterThan("likes", 0)
            .orderBy("likes", Query.Direction.DESCENDING)
            .limit(18)
            .get().addOnSuccessListener {
                if (!it.isEmpty) {
                    // The cursor is set only when the page has documents; an empty result just
                    // hides the spinner and leaves no adapter in place.
                    lastVisible = it.documents[it.size() - 1]
                } else {
                    progressBar.visibility = View.GONE
                    return@addOnSuccessListener
                }
                recyclerView.removeAllViewsInLayout()
                // Runs only on a repeated load: the current adapter is told the list emptied
                // before a fresh adapter replaces it.
                if (!isNewData) {
                    items.clear()
                    recyclerView.removeAllViewsInLayout()
                    adapter.notifyDataSetChanged()
                }
                // Documents that fail toObject are logged and skipped, so a page can hold fewer
                // than 18 characters.
                items.clear()
                for (temp in it) {
                    try {
                        val item = temp.toObject(Character::class.java)
                        items.add(item)
                    } catch (e: Exception) {
                        Log.d(TAG, "error : ${e.message}")
                    }
                }
                try {
                    recyclerView.itemAnimator = DefaultItemAnimator()
                    val resId = R.anim.layout_slide_from_bottom
                    val animation =
                        AnimationUtils.loadLayoutAnimation(activity, resId)
                    recyclerView.layoutAnimation = animation
                    recyclerView.scheduleLayoutAnimation()
                    progressBar.visibility = View.GONE
                    // A new adapter is built on every load, flagged as the popular list, around
                    // the shared items list.
                    adapter = CharactersMainAdapter(
                        context = requireActivity(),
                        itemList = items,
                        more = false,
                        isStaff = false,
                        isPopular = true
                    )
                    recyclerView.adapter = adapter
                    isNewData = false
                } catch (e: Exception) {
                    // requireActivity throws if the fragment is no longer attached; this catch
                    // then only hides the spinner.
                    progressBar.visibility = View.GONE
                }
            }
    }

    /**
     * Appends a null entry as the loading row, then waits 500 ms on the main thread before
     * querying the 18 documents after the cursor.
     */
    override fun onLoadMore() {
        adapter.addNullData()
        Handler(Looper.getMainLooper()).postDelayed({
            val query: Query = db.collection(Common.CHARACTER)
                .whereGreaterThan("likes", 0)
                .orderBy("likes", Query.Direction.DESCENDING)
            query.startAfter(lastVisible).limit(18).get().addOnSuccessListener { documentSnapshots: QuerySnapshot ->
                if (documentSnapshots.size() >= 1) {
                    lastVisible = documentSnapshots.documents[documentSnapshots.size() - 1]
                    adapter.removeNull()
                    val newItems: MutableList<Any> = ArrayList()
                    for (doc in documentSnapshots) {
                        val item = doc.toObject(Character::class.java)
                        newItems.add(item)
                    }
                    adapter.addData(newItems)
                }else {
                    adapter.removeNull()
                }
                // Called after success of either kind and after failure, so the scroll listener
                // can ask for another page.
                infiniteScrollListener.setLoaded()
            }.addOnFailureListener {
                adapter.removeNull()
                infiniteScrollListener.setLoaded()
            }
        }, 500)

    }
}
