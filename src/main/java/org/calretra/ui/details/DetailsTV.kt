/*
 * Shows the details screen for one anime title. onCreate reads the "id" extra, sets up the views
 * and click handlers, and then calls loadDataDetails, which adds the title's Firestore document to
 * details; every later handler reads details[0]. setData fills the text, images, charts and studio
 * chips and starts the related-titles query, while the characters and staff queries wait until
 * their tab is opened. For a signed-in user, the favourite, watch-status and own-score reads run
 * in parallel on IO scopes and are kept in fields that the handlers toggle. Writes update the
 * user's own documents and bump shared counters on the anime and user documents.
 */
package org.calretra.ui.details

import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.ctetin.expandabletextviewlibrary.ExpandableTextView
import com.ctetin.expandabletextviewlibrary.app.LinkType
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.AbstractDraweeController
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.utils.ColorTemplate
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.chip.Chip
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.Source
import com.xw.repo.BubbleSeekBar
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import org.calretra.Adapters.SimilarAdapter
import org.calretra.AdaptersCharacters.CharactersMainAdapter
import org.calretra.LoginActivity
import org.calretra.Models.Character
import org.calretra.Models.ItemData
import org.calretra.Models.ItemDetails
import org.calretra.Models.MyList
import org.calretra.Models.Report
import org.calretra.Models.Watched
import org.calretra.R
import org.calretra.Utils.Common
import org.calretra.Utils.Common.ANIME
import org.calretra.Utils.SpacesItemDecoration
import org.calretra.YoutubeActivity
import org.calretra.databinding.ActivityDetailsTVBinding
import org.calretra.ui.fragmentsActivity.ActivityFragment

/**
 * Screen state lives in fields of this activity. Firestore task callbacks and the click handlers
 * read and write those fields on the main thread. The coroutine jobs run on IO scopes and switch
 * to the main thread through withContext(Dispatchers.Main) before they touch views.
 */
class DetailsTV : AppCompatActivity() {

    /**
     * Assigned at the start of onCreate. Being lateinit, it must not be read before then, and
     * every view access in the file goes through it or through findViewById.
     */
    internal lateinit var binding: ActivityDetailsTVBinding

    /**
     * Log tag shared by all the Log.d calls in this screen.
     */
    internal val TAG = "detailsTVActivity"

    /**
     * Document id taken from the intent's "id" extra. When the intent has no extras it stays null,
     * and every idAnime.toString() call then yields the text "null" as a document path segment.
     */
    private var idAnime: String? = null
    private var bottomSheetDialog: BottomSheetDialog? = null
    /**
     * Rebuilt each time showMyListSheet runs. The four status handlers in that sheet dismiss it
     * through this field, so it must be assigned before the sheet is shown.
     */
    private var bottomSheetDialogMyList: BottomSheetDialog? = null
    /**
     * Toolbar found in onCreate. Its background alpha is driven by the scroll listener set in
     * onStart, and its top padding is set to the status bar height.
     */
    private var mToolbarView: Toolbar? = null
    /**
     * WLWI is one of the four watch-status flags, alongside watchedDone, watchingNow and
     * completeItLater. checkMyWatched loads them from the stored entry, and the sheet handlers
     * change them before calling saveWatchedMyList.
     */
    private var WLWI = false
    /**
     * Created once in onCreate over the items list. loadDataSimilar changes that same list in
     * place and then calls notifyDataSetChanged, so the adapter is never recreated.
     */
    private lateinit var adapter: SimilarAdapter
    private var adapterCharacters: CharactersMainAdapter? = null
    /**
     * Loaded from assets in onCreate before any data arrives. It is used by the status sheet
     * texts, the bar and pie chart legends and the chart value labels, so it must be ready before
     * setData runs.
     */
    private lateinit var arabic_Kufi: Typeface

    /**
     * Series key copied from the record in setData. The similar-titles tab passes it to
     * loadDataSimilar, and it stays empty until setData has run.
     */
    private var partsName = ""
    private var sharedPreferences: SharedPreferences? = null

    //data class for similar
    private lateinit var items: MutableList<ItemData>

    //data class for episodes
    internal lateinit var details: ArrayList<ItemDetails>

    /**
     * Together with WLWI these make up the four watch statuses. The sheet handlers keep at most
     * one of them true. saveWatchedMyList checks whether any of them is true to decide between
     * writing the list entry and deleting it.
     */
    private var watchedDone = false
    private var watchingNow = false
    private var completeItLater = false

    // Firebase
    private val db = FirebaseFirestore.getInstance()
    /**
     * The user's previous score. Only values from 1 to 10 count as a real score: showDialogRating
     * uses it to prefill the bar, and the save path uses it to choose between replacing a vote and
     * adding a new one.
     */
    internal var userRating: Int = 0
    /**
     * Three states. null means the check has not finished yet, true means a users_ratings document
     * exists for this user, and false means the check found none. onRateClick runs the check while
     * the value is null, and saveRating bumps the user's count_rating only on false.
     */
    internal var userIsScored: Boolean? = null
    private lateinit var auth: FirebaseAuth

    /**
     * Id pulled out of the trailer URL in setData. While it is null, a tap on the trailer image
     * does nothing.
     */
    private var videoId: String? = null
    /**
     * Set to true only inside getStatus, for the not-yet-aired status. onRateClick refuses to open
     * the rating dialog while it is true.
     */
    private var notYetAired : Boolean = false

    /**
     * These text views are looked up with findViewById in onCreate instead of through binding.
     * They are filled in setData.
     */
    private lateinit var textName: TextView
    private lateinit var textYear: TextView
    private lateinit var textseason: TextView
    private lateinit var textGenres: TextView
    private lateinit var textQuality: TextView
    private lateinit var textLength: TextView
    private lateinit var textAnimeType: TextView
    private lateinit var textCountEp: TextView
    private lateinit var textRate: TextView
    private lateinit var textStatus: TextView
    /**
     * An ExpandableTextView, so its text is assigned through content rather than text.
     */
    private lateinit var textStory: ExpandableTextView
    private lateinit var pieChart: PieChart


    /**
     * Changes only after a favourites write or delete succeeds. onMyListClick reads it to choose
     * between addToMyList and deleteFromMyList.
     */
    internal var isFavorite = false

    /**
     * Guard flags for the two tabs. They are set inside the success callbacks, so a query that
     * failed runs again the next time its tab is selected.
     */
    private var isLoadedSimilar = false
    private var isLoadedCharacters = false

    /**
     * One flag per characters or staff query. Each empty result checks the other two flags, so the
     * shared "no characters" text appears only when the last of the three queries to finish finds
     * all three empty, whatever order they finish in.
     */
    private var isEmptyCharactersMain: Boolean = false
    private var isEmptyCharactersSupporting: Boolean = false
    private var isEmptyStaff: Boolean = false

    /**
     * One IO scope per kind of background job. Each is cancelled in onDestroy, which stops its
     * coroutine at the next suspension point, so later withContext(Main) blocks do not run on a
     * destroyed screen.
     */
    private val detailsScope: CoroutineScope = CoroutineScope(Dispatchers.IO)
    private val checkMyListScope: CoroutineScope = CoroutineScope(Dispatchers.IO)
    private val checkMyWatchedScope: CoroutineScope = CoroutineScope(Dispatchers.IO)
    private val checkUserIfScoredScope: CoroutineScope = CoroutineScope(Dispatchers.IO)
    private val createDynamicLinkScope: CoroutineScope = CoroutineScope(Dispatchers.IO)

    companion object {
        // Companion values are shared by every instance of this screen. setData overwrites them,
        // so they hold the last title that loaded. imageEP goes to the episodes screen as the
        // "imageEp" extra.
        var imageEP: String? = null
        var NAME_ANIME: String? = null
        // Episode count stored as text. It holds "" until setData assigns it.
        var COUNT_EPISODES: String = ""

        // Click handler for the studio label: opens the studio's fragment screen
        private fun openStudioFragment(activity: DetailsTV, studio: String, view: View) {
            // Started by each studio chip made in setData. It opens ActivityFragment with fragment
            // code 14 and the tapped studio name.
            val intent = Intent(activity, ActivityFragment::class.java)
            intent.putExtra("fragment", 14)
            intent.putExtra("studio", studio)
            activity.startActivity(intent)
        }
    }

    /**
     * Everything is set up before any data arrives, and loadDataDetails is called last. This way
     * the Firestore callbacks find the adapters, typeface, layout managers and listeners already
     * in place.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDetailsTVBinding.inflate(layoutInflater)
        setContentView(binding.root)


        // Draws the content edge to edge. API 30 and up use setDecorFitsSystemWindows(false), and
        // older versions use the layout flags. Together with the transparent status bar, the
        // poster shows behind the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false)
        } else {
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        window.statusBarColor = Color.TRANSPARENT
        mToolbarView = findViewById(R.id.toolbar_tv_new_tv)
        // Title text is cleared so that only the up arrow and the menu appear over the poster.
        setSupportActionBar(mToolbarView)

        if (supportActionBar != null) {
            mToolbarView?.setTitle("")
            supportActionBar?.setTitle("")
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }


        // Top padding equal to the status bar height keeps the toolbar icons clear of the status
        // bar, since the layout now draws under it. The toolbar must exist in the layout because
        // of the !!.
        mToolbarView!!.setPadding(0, getStatusBarHeight(), 0, 0)

        // reset scroll view
        binding.nestedScrollViewNewTv.smoothScrollTo(0, 0)

        // Start Api Work
        details = ArrayList()
        auth = FirebaseAuth.getInstance()

        // recycler similar setup
        items = ArrayList()
        // The adapter shares the items list reference. That lets loadDataSimilar refill the grid
        // by changing items and notifying, without setting a new adapter each time.
        adapter = SimilarAdapter(this, items, true)
        val language = Locale.getDefault().language

        // grid layout for similar anime
        val gridLayoutManager = GridLayoutManager(this, 3)

        // Arabic locales get reverseLayout false and all other locales get reverseLayout true. A
        // LayoutManager can be attached to only one RecyclerView, so three identical managers are
        // built for the main, supporting and staff lists.
        val linearLayoutManagerMainCharacters = if (language == "ar") {
            LinearLayoutManager(
                this,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        } else {
            LinearLayoutManager(
                this,
                LinearLayoutManager.HORIZONTAL,
                true
            )
        }
        val linearLayoutManagerSupportCharacters = if (language == "ar") {
            LinearLayoutManager(
                this,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        } else {
            LinearLayoutManager(
                this,
                LinearLayoutManager.HORIZONTAL,
                true
            )
        }
        val linearLayoutManagerStaff = if (language == "ar") {
            LinearLayoutManager(
                this,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        } else {
            LinearLayoutManager(
                this,
                LinearLayoutManager.HORIZONTAL,
                true
            )
        }
        // Three-column grid for related titles. Nested scrolling is off so the outer
        // NestedScrollView scrolls the whole page as one piece, and SpacesItemDecoration(10) adds
        // the gaps between cells.
        binding.recyclerViewSimilarTv.layoutManager = gridLayoutManager
        binding.recyclerViewSimilarTv.isNestedScrollingEnabled = false
        binding.recyclerViewSimilarTv.setHasFixedSize(true)
        binding.recyclerViewSimilarTv.addItemDecoration(SpacesItemDecoration(10))
        binding.recyclerViewCharacterMainTv.layoutManager = linearLayoutManagerMainCharacters
        binding.recyclerViewCharacterMainTv.isNestedScrollingEnabled = false
        binding.recyclerViewCharacterMainTv.setHasFixedSize(true)
        binding.recyclerViewCharacterSupportingTv.layoutManager =
            linearLayoutManagerSupportCharacters
        binding.recyclerViewCharacterSupportingTv.isNestedScrollingEnabled = false
        binding.recyclerViewCharacterSupportingTv.setHasFixedSize(true)
        binding.recyclerViewStaffTv.layoutManager = linearLayoutManagerStaff
        binding.recyclerViewStaffTv.isNestedScrollingEnabled = false
        binding.recyclerViewStaffTv.setHasFixedSize(true)


        // define views
        textName = findViewById(R.id.text_name_new_tv)
        textGenres = findViewById(R.id.text_genres_tv)
        textYear = findViewById(R.id.text_year_new_tv)
        textLength = findViewById(R.id.text_length_new_tv)
        textRate = findViewById(R.id.text_rate_new_tv)
        textStory = findViewById(R.id.text_story_new_tv)
        textQuality = findViewById(R.id.tv_quality_details)
        textAnimeType = findViewById(R.id.text_anime_type_new_tv)
        textCountEp = findViewById(R.id.text_count_ep_new_tv)
        textStatus = findViewById(R.id.text_status_new_tv)
        textseason = findViewById(R.id.text_season_new_tv)
        bottomSheetDialog = BottomSheetDialog(this)

        pieChart = findViewById(R.id.pieChartTV)

        // load fonts
        arabic_Kufi = Typeface.createFromAsset(assets, "fonts/arabic_kufi.ttf")
        // These controls stay disabled until setData enables them, because their handlers read
        // details[0] and would find the list empty before the record arrives.
        binding.fabAddToMyList.isEnabled = false
        binding.fabAddTv.isEnabled = false
        binding.fabShareTv.isEnabled = false
        binding.fabCommentTv.isEnabled = false
        binding.image.isEnabled = false
        // Without extras, idAnime stays null and the details request still runs with the document
        // id "null".
        if (intent.extras != null) {
            idAnime = intent.getStringExtra("id")
        } else {
            Toast.makeText(this, "حدث خطأ ! حاول مرة اخرى", Toast.LENGTH_SHORT).show()
        }
        // A failure to open the preferences is ignored and leaves sharedPreferences null.
        try {
            sharedPreferences = getSharedPreferences("save", MODE_PRIVATE)
        } catch (e: Exception) {
        }


        // Despite its name, this returns the window height in pixels. API 30 and up read it from
        // the current window metrics bounds, and older versions read it from the default display
        // metrics.
        fun getScreenHeightOrWidth(): Int {
            val displayMetrics = DisplayMetrics()

            return if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                displayMetrics.heightPixels = windowManager.currentWindowMetrics.bounds.height()
                displayMetrics.heightPixels

            } else {
                windowManager.defaultDisplay.getMetrics(displayMetrics)
                displayMetrics.heightPixels
            }


        }

        // widthScreen holds that height. The layout below becomes exactly one window tall and as
        // wide as its parent, and the resize is skipped when the height comes back as 0.
        val widthScreen = getScreenHeightOrWidth()

// on below line we are getting our layout params.
        if (widthScreen > 0) {
            val layoutParams: ViewGroup.LayoutParams = binding.relativeLayout.layoutParams

// on below line we are setting our height.
            layoutParams.height = widthScreen

// on below line we are setting our width.
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT

// at last we are setting our params to our layout.
            binding.relativeLayout.layoutParams = layoutParams
        }
        // Each listener passes the activity itself as item to a private handler, so the handlers
        // reach the screen state through item.
        binding.btnEpisodes.setOnClickListener { view -> openInfoFragment(this, view) }
        binding.fabCommentTv.setOnClickListener { view -> openCommentsFragment(this, view) }
        binding.fabShareTv.setOnClickListener { view -> onShareClick(this, view) }
        binding.fabAddTv.setOnClickListener { view -> onMyListClick(this, view) }
        binding.btnMoreTv.setOnClickListener { view -> openRelatedFragment(this, view) }
        binding.fabAddToMyList.setOnClickListener { view -> showMyListSheet(this, view) }
        binding.image.setOnClickListener { view -> onPosterClick(this, view) }
        binding.btnMoreCharacterMainTv.setOnClickListener { view -> openMainCharacters(this, view) }
        binding.btnMoreCharacterSupportingTv.setOnClickListener { view ->
            openSupportingCharacters(
                this, view
            )
        }
        binding.btnMoreStaffTv.setOnClickListener { view -> openStaffList(this, view) }
        binding.linearAddRating.setOnClickListener { view -> onRateClick(this, view) }
        binding.trailerImage.setOnClickListener { view -> openTrailer(this, view) }
        // Add Tabs
        binding.tabLayoutTV.addTab(binding.tabLayoutTV.newTab().setText("أنميات ذات صلة"))
        binding.tabLayoutTV.addTab(binding.tabLayoutTV.newTab().setText("الشخصيات والطاقم"))
        // The related-titles pane is visible at first. setData starts its query directly, so the
        // first tab does not need a selection event.
        binding.linearLayoutCharactersTV.visibility = View.GONE
        binding.linearLayoutSimilarTV.visibility = View.VISIBLE
        binding.tabLayoutTV.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val tabText = tab.text
                // The characters tab hides the related pane. On the first visit, or after an
                // earlier failure, it starts all three queries together.
                if (tabText == "الشخصيات والطاقم") {
                    binding.linearLayoutSimilarTV.visibility = View.GONE
                    binding.linearLayoutCharactersTV.visibility = View.VISIBLE
                    if (!isLoadedCharacters) {
                        loadCharactersMain(idAnime.toString())
                        loadCharactersSupporting(idAnime.toString())
                        loadStaff(idAnime.toString())
                    }
                } else {
                    binding.linearLayoutCharactersTV.visibility = View.GONE
                    binding.linearLayoutSimilarTV.visibility = View.VISIBLE
                    if (!isLoadedSimilar) {
                        // partsName is passed through as it is and may still be empty here.
                        loadDataSimilar(partsName)
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // Taps on links inside the note go to onLinkClick, which opens only plain web links.
        binding.tvNoteToUser.setLinkClickListener { linkType, url, text ->
            onLinkClick(
                this, linkType,
                url,
                text
            )
        }
        // The reload button shown after a failed setData requests the same document again.
        binding.btnReloadTvDetails.setOnClickListener { view -> reloadDetails(this, view) }
        // The details request starts only after all views and listeners are ready.
        loadDataDetails(idAnime.toString())
    }

    /**
     * Copies the fields from the loaded record into the episodes screen intent, turning the
     * numbers into text. If details is still empty, the index throws, the exception is swallowed
     * and nothing opens.
     */
    private fun openInfoFragment(item: DetailsTV, view: View?) {
        try {
            val details = item.details[0]
            val intent = Intent(item, ActivityFragment::class.java).apply {
                putExtra("fragment", 15)
                putExtra("id", details.id)
                putExtra("type", details.type)
                putExtra("image", details.image_url)
                putExtra("contain_filler", details.contain_filler)
                putExtra("imageEp", imageEP)
                putExtra("name", details.name)
                putExtra("number_of_episodes", details.number_of_episodes.toString())
                putExtra("allEpisodesFeller", details.allEpisodesFeller.toString())
                putExtra("anime_note", details.anime_note)
                putExtra("note_color", details.note_color)
            }
            item.startActivity(intent)
        } catch (e: Exception) {
        }
    }

    private fun openCommentsFragment(item: DetailsTV, view: View?) {
        try {
            // The Common.COMMENTS_ENABLED switch is checked before anything else. When it is off,
            // a toast replaces the comments screen.
            if (!Common.COMMENTS_ENABLED) {
                Toast.makeText(item, "التعليقات مغلقة مؤقتاً", Toast.LENGTH_SHORT).show()
                return
            }
            val intent = Intent(item, ActivityFragment::class.java).apply {
                putExtra("fragment", 17)
                putExtra("idComments", item.idAnime.toString())
                putExtra("idAnime", item.idAnime.toString())
                putExtra("type", item.details[0].type)
                putExtra("info", item.details[0].name)
            }
            item.startActivity(intent)
        } catch (e: Exception) {
        }
    }

    private fun onShareClick(item: DetailsTV, view: View?) {
        item.createDynamicLink()
    }

    /**
     * Order of checks: connectivity, then sign-in. The favourite button stays disabled until the
     * Firestore callback in addToMyList or deleteFromMyList turns it back on, which blocks double
     * taps while a write is in flight. view is the clicked button, so the !! holds.
     */
    private fun onMyListClick(item: DetailsTV, view: View?) {
        if (!Common.isInternetAvailable(item)) {
            Toast.makeText(
                item, item.resources.getString(R.string.no_internet), Toast.LENGTH_SHORT
            ).show()
            return
        }
        if (item.auth.currentUser != null) {
            item.binding.fabAddTv.isEnabled = false
            if (item.isFavorite) {
                item.deleteFromMyList(view!!)
            } else {
                item.addToMyList(view!!)
            }
        } else {
            item.showDialogLogin(true)
        }
    }

    /**
     * Opens the related-titles list for the same series key, along with the current id. A missing
     * record is swallowed by the catch.
     */
    private fun openRelatedFragment(item: DetailsTV, view: View?) {
        try {
            val intent = Intent(item, ActivityFragment::class.java).apply {
                putExtra("fragment", 7)
                putExtra("related", item.details[0].parts_name)
                putExtra("id", item.idAnime)
            }
            item.startActivity(intent)
        } catch (e: Exception) {
        }
    }

    /**
     * Requires sign-in. A fresh dialog and view are built on every open, so the checkmarks always
     * reflect the current flags.
     */
    private fun showMyListSheet(item: DetailsTV, view: View?) {
        if (item.auth.currentUser == null) {
            item.showDialogLogin(true)
            return
        }
        item.bottomSheetDialogMyList = BottomSheetDialog(item, R.style.BottomSheetTheme)
        val shetView = LayoutInflater.from(item.applicationContext).inflate(
            R.layout.bottom_sheet_layout, item.findViewById<ViewGroup>(R.id.bottom_sheet)
        )
        // Tapping the active status clears it. Tapping a different status first captures the
        // current one through markedStatus, then sets the flags, then saves the new status as
        // marked and the previous one as unmarked. For example, with WLWI set, tapping here adds
        // one to the watchingNow counters and writes the entry, then takes one from the WLWI
        // counters and writes the entry again.
        shetView.findViewById<LinearLayout>(R.id.linearWatchingNow).setOnClickListener {
            if (item.auth.currentUser == null) {
                item.showDialogLogin(true)
            } else {
                if (item.watchingNow) {
                    item.watchingNow = false
                    item.bottomSheetDialogMyList!!.dismiss()
                    item.saveWatchedMyList("watchingNow", false)
                } else {
                    val previous = item.markedStatus()
                    item.watchingNow = true
                    item.WLWI = false
                    item.watchedDone = false
                    item.completeItLater = false
                    item.bottomSheetDialogMyList!!.dismiss()
                    item.saveWatchedMyList("watchingNow", true)
                    // The previous status is saved after the new one, while the new flag is
                    // already true, so saveWatchedMyList takes its write path instead of deleting
                    // the entry.
                    previous?.let { item.saveWatchedMyList(it, false) }
                }
            }
        }

        // Same rule as the handler above, for the "WLWI" key and counter.
        shetView.findViewById<LinearLayout>(R.id.linearLikeToWatchIt).setOnClickListener {
            if (item.auth.currentUser == null) {
                item.showDialogLogin(true)
            } else {
                if (item.WLWI) {
                    item.WLWI = false
                    item.bottomSheetDialogMyList!!.dismiss()
                    item.saveWatchedMyList("WLWI", false)
                } else {
                    val previous = item.markedStatus()
                    item.WLWI = true
                    item.watchingNow = false
                    item.watchedDone = false
                    item.completeItLater = false
                    item.bottomSheetDialogMyList!!.dismiss()
                    item.saveWatchedMyList("WLWI", true)
                    previous?.let { item.saveWatchedMyList(it, false) }
                }
            }
        }

        // Same rule as the handler above, for the "watchedDone" key and counter.
        shetView.findViewById<LinearLayout>(R.id.linearDoneWatched).setOnClickListener {
            if (item.auth.currentUser == null) {
                item.showDialogLogin(true)
            } else {
                if (item.watchedDone) {
                    item.watchedDone = false
                    item.bottomSheetDialogMyList!!.dismiss()
                    item.saveWatchedMyList("watchedDone", false)
                } else {
                    val previous = item.markedStatus()
                    item.watchedDone = true
                    item.WLWI = false
                    item.watchingNow = false
                    item.completeItLater = false
                    item.bottomSheetDialogMyList!!.dismiss()
                    item.saveWatchedMyList("watchedDone", true)
                    previous?.let { item.saveWatchedMyList(it, false) }
                }
            }
        }

        // Same rule as the handler above. This status uses the key "complete_it_later", which
        // matches the counter field and the model field name.
        shetView.findViewById<LinearLayout>(R.id.linearCompleteItLater).setOnClickListener {
            if (item.auth.currentUser == null) {
                item.showDialogLogin(true)
            } else {
                if (item.completeItLater) {
                    item.completeItLater = false
                    item.bottomSheetDialogMyList!!.dismiss()
                    item.saveWatchedMyList("complete_it_later", false)
                } else {
                    val previous = item.markedStatus()
                    item.completeItLater = true
                    item.WLWI = false
                    item.watchedDone = false
                    item.watchingNow = false
                    item.bottomSheetDialogMyList!!.dismiss()
                    item.saveWatchedMyList("complete_it_later", true)
                    previous?.let { item.saveWatchedMyList(it, false) }
                }
            }
        }

        val tvWatchingNow = shetView.findViewById<TextView>(R.id.tvWatchingNow)
        val tvLikeToWatchIt = shetView.findViewById<TextView>(R.id.tvLikeToWatchIt)
        val tvDoneWatched = shetView.findViewById<TextView>(R.id.tvDoneWatched)
        val tvCompleteItLater = shetView.findViewById<TextView>(R.id.tvCompleteItLater)
        val iconWatchingNow = shetView.findViewById<ImageView>(R.id.iconWatchingNow)
        val iconLikeToWatchIt = shetView.findViewById<ImageView>(R.id.iconLikeToWatchIt)
        val iconDoneWatched = shetView.findViewById<ImageView>(R.id.iconDoneWatched)
        val iconCompleteItLater = shetView.findViewById<ImageView>(R.id.iconCompleteItLater)

        // Applies the Kufi typeface to the four option labels and the sheet title.
        tvWatchingNow.typeface = item.arabic_Kufi
        tvLikeToWatchIt.typeface = item.arabic_Kufi
        tvDoneWatched.typeface = item.arabic_Kufi
        tvCompleteItLater.typeface = item.arabic_Kufi

        val textTile: TextView = shetView.findViewById<TextView>(R.id.tvTitleBottomSheet)
        textTile.typeface = item.arabic_Kufi

        // The checkmark icon shows only beside the status whose flag is currently true.
        iconWatchingNow.visibility =
            if (item.watchingNow) View.VISIBLE else View.GONE
        iconLikeToWatchIt.visibility =
            if (item.WLWI) View.VISIBLE else View.GONE
        iconDoneWatched.visibility =
            if (item.watchedDone) View.VISIBLE else View.GONE
        iconCompleteItLater.visibility =
            if (item.completeItLater) View.VISIBLE else View.GONE

        item.bottomSheetDialogMyList!!.setContentView(shetView)
        item.bottomSheetDialogMyList!!.show()
    }

    /**
     * Returns the first true flag in this order: watching now, would-like-to-watch, watched,
     * complete later. It returns null when none is set. The order matters only when the loaded
     * entry had more than one flag true.
     */
    private fun markedStatus(): String? = when {
        watchingNow -> "watchingNow"
        WLWI -> "WLWI"
        watchedDone -> "watchedDone"
        completeItLater -> "complete_it_later"
        else -> null
    }

    /**
     * The poster is enabled only in setData, after details[0] exists. That is why this handler has
     * no try.
     */
    private fun onPosterClick(item: DetailsTV, view: View?) {
        item.showLargePoster(item.details[0].image_url)
    }

    /**
     * The same screen, fragment code 20, serves all three lists. The "role" extra picks "Main",
     * "Supporting" or "Staff".
     */
    private fun openMainCharacters(item: DetailsTV, view: View?) {
        val intent = Intent(item, ActivityFragment::class.java).apply {
            putExtra("fragment", 20)
            putExtra("id", item.idAnime)
            putExtra("role", "Main")
        }
        item.startActivity(intent)
    }

    private fun openSupportingCharacters(item: DetailsTV, view: View?) {
        val intent = Intent(item, ActivityFragment::class.java).apply {
            putExtra("fragment", 20)
            putExtra("id", item.idAnime)
            putExtra("role", "Supporting")
        }
        item.startActivity(intent)
    }

    private fun openStaffList(item: DetailsTV, view: View?) {
        val intent = Intent(item, ActivityFragment::class.java).apply {
            putExtra("fragment", 20)
            putExtra("id", item.idAnime)
            putExtra("role", "Staff")
        }
        item.startActivity(intent)
    }

    /**
     * Checks run in this order: sign-in, connectivity, not yet aired, then the score check. While
     * userIsScored is still null, this tap only starts checkUserIfScored and does not open the
     * dialog.
     */
    private fun onRateClick(item: DetailsTV, view: View?) {
        if (item.auth.currentUser == null) {
            item.showDialogLogin(false)
        } else if (!Common.isInternetAvailable(item)) {
            Toast.makeText(item, "لا يتوفر اتصال بالإنترنت", Toast.LENGTH_SHORT).show()
        } else if (item.notYetAired) {
            Toast.makeText(
                item, "لا يمكنك تقييم أنمي لم يتم بثة بعد.", Toast.LENGTH_SHORT
            ).show()
        } else {
            if (item.userIsScored != null) {
                item.showDialogRating()
            } else {
                item.checkUserIfScored(item.auth.currentUser!!.uid)
            }
        }
    }

    /**
     * Does nothing while videoId is null, meaning no trailer URL was given or no id could be
     * extracted from it.
     */
    private fun openTrailer(item: DetailsTV, view: View?) {
        if (item.videoId != null) {
            val intent = Intent(item, YoutubeActivity::class.java).apply {
                putExtra("id", item.videoId)
            }
            item.startActivity(intent)
        }
    }

    /**
     * Only LINK_TYPE links are opened, with ACTION_VIEW. Other link types are ignored, and a
     * failure to start the intent is swallowed.
     */
    private fun onLinkClick(item: DetailsTV, linkType: LinkType, link: String?, text: String?) {
        when (linkType) {
            LinkType.LINK_TYPE -> {
                try {
                    val i = Intent(Intent.ACTION_VIEW, Uri.parse(link))
                    item.startActivity(i)
                } catch (_: Exception) {
                }
            }

            else -> {}
        }
    }

    /**
     * Runs loadDataDetails again. setData's catch has already emptied details, so the new record
     * becomes details[0].
     */
    private fun reloadDetails(item: DetailsTV, view: View?) {
        item.loadDataDetails(item.idAnime.toString())
    }

    /**
     * Shows the poster in a dialog with a transparent window background, so only the layout's own
     * view is visible. The image is decoded at a size of at most 680 by 1000.
     */
    private fun showLargePoster(imageUrl: String?) {
        val dialogBuilder = AlertDialog.Builder(this)
        val inflater = LayoutInflater.from(this)
        val dialogView = inflater.inflate(R.layout.layout_poster, null)
        dialogBuilder.setView(dialogView)

        val largePoster: SimpleDraweeView = dialogView.findViewById(R.id.large_poster)

        // Set the image
        val resizeOptions = ResizeOptions(680, 1000)
        largePoster.setImageRequest(
            ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl))
                .setResizeOptions(resizeOptions).build()
        )

        val alertDialog = dialogBuilder.create()
        alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        alertDialog.show()
    }

    override fun onStart() {
        super.onStart()
        //Get the hit rectangle of the NestedScrollView
        val hitRect = Rect()
        // The hit rectangle is filled here but not read by the scroll listener.
        binding.nestedScrollViewNewTv.getHitRect(hitRect)
        // Use OnScrollChangeListener to react to scroll changes
        binding.nestedScrollViewNewTv.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, _, scrollY, _, _ ->
            // Fade the toolbar in as the content scrolls, fully opaque from 256px on
            val alpha = if (scrollY < 256) (scrollY shl 24) or 0x000000 else 0xFF000000.toInt()
            // Shifting scrollY left by 24 puts it in the alpha byte over black. scrollY 128 gives
            // 0x80000000, which is half-transparent black, and from 256 on the background is fully
            // opaque black.
            mToolbarView!!.setBackgroundColor(alpha)
        })


    }
    /**
     * Shared sign-in prompt. With toMyList false, the text switches to the message about rating.
     * The button closes the dialog and opens LoginActivity.
     */
    private fun showDialogLogin(toMyList: Boolean) {
        //alert dialog
        val mDialog = AlertDialog.Builder(this)
        val login = LayoutInflater.from(this).inflate(R.layout.login_alert_dialog, null)
        val loginTV = login.findViewById<Button>(R.id.btn_login_dialog)
        val loginTV2 = login.findViewById<TextView>(R.id.text_login_dialog)
        if (!toMyList) {
            loginTV2.text = "لتقييم الأنمي يجب عليك تسجيل الدخول"
        }
        mDialog.setView(login)
        val alertDialog = mDialog.create()
        alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialog.show()
        loginTV.setOnClickListener {
            alertDialog.dismiss()
            val loginIntent = Intent(this, LoginActivity::class.java)
            startActivity(loginIntent)
        }
    }

    /**
     * rateNum holds the last progress value reported by the seek bar listener. If no value is
     * reported it stays 0, and pressing save then shows the 1 to 10 message.
     */
    private fun showDialogRating() {
        var rateNum = 0
        //alert dialog
        val mDialog = AlertDialog.Builder(this)
        val rate = LayoutInflater.from(this).inflate(R.layout.layout_rating_bar, null)
        val ratingBar = rate.findViewById<BubbleSeekBar>(R.id.ratingBar)
        val currentRate = rate.findViewById<TextView>(R.id.tvAddRating)
        val saveRate = rate.findViewById<Button>(R.id.btnSaveRating)
        mDialog.setView(rate)
        val alertDialog = mDialog.create()
        alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        ratingBar.setOnProgressChangedListener(object : BubbleSeekBar.OnProgressChangedListener {
            override fun onProgressChanged(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float, fromUser: Boolean) {
                rateNum = progress
                currentRate.text = progress.toString()
            }

            override fun getProgressOnActionUp(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float) {
            }

            override fun getProgressOnFinally(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float, fromUser: Boolean) {
            }
        })
        // Prefills the bar only when the check found an earlier score between 1 and 10.
        if (userIsScored != null){//if you are log in
            if (userIsScored == true && userRating > 0 && userRating < 11){ // and you have scored
                ratingBar.setProgress(userRating.toFloat())
            }
        }
        alertDialog.show()

        // Connectivity and the score range are checked on each press. Neither failure closes the
        // dialog, so the user can try again.
        saveRate.setOnClickListener {
            if (!Common.isInternetAvailable(this)) {
                Toast.makeText(this, resources.getString(R.string.no_internet), Toast.LENGTH_SHORT)
                    .show()
                return@setOnClickListener
            }
            if (rateNum in 1..10) {
                // A user who has already scored goes through updateRating, which swaps their
                // previous vote for the new one. Everyone else is counted as a new vote.
                if (userIsScored != null){//if you are log in
                    if (userIsScored == true && userRating > 0 && userRating < 11){ // and you have scored
                        updateRating(userRating.toLong(),rateNum.toLong())
                        alertDialog.dismiss()
                    }else{
                        getRating(rateNum.toLong())
                        alertDialog.dismiss()
                    }
                }else{ // if you are not log in
                    getRating(rateNum.toLong())
                    alertDialog.dismiss()
                }
            } else {
                Toast.makeText(this, "يرجى التقييم من 1 الى 10", Toast.LENGTH_SHORT).show()
            }

        }

    }
    /**
     * Shows the new score on screen before the server confirms it. The read uses Source.SERVER so
     * that cached counts do not feed the new average.
     */
    private fun updateRating(oldUserRating: Long, value:Long){
        if (auth.currentUser == null) return
        val oldRating = oldUserRating.toString()
        Log.d(TAG, oldRating)
        binding.tvYourRating.visibility = View.VISIBLE
        binding.tvYourFinalRating.text = "$value/10"
        // Swaps the old vote for the new one in a single write after a server read: the sum moves
        // by the difference, the count stays, and the two score buckets move by one each. For
        // example, changing 7 to 9 applies +2, votes.7 -1 and votes.9 +1. If the read or the
        // write fails, nothing is changed.
        val ref = db.collection(Common.ANIME).document(idAnime.toString())
        ref.get(Source.SERVER).addOnSuccessListener { snapshot ->
            val count = snapshot["rating_count"].toString().toLongOrNull() ?: 0L
            val sum = snapshot["rating_value"].toString().toLongOrNull() ?: 0L
            // rating_value holds the sum of all scores, so replacing a score moves it by the
            // difference and leaves rating_count unchanged.
            val updates = mutableMapOf<String, Any>("rating_value" to FieldValue.increment(value - oldUserRating))
            if (value != oldUserRating) {
                updates["votes.$oldRating"] = FieldValue.increment(-1)
                updates["votes.$value"] = FieldValue.increment(1)
            }
            // The average is computed from the values just read. For example, sum 70 and count 12
            // with 7 changed to 9 gives (70 - 7 + 9) / 12 = 6.0. It is stored and shown only when
            // count is over 10.
            val avg = (sum - oldUserRating + value).toDouble() / count
            if (count > 10) updates["average_ratings"] = avg
            ref.update(updates).addOnSuccessListener {
                saveRatingUser(value)
                userRating = value.toInt()
                if (count > 10) {
                    val df = DecimalFormat("#.##", DecimalFormatSymbols(Locale.US))
                    binding.tvAfRating.text = "${df.format(avg)}/10"
                }
            }.addOnFailureListener {
                Toast.makeText(this, "حدث خطأ! لم يتم حفظ تقييمك يرجى المحاولة مرة اخرى", Toast.LENGTH_LONG).show()
            }
        }.addOnFailureListener {
            Toast.makeText(this, "حدث خطأ! لم يتم حفظ تقييمك يرجى المحاولة مرة اخرى", Toast.LENGTH_LONG).show()
        }
    }
    /**
     * Adds a new vote. A server read supplies the current sum and count, and saveRating then
     * applies relative increments.
     */
    private fun getRating(value: Long) {
        db.collection(Common.ANIME).document(idAnime.toString()).get()
            .addOnSuccessListener { snapshot ->
                val source = if (snapshot.metadata.isFromCache) "Local" else "Server"
                // A result served from the local cache is refused with the error toast, so the new
                // average is not built from stale counts.
                if (source == "Server") {
                    val totalScored = snapshot["rating_count"].toString()
                    val totalAverage = snapshot["rating_value"].toString()
                    // Missing fields turn into the text "null" through toString. When either one
                    // is missing, the vote is treated as the title's first.
                    if (totalScored != "null" && totalAverage != "null") {
                        Log.d(TAG, "get rating is success")
                        // newAverage is really the new sum. For example, sum 60 and count 10 with
                        // a vote of 8 give 68 / 11 ≈ 6.18, which is saved because the new count of
                        // 11 is over 10. With a count of 9, the new count would be 10 and the
                        // average field would be left as it was.
                        val newAverage = (value + totalAverage.toLong()).toDouble()
                        val newCount = totalScored.toLong() + 1
                        val finalAverage = newAverage / newCount
                        if (newCount > 10) {
                            saveRating(finalAverage, value, newCount)
                        } else {
                            saveRating(null, value, newCount)
                        }
                    } else {
                        //in this case a document is getting its first review
                        Log.d(TAG, "get rating is null")
                        saveRating(null, value, 1)
                    }

                } else {
                    Toast.makeText(this, "حدث خطأ! لم يتم حفظ تقييمك يرجى المحاولة مرة اخرى", Toast.LENGTH_LONG).show()
                }
            }.addOnFailureListener {
                Toast.makeText(this, "حدث خطأ! لم يتم حفظ تقييمك يرجى المحاولة مرة اخرى", Toast.LENGTH_LONG).show()
            }
    }
    /**
     * Both branches add the score to rating_value, one to rating_count and one to the matching
     * votes bucket. Only the second branch also writes average_ratings. countRating is used only
     * to decide whether the average is shown.
     */
    private fun saveRating(avg: Double?, totalValue: Long, countRating:Long) {
        if (auth.currentUser == null) return
        val key = totalValue.toString()
        Log.d(TAG, key)
        if (avg==null){
            db.collection(Common.ANIME).document(idAnime.toString()).update(
                mapOf(
                    "rating_value" to FieldValue.increment(totalValue),
                    "rating_count" to FieldValue.increment(1),
                    "votes.$key" to FieldValue.increment(1)
                )
            ).addOnCompleteListener { task ->
                if (!task.isSuccessful) {
                    Toast.makeText(this, "حدث خطأ! لم يتم حفظ تقييمك يرجى المحاولة مرة اخرى", Toast.LENGTH_LONG).show()

                }else{
                    saveRatingUser(totalValue)
                    // The user's count_rating goes up only when the check found no earlier score.
                    // When userIsScored is still null, it is not touched.
                    if (userIsScored != null){
                        if (userIsScored == false){
                            db.collection("users").document(auth.currentUser!!.uid).update(
                                "count_rating",FieldValue.increment(1)
                            )
                        }
                    }
                    Log.d(TAG, "save rating is success")
                    binding.tvYourRating.visibility= View.VISIBLE
                    binding.tvYourFinalRating.text = "$totalValue/10"
                    userRating = totalValue.toInt()
                    userIsScored = true
                    binding.imageAddRating.setImageResource(R.drawable.yellow_star)
                }
            }
        }else{
            db.collection(Common.ANIME).document(idAnime.toString()).update(
                mapOf(
                    "rating_value" to FieldValue.increment(totalValue),
                    "rating_count" to FieldValue.increment(1),
                    "average_ratings" to avg,
                    "votes.$key" to FieldValue.increment(1)
                )
            ).addOnCompleteListener { task ->
                if (!task.isSuccessful) {
                    Toast.makeText(this, "حدث خطأ! لم يتم حفظ تقييمك يرجى المحاولة مرة اخرى", Toast.LENGTH_LONG).show()

                }else{
                    saveRatingUser(totalValue)
                    if (userIsScored != null){
                        if (userIsScored == false){
                            db.collection("users").document(auth.currentUser!!.uid).update(
                                "count_rating",FieldValue.increment(1)
                            )
                        }
                    }
                    Log.d(TAG, "save rating is success")
                    binding.tvYourRating.visibility= View.VISIBLE
                    binding.tvYourFinalRating.text = "$totalValue/10"
                    userRating = totalValue.toInt()
                    // The shared average and voter count refresh only when the new count is over
                    // 10, the same threshold setData uses.
                    if (countRating>10){
                        val decimalFormatSymbols = DecimalFormatSymbols(Locale.US)
                        val df = DecimalFormat("#.##", decimalFormatSymbols)
                        val formattedNumber = df.format(avg)
                        binding.tvAfRating.text ="$formattedNumber/10"
                        binding.tvAfScoredBy.text ="(${formatNumber(countRating)} شخص)"
                        binding.tvYourRating.visibility= View.VISIBLE
                    }
                    userIsScored = true
                    binding.imageAddRating.setImageResource(R.drawable.yellow_star)
                }
            }
        }


    }
    /**
     * Writes the user's own score document, keyed by uid, under the title's users_ratings. set
     * replaces any earlier copy. idAnime must be numeric text for toInt. Profile fields are added
     * only when Common.name is not the text "null".
     */
    private fun saveRatingUser(totalValue: Long){
        if (auth.currentUser == null) return
        if (totalValue in 1..10) {
            val updateMap = hashMapOf<String, Any?>()
            updateMap["uid"] = auth.currentUser!!.uid
            updateMap["rating_value"] = totalValue
            updateMap["time"] = FieldValue.serverTimestamp()
            updateMap["id"] = idAnime.toString().toInt()
            updateMap["anime_title"] = details[0].name
            updateMap["image_url"] = details[0].image_url
            updateMap["type"] = details[0].type
            if (Common.name != "null"){
                updateMap["name"] = Common.name
                if (Common.username != "null"){
                    updateMap["username"] = Common.username
                }
                updateMap["profile_picture"] = Common.pictureUrl
                updateMap["profile_picture_path"] = Common.image_path
            }
            db.collection(Common.ANIME).document(idAnime.toString()).collection("users_ratings")
                .document(auth.currentUser!!.uid).set(updateMap).addOnSuccessListener {
                    Log.d(TAG,"saveRatingUser is success")
                }.addOnFailureListener {

                }

        }
    }

    /**
     * Updates the icon and shows the snackbar before the write, so the button reacts at once. On
     * success it bumps the two favourite counters and sets isFavorite. On failure it puts the
     * outline icon back. The document id is the record's id.
     */
    private fun addToMyList(view: View) {
        try {
            val date = Calendar.getInstance().time
            val myList = MyList(
                details[0].id,
                details[0].image_url,
                details[0].name,
                date,
                details[0].type,
                details[0].genres,
                details[0].year
            )
            binding.fabAddTv.setImageDrawable(
                resources.getDrawable(
                    org.calretra.R.drawable.ic_favorite_white,
                    null
                )
            )
            Snackbar.make(view, "تمت الإضافة الى المفضلة ", Snackbar.LENGTH_SHORT)
                .setAction("Action", null).show()
            db.collection("MyList").document(auth.currentUser!!.uid)
                .collection("favoriteTV").document(details[0].id.toString())
                .set(myList).addOnCompleteListener {
                    binding.fabAddTv.isEnabled = true
                    // The counters change only after the favourites document is stored, so a
                    // failed write leaves them untouched.
                    if (it.isSuccessful) {
                        db.collection(Common.ANIME).document(idAnime.toString())
                            .update("favorite", FieldValue.increment(1))
                        db.collection("users").document(auth.currentUser!!.uid)
                            .update("favorite", FieldValue.increment(1))
                        isFavorite = true
                        binding.fabAddTv.setImageDrawable(
                            resources.getDrawable(
                                org.calretra.R.drawable.ic_favorite_white,
                                null
                            )
                        )
                    } else {
                        Snackbar.make(
                            view,
                            "لم تتم الإضافة ! حاول مرة اخرى",
                            Snackbar.LENGTH_SHORT
                        ).setAction("Action", null).show()
                        binding.fabAddTv.setImageDrawable(
                            resources.getDrawable(
                                org.calretra.R.drawable.ic_favorite,
                                null
                            )
                        )
                    }
                }
        } catch (e: Exception) {
        }
    }

    /**
     * Mirror of addToMyList. The icon is reverted first, then the document keyed by idAnime is
     * deleted. Only a successful delete lowers the two counters and clears isFavorite, and a
     * failure restores the filled icon.
     */
    private fun deleteFromMyList(view: View) {
        binding.fabAddTv.setImageDrawable(
            resources.getDrawable(
                org.calretra.R.drawable.ic_favorite,
                null
            )
        )
        Snackbar.make(
            view,
            "تمت الإزالة من المفضلة ",
            Snackbar.LENGTH_SHORT
        ).setAction("Action", null).show()
        db.collection("MyList").document(auth.currentUser!!.uid)
            .collection("favoriteTV").document(idAnime.toString())
            .delete().addOnCompleteListener {
                binding.fabAddTv.isEnabled = true
                if (it.isSuccessful) {
                    db.collection(Common.ANIME).document(idAnime.toString())
                        .update("favorite", FieldValue.increment(-1L))
                    db.collection("users").document(auth.currentUser!!.uid)
                        .update("favorite", FieldValue.increment(-1L))
                    isFavorite = false
                    binding.fabAddTv.setImageDrawable(
                        resources.getDrawable(
                            org.calretra.R.drawable.ic_favorite,
                            null
                        )
                    )
                } else {
                    Snackbar.make(
                        view,
                        "لم تتم الإزالة من المفضلة ",
                        Snackbar.LENGTH_SHORT
                    )
                        .setAction("Action", null).show()
                    binding.fabAddTv.setImageDrawable(
                        resources.getDrawable(
                            org.calretra.R.drawable.ic_favorite_white,
                            null
                        )
                    )
                }
            }
    }

    /**
     * Builds the long link from the site address, package name, title and poster, shortens it
     * through Firebase Dynamic Links, and then shares it. A failure at any step shows the
     * exception's message in a toast.
     */
    private fun createDynamicLink() {
        createDynamicLinkScope.launch {
            try {
                // Long link that is shortened below
                val shareLinkText = "https://links.example/?" +
                        "link=${Common.WEB_SITE}?id=$idAnime+1" +
                        "&apn=${packageName}" +
                        "&afl=${Common.WEB_SITE}" +
                        "&st=${Uri.encode(details[0].name)}" +
                        "&sd=Watch now on Calretra" +
                        "&si=${Uri.encode(details[0].image_url)}"


                val dynamicLink = FirebaseDynamicLinks.getInstance().createDynamicLink()
                    .setLongLink(Uri.parse(shareLinkText))
                    .buildShortDynamicLink()
                    .await()

                val shortLink = dynamicLink.shortLink


                // After a link is shortened, the share button's listener is replaced by one that
                // shares the stored link directly. performClick then fires it once, and later taps
                // skip the network.
                withContext(Dispatchers.Main) {
                    binding.fabShareTv.setOnClickListener {
                        val shareIntent = Intent(Intent.ACTION_SEND)
                        shareIntent.type = "text/plain"
                        val shareBody =
                            getString(org.calretra.R.string.share_with_firebase)
                        val shareSub = shortLink.toString()
                        shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
                        // This second putExtra replaces the first, so the shared text is the body
                        // followed by the link on a new line.
                        shareIntent.putExtra(Intent.EXTRA_TEXT, "$shareBody\n$shareSub")
                        startActivity(
                            Intent.createChooser(
                                shareIntent,
                                "Share ${details[0].name}"
                            )
                        )
                    }
                    binding.fabShareTv.performClick()
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    Toast.makeText(
                        applicationContext,
                        e.localizedMessage,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    private fun sendProblem(
        message: String,
        dialog: AlertDialog,
        progressBar: ProgressBar,
        btnSend: Button
    ) {

        try {
            progressBar.visibility = View.VISIBLE
            btnSend.visibility = View.GONE
            val email = if (auth.currentUser != null) {
                auth.currentUser!!.email
            } else {
                "null"
            }
            val problem = Report(
                idAnime.toString(),
                message,
                details[0].name,
                email.toString()
            )
            db.collection("contact")
                .document("reports").collection("reports-anime").document().set(problem)
                .addOnCompleteListener {
                    btnSend.visibility = View.VISIBLE
                    if (it.isSuccessful) {
                        progressBar.visibility = View.GONE
                        Toast.makeText(
                            this,
                            "تم الارسال بنجاح",
                            Toast.LENGTH_SHORT
                        ).show()
                        dialog.dismiss()
                    } else {
                        progressBar.visibility = View.GONE
                        Toast.makeText(
                            this,
                            "خطأ في الارسال حاول مرة اخرى !",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
        } catch (e: Exception) {

        }
    }

    /**
     * Looks up the user's document in this title's users_ratings. Whether it exists becomes
     * userIsScored, and an existing document is handed to showUserScore on the main thread.
     */
    private fun checkUserIfScored(uid: String) {
        checkUserIfScoredScope.launch {
            try {
                val document = db.collection(Common.ANIME).document(idAnime.toString())
                    .collection("users_ratings")
                    .document(uid).get().await()
                userIsScored = document.exists()

                if (document.exists()) {
                    withContext(Dispatchers.Main) {
                        showUserScore(document)
                    }


                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    logCheckUserError(e)
                }
            }
        }
    }

    /**
     * Groups digits with US separators. For example, 12345 becomes "12,345".
     */
    private fun formatNumber(number: Long): String {
        val numberFormat = NumberFormat.getNumberInstance(Locale.US)
        return numberFormat.format(number)
    }

    private fun saveRatingUserFailure(e: Exception) {
        Log.d(TAG, "saveRatingUser is failed")
    }

    /**
     * Hides the reload panel and shows progress. The content is made INVISIBLE instead of GONE, so
     * the layout keeps its size while the record loads.
     */
    private fun loadDataDetails(id: String) {
        binding.layoutReloadTvDetails.visibility = View.GONE
        binding.frameLayoutProgressNewTv.visibility = View.VISIBLE
        binding.linearLayoutTNewTv.visibility = View.INVISIBLE


        detailsScope.launch {
            try {
                val snapshot: DocumentSnapshot = db.collection(Common.ANIME).document(id).get().await()
                // toObject returns null for a document that does not exist. The !! then throws,
                // and the catch routes the error to showDetailsError.
                details.add(snapshot.toObject(ItemDetails::class.java)!!)

                withContext(Dispatchers.Main) {
                    showDetailsOrReload()
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    showDetailsError(e)
                }
            }
        }

        // Verifica se o usuário está logado
        if (auth.currentUser != null) {
            // Lista de animes do usuário
            checkMyList()

            // Lista de assistidos do usuário
            checkMyWatched()

            // Checa se o usuário já avaliou este anime
            val uid = auth.currentUser!!.uid
            // These three reads start right after the details request without waiting for it, so
            // they may finish first. They rely on idAnime and the user, not on details.
            checkUserIfScored(uid)
        }
    }

    /**
     * Fills the whole screen from one record. Any exception along the way clears details and shows
     * the reload panel instead of partial content.
     */
    fun setData(itemDetails: ItemDetails) {
        try {
            // The poster and the blurred background come from the same URL at a size of at most
            // 424 by 600. The background goes through a box blur with radius 45, and
            // setOldController lets Fresco reuse the view's existing controller.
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

            val draweeController: AbstractDraweeController<*, *> = Fresco.newDraweeControllerBuilder().setImageRequest(request)
                .setOldController(binding.imageBackground.controller)
                .build()
            binding.imageBackground.controller = draweeController

            // Kept in the companion so that openInfoFragment can pass it on.
            imageEP = itemDetails.image_url

            //Set name anime in the textview
            textName.text = itemDetails.name



            // The alternate title row is shown only when the title is not empty.
            if (itemDetails.title.isNotEmpty() && itemDetails.title != "") {
                binding.textTitleTv.text = itemDetails.title
                binding.textTitleTv.visibility = View.VISIBLE
            } else {
                binding.textTitleTv.visibility = View.GONE
            }



            //Set Anime Type
            val sType: String = when (itemDetails.type) {
                "" -> {
                    // An empty type hides its card and leaves the label empty. Any unknown
                    // non-empty type gets the same label as "TV".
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
            // From here on details[0] exists, so the controls that were disabled in onCreate can
            // be used.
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
                    // Four exact durations get the long minutes wording. Any other value is shown
                    // as stored, after the prefix.
                    textLength.text = "مدة الحلقة: " + itemDetails.duration

                }
            }



            // The episodes button appears only when the status is not the not-yet-aired value and
            // available_to_watch is true.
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
                // "FHD-HD-SD" and "FHD" map to FHD, "HD-SD" and "HD" map to HD, and "SD" maps to
                // SD. Any other non-empty value shows as HD.
                when (itemDetails.quality) {
                    "FHD-HD-SD", "FHD" -> "FHD"
                    "HD-SD", "HD" -> "HD"
                    else -> when (itemDetails.quality) {
                        "SD" -> "SD"
                        else -> "HD"
                    }
                }
            } else {
                // An empty quality hides its card, and the label is set to empty.
                binding.cardQualityDetails.visibility = View.INVISIBLE

                ""

            }

            textQuality.text = sQuality


            //Set the note to the User
            if (itemDetails.note_to_user != "" && itemDetails.note_to_user.isNotEmpty()) {
                // Only "green", "red" and "white" recolour the card and its text. Any other value,
                // including the text "null", keeps the colours from the layout.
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
                // The note text is set after the colours, and the card is then shown. An empty
                // note hides the card.
                binding.tvNoteToUser.content = itemDetails.note_to_user
                binding.cardNoteToUser.visibility = View.VISIBLE
            } else {
                binding.cardNoteToUser.visibility = View.GONE

            }




            COUNT_EPISODES = itemDetails.number_of_episodes.toString()



            // Stored so that selecting the related tab later can repeat the same query.
            partsName = itemDetails.parts_name


            // وضع حالة انهاء او اكمال
            val statusAnimeNew = getStatus(
                itemDetails.status,
                itemDetails.Broadcast
            )
            // getStatus also sets notYetAired as a side effect, so it runs here before the user
            // can reach the rating button.
            textStatus.text = statusAnimeNew


            // Only the ongoing status adds the "so far" suffix after the episode count.
            val count =
                if (itemDetails.status == "مستمر") {
                    "عدد الحلقات: ${itemDetails.number_of_episodes} (حتى الآن)"
                } else {
                    "عدد الحلقات: ${itemDetails.number_of_episodes}"
                }
            textCountEp.text = count


            binding.textAgeGroupNewTv.text = itemDetails.age_group


            // An empty season hides its text view.
            if (itemDetails.season != "") {
                textseason.text = itemDetails.season
            } else {
                textseason.visibility = View.GONE
            }


//Set the MyAnimeList Rating
            if (itemDetails.mal_rating == 0.0) {
                // A rating of 0.0 is shown as N/A and its voter count is hidden. A positive rating
                // with scored_by below 1 also hides the count.
                textRate.text = "N/A"
                binding.tvMalScoredBy.visibility = View.INVISIBLE
            } else {
                textRate.text = "${itemDetails.mal_rating}/10"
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

                    // One chip is inflated per studio, and each chip's tap opens that studio's
                    // screen. Chips are added to the group without clearing what it already holds.
                    for (studio in studios!!) {
                        (layoutInflater.inflate(
                            R.layout.chip_item,
                            null,
                            false
                        ) as Chip)

                            .also {
                                it.text = studio
                                it.setOnClickListener { view -> openStudioFragment(this, studio, view) }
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
                    // The bar chart is drawn only when the record has a votes map.
                    setBarChart(itemDetails)

                }


                // This block runs only when the count is over 10, the sum is over 10 and the
                // average is positive. Otherwise the voter count shows zero people and the average
                // text keeps its layout value.
                val otherSymbols = DecimalFormatSymbols(Locale.US)
                val deciFormat = DecimalFormat("#.##", otherSymbols)
                val af_rating = deciFormat.format(itemDetails.average_ratings)

                // "#.##" rounds half-even, so 9.996 formats as "10". When the raw value still
                // starts with 9, the screen shows 9.99 instead of a full 10.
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
                // Titles below the vote threshold show a voter count of zero.
                binding.tvAfScoredBy.text = "(0 شخص)"


            }





            //Set the Source anime
            binding.textSource.text = "المصدر: " + editSourceText(itemDetails.source)


            //set the aired from to until
            // if aired is not null then set the anime from and to
            if (itemDetails.aired != null) {

                // A missing "from" or "to" key becomes the text "null" and its row is skipped.
                val from = itemDetails.aired!!["from"].toString()
                val to = itemDetails.aired!!["to"].toString()

                if (from != "null") {
                    // Keeps only the part before the first "T", which drops the time portion of a
                    // timestamp-like value.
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
                // Gives videoId a value, or null when the URL does not match. A null id hides the
                // trailer card.
                videoId = extractYoutubeId(itemDetails.trailer_url)

                if (videoId != null) {
                    // Thumbnail URL built from the extracted id and decoded at a size of at most
                    // 1280 by 720.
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


            // setupPieChart configures the chart once, and loadingPieChart then supplies its five
            // slices.
            setupPieChart()
            loadingPieChart(itemDetails)


            NAME_ANIME = itemDetails.name
            binding.frameLayoutProgressNewTv.visibility = View.GONE


            // The related-titles query starts from here, so the first tab fills without being
            // selected.
            loadDataSimilar(itemDetails.parts_name)
        } catch (e: Exception) {

            // Emptying details lets the reload button start again with an empty list, so the next
            // record becomes index 0.
            details.clear()
            binding.frameLayoutProgressNewTv.visibility = View.GONE
            binding.layoutReloadTvDetails.visibility = View.VISIBLE


            Log.d(TAG,"setData error: " + e.message)
        }
    }

    /**
     * Shows the chart and turns off zoom, grid lines and both y axes. It labels the x positions 0
     * to 9 as "1" to "10" through IndexAxisValueFormatter, then hands the data to loadBarChart.
     */
    private fun setBarChart(itemDetails: ItemDetails) {
        binding.barChartRating.visibility = View.VISIBLE
        binding.barChartRating.setDrawBarShadow(false)
        val description = Description()
        description.text = ""
        binding.barChartRating.description = description
        binding.barChartRating.setPinchZoom(false)
        binding.barChartRating.setDoubleTapToZoomEnabled(false)
        binding.barChartRating.xAxis.setDrawGridLines(false)
        val axisRight: YAxis = binding.barChartRating.axisRight
        axisRight.isEnabled = false
        axisRight.setDrawGridLines(false)
        val axis = binding.barChartRating.axisLeft
        axis.isEnabled = false
        axis.setDrawGridLines(false)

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
        // The bars grow upward over 3000 ms.
        binding.barChartRating.animateY(3000)
        binding.barChartRating.setExtraOffsets(5f, 5f, 5f, 15f)
        val xAxis = binding.barChartRating.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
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

    /**
     * Produces ten entries, one per score. The votes key "n" goes to x position n - 1. For
     * example, "7" holding 25 becomes BarEntry(6f, 25f). A missing key gives a zero bar.
     */
    private fun loadBarChart(itemDetails: ItemDetails) {
        val entries: ArrayList<BarEntry> = ArrayList()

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
            try {
                if (itemDetails.votes!!["1"] == null) {
                    entries.add(BarEntry(0f, 0f))
                } else {
                    // The stored number goes through toString and toFloat, so a Long 25 becomes
                    // "25" and then 25f.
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
        // The dataset label appears in the legend below the chart.
        val bardataset = BarDataSet(entries, "مستخدمي انمي فاير")
        bardataset.valueTextColor = Color.WHITE
        bardataset.valueTextSize = 12F
        bardataset.valueTypeface = arabic_Kufi
        // Resources.getColor with a theme exists from API 23 on, and older versions use the
        // one-argument form.
        val color: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            resources.getColor(R.color.yellow, null)
        } else {
            resources.getColor(R.color.yellow)
        }
        bardataset.color = color
        bardataset.highLightColor = Color.WHITE
        val data = BarData(bardataset)
        // A bar width of 0.9 leaves a small gap between neighbouring bars.
        data.barWidth = 0.9f // set custom bar width
        binding.barChartRating.data = data
        binding.barChartRating.invalidate()
    }

    /**
     * Checks Fall, Spring, Winter and Summer in that order and replaces the first season word
     * found with its Arabic name, keeping the rest of the text. Text without any of these words
     * falls back to the year as text.
     */
    private fun getPremiered(premiered: String, year: Int): String {
        return when {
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
                // Only lowercase English day names add a broadcast day. Any other value gives the
                // plain ongoing label.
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
                // This side effect is what disables rating for titles that have not aired.
                notYetAired = true
                return "لم يتم بثة بعد"
            }
        }
        // Any status not matched above, including an empty one, is shown as completed.
        return "مكتمل"
    }

    /**
     * Maps the English source names to Arabic labels, and any unmatched value becomes the "other"
     * label.
     */
    private fun editSourceText(source: String): String {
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

        // The pattern is compiled on every call. find is used instead of matches, and group 1 is
        // the run of word characters and hyphens after an optional scheme, host, path and v= part.
        val compiledPattern: Pattern = Pattern.compile(pattern)
        val matcher: Matcher = compiledPattern.matcher(url)
        if (matcher.find()) {
            return matcher.group(1)
        }

        return null
    }

    /**
     * With percent values on, each slice shows its share of the total. Slice labels are hidden, so
     * the vertical legend on the right carries the names and counts.
     */
    private fun setupPieChart() {
        pieChart.setDrawHoleEnabled(true)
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

    /**
     * Builds five slices: favourites, watching now, would like to watch, watched and complete
     * later. Each legend label includes the raw count in US format. For example, favourites 30
     * with the other four at 10 each gives 30 / 70 ≈ 42.9%.
     */
    private fun loadingPieChart(itemDetails: ItemDetails) {

        // handle pie chart
        val pieEntries = ArrayList<PieEntry>()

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

        // MATERIAL_COLORS and then VORDIPLOM_COLORS, one after the other. The five slices take
        // colours from the start of this list in order.
        val colors = ArrayList<Int>()
        for (c in ColorTemplate.MATERIAL_COLORS)
            colors.add(c)
        for (c in ColorTemplate.VORDIPLOM_COLORS)
            colors.add(c)

        val pieDataSet = PieDataSet(pieEntries, "")

        pieDataSet.colors = colors
        val pieData = PieData(pieDataSet)
        pieData.setDrawValues(true)
        // PercentFormatter is given the chart so that it formats the percent values the chart
        // computes.
        pieData.setValueFormatter(PercentFormatter(pieChart))
        pieData.setValueTextSize(12f)

        pieData.setValueTextColor(Color.WHITE)
        pieData.setValueTypeface(arabic_Kufi)
        pieChart.data = pieData

        pieChart.invalidate()
        // Animation
        pieChart.animateY(2000, Easing.EaseInOutQuad)
    }

    /**
     * Array-contains query for supporting characters of this id, ordered by mal_id and capped at
     * 10. The adapter and visibility are set from the result. Failures leave the progress bar
     * showing.
     */
    private fun loadCharactersSupporting(id: String) {
        binding.progressBarCharacterSupportingTv.visibility = View.VISIBLE
        db.collection(Common.CHARACTER).whereArrayContains("supporting", id)
            .orderBy("mal_id", Query.Direction.ASCENDING)
            .limit(10).get()
            .addOnSuccessListener {
                Log.d(TAG, "loadCharactersSupporting success")
                // An empty result marks this list empty and hides its section, then shows the
                // shared message if the other two lists are already marked empty.
                if (it.isEmpty) {
                    isEmptyCharactersSupporting = true
                    if (isEmptyCharactersMain && isEmptyStaff)
                        binding.noCharactersTv.visibility = View.VISIBLE
                    binding.noCharacterSupportingTv.visibility = View.GONE
                    binding.frameLayoutCharacterSupportingTV.visibility = View.GONE
                    binding.recyclerViewCharacterSupportingTv.visibility = View.GONE
                }
                // The "more" button becomes visible only on a full page of 10. INVISIBLE keeps its
                // space in the layout.
                if (it.documents.size < 10)
                    binding.btnMoreCharacterSupportingTv.visibility = View.INVISIBLE
                else
                    binding.btnMoreCharacterSupportingTv.visibility = View.VISIBLE
                try {
                    // get item list from snapshot
                    val listItems: MutableList<Any?> = ArrayList()
                    var item: Character
                    for (documentSnapshot in it) {
                        item = documentSnapshot.toObject(Character::class.java)
                        listItems.add(item)
                    }
                    if (listItems.isEmpty()) {
                        binding.noCharacterSupportingTv.visibility = View.GONE
                        binding.frameLayoutCharacterSupportingTV.visibility = View.GONE
                        binding.recyclerViewCharacterSupportingTv.visibility = View.GONE
                    }
                    // A new adapter is built on each load, with this list's own flag combination.
                    val adapter = CharactersMainAdapter(this, listItems, false, false, false)
                    binding.progressBarCharacterSupportingTv.visibility = View.GONE
                    binding.recyclerViewCharacterSupportingTv.adapter = adapter
                    adapter.notifyDataSetChanged()
                } catch (e: java.lang.Exception) {
                    Log.d(TAG, "error: " + e.message)
                    binding.progressBarCharacterSupportingTv.visibility = View.VISIBLE
                }
            }.addOnFailureListener {
                binding.progressBarCharacterSupportingTv.visibility = View.VISIBLE
                Log.d(TAG, "error: " + it.message)
            }
    }

    /**
     * Reads the first 10 documents of the title's staff subcollection, with no ordering, and maps
     * them to Character. The empty and "more" handling matches the characters lists.
     */
    private fun loadStaff(id: String) {
        binding.progressBarStaffTv.visibility = View.VISIBLE
        db.collection(Common.ANIME).document(id).collection("staff")
            .limit(10).get()
            .addOnSuccessListener {
                // Setting the flag here, and in loadCharactersMain, stops the tab from querying
                // again once either query has succeeded.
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
                    val listItems: MutableList<Any?> = ArrayList()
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

    /**
     * Same flow as the supporting list, querying the "main" array field instead.
     */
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
                    val listItems: MutableList<Any?> = ArrayList()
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
                    val adapter = CharactersMainAdapter(this, listItems, true, false, false)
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

    /**
     * Fetches up to 9 published titles that share the series key, newest year first, and fills
     * items for the grid adapter.
     */
    private fun loadDataSimilar(partsName: String) {
        binding.noSimilarTv.visibility = View.GONE
        binding.progressBarSimilarTv.visibility = View.VISIBLE

        // items is emptied before the query, but the grid is not notified until the callback, so
        // the old cells stay visible while it loads.
        items.clear()
        db.collection(Common.ANIME).whereEqualTo("parts_name", partsName)
            .whereEqualTo("publishing", true)
            .orderBy("year", Query.Direction.DESCENDING)
            .limit(9)
            .get()
            .addOnSuccessListener { documents ->
                isLoadedSimilar = true

                if (documents.isEmpty) {
                    binding.noSimilarTv.visibility = View.VISIBLE
                    binding.btnMoreTv.visibility = View.INVISIBLE
                }

                // The "more" button shows only when all 9 slots came back, even though the current
                // title may then be dropped and leave 8 in the grid.
                if (documents.documents.size < 9) {
                    binding.btnMoreTv.visibility = View.INVISIBLE
                } else {
                    binding.btnMoreTv.visibility = View.VISIBLE
                }

                try {
                    // Ids already added, to skip duplicates and the current title
                    val keyset = mutableListOf<Int>()
                    for (document in documents) {
                        val item = document.toObject(ItemData::class.java)
                        // For example, results with ids 5, 7 (the current title) and 5 again leave
                        // a single entry for id 5.
                        if (item.id.toString() != idAnime) {
                            if (!keyset.contains(item.id)) {
                                keyset.add(item.id)
                                items.add(item)
                            }
                        }
                    }

                    // When every result was the current title or a duplicate, the "no similar"
                    // text appears even though the query returned documents.
                    if (items.isEmpty()) {
                        binding.noSimilarTv.visibility = View.VISIBLE
                        binding.btnMoreTv.visibility = View.INVISIBLE

                    }

                    binding.progressBarSimilarTv.visibility = View.GONE
                    binding.recyclerViewSimilarTv.adapter = adapter
                    adapter.notifyDataSetChanged()
                } catch (e: Exception) {
                    binding.progressBarSimilarTv.visibility = View.VISIBLE
                }
            }
            .addOnFailureListener {
                // On failure only the progress bar is hidden, and no empty-state text is shown.
                Log.d(TAG, it.message.toString())
                binding.progressBarSimilarTv.visibility = View.GONE
            }
    }


    /**
     * Reads the favourites document for this title and passes it to updateFavoriteIcon on the main
     * thread. Errors are only logged.
     */
    private fun checkMyList() {
        checkMyListScope.launch {
            try {
                val document = db.collection("MyList").document(auth.currentUser!!.uid)
                    .collection("favoriteTV").document(idAnime.toString())
                    .get()
                    .await()
                withContext(Dispatchers.Main) {
                    updateFavoriteIcon(document)
                }
            } catch (e: Exception) {
                Log.d(TAG, "error checkMyList: ${e.message}")
            }
        }
    }

    /**
     * Cancelling the five scopes stops their pending reads from switching back to the main thread
     * after the screen is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        detailsScope.cancel()
        checkMyListScope.cancel()
        checkMyWatchedScope.cancel()
        checkUserIfScoredScope.cancel()
        createDynamicLinkScope.cancel()
    }

    /**
     * Called after the caller has already changed the flags. While any flag is true, it moves the
     * counter for s by one in the direction of isMarked and writes the full entry. When no flag is
     * left, it deletes the entry and only then lowers the counter for s.
     */
    private fun saveWatchedMyList(s: String, isMarked: Boolean) {
        try {
            if (watchedDone || WLWI || watchingNow || completeItLater) {
                // adjust the counters, then store the entry in myList
                if (isMarked) {
                    // Each status moves two counters by the same amount: the field on the anime
                    // document and the field of the same name on the user document.
                    when (s) {
                        "complete_it_later" -> {
                            db.collection(ANIME)
                                .document(idAnime.toString())
                                .update("complete_it_later", FieldValue.increment(1))
                            db.collection("users")
                                .document(auth.currentUser!!.uid)
                                .update("complete_it_later",  FieldValue.increment(1))
                        }
                        "watchingNow" -> {
                            db.collection(ANIME)
                                .document(idAnime.toString())
                                .update("watchingNow", FieldValue.increment(1))
                            db.collection("users")
                                .document(auth.currentUser!!.uid)
                                .update("watchingNow",  FieldValue.increment(1))
                        }
                        "WLWI" -> {
                            db.collection(ANIME)
                                .document(idAnime.toString())
                                .update("WLWI", FieldValue.increment(1))
                            db.collection("users")
                                .document(auth.currentUser!!.uid)
                                .update("WLWI",  FieldValue.increment(1))
                        }
                        "watchedDone" -> {
                            db.collection(ANIME)
                                .document(idAnime.toString())
                                .update("watchedDone", FieldValue.increment(1))
                            db.collection("users")
                                .document(auth.currentUser!!.uid)
                                .update("watchedDone",  FieldValue.increment(1))
                        }
                    }
                } else {
                    when (s) {
                        "complete_it_later" -> {
                            db.collection(ANIME)
                                .document(idAnime.toString())
                                .update("complete_it_later", FieldValue.increment(-1))
                            db.collection("users")
                                .document(auth.currentUser!!.uid)
                                .update("complete_it_later",  FieldValue.increment(-1))
                        }
                        "watchingNow" -> {
                            db.collection(ANIME)
                                .document(idAnime.toString())
                                .update("watchingNow", FieldValue.increment(-1))
                            db.collection("users")
                                .document(auth.currentUser!!.uid)
                                .update("watchingNow",  FieldValue.increment(-1))
                        }
                        "WLWI" -> {
                            db.collection(ANIME)
                                .document(idAnime.toString())
                                .update("WLWI", FieldValue.increment(-1))
                            db.collection("users")
                                .document(auth.currentUser!!.uid)
                                .update("WLWI",  FieldValue.increment(-1))
                        }
                        "watchedDone" -> {
                            db.collection(ANIME)
                                .document(idAnime.toString())
                                .update("watchedDone", FieldValue.increment(-1))
                            db.collection("users")
                                .document(auth.currentUser!!.uid)
                                .update("watchedDone",  FieldValue.increment(-1))
                        }
                    }
                }
                // This local val shadows the details field for the rest of the block.
                val details = details[0]
                // The model carries all four flags and the current time, so one document records
                // the whole status.
                val model = Watched(
                    id = details.id,
                    name = details.name,
                    image_url = details.image_url,
                    type = details.type,
                    genres = details.genres,
                    watching_now = watchingNow,
                    would_like_watch_it = WLWI,
                    watched_done = watchedDone,
                    complete_it_later = completeItLater,
                    time = Calendar.getInstance().time,
                    year = details.year
                )
                // set replaces the stored entry, so after a switch it holds only the new flag.
                db.collection("MyList")
                    .document(auth.currentUser!!.uid)
                    .collection("myList")
                    .document(idAnime.toString())
                    .set(model).addOnSuccessListener {
                        Log.d(TAG, "save watched is success")
                    }
            } else {
                // no status left: remove the entry from myList
                db.collection("MyList")
                    .document(auth.currentUser!!.uid)
                    .collection("myList")
                    .document(idAnime.toString()).delete()
                    .addOnSuccessListener {
                        Log.d(TAG, "save watched is success")

                        // Runs only after the delete succeeds. If the delete fails, the counters
                        // are left unchanged.
                        when (s) {
                            "complete_it_later" -> {
                                db.collection(ANIME)
                                    .document(idAnime.toString())
                                    .update("complete_it_later", FieldValue.increment(-1))
                                db.collection("users")
                                    .document(auth.currentUser!!.uid)
                                    .update("complete_it_later",  FieldValue.increment(-1))
                            }
                            "watchingNow" -> {
                                db.collection(ANIME)
                                    .document(idAnime.toString())
                                    .update("watchingNow", FieldValue.increment(-1))
                                db.collection("users")
                                    .document(auth.currentUser!!.uid)
                                    .update("watchingNow",  FieldValue.increment(-1))
                            }
                            "WLWI" -> {
                                db.collection(ANIME)
                                    .document(idAnime.toString())
                                    .update("WLWI", FieldValue.increment(-1))
                                db.collection("users")
                                    .document(auth.currentUser!!.uid)
                                    .update("WLWI",  FieldValue.increment(-1))
                            }
                            "watchedDone" -> {
                                db.collection(ANIME)
                                    .document(idAnime.toString())
                                    .update("watchedDone", FieldValue.increment(-1))
                                db.collection("users")
                                    .document(auth.currentUser!!.uid)
                                    .update("watchedDone",  FieldValue.increment(-1))
                            }
                        }
                    }
            }
        } catch (e: Exception) {}
    }

    /**
     * Reads the stored entry into the four flags. A missing document or field becomes the text
     * "null", which toBoolean turns into false, so a title never listed starts with every flag
     * false.
     */
    private fun checkMyWatched() {
        checkMyWatchedScope.launch {
            try {
                val myWatched = db.collection("MyList")
                    .document(auth.currentUser!!.uid)
                    .collection("myList")
                    .document(idAnime.toString())
                    .get().await()
                watchingNow = myWatched.get("watching_now").toString().toBoolean()
                WLWI = myWatched.get("would_like_watch_it").toString().toBoolean()
                watchedDone = myWatched.get("watched_done").toString().toBoolean()
                completeItLater = myWatched.get("complete_it_later").toString().toBoolean()
            } catch (e: Exception) {
                Log.d(TAG, "error checkMyWatched: ${e.message}")
            }
        }
    }
    /**
     * Returns true for the items handled here and false for any other id.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId){
            android.R.id.home -> this.finish()
            // Reporting requires sign-in. Signed-out users get the login prompt with the report
            // wording, and the item still counts as handled.
            R.id.report_movie -> {

                if (auth.currentUser == null){
                    val builder =
                        AlertDialog.Builder(this)
                    val view =
                        LayoutInflater.from(this).inflate(R.layout.login_alert_dialog, null)
                    val btnLogin = view.findViewById<Button>(R.id.btn_login_dialog)
                    val txtAnnounce = view.findViewById<TextView>(R.id.text_login_dialog)
                    txtAnnounce.text = "للإبلاغ يجب عليك تسجيل الدخول"

                    builder.setView(view)
                    val dialog: AlertDialog = builder.create()
                    val window = dialog.window!!
                    window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    dialog.show()

                    btnLogin.setOnClickListener {
                        dialog.dismiss()
                        startActivity(Intent(this, LoginActivity::class.java))
                    }

                    return true
                }

                val builder =
                    AlertDialog.Builder(this)
                val view =
                    LayoutInflater.from(this).inflate(R.layout.layout_report, null)
                val btnSendReport = view.findViewById<Button>(R.id.btn_send_report)
                val edReport = view.findViewById<EditText>(R.id.ed_report)
                val progressReport = view.findViewById<ProgressBar>(R.id.progress_report)

                builder.setView(view)
                val dialog: AlertDialog = builder.create()
                val window = dialog.window!!
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                dialog.show()

                btnSendReport.setOnClickListener {
                    val message = edReport.text.toString()
                    // Only non-blank text is sent. An empty or whitespace-only message shows a
                    // toast and keeps the dialog open.
                    if (message.isNotEmpty() && !message.isBlank()) {
                        sendProblem(
                            message = message,
                            dialog = dialog,
                            progressBar = progressReport,
                            btnSend = btnSendReport
                        )
                    } else {
                        Toast.makeText(this, "الرجاء كتابة المشكلة", Toast.LENGTH_SHORT)
                            .show()
                    }
                }
                return true
            }
            else -> return false
        }

        // Reached only after the home case, which closes the screen.
        return true
    }
    /**
     * Inflates the menu that holds the report item handled in onOptionsItemSelected.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater: MenuInflater = menuInflater
        inflater.inflate(R.menu.details_movie_menu, menu)
        return true
    }
    /**
     * Looks up the platform's status_bar_height dimension and returns its size in pixels. When the
     * resource is not found, it returns 64.
     */
    private fun	getStatusBarHeight(): Int {
        var result = 0
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId)
            result
        } else
            64
    }
}
