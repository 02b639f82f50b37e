package org.calretra.ui.details

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ctetin.expandabletextviewlibrary.ExpandableTextView
import com.github.mikephil.charting.charts.PieChart
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.tabs.TabLayout
import com.google.firebase.auth.FirebaseAuth
import java.util.Locale
import org.calretra.BuildConfig
import org.calretra.R
import org.calretra.Adapters.SimilarAdapter
import org.calretra.Models.ItemData
import org.calretra.Models.ItemDetails
import org.calretra.Utils.SpacesItemDecoration
import org.calretra.databinding.ActivityDetailsMovieBinding

class DetailsMovieActivity : AppCompatActivity() {

    lateinit var binding: ActivityDetailsMovieBinding
    private lateinit var model: ViewModelDetailsMovie
    private var mToolbarView: Toolbar? = null
    private lateinit var bottomSheetDialog: BottomSheetDialog
    private var id: String? = null

    var partsName: String = ""
    private lateinit var textName: TextView
    private lateinit var textGenres: TextView
    private lateinit var textYear: TextView
    private lateinit var textRate: TextView
    private lateinit var textStory: ExpandableTextView
    private lateinit var textQuality: TextView
    private lateinit var pieChart: PieChart
    private lateinit var arabic_Kufi: Typeface
    private lateinit var textLength: TextView
    private var isLoadedSimilar = false
    private var isLoadedCharacters = false
    private lateinit var recyclerView: RecyclerView
    lateinit var itemsDetails: ArrayList<ItemDetails>
    private lateinit var items: List<ItemData>
    private var adapter: SimilarAdapter? = null
    private lateinit var auth: FirebaseAuth

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDetailsMovieBinding.inflate(layoutInflater)
        setContentView(binding.root)
        model = ViewModelProvider(this)[ViewModelDetailsMovie::class.java]

        // Content is drawn behind the status bar on every API level, so the toolbar padding below
        // must make up for it.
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
        arabic_Kufi =
            Typeface.createFromAsset(this.assets, "fonts/arabic_kufi.ttf")
        recyclerView = findViewById(R.id.recycler_view_similar)
        items = ArrayList()
        itemsDetails = ArrayList()
        auth = FirebaseAuth.getInstance()
        bottomSheetDialog = BottomSheetDialog(this@DetailsMovieActivity)

        // With no extras, `id` stays null and the details load at the end of `onCreate` is
        // skipped. The same happens when extras exist without an "id".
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
        setSupportActionBar(mToolbarView)
        if (supportActionBar != null) {
            mToolbarView?.title = ""
            supportActionBar?.title = ""
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
        // Pushes toolbar content below the transparent status bar. The `!!` throws if the layout
        // lacks `toolbar_movie`.
        mToolbarView!!.setPadding(0, getStatusBarHeight(), 0, 0)

        var screenHeight: Int
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = windowManager.currentWindowMetrics
            screenHeight = windowMetrics.bounds.height()
        } else {

            val metrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(metrics)
            screenHeight = metrics.heightPixels
        }

        // Skips resizing if no height was read, so the layout keeps its XML size. Otherwise the
        // header fills exactly one screen height.
        if (screenHeight > 0) {
            val layoutParams = binding.relativeLayoutMovie.layoutParams
            layoutParams.height = screenHeight
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT
            binding.relativeLayoutMovie.layoutParams = layoutParams
        }

        adapter = SimilarAdapter(this, items, true)
        // Only the device default language is checked, not the layout direction.
        val currentLanguage = Locale.getDefault().language
        val spacingInPixels = 10
        val layoutManager = GridLayoutManager(this, 3)
        // Outside Arabic, the horizontal lists use `reverseLayout`, so in a left-to-right layout
        // the first item sits at the right edge.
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
        // Lets the outer scrolling container handle drags and flings instead of each inner list.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.addItemDecoration(SpacesItemDecoration(spacingInPixels))
        binding.recyclerViewCharacterMain.layoutManager = layoutManagerCharacterMain
        binding.recyclerViewCharacterMain.isNestedScrollingEnabled = false
        binding.recyclerViewCharacterSupporting.layoutManager =
            layoutManagerCharacterSupporting
        binding.recyclerViewCharacterSupporting.isNestedScrollingEnabled = false
        binding.recyclerViewStaff.layoutManager = layoutManagerStaff
        binding.recyclerViewStaff.isNestedScrollingEnabled = false

        // These actions start disabled, and nothing in `onCreate` enables them.
        binding.fabAddToMyListMovie.isEnabled = false
        binding.fabAddMovie.isEnabled = false
        binding.fabShareMovie.isEnabled = false
        binding.btnWatchMovie.isEnabled = false
        binding.fabCommentMovie.isEnabled = false
        binding.imageMovie.isEnabled = false

        binding.imageMovie.setOnClickListener {

        }
        binding.fabCommentMovie.setOnClickListener {

        }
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
                // Covers failures such as no app accepting the chooser intent, so the tap never
                // crashes the screen.
                Toast.makeText(this, "حدث خطأ !، لم يتم ارسال البيانات", Toast.LENGTH_SHORT).show()
            }
        }
        binding.fabAddMovie.setOnClickListener {

        }
        binding.fabAddToMyListMovie.setOnClickListener { view: View? ->
        }
        binding.btnMore.setOnClickListener {

        }
        binding.btnWatchMovie.setOnClickListener {
        }
        binding.btnMoreCharacterMain.setOnClickListener {//main

        }
        binding.btnMoreCharacterSupporting.setOnClickListener {//supporting

        }
        binding.btnMoreStaff.setOnClickListener {//staff
        }
        binding.linearAddRatingMovie.setOnClickListener {

        }
        binding.trailerImageMovie.setOnClickListener {

        }
        // The first tab added is selected before the listener exists, so no load runs here. The
        // visibilities below are set by hand to match that tab.
        binding.tabLayoutMovie.addTab(binding.tabLayoutMovie.newTab().setText("أنميات ذات صلة"))
        binding.tabLayoutMovie.addTab(binding.tabLayoutMovie.newTab().setText("الشخصيات والطاقم"))
        binding.linearLayoutCharactersMovie.visibility = View.GONE
        binding.linearLayoutSimilarMovie.visibility = View.VISIBLE
        binding.tabLayoutMovie.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs are told apart by their label text, so renaming one of these strings
                // without the other breaks the switch.
                if (tab.text == "الشخصيات والطاقم") {
                    binding.linearLayoutSimilarMovie.visibility = View.GONE
                    binding.linearLayoutCharactersMovie.visibility = View.VISIBLE
                    // Characters and staff load only while this flag is false. Every tab switch
                    // reloads them until it is set.
                    if (!isLoadedCharacters) {
                        // `id.toString()` turns a null id into the text "null".
                        loadCharactersMain(id.toString())
                        loadCharactersSupporting(id.toString())
                        loadStaff(id.toString())
                    }
                } else {
                    binding.linearLayoutCharactersMovie.visibility = View.GONE
                    binding.linearLayoutSimilarMovie.visibility = View.VISIBLE
                    if (!isLoadedSimilar) {
                        // `partsName` starts empty, so this query uses "" until it is assigned.
                        loadDataSimilar(partsName)
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        binding.tvNoteToUserMovie.setLinkClickListener { _, _, _ -> }
        binding.btnReloadTvMovie.setOnClickListener {}
        id?.let { loadDataDetails(it) }
    }

    private fun getStatusBarHeight(): Int {
        // `getIdentifier` returns 0 when the dimen is missing, so the padding falls back to 0.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else 0
    }
}
