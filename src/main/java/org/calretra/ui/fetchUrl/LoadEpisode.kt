/*
 * Copies one ItemSeasons episode into FetchUrl state and views: skip range, note colors, comment
 * button, server note, rating, filtered server urls, the aligned quality list and the toolbar
 * title. setRecyclerView runs last, after urls and FetchUrl.quality are assigned. Any exception,
 * including a null item.urls hitting the !! operators, is routed to showEpisodeError on the main
 * dispatcher.
 */
package org.calretra.ui.fetchUrl

import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.calretra.Models.ItemSeasons
import org.calretra.Utils.Common

/** Applies the given episode's data (servers, qualities, title, note) to the screen. */
internal suspend fun FetchUrl.loadEpisode(item: ItemSeasons) {
    try {
        idEpisode = item.idEpisode
        skipFrom = item.skipFrom
        skipTo = item.skipTo
        noteColors = item.note_color

        // Either the global switch or the per-episode flag hides the comments button, and nothing
        // here shows it again.
        if (Common.COMMENTS_ENABLED.not() && btnComments != null) {
            btnComments?.isVisible = false
        }
        if (item.commentsEnabled.not() && btnComments != null) {
            btnComments?.isVisible = false
        }
        if (item.message != "") {
            binding.tvNoteServer.setContent(item.message)
            messageEnabled = true
        } else {
            binding.cardTvNoteServer.visibility = View.GONE
            messageEnabled = false
        }

        binding.cardRatingEpisode.visibility = View.VISIBLE
        // The card is made visible regardless, but showRating runs only when the average is above
        // zero and both counts exceed 10, so a rating_count of exactly 10 is skipped.
        if (item.average_ratings > 0.0 && item.rating_count > 10 && item.rating_value > 10) {
            showRating(item)
        }

        var urlsCheckedLastList: ArrayList<String>? = null
        // When jwplayer is present, its first entry is checked along with item.urls; otherwise
        // checkUrlServer gets null as the second argument.
        urlsCheckedLastList = if (item.jwplayer != null && item.urls != null) {
            if (item.jwplayer != null) {
                jwplayer = item.jwplayer
                checkUrlServer(item.urls!!, jwplayer!![0])
            } else {
                checkUrlServer(item.urls!!, null)
            }
        } else {
            checkUrlServer(item.urls!!, null)
        }
        urls = urlsCheckedLastList

        var quality: ArrayList<String> = ArrayList()
        // With jwplayer, the literal string "null" is inserted at index 0 ahead of the item's
        // qualities, so the list lines up with original, whose first element is the jwplayer url.
        quality = if (item.jwplayer != null && item.urls != null) {
            if (item.jwplayer != null) {
                // placeholder entry ahead of the item's own qualities
                quality.add("null")
                for (x in 0..item.quality.lastIndex) {
                    quality.add(item.quality[x])
                }
                quality
            } else {
                item.quality
            }
        } else {
            item.quality
        }

        // The jwplayer entry is cut at its first "+q=", so "a+q=b" becomes "a", and is placed
        // before the item's urls.
        val original = if (item.jwplayer != null) listOf(item.jwplayer!![0].split("+q=")[0]) + item.urls!! else item.urls!!
        // The result is stored on FetchUrl's companion-level quality, not on an instance field.
        FetchUrl.quality = alignQualities(original, urlsCheckedLastList!!, quality)

        var titleEpisode: String

        // A blank name falls back to a title built from idEpisode, and the feller flag appends a
        // fixed suffix in both branches.
        if (item.name != "") {
            titleEpisode = if (item.feller) {
                item.name + " - فلر"
            } else {
                item.name
            }
            binding.titleToolbarFetchUrl.text = titleEpisode
            episode = titleEpisode
        } else {
            titleEpisode = if (item.feller) {
                "الحلقة ${idEpisode} - فلر"
            } else {
                "الحلقة ${idEpisode}"
            }
            binding.titleToolbarFetchUrl.text = titleEpisode
            episode = titleEpisode

        }

        setRecyclerView()
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            showEpisodeError(e)
        }
    }
}
