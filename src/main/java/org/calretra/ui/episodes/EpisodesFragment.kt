/*
 * Shows one title's episodes from the episodes subcollection of document idA under Common.ANIME,
 * fifteen at a time, with a search box that jumps to an episode number. onCreateView copies the
 * arguments into companion fields, wires the views and listeners, starts getWatchedEpisodes when a
 * user is signed in, and then calls loadEpisode for the first page. loadEpisode builds one of four
 * queries from the saved isAsc and hideFeller preferences, replaces items and the adapter, and
 * records lastVisible. onLoadMore then pages forward from lastVisible in the same order. Page
 * loads and searches share searchRequest, so a success reply is dropped once a newer request has
 * started, and the menu items flip preferences and reload.
 */
package org.calretra.ui.episodes

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ctetin.expandabletextviewlibrary.ExpandableTextView
import com.ctetin.expandabletextviewlibrary.app.LinkType
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.calretra.Adapters.EpisodeAdapterNew
import org.calretra.Models.ItemSeasons
import org.calretra.R
import org.calretra.Utils.Common
import org.calretra.Utils.InfiniteScrollListener

/**
 * Acts as its own OnLoadMoreListener for the scroll listener and its own TextWatcher for the
 * search box, so scrolling near the end and typing both call back into this class.
 */
class EpisodesFragment : Fragment(), InfiniteScrollListener.OnLoadMoreListener, TextWatcher {
    private val TAG = "episodesFragment"

    /**
     * These values live in the companion, so they are shared by every instance and outlive the
     * view. onCreateView overwrites them from the arguments. Because they are public, any class
     * can read them without a reference to this fragment.
     */
    companion object {
        /**
         * Document id of the title; it keys both the episodes query path and the user's
         * watched-episodes document.
         */
        var idA: String = ""
        var type: String = ""
        var name: String = ""
        var image: String = ""
        var imageEp: String = ""
        var number_of_episodes: String = ""
        var anime_note: String = ""
        /**
         * Decides whether the filler toggle in the menu and tvFellerHide have any effect; see
         * loadEpisode and onOptionsItemSelected.
         */
        var contain_filler = false
        var allEpisodesFeller = false
        var hideimage = false
        /**
         * Set to false in onCreateView and to true after getWatchedEpisodes' read succeeds, even
         * when the document has no episode_ids field.
         */
        var loadedWatchedEpisodes = false
        /**
         * Reset to an empty list in onCreateView. A successful read with an episode_ids field
         * replaces it with the stored list; otherwise it stays empty.
         */
        var watchedEpisodes: ArrayList<String>? = null
    }

    /**
     * Mirrors the hideFeller preference and is reloaded in loadEpisode and onPrepareOptionsMenu.
     * loadEpisode forces it to false in memory when contain_filler is false.
     */
    private var hideFeller = false
    /**
     * A new EpisodeAdapterNew replaces this on every successful load or search. Until the first
     * one, the field is uninitialized, so notify calls made before then throw and are caught by
     * their surrounding try blocks.
     */
    private lateinit var adapter: EpisodeAdapterNew
    private val db = FirebaseFirestore.getInstance()

    private lateinit var auth: FirebaseAuth

    private lateinit var progressBar: ProgressBar
    private lateinit var layoutReloadTvEpisodes: LinearLayout
    private lateinit var arabic_Kufi: Typeface
    private lateinit var sharedPreferences: SharedPreferences
    private lateinit var items: MutableList<Any?>
    /**
     * Last document of the most recent page or search result. onLoadMore passes it to startAfter,
     * so after a search the next page continues after the search's last hit.
     */
    private lateinit var lastVisible: DocumentSnapshot
    private lateinit var linearLayoutManager: LinearLayoutManager
    private lateinit var tvFellerHide: TextView


    private var infiniteScrollListener: InfiniteScrollListener? = null

    /**
     * True only until the first successful loadEpisode; later loads also notify the old adapter
     * when results arrive.
     */
    private var isNewData = true
    /**
     * Sort direction used by loadEpisode and onLoadMore. loadEpisode rereads it from the isAsc
     * preference, which defaults to false (highest idEpisode first). searchForEpisode sets it to
     * true without storing it.
     */
    private var isAsc = true
    // Counts searches and page loads; only the reply to the latest one is shown.
    private var searchRequest = 0
    private lateinit var recyclerViewEpisodes: RecyclerView

    /**
     * Holds the literal text "null" when the note_color argument is absent, because toString on a
     * null String? produces that text; onCreateView treats that value as no color.
     */
    private var noteColor = "null"

    override fun onCreate(savedInstanceState: Bundle?) {
        // Required for onCreateOptionsMenu, onPrepareOptionsMenu and onOptionsItemSelected to be
        // called for this fragment.
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_episodes, container, false)
        // A missing string argument makes its !! throw. The catch then skips every remaining
        // assignment in this block, so those fields keep their previous values or stay
        // uninitialized.
        try {
            idA = arguments?.getString("id")!!
            type = arguments?.getString("type")!!
            name = arguments?.getString("name")!!
            image = arguments?.getString("image")!!
            imageEp = arguments?.getString("imageEp")!!
            anime_note = arguments?.getString("anime_note")!!
            noteColor = arguments?.getString("note_color").toString()
            number_of_episodes = arguments?.getString("number_of_episodes")!!
            contain_filler = arguments?.getBoolean("contain_filler", false)!!
            allEpisodesFeller = arguments?.getBoolean("allEpisodesFeller", false)!!

            arabic_Kufi = Typeface.createFromAsset(activity?.assets, "fonts/arabic_kufi.ttf")
            sharedPreferences = requireActivity().getSharedPreferences("save", Context.MODE_PRIVATE)
        } catch (ignored: Exception) {
        }
        val edEpisodeSearchInputText = root.findViewById<TextInputLayout>(R.id.ed_episode_search_InputText)
        val edEpisodeSearch = root.findViewById<TextInputEditText>(R.id.ed_episode_search)
        tvFellerHide = root.findViewById<TextView>(R.id.tv_feller_hide)
        val tvNoteToUser = root.findViewById<ExpandableTextView>(R.id.text_note_tv)
        val cardViewNote = root.findViewById<CardView>(R.id.cardNoteToUserInEpisodes)
        val btnReloadTvEpisodes = root.findViewById<Button>(R.id.btnReloadTvEpisodes)
        recyclerViewEpisodes = root.findViewById(R.id.recycler_view_episodes)
        progressBar = root.findViewById(R.id.progress_bar)
        layoutReloadTvEpisodes = root.findViewById(R.id.layoutReloadTvEpisodes)
        edEpisodeSearchInputText.typeface = arabic_Kufi
        edEpisodeSearch.typeface = arabic_Kufi
        tvFellerHide.typeface = arabic_Kufi
        // Registers this fragment as the watcher, so every edit ends in afterTextChanged and
        // starts either a search or a reload.
        edEpisodeSearch.addTextChangedListener(this)

        items = ArrayList()
        auth = FirebaseAuth.getInstance()


        linearLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        recyclerViewEpisodes.setHasFixedSize(true)
        recyclerViewEpisodes.layoutManager = linearLayoutManager
        infiniteScrollListener = InfiniteScrollListener(linearLayoutManager, this)
        infiniteScrollListener!!.setLoaded()
        recyclerViewEpisodes.addOnScrollListener(infiniteScrollListener!!)
        // The note card is shown only for a non-empty anime_note. A color of "null", or any value
        // other than red, green or white, leaves the card's layout colors unchanged.
        if (anime_note.isNotEmpty()) {
            if (noteColor != "null") {
                when (noteColor) {
                    "red" -> {
                        cardViewNote.setCardBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.red))
                        tvNoteToUser.setTextColor(ContextCompat.getColor(requireActivity(), R.color.white))
                    }
                    "green" -> {
                        cardViewNote.setCardBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.green))
                        tvNoteToUser.setTextColor(ContextCompat.getColor(requireActivity(), R.color.white))
                    }
                    "white" -> {
                        cardViewNote.setCardBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.white))
                        tvNoteToUser.setTextColor(ContextCompat.getColor(requireActivity(), R.color.black))
                    }
                }
            }
            tvNoteToUser.setContent(anime_note)
            cardViewNote.visibility = View.VISIBLE
        } else {
            cardViewNote.visibility = View.GONE
        }

        // Only LINK_TYPE links are opened, through an ACTION_VIEW intent. Any exception from
        // startActivity, such as when no app can handle the URI, is swallowed.
        tvNoteToUser.setLinkClickListener { linkType, content, selfContent ->
            if (linkType == LinkType.LINK_TYPE) {
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(content))
                    startActivity(intent)
                } catch (ignored: Exception) {
                }
            }
        }





        // Handles the keyboard's search and done actions and a hardware Enter press; Shift+Enter
        // falls through and returns false. The text is parsed as an Int, so "12" searches from
        // episode 12, while non-numeric or out-of-range text shows the error toast. This search
        // repeats the one afterTextChanged already started, and searchRequest lets only the later
        // reply reach the screen.
        edEpisodeSearch.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || actionId == EditorInfo.IME_ACTION_DONE
                    || event != null
                    && event.action == KeyEvent.ACTION_DOWN
                    && event.keyCode == KeyEvent.KEYCODE_ENTER) {
                if (event == null || !event.isShiftPressed) { // the user is done typing.
                    val imm = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(v.windowToken, 0)
                    if (edEpisodeSearch.text != null && edEpisodeSearch.text!!.isNotEmpty()) {
                        try {
                            searchForEpisode(edEpisodeSearch.text.toString().toInt())
                        } catch (e: Exception) {
                            Toast.makeText(activity, "حدث خطأ يرجى المحاولة مرة اخرى", Toast.LENGTH_SHORT).show()
                        }
                    }
                    return@setOnEditorActionListener true // consume.
                }
            }
            false
        }


        // Tapping turns the filler filter off, stores false and reloads the unfiltered first page;
        // loadEpisode then hides this view again.
        tvFellerHide.setOnClickListener {
            hideFeller = false
            val Heditor = sharedPreferences.edit()
            Heditor.putBoolean("hideFeller", hideFeller).apply()
            Heditor.apply()
            loadEpisode()
        }

        btnReloadTvEpisodes.setOnClickListener {
            loadEpisode()
        }
        // Each new view starts with an empty watched list and a cleared returnFromLogin flag, so
        // onResume refetches only if that flag becomes true later.
        watchedEpisodes = ArrayList()
        loadedWatchedEpisodes = false
        Common.returnFromLogin = false
        if (auth.currentUser != null) {
            watchedEpisodes?.clear()
            getWatchedEpisodes()
        }

        // The first page load runs alongside the watched-episodes read. getWatchedEpisodes
        // notifies whatever adapter exists when its reply arrives, so the rows can be redrawn
        // after the page has already appeared.
        loadEpisode()
        return root
    }

    /**
     * Reads document idA in the user's watched-episodes collection and takes its episode_ids array
     * as watchedEpisodes. The Firestore get is asynchronous and its listeners run on the main
     * thread, so the IO coroutine only starts the request. If the document or field is missing,
     * the list keeps its current contents, but loadedWatchedEpisodes still becomes true.
     */
    private fun getWatchedEpisodes() {
        if (auth.currentUser == null)
            return
        lifecycleScope.launch(Dispatchers.IO) {

            db.collection(Common.USERS_COLLECTION).document(auth.currentUser!!.uid)
                    .collection(Common.WATCHED_EPISODES_COLLECTION)
                    .document(idA).get().addOnSuccessListener {
                        Log.d(TAG, "success get episodes")
                        try {
                            // The cast does not check the element types. A value of another type
                            // makes the cast throw, and the catch below logs it.
                            val watched = it.get("episode_ids") as ArrayList<String>?
                            if (watched != null) {
                                watchedEpisodes = watched
                            }
                            loadedWatchedEpisodes = true
                            // Redraws the current rows after the list changes. Before any page has
                            // loaded, the adapter is uninitialized, so this call throws and is
                            // caught.
                            adapter.notifyDataSetChanged()
                        } catch (e: Exception) {
                            Log.d(TAG, "Exception adapter: ${e.message}")
                        }
                    }.addOnFailureListener {
                        Log.d(TAG, "addOnFailureListener: ${it.message}")
                    }

        }

    }

    /**
     * Shows up to 10 episodes whose idEpisode is at least the given number, in ascending order on
     * that field; for example, 12 yields 12 through 21 when all of them exist. The filler filter
     * is not applied here. The list is emptied at once, and a reply that is still the latest
     * replaces the items and sets a new adapter.
     */
    private fun searchForEpisode(idEpisode: Int) {
        val request = ++searchRequest
        progressBar.visibility = View.VISIBLE
        val task = db.collection(Common.ANIME).document(idA).collection("episodes")
                .whereGreaterThanOrEqualTo("idEpisode", idEpisode)
                .limit(10).get()
        items.clear()
        try {
            adapter.notifyDataSetChanged()
        } catch (ignored: Exception) {
        }
        task.addOnSuccessListener { documents ->
                    if (request != searchRequest) return@addOnSuccessListener
                    if (documents.size() >= 1) {
                        items.clear()
                        try {
                            // This changes isAsc in memory only, without writing the preference,
                            // so onLoadMore continues upward after the last hit. The next
                            // loadEpisode restores the saved order.
                            isAsc = true
                            lastVisible = documents.documents[documents.size() - 1]
                            for (snapshot in documents) {
                                val itemSeasons: ItemSeasons = snapshot.toObject(ItemSeasons::class.java)
                                items.add(itemSeasons)
                            }

                            adapter = EpisodeAdapterNew(requireActivity(), items)
                            progressBar.visibility = View.GONE
                            recyclerViewEpisodes.adapter = adapter
                        } catch (e: Exception) {
                            Log.d(TAG, "error : " + e.message)
                        }
                    } else {
                        try {
                            progressBar.visibility = View.GONE
                            Toast.makeText(activity, "لا يوجد نتائج", Toast.LENGTH_SHORT).show()
                        } catch (ignored: Exception) {
                        }
                    }
                }.addOnFailureListener {
                    progressBar.visibility = View.GONE
                    Log.d(TAG, "error in search for episode : " + it.message)
                }
    }


    /**
     * Reloads the first 15 episodes in the saved order, with or without fillers, and replaces the
     * adapter. Preferences are reread first, so menu changes take effect. With isAsc false and no
     * filter, a title with 30 episodes shows 30 down to 16.
     */
    private fun loadEpisode() {
        try {
            hideimage = sharedPreferences.getBoolean("hide_image_ep", false)
            hideFeller = sharedPreferences.getBoolean("hideFeller", false)
            isAsc = sharedPreferences.getBoolean("isAsc", false)
            // tvFellerHide is shown only for titles that contain fillers while the filter is on.
            // For other titles, the filter is switched off in memory while the stored preference
            // is kept.
            if (contain_filler) {
                if (hideFeller) {
                    tvFellerHide.visibility = View.VISIBLE
                } else {
                    tvFellerHide.visibility = View.GONE
                }
            } else {
                hideFeller = false
            }
        } catch (ignored: Exception) {
        }

        items.clear()
        try {
            layoutReloadTvEpisodes.visibility = View.GONE
            progressBar.visibility = View.VISIBLE
            adapter.notifyDataSetChanged()
        } catch (ignored: Exception) {
        }
        // There are four combinations of direction and filter. onLoadMore builds the same four
        // without the limit, so startAfter(lastVisible) continues the same ordering.
        val query: Query
        if (!isAsc) {
            query = if (hideFeller) {
                db.collection(Common.ANIME).document(idA)
                        .collection("episodes")
                        .whereEqualTo("feller", false)
                        .orderBy("idEpisode", Query.Direction.DESCENDING).limit(15)
            } else {
                db.collection(Common.ANIME).document(idA)
                        .collection("episodes")
                        .orderBy("idEpisode", Query.Direction.DESCENDING).limit(15)
            }
        } else {
            query = if (hideFeller) {
                db.collection(Common.ANIME).document(idA)
                        .collection("episodes")
                        .whereEqualTo("feller", false)
                        .orderBy("idEpisode", Query.Direction.ASCENDING).limit(15)
            } else {
                db.collection(Common.ANIME).document(idA)
                        .collection("episodes")
                        .orderBy("idEpisode", Query.Direction.ASCENDING).limit(15)
            }
        }
        // The number is taken after any earlier search has taken its own, so whichever request
        // starts last is the only one whose reply is shown.
        val request = ++searchRequest
        query.get().addOnSuccessListener { documentSnapshots ->
            if (request != searchRequest) return@addOnSuccessListener
            if (!documentSnapshots.isEmpty) {
                try {
                    // The last of up to 15 documents becomes the cursor for onLoadMore.
                    lastVisible = documentSnapshots.documents[documentSnapshots.size() - 1]
                    recyclerViewEpisodes.removeAllViewsInLayout()
                    // The list is cleared again when results arrive. Anything added since the
                    // request, such as a search result, is then not mixed into this page.
                    items.clear()
                    // After the first load, the old adapter is told the list was emptied before
                    // the new adapter replaces it.
                    if (!isNewData) {
                        recyclerViewEpisodes.removeAllViewsInLayout()
                        adapter.notifyDataSetChanged()
                    }
                    for (snapshot in documentSnapshots) {
                        val itemSeasons: ItemSeasons = snapshot.toObject(ItemSeasons::class.java)
                        items.add(itemSeasons)
                    }

                    // The slide-in layout animation is scheduled for the next layout pass, which
                    // the adapter swap below triggers.
                    val controller = AnimationUtils.loadLayoutAnimation(activity, R.anim.layout_slide_from_bottom)
                    recyclerViewEpisodes.layoutAnimation = controller
                    recyclerViewEpisodes.scheduleLayoutAnimation()

                    adapter = EpisodeAdapterNew(requireActivity(), items)
                    progressBar.visibility = View.GONE
                    recyclerViewEpisodes.adapter = adapter
                    isNewData = false
                } catch (e: Exception) {
                    // An exception while mapping documents into ItemSeasons shows the reload
                    // layout, whose button calls loadEpisode again.
                    progressBar.visibility = View.GONE
                    layoutReloadTvEpisodes.visibility = View.VISIBLE
                    Log.d(TAG, "error : " + e.message)
                }
            } else {
                // An empty result is handled like a failure and shows the reload layout. This
                // happens, for example, when the filter is on and every episode is a filler.
                progressBar.visibility = View.GONE
                layoutReloadTvEpisodes.visibility = View.VISIBLE
            }
        }.addOnFailureListener {
            // Stale failure replies are also ignored, so they cannot hide the spinner of a newer
            // load.
            if (request != searchRequest) return@addOnFailureListener
            progressBar.visibility = View.GONE
            layoutReloadTvEpisodes.visibility = View.VISIBLE
        }

    }

    /**
     * Called by the scroll listener near the end of the list. It waits 500 ms on the main thread,
     * then fetches the 15 documents after lastVisible, using the same direction and filter as
     * loadEpisode, and appends them through addData instead of replacing items. It needs adapter
     * and lastVisible to have been set by a successful load or search.
     */
    override fun onLoadMore() {
        // The placeholder added here is removed in both success branches and on failure below.
        adapter.addNullData()
        Handler(Looper.getMainLooper()).postDelayed({
            val query: Query
            if (!isAsc) {
                query = if (hideFeller) {
                    db.collection(Common.ANIME).document(idA)
                            .collection("episodes")
                            .whereEqualTo("feller", false)
                            .orderBy("idEpisode", Query.Direction.DESCENDING)
                } else {
                    db.collection(Common.ANIME).document(idA)
                            .collection("episodes")
                            .orderBy("idEpisode", Query.Direction.DESCENDING)
                }
            } else {
                query = if (hideFeller) {
                    db.collection(Common.ANIME).document(idA)
                            .collection("episodes")
                            .whereEqualTo("feller", false)
                            .orderBy("idEpisode", Query.Direction.ASCENDING)
                } else {
                    db.collection(Common.ANIME).document(idA)
                            .collection("episodes")
                            .orderBy("idEpisode", Query.Direction.ASCENDING)
                }
            }
            query.startAfter(lastVisible).limit(15).get().addOnSuccessListener { documents ->
                try {
                    // INVISIBLE keeps the space the spinner takes, whereas the loads use GONE.
                    progressBar.visibility = View.INVISIBLE
                    // An empty page leaves lastVisible unchanged and only removes the placeholder,
                    // so a later onLoadMore repeats the same query.
                    if (documents.size() >= 1) {
                        lastVisible = documents.documents[documents.size() - 1]
                        adapter.removeNull()
                        val list: ArrayList<Any> = ArrayList()
                        for (documentSnapshot in documents) {
                            val itemSeasons: ItemSeasons = documentSnapshot.toObject(ItemSeasons::class.java)
                            list.add(itemSeasons)
                        }
                        adapter.addData(list)
                    } else {
                        adapter.removeNull()
                    }
                    // The listener is reset after each reply; further pages are requested after
                    // this.
                    infiniteScrollListener!!.setLoaded()
                } catch (e: Exception) {
                    Toast.makeText(activity, "حدث خطأ لم يتم تحميل مزيد من الحلقات يرجى كتابة رقم الحلقة في صندوق البحث في الأعلى", Toast.LENGTH_LONG).show()
                }
            }.addOnFailureListener {
                adapter.removeNull()
                infiniteScrollListener!!.setLoaded()
                Toast.makeText(activity, "حدث خطأ لم يتم تحميل مزيد من الحلقات يرجى كتابة رقم الحلقة في صندوق البحث في الأعلى", Toast.LENGTH_LONG).show()
            }
        }, 500)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Inflates details_menu; onPrepareOptionsMenu then sets its check states and hides the
        // report item.
        inflater.inflate(R.menu.details_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The Up arrow finishes the whole host activity rather than just this fragment.
            android.R.id.home -> {
                requireActivity().finish()
                true
            }
            R.id.checkFeller -> {
                try {

                    // For titles without fillers, the toggle only shows a toast chosen by
                    // allEpisodesFeller; nothing is stored or reloaded.
                    if (!contain_filler) {
                        if (allEpisodesFeller) {
                            Toast.makeText(activity, "جميع الحلقات فلر", Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(activity, "لا توجد حلقات فلر", Toast.LENGTH_SHORT).show()
                        }
                        return true
                    }
                    // Flips the filter, stores it and reloads page one so the query matches.
                    // onPrepareOptionsMenu shows the new check state the next time the menu is
                    // prepared.
                    if (!hideFeller) {
                        hideFeller = true
                        val Heditor = sharedPreferences.edit()
                        Heditor.putBoolean("hideFeller", hideFeller).apply()
                        Heditor.apply()
                    } else {
                        hideFeller = false
                        val Heditor = sharedPreferences.edit()
                        Heditor.putBoolean("hideFeller", hideFeller).apply()
                        Heditor.apply()
                    }
                    loadEpisode()

                } catch (e: Exception) {
                    Log.d(TAG, "error in onCreateOptionsMenu: " + e.message)
                }
                true
            }
            R.id.hide_image_ep -> {
                try {
                    // Only stores the flag and redraws the current rows; no new query is made.
                    if (!hideimage) {
                        hideimage = true
                        val editorHide = sharedPreferences.edit()
                        editorHide.putBoolean("hide_image_ep", hideimage).apply()
                        editorHide.apply()
                    } else {
                        hideimage = false
                        val editorHide = sharedPreferences.edit()
                        editorHide.putBoolean("hide_image_ep", hideimage).apply()
                        editorHide.apply()
                    }
                    adapter.notifyDataSetChanged()
                } catch (e: Exception) {
                    Log.d(TAG, "error in onCreateOptionsMenu: " + e.message)
                }
                true
            }
            R.id.showAsc -> {
                try {
                    // The direction is flipped from the stored value, not from isAsc. A search
                    // sets isAsc to true without storing it, so it does not change what a tap
                    // does: with a stored false, the tap still switches to ascending and stores
                    // true.
                    if (!sharedPreferences.getBoolean("isAsc", false)) {
                        isAsc = true
                        val editorHide = sharedPreferences.edit()
                        editorHide.putBoolean("isAsc", isAsc).apply()
                        editorHide.apply()

                    } else {
                        isAsc = false
                        val editorHide = sharedPreferences.edit()
                        editorHide.putBoolean("isAsc", isAsc).apply()
                        editorHide.apply()
                    }
                    loadEpisode()
                } catch (e: Exception) {
                    Log.d(TAG, "error in onCreateOptionsMenu: " + e.message)
                }
                true
            }
            else -> false
        }
    }

    /**
     * Check states are rebuilt from the saved preferences each time the menu is prepared. This
     * also resets the in-memory image and filler flags to those values. The report item is always hidden on this
     * screen.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        try {
            hideimage = sharedPreferences.getBoolean("hide_image_ep", false)
            menu.findItem(R.id.hide_image_ep).isChecked = hideimage
            hideFeller = sharedPreferences.getBoolean("hideFeller", false)
            menu.findItem(R.id.checkFeller)?.isChecked = hideFeller
            menu.findItem(R.id.showAsc)?.isChecked = sharedPreferences.getBoolean("isAsc", false)
            menu.findItem(R.id.report)?.isVisible = false
        } catch (e: Exception) {
            Log.d(TAG, "error in onCreateOptionsMenu: " + e.message)
        }
    }


    /**
     * Only afterTextChanged does any work; the TextWatcher interface requires the other two
     * callbacks.
     */
    override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
    override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
    }

    /**
     * Every edit searches immediately. Typing 1 then 2 searches for 1 and then 12, and
     * searchRequest keeps only the reply for 12 on screen. Text that is not an Int throws before
     * searchForEpisode runs and is ignored, and clearing the box reloads the first page in the
     * saved order.
     */
    override fun afterTextChanged(editable: Editable?) {
        if (editable != null && editable.isNotEmpty()) {
            try {
                searchForEpisode(editable.toString().toInt())
            } catch (ignored: Exception) {
            }
        } else {
            loadEpisode()
        }
    }

    /**
     * Refetches the watched list once for each returnFromLogin signal, and only when a user is now
     * signed in; the flag is cleared even when nobody is signed in.
     */
    override fun onResume() {
        super.onResume()
        if (Common.returnFromLogin) {
            Common.returnFromLogin = false
            if (auth.currentUser != null) {
                watchedEpisodes?.clear()
                getWatchedEpisodes()

            }
        }
    }

}
