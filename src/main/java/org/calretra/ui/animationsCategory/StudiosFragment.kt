/*
 * Displays the strings passed as the "studios" argument in an animated grid, with 3 columns in
 * portrait and 5 otherwise. onCreateView copies the argument list, appends one empty string to the
 * copy, and hands the copy to StudiosAdapter.
 */
package org.calretra.ui.animationsCategory

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import org.calretra.AdaptersHome.StudiosAdapter
import org.calretra.R

class StudiosFragment : Fragment() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: StudiosAdapter
    private lateinit var linearLayoutManager: GridLayoutManager
    private var items: ArrayList<String>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_studios, container, false)
        // The ArrayList constructor copies the list, so the append below leaves the argument's own
        // list unchanged.
        items = ArrayList(arguments?.getStringArrayList("studios") as ArrayList<String>)

        recyclerView = root.findViewById(R.id.recycler_view_all_studios)
        linearLayoutManager =
            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
                GridLayoutManager(activity, 3)
            else
                GridLayoutManager(activity, 5)

        recyclerView.layoutManager = linearLayoutManager
        recyclerView.itemAnimator = DefaultItemAnimator()
        val controller =
            AnimationUtils.loadLayoutAnimation(activity, R.anim.layout_slide_from_bottom)
        recyclerView.layoutAnimation = controller;
        // The slide-from-bottom animation starts at the next layout pass, when the adapter's rows
        // are first drawn.
        recyclerView.scheduleLayoutAnimation()

        if (items == null)
            activity?.finish()

        // The adapter receives one more entry than the argument holds. For example, 4 studios give
        // 5 entries, the last of them empty.
        items!!.add("")
        adapter = StudiosAdapter(requireContext(), items!!)
        recyclerView.adapter = adapter

        return root
    }
}
