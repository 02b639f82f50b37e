package org.calretra.ui.details

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import java.util.regex.Pattern

import org.calretra.Adapters.SimilarAdapter
import org.calretra.Models.ItemData
import org.calretra.Models.ItemDetails
import org.calretra.Utils.Common
import org.calretra.databinding.ActivityDetailsMovieBinding
import org.calretra.ui.fragmentsActivity.ActivityFragment

class DetailsMovieActivity : AppCompatActivity() {
    private val db: FirebaseFirestore = FirebaseFirestore.getInstance()
    private lateinit var adapter: SimilarAdapter
    private var id: String? = null
    private lateinit var arabic_Kufi: Typeface
    lateinit var binding: ActivityDetailsMovieBinding
    private lateinit var recyclerView: RecyclerView
    private lateinit var items: MutableList<ItemData>
    private var isLoadedSimilar: Boolean = false


    private fun onStudioClick(activity: DetailsMovieActivity, studio: String, view: View?) {
        val intent = Intent(activity, ActivityFragment::class.java)
        intent.putExtra("fragment", 14)
        intent.putExtra("studio", studio)
        activity.startActivity(intent)
    }
    private fun setBarChart(itemDetails: ItemDetails) {
        binding.barChartRatingMovie.setVisibility(View.VISIBLE)
        binding.barChartRatingMovie.setDrawBarShadow(false)
        val description = Description()
        description.text = ""
        binding.barChartRatingMovie.description = description
        binding.barChartRatingMovie.setPinchZoom(false)
        binding.barChartRatingMovie.setDoubleTapToZoomEnabled(false)
        binding.barChartRatingMovie.xAxis.setDrawGridLines(false)
        val axisRight = binding.barChartRatingMovie.axisRight
        axisRight.setEnabled(false)
        axisRight.setDrawGridLines(false)
        val axisLeft = binding.barChartRatingMovie.axisLeft
        axisLeft.setEnabled(false)
        axisLeft.setDrawGridLines(false)
        // The x-axis labels are indexed by bar x value, so "1" sits under x = 0f and "10" under x
        // = 9f. This must stay in step with the ten entries that loadBarChart builds.
        val arrayList = ArrayList<String>()
        arrayList.add("1")
        arrayList.add("2")
        arrayList.add("3")
        arrayList.add("4")
        arrayList.add("5")
        arrayList.add("6")
        arrayList.add("7")
        arrayList.add("8")
        arrayList.add("9")
        arrayList.add("10")
        binding.barChartRatingMovie.setDrawBarShadow(false)
        // The duration is in milliseconds, so the bars grow in over three seconds.
        binding.barChartRatingMovie.animateY(3000)
        // The extra bottom offset keeps space below the x-axis labels for the legend, which is
        // drawn outside the chart at the bottom.
        binding.barChartRatingMovie.setExtraOffsets(5f, 5f, 5f, 15f)
        val xAxis = binding.barChartRatingMovie.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.labelCount = 10
        xAxis.textSize = 14f
        xAxis.setValueFormatter(IndexAxisValueFormatter(arrayList))
        xAxis.setTextColor(Color.WHITE)
        xAxis.setAxisLineColor(Color.TRANSPARENT)
        val legend = binding.barChartRatingMovie.legend
        legend.verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
        legend.horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER
        legend.orientation = Legend.LegendOrientation.HORIZONTAL
        legend.textColor = Color.WHITE
        legend.textSize = 13f
        legend.typeface = arabic_Kufi
        legend.setDrawInside(false)
        loadBarChart(itemDetails)
    }

    /**
     * Always builds exactly ten entries at x = 0f..9f, one per vote key "1".."10". Key "n" goes to
     * x = n - 1, so votes["7"] becomes the bar at 6f. A missing map or a missing key gives a
     * zero-height bar, so the chart keeps all ten columns.
     */
    private fun loadBarChart(itemDetails: ItemDetails) {
        val arrayList = ArrayList<BarEntry>()
        if (itemDetails.votes == null) {
            arrayList.add(BarEntry(0f, 0f))
            arrayList.add(BarEntry(1f, 0f))
            arrayList.add(BarEntry(2f, 0f))
            arrayList.add(BarEntry(3f, 0f))
            arrayList.add(BarEntry(4f, 0f))
            arrayList.add(BarEntry(5f, 0f))
            arrayList.add(BarEntry(6f, 0f))
            arrayList.add(BarEntry(7f, 0f))
            arrayList.add(BarEntry(8f, 0f))
            arrayList.add(BarEntry(9f, 0f))
        }else {
            try {
                // Each value is read through toString().toFloat(), so a stored number such as 12
                // or 12.0 both give 12f. A value that does not parse as a float throws
                // NumberFormatException.
                if (itemDetails.votes!!["1"] == null) {
                    arrayList.add(BarEntry(0f, 0f))
                } else {
                    arrayList.add(
                        BarEntry(
                            0f, itemDetails.votes!!["1"]
                                .toString().toFloat()
                        )
                    )
                }

                if (itemDetails.votes!!["2"] == null) {
                    arrayList.add(BarEntry(1f, 0f))
                } else {
                    arrayList.add(
                        BarEntry(
                            1f, itemDetails.votes!!["2"]
                                .toString().toFloat()
                        )
                    )
                }

                if (itemDetails.votes!!["3"] == null) {
                    arrayList.add(BarEntry(2f, 0f))
                } else {
                    arrayList.add(
                        BarEntry(
                            2f, itemDetails.votes!!["3"]
                                .toString().toFloat()
                        )
                    )
                }

                if (itemDetails.votes!!["4"] == null) {
                    arrayList.add(BarEntry(3f, 0f))
                } else {
                    arrayList.add(
                        BarEntry(
                            3f, itemDetails.votes!!["4"]
                                .toString().toFloat()
                        )
                    )
                }

                if (itemDetails.votes!!["5"] == null) {
                    arrayList.add(BarEntry(4f, 0f))
                } else {
                    arrayList.add(
                        BarEntry(
                            4f, itemDetails.votes!!["5"]
                                .toString().toFloat()
                        )
                    )
                }

                if (itemDetails.votes!!["6"] == null) {
                    arrayList.add(BarEntry(5f, 0f))
                } else {
                    arrayList.add(
                        BarEntry(
                            5f, itemDetails.votes!!["6"]
                                .toString().toFloat()
                        )
                    )
                }

                if (itemDetails.votes!!["7"] == null) {
                    arrayList.add(BarEntry(6f, 0f))
                } else {
                    arrayList.add(
                        BarEntry(
                            6f, itemDetails.votes!!["7"]
                                .toString().toFloat()
                        )
                    )
                }

                if (itemDetails.votes!!["8"] == null) {
                    arrayList.add(BarEntry(7f, 0f))
                } else {
                    arrayList.add(
                        BarEntry(
                            7f, itemDetails.votes!!["8"]
                                .toString().toFloat()
                        )
                    )
                }

                if (itemDetails.votes!!["9"] == null) {
                    arrayList.add(BarEntry(8f, 0f))
                } else {
                    arrayList.add(
                        BarEntry(
                            8f, itemDetails.votes!!["9"]
                                .toString().toFloat()
                        )
                    )
                }

                if (itemDetails.votes!!["10"] == null) {
                    arrayList.add(BarEntry(9f, 0f))
                } else {
                    arrayList.add(
                        BarEntry(
                            9f, itemDetails.votes!!["10"].toString()
                                .toFloat()
                        )
                    )
                }

            }catch (e: Exception){
                arrayList.add(BarEntry(0f, 0f))
                arrayList.add(BarEntry(1f, 0f))
                arrayList.add(BarEntry(2f, 0f))
                arrayList.add(BarEntry(3f, 0f))
                arrayList.add(BarEntry(4f, 0f))
                arrayList.add(BarEntry(5f, 0f))
                arrayList.add(BarEntry(6f, 0f))
                arrayList.add(BarEntry(7f, 0f))
                arrayList.add(BarEntry(8f, 0f))
                arrayList.add(BarEntry(9f, 0f))
            }

        }

        val barDataSet = BarDataSet(arrayList, "مستخدمي انمي فاير")
        barDataSet.valueTextColor = Color.WHITE
        barDataSet.valueTextSize = 12f
        barDataSet.valueTypeface = arabic_Kufi
        // Resources.getColor(int, Theme) only exists from API 23. Older devices must use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            barDataSet.color = resources.getColor(org.calretra.R.color.yellow, null)

        } else {
            barDataSet.color = resources.getColor(org.calretra.R.color.yellow)
        }
        barDataSet.highLightColor = Color.WHITE
        val barData = BarData(*arrayOf(barDataSet as IBarDataSet?))
        // Bars sit one x unit apart, so a width of 0.9 leaves a 0.1 gap between neighbouring bars.
        barData.barWidth = 0.9f
        binding.barChartRatingMovie.setData(barData)
        binding.barChartRatingMovie.invalidate()

    }

    /**
     * Returns the first capture group, the run of word characters, digits, underscores and hyphens
     * after the host, path and optional "v=" part. Returns null when the pattern finds no match.
     * The trailing ".*" takes in anything after the id, such as further query parameters.
     */
    private fun extractYoutubeId(url: String): String? {
        val pattern =
            "^(?:(?:\\w*.?://)?\\w*.?\\w*-?.?\\w*/(?:embed|e|v|watch|.*/)?\\??(?:feature=\\w*\\.?\\w*)?&?(?:v=)?/?)([\\w\\d_-]+).*"
        val compiledPattern = Pattern.compile(pattern)
        val matcher = compiledPattern.matcher(url)
        return if (matcher.find()) {
            matcher.group(1)
        } else null
    }

    /**
     * Only the listed source values get their own label. Anything else, including case variants,
     * falls to the final catch-all label.
     */
    private fun editSourceText(source: String): String {
      return  when (source) {
            "4-koma manga" -> "مانجا 4-كوما"
            "Web manga" -> "مانجا ويب"
            "Book" -> "كتاب"
            "Game" -> "لعبة"
            "Manga" -> "مانجا"
            "Music" -> "موسيقى"
            "Novel" -> "رواية"
            "Visual novel" -> "رواية مرئية"
            "Original" -> "نص اصلي"
            "Light novel" -> "رواية خفيفة"
            else -> "آخر"
        }
    }

    /**
     * Clears items before querying so that calling this again replaces the list rather than
     * appending to it.
     */
    internal fun loadDataSimilar(partsName: String) {
        binding.progressBarSimilar.visibility = View.VISIBLE
        binding.noSimilar.visibility = View.GONE
        items.clear()

        // Asks for at most 9 published items in the same parts group, newest year first. Firestore
        // needs a composite index for equality filters combined with orderBy on another field.
        db.collection(Common.ANIME)
            .whereEqualTo("parts_name", partsName)
            .whereEqualTo("publishing", true)
            .orderBy("year", Query.Direction.DESCENDING)
            .limit(9)
            .get()
            .addOnSuccessListener { snapshot ->
                isLoadedSimilar = true
                if (snapshot.isEmpty) {
                    binding.noSimilar.visibility = View.VISIBLE
                    binding.btnMore.visibility = View.INVISIBLE
                }
                // Fewer than 9 results means the group has nothing more to show. Exactly 9 shows
                // the "more" button even if no tenth item exists.
                if (snapshot.documents.size < 9) {
                    binding.btnMore.visibility = View.INVISIBLE
                } else {
                    binding.btnMore.visibility = View.VISIBLE
                }

                try {
                    // ids already added, to skip duplicates and the current item
                    val ids = mutableListOf<Int>()
                    for (document in snapshot) {
                        val itemData = document.toObject(ItemData::class.java)
                        // id is a String and itemData.id is compared through toString(), so the
                        // current item is skipped only when the two texts match exactly.
                        if (itemData.id.toString() != id) {
                            if (!ids.contains(itemData.id)) {
                                ids.add(itemData.id)
                                items.add(itemData)
                            }
                        }
                    }

                    // This is checked again after filtering, because a group whose only result is
                    // the current item comes back non-empty but leaves items empty.
                    if (items.isEmpty()) {
                        binding.noSimilar.visibility = View.VISIBLE
                        binding.btnMore.visibility = View.INVISIBLE
                    }
                    binding.progressBarSimilar.visibility = View.GONE
                    // The adapter is reattached on every successful load before notifying it of
                    // the change.
                    recyclerView.adapter = adapter
                    adapter.notifyDataSetChanged()
                } catch (e: Exception) {
                    // If mapping a document fails, the spinner is still hidden. Items added before
                    // the failure stay in the list, but the adapter is not notified of them.
                    binding.progressBarSimilar.visibility = View.GONE
                }
            }
            .addOnFailureListener {  exception ->
                onLoadSimilarFailure(exception)
            }
    }

}
