/*
 * Wires every click handler for one post shown on the edit screen, working from the single Post
 * passed to setData. Avatar and name taps, the comments icon and the four image views all follow
 * one pattern: store the needed values in Common globals or a view model, then navigate through
 * the activity's main nav host. The five poll options share one vote flow that reads and updates
 * the fragment's selecter field so that each vote knows the option chosen before it. Chips set the
 * fragment's category field, which the save button later compares with oldCategory before writing
 * the edited text, flags and category into the Post and calling updatePost.
 */
package org.calretra.ui.posts

// Kept out of the build: the half of setData that is another app's code (navigation graph, view
// models, Common.UserId, voteNow). EditPostFragment.kt holds setData with this app's handlers.

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import com.google.android.material.chip.Chip
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.like.LikeButton
import com.like.OnLikeListener
import java.text.NumberFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import org.calretra.R
import org.calretra.Utils.Common
import org.calretra.Utils.TimeAgo
import org.calretra.glide.GlideApp

@Suppress("DEPRECATION")
class EditPostFragment : Fragment() {

    /**
     * Only installs listeners and changes no view content itself, so each lambda captures this
     * same item. Later edits to item, such as those in the save handler, are seen by any handler
     * that reads item afterwards.
     */
    private fun setData(item: Post) {
        // The avatar and the name/time row do the same job. Common.UserId and Common.UserName must
        // be set before navigate runs, because the destination reads them as globals and not as
        // navigation arguments.
        binding.userImageForum.setOnClickListener {
            ////                حفظ البيانات المرسلة في المتغيرات الشاملة
            Common.UserId = item.publisher_id
            Common.UserName = item.name

            // The string is passed exactly as written on both profile paths; keep it identical in
            // both handlers.
            activityViewModel.setMantra("mantra1")

            //            انتقال الى الاندرويد فيو المكسة (صفحة معلومات المستخدم)
            requireActivity().findNavController(R.id.nav_host_fragment_activity_main)
                .navigate(R.id.action_to_userFragment)
        }

        binding.linearTvNameAndTime.setOnClickListener {
            ////                حفظ البيانات المرسلة في المتغيرات الشاملة
            Common.UserId = item.publisher_id
            Common.UserName = item.name

            activityViewModel.setMantra("mantra1")

            //            انتقال الى الاندرويد فيو المكسة (صفحة معلومات المستخدم)
            requireActivity().findNavController(R.id.nav_host_fragment_activity_main)
                .navigate(R.id.action_to_userFragment)
        }

            // The five poll handlers differ only in their log label and the option number they
            // pass to voteNow and store in selecter.
            binding.linearLayoutOptionPoll1.setOnClickListener {

                Log.d("xss", "linearLayoutOptionPoll1")

                if (auth.currentUser != null) {
                    // The publisher cannot vote on their own poll: the handler returns before any
                    // option is disabled or any seek bar is reset, so the poll stays exactly as it
                    // was.
                    if (item.publisher_id == auth.currentUser!!.uid) return@setOnClickListener

                    // Disabling all five options, not just the tapped one, stops further taps on
                    // any option from starting another vote in this handler.
                    binding.linearLayoutOptionPoll1.isEnabled = false
                    binding.linearLayoutOptionPoll2.isEnabled = false
                    binding.linearLayoutOptionPoll3.isEnabled = false
                    binding.linearLayoutOptionPoll4.isEnabled = false
                    binding.linearLayoutOptionPoll5.isEnabled = false

                    // Every seek bar is cleared to 0 before voteNow runs, so the bars start from
                    // an empty state whatever counts they showed before.
                    binding.seekBar1.progress = 0
                    binding.seekBar2.progress = 0
                    binding.seekBar3.progress = 0
                    binding.seekBar4.progress = 0
                    binding.seekBar5.progress = 0
                    // The third argument is selecter before this tap updates it. For example,
                    // choosing option 1 and then option 3 calls voteNow(item, 3, 1) and only
                    // afterwards sets selecter to 3. Moving the assignment above this call would
                    // pass the new option twice.
                    voteNow(
                        item, 1, selecter
                    )
                    selecter = 1
                }
                else {
                    // A signed-out user gets the login dialog plus a login toast only when a
                    // network connection exists. Without one, only the no-internet toast is shown
                    // and no dialog opens.
                    if (Common.isConnectedToNetwork(requireActivity())) {
                        showDialogLogin()
                        Toast.makeText(context, "يرجى تسجيل الدخول", Toast.LENGTH_SHORT)
                            .show()
                    } else {
                        Toast.makeText(
                            requireContext(),
                            requireActivity().resources.getString(R.string.no_internet),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

            }
            // Same flow as option 1, passing 2 as the chosen option and the previous selecter.
            binding.linearLayoutOptionPoll2.setOnClickListener {

                Log.d("xss", "linearLayoutOptionPoll2")


                if (auth.currentUser != null) {
                    if (item.publisher_id == auth.currentUser!!.uid) return@setOnClickListener



                    binding.linearLayoutOptionPoll1.isEnabled = false
                    binding.linearLayoutOptionPoll2.isEnabled = false
                    binding.linearLayoutOptionPoll3.isEnabled = false
                    binding.linearLayoutOptionPoll4.isEnabled = false
                    binding.linearLayoutOptionPoll5.isEnabled = false

                    binding.seekBar1.progress = 0
                    binding.seekBar2.progress = 0
                    binding.seekBar3.progress = 0
                    binding.seekBar4.progress = 0
                    binding.seekBar5.progress = 0
                    voteNow(
                        item, 2, selecter
                    )

                    selecter = 2
                }
                else {
                    if (Common.isConnectedToNetwork(requireActivity())) {
                        showDialogLogin()
                        Toast.makeText(context, "يرجى تسجيل الدخول", Toast.LENGTH_SHORT)
                            .show()
                    } else {
                        Toast.makeText(
                            requireContext(),
                            requireActivity().resources.getString(R.string.no_internet),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }


            }
            // Same flow, passing 3 as the chosen option.
            binding.linearLayoutOptionPoll3.setOnClickListener {

                Log.d("xss", "linearLayoutOptionPoll3")


                if (auth.currentUser != null) {
                    if (item.publisher_id == auth.currentUser!!.uid) return@setOnClickListener



                    binding.linearLayoutOptionPoll1.isEnabled = false
                    binding.linearLayoutOptionPoll2.isEnabled = false
                    binding.linearLayoutOptionPoll3.isEnabled = false
                    binding.linearLayoutOptionPoll4.isEnabled = false
                    binding.linearLayoutOptionPoll5.isEnabled = false

                    binding.seekBar1.progress = 0
                    binding.seekBar2.progress = 0
                    binding.seekBar3.progress = 0
                    binding.seekBar4.progress = 0
                    binding.seekBar5.progress = 0
                    voteNow(
                        item, 3, selecter
                    )

                    selecter = 3
                }
                else {
                    if (Common.isConnectedToNetwork(requireActivity())) {
                        showDialogLogin()
                        Toast.makeText(context, "يرجى تسجيل الدخول", Toast.LENGTH_SHORT)
                            .show()
                    } else {
                        Toast.makeText(
                            requireContext(),
                            requireActivity().resources.getString(R.string.no_internet),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }


            }
            // Same flow, passing 4 as the chosen option.
            binding.linearLayoutOptionPoll4.setOnClickListener {

                Log.d("xss", "linearLayoutOptionPoll4")


                if (auth.currentUser != null) {
                    if (item.publisher_id == auth.currentUser!!.uid) return@setOnClickListener



                    binding.linearLayoutOptionPoll1.isEnabled = false
                    binding.linearLayoutOptionPoll2.isEnabled = false
                    binding.linearLayoutOptionPoll3.isEnabled = false
                    binding.linearLayoutOptionPoll4.isEnabled = false
                    binding.linearLayoutOptionPoll5.isEnabled = false

                    binding.seekBar1.progress = 0
                    binding.seekBar2.progress = 0
                    binding.seekBar3.progress = 0
                    binding.seekBar4.progress = 0
                    binding.seekBar5.progress = 0
                    voteNow(
                        item, 4, selecter
                    )
                    selecter = 4
                }
                else {
                    if (Common.isConnectedToNetwork(requireActivity())) {
                        showDialogLogin()
                        Toast.makeText(context, "يرجى تسجيل الدخول", Toast.LENGTH_SHORT)
                            .show()
                    } else {
                        Toast.makeText(
                            requireContext(),
                            requireActivity().resources.getString(R.string.no_internet),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }


            }
            // Same flow, passing 5 as the chosen option. With no earlier vote, selecter holds
            // whatever initial value the fragment gives it.
            binding.linearLayoutOptionPoll5.setOnClickListener {

                Log.d("xss", "linearLayoutOptionPoll5")


                if (auth.currentUser != null) {
                    if (item.publisher_id == auth.currentUser!!.uid) return@setOnClickListener


                    binding.linearLayoutOptionPoll1.isEnabled = false
                    binding.linearLayoutOptionPoll2.isEnabled = false
                    binding.linearLayoutOptionPoll3.isEnabled = false
                    binding.linearLayoutOptionPoll4.isEnabled = false
                    binding.linearLayoutOptionPoll5.isEnabled = false

                    binding.seekBar1.progress = 0
                    binding.seekBar2.progress = 0
                    binding.seekBar3.progress = 0
                    binding.seekBar4.progress = 0
                    binding.seekBar5.progress = 0
                    voteNow(
                        item, 5, selecter
                    )

                    selecter = 5
                }
                else {
                    if (Common.isConnectedToNetwork(requireActivity())) {
                        showDialogLogin()
                        Toast.makeText(context, "يرجى تسجيل الدخول", Toast.LENGTH_SHORT)
                            .show()
                    } else {
                        Toast.makeText(
                            requireContext(),
                            requireActivity().resources.getString(R.string.no_internet),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }


            }




        // p0 is the tapped link text, parsed directly into a Uri. Common.setClicked is raised
        // before the intent starts so other code can tell that a link tap took place.
        binding.tvContentForum.setLinkClickListener { p0, p1, p2 ->
            Common.setClicked = true

            Intent(
                Intent.ACTION_VIEW,
                Uri.parse(p0)
            ).also {
                // Without this catch, a link with no app able to handle ACTION_VIEW would crash
                // the fragment. Here it is only logged, and the user sees nothing.
                try {
                    startActivity(it)
                } catch (e: ActivityNotFoundException) {
                    Log.w("EditPostFragment", "No app handles link", e)
                }
            }
        }

        //عند الضغط على زر التعقيبات
        //عند الضغط على زر التعقيبات
        binding.icCommentsForum.setOnClickListener {
            //                    حفظ البيانات المرسلة في المتغيرات الشاملة
            Common.objectIdText = item.object_id

            // Flips onTopic on each tap, so the value alternates between true and false no matter
            // what it held. The !! requires that onTopic already holds a value; if it is null,
            // this throws before navigation happens.
            activityViewModel.setOnTopic(!activityViewModel.onTopic.value!!)


            //                    انتقال الى الاندرويد فيو المكسة (صفحة التعقيبات)
            requireActivity().findNavController(R.id.nav_host_fragment_activity_main)
                .navigate(R.id.action_to_commentsFragments)
        }



        //عند الضغط على صورة في المشاركة
        binding.imageViewEditPost.setOnClickListener {
            //                    حفظ البيانات المرسلة في المتغيرات الشاملة
            sharedViewModel.send2Data(
                item.photo_url,
                item.post_content
            )

            //                    انتقال الى الاندرويد فيو المكسة (صفحة الصور)
            requireActivity().findNavController(R.id.nav_host_fragment_activity_main)
                .navigate(R.id.action_to_viewImagesEditPostFragment)
        }
        // The four image handlers differ only in which photo URL they send. Each one pairs its own
        // photo_url field with the same post_content before opening the image viewer.
        binding.imageViewEditPost2.setOnClickListener {
            //                    حفظ البيانات المرسلة في المتغيرات الشاملة
            sharedViewModel.send2Data(
                item.photo_url_2,
                item.post_content
            )

            //                    انتقال الى الاندرويد فيو المكسة (صفحة الصور)
            requireActivity().findNavController(R.id.nav_host_fragment_activity_main)
                .navigate(R.id.action_to_viewImagesEditPostFragment)
        }
        binding.imageViewEditPost3.setOnClickListener {
            //                    حفظ البيانات المرسلة في المتغيرات الشاملة
            sharedViewModel.send2Data(
                item.photo_url_3,
                item.post_content
            )

            //                    انتقال الى الاندرويد فيو المكسة (صفحة الصور)
            requireActivity().findNavController(R.id.nav_host_fragment_activity_main)
                .navigate(R.id.action_to_viewImagesEditPostFragment)
        }
        binding.imageViewEditPost4.setOnClickListener {
            //                    حفظ البيانات المرسلة في المتغيرات الشاملة
            sharedViewModel.send2Data(
                item.photo_url_4,
                item.post_content
            )

            //                    انتقال الى الاندرويد فيو المكسة (صفحة الصور)
            requireActivity().findNavController(R.id.nav_host_fragment_activity_main)
                .navigate(R.id.action_to_viewImagesEditPostFragment)
        }

                    // A checked chip maps its label to a fixed English key through an exact string
                    // match. Any label not listed falls into else and becomes the string "null",
                    // the same value used when the chip is unchecked. For example, checking the
                    // news chip sets category to "news", and unchecking it sets category back to
                    // "null".
                    chip.setOnCheckedChangeListener { buttonView, isChecked ->
                        if (isChecked) {

                            val string =
                                (buttonView as Chip).text.toString()

                            category = when (string) {
                                "غير محدد" -> {
                                    "null"
                                }
                                "استطلاع رأي" -> {
                                    "poll"
                                }
                                "الأخبار" -> {
                                    "news"
                                }
                                "ميمز" -> {
                                    "memes"
                                }
                                "معلومات" -> {
                                    "info"
                                }
                                "الشخصيات" -> {
                                    "characters"
                                }
                                "الأسئلة" -> {
                                    "question"
                                }
                                "فعاليات" -> {
                                    "eventz"
                                }
                                else -> "null"
                            }

                            // The toast shows the chip's label, not the mapped key stored in
                            // category.
                            Toast.makeText(
                                requireContext(),
                                "category: $string",
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            category = "null"
                        }
                    }
                // Builds the update inside the same Post object and does not copy it. The previous
                // content is saved into old_post_content before post_content is replaced, because
                // reversing these two lines would store the new text in both fields.
                binding.btnSavePost.setOnClickListener {
                    item.old_post_content = item.post_content

                    // The text is trimmed, so leading and trailing whitespace never reaches the
                    // saved post, and a blank input becomes an empty string.
                    item.post_content =
                        binding.edMessageContent.text.trim().toString()

                    item.spoiler = binding.checkboxSpoilerPost.isChecked
                    item.comment_enabled =
                        binding.checkboxCommentEnabled.isChecked

                    // old_category and new_category are written only when the category changed, so
                    // an unchanged category leaves both fields as the item already held them. When
                    // the two values differ, both must be non-null, or the !! throws before
                    // updatePost is called.
                    if (oldCategory != category) {
                        item.old_category = oldCategory!!
                        item.new_category = category!!
                    }
                    updatePost(item)

                    // Runs after updatePost has been called with the fully edited item.
                    cancelAllAnimations()
                }
    }

}
