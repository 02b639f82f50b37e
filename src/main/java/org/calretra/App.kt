/*
 * Sets up process-wide services when the application process starts: image loading through Fresco,
 * then Firebase Remote Config with a table of local default values followed by a background fetch.
 * The defaults are keyed by constants from UpdateHelper's companion and mix boolean, integer and
 * text values, including a large JSON string. Reads of those keys through the same Remote Config
 * instance get these defaults until fetched values are activated. Fetched values become active
 * only when the first fetch succeeds; otherwise the last activated values or the defaults stay in
 * force. Everything after the image setup runs inside one try block whose handler discards any
 * exception.
 */
package org.calretra

import android.app.Application
import com.facebook.drawee.backends.pipeline.Fresco
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.calretra.Utils.UpdateHelper.Companion.KEY_ACTIVATE_BLOCKING
import org.calretra.Utils.UpdateHelper.Companion.KEY_ADUNIT
import org.calretra.Utils.UpdateHelper.Companion.KEY_APPLOVIN_UNIT_ID
import org.calretra.Utils.UpdateHelper.Companion.KEY_BUNDLES_URLS
import org.calretra.Utils.UpdateHelper.Companion.KEY_CACHE_UPDATE_DAYS
import org.calretra.Utils.UpdateHelper.Companion.KEY_COMMENTS_ENABLED
import org.calretra.Utils.UpdateHelper.Companion.KEY_COMMENT_MINUTES
import org.calretra.Utils.UpdateHelper.Companion.KEY_DELETE_ACCOUNT
import org.calretra.Utils.UpdateHelper.Companion.KEY_DOWNLOADS_V2
import org.calretra.Utils.UpdateHelper.Companion.KEY_ENABLED_IMAGES_CACHE
import org.calretra.Utils.UpdateHelper.Companion.KEY_ERRORS_URLS_FOR_SERVERS
import org.calretra.Utils.UpdateHelper.Companion.KEY_EXPECTED_REVIEW_TIME
import org.calretra.Utils.UpdateHelper.Companion.KEY_FULL_TEXT_SEARCH
import org.calretra.Utils.UpdateHelper.Companion.KEY_HOME_DATA_JSON
import org.calretra.Utils.UpdateHelper.Companion.KEY_MEDIATION_ADS
import org.calretra.Utils.UpdateHelper.Companion.KEY_MESSAGING_ENABLE
import org.calretra.Utils.UpdateHelper.Companion.KEY_MESSAGING_IMAGE
import org.calretra.Utils.UpdateHelper.Companion.KEY_MESSAGING_TEXT
import org.calretra.Utils.UpdateHelper.Companion.KEY_MESSAGING_VERSION
import org.calretra.Utils.UpdateHelper.Companion.KEY_MINUTES_LEFT_TO_POST
import org.calretra.Utils.UpdateHelper.Companion.KEY_NAME_ENABLED
import org.calretra.Utils.UpdateHelper.Companion.KEY_NAME_UPDATE_DAYS
import org.calretra.Utils.UpdateHelper.Companion.KEY_POST_CREATION_NOTE
import org.calretra.Utils.UpdateHelper.Companion.KEY_REDUCE_ADS
import org.calretra.Utils.UpdateHelper.Companion.KEY_REGEX
import org.calretra.Utils.UpdateHelper.Companion.KEY_RETURN_ADS
import org.calretra.Utils.UpdateHelper.Companion.KEY_SORT_POSTS_BY_RANDOM
import org.calretra.Utils.UpdateHelper.Companion.KEY_STOP_WATCHING
import org.calretra.Utils.UpdateHelper.Companion.KEY_THIS_YEAR
import org.calretra.Utils.UpdateHelper.Companion.KEY_TIME_COMMENT_ENABLED
import org.calretra.Utils.UpdateHelper.Companion.KEY_UPDATE_GOOGLE_PLAY
import org.calretra.Utils.UpdateHelper.Companion.KEY_UPDATE_VERSION
import org.calretra.Utils.UpdateHelper.Companion.KEY_URL_IP_ADDRESS
import org.calretra.Utils.UpdateHelper.Companion.KEY_WEB_SITE

/**
 * Application subclass whose single override runs once per process, before any activity, service
 * or receiver is created, so shared singletons configured here are ready for all of them; it takes
 * effect only if the manifest names it as the application class.
 */
class App : Application() {

    /**
     * Runs on the main thread during process start, so its work adds to launch time; the Remote
     * Config work returns quickly because applying defaults and the network fetch are handed to
     * asynchronous Tasks rather than waited on.
     */
    override fun onCreate() {
        // The base Application.onCreate is called first, as the platform expects of every
        // override, before any library setup.
        super.onCreate()
        // Fresco must be initialized once before any Drawee view is inflated or its image pipeline
        // is used, and running it here, ahead of every activity, meets that order. It sits outside
        // the try block, so an exception here propagates out of onCreate instead of being
        // swallowed.
        Fresco.initialize(this)
        // Any exception from the Remote Config calls below is caught by the empty handler at the
        // end, for example getInstance failing when no default FirebaseApp exists. Startup then
        // continues without defaults being set or a fetch being started.
        try {
            // Returns the singleton tied to the default FirebaseApp; the rest of the process gets
            // this same instance from getInstance, so the defaults and activated values set
            // through it are shared by every reader.
            val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
            // Built as a plain map and handed once to setDefaultsAsync. Remote Config keeps each
            // default in string form and the typed getters parse it back: Boolean false reads as
            // false from getBoolean, and Int 15 reads as 15 from getLong. A key absent both here
            // and on the server gets the library's static default of false, 0 or empty text.
            val firebaseDefaultMap: MutableMap<String, Any> = HashMap()
            // Stored and returned by getString as exactly this text; Remote Config performs no
            // version comparison of its own.
            firebaseDefaultMap[KEY_UPDATE_VERSION] = "2.6.0"
            // Text default that getString returns until a fetched value for this key is activated.
            firebaseDefaultMap[KEY_WEB_SITE] = "https://website.example"
            // False defaults here and on the following keys mean getBoolean returns false for them
            // until a fetched true value is activated.
            firebaseDefaultMap[KEY_UPDATE_GOOGLE_PLAY] = false
            firebaseDefaultMap[KEY_MESSAGING_ENABLE] = false
            // Zero default, the same number as the library's static default, but
            // FirebaseRemoteConfigValue.getSource reports VALUE_SOURCE_DEFAULT for it instead of
            // VALUE_SOURCE_STATIC.
            firebaseDefaultMap[KEY_MESSAGING_VERSION] = 0
            // The default is the four-letter text "null", not a Kotlin null: getString returns
            // that non-empty string, so a reader sees neither an empty string nor null until the
            // server sends another value.
            firebaseDefaultMap[KEY_MESSAGING_IMAGE] = "null"
            // Same literal "null" text default as the image key above, kept until a fetched value
            // is activated.
            firebaseDefaultMap[KEY_MESSAGING_TEXT] = "null"
            firebaseDefaultMap[KEY_ADUNIT] = "ca-app-pub-0000000000000000/0000000000"
            // Text default naming one mediation choice; any other choice has to arrive as a
            // fetched value.
            firebaseDefaultMap[KEY_MEDIATION_ADS] = "startApp"
            firebaseDefaultMap[KEY_RETURN_ADS] = false
            // Unlike the flags above, this key and the next start as true, so a fetched false is
            // needed before getBoolean returns false for them.
            firebaseDefaultMap[KEY_COMMENTS_ENABLED] = true
            firebaseDefaultMap[KEY_TIME_COMMENT_ENABLED] = true
            // Also starts true, like the two comment keys above it.
            firebaseDefaultMap[KEY_DOWNLOADS_V2] = true
            // Literal "null" text default, like the messaging keys.
            firebaseDefaultMap[KEY_APPLOVIN_UNIT_ID] = "null"
            firebaseDefaultMap[KEY_ACTIVATE_BLOCKING] = false
            firebaseDefaultMap[KEY_STOP_WATCHING] = false
            firebaseDefaultMap[KEY_ENABLED_IMAGES_CACHE] = false
            firebaseDefaultMap[KEY_DELETE_ACCOUNT] = false
            firebaseDefaultMap[KEY_SORT_POSTS_BY_RANDOM] = false
            // Starts true while its neighbouring flags start false; only an activated fetched
            // false changes it.
            firebaseDefaultMap[KEY_REDUCE_ADS] = true
            firebaseDefaultMap[KEY_NAME_ENABLED] = false
            // Integer defaults from here down are stored as their decimal text and read back
            // unchanged by getLong, so 15 here gives 15L and 3 on the next key gives 3L. Remote
            // Config checks no units or ranges on them.
            firebaseDefaultMap[KEY_NAME_UPDATE_DAYS] = 15
            firebaseDefaultMap[KEY_COMMENT_MINUTES] = 3
            // Zero default, so getLong returns 0 for this key until a fetched value is activated.
            firebaseDefaultMap[KEY_ERRORS_URLS_FOR_SERVERS] = 0
            // Integer default that getLong returns as 30L.
            firebaseDefaultMap[KEY_CACHE_UPDATE_DAYS] = 30
            // Integer default that getLong returns as 60L.
            firebaseDefaultMap[KEY_MINUTES_LEFT_TO_POST] = 60
            // Fixed number in the defaults; it does not follow the device clock and changes only
            // when a fetched value is activated.
            firebaseDefaultMap[KEY_THIS_YEAR] = 2022
            // The next three keys default to the literal text "null", so each returns that text
            // rather than an empty string.
            firebaseDefaultMap[KEY_URL_IP_ADDRESS] = "null"
            firebaseDefaultMap[KEY_POST_CREATION_NOTE] = "null"
            // Held as plain text like every other default; Remote Config does not check that it
            // forms a valid pattern.
            firebaseDefaultMap[KEY_REGEX] = "null"
            // Integer default that getLong returns as 6L until a fetched value replaces it.
            firebaseDefaultMap[KEY_EXPECTED_REVIEW_TIME] = 6
            // Text default naming a search backend, returned by getString exactly as written.
            firebaseDefaultMap[KEY_FULL_TEXT_SEARCH] = "meilisearch"
            // One text value holding three storage download URLs written back to back, with a plus
            // sign joining each one to the next. Remote Config stores it as a single string, so
            // splitting it into separate URLs is left to whatever reads it.
            firebaseDefaultMap[KEY_BUNDLES_URLS] = "https://firebasestorage.googleapis.com/v0/b/sample-bucket.example/o/bundleFolder%2Fbundle.txt?alt=media+https://firebasestorage.googleapis.com/v0/b/sample-bucket.example/o/bundleFolder%2Fbundle2.txt?alt=media+https://firebasestorage.googleapis.com/v0/b/sample-bucket.example/o/bundleFolder%2Fbundle3.txt?alt=media"
            // JSON kept as one string: an outer array of three inner arrays holding 10, 8 and 6
            // section objects, with ids 1 to 10, 16 to 23 and 24 to 29. Every object has id,
            // title_header, type, collection, order_by, direction (ASC or DES) and limit. Many add
            // filter pairs: where_in_field with a where_in list, where_array_contains_field with
            // where_array_contains, or where_equal_to_field with where_equal_to. For example, id 7
            // sets collection anime, order_by added_at, direction DES, limit 10, and
            // where_in_field type with where_in holding only Movie. Remote Config does not
            // validate this JSON.
            firebaseDefaultMap[KEY_HOME_DATA_JSON] = "[\n" +
                    "  [\n" +
                    "    {\n" +
                    "      \"id\": 1,\n" +
                    "      \"title_header\": \" \",\n" +
                    "      \"type\": \"slide\",\n" +
                    "      \"collection\": \"\",\n" +
                    "      \"order_by\": \"sort\",\n" +
                    "      \"direction\": \"ASC\",\n" +
                    "      \"limit\": 5\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"id\": 2,\n" +
                    "      \"title_header\": \"الشخصيات الأكثر شعبية\",\n" +
                    "      \"type\": \"characters\",\n" +
                    "      \"collection\": \"\",\n" +
                    "      \"order_by\": \"likes\",\n" +
                    "      \"direction\": \"DES\",\n" +
                    "      \"limit\": 10\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"id\": 3,\n" +
                    "      \"title_header\": \"الاستوديو\",\n" +
                    "      \"type\": \"studios\",\n" +
                    "      \"collection\": \"\",\n" +
                    "      \"order_by\": \"\",\n" +
                    "      \"direction\": \"\",\n" +
                    "      \"limit\": 10\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"id\": 4,\n" +
                    "      \"title_header\": \"آخر الحلقات المضافة\",\n" +
                    "      \"type\": \"episodes\",\n" +
                    "      \"collection\": \"\",\n" +
                    "      \"order_by\": \"added_at\",\n" +
                    "      \"direction\": \"DES\",\n" +
                    "      \"limit\": 10\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"id\": 5,\n" +
                    "      \"title_header\": \"متابعة المشاهدة\",\n" +
                    "      \"type\": \"continue_watching\",\n" +
                    "      \"collection\": \"\",\n" +
                    "      \"order_by\": \"time\",\n" +
                    "      \"direction\": \"DES\",\n" +
                    "      \"limit\": 10\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"id\": 6,\n" +
                    "      \"title_header\": \"آخر الأنميات المضافة\",\n" +
                    "      \"type\": \"items\",\n" +
                    "      \"collection\": \"anime\",\n" +
                    "      \"order_by\": \"added_at\",\n" +
                    "      \"direction\": \"DES\",\n" +
                    "      \"limit\": 10,\n" +
                    "      \"where_in_field\": \"type\",\n" +
                    "      \"where_in\": [\n" +
                    "        \"TV\",\n" +
                    "        \"ONA\",\n" +
                    "        \"Special\",\n" +
                    "        \"OVA\"\n" +
                    "      ]\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"id\": 7,\n" +
                    "      \"title_header\": \"آخر الأفلام المضافة\",\n" +
                    "      \"type\": \"items\",\n" +
                    "      \"collection\": \"anime\",\n" +
                    "      \"order_by\": \"added_at\",\n" +
                    "      \"direction\": \"DES\",\n" +
                    "      \"limit\": 10,\n" +
                    "      \"where_in_field\": \"type\",\n" +
                    "      \"where_in\": [\n" +
                    "        \"Movie\"\n" +
                    "      ]\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"id\": 8,\n" +
                    "      \"title_header\": \"البقاء على قيد الحياة\",\n" +
                    "      \"type\": \"items\",\n" +
                    "      \"collection\": \"anime\",\n" +
                    "      \"order_by\": \"average_ratings\",\n" +
                    "      \"direction\": \"DES\",\n" +
                    "      \"limit\": 10,\n" +
                    "      \"where_array_contains_field\": \"themes\",\n" +
                    "      \"where_array_contains\": \"Survival\",\n" +
                    "      \"where_in_field\": \"type\",\n" +
                    "      \"where_in\": [\n" +
                    "        \"TV\",\n" +
                    "        \"ONA\",\n" +
                    "        \"Special\",\n" +
                    "        \"OVA\"\n" +
                    "      ]\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"id\": 9,\n" +
                    "      \"title_header\": \"أفلام ستوديو غيبلي\",\n" +
                    "      \"type\": \"items\",\n" +
                    "      \"collection\": \"anime\",\n" +
                    "      \"order_by\": \"name\",\n" +
                    "      \"direction\": \"ASC\",\n" +
                    "      \"limit\": 10,\n" +
                    "      \"where_array_contains_field\": \"studios\",\n" +
                    "      \"where_array_contains\": \"Studio Ghibli\",\n" +
                    "      \"where_in_field\": \"type\",\n" +
                    "      \"where_in\": [\n" +
                    "        \"Movie\"\n" +
                    "      ]\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"id\": 10,\n" +
                    "      \"title_header\": \"مسلسلات مدرسية\",\n" +
                    "      \"type\": \"items\",\n" +
                    "      \"collection\": \"anime\",\n" +
                    "      \"order_by\": \"average_ratings\",\n" +
                    "      \"direction\": \"DES\",\n" +
                    "      \"limit\": 10,\n" +
                    "      \"where_array_contains_field\": \"themes\",\n" +
                    "      \"where_array_contains\": \"School\",\n" +
                    "      \"where_in_field\": \"type\",\n" +
                    "      \"where_in\": [\n" +
                    "        \"TV\"\n" +
                    "      ]\n" +
                    "    }\n" +
                    "  ],\n" +
                    "  [\n" +
                    "    {\n" +
                    "      \"id\": 16,\n" +
                    "      \"title_header\": \"الأنميات الأكثر مشاهدة\",\n" +
                    "      \"type\": \"items\",\n" +
                    "      \"collection\": \"anime\",\n" +
                    "      \"order_by\": \"views\",\n" +
                    "      \"direction\": \"DES\",\n" +
                    "      \"limit\": 10,\n" +
                    "      \"where_in_field\": \"type\",\n" +
                    "      \"where_in\": [\n" +
                    "        \"TV\",\n" +
                    "        \"ONA\",\n" +
                    "        \"Special\",\n" +
                    "        \"OVA\"\n" +
                    "      ]\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"id\": 17,\n" +
                    "      \"title_header\": \"الأفلام الأكثر مشاهدة\",\n" +
                    "      \"type\": \"items\",\n" +
                    "      \"collection\": \"anime\",\n" +
                    "      \"order_by\": \"views\",\n" +
                    "      \"direction\": \"DES\",\n" +
                    "      \"limit\": 10,\n" +
                    "      \"where_in_field\": \"type\",\n" +
                    "      \"where_in\": [\n" +
                    "        \"Movie\"\n" +
                    "      ]\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"id\": 18,\n" +
                    "      \"title_header\": \"مصاص دماء\",\n" +
                    "      \"type\": \"items\",\n" +
                    "      \"collection\": \"anime\",\n" +
                    "      \"order_by\": \"average_ratings\",\n" +
                    "      \"direction\": \"DES\",\n" +
                    "      \"limit\": 10,\n" +
                    "      \"where_array_contains_field\": \"themes\",\n" +
                    "      \"where_array_contains\": \"Vampire\",\n" +
                    "      \"where_in_field\": \"type\",\n" +
                    "      \"where_in\": [\n" +
                    "        \"TV\",\n" +
                    "        \"ONA\",\n" +
                    "        \"Special\",\n" +
                    "        \"OVA\"\n" +
                    "      ]\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"id\": 19,\n" +
                    "      \"title_header\": \"الجريمة المنظمة\",\n" +
                    "      \"type\": \"items\",\n" +
                    "      \"collection\": \"anime\",\n" +
                    "      \"order_by\": \"average_ratings\",\n" +
                    "      \"direction\": \"DES\",\n" +
                    "      \"limit\": 10,\n" +
                    "      \"where_array_contains_field\": \"themes\",\n" +
                    "      \"where_array_contains\": \"Organized Crime\",\n" +
                    "      \"where_in_field\": \"type\",\n" +
                    "      \"where_in\": [\n" +
                    "        \"TV\",\n" +
                    "        \"ONA\",\n" +
                    "        \"Special\",\n" +
                    "        \"OVA\"\n" +
                    "      ]\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"id\": 20,\n" +
                    "      \"title_header\": \"أفضل الأنميات المستمرة\",\n" +
                    "      \"type\": \"items\",\n" +
                    "      \"collection\": \"anime\",\n" +
                    "      \"order_by\": \"mal_rating\",\n" +
                    "      \"direction\": \"DES\",\n" +
                    "      \"limit\": 10,\n" +
                    "      \"where_equal_to_field\": \"status\",\n" +
                    "      \"where_equal_to\": \"مستمر\",\n" +
                    "      \"where_in_field\": \"type\",\n" +
                    "      \"where_in\": [\n" +
                    "        \"TV\",\n" +
                    "        \"ONA\",\n" +
                    "        \"Special\",\n" +
                    "        \"OVA\"\n" +
                    "      ]\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"id\": 21,\n" +
                    "      \"title_header\": \"أنميات رعب\",\n" +
                    "      \"type\": \"items\",\n" +
                    "      \"collection\": \"anime\",\n" +
                    "      \"order_by\": \"average_ratings\",\n" +
                    "      \"direction\": \"DES\",\n" +
                    "      \"limit\": 10,\n" +
                    "      \"where_array_contains_field\": \"categories\",\n" +
                    "      \"where_array_contains\": \"Horror\",\n" +
                    "      \"where_in_field\": \"type\",\n" +
                    "      \"where_in\": [\n" +
                    "        \"TV\",\n" +
                    "        \"Movie\",\n" +
                    "        \"ONA\",\n" +
                    "        \"Special\",\n" +
                    "        \"OVA\"\n" +
                    "      ]\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"id\": 22,\n" +
                    "      \"title_header\": \"الأنميات الأعلى تقييم (انمي فاير)\",\n" +
                    "      \"type\": \"items\",\n" +
                    "      \"collection\": \"anime\",\n" +
                    "      \"order_by\": \"average_ratings\",\n" +
                    "      \"direction\": \"DES\",\n" +
                    "      \"limit\": 10,\n" +
                    "      \"where_in_field\": \"type\",\n" +
                    "      \"where_in\": [\n" +
                    "        \"TV\",\n" +
                    "        \"ONA\",\n" +
                    "        \"Special\",\n" +
                    "        \"OVA\"\n" +
                    "      ]\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"id\": 23,\n" +
                    "      \"title_header\": \"الأفلام الأعلى تقييم (انمي فاير)\",\n" +
                    "      \"type\": \"items\",\n" +
                    "      \"collection\": \"anime\",\n" +
                    "      \"order_by\": \"average_ratings\",\n" +
                    "      \"direction\": \"DES\",\n" +
                    "      \"limit\": 10,\n" +
                    "      \"where_in_field\": \"type\",\n" +
                    "      \"where_in\": [\n" +
                    "        \"Movie\"\n" +
                    "      ]\n" +
                    "    }\n" +
                    "  ],\n" +
                    "  [\n" +
                    "    {\n" +
                    "      \"id\": 24,\n" +
                    "      \"title_header\": \"الأنميات الأعلى تقييم (MAL)\",\n" +
                    "      \"type\": \"items\",\n" +
                    "      \"collection\": \"anime\",\n" +
                    "      \"order_by\": \"mal_rating\",\n" +
                    "      \"direction\": \"DES\",\n" +
                    "      \"limit\": 10,\n" +
                    "      \"where_in_field\": \"type\",\n" +
                    "      \"where_in\": [\n" +
                    "        \"TV\",\n" +
                    "        \"ONA\",\n" +
                    "        \"Special\",\n" +
                    "        \"OVA\"\n" +
                    "      ]\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"id\": 25,\n" +
                    "      \"title_header\": \"الأفلام الأعلى تقييم (MAL)\",\n" +
                    "      \"type\": \"items\",\n" +
                    "      \"collection\": \"anime\",\n" +
                    "      \"order_by\": \"mal_rating\",\n" +
                    "      \"direction\": \"DES\",\n" +
                    "      \"limit\": 10,\n" +
                    "      \"where_in_field\": \"type\",\n" +
                    "      \"where_in\": [\n" +
                    "        \"Movie\"\n" +
                    "      ]\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"id\": 26,\n" +
                    "      \"title_header\": \"قوى خارقة\",\n" +
                    "      \"type\": \"items\",\n" +
                    "      \"collection\": \"anime\",\n" +
                    "      \"order_by\": \"average_ratings\",\n" +
                    "      \"direction\": \"DES\",\n" +
                    "      \"limit\": 10,\n" +
                    "      \"where_array_contains_field\": \"themes\",\n" +
                    "      \"where_array_contains\": \"Super Power\",\n" +
                    "      \"where_in_field\": \"type\",\n" +
                    "      \"where_in\": [\n" +
                    "        \"TV\",\n" +
                    "        \"ONA\",\n" +
                    "        \"Special\",\n" +
                    "        \"OVA\"\n" +
                    "      ]\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"id\": 27,\n" +
                    "      \"title_header\": \"فنون قتالية\",\n" +
                    "      \"type\": \"items\",\n" +
                    "      \"collection\": \"anime\",\n" +
                    "      \"order_by\": \"average_ratings\",\n" +
                    "      \"direction\": \"DES\",\n" +
                    "      \"limit\": 10,\n" +
                    "      \"where_array_contains_field\": \"themes\",\n" +
                    "      \"where_array_contains\": \"Martial Arts\",\n" +
                    "      \"where_in_field\": \"type\",\n" +
                    "      \"where_in\": [\n" +
                    "        \"TV\",\n" +
                    "        \"ONA\",\n" +
                    "        \"Special\",\n" +
                    "        \"OVA\"\n" +
                    "      ]\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"id\": 28,\n" +
                    "      \"title_header\": \"السفر عبر الزمن\",\n" +
                    "      \"type\": \"items\",\n" +
                    "      \"collection\": \"anime\",\n" +
                    "      \"order_by\": \"average_ratings\",\n" +
                    "      \"direction\": \"DES\",\n" +
                    "      \"limit\": 10,\n" +
                    "      \"where_array_contains_field\": \"themes\",\n" +
                    "      \"where_array_contains\": \"Time Travel\",\n" +
                    "      \"where_in_field\": \"type\",\n" +
                    "      \"where_in\": [\n" +
                    "        \"TV\",\n" +
                    "        \"ONA\",\n" +
                    "        \"Special\",\n" +
                    "        \"OVA\"\n" +
                    "      ]\n" +
                    "    },\n" +
                    "    {\n" +
                    "      \"id\": 29,\n" +
                    "      \"title_header\": \"الأساطير\",\n" +
                    "      \"type\": \"items\",\n" +
                    "      \"collection\": \"anime\",\n" +
                    "      \"order_by\": \"average_ratings\",\n" +
                    "      \"direction\": \"DES\",\n" +
                    "      \"limit\": 10,\n" +
                    "      \"where_array_contains_field\": \"themes\",\n" +
                    "      \"where_array_contains\": \"Mythology\",\n" +
                    "      \"where_in_field\": \"type\",\n" +
                    "      \"where_in\": [\n" +
                    "        \"TV\",\n" +
                    "        \"ONA\",\n" +
                    "        \"Special\",\n" +
                    "        \"OVA\"\n" +
                    "      ]\n" +
                    "    }\n" +
                    "  ]\n" +
                    "]"

            // Returns a Task that applies the map in the background and is not waited on here.
            // Once applied, a default is returned only for keys that have no activated fetched
            // value.
            firebaseRemoteConfig.setDefaultsAsync(firebaseDefaultMap)
            // Minimum fetch interval in seconds for the fetch call. If the last successful fetch
            // is younger than 900 seconds, fetch completes successfully from its cache without a
            // network request, so a restart shortly after a fetch does not contact the server
            // again.
            val cacheExpiration: Long = 900 // 15 minutes in seconds.
            // The listener runs on the main thread once the fetch Task finishes, whether it
            // succeeded or failed. Fetch on its own only stores the new values and leaves the
            // active ones unchanged.
            firebaseRemoteConfig.fetch(cacheExpiration).addOnCompleteListener {
                // On failure, such as no network, throttling or a server error, nothing further
                // happens. The previously activated values, or the defaults where none exist, stay
                // in effect.
                if (it.isSuccessful) {
                    // fetchAndActivate applies the minimum interval from the instance's settings,
                    // 12 hours unless configured elsewhere, rather than the 900 seconds above.
                    // Because a fetch has just succeeded, it normally takes those cached values
                    // and activates them, and from then on getString, getBoolean and getLong
                    // return them.
                    firebaseRemoteConfig.fetchAndActivate()
                }
            }
        } catch (e: Exception) { }
    }
}
