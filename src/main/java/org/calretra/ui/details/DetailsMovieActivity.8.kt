package org.calretra.ui.details

import android.annotation.SuppressLint
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.ctetin.expandabletextviewlibrary.ExpandableTextView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.google.android.material.chip.Chip
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import org.calretra.Models.ItemDetails
import org.calretra.R
import org.calretra.databinding.ActivityDetailsMovieBinding

class DetailsMovieActivity : AppCompatActivity() {

    private var notYetAired = false
    private val TAG = ""
    lateinit var binding: ActivityDetailsMovieBinding
    private lateinit var textStory: ExpandableTextView
    private lateinit var textName: TextView
    private lateinit var textYear: TextView
    private lateinit var textQuality: TextView
    private lateinit var textRate: TextView
    private lateinit var textLength: TextView
    private lateinit var textGenres: TextView
    lateinit var itemsDetails: ArrayList<ItemDetails>
    private var videoId: String? = null

    @SuppressLint("MissingInflatedId", "SetTextI18n")
    private fun setData(items: ItemDetails) {

        try {

            // These controls are enabled before any data is bound, so they stay enabled even if
            // the catch block below runs.
            binding.fabAddToMyListMovie.isEnabled = true
            binding.fabAddMovie.isEnabled = true
            binding.fabShareMovie.isEnabled = true
            binding.btnWatchMovie.isEnabled = true
            binding.fabCommentMovie.isEnabled = true
            binding.imageMovie.isEnabled = true


            val resizeOptions = ResizeOptions(424, 600)
            val request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(items.image_url))
                .setResizeOptions(resizeOptions)
                .build()
            binding.imageMovie.setImageRequest(request)

            // Uses the same source and decode size as the poster, blurred with radius 45, to fill
            // the background.
            val backgroundRequest =
                ImageRequestBuilder.newBuilderWithSource(Uri.parse(items.image_url))
                    .setPostprocessor(IterativeBoxBlurPostProcessor(45))
                    .setResizeOptions(resizeOptions)
                    .build()
            val backgroundController = Fresco.newDraweeControllerBuilder()
                .setImageRequest(backgroundRequest)
                .setOldController(binding.imageBackgroundMovie.controller)
                .build()
            binding.imageBackgroundMovie.controller = backgroundController

            textName.text = items.name
            if (items.title.isNotEmpty() && items.title != "") {
                binding.textTitleM.text = items.title
                binding.textTitleM.visibility = View.VISIBLE
            } else {
                binding.textTitleM.visibility = View.GONE
            }
            textGenres.text = items.genres
            textYear.text = items.year.toString()
            textLength.text = items.duration
            textStory.setContent(items.story)

            // notYetAired is only ever set to true here and is never reset to false in this
            // method.
            if (items.status != "لم يتم بثة بعد" && items.available_to_watch) {
                binding.btnWatchMovie.visibility = View.VISIBLE
            } else {
                binding.btnWatchMovie.visibility = View.GONE
                if (items.status == "لم يتم بثة بعد") {
                    notYetAired = true
                }
            }

            // Any quality string not listed here, including an empty one, is shown as "HD".
            // "FHD-HD-SD" shows as "FHD" and "HD-SD" as "HD".
            textQuality.text =
                if (items.quality == "FHD-HD-SD" || items.quality == "FHD") "FHD" else if (items.quality == "HD-SD" || items.quality == "HD") "HD" else if (items.quality == "SD" || items.quality == "SD") "SD" else "HD"

            binding.textAgeGroupM.text = items.age_group
            if (items.note_to_user != "" && items.note_to_user.isNotEmpty()) {
                val noteColor = items.note_color
                // For a colour other than red, green or white, the card keeps its current colours
                // and the note is still shown.
                if (noteColor != "null") {
                    when (noteColor) {
                        "red" -> {
                            binding.cardNoteToUserMovie.setCardBackgroundColor(
                                ContextCompat.getColor(
                                    this, R.color.red
                                )
                            )
                            binding.tvNoteToUserMovie.setTextColor(
                                ContextCompat.getColor(
                                    this,
                                    R.color.white
                                )
                            )
                        }

                        "green" -> {
                            binding.cardNoteToUserMovie.setCardBackgroundColor(
                                ContextCompat.getColor(
                                    this,
                                    R.color.green
                                )
                            )
                            binding.tvNoteToUserMovie.setTextColor(
                                ContextCompat.getColor(
                                    this,
                                    R.color.white
                                )
                            )
                        }

                        "white" -> {
                            binding.cardNoteToUserMovie.setCardBackgroundColor(
                                ContextCompat.getColor(
                                    this,
                                    R.color.white
                                )
                            )
                            binding.tvNoteToUserMovie.setTextColor(
                                ContextCompat.getColor(
                                    this,
                                    R.color.black
                                )
                            )
                        }
                    }
                }
                binding.tvNoteToUserMovie.setContent(items.note_to_user)
                binding.cardNoteToUserMovie.visibility = View.VISIBLE
            } else {
                binding.cardNoteToUserMovie.visibility = View.GONE
            }

            // A MAL rating of 0.0 means no rating. INVISIBLE hides the voter count but keeps its
            // space in the layout.
            if (items.mal_rating != 0.0) {
                textRate.text = "${items.mal_rating}/10"
                if (items.scored_by < 1L) {
                    binding.tvMalScoredByMovie.visibility = View.INVISIBLE
                } else {
                    binding.tvMalScoredByMovie.text = "(${formatNumber(items.scored_by)} شخص)"
                }
            } else {
                textRate.text = "N/A"
                binding.tvMalScoredByMovie.visibility = View.INVISIBLE
            }
            // The community rating and its chart need more than 10 ratings, a rating_value above
            // 10 and a positive average. Otherwise only "(0 شخص)" is set and tvAfRatingMovie keeps
            // whatever text it already had.
            if (items.rating_count > 10 && items.rating_value > 10 && items.average_ratings > 0) {
                if (items.votes != null) {
                    setBarChart(items)
                }
                // US symbols keep '.' as the decimal separator whatever the device locale is, so
                // the "10" comparison below and the "/10" text stay consistent.
                val locale = Locale.US
                val symbols = DecimalFormatSymbols(locale)
                val decimal = DecimalFormat("#.##", symbols)
                val rating = decimal.format(items.average_ratings)
                // The "#.##" format rounds, so an average such as 9.996 comes out as "10". If the
                // raw value still reads as 9-point-something, "9.99/10" is shown instead, so a
                // score below ten is never displayed as a perfect ten.
                if (rating == "10") {
                    if (items.average_ratings.toString().contains("9.")) {
                        binding.tvAfRatingMovie.text = "9.99/10"
                    } else {
                        binding.tvAfRatingMovie.text = "$rating/10"
                    }
                } else {
                    binding.tvAfRatingMovie.text = "$rating/10"
                }
                binding.tvAfScoredByMovie.text = "(${formatNumber(items.rating_count)} شخص)"
            } else {
                binding.tvAfScoredByMovie.text = "(0 شخص)"
            }


            if (!items.studios.isNullOrEmpty()) {
                val inflater = LayoutInflater.from(this)
                // Chips are appended to chipGroupM, which this method never clears.
                items.studios?.forEach { studio ->
                    val chip = inflater.inflate(R.layout.chip_item, null, false) as Chip
                    chip.text = studio
                    chip.setOnClickListener {
                    }

                    binding.chipGroupM.addView(chip)
                }
                binding.textStudioMovie.text = "الاستوديو: "
            } else {
                binding.textStudioMovie.visibility = View.GONE
            }


            if (items.title_english != "" && items.title_english != "null") {
                binding.tvTitleEnglishMovie.text =
                    "اسم الفيلم بالإنجليزيه: ${items.title_english}"
            } else {
                binding.tvTitleEnglishMovie.visibility = View.GONE
            }

            if (items.trailer_url != "") {
                // If no id can be extracted, the whole trailer card is hidden instead of showing
                // an empty thumbnail.
                videoId = extractYoutubeId(items.trailer_url)
                if (videoId != null) {
                    val imageUrl = "https://img.youtube.com/vi/$videoId/0.jpg"
                    val resizeOptions = ResizeOptions(1280, 720)
                    val request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl))
                        .setResizeOptions(resizeOptions)
                        .build()
                    binding.trailerImageMovie.setImageRequest(request)
                } else {
                    binding.trailerCardViewMovie.visibility = View.GONE
                }
            } else {
                binding.trailerCardViewMovie.visibility = View.GONE
            }
            binding.textSourceMovie.text = "المصدر: ${editSourceText(items.source)}"
            if (items.aired != null) {
                // A missing key gives null, and null.toString() gives the string "null", which is
                // why the checks below compare against "null".
                val from = items.aired!!["from"].toString()
                val to = items.aired!!["to"].toString()


                if (from != "null") {
                    // Keeps only the part before the first 'T', turning
                    // "2020-01-31T00:00:00+00:00" into "2020-01-31". A value with no 'T' is kept
                    // whole.
                    val date = from.split("T")[0]
                    binding.tvFromMovie.text = "عرض من: $date"
                }

                // Without an end date, the start date is shown as the end date too
                if (to != "null") {
                    val date = to.split("T")[0]
                    binding.tvToMovie.text = "الى: $date"
                } else {
                    val date = from.split("T")[0]
                    binding.tvToMovie.text = "الى: $date"
                }
            }


            // The pie chart is configured before it is loaded with this item's data.
            setupPieChart()
            loadingPieChart(items)
            binding.frameLayoutProgressMovie.visibility = View.GONE
        } catch (ex: Exception) {
            // Any failure while binding clears itemsDetails and swaps the progress overlay for the
            // reload layout.
            itemsDetails.clear()
            binding.frameLayoutProgressMovie.visibility = View.GONE
            binding.layoutReloadTvMovie.visibility = View.VISIBLE
            Log.d(TAG, "setData error: ${ex.message}")
        }
    }


}
