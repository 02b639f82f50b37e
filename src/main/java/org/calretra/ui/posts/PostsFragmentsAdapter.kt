/*
 * Pager adapter for the forum tabs; addFragment keeps each fragment and its title at the same
 * index, which getTabTitle and createFragment rely on.
 */
package org.calretra.ui.posts

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class PostsFragmentsAdapter(activity: ForumFragment) : FragmentStateAdapter(activity) {
    var fragmentList: MutableList<Fragment> = ArrayList()
    var titleList: MutableList<String> = ArrayList()
    fun getTabTitle(position: Int): CharSequence {
        return titleList[position]
    }
    fun addFragment(fragment: Fragment, title: String) {
        fragmentList.add(fragment)
        titleList.add(title)
    }

    override fun getItemCount(): Int {
        return fragmentList.size
    }

    override fun createFragment(position: Int): Fragment {
        val fragment = fragmentList[position]
        // Makes a new instance of the stored class via its no-argument constructor, copies the
        // arguments and replaces the list entry.
        return fragment.javaClass.getDeclaredConstructor().newInstance().also {
            it.arguments = fragment.arguments?.let { args -> Bundle(args) }
            fragmentList[position] = it
        }
    }
}
