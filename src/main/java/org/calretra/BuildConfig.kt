package org.calretra

/**
 * Android's build generates this class; here it holds the one field the code reads.
 */
object BuildConfig {
    const val FILES_URL = "https://files.example/calretra"
}
