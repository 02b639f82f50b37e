package org.calretra.ui.fetchUrl

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.applovin.mediation.MaxAdListener
import com.unity3d.ads.IUnityAdsInitializationListener
import com.xpero.ugetter.Model.XModel
import java.text.DecimalFormat
import kotlin.jvm.internal.Ref
import kotlin.math.pow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.calretra.AdaptersServers.QualitiesAdapter
import org.calretra.R

class FetchUrl : AppCompatActivity(), MaxAdListener , IUnityAdsInitializationListener {

    /**
     * These fields are shared by every FetchUrl instance and outlive the activity within the
     * process.
     */
    companion object {
        private var quality: ArrayList<String>? = null
        private var isBtnGetServerAFEnabled: Boolean = false
    }

    internal val TAG = ""
    internal var btnGetServerAF: Button? = null

    private var name: String? = null
    internal var episode: String? = null

    private var indexQuality = 0
    private var adapterQuality: QualitiesAdapter? = null
    internal lateinit var dialogQuality: AlertDialog

    var selectUrl: String = ""
    internal var errorUrls: ArrayList<String>? = null
    private lateinit var layoutQuality: View
    private var serverPosition = 0
    private lateinit var id:String
    private lateinit var type:String
    private lateinit var qualities: ArrayList<String>

    private var current_Xmodel: XModel? = null
    private lateinit var model: FetchUrlViewModel
    /**
     * Each source has its own IO scope, so its jobs are launched independently of the others.
     */
    private val fileSizeScope = CoroutineScope(Dispatchers.IO)
    private val getUrlGoogleScope = CoroutineScope(Dispatchers.IO)
    private val getUrlYandexScope = CoroutineScope(Dispatchers.IO)
    private val getUrlMFScope = CoroutineScope(Dispatchers.IO)
    private lateinit var face: Typeface

    // download link
    private fun downloadWithADM(xModel: XModel) {
        var admPackage = "com.dv.adm"
        val free = appInstalledOrNot("com.dv.adm")
        val pay = appInstalledOrNot("com.dv.adm.pay")
        val old = appInstalledOrNot("com.dv.adm.old")
        if (!free && !pay && !old) {
            try {
                // If no store app handles the market scheme, the same page opens over https.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + admPackage)))
            } catch (ex: ActivityNotFoundException) {
                startActivity(
                    Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + admPackage))
                )
            }
        } else {
            // Preference order is the paid package, then the free one, then the old one.
            if (pay) {
                admPackage = "com.dv.adm.pay"
            } else if (!free) {
                admPackage = "com.dv.adm.old"
            }
            try {
                dialogQuality.dismiss()
                val intent = Intent(Intent.ACTION_VIEW)
                // The data is typed as an HLS playlist and sent only to the chosen package.
                intent.setDataAndType(Uri.parse(xModel.url), "application/x-mpegURL")
                intent.setPackage(admPackage)
                // The same cookie goes under four key spellings, so the receiving app finds it
                // whichever casing it reads.
                if (xModel.cookie != null) {
                    intent.putExtra("Cookie", xModel.cookie)
                    intent.putExtra("Cookies", xModel.cookie)
                    intent.putExtra("cookie", xModel.cookie)
                    intent.putExtra("cookies", xModel.cookie)
                }
                if (name != null || name != "" || episode != null || episode != "") {
                    val text = "$name $episode"
                    intent.putExtra("title", "$text.mp4")
                    intent.putExtra("Title", "$text.mp4")
                }
                startActivity(intent)
            } catch (e: Exception) {
            }
        }
    }

    private fun appInstalledOrNot(uri: String): Boolean {
        var app_installed: Boolean
        // Only NameNotFoundException counts as not installed. Other exceptions propagate.
        app_installed = try {
            packageManager.getPackageInfo(uri, PackageManager.GET_ACTIVITIES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
        return app_installed
    }

    //check permission
    private fun checkPermissions(): Boolean {
        // From Q onward the write permission is never requested, so callers go straight on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            return true

            val result = ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            val listPermissionsNeeded = ArrayList<String>()
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }

            if (listPermissionsNeeded.isNotEmpty()) {
                val stringArr = listPermissionsNeeded.toTypedArray()
                // Request code 1000 must match the check in onRequestPermissionsResult. While the
                // request is pending this returns false, and the download continues from that
                // callback.
                ActivityCompat.requestPermissions(this, stringArr, 1000)
            } else {
                return true
            }

        return false
    }

    /*
   * result permission users
   * */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1000) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // current_Xmodel must be set before checkPermissions returns false, or this call
                // throws once the user grants access.
                downloadFile(current_Xmodel!!)
            } else {
                Toast.makeText(this, "أنت بحاجة للسماح لهذا الإذن !", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /*
    * check file size
    * */
     internal suspend fun checkFileSize(
        xModel: XModel,
        progressSizeFile: ProgressBar,
        tvSize: TextView
    ) {
        // This returns as soon as the work is launched. Results reach tvSize and progressSizeFile
        // from checkFileSizeWork.
        fileSizeScope.launch(Dispatchers.IO) {
            checkFileSizeWork(xModel, this@FetchUrl, tvSize, progressSizeFile)
        }
    }

    /*
    * calculate file size
    * */
    internal fun calculateFileSize(size: Long): String {
        if (size <= 0)
            return "0"
        val units = arrayOf("B", "kB", "MB", "GB", "TB")
        val digitGroups =
            (Math.log10(size.toDouble()) / Math.log10(1024.0)).toInt()
        // Sizes must stay below 1024^5 bytes so digitGroups stays within the five units. For
        // example, 1536 gives log1024 of about 1.06, so the group is 1 and the result is "1.5 kB".
        // 1048576 gives "1 MB". Zero or negative sizes give "0".
        return DecimalFormat("#,##0.#").format(
            size / 1024.0.pow(digitGroups.toDouble())
        ) + " " + units[digitGroups]
    }

    /*
    * get url google drive
    * */
    internal suspend fun getUrlGD(
        url: String, progress: AlertDialog,
        iconGreenDone: ImageView,
        iconRedError: ImageView
    ) {
        // This returns without waiting, and getUrlGdWork reports back through the dialog and
        // icons.
        getUrlGoogleScope.launch(Dispatchers.IO) {
            getUrlGdWork(url, progress, this@FetchUrl, iconGreenDone, iconRedError)
        }
    }

    /*
    * change color button to Accent color
    * */
    internal fun changeColorButtonServerAF() {
        // This does nothing until btnGetServerAF has been assigned.
        if (btnGetServerAF != null)
            // The two-argument getColor takes a theme and exists from M onward. Older releases use
            // the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                btnGetServerAF!!.setBackgroundColor(resources.getColor(R.color.colorAccent, null))
            } else {
                btnGetServerAF!!.setBackgroundColor(resources.getColor(R.color.colorAccent))
            }
    }

    /*
    * show dialog for select other quality
    * */
    internal fun showDialogQuality(models: ArrayList<XModel>, size: Long?) {

        // Showing a dialog while the activity is finishing would attach it to a dead window.
        if (isFinishing) return

        dialogQuality.show()
        val rv_quality = layoutQuality.findViewById<RecyclerView>(R.id.recycler_view_qualities)
        val titleQuality = layoutQuality.findViewById<TextView>(R.id.title_qualities)

        titleQuality.typeface = face

        val getQuality = quality
        val models_quality = ArrayList<String>()
        if (getQuality != null && getQuality.isNotEmpty() && serverPosition >= 0) {
            // A stored "null" string means the server has no quality label, so "HD" is shown
            // instead.
            if (getQuality[serverPosition] == "null") {
                models_quality.add("HD")
            } else {
                models_quality.add(getQuality[serverPosition])
            }
        } else {
            models_quality.add("HD")
        }

        qualities.clear()
        for (i in models.indices) {
            // Each entry has the form "<url>+q=<label>", pairing models[i] with models_quality[i].
            qualities.add("${models[i].url}+q=${models_quality[i]}")
        }

        adapterQuality = QualitiesAdapter(this, models_quality)
        rv_quality.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rv_quality.adapter = adapterQuality
        adapterQuality?.notifyDataSetChanged()

            adapterQuality?.onItemClickListenerQuality(object : QualitiesAdapter.OnItemClickListenerQuality {

                override fun onItemClick(
                    position: Int,
                    type: Int,
                    progressSizeFile: ProgressBar,
                    tvSize: TextView,
                    frameLayoutInfo: FrameLayout
                ) {
                    // Types 1 and 2 pass the chosen model to done with the same action code. Type
                    // 3 only shows the size.
                    when (type) {
                        1 -> {
                            indexQuality = position
                            done(models[indexQuality], 1)
                        }
                        2 -> {
                            indexQuality = position
                            done(models[indexQuality], 2)
                        }
                        3 -> {
                            try {
                                progressSizeFile.visibility = View.INVISIBLE
                                frameLayoutInfo.isEnabled = false
                                // With a null size the spinner is still hidden, but the text is
                                // left as it was.
                                size?.let {
                                    val sizeFile = calculateFileSize(it)
                                    tvSize.text = sizeFile
                                }
                            } catch (e: Exception) {

                            }
                        }
                    }
                }
            })
    }

    /*
  * for get url yandex
  * */
    internal fun getUrlYandex(
        url: String, progress: AlertDialog,
        iconGreenDone: ImageView,
        iconRedError: ImageView
    ) {

        // The worker fills this shared holder. "null" means the size is not yet known.
        val fileSize = Ref.ObjectRef<String>()
        fileSize.element = "null"
        // The share URL is inserted into the query as public_key without encoding.
        val urlYandex =
            "https://cloud-api.yandex.net/v1/disk/public/resources/download?public_key=$url"
        getUrlYandexScope.launch(Dispatchers.IO) {
            getUrlYandexWork(this@FetchUrl, urlYandex, fileSize, progress, iconGreenDone, iconRedError)
        }
    }

    /*
  * for update ui from yandex
  * */
    internal fun updateUiYandex(
        urlDownload: String, progress: AlertDialog,
        iconGreenDone: ImageView? = null,
        iconRedError: ImageView? = null
    ) {
        try {
            progress.dismiss()
            // A failed lookup arrives as the literal string "null", not a Kotlin null.
            if (urlDownload == "null") {
                // Each failing URL is recorded once. checkCountErrors then decides whether the
                // server AF button is enabled.
                if (!errorUrls!!.contains(selectUrl)) {
                    Log.d(TAG, "add to list: $selectUrl")
                    errorUrls!!.add(selectUrl)
                    if (checkCountErrors() && btnGetServerAF != null) {
                        // This flag lives in the companion, so it stays set for later instances in
                        // the same process.
                        isBtnGetServerAFEnabled = true
                        changeColorButtonServerAF()
                    }
                }

                if (iconGreenDone != null && iconRedError != null) {
                    iconGreenDone.visibility = View.INVISIBLE
                    iconRedError.visibility = View.VISIBLE
                }

            } else {
                //region show
                if (iconGreenDone != null && iconRedError != null) {
                    iconGreenDone.visibility = View.VISIBLE
                    iconRedError.visibility = View.INVISIBLE
                }

                val models = ArrayList<XModel>()
                // A Yandex lookup yields one link labelled "Normal", shown through the MediaFire
                // dialog.
                val model = XModel()
                model.quality = "Normal"
                model.url = urlDownload
                models.add(model)

                showDialogQualityMediaFire(models)
                //endregion show
            }
        } catch (e: Exception) {
        }
    }

    /*
    * for get Url MediaFire
    * */
    internal suspend fun getUrlMediaFire(
        url: String, progress: AlertDialog,
        iconGreenDone: ImageView,
        iconRedError: ImageView
    ) {

        // This returns without waiting, and getUrlMediaFireWork reports back through the dialog
        // and icons.
        getUrlMFScope.launch(Dispatchers.IO) {
            getUrlMediaFireWork(url, this@FetchUrl, progress, iconGreenDone, iconRedError)
        }
    }

    /*
    * show dialog for select other quality MediaFire
    * */
    internal fun showDialogQualityMediaFire(models: java.util.ArrayList<XModel>) {

        if (isFinishing) return
        dialogQuality.show()
        val rv_quality = layoutQuality.findViewById<RecyclerView>(R.id.recycler_view_qualities)
        val titleQuality = layoutQuality.findViewById<TextView>(R.id.title_qualities)

        titleQuality.typeface = face

        val getQuality = quality
        val model_quality = ArrayList<String>()

        if (getQuality != null && getQuality.isNotEmpty() && serverPosition >= 0) {
            if (getQuality[serverPosition] == "null") {
                model_quality.add("HD")
            } else {
                model_quality.add(getQuality[serverPosition])
            }
        } else {
            model_quality.add("HD")
        }

        qualities.clear()
        for (i in models.indices) {
            qualities.add("${models[i].url}+q=${model_quality[i]}")
        }

        adapterQuality = QualitiesAdapter(this, model_quality)
        rv_quality.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rv_quality.adapter = adapterQuality
        adapterQuality?.notifyDataSetChanged()

            adapterQuality?.onItemClickListenerQuality(object : QualitiesAdapter.OnItemClickListenerQuality {
                override fun onItemClick(
                    position: Int,
                    type: Int,
                    progressSizeFile: ProgressBar,
                    tvSize: TextView,
                    frameLayoutInfo: FrameLayout
                ) {
                    when (type) {
                        1 -> {
                            indexQuality = position
                            done(models[indexQuality], 1)
                        }

                        2 -> {
                            indexQuality = position
                            done(models[indexQuality], 2)
                        }

                        3 -> {
                            // The click handler waits here until mediaFireItemClickWork completes.
                            runBlocking {
                                mediaFireItemClickWork(
                                    frameLayoutInfo,
                                    models,
                                    position,
                                    progressSizeFile,
                                    tvSize
                                )
                            }

                        }
                    }
                }
            })

    }

}
