package org.calretra.ui.details

import android.content.SharedPreferences
import android.graphics.Typeface
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.ctetin.expandabletextviewlibrary.ExpandableTextView
import com.github.mikephil.charting.charts.PieChart
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.calretra.Adapters.SimilarAdapter
import org.calretra.AdaptersCharacters.CharactersMainAdapter
import org.calretra.Models.ItemData
import org.calretra.Models.ItemDetails
import org.calretra.databinding.ActivityDetailsTVBinding

class DetailsTV : AppCompatActivity() {

    internal lateinit var binding: ActivityDetailsTVBinding

    internal val TAG = "detailsTVActivity"

    /**
     * Reading a lateinit property before it is assigned throws
     * UninitializedPropertyAccessException, so it must be set before the first use.
     */
    private lateinit var idAnime : String
    private var bottomSheetDialog: BottomSheetDialog? = null
    private var bottomSheetDialogMyList: BottomSheetDialog? = null
    private lateinit var mToolbarView: androidx.appcompat.widget.Toolbar
    private var WLWI = false
    private var adapter: SimilarAdapter? = null
    private var adapterCharacters: CharactersMainAdapter? = null
    private var arabic_Kufi: Typeface? = null

    private var partsName = ""
    private var sharedPreferences: SharedPreferences? = null

    //data class for similar
    private lateinit var items: List<ItemData>

    //data class for episodes
    internal lateinit var details: ArrayList<ItemDetails>

    private var watchedDone = false
    private var watchingNow = false
    private var completeItLater = false

    // Firebase
    private val db = FirebaseFirestore.getInstance()
    internal var userRating: Int = 0
    /**
     * Three states: null until a value is assigned, then true or false, so a check for false does
     * not cover null.
     */
    internal var userIsScored: Boolean? = null
    private lateinit var auth: FirebaseAuth

    private lateinit var videoId: String
    private var notYetAired : Boolean = false

    private lateinit var textName: TextView
    private lateinit var textYear: TextView
    private lateinit var textseason: TextView
    private lateinit var textGenres: TextView
    private lateinit var textQuality: TextView
    private lateinit var textLength: TextView
    private lateinit var textAnimeType: TextView
    private var textCountEp: TextView? = null
    private var textRate: TextView? = null
    private lateinit var textStatus: TextView
    private lateinit var textStory: ExpandableTextView
    private lateinit var pieChart: PieChart


    internal var isFavorite = false

    private var isLoadedSimilar = false
    private var isLoadedCharacters = false

    private var isEmptyCharactersMain: Boolean = false
    private var isEmptyCharactersSupporting: Boolean = false
    private var isEmptyStaff: Boolean = false

    /**
     * Each of these five scopes is independent and runs on the IO dispatcher, so cancelling one
     * leaves the others running, and any view update started from them has to switch back to the
     * main thread.
     */
    private val detailsScope: CoroutineScope = CoroutineScope(Dispatchers.IO)
    private val checkMyListScope: CoroutineScope = CoroutineScope(Dispatchers.IO)
    private val checkMyWatchedScope: CoroutineScope = CoroutineScope(Dispatchers.IO)
    private val checkUserIfScoredScope: CoroutineScope = CoroutineScope(Dispatchers.IO)
    private val createDynamicLinkScope: CoroutineScope = CoroutineScope(Dispatchers.IO)

    /**
     * These are shared by every DetailsTV instance, so opening another details screen overwrites
     * the values the previous one set.
     */
    companion object {
        var imageEP: String? = null
        var NAME_ANIME: String? = null
        var COUNT_EPISODES: String = ""
    }
}
