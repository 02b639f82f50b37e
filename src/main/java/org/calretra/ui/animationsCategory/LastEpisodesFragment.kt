/*
 * Shows a paged list of episodes read from a Firestore subcollection, ordered by added_at newest
 * first, ten per page. getFirstItems loads the first page into items and attaches a fresh adapter.
 * onLoadMore is invoked through InfiniteScrollListener; it fetches the next ten after the
 * lastVisible cursor and appends them through the adapter. Both paths share lastVisible, adapter
 * and infiniteScrollListener, so a refresh replaces the adapter and resets the cursor that later
 * page loads continue from. Pull-to-refresh reruns getFirstItems.
 */
package org.calretra.ui.animationsCategory

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ProgressBar
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import java.util.ArrayList
import org.calretra.AdaptersHome.EpisodeCategoryAdapter
import org.calretra.Models.Episode
import org.calretra.R
import org.calretra.Utils.Common
import org.calretra.Utils.InfiniteScrollListener

class LastEpisodesFragment : Fragment() ,InfiniteScrollListener.OnLoadMoreListener {
    private val db: FirebaseFirestore = FirebaseFirestore.getInstance()
    /**
     * Paging cursor holding the last document of the most recent non-empty page; onLoadMore needs
     * it to have been set by a successful first load.
     */
    private lateinit var lastVisible: DocumentSnapshot
    private lateinit var adapter: EpisodeCategoryAdapter
    private lateinit var recyclerView: RecyclerView
    /**
     * Starts true and is set to false after the first successful load, so only later refreshes run
     * the extra clearing block.
     */
    private var isNewData: Boolean = true
    private lateinit var linearLayoutManager : LinearLayoutManager
    private var infiniteScrollListener: InfiniteScrollListener? = null
    /**
     * The same list instance is passed to every adapter this fragment builds.
     */
    private lateinit var items: MutableList<Any?>
    private lateinit var progress: ProgressBar
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_last_episodes, container, false)



        recyclerView = root.findViewById(R.id.recycler_view_category_ep)
        progress = root.findViewById(R.id.progress_category_ep)

        items = mutableListOf()

        // This adapter is not attached to recyclerView; the one built after a successful first
        // load is.
        adapter = EpisodeCategoryAdapter(requireContext(),items)

        linearLayoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        recyclerView.setHasFixedSize(true)

        // The fragment itself is the load-more callback, so the listener's page requests arrive in
        // onLoadMore.
        infiniteScrollListener = InfiniteScrollListener(linearLayoutManager,this)
        infiniteScrollListener!!.setLoaded()
        recyclerView.addOnScrollListener(infiniteScrollListener!!)


        recyclerView.layoutManager = linearLayoutManager

        //Swipe Refresh Layout
        swipeRefreshLayout = root.findViewById(R.id.swipeRefreshLayoutEP)

        swipeRefreshLayout.setOnRefreshListener {

            getFirstItems()

        }




        getFirstItems()


        return root
    }

    private fun getFirstItems() {

        progress.visibility = View.VISIBLE

        // Clearing the shared list and notifying empties the screen while the query runs.
        items.clear()
        adapter.notifyDataSetChanged()

        // Newest ten by added_at; onLoadMore repeats the same ordering so its startAfter cursor
        // lines up with this page.
        val first = db.collection(Common.DATA_HOME).document("last_episodes").collection("last_episodes").orderBy("added_at",
            Query.Direction.DESCENDING).limit(10)

        // An empty result makes the index below -1 throw; the catch then ends the handler
        // before any item is added, hiding progress and refresh state and showing a message.
        first.get()
            .addOnSuccessListener { documentSnapshots ->
                try {


                    // Get the last visible document
                    lastVisible = documentSnapshots.documents[documentSnapshots.size() - 1]

                    items.clear()
                    recyclerView.removeAllViewsInLayout()


                    if (isNewData == false) {
                        items.clear()
                        recyclerView.removeAllViewsInLayout()
                        adapter.notifyDataSetChanged()
                    }



                    for (doc in documentSnapshots) {

                        val item = doc.toObject(Episode::class.java)

                        items.add(item)

                    }
                    recyclerView.itemAnimator = DefaultItemAnimator()
                    val controller = AnimationUtils.loadLayoutAnimation(
                        activity,
                        R.anim.layout_slide_from_bottom
                    )
                    recyclerView.layoutAnimation = controller
                    recyclerView.scheduleLayoutAnimation()

                    progress.visibility = View.GONE


                    // A new adapter over the same items list replaces the old one, so later
                    // onLoadMore calls append to whichever adapter the latest refresh created.
                    adapter = EpisodeCategoryAdapter(requireContext(),items)
                    recyclerView.adapter = adapter

                    isNewData = false


                    swipeRefreshLayout.isRefreshing = false
                }catch (ex: Exception){
                    progress.visibility = View.GONE
                    swipeRefreshLayout.isRefreshing = false
                    // The toast appears only while the fragment still has an activity.
                    activity?.let { Toast.makeText(it, "حدث خطأ !", Toast.LENGTH_SHORT).show() }
                }
            }
            .addOnFailureListener {

                progress.visibility = View.GONE
                swipeRefreshLayout.isRefreshing = false
                Toast.makeText(activity, "حدث خطأ !", Toast.LENGTH_SHORT)
                    .show()

            }
    }

    /**
     * Worked example: the first page gave documents one to ten with lastVisible on the tenth; this
     * query starts after it, returns eleven to twenty and moves lastVisible to the twentieth.
     */
    override fun onLoadMore() {
        //Add Null
        adapter.addNullData()

        // A null placeholder is appended first and the query waits 500 ms on the main looper; the
        // placeholder is removed on every outcome, whether the page has data, is empty or fails.
        Handler(Looper.getMainLooper()).postDelayed(Runnable {


            db.collection(Common.DATA_HOME).document("last_episodes").collection("last_episodes").orderBy("added_at",
                Query.Direction.DESCENDING)
                .startAfter(lastVisible)
                .limit(10).get().addOnSuccessListener { shots ->


                    if (shots.size()>=1) {
                        // Only a non-empty page moves the cursor; an empty page leaves lastVisible
                        // unchanged, so the next call repeats the same query.
                        lastVisible = shots.documents[shots.size() - 1]


                        //Remove NULL
                        adapter.removeNull()

                        // New episodes go into a separate list and are handed to addData in one
                        // call, not added to items directly.
                        val newData = ArrayList<Any>()

                        for (shot in shots) {

                            val item = shot.toObject(Episode::class.java)
                            newData.add(item)

                        }

                        adapter.addData(newData)


                    }
                    else
                    {
                        // No further documents: only the placeholder is dropped.
                        adapter.removeNull()

                    }

                        // setLoaded runs after both the data and empty branches, and also in the
                        // failure handler, so each request ends with it.
                        infiniteScrollListener!!.setLoaded()


                }.addOnFailureListener {
                    // On failure no items are added and the cursor stays where it was.
                    adapter.removeNull()
                    infiniteScrollListener!!.setLoaded()
                }
        },500)
    }
}
