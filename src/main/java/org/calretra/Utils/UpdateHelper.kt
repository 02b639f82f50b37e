/*
 * Gathers string key names into one companion object so other code can refer to each key through a
 * named value instead of repeating the literal. The class holds no instance state, and every
 * member is a read-only value set once when the companion is initialised.
 */
package org.calretra.Utils

class UpdateHelper {

    /**
     * These are plain val rather than const val, so each is a companion property read through a
     * getter. Java code reaches them as UpdateHelper.Companion.getKEY_...(), and none of them can
     * be used as an annotation argument.
     */
    companion object {
        val KEY_UPDATE_VERSION: String = "version"
        val KEY_WEB_SITE: String = "web_site"
        val KEY_ADUNIT: String = "adUnitId"
        /**
         * The stored text ends in 2 but the name does not. Lookups use the string, so renaming the
         * constant changes nothing at runtime, while editing the string points at a different
         * entry.
         */
        val KEY_MEDIATION_ADS: String = "mediationAds2"
        val KEY_APPLOVIN_UNIT_ID: String = "applovinUnitId2"
        val KEY_RETURN_ADS: String = "return_ads"
        val KEY_ACTIVATE_BLOCKING: String = "activate_blocking"
        val KEY_REDUCE_ADS: String = "reduce_ads"
        val KEY_MESSAGING_IMAGE: String = "messaging_image"
        val KEY_MESSAGING_TEXT: String = "messaging_text"
        val KEY_MESSAGING_VERSION: String = "messaging_version"
        val KEY_MESSAGING_ENABLE: String = "messaging_enable"
        val KEY_UPDATE_GOOGLE_PLAY: String = "update_google_play"
        val KEY_UPDATE_ENABLE: String = "update_enable"
        val KEY_COMMENTS_ENABLED: String = "comments_enabled"
        val KEY_TIME_COMMENT_ENABLED: String = "time_comment_enabled"
        val KEY_DOWNLOADS_V2: String = "downloadsV2"
        val KEY_NAME_UPDATE_DAYS: String = "name_update_days"
        val KEY_COMMENT_MINUTES: String = "comment_minutes"
        val KEY_ERRORS_URLS_FOR_SERVERS: String = "errors_urls_for_servers"
        val KEY_URL_IP_ADDRESS: String = "url_ip_address"
        val KEY_CACHE_UPDATE_DAYS: String = "cache_update_days"
        val KEY_MINUTES_LEFT_TO_POST: String = "minutes_left_to_post"
        val KEY_THIS_YEAR: String = "this_year"
        /**
         * The value carries a _v2 suffix that the name lacks. Only the string "stop_watching_v2"
         * matters to whatever reads this key.
         */
        val KEY_STOP_WATCHING: String = "stop_watching_v2"
        val KEY_ENABLED_IMAGES_CACHE: String = "enabled_images_cache"
        /**
         * The name mentions JSON, but the key itself is just "home_data".
         */
        val KEY_HOME_DATA_JSON: String = "home_data"
        val KEY_POST_CREATION_NOTE: String = "post_creation_note"
        val KEY_DELETE_ACCOUNT: String = "delete_account_enable"
        val KEY_EXPECTED_REVIEW_TIME: String = "expected_review_time"
        val KEY_REGEX: String = "regex"
        /**
         * This constant and the three after it omit the type. They are inferred as String, the
         * same type as the explicitly typed keys above.
         */
        val KEY_SORT_POSTS_BY_RANDOM = "sort_posts_by_random"
        val KEY_NAME_ENABLED = "update_name_enabled"
        val KEY_BUNDLES_URLS = "bundles_urls"
        val KEY_FULL_TEXT_SEARCH = "full_text_search"
    }
}
