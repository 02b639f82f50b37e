package org.calretra.ui.posts

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import org.calretra.R
import org.calretra.Utils.Common
import org.calretra.databinding.FragmentEditPostBinding

/**
 * Loads one post by the id passed in its arguments and shows it only if its status and publisher
 * allow it.
 */
class EditPostFragment : Fragment() {

    private var _binding: FragmentEditPostBinding? = null
    private lateinit var auth: FirebaseAuth
    private var postIsReviewing = false
    val TAG = "editPostFragment"
    private var postId = "null"
    private val db: FirebaseFirestore = FirebaseFirestore.getInstance()
    private val storageReference: StorageReference = FirebaseStorage.getInstance().reference
    private var category = "غير محدد"
    private var oldCategory = "غير محدد"

    private var dialogLoading: AlertDialog? = null
    private var selecter = 0

    /**
     * Throws if read before onCreateView has set _binding.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        _binding = FragmentEditPostBinding.inflate(inflater, container, false)
        val root: NestedScrollView = binding.root

        try {
            val bundle = arguments
            // A missing "post_id" gives null, and toString() turns it into the literal "null",
            // which matches the default and the check below.
            postId = bundle?.getString("post_id").toString()
        } catch (e: Exception) {
            Log.d(TAG, "error: " + e.message)
        }
        auth = FirebaseAuth.getInstance()
        binding.btnReloadPost.setOnClickListener { getPost() }
        // Only loads when an id was passed; the reload button can still call getPost.
        if (postId != "null") getPost()

        // Let the message field scroll inside the outer scroll view while it is touched
        binding.edMessageContent.setOnTouchListener(
                object : View.OnTouchListener {
                    override fun onTouch(v: View, event: MotionEvent): Boolean {
                        v.parent.requestDisallowInterceptTouchEvent(true)
                        // ACTION_MASK strips the pointer index bits so multi-touch events still
                        // compare as plain actions.
                        when (event.action and MotionEvent.ACTION_MASK) {
                            MotionEvent.ACTION_UP -> v.parent.requestDisallowInterceptTouchEvent(
                                    false
                            )
                        }
                        // Returning false lets the text field still handle the touch itself.
                        return false
                    }
                }
        )

        return root
    }

    private fun getPost() {
        // Reset on every load so a reload does not keep the flag from an earlier result.
        postIsReviewing = false
        binding.cardPost.visibility = View.GONE
        binding.layoutReloadPost.visibility = View.GONE

        binding.progressBar.visibility = View.VISIBLE
        db.collection(Common.POSTS_COLLECTION)
                .document(postId)
                .get()
                .addOnSuccessListener { result: DocumentSnapshot ->
                    try {
                        // Null when the document does not exist.
                        val post = result.toObject<Post>(Post::class.java)
                        if (post == null) {
                            binding.cardPost.visibility = View.GONE
                            binding.progressBar.visibility = View.GONE
                            binding.layoutReloadPost.visibility = View.VISIBLE
                            return@addOnSuccessListener
                        }
                        // A published post is shown only when its publisher is in neither banned
                        // list.
                        if (post.status == Common.PUBLISHED && checkBannedList(post.publisher_id)) {
                            binding.progressBar.visibility = View.GONE
                            binding.layoutReloadPost.visibility = View.GONE
                            binding.cardPost.visibility = View.VISIBLE
                            setData(post)
                        } else if (post.status == Common.REVIEWING &&
                                        auth.currentUser != null &&
                                        post.publisher_id == auth.currentUser!!.uid
                        ) {
                            postIsReviewing = true
                            binding.progressBar.visibility = View.GONE
                            binding.layoutReloadPost.visibility = View.GONE
                            binding.cardPost.visibility = View.VISIBLE
                            binding.tvPostStatus.text = requireActivity().resources.getString(R.string.reviewing)
                            binding.tvPostStatus.visibility = View.VISIBLE
                            setData(post)
                        } else {
                            binding.cardPost.visibility = View.GONE
                            binding.progressBar.visibility = View.GONE
                            binding.layoutReloadPost.visibility = View.VISIBLE
                        }
                    } catch (e: Exception) {}
                }
                .addOnFailureListener { _: Exception ->
                    binding.cardPost.visibility = View.GONE
                    binding.progressBar.visibility = View.GONE
                    binding.layoutReloadPost.visibility = View.VISIBLE
                }
    }

    /**
     * True when the publisher is in neither list; a null list counts as empty.
     */
    private fun checkBannedList(publisherId: String?): Boolean {
        if (Common.bannedMe != null) {
            if (Common.bannedMe!!.contains(publisherId)) return false
        }
        return if (Common.bannedThem != null) {
            !Common.bannedThem!!.contains(publisherId)
        } else {
            true
        }
    }

}
