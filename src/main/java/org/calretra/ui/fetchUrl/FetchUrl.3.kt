package org.calretra.ui.fetchUrl

import android.content.SharedPreferences
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.applovin.mediation.MaxAdListener
import com.google.android.gms.tasks.Task
import com.unity3d.ads.IUnityAdsInitializationListener
import java.util.Calendar
import org.calretra.Models.ItemSeasons
import org.calretra.R
import org.calretra.Utils.Common
import org.calretra.databinding.ActivityFetchUrlBinding

class FetchUrl : AppCompatActivity(), MaxAdListener, IUnityAdsInitializationListener {
    lateinit var binding: ActivityFetchUrlBinding
    lateinit var TAG: String
    private var id: String? = null
    private var image: String? = null
    private var type: String? = null
    private var name: String? = null
    private var itemEpisode: ItemSeasons? = null
    private var sharedPreferences: SharedPreferences? = null

    private var countEpisode: String? = null
    var episode: String? = null
    var idEpisode = 0

    var noteColors: String? = null
    var errorUrls: ArrayList<String>? = ArrayList()

    // Reloads the episode when clicked.
    private fun onRetryClick(view: View) {
        getEpisode()
    }

    // Opens the rating bottom sheet for the current episode.
    private fun onRateEpisodeClick(view: View) {
        // Nothing opens while itemEpisode is null.
        if (itemEpisode == null) {
            return
        }
        // Any exception while building or showing the sheet is ignored, so the click does nothing.
        try {
            // An empty name falls back to a fixed prefix plus the episode number.
            val title = if (itemEpisode!!.name == "") {
                "\u0627\u0644\u062d\u0644\u0642\u0629 " + itemEpisode!!.idEpisode
            } else {
                itemEpisode!!.name
            }
            val ratingEpisode = RatingEpisode(
                this,
                id,
                itemEpisode!!.idEpisode.toString(),
                itemEpisode!!.image,
                title,
                sharedPreferences,
                name.toString(),
                image,
                type
            )
            ratingEpisode.createBottomSheet(itemEpisode!!)
        } catch (e: Exception) {
        }
    }

    private fun showNoteToUser(message: String) {
        // Compares against the text "null", not a null value. Any other unmatched value leaves the
        // card and text colours unchanged.
        if (noteColors != "null") {
            when (noteColors) {
                "red" -> {
                    binding.cardTvNoteServer.setCardBackgroundColor(
                        ContextCompat.getColor(
                            this,
                            R.color.red
                        )
                    )
                    binding.tvNoteServer.setTextColor(ContextCompat.getColor(this, R.color.white))
                }

                "white" -> {
                    binding.cardTvNoteServer.setCardBackgroundColor(
                        ContextCompat.getColor(
                            this,
                            R.color.white
                        )
                    )
                    binding.tvNoteServer.setTextColor(ContextCompat.getColor(this, R.color.black))
                }

                "colorAccent" -> {
                    binding.cardTvNoteServer.setCardBackgroundColor(
                        ContextCompat.getColor(
                            this,
                            R.color.colorAccent
                        )
                    )
                    binding.tvNoteServer.setTextColor(ContextCompat.getColor(this, R.color.white))
                }

                "green" -> {
                    binding.cardTvNoteServer.setCardBackgroundColor(
                        ContextCompat.getColor(
                            this,
                            R.color.green
                        )
                    )
                    binding.tvNoteServer.setTextColor(ContextCompat.getColor(this, R.color.white))
                }
            }
        }
        // The message is shown even when no colour branch ran.
        binding.tvNoteServer.setContent(message)
        binding.cardTvNoteServer.visibility = View.VISIBLE
    }

    /**
     * Starts at 0, so checkCountErrors returns true until this is set.
     */
    private var urlsSize = 0
    /**
     * Reports whether enough links have failed for this urlsSize: the failure count in errorUrls
     * must reach a threshold reduced by Common.ERRORS_URLS_FOR_SERVERS. With that constant at 1
     * and urlsSize 5, two failures return true. Sizes 12 to 14 share one threshold, and each later
     * pair of sizes shares one. A size outside 3 to 20 always returns true.
     */
    fun checkCountErrors(): Boolean {
        when (urlsSize) {
            3 -> return errorUrls!!.size >= 1 - Common.ERRORS_URLS_FOR_SERVERS
            4 -> return errorUrls!!.size >= 2 - Common.ERRORS_URLS_FOR_SERVERS
            5 -> return errorUrls!!.size >= 3 - Common.ERRORS_URLS_FOR_SERVERS
            6 -> return errorUrls!!.size >= 4 - Common.ERRORS_URLS_FOR_SERVERS
            7 -> return errorUrls!!.size >= 5 - Common.ERRORS_URLS_FOR_SERVERS
            8 -> return errorUrls!!.size >= 6 - Common.ERRORS_URLS_FOR_SERVERS
            9 -> return errorUrls!!.size >= 7 - Common.ERRORS_URLS_FOR_SERVERS
            10 -> return errorUrls!!.size >= 8 - Common.ERRORS_URLS_FOR_SERVERS
            11 -> return errorUrls!!.size >= 9 - Common.ERRORS_URLS_FOR_SERVERS
            12 -> return errorUrls!!.size >= 10 - Common.ERRORS_URLS_FOR_SERVERS
            13 -> return errorUrls!!.size >= 10 - Common.ERRORS_URLS_FOR_SERVERS
            14 -> return errorUrls!!.size >= 10 - Common.ERRORS_URLS_FOR_SERVERS
            15 -> return errorUrls!!.size >= 11 - Common.ERRORS_URLS_FOR_SERVERS
            16 -> return errorUrls!!.size >= 11 - Common.ERRORS_URLS_FOR_SERVERS
            17 -> return errorUrls!!.size >= 12 - Common.ERRORS_URLS_FOR_SERVERS
            18 -> return errorUrls!!.size >= 12 - Common.ERRORS_URLS_FOR_SERVERS
            19 -> return errorUrls!!.size >= 13 - Common.ERRORS_URLS_FOR_SERVERS
            20 -> return errorUrls!!.size >= 13 - Common.ERRORS_URLS_FOR_SERVERS
        }
        return true
    }

    /**
     * Pulls the file id out of a Drive link and builds a Drive v3 download URL, e.g.
     * ".../file/d/ABC/view" gives "ABC". Returns the string "null" when no pattern matches or a
     * split finds no id.
     */
    private fun fixUrlGoogleDrive(url: String): String {
        var urls = "null"
        if (url.contains("drive.google.com/u/0/uc?id=")) {
            try {
                urls =
                    "https://www.googleapis.com/drive/v3/files/" + url.split("?id=").toTypedArray()[1].split(
                        "&export"
                    ).toTypedArray()[0] + "?key=YOUR_GOOGLE_API_KEY&alt=media"
            } catch (e: Exception) {
            }
        } else if (url.contains("drive.google.com/file/d/")) {
            try {
                urls =
                    "https://www.googleapis.com/drive/v3/files/" + url.split("/file/d/").toTypedArray()[1].split(
                        "/"
                    ).toTypedArray()[0] + "?key=YOUR_GOOGLE_API_KEY&alt=media"
            } catch (e: Exception) {
            }
        } else if (url.contains("drive.google.com/file/u/0/d/")) {
            try {
                urls =
                    "https://www.googleapis.com/drive/v3/files/" + url.split("/file/u/0/d/").toTypedArray()[1].split(
                        "/"
                    ).toTypedArray()[0] + "?key=YOUR_GOOGLE_API_KEY&alt=media"
            } catch (e: Exception) {
            }
        } else if (url.contains("&id=")) {
            try {
                urls =
                    "https://www.googleapis.com/drive/v3/files/" + url.split("&id=").toTypedArray()[1] + "?key=YOUR_GOOGLE_API_KEY&alt=media"
            } catch (e: Exception) {
            }
        }
        return urls
    }

    private fun updateLastViews() {
        Log.d(TAG, "updateLastViews")
        val date = Calendar.getInstance().time
        val n: String
        // Only the text before the first "+" is stored, e.g. "A+B" becomes "A".
        n = if (name.toString().contains("+")) {
            name.toString().split("+").toTypedArray()[0]
        } else {
            name.toString()
        }
        val modelLastViews: HashMap<String, Any?> = HashMap<String, Any?>()
        // Throws NumberFormatException if id is null or not numeric, so nothing is saved.
        modelLastViews["id"] = Integer.parseInt(id)
        modelLastViews["image_url"] = image
        modelLastViews["name"] = n
        modelLastViews["type"] = type
        // Uses the device clock, not server time.
        modelLastViews["time"] = date
        modelLastViews["episode"] = episode.toString()
        modelLastViews["idEpisode"] = idEpisode
        modelLastViews["countEpisode"] = countEpisode
        // The update fails when the document does not exist yet, and set then creates it. That
        // fallback replaces the whole document with these fields.
        db.collection("MyList").document(auth.currentUser!!.uid).collection("lastViews").document(id!!)
            .update(modelLastViews).addOnCompleteListener { task: Task<Void?> ->
                if (task.isSuccessful) {
                    Log.d(TAG, "success save last view")
                } else {
                    Log.d(TAG, task.exception?.message.toString())
                    db.collection("MyList").document(auth.currentUser!!.uid).collection("lastViews")
                        .document(id!!).set(modelLastViews).addOnCompleteListener { task1: Task<Void?> ->
                            if (task1.isSuccessful) {
                                Log.d(TAG, "success save last view")
                            } else {
                                Log.d(TAG, task1.exception?.message.toString())
                            }
                        }
                }
            }
    }
}
