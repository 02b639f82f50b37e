package org.calretra.ui.account

import android.graphics.Color
import android.graphics.Typeface
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.utils.ColorTemplate
import com.google.android.gms.tasks.Tasks
import com.google.android.material.button.MaterialButton
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import java.text.NumberFormat
import java.util.ArrayList
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.tasks.await
import org.calretra.R
import org.calretra.Utils.Common

class ProfileFragment : Fragment() {

    private var btnBlock: MenuItem? = null
    private  var isBanned = false
    private  var isLoadedUserInfo = false
    private lateinit var uid:String
    private val db = FirebaseFirestore.getInstance()
    private lateinit var btnFollow : MaterialButton
    private lateinit var pieChart : PieChart
    private lateinit var progressBar: FrameLayout
    private lateinit var progressBarList: ProgressBar
    private lateinit var face: Typeface
    private lateinit var layoutReloadProfile:LinearLayout

    private var watchingNow = 0
    private var WLWI = 0
    private var watchedDone = 0
    private var completeItLater = 0
    private var favorite = 0

    private lateinit var list: ArrayList<QuerySnapshot>

    private lateinit var nestedScrollViewProfileUser:NestedScrollView
    private lateinit var tvAccountIsDisabled:TextView

    private lateinit var btnRemoveBlock:Button

    private fun getUserInfoByUsernameLambda19(it: Exception) {
        // The flag is reset so that the reload layout can trigger a fresh load.
        isLoadedUserInfo = false
        Log.d(TAG, it.message.toString())
        progressBar.visibility = View.GONE
        layoutReloadProfile.visibility = View.VISIBLE
        Toast.makeText(
            activity,
            "فشل في تحميل معلومات المستخدم يرجى المحاولة لاحقا\u064e", Toast.LENGTH_SHORT
        ).show()
    }

    private fun iBannedThisUser() {
        // btnBlock is null until the menu exists, hence the safe call.
        btnBlock?.isVisible = false
        isBanned = true
        btnFollow.visibility = View.GONE
        btnRemoveBlock.visibility = View.VISIBLE

    }

    private fun thisUserIsBannedMe(name : String) {
        btnBlock?.isVisible = false
        isBanned = true
        // INVISIBLE hides the profile but keeps its layout space.
        nestedScrollViewProfileUser.visibility = View.INVISIBLE
        // The literal "null" is treated as a missing name, which is what a null turned into a
        // string produces, so the generic text is used.
        if (name == "null"){
            tvAccountIsDisabled.text = "\"هذا المستخدم قام بحظرك\""
        }else{
            tvAccountIsDisabled.text = "\"${name} قام بحظرك\""
        }
        tvAccountIsDisabled.visibility = View.VISIBLE
    }

    private fun accountIsDisabled() {
        btnBlock?.isVisible = false
        nestedScrollViewProfileUser.visibility = View.INVISIBLE
        tvAccountIsDisabled.text = "\"الحساب موقوف\""
        tvAccountIsDisabled.visibility = View.VISIBLE
    }

    private val TAG = ""

    private suspend fun isFollowingMe() {
        if (auth.currentUser == null) return
        try {
            // This document exists only when the profile's user follows the signed-in user. It
            // lives under uid's following list and is keyed by the current user's uid.
            val document = db.collection(Common.FOLLOWING_COLLECTION).document(uid)
                .collection(Common.MY_FOLLOWING_COLLECTION).document(auth.currentUser!!.uid)
                .get().await()

            // The view update is switched to the main thread because this suspend function may
            // resume elsewhere. Errors are only logged, and the UI is left unchanged.
            withContext(Dispatchers.Main) {
                isFollowingMeUi(document.exists())
            }
        }catch (e:Exception){
            Log.d(TAG, "Error in isFollowingMe(): ${e.message}")
        }
     }
    private fun setupPieChart() {
        pieChart.run {
            isDrawHoleEnabled = true
            setUsePercentValues(true)
            setEntryLabelTextSize(12f)
            setCenterTextSize(24f)
            setHoleColor(ContextCompat.getColor(context, R.color.backgroundCardView_2))

            description.isEnabled = false
            val l = legend
            l.verticalAlignment = Legend.LegendVerticalAlignment.CENTER
            l.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
            l.orientation = Legend.LegendOrientation.VERTICAL
            setCenterTextColor(Color.WHITE)
            l.setDrawInside(false)
            // Slice labels are hidden because the legend already shows each label with its count.
            setDrawEntryLabels(false)
            l.isEnabled = true

            // Apply TextColor to Legend
            l.textColor = Color.WHITE
            // Apply Typeface to Legend
            l.typeface = face
        }
    }
    /**
     * Entry order fixes the slice colors and the legend order. With percent values on, the slices
     * show shares of the total. For example, favorite=3, watchingNow=1 and the rest 0 gives 75%
     * and 25%.
     */
    private fun loadingPieChart(){
        val entries = ArrayList<PieEntry>()
        entries.add(
            PieEntry(
                favorite.toFloat(),
                "أنمياتي المفضلة ${NumberFormat.getNumberInstance(Locale.US).format(favorite)}"
            )
        )

        entries.add(
            PieEntry(
                watchingNow.toFloat(),
                "أشاهدها حالياً ${NumberFormat.getNumberInstance(Locale.US).format(watchingNow)}"
            )
        )
        entries.add(
            PieEntry(
                WLWI.toFloat(),
                "أرغب بمشاهدتها ${NumberFormat.getNumberInstance(Locale.US).format(WLWI)}"
            )
        )
        entries.add(
            PieEntry(
                watchedDone.toFloat(),
                "تم مشاهدتها ${NumberFormat.getNumberInstance(Locale.US).format(watchedDone)}"
            )
        )
        entries.add(
            PieEntry(
                completeItLater.toFloat(),
                "اكملها لاحقاً ${NumberFormat.getNumberInstance(Locale.US).format(completeItLater)}"
            )
        )

        // Set colors
        val colors = ArrayList<Int>()
        // The two templates are joined so that there are colors for all five slices.
        for (c in ColorTemplate.MATERIAL_COLORS) colors.add(c)
        for (c in ColorTemplate.VORDIPLOM_COLORS) colors.add(c)

        // Configure PieDataSet
        val dataSet = PieDataSet(entries, "").apply {
            this.colors = colors
        }

        // Create PieData object
        val data = PieData(dataSet).apply {
            setDrawValues(true)
            setValueFormatter(PercentFormatter(pieChart))
            setValueTextSize(12f)
            setValueTextColor(Color.WHITE)
            setValueTypeface(face)
        }

        // Set data to PieChart
        pieChart.data = data

        // Refresh the chart
        pieChart.invalidate()

        // Add animation
        pieChart.animateY(2000, Easing.EaseInOutQuad)
    }

    private fun loadList(){

        progressBarList.visibility = View.VISIBLE
        // Earlier results are cleared so that a reload does not add to the old snapshots.
        list.clear()

        // Each query fetches only the 10 newest entries by "time", so the lists are previews, not
        // full counts.
        val favoriteTV = db.collection("MyList").document(uid).collection("favoriteTV")
            .orderBy("time", Query.Direction.DESCENDING).limit(10).get()

        val favoriteMovies = db.collection("MyList").document(uid).collection("favoriteMovies")
            .orderBy("time", Query.Direction.DESCENDING).limit(10).get()

        // The four status lists share the "myList" collection and differ only by their boolean
        // flag. Filtering on a flag while ordering by "time" may need a composite Firestore index.
        val watching_now = db.collection("MyList").document(uid).collection("myList")
            .whereEqualTo("watching_now", true).orderBy("time", Query.Direction.DESCENDING).limit(10)
            .get()

        val wouldLikeWatchIt =
            db.collection("MyList").document(uid).collection("myList").whereEqualTo("would_like_watch_it", true)
                .orderBy("time", Query.Direction.DESCENDING).limit(10).get()

        val watchedDone =
            db.collection("MyList").document(uid).collection("myList").whereEqualTo("watched_done", true)
                .orderBy("time", Query.Direction.DESCENDING).limit(10).get()

        val completeItLater =
            db.collection("MyList").document(uid).collection("myList").whereEqualTo("complete_it_later", true)
                .orderBy("time", Query.Direction.DESCENDING).limit(10).get()

        val favoriteCharacters = db.collection("MyList").document(uid).collection("favoriteCharacters")
            .orderBy("time", Query.Direction.DESCENDING).limit(10).get()

        // whenAllSuccess yields the snapshots in the order the tasks are passed here, so index 0
        // is favoriteTV and index 6 is favoriteCharacters. If any one query fails, none are
        // delivered and the failure listener runs instead.
        val combinedTasks = Tasks.whenAllSuccess<QuerySnapshot>(
            favoriteTV, favoriteMovies,
            watching_now, wouldLikeWatchIt,
            watchedDone, completeItLater,
            favoriteCharacters
        )

        combinedTasks.addOnSuccessListener { result -> loadListLambda23(result) }
            .addOnFailureListener { exception -> loadListLambda24(exception) }

    }

}
