package org.calretra.ui.posts

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.ImageDecoder
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.github.dhaval2404.imagepicker.ImagePicker
import com.google.android.material.card.MaterialCardView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.ktx.storage

import java.io.ByteArrayOutputStream
import java.util.Calendar
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext

import org.calretra.R
import org.calretra.Models.Photo
import org.calretra.Utils.Common
import org.calretra.databinding.LayoutLoadingSaveBinding
import org.calretra.databinding.LayoutSuccessCreatePostBinding
import org.calretra.glide.GlideApp
import org.calretra.ui.fragmentsActivity.ActivityFragment

class CreatePostFragment : Fragment() {

    /**
     * Log tag used by every Log.d call in this class.
     */
    private var TAG = "createPostFragment"
    private val db = FirebaseFirestore.getInstance()
    private lateinit var auth: FirebaseAuth
    private lateinit var storage: FirebaseStorage
    private lateinit var btnAddPhoto: Button
    private lateinit var fabDeletePhoto: FloatingActionButton
    private lateinit var fabDeletePhoto2: FloatingActionButton
    private lateinit var fabDeletePhoto3: FloatingActionButton
    private lateinit var fabDeletePhoto4: FloatingActionButton
    private lateinit var linearListPhoto: LinearLayout

    /**
     * Picked image URIs in the order they were picked. Index i fills image slot i+1 in
     * changePhotos and becomes the i-th storage object in uploadPhotoToStorage. The btnAddPhoto
     * listener caps it at four entries.
     */
    private var listUriPhotos: ArrayList<Uri> = ArrayList()
    /**
     * Selected post kind, one of "noPollOrPhoto", "Photo" or "Poll". Only the three type chips set
     * it, and the confirm handler reads it to choose the save method; any value other than "Photo"
     * or "Poll" falls through to savePost.
     */
    private var btnSelected: String = "noPollOrPhoto"
    /**
     * Option texts that checkEditTextPoll fills just before a poll is saved. An empty string marks
     * an option that is hidden or failed validation, and the confirm handler leaves out empty
     * options 3 to 5.
     */
    private var textPoll1: String = ""
    private var textPoll2: String = ""
    private var textPoll3: String = ""
    private var textPoll4: String = ""
    private var textPoll5: String = ""
    /**
     * Whether each option field is shown. Options 1 and 2 stay true; options 3 to 5 are switched
     * on by addAnotherPoll and off by each field's start icon. checkEditTextPoll validates only
     * the options that are true here.
     */
    private var visiblePoll1: Boolean = true
    private var visiblePoll2: Boolean = true
    private var visiblePoll3: Boolean = false
    private var visiblePoll4: Boolean = false
    private var visiblePoll5: Boolean = false
    /**
     * Copied from the two checkboxes when the user confirms, and written into every kind of post.
     */
    private var commentEnabled = true
    private var spoiler = false
    /**
     * Progress dialog built once per view in onCreateView and shared by every save and upload
     * path.
     */
    private lateinit var dialogLoading: AlertDialog
    private lateinit var tvMinutesLeftToPost: TextView
    private lateinit var layoutReload: LinearLayout
    private lateinit var nestedScrollViewCreatePost: NestedScrollView
    private lateinit var progressBar: ProgressBar
    /**
     * Arabic label of the checked category chip. getCategory turns it into the stored key at save
     * time. The starting value is the label of the first chip, which getCategory maps to "null".
     */
    private var category: String = "غير محدد"

    private lateinit var frameLayoutWeightPhoto: FrameLayout
    private lateinit var frameLayoutWeightPhoto2: FrameLayout
    private lateinit var frameLayoutWeightPhoto3: FrameLayout
    private lateinit var frameLayoutWeightPhoto4: FrameLayout
    private lateinit var linearPhotoOne: LinearLayout
    private lateinit var linearPhotoTow: LinearLayout
    private lateinit var imageAddPhoto: ImageView
    private lateinit var imageAddPhoto2: ImageView
    private lateinit var imageAddPhoto3: ImageView
    private lateinit var imageAddPhoto4: ImageView

    private lateinit var edPostContent: TextInputEditText
    private lateinit var edPoll1: TextInputEditText
    private lateinit var edPoll2: TextInputEditText
    private lateinit var edPoll3: TextInputEditText
    private lateinit var edPoll4: TextInputEditText
    private lateinit var edPoll5: TextInputEditText

    private lateinit var edPoll1InputText: TextInputLayout
    private lateinit var edPoll2InputText: TextInputLayout
    private lateinit var edPoll3InputText: TextInputLayout
    private lateinit var edPoll4InputText: TextInputLayout
    private lateinit var edPoll5InputText: TextInputLayout


    /**
     * JPEG quality on the 0 to 100 scale of Bitmap.compress, applied to every photo before upload.
     */
    private val qualitySize: Int = 24



    /**
     * Binds the views, builds the loading dialog, wires every listener and builds the category
     * chips. It then starts checkLastPublisher, so the form stays hidden until the rate check
     * decides whether the user may post.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val root = inflater.inflate(R.layout.fragment_create_post, container, false)
        val btnCreatePost = root.findViewById<Button>(R.id.btnCreatePost)
        val chipWithoutPollOrPhoto = root.findViewById<Chip>(R.id.chip_without_poll_or_photo)
        val chipAddPhoto = root.findViewById<Chip>(R.id.chip_add_photo)
        val chipAddPoll = root.findViewById<Chip>(R.id.chip_add_poll)
        imageAddPhoto = root.findViewById(R.id.imageAddPhoto)
        imageAddPhoto2 = root.findViewById(R.id.imageAddPhoto2)
        imageAddPhoto3 = root.findViewById(R.id.imageAddPhoto3)
        imageAddPhoto4 = root.findViewById(R.id.imageAddPhoto4)
        val cardImageAddPoll = root.findViewById<MaterialCardView>(R.id.cardImageAddPoll)
        val btnAddAnotherPoll = root.findViewById<Button>(R.id.btnAddAnotherPoll)
        val checkboxSpoilerPost = root.findViewById<CheckBox>(R.id.checkboxSpoilerPost)
        val checkboxCommentEnabled = root.findViewById<CheckBox>(R.id.checkboxCommentEnabled)
        layoutReload = root.findViewById(R.id.layoutReloadCratePost)
        val btnReloadCratePost = root.findViewById<Button>(R.id.btnReloadCratePost)
        progressBar = root.findViewById(R.id.progressBarCratePost)
        nestedScrollViewCreatePost = root.findViewById(R.id.nestedScrollViewCreatePost)
        tvMinutesLeftToPost = root.findViewById(R.id.tvMinutesLeftToPost)
        val cardPostNote = root.findViewById<CardView>(R.id.cardPostNote)
        val tvPostNote = root.findViewById<TextView>(R.id.tvPostNote)
        linearListPhoto = root.findViewById(R.id.linearListPhoto)
        frameLayoutWeightPhoto = root.findViewById(R.id.frameLayoutWeightPhoto)
        frameLayoutWeightPhoto2 = root.findViewById(R.id.frameLayoutWeightPhoto2)
        frameLayoutWeightPhoto3 = root.findViewById(R.id.frameLayoutWeightPhoto3)
        frameLayoutWeightPhoto4 = root.findViewById(R.id.frameLayoutWeightPhoto4)
        btnAddPhoto = root.findViewById(R.id.btnAddPhoto)
        fabDeletePhoto = root.findViewById(R.id.fabDeletePhoto)
        fabDeletePhoto2 = root.findViewById(R.id.fabDeletePhoto2)
        fabDeletePhoto3 = root.findViewById(R.id.fabDeletePhoto3)
        fabDeletePhoto4 = root.findViewById(R.id.fabDeletePhoto4)
        linearPhotoOne = root.findViewById(R.id.linearPhotoOne)
        linearPhotoTow = root.findViewById(R.id.linearPhotoTow)

        val chipGroupTypePost = root.findViewById<ChipGroup>(R.id.chipGroupTypePost)

        edPostContent = root.findViewById(R.id.edPostContent)
        edPoll1 = root.findViewById(R.id.edPoll1)
        edPoll2 = root.findViewById(R.id.edPoll2)
        edPoll3 = root.findViewById(R.id.edPoll3)
        edPoll4 = root.findViewById(R.id.edPoll4)
        edPoll5 = root.findViewById(R.id.edPoll5)

        edPoll1InputText = root.findViewById(R.id.edPoll1InputText)
        edPoll2InputText = root.findViewById(R.id.edPoll2InputText)
        edPoll3InputText = root.findViewById(R.id.edPoll3InputText)
        edPoll4InputText = root.findViewById(R.id.edPoll4InputText)
        edPoll5InputText = root.findViewById(R.id.edPoll5InputText)

        auth = FirebaseAuth.getInstance()
        storage = Firebase.storage

        // Finishing the activity does not stop this method. It goes on binding views, and
        // checkLastPublisher later returns early at its currentUser check.
        if (auth.currentUser == null)
            activity?.finish()

        // Fragment fields outlive the fragment's view, so the list is recreated here and each new
        // view starts with no picked photos.
        listUriPhotos = ArrayList()

        val alertDialogBuilder = AlertDialog.Builder(requireActivity())

        val messageItemBinding = LayoutLoadingSaveBinding.inflate(LayoutInflater.from(requireActivity()))

        alertDialogBuilder.setView(messageItemBinding.root)
        dialogLoading = alertDialogBuilder.create()
        dialogLoading.window?.attributes?.windowAnimations = R.style.CustomDialogAnimation

        dialogLoading.window?.setBackgroundDrawable(
            ColorDrawable(
                Color.TRANSPARENT
            )
        )

        // Non-cancelable, so a back press or an outside tap cannot hide it while a write or an
        // upload runs. The save and upload paths dismiss it themselves.
        dialogLoading.setCancelable(false)

        // Resets to the two-option state each time a view is built. These fields survive view
        // recreation, but the option fields are new views.
        visiblePoll1 = true
        visiblePoll2 = true
        visiblePoll3 = false
        visiblePoll4 = false
        visiblePoll5 = false

        // The literal string "null" is treated like an empty note, and in that case the note card
        // keeps its layout state.
        if (Common.postCreationNote != "null" && Common.postCreationNote.isNotEmpty()) {
            tvPostNote.text = Common.postCreationNote
            cardPostNote.visibility = View.VISIBLE
        }


        btnAddPhoto.setOnClickListener {
            // A size above 3 means four photos are already picked, so the picker opens only while
            // the list holds 0 to 3 entries.
            if (listUriPhotos.size > 3)
                Toast.makeText(requireActivity(), "لا يمكنك إضافة اكثر من 4 صور", Toast.LENGTH_SHORT).show()
            else
                ImagePicker.with(this).galleryOnly().crop().compress(1024).maxResultSize(1080, 1080)
                    .galleryMimeTypes(
                        mimeTypes = arrayOf("image/png",
                            "image/jpg",
                            "image/jpeg"))
                    .createIntent { intent ->
                        launchAddImageActivity.launch(intent)
                    }
        }

        fabDeletePhoto.setOnClickListener {
            // Each delete button removes the URI at its own slot index, and later URIs shift down
            // by one. changePhotos then redraws all slots from the list, so deleting slot 1 of [a,
            // b, c] leaves b and c shown in slots 1 and 2.
            listUriPhotos.removeAt(0)
            changePhotos()
        }

        fabDeletePhoto2.setOnClickListener {
            listUriPhotos.removeAt(1)
            changePhotos()
        }
        fabDeletePhoto3.setOnClickListener {
            listUriPhotos.removeAt(2)
            changePhotos()
        }
        fabDeletePhoto4.setOnClickListener {
            listUriPhotos.removeAt(3)
            changePhotos()
        }

        // Clears the error that checkEditTextPoll set as soon as the field holds non-blank text.
        // Typing never adds an error; only the next validation can set it again.
        edPoll1.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // do nothing
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {

                if (edPoll1.text != null)
                    if (edPoll1.text.toString().isNotEmpty())
                        if (!edPoll1.text.toString().isBlank())
                            edPoll1InputText.error = null
            }
        })

        // Same error-clearing rule as option 1, for option 2.
        edPoll2.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // do nothing
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {

                if (edPoll2.text != null)
                    if (edPoll2.text.toString().isNotEmpty())
                        if (!edPoll2.text.toString().isBlank())
                            edPoll2InputText.error = null
            }
        })
        // Same error-clearing rule, for option 3.
        edPoll3.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // do nothing
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {

                if (edPoll3.text != null)
                    if (edPoll3.text.toString().isNotEmpty())
                        if (!edPoll3.text.toString().isBlank())
                            edPoll3InputText.error = null
            }
        })
        // Same error-clearing rule, for option 4.
        edPoll4.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // do nothing
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {

                if (edPoll4.text != null)
                    if (edPoll4.text.toString().isNotEmpty())
                        if (!edPoll4.text.toString().isBlank())
                            edPoll4InputText.error = null
            }
        })
        // Same error-clearing rule, for option 5.
        edPoll5.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // do nothing
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {

                if (edPoll5.text != null)
                    if (edPoll5.text.toString().isNotEmpty())
                        if (!edPoll5.text.toString().isBlank())
                            edPoll5InputText.error = null
            }
        })


        // The start icon on options 3 to 5 removes that option. Its flag turns false, so
        // validation and saving skip it, its cached text and error are dropped, and the field is
        // hidden. The other options are untouched, so removing option 3 while option 4 is shown
        // leaves a gap that addAnotherPoll fills by showing option 3 again.
        edPoll3InputText.setStartIconOnClickListener {
            visiblePoll3 = false
            textPoll3 = ""
            edPoll3InputText.error = null
            if (edPoll3.text.toString().isNotEmpty())
                if (!edPoll3.text.toString().isBlank()) {
                    edPoll3.text?.clear()
                }
            edPoll3InputText.visibility = View.GONE
        }
        edPoll4InputText.setStartIconOnClickListener {
            visiblePoll4 = false
            textPoll4 = ""
            edPoll4InputText.error = null
            if (edPoll4.text.toString().isNotEmpty())
                if (!edPoll4.text.toString().isBlank()) {
                    edPoll4.text?.clear()
                }
            edPoll4InputText.visibility = View.GONE
        }
        edPoll5InputText.setStartIconOnClickListener {
            visiblePoll5 = false
            textPoll5 = ""
            edPoll5InputText.error = null
            if (edPoll5.text.toString().isNotEmpty())
                if (!edPoll5.text.toString().isBlank()) {
                    edPoll5.text?.clear()
                }
            edPoll5InputText.visibility = View.GONE
        }



        // Each type chip returns early when it is already selected. Otherwise it highlights
        // itself, resets the other two chips and shows only the controls for its kind. Switching
        // kinds keeps picked photos and poll text; they are only hidden, and only the selected
        // kind is saved.
        chipWithoutPollOrPhoto.setOnClickListener {
            if (btnSelected == "noPollOrPhoto") return@setOnClickListener
            btnSelected = "noPollOrPhoto"
            chipAddPhoto.chipBackgroundColor = ColorStateList.valueOf(ContextCompat.getColor(requireActivity(),R.color.backgroundCardView))
            chipAddPoll.chipBackgroundColor = ColorStateList.valueOf(ContextCompat.getColor(requireActivity(),R.color.backgroundCardView))
            chipWithoutPollOrPhoto.chipBackgroundColor = ColorStateList.valueOf(ContextCompat.getColor(requireActivity(),R.color.colorAccent))
            cardImageAddPoll.visibility = View.GONE
            linearListPhoto.visibility = View.GONE
            btnAddPhoto.visibility = View.GONE
        }
        chipAddPhoto.setOnClickListener {
            if (btnSelected == "Photo") return@setOnClickListener
            btnSelected = "Photo"
            chipAddPhoto.chipBackgroundColor = ColorStateList.valueOf(ContextCompat.getColor(requireActivity(),R.color.colorAccent))
            chipAddPoll.chipBackgroundColor = ColorStateList.valueOf(ContextCompat.getColor(requireActivity(),R.color.backgroundCardView))
            chipWithoutPollOrPhoto.chipBackgroundColor = ColorStateList.valueOf(ContextCompat.getColor(requireActivity(),R.color.backgroundCardView))
            cardImageAddPoll.visibility = View.GONE
            // The photo row stays hidden while nothing is picked, matching the empty case in
            // changePhotos.
            if (listUriPhotos.isEmpty())
                linearListPhoto.visibility = View.GONE
            else
                linearListPhoto.visibility = View.VISIBLE
            btnAddPhoto.visibility = View.VISIBLE
        }
        chipAddPoll.setOnClickListener {
            if (btnSelected == "Poll") return@setOnClickListener
            btnSelected = "Poll"
            chipAddPhoto.chipBackgroundColor = ColorStateList.valueOf(ContextCompat.getColor(requireActivity(),R.color.backgroundCardView))
            chipAddPoll.chipBackgroundColor = ColorStateList.valueOf(ContextCompat.getColor(requireActivity(),R.color.colorAccent))
            chipWithoutPollOrPhoto.chipBackgroundColor = ColorStateList.valueOf(ContextCompat.getColor(requireActivity(),R.color.backgroundCardView))

            linearListPhoto.visibility = View.GONE
            btnAddPhoto.visibility = View.GONE
            cardImageAddPoll.visibility = View.VISIBLE
        }


        // Reveals the next hidden option field, up to five options in all.
        btnAddAnotherPoll.setOnClickListener {
            addAnotherPoll()
        }

        // Runs the rate check again after a failed or offline load.
        btnReloadCratePost.setOnClickListener {
            checkLastPublisher()
        }

        // The checks run in order: connectivity, sign-in, non-blank content, then a length from 5
        // to 2000 characters (UTF-16 units). The first check that fails shows a toast and stops
        // here, before any dialog opens.
        btnCreatePost.setOnClickListener {

            if (!Common.isInternetAvailable(requireActivity())) {
                Toast.makeText(requireActivity(), resources.getString(R.string.no_internet), Toast.LENGTH_LONG)
                    .show()
                return@setOnClickListener
            }


            if (auth.currentUser == null) {
                Toast.makeText(requireActivity(), "يرجى تسجيل الدخول", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            // Captured here and used by the confirm handler, so edits made while the dialog is
            // open are not saved.
            val postContent = edPostContent.text.toString()

            if (postContent.isEmpty() || postContent.isBlank()) {
                Toast.makeText(requireActivity(), "المشاركة فارغة!", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            if (postContent.length < 5) {
                Toast.makeText(
                    requireActivity(), "نص المشاركة قصير جدًا", Toast.LENGTH_SHORT
                ).show()
                return@setOnClickListener
            }

            if (postContent.length > 2000) {
                Toast.makeText(
                    requireActivity(), "نص المشاركة طويل جدًا", Toast.LENGTH_SHORT
                ).show()
                return@setOnClickListener
            }


            val alertDialogBuilder = AlertDialog.Builder(requireActivity())

            val itemBinding = LayoutSuccessCreatePostBinding.inflate(LayoutInflater.from(requireActivity()))

            alertDialogBuilder.setView(itemBinding.root)
            val dialogSuccessfulMessage = alertDialogBuilder.create()

            dialogSuccessfulMessage.window?.attributes?.windowAnimations = R.style.CustomDialogAnimation

            dialogSuccessfulMessage.window?.setBackgroundDrawable(
                ColorDrawable(
                    Color.TRANSPARENT
                )
            )
            dialogSuccessfulMessage.window?.setGravity(Gravity.CENTER)
            dialogSuccessfulMessage.setCancelable(true)

            // The review-time count comes from Common. Counts above 10 use a different form of the
            // hour word from counts of 10 or fewer; the rest of the message is the same.
            if (Common.expectedReviewTime > 10) {
                val textExpectedReviewTimeProfessional = "تتم مراجعة المشاركات في غضون ${Common.expectedReviewTime} ساعة,\n" +
                        "لكنها قد تستغرق وقتًا أطول في بعض الحالات.\n\n" +
                        "ستتلقّى إشعارًا إذا تم نشر المشاركة."
                itemBinding.tvNoteForDeleteAccount.text = textExpectedReviewTimeProfessional
            } else {
                val textExpectedReviewTime = "تتم مراجعة المشاركات في غضون ${Common.expectedReviewTime} ساعات,\n" +
                        "لكنها قد تستغرق وقتًا أطول في بعض الحالات.\n\n" +
                        "ستتلقّى إشعارًا إذا تم نشر المشاركة."
                itemBinding.tvNoteForDeleteAccount.text = textExpectedReviewTime
            }


            itemBinding.btnCancelPublishPost.setOnClickListener {
                dialogSuccessfulMessage.dismiss()
            }
            // Reads the checkbox state at confirm time, then dispatches on btnSelected. The dialog
            // is dismissed before the photo and poll checks, so a failed check only shows a toast,
            // and the user must press create again.
            itemBinding.btnConfirmPublishPost.setOnClickListener {
                dialogSuccessfulMessage.dismiss()

                commentEnabled = checkboxCommentEnabled.isChecked
                spoiler = checkboxSpoilerPost.isChecked

                if (btnSelected == "Photo") {
                    if (listUriPhotos.isEmpty()) {
                        Toast.makeText(requireActivity(), "يرجى اضافة صورة!", Toast.LENGTH_SHORT).show()
                        return@setOnClickListener
                    }
                    uploadPhoto(postContent)
                } else if (btnSelected == "Poll") {

                    // Besides validating, checkEditTextPoll fills textPoll1 to textPoll5, so it
                    // has to run before the option list is built.
                    if (!checkEditTextPoll()) {
                        Toast.makeText(requireActivity(), "يرجى ملأ الحقول!", Toast.LENGTH_SHORT).show()
                        return@setOnClickListener
                    }

                    val listPolls: ArrayList<String> = ArrayList()

                    // Options 1 and 2 are always added. Options 3 to 5 are added only when
                    // non-empty, which after a passed validation means they are visible. For
                    // example, with option 3 removed and option 4 set to "B", the list is [p1, p2,
                    // "B"] and poll_votes gets keys 0 to 2, so vote keys index this list, not
                    // field numbers.
                    listPolls.add(textPoll1)
                    listPolls.add(textPoll2)

                    if (textPoll3 != "")
                        listPolls.add(textPoll3)

                    if (textPoll4 != "")
                        listPolls.add(textPoll4)

                    if (textPoll5 != "")
                        listPolls.add(textPoll5)


                    savePostWithPoll(listPolls, postContent)
                } else
                    savePost(postContent)
            }
            dialogSuccessfulMessage.show()
        }

        // Lets the post text box scroll its own content inside the NestedScrollView. The parent
        // may not intercept while a finger is down and may intercept again on ACTION_UP; the mask
        // strips the pointer-index bits. Returning false leaves normal handling of the touch to
        // the text box.
        edPostContent.setOnTouchListener {
                v, event ->
            v.parent.requestDisallowInterceptTouchEvent(true)
            if (event.action.and(MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP)
                v.parent.requestDisallowInterceptTouchEvent(false)
            false
        }

        // Rebuilt with each view. Each chip's id is its list index, 0 to 7, and the chip whose
        // label equals category is checked, so the choice carries over when the view is rebuilt.
        chipGroupTypePost.removeAllViews()
        val listCategories: ArrayList<String> = ArrayList()
        listCategories.add("غير محدد")
        listCategories.add("الأخبار")
        listCategories.add("ميمز")
        listCategories.add("استطلاع رأي")
        listCategories.add("معلومات")
        listCategories.add("الشخصيات")
        listCategories.add("الأسئلة")
        listCategories.add("فعاليات")

        for (i in 0 until listCategories.size) {
            val chip = LayoutInflater.from(requireContext()).inflate(R.layout.chip_filter_item, null, false) as Chip
            chip.text = listCategories[i]
            chip.id = i
            chipGroupTypePost.addView(chip)
            if (listCategories[i] == category)
                chip.isChecked = true
            // Only check events update category. Unchecking a chip keeps the last chosen value.
            chip.setOnCheckedChangeListener { buttonView, isChecked ->
                if (isChecked)
                    category = buttonView.text.toString()
            }
        }

        // Starts in the loading state; the form appears only after the rate check succeeds.
        checkLastPublisher()

        return root
    }

    /*
    0 -> غير محدد
    1 -> الأخبار
    2 -> ميمز
    3 -> استطلاع رأي
    4 -> معلومات
    5 -> الشخصيات
    6 -> الأسئلة
    7 -> فعاليات
     */
    private fun getCategory(): String {
        // Maps the chip label to the key stored in the post. Any unknown label falls back to the
        // same "null" string as the first chip.
        return when (category) {
            "غير محدد" -> "null"
            "الأخبار" -> "news"
            "ميمز" -> "memes"
            "استطلاع رأي" -> "poll"
            "معلومات" -> "information"
            "الشخصيات" -> "characters"
            "الأسئلة" -> "questions"
            "فعاليات" -> "activities"
            else -> "null"
        }
    }

    /**
     * Decides whether the user may post yet. When offline it shows the reload state. Otherwise it
     * shows the progress bar while Firestore returns this publisher's newest post, ordered by
     * crated_by_user_at descending and limited to one document.
     */
    private fun checkLastPublisher() {

        if (!Common.isInternetAvailable(requireActivity())) {
            Toast.makeText(requireActivity(), resources.getString(R.string.no_internet), Toast.LENGTH_LONG)
                .show()
            loadedFailed()
            return
        }

        layoutReload.visibility = View.GONE
        nestedScrollViewCreatePost.visibility = View.GONE
        progressBar.visibility = View.VISIBLE

        // With no signed-in user it returns here, leaving the progress bar shown and the form
        // hidden.
        val currentUser = auth.currentUser ?: return
        db.collection(Common.POSTS_COLLECTION).whereEqualTo("publisher_id", currentUser.uid)
            .orderBy("crated_by_user_at", Query.Direction.DESCENDING).limit(1).get()
            .addOnSuccessListener { collectionSnapshot ->
                try {
                    if (!collectionSnapshot.isEmpty) {
                        // The cast throws when the field is missing or is not a Timestamp, and the
                        // catch below sends that case to loadedFailed.
                        val lastPublisher = collectionSnapshot.documents[0]["crated_by_user_at"] as Timestamp
                        val publisherTime = lastPublisher.toDate()
                        // The difference is the device clock minus the stored time, truncated to
                        // whole minutes, so 12 minutes 40 seconds counts as 12. A device clock
                        // behind the server gives a smaller or negative difference and a longer
                        // wait.
                        val currentCalendarTime = Calendar.getInstance().time
                        // التحويل إلى دقائق
                        val differenceInMinutes = TimeUnit.MILLISECONDS.toMinutes(
                            currentCalendarTime.time - publisherTime.time
                        )

                        Log.d(TAG, differenceInMinutes.toString())

                        // Common.limitToPost is used when positive, otherwise
                        // Common.MINUTES_LEFT_TO_POST. Posting needs a difference strictly above
                        // the limit. With a limit of 30: a difference of 12 shows 18 minutes;
                        // exactly 30 gives 0 and shows the message with no number; 31 shows the
                        // form.
                        if (Common.limitToPost > 0) {
                            if (differenceInMinutes > Common.limitToPost)
                                loadingSuccess()
                            else {
                                val minutes = Common.limitToPost - differenceInMinutes
                                val minutesLeftToPost = if (minutes == 0L) {
                                    "\" يمكنك إنشاء مشاركة جديدة بعد بضع ثواني \""
                                } else
                                    "\"يمكنك إنشاء مشاركة جديدة بعد $minutes دقيقة\""
                                showHowMinutesLeftToPost(minutesLeftToPost)
                            }
                        } else {
                            if (differenceInMinutes > Common.MINUTES_LEFT_TO_POST)
                                loadingSuccess()
                            else {
                                val minutes = Common.MINUTES_LEFT_TO_POST - differenceInMinutes
                                val minutesLeftToPost = if (minutes == 0L) {
                                    "\" يمكنك إنشاء مشاركة جديدة بعد بضع ثواني \""
                                } else
                                    "\"يمكنك إنشاء مشاركة جديدة بعد $minutes دقيقة\""
                                showHowMinutesLeftToPost(minutesLeftToPost)
                            }
                        }
                    }else{
                        // A user with no posts yet goes straight to the form.
                        loadingSuccess()
                    }
                } catch (ex: Exception) {
                    loadedFailed()
                }
            }.addOnFailureListener {
                Log.d(TAG, it.message.toString())
                loadedFailed()
            }
    }

    /**
     * These three state methods each leave exactly one of the wait text, the form or the reload
     * layout visible, and all three hide the progress bar.
     */
    private fun showHowMinutesLeftToPost(minutesLeftToPost: String) {
        tvMinutesLeftToPost.text = minutesLeftToPost
        progressBar.visibility = View.GONE
        layoutReload.visibility = View.GONE
        nestedScrollViewCreatePost.visibility = View.GONE
        tvMinutesLeftToPost.visibility = View.VISIBLE
    }
    private fun loadingSuccess() {
        tvMinutesLeftToPost.visibility = View.GONE

        progressBar.visibility = View.GONE
        layoutReload.visibility = View.GONE
        nestedScrollViewCreatePost.visibility = View.VISIBLE
    }
    private fun loadedFailed() {

        tvMinutesLeftToPost.visibility = View.GONE
        nestedScrollViewCreatePost.visibility = View.GONE
        progressBar.visibility = View.GONE
        layoutReload.visibility = View.VISIBLE
    }

    /**
     * The toast uses the application context, so it stays on screen after the activity finishes.
     * It then opens ActivityFragment with the "fragment" extra set to 33 and finishes this
     * activity, so back does not return to the filled form.
     */
    private fun saveIsSuccessful() {
        Toast.makeText(requireActivity().applicationContext, "تم إنشاء المشاركة", Toast.LENGTH_LONG)
            .show()
        val intent = Intent(requireActivity(), ActivityFragment::class.java)
        intent.putExtra("fragment", 33)
        startActivity(intent)
        requireActivity().finish()
    }

    private fun savePost(
        postContent: String
    ) {
        dialogLoading.show()

        // document().id makes a random id on the device without a network call, and
        // document(postId) points at that same location. Both the id and the reference are stored
        // inside the post.
        val postId: String = db.collection(Common.POSTS_COLLECTION).document().id
        val documentReference = db.collection(Common.POSTS_COLLECTION).document(postId)

        // Mentions are the word characters after each @; the lookbehind keeps the @ out of the
        // match. For example, "hi @ali and @sara_1" gives ["ali", "sara_1"]. Repeats are kept, and
        // no match gives an empty list.
        val userMentions: List<String> = try {

            val regex = "(?<=@)\\w+".toRegex()
            regex.findAll(postContent).map {
                return@map it.value
            }.toList()

        } catch (e: Exception) {
            emptyList()
        }



        // Counters start at zero, like and dislike lists start empty, and status is
        // Common.REVIEWING. Both timestamps are set by the server, and crated_by_user_at is the
        // field checkLastPublisher orders on. The !! assumes a user is still signed in.
        documentReference.set(
            mapOf(
                "publisher_id" to auth.currentUser!!.uid,
                "post_id" to postId,
                "document_reference" to documentReference,
                "post_content" to postContent,
                "status" to Common.REVIEWING,
                "type" to "text",
                "name" to Common.name,
                "username" to Common.username,
                "user_picture_url" to Common.pictureUrl,
                "user_picture_path" to Common.image_path,
                "user_token" to Common.token,
                "crated_at" to FieldValue.serverTimestamp(),
                "crated_by_user_at" to FieldValue.serverTimestamp(),
                "comments" to 0,
                "likes" to 0,
                "dislikes" to 0,
                "users_likes" to ArrayList<String>(),
                "users_dislikes" to ArrayList<String>(),
                "comment_enabled" to commentEnabled,
                "spoiler" to spoiler,
                "users_mentions" to userMentions,
                "category" to getCategory()
            )
        ).addOnCompleteListener {
            // Dismissed for both outcomes. A failure keeps the form and its inputs so the user can
            // confirm again.
            dialogLoading.dismiss()

            if (it.isSuccessful) {
                saveIsSuccessful()
            } else {
                Toast.makeText(
                    requireActivity(),
                    "حدث خطأ يرجى اعادة المحاولة",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    private fun savePostWithPoll(listPolls: ArrayList<String>, postContent: String) {

        // One zeroed vote count per option, with keys "0" up to size-1. Any other size returns
        // before the loading dialog is shown, so nothing is left to dismiss; the confirm handler
        // always passes 2 to 5 options.
        val pollVotes = when (listPolls.size) {
            2 -> mapOf("0" to 0, "1" to 0)
            3 -> mapOf("0" to 0, "1" to 0, "2" to 0)
            4 -> mapOf("0" to 0, "1" to 0, "2" to 0, "3" to 0)
            5 -> mapOf("0" to 0, "1" to 0, "2" to 0, "3" to 0, "4" to 0)
            else -> return
        }

        // All five voter lists are written whatever the option count, so a two-option poll still
        // has users_votes3 to users_votes5.
        val usersVotes1: ArrayList<String> = ArrayList()
        val usersVotes2: ArrayList<String> = ArrayList()
        val usersVotes3: ArrayList<String> = ArrayList()
        val usersVotes4: ArrayList<String> = ArrayList()
        val usersVotes5: ArrayList<String> = ArrayList()

        val userMentions: List<String> = try {

            val regex = "(?<=@)\\w+".toRegex()
            regex.findAll(postContent).map {
                return@map it.value
            }.toList()

        } catch (e: Exception) {
            emptyList()
        }




        // Shown only after the option count has been checked, so the early return above never
        // leaves the dialog open.
        dialogLoading.show()

        val postId: String = db.collection(Common.POSTS_COLLECTION).document().id
        val documentReference = db.collection(Common.POSTS_COLLECTION).document(postId)

        documentReference.set(
            mapOf(
                "publisher_id" to auth.currentUser!!.uid,
                "post_id" to postId,
                "document_reference" to documentReference,
                "post_content" to postContent,
                "poll_votes" to pollVotes,
                "poll_options" to listPolls,
                "votes" to 0,
                "status" to Common.REVIEWING,
                "type" to "poll",
                "name" to Common.name,
                "username" to Common.username,
                "user_picture_url" to Common.pictureUrl,
                "user_picture_path" to Common.image_path,
                "user_token" to Common.token,
                "crated_at" to FieldValue.serverTimestamp(),
                "crated_by_user_at" to FieldValue.serverTimestamp(),
                "comments" to 0,
                "likes" to 0,
                "dislikes" to 0,
                "users_likes" to ArrayList<String>(),
                "users_dislikes" to ArrayList<String>(),
                "comment_enabled" to commentEnabled,
                "spoiler" to spoiler,
                "users_votes1" to usersVotes1,
                "users_votes2" to usersVotes2,
                "users_votes3" to usersVotes3,
                "users_votes4" to usersVotes4,
                "users_votes5" to usersVotes5,
                "users_mentions" to userMentions,
                "category" to getCategory()
            )
        ).addOnCompleteListener {
            dialogLoading.dismiss()
            if (it.isSuccessful)
                saveIsSuccessful()
            else {
                Toast.makeText(
                    requireActivity(),
                    "حدث خطأ يرجى اعادة المحاولة",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    private fun uploadPhoto(
        postContent: String
    ) {
        // Shown before decoding starts, because decoding runs here on the main thread and can take
        // noticeable time for four images.
        dialogLoading.show()

        // The same id names the storage folder and the Firestore document, so the photos and the
        // post share it.
        val postId: String = db.collection(Common.POSTS_COLLECTION).document().id

        try {
            // Below API 29 it decodes through MediaStore.getBitmap, otherwise through
            // ImageDecoder. Both branches re-encode each image as JPEG at qualitySize and keep the
            // bytes in pick order.
            if (Build.VERSION.SDK_INT < 29) {
                val imagesBytes = ArrayList<ByteArray>()
                listUriPhotos.forEach {
                    val bitmap = MediaStore.Images.Media.getBitmap(requireActivity().contentResolver, it)
                    val baos = ByteArrayOutputStream()
                    bitmap.compress(Bitmap.CompressFormat.JPEG, qualitySize, baos)
                    imagesBytes.add(baos.toByteArray())
                }
                // The upload runs asynchronously, so this method returns right after starting it,
                // and savePostWithPhoto runs from the callback.
                uploadPhotoToStorage(postId, imagesBytes) { imagesPath ->
                    savePostWithPhoto(postId, postContent, imagesPath)
                }
            } else {
                val imagesBytes = ArrayList<ByteArray>()
                listUriPhotos.forEach {
                    val source = ImageDecoder.createSource(requireActivity().contentResolver, it)
                    val bitmap = ImageDecoder.decodeBitmap(source)
                    val baos = ByteArrayOutputStream()
                    bitmap.compress(Bitmap.CompressFormat.JPEG, qualitySize, baos)
                    imagesBytes.add(baos.toByteArray())
                }
                uploadPhotoToStorage(postId, imagesBytes) { imagesPath ->
                    savePostWithPhoto(postId, postContent, imagesPath)
                }
            }
        } catch (ex: Exception) {
            // Catches only decoding and encoding failures; upload failures are handled inside
            // uploadPhotoToStorage.
            dialogLoading.dismiss()
            Toast.makeText(
                requireActivity(),
                "حدث خطأ يرجى اعادة المحاولة",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Writes the photo post. imagesPath holds path and URL pairs in upload order.
     */
    private fun savePostWithPhoto(documentId: String, postContent: String, imagesPath: ArrayList<Photo>) {

        val userMentions: List<String> = try {

            val regex = "(?<=@)\\w+".toRegex()
            regex.findAll(postContent).map {
                return@map it.value
            }.toList()

        } catch (e: Exception) {
            emptyList()
        }

        val imagesUrlList = ArrayList<String>()
        val imagesPathList = ArrayList<String>()

        // Splits the pairs into two lists that share indexes. The first pair is also stored alone
        // as photo_url and photo_path, and number_of_photos is the pair count.
        imagesPath.forEach {
            imagesPathList.add(it.imagePath)
            imagesUrlList.add(it.imageUrl)
        }




        val documentReference = db.collection(Common.POSTS_COLLECTION).document(documentId)


        documentReference.set(
                mapOf(
                "publisher_id" to auth.currentUser!!.uid,
                "post_id" to documentId,
                "document_reference" to documentReference,
                "post_content" to postContent,
                "number_of_photos" to imagesPath.size,
                "photos_url" to imagesUrlList,
                "photos_path" to imagesPathList,
                "photo_url" to imagesUrlList[0],
                "photo_path" to imagesPathList[0],
                "status" to Common.REVIEWING,
                "type" to "photo",
                "name" to Common.name,
                "username" to Common.username,
                "user_picture_url" to Common.pictureUrl,
                "user_picture_path" to Common.image_path,
                "user_token" to Common.token,
                "crated_at" to FieldValue.serverTimestamp(),
                "crated_by_user_at" to FieldValue.serverTimestamp(),
                "comments" to 0,
                "likes" to 0,
                "dislikes" to 0,
                "users_likes" to ArrayList<String>(),
                "users_dislikes" to ArrayList<String>(),
                "comment_enabled" to commentEnabled,
                "spoiler" to spoiler,
                "users_mentions" to userMentions,
                "category" to getCategory()
            )
        ).addOnCompleteListener {
            dialogLoading.dismiss()
            if (it.isSuccessful)
                saveIsSuccessful()
            else {
                Toast.makeText(
                    requireActivity(),
                    "حدث خطأ يرجى اعادة المحاولة",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Uploads each byte array to a fixed object name under users/{uid}/post_photos/{documentId}/,
     * builds a download URL for each, and passes the list of Photo pairs to onSuccess.
     */
    private fun uploadPhotoToStorage(
        documentId: String,
        imagesBytes: ArrayList<ByteArray>,
        onSuccess: (ArrayList<Photo>) -> Unit
    ) {

        Log.d(TAG, "uploadPhoto to Storage")

        val storageRef = storage.reference.child("users/" + auth.currentUser!!.uid + "/post_photos/" + documentId + "/")


        val imagesRef = ArrayList<StorageReference>()
        // Objects are named by slot: photo, photo2, photo3, photo4. Byte array i goes to name i,
        // so at most four uploads are possible.
        imagesRef.add(storageRef.child("photo"))
        imagesRef.add(storageRef.child("photo2"))
        imagesRef.add(storageRef.child("photo3"))
        imagesRef.add(storageRef.child("photo4"))

        // The encoded remainder of each object path is appended to this prefix, and "?alt=media"
        // is added. The URL is built locally, with no extra download-URL request per photo.
        // The endpoint's host is a setting: the system property calretra.storage.url.
        val bucketUrlDownload = (System.getProperty("calretra.storage.url") ?: "https://firebasestorage.googleapis.com") +
            "/v0/b/YOUR_PROJECT_ID.appspot.com/o/users"

        val listPhotos = ArrayList<Photo>()

        // Runs on the IO dispatcher in lifecycleScope, so destroying the fragment's lifecycle
        // cancels it. onSuccess is called from this background coroutine, not from the main
        // thread.
        lifecycleScope.launch(Dispatchers.IO) {

            try {
                // The count comes from listUriPhotos, so every index needs a matching byte array.
                // Uploads run one after another: await suspends until each finishes and throws on
                // failure, which jumps to the catch and skips the rest. Objects already uploaded
                // stay in storage.
                if (listUriPhotos.size in 1..4) {
                    for (i in 0 until listUriPhotos.size) {
                        val listOfUploadTask = imagesRef[i].putBytes(imagesBytes[i])
                        listOfUploadTask.await().task.isSuccessful
                        // For a path such as /users/u1/post_photos/p9/photo, the split keeps
                        // /u1/post_photos/p9/photo. Encoding the slashes gives
                        // %2Fu1%2Fpost_photos%2Fp9%2Fphoto, which is appended right after the
                        // trailing "users" of the prefix.
                        val imagePath = imagesRef[i].path.split("/users")[1].replace("/", "%2F")
                        val photo = Photo(
                            imagesRef[i].path,
                            "$bucketUrlDownload$imagePath?alt=media"
                        )
                        listPhotos.add(photo)

                    }
                }
                Log.d(TAG, "Complete Upload")
                // Runs inside the try, so an exception thrown by onSuccess, including one from
                // savePostWithPhoto, also reaches the catch below.
                onSuccess(listPhotos)
            } catch (ex: Exception) {
                Log.d(TAG, "Exception " + ex.message)
                // Toasts need the main thread
                withContext(Dispatchers.Main) {
                    // The loading dialog is dismissed on the main thread together with the toast.
                    dialogLoading.dismiss()
                    Toast.makeText(
                        requireActivity(),
                        "حدث خطأ يرجى اعادة المحاولة",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    /*
   return true if the editText is not empty
   else return false
    */
    private fun checkEditTextPoll(): Boolean {
        // Every field is checked even after an error, so all empty fields show their error at
        // once. The method returns true only when the count stays at zero.
        var errorCounter = 0

        // Text that is only whitespace counts as empty; isBlank also covers the empty string.
        if (edPoll1.text != null && edPoll1.text.toString().isNotEmpty() && !edPoll1.text.toString().isBlank())
            textPoll1 = edPoll1.text.toString()
        else {
            textPoll1 = ""
            edPoll1InputText.error = "الحقل فارغ!"
            errorCounter++
        }

        if (edPoll2.text != null && edPoll2.text.toString().isNotEmpty() && !edPoll2.text.toString().isBlank())
            textPoll2 = edPoll2.text.toString()
        else {
            textPoll2 = ""
            edPoll2InputText.error = "الحقل فارغ!"
            errorCounter++
        }

        // Hidden options are reset to an empty string, so old text typed before the field was
        // removed is not saved.
        if (visiblePoll3) {
            if (edPoll3.text != null && edPoll3.text.toString().isNotEmpty() && !edPoll3.text.toString().isBlank())
                textPoll3 = edPoll3.text.toString()
            else {
                textPoll3 = ""
                edPoll3InputText.error = "الحقل فارغ!"
                errorCounter++
            }
        } else
            textPoll3 = ""

        if (visiblePoll4) {
            if (edPoll4.text != null && edPoll4.text.toString().isNotEmpty() && !edPoll4.text.toString().isBlank())
                textPoll4 = edPoll4.text.toString()
            else {
                textPoll4 = ""
                edPoll4InputText.error = "الحقل فارغ!"
                errorCounter++
            }
        } else
            textPoll4 = ""

        if (visiblePoll5) {
            if (edPoll5.text != null && edPoll5.text.toString().isNotEmpty() && !edPoll5.text.toString().isBlank())
                textPoll5 = edPoll5.text.toString()
            else {
                textPoll5 = ""
                edPoll5InputText.error = "الحقل فارغ!"
                errorCounter++
            }
        } else
            textPoll5 = ""


        return errorCounter <= 0
    }

    /**
     * Reveals the first hidden option among 3, 4 and 5, in that order. When all three are visible
     * it only shows a toast, so a poll never has more than five options.
     */
    private fun addAnotherPoll() {
        if (!visiblePoll3) {
            visiblePoll3 = true
            edPoll3InputText.visibility = View.VISIBLE
        } else if (!visiblePoll4) {
            visiblePoll4 = true
            edPoll4InputText.visibility = View.VISIBLE
        } else if (!visiblePoll5) {
            visiblePoll5 = true
            edPoll5InputText.visibility = View.VISIBLE
        } else
            Toast.makeText(
                requireActivity(),
                "لا يمكنك إضافة خيار آخر",
                Toast.LENGTH_SHORT
            ).show()
    }


    /**
     * Redraws the photo grid from listUriPhotos; it runs after every pick and every delete.
     */
    private fun changePhotos() {

        if (listUriPhotos.isEmpty()) {
            linearListPhoto.visibility = View.GONE
            return
        } else
            linearListPhoto.visibility = View.VISIBLE


        // Resets both rows to weight 1 and shows all four frames before the per-count case, so
        // nothing from the previous count carries over.
        var linearLayoutParams = (linearPhotoTow.layoutParams as LinearLayout.LayoutParams)
        linearLayoutParams.weight = 1.0F
        linearPhotoTow.layoutParams = linearLayoutParams

        linearLayoutParams = (linearPhotoOne.layoutParams as LinearLayout.LayoutParams)
        linearLayoutParams.weight = 1.0F
        linearPhotoOne.layoutParams = linearLayoutParams

        frameLayoutWeightPhoto.visibility = View.VISIBLE
        frameLayoutWeightPhoto2.visibility = View.VISIBLE
        frameLayoutWeightPhoto3.visibility = View.VISIBLE
        frameLayoutWeightPhoto4.visibility = View.VISIBLE

        val heightPhotos = resources.getDimension(R.dimen.height_post_photos)
        val heightPhoto = resources.getDimension(R.dimen.height_post_photo)

        // One photo: only frame 1 shows, the second row gets weight 0 and the first weight 2, and
        // frame 1 uses the tall height. Two photos: frames 1 and 2 are tall. Three: frame 1 is
        // tall and frames 2 and 3 use the short height. Four: all four are short.
        when (listUriPhotos.size) {
            1 -> {

                frameLayoutWeightPhoto2.visibility = View.GONE
                frameLayoutWeightPhoto3.visibility = View.GONE
                frameLayoutWeightPhoto4.visibility = View.GONE

                linearLayoutParams = (linearPhotoTow.layoutParams as LinearLayout.LayoutParams)
                linearLayoutParams.weight = 0.0F
                linearPhotoTow.layoutParams = linearLayoutParams

                linearLayoutParams = (linearPhotoOne.layoutParams as LinearLayout.LayoutParams)
                linearLayoutParams.weight = 2.0F
                linearPhotoOne.layoutParams = linearLayoutParams

                frameLayoutWeightPhoto.updateLayoutParams { height = heightPhotos.toInt() }

            }
            2 -> {

                frameLayoutWeightPhoto3.visibility = View.GONE
                frameLayoutWeightPhoto4.visibility = View.GONE

                frameLayoutWeightPhoto.updateLayoutParams { height = heightPhotos.toInt() }
                frameLayoutWeightPhoto2.updateLayoutParams { height = heightPhotos.toInt() }
            }
            3 -> {
                frameLayoutWeightPhoto4.visibility = View.GONE
                frameLayoutWeightPhoto.updateLayoutParams { height = heightPhotos.toInt() }
                frameLayoutWeightPhoto2.updateLayoutParams { height = heightPhoto.toInt() }
                frameLayoutWeightPhoto3.updateLayoutParams { height = heightPhoto.toInt() }
            }
            4 -> {
                frameLayoutWeightPhoto.updateLayoutParams { height = heightPhoto.toInt() }
                frameLayoutWeightPhoto2.updateLayoutParams { height = heightPhoto.toInt() }
                frameLayoutWeightPhoto3.updateLayoutParams { height = heightPhoto.toInt() }
                frameLayoutWeightPhoto4.updateLayoutParams { height = heightPhoto.toInt() }
            }
        }


        // Loads URI i into image view i+1. Views past the current count keep their old image, but
        // their frames were hidden above.
        for (i in 0 until listUriPhotos.size) {

            when (i) {
                0 -> {
                    GlideApp.with(requireActivity())
                        .load(listUriPhotos[i])
                        .into(imageAddPhoto)
                }
                1 -> {
                    GlideApp.with(requireActivity())
                        .load(listUriPhotos[i])
                        .into(imageAddPhoto2)
                }
                2 -> {
                    GlideApp.with(requireActivity())
                        .load(listUriPhotos[i])
                        .into(imageAddPhoto3)
                }
                3 -> {
                    GlideApp.with(requireActivity())
                        .load(listUriPhotos[i])
                        .into(imageAddPhoto4)
                }
            }
        }

    }

    /**
     * Registered in a property initializer, that is, when the fragment is constructed, which meets
     * the rule that registerForActivityResult run before the fragment is created. Only a RESULT_OK
     * result carrying a non-null URI is appended.
     */
    internal val launchAddImageActivity: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                if (result.data != null)
                    if (result.data!!.data != null) {
                        Log.d(
                            TAG,
                            "launchProfileEditImageActivity: " + result.data!!.data
                        )
                        try {
                            // Appends the URI and redraws the grid. Any exception is only logged,
                            // so the user gets no message.
                            listUriPhotos.add(result.data!!.data!!)
                            changePhotos()
                        } catch (e: java.lang.Exception) {
                            Log.d(TAG, "error launchAddImageActivity: " + e.message)
                        }
                    }
            }
        }


}
