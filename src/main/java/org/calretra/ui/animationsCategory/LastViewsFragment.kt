/*
 * Shows the signed-in user's recently viewed items from Firestore in a paged vertical list.
 * onCreateView builds the list and scroll listener, then getFirstItems loads the newest ten
 * documents. When InfiniteScrollListener calls onLoadMore, it fetches the next ten after the
 * lastVisible cursor and appends them. The adapter and lastVisible are lateinit and are only
 * assigned by a successful, non-empty first load, so onLoadMore must not run before that.
 */
package org.calretra.ui.animationsCategory

import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import org.calretra.Adapters.LastViewsAdapter
import org.calretra.Models.LastViews
import org.calretra.R
import org.calretra.Utils.InfiniteScrollListener

class LastViewsFragment : Fragment() ,InfiniteScrollListener.OnLoadMoreListener{
    private lateinit var recyclerView :RecyclerView
    private lateinit var progress :ProgressBar
    private lateinit var textNotFound :TextView
    /**
     * Backing list passed to LastViewsAdapter; its element type allows null.
     */
    private lateinit var items :MutableList<Any?>
    private lateinit var adapter : LastViewsAdapter
    /**
     * Cursor holding the last document of the most recent page; onLoadMore continues from it with
     * startAfter.
     */
    private lateinit var lastVisible : DocumentSnapshot
    /**
     * Stays true until the first page is bound to a new adapter; any later getFirstItems call
     * clears the old rows first.
     */
    private var isNewData = true
    private val  TAG = "lastViewsFragment"
    private val db = FirebaseFirestore.getInstance()
    private val auth = FirebaseAuth.getInstance()
    private var infiniteScrollListener: InfiniteScrollListener? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val view = inflater.inflate(R.layout.fragment_last_views, container, false)

        recyclerView = view.findViewById(R.id.recycler_view_views)
        progress = view.findViewById(R.id.progress_load_views)
        textNotFound = view.findViewById(R.id.text_not_views)

        val fontTypeface = Typeface.createFromAsset(
            activity?.assets,
            "fonts/arabic_kufi.ttf"
        )

        textNotFound.typeface = fontTypeface

        items = ArrayList()

        val linearlayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = linearlayoutManager

        // setLoaded is called here and again after every onLoadMore result, so the listener starts
        // in the same state it returns to after each page.
        infiniteScrollListener = InfiniteScrollListener(linearlayoutManager, this)
        infiniteScrollListener!!.setLoaded()
        recyclerView.addOnScrollListener(infiniteScrollListener!!)

        // Every query path is keyed by the user's uid, so with no signed-in user the host activity
        // is finished instead of loading.
        val user = auth.currentUser
        if(user != null){
            val id = user.uid
            getFirstItems(id)
        }else{
            activity?.finish()
        }

        return view
    }

    private fun getFirstItems(uid:String) {

        progress.visibility = View.VISIBLE
        // Reads MyList/{uid}/lastViews, newest first by the time field, at most ten documents.
        db.collection("MyList").document(uid).collection("lastViews")
            .orderBy("time", Query.Direction.DESCENDING)
            .limit(10)
            .get()
            .addOnSuccessListener { document ->
                if (!document.isEmpty) {

                    // For a full page of ten documents, index 9 becomes the cursor for the next
                    // page.
                    lastVisible = document!!.documents[document!!.size() - 1]

                    recyclerView.removeAllViewsInLayout()


                    if (!isNewData) {

                        items.clear()
                        recyclerView.removeAllViewsInLayout()
                        adapter.notifyDataSetChanged()

                    }

                    items.clear()

                    for (doc in document) {

                        // A document that fails to map is logged and skipped, so the first page
                        // can show fewer than ten rows.
                        try {
                            val model = doc.toObject(LastViews::class.java)
                            items.add(model)
                        } catch (ex: Exception) {

                            Log.d(TAG, "error : ${ex.message}")
                        }


                    }

                    // requireActivity throws if the fragment is no longer attached when the result
                    // arrives; the catch still hides the progress bar.
                    try {

                        textNotFound.visibility = View.GONE
                        recyclerView.itemAnimator = DefaultItemAnimator()
                        val controller = AnimationUtils.loadLayoutAnimation(activity, R.anim.layout_slide_from_bottom)
                        recyclerView.layoutAnimation = controller
                        recyclerView.scheduleLayoutAnimation()
                        progress.visibility = View.GONE


                        adapter = LastViewsAdapter(requireActivity(), items)
                        recyclerView.adapter = adapter
                        isNewData = false
                    } catch (ex: Exception) {

                        progress.visibility = View.GONE
                    }


                } else {

                    // An empty first page shows the not-found text instead of a list.
                    textNotFound.visibility = View.VISIBLE
                    progress.visibility = View.GONE
                }
            }.addOnFailureListener {

                progress.visibility = View.GONE
                // The toast is shown only while the fragment still has an activity.
                activity?.let { Toast.makeText(it, "خطأ في التحميل حاول مرة اخرى", Toast.LENGTH_SHORT).show() }
            }

    }

    override fun onLoadMore() {
        // The adapter is told to add a null item before the fetch starts.
        adapter.addNullData()

        // The query runs 500 ms later on the main thread, and its callbacks also arrive there.
        Handler(Looper.getMainLooper()).postDelayed({
            // Fetch the next page after the last loaded document
            db.collection("MyList").document(auth.currentUser!!.uid).collection("lastViews")
                .orderBy("time", Query.Direction.DESCENDING)
                .startAfter(lastVisible)
                .limit(10).get().addOnSuccessListener { documentSnapshots ->

                    if (documentSnapshots.size() >= 1) {

                        lastVisible = documentSnapshots.documents[documentSnapshots.size() - 1]

                        adapter.removeNull()

                        val modelArrayList: MutableList<Any> = ArrayList<Any>()

                        for (doc in documentSnapshots) {

                            // Unlike the first page, mapping is not wrapped in a try, so one
                            // failing document ends this callback before addData and setLoaded
                            // run.
                            val model = doc.toObject(LastViews::class.java)
                            modelArrayList.add(model)
                        }
                        adapter.addData(modelArrayList)


                    } else {
                        adapter.removeNull()

                    }
                    // setLoaded runs after both a page result and an empty result, and the failure
                    // path calls it too, so later scrolling can request another page.
                    infiniteScrollListener!!.setLoaded()
                }.addOnFailureListener {
                    adapter.removeNull()
                    infiniteScrollListener!!.setLoaded()
                }



        }, 500)
    }




}
