/*
 * Shows the documents of a Firestore query, taken from Common.query, as a grid of ItemData cells,
 * paging 24 documents at a time. onCreateView builds the grid and scroll listener, then
 * getFirstItems fetches the first page and creates the CategoryAdapter. Later pages come through
 * onLoadMore when InfiniteScrollListener calls it. Each page resumes after lastVisible, the last
 * document of the previous page. The span lookup and onLoadMore both use adapter, which is only
 * assigned once the first page has loaded.
 */
package org.calretra.ui.animationsCategory

import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import android.widget.ProgressBar
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import org.calretra.AdaptersHome.CategoryAdapter
import org.calretra.Models.ItemData
import org.calretra.R
import org.calretra.Utils.Common
import org.calretra.Utils.InfiniteScrollListener
import org.calretra.Utils.SpacesItemDecoration

class AnimationsCategoryFragment : Fragment(), InfiniteScrollListener.OnLoadMoreListener {

    private lateinit var recyclerView: RecyclerView
    private lateinit var progress: ProgressBar
    private lateinit var items: MutableList<Any?>
    private lateinit var linearLayoutManager: GridLayoutManager
    private var query: Query? = null
    private lateinit var adapter: CategoryAdapter
    /**
     * Paging cursor: each successful page stores its last document here, and the next query starts
     * after it.
     */
    private lateinit var lastVisible: DocumentSnapshot
    private var infiniteScrollListener: InfiniteScrollListener? = null
    private var isNewData = true
    /**
     * Page size, used for both the first query and every later page.
     */
    private var limit: Long = 24
    private val TAG: String = "animeCategoryFragment"
    private var category: String? = null
    private var isTopAnimeQuery: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val v = inflater.inflate(R.layout.fragment_animations_category, container, false)
        recyclerView = v.findViewById(R.id.recycler_view_category)
        progress = v.findViewById(R.id.progress_category)
        val bundle = this.arguments
        category = bundle?.getString("title")
        try {
            // If there are no arguments, the !! throws, the empty catch swallows it, and
            // isTopAnimeQuery stays false.
            isTopAnimeQuery = bundle?.getBoolean("isTopAnimeQuery", false)!!
        } catch (e: Exception) {
        }
        // The query is shared through Common, so this screen shows whatever query was stored there
        // before the fragment was created.
        query = Common.query
        items = ArrayList()
        // Portrait gives 3 columns and any other orientation gives 5, so a portrait page of 24
        // fills 8 full rows.
        linearLayoutManager =
            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                GridLayoutManager(activity, 3)
            } else {
                GridLayoutManager(activity, 5)
            }
        // Grid items take one column and the loading row takes every column of the grid.
        linearLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // An ITEM cell takes one column. Every other view type, including LOADING, spans
                // the whole row. In portrait the loading row therefore gets span 3.
                return if (adapter.getItemViewType(position) == adapter.ITEM) {
                    1
                } else if (adapter.getItemViewType(position) == adapter.LOADING) {
                    linearLayoutManager.spanCount
                } else {
                    linearLayoutManager.spanCount
                }
            }
        }
        infiniteScrollListener = InfiniteScrollListener(linearLayoutManager, this)
        // setLoaded is called before the listener is attached, and again after every onLoadMore
        // result.
        infiniteScrollListener!!.setLoaded()
        recyclerView.addOnScrollListener(infiniteScrollListener!!)
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.addItemDecoration(SpacesItemDecoration(8))
        getFirstItems()
        return v
    }

    private fun getFirstItems() {// load the first page of items
        progress.visibility = View.VISIBLE
        // When query is null, the function returns right after the progress bar is made visible,
        // and no adapter is created.
        val firstPageQuery = query?.limit(limit) ?: return
        try {
            firstPageQuery.get().addOnSuccessListener { documentSnapshots: QuerySnapshot ->
                try {
                    // An empty result makes documents[-1] throw. The catch below then hides the
                    // progress bar and shows the error toast instead of a grid.
                    lastVisible =
                        documentSnapshots.documents[documentSnapshots.size() - 1]
                    items.clear()
                    recyclerView.removeAllViewsInLayout()
                    if (!isNewData) {
                        items.clear()
                        recyclerView.removeAllViewsInLayout()
                        adapter.notifyDataSetChanged()
                    }
                    // One document that fails toObject aborts the whole page through the outer
                    // catch. Later pages instead skip bad documents one at a time.
                    for (snapshot in documentSnapshots) {
                        val p: ItemData = snapshot.toObject(ItemData::class.java)
                        items.add(p)
                    }
                    recyclerView.itemAnimator = DefaultItemAnimator()
                    val layoutAnimationController: LayoutAnimationController =
                        AnimationUtils.loadLayoutAnimation(
                            activity,
                            R.anim.layout_slide_from_bottom
                        )
                    recyclerView.layoutAnimation = layoutAnimationController
                    // The slide-from-bottom layout animation is scheduled before the adapter is
                    // attached, so it plays as the first page lays out.
                    recyclerView.scheduleLayoutAnimation()
                    progress.visibility = View.GONE
                    // The adapter is built only here, after items is filled. It is handed the same
                    // list that later pages extend.
                    adapter = CategoryAdapter(requireContext(), items, isTopAnimeQuery)
                    recyclerView.adapter = adapter
                    // After the first load, isNewData is false, so any later call to getFirstItems
                    // takes the extra clearing branch.
                    isNewData = false
                } catch (ignored: Exception) {
                    progress.visibility = View.GONE
                    activity?.let { Toast.makeText(it, "حدث خطأ !", Toast.LENGTH_SHORT).show() }
                }
            }.addOnFailureListener { e: Exception ->
                Log.d(TAG, e.message.toString())
                Toast.makeText(
                    activity, "حدث خطأ !",
                    Toast.LENGTH_SHORT
                ).show()
            }
        } catch (e: Exception) {
            //Ignore
        }
    }

    override fun onLoadMore() {
        // addNullData runs before the delayed fetch. Every outcome below calls removeNull, so the
        // placeholder is always taken out again.
        adapter.addNullData()
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            // The cursor keeps the same order and limit as the first page. For example, after 24
            // documents the next request returns up to 24 more that follow lastVisible.
            val query1 = query?.startAfter(lastVisible)?.limit(limit)
            query1?.get()?.addOnSuccessListener { documentSnapshots: QuerySnapshot ->
                if (documentSnapshots.size() >= 1) {
                    lastVisible = documentSnapshots.documents[documentSnapshots.size() - 1]
                    adapter.removeNull()
                    val newData: MutableList<Any> = ArrayList()
                    for (document in documentSnapshots) {
                        try {
                            val p: ItemData = document.toObject(ItemData::class.java)
                            newData.add(p)
                        } catch (ignored: Exception) {
                        }
                    }
                    adapter.addData(newData)
                } else {
                    adapter.removeNull()
                }
                // setLoaded runs on both the success path and the failure path, so loading can be
                // triggered again after an error.
                infiniteScrollListener!!.setLoaded()
            }?.addOnFailureListener { e: Exception ->
                Log.d(TAG, e.message.toString())
                adapter.removeNull()
                infiniteScrollListener!!.setLoaded()
            }
        }, 500) // half-second delay
    }
}
