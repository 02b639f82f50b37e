package org.calretra.ui.posts

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.CompoundButton
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.ctetin.expandabletextviewlibrary.app.LinkType
import com.google.firebase.auth.FirebaseAuth
import java.util.ArrayList
import java.util.regex.Pattern
import org.calretra.R
import org.calretra.Utils.Common
import org.calretra.Utils.GetUserByUsername
import org.calretra.Utils.ReceiveDynamicLinks
import org.calretra.ui.fragmentsActivity.ActivityFragment

class EditPostFragment : Fragment() {

    private var category: String? = null
    private var oldCategory: String? = null
    private lateinit var auth: FirebaseAuth

    /**
     * Any failure, such as null content reaching !! or no app able to open the link, is swallowed
     * and the click does nothing.
     */
    private fun onContentLinkClick(type: LinkType, content: String?, selfContent: String?) {
        try {
            when (type) {
                LinkType.LINK_TYPE -> {
                    // App dynamic links are handled in-app, other links open externally
                    if (content!!.contains("share.example"))
                        ReceiveDynamicLinks().receiveDynamicLinks(
                            requireActivity(),
                            Intent(Intent.ACTION_VIEW, Uri.parse(content)),
                            content
                        )
                    else {
                        val i = Intent("android.intent.action.VIEW", Uri.parse(content))
                        startActivity(i)
                    }

                }
                LinkType.MENTION_TYPE -> {
                    // Every '@' is removed, then the name must be only letters, digits or
                    // underscores: "@foo_1" opens "foo_1", while "@foo.bar" is ignored.
                    val username = content!!.replace("@", "")
                    val pattern = "[a-zA-Z0-9_]+"
                    if (Pattern.compile(pattern).matcher(username).matches()) {
                        GetUserByUsername.getUsername(username, requireActivity())
                    }

                }
                else -> {}
            }
        } catch (_: Exception) {
        }

    }

    private fun onCommentsClick(item: Post, view: View?) {
        // The global switch is checked before the post's own flag, so it wins even when the post
        // allows comments.
        if (!Common.COMMENTS_ENABLED) {
            Toast.makeText(context, "التعليقات مغلقة مؤقتاً", Toast.LENGTH_SHORT).show()
            return
        }
        if (!item.comment_enabled) {
            Toast.makeText(context, "ميزة التعليقات غير مفعّلة", Toast.LENGTH_SHORT).show()
        } else {
            // The thread id is prefixed with "post-", so post_id "abc" gives "post-abc".
            val idEpisodes = "post-" + item.post_id
            val i = Intent(context, ActivityFragment::class.java)
            i.putExtra("fragment", 17)
            i.putExtra("idComments", idEpisodes)
            i.putExtra("idAnime", item.post_id)
            i.putExtra("type", "post")
            i.putExtra("info", "هذا التعليق على مشاركة")
            i.putExtra(Common.KEY_POST_PUBLISHER_ID, item.publisher_id)
            i.putExtra(Common.KEY_POST_PUBLISHER_TOKEN, item.user_token)
            startActivity(i)
        }
    }

    private fun openPhotoFirst(item: Post, view: View?) {
        // The viewer reads this shared Common state, so both values must be set before the
        // activity starts. With no photos_url, the list holds only photo_url.
        Common.currentPostPhotoPosition = 0
        if (item.photos_url.size > 0) Common.currentPostPhotos = item.photos_url else {
            val list: ArrayList<String> = ArrayList()
            list.add(item.photo_url)
            Common.currentPostPhotos = list
        }
        val i = Intent(context, ActivityFragment::class.java)
        i.putExtra("fragment", 37)
        startActivity(i)
    }

    private fun openPhotoSecond(item: Post, view: View?) {
        Common.currentPostPhotoPosition = 1
        if (item.photos_url.size > 0) Common.currentPostPhotos = item.photos_url else {
            val list: ArrayList<String> = ArrayList()
            list.add(item.photo_url)
            Common.currentPostPhotos = list
        }
        val i = Intent(context, ActivityFragment::class.java)
        i.putExtra("fragment", 37)
        startActivity(i)
    }

    private fun openPhotoThird(item: Post, view: View?) {
        Common.currentPostPhotoPosition = 2
        if (item.photos_url.size > 0) Common.currentPostPhotos = item.photos_url else {
            val list: ArrayList<String> = ArrayList()
            list.add(item.photo_url)
            Common.currentPostPhotos = list
        }
        val i = Intent(context, ActivityFragment::class.java)
        i.putExtra("fragment", 37)
        startActivity(i)
    }

    private fun openPhotoFourth(item: Post, view: View?) {
        Common.currentPostPhotoPosition = 3
        if (item.photos_url.size > 0) Common.currentPostPhotos = item.photos_url else {
            val list: ArrayList<String> = ArrayList()
            list.add(item.photo_url)
            Common.currentPostPhotos = list
        }
        val i = Intent(context, ActivityFragment::class.java)
        i.putExtra("fragment", 37)
        startActivity(i)
    }

    private fun onCategoryClick(compoundButton: CompoundButton, checked: Boolean) {
        // Uncheck events are ignored, so category keeps the text of the last checked button.
        if (checked) category = compoundButton.text.toString()
    }

    private fun onSaveClick(post: Post, view: View?) {
        // Connectivity is checked first. Offline, only the no-internet toast is shown.
        if (Common.isInternetAvailable(requireActivity())) {
            // Only the signed-in publisher can save. For anyone else the click silently does
            // nothing.
            if (auth.currentUser != null) if (auth.currentUser!!.uid == post.publisher_id) {
                // Category is compared with oldCategory, not with the post. An edit that leaves
                // all four values unchanged stops here with a toast.
                if (post.post_content == binding.edMessageContent.text.toString() && post.spoiler == binding.checkboxSpoilerPost.isChecked && post.comment_enabled == binding.checkboxCommentEnabled.isChecked && oldCategory == category) {
                    Toast.makeText(
                        context,
                        "لم تقم بتعديل المشاركة!",
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
                // Content that is empty or whitespace-only gets the empty-content toast instead of
                // the confirm dialog.
                if (binding.edMessageContent.text.toString()
                        .isNotEmpty() && !binding.edMessageContent.text.toString().isBlank()
                ) AlertDialog.Builder(requireActivity(), R.style.MyDialogTheme)
                    .setTitle(R.string.title_confirm_edit_post)
                    .setMessage(R.string.message_confirm_edit_post)
                    .setPositiveButton(R.string.edit) { _, _ ->
                        // Only the comments switch changed: update just that flag
                        if (post.post_content == binding.edMessageContent.text.toString() && post.spoiler == binding.checkboxSpoilerPost.isChecked && post.comment_enabled != binding.checkboxCommentEnabled.isChecked) {
                            // The loading indicator is shown only after the user confirms, right
                            // before either update starts.
                            showLoading()
                            updateCommentsEnabled(binding.checkboxCommentEnabled.isChecked, true)
                        } else {
                            showLoading()
                            updatePost(post)
                        }
                    }
                    .setNegativeButton(R.string.close) { dialog, _ -> dialog.dismiss() }
                    .create().show()
                else Toast.makeText(
                    context,
                    "محتوى المشاركة فارغ!",
                    Toast.LENGTH_SHORT
                ).show()
            }
        } else {
            Toast.makeText(
                requireActivity(),
                requireActivity().resources.getString(R.string.no_internet),
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
