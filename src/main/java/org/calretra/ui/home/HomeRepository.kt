/*
 * Builds the home screen's sections from a JSON layout and a list of bundle URLs, both read from
 * Remote Config, and fetches each section's first page of documents from Firestore. The layout is
 * an array of pages, and each page is an array of section descriptors. Page i is paired with the
 * bundle URL at index i. getAllData loads page 0 and resets the paging cursor. loadMore must run
 * after it, because it reads the layout and URLs that getAllData stored, and it advances one page
 * each time it returns sections. Both emit a loading state, then either a success holding the
 * MultiListItem list or a failure.
 */
package org.calretra.ui.home

import android.util.Log
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.LoadBundleTaskProgress
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.Source
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.tasks.await
import org.calretra.Models.MultiListItem
import org.calretra.Utils.Common.CHARACTER
import org.calretra.Utils.Common.CHARACTERS
import org.calretra.Utils.Common.CONTINUE_WATCHING
import org.calretra.Utils.Common.DATA_HOME
import org.calretra.Utils.Common.EPISODES
import org.calretra.Utils.Common.ITEMS
import org.calretra.Utils.Common.POPULAR_USERS
import org.calretra.Utils.Common.SLIDE_IMAGE
import org.calretra.Utils.Common.STUDIOS
import org.calretra.Utils.Common.USERS_COLLECTION
import org.calretra.Utils.StateLoad
import org.calretra.Utils.UpdateHelper.Companion.KEY_BUNDLES_URLS
import org.calretra.Utils.UpdateHelper.Companion.KEY_HOME_DATA_JSON
import org.json.JSONArray
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

/**
 * Holds paging state between getAllData and loadMore, so one instance must serve both calls for
 * paging to continue.
 */
class HomeRepository() {
    private val TAG = "homeRepository"

    private val auth: FirebaseAuth = FirebaseAuth.getInstance()
    private val db = FirebaseFirestore.getInstance()

    /**
     * Index of the next layout page loadMore will read; it starts at 1 because page 0 is always
     * handled by getAllData.
     */
    private var lastItem = 1
    /**
     * Raw layout JSON; while it equals "null", both flows emit only loading (getAllData) or an
     * empty success (loadMore).
     */
    private var homeData = "null"
    /**
     * Named queries resolved from the current page's bundle, read by the same position x as the
     * section descriptors; an empty list means every section is queried directly instead of from
     * cache.
     */
    private val queryListFromCache = ArrayList<Query?>()
    /**
     * Bundle URLs, where index i belongs to layout page i.
     */
    private val bundlesUrls = ArrayList<String>()

    /**
     * Rebuilds page 0. Its sections go through the same query building and fetching as in
     * loadMore, and each snapshot replaces the query stored in its MultiListItem.
     */
    fun getAllData(): Flow<StateLoad<List<Any>>> = flow<StateLoad<List<Any>>> {
        emit(StateLoad.loading())

        val arrayTask = ArrayList<Task<QuerySnapshot>>()
        val arrayData = ArrayList<Any>()
        val arrayBundleTask = ArrayList<Task<Query>>()
        // Cleared first so named queries from an earlier page are not matched against page 0's
        // sections.
        queryListFromCache.clear()

        // Both values are re-read on every call, so a Remote Config update changes the layout the
        // next time this runs.
        homeData = Firebase.remoteConfig.getString(KEY_HOME_DATA_JSON)
        val bundlesUrlString = Firebase.remoteConfig.getString(KEY_BUNDLES_URLS)
        // Splitting on "+" gives one URL per page, e.g. "a+b" yields ["a", "b"], with "a" used for
        // page 0 and "b" for page 1.
        val urls = bundlesUrlString.split("+")
        bundlesUrls.clear()
        for (url in urls) {
            bundlesUrls.add(url)
        }

        if (homeData != "null") {
            // Only page 0 is parsed here; later pages are parsed by loadMore through lastItem.
            val firstBundleJson = JSONArray(homeData).getJSONArray(0)

            // Resets paging so the following loadMore calls start again at page 1.
            lastItem = 1
            // Load the section's Firestore bundle so its named queries can be read from cache
            try {

                Log.d(TAG, bundlesUrls[0])
                val loadBundleTaskProgress: LoadBundleTaskProgress =
                    getBundleStream(bundlesUrls[0]).use { bundleStream ->
                        db.loadBundle(bundleStream).await()
                    }
                // The stream is closed once loadBundle has completed, or if it throws.


                if (loadBundleTaskProgress.taskState == LoadBundleTaskProgress.TaskState.SUCCESS) {
                    Log.d(TAG, "LoadBundleTaskProgress: SUCCESS")
                    for (x in 0 until firstBundleJson.length()) {
                        val id = firstBundleJson.getJSONObject(x).getInt("id")
                        arrayBundleTask.add(db.getNamedQuery(id.toString()))
                    }

                    // whenAllSuccess fails if any lookup fails; that exception lands in the catch
                    // below, and the cache list stays empty.
                    val bundleQuerys = Tasks.whenAllSuccess<Query>(arrayBundleTask).await()

                    for (query in bundleQuerys) {
                        queryListFromCache.add(query)
                    }
                }
            } catch (e: Exception) {
                // Any failure, whether network, bundle or lookup, drops cached queries so every
                // section falls back to a direct query.
                Log.d(TAG, "Exception: ${e.message}")
                queryListFromCache.clear()
            }

            lastItem = 1
            for (x in 0 until firstBundleJson.length()) {
                val jsonObject = firstBundleJson.getJSONObject(x)
                var query: Query? = null

                val id = jsonObject.getInt("id")
                val titleHeader = jsonObject.getString("title_header")
                val type = jsonObject.getString("type")
                val collection = jsonObject.getString("collection")
                val direction = jsonObject.getString("direction")
                // Limits above 40 are replaced rather than capped: 50 becomes 10, while 40 stays
                // 40.
                var limit = jsonObject.getInt("limit")
                if (limit > 40) limit = 10
                val orderBy = jsonObject.getString("order_by")

                // For ITEMS, each optional filter present in the descriptor is chained onto the
                // query built so far. For example, an equal-to filter plus a where-in filter
                // yields collection.whereEqualTo(...).whereIn(...).
                if (type == ITEMS) {
                    val reference = db.collection(collection)
                    if (jsonObject.has("where_array_contains_any_field")) {
                        val list = ArrayList<String>()
                        val array = jsonObject.getJSONArray("where_array_contains_any")
                        for (i in 0 until array.length()) {
                            list.add(array.get(i).toString())
                        }
                        query = reference.whereArrayContainsAny(
                            jsonObject.get("where_array_contains_any_field").toString(), list
                        )
                    }
                    if (jsonObject.has("where_array_contains_field")) {
                        val field = jsonObject.get("where_array_contains_field").toString()
                        val value = jsonObject.get("where_array_contains").toString()

                        query = if (query != null) {
                            query.whereArrayContains(field, value)
                        } else {
                            reference.whereArrayContains(field, value)
                        }
                    }
                    if (jsonObject.has("where_equal_to_field")) {
                        val field = jsonObject.get("where_equal_to_field").toString()
                        val value = jsonObject.get("where_equal_to").toString()

                        query = if (query != null) {
                            query.whereEqualTo(field, value)
                        } else {
                            reference.whereEqualTo(field, value)
                        }
                    }
                    if (jsonObject.has("where_in_field")) {
                        val list = ArrayList<String>()
                        val array = jsonObject.getJSONArray("where_in")
                        for (i in 0 until array.length()) {
                            list.add(array.get(i).toString())
                        }
                        val whereInField = jsonObject.getString("where_in_field").toString()

                        query = if (query != null) {
                            query.whereIn(whereInField, list)
                        } else {
                            reference.whereIn(whereInField, list)
                        }
                    }
                } else if (type == CONTINUE_WATCHING && auth.currentUser != null) {
                    query = db.collection("MyList").document(auth.currentUser!!.uid)
                        .collection("lastViews")
                } else if (type == SLIDE_IMAGE) {
                    query = db.collection(DATA_HOME).document("slide_images")
                        .collection("slide_images")
                } else if (type == EPISODES) {
                    query =
                        db.collection(DATA_HOME).document("last_episodes").collection("last_episodes")
                } else if (type == CHARACTERS) {
                    query = db.collection(CHARACTER).whereGreaterThan("likes", 0)
                } else if (type == STUDIOS) {
                    query = db.collection(DATA_HOME).document("studios").collection("studios")
                } else if (type == POPULAR_USERS) {
                    query = db.collection(USERS_COLLECTION)
                } else {
                    // Unknown types are skipped before anything is added to either list, which
                    // keeps arrayTask and arrayData the same length.
                    continue
                }

                // Any direction other than "ASC" sorts descending.
                var queryDirection: Query.Direction = Query.Direction.DESCENDING
                if (direction == "ASC") queryDirection = Query.Direction.ASCENDING

                // ITEMS queries always add publishing == true, then the configured order and
                // limit. STUDIOS is left without ordering or a limit. POPULAR_USERS adds its own
                // flag filter. All other types get only order and limit.
                if (type == ITEMS) {
                    query =
                        (query ?: db.collection(collection)).whereEqualTo("publishing", true).orderBy(orderBy, queryDirection)
                            .limit(limit.toLong())
                } else if (type != STUDIOS && type != POPULAR_USERS) {
                    query = query!!.orderBy(orderBy, queryDirection).limit(limit.toLong())
                } else if (type == POPULAR_USERS) {
                    query = query!!.whereEqualTo("is_from_popular_users", true)
                        .orderBy(orderBy, queryDirection).limit(limit.toLong())
                } else {
                    query = query!!
                }

                // A non-empty cache list means the bundle loaded, so sections read their bundled
                // named query from the local cache only.
                if (queryListFromCache.size > 0) {
                    // Continue-watching is per user, so even with a bundle it is always fetched
                    // with a default get rather than from the cache.
                    if (type == CONTINUE_WATCHING && auth.currentUser != null) {
                        val multiListItem = MultiListItem(id, titleHeader, type, null, query)
                        val arrayElem = query.get()
                        arrayTask.add(arrayElem)
                        arrayData.add(multiListItem)
                    } else if (queryListFromCache[x] != null) {
                        val multiListItem = MultiListItem(id, titleHeader, type, null, queryListFromCache[x]!!)
                        val arrayElem = queryListFromCache[x]!!.get(Source.CACHE)
                        arrayTask.add(arrayElem)
                        arrayData.add(multiListItem)
                    } else {
                        Log.d(TAG, "id: $id continue")
                    }
                } else {
                    val multiListItem = MultiListItem(id, titleHeader, type, null, query)
                    val arrayElem = query.get()
                    arrayTask.add(arrayElem)
                    arrayData.add(multiListItem)
                }
            }

            // Every appended task has its MultiListItem appended at the same time, so r[x] belongs
            // to arrayData[x]. If any fetch fails, whenAllSuccess throws and the outer catch emits
            // a failure.
            val r: List<QuerySnapshot> = Tasks.whenAllSuccess<QuerySnapshot>(arrayTask).await()
            for (x in r.indices) {
                try {
                    Log.d(TAG, r[x].metadata.isFromCache.toString())
                    (arrayData[x] as MultiListItem).query = r[x]
                } catch (e: Exception) {
                    Log.d(TAG, "Exception in arrayData: ${e.message}")
                }
            }

            // Emitted only for a non-"null" layout; otherwise the flow ends after the loading
            // state.
            emit(StateLoad.success(arrayData))
        }
    }.catch { e ->
        Log.d(TAG, "Error: ${e.message}")
        // Failures are turned into a failed state, and the flow completes normally rather than
        // throwing to the collector.
        emit(StateLoad.failed(e.message.toString()))
    }.flowOn(Dispatchers.IO)

    /**
     * Loads the page at lastItem, fetching its sections the same way getAllData does, against that
     * page's own bundle URL.
     */
    fun loadMore(): Flow<StateLoad<List<Any>>> = flow<StateLoad<List<Any>>> {
        Log.d(TAG, "loadMore")
        emit(StateLoad.loading())

        val arrayTask = ArrayList<Task<QuerySnapshot>>()
        val arrayData = ArrayList<Any>()
        val arrayBundleTask = ArrayList<Task<Query>>()

        if (homeData != "null") {
            val jsonArray = JSONArray(homeData)
            // org.json's isNull is true past the end of the array, so once all pages are consumed
            // this emits an empty success and stops.
            if (jsonArray.isNull(lastItem)) {
                emit(StateLoad.success(arrayData))
                return@flow
            }

            val moreBundleJson = JSONArray(homeData).getJSONArray(lastItem)


            // Load the section's Firestore bundle so its named queries can be read from cache
            try {
                // Uses the bundle URL that matches the page index, e.g. page 2 uses
                // bundlesUrls[2].
                Log.d(TAG, bundlesUrls[lastItem])
                // Cleared inside the try, so a failed bundle leaves the list empty and every
                // section falls back to a direct query.
                queryListFromCache.clear()

                val loadBundleTaskProgress: LoadBundleTaskProgress =
                    getBundleStream(bundlesUrls[lastItem]).use { bundleStream ->
                        db.loadBundle(bundleStream).await()
                    }

                if (loadBundleTaskProgress.taskState == LoadBundleTaskProgress.TaskState.SUCCESS) {
                    Log.d(TAG, "LoadBundleTaskProgress: SUCCESS")
                    for (x in 0 until moreBundleJson.length()) {
                        val id = moreBundleJson.getJSONObject(x).getInt("id")
                        arrayBundleTask.add(db.getNamedQuery(id.toString()))
                    }

                    val bundleQuerys = Tasks.whenAllSuccess<Query>(arrayBundleTask).await()

                    for (query in bundleQuerys) {
                        queryListFromCache.add(query)
                    }
                }
            } catch (e: Exception) {
                Log.d(TAG, "Exception: ${e.message}")
                queryListFromCache.clear()
            }

            for (x in 0 until moreBundleJson.length()) {
                val jsonObject = moreBundleJson.getJSONObject(x)
                var query: Query? = null

                val id = jsonObject.getInt("id")
                val titleHeader = jsonObject.getString("title_header")
                val type = jsonObject.getString("type")
                val collection = jsonObject.getString("collection")
                val direction = jsonObject.getString("direction")
                var limit = jsonObject.getInt("limit")
                if (limit > 40) limit = 10
                val orderBy = jsonObject.getString("order_by")

                if (type == ITEMS) {
                    val reference = db.collection(collection)
                    if (jsonObject.has("where_array_contains_any_field")) {
                        val list = ArrayList<String>()
                        val array = jsonObject.getJSONArray("where_array_contains_any")
                        for (i in 0 until array.length()) {
                            list.add(array.get(i).toString())
                        }
                        query = reference.whereArrayContainsAny(
                            jsonObject.get("where_array_contains_any_field").toString(), list
                        )
                    }
                    if (jsonObject.has("where_array_contains_field")) {
                        val field = jsonObject.get("where_array_contains_field").toString()
                        val value = jsonObject.get("where_array_contains").toString()

                        query = if (query != null) {
                            query.whereArrayContains(field, value)
                        } else {
                            reference.whereArrayContains(field, value)
                        }
                    }
                    if (jsonObject.has("where_equal_to_field")) {
                        val field = jsonObject.get("where_equal_to_field").toString()
                        val value = jsonObject.get("where_equal_to").toString()

                        query = if (query != null) {
                            query.whereEqualTo(field, value)
                        } else {
                            reference.whereEqualTo(field, value)
                        }
                    }
                    if (jsonObject.has("where_in_field")) {
                        val list = ArrayList<String>()
                        val array = jsonObject.getJSONArray("where_in")
                        for (i in 0 until array.length()) {
                            list.add(array.get(i).toString())
                        }
                        val whereInField = jsonObject.getString("where_in_field").toString()

                        query = if (query != null) {
                            query.whereIn(whereInField, list)
                        } else {
                            reference.whereIn(whereInField, list)
                        }
                    }
                } else if (type == CONTINUE_WATCHING && auth.currentUser != null) {
                    query = db.collection("MyList").document(auth.currentUser!!.uid)
                        .collection("lastViews")
                } else if (type == SLIDE_IMAGE) {
                    query = db.collection(DATA_HOME).document("slide_images")
                        .collection("slide_images")
                } else if (type == EPISODES) {
                    query =
                        db.collection(DATA_HOME).document("last_episodes").collection("last_episodes")
                } else if (type == CHARACTERS) {
                    query = db.collection(CHARACTER).whereGreaterThan("likes", 0)
                } else if (type == STUDIOS) {
                    query = db.collection(DATA_HOME).document("studios").collection("studios")
                } else if (type == POPULAR_USERS) {
                    query = db.collection(USERS_COLLECTION)
                } else {
                    continue
                }

                var queryDirection: Query.Direction = Query.Direction.DESCENDING
                if (direction == "ASC") queryDirection = Query.Direction.ASCENDING

                if (type == ITEMS) {
                    query =
                        (query ?: db.collection(collection)).whereEqualTo("publishing", true).orderBy(orderBy, queryDirection)
                            .limit(limit.toLong())
                } else if (type != STUDIOS && type != POPULAR_USERS) {
                    query = query!!.orderBy(orderBy, queryDirection).limit(limit.toLong())
                } else if (type == POPULAR_USERS) {
                    query = query!!.whereEqualTo("is_from_popular_users", true)
                        .orderBy(orderBy, queryDirection).limit(limit.toLong())
                } else {
                    query = query!!
                }

                // Chooses between the cached named query and a direct query with the same rules as
                // getAllData.
                if (queryListFromCache.size > 0) {
                    if (type == CONTINUE_WATCHING && auth.currentUser != null) {
                        val multiListItem = MultiListItem(id, titleHeader, type, null, query)
                        val arrayElem = query.get()
                        arrayTask.add(arrayElem)
                        arrayData.add(multiListItem)
                    } else if (queryListFromCache[x] != null) {
                        val multiListItem = MultiListItem(id, titleHeader, type, null, queryListFromCache[x]!!)
                        val arrayElem = queryListFromCache[x]!!.get(Source.CACHE)
                        arrayTask.add(arrayElem)
                        arrayData.add(multiListItem)
                    } else {
                        Log.d(TAG, "id: $id continue")
                    }
                } else {
                    val multiListItem = MultiListItem(id, titleHeader, type, null, query)
                    val arrayElem = query.get()
                    arrayTask.add(arrayElem)
                    arrayData.add(multiListItem)
                }
            }

            // The snapshots again line up with arrayData by position, and a failed fetch fails the
            // whole page.
            val r: List<QuerySnapshot> = Tasks.whenAllSuccess<QuerySnapshot>(arrayTask).await()
            for (x in r.indices) {
                try {
                    Log.d(TAG, r[x].metadata.isFromCache.toString())
                    (arrayData[x] as MultiListItem).query = r[x]
                } catch (e: Exception) {}
            }

            // The cursor only advances when this page produced sections; a page whose sections
            // were all skipped is read again on the next call.
            if (arrayData.isNotEmpty()) {
                lastItem += 1
            }

            emit(StateLoad.success(arrayData))
        } else {
            // Reached when getAllData has not stored a layout yet, so there is nothing to page
            // through.
            emit(StateLoad.success(arrayData))
        }
    }.catch { e ->
        Log.d(TAG, "Error on \"LoadMore\": ${e.message}")
        emit(StateLoad.failed(e.message.toString()))
    }.flowOn(Dispatchers.IO)

    /**
     * Opens a plain HTTP(S) GET to the bundle URL and returns its body stream. A bad URL or
     * connection error throws here, inside the callers' try blocks. The callers close the stream
     * through use.
     */
    @Throws(IOException::class)
    private fun getBundleStream(urlString: String): InputStream {
        val url = URL(urlString)
        val connection = url.openConnection() as HttpURLConnection
        return connection.inputStream
    }
}
