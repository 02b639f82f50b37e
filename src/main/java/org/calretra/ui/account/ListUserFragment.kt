/*
 * Shows one of a user's saved lists from Firestore in a grid that loads 18 documents per page.
 * onCreateView reads the uid and type arguments, sets up the grid and scroll listener, and then
 * calls getListUser for the first page. After that, the scroll listener calls onLoadMore for each
 * later page. Both methods map type to the same collection and filter, ordered by time descending.
 * They share lastVisible as the paging cursor: each non-empty result stores its last document so
 * the next query starts after it.
 */
package org.calretra.ui.account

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
import org.calretra.AdaptersUser.ListUserAdapter
import org.calretra.Models.ItemData
import org.calretra.R
import org.calretra.Utils.Common
import org.calretra.Utils.InfiniteScrollListener
import org.calretra.Utils.SpacesItemDecoration

/**
 * Acts as its own load-more callback and registers itself with InfiniteScrollListener in
 * onCreateView.
 */
class ListUserFragment : Fragment(), InfiniteScrollListener.OnLoadMoreListener {
    private val TAG = "listUserFragment"

    /**
     * True until the first page is shown; getListUser sets it to false after building the adapter.
     */
    private var isNewData = true
    private val db = FirebaseFirestore.getInstance()

    private var uid = ""
    private var type = ""

    private lateinit var recyclerView: RecyclerView
    private lateinit var progress: ProgressBar
    private lateinit var adapter: ListUserAdapter
    private lateinit var items: MutableList<Any?>
    private lateinit var infiniteScrollListener: InfiniteScrollListener
    /**
     * Paging cursor, assigned only from a non-empty result, so onLoadMore depends on an earlier
     * non-empty getListUser having set it.
     */
    private lateinit var lastVisible: DocumentSnapshot

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        val rootView = inflater.inflate(R.layout.fragment_list_user, container, false)

        try {
            // Kotlin's toString on a null argument yields the text "null", so a missing type
            // matches none of the labels below and no query is built.
            uid = arguments?.getString("uid").toString()
            type = arguments?.getString("type").toString()
            Log.d(TAG, "$type $uid")
        }catch (ex:Exception){}


        recyclerView = rootView.findViewById(R.id.recyclerViewListUser)
        progress = rootView.findViewById(R.id.progressBarListUser)
        items = ArrayList()

        // Portrait gets three columns and every other orientation five, so a page of 18 fills six
        // rows in portrait and three full rows plus three items in landscape.
        val span = when(resources.configuration.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> 3
            else   -> 5
        }

        val gridLayoutManager = GridLayoutManager(activity, span)
        recyclerView.apply {
            setHasFixedSize(true)
            layoutManager = gridLayoutManager
            addItemDecoration(SpacesItemDecoration(10))
            infiniteScrollListener = InfiniteScrollListener(gridLayoutManager, this@ListUserFragment)
            // The same setLoaded call ends every onLoadMore outcome, success or failure.
            infiniteScrollListener.setLoaded()
            addOnScrollListener(infiniteScrollListener)
        }
        getListUser()
        return rootView
    }

    private fun getListUser(){
        progress.visibility = View.VISIBLE
        var query: Query? = null
        // Each label picks a subcollection under the user's document in Common.MyList. The four
        // labels that use myList share one subcollection and differ only in which boolean field
        // must be true. In Firestore, pairing that whereEqualTo with orderBy on time needs a
        // composite index, or the get goes to the failure listener.
        when (type) {
            "شخصياتي المفضلة" -> {
                query = db.collection(Common.MyList).document(uid).collection("favoriteCharacters").orderBy("time", Query.Direction.DESCENDING).limit(18)
            }
            "أرغب بمشاهدتها" -> {
                query = db.collection(Common.MyList).document(uid).collection("myList").whereEqualTo("would_like_watch_it",true).orderBy("time", Query.Direction.DESCENDING).limit(18)
            }
            "أنمياتي المفضلة" -> {
                query = db.collection(Common.MyList).document(uid).collection("favoriteTV").orderBy("time", Query.Direction.DESCENDING).limit(18)
            }
            "اشاهدها حالياً" -> {
                query = db.collection(Common.MyList).document(uid).collection("myList").whereEqualTo("watching_now",true).orderBy("time", Query.Direction.DESCENDING).limit(18)
            }
            "تم مشاهدتها" -> {
                query = db.collection(Common.MyList).document(uid).collection("myList").whereEqualTo("watched_done",true).orderBy("time", Query.Direction.DESCENDING).limit(18)
            }
            "اكملها لاحقاً" -> {
                query = db.collection(Common.MyList).document(uid).collection("myList").whereEqualTo("complete_it_later",true).orderBy("time", Query.Direction.DESCENDING).limit(18)
            }
            "أفلامي المفضلة" -> {
                query = db.collection(Common.MyList).document(uid).collection("favoriteMovies").orderBy("time", Query.Direction.DESCENDING).limit(18)
            }
        }
        if (query==null)return
        Log.d(TAG,"get data")
        // Firestore delivers these listeners on the main thread, so they can touch views directly;
        // the progress bar is hidden in both outcomes.
        query.get().addOnSuccessListener {
            progress.visibility = View.GONE
            try {
                // An empty first result shows nothing and leaves lastVisible unset.
                if (it.isEmpty) {
                    Log.d(TAG, "Empty")
                    return@addOnSuccessListener
                }
                // The last of up to 18 documents becomes the cursor for the next page.
                lastVisible = it.documents[it.size() - 1]
                items.clear()
                recyclerView.removeAllViewsInLayout()
                if (!isNewData) {
                    items.clear()
                    recyclerView.removeAllViewsInLayout()
                    adapter.notifyDataSetChanged()
                }
                for (doc in it) {
                    val item = doc.toObject(ItemData::class.java)
                    items.add(item)
                }
                // The layout animation is scheduled before the new adapter is attached, so the
                // first batch of items slides in from the bottom as it is laid out.
                recyclerView.itemAnimator = DefaultItemAnimator()
                val controller = AnimationUtils.loadLayoutAnimation(
                    activity,
                    R.anim.layout_slide_from_bottom
                )
                recyclerView.layoutAnimation = controller
                recyclerView.scheduleLayoutAnimation()
                // A new adapter is built around the items list on every call; onLoadMore adds
                // later pages only through this adapter.
                adapter = ListUserAdapter(requireActivity(), items)
                recyclerView.adapter = adapter
                isNewData = false
            } catch (ex: Exception) {
                Log.d(TAG, "error:" + ex.message)
            }
        }.addOnFailureListener {
            progress.visibility = View.GONE
            Log.d(TAG, "addOnFailureListener:" + it.message)

        }
    }

    override fun onLoadMore() {
        // One null entry is added before the delay, and removeNull takes it out in each query
        // outcome below. The query itself runs 500 ms later on the main looper.
        adapter.addNullData()
        Handler(Looper.getMainLooper()).postDelayed({

            var query: Query? = null
            when (type) {
                "شخصياتي المفضلة" -> {

                    // These are the same queries as in getListUser with startAfter(lastVisible)
                    // added, so each page continues after the previous page's last document in
                    // time order.
                    query = db.collection(Common.MyList).document(uid).collection("favoriteCharacters").orderBy("time", Query.Direction.DESCENDING)
                        .startAfter(lastVisible).limit(18)
                }
                "أرغب بمشاهدتها" -> {
                    query = db.collection(Common.MyList).document(uid).collection("myList").whereEqualTo("would_like_watch_it",true).orderBy("time", Query.Direction.DESCENDING)
                        .startAfter(lastVisible).limit(18)
                }
                "أنمياتي المفضلة" -> {
                    query = db.collection(Common.MyList).document(uid).collection("favoriteTV").orderBy("time", Query.Direction.DESCENDING)
                        .startAfter(lastVisible).limit(18)
                }
                "اشاهدها حالياً" -> {
                    query = db.collection(Common.MyList).document(uid).collection("myList").whereEqualTo("watching_now",true).orderBy("time", Query.Direction.DESCENDING)
                        .startAfter(lastVisible).limit(18)
                }
                "تم مشاهدتها" -> {
                    query = db.collection(Common.MyList).document(uid).collection("myList").whereEqualTo("watched_done",true).orderBy("time", Query.Direction.DESCENDING)
                        .startAfter(lastVisible).limit(18)
                }
                "اكملها لاحقاً" -> {
                    query = db.collection(Common.MyList).document(uid).collection("myList").whereEqualTo("complete_it_later",true).orderBy("time", Query.Direction.DESCENDING)
                        .startAfter(lastVisible).limit(18)
                }
                "أفلامي المفضلة" -> {
                    query = db.collection(Common.MyList).document(uid).collection("favoriteMovies").orderBy("time", Query.Direction.DESCENDING)
                        .startAfter(lastVisible).limit(18)
                }
                else -> return@postDelayed
            }
            if (query==null)return@postDelayed
            query.get().addOnSuccessListener {
                // A page of 1 to 18 documents moves the cursor forward and is appended. An empty
                // page means no documents remain after the cursor, so only the null entry is
                // removed.
                if (it.size() >= 1) {
                    lastVisible = it.documents[it.size() - 1]
                    adapter.removeNull()
                    // This local list shadows the items field and holds only the new page passed
                    // to addData.
                    val items = ArrayList<Any>()
                    for (doc in it) {
                        val item = doc.toObject(ItemData::class.java)
                        items.add(item)
                    }
                    adapter.addData(items)
                } else {
                    adapter.removeNull()
                }
                // Reached after both branches, and repeated in the failure listener, so further
                // scrolling can ask for the next page.
                infiniteScrollListener.setLoaded()
            }.addOnFailureListener {
                Log.d(TAG, "addOnFailureListener:" + it.message)
                adapter.removeNull()
                infiniteScrollListener.setLoaded()
            }
        }, 500)
    }
}
