/*
 * Shows the details screen for one title, whose document id in the Common.ANIME collection arrives
 * as the "id" intent extra. A signed-in user can also favorite the title, keep it in a watch list,
 * rate it and report a problem. onCreate wires the views and listeners with the action buttons
 * disabled. loadDataDetails fetches the document in a coroutine into itemsDetails, and setData
 * binds it, turns the buttons on and draws the rating bar chart and the list pie chart. The user's
 * own state (favorite, the four list flags, userIsScored and userRating) is read separately into
 * fields that later writes read and change. Ratings, favorites and list changes are written as
 * server-side counter increments on the title and user documents, plus a per-user document.
 */
package org.calretra.ui.details

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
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
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ctetin.expandabletextviewlibrary.ExpandableTextView
import com.ctetin.expandabletextviewlibrary.app.LinkType
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.utils.ColorTemplate
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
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
import java.util.HashMap
import java.util.Locale
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import org.calretra.BuildConfig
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
import org.calretra.Utils.SpacesItemDecoration
import org.calretra.YoutubeActivity
import org.calretra.databinding.ActivityDetailsMovieBinding
import org.calretra.services.CheckCache
import org.calretra.ui.fetchUrl.FetchUrl
import org.calretra.ui.fragmentsActivity.ActivityFragment

class DetailsMovieActivity : AppCompatActivity() {

    /**
     * Document id of the title in the Common.ANIME collection, read from the "id" extra. It stays
     * null when the intent has no extras. Most queries use id.toString(), which then becomes the
     * text "null". The initial load and the reload button skip a null id through let.
     */
    private var id: String? = null
    private var model: ViewModelDetailsMovie? = null

    /**
     * Backing list for the similar-titles grid. The same instance is handed to SimilarAdapter in
     * onCreate, so loadDataSimilar clears and refills it in place and then notifies the adapter
     * instead of creating a new one.
     */
    private lateinit var items: MutableList<ItemData>

    /**
     * Trailer video id that setData extracts from the trailer URL. The trailer image starts the
     * player only while this is non-null, so a URL the pattern cannot read makes the tap do
     * nothing.
     */
    private var videoId: String? = null


    /**
     * Value matched against the parts_name field when the similar tab is selected and its titles
     * have not loaded yet.
     */
    var partsName: String = ""
    /**
     * Log tag. It is not private because the companion-object handlers log through activity.TAG.
     */
    val TAG: String = "AnimationDetails"
    private val db: FirebaseFirestore = FirebaseFirestore.getInstance()

    /**
     * Has three states: null until checkUserIfScored answers, true when a users_ratings document
     * exists for the signed-in user, and false when none exists or the read failed. onRateClick
     * opens the rating dialog only once this is non-null. saveRating bumps the user's count_rating
     * only while it is false.
     */
    private var userIsScored: Boolean? = null

    /**
     * Runs the details load on the main thread. The SupervisorJob keeps one failed child from
     * cancelling the whole scope. onDestroy cancels the scope, so a pending await does not resume
     * into a destroyed activity.
     */
    private val detailsScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    private lateinit var textName: TextView
    private lateinit var textGenres: TextView
    private lateinit var textQuality: TextView
    private lateinit var textLength: TextView
    private lateinit var textYear: TextView
    private lateinit var textRate: TextView
    /**
     * Created once in onCreate over items, and attached to the grid after each successful similar
     * query.
     */
    private lateinit var adapter: SimilarAdapter
    /**
     * Assigned by the main-cast success handler in the companion object, which is why it is a
     * field rather than a local like the supporting and staff adapters.
     */
    private lateinit var adapterCharacters: CharactersMainAdapter
    private lateinit var recyclerView: RecyclerView
    private lateinit var textStory: ExpandableTextView
    /**
     * Loaded once in onCreate from the app assets. It is reused for the bottom-sheet labels, the
     * chart legends and the chart value text.
     */
    private lateinit var arabic_Kufi: Typeface
    /**
     * Declared nullable, but onCreate and the scroll listener dereference it with !!, so the
     * layout must contain R.id.toolbar_movie.
     */
    private var mToolbarView: Toolbar? = null
    private lateinit var pieChart: PieChart

    /**
     * These flags stop a refetch on every tab switch. isLoadedCharacters is set by the main-cast
     * and staff success handlers but not by the supporting one. isLoadedSimilar is set by any
     * successful similar query, even an empty one.
     */
    private var isLoadedCharacters: Boolean = false
    private var isLoadedSimilar: Boolean = false


    private var bottomSheetDialog: BottomSheetDialog? = null
    private var bottomSheetDialogMyList: BottomSheetDialog? = null

    /**
     * These four flags, with WLWI below, mirror the user's list entry loaded by checkMyWatched.
     * The bottom sheet flips them before it calls saveWatchedMyList. That method reads them to
     * choose between rewriting and deleting the entry, and copies them into the stored Watched
     * object.
     */
    private var watchingNow: Boolean = false
    private var completeItLater: Boolean = false
    private var watchedDone: Boolean = false
    /**
     * Receives the loaded title document. Handlers read index 0, which is why the buttons that use
     * it start disabled until setData enables them. The catch in setData clears the list again.
     */
    lateinit var itemsDetails: ArrayList<ItemDetails>
    /**
     * The user's stored score: 1 to 10 when known, 0 before it has been read. The rating dialog
     * presets its seek bar from this value, and picks updateRating over getRating only when it is
     * in that range.
     */
    private var userRating = 0

    /**
     * Set by setData when the status equals the value tested there. While it is true, onRateClick
     * refuses to open the rating dialog.
     */
    private var notYetAired = false
    /**
     * Chooses between adding and removing in onFavoriteClick. checkMyList sets it from the stored
     * favorite document. The add and delete handlers change it only after their write succeeds, so
     * a failed write leaves it unchanged.
     */
    private var isFavorite: Boolean = false
    private lateinit var auth: FirebaseAuth
    private var WLWI: Boolean = false


    /**
     * Each character loader sets its own flag when its query returns nothing. The shared
     * no-characters view is shown by whichever loader finds its own result empty while the other
     * two flags are already true. So it appears only when the last of three empty results arrives.
     */
    private var isEmptyCharactersMain: Boolean = false
    private var isEmptyCharactersSupporting: Boolean = false
    private var isEmptyStaff: Boolean = false

    lateinit var binding: ActivityDetailsMovieBinding



    /**
     * Inflates the layout, finds the views, sets up the lists, toolbar, tabs and click handlers,
     * then starts the details load. The handlers are attached before any data exists, so the
     * buttons whose handlers read itemsDetails[0] are disabled further down until setData enables
     * them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDetailsMovieBinding.inflate(layoutInflater)
        setContentView(binding.root)
        model = ViewModelProvider(this)[ViewModelDetailsMovie::class.java]

        // Lets the layout draw behind the status bar: the newer window API on R and later, the
        // layout flags before that. With the transparent status bar below, the header reaches the
        // top edge of the screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false)
        } else {
            //noinspection deprecation
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        window.statusBarColor = Color.TRANSPARENT
        textName = findViewById(R.id.text_name_m)
        textGenres = findViewById(R.id.text_genres_m)
        textYear = findViewById(R.id.text_year_m)
        textLength = findViewById(R.id.text_length_m)
        textRate = findViewById(R.id.text_rate_m)
        textStory = findViewById(R.id.text_story_m)
        textQuality = findViewById(R.id.text_quality_m)
        pieChart = findViewById(R.id.pieChartMovie)
        // createFromAsset throws if the font file is missing, which would stop onCreate, so this
        // asset path must exist in the app.
        arabic_Kufi =
            Typeface.createFromAsset(this.assets, "fonts/arabic_kufi.ttf")
        recyclerView = findViewById(R.id.recycler_view_similar)
        items = ArrayList()
        itemsDetails = ArrayList()
        auth = FirebaseAuth.getInstance()
        bottomSheetDialog = BottomSheetDialog(this@DetailsMovieActivity)

        // Without extras, id stays null and only the toast is shown. The screen still opens, and
        // the load at the end of onCreate is skipped because it runs through id?.let.
        if (intent.extras != null) {
            id = intent.getStringExtra("id")
        } else {
            Toast.makeText(
                this@DetailsMovieActivity,
                "حدث خطأ ! حاول مرة اخرى", Toast.LENGTH_SHORT
            ).show()
        }

        // بدء شريط الأدوات
        mToolbarView = findViewById(R.id.toolbar_movie)
        // The toolbar becomes the action bar, so the home arrow and the options menu go through
        // onOptionsItemSelected and onCreateOptionsMenu. Both titles are blanked so only the arrow
        // and the menu items show.
        setSupportActionBar(mToolbarView)
        if (supportActionBar != null) {
            mToolbarView?.title = ""
            supportActionBar?.title = ""
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
        // Pushes the toolbar content below the status bar. The edge-to-edge setup above no longer
        // reserves that space, so without this padding the arrow would sit under the status bar
        // icons.
        mToolbarView!!.setPadding(0, getStatusBarHeight(), 0, 0)

        // Measures the full window height: window metrics bounds on R and later, display metrics
        // before that. The header layout is then sized to exactly that height.
        var screenHeight: Int
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = windowManager.currentWindowMetrics
            screenHeight = windowMetrics.bounds.height()
        } else {

            val metrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(metrics)
            screenHeight = metrics.heightPixels
        }

        // A zero measurement leaves the header at the height from its XML layout instead of
        // collapsing it.
        if (screenHeight > 0) {
            val layoutParams = binding.relativeLayoutMovie.layoutParams
            layoutParams.height = screenHeight
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT
            binding.relativeLayoutMovie.layoutParams = layoutParams
        }

        adapter = SimilarAdapter(this, items, true)
        // For Arabic, the three horizontal cast lists keep their normal order. For any other
        // language reverseLayout is true, so item 0 is laid out from the opposite end.
        val currentLanguage = Locale.getDefault().language
        val spacingInPixels = 10
        // Similar titles show in three columns, so the query limit of 9 in loadDataSimilar fills
        // exactly three rows.
        val layoutManager = GridLayoutManager(this, 3)
        val layoutManagerCharacterMain =
            if (currentLanguage == "ar") LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) else
                LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true)
        val layoutManagerCharacterSupporting =
            if (currentLanguage == "ar") LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) else
                LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true)
        val layoutManagerStaff =
            if (currentLanguage == "ar") LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) else
                LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true)

        recyclerView.layoutManager = layoutManager
        // Nested scrolling is turned off for every list here because they sit inside the
        // NestedScrollView, which then handles all vertical scrolling.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.addItemDecoration(SpacesItemDecoration(spacingInPixels))
        binding.recyclerViewCharacterMain.layoutManager = layoutManagerCharacterMain
        binding.recyclerViewCharacterMain.isNestedScrollingEnabled = false
        binding.recyclerViewCharacterSupporting.layoutManager =
            layoutManagerCharacterSupporting
        binding.recyclerViewCharacterSupporting.isNestedScrollingEnabled = false
        binding.recyclerViewStaff.layoutManager = layoutManagerStaff
        binding.recyclerViewStaff.isNestedScrollingEnabled = false

        // btnMore is not in this list. onRelatedClick instead catches the error it would get
        // before the details have loaded.
        binding.fabAddToMyListMovie.isEnabled = false
        binding.fabAddMovie.isEnabled = false
        binding.fabShareMovie.isEnabled = false
        binding.btnWatchMovie.isEnabled = false
        binding.fabCommentMovie.isEnabled = false
        binding.imageMovie.isEnabled = false

        binding.imageMovie.setOnClickListener {
            onPosterClick(it)
        }
        binding.fabCommentMovie.setOnClickListener {
            onCommentsClick(it)
        }
        // Shares plain text built from the name currently shown in textName, so it reflects
        // whatever setData bound. Any exception while building the intent or starting the chooser
        // shows an error toast instead of crashing.
        binding.fabShareMovie.setOnClickListener {
            try {
                // Intent لإرسال البيانات
                val intent = Intent().apply {
                    action = Intent.ACTION_SEND
                    // نوع البيانات التي سيتم إرسالها
                    type = "text/plain"
                    // تحديد المحتوى المراد إرساله
                    putExtra(
                        Intent.EXTRA_TEXT,
                        "شاهد المسلسل ${textName.text.toString()} الان في تطبيق لكل محبي الانمي\nرابط المسلسل: حمل التطبيق\n${BuildConfig.FILES_URL}"
                    )
                }
                // بدء النشاط
                startActivity(Intent.createChooser(intent, "مشاركة التطبيق"))
            } catch (e: Exception) {
                Toast.makeText(this, "حدث خطأ !، لم يتم ارسال البيانات", Toast.LENGTH_SHORT).show()
            }
        }
        binding.fabAddMovie.setOnClickListener {
            onFavoriteClick(it)
        }
        // The lambda parameter is declared nullable, so !! narrows it for onMyListClick. The
        // listener receives the clicked button itself.
        binding.fabAddToMyListMovie.setOnClickListener { view: View? ->
            onMyListClick(view!!)
        }
        binding.btnMore.setOnClickListener {
            onRelatedClick(it)
        }
        binding.btnWatchMovie.setOnClickListener {
            onWatchClick(it)
        }
        binding.btnMoreCharacterMain.setOnClickListener {//main
            onMainCastClick(it)
        }
        binding.btnMoreCharacterSupporting.setOnClickListener {//supporting
            onSupportingCastClick(it)
        }
        binding.btnMoreStaff.setOnClickListener {//staff
            onStaffClick(it)
        }
        binding.linearAddRatingMovie.setOnClickListener {
            onRateClick(it)
        }
        // Opens the player screen with the id taken from the trailer URL. Taps before setData, or
        // on a title whose URL gave no id, are ignored.
        binding.trailerImageMovie.setOnClickListener {
            if (videoId != null) startActivity(Intent(this, YoutubeActivity::class.java).putExtra("id", videoId))
        }
        // The listener is added after both tabs exist, so the automatic selection of the first tab
        // during addTab does not reach it. Tabs are told apart by their text, so this literal and
        // the one in onTabSelected must stay identical.
        binding.tabLayoutMovie.addTab(binding.tabLayoutMovie.newTab().setText("أنميات ذات صلة"))
        binding.tabLayoutMovie.addTab(binding.tabLayoutMovie.newTab().setText("الشخصيات والطاقم"))
        // The similar section starts visible and the cast section hidden, which matches the first
        // tab being selected.
        binding.linearLayoutCharactersMovie.visibility = View.GONE
        binding.linearLayoutSimilarMovie.visibility = View.VISIBLE
        binding.tabLayoutMovie.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.text == "الشخصيات والطاقم") {
                    binding.linearLayoutSimilarMovie.visibility = View.GONE
                    binding.linearLayoutCharactersMovie.visibility = View.VISIBLE
                    // All three cast queries start together. isLoadedCharacters becomes true once
                    // the main or the staff query succeeds, and after that a return to this tab
                    // does not query again.
                    if (!isLoadedCharacters) {
                        loadCharactersMain(id.toString())
                        loadCharactersSupporting(id.toString())
                        loadStaff(id.toString())
                    }
                } else {
                    binding.linearLayoutCharactersMovie.visibility = View.GONE
                    binding.linearLayoutSimilarMovie.visibility = View.VISIBLE
                    // Any tab other than the cast tab counts as the similar tab. The query is
                    // skipped once a similar load has succeeded.
                    if (!isLoadedSimilar) {
                        loadDataSimilar(partsName)
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        // Only taps on links of LINK_TYPE start a view intent for that URI. A failure to start it,
        // such as no app being able to handle it, is ignored.
        binding.tvNoteToUserMovie.setLinkClickListener { type, link, _ ->
            if (type == LinkType.LINK_TYPE) try { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link))) } catch (_: Exception) {}
        }
        // Retries the whole details load after a failure has shown the reload layout. A null id
        // makes this do nothing.
        binding.btnReloadTvMovie.setOnClickListener { id?.let { loadDataDetails(it) } }
        id?.let { loadDataDetails(it) }
    }

    // Event handlers

    private fun onPosterClick(v: View) {
        // Shows the loaded poster at a larger size. The poster is disabled until setData runs, so
        // index 0 exists when this is reached.
        showLargePoster(itemsDetails[0].image_url)
    }

    /**
     * Comments can be switched off app-wide through Common.COMMENTS_ENABLED, which shows a toast
     * instead. Otherwise this opens ActivityFragment with screen code 17, passing the title id as
     * both the comment thread id and the anime id, plus the title's type and name.
     */
    private fun onCommentsClick(v: View) {
        if (!Common.COMMENTS_ENABLED) {
            Toast.makeText(this, "التعليقات مغلقة مؤقتاً", Toast.LENGTH_SHORT).show()
            return
        }
        val intent = Intent(this, ActivityFragment::class.java)
        intent.putExtra("fragment", 17)
        intent.putExtra("idComments", id.toString())
        intent.putExtra("idAnime", id.toString())
        intent.putExtra("type", itemsDetails[0].type)
        intent.putExtra("info", itemsDetails[0].name)
        startActivity(intent)
    }

    private fun onShareClick(v: View) {
        createDynamicLink()
    }

    /**
     * Checks connectivity first, then sign-in. The button is disabled before the write so a second
     * tap cannot start a parallel add or delete. Both paths re-enable it in their completion
     * listener, and addToMyList also re-enables it in its catch.
     */
    private fun onFavoriteClick(v: View) {
        if (!Common.isInternetAvailable(this@DetailsMovieActivity)) {
            Toast.makeText(
                this@DetailsMovieActivity,
                resources.getString(R.string.no_internet),
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        if (auth.currentUser != null) {
            binding.fabAddMovie.isEnabled = false
            if (isFavorite) {
                deleteFromMyList(v)
            } else {
                addToMyList(v)
            }
        } else {
            showDialogLogin(true)
        }
    }

    /**
     * Builds a new bottom sheet on each tap, so the check icons are set from the flags as they are
     * at that moment. Each option dismisses the sheet before saving.
     */
    private fun onMyListClick(v: View) {
        if (auth.currentUser == null) {
            showDialogLogin(true)
            return
        }
        bottomSheetDialogMyList = BottomSheetDialog(this, R.style.BottomSheetTheme)
        val bottom = LayoutInflater.from(getApplicationContext())
            .inflate(
                R.layout.bottom_sheet_layout,
                findViewById<ViewGroup>(R.id.bottom_sheet)
            )
        // Tapping the checked option clears it. Tapping an unchecked one first releases WLWI or
        // watchedDone if set, while those flags are still true, so saveWatchedMyList takes its
        // rewrite branch. It then sets watchingNow and saves it. For example, with WLWI set, WLWI
        // is decremented and the entry is rewritten with the old flags, then watchingNow is
        // incremented and the entry is rewritten with watchingNow true. completeItLater is not
        // touched here.
        bottom.findViewById<LinearLayout>(R.id.linearWatchingNow).setOnClickListener { view ->
            if (auth.currentUser == null) {
                showDialogLogin(true)
            } else if (watchingNow) {
                watchingNow = false
                bottomSheetDialogMyList!!.dismiss()
                saveWatchedMyList("watchingNow", false)
            } else {
                if (WLWI) saveWatchedMyList("WLWI", false)
                if (watchedDone) saveWatchedMyList("watchedDone", false)
                watchingNow = true
                WLWI = false
                watchedDone = false
                bottomSheetDialogMyList!!.dismiss()
                saveWatchedMyList("watchingNow", true)
            }
        }
        // Same pattern as the option above. Here WLWI is the chosen flag, and watchingNow and
        // watchedDone are the ones released first.
        bottom.findViewById<LinearLayout>(R.id.linearLikeToWatchIt).setOnClickListener { view ->
            if (auth.currentUser == null) {
                showDialogLogin(true)
            } else if (WLWI) {
                WLWI = false
                bottomSheetDialogMyList!!.dismiss()
                saveWatchedMyList("WLWI", false)
            } else {
                if (watchingNow) saveWatchedMyList("watchingNow", false)
                if (watchedDone) saveWatchedMyList("watchedDone", false)
                WLWI = true
                watchingNow = false
                watchedDone = false
                bottomSheetDialogMyList!!.dismiss()
                saveWatchedMyList("WLWI", true)
            }
        }
        // Same pattern again. watchedDone is the chosen flag, and WLWI and watchingNow are
        // released before it is set.
        bottom.findViewById<LinearLayout>(R.id.linearDoneWatched).setOnClickListener { view ->
            if (auth.currentUser == null) {
                showDialogLogin(true)
            } else if (watchedDone) {
                watchedDone = false
                bottomSheetDialogMyList!!.dismiss()
                saveWatchedMyList("watchedDone", false)
            } else {
                if (WLWI) saveWatchedMyList("WLWI", false)
                if (watchingNow) saveWatchedMyList("watchingNow", false)
                watchedDone = true
                WLWI = false
                watchingNow = false
                bottomSheetDialogMyList!!.dismiss()
                saveWatchedMyList("watchedDone", true)
            }
        }
        // Unlike the other three options, this one releases every other flag before it sets
        // completeItLater. Choosing one of the other options does not clear completeItLater, so it
        // can stay set alongside one of them.
        bottom.findViewById<LinearLayout>(R.id.linearCompleteItLater).setOnClickListener { view ->
            if (auth.currentUser == null) {
                showDialogLogin(true)
            } else if (completeItLater) {
                completeItLater = false
                bottomSheetDialogMyList!!.dismiss()
                saveWatchedMyList("complete_it_later", false)
            } else {
                if (WLWI) saveWatchedMyList("WLWI", false)
                if (watchedDone) saveWatchedMyList("watchedDone", false)
                if (watchingNow) saveWatchedMyList("watchingNow", false)
                completeItLater = true
                WLWI = false
                watchedDone = false
                watchingNow = false
                bottomSheetDialogMyList!!.dismiss()
                saveWatchedMyList("complete_it_later", true)
            }
        }
        val tvWatchingNow = bottom.findViewById<TextView>(R.id.tvWatchingNow)
        val tvLikeToWatchIt = bottom.findViewById<TextView>(R.id.tvLikeToWatchIt)
        val tvDoneWatched = bottom.findViewById<TextView>(R.id.tvDoneWatched)
        val tvCompleteItLater = bottom.findViewById<TextView>(R.id.tvCompleteItLater)
        val iconWatchingNow = bottom.findViewById<ImageView>(R.id.iconWatchingNow)
        val iconLikeToWatchIt = bottom.findViewById<ImageView>(R.id.iconLikeToWatchIt)
        val iconDoneWatched = bottom.findViewById<ImageView>(R.id.iconDoneWatched)
        val iconCompleteItLater = bottom.findViewById<ImageView>(R.id.iconCompleteItLater)
        tvWatchingNow.typeface = arabic_Kufi
        tvLikeToWatchIt.typeface = arabic_Kufi
        tvDoneWatched.typeface = arabic_Kufi
        tvCompleteItLater.typeface = arabic_Kufi
        val tvTitleBottomSheet = bottom.findViewById<TextView>(R.id.tvTitleBottomSheet)
        tvTitleBottomSheet.typeface = arabic_Kufi
        // Each check icon reflects its flag at the time the sheet is built. The sheet is not
        // updated after a tap because every option dismisses it.
        if (watchingNow) iconWatchingNow.setVisibility(View.VISIBLE)
        else iconWatchingNow.visibility = View.GONE

        if (WLWI) iconLikeToWatchIt.visibility = View.VISIBLE
        else iconLikeToWatchIt.visibility = View.GONE

        if (watchedDone) iconDoneWatched.visibility = View.VISIBLE
        else iconDoneWatched.visibility = View.GONE

        if (completeItLater) iconCompleteItLater.visibility = View.VISIBLE
        else iconCompleteItLater.visibility = View.GONE

        bottomSheetDialogMyList!!.setContentView(bottom)
        bottomSheetDialogMyList!!.show()
    }

    /**
     * Opens the full related list (screen code 7), filtered by the loaded parts_name. btnMore is
     * not disabled in onCreate, so before the details load the index error from the empty
     * itemsDetails is caught and the tap does nothing.
     */
    private fun onRelatedClick(v: View) {
        try {
            val intent =
                Intent(this@DetailsMovieActivity, ActivityFragment::class.java)
            intent.putExtra("fragment", 7)
            intent.putExtra("related", itemsDetails[0].parts_name)
            intent.putExtra("id", id)
            startActivity(intent)
        } catch (ignored: Exception) {
        }
    }

    /**
     * Passes the stream data to FetchUrl only when the title has urls; without them the tap does
     * nothing. A movie has no episodes, so episode is empty and idEpisode is 0.
     */
    private fun onWatchClick(view: View) {
        val urls = itemsDetails[0].urls
        val quality_urls = itemsDetails[0].quality_urls
        val name = itemsDetails[0].name
        if (urls != null) {
            val intent = Intent(this@DetailsMovieActivity, FetchUrl::class.java)
            intent.putExtra("name", name)
            intent.putExtra("episode", "")
            intent.putExtra("urls", urls)
            intent.putExtra("quality", quality_urls)
            intent.putExtra("type", "Movie")
            intent.putExtra("id", id)
            intent.putExtra("idEpisode", 0)
            intent.putExtra(
                "image",
                itemsDetails[0].image_url
            )
            intent.putExtra("message", itemsDetails[0].message)
            intent.putExtra("note_color", itemsDetails[0].note_color)
            // jwplayer and vid4up are added only when present, so the receiving screen sees these
            // extras missing rather than null.
            if (itemsDetails[0].jwplayer != null) {
                intent.putExtra(
                    "jwplayer",
                    itemsDetails[0].jwplayer
                )
            }
            if (itemsDetails[0].vid4up != null) {
                intent.putExtra(
                    "vid4up",
                    itemsDetails[0].vid4up
                )
            }
            startActivity(intent)
        }
    }

    /**
     * Opens the full cast screen (code 20) for this title with role Main. The two handlers below
     * differ only in the role string: Supporting and Staff.
     */
    private fun onMainCastClick(v: View) {
        val intent =
            Intent(this@DetailsMovieActivity, ActivityFragment::class.java)
        intent.putExtra("fragment", 20)
        intent.putExtra("id", id)
        intent.putExtra("role", "Main")
        startActivity(intent)
    }

    private fun onSupportingCastClick(v: View) {
        val intent =
            Intent(this@DetailsMovieActivity, ActivityFragment::class.java)
        intent.putExtra("fragment", 20)
        intent.putExtra("id", id)
        intent.putExtra("role", "Supporting")
        startActivity(intent)
    }

    private fun onStaffClick(v: View) {
        val intent =
            Intent(this@DetailsMovieActivity, ActivityFragment::class.java)
        intent.putExtra("fragment", 20)
        intent.putExtra("id", id)
        intent.putExtra("role", "Staff")
        startActivity(intent)
    }

    /**
     * The checks run in this order: sign-in, connectivity, then notYetAired. If userIsScored is
     * still null, this tap only starts checkUserIfScored and opens no dialog. A later tap opens it
     * once the answer has arrived.
     */
    private fun onRateClick(v: View) {
        if (auth.currentUser == null) {
            showDialogLogin(false)
        } else {
            if (!Common.isInternetAvailable(this@DetailsMovieActivity)) {
                Toast.makeText(
                    this@DetailsMovieActivity,
                    "لا يتوفر اتصال بالإنترنت",
                    Toast.LENGTH_SHORT
                ).show()
            } else if (notYetAired) {
                Toast.makeText(this@DetailsMovieActivity, "لا يمكنك تقييم أنمي لم يتم بثة بعد.", Toast.LENGTH_SHORT).show()}
            else
            {
                if (userIsScored != null) {
                    showDialogRating()
                } else {
                    val userId = auth.currentUser!!.uid
                    checkUserIfScored(userId)
                }
            }
        }
    }

    /**
     * Decodes the poster at no more than 680×1000 pixels and shows it in a dialog. The dialog
     * window is transparent, so only the image is visible.
     */
    private fun showLargePoster(imageUrl: String?) {
        val dialogBuilder = AlertDialog.Builder(this)
        val inflater = LayoutInflater.from(this)
        val layout = inflater.inflate(R.layout.layout_poster, null)
        dialogBuilder.setView(layout)
        val dialogImageView: SimpleDraweeView = layout.findViewById(R.id.large_poster)
        val resizeOptions = ResizeOptions(680, 1000)
        val imageRequest =
            ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl))
                .setResizeOptions(resizeOptions)
                .build()
        dialogImageView.setImageRequest(imageRequest)
        val alertDialog = dialogBuilder.create()
        alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialog.show()
    }

    /**
     * Runs on each return to the foreground, so the download check repeats and the scroll listener
     * is set again, replacing the previous one.
     */
    override fun onStart() {
        super.onStart()
        id?.let { checkDownload(it) }
        binding.nestedScrollViewMovie.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            val headerBlackColor = 0x000000
            var newAlpha = scrollY
            // For scrollY below 256, scrollY and 0xFF is scrollY itself, and shifting it into the
            // top byte makes it the alpha over black. So 0 gives a fully transparent toolbar and
            // 128 gives 0x80000000, half-transparent black. From 256 on, the toolbar is opaque
            // black, since -0x1000000 is 0xFF000000.
            if (scrollY < 256) {
                newAlpha = scrollY and 0xFF shl 24
                // Calculate the new color
                val newColor = headerBlackColor or newAlpha
                // Set the background color to the new color
                mToolbarView!!.setBackgroundColor(newColor)
            } else {
                // Set the background color to 0xFF000000 when scrollY is greater than or equal to 256
                mToolbarView!!.setBackgroundColor(-0x1000000)
            }
        })
    }

    /**
     * Shows a dialog with a 1 to 10 seek bar and a save button. ratingValue is a local captured by
     * both listeners, so the save button uses whatever value the seek bar last reported through
     * onProgressChanged.
     */
    private fun showDialogRating() {
        var ratingValue = 0
        val dialogBuilder = AlertDialog.Builder(this)
        val inflater = LayoutInflater.from(this)
        val layout = inflater.inflate(R.layout.layout_rating_bar, null)
        val ratingBar = layout.findViewById<BubbleSeekBar>(R.id.ratingBar)
        val tvAddRating = layout.findViewById<TextView>(R.id.tvAddRating)
        val btnRating = layout.findViewById<Button>(R.id.btnSaveRating)
        dialogBuilder.setView(layout)
        val alertDialog = dialogBuilder.create()
        alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // keep the chosen value for the save button and show it in the dialog
        ratingBar.setOnProgressChangedListener(object : BubbleSeekBar.OnProgressChangedListener {
            override fun onProgressChanged(
                bubbleSeekBar: BubbleSeekBar?,
                progress: Int,
                progressFloat: Float,
                fromUser: Boolean
            ) {
                // Mirrors the chosen value into the dialog's text while the bar moves.
                ratingValue = progress
                tvAddRating.text = progress.toString()
            }

            override fun getProgressOnActionUp(
                bubbleSeekBar: BubbleSeekBar?,
                progress: Int,
                progressFloat: Float
            ) {
            }

            override fun getProgressOnFinally(
                bubbleSeekBar: BubbleSeekBar?,
                progress: Int,
                progressFloat: Float,
                fromUser: Boolean
            ) {
            }
        })
        // Presets the bar to the stored score only for a user known to have rated, with a score in
        // 1 to 10.
        if (userIsScored != null) {
            if (userIsScored == true && userRating > 0 && userRating < 11) {
                ratingBar.setProgress(userRating.toFloat())
            }
        }
        alertDialog.show()
        btnRating.setOnClickListener({
            if (!Common.isInternetAvailable(this)) {
                Toast.makeText(
                    this, resources.getString(
                        R.string.no_internet
                    ), Toast.LENGTH_SHORT
                ).show()
                return@setOnClickListener
            }
            // A value of 0 means the bar never reported a change. Anything outside 1 to 10 is
            // rejected with a toast before any write, and the dialog stays open.
            if (ratingValue < 1 || ratingValue > 10) {
                Toast.makeText(this, "يرجى التقييم من 1 الى 10", Toast.LENGTH_SHORT).show()
                return@setOnClickListener

            }
            // For a user who has rated before, the old vote is swapped for the new one. If
            // userIsScored is null or false, the new vote is only added.
            if (userIsScored != null) {
                if (userIsScored == true && userRating > 0 && userRating < 11) {
                    updateRating(userRating.toLong(), ratingValue.toLong())
                    alertDialog.dismiss()
                    return@setOnClickListener
                }
                getRating(ratingValue.toLong())
                alertDialog.dismiss()
            } else {
                getRating(ratingValue.toLong())
                alertDialog.dismiss()
            }
        })
    }

    /**
     * Changes an existing vote. It is called only from the rating dialog, when userIsScored is
     * true and userRating is 1 to 10. Without a signed-in user it returns before touching the UI
     * or the database.
     */
    private fun updateRating(oldUserRating: Long, value: Long) {
        val currentUser = auth.currentUser
        if (currentUser == null) {
            return
        }
        val oldUserRatingStr = oldUserRating.toString()
        // The UI shows the new rating before the write finishes. If the read or the write fails,
        // the old rating is shown again.
        binding.tvYourRatingMovie.visibility = View.VISIBLE
        binding.tvYourFinalRatingMovie.text = "$value/10"
        // Swaps the old vote for the new one in a single write after a server read: the sum moves
        // by the difference, the count stays, and the two score buckets move by one each. For
        // example, changing 7 to 9 applies +2, votes.7 -1 and votes.9 +1. If the read or the
        // write fails, nothing is changed.
        val ref = db.collection(Common.ANIME).document("$id")
        ref.get(Source.SERVER).addOnSuccessListener { snapshot ->
            val count = snapshot["rating_count"].toString().toLongOrNull() ?: 0L
            val sum = snapshot["rating_value"].toString().toLongOrNull() ?: 0L
            val updateData = mutableMapOf<String, Any>("rating_value" to FieldValue.increment(value - oldUserRating))
            // When the new score equals the old one, the votes buckets are left alone and
            // rating_value moves by 0.
            if (value != oldUserRating) {
                updateData["votes.$oldUserRatingStr"] = FieldValue.increment(-1)
                updateData["votes.$value"] = FieldValue.increment(1)
            }
            // Example: a sum of 80 over count 12, changing 7 to 9, gives (80 - 7 + 9) / 12 = 6.83.
            // The average is written only above 10 votes, the same threshold setData uses before
            // it shows the average.
            val average = (sum - oldUserRating + value).toDouble() / count
            if (count > 10) updateData["average_ratings"] = average
            // After the write, the per-user record is rewritten with the new score and userRating
            // is updated, so the next dialog presets the new value.
            ref.update(updateData).addOnSuccessListener {
                saveRatingUser(value)
                userRating = value.toInt()
                if (count > 10) {
                    // US symbols keep '.' as the decimal separator whatever the device locale.
                    // "#.##" drops trailing zeros, so 6.5 prints as 6.5 and 82/12 as 6.83.
                    val df = DecimalFormat("#.##", DecimalFormatSymbols(Locale.US))
                    binding.tvAfRatingMovie.text = "${df.format(average)}/10"
                }
            }.addOnFailureListener {
                // Restores the old score that was shown optimistically above the read.
                binding.tvYourFinalRatingMovie.text = "$oldUserRating/10"
                Toast.makeText(this, "حدث خطأ! لم يتم حفظ تقييمك يرجى المحاولة مرة اخرى", Toast.LENGTH_LONG).show()
            }
        }.addOnFailureListener {
            binding.tvYourFinalRatingMovie.text = "$oldUserRating/10"
            Toast.makeText(this, "حدث خطأ! لم يتم حفظ تقييمك يرجى المحاولة مرة اخرى", Toast.LENGTH_LONG).show()
        }
    }

    // get the rating from fire store
    private fun getRating(value: Long) {
        // Adds this user's first vote. The title document is read with the default source. A
        // result served from the local cache is refused with the error toast, because the new sum,
        // count and average are derived from these values.
        db.collection(Common.ANIME).document("$id").get()
            .addOnSuccessListener { documentSnapshot ->
                val source = if (documentSnapshot.metadata.isFromCache)
                    Source.CACHE else Source.SERVER
                if (source === Source.SERVER) {
                    val ratingCount = documentSnapshot["rating_count"].toString()
                    val ratingValue = documentSnapshot["rating_value"].toString()
                    // toString of a missing field gives the text "null". In that case this is
                    // handled as the very first vote, and saveRating gets count 1 and no average.
                    if (ratingCount == "null" || ratingValue == "null") {
                        Log.d(TAG, "get rating is null")
                        saveRating(null, value, 1)
                    } else {
                        Log.d(TAG, "get rating is success")
                        // Example: a stored sum of 50 over 10 votes plus an 8 gives 58 over 11, an
                        // average of 5.27. Since 11 is above 10, the average is passed on. With 9
                        // stored votes the new count would be 10, and no average is written.
                        val newRatingValue = ratingValue.toLong() + value
                        val newRatingCount = ratingCount.toLong() + 1
                        val average = newRatingValue.toDouble() / newRatingCount
                        if (newRatingCount > 10) {
                            saveRating(average, value, newRatingCount)
                        } else {
                            saveRating(null, value, newRatingCount)
                        }
                    }
                } else {
                    Toast.makeText(
                        this, "حدث خطأ! لم يتم حفظ تقييمك يرجى المحاولة مرة اخرى",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
            .addOnFailureListener { e ->
                Toast.makeText(
                    this, "حدث خطأ! لم يتم حفظ تقييمك يرجى المحاولة مرة اخرى",
                    Toast.LENGTH_LONG
                ).show()
            }
    }

    //save the rating to fire store
    private fun saveRating(avg: Double?, totalValue: Long, countRating: Long) {
        // Commits a new vote. The vote, passed as totalValue, is added to rating_value, and
        // rating_count and the votes bucket for that score each grow by one. These are server-side
        // increments, so concurrent votes are not overwritten. average_ratings, when given, is a
        // plain value computed from the earlier read.
        val currentUser = auth.currentUser
        if (currentUser == null) {
            return
        }
        val strTotalValue = totalValue.toString()
        val updateData: MutableMap<String, Any?> = HashMap()
        updateData["rating_value"] = FieldValue.increment(totalValue)
        updateData["rating_count"] = FieldValue.increment(1)
        // The key is a dotted path, so update changes one nested field of the votes map, for
        // example votes.8 for a vote of 8.
        updateData["votes.$strTotalValue"] = FieldValue.increment(1)
        // Both branches run the same success steps. The second also writes average_ratings, and
        // shows the new average and voter count.
        if (avg == null) {
            db.collection(Common.ANIME)
                .document("" + id).update(updateData)
                .addOnCompleteListener(OnCompleteListener<Void> { task ->
                    if (!task.isSuccessful) {
                        Toast.makeText(
                            this,
                            "حدث خطأ! لم يتم حفظ تقييمك يرجى المحاولة مرة اخرى",
                            Toast.LENGTH_LONG
                        ).show()
                        return@OnCompleteListener
                    }
                    saveRatingUser(totalValue)
                    // count_rating on the user's document grows only when the check found no
                    // earlier rating. While userIsScored is still null, it is left unchanged.
                    if (userIsScored != null) {
                        if (userIsScored == false) {
                            val auth = auth.currentUser
                            db.collection("users")
                                .document(auth!!.uid).update("count_rating", FieldValue.increment(1))
                        }
                    }
                    Log.d(TAG, "save rating is success")
                    binding.tvYourRatingMovie.visibility = View.VISIBLE
                    binding.tvYourFinalRatingMovie.text = "$totalValue/10"
                    userRating = totalValue.toInt()
                    // Marks the user as rated. The next dialog then takes the updateRating path
                    // with userRating preset.
                    userIsScored = true
                    binding.imageAddRatingMovie.setImageResource(R.drawable.yellow_star)
                })
        } else {
            updateData["average_ratings"] = avg
            db.collection(Common.ANIME).document("" + id)
                .update(updateData)
                .addOnCompleteListener(OnCompleteListener<Void> { task ->
                    if (!task.isSuccessful) {
                        Toast.makeText(
                            this,
                            "حدث خطأ! لم يتم حفظ تقييمك يرجى المحاولة مرة اخرى",
                            Toast.LENGTH_LONG
                        ).show()
                        return@OnCompleteListener
                    }
                    saveRatingUser(totalValue)
                    if (userIsScored != null) {
                        if (userIsScored == false) {
                            val auth = auth.currentUser
                            db.collection("users").document(auth!!.uid)
                                .update("count_rating", FieldValue.increment(1))
                        }
                    }
                    Log.d(TAG, "save rating is success")
                    binding.tvYourRatingMovie.visibility = View.VISIBLE
                    binding.tvYourFinalRatingMovie.text = "$totalValue/10"
                    userRating = totalValue.toInt()
                    // getRating passes an average only when the new count is above 10, so this
                    // condition holds for calls coming from there.
                    if (countRating > 10) {
                        val otherSymbols = DecimalFormatSymbols(Locale.US)
                        val df = DecimalFormat("#.##", otherSymbols)
                        val format = df.format(avg)
                        binding.tvAfRatingMovie.text = "$format/10"
                        binding.tvAfScoredByMovie.text =
                            "(" + formatNumber(countRating) + " شخص)"
                        binding.tvYourRatingMovie.visibility = View.VISIBLE
                    }
                    userIsScored = true
                    binding.imageAddRatingMovie.setImageResource(R.drawable.yellow_star)
                })
        }
    }

    /**
     * save the users rating to fire store
     *
     * @param totalValue the value of rating
     */
    private fun saveRatingUser(totalValue: Long) {
        // Writes the signed-in user's own rating record at users_ratings/<uid> with set, replacing
        // any earlier one. checkUserIfScored later reads this same document. Scores outside 1 to
        // 10 are dropped before any write.
        val currentUser = auth.currentUser
        if (currentUser == null || totalValue > 10 || totalValue < 1) return
        val data: MutableMap<String, Any?> = HashMap()
        val currentUser1 = auth.currentUser
        data["uid"] = currentUser1!!.uid
        data["rating_value"] = totalValue
        data["time"] = FieldValue.serverTimestamp()
        // The title id is stored as a number, so id must be numeric text; toInt throws otherwise.
        data["id"] = "$id".toInt()
        data["anime_title"] = itemsDetails[0].name
        data["image_url"] = itemsDetails[0].image_url
        data["type"] = itemsDetails[0].type
        // Profile fields are attached only when Common.name holds a value other than the text
        // "null". username additionally needs its own value to differ from that text.
        if (Common.name != "null") {
            data["name"] = Common.name
            if (Common.username != "null") {
                data["username"] = Common.username
            }
            data["profile_picture"] = Common.pictureUrl
            data["profile_picture_path"] = Common.image_path
        }
        db.collection(Common.ANIME).document("" + id).collection("users_ratings")
            .document(auth.currentUser!!.uid)
            .set(data)
            .addOnSuccessListener { aVoid: Void? ->
            }
            .addOnFailureListener { e: Exception? ->
            }
    }

    private fun saveRatingUser(rating: String, isScored: Boolean) {

        val map = HashMap<String,Any?>()
        map["rating_value"] = rating.toInt()
        val variable  = db.collection(Common.ANIME).document(id.toString()).collection("users_ratings").document()
        if (isScored) {
            db.runBatch { batch ->
                // my_ratings
                batch.update(variable,map)

                // get current rating value
                db.collection(Common.ANIME).document(id.toString()).get().addOnSuccessListener { result ->
                    val oldRating :Double = if(result["rating"] == null) 0.0 else result["rating"].toString().toDouble()

                    // get users_voted number
                    val oldNumberOfUsers :Double = if (result["numberOfUsers"] == null) 0.0 else result["numberOfUsers"].toString().toDouble()

                    val newRating = ((oldRating * oldNumberOfUsers) + rating.toInt()) / oldNumberOfUsers
                    // items
                    val map2 = HashMap<String, Any>()
                    map2.put("rating", newRating)

                    itemsDetails.let {
                        db.collection(Common.ANIME).document(it[0].id.toString())
                            .update(map2)
                    }
                }.addOnFailureListener {
                    Log.d(TAG, it.stackTraceToString())
                }
            }.addOnSuccessListener{
                this.onSaveRatingSuccess(it)
            }.addOnFailureListener{ exception ->
                onSaveRatingFailure(exception)
            }
        } else {
            // my_ratings
            val map = HashMap<String, Any?>()
            map.put("rating_value", rating.toInt())

            val batch = db.batch()
            batch.set(variable,map)

                    // get current rating value
                    db.collection(Common.ANIME).document(id.toString()).get().addOnSuccessListener { result ->
                        val oldRating :Double = if(result["rating"] == null) 0.0 else result["rating"].toString().toDouble()

                        // get users_voted number
                        val oldNumberOfUsers  :Double = if (result["numberOfUsers"] == null) 0.0 else result["numberOfUsers"].toString().toDouble()

                        val newRating = ((oldRating * oldNumberOfUsers) +  rating.toInt()) /( oldNumberOfUsers + 1)
                        val newNumberOfUsers = oldNumberOfUsers +1

                        // items
                        val map2 = HashMap<String, Any>()
                        map2.put("numberOfUsers", newNumberOfUsers)
                        map2.put("rating", newRating)

                        // The batch is committed only inside this block. If the read fails,
                        // neither the vote nor the aggregate is written, so
                        // they never diverge.
                        itemsDetails.let {
                            batch.update(db.collection(Common.ANIME).document(it[0].id.toString()), map2)
                            batch.commit().addOnSuccessListener {
                                onSaveRatingSuccess(it)
                            }.addOnFailureListener{ exception ->
                                onSaveRatingFailure(exception)
                            }
                        }
                    }.addOnFailureListener {
                        Log.d(TAG, "create rating: ${it.stackTraceToString()}")
                    }


        }
    }

    private fun onSaveRatingSuccess(v: Void?) {
        Log.d(TAG, "saveRatingUser is success")
    }

    private fun onSaveRatingFailure(exception: Exception) {
        Log.d(TAG, "saveRatingUser is failed")
    }


    /**
     * Reads the user's rating record to fill userIsScored, userRating, the star icon and the "your
     * rating" line. loadDataDetails runs it once, and onRateClick runs it again when the first
     * answer has not arrived yet.
     */
    private fun checkUserIfScored(uid: String) {

        db.collection(Common.ANIME).document(id.toString()).collection("users_ratings").document(uid).get()
            .addOnSuccessListener { result ->
                userIsScored = result.exists()
                if (result.exists()) {
                    binding.imageAddRatingMovie.setImageResource(R.drawable.yellow_star)

                    val ratingGet = result["rating_value"]

                    // A record without rating_value still marks the user as rated, but userRating
                    // keeps its previous value.
                    if (ratingGet.toString() != "null") {
                        this.userRating = ratingGet.toString().toInt()
                        binding.tvYourFinalRatingMovie.text = "${ratingGet.toString()}/10"
                        binding.tvYourRatingMovie.visibility = View.VISIBLE
                    }
                }
            }.addOnFailureListener{ excpetion ->
                userIsScored = false
            }

    }

    /**
     * Groups digits with US separators whatever the device locale, so 12345 becomes 12,345.
     */
    private fun formatNumber(number: Long): String {
        return NumberFormat.getNumberInstance(Locale.US).format(number)
    }

    /**
     * Sets isFavorite and the heart icon from whether the user's favoriteMovies document for this
     * title exists. It needs a signed-in user, and loadDataDetails calls it only then. On a failed
     * read nothing changes, so isFavorite stays false.
     */
    private fun checkMyList() {
        val documentReference = db.collection("MyList").document(auth.currentUser!!.uid)
            .collection("favoriteMovies").document(id.toString())
        documentReference.get().addOnSuccessListener { result ->
            if (result.exists()) {
                isFavorite = true
                binding.fabAddMovie.setImageDrawable(
                    resources.getDrawable(
                        R.drawable.ic_favorite_white,
                        null
                    )
                )
            } else {
                isFavorite = false
                binding.fabAddMovie.setImageDrawable(resources.getDrawable(R.drawable.ic_favorite, null))
            }
        }
    }


    private fun checkDownload( idEpisode: String) {

        val downloadManager: DownloadManager? = CheckCache.getDownloadManager( this)
        if (downloadManager != null) {
            val downloadCursor = downloadManager.downloadIndex.getDownloads()
            if (downloadCursor.moveToFirst()) {
                do {
                    try {
                        if (idEpisode == downloadCursor.download.request.id) {
                            when (downloadCursor.download.state) {
                                Download.STATE_DOWNLOADING -> {

                                    Log.d("check", "id : = Downloading")
                                }
                                Download.STATE_COMPLETED -> {
                                    Log.d("check", "id : = Completed")

                                }
                            }
                        }
                    } catch (e: Exception) {
                    }
                } while (downloadCursor.moveToNext())
            }
            downloadCursor.close()
        }
    }


    private fun createDynamicLink() {

        val shareLink =
            "https://share-links.example/?link=${Common.WEB_SITE}?id=${id}+2&apn=$packageName&afl=${Common.WEB_SITE}&st=${Uri.encode(itemsDetails[0].name)}&sd=Watch now on Calretra&si=${Uri.encode(itemsDetails[0].image_url)}"

        FirebaseDynamicLinks.getInstance().createDynamicLink()
            .setLongLink(Uri.parse(shareLink))
            .buildShortDynamicLink()
            .addOnSuccessListener { link ->
                // Short link created
                val shortLink = link.shortLink
                val previewLink = link.previewLink
                Log.d("createDynamicLink", shortLink.toString())
                Log.d("createDynamicLink2", previewLink.toString())


                val sendIntent = Intent()
                sendIntent.action = Intent.ACTION_SEND
                sendIntent.putExtra(
                    Intent.EXTRA_TEXT, "${itemsDetails[0].name} \n" +
                            "شاهد الانمي الآن على انمي فاير\n${shortLink.toString()}"
                )
                sendIntent.type = "text/plain"

                val shareIntent = Intent.createChooser(sendIntent, "مشاركة بـ")
                startActivity(shareIntent)
            }
            .addOnFailureListener {
                Log.d("createDynamicLink", "error")
                Toast.makeText(this, "حدث خطأ في إنشاء الرابط حاول مرة اخرى", Toast.LENGTH_SHORT).show()
            }
    }



    /**
     * Asks the user to sign in. With myList true, the layout's own text is kept; with false, it is
     * replaced by the rating message. The button closes the dialog and opens LoginActivity.
     */
    private fun showDialogLogin(myList: Boolean = false) {
        val builder = AlertDialog.Builder(this)
        val dialogLayout = LayoutInflater.from(this).inflate(
            R.layout.login_alert_dialog, null
        )
        val btnLogin = dialogLayout.findViewById<Button>(R.id.btn_login_dialog)
        val textLogin = dialogLayout.findViewById<TextView>(R.id.text_login_dialog)
        if(!myList){
            textLogin.text = "لتقييم الأنمي يجب عليك تسجيل الدخول"
        }
        builder.setView(dialogLayout)
        val dialog = builder.create()
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
        btnLogin.setOnClickListener {
            dialog.dismiss()
            startActivity(
                Intent(
                    this,
                    LoginActivity::class.java
                )
            )
        }

    }

    /**
     * Removes the favorite optimistically: the empty heart and a confirmation snackbar appear
     * before the delete is sent. The button is re-enabled on completion in either case. Only after
     * a successful delete are the favorite counters on the title and user documents decremented
     * and isFavorite cleared. On failure, the filled heart is restored and an error snackbar
     * follows.
     */
    private fun deleteFromMyList(view: View) {
        binding.fabAddMovie.setImageDrawable(resources.getDrawable(R.drawable.ic_favorite, null))
        Snackbar.make(view, "تمت الإزالة من المفضلة ", Snackbar.LENGTH_SHORT)
            .setAction("Action", null).show()
        db.collection("MyList").document(auth.currentUser!!.uid).collection("favoriteMovies")
            .document(id.toString()).delete().addOnCompleteListener {task ->
                binding.fabAddMovie.isEnabled = true
                if (task.isSuccessful) {
                    db.collection(Common.ANIME).document(id.toString()).update("favorite", FieldValue.increment(-1))
                    db.collection("users").document(auth.currentUser!!.uid).update("favorite", FieldValue.increment(-1))
                    isFavorite = false
                    binding.fabAddMovie.setImageDrawable(
                        resources.getDrawable(
                            R.drawable.ic_favorite,
                            null
                        )
                    )
                } else {
                    Snackbar.make(view, "لم تتم الإزالة من المفضلة ", Snackbar.LENGTH_SHORT)
                        .setAction("Action", null).show()
                    binding.fabAddMovie.setImageDrawable(
                        resources.getDrawable(
                            R.drawable.ic_favorite_white,
                            null
                        )
                    )
                }
            }
    }

    /**
     * Adds the favorite, mirroring deleteFromMyList. The filled heart and the snackbar appear
     * first, then the favorite document is written with set. The two favorite counters grow by one
     * only after that write succeeds.
     */
    private fun addToMyList(view: View) {

        try {

            val current = Calendar.getInstance();
            val currentTime = current.time

            val itemDetail = itemsDetails[0]
            // The MyList record stores the id as a number, the current device time and the title
            // fields needed to list it. id!! and toInt throw for a missing or non-numeric id, and
            // the catch below turns that into the failure state.
            val l = MyList(
                id!!.toInt(),
                itemDetail.image_url,
                itemDetail.name,
                currentTime,
                itemDetail.type,
                itemDetail.genres,
                itemDetail.year
            );

            binding.fabAddMovie.setImageDrawable(resources.getDrawable(R.drawable.ic_favorite_white, null))
            Snackbar.make(view, "تمت الإضافة الى المفضلة ", Snackbar.LENGTH_SHORT)
                .setAction("Action", null).show()

            db.collection("MyList").document(auth.currentUser!!.uid).collection("favoriteMovies").document(id.toString())
                .set(l).addOnCompleteListener {
                    binding.fabAddMovie.isEnabled = true
                    if (it.isSuccessful) {
                        db.collection(Common.ANIME).document(id.toString()).update("favorite", FieldValue.increment(1))
                        db.collection("users").document(auth.currentUser!!.uid).update("favorite", FieldValue.increment(1))
                        isFavorite = true
                        binding.fabAddMovie.setImageDrawable(
                            resources.getDrawable(
                                R.drawable.ic_favorite_white,
                                null
                            )
                        )
                    } else {

                        Snackbar.make(view, "لم تتم الإضافة ! حاول مرة اخرى", Snackbar.LENGTH_SHORT)
                            .setAction("Action", null).show()
                        binding.fabAddMovie.setImageDrawable(resources.getDrawable(R.drawable.ic_favorite, null))

                    }
                }

        } catch (e: Exception) {
            // An exception before the write, such as an empty itemsDetails, re-enables the button
            // and restores the empty heart without touching the counters.
            binding.fabAddMovie.isEnabled = true
            binding.fabAddMovie.setImageDrawable(resources.getDrawable(R.drawable.ic_favorite, null))
            Snackbar.make(view, "لم تتم الإضافة ! حاول مرة اخرى", Snackbar.LENGTH_SHORT)
                .setAction("Action", null).show()
        }
    }


    /**
     * Stores a Report with the title id, the message, the title name and the user's email as a new
     * auto-id document under contact/reports/reports-anime. The progress bar replaces the send
     * button while the write runs, so the same dialog cannot send the report twice.
     */
    private fun sendProblem(
        message: String,
        dialog: AlertDialog,
        progressBar: ProgressBar,
        btnSend: Button
    ) {

        try {
            progressBar.visibility = View.VISIBLE
            btnSend.visibility = View.GONE
            // The menu reaches this path only for signed-in users, but the email still falls back
            // to the text "null" when no user is present.
            val email = if (auth.currentUser != null) auth.currentUser!!.email else "null"

            val documentPath = db.collection("contact").document("reports")
                .collection("reports-anime").document()
            val report =
                Report(id.toString(), message, itemsDetails[0].name, email.toString())
            // On success, the dialog closes with a thank-you toast. On failure, the dialog stays
            // open with the send button back, so the user can retry.
            documentPath.set(report).addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    progressBar.visibility = View.GONE
                    btnSend.visibility = View.VISIBLE
                    dialog.dismiss()
                    Toast.makeText(
                        this,
                        "لقد تم استلام البلاغ شكرا جزيلا على المساعدة",
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    progressBar.visibility = View.INVISIBLE
                    btnSend.visibility = View.VISIBLE
                    Toast.makeText(
                        this,
                        "لقد حدث خطأ ! حاول مرة اخرى",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        } catch (e: Exception) {
        }


    }

    private fun onSendProblemResult(
        btnSend: Button,
        progressBar: ProgressBar,
        dialog: AlertDialog,
        task: Task<*>
    ) {

        btnSend.visibility = View.VISIBLE

        if (task.isSuccessful) {
            progressBar.visibility = View.GONE

            Toast.makeText(this,
                "تم الارسال بنجاح",
                Toast.LENGTH_SHORT).show()

            dialog.dismiss()

        } else {
            progressBar.visibility = View.GONE
            Toast.makeText(this,
                "خطأ في الارسال حاول مرة اخرى !",
                Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Shows the progress frame and hides the content with INVISIBLE, which keeps its space, then
     * fetches the title document in detailsScope.
     */
    private fun loadDataDetails(id: String) {
        binding.layoutReloadTvMovie.visibility = View.GONE
        binding.frameLayoutProgressMovie.visibility = View.VISIBLE
        binding.linearLayoutTNewMovie.visibility = View.INVISIBLE


        // await suspends the coroutine instead of blocking the main thread. Any failure, including
        // a missing document, goes to showLoadError.
        detailsScope.launch {
            try {
                val documentSnapshot = db.collection(Common.ANIME)
                    .document(id)
                    .get()
                    .await()

                // toObject returns null for a missing document, so the !! throws and the catch
                // routes that case to showLoadError.
                itemsDetails.add(documentSnapshot.toObject(ItemDetails::class.java)!!)

                withContext(Dispatchers.Main) {
                    showLoadedDetails()
                }

            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    showLoadError(e)
                }
            }
        }

        // The per-user reads start right away, in parallel with the details fetch rather than
        // after it. Each one writes its own fields when it answers.
        if (auth.currentUser != null) {
            checkMyList()
            checkMyWatched()
            checkUserIfScored(auth.currentUser!!.uid)
        }
    }

    /**
     * Fetches up to 10 characters whose supporting array contains this title id, ordered by
     * mal_id, and shows them in the supporting list.
     */
    private fun loadCharactersSupporting(id: String) {

        binding.progressBarCharacterSupporting.visibility = View.VISIBLE

        db.collection(Common.CHARACTER)
            .whereArrayContains("supporting", id)
            .orderBy("mal_id", Query.Direction.ASCENDING)
            .limit(10)
            .get()
            .addOnSuccessListener { documentSnapshot->

                Log.d(TAG, "loadCharactersSupporting success")

                // An empty result hides the supporting section entirely. The shared no-characters
                // view appears here only if the main and staff loaders have already reported
                // empty.
                if (documentSnapshot.isEmpty) {
                    isEmptyCharactersSupporting = true
                    if (isEmptyCharactersMain && isEmptyStaff)
                        binding.noCharactersMovie.visibility = View.VISIBLE

                    binding.noCharacterSupporting.visibility = View.GONE
                    binding.frameLayoutCharacterSupporting.visibility = View.GONE
                    binding.recyclerViewCharacterSupporting.visibility = View.GONE
                }

                // The more button appears only when the query reached its limit of 10, which means
                // more may exist; 7 results hide it. INVISIBLE keeps the button's space in the
                // layout.
                if (documentSnapshot.documents.size < 10)
                    binding.btnMoreCharacterSupporting.visibility = View.INVISIBLE

                else
                    binding.btnMoreCharacterSupporting.visibility = View.VISIBLE



                try {

                    val list: MutableList<Any?> = mutableListOf()
                    for (document in documentSnapshot) {
                        val characters = document.toObject(Character::class.java)
                        list.add(characters)
                    }

                    if (list.isEmpty()) {
                        binding.noCharacterSupporting.visibility = View.GONE
                        binding.frameLayoutCharacterSupporting.visibility = View.GONE
                        binding.recyclerViewCharacterSupporting.visibility = View.GONE
                    }

                    // A new adapter is built over the mapped list on each successful load, rather
                    // than refilling a shared one.
                    val adapter = CharactersMainAdapter(this,
                        list,
                        false,
                        false,
                        false
                    )

                    binding.progressBarCharacterSupporting.visibility = View.GONE
                    binding.recyclerViewCharacterSupporting.adapter = adapter
                    adapter.notifyDataSetChanged()

                } catch (e: Exception) {
                    Log.d(TAG, "error: ${e.message}")
                    // On a mapping error or a failed query, the progress bar is left visible and
                    // the error is only logged. The list is retried on a later tab selection only
                    // while isLoadedCharacters is still false.
                    binding.progressBarCharacterSupporting.visibility = View.VISIBLE
                }
            }
            .addOnFailureListener { exception ->
                binding.progressBarCharacterSupporting.visibility = View.VISIBLE
                Log.d(TAG, "error: ${exception.message}")
            }
    }

    /**
     * Fetches up to 10 documents from the title's staff subcollection, with no ordering, and maps
     * them to Character like the two character queries.
     */
    private fun loadStaff(id: String) {

        binding.progressBarStaff.visibility = View.VISIBLE

        db.collection(Common.ANIME)
            .document(id)
            .collection("staff")
            .limit(10)
            .get()
            .addOnSuccessListener { documentSnapshot->

                Log.d(TAG, "loadCharactersMain success")
                // A staff success alone is enough to stop the cast tab from loading again.
                isLoadedCharacters = true

                if (documentSnapshot.isEmpty) {
                    isEmptyStaff = true
                    if (isEmptyCharactersMain && isEmptyCharactersSupporting)
                        binding.noCharactersMovie.visibility = View.VISIBLE

                    binding.noStaff.visibility = View.GONE
                    binding.frameLayoutStaff.visibility = View.GONE
                    binding.recyclerViewStaff.visibility = View.GONE
                }

                if (documentSnapshot.documents.size < 10)
                    binding.btnMoreStaff.visibility = View.INVISIBLE

                else
                    binding.btnMoreStaff.visibility = View.VISIBLE



                try {

                    val list: MutableList<Any?> = mutableListOf()
                    for (document in documentSnapshot) {
                        val characters = document.toObject(Character::class.java)
                        list.add(characters)
                    }

                    if (list.isEmpty()) {
                        binding.noStaff.visibility = View.GONE
                        binding.frameLayoutStaff.visibility = View.GONE
                        binding.recyclerViewStaff.visibility = View.GONE
                    }

                    // Staff passes true as the second flag where the character lists pass false.
                    // CharactersMainAdapter decides what that changes.
                    val adapter = CharactersMainAdapter(this,
                        list,
                        false,
                        true,
                        false
                    )

                    binding.progressBarStaff.visibility = View.GONE
                    binding.recyclerViewStaff.adapter = adapter
                    adapter.notifyDataSetChanged()

                } catch (e: Exception) {
                    Log.d(TAG, "error: ${e.message}")
                    binding.progressBarStaff.visibility = View.VISIBLE
                }
            }
            .addOnFailureListener { exception ->
                binding.progressBarStaff.visibility = View.VISIBLE
                Log.d(TAG, "error: ${exception.message}")
            }
    }

    /**
     * Same query shape as the supporting list but on the main array. Results go to the companion
     * handlers, which receive the activity explicitly.
     */
    private fun loadCharactersMain(id: String) {

        binding.progressBarCharacterMain.visibility = View.VISIBLE

        db.collection(Common.CHARACTER)
            .whereArrayContains("main", id)
            .orderBy("mal_id", Query.Direction.ASCENDING)
            .limit(10)
            .get()
            .addOnSuccessListener { documentSnapshot-> onCharactersMainLoaded(this, documentSnapshot) }
            .addOnFailureListener { exception -> onCharactersMainFailed(this, exception) }
    }

    //Add to My list
    private fun saveWatchedMyList(type: String, value: Boolean) {
        // Applies one flag change: type names the counter field, and value gives the direction.
        // The callers have already updated the four flags before calling, and this method depends
        // on that.
        try {
            // While any flag is still set, the counter for type moves by one on both the title and
            // the user document, and the entry is rewritten with the current flags. Example:
            // clearing watchedDone while completeItLater stays set decrements watchedDone and
            // saves an entry with only completeItLater true.
            if (watchedDone || WLWI || watchingNow || completeItLater) {
                when (type) {
                    "watchingNow" -> {
                        if (value) {
                            db.collection(Common.ANIME)
                                .document(id.toString())
                                .update("watchingNow", FieldValue.increment(1))
                            db.collection("users")
                                .document(auth.currentUser!!.uid)
                                .update("watchingNow", FieldValue.increment(1))
                        } else {
                            db.collection(Common.ANIME)
                                .document(id.toString())
                                .update("watchingNow", FieldValue.increment(-1))
                            db.collection("users")
                                .document(auth.currentUser!!.uid)
                                .update("watchingNow", FieldValue.increment(-1))
                        }
                    }
                    "watchedDone" -> {
                        if (value) {
                            db.collection(Common.ANIME)
                                .document(id.toString())
                                .update("watchedDone", FieldValue.increment(1))
                            db.collection("users")
                                .document(auth.currentUser!!.uid)
                                .update("watchedDone", FieldValue.increment(1))
                        } else {
                            db.collection(Common.ANIME)
                                .document(id.toString())
                                .update("watchedDone", FieldValue.increment(-1))
                            db.collection("users")
                                .document(auth.currentUser!!.uid)
                                .update("watchedDone", FieldValue.increment(-1))
                        }
                    }
                    "WLWI" -> {
                        if (value) {
                            db.collection(Common.ANIME)
                                .document(id.toString())
                                .update("WLWI", FieldValue.increment(1))
                            db.collection("users")
                                .document(auth.currentUser!!.uid)
                                .update("WLWI", FieldValue.increment(1))
                        } else {
                            db.collection(Common.ANIME)
                                .document(id.toString())
                                .update("WLWI", FieldValue.increment(-1))
                            db.collection("users")
                                .document(auth.currentUser!!.uid)
                                .update("WLWI", FieldValue.increment(-1))
                        }
                    }
                    "complete_it_later" -> {
                        if (value) {
                            db.collection(Common.ANIME)
                                .document(id.toString())
                                .update("complete_it_later", FieldValue.increment(1))
                            db.collection("users")
                                .document(auth.currentUser!!.uid)
                                .update("complete_it_later", FieldValue.increment(1))
                        } else {
                            db.collection(Common.ANIME)
                                .document(id.toString())
                                .update("complete_it_later", FieldValue.increment(-1))
                            db.collection("users")
                                .document(auth.currentUser!!.uid)
                                .update("complete_it_later", FieldValue.increment(-1))
                        }
                    }
                }

                // The entry is rebuilt from itemsDetails[0] and the flags on every call and stored
                // with set, so it replaces the previous entry instead of merging. The time is the
                // device clock.
                val saveUpdate = itemsDetails!![0]
                val currentDateTime = Calendar.getInstance().time
                val watched = Watched(
                    id!!.toInt(), saveUpdate.name, saveUpdate.image_url,
                    saveUpdate.type, saveUpdate.genres, watchingNow, WLWI, watchedDone,
                    completeItLater, currentDateTime, saveUpdate.year
                )
                db.collection("MyList")
                    .document(auth.currentUser!!.uid)
                    .collection("myList")
                    .document(id.toString())
                    .set(watched)
                    .addOnSuccessListener {
                        Log.d(TAG, "save watched is success")
                    }
            } else {
                // Nothing is marked any more: drop the entry and take back the counter for this type
                db.collection("MyList")
                    .document(auth.currentUser!!.uid)
                    .collection("myList")
                    .document(id.toString())
                    .delete()
                    .addOnSuccessListener {
                        Log.d(TAG, "save watched is success")
                        // value is not checked here. Callers reach this branch only by clearing
                        // the last set flag, so the counter for type is decremented once the
                        // delete succeeds.
                        when (type) {
                            "complete_it_later" -> {
                                db.collection(Common.ANIME)
                                    .document(id.toString())
                                    .update("complete_it_later", FieldValue.increment(-1))
                                db.collection("users")
                                    .document(auth.currentUser!!.uid)
                                    .update("complete_it_later", FieldValue.increment(-1))
                            }
                            "WLWI" -> {
                                db.collection(Common.ANIME)
                                    .document(id.toString())
                                    .update("WLWI", FieldValue.increment(-1))
                                db.collection("users")
                                    .document(auth.currentUser!!.uid)
                                    .update("WLWI", FieldValue.increment(-1))
                            }
                            "watchedDone" -> {
                                db.collection(Common.ANIME)
                                    .document(id.toString())
                                    .update("watchedDone", FieldValue.increment(-1))
                                db.collection("users")
                                    .document(auth.currentUser!!.uid)
                                    .update("watchedDone", FieldValue.increment(-1))
                            }
                            "watchingNow" -> {
                                db.collection(Common.ANIME)
                                    .document(id.toString())
                                    .update("watchingNow", FieldValue.increment(-1))
                                db.collection("users")
                                    .document(auth.currentUser!!.uid)
                                    .update("watchingNow", FieldValue.increment(-1))
                            }
                        }
                    }
            }
        } catch (ignored: Exception) {
        }
    }
    /**
     * Loads the four list flags from the stored entry. If the entry does not exist or the read
     * fails, the flags keep their false defaults.
     */
    private fun checkMyWatched() {
        db.collection("MyList")
            .document(auth.currentUser!!.uid)
            .collection("myList")
            .document(id.toString())
            .get()
            .addOnSuccessListener { snapshot: DocumentSnapshot ->
                if (snapshot.exists()) {
                    // toBoolean is true only for the text "true", in any case, so a missing field,
                    // whose toString is "null", reads as false.
                    watchingNow = snapshot["watching_now"].toString().toBoolean()

                    WLWI = snapshot["would_like_watch_it"].toString().toBoolean()

                    watchedDone = snapshot["watched_done"].toString().toBoolean()

                    completeItLater = snapshot["complete_it_later"].toString().toBoolean()
                }
            }
    }

    /**
     * Handlers for the main-cast query, kept outside the instance. Each takes the activity
     * explicitly and reaches its private fields and binding through it.
     */
    companion object {
        private fun onCharactersMainLoaded(
            activity: DetailsMovieActivity,
            queryDocumentSnapshots: QuerySnapshot,
        ) {
            Log.d(activity.TAG, "loadCharactersMain success")
            // A main-cast success alone is enough to stop the cast tab from loading again.
            activity.isLoadedCharacters = true
            if (queryDocumentSnapshots.isEmpty) {
                activity.isEmptyCharactersMain = true
                if (activity.isEmptyCharactersSupporting && activity.isEmptyStaff) {
                    activity.binding.noCharactersMovie.visibility = View.VISIBLE
                }
                activity.binding.noCharacterMain.visibility = View.GONE
                activity.binding.frameLayoutCharacterMain.visibility = View.GONE
                activity.binding.recyclerViewCharacterMain.visibility = View.GONE
            }

            // As with the other lists, more is offered only when the limit of 10 was reached.
            if (queryDocumentSnapshots.documents.size < 10) {
                activity.binding.btnMoreCharacterMain.visibility = View.INVISIBLE
            } else {
                activity.binding.btnMoreCharacterMain.visibility = View.VISIBLE
            }
            try {
                val characters: MutableList<Any?> = ArrayList()
                for (snapshot in queryDocumentSnapshots) {
                    val character = snapshot.toObject(Character::class.java)
                    characters.add(character)
                }
                if (characters.isEmpty()) {
                    activity.binding.noCharacterMain.visibility = View.GONE
                    activity.binding.frameLayoutCharacterMain.visibility = View.GONE
                    activity.binding.recyclerViewCharacterMain.visibility = View.GONE
                }
                // The adapter is kept in the activity field so it outlives this call.
                activity.adapterCharacters = CharactersMainAdapter(activity, characters, false, false, false)
                activity.binding.progressBarCharacterMain.visibility = View.GONE
                activity.binding.recyclerViewCharacterMain.adapter = activity.adapterCharacters
                activity.adapterCharacters.notifyDataSetChanged()
            } catch (e: Exception) {
                Log.d(activity.TAG, "error: " + e.message)
                activity.binding.progressBarCharacterMain.visibility = View.VISIBLE
            }
        }

        private fun onCharactersMainFailed(
            activity: DetailsMovieActivity,
            e: Exception,
        ) {
            activity.binding.progressBarCharacterMain.visibility = View.VISIBLE
            Log.d(activity.TAG, "error: " + e.message)
        }
    }

    /**
     * Binds the loaded details to the views and enables the buttons. Everything runs inside one
     * try, so an exception from any binding step clears itemsDetails, disables the buttons again
     * and shows the reload layout.
     */
    @SuppressLint("MissingInflatedId", "SetTextI18n")
    internal fun setData(items: ItemDetails) {

        try {

            // These controls are enabled before any data is bound. The catch block below
            // disables them again.
            binding.fabAddToMyListMovie.isEnabled = true
            binding.fabAddMovie.isEnabled = true
            binding.fabShareMovie.isEnabled = true
            binding.btnWatchMovie.isEnabled = true
            binding.fabCommentMovie.isEnabled = true
            binding.imageMovie.isEnabled = true


            // The poster and the blurred background use the same source URL and the same 424×600
            // decode size. The background adds a box blur of radius 45, and setOldController lets
            // the view reuse its existing controller for the new image.
            val resizeOptions = ResizeOptions(424, 600)
            val request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(items.image_url))
                .setResizeOptions(resizeOptions)
                .build()
            binding.imageMovie.setImageRequest(request)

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
            // The second title line shows only when the title has text; otherwise it is removed
            // from the layout.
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

            // The watch button needs both a status other than the one tested here and
            // available_to_watch. notYetAired is set only for that status, so a title that is
            // simply unavailable hides the button but can still be rated.
            if (items.status != "لم يتم بثة بعد" && items.available_to_watch) {
                binding.btnWatchMovie.visibility = View.VISIBLE
            } else {
                binding.btnWatchMovie.visibility = View.GONE
                if (items.status == "لم يتم بثة بعد") {
                    notYetAired = true
                }
            }

            // Quality maps onto one badge. FHD-HD-SD or FHD gives FHD, HD-SD or HD gives HD, and
            // SD gives SD. Any other value, including an empty one, falls back to HD.
            textQuality.text =
                if (items.quality == "FHD-HD-SD" || items.quality == "FHD") "FHD" else if (items.quality == "HD-SD" || items.quality == "HD") "HD" else if (items.quality == "SD" || items.quality == "SD") "SD" else "HD"

            binding.textAgeGroupM.text = items.age_group
            // The note card shows only for a non-empty note. The colors red, green and white set
            // both the card and the text colors. A missing color (the text "null") or any other
            // name keeps the layout's colors.
            if (items.note_to_user != "" && items.note_to_user.isNotEmpty()) {
                val noteColor = items.note_color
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

            // A MAL score of exactly 0.0 counts as absent and shows N/A. The voter count hides
            // when it is below 1.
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
            // The app's own score needs more than 10 votes, a sum above 10 and a positive average;
            // otherwise the count shows 0. The bar chart is drawn only when the votes map exists
            // as well.
            if (items.rating_count > 10 && items.rating_value > 10 && items.average_ratings > 0) {
                if (items.votes != null) {
                    setBarChart(items)
                }
                val locale = Locale.US
                val symbols = DecimalFormatSymbols(locale)
                val decimal = DecimalFormat("#.##", symbols)
                val rating = decimal.format(items.average_ratings)
                // "#.##" rounds to two places (half-even), so 9.996 prints as 10. The raw value's
                // text then still contains "9.", and 9.99 is shown instead. An average of exactly
                // 10.0 prints 10.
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


            // Each studio becomes its own chip, which opens the studio screen (code 14) for that
            // name. Without studios, the studio label is removed.
            if (!items.studios.isNullOrEmpty()) {
                val inflater = LayoutInflater.from(this)
                items.studios?.forEach { studio ->
                    val chip = inflater.inflate(R.layout.chip_item, null, false) as Chip
                    chip.text = studio
                    chip.setOnClickListener {
                        onStudioClick(this, studio, it)
                    }

                    binding.chipGroupM.addView(chip)
                }
                binding.textStudioMovie.text = "الاستوديو: "
            } else {
                binding.textStudioMovie.visibility = View.GONE
            }


            // The English title line is hidden when the field is empty or holds the text "null".
            if (items.title_english != "" && items.title_english != "null") {
                binding.tvTitleEnglishMovie.text =
                    "اسم الفيلم بالإنجليزيه: ${items.title_english}"
            } else {
                binding.tvTitleEnglishMovie.visibility = View.GONE
            }

            // A non-empty trailer URL gives a video id, and its thumbnail is loaded from the
            // public YouTube image host at up to 1280×720. A URL the pattern cannot match hides
            // the trailer card, just as a missing URL does.
            if (items.trailer_url != "") {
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
            // from and to hold timestamps with a T between date and time. Splitting at T keeps the
            // date part, so YYYY-MM-DDThh:mm:ss shows as YYYY-MM-DD.
            if (items.aired != null) {
                val from = items.aired!!["from"].toString()
                val to = items.aired!!["to"].toString()


                if (from != "null") {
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


            // The pie chart is styled before its data is set, because loadingPieChart draws and
            // animates at once.
            setupPieChart()
            loadingPieChart(items)
            binding.frameLayoutProgressMovie.visibility = View.GONE
        } catch (ex: Exception) {
            // Clearing itemsDetails lets a reload start from an empty list, so the next successful
            // fetch lands at index 0 where the handlers read it.
            itemsDetails.clear()
            binding.fabAddToMyListMovie.isEnabled = false
            binding.fabAddMovie.isEnabled = false
            binding.fabShareMovie.isEnabled = false
            binding.btnWatchMovie.isEnabled = false
            binding.fabCommentMovie.isEnabled = false
            binding.imageMovie.isEnabled = false
            binding.frameLayoutProgressMovie.visibility = View.GONE
            binding.layoutReloadTvMovie.visibility = View.VISIBLE
            Log.d(TAG, "setData error: ${ex.message}")
        }
    }

    /**
     * Opens the studio list screen (code 14) for the tapped chip's studio name.
     */
    private fun onStudioClick(activity: DetailsMovieActivity, studio: String, view: View?) {
        val intent = Intent(activity, ActivityFragment::class.java)
        intent.putExtra("fragment", 14)
        intent.putExtra("studio", studio)
        activity.startActivity(intent)
    }
    /**
     * Styles the rating histogram: no shadows, zoom or grid lines, and both value axes hidden. The
     * x labels are 1 to 10 at indices 0 to 9, and the bars rise over 3000 ms. It then fills the
     * chart through loadBarChart.
     */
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
        val labels = ArrayList<String>()
        labels.add("1")
        labels.add("2")
        labels.add("3")
        labels.add("4")
        labels.add("5")
        labels.add("6")
        labels.add("7")
        labels.add("8")
        labels.add("9")
        labels.add("10")
        binding.barChartRatingMovie.setDrawBarShadow(false)
        binding.barChartRatingMovie.animateY(3000)
        binding.barChartRatingMovie.setExtraOffsets(5f, 5f, 5f, 15f)
        val xAxis = binding.barChartRatingMovie.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        // IndexAxisValueFormatter maps x value i to labels[i], so the bar at x=6 is labelled 7.
        xAxis.labelCount = 10
        xAxis.textSize = 14f
        xAxis.setValueFormatter(IndexAxisValueFormatter(labels))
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
     * Builds ten bars, one per score, at x = score - 1, with the vote count read from the votes
     * key for that score. A missing key gives 0. Example: votes {"7": 3, "9": 5} give a height of
     * 3 at x=6 and 5 at x=8, with zeros elsewhere.
     */
    private fun loadBarChart(itemDetails: ItemDetails) {
        val entries = ArrayList<BarEntry>()
        if (itemDetails.votes == null) {
            entries.add(BarEntry(0f, 0f))
            entries.add(BarEntry(1f, 0f))
            entries.add(BarEntry(2f, 0f))
            entries.add(BarEntry(3f, 0f))
            entries.add(BarEntry(4f, 0f))
            entries.add(BarEntry(5f, 0f))
            entries.add(BarEntry(6f, 0f))
            entries.add(BarEntry(7f, 0f))
            entries.add(BarEntry(8f, 0f))
            entries.add(BarEntry(9f, 0f))
        }else {
            try {
                if (itemDetails.votes!!["1"] == null) {
                    entries.add(BarEntry(0f, 0f))
                } else {
                    entries.add(
                        BarEntry(
                            0f, itemDetails.votes!!["1"]
                                .toString().toFloat()
                        )
                    )
                }

                if (itemDetails.votes!!["2"] == null) {
                    entries.add(BarEntry(1f, 0f))
                } else {
                    entries.add(
                        BarEntry(
                            1f, itemDetails.votes!!["2"]
                                .toString().toFloat()
                        )
                    )
                }

                if (itemDetails.votes!!["3"] == null) {
                    entries.add(BarEntry(2f, 0f))
                } else {
                    entries.add(
                        BarEntry(
                            2f, itemDetails.votes!!["3"]
                                .toString().toFloat()
                        )
                    )
                }

                if (itemDetails.votes!!["4"] == null) {
                    entries.add(BarEntry(3f, 0f))
                } else {
                    entries.add(
                        BarEntry(
                            3f, itemDetails.votes!!["4"]
                                .toString().toFloat()
                        )
                    )
                }

                if (itemDetails.votes!!["5"] == null) {
                    entries.add(BarEntry(4f, 0f))
                } else {
                    entries.add(
                        BarEntry(
                            4f, itemDetails.votes!!["5"]
                                .toString().toFloat()
                        )
                    )
                }

                if (itemDetails.votes!!["6"] == null) {
                    entries.add(BarEntry(5f, 0f))
                } else {
                    entries.add(
                        BarEntry(
                            5f, itemDetails.votes!!["6"]
                                .toString().toFloat()
                        )
                    )
                }

                if (itemDetails.votes!!["7"] == null) {
                    entries.add(BarEntry(6f, 0f))
                } else {
                    entries.add(
                        BarEntry(
                            6f, itemDetails.votes!!["7"]
                                .toString().toFloat()
                        )
                    )
                }

                if (itemDetails.votes!!["8"] == null) {
                    entries.add(BarEntry(7f, 0f))
                } else {
                    entries.add(
                        BarEntry(
                            7f, itemDetails.votes!!["8"]
                                .toString().toFloat()
                        )
                    )
                }

                if (itemDetails.votes!!["9"] == null) {
                    entries.add(BarEntry(8f, 0f))
                } else {
                    entries.add(
                        BarEntry(
                            8f, itemDetails.votes!!["9"]
                                .toString().toFloat()
                        )
                    )
                }

                if (itemDetails.votes!!["10"] == null) {
                    entries.add(BarEntry(9f, 0f))
                } else {
                    entries.add(
                        BarEntry(
                            9f, itemDetails.votes!!["10"].toString()
                                .toFloat()
                        )
                    )
                }

            }catch (e: Exception){
                entries.add(BarEntry(0f, 0f))
                entries.add(BarEntry(1f, 0f))
                entries.add(BarEntry(2f, 0f))
                entries.add(BarEntry(3f, 0f))
                entries.add(BarEntry(4f, 0f))
                entries.add(BarEntry(5f, 0f))
                entries.add(BarEntry(6f, 0f))
                entries.add(BarEntry(7f, 0f))
                entries.add(BarEntry(8f, 0f))
                entries.add(BarEntry(9f, 0f))
            }

        }

        val barDataSet = BarDataSet(entries, "مستخدمي انمي فاير")
        barDataSet.valueTextColor = Color.WHITE
        barDataSet.valueTextSize = 12f
        barDataSet.valueTypeface = arabic_Kufi
        // getColor with a theme argument exists from API 23. Earlier releases use the older
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            barDataSet.color = resources.getColor(org.calretra.R.color.yellow, null)

        } else {
            barDataSet.color = resources.getColor(org.calretra.R.color.yellow)
        }
        barDataSet.highLightColor = Color.WHITE
        val barData = BarData(*arrayOf(barDataSet as IBarDataSet?))
        // A bar width of 0.9 of each x unit leaves a 0.1 gap between neighbouring bars.
        barData.barWidth = 0.9f
        binding.barChartRatingMovie.setData(barData)
        binding.barChartRatingMovie.invalidate()

    }

    /**
     * Returns capture group 1: the run of letters, digits, underscores and dashes after the
     * optional scheme, host, path and v= parts the pattern allows. It returns null when nothing
     * matches, and setData then hides the trailer card.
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
     * Matches the source text exactly, case included. Any value not listed, including an empty
     * one, gets the fallback label in the else branch.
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
     * Queries up to 9 published titles that share partsName, newest year first, and shows them in
     * the grid.
     */
    internal fun loadDataSimilar(partsName: String) {
        binding.progressBarSimilar.visibility = View.VISIBLE
        binding.noSimilar.visibility = View.GONE
        // items is cleared before the query, so new results are never appended to an earlier list.
        items.clear()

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
                // The more button follows the raw result size, counted before the current title is
                // filtered out. So 9 documents that include this title show 8 cards and still
                // offer more.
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
                        // id is compared as text against the document's numeric id, which skips
                        // the title currently on screen.
                        if (itemData.id.toString() != id) {
                            if (!ids.contains(itemData.id)) {
                                ids.add(itemData.id)
                                items.add(itemData)
                            }
                        }
                    }

                    if (items.isEmpty()) {
                        binding.noSimilar.visibility = View.VISIBLE
                        binding.btnMore.visibility = View.INVISIBLE
                    }
                    // Attaching the adapter after items is filled shows the new list.
                    // notifyDataSetChanged covers the case where the adapter was already attached.
                    binding.progressBarSimilar.visibility = View.GONE
                    recyclerView.adapter = adapter
                    adapter.notifyDataSetChanged()
                } catch (e: Exception) {
                    binding.progressBarSimilar.visibility = View.GONE
                }
            }
            .addOnFailureListener {  exception ->
                onSimilarLoadFailed(exception)
            }
    }

    /**
     * A failed query only hides the spinner. isLoadedSimilar stays false, so selecting the tab
     * again retries.
     */
    private fun onSimilarLoadFailed(exception: Exception) {
        binding.progressBarSimilar.visibility = View.GONE
    }

    /**
     * Uses percent values with entry labels hidden, so slices show only percentages. The
     * right-hand vertical legend carries each slice's name and raw count in the Kufi font.
     */
    private fun setupPieChart() {
        with(pieChart) {
            isDrawHoleEnabled = true
            setUsePercentValues(true)
            setEntryLabelTextSize(12f)
            setCenterTextSize(24f)
            setHoleColor(ContextCompat.getColor(context, R.color.backgroundCardView_2))

            description.isEnabled = false
            legend.apply {
                verticalAlignment = Legend.LegendVerticalAlignment.CENTER
                horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
                orientation = Legend.LegendOrientation.VERTICAL
                setCenterTextColor(Color.WHITE)
                this.setDrawInside(false)
                isEnabled = true
                textColor = Color.WHITE
                this.typeface = arabic_Kufi
            }

            setDrawEntryLabels(false)
        }
    }

    /**
     * Builds five slices from the title's counters: favorite, watchingNow, WLWI, watchedDone and
     * complete_it_later. With percent values on, each slice shows its share of the total. For
     * example, counts 30, 10, 10, 0 and 0 show 60%, 20%, 20% and 0%.
     */
    private fun loadingPieChart(item: ItemDetails) {
        val entries = ArrayList<PieEntry>().apply {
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
            item.WLWI.toFloat().let { watchLater ->
                add(
                    PieEntry(
                        watchLater,
                        "أرغب بمشاهدتها ".plus(
                            NumberFormat.getNumberInstance(
                                Locale.US
                            ).format(item.WLWI)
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

        // Material colors come first, then Vordiplom. Slices take colors in list order.
        val customColors = ArrayList<Int>().apply {
            ColorTemplate.MATERIAL_COLORS.forEach { add(it) }
            ColorTemplate.VORDIPLOM_COLORS.forEach { add(it) }
        }

        val pieDataSet = PieDataSet(entries, "").apply {
            colors = customColors
        }

        val pieData = PieData(pieDataSet).apply {
            setDrawValues(true)
            // PercentFormatter, given the chart, adds a percent sign to values that
            // usePercentValues has already turned into shares.
            setValueFormatter(PercentFormatter(pieChart))
            setValueTextSize(12f)
            setValueTextColor(Color.WHITE)
            setValueTypeface(arabic_Kufi)
        }

        pieChart.apply {
            data = pieData
            invalidate()
            // animateY redraws the chart progressively over 2000 ms with quadratic ease-in-out.
            animateY(2000, Easing.EaseInOutQuad)
        }
    }

    /**
     * The home item closes the screen. The report item asks signed-out users to log in, and
     * otherwise opens a report dialog. Both handled items return true. Anything else returns
     * false, so the framework treats it as unhandled.
     */
    @SuppressLint("InflateParams")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }

            // The login prompt here is built inline with its own report text rather than through
            // showDialogLogin.
            R.id.report_movie -> {
                if (auth.currentUser == null) {
                    val view = LayoutInflater.from(this).inflate(R.layout.login_alert_dialog, null)
                    val btnLoginDialog: Button = view.findViewById(R.id.btn_login_dialog)
                    val textTitleLoginDialog: TextView =
                        view.findViewById(R.id.text_login_dialog)
                    textTitleLoginDialog.text = "للإبلاغ يجب عليك تسجيل الدخول"
                    with(AlertDialog.Builder(this).setView(view)) {
                        val alertDialog = create()
                        alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                        alertDialog.show()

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
                            // isBlank is also true for an empty string, so text made only of
                            // whitespace is rejected as well, and the dialog stays open.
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
                return true
            }

            else -> return false
        }
    }

    /**
     * Inflates the menu that holds the report item handled in onOptionsItemSelected. Returning
     * true shows it.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater: MenuInflater = menuInflater
        inflater.inflate(R.menu.details_movie_menu, menu)
        return true
    }

    /**
     * Looks up the platform's status_bar_height dimension by name. When the lookup returns 0, the
     * fallback is 64 pixels.
     */
    private fun getStatusBarHeight(): Int {
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else 64 // Default height if resource not found
    }

    /**
     * Cancelling detailsScope stops a pending details fetch, so it cannot call into the views
     * after the activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        detailsScope.cancel()
    }
}
