package org.calretra.ui.details

import android.graphics.Typeface
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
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
import org.calretra.databinding.ActivityDetailsMovieBinding

class DetailsMovieActivity : AppCompatActivity() {

    private var id: String? = null
    private var model: ViewModelDetailsMovie? = null

    private var items: List<ItemData>? = null

    private var videoId: String? = null


    var partsName: String = ""
    val TAG: String = "AnimationDetails"
    /**
     * getInstance() runs when the activity is constructed, so the default Firebase app must
     * already be initialized by then.
     */
    private val db: FirebaseFirestore = FirebaseFirestore.getInstance()

    /**
     * Nullable so that the starting null can be told apart from a checked false.
     */
    private var userIsScored: Boolean? = null

    // Background scope for the screen's I/O work
    private val detailsScope = CoroutineScope(Dispatchers.IO)

    private var textName: TextView? = null
    private var textGenres: TextView? = null
    private var textQuality: TextView? = null
    private var textLength: TextView? = null
    private var textYear: TextView? = null
    private var textRate: TextView? = null
    private var adapter: SimilarAdapter? = null
    private var adapterCharacters: CharactersMainAdapter? = null
    private var recyclerView: RecyclerView? = null
    private var textStory: ExpandableTextView? = null
    /**
     * lateinit: reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    private lateinit var arabic_Kufi: Typeface
    private var mToolbarView: Toolbar? = null
    private var pieChart: PieChart? = null

    /**
     * Both load flags start false for each new activity instance.
     */
    private var isLoadedCharacters: Boolean = false
    private var isLoadedSimilar: Boolean = false


    private var bottomSheetDialog: BottomSheetDialog? = null
    private var bottomSheetDialogMyList: BottomSheetDialog? = null

    private var watchingNow: Boolean = false
    private var completeItLater: Boolean = false
    private var watchedDone: Boolean = false
    var itemsDetails: ArrayList<ItemDetails>? = null
    private var userRating = 0

    private var notYetAired = false
    private var isFavorite: Boolean = false
    private var auth: FirebaseAuth? = null
    private var WLWI: Boolean = false


    private var isEmptyCharactersMain: Boolean = false
    private var isEmptyCharactersSupporting: Boolean = false
    private var isEmptyStaff: Boolean = false

    /**
     * lateinit: it must be assigned before any view access, or that access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityDetailsMovieBinding


}
