package org.calretra.ui.posts

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.calretra.LoginActivity
import org.calretra.R
import org.calretra.Utils.Common
import org.calretra.databinding.FragmentEditPostBinding
import org.calretra.databinding.LayoutDynamicLinkBinding
import org.calretra.notification.NotificationData
import org.calretra.notification.PushNotification

/**
 * Comments on a post: share it through a short dynamic link, notify its owner of a like, and
 * report it. The view binding exists only between view creation and onDestroyView.
 */
class EditPostFragment : Fragment() {

    val TAG: String
    /**
     * Throws if read after onDestroyView, because _binding is cleared there.
     */
    private val binding get() = _binding!!
    private var _binding: FragmentEditPostBinding? = null
    private var postId: String? = null
    private val db = FirebaseFirestore.getInstance()
    private lateinit var auth: FirebaseAuth




    /**
     * The dialog opens first with its progress indicator, and the short link is filled in when the
     * build finishes. On success the link and copy button are shown; on failure both are hidden
     * and a toast is shown.
     */
    private fun createDynamicLink(item : Post) {
        val alert = AlertDialog.Builder(requireActivity())
        val dynamicLinkBinding = LayoutDynamicLinkBinding.inflate(LayoutInflater.from(activity))
        alert.setView(dynamicLinkBinding.root)
        val alertDialog = alert.create()
        alertDialog.window?.attributes?.windowAnimations = R.style.CustomDialogAnimation
        alertDialog.window!!.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        alertDialog.show()





        // Dynamic Links long-link form: link is the deep-link target, apn the Android package to
        // open, afl the fallback URL, and st, sd and si the social preview title, description and
        // image.
        val urlLink1 =
            "https://" + "app-links.example" + "/?" + "link=" + Common.WEB_SITE + "?id=" + postId + "+" +
                    "5" +
                    "&" + "apn=" + requireActivity().packageName +
                    "&" + "afl=" + Common.WEB_SITE +
                    "&" + "st=" + "" +
                    "&" + "sd=" + "Calretra" +
                    "&" + "si=" + item.user_picture_url




        // The short link is built over the network. Task listeners run on the main thread by
        // default, so the dialog views are updated directly.
        FirebaseDynamicLinks.getInstance().createDynamicLink()
            .setLongLink(Uri.parse(urlLink1))
            .buildShortDynamicLink()
            .addOnSuccessListener { result ->
                val shortLink = result.shortLink
                val flowchartLink = result.previewLink
                Log.d("createDynamicLink", "$shortLink")
                Log.d("createDynamicLink2", "$flowchartLink")
                dynamicLinkBinding.let {
                    dynamicLinkBinding.tvCratingDynamicLink.text = "تم إنشاء رابط مختصر"
                    dynamicLinkBinding.tvDynamicLink.visibility = View.VISIBLE
                    dynamicLinkBinding.tvDynamicLink.text = "$shortLink"
                    dynamicLinkBinding.btnCopyLink.visibility = View.VISIBLE
                    dynamicLinkBinding.progressCratingDynamicLink.visibility = View.GONE
                    // Copies the link, then closes the dialog. If anything throws, the error is
                    // only logged and the dialog stays open.
                    dynamicLinkBinding.btnCopyLink.setOnClickListener {
                        try {
                            val clipboard = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                            val clip = ClipData.newPlainText("text", "$shortLink")
                            clipboard.setPrimaryClip(clip)
                            Toast.makeText(
                                requireActivity(),
                                "تم نسخ الرابط",
                                Toast.LENGTH_SHORT
                            ).show()
                            //Close the general dialog
                            alertDialog.dismiss()
                        } catch (E: java.lang.Exception) {
                            Log.d("createDynamicLink", "${E.message}")
                        }
                    }

                }
            }
            .addOnFailureListener {
                // The progress bar is made INVISIBLE, so it keeps its space in the layout, while
                // the link text and button are made GONE.
                dynamicLinkBinding.let {
                    dynamicLinkBinding.tvCratingDynamicLink.text =
                            "حدث خطأ يرجى إعادة المحاولة"
                    dynamicLinkBinding.progressCratingDynamicLink.visibility = View.INVISIBLE
                    dynamicLinkBinding.tvDynamicLink.visibility = View.GONE
                    dynamicLinkBinding.btnCopyLink.visibility = View.GONE
                    Log.d("createDynamicLink", "error")
                    Toast.makeText(
                        requireActivity(),
                        "حدث خطأ في إنشاء الرابط حاول مرة اخرى",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

    }


    /**
     * Sends a push to the post owner's token, then writes a matching entry in the owner's
     * notifications collection. If Common.name holds the string "null", the title leaves out the
     * name and the stored name is empty.
     */
    private fun sendAndSaveNotification(resultItems : Post, timestamp : FieldValue?){
        val notification = PushNotification(
            NotificationData(
                if (Common.name != "null") "أعجب ${Common.name} بمشاركتك" else "أعجب بمشاركتك",
                resultItems.post_content,
                true,
                false
            ),
            resultItems.user_token
        )
        sendNotification(notification)


        // The id is derived from the post id, so repeated likes of one post reuse a single
        // notification document.
        val referenceNotification = db.collection("users")
            .document(resultItems.publisher_id)
            .collection("notifications")
            .document("liked-${resultItems.document_reference!!.id}")
        // set replaces the whole document. The time comes from the caller and may be null.
        referenceNotification.set(hashMapOf(
            "senderId" to auth.currentUser!!.uid,
            "typeNotification" to "post",
            "name" to if (Common.name != "null") Common.name else "",
            "time" to timestamp,
            "idAnime" to "",
            "type" to "post",
            "id" to resultItems.document_reference!!.id,
            "documentReference" to resultItems.document_reference!!,
            "referenceNotification" to referenceNotification
        ))

    }


    /**
     * Fire-and-forget on the IO dispatcher. The scope is not tied to the fragment, so the send
     * continues after the view is destroyed.
     */
    private fun sendNotification(notification: PushNotification) = CoroutineScope(Dispatchers.IO).launch {
        sendNotification1(notification,this)
    }

    private fun showDialogLogin() {
        val alert = AlertDialog.Builder(requireActivity())
        val inflater = LayoutInflater.from(requireActivity())
        val v = inflater.inflate(R.layout.login_alert_dialog, null)
        val login = v.findViewById<Button>(R.id.btn_login_dialog)
        val tvLogin = v.findViewById<TextView>(R.id.text_login_dialog)
        tvLogin.text = "يرجى تسجيل الدخول"
        alert.setView(v)
        val alertDialog = alert.create()
        alertDialog.window!!.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        alertDialog.show()
        login.setOnClickListener {
            alertDialog.dismiss()
            val login = Intent(requireActivity(), LoginActivity::class.java)
            startActivity(login)
        }

    }

    /**
     * Sends a report only when the device is online and the text is not blank. Each user is
     * limited to one report per post when the lookup succeeds.
     */
    private fun showDialogReport(postId: String) {
        val alert = AlertDialog.Builder(requireActivity())
        val inflater = LayoutInflater.from(context)
        val v = inflater.inflate(R.layout.layout_report, null)
        val tv =  v.findViewById<TextView>(R.id.text_report)
        val report = v.findViewById<Button>(R.id.btn_send_report)
        val edReport = v.findViewById<EditText>(R.id.ed_report)
        val progress = v.findViewById<ProgressBar>(R.id.progress_report)
        alert.setView(v)
        tv.text = "الإبلاغ عن هذه المشاركة"
        val alertDialog = alert.create()
        alertDialog.window!!.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        alertDialog.show()
        report.setOnClickListener {
            if (Common.isInternetAvailable(requireActivity())) {
                if (edReport.text.toString().isNotEmpty() && !edReport.text.toString().isBlank()) {
                    progress.visibility = View.VISIBLE
                    report.visibility = View.GONE


                    // Only existence matters, so a single matching document is enough.
                    db.collection(Common.POSTS_COLLECTION)
                        .document(postId)
                        .collection("reports")
                        .whereEqualTo("uid", auth.currentUser!!.uid)
                        .limit(1)
                        .get()
                        .addOnSuccessListener { documents ->
                            if (documents.isEmpty) {
                                sendProblem(edReport.text.toString(),alertDialog,progress,report,postId)
                            } else {
                                alertDialog.dismiss()
                                Toast.makeText(
                                    requireActivity(),
                                    "لقد قمت بإبلاغ عن هذه المشاركة من قبل!",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                        .addOnFailureListener {
                            // A failed lookup does not block reporting, so the report is sent
                            // without the duplicate check.
                            sendProblem(edReport.text.toString(),alertDialog,progress,report,postId)
                        }




                }
                else {
                    Toast.makeText(
                        requireActivity(),
                        "الرجاء كتابة المشكلة",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }else{
                Toast.makeText(requireActivity(), requireActivity().resources.getString(R.string.no_internet), Toast.LENGTH_SHORT).show()
            }
        }

    }

    private fun sendProblem(reportStr : String , alertDialog : AlertDialog, progress : ProgressBar, report: Button, postId : String){
        try {
            progress.visibility = View.VISIBLE
            report.visibility = View.GONE
            val dataReport = mapOf(
                "uid" to auth.currentUser!!.uid,
                "post_id" to postId,
                "reported_at" to FieldValue.serverTimestamp(),
                "message" to reportStr
            )

            // document() generates a new id, so each report is a separate document.
            val referenceReport = db.collection(Common.POSTS_COLLECTION)
                .document(postId)
                .collection("reports")
                .document()

            referenceReport.set(dataReport)
                .addOnCompleteListener {
                    // Restored on both outcomes so the user can retry after a failure.
                    report.visibility = View.VISIBLE
                    if (it.isSuccessful) {
                        progress.visibility = View.GONE
                        Toast.makeText(
                            requireActivity(),
                            "تم الارسال بنجاح",
                            Toast.LENGTH_SHORT
                        ).show()
                        alertDialog.dismiss()
                        // The counter increment is a separate write, made only after the report is
                        // stored. Its result is not checked.
                        val postReference = db.collection(Common.POSTS_COLLECTION).document(postId)
                        postReference.update("reports", FieldValue.increment(1))


                    }else {
                        progress.visibility = View.GONE
                        Log.d(TAG, "${it.exception?.message}")
                        Toast.makeText(
                            requireActivity(),
                            "خطأ في الارسال حاول مرة اخرى !",
                            Toast.LENGTH_SHORT
                        ).show()

                    }
                }
        }catch (e : java.lang.Exception){

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view tree, since the fragment can outlive its view.
        _binding = null
    }




}
