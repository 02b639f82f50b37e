/*
 * Shows the home screen: it loads grouped home content from HomeViewModel, shows it in a
 * RecyclerView through MyGroupAdapter and appends further pages as the user scrolls. A full load
 * runs getData, which collects a StateLoad flow. Loading shows the progress bar, Success passes
 * the items to showData, and Failed shows the reload layout. Swipe-refresh, the reload button and
 * the first open all clear list and rerun that same path, while onLoadMore and loadMore handle
 * paging through a null placeholder row and the adapter. The fragment also copies a Firestore key
 * document into Common once, and it cancels all of its coroutines in onDestroy.
 */
package org.calretra.ui.home

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.jaeger.library.StatusBarUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import org.calretra.AdaptersHome.MyGroupAdapter
import org.calretra.R
import org.calretra.Utils.Common
import org.calretra.Utils.InfiniteScrollListener
import org.calretra.Utils.StateLoad
import org.calretra.ui.fragmentsActivity.ActivityFragment

/**
 * Implements OnLoadMoreListener so the InfiniteScrollListener built in onCreateView can call
 * onLoadMore on this fragment.
 */
class HomeFragment : Fragment(), InfiniteScrollListener.OnLoadMoreListener {
    private val TAG = "homeFragment"
    /**
     * Assigned in onCreateView before any coroutine that clears it is launched, and cleared before
     * each full load.
     */
    internal lateinit var list: MutableList<Any>
    /**
     * Set to true by swipe-refresh and not reset anywhere in this class, so every showData after
     * the first refresh takes the refresh branch.
     */
    internal var isRefresh = false
    private lateinit var viewModel: HomeViewModel
    private lateinit var recyclerView: RecyclerView
    private lateinit var progress: ProgressBar
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private var adapter: MyGroupAdapter? = null
    private var mToolbar: Toolbar? = null
    private var supportActionBar: ActionBar? = null
    private lateinit var linearLayoutManager: LinearLayoutManager
    private val db = FirebaseFirestore.getInstance()
    private var Anime = ""
    /**
     * Runs on the main thread so coroutines can touch views directly; it is cancelled in
     * onDestroy, which stops any collection still running.
     */
    private val uiScope = CoroutineScope(Dispatchers.Main)
    private var job: Job? = null
    private var jobRef: Job? = null
    private lateinit var layoutReload: LinearLayout
    /**
     * True between a Loading state and the following Success or Failed state; swipe-refresh is
     * ignored while it is set.
     */
    private var isLoading = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Scoped to the activity rather than the fragment, so the same HomeViewModel instance is
        // shared with anything in that activity that requests it, and it outlives this fragment's
        // view.
        viewModel = ViewModelProvider(requireActivity(), HomeViewModelFactory())
            .get(HomeViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_home, container, false)
        Anime = Common.ANIME
        layoutReload = view.findViewById(R.id.layoutReload)
        val btnReload = view.findViewById<Button>(R.id.btnReload)


        val tvShowAnime = view.findViewById<TextView>(R.id.tvShowAnime)
        val tvShowMovie = view.findViewById<TextView>(R.id.tvShowMovie)
        val tvShowTopAnime = view.findViewById<TextView>(R.id.tvShowTopAnime)
        recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        progress = view.findViewById(R.id.progress_data_home)
        mToolbar = view.findViewById(R.id.toolbarHome)
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)
        swipeRefreshLayout.setOnRefreshListener {
            // While a load is running, the gesture only hides the spinner, so two collections of
            // getAllData never run at once.
            if (isLoading) {
                swipeRefreshLayout.isRefreshing = false
            } else {
                uiScope.launch {
                    isRefresh = true
                    list.clear()
                    getData()

                }
            }
        }

        // Makes the status bar translucent; the toolbar's top padding further down moves its
        // content below the status bar.
        StatusBarUtil.setTranslucentForImageViewInFragment(requireActivity(), 0, null)
        val parent = recyclerView.parent
        parent.requestChildFocus(recyclerView, recyclerView)
        mToolbar!!.setNavigationIcon(R.mipmap.transparent_icon_calretra)
        mToolbar!!.setNavigationContentDescription(requireActivity().resources.getString(R.string.app_name))


        (activity as AppCompatActivity).setSupportActionBar(mToolbar!!)
        supportActionBar = (activity as AppCompatActivity).supportActionBar
        if (supportActionBar != null) {
            mToolbar!!.title = ""
            supportActionBar?.title = ""
        }
        // Top padding equals the status bar height, so the toolbar's content is not drawn
        // underneath the translucent status bar.
        mToolbar!!.setPadding(0, getStatusBarHeight(), 0, 0)
        linearLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.setItemViewCacheSize(20)
        infiniteScrollListener = InfiniteScrollListener(linearLayoutManager, this)
        // Calls setLoaded, the same call loadMore makes after each page, before the listener is
        // attached, so the listener begins in that same state.
        infiniteScrollListener!!.setLoaded()

        recyclerView.addOnScrollListener(infiniteScrollListener!!)



        list = ArrayList()
        // The key document is fetched only while Common.isLoadedRef is false.
        if (!Common.isLoadedRef) {
            lodRef()
        }


        uiScope.launch {
            list.clear()
            // On first open, Remote Config is fetched with a one-second minimum interval before
            // loading. Any exception from that step still falls through to getData, so the list
            // loads either way.
            if (Common.firstTimeOpenApp) {
                try {
                    val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
                    firebaseRemoteConfig.fetch(1).await()
                    firebaseRemoteConfig.fetchAndActivate()
                    getData()
                } catch (ignored: Exception) {
                    getData()
                }
            } else {
                getData()
            }

        }

        // The reload layout holding this button is shown only by the Failed state; pressing it
        // retries the full load.
        btnReload.setOnClickListener {
            uiScope.launch {
                list.clear()

                getData()

            }
        }

        tvShowAnime.setOnClickListener {
            val intent = Intent(activity, ActivityFragment::class.java)
            // Each of the two buttons sends a different integer "fragment" extra to
            // ActivityFragment.
            intent.putExtra("fragment", 28)
            startActivity(intent)
        }


        tvShowMovie.setOnClickListener {
            val intent = Intent(activity, ActivityFragment::class.java)
            intent.putExtra("fragment", 29)
            startActivity(intent)
        }
        tvShowTopAnime.setOnClickListener {
            // Opens a bottom sheet with three ranking choices; each choice builds a query and
            // starts the same target with fragment 5.
            val bottomSheetDialog = BottomSheetDialog(requireActivity(), R.style.BottomSheetTheme)
            val sheetView = LayoutInflater.from(requireActivity().applicationContext)
                .inflate(R.layout.bottom_sheet_top_anime, null)
            val linearTvTopWatchingOnAF =
                sheetView.findViewById<LinearLayout>(R.id.linearTopWatchingOnAF)
            val linearTvTopRatingOnAF =
                sheetView.findViewById<LinearLayout>(R.id.linearTvTopRatingOnAF)
            val linearTvTopRatingOnMal =
                sheetView.findViewById<LinearLayout>(R.id.linearTopRatingOnMal)
            linearTvTopWatchingOnAF.setOnClickListener {
                // The query travels through the shared Common.query rather than through the
                // intent, so it must be assigned before startActivity. All three choices filter on
                // publishing == true and differ only in the field sorted descending: views,
                // average_ratings or mal_rating.
                Common.query = db.collection(Common.ANIME)
                    .whereEqualTo("publishing", true).orderBy("views", Query.Direction.DESCENDING)
                val intent = Intent(context, ActivityFragment::class.java)
                intent.putExtra("fragment", 5)
                intent.putExtra("title", "الأعلى مشاهدة على انمي فاير")
                intent.putExtra("isTopAnimeQuery", true)
                startActivity(intent)
                bottomSheetDialog.dismiss()
            }
            linearTvTopRatingOnAF.setOnClickListener {
                Common.query = db.collection(Common.ANIME)
                    .whereEqualTo("publishing", true)
                    .orderBy("average_ratings", Query.Direction.DESCENDING)
                val intent = Intent(context, ActivityFragment::class.java)
                intent.putExtra("fragment", 5)
                intent.putExtra("title", "الأعلى تقييم على انمي فاير")
                intent.putExtra("isTopAnimeQuery", true)
                startActivity(intent)
                bottomSheetDialog.dismiss()
            }
            linearTvTopRatingOnMal.setOnClickListener {
                Common.query = db.collection(Common.ANIME)
                    .whereEqualTo("publishing", true).orderBy("mal_rating", Query.Direction.DESCENDING)
                val intent = Intent(context, ActivityFragment::class.java)
                intent.putExtra("fragment", 5)
                intent.putExtra("title", "الأعلى تقييم على MAL")
                intent.putExtra("isTopAnimeQuery", true)
                startActivity(intent)
                bottomSheetDialog.dismiss()
            }
            bottomSheetDialog.setContentView(sheetView)

            bottomSheetDialog.show()
        }


        // Fades the toolbar background in as the list scrolls down.
        recyclerView!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Calculate the scroll position
                val scrollPosition = recyclerView.computeVerticalScrollOffset()

                // Normalize the scroll position to a value between 0 and 1
                val maxScroll = 800 // Adjust this value to control the speed of the gradient

                // Clamps the offset to 800 before dividing. For example, an offset of 400 gives
                // 0.5, and an offset of 1200 is capped to 800, which gives 1.0, a fully opaque
                // toolbar.
                val fraction = scrollPosition.coerceAtMost(maxScroll) / maxScroll.toFloat()

                // Fade the toolbar background in with the scroll fraction
                val newColor = changeAlpha(
                    ContextCompat.getColor(requireActivity(), R.color.toolbar_background_home),
                    fraction.toDouble()
                )

                mToolbar!!.setBackgroundColor(newColor)
            }
        })


        return view
    }

    /**
     * Keeps the RGB channels and scales only the alpha. For example, alpha 255 with fraction 0.5
     * gives 127.5, which toInt truncates to 127.
     */
    private fun changeAlpha(color: Int, fraction: Double): Int {
        val red = Color.red(color)
        val green = Color.green(color)
        val blue = Color.blue(color)
        val alpha = (Color.alpha(color) * fraction).toInt()
        return Color.argb(alpha, red, green, blue)
    }

    /**
     * getIdentifier returns 0 when the platform dimension is not found, and in that case 64 pixels
     * is returned instead.
     */
    private fun getStatusBarHeight(): Int {
        val resourceId: Int =
            resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else 64
    }

    /**
     * Suspends for as long as the flow keeps emitting. collectLatest cancels the handling of a
     * previous state when a new one arrives. The progress bar is hidden by showData on success and
     * by the Failed branch here.
     */
    suspend fun getData() {

        viewModel.getAllData().collectLatest {
            when (it) {
                is StateLoad.Loading -> {
                    isLoading = true
                    layoutReload.visibility = View.GONE
                    progress.visibility = View.VISIBLE
                }

                is StateLoad.Success -> {
                    isLoading = false
                    layoutReload.visibility = View.GONE
                    showData(it.data)


                }

                is StateLoad.Failed -> {
                    isLoading = false
                    progress.visibility = View.INVISIBLE
                    layoutReload.visibility = View.VISIBLE
                    swipeRefreshLayout.isRefreshing = false

                }
            }
        }

    }

    /**
     * Builds a new adapter from a copy of the data on every call rather than updating the existing
     * one, then replays the alpha layout animation. Exceptions are only logged, which leaves the
     * progress bar in whatever state it had.
     */
    private fun showData(data: List<Any>) {
        try {
            //show data
            val controller = AnimationUtils.loadLayoutAnimation(
                activity, R.anim.layout_alpha
            )
            adapter = MyGroupAdapter(requireActivity(), data.toMutableList())

            recyclerView.adapter = adapter
            recyclerView.layoutAnimation = controller
            recyclerView.scheduleLayoutAnimation()

            if (isRefresh) {
                progress.visibility = View.INVISIBLE
                adapter!!.notifyDataSetChanged()
                recyclerView.visibility = View.VISIBLE
                recyclerView.scrollToPosition(0)
                swipeRefreshLayout.isRefreshing = false
            } else {
                // The non-refresh branch posts its UI updates through a separate coroutine stored
                // in job, so onDestroy can cancel it, because it is not part of uiScope.
                job = CoroutineScope(Dispatchers.Main).launch {
                    progress.visibility = View.INVISIBLE
                    adapter!!.notifyDataSetChanged()
                    swipeRefreshLayout.isRefreshing = false
                }
            }
        } catch (e: Exception) {
            Log.d(TAG, "Exception in showData")
        }
    }

    private fun lodRef() {
        // Runs on the IO dispatcher and writes only to Common fields, so no views are touched from
        // a background thread.
        jobRef = CoroutineScope(Dispatchers.IO).launch {

            try {

                val document = db.collection("Keys").document("Keys").get().await()

                // A missing field's toString gives "null", so absent string fields are stored as
                // "null", and absent boolean fields become false through toBoolean.
                Common.APPLICATION_ID = document["APPLICATION_ID"].toString()
                Common.API_KEY = document["API_KEY"].toString()
                Common.INDEX = document["INDEX"].toString()
                Common.urlMeilisearch = document["urlMeilisearch"].toString()
                Common.apiKeyMeilisearch = document["apiKeyMeilisearch"].toString()
                Common.indexMeilisearch = document["indexMeilisearch"].toString()
                Common.searchFirestore =
                    document["search_firestore"].toString().toBoolean()
                Common.searchCharactersFirestore =
                    document["searchCharactersFirestore"].toString().toBoolean()
                Common.admin = document["admin"] as ArrayList<String>
                Common.downServers = document["down_servers"] as ArrayList<String>
                // The "servers" and "fembed" values are pairs separated by "+". For example, "a+b"
                // yields "a" for the first target and "b" for the second.
                val servers = document["servers"].toString()
                Common.jwPlayer = servers.split("+")[0]
                Common.vid4up = servers.split("+")[1]
                val fembed = document["fembed"].toString()
                Common.ANIME_FIRE = document["calretra_links"] as ArrayList<String>
                // Appends a fixed host entry to the loaded list when the document does not already
                // contain it.
                if (!Common.ANIME_FIRE.contains("animfire.com"))
                    Common.ANIME_FIRE.add("animfire.com")
                Common.FEMBED_BASE_LINK = fembed.split("+")[0]
                Common.FEMBED_LINK = fembed.split("+")[1]

            } catch (e: Exception) {
            }
        }

    }

    override fun onPause() {
        super.onPause()
        // Pauses the adapter's handler together with the fragment; onResume restarts it.
        adapter?.pauseHandler()
    }

    override fun onResume() {
        super.onResume()
        adapter?.resumeHandler()
    }

    override fun onDestroy() {
        super.onDestroy()
        // uiScope is cancelled, and so are job and jobRef, because those two were launched in
        // their own scopes outside uiScope.
        uiScope.cancel()
        job?.cancel()
        jobRef?.cancel()
    }

    private var infiniteScrollListener: InfiniteScrollListener? = null
    private var newData: ArrayList<Any>? = null
    /**
     * Collects one page from the ViewModel. Success removes the null placeholder that onLoadMore
     * added and appends any new items, and an empty page only removes the placeholder. Both
     * Success and Failed call setLoaded, so the scroll listener can request the next page.
     */
    private suspend fun loadMore() {

            viewModel.loadMore().collectLatest {
                when(it){
                    is StateLoad.Loading -> {
                        Log.d(TAG, "Loading")
                    }

                    is StateLoad.Success -> {
                        Log.d(TAG, "Success")
                        try {
                            if (!it.data.isEmpty()) {
                                try {
                                    adapter!!.removeNull()
                                    adapter!!.addData(it.data)

                                } catch (e: Exception) {
                                    Log.d(TAG, "error: " + e.message)
                                }
                            } else {
                                adapter!!.removeNull()
                            }
                            infiniteScrollListener!!.setLoaded()
                        } catch (ignored: Exception) {
                        }
                    }

                    is StateLoad.Failed -> {
                        Log.d(TAG, "Failed")
                        adapter?.removeNull()
                        infiniteScrollListener?.setLoaded()
                    }
                }
            }
    }

    /**
     * Does nothing until showData has created the first adapter. Otherwise, while newData is null,
     * it adds a null placeholder row, waits 500 ms inside uiScope and then calls loadMore.
     */
    override fun onLoadMore() {
        Log.d(TAG, "onLoadMore")
        if (adapter == null) {
            return
        }
        if (newData == null) {
            // show loading
            adapter!!.addNullData()
            // load more
            uiScope.launch {
                delay(500)
                loadMore()
            }
        }
    }
}
