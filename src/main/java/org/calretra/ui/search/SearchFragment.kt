/*
 * Runs a two-tab search screen: one tab lists anime results and the other lists character results,
 * each in its own three-column grid. Typing is debounced, confirming runs at once, and both are
 * routed by the selected tab and by flags copied from Common, either to a Firestore keyword query
 * or to a full-text engine (Algolia, or Meilisearch for anime). Every search path clears its tab's
 * shared list, shows the progress bar, refills the list and then shows either the grid or the
 * empty-result layout. A failed full-text search falls back along a chain: Meilisearch to Algolia,
 * and Algolia to Firestore. The engine clients are built in onCreateView when Common already holds
 * the keys; otherwise getKeys builds them after reading a Firestore document.
 */
package org.calretra.ui.search

import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.algolia.search.client.ClientSearch
import com.algolia.search.client.Index
import com.algolia.search.helper.deserialize
import com.algolia.search.model.APIKey
import com.algolia.search.model.ApplicationID
import com.algolia.search.model.IndexName
import com.algolia.search.model.search.Query
import com.google.android.material.tabs.TabLayout
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore
import com.jaeger.library.StatusBarUtil
import com.mancj.materialsearchbar.MaterialSearchBar
import com.meilisearch.sdk.Client
import com.meilisearch.sdk.Config
import com.meilisearch.sdk.model.SearchResult

import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.Serializable

import org.calretra.R
import org.calretra.Adapters.SearchAdapter
import org.calretra.AdaptersCharacters.CharactersMainAdapter
import org.calretra.Models.ItemDataSearch
import org.calretra.Utils.Common
import org.calretra.Utils.SpacesItemDecoration

/**
 * Registers itself as both the text watcher and the search-bar listener, so typing and confirming
 * both reach the routing code below.
 */
class SearchFragment : Fragment(), TextWatcher , MaterialSearchBar.OnSearchActionListener {

    private val TAG = "searchFragment"
    private lateinit var adapter: SearchAdapter
    private lateinit var adapterCharacter: CharactersMainAdapter
    private val db = FirebaseFirestore.getInstance()
    /**
     * The adapter is built on this instance in onCreateView, and the search methods only clear and
     * refill it, so a notifyDataSetChanged call is enough to show new results.
     */
    private var items: ArrayList<ItemDataSearch> = ArrayList()
    /**
     * Holds Character objects from both character search paths and is the list given to
     * CharactersMainAdapter.
     */
    private var itemsCharacters: MutableList<Any?> = ArrayList()
    private lateinit var recyclerView: RecyclerView
    private lateinit var recyclerViewCharacters: RecyclerView
    /**
     * The pending debounced search; each qualifying text change cancels the previous one, so
     * typing within a second of the last change keeps postponing the query.
     */
    private var job : Job? = null
    private lateinit var searchBar : MaterialSearchBar
    private lateinit var textNothing : TextView
    private lateinit var progressBar : ProgressBar
    private lateinit var progressBarKeys : ProgressBar
    private lateinit var linearTextNothing : LinearLayout
    /**
     * While true, anime searches go to Firestore; while false, they go to a full-text engine. The
     * value is copied from Common in onCreateView and may be overwritten by getKeys.
     */
    private var searchFirestore = true
    /**
     * Same routing choice for the characters tab; it is copied from Common in onCreateView only.
     */
    private var searchCharactersFirestore = true

    /**
     * Set either in onCreateView or later by getKeys; a search that reaches an engine before then
     * throws inside the callers' try blocks, and those catch blocks take the fallback path.
     */
    private lateinit var  index: Index
    private lateinit var  indexCharacters: Index
    lateinit var clientmeilisearch : Client
    lateinit var indexmeilisearch :  com.meilisearch.sdk.Index
    /**
     * Either "anime" or "characters", set by the tab listener; any value other than "characters"
     * is handled as anime.
     */
    private var typeSearch = "anime"


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.search_fragment, container, false)
        val mCardView1 : FrameLayout = view.findViewById(R.id.root_layout_search)
        // Makes the status bar translucent over the root frame, then the branch below colours it:
        // API 23 and up use the theme-aware getColor overload, and older versions use the
        // one-argument form.
        StatusBarUtil.setTranslucentForImageViewInFragment(requireActivity(), 0, mCardView1)
        if (Build.VERSION.SDK_INT >= 23) {
            getActivity()?.getWindow()?.let {
                it.statusBarColor = getResources().getColor(R.color.colorPrimaryDark, null)
            }
        } else {
            getActivity()?.getWindow()?.let {
                it.statusBarColor = getResources().getColor(R.color.colorPrimaryDark)
            }
        }

        recyclerView = view.findViewById(R.id.recycler_view_search)
        recyclerViewCharacters = view.findViewById(R.id.recycler_view_search_characters)
        progressBar = view.findViewById(R.id.progress_search)
        progressBarKeys = view.findViewById(R.id.progress_Keys)
        textNothing = view.findViewById(R.id.text_search_nothing)
        searchBar = view.findViewById(R.id.searchBar)
        linearTextNothing = view.findViewById(R.id.linear_text_nothing)
        val tabLayout : TabLayout = view.findViewById(R.id.tabLayoutSearch)
        // Fresh lists are made on each view creation so that the adapters built next share these
        // exact instances with the search methods.
        items = ArrayList()
        itemsCharacters = ArrayList()
        adapter = SearchAdapter(requireContext(), items)
        adapterCharacter = CharactersMainAdapter(requireContext(), itemsCharacters,true,false,false)
        // Each RecyclerView gets its own GridLayoutManager because one layout manager cannot serve
        // two views. No adapter is set here; each search method attaches it when results arrive.
        val layoutManager = GridLayoutManager(activity, 3)
        recyclerView.layoutManager = layoutManager
        recyclerView.addItemDecoration(SpacesItemDecoration(8))
        val layoutManagerCharacters = GridLayoutManager(activity, 3)
        recyclerViewCharacters.layoutManager = layoutManagerCharacters
        recyclerViewCharacters.addItemDecoration(SpacesItemDecoration(8))

        searchBar.addTextChangeListener(this)
        textNothing.addTextChangedListener(this)
        searchBar.setCardViewElevation(10)
        searchBar.setOnSearchActionListener(this)
        searchBar.openSearch()
        searchBar.setMaxSuggestionCount(10)

        // Clients are built here only when all four values, including the Meilisearch URL, are
        // non-null. Any exception during the build is swallowed, which leaves the lateinit indexes
        // unset.
        try {
            searchFirestore = Common.searchFirestore
            searchCharactersFirestore = Common.searchCharactersFirestore
            val appID = Common.APPLICATION_ID
            val apiKey = Common.API_KEY
            val myIndex = Common.INDEX
            if (appID != null && apiKey != null && myIndex != null && Common.urlMeilisearch != null){
                val client = ClientSearch(ApplicationID(appID), APIKey(apiKey))
                val indexName = IndexName(myIndex)
                // The characters index name is fixed and uses the same Algolia client as the anime
                // index.
                val indexName2 = IndexName("Characters")
                index = client.initIndex(indexName)
                indexCharacters = client.initIndex(indexName2)
                val config = Config(Common.urlMeilisearch, Common.apiKeyMeilisearch)
                clientmeilisearch = Client(config)
                indexmeilisearch = clientmeilisearch.index(Common.indexMeilisearch)
            }
            else{
                // keys are not loaded yet, fetch them from Firestore
                getKeys()
            }


        }
        catch (e : Exception){}


        // The tabs are told apart only by their label text, so the listener compares against this
        // second label exactly; if the two copies differ, every search takes the anime branch.
        tabLayout.addTab(tabLayout.newTab().setText("الأنميات"));
        tabLayout.addTab(tabLayout.newTab().setText("الشخصيات"));
        // Switching tabs hides the empty-result layout and swaps which grid is visible, but it
        // does not rerun the current query. The newly shown grid keeps what it held from its last
        // search.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                if (tab.text == "الشخصيات"){
                    typeSearch = "characters"
                    linearTextNothing.visibility = View.GONE
                    recyclerView.visibility = View.GONE
                    recyclerViewCharacters.visibility = View.VISIBLE
                }
                else{
                    typeSearch = "anime"
                    linearTextNothing.visibility = View.GONE
                    recyclerViewCharacters.visibility = View.GONE
                    recyclerView.visibility = View.VISIBLE

                }
            }
            override fun onTabUnselected(tab: TabLayout.Tab) { }
            override fun onTabReselected(tab: TabLayout.Tab) { }
        })

        return view
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onSearchStateChanged(enabled: Boolean) {

    }

    /**
     * Left empty; searching is driven from afterTextChanged, which sees the final text.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {


    }

    /**
     * Only leading whitespace is dropped before the length check. For example, "  na" becomes "na"
     * (2 characters) and is ignored, while "nar " keeps its trailing space and counts as 4.
     */
    override fun afterTextChanged(text: Editable?) {
        val name = text.toString().trimStart()
        if (name.isNotEmpty() && name.length >= 3) {
            // The spinner appears at once, even though the query waits for the debounce delay.
            progressBar.visibility = View.VISIBLE
            try {
                job?.cancel()
            } catch (e : Exception){}

            // debounce: search only after the user stops typing for a second
            job = viewLifecycleOwner.lifecycleScope.launch {
                // Cancelling during this delay stops the search before any query starts. After the
                // delay, the Firestore listener and the coroutines launched on lifecycleScope are
                // not children of this job, so cancelling it no longer stops them.
                delay(1000)
                if (typeSearch == "characters"){
                    if (searchCharactersFirestore){
                        // Firestore keyword matching receives lowercased text, while the engines
                        // below receive the text as typed.
                        getCharactersFromFireStore(name.lowercase(Locale.getDefault()))
                    }
                    else{
                        lifecycleScope.launch(Dispatchers.Main) {
                            getCharactersFromAlgolia(name)
                        }
                    }
                }
                else{
                    if (searchFirestore){
                        getAnimeFromFireStore(name.lowercase(Locale.getDefault()))
                    }
                    else{
                        lifecycleScope.launch(Dispatchers.Main) {
                            // Only the exact value "algolia" selects Algolia; any other value,
                            // including null, selects Meilisearch.
                            if(Common.fullTextSearch == "algolia"){
                                getAnimeFromAlgolia(name)
                            }
                            else{
                                getAnimeFromMeiliSearch(name)
                            }
                        }
                    }
                }

            }

        }

    }


    override fun onButtonClicked(buttonCode: Int) {
    }

    /**
     * Uses the same routing as afterTextChanged, but it runs immediately without the one-second
     * delay and closes the search bar first.
     */
    override fun onSearchConfirmed(text: CharSequence?) {
        val name = text.toString().trimStart()
        if (name.isNotEmpty() && name.length >= 3) {
            searchBar.closeSearch()
            if (typeSearch == "characters"){
                if (searchCharactersFirestore){
                    getCharactersFromFireStore(name.lowercase(Locale.getDefault()))
                }
                else{
                    lifecycleScope.launch(Dispatchers.Main) {
                        getCharactersFromAlgolia(name)
                    }
                }
            }
            else{
                if (searchFirestore){
                    getAnimeFromFireStore(name.lowercase(Locale.getDefault()))
                }
                else{
                    lifecycleScope.launch(Dispatchers.Main) {
                        if(Common.fullTextSearch == "algolia"){
                            getAnimeFromAlgolia(name)
                        }
                        else{
                            getAnimeFromMeiliSearch(name)
                        }
                    }
                }
            }

        }
    }

    /**
     * Matches published anime documents whose search_keywords array contains the text as an exact
     * element, with at most 30 results. For example, "nar" is found only if the array holds the
     * string "nar" itself. Results arrive in the success listener.
     */
    private fun getAnimeFromFireStore(text : String){
        if (text.isEmpty()) return

        items.clear()
        adapter.notifyDataSetChanged()
        progressBar.visibility = View.VISIBLE
        linearTextNothing.visibility = View.GONE
        val titleQuery: com.google.firebase.firestore.Query = db.collection(Common.ANIME)
            .whereEqualTo("publishing",true)
            .whereArrayContains("search_keywords", text)
            .limit(30)
        titleQuery.get().addOnSuccessListener { snapshot ->
            items.clear()
            for (document in snapshot) {
                val item = document.toObject(ItemDataSearch::class.java)
                items.add(item)
            }
            if (items.isEmpty()) {
                progressBar.visibility = View.GONE
                // The adapter is attached on the first result, even an empty one; later searches
                // reattach the same adapter, which is harmless.
                recyclerView.adapter = adapter
                adapter.notifyDataSetChanged()
                linearTextNothing.visibility = View.VISIBLE
                return@addOnSuccessListener
            }
            linearTextNothing.visibility = View.GONE
            progressBar.visibility = View.GONE
            recyclerView.adapter = adapter
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * The Algolia client's search suspends, so the method is called from a coroutine on the main
     * dispatcher and updates views directly. Any failure, including an index that was never
     * initialized, falls back to the Firestore query with lowercased text.
     */
    suspend fun getAnimeFromAlgolia(text : String){
        Log.d(TAG,"getAnimeFromAlgolia")

        items.clear()
        adapter.notifyDataSetChanged()
        progressBar.visibility = View.VISIBLE
        linearTextNothing.visibility = View.GONE
        val search = Query(text)
        try{
            val response = index.search(search)
            items.clear()
            if (response.hits.isNotEmpty()) {
                try{
                    linearTextNothing.visibility = View.GONE
                    recyclerView.visibility = View.VISIBLE
                    // Each hit's JSON is decoded with the nested serializer, and any field missing
                    // from a hit takes its default value (0 or an empty string).
                    val array = response.hits.deserialize(ItemDataSearchSerializable.serializer())
                    for (element in array) {
                       // The per-element try keeps one bad element from dropping the rest of the
                       // results.
                       try{
                           val name = element.name
                           val imageUrl = element.image_url
                           val typeAnime = element.type
                           val characterId = element.objectID
                           val item = ItemDataSearch(characterId, name, imageUrl,typeAnime, false)
                           items.add(item)
                       }
                       catch (e : Exception){
                           Log.d(TAG,"Error in for: ${e.message}")
                       }
                    }
                    progressBar.visibility = View.GONE
                    recyclerView.adapter = adapter
                    adapter.notifyDataSetChanged()
                }
                catch (e : Exception){
                    Log.d(TAG,"Error in response: ${e.message}")
                    // A decoding failure takes the same Firestore fallback as a failed request.
                    getAnimeFromFireStore(text.lowercase(Locale.getDefault()))
                }
            }
            else {
                recyclerView.visibility = View.GONE
                progressBar.visibility = View.GONE
                recyclerView.adapter = adapter
                adapter.notifyDataSetChanged()
                linearTextNothing.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            Log.d(TAG,"Error: ${e.message}")
            getAnimeFromFireStore(text.lowercase(Locale.getDefault()))
        }
    }

    /**
     * Searches the Meilisearch index on the IO dispatcher and then fills the grid on the calling
     * main-thread coroutine. Any exception sends the lowercased text to getAnimeFromAlgolia, which
     * can itself fall back to Firestore.
     */
    suspend fun getAnimeFromMeiliSearch(text : String ){
        Log.d(TAG,"getAnimeFromMeiliSearch")
        if (text.isEmpty()) return
        try {
            items.clear()
            adapter.notifyDataSetChanged()
            progressBar.visibility = View.VISIBLE
            linearTextNothing.visibility = View.GONE
            var result: SearchResult? = null
            // the search runs off the main thread, the results are shown after it returns
            result = withContext(Dispatchers.IO) {
                indexmeilisearch.search(text)
            }
            // A null result is shown
            // the same as an empty hit list.
            if(result == null || result!!.hits.isEmpty()){ // if no result from meilisearch
                recyclerView.visibility = View.GONE
                progressBar.visibility = View.GONE
                recyclerView.adapter = adapter
                adapter.notifyDataSetChanged()
                linearTextNothing.visibility = View.VISIBLE
                return
            }
            val response = result!!.hits
            linearTextNothing.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
            for (element in response) {
                try{
                    // Each field is read through toString on the hit map, so a missing key becomes
                    // the string "null" rather than an error.
                    val name = element["name"].toString()
                    val imageUrl = element["image_url"].toString()
                    val typeAnime = element["type"].toString()
                    // A value whose text is not a plain integer, such as "12.0", makes toInt throw
                    // NumberFormatException, and only that element is skipped.
                    val characterId = element["objectID"].toString().toInt()
                    val item = ItemDataSearch(characterId, name, imageUrl,typeAnime, false)
                    items.add(item)
                }
                catch (e : Exception){
                    Log.d(TAG,"Error in for: ${e.message}")
                }
            }
            progressBar.visibility = View.GONE
            recyclerView.adapter = adapter
            adapter.notifyDataSetChanged()

              } catch (e: Exception) {
                  Log.d(TAG,"Error in (getAnimeFromMeiliSearch): ${e.message}")
                  getAnimeFromAlgolia(text.lowercase(Locale.getDefault()))
              }
    }


    /**
     * Works like the anime Firestore query but has no publishing filter and converts each document
     * to Character. It shares the progress bar and the empty-result layout with the anime tab.
     */
    private fun getCharactersFromFireStore(text : String){
        if (text.isEmpty()) return

        itemsCharacters.clear()
        adapterCharacter.notifyDataSetChanged()
        progressBar.visibility = View.VISIBLE
        linearTextNothing.visibility = View.GONE
        val titleQuery: com.google.firebase.firestore.Query = db.collection(Common.CHARACTER)
            .whereArrayContains("search_keywords", text)
            .limit(30)
        // As with the anime query, only a success listener is registered, so the UI changes only
        // when the read succeeds.
        titleQuery.get().addOnSuccessListener { snapshot ->
            itemsCharacters.clear()
            for (document in snapshot) {
                val item = document.toObject(org.calretra.Models.Character::class.java)
                itemsCharacters.add(item)
            }
            if (itemsCharacters.isEmpty()) {
                progressBar.visibility = View.GONE
                recyclerViewCharacters.adapter = adapterCharacter
                adapterCharacter.notifyDataSetChanged()
                linearTextNothing.visibility = View.VISIBLE
                return@addOnSuccessListener
            }
            linearTextNothing.visibility = View.GONE
            progressBar.visibility = View.GONE
            recyclerViewCharacters.adapter = adapterCharacter
            adapterCharacter.notifyDataSetChanged()
        }
    }

    /**
     * Queries the fixed "Characters" Algolia index and maps each hit to a Character. Unlike the
     * anime version, it leaves grid visibility to the tab listener. Any failure falls back to the
     * Firestore character query.
     */
    suspend fun getCharactersFromAlgolia(text : String){
        itemsCharacters.clear()
        adapterCharacter.notifyDataSetChanged()
        progressBar.visibility = View.VISIBLE
        linearTextNothing.visibility = View.GONE
        val search = Query(text)
        try{
            val response = indexCharacters.search(search)
            itemsCharacters.clear()
            if (response.hits.isNotEmpty()) {
                linearTextNothing.visibility = View.GONE
                // Decodes each hit into the nested character shape; missing fields take their
                // defaults.
                val array = response.hits.deserialize(ItemDataCharacterSearch.serializer())
                for (element in array) {
                    try{
                    val name = element.name
                    val imageUrl = element.image_url
                    val characterId = element.objectID
                    val item = org.calretra.Models.Character(characterId, imageUrl, name)
                    itemsCharacters.add(item)
                    }
                    catch (e : Exception){
                        Log.d(TAG,"Error in for: ${e.message}")
                    }
                }
                progressBar.visibility = View.GONE
                recyclerViewCharacters.adapter = adapterCharacter
                adapterCharacter.notifyDataSetChanged()
            } else {
                progressBar.visibility = View.GONE
                recyclerViewCharacters.adapter = adapterCharacter
                adapterCharacter.notifyDataSetChanged()
                linearTextNothing.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            Log.d(TAG,"Error: ${e.message}")
            getCharactersFromFireStore(text.lowercase(Locale.getDefault()))
        }
    }

    /**
     * Reads the single Keys document, stores its values in Common and rebuilds both Algolia
     * indexes and the Meilisearch index. Because Common is written here, a later onCreateView can
     * take the direct path. The keys spinner is hidden only after every client has been built.
     */
    private fun getKeys() {
        Log.d(TAG,"getKeys")
        progressBarKeys.visibility = View.VISIBLE
        val docRef: DocumentReference = db.collection("Keys").document("Keys")
        docRef.get()
            .addOnSuccessListener { snapshot ->
                try{
                    // Every field is read through toString, so a field that is absent is stored as
                    // the string "null" rather than as null.
                    val appId = snapshot.get("APPLICATION_ID").toString()
                    val apiKey = snapshot.get("API_KEY").toString()
                    val index = snapshot.get("INDEX").toString()
                    // String.toBoolean returns true only for "true" in any letter case, so a
                    // missing or misspelled field routes anime searches to the engines.
                    searchFirestore = snapshot.get("search_firestore").toString().toBoolean()
                    Common.urlMeilisearch = snapshot.get("urlMeilisearch").toString()
                    Common.apiKeyMeilisearch = snapshot.get("apiKeyMeilisearch").toString()
                    Common.indexMeilisearch = snapshot.get("indexMeilisearch").toString()
                    Common.APPLICATION_ID = appId
                    Common.API_KEY = apiKey
                    Common.INDEX = index
                    Common.searchFirestore = searchFirestore
                    val client = ClientSearch(ApplicationID(appId), APIKey(apiKey))
                    val indexName = IndexName(index)
                    val indexName2 = IndexName("Characters")
                    this.index = client.initIndex(indexName)
                    this.indexCharacters = client.initIndex(indexName2)
                    val config = Config(Common.urlMeilisearch, Common.apiKeyMeilisearch)
                    clientmeilisearch = Client(config)
                    indexmeilisearch = clientmeilisearch.index(Common.indexMeilisearch)

                    progressBarKeys.visibility = View.GONE
                }
                catch(e : java.lang.Exception){}
            }
            .addOnFailureListener() {
                // fall back to the built-in keys
                try {
                    val appId = "YOUR_APPLICATION_ID"
                    val apiKey = "YOUR_API_KEY"
                    val index = "Anime1"
                    val client = ClientSearch(ApplicationID(appId), APIKey(apiKey))
                    val indexName = IndexName(index)
                    this.index = client.initIndex(indexName)
                    val urlMeilisearch = "meilisearch.com"
                    val apiKeyMeilisearch = "YOUR_MEILISEARCH_API_KEY"
                    val indexMeilisearch = "anime"
                    clientmeilisearch = Client( Config(urlMeilisearch, apiKeyMeilisearch))
                    indexmeilisearch = clientmeilisearch.index(indexMeilisearch)
                    progressBarKeys.visibility = View.GONE
                }
                catch (e : Exception){
                    Log.d(TAG,"error : ${e.message}")
                }
            }
    }

    /**
     * The shape used to decode anime hits from Algolia; every field has a default, so a hit that
     * lacks a key still decodes.
     */
    @Serializable
    data class ItemDataSearchSerializable(var objectID: Int = 0, var name: String = "", var image_url: String = "", var type: String = "",var fromFireStore : Boolean = true)

    /**
     * The shape used to decode character hits from Algolia, mapped afterwards to Character with
     * the arguments in the order id, image, name.
     */
    @Serializable
    data class ItemDataCharacterSearch(var objectID: Int = 0, var name: String = "", var image_url: String = "")

}
