/*
 * Shows a list of ItemData as large image cards in a RecyclerView, in one of two layouts picked by
 * Common.windowSize: a wide card when it equals "EXPANDED", and otherwise a compact card sized
 * from the window height. onCreateViewHolder and onBindViewHolder both read that value, so a
 * created holder matches the cast in bind only while the value stays the same. Each bind fills the
 * texts, loads the picture through Fresco and the logo through Picasso, and, for a signed-in user,
 * asks Firestore whether the item is in the user's MyList to choose the heart icon. Taps open a
 * details screen, toggle the favourite, or build a short Firebase Dynamic Link for a share
 * chooser. Each of the four helpers has two overloads, one per holder type, with the same body,
 * and all of them use the adapter's FirebaseAuth and FirebaseFirestore instances.
 */
package org.calretra.AdaptersHome

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.google.android.gms.tasks.Task
import com.google.android.material.button.MaterialButton
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.squareup.picasso.Picasso

import java.util.Calendar

import org.calretra.Interface.IItemClickListener
import org.calretra.Interface.IItemLongClickListener
import org.calretra.LoginActivity
import org.calretra.Models.ItemData
import org.calretra.Models.MyList
import org.calretra.R
import org.calretra.Utils.Common
import org.calretra.ui.details.DetailsMovieActivity
import org.calretra.ui.details.DetailsTV
import org.calretra.ui.fragmentsActivity.ActivityFragment

/**
 * itemList is only read by index and size; the adapter never changes it and calls no notify
 * method. context starts every activity and shows every Toast, and the compact branch casts it to
 * Activity, so it must be an Activity whenever Common.windowSize is not "EXPANDED".
 */
class MyImageGroupAdapter(val context:Context,private val itemList:List<ItemData>): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * currentUser is read again at each bind and each tap, so a sign-in or sign-out takes effect
     * the next time a card is bound or tapped.
     */
    private val auth: FirebaseAuth
    private val db: FirebaseFirestore
    /**
     * Loaded once per adapter from the app's assets. The same Typeface object is then applied to
     * four text views on every bind.
     */
    val arabic_Kufi: Typeface = Typeface.createFromAsset(
        context.assets,
        "fonts/arabic_kufi.ttf")
    /**
     * Both singletons are fetched once. Every Firestore path below is built from db and the
     * signed-in uid taken from auth.
     */
    init {
        auth = FirebaseAuth.getInstance()
        db = FirebaseFirestore.getInstance()
    }


    /**
     * Holder for the compact card. The root view handles taps and long presses itself and passes
     * them, with the current bindingAdapterPosition, to whichever listener the most recent bind
     * installed.
     */
    inner class MyImageViewHolder(view:View): RecyclerView.ViewHolder(view), View.OnClickListener,View.OnLongClickListener {
        var draweeView:SimpleDraweeView
        var btnWatch:MaterialButton
        var textImage:TextView
        var textShare:TextView
        var textAdd:TextView
        var tvTitleSlide:TextView
        var card:CardView
        var linearShare:LinearLayout
        var linearAdd:LinearLayout
        var imageAdd:ImageView
        var imageShare:ImageView
        var progressShare:ProgressBar
        var imageLogo:ImageView
        var tvContentType:TextView
        /**
         * Reading these before setClick or setLongClick has run would throw
         * UninitializedPropertyAccessException. onBindViewHolder sets both on every bind, so they
         * are in place once the holder has been bound.
         */
        lateinit var iItemClickListener: IItemClickListener
        lateinit var iItemLongClickListener: IItemLongClickListener

        init {
            draweeView = view.findViewById(R.id.image_home) as SimpleDraweeView
            btnWatch = view.findViewById(R.id.btn_watch)
            textImage = view.findViewById(R.id.text_image_home)
            textShare = view.findViewById(R.id.tv_share_ic)
            textAdd = view.findViewById(R.id.tv_dd_myList)
            tvTitleSlide = view.findViewById(R.id.tvTitleSlide)
            tvContentType = view.findViewById(R.id.tvContentType)
            card = view.findViewById(R.id.cardHome)
            linearShare = view.findViewById(R.id.linear_share)
            linearAdd = view.findViewById(R.id.linear_add_MyList)
            imageAdd = view.findViewById(R.id.btn_add_myList)
            imageShare = view.findViewById(R.id.btn_share)
            progressShare = view.findViewById(R.id.progress_share)
            imageLogo = view.findViewById(R.id.imageLogo)

            // Taps on btnWatch, linearAdd and linearShare do not reach this handler, because those
            // child views get their own click listeners during bind and consume their own touches.
            view.setOnClickListener(this)
            view.setOnLongClickListener(this)
        }
        /**
         * Declared after the init block, so btnWatch is already found when these run. They capture
         * the label and icon from the inflated layout so that binding a non-character item can
         * restore them on a recycled holder after a character item replaced them.
         */
        val watchText: CharSequence = btnWatch.text
        val watchIcon: Drawable? = btnWatch.icon
        fun setClick(iItemClickListener: IItemClickListener){
            this.iItemClickListener = iItemClickListener
        }
        fun setLongClick(iItemLongClickListener: IItemLongClickListener){
            this.iItemLongClickListener = iItemLongClickListener
        }
        /**
         * The listeners installed in onBindViewHolder ignore this position and use the item
         * captured when the holder was bound.
         */
        override fun onClick(v: View) = iItemClickListener.onItemClickListener(v,bindingAdapterPosition)

        /**
         * Returning true consumes the long press, so releasing the finger does not also fire
         * onClick. The listener the adapter installs does nothing.
         */
        override fun onLongClick(v: View): Boolean {
            iItemLongClickListener.onItemLongClickListener(v,bindingAdapterPosition)
            return true
        }

    }

    /**
     * Holder for the wide card. Its fields and click wiring are the same as MyImageViewHolder, but
     * the views come from the ids with the Expanded suffix, and watchText and watchIcon are
     * captured from btnWatchExpanded in the same order.
     */
    inner class MyImageExpandedViewHolder(view:View): RecyclerView.ViewHolder(view), View.OnClickListener,View.OnLongClickListener {
        var draweeView:SimpleDraweeView
        var btnWatch:MaterialButton
        var textImage:TextView
        var textShare:TextView
        var textAdd:TextView
        var tvTitleSlide:TextView
        var tvContentType:TextView
        var card:CardView
        var linearShare:LinearLayout
        var linearAdd:LinearLayout
        var imageAdd:ImageView
        var imageShare:ImageView
        var progressShare:ProgressBar
        var imageLogo:ImageView
        lateinit var iItemClickListener: IItemClickListener
        lateinit var iItemLongClickListener: IItemLongClickListener

        init {
            draweeView = view.findViewById(R.id.image_homeExpanded) as SimpleDraweeView
            btnWatch = view.findViewById(R.id.btn_watchExpanded)
            textImage = view.findViewById(R.id.text_image_homeExpanded)
            textShare = view.findViewById(R.id.tv_share_icExpanded)
            textAdd = view.findViewById(R.id.tv_dd_myListExpanded)
            tvTitleSlide = view.findViewById(R.id.tvTitleSlideExpanded)
            tvContentType = view.findViewById(R.id.tvContentTypeExpanded)
            card = view.findViewById(R.id.cardHomeExpanded)
            linearShare = view.findViewById(R.id.linear_shareExpanded)
            linearAdd = view.findViewById(R.id.linear_add_MyListExpanded)
            imageAdd = view.findViewById(R.id.btn_add_myListExpanded)
            imageShare = view.findViewById(R.id.btn_shareExpanded)
            progressShare = view.findViewById(R.id.progress_shareExpanded)
            imageLogo = view.findViewById(R.id.imageLogoExpanded)

            view.setOnClickListener(this)
            view.setOnLongClickListener(this)
        }
        val watchText: CharSequence = btnWatch.text
        val watchIcon: Drawable? = btnWatch.icon
        fun setClick(iItemClickListener: IItemClickListener){
            this.iItemClickListener = iItemClickListener
        }
        fun setLongClick(iItemLongClickListener: IItemLongClickListener){
            this.iItemLongClickListener = iItemLongClickListener
        }
        override fun onClick(v: View) = iItemClickListener.onItemClickListener(v,bindingAdapterPosition)

        override fun onLongClick(v: View): Boolean {
            iItemLongClickListener.onItemLongClickListener(v,bindingAdapterPosition)
            return true
        }

    }

    /**
     * viewType is not read. The layout depends only on Common.windowSize at the moment the holder
     * is created.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The comparison is exact and case-sensitive. Any other value, including "expanded" in
        // lower case, gives the compact layout.
        return if (Common.windowSize == "EXPANDED"){
            val MyView = LayoutInflater.from(context)
                .inflate(R.layout.layout_item_image_expanded, parent, false)
            MyImageExpandedViewHolder(MyView)
        }else{
            val MyView = LayoutInflater.from(context)
                .inflate(R.layout.layout_item_image, parent, false)
            MyImageViewHolder(MyView)
        }
    }

    override fun getItemCount(): Int = itemList.size

    /**
     * Each bind sets fonts and texts, switches views for character and non-character items, starts
     * the image loads, checks the favourite state, and then installs fresh click listeners that
     * capture this position's data.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = itemList[position]
        // This must give the same answer it gave in onCreateViewHolder. If Common.windowSize
        // changed after the holder was created, the cast below throws ClassCastException.
        if (Common.windowSize == "EXPANDED"){
            val mHolder = holder as MyImageExpandedViewHolder
            mHolder.btnWatch.setTypeface(arabic_Kufi)
            mHolder.textImage.setTypeface(arabic_Kufi)
            mHolder.textAdd.setTypeface(arabic_Kufi)
            mHolder.textShare.setTypeface(arabic_Kufi)
            mHolder.textImage.text = data.genres
            // Only the exact content_type "character" takes the first branch. Every other value is
            // treated as a regular title.
            when(data.content_type){
                "character" -> {
                    // Characters cannot be favourited or shared, so both action rows are hidden
                    // and the button only opens the character screen.
                    mHolder.linearAdd.visibility = View.GONE
                    mHolder.linearShare.visibility = View.GONE
                    mHolder.btnWatch.text = "التفاصيل"
                    // The icon is removed here and put back from watchIcon in the other branch.
                    mHolder.btnWatch.icon = null
                    if(data.show_type_content){
                        mHolder.tvContentType.visibility = View.VISIBLE
                        mHolder.tvContentType.text = "الشخصيات"
                    }
                }
                else -> {
                    // This branch resets every view the character branch changes, because a
                    // recycled holder may last have shown a character.
                    mHolder.linearAdd.visibility = View.VISIBLE
                    mHolder.linearShare.visibility = View.VISIBLE
                    mHolder.btnWatch.text = mHolder.watchText
                    mHolder.btnWatch.icon = mHolder.watchIcon
                    mHolder.tvContentType.visibility = View.GONE
                }
            }
            // Asks Fresco to decode the image at about 1280 by 720, a landscape size for the wide
            // card, instead of at full resolution.
            val cropImage = ResizeOptions(1280, 720)
            // image_background_url is used when it is non-empty. For example, with an empty
            // background URL the request uses image_url.
            val request =
                ImageRequestBuilder.newBuilderWithSource(if (data.image_background_url != "" && data.image_background_url.isNotEmpty()) Uri.parse(data.image_background_url) else Uri.parse(data.image_url))
                    .setResizeOptions(cropImage)
                    .build()
            // A new request replaces any request left from an earlier bind of this recycled
            // holder.
            mHolder.draweeView.setImageRequest(request)
            // Only the literal text "null" counts as "no logo"; in that case the name is shown as
            // text instead. Any other value goes to Picasso. Picasso throws on an empty path, and
            // the catch clears imageLogo and shows the name as text instead.
            if (data.logo_url != "null") {
                mHolder.tvTitleSlide.visibility = View.GONE
                try {
                    // into() only starts an asynchronous load. The try covers only errors thrown
                    // while the request is being set up.
                    Picasso.get().load(data.logo_url).into(mHolder.imageLogo)
                } catch (e: Exception) {
                    // Cancelling any pending load keeps a request from an earlier bind from
                    // filling the view that is cleared on the next line.
                    Picasso.get().cancelRequest(mHolder.imageLogo)
                    mHolder.imageLogo.setImageDrawable(null)
                    mHolder.tvTitleSlide.visibility = View.VISIBLE
                    mHolder.tvTitleSlide.text = data.name
                }
            } else {
                mHolder.tvTitleSlide.visibility = View.VISIBLE
                mHolder.tvTitleSlide.text = data.name
            }
            //Check MyList

            val typeCheck = data.type
            // id is turned into a String because Firestore document ids are strings. The add and
            // delete paths use the same toString, so all three reach the same document.
            val id = data.id
            // Signed-out users skip the lookup entirely, because the path needs the user's uid.
            if (auth.currentUser != null) {
                checkMyList(id.toString(), mHolder, typeCheck)
            }
            //set Click
            mHolder.setClick(object : IItemClickListener {
                override fun onItemClickListener(view: View, position: Int) {
                    // Uses the same routing as btnWatch below: characters go to ActivityFragment,
                    // and other items go to a details screen chosen by type.
                    if (data.content_type == "character"){
                        val intent = Intent(context, ActivityFragment::class.java)
                        // ActivityFragment receives the fixed code 21 under "fragment", mal_id as
                        // text under "mal_id", and the display name.
                        intent.putExtra("fragment", 21)
                        intent.putExtra("mal_id", data.mal_id.toString())
                        intent.putExtra("name", data.name)
                        context.startActivity(intent)
                    }else{
                        // Only the exact type "Movie" opens DetailsMovieActivity. Every other
                        // type, for example "TV" or "m", opens DetailsTV with the same "id" extra.
                        if (data.type == "Movie") {
                            val home_list_page = Intent(context, DetailsMovieActivity::class.java)
                            home_list_page.putExtra("id", data.id.toString())
                            context.startActivity(home_list_page)
                        } else {
                            val home_list_page = Intent(context, DetailsTV::class.java)
                            home_list_page.putExtra("id", data.id.toString())
                            context.startActivity(home_list_page)
                        }
                    }

                }
            })

            //set longClick
            mHolder.setLongClick(object : IItemLongClickListener {
                // Empty on purpose: the long press is consumed by the holder and then does
                // nothing.
                override fun onItemLongClickListener(view: View, position: Int) {
                }
            })

            //add to MyList
            mHolder.linearAdd.setOnClickListener {
                if (auth.currentUser != null) {
                   // This uses the same type-to-collection mapping as checkMyList, addToMyList and
                   // deleteFromMyList, so all four touch the same document for a given item.
                   val favCollection = if (data.type == "Movie") "favoriteMovies" else "favoriteTV"
                   // currentUser is read again right after the null check above, on the same
                   // thread.
                   db.collection("MyList").document(auth.currentUser!!.uid)
                       .collection(favCollection)
                       .document(data.id.toString())
                       .get()
                       .addOnSuccessListener { documentSnapshot: DocumentSnapshot ->
                           if (documentSnapshot.exists()) {
                               deleteFromMyList(mHolder, data)
                           } else {
                               addToMyList(mHolder, data)
                           }
                       }
                }else{
                    // A signed-out tap only opens LoginActivity. Nothing is stored, and the tap is
                    // not repeated after login.
                    val intent = Intent(context, LoginActivity::class.java)
                    context.startActivity(intent)
                }
            }
            //Watch
            mHolder.btnWatch.setOnClickListener {
                if (data.content_type == "character"){
                    val intent = Intent(context, ActivityFragment::class.java)
                    intent.putExtra("fragment", 21)
                    intent.putExtra("mal_id", data.mal_id.toString())
                    intent.putExtra("name", data.name)
                    context.startActivity(intent)
                }else{
                    if (data.type == "Movie") {
                        val home_list_page = Intent(context, DetailsMovieActivity::class.java)
                        home_list_page.putExtra("id", data.id.toString())
                        context.startActivity(home_list_page)
                    } else {
                        val home_list_page = Intent(context, DetailsTV::class.java)
                        home_list_page.putExtra("id", data.id.toString())
                        context.startActivity(home_list_page)
                    }
                }
            }
            // The overload for MyImageExpandedViewHolder is chosen because mHolder has that static
            // type.
            mHolder.linearShare.setOnClickListener {
                createDynamicLink(mHolder, data)
            }
        }else {
            // The compact branch repeats the wide branch step by step, apart from the card sizing
            // below and the image source and size.
            val mHolder = holder as MyImageViewHolder
            mHolder.btnWatch.setTypeface(arabic_Kufi)
            mHolder.textImage.setTypeface(arabic_Kufi)
            mHolder.textAdd.setTypeface(arabic_Kufi)
            mHolder.textShare.setTypeface(arabic_Kufi)
            mHolder.textImage.text = data.genres

            // Only the branch for API levels below 30 fills this object.
            val displayMetrics = DisplayMetrics()
            val height: Int
            // From API 30 the height comes from the bounds of the current window. Older releases
            // read the default display's metrics through the deprecated defaultDisplay.
            if (Build.VERSION.SDK_INT >= 30) {
                height =
                    (context as Activity).windowManager.currentWindowMetrics.bounds.height()
            } else {
                (context as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)
                height = displayMetrics.heightPixels
            }
            // A zero height leaves the card at the size given in its layout.
            if (height > 0) {
                val param = mHolder.card.layoutParams
                Log.d("imageHome", "${height / 4}")
                // The card gets three quarters of the height, using integer division. For example,
                // 2340 gives 2340 minus 585, which is 1755, and 2339 gives 2339 minus 584, which
                // is also 1755.
                param.height = height - (height / 4)
                param.width = LinearLayout.LayoutParams.MATCH_PARENT
                // The params are assigned back so the card requests a new layout with the new
                // size.
                mHolder.card.layoutParams = param
            }
            when(data.content_type){
                "character" -> {
                    mHolder.linearAdd.visibility = View.GONE
                    mHolder.linearShare.visibility = View.GONE
                    mHolder.btnWatch.text = "التفاصيل"
                    mHolder.btnWatch.icon = null
                    if(data.show_type_content){
                        mHolder.tvContentType.visibility = View.VISIBLE
                        mHolder.tvContentType.text = "الشخصيات"
                    }
                }
                else -> {
                    mHolder.linearAdd.visibility = View.VISIBLE
                    mHolder.linearShare.visibility = View.VISIBLE
                    mHolder.btnWatch.text = mHolder.watchText
                    mHolder.btnWatch.icon = mHolder.watchIcon
                    mHolder.tvContentType.visibility = View.GONE
                }
            }
            // Portrait decode size for the compact card, unlike the landscape size used for the
            // wide card.
            val cropImage = ResizeOptions(680, 960)
            // The compact card always shows image_url and ignores image_background_url.
            val request =
                ImageRequestBuilder.newBuilderWithSource(Uri.parse(data.image_url))
                    .setResizeOptions(cropImage)
                    .build()
            mHolder.draweeView.setImageRequest(request)
            // The same logo rule as the wide card applies here: only the text "null" shows the
            // name instead of a logo.
            if (data.logo_url != "null") {
                mHolder.tvTitleSlide.visibility = View.GONE
                try {
                    Picasso.get().load(data.logo_url).into(mHolder.imageLogo)
                } catch (e: Exception) {
                    Picasso.get().cancelRequest(mHolder.imageLogo)
                    mHolder.imageLogo.setImageDrawable(null)
                    mHolder.tvTitleSlide.visibility = View.VISIBLE
                    mHolder.tvTitleSlide.text = data.name
                }
            } else {
                mHolder.tvTitleSlide.visibility = View.VISIBLE
                mHolder.tvTitleSlide.text = data.name
            }
            //Check MyList

            val typeCheck = data.type
            val id = data.id
            if (auth.currentUser != null) {
                // Resolves to the MyImageViewHolder overload, which runs the same Firestore lookup
                // as the wide one.
                checkMyList(id.toString(), mHolder, typeCheck)
            }
            //set Click
            mHolder.setClick(object : IItemClickListener {
                override fun onItemClickListener(view: View, position: Int) {
                    if (data.content_type == "character"){
                        val intent = Intent(context, ActivityFragment::class.java)
                        intent.putExtra("fragment", 21)
                        intent.putExtra("mal_id", data.mal_id.toString())
                        intent.putExtra("name", data.name)
                        context.startActivity(intent)
                    }else{
                        if (data.type == "Movie") {
                            val home_list_page = Intent(context, DetailsMovieActivity::class.java)
                            home_list_page.putExtra("id", data.id.toString())
                            context.startActivity(home_list_page)
                        } else {
                            val home_list_page = Intent(context, DetailsTV::class.java)
                            home_list_page.putExtra("id", data.id.toString())
                            context.startActivity(home_list_page)
                        }
                    }

                }
            })

            //set longClick
            mHolder.setLongClick(object : IItemLongClickListener {
                override fun onItemLongClickListener(view: View, position: Int) {
                }
            })

            //add to MyList
            mHolder.linearAdd.setOnClickListener {
                if (auth.currentUser != null) {
                    val favCollection = if (data.type == "Movie") "favoriteMovies" else "favoriteTV"
                    db.collection("MyList").document(auth.currentUser!!.uid)
                        .collection(favCollection).document(data.id.toString()).get()
                        .addOnSuccessListener { documentSnapshot: DocumentSnapshot ->
                            if (documentSnapshot.exists()) deleteFromMyList(mHolder, data) else addToMyList(mHolder, data)
                        }
                }else{
                    val intent = Intent(context, LoginActivity::class.java)
                    context.startActivity(intent)
                }
            }
            //Watch
            mHolder.btnWatch.setOnClickListener {
                if (data.content_type == "character"){
                    val intent = Intent(context, ActivityFragment::class.java)
                    intent.putExtra("fragment", 21)
                    intent.putExtra("mal_id", data.mal_id.toString())
                    intent.putExtra("name", data.name)
                    context.startActivity(intent)
                }else{
                    if (data.type == "Movie") {
                        val home_list_page = Intent(context, DetailsMovieActivity::class.java)
                        home_list_page.putExtra("id", data.id.toString())
                        context.startActivity(home_list_page)
                    } else {
                        val home_list_page = Intent(context, DetailsTV::class.java)
                        home_list_page.putExtra("id", data.id.toString())
                        context.startActivity(home_list_page)
                    }
                }
            }
            // Resolves to the compact overload of createDynamicLink.
            mHolder.linearShare.setOnClickListener {
                createDynamicLink(mHolder, data)
            }
        }
    }

    //CreateDynamicLink
    private fun createDynamicLink(holder: MyImageExpandedViewHolder, item: ItemData) {
        // The share icon is swapped for a spinner while the short link is built. Both the success
        // listener and the failure listener swap them back.
        holder.imageShare.visibility = View.GONE
        holder.progressShare.visibility = View.VISIBLE
        // "Movie" and "m" get "+2" appended to the id, and every other type gets "+1". For
        // example, movie id 42 yields "?id=42+2". name and image_url are URL-encoded before they
        // are concatenated into the URL.
        val link = if (item.type == "Movie" || item.type == "m") {
            Log.d("imagHome", "type = Movie")
            "https://share-links.example/?link=" + Common.WEB_SITE + "?id=" + item.id + "+2&apn=" + context.packageName + "&afl=" + Common.WEB_SITE + "&st=" + Uri.encode(item.name) + "&sd=Watch now on Calretra&si=" + Uri.encode(item.image_url)
        } else {
            "https://share-links.example/?link=" + Common.WEB_SITE + "?id=" + item.id + "+1&apn=" + context.packageName + "&afl=" + Common.WEB_SITE + "&st=" + Uri.encode(item.name) + "&sd=Watch now on Calretra&si=" + Uri.encode(item.image_url)
        }
        // buildShortDynamicLink sends the long link to Firebase and returns a Task. Listeners
        // added without an executor run on the main thread, so they can touch views directly.
        FirebaseDynamicLinks.getInstance()
            .createDynamicLink()
            .setLongLink(Uri.parse(link))
            .buildShortDynamicLink()
            .addOnSuccessListener { shortDynamicLink ->
                // Short link created
                holder.progressShare.visibility = View.GONE
                holder.imageShare.visibility = View.VISIBLE
                // Only shortLink goes into the shared text. previewLink is only written to the
                // log.
                val shortLink = shortDynamicLink.shortLink
                val flowchartLink = shortDynamicLink.previewLink
                Log.d("createDynamicLink", "$shortLink")
                Log.d("createDynamicLink2", "$flowchartLink")

                //Share
                val sharingIntent = Intent()
                // The text sent is the item name, a line break, a fixed message, another line
                // break, and the short link. The chooser lets the user pick the target app each
                // time.
                sharingIntent.action = Intent.ACTION_SEND
                sharingIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    item.name + " " + "\n" + "شاهد الانمي الآن على انمي فاير" + "\n" + shortLink)
                sharingIntent.type = "text/plain"
                context.startActivity(
                    Intent.createChooser(
                        sharingIntent,
                        "مشاركة بـ"
                    )
                )
            }.addOnFailureListener { e -> // Error
                holder.progressShare.visibility = View.GONE
                // On failure the user sees a Toast and the share row is usable again. Nothing
                // retries on its own.
                holder.imageShare.visibility = View.VISIBLE
                Log.d("createDynamicLink", "error")
                Toast.makeText(
                    context,
                    "حدث خطأ في إنشاء رابط مشاركة حاول مرة اخرى",
                    Toast.LENGTH_SHORT
                ).show()
            }
    }

    //AddToMyList
    private fun addToMyList(holder: MyImageExpandedViewHolder, items: ItemData) {
        // The time comes from the device clock at the moment of the tap and is stored with the
        // favourite.
        val timestamp = Calendar.getInstance().time
        // Arguments are positional, so their order must match the parameters of MyList's
        // constructor.
        val post = MyList(
            items.id,
            items.image_url,
            items.name,
            timestamp,
            items.type,
            items.genres,
            items.year
        )
        // The icon and the Toast change before the write starts. The completion handler sets the
        // icon again on success or reverts it on failure.
        holder.imageAdd.setImageResource(R.drawable.ic_favorite_white)
        Toast.makeText(context, "تمت الإضافة الى المفضلة ", Toast.LENGTH_SHORT).show()
        // Only the exact type "Movie" goes to favoriteMovies. Every other type goes to favoriteTV.
        if (items.type == "Movie") {
            // set() writes the whole MyList object as the document and replaces any document
            // already stored under this item id.
            db.collection("MyList")
                .document(auth.currentUser!!.uid)
                .collection("favoriteMovies")
                .document(items.id.toString())
                .set(post)
                .addOnCompleteListener { task: Task<Void?> ->
                    if (task.isSuccessful) {
                        // The counters change only after the list write succeeds.
                        // FieldValue.increment is applied on the server, so taps from several
                        // users add up. The results of these update calls are not observed, and
                        // update only succeeds on a document that already exists.
                        db.collection(Common.ANIME)
                            .document("" + items.id)
                            .update("favorite", FieldValue.increment(1))
                        // The user's own favourite counter rises by 1 alongside the item's
                        // counter.
                        db.collection("users")
                            .document(auth.currentUser!!.uid).update("favorite", FieldValue.increment(1))
                        // The icon changes only once the write is confirmed.
                        holder.imageAdd.setImageResource(R.drawable.ic_favorite_white)
                    } else {
                        // On failure the outline icon comes back and the user is told the item was
                        // not added.
                        holder.imageAdd.setImageResource(R.drawable.ic_favorite)
                        Toast.makeText(
                            context,
                            "لم تتم الإضافة ! حاول مرة اخرى",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
        } else {
            // Same as the movie branch, apart from the favoriteTV collection name.
            db.collection("MyList").document(auth.currentUser!!.uid)
                .collection("favoriteTV")
                .document(items.id.toString())
                .set(post)
                .addOnCompleteListener { task: Task<Void?> ->
                    if (task.isSuccessful) {
                        db.collection(Common.ANIME).document("" + items.id)
                            .update(
                                "favorite",
                                FieldValue.increment(1)
                            )
                        db.collection("users")
                            .document(auth.currentUser!!.uid).update("favorite", FieldValue.increment(1))
                        holder.imageAdd.setImageResource(R.drawable.ic_favorite_white)
                    } else {
                        holder.imageAdd.setImageResource(R.drawable.ic_favorite)
                        Toast.makeText(
                            context,
                            "لم تتم الإضافة ! حاول مرة اخرى",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
        }
    }
    //DeleteFromMyList(delete)
    private fun deleteFromMyList(holder: MyImageExpandedViewHolder, items: ItemData) {
        // As in addToMyList, the outline icon and the Toast change before the delete is confirmed.
        holder.imageAdd.setImageResource(R.drawable.ic_favorite)
        Toast.makeText(context, "تمت الإزالة من المفضلة ", Toast.LENGTH_SHORT).show()
        if (items.type == "Movie") {
            // delete() removes only the user's entry. The item's document in Common.ANIME and the
            // user document are changed only through the counters below.
            db.collection("MyList")
                .document(auth.currentUser!!.uid)
                .collection("favoriteMovies")
                .document(items.id.toString())
                .delete()
                .addOnCompleteListener { task: Task<Void?> ->
                    if (task.isSuccessful) {
                        // Firestore reports success when deleting a document that does not exist,
                        // so this branch runs whenever the delete call succeeds. Only exceptions
                        // thrown right here are caught, for example currentUser!! after sign-out.
                        // Any such exception skips the rest of the block, including the icon.
                        try {
                            // Each successful delete lowers both counters by 1, with the same
                            // server-side increment as when adding.
                            db.collection(Common.ANIME)
                                .document("" + items.id)
                                .update(
                                    "favorite",
                                    FieldValue.increment(-1)
                                )
                            db.collection("users")
                                .document(auth.currentUser!!.uid).update("favorite", FieldValue.increment(-1))
                            holder.imageAdd.setImageResource(R.drawable.ic_favorite)
                        } catch (e: Exception) {
                        }
                    } else {
                        // On failure the user is told the removal did not happen, and the filled
                        // icon is restored.
                        Toast.makeText(
                            context,
                            "لم تتم الإزالة من المفضلة ",
                            Toast.LENGTH_SHORT
                        ).show()
                        holder.imageAdd.setImageResource(R.drawable.ic_favorite_white)
                    }
                }
        } else {
            // Same as the movie branch, apart from the favoriteTV collection name.
            db.collection("MyList").document(auth.currentUser!!.uid)
                .collection("favoriteTV")
                .document(items.id.toString())
                .delete()
                .addOnCompleteListener { task: Task<Void?> ->
                    if (task.isSuccessful) {
                        try {
                            db.collection(Common.ANIME).document("" + items.id)
                                .update(
                                    "favorite",
                                    FieldValue.increment(-1)
                                )
                            db.collection("users")
                                .document(auth.currentUser!!.uid).update("favorite", FieldValue.increment(-1))
                            holder.imageAdd.setImageResource(R.drawable.ic_favorite)
                        } catch (e: Exception) {
                        }
                    } else {
                        Toast.makeText(
                            context,
                            "لم تتم الإزالة من المفضلة ",
                            Toast.LENGTH_SHORT
                        ).show()
                        holder.imageAdd.setImageResource(R.drawable.ic_favorite_white)
                    }
                }
        }
    }
    //checkMyList
    private fun checkMyList(id: String, holder: MyImageExpandedViewHolder, typeCheck: String) {
        // Only "Movie" is looked up in favoriteMovies, and every other type, "m" included, in
        // favoriteTV. There is no failure listener: if the read fails, the icon stays as it
        // was.
        if (typeCheck == "Movie") {
            // get() returns a snapshot even when no document exists. exists() then decides between
            // the filled and the outline heart.
            db.collection("MyList")
                .document(auth.currentUser!!.uid)
                .collection("favoriteMovies")
                .document(id)
                .get()
                .addOnSuccessListener { documentSnapshot: DocumentSnapshot ->
                    if (documentSnapshot.exists()) {
                        holder.imageAdd.setImageResource(R.drawable.ic_favorite_white)
                    } else {
                        holder.imageAdd.setImageResource(R.drawable.ic_favorite)
                    }
                }
        } else {
            db.collection("MyList").document(auth.currentUser!!.uid)
                .collection("favoriteTV")
                .document(id)
                .get()
                .addOnSuccessListener { documentSnapshot: DocumentSnapshot ->
                    if (documentSnapshot.exists()) {
                        holder.imageAdd.setImageResource(R.drawable.ic_favorite_white)
                    } else {
                        holder.imageAdd.setImageResource(R.drawable.ic_favorite)
                    }
                }
        }
    }

    /**
     * Compact-holder twin of the wide createDynamicLink. The link, share text and view handling
     * are the same.
     */
    private fun createDynamicLink(holder: MyImageViewHolder, item: ItemData) {
        holder.imageShare.visibility = View.GONE
        holder.progressShare.visibility = View.VISIBLE
        val link = if (item.type == "Movie" || item.type == "m") {
            Log.d("imagHome", "type = Movie")
            "https://share-links.example/?link=" + Common.WEB_SITE + "?id=" + item.id + "+2&apn=" + context.packageName + "&afl=" + Common.WEB_SITE + "&st=" + Uri.encode(item.name) + "&sd=Watch now on Calretra&si=" + Uri.encode(item.image_url)
        } else {
            "https://share-links.example/?link=" + Common.WEB_SITE + "?id=" + item.id + "+1&apn=" + context.packageName + "&afl=" + Common.WEB_SITE + "&st=" + Uri.encode(item.name) + "&sd=Watch now on Calretra&si=" + Uri.encode(item.image_url)
        }
        // The listeners run on the main thread and swap the spinner back to the share icon
        // whichever way the request ends.
        FirebaseDynamicLinks.getInstance()
            .createDynamicLink()
            .setLongLink(Uri.parse(link))
            .buildShortDynamicLink()
            .addOnSuccessListener { shortDynamicLink ->
                // Short link created
                holder.progressShare.visibility = View.GONE
                holder.imageShare.visibility = View.VISIBLE
                val shortLink = shortDynamicLink.shortLink
                val flowchartLink = shortDynamicLink.previewLink
                Log.d("createDynamicLink", "$shortLink")
                Log.d("createDynamicLink2", "$flowchartLink")

                //Share
                val sharingIntent = Intent()
                sharingIntent.action = Intent.ACTION_SEND
                sharingIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    item.name + " " + "\n" + "شاهد الانمي الآن على انمي فاير" + "\n" + shortLink)
                sharingIntent.type = "text/plain"
                context.startActivity(
                    Intent.createChooser(
                        sharingIntent,
                        "مشاركة بـ"
                    )
                )
            }.addOnFailureListener { e -> // Error
                holder.progressShare.visibility = View.GONE
                holder.imageShare.visibility = View.VISIBLE
                Log.d("createDynamicLink", "error")
                Toast.makeText(
                    context,
                    "حدث خطأ في إنشاء رابط مشاركة حاول مرة اخرى",
                    Toast.LENGTH_SHORT
                ).show()
            }
    }

    /**
     * Compact-holder twin of the wide addToMyList: the icon changes first, then set() runs, and
     * then both counters rise by 1 on success.
     */
    private fun addToMyList(holder: MyImageViewHolder, items: ItemData) {
        val timestamp = Calendar.getInstance().time
        val post = MyList(
            items.id,
            items.image_url,
            items.name,
            timestamp,
            items.type,
            items.genres,
            items.year
        )
        // The filled icon and the Toast appear before the write. The listener below repeats or
        // reverts the icon.
        holder.imageAdd.setImageResource(R.drawable.ic_favorite_white)
        Toast.makeText(context, "تمت الإضافة الى المفضلة ", Toast.LENGTH_SHORT).show()
        if (items.type == "Movie") {
            db.collection("MyList")
                .document(auth.currentUser!!.uid)
                .collection("favoriteMovies")
                .document(items.id.toString())
                .set(post)
                .addOnCompleteListener { task: Task<Void?> ->
                    if (task.isSuccessful) {
                        // The counter updates run only after a successful set(), and their own
                        // results are not observed.
                        db.collection(Common.ANIME)
                            .document("" + items.id)
                            .update("favorite", FieldValue.increment(1))
                        db.collection("users")
                            .document(auth.currentUser!!.uid).update("favorite", FieldValue.increment(1))
                        holder.imageAdd.setImageResource(R.drawable.ic_favorite_white)
                    } else {
                        holder.imageAdd.setImageResource(R.drawable.ic_favorite)
                        Toast.makeText(
                            context,
                            "لم تتم الإضافة ! حاول مرة اخرى",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
        } else {
            db.collection("MyList").document(auth.currentUser!!.uid)
                .collection("favoriteTV")
                .document(items.id.toString())
                .set(post)
                .addOnCompleteListener { task: Task<Void?> ->
                    if (task.isSuccessful) {
                        db.collection(Common.ANIME).document("" + items.id)
                            .update(
                                "favorite",
                                FieldValue.increment(1)
                            )
                        db.collection("users")
                            .document(auth.currentUser!!.uid).update("favorite", FieldValue.increment(1))
                        holder.imageAdd.setImageResource(R.drawable.ic_favorite_white)
                    } else {
                        holder.imageAdd.setImageResource(R.drawable.ic_favorite)
                        Toast.makeText(
                            context,
                            "لم تتم الإضافة ! حاول مرة اخرى",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
        }
    }

    //DeleteFromMyList(delete)
    private fun deleteFromMyList(holder: MyImageViewHolder, items: ItemData) {
        // Compact-holder twin of the wide deleteFromMyList: the outline icon shows first, then
        // delete() runs, and then both counters drop by 1 on success.
        holder.imageAdd.setImageResource(R.drawable.ic_favorite)
        Toast.makeText(context, "تمت الإزالة من المفضلة ", Toast.LENGTH_SHORT).show()
        if (items.type == "Movie") {
            db.collection("MyList")
                .document(auth.currentUser!!.uid)
                .collection("favoriteMovies")
                .document(items.id.toString())
                .delete()
                .addOnCompleteListener { task: Task<Void?> ->
                    if (task.isSuccessful) {
                        // Exceptions thrown while the counter updates are being set up, such as
                        // currentUser being null after sign-out, are swallowed here and skip the
                        // icon line.
                        try {
                            db.collection(Common.ANIME)
                                .document("" + items.id)
                                .update(
                                    "favorite",
                                    FieldValue.increment(-1)
                                )
                            db.collection("users")
                                .document(auth.currentUser!!.uid).update("favorite", FieldValue.increment(-1))
                            holder.imageAdd.setImageResource(R.drawable.ic_favorite)
                        } catch (e: Exception) {
                        }
                    } else {
                        // On failure the filled icon comes back, matching an entry that was not
                        // removed.
                        Toast.makeText(
                            context,
                            "لم تتم الإزالة من المفضلة ",
                            Toast.LENGTH_SHORT
                        ).show()
                        holder.imageAdd.setImageResource(R.drawable.ic_favorite_white)
                    }
                }
        } else {
            db.collection("MyList").document(auth.currentUser!!.uid)
                .collection("favoriteTV")
                .document(items.id.toString())
                .delete()
                .addOnCompleteListener { task: Task<Void?> ->
                    if (task.isSuccessful) {
                        try {
                            db.collection(Common.ANIME).document("" + items.id)
                                .update(
                                    "favorite",
                                    FieldValue.increment(-1)
                                )
                            db.collection("users")
                                .document(auth.currentUser!!.uid).update("favorite", FieldValue.increment(-1))
                            holder.imageAdd.setImageResource(R.drawable.ic_favorite)
                        } catch (e: Exception) {
                        }
                    } else {
                        Toast.makeText(
                            context,
                            "لم تتم الإزالة من المفضلة ",
                            Toast.LENGTH_SHORT
                        ).show()
                        holder.imageAdd.setImageResource(R.drawable.ic_favorite_white)
                    }
                }
        }
    }
    //checkMyList
    private fun checkMyList(id: String, holder: MyImageViewHolder, typeCheck: String) {
        // Compact-layout twin of the wide checkMyList. It only reacts to a successful read.
        if (typeCheck == "Movie") {
            // The wide twin's rules apply here: only "Movie" reads favoriteMovies, and the icon
            // changes only when the read succeeds.
            db.collection("MyList")
                .document(auth.currentUser!!.uid)
                .collection("favoriteMovies")
                .document(id)
                .get()
                .addOnSuccessListener { documentSnapshot: DocumentSnapshot ->
                    if (documentSnapshot.exists()) {
                        holder.imageAdd.setImageResource(R.drawable.ic_favorite_white)
                    } else {
                        holder.imageAdd.setImageResource(R.drawable.ic_favorite)
                    }
                }
        } else {
            db.collection("MyList").document(auth.currentUser!!.uid)
                .collection("favoriteTV")
                .document(id)
                .get()
                .addOnSuccessListener { documentSnapshot: DocumentSnapshot ->
                    if (documentSnapshot.exists()) {
                        holder.imageAdd.setImageResource(R.drawable.ic_favorite_white)
                    } else {
                        holder.imageAdd.setImageResource(R.drawable.ic_favorite)
                    }
                }
        }
    }

}
