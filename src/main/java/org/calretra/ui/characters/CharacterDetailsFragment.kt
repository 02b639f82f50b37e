/*
 * Shows one character's details, read from a Firestore document whose id comes from the fragment
 * arguments, and lets the user favourite, share or open comments for it. onCreateView binds the
 * views and keeps the image and the comment, share and favourite buttons disabled. It then wires
 * the listeners and starts getInfo and, for a signed-in user, checkIsAddedInFavorite. getInfo
 * stores the loaded character in the shared item field, enables the controls that read it, and
 * chains getVoiceActors and getSimilarAnime, which append query results to lists their adapters
 * already hold. Favourite state lives in isAddedInFavorite; the heart icon switches before each
 * write and switches back if the write fails.
 */
package org.calretra.ui.characters

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ctetin.expandabletextviewlibrary.ExpandableTextView
import com.ctetin.expandabletextviewlibrary.app.LinkType
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore

import java.text.NumberFormat
import java.util.Locale
import java.util.regex.Matcher
import java.util.regex.Pattern

import org.calretra.Adapters.SimilarAdapter
import org.calretra.AdaptersCharacters.VoiceActorsAdapter
import org.calretra.LoginActivity
import org.calretra.Models.Character
import org.calretra.Models.ItemData
import org.calretra.R
import org.calretra.Utils.Common
import org.calretra.Utils.GetUserByUsername
import org.calretra.Utils.ReceiveDynamicLinks
import org.calretra.ui.fragmentsActivity.ActivityFragment

/**
 * Everything is driven from onCreateView; the Firestore callbacks write into the fields below and
 * assume the views are still bound when they run.
 */
class CharacterDetailsFragment : Fragment() {

    private lateinit var imageCharacterDetails: SimpleDraweeView
    private lateinit var tvCharacterNameDetails: TextView
    private lateinit var tvCountLikedCharacter: TextView
    private lateinit var tvNoVoice: TextView
    private lateinit var fabCommentCharacter: FloatingActionButton
    private lateinit var fabFavoriteCharacter: FloatingActionButton
    private lateinit var fabShareCharacter: FloatingActionButton
    private lateinit var progressBarVoiceActors: ProgressBar
    private lateinit var progressBarAnimeSimilar: ProgressBar
    private lateinit var recyclerViewVoiceActors: RecyclerView
    private lateinit var recyclerViewAnimeSimilar: RecyclerView
    private lateinit var frameLayoutProgressBar: FrameLayout
    private lateinit var tvTitleInfoCharacter: TextView
    private lateinit var tvInfoCharacter: ExpandableTextView
    private lateinit var cardInfoCharacter: CardView
    /**
     * Assigned only in getInfo's success callback, so any handler that reads it must run after the
     * character document has loaded.
     */
    private lateinit var item: Character
    private lateinit var voiceActorsAdapter: VoiceActorsAdapter
    private lateinit var similarAdapter: SimilarAdapter
    private val TAG = "characterDetails"
    /**
     * Character document id, reused as the favourite entry id, in the comments id and in the share
     * link.
     */
    private var mal_id = ""
    private val db = FirebaseFirestore.getInstance()
    private val auth = FirebaseAuth.getInstance()
    /**
     * Passed by reference to voiceActorsAdapter, so appending here and calling
     * notifyDataSetChanged is enough to refresh the list.
     */
    private lateinit var voiceActorsItems: ArrayList<Character>
    /**
     * Same sharing as voiceActorsItems, but with similarAdapter.
     */
    private lateinit var similarItems: ArrayList<ItemData>
    /**
     * Mirrors whether MyList/{uid}/favoriteCharacters/{mal_id} exists; it picks between add and
     * delete on each favourite tap.
     */
    private var isAddedInFavorite: Boolean = false
    private var characterName = ""
    /**
     * The image URL with its query string removed; it stays null until a non-gif image has loaded,
     * and then the enlarged poster prefers it.
     */
    private var image : String? = null
    /**
     * Set for animated images, which are replaced by a placeholder, so tapping the image does
     * nothing.
     */
    private var isGif = false
    private var likes = 0

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_character_details, container, false)
        //get arguments
        try {
            val data = arguments
            mal_id = data?.getString("mal_id").toString()
        } catch (e: Exception) {
        }
        imageCharacterDetails = root.findViewById(R.id.imageCharacterDetails)
        tvCharacterNameDetails = root.findViewById(R.id.tvCharacterNameDetails)
        tvCountLikedCharacter = root.findViewById(R.id.tvCountLikedCharacter)
        tvNoVoice = root.findViewById(R.id.tvNoVoice)
        fabCommentCharacter = root.findViewById(R.id.fabCommentCharacter)
        fabFavoriteCharacter = root.findViewById(R.id.fabFavoriteCharacter)
        fabShareCharacter = root.findViewById(R.id.fabShareCharacter)
        progressBarVoiceActors = root.findViewById(R.id.progressBarVoiceActors)
        progressBarAnimeSimilar = root.findViewById(R.id.progressBarAnimeSimilar)
        recyclerViewVoiceActors = root.findViewById(R.id.recyclerViewVoiceActors)
        recyclerViewAnimeSimilar = root.findViewById(R.id.recyclerViewAnimeSimilar)
        frameLayoutProgressBar = root.findViewById(R.id.frameLayoutProgressBar)
        tvTitleInfoCharacter = root.findViewById(R.id.tvTitleInfoCharacter)
        tvInfoCharacter = root.findViewById(R.id.tvInfoCharacter)
        cardInfoCharacter = root.findViewById(R.id.cardInfoCharacter)
        voiceActorsItems = ArrayList()
        // Each adapter is built over its still-empty list here; the fetch methods only fill the
        // list and attach the adapter.
        voiceActorsAdapter = VoiceActorsAdapter(requireActivity(), voiceActorsItems)
        similarItems = ArrayList()
        similarAdapter = SimilarAdapter(requireActivity(), similarItems, false)
        val language = Locale.getDefault().language.orEmpty()
        val layoutManager2: RecyclerView.LayoutManager = if (language == "ar")
            LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        else
            LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        recyclerViewVoiceActors.layoutManager = layoutManager2
        // With nested scrolling off, these horizontal lists do not pass scroll events to the
        // surrounding scroll container.
        recyclerViewVoiceActors.isNestedScrollingEnabled = false

        val layoutManager3: RecyclerView.LayoutManager = if (language == "ar")
            LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        else
            LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        recyclerViewAnimeSimilar.layoutManager = layoutManager3
        recyclerViewAnimeSimilar.isNestedScrollingEnabled = false

        // These stay disabled until getInfo assigns item, because their click handlers read item
        // and reading an unassigned lateinit property throws.
        imageCharacterDetails.isEnabled = false
        fabCommentCharacter.isEnabled = false
        fabShareCharacter.isEnabled = false
        fabFavoriteCharacter.isEnabled = false

        // Links in the description open one of two ways: URLs from the app's own short-link host
        // go to ReceiveDynamicLinks to be handled in the app, and any other URL goes to an
        // external viewer. Failures such as no app able to open the URL are swallowed.
        tvInfoCharacter.setLinkClickListener { type, content, selfContent ->

            if (type == LinkType.LINK_TYPE) {
                try {
                    if (content.contains("animfire.page.link")) {
                        val intent =
                            Intent(Intent.ACTION_VIEW, Uri.parse(content))
                        val dynamicLinks = ReceiveDynamicLinks()
                        dynamicLinks.receiveDynamicLinks(requireActivity(), intent, content)

                    } else {
                        activity?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(content)))
                    }
                } catch (e: Exception) {
                }

            }
            if (type == LinkType.MENTION_TYPE) {
                try {
                    // A mention is used only if, after every "@" is removed, the whole name is
                    // letters, digits or underscores. For example "@kai_01" becomes "kai_01" and
                    // is looked up, while "@kai.01" fails matches() and is ignored.
                    val username = content.replace("@", "")

                    val pattern: Pattern = Pattern.compile("[a-zA-Z0-9_]+")
                    val matcher: Matcher = pattern.matcher(username)
                    if (matcher.matches()) {
                        GetUserByUsername.getUsername(username, requireActivity())
                    }
                } catch (e: Exception) {
                }
            }
        }


        // The checks run in order: connectivity, then sign-in, then loaded data. The button can be
        // enabled before item exists, because a signed-out user gets it at once and the favourite
        // check may finish before the character loads.
        fabFavoriteCharacter.setOnClickListener {
            if (!Common.isInternetAvailable(requireActivity())) {
                // there is no internet connection
                Toast.makeText(
                    requireActivity(),
                    resources.getString(R.string.no_internet),
                    Toast.LENGTH_SHORT
                ).show()
                return@setOnClickListener
            }
            if (auth.currentUser == null) {
                showDialogLogin()
                return@setOnClickListener
            }
            if (!::item.isInitialized) {
                return@setOnClickListener
            }
            // Disabled until the write's completion listener turns it back on, so repeated taps
            // cannot start overlapping add or delete writes.
            fabFavoriteCharacter.isEnabled = false
            if (isAddedInFavorite) {
                deleteFromMyList(it)
            } else {
                addToMyList(it)
            }

        }
        // This is reachable only after getInfo enables the image, so item is set; the URL without
        // its query string is used when one exists.
        imageCharacterDetails.setOnClickListener {
            if (!isGif) {
                if (image == null){
                    showLargePoster(item.image_url)
                }else{
                    showLargePoster(image!!)
                }
            }
        }
        fabShareCharacter.setOnClickListener { createDynamicLink() }
        fabCommentCharacter.setOnClickListener {
            // The global comments switch is checked first, then the per-character comments_enabled
            // flag.
            if (!Common.COMMENTS_ENABLED) {
                Toast.makeText(activity, "التعليقات مغلقة مؤقتاً", Toast.LENGTH_SHORT)
                    .show()
                return@setOnClickListener
            }
            if (item.comments_enabled) {
                // Comments are keyed by type and id, for example mal_id "417" gives
                // "character-417"; ActivityFragment receives the screen selector, the ids, the
                // type and a caption with the name.
                val id = "character-$mal_id"
                val intent = Intent(activity, ActivityFragment::class.java)
                intent.putExtra("fragment", 17)
                intent.putExtra("idComments", id)
                intent.putExtra("idAnime", mal_id)
                intent.putExtra("type", "character")
                val info = "الشخصية: $characterName"
                intent.putExtra("info", info)
                startActivity(intent)
            } else {
                Toast.makeText(activity, "التعليقات مغلقة مؤقتاً", Toast.LENGTH_SHORT)
                    .show()
            }
        }
        // Signed-out users get the favourite button enabled at once, so a tap reaches
        // showDialogLogin instead of waiting for a Firestore read.
        getInfo()
        if (auth.currentUser != null) {
            checkIsAddedInFavorite()
        } else {
            fabFavoriteCharacter.isEnabled = true
        }
        return root
    }


    /**
     * Opens the poster in a dialog. Fresco decodes it downscaled to fit 680 by 1000, and the
     * window background is made transparent so only the inflated layout is drawn.
     */
    private fun showLargePoster(imageUrl: String) {
        val builder = AlertDialog.Builder(requireActivity())
        val inflater = LayoutInflater.from(activity)
        val view = inflater.inflate(R.layout.layout_poster, null)
        builder.setView(view)
        val largePoster: SimpleDraweeView = view.findViewById(R.id.large_poster)
        val resizeOptions = ResizeOptions(680, 1000)
        val request = ImageRequestBuilder.newBuilderWithSource(imageUrl.toUri())
            .setResizeOptions(resizeOptions)
            .build()

        largePoster.setImageRequest(request)
        val dialog = builder.create()
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
    }

    /**
     * Reads the user's favourite entry for this character. Whether the document exists becomes
     * isAddedInFavorite and picks the filled or outline icon. The try guards resource access,
     * which throws if the fragment is detached when the callback arrives.
     */
    private fun checkIsAddedInFavorite() {
        db.collection("MyList").document(auth.currentUser!!.uid)
            .collection("favoriteCharacters").document(mal_id)
            .get()
            .addOnSuccessListener {
                //enable favorite button
                fabFavoriteCharacter.isEnabled = true
                isAddedInFavorite = it.exists()
                try {
                    if (isAddedInFavorite) {
                        fabFavoriteCharacter.setImageDrawable(
                            resources.getDrawable(
                                R.drawable.ic_favorite_white,
                                null
                            )
                        )
                    } else {
                        fabFavoriteCharacter.setImageDrawable(
                            resources.getDrawable(
                                R.drawable.ic_favorite,
                                null
                            )
                        )
                    }
                } catch (e: Exception) {
                }
            }
            .addOnFailureListener {
                Toast.makeText(activity, "حدث خطأ! يرجى المحاولة لاحقاً", Toast.LENGTH_LONG)
                    .show()
            }
    }

    /**
     * Stores a copy of id, name and image URL plus a server-side timestamp as the favourite entry.
     * The icon is filled before the write and set back to outline if the write fails.
     */
    private fun addToMyList(view: View) {
        val data = HashMap<String, Any?>()
        data["mal_id"] = item.mal_id
        data["name"] = item.name
        data["image_url"] = item.image_url
        data["time"] = FieldValue.serverTimestamp()
        fabFavoriteCharacter.setImageDrawable(
            resources.getDrawable(
                R.drawable.ic_favorite_white,
                null
            )
        )
        // The completion listener always re-enables the button; only success changes
        // isAddedInFavorite and the like count.
        db.collection("MyList").document(auth.currentUser!!.uid)
            .collection("favoriteCharacters").document(mal_id)
            .set(data)
            .addOnCompleteListener {
                try {
                    fabFavoriteCharacter.isEnabled = true
                    if (it.isSuccessful) {
                        isAddedInFavorite = true
                        Snackbar.make(view, "تم إضافة الشخصية الى المفضلة", Snackbar.LENGTH_SHORT)
                            .setAction(
                                "Action",
                                null
                            ).show()

                        // Add 1 like to the character
                        val characterRef = db.collection(Common.CHARACTER).document(mal_id)
                        // This is an atomic server-side increment that is not awaited; the label
                        // is updated from the local count. For example, likes 41 shows 42, and
                        // item.likes becomes 42 so a later removal shows 41 again.
                        characterRef.update("likes", FieldValue.increment(1))
                        // Locale.US fixes Western digits and comma grouping whatever the device
                        // language, for example 1234 is shown as "1,234".
                        val formattedNumber = NumberFormat.getNumberInstance(Locale.US).format(
                            item.likes + 1
                        )
                        tvCountLikedCharacter.text = "$formattedNumber اعجب بهذه الشخصية"
                        item.likes += 1
                    } else {
                        fabFavoriteCharacter.setImageDrawable(
                            resources.getDrawable(
                                R.drawable.ic_favorite,
                                null
                            )
                        )

                        Snackbar.make(
                            view,
                            "حدث خطأ. يرجى إعادة المحاولة لاحقاً",
                            Snackbar.LENGTH_SHORT
                        ).setAction("Action", null).show()
                    }
                } catch (e: Exception) {

                }
            }
    }

    /**
     * Mirror of addToMyList: the icon switches to outline before the delete and back to filled if
     * it fails, and the button is re-enabled either way.
     */
    private fun deleteFromMyList(view: View) {
        fabFavoriteCharacter.setImageDrawable(
            resources.getDrawable(
                R.drawable.ic_favorite,
                null
            )
        )
        db.collection("MyList").document(auth.currentUser!!.uid)
            .collection("favoriteCharacters")
            .document(mal_id)
            .delete()
            .addOnCompleteListener {
                try {
                    fabFavoriteCharacter.isEnabled = true
                    if (it.isSuccessful) {
                        isAddedInFavorite = false
                        Snackbar.make(view, "تم إزالة الشخصية من المفضلة", Snackbar.LENGTH_SHORT)
                            .setAction(
                                "Action",
                                null
                            ).show()

                        // Subtract 1 from like count
                        val characterRef = db.collection(Common.CHARACTER).document(mal_id)
                        // The count goes down by one on the server with an atomic increment of -1,
                        // and locally from item.likes, for example 42 becomes 41.
                        characterRef.update("likes", FieldValue.increment(-1))
                        val formattedNumber = NumberFormat.getNumberInstance(Locale.US
                        ).format(
                            item.likes - 1
                        )
                        tvCountLikedCharacter.text = "$formattedNumber اعجب بهذه الشخصية"
                        item.likes -= 1
                    } else {
                        fabFavoriteCharacter.setImageDrawable(
                            resources.getDrawable(
                                R.drawable.ic_favorite_white,
                                null
                            )
                        )
                        Snackbar.make(
                            view,
                            "حدث خطأ. يرجى إعادة المحاولة لاحقاً",
                            Snackbar.LENGTH_SHORT
                        ).setAction("Action", null).show()
                    }
                } catch (e: Exception) {
                }
            }
    }

    //create dynamic link that redirect to this character in website
    private fun createDynamicLink() {
        // Builds a long link whose target is the web site with id "character-" plus mal_id and a
        // fixed suffix. The app's package name and a fallback URL are added, along with preview
        // title, description and image; the name and image URL are URI-encoded so spaces and
        // ampersands do not break the query.
        val deepLink =
            "https://animfire.page.link/?link=${Common.WEB_SITE}?id=character-" + mal_id + "+3&apn=" + activity?.packageName + "&afl=" + Common.WEB_SITE + "&st=${Uri.encode(item.name)}&sd=More details on Calretra&si=" + Uri.encode(item.image_url)
        FirebaseDynamicLinks.getInstance()
            .createDynamicLink()
            .setLongLink(Uri.parse(deepLink))
            .buildShortDynamicLink()
            .addOnSuccessListener { result ->
                // Short link created
                val shortLink = result.shortLink
                // The preview link is only logged; only the short link goes into the share text.
                val flowchartLink = result.previewLink
                Log.d("createDynamicLink", "$shortLink")
                Log.d("createDynamicLink2", "$flowchartLink")
                val intent = Intent()
                intent.action = Intent.ACTION_SEND
                intent.putExtra(
                    Intent.EXTRA_TEXT,
                    "${item.name} \nلمزيد من التفاصيل عن الشخصيات والأنميات على انمي فاير\n${shortLink}"
                )
                intent.type = "text/plain"
                // Link creation is asynchronous, so the fragment may already be detached when it
                // finishes, and startActivity would then throw.
                if (!isAdded) return@addOnSuccessListener
                startActivity(Intent.createChooser(intent, "مشاركة بـ"))
            }
            .addOnFailureListener {
                Log.d("createDynamicLink", "error")
                Toast.makeText(activity, "حدث خطأ في إنشاء الرابط حاول مرة اخرى", Toast.LENGTH_SHORT)
                    .show()
            }
    }

    /**
     * Shows the full-screen progress overlay, loads the character and fills the header. It enables
     * the controls that need item, then starts the voice-actor and related-title queries. If the
     * id is empty or the document cannot be mapped, it stops with the overlay still shown and
     * those controls disabled.
     */
    private fun getInfo() {
        frameLayoutProgressBar.visibility = View.VISIBLE
        if (mal_id == "") {
            return
        }

        db.collection(Common.CHARACTER).document(mal_id)
            .get()
            .addOnSuccessListener { task ->
                val item2 = task.toObject(Character::class.java) ?: return@addOnSuccessListener
                item = item2
                try {
                    imageCharacterDetails.isEnabled = true
                    fabCommentCharacter.isEnabled = true
                    fabShareCharacter.isEnabled = true

                    // Any URL containing ".gif" gets the local user drawable instead of the remote
                    // image, and isGif blocks the enlarged view.
                    if (item.image_url.contains(".gif")){
                        isGif = true
                        val request = ImageRequestBuilder.newBuilderWithResourceId(R.drawable.user).build()
                        imageCharacterDetails.setImageRequest(request)
                    }else {
                        try {
                        image = item.image_url.split("?")[0]
                        Log.d(TAG, image!!)
                        val resizeOptions = ResizeOptions(424, 600)
                        val request = ImageRequestBuilder.newBuilderWithSource(image!!.toUri())
                            .setResizeOptions(resizeOptions)
                            .build()
                        imageCharacterDetails.setImageRequest(request)
                    } catch (e: Exception) {
                        val resizeOptions = ResizeOptions(424, 600)
                        val request = ImageRequestBuilder.newBuilderWithSource(item.image_url.toUri())
                            .setResizeOptions(resizeOptions)
                            .build()
                        imageCharacterDetails.setImageRequest(request)
                    }
                    }
                    characterName = item.name
                    tvCharacterNameDetails.text = item.name

                    // A negative stored count is shown as 0 and leaves the likes field at its
                    // previous value.
                    val formattedLike = if (item.likes < 0) {
                        NumberFormat.getNumberInstance(Locale.US).format(0L)

                    } else {
                        likes = item.likes
                        NumberFormat.getNumberInstance(Locale.US).format(item.likes)
                    }
                    tvCountLikedCharacter.text = "$formattedLike اعجب بهذه الشخصية"
                    if (!item.comments_enabled) {
                        fabCommentCharacter.setImageDrawable(
                            resources.getDrawable(
                                R.drawable.ic_comment_off,
                                null
                            )
                        )
                    }

                    if (item.info_character != "") {
                        // The stored text marks line breaks as "/line", for example "Born in
                        // X/lineLeader of Y" shows as two lines. An empty title leaves the
                        // layout's default heading.
                        val plotSynopsis = item.info_character.replace("/line", "\n")
                        tvInfoCharacter.content = plotSynopsis
                        if (item.title_info_character != "") {
                            tvTitleInfoCharacter.text = item.title_info_character
                        }
                        cardInfoCharacter.visibility = View.VISIBLE
                    } else {
                        cardInfoCharacter.visibility = View.GONE
                    }

                    // The overlay hides once the header is filled; voice actors and related titles
                    // load afterwards under their own progress bars, and the related query runs
                    // only when related is present.
                    getVoiceActors()
                    frameLayoutProgressBar.visibility = View.GONE
                    if (item.related != null) {
                        getSimilarAnime()
                    }
                } catch (e: Exception) {
                }
            }
            .addOnFailureListener {
                Toast.makeText(activity, "حدث خطأ! يرجى المحاولة لاحقاً", Toast.LENGTH_LONG)
                    .show()
            }


    }

    /**
     * Loads up to 20 documents from the character's voice_actors subcollection. An empty result
     * hides the list and shows tvNoVoice; otherwise the results are appended to voiceActorsItems
     * before the adapter is attached and notified.
     */
    private fun getVoiceActors() {
        tvNoVoice.visibility = View.GONE
        progressBarVoiceActors.visibility = View.VISIBLE

        db.collection(Common.CHARACTER).document(mal_id)
            .collection("voice_actors")
            .limit(20)
            .get()
            .addOnSuccessListener {
                Log.d(TAG, "getVoiceActors is success")
                if (it.isEmpty) {
                    progressBarVoiceActors.visibility = View.GONE
                    recyclerViewVoiceActors.visibility = View.GONE
                    tvNoVoice.visibility = View.VISIBLE
                    return@addOnSuccessListener
                }
                for (characterItem in it) {
                    val item = characterItem.toObject(Character::class.java)
                    voiceActorsItems.add(item)
                }
                try {
                    recyclerViewVoiceActors.adapter = voiceActorsAdapter
                    voiceActorsAdapter.notifyDataSetChanged()
                    progressBarVoiceActors.visibility = View.GONE
                } catch (e: Exception) {
                }
            }
            .addOnFailureListener {
                Log.d(TAG, it.message.toString())
            }

    }

    /**
     * Queries published anime whose id is among the character's related ids, keeping at most 30
     * results, and appends them to similarItems for the horizontal list.
     */
    private fun getSimilarAnime() {
        val mal_ids = ArrayList<Int>()
        progressBarAnimeSimilar.visibility = View.VISIBLE
        // at most the first 10 related ids are queried
        for (relatedItem in item.related!!.withIndex()) {
            // Only indices 0 to 9 are used, for example 14 related ids give a list of the first 10
            // and the loop breaks at index 10.
            if (relatedItem.index <= 9) {
                mal_ids.add(relatedItem.value.toInt())
            } else {
                break
            }
        }

        // An empty related list would give whereIn no values, so the query is skipped and the
        // spinner hidden.
        if (mal_ids.isEmpty()) {
            progressBarAnimeSimilar.visibility = View.GONE
            return
        }
        db.collection(Common.ANIME).whereIn("id", mal_ids)
            .whereEqualTo("publishing", true)
            .limit(30)
            .get()
            .addOnSuccessListener {
                // No match just hides the spinner and leaves the list without an adapter.
                if (it.isEmpty) {
                    Log.d(TAG, "similar is empty")
                    progressBarAnimeSimilar.visibility = View.GONE
                    return@addOnSuccessListener
                }
                for (itemData in it) {
                    val item = itemData.toObject(ItemData::class.java)
                    similarItems.add(item)
                }

                try {
                    recyclerViewAnimeSimilar.adapter = similarAdapter
                    similarAdapter.notifyDataSetChanged()
                    progressBarAnimeSimilar.visibility = View.GONE
                } catch (e: Exception) {
                    Log.d(TAG, "error: " + e.message)
                }
            }
            .addOnFailureListener {
                Log.d(TAG, it.message.toString())
                progressBarAnimeSimilar.visibility = View.GONE
            }

    }

    /**
     * Shows a sign-in prompt with a transparent window background; its button closes the dialog
     * and then opens LoginActivity.
     */
    private fun showDialogLogin() {
        val builder = AlertDialog.Builder(requireActivity())
        val inflater = LayoutInflater.from(activity)
        val view = inflater.inflate(R.layout.login_alert_dialog, null)
        val login = view.findViewById<Button>(R.id.btn_login_dialog)
        builder.setView(view)
        val dialog = builder.create()
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()

        login.setOnClickListener {
            dialog.dismiss()
            startActivity(Intent(activity, LoginActivity::class.java))
        }
    }

}
