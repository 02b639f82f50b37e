package org.calretra.ui.fetchUrl

import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.applovin.mediation.MaxAdListener
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog
import com.github.javiersantos.materialstyleddialogs.enums.Style
import com.unity3d.ads.IUnityAdsInitializationListener
import com.xpero.ugetter.Model.XModel
import java.io.File
import java.util.ArrayList
import java.util.Random
import org.calretra.PlayerActivity
import org.calretra.R

/**
 * Activity that hands one XModel's url to the built-in player, MX Player, other apps or
 * DownloadManager; each path dismisses dialogQuality before leaving.
 */
class FetchUrl : AppCompatActivity(), MaxAdListener, IUnityAdsInitializationListener {
    private lateinit var face: Typeface
    private var name: String? = null
    internal var episode: String? = null
    private var id: String? = null
    internal val TAG = "fetchUrl"
    internal var idEpisode = 0
    internal var skipFrom = 0L
    internal lateinit var dialogQuality: AlertDialog
    internal var downloadNote: Boolean = false
    private lateinit var qualities: ArrayList<String>
    private var indexQuality: Int = 0
    internal var skipTo = 0L
    private var current_Xmodel: XModel? = null

    /**
     * The name extra joins name and episode with "+", so name "X" and episode "3" give "X+3"; id
     * and idEpisode are joined the same way.
     */
    private fun watchVideo(xModel: XModel) {
        dialogQuality.dismiss()

        val intent = Intent(this, PlayerActivity::class.java)

        intent.apply {
            putExtra("name", "$name+$episode")
            putExtra("qualities", qualities)
            putExtra("indexQuality", indexQuality)
            putExtra("url", xModel.url)
            putExtra("skipFrom", skipFrom)
            putExtra("skipTo", skipTo)
            putExtra("id", "$id+$idEpisode")
        }
        Log.d(TAG, "$id+$idEpisode")

        // Without a cookie the literal string "null" is sent, so PlayerActivity always receives a
        // String under "cookie".
        xModel.cookie?.let {
            intent.putExtra("cookie", it)
        } ?: run {
            intent.putExtra("cookie", "null")
        }
        startActivity(intent)
    }

    /**
     * The model is stored first and nothing happens unless checkPermissions() passes. Any
     * exception while building or enqueuing the request only logs and shows the failure toast.
     */
    private fun downloadFile(xModel: XModel) {

        current_Xmodel = xModel
        if (checkPermissions() && current_Xmodel != null) {
            dialogQuality.dismiss()
            try {
                val direct = File(Environment.getExternalStorageState() + "/downloads")
                if (!direct.exists()) {
                    direct.mkdirs()
                }

                // Falls back to a random file name when neither name nor episode is known
                val name = if ((name == null || name == "") && (episode == null || episode == "")) {
                    "${Random().nextInt()}.mp4"
                } else {
                    "${name} ${episode}.mp4"
                }


                // setRequiresCharging exists only from API 24 (N), so older devices get a request
                // without the charging and metered settings.
                val downloadRequest = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Log.d(TAG, "download N version")
                    DownloadManager.Request(Uri.parse(xModel.url)).setTitle(name)
                        .setDescription("جارٍ التنزيل...").setNotificationVisibility(
                            DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                        ).setDestinationInExternalPublicDir(
                            Environment.DIRECTORY_DOWNLOADS, name
                        ).setRequiresCharging(false).setAllowedOverMetered(
                            true
                        ).setAllowedOverRoaming(true)

                } else {
                    Log.d(TAG, "download else version")
                    DownloadManager.Request(Uri.parse(xModel.url)).setTitle(name)
                        .setDescription("جارٍ التنزيل...").setNotificationVisibility(
                            DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                        ).setDestinationInExternalPublicDir("/downloads", name)
                        .setAllowedOverRoaming(true)
                }
                // The Cookie header is added only when the model carries a cookie.
                if (current_Xmodel?.cookie != null) {
                    downloadRequest.addRequestHeader("Cookie", current_Xmodel?.cookie)

                }
                val downloadManager: DownloadManager =
                    getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

                // After enqueue the system service runs the download independently of this
                // activity; the returned id is not kept.
                downloadManager.enqueue(downloadRequest)

                Toast.makeText(this, "جارٍ التنزيل", Toast.LENGTH_SHORT).show()
                Log.d(TAG, "downloading...")
            } catch (e: Exception) {
                Log.d(TAG, "error:${e.message}")
                Toast.makeText(this, "فشل في التنزيل", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Shows the player picker; every button dismisses this dialog before acting.
     */
    private fun choosePlayers(xModel: XModel) {
        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.custom_dialog, null)

        val btnNormal = view.findViewById<Button>(R.id.btn_player)
        val btnMXPlayer = view.findViewById<Button>(R.id.btn_MXPlayer)
        val btnOtherApps = view.findViewById<Button>(R.id.btn_other_apps)
        val title = view.findViewById<TextView>(R.id.title_watch_dialog)

        btnNormal.typeface = face
        btnOtherApps.typeface = face
        btnMXPlayer.typeface = face
        title.typeface = face

        val dialogInterface =
            MaterialStyledDialog.Builder(this).setCustomView(view).setStyle(Style.HEADER_WITH_ICON)
                .setHeaderDrawable(R.drawable.header_background).setIcon(R.drawable.ic_big_play)
                .withDialogAnimation(true).build()
        dialogInterface.show()
        btnNormal.setOnClickListener {
            dialogInterface.dismiss()
            watchVideo(xModel)

        }
        btnMXPlayer.setOnClickListener {
            dialogInterface.dismiss()
            openWithMXPlayer(xModel)
        }
        btnOtherApps.setOnClickListener {
            dialogInterface.dismiss()
            // The quality dialog is closed too, since control leaves the app here.
            dialogQuality.dismiss()
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(Uri.parse(xModel.url), "video/*")

            // The cookie is passed under several keys since external players read different ones
            xModel.cookie?.let { cookie ->

                intent.putExtra(
                    "headers", arrayOf(
                        "cookie", cookie
                    )
                )
                intent.putExtra("secure_uri", true)
                intent.putExtra("Cookie", cookie)
                intent.putExtra("Cookies", cookie)
                intent.putExtra("cookie", cookie)
                intent.putExtra("cookies", cookie)
            }
            // The title prefers the episode and falls back to name, which may be null.
            if (episode != null && episode != "") {
                intent.putExtra("title", episode)
            } else {
                intent.putExtra("title", name)
            }

            // A chooser is used so the user picks a player each time instead of a saved default.
            startActivity(
                Intent.createChooser(
                    intent, "المشاهدة بواسطة",
                )
            )
        }

    }

    /**
     * Shows the download picker: in-app DownloadManager, ADM, or any app that accepts the intent.
     */
    private fun chooseDownloads(xModel: XModel) {
        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.custom_download_dialog, null)

        val btn_download = view.findViewById<Button>(R.id.btn_download_dialog)
        val btn_ADM = view.findViewById<Button>(R.id.btn_ADM)
        val btn_others = view.findViewById<Button>(R.id.btn_other_apps_download)
        val title = view.findViewById<TextView>(R.id.title_download_dialog)
        val btnNormal = view.findViewById<TextView>(R.id.btn_normal_download)

        btn_download.typeface = face
        btn_others.typeface = face
        btn_ADM.typeface = face
        title.typeface = face
        btnNormal.typeface = face

        val dialogInterface =
            MaterialStyledDialog.Builder(this).setCustomView(view).setStyle(Style.HEADER_WITH_ICON)
                .setHeaderDrawable(R.drawable.header_background)
                .setIcon(R.drawable.ic_big_download).withDialogAnimation(true).build()

        dialogInterface.show()


        btn_download.setOnClickListener {
            dialogInterface.dismiss()
            // The note is shown only while downloadNote is false; the download is sent either way.
            if (!downloadNote) {
                downloadNote()
            }
            sendDownload(xModel.url)
        }
        btnNormal.setOnClickListener {
            dialogInterface.dismiss()
            downloadFile(xModel)
        }
        btn_ADM.setOnClickListener {
            dialogInterface.dismiss()
            downloadWithADM(xModel)

        }
        btn_others.setOnClickListener {
            dialogInterface.dismiss()
            dialogQuality.dismiss()
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(Uri.parse(xModel.url), "download/*")
            xModel.cookie?.let { cookie ->
                intent.putExtra("Cookie", cookie)
                intent.putExtra("Cookies", cookie)
                intent.putExtra("cookie", cookie)
                intent.putExtra("cookies", cookie)
            }
            if ((name != null || name != "") && (episode != null || episode != "")) {
                intent.putExtra("title", "${name} ${episode}.mp4")
                intent.putExtra("Title", "${name} ${episode}.mp4")
                intent.putExtra("name", "${name} ${episode}.mp4")
            }

            startActivity(
                Intent.createChooser(
                    intent, "التنزيل بواسطة"
                )
            )

        }
    }

    /**
     * Looks for the free ("ad") and pro MX Player packages; pro wins when both are installed.
     */
    private fun openWithMXPlayer(xModel: XModel) {
        val shouldLaunch = appInstalledOrNot("com.mxtech.videoplayer.ad")
        val shouldLaunchLatestMxPlayer = appInstalledOrNot("com.mxtech.videoplayer.pro")

        var packageInfo = "com.mxtech.videoplayer.ad"

        var activityClass = "com.mxtech.videoplayer.ad.ActivityScreen"

        // If neither is installed, packageInfo still holds the free package, so the store page
        // opened below is for that one.
        if (shouldLaunch || shouldLaunchLatestMxPlayer) {
            try {
                // The pro version is preferred when installed
                if (shouldLaunchLatestMxPlayer) {
                    packageInfo = "com.mxtech.videoplayer.pro"
                    activityClass = "com.mxtech.videoplayer.ActivityScreen"
                }

                dialogQuality.dismiss()
                val intent = Intent(Intent.ACTION_VIEW)

                // The MIME type declares an HLS playlist.
                intent.setDataAndType(
                    Uri.parse(
                        xModel.url
                    ), "application/x-mpegURL"
                )
                // Setting package and class targets the player's activity directly, skipping any
                // chooser.
                intent.setPackage(packageInfo)
                intent.setClassName(
                    packageInfo, activityClass
                )

                // MX Player reads "headers" as a flat array of name, value pairs.
                xModel.cookie?.let { cookie ->
                    intent.putExtra(
                        "headers", arrayOf(
                            "cookie", cookie
                        )
                    )
                    intent.putExtra("secure_uri", true)
                }
                if (episode != null && episode != "") {
                    intent.putExtra("title", episode)
                } else {
                    intent.putExtra("title", name)
                }
                startActivity(intent)

            } catch (e: Exception) {
                // A launch failure is only logged; the user sees no message.
                Log.d("errorMx", e.fillInStackTrace().message.toString())
            }

        } else {
            try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageInfo")
                    )
                )
            } catch (anfe: ActivityNotFoundException) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW, Uri.parse(
                            "https://play.google.com/store/apps/details?id=$packageInfo"
                        )
                    )
                )

            }
        }


    }

}
