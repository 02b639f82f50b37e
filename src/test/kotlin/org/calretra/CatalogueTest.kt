/*
 * Drives the catalogue screens under Robolectric and checks which rows their lists show. Each
 * catalogue test opens a screen through Misc.screen and checks the RecyclerView rows against the
 * seeded titles. It then narrows the rows through the filter sheet, removes the filter and expects
 * the first rows back. The filter helpers act on the latest dialog shown, so the tap on the opener
 * has to come before any lookup in the sheet. The last test signs in and taps a character's
 * favourite button twice, following the stored favourite and the character's likes count up and
 * back down.
 */
package org.calretra

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.floatingactionbutton.FloatingActionButton
import org.calretra.TestSupport.UID
import org.calretra.Utils.Common
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The TV catalogue (12) and movies (13) with their filter sheet, and a character's favourite button (39). */
@RunWith(RobolectricTestRunner::class)
class CatalogueTest {
    /**
     * Every test starts from the state Misc.reset sets up rather than from what an earlier test
     * left behind.
     */
    @Before
    fun setUp() = Misc.reset()

    /**
     * Given to every Misc.assertRows call along with the expected rows, and each expected list is
     * drawn from this set.
     */
    private val titles = setOf("Sky Garden", "Night Harbor", "The Lantern Forest", "Zero Orbit")

    /** Taps [opener], checks the chip [label] of [group] in the filter sheet and applies it. */
    private fun filter(activity: Activity, opener: Int, group: Int, label: String) {
        activity.findViewById<View>(opener).performClick()
        val sheet: Dialog = ShadowDialog.getLatestDialog()
        // The chip group is read only once it has children, since the chips are filled in after
        // the sheet appears; single() then fails if no chip, or more than one, carries the label.
        TestSupport.waitFor { sheet.findViewById<ChipGroup>(group).childCount > 0 }
        val chips = sheet.findViewById<ChipGroup>(group)
        (0 until chips.childCount).map { chips.getChildAt(it) as Chip }.single { it.text == label }.performClick()
        sheet.findViewById<Button>(R.id.btnApplyFilter).performClick()
    }

    /** Taps [opener] and the filter sheet's remove button. */
    private fun removeFilter(activity: Activity, opener: Int) {
        activity.findViewById<View>(opener).performClick()
        // The remove button is found on whichever dialog is now the latest, which is the sheet the
        // tap above just opened.
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btnRemoveFilter).performClick()
    }

    @Test
    fun tvCatalogueListsTheTvShowsOfTheChosenGenre() {
        val activity = Misc.screen(28)
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view_tv)
        Misc.assertRows(list, titles, listOf("Night Harbor", "Sky Garden"))

        // The label is the getGenresAr entry at the index "Horror" has in getGenres, so the two
        // lists must line up position by position.
        filter(activity, R.id.textCategory_tv, R.id.chip_group_genres, Common.getGenresAr()[Common.getGenres().indexOf("Horror")])
        Misc.assertRows(list, titles, listOf("Night Harbor"))

        removeFilter(activity, R.id.textCategory_tv)
        Misc.assertRows(list, titles, listOf("Night Harbor", "Sky Garden"))
    }

    @Test
    fun moviesListsTheMoviesOfTheChosenYear() {
        // Zero Orbit is seeded as a 2019 movie, so it is the row the 2021 chip must drop while The
        // Lantern Forest stays.
        TestSupport.put("anime/2001", mapOf("id" to 2001, "name" to "Zero Orbit", "type" to "Movie", "year" to 2019,
            "publishing" to true, "categories" to listOf("Action"), "studios" to listOf("Studio Sample")))
        val activity = Misc.screen(29)
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view_movies)
        Misc.assertRows(list, titles, listOf("The Lantern Forest", "Zero Orbit"))

        filter(activity, R.id.textCategory, R.id.chip_group_year, "2021")
        Misc.assertRows(list, titles, listOf("The Lantern Forest"))

        removeFilter(activity, R.id.textCategory)
        Misc.assertRows(list, titles, listOf("The Lantern Forest", "Zero Orbit"))
    }

    @Test
    fun favouriteButtonAddsTheCharacterToMyFavouritesAndRemovesIt() {
        TestSupport.signIn()
        // The mal_id and name extras become the favourite document id 5001 and the stored name
        // "Mira" checked below.
        val activity = Misc.screen(21) { putExtra("mal_id", "5001").putExtra("name", "Mira") }
        val fab = activity.findViewById<FloatingActionButton>(R.id.fabFavoriteCharacter)
        // Each tap waits until the button is enabled, so the click lands only after the screen has
        // enabled it.
        TestSupport.waitFor { fab.isEnabled }
        fab.performClick()
        TestSupport.waitFor { TestSupport.doc("MyList/$UID/favoriteCharacters/5001") != null }
        assertEquals("Mira", TestSupport.doc("MyList/$UID/favoriteCharacters/5001")!!["name"])
        // Adding raises likes from 12 to 13 and removing brings it back to 12, so the seeded
        // character starts at 12.
        assertEquals(13L, TestSupport.doc("characters/5001")!!["likes"])

        TestSupport.waitFor { fab.isEnabled }
        // The second tap on the same button is the removal path: the favourite document goes away
        // and likes drops by one.
        fab.performClick()
        TestSupport.waitFor { TestSupport.doc("MyList/$UID/favoriteCharacters/5001") == null }
        assertEquals(null, TestSupport.doc("MyList/$UID/favoriteCharacters/5001"))
        assertEquals(12L, TestSupport.doc("characters/5001")!!["likes"])
    }
}
