/*
 * Shows a list of ExoPlayer Download records in a RecyclerView. Each record's state sets the
 * status text and the retry button, and its request data, read as UTF-8 JSON, gives the title,
 * episode label and poster. setData replaces the whole list and rebinds every row. setProgress
 * finds a row by request id and sends a Bundle payload, so the three-argument onBindViewHolder
 * updates only the progress bar and status text. Each ViewHolder passes clicks, with the Download
 * at its position, to the listener registered through onItemClickListener.
 */
package org.calretra.Adapters

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.util.Util
import org.calretra.R
import org.json.JSONObject

class DownloadsAdapter(var context: Context) :
    RecyclerView.Adapter<DownloadsAdapter.ViewHolder>() {
    private val TAG = "downloadsAdapter"

    /**
     * Backing list, replaced as a whole by setData; binding, click handlers and setProgress all
     * index into it by adapter position.
     */
    private var itemsOffline: ArrayList<Download>? = null
    /**
     * Set by onItemClickListener; while it is null, the ViewHolder click handlers do nothing.
     */
    private var mListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder{
        val v = LayoutInflater.from(context)
            .inflate(R.layout.item_downloads_v2, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return itemsOffline!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
if (itemsOffline != null){
    try {
        // Hidden on every full bind because views are recycled; only the STATE_DOWNLOADING branch
        // shows it again, so a reused row does not keep a stale bar.
        holder.progressDownload.visibility = View.GONE
        // Each branch sets the visibility of all three status views, so a recycled holder never
        // keeps views from its previous state. Failed and stopped share the retry layout, and
        // completed hides all three.
        when (itemsOffline!![position].state) {
            Download.STATE_FAILED, Download.STATE_STOPPED ->{
                holder.text_download_failed.text = context.resources.getString(R.string.download_failed)
                holder.btnReDownload.text = "إعادة المحاولة"
                holder.text_download_failed.visibility = View.VISIBLE
                holder.btnReDownload.visibility = View.VISIBLE
                holder.tvStatus.visibility = View.GONE

            }
            Download.STATE_QUEUED ->{
                holder.tvStatus.text = context.resources.getString(R.string.download_queued)
                holder.tvStatus.visibility = View.VISIBLE
                holder.text_download_failed.visibility = View.GONE
                holder.btnReDownload.visibility = View.GONE

            }
            Download.STATE_DOWNLOADING ->{
                holder.tvStatus.text = context.resources.getString(R.string.download_downloading)
                holder.tvStatus.visibility = View.VISIBLE
                holder.text_download_failed.visibility = View.GONE
                holder.btnReDownload.visibility = View.GONE
                holder.progressDownload.visibility = View.VISIBLE

            }
            Download.STATE_REMOVING ->{
                holder.tvStatus.text = context.resources.getString(R.string.download_removing)
                holder.tvStatus.visibility = View.VISIBLE
                holder.text_download_failed.visibility = View.GONE
                holder.btnReDownload.visibility = View.GONE

            }
            Download.STATE_RESTARTING ->{
                holder.tvStatus.text = context.resources.getString(R.string.download_restarting)
                holder.tvStatus.visibility = View.VISIBLE
                holder.text_download_failed.visibility = View.GONE
                holder.btnReDownload.visibility = View.GONE

            }
            Download.STATE_COMPLETED ->{
                holder.tvStatus.visibility = View.GONE
                holder.text_download_failed.visibility = View.GONE
                holder.btnReDownload.visibility = View.GONE
            }
            else ->{
                holder.tvStatus.text = context.resources.getString(R.string.download_downloading)
                holder.tvStatus.visibility = View.VISIBLE
                holder.text_download_failed.visibility = View.GONE
                holder.btnReDownload.visibility = View.GONE


            }
        }

        // The request's custom data bytes are parsed as a JSON object with name, episode, type and
        // image keys; getString throws if a key is missing, and the catch below only logs it, so
        // the row keeps whatever text and image it showed before.
        val JsonParametersDownloaded = Util.fromUtf8Bytes(itemsOffline!![position].request.data)

        val jsonData = JSONObject(JsonParametersDownloaded)
        val nameEP = jsonData.getString("name")
        val epEP = jsonData.getString("episode")
        val typeEP = jsonData.getString("type")
        val imageEP = jsonData.getString("image")

        // Either "Movie" or "m" marks a film, and the episode line then shows a fixed label
        // instead of the episode value.
        if (typeEP == "Movie" || typeEP == "m"){
            holder.name.text = nameEP
            holder.episode.text = "فيلم"
        }else{
            holder.name.text = nameEP
            holder.episode.text = epEP
        }


        val uri = Uri.parse(imageEP)
        // Fresco decodes the poster scaled down to about 424 by 600 pixels instead of its full
        // source size.
        val resizeOptions: ResizeOptions = ResizeOptions(424,600)
        val imageRequest = ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(resizeOptions).build()
        holder.draweeView.setImageRequest(imageRequest)
    }catch (e: Exception){
        Log.d(TAG, "error in onBindViewHolder: " + e.message)
    }
}

}

    /**
     * Receives the Bundles sent by setProgress. With no payload it calls the base method, which
     * runs the two-argument onBindViewHolder for a full bind.
     */
    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        if (payloads.isEmpty()) { // Perform a full update
            super.onBindViewHolder(holder, position, payloads)
        } else { // Perform a partial update
            if (payloads.firstOrNull() != null) {
                holder.itemView.apply {
                    // Only the first payload is read and cast to Bundle; any further payloads in
                    // the list are ignored.
                    val newPercent = payloads.first() as Bundle

                    val progress = newPercent.getInt("progress")
                    // The animated setProgress overload exists only from API 24 (N); older
                    // versions set the value directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        holder.progressDownload.setProgress(progress, true)
                    } else {
                        holder.progressDownload.progress = progress
                    }
                    Log.d(TAG, "progress: $progress")

                    val detailsProgress = newPercent.getString("detailsProgress")
                    // The status text is replaced only when the Bundle carries a detailsProgress
                    // string.
                    if (detailsProgress != null){ holder.tvStatus.text = detailsProgress
                        Log.d(TAG, detailsProgress)}
                }
            }
        }

    }


    /**
     * notifyDataSetChanged rebinds every visible row, since no diff between the old and new lists
     * is computed.
     */
    internal fun setData(itemsOffline: ArrayList<Download>?){
        this.itemsOffline = itemsOffline
        notifyDataSetChanged()
    }

    fun setProgress(download: Download, detailsProgress: String, progress: Int) {
       try {
           // Matches by request id, not by object identity. For example, with rows whose ids are
           // a, b and c and a download whose id is c, position is 2 and only that row gets a
           // partial rebind. Any exception here is swallowed, so a call made before setData does
           // nothing.
           val position = itemsOffline!!.indexOfFirst { it.request.id == download.request.id }
           val payload = Bundle()
           payload.putInt("progress", progress)
           payload.putString("detailsProgress", detailsProgress)
           notifyItemChanged(position, payload)
       }catch (_: java.lang.Exception){}
    }


    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    fun onItemClickListener(listener: OnItemClickListener){
        mListener = listener
    }
    interface OnItemClickListener{
        fun onItemClickReDownload(download: Download)
        fun onItemClick(download: Download)
        fun onItemClickMore(download: Download, view: View)
    }

    /**
     * Declared inner so the click handlers can read the adapter's itemsOffline and mListener.
     */
    inner class ViewHolder(v: View): RecyclerView.ViewHolder(v){
        var name = v.findViewById<TextView>(R.id.text_name_series_downloads)
        var episode = v.findViewById<TextView>(R.id.text_name_ep_downloads)
        var text_download_failed = v.findViewById<TextView>(R.id.text_download_failed)
        var draweeView = v.findViewById<SimpleDraweeView>(R.id.image_EP_downloads_v2)
        var btnDelete = v.findViewById<ImageView>(R.id.btn_delete)
        var btnReDownload = v.findViewById<Button>(R.id.btn_reDownload)
        var tvStatus = v.findViewById<TextView>(R.id.item_text_downloading)
        var progressDownload = v.findViewById<ProgressBar>(R.id.progressDownload)
        var frameLayoutDeleteDownloaded = v.findViewById<FrameLayout>(R.id.frameLayoutDeleteDownloaded)


        init {
            frameLayoutDeleteDownloaded.setOnClickListener {
                // The position is read when the click happens, not at bind time, so the handler
                // acts on the row's current item. NO_POSITION means the holder is unbound or
                // waiting for layout, and the click is dropped.
                val position = bindingAdapterPosition
                if (mListener != null && position != RecyclerView.NO_POSITION){
                    // Also passes the clicked view, so the listener can anchor its UI to it.
                    mListener!!.onItemClickMore(itemsOffline!![position], it)
                }
            }

            itemView.setOnClickListener{
                val position = bindingAdapterPosition
              if (mListener != null && position != RecyclerView.NO_POSITION){
                  // Only this handler catches exceptions thrown by the listener; the other two let
                  // them propagate.
                  try {
                      mListener!!.onItemClick(itemsOffline!![position])
                  }catch (e: Exception){
                      Log.d(TAG, "error : ${e.message}")
                  }


              }
            }

            btnReDownload.setOnClickListener {
                val position = bindingAdapterPosition
                if (mListener != null && position != RecyclerView.NO_POSITION){
                    mListener!!.onItemClickReDownload(itemsOffline!![position])

                }
            }
        }

    }



}
