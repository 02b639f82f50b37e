package org.calretra.ui.posts

import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import org.calretra.R
import org.calretra.Utils.Common
import org.calretra.databinding.LayoutLoadingSaveBinding
import org.calretra.glide.GlideApp

class EditPostFragment : Fragment() {

    private var postIsReviewing = false
    /**
     * Must hold the post's document id before any write, since every update targets this id.
     */
    private var postId: String = ""
    private var dialogLoading: AlertDialog? = null
    private val db = FirebaseFirestore.getInstance()
    private var category: String? = null
    private var oldCategory: String? = null

    /**
     * Lays out up to four photo slots. Weights and visibility are reset first because the same
     * views are reused, so settings from an earlier count must not carry over.
     */
    private fun loadPhotos(photosUrl: ArrayList<String>) {
        if (photosUrl.isEmpty()) {
            binding.linearListPhotosEditPost.visibility = View.GONE
        } else {
            binding.linearListPhotosEditPost.visibility = View.VISIBLE

            val paramTow = binding.linearPhotoTowEditPost.layoutParams as LinearLayout.LayoutParams
            paramTow.weight = 1f
            binding.linearPhotoTowEditPost.layoutParams = paramTow

            val paramOne = binding.linearPhotoOneEditPost.layoutParams as LinearLayout.LayoutParams
            paramOne.weight = 1f
            binding.linearPhotoOneEditPost.layoutParams = paramOne

            binding.imageViewEditPost.visibility = View.VISIBLE
            binding.imageViewEditPost2.visibility = View.VISIBLE
            binding.imageViewEditPost3.visibility = View.VISIBLE
            binding.imageViewEditPost4.visibility = View.VISIBLE

            val hs = resources.getDimension(R.dimen.height_post_photos)
            val hd = resources.getDimension(R.dimen.height_post_photo)

            // A count above 4 matches no branch, so heights keep whatever they held before, and
            // the loop below fills only the first four slots.
            when (photosUrl.size) {
                1 -> {
                    binding.imageViewEditPost2.visibility = View.GONE
                    binding.imageViewEditPost3.visibility = View.GONE
                    binding.imageViewEditPost4.visibility = View.GONE
                    val singleTow =
                        binding.linearPhotoTowEditPost.layoutParams as LinearLayout.LayoutParams
                    // With one photo, column two collapses to weight 0 and column one takes weight
                    // 2, so the single image spans the full width.
                    singleTow.weight = 0f
                    binding.linearPhotoTowEditPost.layoutParams = singleTow
                    val singleOne =
                        binding.linearPhotoOneEditPost.layoutParams as LinearLayout.LayoutParams
                    singleOne.weight = 1f + 1f
                    binding.linearPhotoOneEditPost.layoutParams = singleOne
                    var params = binding.imageViewEditPost.layoutParams
                    params.height = hs.toInt()
                    binding.imageViewEditPost.layoutParams = params
                }

                2 -> {
                    binding.imageViewEditPost3.visibility = View.GONE
                    binding.imageViewEditPost4.visibility = View.GONE
                    var params = binding.imageViewEditPost.layoutParams
                    params.height = hs.toInt()
                    binding.imageViewEditPost.layoutParams = params

                    params = binding.imageViewEditPost2.layoutParams
                    params.height = hs.toInt()
                    binding.imageViewEditPost2.layoutParams = params
                }

                3 -> {
                    binding.imageViewEditPost4.visibility = View.GONE
                    // With three photos, the first image gets the height_post_photos size and the
                    // other two get height_post_photo, presumably stacked beside it.
                    var params = binding.imageViewEditPost.layoutParams
                    params.height = hs.toInt()
                    binding.imageViewEditPost.layoutParams = params

                    params = binding.imageViewEditPost2.layoutParams
                    params.height = hd.toInt()
                    binding.imageViewEditPost2.layoutParams = params

                    params = binding.imageViewEditPost3.layoutParams
                    params.height = hd.toInt()
                    binding.imageViewEditPost3.layoutParams = params
                }

                4 -> {
                    var params = binding.imageViewEditPost.layoutParams
                    params.height = hd.toInt()
                    binding.imageViewEditPost.layoutParams = params

                    params = binding.imageViewEditPost2.layoutParams
                    params.height = hd.toInt()
                    binding.imageViewEditPost2.layoutParams = params

                    params = binding.imageViewEditPost3.layoutParams
                    params.height = hd.toInt()
                    binding.imageViewEditPost3.layoutParams = params

                    params = binding.imageViewEditPost4.layoutParams
                    params.height = hd.toInt()
                    binding.imageViewEditPost4.layoutParams = params
                }
            }


            for (i in photosUrl.indices) {
                when (i) {
                    0 -> {
                        // RoundedCorners takes pixels, so the 10 px radius looks smaller on denser
                        // screens.
                        GlideApp.with(requireActivity()).load(photosUrl[i])
                            .transform(CenterCrop(), RoundedCorners(10))
                            .placeholder(R.drawable.background_black)
                            .into(binding.imageViewEditPost)
                    }
                    1 -> {
                        GlideApp.with(requireActivity()).load(photosUrl[i])
                            .transform(CenterCrop(), RoundedCorners(10))
                            .placeholder(R.drawable.background_black)
                            .into(binding.imageViewEditPost2)
                    }
                    2 -> {
                        GlideApp.with(requireActivity()).load(photosUrl[i])
                            .transform(CenterCrop(), RoundedCorners(10))
                            .placeholder(R.drawable.background_black)
                            .into(binding.imageViewEditPost3)
                    }
                    3 -> {
                        GlideApp.with(requireActivity()).load(photosUrl[i])
                            .transform(CenterCrop(), RoundedCorners(10))
                            .placeholder(R.drawable.background_black)
                            .into(binding.imageViewEditPost4)
                    }
                }
            }

        }
    }

    /**
     * Each call builds a new dialog and replaces the reference. It is not cancelable, so only a
     * dismiss in a write callback closes it.
     */
    private fun showLoading() {
        val builder = AlertDialog.Builder(requireActivity())
        val loadingSaveBinding =
            LayoutLoadingSaveBinding.inflate(LayoutInflater.from(activity))
        builder.setView(loadingSaveBinding.root)
        dialogLoading = builder.create()
        dialogLoading!!.window?.attributes?.windowAnimations =
            R.style.CustomDialogAnimation
        dialogLoading!!.window!!.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        dialogLoading!!.setCancelable(false)
        dialogLoading!!.show()
    }

    /**
     * The inverse of getCategory; the two tables must stay in step. Null or any unlisted label
     * yields the literal string "null", and updatePost writes that as the category.
     */
    private fun convertCategoryToEnglish(category: String?): String {
        when (category) {
            "الأسئلة" -> {
                return "questions"
            }
            "الأخبار" -> {
                return "news"
            }
            "استطلاع رأي" -> {
                return "poll"
            }
            "ميمز" -> {
                return "memes"
            }
            "الشخصيات" -> {
                return "characters"
            }
            "معلومات" -> {
                return "information"
            }
            "فعاليات" -> {
                return "activities"
            }
        }
        return "null"
    }

    /**
     * Maps a stored category key back to its Arabic label. An unknown key returns the string
     * "null".
     */
    private fun getCategory(category: String): String {
        when (category) {
            "questions" -> {
                return "الأسئلة"
            }
            "news" -> {
                return "الأخبار"
            }
            "poll" -> {
                return "استطلاع رأي"
            }
            "memes" -> {
                return "ميمز"
            }
            "characters" -> {
                return "الشخصيات"
            }
            "information" -> {
                return "معلومات"
            }
            "activities" -> {
                return "فعاليات"
            }
        }
        return "null"
    }

    /**
     * Two write paths. A post under review gets its changed fields written straight to the
     * document; otherwise the changes are parked under update_new_data and new_update is raised.
     * Only fields that differ from item are included.
     */
    private fun updatePost(item: Post) {
        val map = HashMap<String, Any>()

        // The comment flag is written by its own request, which is not awaited. It passes false so
        // that only the main update below closes the dialog and the screen, and its failure is
        // silent here.
        if (item.comment_enabled != binding.checkboxCommentEnabled.isChecked) {
            updateCommentsEnabled(binding.checkboxCommentEnabled.isChecked, false)
        }

        // category and oldCategory hold the Arabic labels. They are converted only when they
        // differ, so an unchanged category is never rewritten. This key lands in whichever map the
        // branch below writes, including update_new_data.
        if (oldCategory != category) {
            map["category"] = convertCategoryToEnglish(category)
        }
        if (postIsReviewing) {

            if (item.post_content != binding.edMessageContent.text.toString()) {
                map["post_content"] = binding.edMessageContent.text.toString()
            }

            if (item.spoiler != binding.checkboxSpoilerPost.isChecked) {
                map["spoiler"] = binding.checkboxSpoilerPost.isChecked
            }

            // new_update and last_update are always added, so this map is never empty, even when
            // no field changed.
            map["new_update"] = false
            map["last_update"] = FieldValue.serverTimestamp()



            db.collection(Common.POSTS_COLLECTION).document(postId)
                .update(map)
                .addOnSuccessListener {
                    Toast.makeText(
                        requireActivity().applicationContext,
                        "تم حفظ التعديل.",
                        Toast.LENGTH_LONG
                    ).show()
                    try {
                        dialogLoading?.dismiss()
                    } catch (ignored: Exception) {

                    }
                    requireActivity().finish()
                }
                .addOnFailureListener {
                    dialogLoading?.dismiss()
                    Toast.makeText(
                        requireActivity().applicationContext,
                        "حدث خطأ! يرجى المحاولة مرة أخرى.",
                        Toast.LENGTH_LONG
                    ).show()
                }

        } else {

            // Keys here carry an update_ prefix because this map is nested as update_new_data
            // rather than merged into the post. It may be empty if nothing changed, and it is
            // still written.
            if (item.post_content != binding.edMessageContent.text.toString()) {
                map["update_post_content"] = binding.edMessageContent.text.toString()
            }

            if (item.spoiler != binding.checkboxSpoilerPost.isChecked) {
                map["update_spoiler"] = binding.checkboxSpoilerPost.isChecked
            }

            // Changes are stored apart under update_new_data and flagged as a pending update
            db.collection(Common.POSTS_COLLECTION).document(postId)
                .update(
                    "update_new_data", map,
                    "new_update", true,
                    "last_update", FieldValue.serverTimestamp()
                )
                .addOnSuccessListener {
                    Toast.makeText(
                        requireActivity().applicationContext,
                        "تم حفظ التعديل, في إنتظار النشر.",
                        Toast.LENGTH_LONG
                    ).show()
                    try {
                        dialogLoading?.dismiss()
                    } catch (ignored: Exception) {

                    }
                    requireActivity().finish()
                }
                .addOnFailureListener {
                    dialogLoading?.dismiss()
                    Toast.makeText(
                        requireActivity().applicationContext,
                        "حدث خطأ! يرجى المحاولة مرة أخرى.",
                        Toast.LENGTH_LONG
                    ).show()
                }

        }
    }

    /**
     * With onlyCommentsUpdate true, this is the only write, so it closes the dialog and finishes
     * the activity itself. With false, it leaves both to the caller's own update.
     */
    private fun updateCommentsEnabled(commentEnabled: Boolean, onlyCommentsUpdate: Boolean) {
        db.collection(Common.POSTS_COLLECTION)
            .document(postId)
            .update("comment_enabled", commentEnabled)
            .addOnSuccessListener {
                if (onlyCommentsUpdate) {
                    dialogLoading?.dismiss()
                    requireActivity().finish()
                }
            }
            .addOnFailureListener {
                if (onlyCommentsUpdate) {
                    dialogLoading?.dismiss()
                    Toast.makeText(
                        requireActivity().applicationContext,
                        "حدث خطأ! يرجى المحاولة مرة أخرى.",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
    }
}
