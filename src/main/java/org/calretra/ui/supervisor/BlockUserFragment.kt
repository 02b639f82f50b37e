/*
 * Lets a supervisor put a user on the banned list for a chosen number of days. On view creation it
 * reads the target uid from the arguments, wires the duration spinner and the block button, then
 * calls checkUser. checkUser hides the button until a Firestore query on bannedList shows the user
 * is not currently banned, and closes the host activity if a ban is still running. Confirming the
 * dialog calls blockUser, which loads the user's profile document, then creates or updates a
 * bannedList document keyed by that user's uniqueId_1 value. The days field, set by the spinner,
 * is shared state read both when the dialog opens and when the document is written.
 */
package org.calretra.ui.supervisor

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.jaredrummler.materialspinner.MaterialSpinner
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import org.calretra.R
import org.calretra.Utils.Common

class BlockUserFragment: Fragment() {
    private var TAG = "blockUserFragment"
    /**
     * Ban length in days; starts at 1 to match the first spinner entry and is changed only by the
     * spinner listener.
     */
    private var days = 1
    private val db: FirebaseFirestore = FirebaseFirestore.getInstance()
    private val auth: FirebaseAuth = FirebaseAuth.getInstance()
    /**
     * Target user id, or the literal string "null" when no uid argument is supplied; the confirm
     * handler refuses to block in that case.
     */
    private var uid: String = "null"



    /**
     * Both views are assigned in onCreateView before checkUser runs; checkUser and blockUser
     * switch visibility between them while Firestore work is pending.
     */
    lateinit var btnBlock: MaterialButton
    lateinit var progressBarBlockUser: ProgressBar

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        //access to view
        val view: View = inflater.inflate(R.layout.fragment_block_user, container, false)

        //get arguments
        try {
            // A missing argument gives null, and toString on a nullable value turns it into the
            // string "null", which is the sentinel checked later.
            uid = arguments?.getString("uid").toString()
        }catch(_: Exception){

        }



        val timeSpinner:MaterialSpinner = view.findViewById(R.id.spinnerTitleDaysBlock)
        val edMessage:TextInputEditText = view.findViewById(R.id.edMessageBlockUser)
        val edNote:TextInputEditText = view.findViewById(R.id.edNoteBlockUser)

         btnBlock = view.findViewById(R.id.btnSendBlockUser)

        progressBarBlockUser = view.findViewById(R.id.progressBarBlockUser)

        progressBarBlockUser = view.findViewById(R.id.progressBarBlockUser)



        // These labels must match the strings in the when below exactly; a label with no matching
        // branch leaves days unchanged.
        val transList =  ArrayList<String>()
        transList.add("يوم")
        transList.add("يومين")
        transList.add("ثلاثة أيام")
        transList.add("أسبوع")
        transList.add("أسبوعين")
        transList.add("شهر")

        timeSpinner.setAdapter(ArrayAdapter(requireActivity(), 0, transList))
        timeSpinner.setOnItemSelectedListener { _, _, _, item -> run {
            // Maps the chosen label to a count: the entries in list order give 1, 2, 3, 7, 14 and
            // 30 days.
            when (item.toString()){
                "يوم" -> days = 1
                "يومين" -> days = 2
                "ثلاثة أيام" -> days = 3
                "أسبوع" -> days = 7
                "أسبوعين" -> days = 14
                "شهر" -> days = 30
            }

        } }

        btnBlock.setOnClickListener {

            // The dialog text is built when the button is tapped, so it shows the days value
            // selected at that moment, for example 7 after picking the fourth entry.
            val dialog = AlertDialog.Builder(requireActivity(), R.style.MyDialogTheme)
                .setTitle("تأكيد الحظر")
                .setMessage("سيتم حظر المستخدم لمدة $days يوم")
                .setPositiveButton("حظر") { _, _ ->
                    if (uid != "null"){
                        // An empty message is stored as the string "null"; the note is sent as
                        // typed, even when empty.
                        if (edMessage.text.toString() ==""){
                            blockUser(uid, "null", edNote.text.toString())
                        }else{
                            blockUser(uid, edMessage.text.toString(), edNote.text.toString())
                        }
                    }else{
                        Toast.makeText(requireActivity(), "حدث خطأ! يرجى المحاولة مرة أخرى", Toast.LENGTH_SHORT).show()
                    }
                }
                .setNegativeButton("إلغاء") { dialog, _ -> dialog.dismiss() }
                .create()

            dialog.show()

        }

        // Runs after the views are bound because checkUser uses btnBlock and progressBarBlockUser;
        // with the "null" sentinel it queries for that string.
        checkUser(uid)

        //return View
        return view
    }


    /**
     * Reads bannedList documents whose uid field equals the target, but looks only at the first
     * match. If its unblock time is already past, blocking is allowed again; otherwise the
     * activity finishes. For example, an unblock time of 1000 ms with the clock at 2000 ms shows
     * the button.
     */
    private fun checkUser(uid: String) {
        // The button stays hidden until the lookup finishes, so a new block can't be sent while
        // the check is pending.
        btnBlock.visibility = View.GONE
        progressBarBlockUser.visibility = View.VISIBLE
        db.collection("bannedList").whereEqualTo("uid", uid).get().addOnSuccessListener {
            if (it.documents.isEmpty()){
                progressBarBlockUser.visibility = View.GONE
                btnBlock.visibility = View.VISIBLE
            }else{
                // The cast expects the field to hold a Firestore Timestamp; anything else throws
                // inside the success listener.
                val theDateOfUnBlocking = it.documents[0].get("the_date_of_unblocking") as Timestamp
                val unblockTime = theDateOfUnBlocking.toDate().time
                val current = Calendar.getInstance().time.time
                // Both sides are epoch milliseconds; equal values count as still banned.
                if (current > unblockTime){
                    progressBarBlockUser.visibility = View.GONE
                    btnBlock.visibility = View.VISIBLE
                }else{
                    Toast.makeText(
                        requireActivity().applicationContext,
                        "هذا المستخدم محظور من قبل",
                        Toast.LENGTH_LONG
                    ).show()
                    requireActivity().finish()
                }

            }
        }.addOnFailureListener { e ->
            progressBarBlockUser.visibility = View.GONE
            // On a failed lookup the button is shown anyway, so the supervisor can still attempt
            // the block.
            btnBlock.visibility = View.VISIBLE
            Log.d(TAG, e.message.toString())
            Toast.makeText(requireActivity(), "حدث خطأ اثناء الاتصال بالخادم! يرجى المحاولة مرة أخرى", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Hides the button, then runs the reads on the IO dispatcher with await so they happen in
     * sequence: the user's profile first, then the bannedList document whose id comes from that
     * profile.
     */
    private fun blockUser(uid: String, message: String, note: String) {

        btnBlock.visibility = View.GONE
        progressBarBlockUser.visibility = View.VISIBLE

        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val getUserInfo = db.collection(Common.USERS_COLLECTION).document(uid).get().await()
                // Each field goes through toString, so a missing field is stored as the string
                // "null" rather than failing.
                val name = getUserInfo.get("name").toString()
                val username = getUserInfo.get("username").toString()
                val picture = getUserInfo.get("profile_picture").toString()
                val ppPath = getUserInfo.get("image_path").toString()
                val uniqueId = getUserInfo.get("uniqueId_1").toString()

                // The banned document id is the user's uniqueId_1 value, not the uid, so every ban
                // for the same uniqueId lands on the same document.
                val checkBannedList = db.collection("bannedList").document(uniqueId).get().await()
                // Existing document: count rises by one and arrayUnion adds uniqueId to
                // uniqueId_list only if absent; the other fields are overwritten with the new ban.
                if (checkBannedList.exists()){
                    val uniqueIdList = ArrayList<String>()
                    uniqueIdList.add(uniqueId)
                    // blocked_by uses !!, so with no signed-in user this throws while building the
                    // map, and the catch below shows the connection error.
                    val data = mapOf(
                        "blocked_at" to FieldValue.serverTimestamp(),
                        "count" to FieldValue.increment(1),
                        "text" to message,
                        "note" to note,
                        "uid" to uid,
                        "name" to name,
                        "username" to username,
                        "profile_picture" to picture,
                        "profile_picture_path" to ppPath,
                        "new_block" to true,
                        "days" to days,
                        "blocked_by" to auth.currentUser!!.uid,
                        "uniqueId_list" to FieldValue.arrayUnion(uniqueId),
                        "uniqueId" to uniqueId,
                        "the_date_of_unblocking" to FieldValue.serverTimestamp()
                    )
                    // update needs an existing document, which the exists check established;
                    // success closes the activity, failure restores the button and logs the
                    // exception message.
                    db.collection("bannedList").document(uniqueId).update(data).addOnCompleteListener {
                        if (it.isSuccessful){
                            Toast.makeText(requireActivity().applicationContext, "تم حظر المستخدم", Toast.LENGTH_SHORT).show()
                            requireActivity().finish()
                        }else{
                            progressBarBlockUser.visibility = View.GONE
                            btnBlock.visibility = View.VISIBLE
                            Log.d(TAG, it.exception?.message.toString())
                            Toast.makeText(requireActivity(), "حدث خطأ اثناء محاولة حظر المستخدم! يرجى المحاولة مرة أخرى", Toast.LENGTH_SHORT).show()
                            return@addOnCompleteListener
                        }
                    }
                }else{
                    val uniqueIdList = ArrayList<String>()
                    uniqueIdList.add(uniqueId)
                    // New document: count starts at 1 and uniqueId_list is a one-element list.
                    val data = mapOf(
                        "blocked_at" to FieldValue.serverTimestamp(),
                        "count" to 1,
                        "text" to message,
                        "note" to note,
                        "uid" to uid,
                        "name" to name,
                        "username" to username,
                        "profile_picture" to picture,
                        "profile_picture_path" to ppPath,
                        "new_block" to true,
                        "days" to days,
                        "blocked_by" to auth.currentUser!!.uid,
                        "uniqueId_list" to uniqueIdList,
                        "uniqueId" to uniqueId,
                        "the_date_of_unblocking" to FieldValue.serverTimestamp()
                    )
                    // set writes the whole map as the document, creating it under the uniqueId id.
                    db.collection("bannedList").document(uniqueId).set(data).addOnCompleteListener {
                        if (it.isSuccessful){
                            Toast.makeText(requireActivity().applicationContext, "تم حظر المستخدم", Toast.LENGTH_SHORT).show()
                            requireActivity().finish()
                        }else{
                            progressBarBlockUser.visibility = View.GONE
                            btnBlock.visibility = View.VISIBLE
                            Log.d(TAG, it.exception?.message.toString())
                            Toast.makeText(requireActivity(), "حدث خطأ اثناء محاولة حظر المستخدم! يرجى المحاولة مرة أخرى", Toast.LENGTH_SHORT).show()
                            return@addOnCompleteListener
                        }
                    }
                }
            }catch (e: Exception){
                // The catch covers the two awaited reads and building the maps; write failures are
                // handled in the listeners instead. Views are touched only after switching back to
                // the main dispatcher.
                withContext(Dispatchers.Main) {
                    Toast.makeText(requireActivity(), "حدث خطأ اثناء الاتصال بالخادم! يرجى المحاولة مرة أخرى", Toast.LENGTH_SHORT).show()
                    progressBarBlockUser.visibility = View.GONE
                    btnBlock.visibility = View.VISIBLE
                }
            }

        }


    }
}
