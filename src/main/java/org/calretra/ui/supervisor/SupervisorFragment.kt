/*
 * Shows a supervisor panel only to a signed-in user whose Firestore user document marks them as a
 * supervisor. When the view is created, getSupervisorInfo runs on the IO dispatcher and switches
 * to the main thread to show the progress bar. It then reads the user document and either reveals
 * the content with a greeting or finishes the host activity. A failed read shows the reload
 * layout, whose button repeats the same lookup. The supervisor flag set by that lookup is shared
 * with the click handlers, so the menu buttons act only after a successful load.
 */
package org.calretra.ui.supervisor

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.google.android.material.button.MaterialButton
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.tasks.await

import org.calretra.R
import org.calretra.Utils.Common
import org.calretra.ui.fragmentsActivity.ActivityFragment

class SupervisorFragment : Fragment() {

    lateinit var tvTitleSupervisor: TextView
    lateinit var layoutReloadSupervisor: LinearLayout
    lateinit var linearContentSupervisor: LinearLayout
    lateinit var progressSupervisor: ProgressBar

    lateinit var auth: FirebaseAuth
    private val TAG = "supervisorFragment"
    private val db = FirebaseFirestore.getInstance()
    /**
     * Starts false and is set only by getSupervisorInfo; while it is false, every menu button's
     * click does nothing.
     */
    private var supervisor = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {

        val view = inflater.inflate(R.layout.fragment_supervisor, container, false)

        auth = FirebaseAuth.getInstance()
        // Finishing the activity does not stop this method, so the views and listeners below are
        // still set up; the launch further down skips the lookup because the uid is null.
        if (auth.currentUser == null) requireActivity().finish()

        tvTitleSupervisor = view.findViewById(R.id.tvTitleSupervisor)
        linearContentSupervisor = view.findViewById(R.id.linearContentSupervisor)
        layoutReloadSupervisor = view.findViewById(R.id.layoutReloadSupervisor)
        val btnReloadSupervisor = view.findViewById<MaterialButton>(R.id.btnReloadSupervisor)
        val btnCommentsReportsSupervisor =
            view.findViewById<MaterialButton>(R.id.btnCommentsReportsSupervisor)
        val btnReviewingNewPostsSupervisor =
            view.findViewById<MaterialButton>(R.id.btnReviewingNewPostsSupervisor)
        val btnAccountsBannedSupervisor =
            view.findViewById<MaterialButton>(R.id.btnAccountsBannedSupervisor)
        val btnReportsSupervisor = view.findViewById<MaterialButton>(R.id.btnReportsSupervisor)
        progressSupervisor = view.findViewById(R.id.progressSupervisor)

        // The lookup suspends on a network read, so it runs off the main thread; it switches to
        // Main itself for each view change.
        lifecycleScope.launch(Dispatchers.IO) {
            auth.currentUser?.uid?.let { getSupervisorInfo(it) }
        }

        btnReloadSupervisor.setOnClickListener {
            lifecycleScope.launch(Dispatchers.IO) {
                getSupervisorInfo(auth.currentUser!!.uid)
            }
        }

        btnCommentsReportsSupervisor.setOnClickListener {
            if (supervisor) {
                val intent = Intent(requireActivity(), ActivityFragment::class.java)
                // Each button opens ActivityFragment with a different number under the "fragment"
                // extra, which that activity reads to choose what to show.
                intent.putExtra("fragment", 41)
                startActivity(intent)
            }
        }

        btnReviewingNewPostsSupervisor.setOnClickListener {
            if (supervisor) {
                val intent = Intent(requireActivity(), ActivityFragment::class.java)
                intent.putExtra("fragment", 40)
                startActivity(intent)

            }
        }

        btnAccountsBannedSupervisor.setOnClickListener {
            if (supervisor) {

                val intent = Intent(requireActivity(), ActivityFragment::class.java)
                intent.putExtra("fragment", 43)
                startActivity(intent)

            }
        }

        // This button only shows a toast, and only for a supervisor.
        btnReportsSupervisor.setOnClickListener {
            if (supervisor) {
                Toast.makeText(requireActivity(), "هذه الميزة قريباً", Toast.LENGTH_SHORT).show()
            }
        }

        return view
    }


    /**
     * Switches among three states (progress, content, reload) with only one of them visible at a
     * time. It must be called from a coroutine, and its view changes are wrapped in
     * withContext(Main).
     */
    suspend fun getSupervisorInfo(uid: String) {
        try {
            withContext(Dispatchers.Main) {
                linearContentSupervisor.visibility = View.GONE
                layoutReloadSupervisor.visibility = View.GONE
                progressSupervisor.visibility = View.VISIBLE
            }

            val result = db
                .collection(Common.USERS_COLLECTION)
                .document(uid)
                .get()

            val document = result.await()

            // A missing field gives null, whose string "null" parses as false; only the text
            // "true", in any letter case, gives true. For example, a stored Boolean true becomes
            // "true" and then true.
            supervisor = document["supervisor"].toString().toBoolean()

            // Both a non-supervisor and a missing user document close the host activity instead of
            // showing the panel.
            if (supervisor && document.exists()) {
                withContext(Dispatchers.Main) {
                    val name = document["name"].toString()
                    tvTitleSupervisor.text = "مرحبًا $name"

                    progressSupervisor.visibility = View.GONE
                    layoutReloadSupervisor.visibility = View.GONE
                    linearContentSupervisor.visibility = View.VISIBLE
                }
            } else {
                requireActivity().finish()
            }

        } catch (e: Exception) {
            // Any failure of the read or the await lands here and logs the message. The flag keeps
            // its last value if the failure came before it was assigned.
            Log.d(TAG, e.message.toString())
            withContext(Dispatchers.Main) {
                progressSupervisor.visibility = View.GONE
                linearContentSupervisor.visibility = View.GONE
                layoutReloadSupervisor.visibility = View.VISIBLE
            }
        }

    }


}
