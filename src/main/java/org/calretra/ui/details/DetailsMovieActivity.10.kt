package org.calretra.ui.details

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.utils.ColorTemplate
import com.google.firebase.auth.FirebaseAuth
import java.text.NumberFormat
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.calretra.LoginActivity
import org.calretra.Models.ItemDetails
import org.calretra.R
import org.calretra.databinding.ActivityDetailsMovieBinding

class DetailsMovieActivity : AppCompatActivity() {
    private lateinit var auth: FirebaseAuth
    lateinit var binding: ActivityDetailsMovieBinding
    private lateinit var pieChart: PieChart
    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the others in this scope. The
     * scope lives until onDestroy.
     */
    private val detailsScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    private lateinit var arabic_Kufi: Typeface

    /**
     * A failed load only hides the similar-items spinner. Nothing else changes on screen.
     */
    private fun onSimilarLoadFailed(exception: Exception) {
        binding.progressBarSimilar.visibility = View.GONE
    }

    private fun setupPieChart() {
        with(pieChart) {
            isDrawHoleEnabled = true
            // Slices are drawn as shares of the total, not raw counts. For example, favorite 30
            // and watchingNow 10 with the rest 0 give 75% and 25%.
            setUsePercentValues(true)
            setEntryLabelTextSize(12f)
            setCenterTextSize(24f)
            setHoleColor(ContextCompat.getColor(context, R.color.backgroundCardView_2))

            description.isEnabled = false
            legend.apply {
                verticalAlignment = Legend.LegendVerticalAlignment.CENTER
                horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
                orientation = Legend.LegendOrientation.VERTICAL
                // Legend has no setCenterTextColor, so inside this apply the call goes to the
                // enclosing PieChart and colours the hole text.
                setCenterTextColor(Color.WHITE)
                this.setDrawInside(false)
                isEnabled = true
                textColor = Color.WHITE
                this.typeface = arabic_Kufi
            }

            // Slice names appear only in the legend, next to their counts, so the slices stay
            // uncluttered.
            setDrawEntryLabels(false)
        }
    }

    private fun loadingPieChart(item: ItemDetails) {
        val entries = ArrayList<PieEntry>().apply {
            // Locale.US keeps Western digits and comma grouping whatever the device locale, so
            // 12345 shows as "12,345" in the legend.
            item.favorite.toFloat().let { favorite ->
                add(
                    PieEntry(
                        favorite,
                        "أنمياتي المفضلة ".plus(
                            NumberFormat.getNumberInstance(
                                Locale.US
                            ).format(item.favorite)
                        )
                    )
                )
            }
            item.watchingNow.toFloat().let { watching ->
                add(
                    PieEntry(
                        watching,
                        "أشاهدها حالياً ".plus(
                            NumberFormat.getNumberInstance(
                                Locale.US
                            ).format(item.watchingNow)
                        )
                    )
                )
            }
            item.wLWI.toFloat().let { watchLater ->
                add(
                    PieEntry(
                        watchLater,
                        "أرغب بمشاهدتها ".plus(
                            NumberFormat.getNumberInstance(
                                Locale.US
                            ).format(item.wLWI)
                        )
                    )
                )
            }
            item.watchedDone.toFloat().let { completed ->
                add(
                    PieEntry(
                        completed,
                        "تم مشاهدتها ".plus(
                            NumberFormat.getNumberInstance(
                                Locale.US
                            ).format(item.watchedDone)
                        )
                    )
                )
            }
            item.complete_it_later.toFloat().let { completeItLater ->
                add(
                    PieEntry(
                        completeItLater,
                        "اكملها لاحقاً ".plus(
                            NumberFormat.getNumberInstance(
                                Locale.US
                            ).format(item.complete_it_later)
                        )
                    )
                )
            }
        }

        // MATERIAL_COLORS alone holds four colours. Adding VORDIPLOM_COLORS gives each of the five
        // slices its own colour.
        val customColors = ArrayList<Int>().apply {
            ColorTemplate.MATERIAL_COLORS.forEach { add(it) }
            ColorTemplate.VORDIPLOM_COLORS.forEach { add(it) }
        }

        val pieDataSet = PieDataSet(entries, "").apply {
            colors = customColors
        }

        val pieData = PieData(pieDataSet).apply {
            setDrawValues(true)
            // The formatter reads the chart's percent mode and appends "%" to each slice value.
            setValueFormatter(PercentFormatter(pieChart))
            setValueTextSize(12f)
            setValueTextColor(Color.WHITE)
            setValueTypeface(arabic_Kufi)
        }

        pieChart.apply {
            data = pieData
            // This redraws with the new data before the animation starts.
            invalidate()
            // The slices animate along the Y axis over 2000 ms.
            animateY(2000, Easing.EaseInOutQuad)
        }
    }

    @SuppressLint("InflateParams")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }

            // Reporting needs a signed-in user. Without one, a login prompt is shown instead of
            // the report form.
            R.id.report_movie -> {
                if (auth.currentUser == null) {
                    val view = LayoutInflater.from(this).inflate(R.layout.login_alert_dialog, null)
                    val btnLoginDialog: Button = view.findViewById(R.id.btn_login_dialog)
                    val textTitleLoginDialog: TextView =
                        view.findViewById(R.id.text_login_dialog)
                    textTitleLoginDialog.text = "للإبلاغ يجب عليك تسجيل الدخول"
                    with(AlertDialog.Builder(this).setView(view)) {
                        val alertDialog = create()
                        // The window exists after create(). A transparent background lets the
                        // layout's own shape show.
                        alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                        alertDialog.show()

                        // The dialog is dismissed before LoginActivity opens, so it is not left
                        // showing on return.
                        btnLoginDialog.setOnClickListener {
                            alertDialog.dismiss()
                            startActivity(Intent(this@DetailsMovieActivity, LoginActivity::class.java))
                        }
                    }
                } else {
                    val view = LayoutInflater.from(this).inflate(R.layout.layout_report, null)
                    val btnSendReport: Button = view.findViewById(R.id.btn_send_report)
                    val editReport: EditText = view.findViewById(R.id.ed_report)
                    val textReport: TextView =
                        view.findViewById(R.id.text_report)
                    val progressBar: ProgressBar =
                        view.findViewById(R.id.progress_report)

                    with(AlertDialog.Builder(this).setView(view)) {
                        val typeface: Typeface =
                            Typeface.createFromAsset(assets, "fonts/arabic_kufi.ttf")
                        textReport.typeface = typeface
                        btnSendReport.typeface = typeface
                        val alertDialog = create()
                        alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                        alertDialog.show()

                        btnSendReport.setOnClickListener {
                            // Empty or whitespace-only text is rejected with a toast and nothing
                            // is sent.
                            if (editReport.text.toString()
                                    .isEmpty() || editReport.text.toString().isBlank()
                            ) {
                                Toast.makeText(
                                    this@DetailsMovieActivity,
                                    "الرجاء كتابة المشكلة",
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else {
                                sendProblem(
                                    editReport.text.toString(),
                                    alertDialog,
                                    progressBar,
                                    btnSendReport
                                )
                            }

                        }

                    }
                }
                // Returning true marks the menu event as consumed.
                return true
            }

            else -> return false
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater: MenuInflater = menuInflater
        inflater.inflate(R.menu.details_movie_menu, menu)
        return true
    }

    private fun getStatusBarHeight(): Int {
        // getIdentifier returns 0 when the platform dimension is missing, which triggers the
        // fallback.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else 64 // Default height if resource not found
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops any coroutine still running in detailsScope once the activity is
        // gone.
        detailsScope.cancel()
    }


}
