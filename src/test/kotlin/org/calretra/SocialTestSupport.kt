package org.calretra

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import org.calretra.TestSupport.fragmentIntent
import org.calretra.TestSupport.screen
import org.calretra.Utils.Common
import org.calretra.ui.fragmentsActivity.ActivityFragment

/** Shared setup of the comment, forum, post and push tests: fresh stand-ins, the user state in Common, screens and lists. */
object Social {
    fun reset() {
        TestSupport.resetStandIns()
        Common.name = "null"; Common.username = "null"; Common.pictureUrl = "null"; Common.image_path = "null"; Common.token = "null"
        Common.bannedMe = null; Common.bannedThem = null; Common.admin = null; Common.supervisors = null
        Common.lastReplyComment = ""; Common.documentReference = null; Common.limitToPost = -1; Common.MINUTES_LEFT_TO_POST = 60
    }

    /** ActivityFragment started by [intent], made visible. */
    fun open(intent: Intent): ActivityFragment = screen(intent, visible = true)

    fun open(fragment: Int, vararg extras: Pair<String, String>): ActivityFragment = open(fragmentIntent(fragment, *extras))

    fun ActivityFragment.fragment(): Fragment = supportFragmentManager.findFragmentById(R.id.activity_fragments_container)!!

    fun RecyclerView.count(): Int = adapter?.itemCount ?: 0

    /** The rows an app adapter holds (its `listItems`). */
    @Suppress("UNCHECKED_CAST")
    fun RecyclerView.items(): List<Any?> =
        adapter!!.javaClass.getDeclaredField("listItems").apply { isAccessible = true }.get(adapter) as List<Any?>

    /** Lays [this] list out at phone size, so its view holders exist. */
    fun RecyclerView.laidOut(): RecyclerView = apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 6000)
    }
}
