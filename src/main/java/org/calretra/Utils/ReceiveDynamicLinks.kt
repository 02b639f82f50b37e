/*
 * Resolves an incoming intent into a Firebase Dynamic Link and opens the matching screen. A
 * loading dialog the user cannot cancel is shown first, and whichever Task listener runs dismisses
 * it. The link text after its first "=" is split on "+" into an id and a type code that picks the
 * destination. Null link data, a parse exception, an unknown type or a failed lookup all fall back
 * to opening the content string with an ACTION_VIEW intent.
 */
package org.calretra.Utils

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import org.calretra.R
import org.calretra.databinding.LayoutLoadingSaveBinding
import org.calretra.ui.details.DetailsMovieActivity
import org.calretra.ui.details.DetailsTV
import org.calretra.ui.fragmentsActivity.ActivityFragment

class ReceiveDynamicLinks {
    private val TAG = "receiveDynamicLinks"
    /**
     * Holds only the latest dialog, because each showLoading call replaces it; the listeners
     * dismiss whatever it holds when they run.
     */
    private var dialogLoading: AlertDialog? = null

    /**
     * content is used only as the ACTION_VIEW fallback target.
     */
    fun receiveDynamicLinks(context: Context, intentDynamicLink: Intent, content: String) {
        showLoading(context)
        FirebaseDynamicLinks.getInstance()
            .getDynamicLink(intentDynamicLink)
            .addOnSuccessListener { pendingDynamicLinkData: PendingDynamicLinkData? ->
                dialogLoading?.dismiss()
                if (pendingDynamicLinkData != null) {
                    var deepLink: Uri? = pendingDynamicLinkData.link
                    Log.d(TAG, "$deepLink")
                    try {
                        // Only the segment between the first and second "=" is used, so "123+2"
                        // there gives id "123" and type "2". A segment without "+" makes index 1
                        // throw, and the catch turns that into the fallback.
                        val id = "$deepLink".split("=")[1].split("+")[0]
                        val type = "$deepLink".split("=")[1].split("+")[1]
                        if (type == "2") {
                            context.startActivity(
                                Intent(
                                    context,
                                    DetailsMovieActivity::class.java
                                ).apply { putExtra("id", id) })
                        } else if (type == "1") {
                            context.startActivity(
                                Intent(
                                    context,
                                    DetailsTV::class.java
                                ).apply { putExtra("id", id) })
                        } else if (type == "3" && "$id".contains("character")) {
                            // Type 3 is handled only for ids containing "character":
                            // "character-55" gives mal_id "55", and any other type-3 id goes to
                            // the fallback.
                            val mal_id = "$id".split("-")[1]
                            // Types 3, 4 and 5 all open ActivityFragment and differ only in the
                            // integer fragment code (21, 22, 31) and in the extra key that carries
                            // the id.
                            val n = Intent(context, ActivityFragment::class.java)
                            n.putExtra("fragment", 21)
                            n.putExtra("mal_id", mal_id)
                            n.putExtra("name", "")
                            context.startActivity(n)
                        } else if (type == "4") {
                            val n = Intent(context, ActivityFragment::class.java)
                            n.putExtra("fragment", 22)
                            n.putExtra("uid", id)
                            context.startActivity(n)
                        } else if (type == "5") {
                            val n = Intent(context, ActivityFragment::class.java)
                            n.putExtra("fragment", 31)
                            n.putExtra("post_id", id)
                            context.startActivity(n)
                        } else {
                            Log.e(TAG, "No type")
                            val n = Intent(Intent.ACTION_VIEW, Uri.parse(content))
                            context.startActivity(n)
                        }
                    } catch (e: Exception) {
                        // Catches the split index errors and any exception thrown by startActivity
                        // inside the try, then opens the fallback.
                        Log.e(TAG, "getDynamicLink:crash: ${e.message}")
                        val n = Intent(Intent.ACTION_VIEW, Uri.parse(content))
                        context.startActivity(n)
                    }
                } else {
                    Log.e(TAG, "pendingDynamicLinkData is null")
                    val n = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(content)
                    )
                    context.startActivity(n)
                }
            }
            .addOnFailureListener { e: Exception ->
                Log.e(TAG, "getDynamicLink:onFailure: ${e.message}")
                dialogLoading?.dismiss()
                val n = Intent(Intent.ACTION_VIEW, Uri.parse(content))
                context.startActivity(n)
            }
    }

    private fun showLoading(context: Context) {
        val builder = AlertDialog.Builder(context)
        val bind = LayoutLoadingSaveBinding.inflate(LayoutInflater.from(context))
        builder.setView(bind.root)
        dialogLoading = builder.create()
        dialogLoading?.window?.attributes
            ?.windowAnimations = R.style.CustomDialogAnimation
        // The transparent window background lets only the inflated layout show. With cancel turned
        // off, only the listeners' dismiss calls close the dialog.
        dialogLoading!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialogLoading!!.setCancelable(false)
        dialogLoading!!.show()
    }
}
