/*
 * Shows a list of video URLs as RecyclerView rows, each with a server label, a quality label and a
 * fetch button. onBindViewHolder takes each URL's host and maps the URL to a short code through
 * checkServerName. It then picks colors and icons, with a separate path for hosts in
 * Common.ANIME_FIRE, and formats the quality entry at the same index of the list read from
 * FetchUrl.quality. A tap on a row's button goes through the view holder to the
 * OnItemClickListener registered with onItemClickListener. The adapter reads and writes shared
 * state in FetchUrl: the isBtnGetServerAFEnabled flag and entries of the quality list.
 */
package org.calretra.AdaptersServers

import android.content.Context
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import org.calretra.R
import org.calretra.Utils.Common
import org.calretra.ui.fetchUrl.FetchUrl

/**
 * itemList and the quality list are read with the same index, so the quality for row i is expected
 * at index i of FetchUrl.quality.
 */
class ServersUrlAdapter(private val context: Context, private val itemList: java.util.ArrayList<String>) : RecyclerView.Adapter<ServersUrlAdapter.MyServersViewHolder>() {

    /**
     * Stays null until onItemClickListener is called; button taps do nothing while it is null.
     */
    var mListener: OnItemClickListener? = null
    /**
     * Loaded once per adapter and applied to every bound row; construction throws if the asset
     * cannot be opened.
     */
    private val face: Typeface = Typeface.createFromAsset(context.assets , "fonts/font1.ttf")


    /**
     * Read once at construction, so a later replacement of FetchUrl.quality is not seen here,
     * while entries rewritten in onBindViewHolder go into this list object.
     */
    private val mQuality: ArrayList<String>? = FetchUrl.quality

    inner class MyServersViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var name: TextView
        var quality: TextView
        var btnGet: Button
        var iconDone: ImageView
        var iconError: ImageView

        init {
            name = itemView.findViewById(R.id.tv_name_server)
            quality = itemView.findViewById(R.id.tv_quality_server)
            btnGet = itemView.findViewById(R.id.btn_getUrl)
            iconDone = itemView.findViewById(R.id.icon_server_done)
            iconError = itemView.findViewById(R.id.icon_server_error)

            btnGet.setOnClickListener {
                // The position is read at click time, not at bind time, so it reflects moves or
                // removals since the row was bound.
                val  position: Int = bindingAdapterPosition
                if (mListener != null) {
                    // NO_POSITION means the row is no longer tied to an adapter item, so there is
                    // no URL to hand over.
                    if (position != RecyclerView.NO_POSITION) {
                        try {
                            // The two icons are passed so the listener can show success or failure
                            // on this row; any exception it throws is swallowed.
                            mListener?.onItemClick(itemList[position], iconDone, iconError, bindingAdapterPosition)
                        } catch (ignored: Exception) { }
                    }
                }
            }

        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyServersViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_servers, parent, false)
        return MyServersViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onBindViewHolder(holder: MyServersViewHolder, position : Int) {


        val url = itemList[position]
        // host is null for a URL without an authority part; Kotlin's nullable toString then yields
        // the text "null", which is what gets matched below.
        val serverName = Uri.parse(url).host.toString()


        val server = checkServerName(url, serverName)

        // Rows on these hosts always show the done icon and use a fixed label instead of the
        // server code.
        if (Common.ANIME_FIRE.contains(serverName)) {

            holder.iconDone.visibility = View.VISIBLE

            holder.iconError.visibility = View.GONE

            // The flag lives in FetchUrl, so once it is set, every ANIME_FIRE row bound later gets
            // the accent button, in this adapter or another.
            if (FetchUrl.isBtnGetServerAFEnabled) {

                // getColor(int, Theme) exists only from API 23; older devices use the one-argument
                // form.
                if (Build.VERSION.SDK_INT >= 23) {
                    holder.btnGet.setBackgroundColor(context.resources.getColor(R.color.colorAccent, null))
                    holder.name.setTextColor(context.resources.getColor(R.color.green_dark, null))
                }
                else {
                    holder.btnGet.setBackgroundColor(context.resources.getColor(R.color.colorAccent))
                    holder.name.setTextColor(context.resources.getColor(R.color.green_dark))
                }

            } else {

                // With fewer than 3 URLs, the first bound ANIME_FIRE row turns the shared flag on;
                // with 3 or more, its button stays original_dark until something else sets the
                // flag.
                if (itemList.size < 3) {

                    FetchUrl.isBtnGetServerAFEnabled = true

                    if (Build.VERSION.SDK_INT >= 23) {
                        holder.btnGet.setBackgroundColor(context.resources.getColor(R.color.colorAccent, null))
                        holder.name.setTextColor(context.resources.getColor(R.color.green_dark, null))
                    }
                    else {
                        holder.btnGet.setBackgroundColor(context.resources.getColor(R.color.colorAccent))
                        holder.name.setTextColor(context.resources.getColor(R.color.green_dark))
                    }

                } else {
                    if (Build.VERSION.SDK_INT >= 23) {
                        holder.btnGet.setBackgroundColor(context.resources.getColor(R.color.original_dark, null))
                        holder.name.setTextColor(context.resources.getColor(R.color.green_dark, null))
                    }
                    else {
                        holder.btnGet.setBackgroundColor(context.resources.getColor(R.color.original_dark))
                        holder.name.setTextColor(context.resources.getColor(R.color.green_dark))
                    }
                }

            }

            // Fixed Arabic label, used whatever code checkServerName returned.
            holder.name.text = "سيرفر احتياطي"


        } else {

            // When no rule matches, server is empty and only the prefix text is shown.
            holder.name.text = "سيرفر : $server"
            holder.iconDone.visibility = View.GONE
            holder.iconError.visibility = View.GONE
            if (Build.VERSION.SDK_INT >= 23) {
                holder.btnGet.setBackgroundColor(context.resources.getColor(R.color.colorAccent, null))
                holder.name.setTextColor(context.resources.getColor(R.color.white, null))
            }
            else {
                holder.btnGet.setBackgroundColor(context.resources.getColor(R.color.colorAccent))
                holder.name.setTextColor(context.resources.getColor(R.color.white))
            }

        }


        holder.name.typeface = face
        holder.btnGet.typeface = face

        // A null or empty quality list hides the label instead of formatting it.
        if (mQuality != null && !mQuality!!.isEmpty()) {

            try {
                // Normalise the quality label for this server; some servers always show "MULTI"
                if (server == "GL" && mQuality!![position] == "null") {
                    // Storing "720p" means the next bind of this row skips this branch and shows
                    // the stored value through the final else.
                    mQuality!!.set(position, "720p")
                    holder.quality.text = "720p"
                } else if (server == "JP") {
                    holder.quality.text = "MULTI"
                } else if (server == "VU") {
                    holder.quality.text = "MULTI"
                } else if (server == "AF" || server == "PG"  || server == "OU" || server == "US" || server == "FS" || server == "FD" || server == "VE" || server == "DM" || server == "BT" || server == "VB" && mQuality!![position] == "null") {
                    holder.quality.text = "MULTI"
                } else if (mQuality!![position] == "null") {
                    holder.quality.text = "720p"
                } else if (mQuality!![position] == "FHD") {
                    // Example: "FHD" is stored as "1080p", so a rebind finds "1080p", matches none
                    // of the tests above and shows it unchanged.
                    mQuality!!.set(position, "1080p")
                    holder.quality.text = "1080p"
                } else if (mQuality!![position] == "HD") {
                    mQuality!!.set(position, "720p")
                    holder.quality.text = "720p"
                } else if (mQuality!![position] == "SD") {
                    mQuality!!.set(position, "480p")
                    holder.quality.text = "480p"
                } else {
                    holder.quality.text = mQuality!![position]
                }
            } catch (e: Exception) {
                // Reached when the quality list has no entry at this position, for instance when
                // it is shorter than itemList.
                holder.quality.text = ""
            }
        } else {
            // The name is right-aligned to take the space the hidden quality label leaves;
            // INVISIBLE keeps the label's layout space.
            holder.name.gravity = Gravity.END
            holder.quality.visibility = View.INVISIBLE
        }
    }

    // Maps a URL to the short code of its hosting server
    private fun checkServerName(url: String, serverName: String): String {

        // The first matching rule wins, so the order matters: a URL with "googleapis.com" becomes
        // GL before the ANIME_FIRE host test or the googleusercontent rule is reached.
        val server: String =
            when {
                url.contains("drive.google.com") -> { "GL" }
                url.contains("googleapis.com") -> { "GL" }
                // Tested on the parsed host, not the whole URL, unlike the other rules here.
                Common.ANIME_FIRE.contains(serverName) -> { "AF" }
                url.contains("photos.google") -> { "PG" }
                url.contains("mp4upload") -> { "MD" }
                url.contains("mediafire") -> { "MF" }
                url.contains("ok.ru") -> { "OU" }
                url.contains(Common.jwPlayer) -> { "JP" }
                url.contains("solidfiles") -> { "SF" }
                url.contains("4shared") -> { "SD" }
                url.contains("sbfull") -> { "SB" }
                url.contains("vidoza") -> { "VA" }
                url.contains("filerio") -> { "FR" }
                // Both substrings give the same code.
                url.contains("uptobox") || url.contains("uptostream") -> { "US" }
                url.contains("streamtape") -> { "ST" }
                url.contains("fansubs") -> { "FS" }
                url.contains("fembed") -> { "FD" }
                url.contains("megaup") -> { "MU" }
                url.contains("videobin") -> { "VB" }
                url.contains("dailymotion") -> { "DM" }
                url.contains("cocoscope") -> { "CS" }
                url.contains("vudeo") -> { "VD" }
                url.contains("vivo") -> { "VO" }
                url.contains("vlare") -> { "VE" }
                url.contains("bittube") -> { "BT" }
                url.contains("gounlimited") -> { "GD" }
                url.contains("zippyshare.com") -> { "ZS" }
                url.contains("yandex.com") -> { "YX" }
                url.contains("amazon.com") -> { "AZ" }
                url.contains("anavidz") -> { "AV" }
                url.contains("aparat") -> { "AT" }
                // Plain substring tests, so a URL with "archive" anywhere in it, path included,
                // maps to AE unless an earlier rule matched.
                url.contains("archive") -> { "AE" }
                url.contains("bitchute") -> { "BC" }
                url.contains("brighteon") -> { "BN" }
                url.contains("deadlyblogger") -> { "DB" }
                url.contains("eplayvid") -> { "ED" }
                url.contains("gdstream") -> { "GS" }
                url.contains("googleusercontent.com") -> { "GU" }
                url.contains("gomoplayer") -> { "GP" }
                url.contains("hdvid") || url.contains("vidhdthe") -> { "HV" }
                url.contains("mediashore") -> { "MS" }
                url.contains("vidbam") -> { "BM" }
                url.contains("voxzer") -> { "VR" }
                url.contains("yodbox") -> { "YB" }
                url.contains("vidmoly") -> { "VM" }
                // "upstream" contains "pstream", so this rule must stay above the PM rule for UM
                // to be reachable.
                url.contains("upstream") -> { "UM" }
                url.contains("pstream") -> { "PM" }
                url.contains("midian") -> { "MN" }
                url.contains("muvix") -> { "MX" }
                else -> ""
            }

        return server
    }

    /**
     * Replaces any earlier listener; rows already bound use the new one because the holder reads
     * mListener at click time.
     */
    fun onItemClickListener(listener: OnItemClickListener) {
        mListener = listener
    }

    interface OnItemClickListener {
        /**
         * position is the holder's bindingAdapterPosition at the time of the tap, and urls is the
         * single URL at that index.
         */
        fun onItemClick(urls: String, iconDone: ImageView, iconError: ImageView, position: Int)
    }
}
