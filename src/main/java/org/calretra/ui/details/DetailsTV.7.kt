package org.calretra.ui.details

import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.ctetin.expandabletextviewlibrary.ExpandableTextView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.AbstractDraweeController
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.google.android.material.chip.Chip
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import org.calretra.Models.ItemDetails
import org.calretra.R
import org.calretra.databinding.ActivityDetailsTVBinding

class DetailsTV : AppCompatActivity() {
    val TAG = ""

    lateinit var details: ArrayList<ItemDetails>
    private var partsName: String? = null

    lateinit var binding: ActivityDetailsTVBinding
    private lateinit var textName: TextView
    private lateinit var textAnimeType: TextView
    private lateinit var textYear: TextView
    private lateinit var textLength: TextView
    private lateinit var textCountEp: TextView

    private lateinit var textStory: ExpandableTextView
    private lateinit var textGenres: TextView
    private lateinit var textQuality: TextView
    private lateinit var textseason: TextView
    private lateinit var textRate: TextView
    private lateinit var textStatus: TextView
    private var videoId: String? = null

    fun setData(itemDetails: ItemDetails) {
        try {
            val resizeOptions = ResizeOptions(424, 600)


            val requestImage = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(itemDetails.image_url))
                .setResizeOptions(resizeOptions)
                .build()
            binding.image.setImageRequest(requestImage)

            val request = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(itemDetails.image_url))
                .setPostprocessor(IterativeBoxBlurPostProcessor(45))
                .setResizeOptions(resizeOptions)
                .build()

            val draweeController: AbstractDraweeController = Fresco.newDraweeControllerBuilder().setImageRequest(request)
                .setOldController(binding.imageBackground.controller)
                .build()
            binding.imageBackground.controller = draweeController

            imageEP = itemDetails.image_url

            //Set name anime in the textview
            textName.text = itemDetails.name



            if (itemDetails.title.isNotEmpty() && itemDetails.title != "") {
                binding.textTitleTv.text = itemDetails.title
                binding.textTitleTv.visibility = View.VISIBLE
            } else {
                binding.textTitleTv.visibility = View.GONE
            }



            //Set Anime Type
            val sType: String = when (itemDetails.type) {
                "" -> {
                    // An empty type hides the card but still yields "" so the text assignment
                    // below stays uniform. Unknown types fall back to the same label as "TV".
                    binding.cardTypeDetails.visibility = View.INVISIBLE
                    ""
                }
                "OVA" -> "أوفا"
                "Special" -> "خاصة"
                "TV" -> "مسلسل"
                "ONA" -> "أونا"
                else -> "مسلسل"
            }
            textAnimeType.text = sType


            //set Enabled buttons (الاضافة الى المفضلة-التعليق-مشاركة)
            binding.fabAddToMyList.isEnabled = true
            binding.fabAddTv.isEnabled = true
            binding.fabShareTv.isEnabled = true
            binding.fabCommentTv.isEnabled = true
            binding.image.isEnabled = true


            //Set the Premiered Year
            textYear.text = getPremiered(
                itemDetails.premiered,
                itemDetails.year
            )


            //Set the Episode Length
            //Here I set the default Text Duration with the default text "مدة الحلقة:"
            when (itemDetails.duration) {
                "22 د" -> textLength.text = "مدة الحلقة: 22 دقيقة"
                "23 د" -> textLength.text = "مدة الحلقة: 23 دقيقة"
                "24 د" -> textLength.text = "مدة الحلقة: 24 دقيقة"
                "25 د" -> textLength.text = "مدة الحلقة: 25 دقيقة"
                else -> {
                    textLength.text = "مدة الحلقة: " + itemDetails.duration

                }
            }



            // The episodes button needs both a status other than the not-yet-aired text and the
            // item being available to watch.
            if (itemDetails.status != "لم يتم بثة بعد" && itemDetails.available_to_watch) {
                binding.btnEpisodes.visibility = View.VISIBLE
            } else {
                binding.btnEpisodes.visibility = View.GONE
            }


            //Set the story
            textStory.content = itemDetails.story

            //Set the genres
            textGenres.text = itemDetails.genres


            //Set the quality video
            val sQuality: String = if (itemDetails.quality != "") {
                // Combined qualities collapse to their highest tier. Any other non-empty value is
                // shown as "HD".
                when (itemDetails.quality) {
                    "FHD-HD-SD", "FHD" -> "FHD"
                    "HD-SD", "HD" -> "HD"
                    else -> when (itemDetails.quality) {
                        "SD" -> "SD"
                        else -> "HD"
                    }
                }
            } else {
                binding.cardQualityDetails.visibility = View.INVISIBLE

                ""

            }

            textQuality.text = sQuality


            //Set the note to the User
            if (itemDetails.note_to_user != "" && itemDetails.note_to_user.isNotEmpty()) {
                // An unrecognised colour, or the text "null", leaves the card and text colours as
                // they already are; only the content and visibility change.
                if (itemDetails.note_color != "null") {
                    when (itemDetails.note_color) {
                        "green" -> {
                            binding.cardNoteToUser.setCardBackgroundColor(
                                ContextCompat.getColor(
                                    this,
                                    R.color.green
                                )
                            )
                            binding.tvNoteToUser.setTextColor(
                                ContextCompat.getColor(
                                    this,
                                    R.color.white
                                )
                            )

                        }
                        "red" -> {
                            binding.cardNoteToUser.setCardBackgroundColor(
                                ContextCompat.getColor(
                                    this,
                                    R.color.red
                                )
                            )
                            binding.tvNoteToUser.setTextColor(
                                ContextCompat.getColor(
                                    this,
                                    R.color.white
                                )
                            )

                        }
                        "white" -> {
                            binding.cardNoteToUser.setCardBackgroundColor(
                                ContextCompat.getColor(
                                    this,
                                    R.color.white
                                )
                            )
                            binding.tvNoteToUser.setTextColor(
                                ContextCompat.getColor(
                                    this,
                                    R.color.black
                                )
                            )

                        }
                    }
                }
                binding.tvNoteToUser.content = itemDetails.note_to_user
                binding.cardNoteToUser.visibility = View.VISIBLE
            } else {
                binding.cardNoteToUser.visibility = View.GONE

            }




            // Stored as text in the companion object, so it outlives this activity instance and is
            // shared across instances.
            COUNT_EPISODES = itemDetails.number_of_episodes.toString()



            partsName = itemDetails.parts_name


            // وضع حالة انهاء او اكمال
            val statusAnimeNew = getStatus(
                itemDetails.status,
                itemDetails.broadcast
            )
            textStatus.text = statusAnimeNew


            val count =
                if (itemDetails.status == "مستمر") {
                    "عدد الحلقات: ${itemDetails.number_of_episodes} (حتى الآن)"
                } else {
                    "عدد الحلقات: ${itemDetails.number_of_episodes}"
                }
            textCountEp.text = count


            binding.textAgeGroupNewTv.text = itemDetails.age_group


            if (itemDetails.season != "") {
                textseason.text = itemDetails.season
            } else {
                textseason.visibility = View.GONE
            }


//Set the MyAnimeList Rating
            if (itemDetails.mal_rating == 0.0) {
                textRate.text = "N/A"
                binding.tvMalScoredBy.visibility = View.INVISIBLE
            } else {
                textRate.text = "${itemDetails.mal_rating}/10"
                // The voter count shows only when at least one person scored.
                if (itemDetails.scored_by < 1) {
                    binding.tvMalScoredBy.visibility = View.INVISIBLE
                } else {
                    binding.tvMalScoredBy.text = "(${formatNumber(itemDetails.scored_by)} شخص)"
                }
            }


            //Set the studios
            if (itemDetails.studios != null) {
                try {
                    val studios = itemDetails.studios


                    //chip_view
                    val layoutInflater = LayoutInflater.from(this)


                    // adding chip view to the root(ChipGroup) view
                    val chipContainer = binding.chipGroup

                    // Any failure in this loop is swallowed by the empty catch. Chips added before
                    // the failure stay, and the label text below is not set.
                    for (studio in studios!!) {
                        (layoutInflater.inflate(
                            R.layout.chip_item,
                            null,
                            false
                        ) as Chip)

                            .also {
                                it.text = studio
                                it.setOnClickListener { view -> onStudioClick(studio, view) }
                                chipContainer.addView(it)
                            }
                    }

                    binding.textStudiosNewTv.text = "الاستوديو: "

                } catch (e: Exception) {
                }
            } else
                binding.textStudiosNewTv.visibility = View.GONE



            //Set the CalreTra rating
            if (itemDetails.rating_count > 10L && itemDetails.rating_value > 10L && itemDetails.average_ratings > 0.0) {

                //Set Bar Chart
                if (itemDetails.votes != null) {
                    setBarChart(itemDetails)

                }


                // Locale.US fixes the decimal separator to ".", which the "10" comparison below
                // and the "/10" text depend on.
                val otherSymbols = DecimalFormatSymbols(Locale.US)
                val deciFormat = DecimalFormat("#.##", otherSymbols)
                val af_rating = deciFormat.format(itemDetails.average_ratings)

                // Two-decimal rounding can turn an average below 10 into "10", e.g. 9.996 becomes
                // "10". The check on the raw value's text then shows "9.99/10" instead of a full
                // score.
                if (af_rating == "10") {
                    if ("9." in itemDetails.average_ratings.toString()) {
                        binding.tvAfRating.text = "9.99/10"
                    } else {

                        binding.tvAfRating.text = "$af_rating/10"
                    }

                } else {
                    binding.tvAfRating.text = "$af_rating/10"

                }
                binding.tvAfScoredBy.text = "(${formatNumber(itemDetails.rating_count)} شخص)"




            } else {
                binding.tvAfScoredBy.text = "(0 شخص)"


            }





            //Set the Source anime
            binding.textSource.text = "المصدر: " + editSourceText(itemDetails.source)


            //set the aired from to until
            // if aired is not null then set the anime from and to
            if (itemDetails.aired != null) {

                // A missing key gives null, and toString() turns it into the text "null", which is
                // why the checks below compare against that string.
                val from = itemDetails.aired!!["from"].toString()
                val to = itemDetails.aired!!["to"].toString()

                if (from != "null") {
                    // Keeps only the text before the first "T", so "2020-04-05T00:00:00" shows as
                    // "2020-04-05".
                    val dateFrom = from.split("T")[0]

                    binding.tvFrom.text = "عرض من: $dateFrom"
                }
                if (to != "null") {
                    val dateTo = to.split("T")[0]

                    binding.tvTo.text = "الى: $dateTo"
                }
            }



            //Set the English title
            if (itemDetails.title_english != "" && itemDetails.title_english != "null") {
                binding.tvTitleEnglish.text =
                    "اسم الانمي بالإنجليزيه: " + itemDetails.title_english
            } else {
                binding.tvTitleEnglish.visibility = View.GONE
            }


            //set the trailer url
            if (itemDetails.trailer_url != "") {
                // A trailer URL from which no id can be extracted hides the trailer card, just as
                // an empty URL does.
                videoId = extractYoutubeId(itemDetails.trailer_url)

                if (videoId != null) {
                    // Builds the thumbnail from the YouTube image host using only the extracted
                    // id.
                    val imageUrl = "https://img.youtube.com/vi/$videoId/0.jpg"

                    val resizeOptions = ResizeOptions(1280, 720)
                    val request = ImageRequestBuilder
                        .newBuilderWithSource(Uri.parse(imageUrl))
                        .setResizeOptions(resizeOptions)
                        .build()
                    binding.trailerImage.setImageRequest(request)
                } else {
                    binding.trailerCardView.visibility = View.GONE
                }
            } else {
                binding.trailerCardView.visibility = View.GONE
            }


            setupPieChart()
            loadingPieChart(itemDetails)


            // Set near the end of the method, so an exception earlier in the method leaves the
            // previous value in place.
            NAME_ANIME = itemDetails.name
            binding.frameLayoutProgressNewTv.visibility = View.GONE


            loadDataSimilar(itemDetails.parts_name)
        } catch (e: Exception) {

            // Any exception in this method clears the details list, hides the progress frame and
            // shows the reload layout, so the user can retry.
            details.clear()
            binding.frameLayoutProgressNewTv.visibility = View.GONE
            binding.layoutReloadTvDetails.visibility = View.VISIBLE


            Log.d(TAG,"setData error: " + e.message)
        }
    }



    /**
     * These fields are static. They hold values from the most recent setData call, across all
     * instances of this activity.
     */
    companion object {
        private var NAME_ANIME: String? = null
        private var imageEP: String? = null
        private var COUNT_EPISODES: String = ""
    }

}
