package org.calretra

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import org.calretra.TestSupport.poll
import org.calretra.TestSupport.rows
import org.calretra.TestSupport.texts
import org.calretra.TestSupport.tick
import org.calretra.ui.fragmentsActivity.ActivityFragment
import org.junit.Assert.assertEquals

/** Shared steps of MainJobsTest, CatalogueTest, ListsTest and ModerationTest. */
internal object Misc {
    fun reset() {
        TestSupport.resetStandIns()
        tick()
    }

    /** ActivityFragment showing screen [n], as the app starts it. */
    fun screen(n: Int, extras: Intent.() -> Unit = {}): ActivityFragment =
        TestSupport.screen(TestSupport.fragmentIntent(n, more = extras)).also { tick() }

    /** Asserts that, of [names], the rows of [list] show [expected], in that order (waiting for the list to load). */
    fun assertRows(list: RecyclerView, names: Set<String>, expected: List<String>) {
        fun shown() = rows(list).flatMap { texts(it) }.filter { it in names }
        poll { shown() == expected }
        assertEquals(expected, shown())
    }
}
