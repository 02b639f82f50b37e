/*
 * Shows the signed-in user's saved lists as rows in a vertical RecyclerView. onCreateView binds
 * the views and sets an asset font on the empty-state text. It then either loads data for the
 * current user or finishes the host activity when nobody is signed in. loadData runs eight
 * Firestore queries in parallel and waits for all of them. It collects the snapshots in request
 * order and hands them to MyGroupListAdapter, or shows the empty-state text when no snapshot has
 * any documents.
 */
package org.calretra.ui.myList

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import org.calretra.Adapters.MyGroupListAdapter
import org.calretra.R

class MyGroupListFragment : Fragment() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var progress: ProgressBar
    private lateinit var textNotFound: TextView

    private val db = FirebaseFirestore.getInstance()
    private val auth = FirebaseAuth.getInstance()
    /**
     * Holds one QuerySnapshot per query, in the order the queries are passed to whenAllSuccess;
     * the adapter reads this same list.
     */
    private lateinit var list: ArrayList<QuerySnapshot>
    /**
     * Starts true and is only ever set to false, when a returned snapshot has at least one
     * document.
     */
    private var dataEmpty = true
    /**
     * Caps each query at this many newest documents, so one load fetches at most 8 × 15 = 120
     * documents.
     */
    private var limit: Long = 15

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.fragment_my_group_list, container, false)

        recyclerView = view.findViewById(R.id.my_list_recycler_view)
        progress = view.findViewById(R.id.my_list_progress)
        textNotFound = view.findViewById(R.id.text_not_found_anime_myList)

        val typeface = Typeface.createFromAsset(requireActivity().assets, "fonts/font1.ttf")

        textNotFound.typeface = typeface

        val manager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView.layoutManager = manager
        list = ArrayList()

        // Every query path is keyed by the user's uid, so with no signed-in user the hosting
        // activity is finished instead.
        if (auth.currentUser!=null) loadData(auth.currentUser!!.uid) else activity?.finish()

        return view
    }

    private fun loadData(auth: String) {
        progress.visibility = View.VISIBLE
        // Clearing first stops snapshots from an earlier load from piling up ahead of the new
        // ones.
        list.clear()

        // whenAllSuccess yields results in the same order as the tasks and fails if any one task
        // fails. Four of these queries read the same myList collection, each filtered on a
        // different boolean flag.
        val task = Tasks.whenAllSuccess<Any>(
            db.collection("MyList").document(auth).collection("favoriteTV")
            .orderBy("time", Query.Direction.DESCENDING).limit(limit).get(),

        db.collection("MyList").document(auth).collection("favoriteMovies")
            .orderBy("time", Query.Direction.DESCENDING).limit(limit).get(),

        db.collection("MyList").document(auth).collection("myList").whereEqualTo("watching_now", true)
            .orderBy("time", Query.Direction.DESCENDING).limit(limit).get(),

        db.collection("MyList").document(auth).collection("myList").whereEqualTo("would_like_watch_it", true)
            .orderBy("time", Query.Direction.DESCENDING).limit(limit).get(),

        db.collection("MyList").document(auth).collection("myList").whereEqualTo("watched_done", true)
            .orderBy("time", Query.Direction.DESCENDING).limit(limit).get(),

        db.collection("MyList").document(auth).collection("myList").whereEqualTo("complete_it_later", true)
            .orderBy("time", Query.Direction.DESCENDING).limit(limit).get(),

        db.collection("MyList").document(auth).collection("lastViews")
            .orderBy("time", Query.Direction.DESCENDING).limit(limit).get(),

        db.collection("MyList").document(auth).collection("favoriteCharacters")
            .orderBy("time", Query.Direction.DESCENDING).limit(limit).get()
        )

        task.addOnSuccessListener { lists ->
            for (result in lists) {
                // The cast holds because every task passed in is a Query.get() task.
                val snapshot = result as QuerySnapshot
                list.add(snapshot)
                if (snapshot.documents.isNotEmpty()) {
                    dataEmpty = false
                }
            }
            // requireActivity throws if the fragment has detached before the results arrive; such
            // exceptions are caught and dropped here.
            try {
                if (dataEmpty) {
                    textNotFound.visibility = View.VISIBLE
                    progress.visibility = View.GONE
                } else {
                    textNotFound.visibility = View.GONE
                    val controller = AnimationUtils.loadLayoutAnimation(activity, R.anim.layout_alpha)
                    // Empty snapshots stay in the list, so adapter positions follow query order.
                    val adapter = MyGroupListAdapter(requireActivity(), list)
                    recyclerView.adapter = adapter
                    // Setting the controller and then scheduling plays the layout animation on the
                    // next layout pass.
                    recyclerView.layoutAnimation = controller
                    recyclerView.scheduleLayoutAnimation()
                    adapter.notifyDataSetChanged()
                    progress.visibility = View.GONE
                }
            } catch (e: Exception) {
            }
        }.addOnFailureListener {
            // Reached when any single query fails; none of the partial results are shown.
            progress.visibility = View.GONE
            textNotFound.visibility = View.VISIBLE
            // context is null once the fragment has detached, and then the toast is skipped.
            context?.let { Toast.makeText(it, "حدث خطأ!", Toast.LENGTH_LONG).show() }
        }

    }


}
