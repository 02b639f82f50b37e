/*
 * Splash screen that writes default preferences on first launch, loads remote configuration from
 * Firestore into Common, then opens MainActivity. Two paths race to leave: the Firestore fetch
 * opens MainActivity once the config is stored, and a 6-second main-thread timer opens it
 * regardless. Both final checks of isMoving run on the main thread, so only the first path to get
 * there starts MainActivity and finishes.
 */
package org.calretra

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.firestore.FirebaseFirestore
import com.jaeger.library.StatusBarUtil
import com.startapp.sdk.adsbase.StartAppAd
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.tasks.await
import org.calretra.Utils.Common

class SplashActivity : AppCompatActivity() {
    /**
     * Set by whichever path starts MainActivity first; each path checks it so the transition
     * happens once.
     */
    var isMoving = false
    private val db = FirebaseFirestore.getInstance()
    /**
     * Separate IO scopes for preference seeding and the Firestore fetch, both cancelled in
     * onDestroy.
     */
    private val sharedPreferencesScope = CoroutineScope(Dispatchers.IO)
    private val refScope = CoroutineScope(Dispatchers.IO)
    private val TAG = "splashScreen"
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            StartAppAd.disableSplash()
            StatusBarUtil.setTransparent(this)
            // Preferences are read and written off the main thread; defaults are written only
            // while isSaveFirstTime is not yet true.
            sharedPreferencesScope.launch {
                val sharedPreferences = getSharedPreferences("save", MODE_PRIVATE)
                val isSaveFirstTime = sharedPreferences.getBoolean("isSaveFirstTime", false)

                if (!isSaveFirstTime) {
                    Log.d(TAG, "firstTime")
                    val editor = sharedPreferences.edit()
                    editor.putBoolean("isSaveFirstTime", true).apply()
                    editor.putBoolean("switchMXPlayer", false).apply()
                    editor.putBoolean("switchADM", false).apply()
                    editor.putBoolean("switchPlayer", false).apply()
                    editor.putBoolean("switchDownload", false).apply()
                    editor.putBoolean("switchEnableViews", true).apply()
                    editor.putBoolean("switchNotification", false).apply()
                    editor.putBoolean("switchNotificationComment", true).apply()
                    editor.putBoolean("switchNotificationLastAnime", false).apply()
                    editor.putBoolean("switchNotificationLastNews", false).apply()
                    editor.putBoolean("donNotShowServerGLNote", false).apply()
                    editor.putBoolean("hideFeller", false).apply()
                    editor.putBoolean("hide_image_ep", false).apply()
                    editor.putInt("messaging_version", 0).apply()
                    editor.putInt("span", 1).apply()
                    editor.putLong("forwardIncrementMs", 10000).apply()
                    editor.putString("display_myList", "vertical").apply()
                    editor.apply()
                }
            }
        } catch (_: Exception) {
        }

        loadData()
        // Fallback: after 6000 ms MainActivity opens even if the fetch is still pending or failed,
        // in which case isLoadedRef is not set here.
        handler.postDelayed({
            try {
                if (!isMoving) {
                    val intent = Intent(this, MainActivity::class.java)
                    startActivity(intent)
                    finish()
                    isMoving = true
                }
            } catch (_: Exception) {
            }
        }, 6000L)
    }

    private fun loadData() {
        refScope.launch {
            try {
                // Suspends until the Keys/Keys document arrives; any exception, from the read, a
                // cast or a split, is swallowed and leaves navigation to the timer.
                val freeDataMap = db.collection("Keys").document("Keys").get().await()
                // Skips storing the config if the timer already left the splash.
                if (!isMoving) {
                    Common.APPLICATION_ID = freeDataMap.get("APPLICATION_ID").toString()
                    Common.API_KEY = freeDataMap.get("API_KEY").toString()
                    Common.INDEX = freeDataMap.get("INDEX").toString()
                    Common.searchFirestore =
                        freeDataMap.get("search_firestore").toString().toBoolean()
                    Common.searchCharactersFirestore =
                        freeDataMap.get("searchCharactersFirestore").toString().toBoolean()
                    // A missing or non-list value makes this cast throw, ending the block in the
                    // catch with later fields unassigned.
                    Common.admin = freeDataMap.get("admin") as ArrayList<String>
                    val servers = freeDataMap.get("servers").toString()
                    Common.downServers = freeDataMap.get("down_servers") as ArrayList<String>
                    // The value holds two parts joined by '+': "a+b" gives jwPlayer "a" and vid4up
                    // "b"; with no '+' the [1] index throws.
                    Common.jwPlayer = servers.split("+")[0]
                    Common.vid4up = servers.split("+")[1]
                    val fembed = freeDataMap.get("fembed").toString()
                    Common.ANIME_FIRE = freeDataMap.get("calretra_links") as ArrayList<String>
                    // Ensures animfire.com is in the list whatever the document holds.
                    if (!Common.ANIME_FIRE.contains("animfire.com"))
                        Common.ANIME_FIRE.add("animfire.com")
                    Common.FEMBED_BASE_LINK = fembed.split("+")[0]
                    Common.FEMBED_LINK = fembed.split("+")[1]
                    // Reached only after every assignment above succeeded.
                    Common.isLoadedRef = true
                    // The activity start runs on the main thread, and isMoving is checked again
                    // because the timer may have fired during the assignments.
                    withContext(Dispatchers.Main) {
                        if (!isMoving) {
                            val intent = Intent(this@SplashActivity, MainActivity::class.java)
                            startActivity(intent)
                            finish()
                            isMoving = true
                        }
                    }
                }
            } catch (_: Exception) {
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        sharedPreferencesScope.cancel()
        refScope.cancel()
        // Passing null removes every pending callback, so the fallback cannot fire after
        // destruction.
        handler.removeCallbacksAndMessages(null)
        Log.d(TAG, "onDestroy")
    }
}
