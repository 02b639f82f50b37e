/*
 * Shows a paged episode list in a RecyclerView: each non-null entry is an ItemSeasons row, and a
 * null entry is the loading footer that addNullData and removeNull append and take away. Rows read
 * shared values kept on EpisodesFragment (idA, name, type, imageEp, hideimage, watchedEpisodes,
 * loadedWatchedEpisodes). From a row the user can open comments in ActivityFragment, start
 * playback through FetchUrl, or toggle watched state through ViewModelEpisodeAdapterNew. Tapping
 * the rating area opens a bottom sheet; createBottomSheet fills the adapter fields (id, idEpisode,
 * titleEpisode, imageEpisode, index, userRating, userIsScored) that the later Firestore callbacks
 * read, so only the most recently opened sheet is tracked. A vote adds to the episode document's
 * sum, count and per-score "votes" map, writes an average once there are more than 10 votes, and
 * writes a per-user document under users_ratings.
 */
package org.calretra.Adapters

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.ctetin.expandabletextviewlibrary.ExpandableTextView
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.xw.repo.BubbleSeekBar

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.util.Locale

import org.calretra.LoginActivity
import org.calretra.Models.ItemSeasons
import org.calretra.R
import org.calretra.Utils.Common
import org.calretra.ui.episodes.EpisodesFragment
import org.calretra.ui.fetchUrl.FetchUrl
import org.calretra.ui.fragmentsActivity.ActivityFragment
import org.calretra.viewModel.ViewModelEpisodeAdapterNew

/**
 * The context must be a FragmentActivity because the view model is fetched by casting it.
 * listItems is changed in place by addNullData, removeNull, addData and saveRating, and a null
 * element marks the loading footer.
 */
class EpisodeAdapterNew(private val context: Context,
                        private var listItems : MutableList<Any?>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View type returned for non-null entries; onCreateViewHolder inflates episode_item for it.
     */
    val ITEM = 0
    /**
     * View type returned for null entries; any type other than ITEM inflates loading_layout.
     */
    val LOADING = 1
    /**
     * Scoped to the hosting activity through ViewModelProvider, so every adapter in the same
     * activity shares one instance. The cast throws ClassCastException if the context is not a
     * FragmentActivity.
     */
    private val model: ViewModelEpisodeAdapterNew = ViewModelProvider(context as FragmentActivity)[ViewModelEpisodeAdapterNew::class.java]
    /**
     * Read on card taps for "switchEnableViews", which defaults to true when the key is absent.
     */
    val sharedPreferences : SharedPreferences = context.getSharedPreferences("save", AppCompatActivity.MODE_PRIVATE)
    /**
     * Loaded once per adapter and used for the chart legend and the bar value labels.
     */
    val arabic_Kufi = Typeface.createFromAsset(context.assets, "fonts/arabic_kufi.ttf")
    private val auth = FirebaseAuth.getInstance()
    private val db = FirebaseFirestore.getInstance()
    /**
     * Adapter position of the row whose rating sheet was opened last, or -1 before any sheet
     * opens; saveRating writes the new average into listItems at this index.
     */
    private var index : Int = -1
    /**
     * Episode id as a string, set when a rating sheet opens. Used as the Firestore document id,
     * and saveRatingUser converts it with toInt, so it must hold digits.
     */
    private var idEpisode : String = ""
    /**
     * Fallback image taken from EpisodesFragment.imageEp on every bind, used when a row has no
     * image or images are hidden.
     */
    private var imageEp : String? = null
    private var titleEpisode : String = ""
    private var imageEpisode : String = ""
    /**
     * Anime document id, copied from EpisodesFragment.idA in createBottomSheet. Every rating path
     * under Common.ANIME uses it, and saveRatingUser converts it with toInt.
     */
    private var id : String = "0"
    /**
     * The user's stored vote for the open episode, filled by checkUserIfScored or after a save. 0
     * means none is known, and only values 1 to 10 count as an earlier vote.
     */
    private var userRating = 0
    /**
     * Three states: null while the check has not answered, true when the user's users_ratings
     * document exists, false when it does not exist or the read failed. It decides whether a tap
     * re-checks or opens the dialog, and whether the user's count_rating is raised.
     */
    private var userIsScored : Boolean? = null
    private var TAG : String = "episodeAdapterNew"

    /**
     * viewType comes from getItemViewType, so a null list entry always gets the loading layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == ITEM){
            ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.episode_item, parent, false))
        }else {
            LoadingViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.loading_layout, parent, false))
        }
    }

    override fun getItemViewType(position: Int): Int {
        // A null placeholder is the loading footer; every other entry is bound as an ItemSeasons
        // row.
        return if (listItems[position] != null) ITEM else LOADING
    }

    override fun getItemCount(): Int {
        return listItems.size
    }

    /**
     * Only non-null entries are bound, since the loading row has no data. The holder cast depends
     * on getItemViewType and onCreateViewHolder agreeing on the view type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (listItems[position] != null) {
            val itemHolder = holder as ItemViewHolder
            val resultItem = listItems[position] as ItemSeasons
            // Refreshed on every bind, so the field always holds the fragment's latest fallback
            // image.
            imageEp = EpisodesFragment.imageEp
            val episode = resultItem.idEpisode
            var nameEpisode: String = resultItem.name
            // An empty name is replaced by a label built from the episode number.
            if(nameEpisode == ""){
                nameEpisode = "الحلقة $episode"
            }
            itemHolder.textEp.text = nameEpisode
            // Visibility is set in both branches because holders are recycled and may still show
            // an earlier row's synopsis.
            if(resultItem.synopsis != ""){
                itemHolder.textSynopsis.content = (resultItem.synopsis)
                itemHolder.textSynopsis.visibility = View.VISIBLE
            }else {
               itemHolder.textSynopsis.visibility = View.GONE
            }
            // A score is shown only with more than 10 ratings, a rating sum above 10 and a
            // positive average; otherwise the row shows "0.00/10". The "#.##" pattern with US
            // symbols rounds to at most two decimals with a dot, e.g. 7.456 becomes "7.46" and 8.0
            // becomes "8".
            if (resultItem.rating_count > 10 && resultItem.rating_value > 10 && resultItem.average_ratings > 0.00){
                val symbols = DecimalFormatSymbols(Locale.US)
                val df = DecimalFormat("#.##",symbols)
                val finalAverageRating = df.format(resultItem.average_ratings)
                // an average just below 10 would round up to "10"
                if (finalAverageRating == "10"){
                    // Example: 9.996 formats to "10", and its text "9.996" contains "9.", so the
                    // row shows "9.99/10". An exact 10.0 has the text "10.0" and keeps "10/10".
                    if (resultItem.average_ratings.toString().contains("9.")){
                        itemHolder.textRatingEpisode.text = "9.99/10"
                    }else{
                        itemHolder.textRatingEpisode.text = "$finalAverageRating/10"
                    }
                }else{
                    itemHolder.textRatingEpisode.text = "$finalAverageRating/10"
                }
            }else {
                itemHolder.textRatingEpisode.text = "0.00/10"
            }
            // The tap saves this row's episode id, title and current adapter position into adapter
            // fields before opening the sheet, because the rating callbacks read those fields
            // instead of the row.
            itemHolder.frameLayoutRatingEpisode.setOnClickListener {
                idEpisode = resultItem.idEpisode.toString()
                titleEpisode = nameEpisode
                index = itemHolder.bindingAdapterPosition
                createBottomSheet(resultItem.image,nameEpisode,resultItem)
            }
            // When hideimage is set, or the row has no image, the anime's fallback image is
            // requested instead. The two branches ask for different decode sizes, 200x200 for the
            // row image and 250x200 for the fallback.
            val hideImage= EpisodesFragment.hideimage
            if (resultItem.image != "" && !hideImage) {
                val resizeOptions = ResizeOptions(200, 200)
                val imageRequest =
                    ImageRequestBuilder.newBuilderWithSource(Uri.parse(resultItem.image))
                        .setResizeOptions(resizeOptions)
                        .build()
                itemHolder.draweeView.setImageRequest(imageRequest)
            } else {
                val resizeOptions = ResizeOptions(250, 200)
                val imageRequest =
                    ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageEp))
                        .setResizeOptions(resizeOptions)
                        .build()
                itemHolder.draweeView.setImageRequest(imageRequest)
            }
            // Marks filler episodes; set in both branches because of recycling.
            if (resultItem.feller){
                itemHolder.textFeller.visibility = View.VISIBLE
            }else{
                itemHolder.textFeller.visibility = View.GONE
            }
            // The icon reflects only the per-episode flag. The click handler below also checks the
            // global switch.
            if (!resultItem.commentsEnabled){
                itemHolder.iconComment.setImageDrawable(context.resources.getDrawable(R.drawable.ic_comment_off,null))
            }else{
                itemHolder.iconComment.setImageDrawable(context.resources.getDrawable(R.drawable.ic_chat,null))
            }
            // Comments open only if both the episode flag and Common.COMMENTS_ENABLED allow them.
            // The thread key joins the anime id and the episode id, e.g. anime "12" and episode 3
            // give "12-3".
            itemHolder.comments.setOnClickListener {
                if (!resultItem.commentsEnabled){
                    Toast.makeText(context,"التعليقات مغلقة مؤقتاً",Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                if (!Common.COMMENTS_ENABLED){
                    Toast.makeText(context,"التعليقات مغلقة مؤقتاً",Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                val info = "$nameEpisode - ${EpisodesFragment.name}"
                val idComments = "${EpisodesFragment.idA}-${resultItem.idEpisode}"
                val i = Intent(context, ActivityFragment::class.java)
                i.putExtra("fragment", 17)
                i.putExtra("idComments", idComments)
                i.putExtra("idAnime",EpisodesFragment.idA)
                i.putExtra("type",EpisodesFragment.type)
                i.putExtra("info",info)
                context.startActivity(i)
            }
            // Worked out once at bind time. It is null when watchedEpisodes is null, and entries
            // use the same "animeId-episodeId" key as the comments thread. loaded is also captured
            // here, so a row bound before the watched list loaded ignores eye taps until it is
            // bound again.
            val saveEpisode = EpisodesFragment.watchedEpisodes?.contains("${EpisodesFragment.idA}-${resultItem.idEpisode}")
            val loaded = EpisodesFragment.loadedWatchedEpisodes
            // Marks the episode watched: it sends addEpisode through the view model, adds the key
            // to the shared set so other rows and later binds see it, and swaps the two icons. A
            // signed-out user gets the login dialog instead.
            itemHolder.eye.setOnClickListener {
                if (auth.currentUser == null) {
                    showDialogLogin("الرجاء تسجيل الدخول")
                }else {
                    if (!loaded){
                        return@setOnClickListener
                    }else{
                        val idA = EpisodesFragment.idA
                        model.addEpisode(idA, resultItem.idEpisode.toString())
                        EpisodesFragment.watchedEpisodes?.add("$idA-${resultItem.idEpisode}")
                        itemHolder.eye.visibility = View.INVISIBLE
                        itemHolder.eyeOrang.visibility = View.VISIBLE
                    }
                }
            }
            // Mirror of the eye handler: removes the watched mark remotely and locally and shows
            // the plain eye again.
            itemHolder.eyeOrang.setOnClickListener {
                if (auth.currentUser == null) {
                    showDialogLogin("الرجاء تسجيل الدخول")
                }else {
                    if (!loaded){
                        return@setOnClickListener
                    }else{
                        val idA = EpisodesFragment.idA
                        model.removeEpisode(idA, resultItem.idEpisode.toString())
                        EpisodesFragment.watchedEpisodes?.remove("$idA-${resultItem.idEpisode}")
                        itemHolder.eye.visibility = View.VISIBLE
                        itemHolder.eyeOrang.visibility = View.INVISIBLE
                    }
                }
            }
            // A card tap first marks the episode watched automatically when all of these hold: a
            // user is signed in, the watched list has loaded, the key is not yet in the set, and
            // the "switchEnableViews" preference is on. It then starts FetchUrl with the episode's
            // URLs.
            itemHolder.cardEpisode.setOnClickListener {
                try {
                    val idA = EpisodesFragment.idA
                    val idEpisode = resultItem.idEpisode
                    val name = EpisodesFragment.name
                    // Filler episodes get a suffix appended to the title passed to the player.
                    val episodeTitle: String = if (resultItem.feller){
                        "$nameEpisode - فلر"
                    }else{
                        "$nameEpisode"
                    }
                    // Read at tap time, not bind time, so marks made since binding are seen. A
                    // null set gives null here, and only false triggers marking.
                    val watched = EpisodesFragment.watchedEpisodes?.contains("$idA-${resultItem.idEpisode}")
                    Log.d("asert",watched.toString())
                    Log.d("asert",loaded.toString())
                    if (auth.currentUser != null){
                        if (loaded == true){
                            if (watched == false){
                                if (sharedPreferences != null && sharedPreferences.getBoolean("switchEnableViews", true)){
                                    model.addEpisode(idA, idEpisode.toString())
                                    EpisodesFragment.watchedEpisodes?.add("$idA-$idEpisode")
                                    itemHolder.eye.visibility = View.INVISIBLE
                                    itemHolder.eyeOrang.visibility = View.VISIBLE
                                }
                            }
                        }
                    }
                    val url = resultItem.urls
                    val quality = resultItem.quality
                    // Without URLs the player is not started and a toast asks the user to report
                    // the episode.
                    if (url != null) {
                        val i = Intent(context, FetchUrl::class.java)
                        i.putExtra("name", name)
                        i.putExtra("episode", episodeTitle)
                        i.putExtra("urls", url)
                        i.putExtra("quality", quality)
                        i.putExtra("type", EpisodesFragment.type)
                        i.putExtra("id", idA)
                        i.putExtra("idEpisode", resultItem.idEpisode)
                        i.putExtra("image", imageEp)
                        // This is the position captured when the row was bound, not
                        // bindingAdapterPosition.
                        i.putExtra("position", position)
                        i.putExtra("countEpisode", EpisodesFragment.number_of_episodes)
                        context.startActivity(i)
                    } else {
                        Toast.makeText(context, "حدث خطأ يرجى التبليغ عن الحلقة", Toast.LENGTH_SHORT).show()
                    }
                }catch (_: Exception){
                    Toast.makeText(context, "Error, try again !", Toast.LENGTH_SHORT).show()
                }
            }
            // Eye icons are set only when a user is signed in and the watched set exists;
            // otherwise their visibility stays as the layout or an earlier binding left it.
            if (auth.currentUser != null && saveEpisode != null) {
                if (saveEpisode){
                    itemHolder.eye.visibility = View.INVISIBLE
                    itemHolder.eyeOrang.visibility = View.VISIBLE
                }else{
                    itemHolder.eye.visibility = View.VISIBLE
                    itemHolder.eyeOrang.visibility = View.INVISIBLE
                }
            }
        }
    }

    /**
     * Resets the per-sheet rating state, fills the sheet header with the episode's average, voter
     * count and vote chart, and wires the add-rating button. After showing the dialog, a signed-in
     * user's existing vote is looked up asynchronously and written into the shown views. The
     * caller passes resultItem.image as image.
     */
    private fun createBottomSheet(image: String, episode: String, resultItem: ItemSeasons) {
        userRating = 0
        id = EpisodesFragment.idA
        userIsScored = null
        imageEpisode = resultItem.image
        val dialog = BottomSheetDialog(context, R.style.BottomSheetTheme)
        val bottomSheetView : View = LayoutInflater.from(
            context.applicationContext)
            .inflate(R.layout.bottom_sheet_rating, null)
        val linearAddRatingEpisode : LinearLayout = bottomSheetView.findViewById(R.id.linearAddRatingEpisode)
        val imageEpisodeRating : SimpleDraweeView = bottomSheetView.findViewById(R.id.imageEpisodeRating)
        val imageAddRatingEpisode : ImageView = bottomSheetView.findViewById(R.id.imageAddRatingEpisode)
        val tvNameEpisodeRating : TextView = bottomSheetView.findViewById(R.id.tvNameEpisodeRating)
        val tvAfRatingEpisodeBy : TextView = bottomSheetView.findViewById(R.id.tvAfRatingEpisodeBy)
        val tvYourFinalRatingEpisode : TextView = bottomSheetView.findViewById(R.id.tvYourFinalRatingEpisode)
        val tvYourRatingEpisode : TextView = bottomSheetView.findViewById(R.id.tvYourRatingEpisode)
        val tvAfEpisodeRating : TextView = bottomSheetView.findViewById(R.id.tvAfEpisodeRating)
        val chart : BarChart = bottomSheetView.findViewById(R.id.barChartRatingEpisode)
        tvNameEpisodeRating.text = (episode)
        // Uses the same threshold as the row. The chart is only drawn when a votes map is present
        // and stays in its layout state otherwise.
        if (resultItem.rating_count > 10 && resultItem.rating_value > 10 && resultItem.average_ratings > 0.00){
            if (resultItem.votes != null){
                setBarChart(resultItem, chart)
            }
            val symbols = DecimalFormatSymbols(Locale.US)
            val df = DecimalFormat("#.##",symbols)
            val finalAverageRating = df.format(resultItem.average_ratings)
            // an average just below 10 would round up to "10"
            if (finalAverageRating == "10"){
                if (resultItem.average_ratings.toString().contains("9.")){
                    tvAfEpisodeRating.text = "9.99/10"
                }else{
                    tvAfEpisodeRating.text = "$finalAverageRating/10"
                }
            }else{
                tvAfEpisodeRating.text = "$finalAverageRating/10"
            }
            // Voter count uses US grouping, e.g. 1234 shows as "1,234".
            tvAfRatingEpisodeBy.text = "(${formatNumber(resultItem.rating_count)} شخص)"
        }else {
            tvAfRatingEpisodeBy.text = "(0 شخص)"
        }
        val hideImage= EpisodesFragment.hideimage
        if (image != "" && !hideImage) {
            val resizeOptions = ResizeOptions(200, 200)
            val imageRequest =
                ImageRequestBuilder.newBuilderWithSource(Uri.parse(image))
                    .setResizeOptions(resizeOptions)
                    .build()
            imageEpisodeRating.setImageRequest(imageRequest)
        } else {
            val resizeOptions = ResizeOptions(250, 200)
            val imageRequest =
                ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageEp))
                    .setResizeOptions(resizeOptions)
                    .build()
            imageEpisodeRating.setImageRequest(imageRequest)
        }
        // The add-rating tap needs a signed-in user and a network connection. While userIsScored
        // is still null (the check has not answered yet), the tap starts the check again, and the
        // rating dialog opens on a later tap once the state is known.
        linearAddRatingEpisode.setOnClickListener {
            if (auth.currentUser == null) {
                showDialogLogin("لتقييم الحلقة يجب عليك تسجيل الدخول")
                return@setOnClickListener
            }
            if (!Common.isInternetAvailable(context)){
                Toast.makeText(context,"لا يتوفر اتصال بالإنترنت",Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (userIsScored == null) {
                val uid = auth.currentUser!!.uid
                val episodeId = resultItem.idEpisode.toString()
                checkUserIfScored(uid, episodeId, imageAddRatingEpisode,
                    tvYourFinalRatingEpisode, tvYourRatingEpisode)
            } else {
                showDialogRating(bottomSheetView)
            }
        }
        dialog.setContentView(bottomSheetView)
        dialog.show()
        // Started after show so the callback updates views already on screen; the star and "your
        // rating" texts change only if a stored vote exists.
        if (auth.currentUser != null){
            val uid = auth.currentUser!!.uid
            val episodeId = resultItem.idEpisode.toString()
            checkUserIfScored(uid, episodeId, imageAddRatingEpisode,
                tvYourFinalRatingEpisode, tvYourRatingEpisode)
        }
    }

    /**
     * Looks up the user's document at ANIME/id/episodes/idEpisode/users_ratings/uid. If it exists,
     * the star turns yellow and the stored rating_value fills userRating and the sheet text. A
     * failed read sets userIsScored to false, so the next dialog treats the vote as new. The anime
     * id comes from the field, the episode id from the parameter.
     */
    private fun checkUserIfScored(
        uid : String, idEpisode : String, imageAddRatingEpisode: ImageView,
        tvYourFinalRatingEpisode: TextView, tvYourRatingEpisode: TextView)
    {
        db.collection(Common.ANIME).document(id)
            .collection("episodes").document(idEpisode)
            .collection("users_ratings").document(uid).get().addOnSuccessListener {
               userIsScored = it.exists()
                if (it.exists()) {
                    imageAddRatingEpisode.setImageResource(R.drawable.yellow_star)
                    // The value is turned into text, so a missing field reads as "null" and is
                    // skipped; a stored 7 gives "7" and userRating 7.
                    val ratingDataResponse = "${it.get("rating_value")}"
                    if (ratingDataResponse != "null"){
                        userRating = ratingDataResponse.toInt()
                        tvYourFinalRatingEpisode.text = "$ratingDataResponse/10"
                        tvYourRatingEpisode.visibility = View.VISIBLE
                    }
                }
                }.addOnFailureListener{
                    userIsScored = false
                }
    }

    /**
     * Shows the 1–10 seek-bar dialog. value holds the last final progress reported by
     * getProgressOnFinally and starts at 0, so a save with no reported progress is rejected by the
     * 1..10 check.
     */
    private fun showDialogRating(bottomSheetView: View) {
        var value = 0
        val mAlertDialog = AlertDialog.Builder(context)
        val mView: View = LayoutInflater.from(context).inflate(R.layout.layout_rating_bar, null)
        val ratingBar : BubbleSeekBar = mView.findViewById(R.id.ratingBar)
        val tvAddRating : TextView = mView.findViewById(R.id.tvAddRating)
        val totalRating : Button = mView.findViewById(R.id.btnSaveRating)
        val text : TextView = mView.findViewById(R.id.titleRatingDialog)
        text.text = "تقييم الحلقة"
        mAlertDialog.setView(mView)
        val alertDialog: AlertDialog = mAlertDialog.create()
        alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        ratingBar.onProgressChangedListener = object : BubbleSeekBar.OnProgressChangedListener {
            override fun onProgressChanged(bubbleSeekBar: BubbleSeekBar?, progress: Int,
                                           progressFloat: Float, fromUser: Boolean) {}
            override fun getProgressOnActionUp(bubbleSeekBar: BubbleSeekBar?, progress: Int,
                                               progressFloat: Float) {}
            override fun getProgressOnFinally(bubbleSeekBar: BubbleSeekBar?, progress: Int,
                                              progressFloat: Float, fromUser: Boolean) {
                tvAddRating.text = "$progress/10"
                value = progress
            }
        }
        // Presets the bar to the user's stored vote when it lies in 1..10.
        if (userIsScored != null){
            if (userIsScored == true){
                if (userRating > 0 && userRating < 11){
                    ratingBar.setProgress(userRating.toFloat())
                }
            }
        }
        alertDialog.show()
        totalRating.setOnClickListener {
            if (!Common.isInternetAvailable(context)){
                Toast.makeText(context, context.resources.getString(R.string.no_internet),Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // A stored vote in 1..10 goes through updateRating, which removes it before adding the
            // new one; every other case adds a fresh vote through getRating. The dialog closes as
            // soon as the request starts, and results appear in the bottom sheet.
            if (value in 1..10){
                if (userIsScored != null){
                    if (userIsScored == true){
                        if (userRating > 0 && userRating < 11){
                            updateRating(userRating.toLong(), value.toLong(), bottomSheetView)
                            alertDialog.dismiss()
                        }else {
                            getRating(value.toLong(), bottomSheetView)
                            alertDialog.dismiss()
                        }
                    }else {
                        getRating(value.toLong(), bottomSheetView)
                        alertDialog.dismiss()
                    }
                }else {
                    getRating(value.toLong(), bottomSheetView)
                    alertDialog.dismiss()
                }
            }else {
                Toast.makeText(context, "يرجى التقييم من 1 الى 10", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Replaces an earlier vote in two steps. This update strips the old value from the sum, the
     * count and its histogram bucket, and only on success does getRating add the new vote.
     * Example: old 6, new 8, sum 70 over 11 votes becomes 64 over 10, then 72 over 11, an average
     * of about 6.55. If this update fails, no second step runs; if the second step's read fails,
     * the old vote is put back.
     */
    private fun updateRating(oldUserRating: Long, value: Long, bottomSheetView: View) {
        // Without a signed-in user nothing is written and the sheet is left unchanged.
        auth.currentUser ?: return
        val tvYourRatingEpisode : TextView = bottomSheetView.findViewById(R.id.tvYourRatingEpisode)
        val tvYourFinalRatingEpisode : TextView = bottomSheetView.findViewById(R.id.tvYourFinalRatingEpisode)
        // The new value is shown before the write finishes; the failure listener restores the old
        // value.
        tvYourRatingEpisode.visibility = View.VISIBLE
        tvYourFinalRatingEpisode.text = "$value/10"
        // remove the previous vote before the new one is saved
        db.collection(Common.ANIME).document(id).collection("episodes").document(idEpisode)
            .update("rating_value", FieldValue.increment(-oldUserRating),
                "rating_count", FieldValue.increment(-1),
                "votes.${oldUserRating}",FieldValue.increment(-1))
            .addOnSuccessListener {
                // Passing the old vote lets getRating restore it through putBackRating if the
                // second step fails.
                getRating(value,bottomSheetView, oldUserRating)
            }.addOnFailureListener {
                tvYourFinalRatingEpisode.text = "$oldUserRating/10"
                Toast.makeText(context, "حدث خطأ! لم يتم حفظ تقييمك يرجى المحاولة مرة اخرى",Toast.LENGTH_LONG).show()
            }}

    /**
     * Adds back the vote that updateRating took out when the new one could not be added, so the
     * totals and the user's rating document agree again. 0 means there is no such vote.
     */
    private fun putBackRating(oldUserRating: Long, bottomSheetView: View) {
        // 0 is getRating's default for a fresh vote, so nothing was removed and nothing needs to
        // be restored.
        if (oldUserRating == 0L) return
        bottomSheetView.findViewById<TextView>(R.id.tvYourFinalRatingEpisode).text = "$oldUserRating/10"
        db.collection(Common.ANIME).document(id).collection("episodes").document(idEpisode)
            .update("rating_value", FieldValue.increment(oldUserRating),
                "rating_count", FieldValue.increment(1),
                "votes.${oldUserRating}",FieldValue.increment(1))
    }

    /**
     * Reads the episode's server totals to work out the new average, (sum + value) / (count + 1).
     * Example: sum 60 over 10 votes plus a 9 gives 69 / 11 ≈ 6.27. A snapshot served from the
     * cache is rejected, so the average is never built from stale local totals. A vote that
     * replaces oldUserRating puts the old one back when the read fails or is rejected.
     */
    private fun getRating(value: Long, bottomSheetView: View, oldUserRating: Long = 0) {
        db.collection(Common.ANIME).document(id).collection("episodes").document(idEpisode).get().addOnSuccessListener {
                if (!it.metadata.isFromCache){
                    val ratingCount ="${it.get("rating_count")}"
                    val ratingValue = "${it.get("rating_value")}"
                    // If either total is missing, the vote is saved as the first one: no average
                    // and a count of 1.
                    if (ratingCount != "null" && ratingValue != "null"){
                        Log.d(TAG,"get rating is success")
                        val prevRating : Long = ratingValue.toLong()
                        val finalRating : Long = (prevRating + value)
                        val ratingCount1 : Long = (ratingCount.toLong() + 1)
                        val avgRating : Double = finalRating / ratingCount1.toDouble()
                        // An average is written only when the new count passes 10, matching the
                        // display threshold. Example: 10 existing votes plus this one gives 11 and
                        // writes the average; 9 plus one gives 10 and only raises the sum, count
                        // and bucket.
                        if (ratingCount1 > 10){
                            saveRating(avgRating, value, ratingCount1,bottomSheetView)
                        }else {
                            saveRating(null, value, ratingCount1,bottomSheetView)
                        }
                    }else{
                        Log.d(TAG,"get rating is null")
                        saveRating(null, value, 1,bottomSheetView)
                    }
                }else {
                    putBackRating(oldUserRating, bottomSheetView)
                    Toast.makeText(context,"حدث خطأ! لم يتم حفظ تقييمك يرجى المحاولة مرة اخرى",Toast.LENGTH_LONG).show()
                }
        }.addOnFailureListener {
            putBackRating(oldUserRating, bottomSheetView)
            Toast.makeText(context, "حدث خطأ! لم يتم حفظ تقييمك يرجى المحاولة مرة اخرى",Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Raises the sum, the count and the votes bucket with server-side increments rather than
     * writing the totals read earlier, so votes made in between still add up; avg, worked out from
     * the read totals, is written as a plain value. totalValue is this single vote (1–10), used
     * both as the amount added to the sum and as the bucket key. countRating only decides what the
     * sheet shows.
     */
    private fun saveRating(avg :Double?, totalValue: Long, countRating :Long,bottomSheetView: View) {
        auth.currentUser ?: return
        if (avg == null){
            db.collection(Common.ANIME).document(id).collection("episodes").document(idEpisode)
                .update("rating_value", FieldValue.increment(totalValue),
                    "rating_count", FieldValue.increment(1),
                    "votes.${totalValue}",FieldValue.increment(1))
                .addOnCompleteListener { task ->
            if (!task.isSuccessful){
                Toast.makeText(context, "حدث خطأ! لم يتم حفظ تقييمك يرجى المحاولة مرة اخرى",Toast.LENGTH_LONG).show()
            }else {
                // The per-user document is written only after the episode totals succeed.
                saveRatingUser(totalValue)
                // count_rating on the user's profile rises only when the check confirmed there was
                // no earlier vote; an update (true) or an unanswered check (null) leaves it alone.
                if (userIsScored != null){
                    if (userIsScored == false){
                        db.collection("users").document(auth.currentUser!!.uid).update("count_rating", FieldValue.increment(1L))
                    }
                }
                Log.d(TAG,"save rating is success")
                val yourRatingEpisode : TextView = bottomSheetView.findViewById(R.id.tvYourRatingEpisode)
                val ratingEpisode : ImageView = bottomSheetView.findViewById(R.id.imageAddRatingEpisode)
                val yourFinalRatingEpisode : TextView = bottomSheetView.findViewById(R.id.tvYourFinalRatingEpisode)
                yourRatingEpisode.visibility = View.VISIBLE
                yourFinalRatingEpisode.text = "$totalValue/10"
                // Saving the vote locally means the next dialog opens preset to it and a later
                // change goes through updateRating.
                userRating = totalValue.toInt()
                userIsScored = true
                ratingEpisode.setImageResource(R.drawable.yellow_star)
                }
            }
        }else {
            // Same write as above, with average_ratings added.
            db.collection(Common.ANIME).document(id).collection("episodes").document(idEpisode)
                .update("rating_value", FieldValue.increment(totalValue),
                    "rating_count", FieldValue.increment(1),
                    "average_ratings", avg,
                    "votes.${totalValue}",FieldValue.increment(1))
                .addOnCompleteListener { task ->
                    if (!task.isSuccessful){
                        Toast.makeText(context, "حدث خطأ! لم يتم حفظ تقييمك يرجى المحاولة مرة اخرى",Toast.LENGTH_LONG).show()
                    }else {
                        saveRatingUser(totalValue)
                        if (userIsScored != null){
                            if (userIsScored == false){
                                db.collection("users").document(auth.currentUser!!.uid).update("count_rating", FieldValue.increment(1L))
                            }
                        }
                        Log.d(TAG,"save rating is success")
                        val yourRatingEpisode : TextView = bottomSheetView.findViewById(R.id.tvYourRatingEpisode)
                        val ratingEpisode : ImageView = bottomSheetView.findViewById(R.id.imageAddRatingEpisode)
                        val ratingEpisodeText : TextView = bottomSheetView.findViewById(R.id.tvAfEpisodeRating)
                        val tvAfRatingEpisodeBy : TextView = bottomSheetView.findViewById(R.id.tvAfRatingEpisodeBy)
                        val yourFinalRatingEpisode : TextView = bottomSheetView.findViewById(R.id.tvYourFinalRatingEpisode)
                        yourRatingEpisode.visibility = View.VISIBLE
                        yourFinalRatingEpisode.text = "$totalValue/10"
                        userRating = totalValue.toInt()
                        if (countRating > 10){
                            try {
                                val symbols = DecimalFormatSymbols(Locale.US)
                                val df = DecimalFormat("#.##",symbols)
                                // The sheet's average uses the same "#.##" US format as the rows.
                                ratingEpisodeText.text = "${df.format(avg)}/10"
                                tvAfRatingEpisodeBy.text = "(${formatNumber(countRating)} شخص)"
                                yourRatingEpisode.visibility = View.VISIBLE
                                // Writes the average into the row's item so the next bind shows
                                // it; no notify is sent here. The surrounding catch also absorbs
                                // an index of -1 or one that no longer fits the list.
                                val item = listItems[index] as ItemSeasons
                                item.average_ratings = avg
                            }catch (_: Exception){}
                        }
                        userIsScored = true
                        ratingEpisode.setImageResource(R.drawable.yellow_star)
                    }
                }
        }
    }

    /**
     * Writes the user's vote document with set, replacing any earlier one. It holds the vote, a
     * server timestamp, numeric anime and episode ids, titles and images, and profile fields when
     * Common.name is not the text "null". Votes outside 1..10 and signed-out users write nothing,
     * and a failed write is only logged.
     */
    private fun saveRatingUser(totalValue: Long) {
        if (auth.currentUser != null) {
            if (totalValue in 1..10) {
                val data: HashMap<String, Any?> = hashMapOf()
                data["uid"] = auth.currentUser?.uid
                data["rating_value"] = totalValue
                data["time"] = FieldValue.serverTimestamp()
                data["id"] = id.toInt()
                data["idEpisode"] = idEpisode.toInt()
                data["episode_title"] = titleEpisode
                data["anime_title"] = EpisodesFragment.name
                data["image_url"] = EpisodesFragment.image
                data["image_episode_url"] = imageEpisode
                data["type"] = EpisodesFragment.type
                // The username is added only when it too is not "null"; the picture fields are
                // added whenever the name passes.
                if (Common.name != "null") {
                    data["name"] = Common.name
                    if (Common.username != "null") {
                        data["username"] = Common.username
                    }
                    data["profile_picture"] = Common.pictureUrl
                    data["profile_picture_path"] = Common.image_path
                }
                db.collection(Common.ANIME).document(id).collection("episodes")
                    .document(idEpisode).collection("users_ratings").document(auth.currentUser!!.uid)
                    .set(data).addOnSuccessListener {
                        Log.d(TAG, "saveRatingUser is success")
                    }.addOnFailureListener {
                        Log.d(TAG, "saveRatingUser is failed")
                    }
            }
        }
    }

    /**
     * Groups thousands the US way, e.g. 1234567 becomes "1,234,567".
     */
    private fun formatNumber(value: Long): String {
        val format = NumberFormat.getNumberInstance(Locale.US)
        return format.format(value)
    }
    /**
     * Styles the vote chart: no zoom, hidden y axes, white text, a 3-second vertical animation,
     * and ten bottom labels "1" to "10". IndexAxisValueFormatter maps x index 0 to "1" and index 9
     * to "10". loadBarChart then supplies the bars.
     */
    private fun setBarChart(itemDetails: ItemSeasons, barChartRatingEpisode: BarChart) {
        barChartRatingEpisode.visibility = View.VISIBLE
        barChartRatingEpisode.setDrawBarShadow(false)
        val description = Description()
        description.text = ""
        barChartRatingEpisode.description = description
        barChartRatingEpisode.setPinchZoom(false)
        barChartRatingEpisode.setDoubleTapToZoomEnabled(false)
        barChartRatingEpisode.xAxis.setDrawGridLines(false)
        val rightAXis = barChartRatingEpisode.axisRight
        rightAXis.isEnabled = false
        rightAXis.setDrawGridLines(false)
        val leftAXis = barChartRatingEpisode.axisLeft
        leftAXis.isEnabled = false
        leftAXis.setDrawGridLines(false)
        val state = listOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "10")
        barChartRatingEpisode.setDrawBarShadow(false)
        barChartRatingEpisode.animateY(3000)
        barChartRatingEpisode.setExtraOffsets(5f, 5f, 5f, 15f)
        val xAxis = barChartRatingEpisode.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.labelCount = 10
        xAxis.textSize = 14f
        xAxis.valueFormatter = IndexAxisValueFormatter(state)
        xAxis.textColor = Color.WHITE
        xAxis.axisLineColor = Color.TRANSPARENT
        val l = barChartRatingEpisode.legend
        l.verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
        l.horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER
        l.orientation = Legend.LegendOrientation.HORIZONTAL
        l.textColor = Color.WHITE
        l.textSize = 13f
        l.typeface = arabic_Kufi
        l.setDrawInside(false)
        loadBarChart(itemDetails, barChartRatingEpisode)
    }

    /**
     * Turns the votes map into ten bars: key "1" goes to x 0 and key "10" to x 9, and a missing
     * key gives a zero bar. Each value is converted through its text, e.g. a stored 5 becomes "5"
     * and then 5f. When the map is null, all ten bars are zero.
     */
    private fun loadBarChart(itemDetails: ItemSeasons, barChartRatingEpisode : BarChart) {
        val barEntry = ArrayList<BarEntry>()
        if (itemDetails.votes == null){
            barEntry.add(BarEntry(0f, 0f))
            barEntry.add(BarEntry(1f, 0f))
            barEntry.add(BarEntry(2f, 0f))
            barEntry.add(BarEntry(3f, 0f))
            barEntry.add(BarEntry(4f, 0f))
            barEntry.add(BarEntry(5f, 0f))
            barEntry.add(BarEntry(6f, 0f))
            barEntry.add(BarEntry(7f, 0f))
            barEntry.add(BarEntry(8f, 0f))
            barEntry.add(BarEntry(9f, 0f))
        }else {
            try {
                if (itemDetails.votes!!["1"] == null){
                    barEntry.add(BarEntry(0f, 0f))
                }else {
                    val vote = "${itemDetails.votes!!["1"]}".toFloat()
                    barEntry.add(BarEntry(0f, vote))
                }
                if (itemDetails.votes!!["2"] == null){
                    barEntry.add(BarEntry(1f, 0f))
                }else {
                    val vote = "${itemDetails.votes!!["2"]}".toFloat()
                    barEntry.add(BarEntry(1f, vote))
                }
                if (itemDetails.votes!!["3"] == null){
                    barEntry.add(BarEntry(2f, 0f))
                }else {
                    val vote = "${itemDetails.votes!!["3"]}".toFloat()
                    barEntry.add(BarEntry(2f, vote))
                }
                if (itemDetails.votes!!["4"] == null){
                    barEntry.add(BarEntry(3f, 0f))
                }else {
                    val vote = "${itemDetails.votes!!["4"]}".toFloat()
                    barEntry.add(BarEntry(3f, vote))
                }
                if (itemDetails.votes!!["5"] == null){
                    barEntry.add(BarEntry(4f, 0f))
                }else {
                    val vote = "${itemDetails.votes!!["5"]}".toFloat()
                    barEntry.add(BarEntry(4f, vote))
                }
                if (itemDetails.votes!!["6"] == null){
                    barEntry.add(BarEntry(5f, 0f))
                }else {
                    val vote = "${itemDetails.votes!!["6"]}".toFloat()
                    barEntry.add(BarEntry(5f, vote))
                }
                if (itemDetails.votes!!["7"] == null){
                    barEntry.add(BarEntry(6f, 0f))
                }else {
                    val vote = "${itemDetails.votes!!["7"]}".toFloat()
                    barEntry.add(BarEntry(6f, vote))
                }
                if (itemDetails.votes!!["8"] == null){
                    barEntry.add(BarEntry(7f, 0f))
                }else {
                    val vote = "${itemDetails.votes!!["8"]}".toFloat()
                    barEntry.add(BarEntry(7f, vote))
                }
                if (itemDetails.votes!!["9"] == null){
                    barEntry.add(BarEntry(8f, 0f))
                }else {
                    val vote = "${itemDetails.votes!!["9"]}".toFloat()
                    barEntry.add(BarEntry(8f, vote))
                }
                if (itemDetails.votes!!["10"] == null){
                    barEntry.add(BarEntry(9f, 0f))
                }else {
                    val vote = "${itemDetails.votes!!["10"]}".toFloat()
                    barEntry.add(BarEntry(9f, vote))
                }
            }catch (_: Exception){
                barEntry.add(BarEntry(0f, 0f))
                barEntry.add(BarEntry(1f, 0f))
                barEntry.add(BarEntry(2f, 0f))
                barEntry.add(BarEntry(3f, 0f))
                barEntry.add(BarEntry(4f, 0f))
                barEntry.add(BarEntry(5f, 0f))
                barEntry.add(BarEntry(6f, 0f))
                barEntry.add(BarEntry(7f, 0f))
                barEntry.add(BarEntry(8f, 0f))
                barEntry.add(BarEntry(9f, 0f))
            }
        }
        val barDataSet = BarDataSet(barEntry, "مستخدمي انمي فاير")
        barDataSet.valueTextColor = Color.WHITE
        barDataSet.valueTextSize = 12f
        barDataSet.valueTypeface = arabic_Kufi
        // getColor with a theme argument exists from API 23 (M); older devices use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            barDataSet.color = context.resources.getColor(R.color.yellow, null)
        } else {
            @Suppress("DEPRECATION")
            barDataSet.color = context.resources.getColor(R.color.yellow)
        }
        barDataSet.highLightColor = Color.WHITE
        val listData: List<IBarDataSet> = listOf(barDataSet)
        val data = BarData(listData)
        // With x values one unit apart, a 0.9 width leaves a small gap between bars.
        data.barWidth = 0.9f
        barChartRatingEpisode.data = data
        barChartRatingEpisode.invalidate()
    }

    /**
     * Shows a login prompt with the given message. The transparent window background lets the
     * layout's own background show. The button closes the dialog and starts LoginActivity.
     */
    private fun showDialogLogin(text : String) {
        val mAlertDialog = AlertDialog.Builder(context)
        val mView: View =
            LayoutInflater.from(context).inflate(R.layout.login_alert_dialog, null)
        val login : Button = mView.findViewById(R.id.btn_login_dialog)
        val textLogin : TextView = mView.findViewById(R.id.text_login_dialog)
        textLogin.text = text
        mAlertDialog.setView(mView)
        val alertDialog: AlertDialog = mAlertDialog.create()
        alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialog.show()
        login.setOnClickListener {
            alertDialog.dismiss()
            val i = Intent(context, LoginActivity::class.java)
            context.startActivity(i)
        }
    }

    /**
     * Looks up each row view once per inflated layout, so rebinding a recycled holder avoids
     * repeated findViewById calls.
     */
    inner class ItemViewHolder(view : View) : RecyclerView.ViewHolder(view){
        val textEp: TextView = view.findViewById(R.id.text_name_ep)
        val textSynopsis: ExpandableTextView = view.findViewById(R.id.text_synopsis_ep)
        val textRatingEpisode: TextView = view.findViewById(R.id.textRatingEpisode)
        val textFeller: TextView = view.findViewById(R.id.text_feller)
        var draweeView : SimpleDraweeView = view.findViewById(R.id.image_EP)
        val eye: ImageView = view.findViewById(R.id.iconEye)
        val eyeOrang: ImageView = view.findViewById(R.id.iconEyeOrang)
        val iconComment: ImageView = view.findViewById(R.id.icon_comments)
        val comments: FrameLayout = view.findViewById(R.id.frameLayout_icon_comments)
        val cardEpisode: CardView = view.findViewById(R.id.card_episode)
        val frameLayoutRatingEpisode: FrameLayout = view.findViewById(R.id.frameLayout_rating_episode)

    }

    inner class LoadingViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Appends the null footer, which getItemViewType reports as LOADING; any exception is ignored.
     */
    fun addNullData() {
        try {
            listItems.add(null)
            notifyItemInserted(listItems.size-1)
        }catch (_: Exception){}
    }

    /**
     * Removes the last element, expected to be the footer. After removal, size equals the removed
     * index, so it is the position reported. On an empty list, removeAt throws and the error is
     * only logged.
     */
    fun removeNull() {
        try {
            listItems.removeAt(listItems.size-1 )
            notifyItemRemoved(listItems.size)
        }catch (e : Exception){
            Log.d("TVShowAdapter", "error remove null : $e")
        }
    }

    /**
     * Appends a page of items and refreshes the whole list instead of notifying just the inserted
     * range.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun addData(integersList: ArrayList<Any>) {
        try {
            listItems.addAll(integersList)
            notifyDataSetChanged()
        }catch (_: Exception){}
    }
}
