package org.calretra.ui.details

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import java.util.regex.Matcher
import java.util.regex.Pattern
import org.calretra.Models.ItemDetails
import org.calretra.R
import org.calretra.databinding.ActivityDetailsTVBinding
import org.calretra.ui.fragmentsActivity.ActivityFragment

class DetailsTV : AppCompatActivity() {

    private lateinit var pieChart: PieChart
    /**
     * This must be assigned before setBarChart, loadBarChart or setupPieChart runs. Otherwise
     * reading it throws UninitializedPropertyAccessException.
     */
    private lateinit var arabic_Kufi: Typeface
    private var notYetAired = false
    lateinit var binding: ActivityDetailsTVBinding

    companion object {
        // Click handler for the studio label: opens the studio's fragment screen
        private fun openStudioFragment(activity: DetailsTV, studio: String, view: View) {
            val intent = Intent(activity, ActivityFragment::class.java)
            intent.putExtra("fragment", 14)
            intent.putExtra("studio", studio)
            activity.startActivity(intent)
        }
    }
    private fun setBarChart(itemDetails: ItemDetails) {
        binding.barChartRating.visibility = View.VISIBLE
        binding.barChartRating.setDrawBarShadow(false)
        val description = Description()
        // An empty description hides the library's default description text.
        description.text = ""
        binding.barChartRating.description = description
        binding.barChartRating.setPinchZoom(false)
        binding.barChartRating.setDoubleTapToZoomEnabled(false)
        binding.barChartRating.xAxis.setDrawGridLines(false)
        val axisRight: YAxis = binding.barChartRating.axisRight
        // Both y axes are hidden, so each bar's count is read only from its value label.
        axisRight.isEnabled = false
        axisRight.setDrawGridLines(false)
        val axis = binding.barChartRating.axisLeft
        axis.isEnabled = false
        axis.setDrawGridLines(false)

        // Bar x positions 0..9 index into this list, so the bar at x = 4 is labelled "5". The list
        // must keep exactly ten entries in this order.
        val dates = ArrayList<String>()

        dates.add("1")
        dates.add("2")
        dates.add("3")
        dates.add("4")
        dates.add("5")
        dates.add("6")
        dates.add("7")
        dates.add("8")
        dates.add("9")
        dates.add("10")


        binding.barChartRating.setDrawBarShadow(false)
        binding.barChartRating.animateY(3000)
        // The larger bottom offset leaves room for the axis labels and the legend drawn below the
        // chart.
        binding.barChartRating.setExtraOffsets(5f, 5f, 5f, 15f)
        val xAxis = binding.barChartRating.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        // Ten labels, one for each bar, so none of the values 1..10 is skipped.
        xAxis.labelCount = 10
        xAxis.textSize = 14F
        xAxis.valueFormatter = IndexAxisValueFormatter(dates)
        xAxis.textColor = Color.WHITE
        xAxis.axisLineColor = Color.TRANSPARENT

        val l = binding.barChartRating.legend
        l.verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
        l.horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER
        l.orientation = Legend.LegendOrientation.HORIZONTAL
        l.textColor = Color.WHITE
        l.textSize = 13F
        l.typeface = arabic_Kufi
        l.setDrawInside(false)

        loadBarChart(itemDetails)
    }

    private fun loadBarChart(itemDetails: ItemDetails) {
        val entries: ArrayList<BarEntry> = ArrayList()

        // With no votes at all, ten zero-height bars are still added so the axis keeps its ten
        // labels.
        if (itemDetails.votes == null) {
            entries.add(BarEntry(0f, 0f))// vote 1
            entries.add(BarEntry(1f, 0f))// vote 2
            entries.add(BarEntry(2f, 0f))// vote 3
            entries.add(BarEntry(3f, 0f))// vote 4
            entries.add(BarEntry(4f, 0f))// vote 5
            entries.add(BarEntry(5f, 0f))// vote 6
            entries.add(BarEntry(6f, 0f))// vote 7
            entries.add(BarEntry(7f, 0f))// vote 8
            entries.add(BarEntry(8f, 0f))// vote 9
            entries.add(BarEntry(9f, 0f))// vote 10
        } else {
            // A value whose text is not a number makes toFloat() throw NumberFormatException,
            // which lands in the catch below.
            try {
                // Vote counts are looked up by the string keys "1".."10", not by number. A missing
                // key gives a zero bar. A present value may be any type whose toString() parses as
                // a float, e.g. a stored 12 becomes "12" and then 12f.
                if (itemDetails.votes!!["1"] == null) {
                    entries.add(BarEntry(0f, 0f))
                } else {
                    val vote1 = itemDetails.votes!!["1"].toString().toFloat()
                    entries.add(BarEntry(0f, vote1))
                }
                if (itemDetails.votes!!["2"] == null) {
                    entries.add(BarEntry(1f, 0f))
                } else {
                    val vote2 = itemDetails.votes!!["2"].toString().toFloat()
                    entries.add(BarEntry(1f, vote2))
                }
                if (itemDetails.votes!!["3"] == null) {
                    entries.add(BarEntry(2f, 0f))
                } else {
                    val vote3 = itemDetails.votes!!["3"].toString().toFloat()
                    entries.add(BarEntry(2f, vote3))
                }
                if (itemDetails.votes!!["4"] == null) {
                    entries.add(BarEntry(3f, 0f))
                } else {
                    val vote4 = itemDetails.votes!!["4"].toString().toFloat()
                    entries.add(BarEntry(3f, vote4))
                }
                if (itemDetails.votes!!["5"] == null) {
                    entries.add(BarEntry(4f, 0f))
                } else {
                    val vote5 = itemDetails.votes!!["5"].toString().toFloat()
                    entries.add(BarEntry(4f, vote5))
                }
                if (itemDetails.votes!!["6"] == null) {
                    entries.add(BarEntry(5f, 0f))
                } else {
                    val vote6 = itemDetails.votes!!["6"].toString().toFloat()
                    entries.add(BarEntry(5f, vote6))
                }
                if (itemDetails.votes!!["7"] == null) {
                    entries.add(BarEntry(6f, 0f))
                } else {
                    val vote7 = itemDetails.votes!!["7"].toString().toFloat()
                    entries.add(BarEntry(6f, vote7))
                }
                if (itemDetails.votes!!["8"] == null) {
                    entries.add(BarEntry(7f, 0f))
                } else {
                    val vote8 = itemDetails.votes!!["8"].toString().toFloat()
                    entries.add(BarEntry(7f, vote8))
                }
                if (itemDetails.votes!!["9"] == null) {
                    entries.add(BarEntry(8f, 0f))
                } else {
                    val vote9 = itemDetails.votes!!["9"].toString().toFloat()
                    entries.add(BarEntry(8f, vote9))
                }
                if (itemDetails.votes!!["10"] == null) {
                    entries.add(BarEntry(9f, 0f))
                } else {
                    val vote10 = itemDetails.votes!!["10"].toString().toFloat()
                    entries.add(BarEntry(9f, vote10))
                }

            } catch (e: Exception) {
                entries.add(BarEntry(0f, 0f))// vote 1
                entries.add(BarEntry(1f, 0f))// vote 2
                entries.add(BarEntry(2f, 0f))// vote 3
                entries.add(BarEntry(3f, 0f))// vote 4
                entries.add(BarEntry(4f, 0f))// vote 5
                entries.add(BarEntry(5f, 0f))// vote 6
                entries.add(BarEntry(6f, 0f))// vote 7
                entries.add(BarEntry(7f, 0f))// vote 8
                entries.add(BarEntry(8f, 0f))// vote 9
                entries.add(BarEntry(9f, 0f))// vote 10
            }
        }
        val bardataset = BarDataSet(entries, "مستخدمي انمي فاير")
        bardataset.valueTextColor = Color.WHITE
        bardataset.valueTextSize = 12F
        bardataset.valueTypeface = arabic_Kufi
        // The single-argument Resources.getColor is deprecated from API 23. The two-argument form
        // with a null theme resolves the same color resource.
        val color: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            resources.getColor(R.color.yellow, null)
        } else {
            resources.getColor(R.color.yellow)
        }
        bardataset.color = color
        bardataset.highLightColor = Color.WHITE
        val data = BarData(bardataset)
        // The bars sit 1 unit apart on x, so a width of 0.9 leaves a 0.1 gap between neighbours.
        data.barWidth = 0.9f // set custom bar width
        binding.barChartRating.data = data
        // The chart is redrawn here so the newly assigned data is shown.
        binding.barChartRating.invalidate()
    }

    private fun getPremiered(premiered: String, year: Int): String {
        return when {
            // Only the first season name found is replaced, and the rest of the text is kept, so
            // "Fall 2020" becomes "خريف 2020". Text with no season name falls back to the year.
            premiered.contains("Fall") -> {
                premiered.replace("Fall", "خريف")
            }
            premiered.contains("Spring") -> {
                premiered.replace("Spring", "ربيع")
            }
            premiered.contains("Winter") -> {
                premiered.replace("Winter", "شتاء")
            }
            premiered.contains("Summer") -> {
                premiered.replace("Summer", "صيف")
            }
            else -> {
                year.toString()
            }
        }
    }

    private fun getStatus(status: String, broadcast: String): String {

        when (status) {
            "مستمر" -> {
                // The broadcast day must be an exact lowercase English weekday. Any other value
                // gives the plain status without a day.
                when (broadcast) {
                    "sunday" -> {
                        return "مستمر (يعرض الأحد)"
                    }
                    "monday" -> {
                        return "مستمر (يعرض الإثنين)"
                    }
                    "tuesday" -> {
                        return "مستمر (يعرض الثلاثاء)"
                    }
                    "wednesday" -> {
                        return "مستمر (يعرض الأربعاء)"
                    }
                    "thursday" -> {
                        return "مستمر (يعرض الخميس)"
                    }
                    "friday" -> {
                        return "مستمر (يعرض الجمعة)"
                    }
                    "saturday" -> {
                        return "مستمر (يعرض السبت)"
                    }
                }
                return "مستمر"
            }
            "متوقف" -> {
                return "متوقف"
            }
            "لم يتم بثة بعد" -> {
                // This sets the flag as a side effect, and nothing in this method ever clears it.
                notYetAired = true
                return "لم يتم بثة بعد"
            }
        }
        // Any status not matched above, including an empty one, gets this final label.
        return "مكتمل"
    }

    private fun editSourceText(source: String): String {
        // Matching is exact and case-sensitive. Unknown sources get the generic label.
        return when (source) {
            "Original" -> "نص اصلي"
            "Manga" -> "مانجا"
            "Light novel" -> "رواية خفيفة"
            "Visual novel" -> "رواية مرئية"
            "Novel" -> "رواية"
            "4-koma manga" -> "مانجا 4-كوما"
            "Web manga" -> "مانجا ويب"
            "Music" -> "موسيقى"
            "Book" -> "كتاب"
            "Game" -> "لعبة"
            else -> {
                "آخر"
            }
        }
    }

    private fun extractYoutubeId(url: String): String? {

        val pattern = ("^(?:(?:\\w*.?://)?\\w*.?\\w*-?.?\\w*/(?:embed|e|v|watch|.*/)?" +
                "\\??(?:feature=\\w*\\.?\\w*)?&?(?:v=)?/?)([\\w\\d_-]+).*")

        val compiledPattern: Pattern = Pattern.compile(pattern)
        val matcher: Matcher = compiledPattern.matcher(url)
        // find() returns false only when nothing matches, and then the result is null.
        if (matcher.find()) {
            return matcher.group(1)
        }

        return null
    }

    private fun setupPieChart() {
        pieChart.setDrawHoleEnabled(true)
        // Slice values are shown as percentages of the total rather than as raw numbers.
        pieChart.setUsePercentValues(true)
        pieChart.setEntryLabelTextSize(12f)
        pieChart.centerTextSize = 24f
        pieChart.setHoleColor(
            ContextCompat.getColor(
                pieChart.context,
                R.color.backgroundCardView_2
            )
        )
        pieChart.description.isEnabled = false

        // Get the legend of the PieChart

        val legend = pieChart.legend
        legend.verticalAlignment = Legend.LegendVerticalAlignment.CENTER
        legend.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
        legend.orientation = Legend.LegendOrientation.VERTICAL
        pieChart.setCenterTextColor(Color.WHITE)

        // Set whether the legend is drawn inside the PieChart
        legend.setDrawInside(false)

        // Set whether the labels of the data to be displayed on the PieChart
        pieChart.setDrawEntryLabels(false)

        // Set whether the legend of the PieChart is visible

        legend.isEnabled = true

        // Set the text color of the legend to white

        legend.textColor = Color.WHITE

        // Set the typeface of the legend text to Arabic Kufi font

        legend.typeface = arabic_Kufi
    }

}
