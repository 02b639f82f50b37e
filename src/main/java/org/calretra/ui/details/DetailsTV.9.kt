package org.calretra.ui.details

import android.graphics.Color
import android.graphics.Typeface
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.utils.ColorTemplate
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import java.text.NumberFormat
import java.util.ArrayList
import java.util.Locale

import org.calretra.Adapters.SimilarAdapter
import org.calretra.AdaptersCharacters.CharactersMainAdapter
import org.calretra.Models.Character
import org.calretra.Models.ItemDetails
import org.calretra.Utils.Common
import org.calretra.databinding.ActivityDetailsTVBinding

// Details screen: builds the list statistics pie chart and loads the supporting,
// staff and main character lists from Firestore.
class DetailsTV : AppCompatActivity() {
    internal lateinit var binding: ActivityDetailsTVBinding // view binding
    internal val TAG: String = "DetailsFragmentTV"
    private val db = FirebaseFirestore.getInstance()

    private lateinit var pieChart: PieChart

    private lateinit var arabic_Kufi: Typeface

    private var adapter: SimilarAdapter? = null

    /**
     * These flags only ever go from false to true, and only when the matching query returns no
     * documents.
     */
    private var isEmptyCharactersSupporting = false
    private var isEmptyStaff = false
    private var isEmptyCharactersMain = false
    private var isLoadedCharacters = false

    /**
     * Fills the chart with one slice per list category, in the order added. Each slice's value is
     * the raw count, and its label carries the same count formatted.
     */
    private fun loadingPieChart(itemDetails: ItemDetails) {

        // handle pie chart
        val pieEntries = ArrayList<PieEntry>()

        // Counts are formatted with Locale.US, so labels get Western digits and comma grouping
        // whatever the device locale. For example, 12345 shows as "12,345".
        pieEntries.add(
            PieEntry(
                itemDetails.favorite.toFloat(),
                "أنمياتي المفضلة " + NumberFormat.getNumberInstance(Locale.US).format(itemDetails.favorite)
            )
        )
        pieEntries.add(
            PieEntry(
                itemDetails.watchingNow.toFloat(), "أشاهدها حالياً " +
                        NumberFormat.getNumberInstance(Locale.US).format(itemDetails.watchingNow)
            )
        )
        pieEntries.add(
            PieEntry(
                itemDetails.WLWI.toFloat(), "أرغب بمشاهدتها " +
                        NumberFormat.getNumberInstance(Locale.US).format(itemDetails.WLWI)
            )
        )
        pieEntries.add(
            PieEntry(
                itemDetails.watchedDone.toFloat(), "تم مشاهدتها " +
                        NumberFormat.getNumberInstance(Locale.US).format(itemDetails.watchedDone)
            )
        )
        pieEntries.add(
            PieEntry(
                itemDetails.complete_it_later.toFloat(), "اكملها لاحقاً " +
                        NumberFormat.getNumberInstance(Locale.US).format(itemDetails.complete_it_later)
            )
        )

        // Colors are applied to slices by index in this order: the MATERIAL set first, then
        // VORDIPLOM.
        val colors = ArrayList<Int>()
        for (c in ColorTemplate.MATERIAL_COLORS)
            colors.add(c)
        for (c in ColorTemplate.VORDIPLOM_COLORS)
            colors.add(c)

        // The empty label leaves the data set unnamed, so the legend names only the entries.
        val pieDataSet = PieDataSet(pieEntries, "")

        pieDataSet.colors = colors
        val pieData = PieData(pieDataSet)
        pieData.setDrawValues(true)
        pieData.setValueFormatter(PercentFormatter(pieChart))
        pieData.setValueTextSize(12f)

        pieData.setValueTextColor(Color.WHITE)
        pieData.setValueTypeface(arabic_Kufi)
        // This must run after the data set is fully configured. The invalidate below then redraws
        // with it before the 2000 ms Y-axis animation starts.
        pieChart.data = pieData

        pieChart.invalidate()
        // Animation
        pieChart.animateY(2000, Easing.EaseInOutQuad)
    }

    private fun loadCharactersSupporting(id: String) {
        binding.progressBarCharacterSupportingTv.visibility = View.VISIBLE
        // The query filters with whereArrayContains on one field and orders by another. Firestore
        // needs a composite index for this, or the query fails and the failure listener runs.
        db.collection(Common.CHARACTER).whereArrayContains("supporting", id)
            .orderBy("mal_id", Query.Direction.ASCENDING)
            .limit(10).get()
            .addOnSuccessListener {
                Log.d(TAG, "loadCharactersSupporting success")
                if (it.isEmpty) {
                    isEmptyCharactersSupporting = true
                    // The shared "no characters" message shows only once all three lists have come
                    // back empty. Each empty result checks the other two flags, so whichever empty
                    // query finishes last turns it on. If any query fails, its flag stays false
                    // and the message never shows.
                    if (isEmptyCharactersMain && isEmptyStaff)
                        binding.noCharactersTv.visibility = View.VISIBLE
                    binding.noCharacterSupportingTv.visibility = View.GONE
                    binding.frameLayoutCharacterSupportingTV.visibility = View.GONE
                    binding.recyclerViewCharacterSupportingTv.visibility = View.GONE
                }
                // The 10 matches the limit(10) above, so a full page means more may exist.
                // INVISIBLE rather than GONE keeps the button's space in the layout. Change both
                // numbers together.
                if (it.documents.size < 10)
                    binding.btnMoreCharacterSupportingTv.visibility = View.INVISIBLE
                else
                    binding.btnMoreCharacterSupportingTv.visibility = View.VISIBLE
                try {
                    // get item list from snapshot
                    val listItems: MutableList<Character> = ArrayList()
                    var item: Character
                    // If a document fails to map to Character, an exception is thrown. The catch
                    // below then leaves the progress bar showing and no adapter is set.
                    for (documentSnapshot in it) {
                        item = documentSnapshot.toObject(Character::class.java)
                        listItems.add(item)
                    }
                    if (listItems.isEmpty()) {
                        binding.noCharacterSupportingTv.visibility = View.GONE
                        binding.frameLayoutCharacterSupportingTV.visibility = View.GONE
                        binding.recyclerViewCharacterSupportingTv.visibility = View.GONE
                    }
                    val adapter = CharactersMainAdapter(this, listItems, false, false, false)
                    binding.progressBarCharacterSupportingTv.visibility = View.GONE
                    binding.recyclerViewCharacterSupportingTv.adapter = adapter
                    adapter.notifyDataSetChanged()
                } catch (e: java.lang.Exception) {
                    Log.d(TAG, "error: " + e.message)
                    // On a mapping error the spinner stays visible instead of showing an empty
                    // list.
                    binding.progressBarCharacterSupportingTv.visibility = View.VISIBLE
                }
            }.addOnFailureListener {
                // On a query failure the section also keeps its spinner, and its empty flag is not
                // set.
                binding.progressBarCharacterSupportingTv.visibility = View.VISIBLE
                Log.d(TAG, "error: " + it.message)
            }
    }

    private fun loadStaff(id: String) {
        binding.progressBarStaffTv.visibility = View.VISIBLE
        // There is no orderBy here, so the staff come back in Firestore's default document-ID
        // order.
        db.collection(Common.ANIME).document(id).collection("staff")
            .limit(10).get()
            .addOnSuccessListener {
                // This flag is set on success whether or not any staff were returned.
                isLoadedCharacters = true
                Log.d(TAG, "loadCharactersMain success")
                if (it.isEmpty) {
                    isEmptyStaff = true
                    if (isEmptyCharactersMain && isEmptyCharactersSupporting)
                        binding.noCharactersTv.visibility = View.VISIBLE
                    binding.noStaffTv.visibility = View.GONE
                    binding.frameLayoutStaffTV.visibility = View.GONE
                    binding.recyclerViewStaffTv.visibility = View.GONE
                }
                if (it.documents.size < 10)
                    binding.btnMoreStaffTv.visibility = View.INVISIBLE
                else
                    binding.btnMoreStaffTv.visibility = View.VISIBLE
                try {
                    // get item list from snapshot
                    val listItems: MutableList<Character> = ArrayList()
                    var item: Character
                    for (documentSnapshot in it) {
                        item = documentSnapshot.toObject(Character::class.java)
                        listItems.add(item)
                    }
                    if (listItems.isEmpty()) {
                        binding.noStaffTv.visibility = View.GONE
                        binding.frameLayoutStaffTV.visibility = View.GONE
                        binding.recyclerViewStaffTv.visibility = View.GONE
                    }
                    val adapter = CharactersMainAdapter(this, listItems, false, true, false)
                    binding.progressBarStaffTv.visibility = View.GONE
                    binding.recyclerViewStaffTv.adapter = adapter
                    adapter.notifyDataSetChanged()
                } catch (e: java.lang.Exception) {
                    Log.d(TAG, "error: " + e.message)
                    binding.progressBarStaffTv.visibility = View.VISIBLE
                }
            }.addOnFailureListener {
                binding.progressBarStaffTv.visibility = View.VISIBLE
                Log.d(TAG, "error: " + it.message)
            }
    }

    private fun loadCharactersMain(id: String) {
        binding.progressBarCharacterMainTv.visibility = View.VISIBLE
        db.collection(Common.CHARACTER).whereArrayContains("main", id)
            .orderBy("mal_id", Query.Direction.ASCENDING)
            .limit(10).get()
            .addOnSuccessListener { snapshot: QuerySnapshot ->
                isLoadedCharacters = true
                Log.d(TAG, "loadCharactersMain success")
                if (snapshot.isEmpty) {
                    isEmptyCharactersMain = true
                    if (isEmptyCharactersSupporting && isEmptyStaff)
                        binding.noCharactersTv.visibility = View.VISIBLE
                    binding.noCharacterMainTv.visibility = View.GONE
                    binding.frameLayoutCharacterMainTV.visibility = View.GONE
                    binding.recyclerViewCharacterMainTv.visibility = View.GONE
                }
                if (snapshot.documents.size < 10)
                    binding.btnMoreCharacterMainTv.visibility = View.INVISIBLE
                else
                    binding.btnMoreCharacterMainTv.visibility = View.VISIBLE
                try {
                    // get item list from snapshot
                    val listItems: MutableList<Character> = ArrayList()
                    var item: Character
                    for (documentSnapshot in snapshot) {
                        item = documentSnapshot.toObject(Character::class.java)
                        listItems.add(item)
                    }
                    if (listItems.isEmpty()) {
                        binding.noCharacterMainTv.visibility = View.GONE
                        binding.frameLayoutCharacterMainTV.visibility = View.GONE
                        binding.recyclerViewCharacterMainTv.visibility = View.GONE
                    }
                    val adapter = CharactersMainAdapter(this, listItems, true, true, false)
                    binding.progressBarCharacterMainTv.visibility = View.GONE
                    binding.recyclerViewCharacterMainTv.adapter = adapter
                    adapter.notifyDataSetChanged()
                } catch (e: java.lang.Exception) {
                    Log.d(TAG, "error: " + e.message)
                    binding.progressBarCharacterMainTv.visibility = View.VISIBLE
                }
            }.addOnFailureListener {
                binding.progressBarCharacterMainTv.visibility = View.VISIBLE
                Log.d(TAG, "error: " + it.message)
            }
    }
}
