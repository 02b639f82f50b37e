package org.calretra.ui.fetchUrl

import android.content.SharedPreferences
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.applovin.mediation.MaxAdListener
import com.unity3d.ads.IUnityAdsInitializationListener
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.tasks.await
import org.calretra.Models.ItemSeasons
import org.calretra.Utils.Common
import org.calretra.databinding.ActivityFetchUrlBinding
import org.calretra.ui.episodes.EpisodesFragment
import org.calretra.viewModel.ViewModelEpisodeAdapterNew

class FetchUrl : AppCompatActivity(), MaxAdListener, IUnityAdsInitializationListener {
    val TAG = javaClass.simpleName
    private var sharedPreferences: SharedPreferences? = null
    lateinit var binding: ActivityFetchUrlBinding
    lateinit var urls: ArrayList<String>
    var idEpisode = -1
    private var itemEpisode: ItemSeasons? = null
    private var id: String = ""
    private val getEpisodeScope = CoroutineScope(Dispatchers.Main)
    private lateinit var modelEpisode: ViewModelEpisodeAdapterNew

    companion object {
        var isBtnGetServerAFEnabled = false
        var quality: ArrayList<String>? = null
    }

    private fun getEpisode() {
        binding.layoutReloadTvServers.visibility = View.GONE
        binding.progressServers.visibility = View.VISIBLE

        // Views are counted only for a signed-in user once preferences and the watched list exist.
        // Any failure here is swallowed so the episode still loads.
        if (auth.currentUser != null && sharedPreferences != null && EpisodesFragment.watchedEpisodes != null) {
            try {
                // With no stored setting, counting defaults to enabled.
                if (sharedPreferences?.getBoolean("switchEnableViews", true)!! && EpisodesFragment.watchedEpisodes?.contains("$id-$idEpisode") == false) {
                    modelEpisode.addEpisode(id, idEpisode.toString())
                    EpisodesFragment.watchedEpisodes?.add(idEpisode.toString())
                }
            } catch (_: Exception) {

            }
        }
        getEpisodeScope.launch {
            try {
                val doc = db.collection(Common.ANIME).document(id)
                val mSubRef = doc.collection("episodes").document("$idEpisode")
                val snapshot = mSubRef.get().await()

                // A missing episode document makes this throw, so it goes to reportEpisodeError
                // like any other failure.
                val seasons = snapshot.toObject(ItemSeasons::class.java)!!
                itemEpisode = seasons

                withContext(Dispatchers.Main) {
                    loadEpisodeDetails(seasons)
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    reportEpisodeError(e)
                }
            }
        }
    }
    fun showRating(itemEpisode: ItemSeasons) {
        val decimalFormatSymbols = DecimalFormatSymbols(Locale.US)
        // Locale.US keeps '.' as the decimal separator, and "#.##" drops trailing zeros. Example:
        // 7.456 becomes "7.46" and 8.0 becomes "8".
        var ratingEpisode: String =
            DecimalFormat("#.##", decimalFormatSymbols).format(itemEpisode.average_ratings.toDouble())
        // Ratings from 9.995 up to just under 10 round to "10". The raw value still contains "9.",
        // so they show as 9.99 rather than a perfect score. Example: 9.999 gives "9.99/10".
        if (ratingEpisode == "10") {
            ratingEpisode = if (itemEpisode.average_ratings.toString().contains("9.")) {
                "9.99/10"
            } else {
                "$ratingEpisode/10"
            }
        } else {
            ratingEpisode = "$ratingEpisode/10"
        }
        val ratingText = "$ratingEpisode من (${itemEpisode.rating_count} شخص)"
        binding.tvRatingEpisodeAndUsers.text = ratingText

    }
    // The jwplayer link (without its quality suffix) comes first; URLs of CalreTra servers are moved to the front.
    fun checkUrlServer(urls: ArrayList<String>, jwplayer: String?): ArrayList<String> {
        val urls2 = ArrayList<String>()
        if (jwplayer != null) {
            try {
                // Keeps only the text before the first "+q=" marker; a link without the marker is
                // kept whole.
                urls2.add(jwplayer.split("+q=").get(0))
            } catch (_: Exception) {
                urls2.add(jwplayer)
            }
        }
        for (i in 0..urls.lastIndex) {
            val url = urls.get(i)
            when (Common.ANIME_FIRE.size) {
                1 -> {
                    Log.d(TAG, "AF size: 1")
                    // Matching URLs are inserted at index 0, so they end up ahead of the jwplayer
                    // entry and in reverse input order. Example: urls [a, F1, b, F2] with jwplayer
                    // "j+q=720" gives [F2, F1, j, a, b].
                    if (url.contains(Common.ANIME_FIRE[0])) urls2.add(0, url) else urls2.add(url)
                }

                2 -> {
                    Log.d(TAG, "AF size: 2")
                    if (!url.contains(Common.ANIME_FIRE[0]) && !url.contains(Common.ANIME_FIRE[1])) urls2.add(
                        url
                    ) else urls2.add(0, url)
                }

                3 -> {
                    Log.d(TAG, "AF size: 3")
                    if (!url.contains(Common.ANIME_FIRE[0]) && !url.contains(Common.ANIME_FIRE[1]) && !url.contains(
                            Common.ANIME_FIRE[2]
                        )
                    ) urls2.add(url) else urls2.add(0, url)
                }

                4 -> {
                    Log.d(TAG, "AF size: 4")
                    if (!url.contains(Common.ANIME_FIRE[0]) && !url.contains(Common.ANIME_FIRE[1]) && !url.contains(
                            Common.ANIME_FIRE[2]
                        ) && !url.contains(
                            Common.ANIME_FIRE[3]
                        )
                    ) {
                        urls2.add(url)
                    } else {
                        urls2.add(0, url)
                    }
                }

                5 -> {
                    Log.d(TAG, "AF size: 5")
                    if (!url.contains(Common.ANIME_FIRE[0]) && !url.contains(Common.ANIME_FIRE[1]) && !url.contains(
                            Common.ANIME_FIRE[2]
                        ) && !url.contains(Common.ANIME_FIRE[3]) && !url.contains(Common.ANIME_FIRE[4])
                    ) urls2.add(url) else urls2.add(0, url)
                }

                else -> {
                    // Any size other than 1 to 5 compares only against the first entry.
                    Log.d(TAG, "AF size: else")
                    if (url.contains(Common.ANIME_FIRE[0])) urls2.add(0, url) else urls2.add(url)

                }
            }
        }
        return urls2
    }
}
