/*
 * Shows a list of news entries read from a Firestore subcollection, newest first by "added_at", in
 * pages of ten. onCreateView sets up the RecyclerView, the infinite-scroll listener and
 * pull-to-refresh, then calls getData. getData clears the list, fetches the first page, builds a
 * fresh NewsAdapter over the shared items list and keeps the last document as the paging cursor.
 * onLoadMore is handed to InfiniteScrollListener as its callback; it adds a placeholder, waits 500
 * ms, then fetches the next ten documents after that cursor and appends them. adapter and
 * lastVisible are set only by a successful getData, so onLoadMore depends on a first page having
 * loaded.
 */
package org.calretra.ui.news

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ProgressBar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.jaeger.library.StatusBarUtil
import org.calretra.Adapters.NewsAdapter
import org.calretra.Models.News
import org.calretra.R
import org.calretra.Utils.Common
import org.calretra.Utils.InfiniteScrollListener

class NewsFragment : Fragment(), InfiniteScrollListener.OnLoadMoreListener {

    private val TAG = "newsFragment";
    private val db = FirebaseFirestore.getInstance();

    /**
     * Stays true until the first page loads, so only later loads clear items a second time inside
     * the success handler.
     */
    private var isNewData: Boolean = true;

    // last document of the current page, used as cursor for the next page
    private lateinit var lastVisible: DocumentSnapshot;

    private var infiniteScrollListener: InfiniteScrollListener? = null;
    private lateinit var linearLayoutManager: LinearLayoutManager;
    private lateinit var items: MutableList<Any?>;
    private lateinit var adapter: NewsAdapter;
    private lateinit var swipeRefreshNews: SwipeRefreshLayout;
    private lateinit var recyclerView: RecyclerView;
    private lateinit var progressBar: ProgressBar;

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val root = inflater.inflate(R.layout.fragment_news, container, false);

        val layout = root.findViewById<CoordinatorLayout>(R.id.coordinator_layout_news);
        swipeRefreshNews = root.findViewById(R.id.swipeRefreshNews);

        StatusBarUtil.setTranslucentForImageViewInFragment(requireContext() as Activity?, 1, layout);
        // From API 23 the resources color lookup takes a theme argument (null here); older
        // versions use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity?.window?.setStatusBarColor(this.resources.getColor(R.color.colorPrimaryDark, null))
        } else {
            activity?.window?.setStatusBarColor(this.resources.getColor(R.color.colorPrimaryDark))
        }

        recyclerView = root.findViewById(R.id.recyclerViewNews);
        progressBar = root.findViewById(R.id.progressBarNews);

        items = ArrayList();
        linearLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = linearLayoutManager
        infiniteScrollListener = InfiniteScrollListener(linearLayoutManager, this)
        // Puts the listener in its not-loading state before it is attached, the same call made
        // after each page load finishes.
        infiniteScrollListener?.setLoaded()
        recyclerView.addOnScrollListener(infiniteScrollListener!!)

        // A pull to refresh reloads from the first page and drops any pages already appended.
        swipeRefreshNews.setOnRefreshListener{
            getData();
        }

        getData();

        return root;
    }

    private fun getData(){

        progressBar.visibility = View.VISIBLE

        // On the first call adapter is still unassigned, so reading it throws; the exception is
        // caught and ignored, and items is cleared either way.
        try {
            items.clear();
            adapter.notifyDataSetChanged();
        } catch (e: Exception){

        }

        // The first page holds the ten newest documents; onLoadMore must use the same ordering so
        // the cursor stays valid.
        val first = db.collection(Common.DATA_HOME).document("news").collection("news")
            .orderBy("added_at", Query.Direction.DESCENDING)
            .limit(10);

        first.get()
            .addOnSuccessListener {
                documents ->

                swipeRefreshNews.isRefreshing = false

                if (!documents.isEmpty) {

                    try {

                        // With ten results this is documents[9], the oldest document on the page,
                        // where the next page starts.
                        lastVisible = documents.documents[documents.size() - 1]

                        recyclerView.removeAllViewsInLayout()

                        if (!isNewData){
                            items.clear();
                            recyclerView.removeAllViewsInLayout();
                            adapter.notifyDataSetChanged();
                        }

                        for (document in documents) {
                            val item = document.toObject(News::class.java)
                            items.add(item)
                        }

                        val controller = AnimationUtils.loadLayoutAnimation(activity, R.anim.layout_slide_from_bottom)
                        recyclerView.layoutAnimation = controller;
                        recyclerView.scheduleLayoutAnimation();

                        // A new adapter wraps the same items list on each load, and the spinner is
                        // hidden only once the list has been filled.
                        adapter = NewsAdapter(requireActivity(), items)
                        progressBar.visibility = View.INVISIBLE
                        recyclerView.adapter = adapter

                        isNewData = false

                    }catch (e: Exception){
                        Log.d(TAG, "error : ${e.message}")
                    }

                } else {
                    // With no documents no cursor is stored, so on a first load lastVisible stays
                    // unassigned.
                    progressBar.visibility = View.INVISIBLE
                    Log.d(TAG, "news empty")
                }
            }
            .addOnFailureListener{
                exception ->
                swipeRefreshNews.isRefreshing = false
                progressBar.visibility = View.INVISIBLE
                Log.d(TAG, "error: ${exception.message}")
            }

    }

    override fun onLoadMore() {

        adapter.addNullData()

        // The query runs on the main looper 500 ms after the placeholder is added.
        Handler(Looper.getMainLooper()).postDelayed({

            val next = db.collection(Common.DATA_HOME).document("news").collection("news")
                .orderBy("added_at", Query.Direction.DESCENDING);

            // startAfter skips the cursor document itself, so pages never overlap.
            next.startAfter(lastVisible)
                .limit(10)
                .get()
                .addOnSuccessListener {
                    documents ->

                    try {

                        // With an empty result only the placeholder is removed; lastVisible is
                        // unchanged, so the next scroll asks for the same position again.
                        if (documents.size() >= 1){
                            lastVisible = documents.documents[documents.size() - 1]

                            adapter.removeNull()

                            val newLinks = ArrayList<Any>();

                            for (document in documents){
                                val item = document.toObject(News::class.java);
                                newLinks.add(item);
                            }

                            adapter.addData(newLinks);
                        } else {
                            adapter.removeNull()
                        }

                        // Lets the scroll listener trigger the next page once this one is
                        // appended.
                        infiniteScrollListener?.setLoaded();
                    }catch (e: Exception){

                    }

                }
                .addOnFailureListener {
                    exception ->
                    adapter.removeNull()
                    // A failed fetch also resets the loading state, so scrolling further tries the
                    // same page again.
                    infiniteScrollListener?.setLoaded()
                    Log.d(TAG, "error: ${exception.message}")
                }

        }, 500)

    }


}
