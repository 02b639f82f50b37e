package org.calretra.ui.details

import android.content.Intent
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.auth.FirebaseAuth
import java.io.Serializable
import org.calretra.Models.ItemDetails
import org.calretra.R
import org.calretra.Utils.Common
import org.calretra.databinding.ActivityDetailsMovieBinding
import org.calretra.ui.fetchUrl.FetchUrl
import org.calretra.ui.fragmentsActivity.ActivityFragment

/**
 * Details screen for one movie. Every handler reads itemsDetails[0], so the list must hold an
 * entry before any click arrives.
 */
class DetailsMovieActivity : AppCompatActivity() {
    lateinit var binding: ActivityDetailsMovieBinding
    private lateinit var arabic_Kufi: Typeface
    lateinit var itemsDetails: ArrayList<ItemDetails>
    private var id: String? = null
    private lateinit var auth: FirebaseAuth
    private var isFavorite = false
    private var watchedDone = false
    private var watchingNow = false
    private var WLWI = false
    private var completeItLater = false
    private var bottomSheetDialogMyList: BottomSheetDialog? = null
    /**
     * Null means the user's score has not been checked yet. onRateClick then runs
     * checkUserIfScored instead of opening the rating dialog.
     */
    private var userIsScored: Boolean? = null
    private var notYetAired: Boolean = false

    // Event handlers

    private fun onPosterClick(v: View) {
        showLargePoster(itemsDetails[0].image_url)
    }

    private fun onCommentsClick(v: View) {
        // When comments are switched off in Common, a toast is shown and nothing is opened.
        if (!Common.COMMENTS_ENABLED) {
            Toast.makeText(this, "التعليقات مغلقة مؤقتاً", Toast.LENGTH_SHORT).show()
            return
        }
        val intent = Intent(this, ActivityFragment::class.java)
        intent.putExtra("fragment", 17)
        intent.putExtra("idComments", id.toString())
        intent.putExtra("idAnime", id.toString())
        intent.putExtra("type", itemsDetails[0].type)
        intent.putExtra("info", itemsDetails[0].name)
        startActivity(intent)
    }

    private fun onShareClick(v: View) {
        createDynamicLink()
    }

    private fun onFavoriteClick(v: View) {
        if (!Common.isInternetAvailable(this@DetailsMovieActivity)) {
            Toast.makeText(
                this@DetailsMovieActivity,
                resources.getString(R.string.no_internet),
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        if (auth.currentUser != null) {
            // Disabling the button stops a second tap from sending the opposite request while
            // isFavorite still holds the old value.
            binding.fabAddMovie.isEnabled = false
            if (isFavorite) {
                deleteFromMyList(v)
            } else {
                addToMyList(v)
            }
        } else {
            showDialogLogin(true)
        }
    }

    private fun onMyListClick(v: View) {
        if (auth.currentUser == null) {
            showDialogLogin(true)
            return
        }
        // A new dialog is built on every open. The row listeners below use `!!` on this field,
        // which is assigned here before the dialog can be shown.
        bottomSheetDialogMyList = BottomSheetDialog(this, R.style.BottomSheetTheme)
        val bottom = LayoutInflater.from(getApplicationContext())
            .inflate(
                R.layout.bottom_sheet_layout,
                findViewById<ViewGroup>(R.id.bottom_sheet)
            )
        bottom.findViewById<LinearLayout>(R.id.linearWatchingNow).setOnClickListener { view ->
            if (auth.currentUser == null) {
                showDialogLogin(true)
            } else if (watchingNow) {
                // Turning a list off clears only its own flag, and the others stay unchanged.
                watchingNow = false
                bottomSheetDialogMyList!!.dismiss()
                saveWatchedMyList("watchingNow", false)
            } else {
                // watchingNow, WLWI and watchedDone are mutually exclusive, so turning one on
                // clears the other two. completeItLater keeps its value.
                watchingNow = true
                WLWI = false
                watchedDone = false
                bottomSheetDialogMyList!!.dismiss()
                saveWatchedMyList("watchingNow", true)
            }
        }
        bottom.findViewById<LinearLayout>(R.id.linearLikeToWatchIt).setOnClickListener { view ->
            if (auth.currentUser == null) {
                showDialogLogin(true)
            } else if (WLWI) {
                WLWI = false
                bottomSheetDialogMyList!!.dismiss()
                saveWatchedMyList("WLWI", false)
            } else {
                WLWI = true
                watchingNow = false
                watchedDone = false
                bottomSheetDialogMyList!!.dismiss()
                saveWatchedMyList("WLWI", true)
            }
        }
        bottom.findViewById<LinearLayout>(R.id.linearDoneWatched).setOnClickListener { view ->
            if (auth.currentUser == null) {
                showDialogLogin(true)
            } else if (watchedDone) {
                watchedDone = false
                bottomSheetDialogMyList!!.dismiss()
                saveWatchedMyList("watchedDone", false)
            } else {
                watchedDone = true
                WLWI = false
                watchingNow = false
                bottomSheetDialogMyList!!.dismiss()
                saveWatchedMyList("watchedDone", true)
            }
        }
        bottom.findViewById<LinearLayout>(R.id.linearCompleteItLater).setOnClickListener { view ->
            if (auth.currentUser == null) {
                showDialogLogin(true)
            } else if (completeItLater) {
                completeItLater = false
                bottomSheetDialogMyList!!.dismiss()
                saveWatchedMyList("complete_it_later", false)
            } else {
                // completeItLater clears all three other flags, but setting any of those never
                // clears completeItLater. So completeItLater can be on together with one of them.
                completeItLater = true
                WLWI = false
                watchedDone = false
                watchingNow = false
                bottomSheetDialogMyList!!.dismiss()
                saveWatchedMyList("complete_it_later", true)
            }
        }
        val tvWatchingNow = bottom.findViewById<TextView>(R.id.tvWatchingNow)
        val tvLikeToWatchIt = bottom.findViewById<TextView>(R.id.tvLikeToWatchIt)
        val tvDoneWatched = bottom.findViewById<TextView>(R.id.tvDoneWatched)
        val tvCompleteItLater = bottom.findViewById<TextView>(R.id.tvCompleteItLater)
        val iconWatchingNow = bottom.findViewById<ImageView>(R.id.iconWatchingNow)
        val iconLikeToWatchIt = bottom.findViewById<ImageView>(R.id.iconLikeToWatchIt)
        val iconDoneWatched = bottom.findViewById<ImageView>(R.id.iconDoneWatched)
        val iconCompleteItLater = bottom.findViewById<ImageView>(R.id.iconCompleteItLater)
        tvWatchingNow.typeface = arabic_Kufi
        tvLikeToWatchIt.typeface = arabic_Kufi
        tvDoneWatched.typeface = arabic_Kufi
        tvCompleteItLater.typeface = arabic_Kufi
        val tvTitleBottomSheet = bottom.findViewById<TextView>(R.id.tvTitleBottomSheet)
        tvTitleBottomSheet.typeface = arabic_Kufi
        // The check icons show the flags as they were when the sheet opened. Every choice
        // dismisses the sheet, so the icons are never refreshed while it is open.
        if (watchingNow) iconWatchingNow.setVisibility(View.VISIBLE)
        else iconWatchingNow.visibility = View.GONE

        if (WLWI) iconLikeToWatchIt.visibility = View.VISIBLE
        else iconLikeToWatchIt.visibility = View.GONE

        if (watchedDone) iconDoneWatched.visibility = View.VISIBLE
        else iconDoneWatched.visibility = View.GONE

        if (completeItLater) iconCompleteItLater.visibility = View.VISIBLE
        else iconCompleteItLater.visibility = View.GONE

        bottomSheetDialogMyList!!.setContentView(bottom)
        bottomSheetDialogMyList!!.show()
    }

    private fun onRelatedClick(v: View) {
        // Any failure here, including an empty itemsDetails, is swallowed and the tap does
        // nothing.
        try {
            val intent =
                Intent(this@DetailsMovieActivity, ActivityFragment::class.java)
            intent.putExtra("fragment", 7)
            intent.putExtra("related", itemsDetails[0].parts_name)
            intent.putExtra("id", id)
            startActivity(intent)
        } catch (ignored: Exception) {
        }
    }

    private fun onWatchClick(view: View) {
        val urls = itemsDetails[0].urls
        val quality_urls = itemsDetails[0].quality_urls
        val name = itemsDetails[0].name
        // With null urls the tap does nothing and gives no message.
        if (urls != null) {
            val intent = Intent(this@DetailsMovieActivity, FetchUrl::class.java)
            intent.putExtra("name", name)
            // A movie is sent with an empty episode and idEpisode 0.
            intent.putExtra("episode", "")
            intent.putExtra("urls", urls)
            intent.putExtra("quality", quality_urls)
            intent.putExtra("type", "Movie")
            intent.putExtra("id", id)
            intent.putExtra("idEpisode", 0)
            intent.putExtra(
                "image",
                itemsDetails[0].image_url
            )
            intent.putExtra("message", itemsDetails[0].message)
            intent.putExtra("note_color", itemsDetails[0].note_color)
            // jwplayer and vid4up are added only when present, so the receiver finds no extra at
            // all rather than a null one.
            if (itemsDetails[0].jwplayer != null) {
                intent.putExtra(
                    "jwplayer",
                    itemsDetails[0].jwplayer as Serializable?
                )
            }
            if (itemsDetails[0].vid4up != null) {
                intent.putExtra(
                    "vid4up",
                    itemsDetails[0].vid4up as Serializable?
                )
            }
            startActivity(intent)
        }
    }

    private fun onMainCastClick(v: View) {
        val intent =
            Intent(this@DetailsMovieActivity, ActivityFragment::class.java)
        // The three cast screens share fragment 20 and differ only in the role extra.
        intent.putExtra("fragment", 20)
        intent.putExtra("id", id)
        intent.putExtra("role", "Main")
        startActivity(intent)
    }

    private fun onSupportingCastClick(v: View) {
        val intent =
            Intent(this@DetailsMovieActivity, ActivityFragment::class.java)
        intent.putExtra("fragment", 20)
        intent.putExtra("id", id)
        intent.putExtra("role", "Supporting")
        startActivity(intent)
    }

    private fun onStaffClick(v: View) {
        val intent =
            Intent(this@DetailsMovieActivity, ActivityFragment::class.java)
        intent.putExtra("fragment", 20)
        intent.putExtra("id", id)
        intent.putExtra("role", "Staff")
        startActivity(intent)
    }

    /**
     * Checks run in this order: login, then connectivity, then the not-yet-aired block, then the
     * score lookup. A signed-out user is asked to log in even when offline.
     */
    private fun onRateClick(v: View) {
        if (auth.currentUser == null) {
            showDialogLogin(false)
        } else {
            if (!Common.isInternetAvailable(this@DetailsMovieActivity)) {
                Toast.makeText(
                    this@DetailsMovieActivity,
                    "لا يتوفر اتصال بالإنترنت",
                    Toast.LENGTH_SHORT
                ).show()
            } else if (notYetAired) {
                Toast.makeText(this@DetailsMovieActivity, "لا يمكنك تقييم أنمي لم يتم بثة بعد.", Toast.LENGTH_SHORT).show()}
            else
            {
                // Once userIsScored is known, later taps open the dialog without a new lookup.
                if (userIsScored != null) {
                    showDialogRating()
                } else {
                    val userId = auth.currentUser!!.uid
                    checkUserIfScored(userId)
                }
            }
        }
    }
}
