package org.calretra.ui.comments

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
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
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query

import java.util.Calendar
import java.util.Date
import java.util.EnumSet
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.tasks.await

import org.calretra.R
import org.calretra.Adapters.CommentsAdapter
import org.calretra.LoginActivity
import org.calretra.Models.Comment
import org.calretra.Utils.Common
import org.calretra.Utils.InfiniteScrollListener
import org.calretra.databinding.FragmentCommentsBinding
import org.calretra.databinding.LayoutBlockedBinding
import org.calretra.notification.NotificationData
import org.calretra.notification.PushNotification

/**
 * Receives next-page requests from InfiniteScrollListener through onLoadMore, and watches the
 * comment field as a TextWatcher only to reveal the spoiler checkbox.
 */
class CommentsFragment : Fragment(), InfiniteScrollListener.OnLoadMoreListener , TextWatcher  {

    /**
     * Set in onCreateView and cleared in onDestroyView; callbacks that go through _binding?. skip
     * their view updates once it is null.
     */
    private var _binding: FragmentCommentsBinding? = null
    /**
     * This throws once onDestroyView has cleared _binding. That is why the asynchronous callbacks
     * wrap their view updates in try blocks or go through _binding.
     */
    private val binding get() = _binding!!
    /**
     * Log tag used by every Log.d call in this class.
     */
    val TAG = "commentsFragment"

    /**
     * Rebuilt and attached to the RecyclerView on every successful getComments; the instance made
     * in onViewCreated gives the lateinit a value so the notifyDataSetChanged calls before the
     * first load do not throw.
     */
    private lateinit var adapter: CommentsAdapter
    private val db = FirebaseFirestore.getInstance()
    private lateinit var linearLayoutManager: LinearLayoutManager
    private lateinit var infiniteScrollListener: InfiniteScrollListener
    /**
     * The rows shown in the list: getComments clears it, puts allowed pinned comments first and
     * then the page's other comments, and each new CommentsAdapter is built with it.
     */
    private lateinit var items: MutableList<Any?>
    /**
     * Filled by getPinnedComments with at most two pinned comments that are not invisible;
     * getComments places them above the regular page.
     */
    private lateinit var itemsPinnedComments : ArrayList<Comment>
    /**
     * Last document of the most recent page, used as the startAfter cursor; onLoadMore needs
     * getComments to have loaded a non-empty page first, or reading this lateinit throws.
     */
    private lateinit var lastVisible: DocumentSnapshot
    /**
     * The "comments" preferences file, holding one Long per thread: the time of the user's last
     * successful comment, keyed by idComments.
     */
    private var sharedPreferences: SharedPreferences? = null
    private lateinit var auth: FirebaseAuth

    // declare the spinner
    private var spinner: Spinner? = null
    /**
     * True when the last getComments found no documents; saveComment then reloads the whole list
     * instead of inserting the new comment into an empty adapter.
     */
    private var isEmptyList = false
    /**
     * Stays true until the first successful getComments; after that, each reload clears items once
     * more inside the success callback before refilling.
     */
    private var isNewData = true
    /**
     * One of "most_recent", "oldest", "my_comments" or "likes"; the empty starting value falls
     * into the likes-descending branch of both queries.
     */
    private var orderBy = ""


    /**
     * Spinner delivers onItemSelected for its initial selection when the adapter is set; this flag
     * makes that first call a no-op so the list loaded in onViewCreated is not loaded again.
     */
    private var  firstTimeOpen = true
    /**
     * Extra text from the "info" argument; saveComment stores it on each comment only when it is
     * not empty.
     */
    private var infoComment = ""
    /**
     * "null" is the sentinel for absent values, matching what toString() makes of a missing
     * argument.
     */
    private var postPublisherID = "null"
    private var postPublisherToken = "null"

    // timer initialize
    private var countDownTimer: CountDownTimer? = null


    /**
     * Shared by every instance of this fragment and overwritten from the arguments in
     * onCreateView: idComments names the thread document, idAnime the post document whose counter
     * and notifications updateCommentsPost touches.
     */
    companion object {
        // declare pairs and initialize
        var idComments: String = ""
        var idAnime: String = ""
        var type: String = ""

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Without this the fragment's onCreateOptionsMenu is not called, and the sort spinner
        // never appears in the toolbar.
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View{


        // Inflated without attaching to the container; the fragment manager adds the returned root
        // view itself.
        _binding = FragmentCommentsBinding.inflate(inflater, container, false)
        val root: View = binding.root

        try {

            // get pairs from bundle
            idComments = arguments?.getString("idComments").toString()
            // Like the line above, toString() on a missing argument gives the text "null", which
            // is why later checks compare these fields against "null" instead of testing for null.
            idAnime = arguments?.getString("idAnime").toString()
            type = arguments?.getString("type").toString()
            val info = arguments?.getString("info").toString()
            postPublisherID =  arguments?.getString(Common.KEY_POST_PUBLISHER_ID).toString()
            postPublisherToken = arguments?.getString(Common.KEY_POST_PUBLISHER_TOKEN).toString()
            // Leaves infoComment as "" when the argument is absent, so saveComment writes no
            // "info" field.
            if (info != "null"){
                infoComment = info
            }
            // Null when the fragment has no activity yet; saveComment then fails at its !! on the
            // stored time.
            sharedPreferences = activity?.getSharedPreferences("comments", Context.MODE_PRIVATE)

        }catch (e: Exception){
            // A failure here is only logged; the fragment keeps whatever fields were assigned
            // before the exception.
            Log.d(TAG,"error: ${e.message}")
        }


        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {


        // Loaded from the app's assets and applied to the input field, its text and the spoiler
        // checkbox.
        val typeface: Typeface = Typeface.createFromAsset(activity?.assets, "fonts/arabic_kufi.ttf")
        binding.edComment.typeface = typeface
        binding.edCommentInputText.typeface = typeface
        binding.checkboxComment.typeface = typeface


        auth = FirebaseAuth.getInstance()
        // Fresh lists on each view creation, so a recreated view does not show rows from before.
        items = ArrayList<Any?>()
        itemsPinnedComments = ArrayList<Comment>()
        // True only on post threads (type "post" and an idComments containing "post") when the
        // signed-in user published the post; the adapter receives it as a flag.
        val isFromMyPost = if (type == "post" && idComments.contains("post")){
            auth.currentUser != null && postPublisherID == auth.currentUser!!.uid
        }else{
            false
        }
        adapter = CommentsAdapter(requireActivity(), items,isFromMyPost)
        linearLayoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        binding.recyclerViewComments.setHasFixedSize(true)
        binding.recyclerViewComments.layoutManager = linearLayoutManager
        infiniteScrollListener = InfiniteScrollListener(linearLayoutManager, this)
        // Called once before the listener is attached, and again after every page in onLoadMore,
        // so a new page can be requested.
        infiniteScrollListener.setLoaded()
        binding.recyclerViewComments.addOnScrollListener(infiniteScrollListener)
        // The fragment itself handles text changes; only afterTextChanged does anything.
        binding.edComment.addTextChangedListener(this)


        // Checked once when the view is created; the click handler below uses this stored value
        // rather than checking connectivity at each tap.
        val isInternetAvailable = Common.isInternetAvailable(requireActivity())

        binding.btnSendComment.setOnClickListener {

            // Checks run in order: connectivity, sign-in, length, then non-blank text; only the
            // last one swaps the button for the progress bar.
            if (!isInternetAvailable){
                Toast.makeText(context, requireActivity().resources.getString(R.string.no_internet), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // A signed-out user gets a short toast and the login dialog, and nothing is sent.
            if (auth.currentUser == null){
                Toast.makeText(activity, "يرجى تسجيل الدخول", Toast.LENGTH_SHORT).show()
                showDialogLogin()
                return@setOnClickListener
            }

            val comment = binding.edComment.text.toString()

            // Text longer than 700 characters is dropped silently, with no toast and no change to
            // the views.
            if (comment.length>700){
                return@setOnClickListener
            }

            // The button stays hidden and the progress bar stays visible until saveComment or
            // getUserInfo restores them on every path that ends.
            if (comment.isNotEmpty() && !comment.isBlank() && comment !="" && comment != " "){
                binding.btnSendComment.visibility = View.INVISIBLE
                binding.progressBarSending.visibility = View.VISIBLE
                val onSpoiler = binding.checkboxComment.isChecked

                // "null" means the profile has not been loaded into Common yet; getUserInfo loads
                // it and then calls saveComment itself.
                if (Common.name == "null"){
                    getUserInfo(comment,onSpoiler)
                }else{
                    saveComment(comment,onSpoiler)
                }

            }else{
                try {
                    Toast.makeText(activity, "حقول الإدخال فارغة", Toast.LENGTH_SHORT).show()
                }catch (_: Exception){}
            }

        }


        // Post threads load their pinned comments first on an IO coroutine; getPinnedComments
        // switches to the main thread for the views and then calls getComments.
        if (type == "post" && idComments.contains("post")){
            lifecycleScope.launch(Dispatchers.IO){
                getPinnedComments()
            }
        }else{
            getComments()
        }



        // The device-ban lookup runs only for a signed-in user who was online at view creation and
        // only while Common.activateBlocking is true.
        if (auth.currentUser != null && isInternetAvailable && Common.activateBlocking ) {
            Log.d(TAG, "checkDevice main")
            checkDevice()
        }

    }

    /**
     * Get information about user if name = null
     */
    private fun getUserInfo(comment: String,onSpoiler: Boolean){

        // Reads the signed-in user's own document; auth.currentUser is non-null here because the
        // click handler returns earlier for signed-out users.
        val document = db.collection("users").document(auth.currentUser!!.uid)
        document.get().addOnSuccessListener { snapshot ->
            val name = snapshot.get("name").toString()
            // A missing "name" field reads as "null", so the Firebase Auth display name is used
            // instead.
            Common.name = if (name == "null"){
                auth.currentUser!!.displayName.toString()
            }else{
                name
            }
            Common.username = snapshot.get("username").toString()
            Common.pictureUrl = snapshot.get("profile_picture").toString()
            Common.image_path = snapshot.get("image_path").toString()
            Log.d(TAG, Common.name)
            Log.d(TAG, Common.pictureUrl)
            // The comment is sent only after the profile fields are in Common, so the stored name
            // and picture are the loaded ones.
            saveComment(comment,onSpoiler)
        }.addOnFailureListener {
            // On a failed read the button comes back and the comment is not sent; no message is
            // shown.
            _binding?.btnSendComment?.visibility = View.VISIBLE
            _binding?.progressBarSending?.visibility = View.INVISIBLE
        }
    }


    /**
     * Refuses the send while the per-thread wait is still running, then writes the comment to a
     * new document in the thread and, on success, records the time, clears the field, updates the
     * list and runs the post follow-ups.
     */
    private fun saveComment(comment: String,onSpoiler: Boolean){
        if (comment.isNotEmpty() && !comment.isBlank()){
            val currentTime = Calendar.getInstance().time
            val newTime = currentTime.time
            // 0 when the user has never commented in this thread, so the elapsed time is the whole
            // epoch time and every wait check below passes.
            val pasTime = sharedPreferences?.getLong(idComments, 0)!!
            // Filled only inside the try below; stays 0 if the conversion there is never reached.
            var minute = 0L
            // Splits the elapsed milliseconds into every TimeUnit from DAYS down to NANOSECONDS,
            // each holding only what is left after the larger units.
            val time = getTheRemainingTime(pasTime, newTime)

            // getTheRemainingTime returns null only when it throws; that case and an exception in
            // the try both fall back to a fixed check of two whole minutes.
            if (time != null) {
                try {
                    // The total minutes since the last comment: 62 minutes gives 62.
                    minute = TimeUnit.MILLISECONDS.toMinutes(newTime - pasTime)

                    // The wait still owed is the configured limit minus the minutes passed.
                    // With a limit of 5 and 2 minutes passed, 3 remain and the send is refused.
                    val COMMENT_MINUTES = Common.COMMENT_MINUTES - minute
                    // Both conditions are needed: with Common.TIME_COMMENT_ENABLED false the
                    // remaining minutes are ignored and the send goes ahead.
                    if (COMMENT_MINUTES > 0 && Common.TIME_COMMENT_ENABLED) {
                        // The remaining minutes, as text, pick the wording of the toast; with 3
                        // left, getNewMinute gives the number followed by the plural word.
                        val newMinute: String = getNewMinute(COMMENT_MINUTES.toString())
                        Toast.makeText(
                            activity,
                            "يمكنك التعليق هنا مرة اخرى بعد $newMinute",
                            Toast.LENGTH_SHORT).show()
                        // Every refusal restores the button and hides the progress bar before
                        // returning, so the user can try again.
                        _binding?.btnSendComment?.visibility = View.VISIBLE
                        _binding?.progressBarSending?.visibility = View.INVISIBLE
                        return
                    }
                }catch (_: Exception){
                    // Fallback rule: a send within 0, 1 or 2 whole minutes of the last one is
                    // refused; 90 seconds gives 1, so the toast uses getMinute("1").
                    val timeDifference = getMinuteDiff(newTime , pasTime)
                    if (Common.TIME_COMMENT_ENABLED && timeDifference <= 2) {
                        val newMinute = getMinute(timeDifference.toString())
                        Toast.makeText(
                            activity,
                            "يمكنك التعليق هنا مرة اخرى بعد $newMinute",
                            Toast.LENGTH_SHORT
                        ).show()
                        _binding?.btnSendComment?.visibility = View.VISIBLE
                        _binding?.progressBarSending?.visibility = View.INVISIBLE
                        return
                    }
                }
            }else{
                // Same two-minute rule as in the catch above, reached when the split into units
                // failed.
                val timeDifference = getMinuteDiff(newTime , pasTime)
                if (Common.TIME_COMMENT_ENABLED && timeDifference <= 2) {
                    val newMinute = getMinute(timeDifference.toString())
                    Toast.makeText(
                        activity,
                        "يمكنك التعليق هنا مرة اخرى بعد $newMinute",
                        Toast.LENGTH_SHORT
                    ).show()
                    _binding?.btnSendComment?.visibility = View.VISIBLE
                    _binding?.progressBarSending?.visibility = View.INVISIBLE
                    return
                }
            }

            val usernameMentionList = try {
                // The lookbehind matches the word characters right after each @, without the @
                // itself; "hi @sam and @lee_2" gives ("sam", false) and ("lee_2", false).
                val regex = "(?<=@)\\w+".toRegex()
                val usernamesFoundSequence = regex.findAll(comment)
                usernamesFoundSequence.map {
                    Pair(it.value, false)
                }.toList()
            }catch (_: Exception){
                emptyList()
            }

            // document() with no id makes a reference with a generated id before anything is
            // written, so the same reference can be stored inside the document and in the local
            // Comment.
            val documentReference = db.collection("comments").document(idComments).collection("comments").document()
            val pictureUrl = Common.pictureUrl
            val img_path = Common.image_path
            val nameSender = Common.name
            // A placeholder that Firestore replaces with the server's time when the write is
            // applied.
            val timestamp = FieldValue.serverTimestamp()
            val senderId = auth.currentUser!!.uid
            val username = Common.username
            val token = Common.token
            // Local copy inserted into the list after a successful write, so the new comment
            // appears without reading the document back.
            val comments = Comment(comment, onSpoiler, senderId, nameSender, username, pictureUrl, img_path, null, documentReference, 0, token = token)
            val commentMap = HashMap<String, Any?>()
            commentMap["comment"] = comment
            commentMap["spoiler"] = onSpoiler
            commentMap["senderId"] = senderId
            commentMap["name"] = nameSender
            commentMap["profile_picture"] = pictureUrl
            commentMap["image_path"] = img_path
            commentMap["timestamp"] = timestamp
            commentMap["documentReference"] = documentReference
            commentMap["likes"] = 0
            commentMap["version"] = Common.versionApp
            commentMap["token"] = Common.token
            // The username is omitted, not stored as "null", when the profile has none.
            if (Common.username != "null"){
                commentMap["username"] = Common.username
            }
            if (infoComment != ""){
                commentMap["info"] = infoComment
            }

            commentMap["users_mentions"] = usernameMentionList

            // Lets the post-thread documents record who owns the post; other thread types do not
            // get the field.
            if (type == "post" && idComments.contains("post")){
                commentMap["post_publisher_id"] = postPublisherID
            }



            // The completion listener covers success and failure alike, so the views are restored
            // first in both cases.
            documentReference.set(commentMap).addOnCompleteListener { task ->
                _binding?.btnSendComment?.visibility = View.VISIBLE
                _binding?.progressBarSending?.visibility = View.INVISIBLE
                if (task.isSuccessful) {
                    // save time into sharedPreferences
                    sharedPreferences?.let {
                        val editor = it.edit()
                        editor.putLong(idComments, currentTime.time).apply()
                        editor.apply()
                    }

                    // clear from comment
                    _binding?.edComment?.text?.clear()
                    _binding?.edComment?.setText("")

                    // update comments from user
                    val users = db.collection("users").document(auth.currentUser!!.uid)
                    // Increments the user's comment counter without waiting for the result or
                    // checking it.
                    users.update("comments",FieldValue.increment(1))

                    // After an empty list the whole thread is reloaded, and only while a view
                    // exists; otherwise the local comment goes to the top and the list scrolls to
                    // it.
                    if (isEmptyList){
                        if (_binding != null) getComments()
                    }else{
                        adapter.insertItem(comments)
                        _binding?.recyclerViewComments?.scrollToPosition(0)
                    }
                    // update comments from post
                    if (type == "post" && idComments.contains("post")){
                        // Post threads also need the post counter, the publisher's notification
                        // and the push, all in updateCommentsPost.
                        updateCommentsPost(comment)

                    }

                } else {
                    Toast.makeText(activity, "حدث خطأ يرجى اعادة المحاولة", Toast.LENGTH_SHORT).show()
                }
            }

        }else{
            Toast.makeText(activity, "حقول الإدخال فارغة", Toast.LENGTH_SHORT).show()
        }
    }


    /**
     * Runs on an IO coroutine tied to the fragment's lifecycle: increments the post's comment
     * count, notifies the publisher unless they wrote the comment, and then reloads the current
     * user's banned lists from the server.
     */
    private fun updateCommentsPost(comment: String){

        Log.d(TAG, "updateCommentsPost()")
        lifecycleScope.launch(Dispatchers.IO){
            // Not awaited; the notification steps below run without waiting for the counter
            // update.
            db.collection(Common.POSTS_COLLECTION)
                .document(idAnime).update("comments", FieldValue.increment(1))
            // No notification is created when users comment on their own post.
            if ((postPublisherID != auth.currentUser!!.uid)){
                Log.d(TAG, "is not same user")
                // The notification text falls back to a generic sentence when the sender's name
                // was never loaded.
                val info = if (Common.name == "null"){
                    "تعليق جديد على مشاركتك"
                }else{
                    "علّق ${Common.name} على مشاركتك"
                }
                // The notification document id is "comment-" plus the post id, and set() replaces
                // it whole, so the publisher keeps one notification per post that shows the latest
                // commenter.
                if (postPublisherID != "null"){
                    val userDocument = db.collection(Common.USERS_COLLECTION)
                        .document(postPublisherID)
                        .collection("notifications")
                        .document("comment-${idAnime}")

                    // The notification points back at the post document, and referenceNotification
                    // points at itself.
                    val documentReference = db.collection(Common.POSTS_COLLECTION).document(idAnime)
                    val map = HashMap<String, Any?>()
                    map["senderId"] = auth.currentUser!!.uid
                    map["typeNotification"] = "post"
                    map["name"] = if (Common.name == "null"){
                        ""
                    }else{
                        Common.name
                    }
                    map["time"] = FieldValue.serverTimestamp()
                    map["idAnime"] = ""
                    map["type"] = "post"
                    map["id"] = idAnime
                    map["documentReference"] = documentReference
                    map["referenceNotification"] = userDocument
                    map["info"] = info

                    // for receiver user
                    userDocument.set(map)
                    val senderDocument = db.collection(Common.USERS_COLLECTION)
                        .document(postPublisherID)
                        .collection("notifications")
                        .document("comment-${idAnime}")
                    senderDocument.set(map)
                }

                // A push goes out only when the caller passed the publisher's token; the comment
                // text is the push body.
                if (postPublisherToken != "null"){
                    // push notification
                    PushNotification(
                        NotificationData(info,comment , true, false),
                        postPublisherToken).also {
                        // Launched on its own scope, so the push is sent even after this
                        // fragment's lifecycle scope is cancelled.
                        sendNotification(it)
                    }
                }
            }

            // refresh the banned lists of the current user
            try {
                // Awaited on the IO coroutine; any failure here, including requireActivity after
                // the fragment has detached, is swallowed by the outer catch.
                val document = db.collection(Common.USERS_COLLECTION).document(auth.currentUser!!.uid)
                val task = document.get()
                val snapshot = task.await()
                // Only a server snapshot replaces the lists, so cached data never overwrites them;
                // a missing field makes the cast throw and keeps that list as it was.
                if (!snapshot.metadata.isFromCache){
                    try {
                        Common.bannedMe = snapshot.get("banned_me") as ArrayList<String>
                    }catch (_: Exception){}
                    try {
                        Common.bannedThem = snapshot.get("banned_them") as ArrayList<String>
                    }catch (_: Exception){}
                    // persist the banned lists
                    Common.saveBannedList(requireActivity().applicationContext)
                }
            }catch (_: Exception){}
        }
    }

    /**
     * Starts on a new CoroutineScope that no lifecycle owns, so leaving the screen does not cancel
     * the send.
     */
    private fun sendNotification(notification: PushNotification) = CoroutineScope(Dispatchers.IO).launch {
            sendNotificationNow(notification)
    }


    /**
     * Shown when a signed-out user taps send; its only button closes the dialog and opens
     * LoginActivity.
     */
    private fun showDialogLogin(){

        val alertDialog = AlertDialog.Builder(requireActivity())
        val inflater = LayoutInflater.from(requireActivity())
        val view = inflater.inflate(R.layout.login_alert_dialog, null)
        alertDialog.setView(view)
        val button = view.findViewById<Button>(R.id.btn_login_dialog)
        val tvDesc = view.findViewById<TextView>(R.id.text_login_dialog)
        tvDesc.text = "لإضافة تعليق يجب عليك تسجيل الدخول"
        val dialog = alertDialog.create()
        // A transparent window background lets the dialog layout's own shape show instead of the
        // default frame.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()

        button.setOnClickListener {
            dialog.dismiss()
            startActivity(Intent(requireActivity(), LoginActivity::class.java))
        }

    }

    /**
     * Splits the elapsed milliseconds from DAYS down: EnumSet lists TimeUnit from NANOSECONDS to
     * DAYS, so reversing puts the largest unit first, and each unit takes the truncated count and
     * passes on the rest. 90061001 ms gives 1 day, 1 hour, 1 minute, 1 second, 1 millisecond and 0
     * for the two smaller units. Returns null only if an exception is thrown.
     */
    private fun getTheRemainingTime( passTime: Long, newTime: Long): Map<TimeUnit, Long>? {

        try {
            val diff = newTime - passTime

            val units: MutableList<TimeUnit> = ArrayList(EnumSet.allOf(
                TimeUnit::class.java))
            units.reverse()
            val result: MutableMap<TimeUnit, Long> = LinkedHashMap()
            var milliesRest = diff
            for (unit in units) {
                val diffInMilliesForUnit = unit.convert(milliesRest, TimeUnit.MILLISECONDS)
                milliesRest = milliesRest - unit.toMillis(diffInMilliesForUnit!!)
                result[unit] = diffInMilliesForUnit
            }
            return result
        }catch (e: Exception){
            return null
        }
    }

    /**
     * Exactly "2" and "1" get their own wording; any other count becomes the number followed by
     * the plural word.
     */
    private fun getNewMinute(COMMENT_MINUTES:String): String {
        return if (COMMENT_MINUTES == "2") {
            "دقيقتين"
        }else if (COMMENT_MINUTES == "1") {
            "دقيقة"
        }else{
            "$COMMENT_MINUTES دقائق"
        }

    }

    /**
     * Turns the whole minutes passed, 0 to 2 when called from saveComment, into the text of the
     * wait toast; any other value gives the number followed by the plural word.
     */
    private fun getMinute(timeDifference:String): String {

        return when (timeDifference) {
            "1" -> {
                "دقيقتين"
            }
            "2" -> {
                "دقيقة"
            }
            "3" -> {
                "ثواني"
            }
            "0" -> {
                "3 دقائق"
            }
            else -> {
                "$timeDifference دقائق"
            }
        }

    }

    /**
     * Integer division truncates, so 119 seconds gives 1 and 59 seconds gives 0.
     */
    private fun getMinuteDiff(nowTime: Long, pasTime: Long): Long {
        // Whole minutes elapsed: 125 minutes gives 125.
        return (nowTime - pasTime) / (1000 * 60)
    }


    /**
     * Must be started off the main thread, as its callers do with Dispatchers.IO: it resets the
     * lists and views on Main, awaits the pinned query, then continues with getComments on Main.
     */
    suspend fun getPinnedComments(){
        Log.d(TAG, "getPinnedComments() Executed")
        // Both lists are cleared before the query, so a failed query leaves no pinned comments
        // from an earlier load.
        withContext(Dispatchers.Main) {
            itemsPinnedComments.clear()
            items.clear()
            try {
                adapter.notifyDataSetChanged()
            }catch (_: Exception){}
            binding.progressBarComment.visibility = View.VISIBLE
            binding.iconNoComments.visibility = View.GONE
            binding.tvNoComments.visibility = View.GONE
        }
            try {
                // At most two documents with pinned == true; the query has no ordering, so their
                // order is whatever Firestore returns.
                val task = db.collection("comments").document(idComments)
                    .collection("comments").whereEqualTo("pinned", true).limit(2).get()


                val snapshot = task.await()
                for (document in snapshot) {
                    val comments = document.toObject(Comment::class.java)
                    // Invisible comments are dropped here, so fewer than two pinned comments may
                    // reach the top.
                    if (!comments.invisible){
                        itemsPinnedComments.add(comments)
                    }
                }
                // On success and on failure alike the main list still loads, and getComments runs
                // on Main because it touches the views.
                withContext(Dispatchers.Main) {
                    getComments()
                }
            }catch (e: Exception){
                Log.d(TAG, "Exception in getPinnedComments: ${e.message}")
                withContext(Dispatchers.Main) {
                    getComments()
                }

        }
    }

    /**
     * Must run on the main thread: resets the list and the loading state, then fetches the first
     * 15 documents in the current sort, sets lastVisible, puts the allowed pinned comments first
     * and the rest after them, and attaches a new adapter.
     */
    fun getComments(){

        items.clear()
        try {
            adapter.notifyDataSetChanged()
        }catch (_: Exception){}
        binding.progressBarComment.visibility = View.VISIBLE
        binding.iconNoComments.visibility = View.GONE
        binding.tvNoComments.visibility = View.GONE

        // Each sort has a matching query with startAfter in onLoadMore; a new value of orderBy
        // needs a branch in both places.
        val  query = if (orderBy == "most_recent"){
            db.collection("comments").document(idComments)
                .collection("comments").orderBy("timestamp", Query.Direction.DESCENDING).limit(15)
        }else if (orderBy == "oldest"){
            db.collection("comments").document(idComments)
                .collection("comments").orderBy("timestamp", Query.Direction.ASCENDING).limit(15)
        }else if (orderBy == "my_comments"){
            val collectionReference = db.collection("comments").document(idComments).collection("comments")
            // Requires a signed-in user, since auth.currentUser!! throws otherwise.
            collectionReference.whereEqualTo("senderId", auth.currentUser!!.uid)
                .orderBy("timestamp", Query.Direction.DESCENDING).limit(15)
        } else{
            db.collection("comments").document(idComments)
                .collection("comments").orderBy("likes", Query.Direction.DESCENDING).limit(15)
        }
        query.get().addOnSuccessListener { snapshot ->
            try {
                binding.progressBarComment.visibility = View.GONE
                // An empty thread shows the empty state and returns before the pinned comments are
                // added, so pinned ones are not shown then.
                if (snapshot.isEmpty) {
                    isEmptyList = true
                    binding.iconNoComments.visibility = View.VISIBLE
                    binding.tvNoComments.visibility = View.VISIBLE
                    return@addOnSuccessListener
                } else {
                    isEmptyList = false
                    // Cursor for the next page; onLoadMore continues after this document.
                    lastVisible = snapshot.documents[snapshot.size() - 1]
                    binding.recyclerViewComments.removeAllViewsInLayout()
                    // After the first load, items is cleared once more here before refilling.
                    if (!isNewData) {
                        items.clear()
                        binding.recyclerViewComments.removeAllViewsInLayout()
                        adapter.notifyDataSetChanged()
                    }
                }
            }catch (_: Exception){
                return@addOnSuccessListener
            }


            try {
                // Pinned comments whose senders pass checkBannedList go first, in the order the
                // pinned query returned them.
                if ((itemsPinnedComments.size == 1) && (checkBannedList(itemsPinnedComments[0].senderId))){
                    items.add(0,itemsPinnedComments[0])
                }else if (itemsPinnedComments.size == 2){
                    if (checkBannedList(itemsPinnedComments[0].senderId)){
                        items.add(0,itemsPinnedComments[0])
                    }
                    if (checkBannedList(itemsPinnedComments[1].senderId)){
                        items.add(1,itemsPinnedComments[1])
                    }
                }
            }catch (e: Exception){
                Log.d(TAG, "error : ${e.message}")
            }


            try {
                for (document in snapshot) {
                    val comments = document.toObject(Comment::class.java)
                    // Pinned comments are skipped in the page because they already sit at the top;
                    // invisible ones and those from banned senders are not shown either.
                    if (!comments.invisible && !comments.pinned){
                        if (checkBannedList(comments.senderId)){
                            items.add(comments)
                        }

                    }
                }
                // The slide-in animation runs each time a page replaces the list.
                val controller = AnimationUtils.loadLayoutAnimation(activity, R.anim.layout_slide_from_bottom)
                binding.recyclerViewComments.layoutAnimation = controller
                binding.recyclerViewComments.scheduleLayoutAnimation()

                val isFromMyPost = if (type == "post" && idComments.contains("post")){
                    auth.currentUser != null && postPublisherID == auth.currentUser!!.uid
                }else{
                    false
                }

                // The adapter is built again with isFromMyPost worked out again, so the flag
                // follows the current signed-in user.
                adapter = CommentsAdapter(requireActivity(), items,isFromMyPost)
                binding.recyclerViewComments.adapter = adapter
                isNewData = false
                adapter.onItemPinListener(object : CommentsAdapter.OnItemPinCommentListener {
                    // Pinning or unpinning from the adapter reloads the whole thread on IO,
                    // starting with the pinned comments.
                    override fun onPinListener() {
                        // reload the list so the pinned comments show on top
                        lifecycleScope.launch(Dispatchers.IO){
                            getPinnedComments()
                        }
                    }
                })
            }catch (e: Exception){
                Log.d(TAG, "error : ${e.message}")

            }

        }
    }

    /**
     * this method is used for Scrolling to get more data*/

    override fun onLoadMore() {

        // Reading lastVisible here throws unless getComments has loaded a non-empty page.
        Log.d(TAG, "1 ${lastVisible.get("name")}")
        // adapter.addNullData before the request and removeNull on each way back bracket the page
        // load in the adapter.
        adapter.addNullData()
        // The request starts 500 ms later on the main looper.
        Handler(Looper.getMainLooper()).postDelayed({

            // Same four sorts as getComments, each continuing after lastVisible with a limit of
            // 15.
            var query = if (orderBy == "most_recent"){
                db.collection("comments").document(idComments)
                    .collection("comments").orderBy("timestamp", Query.Direction.DESCENDING).startAfter(lastVisible).limit(15)
            }else if (orderBy == "oldest"){
                db.collection("comments").document(idComments)
                    .collection("comments").orderBy("timestamp", Query.Direction.ASCENDING).startAfter(lastVisible).limit(15)
            }else if (orderBy == "my_comments") {
                db.collection("comments").document(idComments)
                    .collection("comments").whereEqualTo("senderId", auth.currentUser!!.uid)
                    .orderBy("timestamp", Query.Direction.DESCENDING).startAfter(lastVisible).limit(15)
            } else{
                db.collection("comments").document(idComments)
                    .collection("comments").orderBy("likes", Query.Direction.DESCENDING).startAfter(lastVisible).limit(15)
            }
            query.get().addOnSuccessListener { snapshot ->

                try {
                    binding.progressBarComment.visibility = View.INVISIBLE
                    val size = snapshot.size()
                    // An empty page only removes the placeholder; lastVisible stays the same, so a
                    // later scroll asks for the same position again.
                    if (size < 1){
                        adapter.removeNull()
                    }else{
                        try {
                            lastVisible = snapshot.documents[snapshot.size() - 1]
                            adapter.removeNull()

                            val list = arrayListOf<Any?>()
                            for (document in snapshot) {
                                val comments = document.toObject(Comment::class.java)
                                // The same filters as the first page: no pinned, invisible or
                                // banned-sender comments.
                                if (!comments.invisible && !comments.pinned){
                                    if (checkBannedList(comments.senderId)){
                                        list.add(comments)
                                    }
                                }
                            }
                            adapter.addData(list)
                        }catch (_: Exception){}

                    }
                }catch (_: Exception){
                    return@addOnSuccessListener
                }
                try {
                    // Lets InfiniteScrollListener request the next page.
                    infiniteScrollListener.setLoaded()
                }catch (_: Exception){}

            }.addOnFailureListener {
                // On a failed query the placeholder goes away and paging is re-enabled, so
                // scrolling retries.
                adapter.removeNull()
                infiniteScrollListener.setLoaded()
            }

        }, 500)

    }


    /**
     * This method is  used for checking if person is banned
     */
    private fun checkBannedList(senderId: String): Boolean{
        // check if user ban me
        if (Common.bannedMe != null) {
            // A sender listed in either Common.bannedMe or Common.bannedThem is hidden; null lists
            // hide no one. With bannedThem = ["u1"], "u1" gives false and "u2" gives true.
            if (Common.bannedMe!!.contains(senderId)) {
                return false
            }
        }
        // check if user banned them
        if (Common.bannedThem != null) {
            if (Common.bannedThem!!.contains(senderId)) {
                return false
            }
        }

        return true
    }


    /**
     * This method is used for start timer for user if user is banned
     */
    fun timeLeftUnblock(endDate: Date, title: String, text: String, timeLeft: String) {

        // Milliseconds until the ban ends; zero or less means it is over and no dialog is shown.
        val currentTime = Calendar.getInstance().time
        val diff = endDate.time - currentTime.time

        if (diff <= 0){
            Log.d(TAG, "timeLeftUnblock return")
            return
        }

        // building the alert dialog
        val builder = AlertDialog.Builder(requireActivity())
        // The dialog layout is inflated with view binding, separately from the fragment's own
        // binding.
        val bindingDialog = LayoutBlockedBinding.inflate(LayoutInflater.from(requireActivity()))
        builder.setView(bindingDialog.root)
        val dialog = builder.create()
        // Applies the custom window animation to the dialog.
        dialog.window?.attributes?.windowAnimations = R.style.CustomDialogAnimation
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        bindingDialog.tvTitleBlock.text = title
        bindingDialog.tvTextBlock.text = text
        // close app
        bindingDialog.btnCloseApp.setOnClickListener { dialog.dismiss(); requireActivity().finishAffinity() }
        // show dialog
        dialog.setCancelable(false)
        // The dialog cannot be dismissed by back or by outside touches; it goes away only when the
        // timer finishes, or through its button, which closes the whole task with finishAffinity.
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()

        // Start the countdown timer
        countDownTimer = object : CountDownTimer(diff, 1000) {
            // Called about every second; 90061000 ms left shows "1:01:01:01" as days, then hours,
            // minutes and seconds, each taken modulo the next larger unit.
            override fun onTick(millisUntilFinished: Long) {
                val days = TimeUnit.MILLISECONDS.toDays(millisUntilFinished)
                val hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished) % 24
                val minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60
                val seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60
                bindingDialog.tvTimeBlock.text =
                    "$timeLeft\n" + String.format("%d:%02d:%02d:%02d", days, hours, minutes, seconds)
            }

            // When the ban period ends the dialog is dismissed and the user can go on.
            override fun onFinish() {
                Log.d(TAG, "timeLeftUnblock finished")
                dialog.dismiss()
            }
        }.start()
    }


    /**
     * This method is used for check if device is banned*/

    private fun checkDevice() {

        // check if uniqueId is available on firebase
        Log.d(TAG, "checkDevice started")
        // Looks for a bannedList document whose "uniqueId_list" array contains this device's
        // Common.uniqueId.
        lifecycleScope.launch {
            val documentReference = db.collection("bannedList").whereArrayContains("uniqueId_list", Common.uniqueId)
            val task = documentReference.get()
            task.addOnSuccessListener {
                try {
                    if (it.isEmpty) {
                        Log.d(TAG, "check device is empty")
                        return@addOnSuccessListener
                    }

                    // Only the first matching document is used; if the_date_of_unblocking is
                    // missing or not a Timestamp, the cast throws and the catch logs it.
                    val uniqueId : ArrayList<String> = it.documents[0].get("uniqueId_list") as ArrayList<String>
                    if (uniqueId.contains(Common.uniqueId)){
                        Log.d(TAG, "uniqueId: $uniqueId")
                        val dateTimestamp =
                            it.documents[0].get("the_date_of_unblocking") as Timestamp
                        // The word "line" in the stored texts becomes a line break.
                        val title = it.documents[0].get("title").toString().replace("line", "\n")
                        val text = it.documents[0].get("text").toString().replace("line", "\n")
                        var timeLeft = it.documents[0].get("time_left").toString().replace("line", "\n")
                        // A missing field reads as "null" and is replaced by a built-in default
                        // text.
                        if (timeLeft == "null") {
                            timeLeft = "الوقت المتبقي لإزالة الحظر"
                        }
                        val title1 = if (title == "null") {
                            "تم حظرك مؤقتاً"
                        } else {
                            title
                        }
                        val text1 = if (text == "null") {
                            "تم حظرك مؤقتاً من استخدام بعض الخدمات"
                        } else {
                            text
                        }
                        // The dialog and the timer are started on the main thread.
                        lifecycleScope.launch(Dispatchers.Main) {
                            timeLeftUnblock(dateTimestamp.toDate(), title1, text1, timeLeft)
                        }
                    }

                } catch (e: Exception) {
                    Log.d(TAG, "error in check device: ${e.message}")
                }
            }.addOnFailureListener { exception ->
                Log.d(TAG, "failed to check device: ${exception.message}")
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super.onDestroyView so the binding getter throws from now on; async
        // callbacks must check _binding or catch.
        _binding = null
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // 1. get a reference to the spinner
        inflater.inflate(R.menu.fragment_comment_spinner, menu)
        // The menu item's action view is the Spinner that picks the sort order.
        val item: MenuItem = menu.findItem(R.id.comment_spinner)
        // 2. attach the spinner to the toolbar item
        spinner = item.actionView as Spinner
        // 3. create an adapter that takes in an array of items to be displayed
        // in the spinner
        // for loggedOut user
        val adapter: ArrayAdapter<CharSequence> = when (auth.currentUser == null) {
            // Signed-out users get R.array.comments and signed-in users
            // R.array.comments_with_login.
            true -> {
                ArrayAdapter.createFromResource(
                    requireActivity(),
                    R.array.comments,
                    R.layout.my_selected_item
                )
            }
            else -> {
                // loggedIn user
                ArrayAdapter.createFromResource(
                    requireActivity(),
                    R.array.comments_with_login,
                    R.layout.my_selected_item
                )
            }
        }

        // 4. set the adapter's drop-down view
        adapter.setDropDownViewResource(R.layout.my_dropdown_item)
        // Setting the adapter triggers the initial onItemSelected that firstTimeOpen skips.
        spinner?.adapter = adapter
        // 5. set up an item selected listener
        spinner?.setOnItemSelectedListener(itemSelectedListener)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Reloads the comments in the order picked in the toolbar spinner*/

    private val itemSelectedListener = object : AdapterView.OnItemSelectedListener {
        // Selections are matched by their label text, so these literals must match the entries in
        // the string arrays; any unmatched label sorts by likes.
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // The first call, from the spinner's initial selection, only clears the flag.
            if (!firstTimeOpen){
                // most recent first
                if (parent?.getItemAtPosition(position).toString() == "الأحدث"){
                    // Post threads reload through getPinnedComments on IO; other threads call
                    // getComments directly.
                    orderBy = "most_recent"
                    if (type == "post" && idComments.contains("post")){
                        lifecycleScope.launch(Dispatchers.IO){
                                getPinnedComments()
                        }
                    }else{
                        getComments()
                    }
                }else if (parent?.getItemAtPosition(position).toString() == "الأقدم"){
                    orderBy = "oldest"
                        if (type == "post" && idComments.contains("post")){
                            lifecycleScope.launch(Dispatchers.IO){
                                getPinnedComments()
                            }
                        }else{
                            getComments()
                        }
                }else if (parent?.getItemAtPosition(position).toString() == "عرض تعليقاتي") {
                    // Goes straight to getComments; the pinned comments from the last pinned load
                    // are still placed on top.
                    orderBy = "my_comments"
                    getComments()
                }else{
                        // order by likes
                    orderBy = "likes"
                    // Same reload path as the other sorts.
                    if (type == "post" && idComments.contains("post")){
                        lifecycleScope.launch(Dispatchers.IO){
                            getPinnedComments()
                        }
                    }else{
                        getComments()
                    }
                }
            }else{
                firstTimeOpen = false
            }
        }

        override fun onNothingSelected(p0: AdapterView<*>?) {

        }

    }

    /**
     * The first edit of the field reveals the spoiler checkbox, and nothing here hides it again.
     */
    override fun afterTextChanged(s: Editable?) {
        // show the spoiler checkbox once the user starts typing

        if (binding.checkboxComment.visibility != View.VISIBLE) {
            binding.checkboxComment.visibility = View.VISIBLE

            Log.d(TAG, "isVisible now")
        }

    }

    /**
     * Required by TextWatcher; nothing is done before a change.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    /**
     * Required by TextWatcher; nothing is done during a change.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

}
