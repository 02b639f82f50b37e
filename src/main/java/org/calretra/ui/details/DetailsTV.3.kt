package org.calretra.ui.details

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.ctetin.expandabletextviewlibrary.app.LinkType
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.auth.FirebaseAuth
import org.calretra.R
import org.calretra.Models.ItemDetails
import org.calretra.Utils.Common
import org.calretra.YoutubeActivity
import org.calretra.databinding.ActivityDetailsTVBinding
import org.calretra.ui.fragmentsActivity.ActivityFragment

class DetailsTV : AppCompatActivity() {

    private lateinit var auth: FirebaseAuth
    private var completeItLater = false
    lateinit var binding: ActivityDetailsTVBinding
    lateinit var details: ArrayList<ItemDetails>
    private var videoId: String? = null
    var isFavorite = false
    private var watchingNow = false
    private var WLWI = false
    private var watchedDone = false
    private lateinit var arabic_Kufi: Typeface
    var userIsScored: Boolean? = null
    private var notYetAired: Boolean = false
    private var bottomSheetDialogMyList: BottomSheetDialog? = null
    private var idAnime: String? = null

    companion object {
        private var imageEP = ""
    }

    /**
     * Throws on an empty details list, and any failure is swallowed, so nothing opens and no
     * message is shown.
     */
    private fun openInfoFragment(item: DetailsTV, view: View?) {
        try {
            val details = item.details[0]
            val intent = Intent(item, ActivityFragment::class.java).apply {
                // The fragment number picks the screen ActivityFragment shows.
                putExtra("fragment", 15)
                putExtra("id", details.id)
                putExtra("type", details.type)
                putExtra("image", details.image_url)
                putExtra("contain_filler", details.contain_filler)
                // imageEP is held in the companion object, so every DetailsTV instance reads and
                // writes the same value.
                putExtra("imageEp", imageEP)
                putExtra("name", details.name)
                putExtra("number_of_episodes", details.number_of_episodes.toString())
                putExtra("allEpisodesFeller", details.allEpisodesFeller.toString())
                putExtra("anime_note", details.anime_note)
                putExtra("note_color", details.note_color)
            }
            item.startActivity(intent)
        } catch (e: Exception) {
        }
    }

    /**
     * Shows a short notice and opens nothing while comments are switched off in Common.
     */
    private fun openCommentsFragment(item: DetailsTV, view: View?) {
        try {
            if (!Common.COMMENTS_ENABLED) {
                Toast.makeText(item, "التعليقات مغلقة مؤقتاً", Toast.LENGTH_SHORT).show()
                return
            }
            val intent = Intent(item, ActivityFragment::class.java).apply {
                putExtra("fragment", 17)
                // If idAnime is null, toString() passes the text "null" rather than a null extra.
                putExtra("idComments", item.idAnime.toString())
                putExtra("idAnime", item.idAnime.toString())
                putExtra("type", item.details[0].type)
                putExtra("info", item.details[0].name)
            }
            item.startActivity(intent)
        } catch (e: Exception) {
        }
    }

    private fun onShareClick(item: DetailsTV, view: View?) {
        item.createDynamicLink()
    }

    private fun onMyListClick(item: DetailsTV, view: View?) {
        // Connectivity is checked before the login check, so an offline user sees the no-internet
        // message even when signed out.
        if (!Common.isInternetAvailable(item)) {
            Toast.makeText(
                item, item.resources.getString(R.string.no_internet), Toast.LENGTH_SHORT
            ).show()
            return
        }
        if (item.auth.currentUser != null) {
            // The button is disabled before the add or delete starts, so a second tap cannot send
            // a duplicate request.
            item.binding.fabAddTv.isEnabled = false
            if (item.isFavorite) {
                // Requires a non-null view; a null view throws here after the button has already
                // been disabled.
                item.deleteFromMyList(view!!)
            } else {
                item.addToMyList(view!!)
            }
        } else {
            item.showDialogLogin(true)
        }
    }

    private fun openRelatedFragment(item: DetailsTV, view: View?) {
        try {
            val intent = Intent(item, ActivityFragment::class.java).apply {
                putExtra("fragment", 7)
                putExtra("related", item.details[0].parts_name)
                putExtra("id", item.idAnime)
            }
            item.startActivity(intent)
        } catch (e: Exception) {
        }
    }

    /**
     * Signed-out users get the login dialog and no sheet.
     */
    private fun showMyListSheet(item: DetailsTV, view: View?) {
        if (item.auth.currentUser == null) {
            item.showDialogLogin(true)
            return
        }
        item.bottomSheetDialogMyList = BottomSheetDialog(item, R.style.BottomSheetTheme)
        val shetView = LayoutInflater.from(item.applicationContext).inflate(
            R.layout.bottom_sheet_layout, item.findViewById<ViewGroup>(R.id.bottom_sheet)
        )
        // Selecting a status clears the other three, so at most one of them is set at a time;
        // tapping the status that is already set only clears it.
        shetView.findViewById<LinearLayout>(R.id.linearWatchingNow).setOnClickListener {
            if (item.auth.currentUser == null) {
                item.showDialogLogin(true)
            } else {
                if (item.watchingNow) {
                    item.watchingNow = false
                    // The sheet is dismissed before the save call, so it closes whether or not the
                    // save succeeds.
                    item.bottomSheetDialogMyList!!.dismiss()
                    item.saveWatchedMyList("watchingNow", false)
                } else {
                    item.watchingNow = true
                    item.WLWI = false
                    item.watchedDone = false
                    item.completeItLater = false
                    item.bottomSheetDialogMyList!!.dismiss()
                    item.saveWatchedMyList("watchingNow", true)
                }
            }
        }

        shetView.findViewById<LinearLayout>(R.id.linearLikeToWatchIt).setOnClickListener {
            if (item.auth.currentUser == null) {
                item.showDialogLogin(true)
            } else {
                if (item.WLWI) {
                    item.WLWI = false
                    item.bottomSheetDialogMyList!!.dismiss()
                    item.saveWatchedMyList("WLWI", false)
                } else {
                    item.WLWI = true
                    item.watchingNow = false
                    item.watchedDone = false
                    item.completeItLater = false
                    item.bottomSheetDialogMyList!!.dismiss()
                    item.saveWatchedMyList("WLWI", true)
                }
            }
        }

        shetView.findViewById<LinearLayout>(R.id.linearDoneWatched).setOnClickListener {
            if (item.auth.currentUser == null) {
                item.showDialogLogin(true)
            } else {
                if (item.watchedDone) {
                    item.watchedDone = false
                    item.bottomSheetDialogMyList!!.dismiss()
                    item.saveWatchedMyList("watchedDone", false)
                } else {
                    item.watchedDone = true
                    item.WLWI = false
                    item.watchingNow = false
                    item.completeItLater = false
                    item.bottomSheetDialogMyList!!.dismiss()
                    item.saveWatchedMyList("watchedDone", true)
                }
            }
        }

        shetView.findViewById<LinearLayout>(R.id.linearCompleteItLater).setOnClickListener {
            if (item.auth.currentUser == null) {
                item.showDialogLogin(true)
            } else {
                if (item.completeItLater) {
                    item.completeItLater = false
                    item.bottomSheetDialogMyList!!.dismiss()
                    item.saveWatchedMyList("complete_it_later", false)
                } else {
                    item.completeItLater = true
                    item.WLWI = false
                    item.watchedDone = false
                    item.watchingNow = false
                    item.bottomSheetDialogMyList!!.dismiss()
                    item.saveWatchedMyList("complete_it_later", true)
                }
            }
        }

        val tvWatchingNow = shetView.findViewById<TextView>(R.id.tvWatchingNow)
        val tvLikeToWatchIt = shetView.findViewById<TextView>(R.id.tvLikeToWatchIt)
        val tvDoneWatched = shetView.findViewById<TextView>(R.id.tvDoneWatched)
        val tvCompleteItLater = shetView.findViewById<TextView>(R.id.tvCompleteItLater)
        val iconWatchingNow = shetView.findViewById<ImageView>(R.id.iconWatchingNow)
        val iconLikeToWatchIt = shetView.findViewById<ImageView>(R.id.iconLikeToWatchIt)
        val iconDoneWatched = shetView.findViewById<ImageView>(R.id.iconDoneWatched)
        val iconCompleteItLater = shetView.findViewById<ImageView>(R.id.iconCompleteItLater)

        tvWatchingNow.typeface = item.arabic_Kufi
        tvLikeToWatchIt.typeface = item.arabic_Kufi
        tvDoneWatched.typeface = item.arabic_Kufi
        tvCompleteItLater.typeface = item.arabic_Kufi

        val textTile: TextView = shetView.findViewById<TextView>(R.id.tvTitleBottomSheet)
        textTile.typeface = item.arabic_Kufi

        // The tick icons mirror the flags when the sheet opens, so with the exclusive rule above
        // at most one tick shows.
        iconWatchingNow.visibility =
            if (item.watchingNow) View.VISIBLE else View.GONE
        iconLikeToWatchIt.visibility =
            if (item.WLWI) View.VISIBLE else View.GONE
        iconDoneWatched.visibility =
            if (item.watchedDone) View.VISIBLE else View.GONE
        iconCompleteItLater.visibility =
            if (item.completeItLater) View.VISIBLE else View.GONE

        // Each call builds a new sheet and replaces the stored one; the click handlers dismiss
        // whichever sheet is stored at that moment.
        item.bottomSheetDialogMyList!!.setContentView(shetView)
        item.bottomSheetDialogMyList!!.show()
    }

    private fun onPosterClick(item: DetailsTV, view: View?) {
        item.showLargePoster(item.details[0].image_url)
    }

    /**
     * Main characters, supporting characters and staff all use fragment 20 and differ only by the
     * role extra.
     */
    private fun openMainCharacters(item: DetailsTV, view: View?) {
        val intent = Intent(item, ActivityFragment::class.java).apply {
            putExtra("fragment", 20)
            putExtra("id", item.idAnime)
            putExtra("role", "Main")
        }
        item.startActivity(intent)
    }

    private fun openSupportingCharacters(item: DetailsTV, view: View?) {
        val intent = Intent(item, ActivityFragment::class.java).apply {
            putExtra("fragment", 20)
            putExtra("id", item.idAnime)
            putExtra("role", "Supporting")
        }
        item.startActivity(intent)
    }

    private fun openStaffList(item: DetailsTV, view: View?) {
        val intent = Intent(item, ActivityFragment::class.java).apply {
            putExtra("fragment", 20)
            putExtra("id", item.idAnime)
            putExtra("role", "Staff")
        }
        item.startActivity(intent)
    }

    private fun onRateClick(item: DetailsTV, view: View?) {
        // The checks run in this order: login first, then connectivity, then whether the anime has
        // aired.
        if (item.auth.currentUser == null) {
            item.showDialogLogin(false)
        } else if (!Common.isInternetAvailable(item)) {
            Toast.makeText(item, "لا يتوفر اتصال بالإنترنت", Toast.LENGTH_SHORT).show()
        } else if (item.notYetAired) {
            Toast.makeText(
                item, "لا يمكنك تقييم أنمي لم يتم بثة بعد.", Toast.LENGTH_SHORT
            ).show()
        } else {
            // A null userIsScored means the score state is not yet known, so it is checked first
            // instead of opening the rating dialog.
            if (item.userIsScored != null) {
                item.showDialogRating()
            } else {
                item.checkUserIfScored(item.auth.currentUser!!.uid)
            }
        }
    }

    /**
     * Does nothing when there is no trailer id.
     */
    private fun openTrailer(item: DetailsTV, view: View?) {
        if (item.videoId != null) {
            val intent = Intent(item, YoutubeActivity::class.java).apply {
                putExtra("id", item.videoId)
            }
            item.startActivity(intent)
        }
    }

    /**
     * Only plain links are opened; every other link type is ignored.
     */
    private fun onLinkClick(item: DetailsTV, linkType: LinkType, link: String?, str: String?) {
        when (linkType) {
            LinkType.LINK_TYPE -> {
                try {
                    // If no app can handle the link, the exception is swallowed and nothing
                    // happens.
                    val i = Intent(Intent.ACTION_VIEW, Uri.parse(link))
                    item.startActivity(i)
                } catch (_: Exception) {
                }
            }

            else -> {}
        }
    }

    /**
     * A null idAnime is passed on as the text "null".
     */
    private fun reloadDetails(item: DetailsTV, view: View?) {
        item.loadDataDetails(item.idAnime.toString())
    }

    private fun showLargePoster(imageUrl: String?) {
        val dialogBuilder = AlertDialog.Builder(this)
        val inflater = LayoutInflater.from(this)
        val dialogView = inflater.inflate(R.layout.layout_poster, null)
        dialogBuilder.setView(dialogView)

        val largePoster: SimpleDraweeView = dialogView.findViewById(R.id.large_poster)

        // Set the image
        val resizeOptions = ResizeOptions(680, 1000)
        largePoster.setImageRequest(
            ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl))
                .setResizeOptions(resizeOptions).build()
        )

        val alertDialog = dialogBuilder.create()
        // A transparent window background leaves only the poster visible, without the default
        // dialog frame.
        alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        alertDialog.show()
    }

}
