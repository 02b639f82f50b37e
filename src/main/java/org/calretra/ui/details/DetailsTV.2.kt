package org.calretra.ui.details

import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.ctetin.expandabletextviewlibrary.ExpandableTextView
import com.github.mikephil.charting.charts.PieChart
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.tabs.TabLayout
import com.google.firebase.auth.FirebaseAuth
import org.calretra.Adapters.SimilarAdapter
import org.calretra.Models.ItemData
import org.calretra.Models.ItemDetails
import org.calretra.R
import org.calretra.Utils.SpacesItemDecoration
import org.calretra.databinding.ActivityDetailsTVBinding
import java.util.ArrayList
import java.util.Locale

class DetailsTV : AppCompatActivity() {

    // Our Variables

    // Api stuff
    lateinit var details: ArrayList<ItemDetails>;
    private lateinit var items: List<ItemData>

    // define views
    private lateinit var textName: TextView
    private lateinit var textGenres: TextView
    private lateinit var textYear: TextView
    private lateinit var textLength: TextView
    private lateinit var textRate: TextView
    private lateinit var textQuality: TextView

    private lateinit var textStory: ExpandableTextView
    private lateinit var pieChart: PieChart

    // Other info
    private lateinit var textAnimeType: TextView
    private lateinit var textCountEp: TextView
    private lateinit var textStatus: TextView
    private lateinit var textseason: TextView

    // Recyclerviews stuff
    private lateinit var adapter: SimilarAdapter


    private var idAnime: String? = null

    private var sharedPreferences: SharedPreferences? = null
    private lateinit var auth: FirebaseAuth
    private lateinit var binding: ActivityDetailsTVBinding
    private lateinit var bottomSheetDialog: BottomSheetDialog

    // Variables for noting last state of loading
    private var isLoadedSimilar = false
    private var isLoadedCharacters = false

    // Fonts
    private lateinit var arabic_Kufi: Typeface
    private var partsName: String? = null
    private var mToolbarView: Toolbar? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDetailsTVBinding.inflate(layoutInflater)
        setContentView(binding.root)


        // The content is drawn behind the system bars on both paths. That is why the toolbar below
        // gets top padding equal to the status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false)
        } else {
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        window.statusBarColor = Color.TRANSPARENT
        mToolbarView = findViewById(R.id.toolbar_tv_new_tv)
        setSupportActionBar(mToolbarView)

        // The title is cleared on both the toolbar and the action bar, so neither shows the app
        // label.
        if (supportActionBar != null) {
            mToolbarView?.setTitle("")
            supportActionBar?.setTitle("")
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }


        mToolbarView!!.setPadding(0, getStatusBarHeight(), 0, 0)

        // reset scroll view
        binding.nestedScrollViewNewTv.smoothScrollTo(0, 0)

        // Start Api Work
        details = ArrayList()
        auth = FirebaseAuth.getInstance()

        // recycler similar setup
        items = ArrayList()
        // The adapter starts with an empty list, so the similar grid shows no items until data is
        // loaded.
        adapter = SimilarAdapter(this, items, true)
        val language = Locale.getDefault().language

        // grid layout for similar anime
        val gridLayoutManager = GridLayoutManager(this, 3)

        // Arabic keeps the normal item order. Every other language sets reverseLayout to true, so
        // these horizontal lists start from the opposite end.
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
        binding.recyclerViewSimilarTv.layoutManager = gridLayoutManager
        // Nested scrolling is off so these lists move with the surrounding NestedScrollView
        // instead of scrolling on their own.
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
        // These controls start disabled, so taps do nothing while they remain so.
        binding.fabAddToMyList.isEnabled = false
        binding.fabAddTv.isEnabled = false
        binding.fabShareTv.isEnabled = false
        binding.fabCommentTv.isEnabled = false
        binding.image.isEnabled = false
        // When there are no extras, idAnime stays null and only a toast is shown. onCreate still
        // continues and requests details with "null".
        if (intent.extras != null) {
            idAnime = intent.getStringExtra("id")
        } else {
            Toast.makeText(this, "حدث خطأ ! حاول مرة اخرى", Toast.LENGTH_SHORT).show()
        }
        // Any failure is ignored, which leaves sharedPreferences null. Every later use has to
        // allow for that.
        try {
            sharedPreferences = getSharedPreferences("save", MODE_PRIVATE)
        } catch (e: Exception) {
        }


        // Despite the name, this returns the window height in pixels. On API 30 and above it reads
        // the current window bounds; older versions fill DisplayMetrics from the default display.
        fun getScreenHeightOrWidth(): Int {
            val displayMetrics = DisplayMetrics()

            return if (android.os.Build.VERSION.SDK_INT >= 30) {
                displayMetrics.heightPixels = windowManager.currentWindowMetrics.bounds.height()
                displayMetrics.heightPixels

            } else {
                windowManager.defaultDisplay.getMetrics(displayMetrics)
                displayMetrics.heightPixels
            }


        }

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
        binding.btnEpisodes.setOnClickListener { view -> onEpisodesClick(view) }
        binding.fabCommentTv.setOnClickListener { view -> onCommentClick(view) }
        binding.fabShareTv.setOnClickListener { view -> onShareClick(view) }
        binding.fabAddTv.setOnClickListener { view -> onAddClick(view) }
        binding.btnMoreTv.setOnClickListener { view -> onMoreClick(view) }
        binding.fabAddToMyList.setOnClickListener { view -> onAddToListClick(view) }
        binding.image.setOnClickListener { view -> onImageClick(view) }
        binding.btnMoreCharacterMainTv.setOnClickListener { view -> onMoreMainClick(view) }
        binding.btnMoreCharacterSupportingTv.setOnClickListener { view ->
            onMoreSupportingClick(
                view
            )
        }
        binding.btnMoreStaffTv.setOnClickListener { view -> onMoreStaffClick(view) }
        binding.linearAddRating.setOnClickListener { view -> onAddRatingClick(view) }
        binding.trailerImage.setOnClickListener { view -> onTrailerClick(view) }
        // Add Tabs
        binding.tabLayoutTV.addTab(binding.tabLayoutTV.newTab().setText("أنميات ذات صلة"))
        binding.tabLayoutTV.addTab(binding.tabLayoutTV.newTab().setText("الشخصيات والطاقم"))
        binding.linearLayoutCharactersTV.visibility = View.GONE
        binding.linearLayoutSimilarTV.visibility = View.VISIBLE
        // The listener is registered after both tabs are added, so selecting the first tab
        // automatically does not reach it. The visibility lines above set that first tab's state
        // by hand.
        binding.tabLayoutTV.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val tabText = tab.text
                // The branch is chosen by matching the tab's visible text, so this literal must
                // stay identical to the label added just above it. Any other tab, including the
                // first, falls through to the similar-anime branch.
                if (tabText == "الشخصيات والطاقم") {
                    binding.linearLayoutSimilarTV.visibility = View.GONE
                    binding.linearLayoutCharactersTV.visibility = View.VISIBLE
                    if (!isLoadedCharacters) {
                        // idAnime is nullable, and toString() on null gives the string "null", so
                        // the loaders receive "null" when no id extra was passed. All three
                        // character and staff lists load only while isLoadedCharacters is false.
                        loadCharactersMain(idAnime.toString())
                        loadCharactersSupporting(idAnime.toString())
                        loadStaff(idAnime.toString())
                    }
                } else {
                    binding.linearLayoutCharactersTV.visibility = View.GONE
                    binding.linearLayoutSimilarTV.visibility = View.VISIBLE
                    if (!isLoadedSimilar) {
                        // partsName is passed through as it is and may still be null here.
                        loadDataSimilar(partsName)
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        binding.tvNoteToUser.setLinkClickListener { view, url, text ->
            onNoteLinkClick(
                view,
                url,
                text
            )
        }
        binding.btnReloadTvDetails.setOnClickListener { view -> onReloadClick(view) }
        // This is the first network load. It runs last, after all views, listeners and tabs have
        // been set up.
        loadDataDetails(idAnime.toString())
    }
}
