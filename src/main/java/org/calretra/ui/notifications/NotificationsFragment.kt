/*
 * Lists the signed-in user's Firestore notifications newest first, in pages of 15 with endless
 * scrolling. getNotifications fetches the first page, fills the shared items list, builds a
 * NotificationsAdapter over it and stores the page's last document in lastVisible. When
 * InfiniteScrollListener calls onLoadMore, a placeholder row is added, and after 500 ms the next
 * page is queried with startAfter(lastVisible) and appended. Because adapter and lastVisible are
 * lateinit, onLoadMore depends on a first page that returned at least one document. setLoaded is
 * called after each onLoadMore attempt so scrolling can trigger the next one.
 */
package org.calretra.ui.notifications

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query

import org.calretra.Adapters.NotificationsAdapter
import org.calretra.Models.NotificationItem
import org.calretra.R
import org.calretra.Utils.InfiniteScrollListener
import org.calretra.databinding.FragmentNotificationsBinding

class NotificationsFragment : Fragment(), InfiniteScrollListener.OnLoadMoreListener {

    private val TAG = "NotificationsFragment"
    private  var _binding: FragmentNotificationsBinding? = null
    /**
     * Non-null view of _binding that throws if read while _binding is null.
     */
    private val binding get() = _binding!!
    private val db = FirebaseFirestore.getInstance()
    private lateinit var adapter: NotificationsAdapter
    private lateinit var items: MutableList<Any?>
    private lateinit var  auth: FirebaseAuth
    /**
     * Pagination cursor holding the last document of the latest non-empty page, so the next query
     * starts right after it.
     */
    private lateinit var lastVisible: DocumentSnapshot
    private lateinit var linearLayoutManager: LinearLayoutManager
    private var infiniteScrollListener: InfiniteScrollListener? = null
    /**
     * Stays true until a first page is shown, and from then on a repeat call to getNotifications
     * clears the old items before refilling.
     */
    private var isNewData = true

    override fun onCreate(savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentNotificationsBinding.inflate(inflater, container, false)
        val root: View = binding.root
        items = mutableListOf()
        auth = FirebaseAuth.getInstance()
        linearLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL,false)
        binding.recyclerViewNotifications.setHasFixedSize(true)
        binding.recyclerViewNotifications.layoutManager = linearLayoutManager

        infiniteScrollListener = InfiniteScrollListener(linearLayoutManager, this)
        // Called once before the listener is attached, and again after each onLoadMore attempt.
        infiniteScrollListener!!.setLoaded()
        binding.recyclerViewNotifications.addOnScrollListener(infiniteScrollListener!!)

        getNotifications()
        return root
    }

    private fun getNotifications() {
        // With no signed-in user nothing is fetched, and the progress bar and empty view are left
        // unchanged.
        auth.currentUser?: return
        binding.progressBarNotifications.visibility = View.VISIBLE
        binding.frameLayoutNotifications.visibility = View.GONE
        // Path users/{uid}/notifications, sorted by time descending, first 15 documents;
        // onLoadMore uses the same order and limit so pages line up.
        db.collection("users").document(auth.currentUser!!.uid).collection("notifications")
            .orderBy("time", Query.Direction.DESCENDING).limit(15)
            .get()
            .addOnSuccessListener { documents ->
                if (!documents.isEmpty){
                    try {
                        // With a full page of 15 documents this is index 14, the oldest
                        // notification shown so far.
                        lastVisible = documents.documents[documents.size() - 1]
                        binding.recyclerViewNotifications.removeAllViewsInLayout()

                        if (!isNewData){
                            items.clear()
                            binding.recyclerViewNotifications.removeAllViewsInLayout()
                            adapter.notifyDataSetChanged()
                        }
                        for (document in documents) {
                            val item : NotificationItem  = document.toObject(NotificationItem::class.java)
                            items.add(item)
                        }
                        val controller: LayoutAnimationController =
                            AnimationUtils.loadLayoutAnimation(
                                activity as Context,
                                R.anim.layout_slide_from_bottom
                            )
                        binding.recyclerViewNotifications.layoutAnimation = controller
                        binding.recyclerViewNotifications.scheduleLayoutAnimation()

                        // Each successful first-page load builds a new adapter over the shared
                        // items list, and onLoadMore later calls addNullData, addData and
                        // removeNull on it.
                        adapter = NotificationsAdapter(requireActivity(), items, false)
                        binding.progressBarNotifications.visibility = View.INVISIBLE
                        binding.recyclerViewNotifications.adapter = adapter
                        isNewData = false
                    }catch (e: Exception){
                        Log.d(TAG,"error : ${e.message}" )
                    }
                }else{
                    // An empty result hides the spinner and shows frameLayoutNotifications as the
                    // empty state, and a failed query does the same.
                    binding.progressBarNotifications.visibility = View.INVISIBLE
                    binding.frameLayoutNotifications.visibility = View.VISIBLE
                }
            }
            .addOnFailureListener { exception ->
                Log.d(TAG, "error: ${exception.message}")
                binding.progressBarNotifications.visibility = View.INVISIBLE
                binding.frameLayoutNotifications.visibility = View.VISIBLE
            }
    }

    override fun onLoadMore() {
        // A null entry goes in first as a loading row, and removeNull takes it out when the next
        // page has documents, comes back empty, or fails.
        adapter.addNullData()
        // The query is posted to the main looper 500 ms later, so the placeholder shows before
        // results arrive.
        Handler(Looper.getMainLooper()).postDelayed({
            db.collection("users").document(auth.currentUser!!.uid).collection("notifications")
                .orderBy("time",Query.Direction.DESCENDING)
                .startAfter(lastVisible)
                .limit(15)
                .get()
                .addOnSuccessListener { documents ->
                    try {
                        val data = documents.size()
                        // An empty page removes the placeholder but keeps lastVisible, so a later
                        // scroll repeats the same query.
                        if (data >= 1) {
                            lastVisible = documents.documents[documents.size() - 1]
                            adapter.removeNull()
                            val newItems : ArrayList<Any?> = arrayListOf()
                            for (document in documents) {
                                val item: NotificationItem = document.toObject(NotificationItem::class.java)
                                newItems.add(item)
                            }
                            // Only the new page is handed to addData, and items already in the
                            // adapter are left in place.
                            adapter.addData(newItems)
                        }else{
                            adapter.removeNull()
                        }
                        infiniteScrollListener!!.setLoaded()
                    }catch (e: Exception){
                        Log.d(TAG,"error : ${e.message}" )
                        // A document that fails to convert is logged, and loading is still
                        // re-enabled so scrolling can retry.
                        infiniteScrollListener!!.setLoaded()
                    }


                }
                .addOnFailureListener { exception ->
                    Log.d(TAG, "error: ${exception.message}")
                    adapter.removeNull()
                    // On a failed query the placeholder is removed and loading re-enabled, and
                    // lastVisible is unchanged, so the next scroll retries the same page.
                    infiniteScrollListener!!.setLoaded()
                }
        },500)
    }



}
