/*
 * Shows this week's ongoing anime grouped by broadcast day. onCreateView binds the views, sets up
 * a vertical list and starts loadData. loadData issues seven Firestore queries, one per day from
 * Saturday to Friday, each filtered to published ongoing titles and sorted by mal_rating from high
 * to low. When all seven succeed, the results go to WeeksGroupAdapter in that day order. If every
 * query is empty, a placeholder text is shown instead, and a failure shows a toast.
 */
package org.calretra.ui.datesOfEoisode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.tasks.Tasks
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import org.calretra.Adapters.WeeksGroupAdapter
import org.calretra.R
import org.calretra.Utils.Common

class DatesOfEpisodesFragment : Fragment() {

    private val db = FirebaseFirestore.getInstance()
    private lateinit var tvSoon: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var progress: ProgressBar

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root: View = inflater.inflate(R.layout.fragment_dates_of_episodes, container, false)
        tvSoon = root.findViewById(R.id.tv_soon)
        recyclerView = root.findViewById(R.id.recycler_view_DOE)
        progress = root.findViewById(R.id.progress_DOE)
        // Asks the parent to hand focus to the list when the view is created.
        recyclerView.parent.requestChildFocus(recyclerView, recyclerView)
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = layoutManager
        loadData()
        return root
    }

    private fun loadData() {
        progress.visibility = View.VISIBLE
        // Each day's query matches status, Broadcast and publishing exactly and then orders by
        // mal_rating. Firestore needs a composite index covering these fields before such a query
        // can run.
        val saturday = db.collection(Common.ANIME)
            .whereEqualTo("status", "مستمر")
            .whereEqualTo("Broadcast", "saturday")
            .whereEqualTo("publishing", true)
            .orderBy("mal_rating",Query.Direction.DESCENDING)
            .get()
        val sunday = db.collection(Common.ANIME)
            .whereEqualTo("status", "مستمر")
            .whereEqualTo("Broadcast", "sunday")
            .whereEqualTo("publishing", true)
            .orderBy("mal_rating",Query.Direction.DESCENDING)
            .get()
        val monday = db.collection(Common.ANIME)
            .whereEqualTo("status", "مستمر")
            .whereEqualTo("Broadcast", "monday")
            .whereEqualTo("publishing", true)
            .orderBy("mal_rating",Query.Direction.DESCENDING)
            .get()
        val tuesday = db.collection(Common.ANIME)
            .whereEqualTo("status", "مستمر")
            .whereEqualTo("Broadcast", "tuesday")
            .whereEqualTo("publishing", true)
            .orderBy("mal_rating",Query.Direction.DESCENDING)
            .get()
        val wednesday = db.collection(Common.ANIME)
            .whereEqualTo("status", "مستمر")
            .whereEqualTo("Broadcast", "wednesday")
            .whereEqualTo("publishing", true)
            .orderBy("mal_rating",Query.Direction.DESCENDING)
            .get()
        val thursday = db.collection(Common.ANIME)
            .whereEqualTo("status", "مستمر")
            .whereEqualTo("Broadcast", "thursday")
            .whereEqualTo("publishing", true)
            .orderBy("mal_rating",Query.Direction.DESCENDING)
            .get()
        val friday = db.collection(Common.ANIME)
            .whereEqualTo("status", "مستمر")
            .whereEqualTo("Broadcast", "friday")
            .whereEqualTo("publishing", true)
            .orderBy("mal_rating",Query.Direction.DESCENDING)
            .get()

        // whenAllSuccess returns results in the same order as the tasks passed, so index 0 is
        // Saturday and index 6 is Friday. If any one query fails, the whole result fails and only
        // the failure listener runs.
        Tasks.whenAllSuccess<QuerySnapshot>(saturday,sunday,monday,tuesday,wednesday,thursday,friday).addOnSuccessListener {
            // The placeholder appears only when all seven days have no match. A single non-empty
            // day is enough to build the list, and the adapter still receives all seven snapshots,
            // empty ones included.
            if (it[0].isEmpty && it[1].isEmpty && it[2].isEmpty
                    && it[3].isEmpty && it[4].isEmpty && it[5].isEmpty
                    && it[6].isEmpty) {
                progress.visibility = View.GONE
                tvSoon.visibility = View.VISIBLE
            }
            else {
                val list = ArrayList<QuerySnapshot>()
                for (i in it) list.add(i) // copy into an ArrayList for the adapter

                try {
                    // The layout animation is set before the adapter, so the items animate in when
                    // the list is first laid out.
                    val controller = AnimationUtils.loadLayoutAnimation(activity, R.anim.layout_alpha)
                    recyclerView.layoutAnimation = controller
                    recyclerView.scheduleLayoutAnimation()
                    // requireActivity throws if the fragment is no longer attached when the
                    // results arrive. The catch block below then swallows that exception, and no
                    // adapter is set.
                    val adapter = WeeksGroupAdapter(requireActivity(), list)
                    recyclerView.adapter = adapter
                    progress.visibility = View.GONE
                } catch (e:Exception){

                }

            }

        }.addOnFailureListener{ // error
            // Hides the progress indicator before the error toast; the list stays empty and no
            // retry is scheduled.
            progress.visibility = View.GONE
            Toast.makeText(activity, "حدث خطأ في التحميل حاول مرة اخرى", Toast.LENGTH_SHORT).show()
        }
    }

}
