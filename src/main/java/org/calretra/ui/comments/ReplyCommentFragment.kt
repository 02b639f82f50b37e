/*
 * Shows one comment with its replies from Firestore, lets a signed-in user post a reply, and
 * notifies either the comment's author or a reply author picked by tapping. onViewCreated reads
 * the arguments and may first check the post's comment_enabled flag. getComment then loads the
 * parent comment through the shared documentReference, and getReplies loads the first page of 15
 * replies in the order chosen in the menu spinner. onLoadMore fetches later pages from the
 * lastVisible cursor. Sending runs getUserInfo (only when the profile name is not loaded), then
 * saveComment, which writes the reply document, bumps counters and calls sendAndSaveNotification.
 * The items list is shared with the adapter, and slot 0 always holds the parent comment.
 */
package org.calretra.ui.comments

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot

import java.util.ArrayList
import java.util.Calendar

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

import org.calretra.Adapters.ReplayCommentAdapter
import org.calretra.LoginActivity
import org.calretra.Models.Comment
import org.calretra.R
import org.calretra.Utils.Common
import org.calretra.Utils.InfiniteScrollListener
import org.calretra.databinding.FragmentReplyCommentBinding
import org.calretra.notification.NotificationData
import org.calretra.notification.PushNotification
import org.calretra.notification.RetrofitInstance
import org.calretra.ui.details.DetailsMovieActivity
import org.calretra.ui.details.DetailsTV
import org.calretra.ui.fragmentsActivity.ActivityFragment

/**
 * Implements the scroll listener's load-more callback, so pagination is driven by
 * InfiniteScrollListener calling onLoadMore.
 */
class ReplyCommentFragment : Fragment(), InfiniteScrollListener.OnLoadMoreListener {

    val TAG = "replyCommentFragment"

    companion object {
        /**
         * Shared by every instance of this fragment and copied from Common.documentReference in
         * onViewCreated; every query and notification entry here hangs off it, and getComment and
         * getReplies return at once while it is null.
         */
        var documentReference: DocumentReference? = null
    }

    /**
     * Valid only between onCreateView and onDestroyView; asynchronous callbacks that may finish
     * later use _binding?. so they skip UI updates once the view is gone.
     */
    private val binding get() = _binding!!
    private var _binding: FragmentReplyCommentBinding? = null
    private val db = FirebaseFirestore.getInstance()
    private lateinit var auth: FirebaseAuth
    /**
     * Stays true until the first non-empty page sets lastVisible; onLoadMore returns while it is
     * true, because reading the lateinit cursor before assignment would throw.
     */
    private var lastVisibleIsNull: Boolean = true
    /**
     * Backing list handed to ReplayCommentAdapter; index 0 is the parent comment (itemMain) and
     * replies follow it.
     */
    private lateinit var items: MutableList<Any?>
    private lateinit var adapter: ReplayCommentAdapter
    private var openFromNotification: Boolean = false
    /**
     * Last raw document of the most recent page, used with startAfter so the next page continues
     * past it.
     */
    private lateinit var lastVisible: DocumentSnapshot
    private var infiniteScrollListener: InfiniteScrollListener? = null
    private lateinit var linearLayoutManager: LinearLayoutManager
    private var isLoading = false
    private var isEmptyList = false
    /**
     * True only for the first getReplies result; later reloads take the branch that clears the
     * list again before refilling.
     */
    private var isNewData: Boolean = true
    /**
     * An empty value falls to the else branch in both queries, so replies start in ascending
     * timestamp order (oldest first).
     */
    private var orderBy = ""
    /**
     * Lets the spinner's first selection callback pass without reloading, since getReplies is
     * already started from getComment.
     */
    private var firstTimeOpen: Boolean = true
    private var sharedPreferences: SharedPreferences? = null
    /**
     * Absent arguments become the text "null" through toString() in onViewCreated, so the code
     * compares against "null" and not against null.
     */
    private var postId: String = "null"
    private var idAnime: String = "null"
    private var typeAnime: String = "null"
    /**
     * Set when the parent comment is missing or invisible; getReplies and onLoadMore return early
     * while it is true.
     */
    private var commentDeleted: Boolean = false
    private var itemMain: Comment? = null
    /**
     * Sender id and push token of the parent comment, filled in getComment and used when a reply
     * notifies the parent author.
     */
    private var reseivedId: String? = null
    private var senderToken: String? = null
    /**
     * Token and id of the reply author last tapped in the list; they remain set until another tap
     * and are read when the sent text contains an @.
     */
    var senderTokenReply: String? = null
    var reseivedIdReply: String? = null
    private var spinner: Spinner? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        // Needed so the system calls onCreateOptionsMenu, which builds the sort spinner.
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentReplyCommentBinding.inflate(inflater, container, false)
        val root: View = binding.root
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        var type = "null"
        try {
            // Each value passes through toString(), so a missing key or missing arguments Bundle
            // yields "null".
            type = arguments?.getString("type").toString()
            postId = arguments?.getString("post_id").toString()
            idAnime = arguments?.getString("id_anime").toString()
            typeAnime = arguments?.getString("type_anime").toString()
            // getBoolean gives a Boolean that is turned into text and back: with arguments
            // present, true stays true; with no arguments the text "null" parses to false.
            openFromNotification = arguments?.getBoolean("open_from_notification",false).toString().toBoolean()
        } catch (e: Exception){
            Log.d(TAG,"error: ${e.message}")
        }
        // Must run before getComment and getReplies, which read only the companion field.
        documentReference = Common.documentReference
        sharedPreferences = activity?.getSharedPreferences("comments", Context.MODE_PRIVATE)
        items = mutableListOf()
        // Temporary adapter so saveComment has one; getReplies replaces it with a new adapter over
        // the same items list.
        adapter = ReplayCommentAdapter(requireActivity(), items)
        auth = FirebaseAuth.getInstance()
        binding.edComment.clearFocus()
        binding.edCommentInputText.clearFocus()
        linearLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        binding.recyclerViewReplyComments.apply {
            setHasFixedSize(true)
            layoutManager = linearLayoutManager
        }

        infiniteScrollListener = InfiniteScrollListener(linearLayoutManager, this)
        // setLoaded is called before the listener is attached and again after each page in
        // onLoadMore.
        infiniteScrollListener!!.setLoaded()
        binding.recyclerViewReplyComments.addOnScrollListener(infiniteScrollListener!!)

        // Checks run in order: connectivity, then sign-in (which opens the login dialog), then
        // text length and blank content.
        binding.btnSendComment.setOnClickListener {
            if (!Common.isInternetAvailable(requireActivity())) {
                Toast.makeText(
                    context,
                    requireActivity().resources.getString(R.string.no_internet),
                    Toast.LENGTH_SHORT
                ).show()
            } else if (auth.currentUser == null) {
                Toast.makeText(activity, "يرجى تسجيل الدخول", Toast.LENGTH_SHORT).show()
                showDialogLogin()
            } else {
                // Text longer than 700 characters takes this branch and is not sent.
                if (binding.edComment.text.toString().count() > 700) {
                } else if (binding.edComment.text.toString().count() > 0 && !binding.edComment.text.toString().isBlank()) {
                    // The send button stays hidden until saveComment completes or getUserInfo
                    // fails, which blocks double sends while a write is running.
                    binding.btnSendComment.visibility = View.INVISIBLE
                    binding.progressBarSending.visibility = View.VISIBLE
                    // An empty or "null" name means the profile has not been loaded yet, so
                    // getUserInfo fetches it before calling saveComment.
                    if (Common.name == "null" || Common.name == "") {
                        getUserInfo(binding.edComment.text.toString())
                    } else {
                        saveComment(binding.edComment.text.toString())
                    }
                } else {
                    Toast.makeText(activity, "حقول الإدخال فارغة", Toast.LENGTH_SHORT).show()
                }
            }
        }

        // Only a post opened with a post id checks comment_enabled first; every other case loads
        // the comment directly.
        if (type == "post" && postId != "null") {
            checkCommentsEnabled(postId)
        } else {
            getComment()
        }
    }

    /**
     * Reads the post document; the flag goes through toString().toBoolean(), so a missing field
     * becomes "null" and counts as disabled, which shows a message and closes the host activity.
     * On failure only a message appears and nothing is loaded.
     */
    private fun checkCommentsEnabled(postId: String) {
        Log.d(TAG, "checkCommentsEnabled")
        db.collection(Common.POSTS_COLLECTION)
            .document(postId)
            .get()
            .addOnSuccessListener {
                Log.d(TAG, "comments is enabled")
                if (it.get("comment_enabled").toString().toBoolean()) {
                    getComment()
                } else {
                    Toast.makeText(
                        requireActivity().applicationContext,
                        "ميزة التعليقات غير مفعّلة على هذه المشاركة",
                        Toast.LENGTH_SHORT
                    ).show()
                    requireActivity().finish()
                }
            }.addOnFailureListener {
                Toast.makeText(
                    requireActivity(),
                    "حدث خطأ, يرجى التحقق من إتصالك بالإنترنت.",
                    Toast.LENGTH_LONG
                ).show()
            }
    }

    /**
     * Loads the parent comment once, keeps it in itemMain, saves its author id and token for
     * notifications, then starts getReplies. A missing or invisible parent puts the screen into
     * the deleted state instead.
     */
    private fun getComment() {
        if (documentReference == null) return
        binding.progressBarCommentReply.visibility = View.VISIBLE
        documentReference!!.get().addOnSuccessListener { value: DocumentSnapshot? ->
            try {
                if (value!!.exists()) {
                    itemMain = value.toObject(Comment::class.java)!!
                    if (!itemMain!!.invisible) {
                        // A null info value becomes "null" here, which the next check treats as no
                        // info.
                        val text = itemMain?.info.toString()
                        // The info card is shown only when the screen was opened from a
                        // notification and the comment carries info text.
                        if (text.count() > 0 && text != "null"
                            && openFromNotification == true
                        ) {
                            binding.tvInfoComment.text = text
                            binding.infoCommentCard.visibility = View.VISIBLE
                            binding.infoCommentCard.setOnClickListener {
                                // Routing goes by what the comment belongs to: a post id takes
                                // priority; otherwise typeAnime chooses the movie screen, the
                                // character screen, or the TV details screen for any other value.
                                if (postId != "null") {
                                    val intent =
                                        Intent(context, ActivityFragment::class.java).apply {
                                            putExtra("fragment", 31)
                                            putExtra("post_id", postId)
                                        }
                                    startActivity(intent)
                                } else if (idAnime != "null" && typeAnime != "null") {
                                    if (typeAnime == "Movie") {
                                        val intent = Intent(context, DetailsMovieActivity::class.java)
                                        intent.putExtra("id",idAnime)
                                        startActivity(intent)
                                    } else if (typeAnime == "character") {
                                        val intent = Intent(context, ActivityFragment::class.java).apply {
                                            putExtra("fragment",21)
                                            putExtra("mal_id",idAnime)
                                            putExtra("name","")
                                        }
                                        startActivity(intent)
                                    } else {
                                        val intent = Intent(context, DetailsTV::class.java)
                                        intent.putExtra("id",idAnime)
                                        startActivity(intent)
                                    }
                                }
                            }
                        } else {
                            binding.infoCommentCard.visibility = View.GONE
                        }
                        // Stored before loading replies so that a reply without a mention can
                        // notify the parent author.
                        reseivedId = itemMain!!.senderId
                        senderToken = itemMain!!.token
                        getReplies()
                    } else {
                        binding.progressBarCommentReply.visibility = View.GONE
                        commentDeleted = true
                        // Hides the bottom input area so no reply can be posted under a removed
                        // comment.
                        binding.relativeBottom.visibility = View.INVISIBLE
                        binding.progressBarCommentReply.visibility = View.GONE
                        binding.tvNoReplies.visibility = View.VISIBLE
                        binding.tvNoReplies.text = "\"يبدو انه تم حذف هذا التعليق\""
                    }
                } else {
                    binding.progressBarCommentReply.visibility = View.GONE
                    commentDeleted = true
                    binding.relativeBottom.visibility = View.INVISIBLE
                    binding.progressBarCommentReply.visibility = View.GONE
                    binding.tvNoReplies.visibility = View.VISIBLE
                    binding.tvNoReplies.text = "\"يبدو انه تم حذف هذا التعليق\""
                }
            } catch (e: Exception) {
                Log.d(TAG, e.message.toString())
            }
        }
    }

    /**
     * Fills the shared Common profile fields from the user's document, then saves the reply. A
     * missing name field reads as "null", so the auth display name is used instead. On failure the
     * send button comes back and the reply is not saved.
     */
    private fun getUserInfo(comment: String) {
        db.collection("users").document(auth.currentUser!!.uid)
            .get()
            .addOnSuccessListener { document ->
                // Set name if is not stored
                if (document.get("name").toString() == "null") {
                    Common.name = auth.currentUser!!.displayName.toString()
                } else {
                    Common.name = document.get("name").toString()
                }
                Common.username = document.get("username").toString()
                Common.pictureUrl = document.get("profile_picture").toString()
                Common.image_path = document.get("image_path").toString()
                saveComment(comment)
            }
            .addOnFailureListener {
                _binding?.btnSendComment?.visibility = View.VISIBLE
                _binding?.progressBarSending?.visibility = View.INVISIBLE
            }
    }

    /**
     * Whole minutes between two millisecond times, truncated by integer division: 90,000 ms gives
     * 1 and 59,999 ms gives 0.
     */
    private fun getMinuteDiff(nowTime: Long, pasTime: Long): Int {
        return ((nowTime - pasTime) / (1000 * 60)).toInt()
    }

    /**
     * Enforces a one-minute gap between replies through a time stored in shared preferences,
     * writes the reply under the parent's replies collection, and on success updates counters,
     * notifications and the list. Nothing happens when documentReference is null.
     */
    private fun saveComment(com: String) {
        val dc = documentReference ?: return
        val time: Long = Calendar.getInstance().time.time
        // The key combines CommentsFragment.idComments with "-reply"; the default 0 makes the
        // difference the whole epoch time in minutes, so the first reply always passes the check.
        val sharedPrefTimeLastSend = sharedPreferences?.getLong(
            CommentsFragment.idComments + "-reply", 0
        )
        // Throws if sharedPreferences is null, since it is unwrapped with !!.
        val minutes = getMinuteDiff(time, sharedPrefTimeLastSend!!)
        // The one-minute limit applies only when Common.TIME_COMMENT_ENABLED is set.
        if (Common.TIME_COMMENT_ENABLED && minutes < 1) {
            Toast.makeText(activity, "يمكنك التعليق هنا بعد دقيقة", Toast.LENGTH_SHORT).show()
            _binding?.btnSendComment?.visibility = View.VISIBLE
            _binding?.progressBarSending?.visibility = View.INVISIBLE
        } else {
            val texts = try {
                // The lookbehind takes the word characters after each @, without the @ itself: "hi
                // @ab_1 and @cd!" gives ["ab_1", "cd"], stored as users_mentions.
                Regex("(?<=@)\\w+").findAll(com).map { it.value }.toList()
            } catch (e: Exception) {
                emptyList()
            }
            // document() creates an auto-id reference locally before any write, so the same
            // reference can be stored inside the reply and in the local Comment.
            val doc = dc.collection("replies").document()
            // Local copy built from the same values so the reply can appear at the top of the list
            // without re-querying.
            val comment = Comment(
                com, false, auth.currentUser!!.uid, Common.name, Common.username, Common.pictureUrl,
                Common.image_path, null, doc, 0
            )

            val replay = hashMapOf(
                "comment" to com,
                "senderId" to auth.currentUser!!.uid,
                "name" to Common.name,
                "profile_picture" to Common.pictureUrl,
                "image_path" to Common.image_path,
                "timestamp" to FieldValue.serverTimestamp(),
                "token" to Common.token,
                "version" to Common.versionApp,
                "documentReference" to doc,
                "likes" to 0,
                "users_mentions" to texts,
                "uid_main_comment" to reseivedId.toString()
            )
            // The username field is written only when a real username is known.
            if (Common.username != "null") {
                replay["username"] = Common.username
            }
            // Server-timestamp sentinel passed on to the notification entries, so their time is
            // set on the server.
            val servertimestamp = FieldValue.serverTimestamp()
            // The completion listener restores the send button for both success and failure before
            // branching.
            doc.set(replay)
                .addOnCompleteListener {

                    _binding?.btnSendComment?.visibility = View.VISIBLE
                    _binding?.progressBarSending?.visibility = View.INVISIBLE
                    if (it.isSuccessful) {
                        // Records the send time only after a successful write, so failed attempts
                        // do not start the one-minute wait.
                        sharedPreferences?.edit()?.let { editor ->
                            editor.putLong(
                                CommentsFragment.idComments + "-reply", time
                            ).apply()
                            editor.apply()
                        }
                        _binding?.edComment?.text?.clear()
                        _binding?.edComment?.setText("")
                        // Both counter increments are fire-and-forget; their results are not
                        // checked.
                        documentReference!!.update("replies", FieldValue.increment(1))
                        db.collection("users").document(auth.currentUser!!.uid)
                            .update("replies", FieldValue.increment(1))
                        // Text with an @ notifies the last tapped reply author (mode false) when a
                        // token is stored; with an @ but no stored token no notification is sent.
                        // Text without an @ notifies the parent author (mode true).
                        if (com.contains("@")) {
                            val resivedReply = senderTokenReply
                            if (resivedReply != null)
                            //send notification for resived notification
                                sendAndSaveNotification(
                                    com,
                                    servertimestamp,
                                    false
                                )
                        } else {
                            val resivedId = senderToken
                            if (resivedId != null)
                            //send notification for resived notification
                                sendAndSaveNotification(com, servertimestamp, true)
                        }
                        _binding?.tvNoReplies?.visibility = View.GONE
                        // Inserts the local copy and scrolls to position 0 so the new reply is
                        // visible right away.
                        adapter.insertItem(comment)
                        _binding?.recyclerViewReplyComments?.scrollToPosition(0)
                        // Refreshes the ban lists after each successful reply.
                        getBannedList()
                    } else {
                        Toast.makeText(
                            activity,
                            "حدث خطأ يرجى اعادة المحاولة",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
        }
    }

    /**
     * Reads the current user's document on the IO dispatcher inside lifecycleScope, so the work is
     * cancelled with the fragment's lifecycle. Ban lists are replaced and saved only when the
     * snapshot came from the server and not from cache; a field that is missing or of another type
     * leaves the previous list in place, and any other failure is ignored.
     */
    private fun getBannedList() {
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val getList =
                    db.collection(Common.USERS_COLLECTION).document(auth.currentUser!!.uid).get()
                        .await()
                if (!getList.metadata.isFromCache) {
                    try {
                        val getBannedMe = getList.get("banned_me") as ArrayList<String>
                        Common.bannedMe = getBannedMe
                    } catch (e: Exception) {
                    }
                    try {
                        val getBannedThem = getList.get("banned_them") as ArrayList<String>
                        Common.bannedThem = getBannedThem
                    } catch (e: Exception) {
                    }
                    Common.saveBannedList(requireActivity().applicationContext)
                }
            } catch (e: java.lang.Exception) {
            }
        }
    }

    /**
     * Shows the custom login prompt used when a signed-out user tries to send; its button closes
     * the dialog and opens LoginActivity.
     */
    private fun showDialogLogin() {
        val builder = AlertDialog.Builder(requireActivity())
        val view =
            LayoutInflater.from(requireActivity()).inflate(R.layout.login_alert_dialog, null)
        val btnLogin = view.findViewById<Button>(R.id.btn_login_dialog)
        val text = view.findViewById<TextView>(R.id.text_login_dialog)
        text.text = "لإضافة تعليق يجب عليك تسجيل الدخول"

        builder.setView(view)

        val alertDialog = builder.create()
        // Colour 0 is fully transparent, so only the inflated layout's own background shows.
        alertDialog.window!!.setBackgroundDrawable(ColorDrawable(0))
        alertDialog.show()

        btnLogin.setOnClickListener {
            alertDialog.dismiss()
            startActivity(Intent(requireActivity(), LoginActivity::class.java))
        }
    }

    /**
     * Pushes a notification and writes Firestore notification entries for a reply. mainComment
     * true targets the parent author (reseivedId, senderToken); false targets the tapped reply
     * author (reseivedIdReply, senderTokenReply). Returns without doing anything when the target
     * id is missing or is the current user.
     */
    private fun sendAndSaveNotification(
        comment: String?,
        time: FieldValue,
        mainComment: Boolean
    ) {
        if (mainComment) {
            if (reseivedId == null || reseivedId == auth.currentUser!!.uid) {
                return
            }
        } else if (reseivedIdReply == null || reseivedIdReply == auth.currentUser!!.uid) {
            return
        }
        if (comment != null) {
            // The same title and body are used for both targets; only the token differs.
            val title = "ردّ ${Common.name} على تعليقك"
            if (mainComment) {
                sendNotification(
                    PushNotification(
                        NotificationData(
                            title, comment, true,
                            false
                        ), senderToken.toString()
                    )
                )
            } else {
                sendNotification(
                    PushNotification(
                        NotificationData(
                            title,
                            comment,
                            true,
                            false
                        ), senderTokenReply.toString()
                    )
                )
            }

            // The parent author's entry is written in both modes unless that author is the current
            // user; the mentioned author's entry below is added only when mainComment is false.
            if (reseivedId != auth.currentUser!!.uid)
            // The entry id is built from the parent comment id, so each later reply on the same
            // comment overwrites a single entry, and referenceNotification points back at this
            // same entry.
            db.collection("users").document(reseivedId!!).collection("notifications")
                .document("replay-${documentReference!!.id}").set(
                    hashMapOf(
                        "senderId" to auth.currentUser!!.uid, "comment" to comment,
                        "typeNotification" to "reply", "name" to Common.name,
                        "time" to time, "id" to documentReference!!.id,
                        "documentReference" to documentReference!!,
                        "referenceNotification" to db.collection("users").document(reseivedId!!)
                            .collection("notifications")
                            .document("replay-${documentReference!!.id}"),
                        "idAnime" to CommentsFragment.idAnime,
                        "type" to CommentsFragment.type
                    )
                )
            if (mainComment == false) {
                db.collection("users")
                    .document(reseivedIdReply.toString())
                    .collection("notifications")
                    .document("replay-${documentReference!!.id}")
                    .set(
                        hashMapOf(
                            "senderId" to auth.currentUser!!.uid,
                            "comment" to comment,
                            "typeNotification" to "reply",
                            "name" to Common.name,
                            "time" to time, "id" to documentReference!!.id,
                            "documentReference" to documentReference!!,
                            "referenceNotification" to db.collection("users")
                                .document(reseivedIdReply.toString())
                                .collection("notifications")
                                .document("replay-${documentReference!!.id}"),
                            "idAnime" to CommentsFragment.idAnime,
                            "type" to CommentsFragment.type
                        )
                    )
            }
        } else {
            if ("reply" == "liked") {
                val notify = if (Common.name == "null") {
                    "أعجب بتعليقك"
                } else {
                    "أعجب ${Common.name} بتعليقك"
                }
                sendNotification(
                    PushNotification(
                        NotificationData(notify, "", true, false),
                        senderToken.toString()
                    )
                )
                db.collection("users").document(reseivedId!!).collection("notifications")
                    .document("liked-${documentReference!!.id}").set(
                        hashMapOf(
                            "senderId" to auth.currentUser!!.uid,
                            "typeNotification" to "reply",
                            "name" to Common.name,
                            "time" to time,
                            "id" to documentReference!!.id,
                            "documentReference" to documentReference!!,
                            "referenceNotification" to db.collection("users").document(reseivedId!!)
                                .collection("notifications")
                                .document("liked-${documentReference!!.id}"),
                            "idAnime" to CommentsFragment.idAnime,
                            "type" to CommentsFragment.type
                        )
                    )
            } else {
                db.collection("users").document(reseivedId!!).collection("notifications")
                    .document("disliked-${documentReference!!.id}").set(
                        hashMapOf(
                            "senderId" to auth.currentUser!!.uid,
                            "typeNotification" to "reply",
                            "name" to Common.name,
                            "time" to time,
                            "id" to documentReference!!.id,
                            "documentReference" to documentReference!!,
                            "referenceNotification" to db.collection("users").document(reseivedId!!)
                                .collection("notifications")
                                .document("disliked-${documentReference!!.id}"),
                            "idAnime" to CommentsFragment.idAnime,
                            "type" to CommentsFragment.type
                        )
                    )
            }
        }
    }

    /**
     * Posts the push through RetrofitInstance on a new IO scope that is not bound to the fragment,
     * so the request continues after the screen closes; results and exceptions are only logged.
     */
    private fun sendNotification(notification: PushNotification) =
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val response = RetrofitInstance.api.postNotification(notification)
                if (response.isSuccessful) {
                    Log.e(TAG, "success")
                } else {
                    Log.e(TAG, "Failed: ${response.errorBody()}")
                }
            } catch (e: Exception) {
                Log.e(TAG, "Exception: $e")
            }
        }

    /**
     * Rebuilds the list from scratch: clears items, runs the first 15-reply query for the current
     * orderBy, puts the parent comment at index 0, appends visible replies, then installs a new
     * adapter with a tap handler that inserts a mention. Does nothing when there is no reference
     * or the comment was deleted.
     */
    private fun getReplies() {
        if (documentReference == null) return
        if (commentDeleted) return
        binding.progressBarCommentReply.visibility = View.VISIBLE
        binding.tvNoReplies.visibility = View.GONE

        val dc = documentReference
        val first: Query
        try {
            items.clear()
            adapter.notifyDataSetChanged()
        } catch (e: Exception) {
        }
        // most_recent and my_comments sort by newest time, likes by like count descending, and any
        // other value by oldest time first; onLoadMore repeats the same mapping so pages stay
        // consistent.
        when (orderBy) {
            "most_recent" -> {
                first =
                    dc!!.collection("replies").orderBy("timestamp", Query.Direction.DESCENDING)
                        .limit(15)
            }

            "likes" -> {
                first =
                    dc!!.collection("replies").orderBy("likes", Query.Direction.DESCENDING)
                        .limit(15)
            }

            "my_comments" -> {
                // my_comments keeps only replies whose senderId is the signed-in user;
                // auth.currentUser!! throws when nobody is signed in.
                first =
                    dc!!.collection("replies").whereEqualTo("senderId", auth.currentUser!!.uid)
                        .orderBy("timestamp", Query.Direction.DESCENDING)
                        .limit(15)
            }

            else -> {
                first =
                    dc!!.collection("replies").orderBy("timestamp", Query.Direction.ASCENDING)
                        .limit(15)
            }

        }

        first.get().addOnSuccessListener { documentSnapshots: QuerySnapshot ->
            try {
                binding.progressBarCommentReply.visibility = View.INVISIBLE
                if (!documentSnapshots.isEmpty) {
                    // The cursor is the last raw document, including replies later hidden as
                    // invisible, so the next page never fetches hidden ones again.
                    val last = documentSnapshots.documents[documentSnapshots.size() - 1]
                    lastVisible = last
                    lastVisibleIsNull = false
                    binding.recyclerViewReplyComments.removeAllViewsInLayout()
                    if (!isNewData) {
                        items.clear()
                        binding.recyclerViewReplyComments.removeAllViewsInLayout()
                        adapter.notifyDataSetChanged()
                    }
                    // The parent comment is inserted at index 0 whatever the page holds, including
                    // the empty case below.
                    items.add(0, itemMain)
                    try {
                        for (document in documentSnapshots) {
                            val comment = document.toObject(Comment::class.java)!!
                            // Replies flagged invisible are dropped, so a page can show fewer than
                            // 15 rows.
                            if (!comment.invisible) {
                                items.add(comment)
                            }
                        }
                    } catch (e: Exception) {
                        Log.d(TAG, "error : " + e.message)
                    }
                } else {
                    items.add(0, itemMain)
                    Log.d(TAG, "empty")
                    binding.tvNoReplies.visibility = View.VISIBLE
                }
                try {
                    isEmptyList = false
                    // The new adapter replaces the field, so saveComment and onLoadMore work on
                    // this instance from now on.
                    adapter = ReplayCommentAdapter(requireContext(), items)
                    binding.recyclerViewReplyComments.adapter = adapter
                    isNewData = false
                    adapter.onItemClickListener(object : ReplayCommentAdapter.OnItemClickListener {
                        override fun onItemClick(commentModel: Comment) {
                            // Without a username the display name is used with spaces turned into
                            // underscores, so the \w+ mention regex captures it whole: "ab cd"
                            // becomes "@ab_cd ".
                            val sendText =
                                if (commentModel.username == "" || commentModel.username == "null") {
                                    "@${commentModel.name.replace(" ", "_")} "
                                } else {
                                    "@${commentModel.username} "
                                }
                            // Remembered so that the next send containing an @ notifies this
                            // reply's author.
                            senderTokenReply = commentModel.token
                            reseivedIdReply = commentModel.senderId
                            binding.edComment.append(sendText)
                            binding.edComment.requestFocus()
                            binding.edComment.isFocusableInTouchMode = true
                        }
                    })
                } catch (e: java.lang.Exception) {
                    Log.d(TAG, "error : " + e.message)
                }
            } catch (e: Exception) {
                Log.d(TAG, "error : " + e.message)
            }
        }
    }


    /**
     * Adds a null placeholder row, waits 500 ms on the main thread, then loads the next 15 replies
     * after lastVisible in the current order. Visible ones are appended and the placeholder is
     * removed, and setLoaded re-arms the scroll listener. Returns early before the first page
     * exists or when the comment was deleted.
     */
    override fun onLoadMore() {
        if (lastVisibleIsNull || commentDeleted) return
        adapter.addNullData()
        Handler(Looper.getMainLooper()).postDelayed({
            val next: Query = when (orderBy) {
                "most_recent" -> {
                    documentReference!!.collection("replies")
                        .orderBy("timestamp", Query.Direction.DESCENDING)
                        .startAfter(lastVisible)
                        .limit(15)
                }
                "likes" -> {
                    documentReference!!.collection("replies")
                        .orderBy("likes", Query.Direction.DESCENDING)
                        .startAfter(lastVisible)
                        .limit(15)
                }
                "my_comments" -> {
                    documentReference!!.collection("replies")
                        .whereEqualTo("senderId", auth.currentUser!!.uid)
                        .orderBy("timestamp", Query.Direction.DESCENDING)
                        .startAfter(lastVisible)
                        .limit(15)
                }
                else -> {
                    documentReference!!.collection("replies")
                        .orderBy("timestamp", Query.Direction.ASCENDING)
                        .startAfter(lastVisible)
                        .limit(15)
                }
            }

            next.get().addOnSuccessListener { documentSnapshots: QuerySnapshot ->
                try {
                    isLoading = false
                    // An empty page removes the placeholder and leaves the cursor unchanged, so a
                    // later scroll asks for the same range again.
                    if (documentSnapshots.size() < 1) {
                        adapter.removeNull()
                    } else {
                        try {
                            val last = documentSnapshots.documents[documentSnapshots.size() - 1]
                            // The cursor moves forward before filtering, for the same reason as in
                            // getReplies.
                            lastVisible = last
                            adapter.removeNull()

                            val itemData = arrayListOf<Any>()

                            for (document in documentSnapshots) {
                                val comment = document.toObject(Comment::class.java)!!
                                if (!comment.invisible) {
                                    itemData.add(comment)
                                }
                            }
                            adapter.addData(itemData)
                        } catch (e: Exception) {
                        }
                    }
                } catch (e: Exception) {
                    Log.d(TAG, e.message.toString())
                    // Returning here skips setLoaded, so the scroll listener is not re-armed after
                    // such an error.
                    return@addOnSuccessListener
                }
                try {
                    // Lets the scroll listener trigger onLoadMore again.
                    infiniteScrollListener!!.setLoaded()
                } catch (e: Exception) {
                    Log.d(TAG, e.message.toString())
                    return@addOnSuccessListener
                }
            }.addOnFailureListener {
                Log.d(TAG, it.message.toString())
                // On failure the placeholder is removed and the listener is re-armed so scrolling
                // can retry.
                adapter.removeNull()
                infiniteScrollListener?.setLoaded()
            }
        }, 500)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view binding; later callbacks then see null through _binding.
        _binding = null
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.fragment_comment_spinner, menu)
        val item = menu.findItem(R.id.comment_spinner)
        spinner = item.actionView as Spinner
        // The spinner uses a different string array depending on whether a user is signed in.
        val adapter = if (auth.currentUser == null) {
            ArrayAdapter.createFromResource(
                requireActivity(),
                R.array.replies, R.layout.my_selected_item
            )
        } else {
            ArrayAdapter.createFromResource(
                requireActivity(),
                R.array.replies_with_login, R.layout.my_selected_item
            )
        }
        adapter.setDropDownViewResource(R.layout.my_dropdown_item)

        spinner!!.adapter = adapter
        // The listener reloads replies whenever a different sort is chosen.
        spinner!!.onItemSelectedListener = itemSelectedListener
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Maps the selected label to orderBy by comparing its text with three fixed labels; any other
     * label means oldest first. Each change calls getReplies, which clears and reloads from the
     * first page.
     */
    private val itemSelectedListener: AdapterView.OnItemSelectedListener =
        object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                arg0: AdapterView<*>?,
                arg1: View?,
                arg2: Int,
                arg3: Long
            ) {
                // A spinner reports its initial selection once its adapter is set; skipping that
                // first call avoids a second load running alongside the one started from
                // getComment.
                if (!firstTimeOpen) {
                    if (arg0?.getItemAtPosition(arg2).toString() == "الأحدث") {
                        orderBy = "most_recent"
                        getReplies()
                    } else if (arg0?.getItemAtPosition(arg2).toString() == "الأكثر شعبية") {
                        orderBy = "likes"
                        getReplies()
                    } else if (arg0?.getItemAtPosition(arg2).toString() == "عرض تعليقاتي") {
                        orderBy = "my_comments"
                        getReplies()
                    } else {
                        orderBy = "oldest"
                        getReplies()
                    }
                } else {
                    firstTimeOpen = false
                }
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {
            }
        }

}
