/*
 * Keeps app-wide configuration, Firestore collection names and per-session user state in one
 * singleton whose fields any caller can read or reassign, with no synchronization. The banned
 * lists are cached per user: loadBannedList reads JSON from shared preferences into bannedMe and
 * bannedThem, and saveBannedList writes them back. Both depend on getUid, so they do nothing until
 * a Firebase user is signed in. The rest are standalone helpers: a connectivity check, a Glide
 * disk-cache clear on a background thread, and fixed lists of studios and genres.
 */
package org.calretra.Utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.util.Log
import com.bumptech.glide.Glide
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.Query
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Kotlin object, so one instance exists per process and its fields hold whatever value was last
 * assigned, until the process ends.
 */
object Common {
    /**
     * Log tag used by every Log.d call in this object.
     */
    val TAG = "common.TAG"
    var onBackPress = false
    var returnFromLogin: Boolean = false
    var isLoadedRef = false
    var isLoadedBannedList = false
    var sortPostsByRandom = false
    var currentPostPhotoPosition = 0
    var watchedMyListType: String? = null
    var downloadsV2 = true
    var searchFirestore = true
    var searchCharactersFirestore = true
    var COMMENTS_ENABLED = true
    var TIME_COMMENT_ENABLED = true
    var returnAd = false
    var adUnitId = "ca-app-pub-0000000000000000/0000000000"
    var appLovinUnitId = "null"
    var mediationAds = "startApp"
    var DATA_HOME = "data"
    var ANIME = "anime"
    var USERS_COLLECTION = "users"
    var POSTS_COLLECTION = "posts"
    var POSTS_FOLLOWERS_COLLECTION = "postFollowers"
    var FOLLOWERS_COLLECTION = "followers"
    var FOLLOWING_COLLECTION = "following"
    var MY_FOLLOWERS_COLLECTION = "myFollowers"
    var MY_FOLLOWING_COLLECTION = "myFollowing"
    var WATCHED_EPISODES_COLLECTION = "watched_episodes"
    var ALL_WATCHED_EPISODES_COLLECTION = "all_watched_episodes"
    var INVISIBLE_COMMENT_COLLECTION = "invisible_comments"
    var CONTACT_COLLECTION = "contact"
    var YANDEX = "yandex.com"
    var CHARACTER = "characters"
    /**
     * The admin, supervisor, studio and both banned lists are null until something assigns them;
     * bannedMe and bannedThem are filled by loadBannedList and persisted by saveBannedList.
     */
    var admin: ArrayList<String>? = null
    var supervisors: ArrayList<String>? = null
    var studios: ArrayList<String>? = null
    var bannedMe: ArrayList<String>? = null
    var bannedThem: ArrayList<String>? = null
    var MyList = "MyList"
    var ANIME_FIRE: ArrayList<String> = ArrayList()
    var query: Query? = null
    var lastViews = ""
    var thisYear = 2023
    var jwPlayer = "jwplatform.com"
    var vid4up = "null"
    var downServers: ArrayList<String>? = null
    var WEB_SITE = "https://streaming-app.example"
    var name = "null"
    var username = "null"
    var pictureUrl = "null"
    var image_path = "null"
    var coverUrl = "null"
    var coverPath = "null"
    var token = "null"
    var deleteAccountEnable = false
    var userBlocked = false
    var updateNameIsEnabled = false
    var versionApp = "2.5.0"
    var uniqueId = "null"
    var uniqueIdWithHashCode = "null"
    var uniqueIdName = "uniqueId_1"
    var documentReference: DocumentReference? = null
    var lastReplyComment = ""
    var lastDisLike = ""
    var FEMBED_BASE_LINK = "fembed.com"
    var FEMBED_LINK = "https://www.dutrag.com/api/source/"
    var NAME_UPDATE_DAYS: Long = 15
    var COMMENT_MINUTES: Long = 3
    var URL_IP_ADDRESS = "null"
    var enabledImagesCache = false
    var catchUpdateDays: Long = 15
    var MINUTES_LEFT_TO_POST: Long = 60
    var limitToPost = -1
    var expectedReviewTime: Long = 6
    var postCreationNote = "null"
    /**
     * The names from here to REVIEWING are val, so unlike the var fields around them they cannot
     * be reassigned at runtime.
     */
    val SLIDE_IMAGE = "slide"
    val STUDIOS = "studios"
    val EPISODES = "episodes"
    val CHARACTERS = "characters"
    val ITEMS = "items"
    val CONTINUE_WATCHING = "continue_watching"
    val POPULAR_USERS = "popular_users"
    val PUBLISHED = "published"
    val SUSPENDED = "suspended"
    val REVIEWING = "reviewing"
    var watchedEpisodesList: ArrayList<String>? = null
    var INDEX: String? = null
    var API_KEY: String? = null
    var ERRORS_URLS_FOR_SERVERS: Long = 0
    var lastFollow = ""
    var urlMeilisearch: String? = null
    var indexMeilisearch: String? = null
    var apiKeyMeilisearch: String? = null
    var activateBlocking = false
    var firstTimeOpenApp = false
    var disabledAccount = false
    var fragmentPosts = -1
    var regex: String = "null"
    var KEY_POST_PUBLISHER_ID = "KEY_POST_PUBLISHER_ID"
    var KEY_POST_PUBLISHER_TOKEN = "KEY_POST_PUBLISHER_TOKEN"
    var currentPostPhotos: ArrayList<String> = ArrayList()
    var STATUS_ADS = 1
    var reduceAds = true
    var windowSize = "MEDIUM"
    var fullTextSearch = "meilisearch"
    var stopWatching: Boolean = false
    var APPLICATION_ID: String? = null
    var changeProfile = false

    // Restores the per-user banned lists cached as JSON in shared preferences
    fun loadBannedList(context: Context) {
        // With no signed-in user there is no per-user file to read, so both lists keep their
        // current values, possibly null.
        if(getUid() == null) return
        try {
            // The preferences file name carries the user id, so each account gets its own file;
            // uid "abc" reads "banned_list_abc".
            val sharedPreferences = context.getSharedPreferences("banned_list_" + getUid(), Context.MODE_PRIVATE)
            val gson = Gson()
            val bannedMeJson = sharedPreferences.getString("banned_me", null)
            val bannedThemJson = sharedPreferences.getString("banned_them", null)
            val listType = object : TypeToken<ArrayList<String>>() {}.type
            // Gson returns null for a null JSON string, so a key that was never saved gives null
            // here, which the next check turns into an empty list.
            bannedMe = gson.fromJson<ArrayList<String>>(bannedMeJson, listType)
            if(bannedMe == null) {
                Log.d(Common.TAG, "bannedMe: null")
                bannedMe = ArrayList()
            }else bannedMe?.forEach{
                Log.d(Common.TAG, "bannedMe: $it")
            }
            // If parsing throws, the exception is caught and nothing else happens, so bannedMe may
            // already hold the new list while bannedThem keeps its old value.
            bannedThem = gson.fromJson<ArrayList<String>>(bannedThemJson, listType)
            if(bannedThem == null){
                Log.d(Common.TAG, "bannedThem: null")
                bannedThem = ArrayList()
            }else bannedThem?.forEach{
                Log.d(Common.TAG, "bannedThem: $it")
            }
        }catch (e: Exception){

        }
    }

    fun saveBannedList(context: Context){
        // Returns early when no user is signed in, or when neither list has been set, since there
        // is nothing to write.
        if(getUid() == null || (bannedMe == null && bannedThem == null)) return
        try {
            val sharedPreferences = context.getSharedPreferences("banned_list_" + getUid(), Context.MODE_PRIVATE)
            val editor = sharedPreferences.edit()
            val gson = Gson()
            // Only non-null lists are written, so a null list leaves any value saved earlier under
            // its key unchanged.
            bannedMe?.let{
                val bannedMeJson = gson.toJson(it)
                editor.putString("banned_me", bannedMeJson)
            }
            bannedThem?.let{
                val bannedThemJson = gson.toJson(it)
                editor.putString("banned_them", bannedThemJson)
            }
            // apply updates the in-memory preferences at once and writes to disk asynchronously,
            // so a loadBannedList call right after sees the new values.
            editor.apply()
        }catch (e: Exception){

        }
    }

    fun isInternetAvailable(context: Context): Boolean {
        // The cast is nullable, so a missing service makes both branches below return false.
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and above the active network's transports are checked. Having a transport
            // counts as available even if the network cannot reach the internet.
            val network = connectivityManager?.getNetworkCapabilities(connectivityManager.activeNetwork)
            return network != null && (network.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || network.hasTransport(
                NetworkCapabilities.TRANSPORT_CELLULAR
            ) || network.hasTransport(
                NetworkCapabilities.TRANSPORT_ETHERNET
            )
                    || network.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
                    || network.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH))
        } else {
            // Below API 23 only Wi-Fi, mobile and VPN types count, so an Ethernet or Bluetooth
            // link returns true on newer devices but false here.
            val networkInfo = connectivityManager?.activeNetworkInfo
            return networkInfo != null && (networkInfo.type == ConnectivityManager.TYPE_WIFI || networkInfo.type == ConnectivityManager.TYPE_MOBILE
                    || networkInfo.type == ConnectivityManager.TYPE_VPN)
        }
    }

    /**
     * Returns null when no one is signed in; the banned-list methods use this null as their guard.
     */
    fun getUid(): String? {
        val firebaseAuth = FirebaseAuth.getInstance()
        return if(firebaseAuth.currentUser != null) firebaseAuth.currentUser!!.uid else null
    }

    /**
     * Builds a new list on every call, so a caller can change its copy without affecting other
     * callers.
     */
    fun getAllStudios(): ArrayList<String>{
        val list = ArrayList<String>()
        list.add("8bit")
        list.add("A-1 Pictures")
        list.add("Bones")
        list.add("Bandai Namco Pictures")
        list.add("Brain's Base")
        list.add("CloverWorks")
        list.add("David Production")
        list.add("Diomedea")
        list.add("Doga Kobo")
        list.add("feel.")
        list.add("Gonzo")
        list.add("J.C.Staff")
        list.add("Kinema Citrus")
        list.add("Kyoto Animation")
        list.add("Lerche")
        list.add("LIDENFILMS")
        list.add("MAPPA")
        list.add("Madhouse")
        list.add("Manglobe")
        list.add("OLM")
        list.add("P.A. Works")
        list.add("Polygon Pictures")
        list.add("Production I.G")
        list.add("Satelight")
        list.add("Shaft")
        list.add("Silver Link.")
        list.add("Studio Deen")
        list.add("Studio Ghibli")
        list.add("Studio Pierrot")
        list.add("Sunrise")
        list.add("Tatsunoko Production")
        list.add("Telecom Animation Film")
        list.add("TMS Entertainment")
        list.add("Toei Animation")
        list.add("Tokyo Movie Shinsha")
        list.add("ufotable")
        list.add("White Fox")
        list.add("Wit Studio")
        list.add("Zexcs")
        return list
    }

    /**
     * Clears Glide's disk cache, not its memory cache. Glide requires clearDiskCache to run off
     * the main thread, so the work goes to a new thread.
     */
    fun clearMemoryCache(context: Context){
        try{
            val thread = Thread {
                try {
                    // The application context is used so that the thread does not keep a reference
                    // to the caller's context, such as an Activity.
                    Glide.get(context.applicationContext).clearDiskCache()
                    // Logged only after clearing finishes. The method itself returns as soon as
                    // the thread starts, before the cache is empty.
                    Log.d(Common.TAG, "clearMemoryCache")
                } catch (e: Exception) {
                    Log.d(Common.TAG, "clear disk cache failed: ${e.message}")
                }
            }
            thread.start();
        }catch (e: Exception) {
            Log.d(Common.TAG, "clear memory cache failed: ${e.message}")
        }
    }

    /**
     * Returns a new list of 31 English genre names on each call.
     */
    fun getGenres(): ArrayList<String>{
        val list = ArrayList<String>()
        list.add("Action")
        list.add("Fantasy")
        list.add("Comedy")
        list.add("Adventure")
        list.add("Mystery")
        list.add("Seinen")
        list.add("Shounen")
        list.add("Super Power")
        list.add("Harem")
        list.add("Horror")
        list.add("Drama")
        list.add("School")
        list.add("Romance")
        list.add("Military")
        list.add("Sports")
        list.add("Police")
        list.add("Historical")
        list.add("Thriller")
        list.add("Sci-Fi")
        list.add("Slice of Life")
        list.add("Supernatural")
        list.add("Vampire")
        list.add("Psychological")
        list.add("Music")
        list.add("Game")
        list.add("Shoujo")
        list.add("Samurai")
        list.add("Martial Arts")
        list.add("Demons")
        list.add("Magic")
        list.add("Parody")
        return list
    }

    /**
     * Returns 31 entries, the same count as getGenres, so any index valid in one list is valid in
     * the other.
     */
    fun getGenresAr(): ArrayList<String>{
        val list = ArrayList<String>()
        list.add("اكشن")
        list.add("خيال")
        list.add("كوميدي")
        list.add("مغامرات")
        list.add("غموض")
        list.add("سينين")
        list.add("شونين")
        list.add("قوى خارقة")
        list.add("حريم")
        list.add("رعب")
        list.add("دراما")
        list.add("مدرسي")
        list.add("رومانسي")
        list.add("عسكري")
        list.add("رياضي")
        list.add("بوليسي")
        list.add("تاريخي")
        list.add("إثارة")
        list.add("خيال علمي")
        list.add("شريحة من الحياة")
        list.add("خارق للطبيعة")
        list.add("مصاص دماء")
        list.add("نفسي")
        list.add("موسيقى")
        list.add("لعبة")
        list.add("شوجو")
        list.add("ساموراي")
        list.add("فنون قتالية")
        list.add("شياطين")
        list.add("سحر")
        list.add("محاكاة ساخرة")
        return list
    }
}
