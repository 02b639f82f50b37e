/*
 * Shows a paged grid of Firestore documents for the "id" and "role" passed in the fragment
 * arguments. onCreateView builds the grid and its scroll listener, then getCharacters loads the
 * first page of 18 and creates the adapter. This fragment is registered as the scroll listener's
 * OnLoadMoreListener, and onLoadMore queries the next 18 after the lastVisible cursor and appends
 * them through the adapter. Both loaders pick their query from role, so the two when blocks must
 * stay in step. adapter and lastVisible are lateinit, so only a first page that loads and has
 * results makes them ready for paging.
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
import org.calretra.AdaptersCharacters.CharactersMainAdapter
import org.calretra.Models.Character
import org.calretra.R
import org.calretra.Utils.Common
import org.calretra.Utils.InfiniteScrollListener
import org.calretra.Utils.SpacesItemDecoration

class CharactersFragment: Fragment(), InfiniteScrollListener.OnLoadMoreListener {
    private val TAG = "charactersFragment"
    private val db = FirebaseFirestore.getInstance()

    private lateinit var progressBar: ProgressBar
    private lateinit var items: MutableList<Any?>
    private lateinit var adapter: CharactersMainAdapter
    /**
     * Stays true until the first adapter is attached; afterwards a reload clears the old list and
     * notifies the old adapter before rebuilding.
     */
    private var isNewData = true
    private lateinit var recyclerView: RecyclerView
    /**
     * Cursor holding the last document of the newest page; every next-page query starts after it.
     */
    private lateinit var lastVisible: DocumentSnapshot
    private  var isStaff: Boolean = false // true when the "Staff" role is listed instead of characters

    private  lateinit var infiniteScrollListener: InfiniteScrollListener
    private var role = ""
    private var id = "0"


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root: View =inflater.inflate(R.layout.fragment_characters, container, false)
        try {
            // Calling toString on a null String? yields the text "null", so a missing argument
            // becomes "null" rather than staying at "0" or "".
            id = arguments?.getString("id").toString()
            role = arguments?.getString("role").toString()
        }catch (e: Exception){}

        recyclerView = root.findViewById(R.id.recycler_view_characters)
        progressBar = root.findViewById(R.id.progress_bar_characters)
        items = ArrayList()
        val layoutManager: GridLayoutManager
        // Three columns in portrait and five otherwise, so 18 results fill six portrait rows.
        layoutManager = if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            GridLayoutManager(activity, 3)
        }else {
            GridLayoutManager(activity, 5)
        }
        // Items take one cell. Loading and any other row types take the full row.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup(){
            override fun getSpanSize(position: Int): Int {
                // adapter is assigned only when a first page loads, and that is also when it is
                // attached, so span lookups happen after it exists.
                return when(adapter.getItemViewType(position)) {
                    adapter.ITEM -> 1
                    adapter.LOADING -> layoutManager.spanCount
                    else -> layoutManager.spanCount
                }
            }

        }

        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = layoutManager
        infiniteScrollListener = InfiniteScrollListener(layoutManager, this)
        // This is the same call onLoadMore makes when a page finishes, done here before the
        // listener is attached.
        infiniteScrollListener.setLoaded()
        recyclerView.addOnScrollListener(infiniteScrollListener)

        recyclerView.addItemDecoration(SpacesItemDecoration(12))


        getCharacters(id)

        return root

    }

    /**
     * Choosing the query from role; any role other than the three listed leaves firstQuery null,
     * so no request is sent and the progress bar stays visible.
     */
    private fun getCharacters(id: String) {
        progressBar.visibility = View.VISIBLE
        var firstQuery: Query?=null
        when (role) {
            "Main" -> {
                isStaff = false
                firstQuery = db.collection(Common.CHARACTER).whereArrayContains("main", id)
                    .orderBy("mal_id", Query.Direction.ASCENDING).limit(18)
            }
            "Staff" -> {
                isStaff = true
                // There is no orderBy here, so Firestore returns the staff documents in
                // document-id order, and startAfter pages through that same order.
                firstQuery = db.collection(Common.ANIME).document(id).collection("staff").limit(18)
            }
            "Supporting" -> {
                isStaff = false
                firstQuery = db.collection(Common.CHARACTER).whereArrayContains("supporting", id)
                    .orderBy("mal_id", Query.Direction.ASCENDING).limit(18)
            }
        }

        firstQuery?.get()?.addOnSuccessListener {
            if (!it.isEmpty) {
                // The last document of the page becomes the cursor for onLoadMore.
                lastVisible = it.documents[it.size() - 1]
                recyclerView.removeAllViewsInLayout()
                if (!isNewData) {
                    items.clear()
                    recyclerView.removeAllViewsInLayout()
                    adapter.notifyDataSetChanged()
                }
                items.clear()
                for (document in it) {
                    try {
                        // A document that fails to convert is logged and skipped, so a page may
                        // add fewer than 18 items while the cursor still moves past it.
                        val item = document.toObject(Character::class.java)
                        items.add(item)

                    } catch (e: Exception) {
                        Log.d(TAG, "error : ${e.message}")
                    }
                }
                try {
                    recyclerView.itemAnimator = DefaultItemAnimator()
                    val controller = AnimationUtils.loadLayoutAnimation(activity,
                        R.anim.layout_slide_from_bottom)
                    recyclerView.layoutAnimation = controller
                    recyclerView.scheduleLayoutAnimation()
                    progressBar.visibility = View.GONE
                    // A new adapter wraps the refilled items list on each successful first load.
                    adapter = CharactersMainAdapter(requireActivity(), items, true, isStaff, false)
                    recyclerView.adapter =adapter
                    isNewData = false
                } catch (e: Exception) {
                    // If setting up the animation or the adapter throws, only the spinner is
                    // hidden and the grid keeps whatever it showed before.
                    progressBar.visibility = View.GONE
                }

            } else progressBar.visibility = View.GONE
        }

    }

    /**
     * Each outcome below, whether an empty page, a full page or a failure, calls removeNull and
     * setLoaded, so the entry added here is always taken out again.
     */
    override fun onLoadMore() {
        adapter.addNullData()
        val handler = Handler(Looper.getMainLooper())
        // The query runs on the main looper 500 ms later, and it reads role, id and lastVisible
        // when it runs, not when it was posted.
        handler.postDelayed(Runnable {
            var firstQuery: Query? = null
             when (role) {
                "Main" -> { firstQuery = db.collection(Common.CHARACTER)
                    .whereArrayContains("main", id)
                    .orderBy("mal_id", Query.Direction.ASCENDING)
                    .startAfter(lastVisible).limit(18)
                }
                "Staff" -> {firstQuery = db.collection(Common.ANIME).document(id)
                    .collection("staff").limit(18)
                    .startAfter(lastVisible).limit(18)
                }
                "Supporting" -> {firstQuery = db.collection(Common.CHARACTER)
                    .whereArrayContains("supporting", id)
                    .orderBy("mal_id", Query.Direction.ASCENDING)
                    .startAfter(lastVisible).limit(18)
                }
            }

            firstQuery?.get()?.addOnSuccessListener {
                    // An empty page leaves lastVisible unchanged, so a later scroll asks for the
                    // same range again.
                    if (it.size()>=1) {
                        lastVisible = it.documents[it.size()-1]
                        adapter.removeNull()
                        val list: MutableList<Any?> = ArrayList()
                        for (i in it) {
                            try {
                                val item = i.toObject(Character::class.java)
                                list.add(item)
                            } catch (e: Exception) {
                                Log.d(TAG, "error : ${e.message}")
                            }
                        }
                        // New items are appended through the adapter, not added to items.
                        adapter.addData(list)
                    } else {
                        adapter.removeNull()
                    }
                    infiniteScrollListener.setLoaded()
                }?.addOnFailureListener {
                    adapter.removeNull()
                    infiniteScrollListener.setLoaded()
                }
        }, 500L)
    }

}
