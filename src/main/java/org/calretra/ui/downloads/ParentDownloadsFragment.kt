/*
 * Shows a two-page pager for downloads, with the in-progress list on page 0 and the completed list
 * on page 1; a TabLayoutMediator keeps the tab labels in step with the pages.
 */
package org.calretra.ui.downloads

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import org.calretra.databinding.FragmentParentDownloadsBinding

/**
 * The downloads screen: in-progress downloads and completed ones as two tabs.
 */
class ParentDownloadsFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentParentDownloadsBinding.inflate(inflater, container, false)
        // The adapter is bound to this fragment, so the pages are child fragments that it
        // recreates and restores.
        binding.viewPagerDownloads.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = 2
            override fun createFragment(position: Int): Fragment =
                if (position == 0) DownloadsFragment() else CompletedDownloadsFragment()
        }
        // attach() links the tabs to the pager; the labels are set in this callback because the
        // mediator creates the tabs itself.
        TabLayoutMediator(binding.tabLayoutDownloads, binding.viewPagerDownloads) { tab, position ->
            tab.text = if (position == 0) "قيد التنزيل" else "المكتملة"
        }.attach()
        return binding.root
    }
}
