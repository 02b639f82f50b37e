/*
 * Lets the signed-in user edit their profile. getInfoUser loads the Firestore users document into
 * the form. Text watchers and the save button check the name, username and bio, and a username
 * confirmed free in Firestore starts a chain of callbacks that writes the changes.
 * saveProfileChanges runs that chain in a fixed order: profile picture upload, then cover upload,
 * then updateProfile, and each step starts the next only after its own Firestore update succeeds.
 * Upload results pass from step to step through the Common fields pictureUrl, image_path, coverUrl
 * and coverPath, while the URIs set by the two picker launchers decide which steps run. After a
 * name change, the user's posts, comments and replies are queried and each document reference is
 * handed to a per-document update in background coroutines.
 */
package org.calretra.ui.account

import android.app.Activity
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
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.github.dhaval2404.imagepicker.ImagePicker
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.ktx.storage

import java.io.ByteArrayOutputStream
import java.util.Calendar
import java.util.Date
import java.util.EnumSet
import java.util.LinkedHashMap
import java.util.regex.Pattern
import java.util.concurrent.TimeUnit as TUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.calretra.R
import org.calretra.Utils.Common
import org.calretra.databinding.FragmentEditProfileBinding
import org.calretra.databinding.LayoutLoadingSaveBinding
import org.calretra.glide.GlideApp

/**
 * Fragment holding the edit form. Its view state lives in _binding, and the Firebase handles are
 * set in onCreateView before any Firestore callback uses them.
 */
class EditProfileFragment : Fragment() {

    /**
     * Holds the inflated view binding, set in onCreateView.
     */
    private var _binding: FragmentEditProfileBinding? = null

    /**
     * Throws when _binding is null, so every Firestore or Storage callback that touches the view
     * must run while the fragment's view exists.
     */
    internal val binding get() = _binding!!

    /**
     * The picked profile picture, set only by launchProfileEditImageActivity. When it is non-null,
     * saveProfileChanges uploads a new picture and updateProfile copies the Common picture fields
     * into its map.
     */
    private var imagePathUri: Uri? = null
    /**
     * The picked cover image, set only by launchProfileEditImageBackgroundActivity. When it is
     * non-null, the chain passes through saveImageBackground and updateProfile writes the Common
     * cover fields.
     */
    private var imageBackgroundPathUri: Uri? = null

    internal val TAG = "editProfileFragment"

    private val db = FirebaseFirestore.getInstance()

    /**
     * Values from the last successful getInfoUser. updateProfile compares the form against them to
     * decide which fields to write, so it relies on that load having finished. Absent Firestore
     * fields arrive here as the text "null", because toString on a null value gives that string.
     */
    private lateinit var name:String
    private lateinit var bio:String
    private lateinit var username:String
    /**
     * Server time of the last name change. It is read as a Firestore Timestamp and compared with
     * the current time to decide whether the name field is locked.
     */
    private var lastUpdateName: Timestamp? = null
    private lateinit var profilePicture:String
    private var profilePicturePath:String? = null
    private lateinit var profileBackground:String
    private var profileBackgroundPath:String? = null
    /**
     * Whole days since lastUpdateName, taken from the DAYS entry of getTheRemainingTime.
     */
    private var days = 0
    /**
     * Becomes true when last_update_name is missing, or when at least Common.NAME_UPDATE_DAYS
     * whole days have passed since it.
     */
    private var allowToUpdateName = false
    lateinit var auth: FirebaseAuth
    private lateinit var storage: FirebaseStorage
    /**
     * The single loading dialog. showLoading replaces it, and failure paths dismiss it through a
     * safe call, so they also work when no dialog was shown.
     */
    private var dialogLoading: AlertDialog? = null

    /**
     * Mirrors the user document's is_updated_image flag. It starts true and getInfoUser overwrites
     * it. A missing field becomes false because "null".toBoolean() is false, and false makes the
     * next picture save launch the follow-up coroutine.
     */
    private var isUpdatedImage = true

    /**
     * JPEG quality, on the 0 to 100 scale, used when re-encoding picked images before upload.
     */
    private val qualitySize = 24

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Inflated before the signed-in check, so the early return still has a root view to
        // return.
        _binding = FragmentEditProfileBinding.inflate(inflater, container, false)
        val root: FrameLayout = binding.root

        // get firebase instance and user
        auth = FirebaseAuth.getInstance()
        storage = Firebase.storage
        // Without a signed-in user the host activity is closed and no listeners are attached.
        // Every later Firestore path depends on currentUser!!.
        if(auth.currentUser == null){
            activity?.finish()
            return root
        }

        // Starts the asynchronous load. The form stays hidden until the load succeeds.
        getInfoUser()

        binding.edName.addTextChangedListener(object: TextWatcher{
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // Name check on each edit. Fewer than 4 characters shows the red error. Four or more
            // characters that are only whitespace, for example four spaces, also show it because
            // isNotBlank fails. Anything else clears the error. The 25-character upper limit is
            // checked only on save.
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                val name = p0.toString()
                    if (name.length < 4){
                        binding.edNameInputText.error = "يجب ان يكون الاسم اكثر من 3 حروف"
                        binding.edNameInputText.setErrorTextColor(
                            AppCompatResources.getColorStateList(
                                requireActivity(),
                                R.color.red
                            )
                        )
                    }else {
                        if(name.isNotBlank()){
                            binding.edNameInputText.error = null
                        }else{
                            binding.edNameInputText.error = "يجب ان يكون الاسم اكثر من 3 حروف"
                            binding.edNameInputText.setErrorTextColor(
                                AppCompatResources.getColorStateList(
                                    requireActivity(),
                                    R.color.red
                                )
                            )
                        }
                    }
            }

            override fun afterTextChanged(p0: Editable?) {

            }

        })

        // Initial error text colour. The watcher switches it to red on a bad name, and getInfoUser
        // switches it to the original colour when the name is locked.
        binding.edNameInputText.setErrorTextColor(
            AppCompatResources.getColorStateList(
                requireActivity(),
                R.color.white
            )
        )

        binding.edUsername.addTextChangedListener(object: TextWatcher{
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // Checks run in this order: length from 5 to 15, reserved names, allowed characters,
            // then a Firestore query for the same username held by another uid. For example, "ab"
            // fails on length, "ab-cd" fails on the pattern, and "abc_12" reaches the query. The
            // tick icon appears only when that query returns no documents.
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                val username = p0.toString()
                // Cleared on every keystroke, so a tick earned by an earlier valid username never
                // stays on edited text.
                binding.edUsernameInputText.startIconDrawable = null

                if (username.length < 5){
                    binding.edUsernameInputText.error = "يجب ان يكون اسم المستخدم اكثر من 4 حروف"
                }else if(username.length > 15){
                    binding.edUsernameInputText.error = "يجب ان يكون اسم المستخدم اقل من 16 حرف"
                }else {
                    if(checkUsername(username)){
                        binding.edUsernameInputText.error = "الاسم مستخدم بالفعل"
                    } else if (!Pattern.compile("[a-zA-Z0-9_]+").matcher(username).matches()) {
                        binding.edUsernameInputText.error = "فقط الارقام والحروف الانجليزية مسموحة"
                    }else{
                        binding.edUsernameInputText.error = null
                        // whereNotEqualTo on uid leaves out the current user's own document, so
                        // keeping the existing username counts as free.
                        db.collection("users").whereEqualTo("username", username)
                            .whereNotEqualTo("uid", auth.currentUser!!.uid).get().addOnSuccessListener { doc ->
                                binding.progressEditProfile.visibility = View.GONE
                                if (doc.isEmpty) {
                                    binding.edUsernameInputText.startIconDrawable =
                                        AppCompatResources.getDrawable(
                                            requireActivity(),
                                            R.drawable.ic_green_done
                                        )
                                } else {
                                    binding.edUsernameInputText.error = "الاسم مستخدم بالفعل"
                                    binding.edUsernameInputText.startIconDrawable = null
                                    Toast.makeText(activity, "الاسم مستخدم بالفعل", Toast.LENGTH_SHORT)
                                        .show()
                                }
                            }
                    }
                }
            }

            override fun afterTextChanged(p0: Editable?) {

            }

        })

        // Save flow: checks the input locally, then confirms in Firestore that the username is
        // free, and only then opens the loading dialog and calls saveProfileChanges.
        binding.btnEditProfile.setOnClickListener {

            if(! Common.isInternetAvailable(requireActivity())){
                Toast.makeText(requireActivity(), requireActivity().resources.getString(R.string.no_internet), Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            val newName = binding.edName.text.toString()

            if (newName.isNotBlank()){

                // Names must be 4 to 25 characters long: "Sam" (3) is refused and "Samir" (5)
                // passes.
                if (newName.length <= 3 || newName.length > 25){
                    Toast.makeText(activity, "الاسم غير صالح", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                // The literal text null is refused. getInfoUser reads absent fields as that same
                // string.
                if (newName == "null"){
                    Toast.makeText(activity, "يرجى ادخال اسم غير (null)", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener

                }
            }else{
                Toast.makeText(activity, "يرجى ادخال اسمك", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            val newUsername = binding.edUsername.text.toString()

            // Reserved names are checked before the bio and format checks, so such a name is
            // refused even when it has other problems too.
            if(checkUsername(newUsername)){
                binding.edUsernameInputText.error = "الاسم مستخدم بالفعل"
                binding.edUsernameInputText.startIconDrawable = null
                Toast.makeText(activity, "الاسم مستخدم بالفعل", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            val newBio = binding.edBiography.text.toString()

            // An empty bio passes. If the loaded bio was absent (read as "null"), saving an empty
            // field writes biography as "", because "null" and "" differ in updateProfile.
            if (newBio.length > 300){
                Toast.makeText(activity, "النبذة التعريفية تجاوزت عدد الأحرف المسموح بها", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            if (newUsername.isBlank()){
                Toast.makeText(activity, "يرجى ادخال اسم المستخدم", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }else {
                // Same 5 to 15 range as the watcher: "abcd" (4 characters) and any 16-character
                // name are refused.
                if (newUsername.length < 5){
                    binding.edUsernameInputText.error = "يجب ان يكون اسم المستخدم اكثر من 4 حروف"
                    Toast.makeText(activity, "يجب ان يكون اسم المستخدم اكثر من 4 حروف", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }else if(newUsername.length > 15){
                    binding.edUsernameInputText.error = "يجب ان يكون اسم المستخدم اقل من 16 حرف"
                    Toast.makeText(activity, "يجب ان يكون اسم المستخدم اقل من 16 حرف", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }

                // Only ASCII letters, digits and underscore are allowed. matches() needs the whole
                // string to fit, so "abc d" fails.
                if (!Pattern.compile("[a-zA-Z0-9_]+").matcher(newUsername)
                        .matches()) {
                    binding.edUsernameInputText.error = "فقط الارقام والحروف الانجليزية مسموحة"
                    Toast.makeText(activity, "فقط الارقام والحروف الانجليزية مسموحة", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }

                binding.progressEditProfile.visibility = View.VISIBLE
                binding.edUsernameInputText.error = null


                // The uniqueness query runs again on save, because the watcher only displays its
                // result and does not store it.
                db.collection("users").whereEqualTo("username", newUsername)
                    .whereNotEqualTo("uid", auth.currentUser!!.uid).get()
                    .addOnSuccessListener { doc ->
                        binding.progressEditProfile.visibility = View.GONE
                        if (doc.isEmpty) {
                            // The dialog opens before saveProfileChanges, so every later failure
                            // path has a dialog to dismiss.
                            showLoading()
                            binding.edUsernameInputText.startIconDrawable =
                                AppCompatResources.getDrawable(
                                    requireActivity(),
                                    R.drawable.ic_green_done
                                )
                            saveProfileChanges(newName, newUsername, newBio)
                        } else {
                            binding.edUsernameInputText.error = "الاسم مستخدم بالفعل"
                            binding.edUsernameInputText.startIconDrawable = null
                            Toast.makeText(activity, "الاسم مستخدم بالفعل", Toast.LENGTH_SHORT)
                                .show()
                        }
                    }.addOnFailureListener {
                            // A failed query stops the save. No dialog has been shown yet, so only
                            // the spinner is hidden.
                            binding.progressEditProfile.visibility = View.GONE
                            Toast.makeText(
                                activity,
                                "حدث خطأ اثناء الاتصال بالخادم. يرجى المحاولة مرة اخرى",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
            }
        }

        binding.profileEditImage.setOnClickListener {

            // The cropped gallery image comes back through launchProfileEditImageActivity. The
            // upload itself waits until the user saves.
            ImagePicker.with(this)
                .galleryOnly()
                .crop()                    //Crop image(Optional)
                .compress(1024)            //Final image size will be less than 1 MB(Optional)
                .maxResultSize(1080, 1080)      //Final image resolution will be less than 1080 x 1080(Optional)
                .galleryMimeTypes(arrayOf("image/png", "image/jpg", "image/jpeg" ))
                .createIntent { intent -> launchProfileEditImageActivity.launch(intent) }

        }

        binding.profileEditBackground.setOnClickListener {

            // The cover image comes back through launchProfileEditImageBackgroundActivity and,
            // like the picture, is uploaded only on save.
            ImagePicker.with(this)
                .galleryOnly()
                .crop()                    //Crop image(Optional)
                .compress(1024)            //Final image size will be less than 1 MB(Optional)
                .maxResultSize(1080, 1080)      //Final image resolution will be less than 1080 x 1080(Optional)
                .galleryMimeTypes(arrayOf("image/png", "image/jpg", "image/jpeg" ))
                .createIntent { intent -> launchProfileEditImageBackgroundActivity.launch(intent) }
        }

        // Retries a failed load. getInfoUser hides this reload layout again as soon as it starts.
        binding.btnReloadEditProfile.setOnClickListener { getInfoUser() }

        return root
    }

    /**
     * Reserved usernames. Matching is exact and case-sensitive, so only these spellings are
     * refused: "calretra" is refused, "CalreTra" is not.
     */
    private fun checkUsername(newUsername: String) = newUsername == "anime_fire"
            || newUsername == "ANIMATE" || newUsername == "ANIME_FIRE"
            || newUsername == "FIREANIME" || newUsername == "FIRE_ANIME"
            || newUsername == "fireanime" || newUsername == "fire_anime"
            || newUsername == "Calretra" || newUsername == "calretra"
            || newUsername == "Anime_fire" || newUsername == "Anime_Fire"

    /**
     * Dismisses any earlier dialog first, so repeated saves do not stack dialogs. The new dialog
     * cannot be cancelled by the user. It closes only through the dismiss calls in the failure
     * paths and in updateProfile.
     */
    private fun showLoading() {
        dialogLoading?.dismiss()
        val builder: AlertDialog.Builder = AlertDialog.Builder(requireActivity())

        val bindingDialog = LayoutLoadingSaveBinding.inflate(LayoutInflater.from(this.activity))

        builder.setView(bindingDialog.root)

        dialogLoading = builder.create()
        dialogLoading!!.window?.attributes?.windowAnimations =
            R.style.CustomDialogAnimation
        dialogLoading!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialogLoading!!.setCancelable(false)
        dialogLoading!!.show()
    }

    /**
     * Entry point of the write chain. Only the first matching step is called here; saveImage
     * itself continues to saveImageBackground or updateProfile. With both images picked the order
     * is picture, cover, then profile fields. With neither picked, only updateProfile runs.
     */
    private fun saveProfileChanges(newName: String, newUsername: String, newBio: String) {

        if (imagePathUri != null){
            // save profile image
            saveImage(imagePathUri!!, newName, newUsername, newBio)
        }
        else if (imageBackgroundPathUri != null){
            saveImageBackground(imageBackgroundPathUri!!, newName, newUsername, newBio)
        }
        else{
            updateProfile(newName, newUsername, newBio)
        }
    }

    /**
     * Loads users/<uid> once and fills the form. While loading, only the spinner shows. On success
     * the form replaces the spinner; on failure the reload layout does.
     */
    private fun getInfoUser() {

        binding.progressEditProfile.visibility = View.VISIBLE
        binding.linearLayoutEditProfile.visibility = View.GONE
        binding.layoutReloadEditProfile.visibility = View.GONE

        db.collection("users").document(auth.currentUser!!.uid).get()
            .addOnSuccessListener {

                binding.progressEditProfile.visibility = View.GONE
                binding.linearLayoutEditProfile.visibility = View.VISIBLE
                binding.layoutReloadEditProfile.visibility = View.GONE

                name = it["name"].toString()
                bio = it["biography"].toString()
                // setText fires the name watcher, so the watcher sets its error state here first.
                // The lock message below is applied afterwards, so the watcher does not clear it.
                binding.edName.setText(name)

                username = it["username"].toString()
                // A missing username reads as the string "null" and is left out of the field. Bio
                // and image URLs get the same treatment below.
                if (username != "null"){
                    binding.edUsername.setText(username)
                }

                profilePicture = it["profile_picture"].toString()
                profilePicturePath = it["image_path"].toString()

                profileBackground = it["profile_cover"].toString()
                profileBackgroundPath = it["profile_cover_path"].toString()

                isUpdatedImage = it["is_updated_image"].toString().toBoolean()

                // A missing field gives null and leaves the name editable with no helper text.
                lastUpdateName = it["last_update_name"] as Timestamp?
                if (lastUpdateName == null){
                    allowToUpdateName = true
                }
                else {
                    try {
                        val currentTime = Calendar.getInstance().time
                        val timePast = (lastUpdateName!!).toDate()

                        // Example: a last change 3 days and 5 hours ago gives DAYS 3, so days is
                        // 3. The name stays locked while 3 is below NAME_UPDATE_DAYS, and the
                        // message shows NAME_UPDATE_DAYS minus 3.
                        val remaining = getTheRemainingTime(timePast, currentTime)!!
                        days = remaining[TUnit.DAYS]!!.toInt()


                        allowToUpdateName =
                            days >= Common.NAME_UPDATE_DAYS
                        Log.d(TAG, "DAYS: ${remaining[TUnit.DAYS]}")

                        // Locks the name by disabling the field. The remaining days are shown as
                        // an error in the original colour, with the box stroke in the same colour.
                        if(!allowToUpdateName){
                            binding.edName.isEnabled = false
                            val text = Common.NAME_UPDATE_DAYS - days
                            binding.edNameInputText.isErrorEnabled = true
                            binding.edNameInputText.setErrorTextColor(
                                AppCompatResources.getColorStateList(
                                    requireActivity(),
                                    R.color.original
                                )
                            )
                            binding.edNameInputText.setBoxStrokeErrorColor(
                                AppCompatResources.getColorStateList(
                                    requireActivity(),
                                    R.color.original
                                )
                            )
                            binding.edNameInputText.error = "يمكنك تغيير اسمك بعد ${text} يوم"
                        }else{
                            binding.edNameInputText.helperText =
                                "يمكنك تغيير الاسم مرة واحدة كل ${Common.NAME_UPDATE_DAYS} يوم"
                            binding.edNameInputText.isHelperTextEnabled = true
                        }

                    } catch (e: Exception) {
                        // A failed conversion only logs. allowToUpdateName keeps its earlier value
                        // and the field stays enabled.
                        Log.d(TAG, "error to convert time lastUpdateName")
                    }
                }

                if (bio != "null"){
                    binding.edBiography.setText(bio)
                }

                if (profilePicture != "null"){
                    try {
                        // Glide failures here are swallowed. The user drawable is shown when the
                        // URL fails to load.
                        GlideApp.with(requireActivity()).load(profilePicture).error(R.drawable.user).into(binding.profileEditImage)
                    }catch (e : Exception){}
                }

                if(profileBackground != "null"){
                    try {
                        GlideApp.with(requireActivity()).load(profileBackground).into(binding.profileEditBackground)
                    }catch (_: Exception){}
                }else{
                    // Without a cover, the profile picture is also loaded into the background
                    // view.
                    if (profilePicture != "null"){
                        try {
                            GlideApp.with(requireActivity()).load(profilePicture).into(binding.profileEditBackground)
                        }catch (_: Exception){}
                    }
                }
            }
            .addOnFailureListener{
                // On failure the form stays hidden and the reload layout is offered instead.
                binding.progressEditProfile.visibility = View.GONE
                binding.linearLayoutEditProfile.visibility = View.GONE
                binding.layoutReloadEditProfile.visibility = View.VISIBLE

            }
    }

    /**
     * Splits newTime minus passTime into counts from DAYS down to NANOSECONDS, keyed in that
     * order. Each unit takes as many whole units as fit in the remainder, and their milliseconds
     * are subtracted before the next unit. Example: 90,000,000 ms gives DAYS 1 (86,400,000 ms),
     * HOURS 1 (3,600,000 ms), then 0 for every smaller unit. A negative difference yields negative
     * counts. null is returned only if an exception occurs.
     */
    private fun getTheRemainingTime(passTime: Date, newTime: Date): Map<TUnit, Long>? {
        return try {
            var different : Long = newTime.time - passTime.time

            // EnumSet lists TimeUnit from NANOSECONDS up to DAYS. Reversing the list puts the
            // largest unit first, which the split above depends on.
            val units: MutableList<TUnit> = ArrayList(EnumSet.allOf(TUnit::class.java))
            units.reverse()

            val result: MutableMap<TUnit, Long> = LinkedHashMap()
            for (unit in units) {
                val diff = unit.convert(different, TUnit.MILLISECONDS)
                val diffInMilliSec: Long = unit.toMillis(diff)
                different -= diffInMilliSec
                result[unit] = diff
            }
            result
        }catch (e: Exception){
            null
        }
    }

    /**
     * Re-encodes the picked picture as JPEG at qualitySize, uploads it, and writes profile_picture
     * and image_path to the user document. It then stores both values in Common and continues the
     * chain. Every failure dismisses the loading dialog and shows an error toast, which ends the
     * chain.
     */
    private fun saveImage(picUri: Uri, newName: String, newUsername: String, newBio: String) {
        try {
            // MediaStore.Images.Media.getBitmap is used below API 29 and ImageDecoder from API 29
            // up. After decoding, both branches do the same work.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
                try {
                    val bitmap = MediaStore.Images.Media.getBitmap(requireActivity().contentResolver,picUri)

                    val bytesStream = ByteArrayOutputStream()
                    bitmap.compress(Bitmap.CompressFormat.JPEG, qualitySize, bytesStream)
                    val byteArray = bytesStream.toByteArray()

                    uploadProfileImage(byteArray){ url, path ->

                        db.collection("users").document(auth.currentUser!!.uid).update("profile_picture", url, "image_path", path)
                            .addOnCompleteListener {
                                try {
                                    if (it.isSuccessful) {
                                        // The new URL and path are kept in Common because
                                        // updateProfile reads them again when it builds its map.
                                        Common.pictureUrl = url
                                        Common.image_path = path

                                        try {
                                            // If a cover was picked, the chain continues through
                                            // saveImageBackground, which itself ends in
                                            // updateProfile. Otherwise updateProfile runs
                                            // directly.
                                            if(imageBackgroundPathUri != null){
                                                saveImageBackground(imageBackgroundPathUri!!, newName, newUsername, newBio)
                                            }else {
                                                updateProfile(newName, newUsername, newBio)
                                            }

                                            // Runs right after the next step has started, without
                                            // waiting for it to finish, because those steps are
                                            // asynchronous.
                                            clearMemoryCache()
                                        }catch (e: Exception){}

                                        // The follow-up coroutine starts only when the loaded flag
                                        // is false, which includes a missing field. It runs
                                        // alongside the rest of the chain, not before it.
                                        if (isUpdatedImage == false){
                                            Log.d(TAG, "updateComments + updateReplies")

                                            val scope = CoroutineScope(Dispatchers.IO)
                                            scope.launch {
                                                updateAfterSaveFirst(url, path, newName)
                                            }
                                        }
                                    }
                                    else {
                                        dialogLoading?.dismiss()
                                        Toast.makeText(
                                            context,
                                            "حدث خطأ يرجى اعادة المحاولة",
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                } catch (e: Exception) {
                                    Toast.makeText(
                                        context,
                                        "حدث خطأ يرجى اعادة المحاولة",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                    dialogLoading?.dismiss()
                                    Log.d(TAG, "error: " + e.message)
                                }
                            }

                    }
                }catch (e: Exception){
                    Toast.makeText(context, "حدث خطأ يرجى اعادة المحاولة", Toast.LENGTH_SHORT)
                        .show()
                    dialogLoading?.dismiss()
                }
            }else{
                try {
                    // On API 29 and up, ImageDecoder reads the same content URI.
                    val source = ImageDecoder.createSource(requireActivity().contentResolver, picUri)
                    val bitmap = ImageDecoder.decodeBitmap(source)

                    val bytesStream = ByteArrayOutputStream()
                    bitmap.compress(Bitmap.CompressFormat.JPEG, qualitySize, bytesStream)
                    val byteArray = bytesStream.toByteArray()

                    uploadProfileImage(byteArray){ url, path ->

                        db.collection("users").document(auth.currentUser!!.uid).update("profile_picture", url, "image_path", path)
                            .addOnCompleteListener {
                                // Same continuation as the older-API branch, but with
                                // updateAfterSaveSecond as the follow-up.
                                if (it.isSuccessful){
                                    Common.pictureUrl = url
                                    Common.image_path = path

                                    try {
                                        if(imageBackgroundPathUri != null){
                                            saveImageBackground(imageBackgroundPathUri!!, newName, newUsername, newBio)
                                        }else {
                                            updateProfile(newName, newUsername, newBio)
                                        }
                                        clearMemoryCache()
                                    }catch (e: Exception){}

                                    if (isUpdatedImage == false){
                                        Log.d(TAG, "updateComments + updateReplies")

                                        val scope = CoroutineScope(Dispatchers.IO)
                                        scope.launch {
                                            updateAfterSaveSecond(url, path, newName)
                                        }
                                    }
                                }else{
                                    dialogLoading?.dismiss()
                                    Toast.makeText(activity, "حدث خطأ يرجى اعادة المحاولة", Toast.LENGTH_SHORT).show()
                                }
                            }
                    }
                }catch (e: Exception){
                    dialogLoading?.dismiss()
                    Toast.makeText(activity, "حدث خطأ يرجى اعادة المحاولة", Toast.LENGTH_SHORT).show()
                }
            }
        }catch (e: Exception){
            dialogLoading?.dismiss()
            Toast.makeText(activity, "حدث خطأ يرجى اعادة المحاولة", Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * Builds a partial update for users/<uid>. version is always included; name, username and
     * biography are added only when they changed, and the image fields only when a new image was
     * picked. Example: with only the bio edited, the map is {version, biography}. A name change
     * also sets last_update_name to the server time, which getInfoUser later reads to lock the
     * name.
     */
    private fun updateProfile(newName: String, newUsername: String, newBio: String) {

        var changeName = false

        val userInfo = mutableMapOf<String, Any?>("version" to Common.versionApp)

        if (newName.isNotBlank() && name != newName){
            userInfo["name"] = newName
            userInfo["last_update_name"] = FieldValue.serverTimestamp()
            changeName = true
        }

        if (newUsername.isNotBlank() && username != newUsername){
            userInfo["username"] = newUsername
        }

        if (bio != newBio) {
            userInfo["biography"] = newBio
        }

        // saveImage and saveImageBackground already set these Common values before this call, so
        // the same URLs are written a second time here together with the text fields.
        if(imagePathUri != null){
            userInfo["profile_picture"] = Common.pictureUrl
            userInfo["image_path"] = Common.image_path
        }

        if(imageBackgroundPathUri != null){
            userInfo["profile_cover"] = Common.coverUrl
            userInfo["profile_cover_path"] = Common.coverPath
        }

        if (userInfo.isEmpty()){
            activity?.finish()
        }
        else {
            Log.d(TAG, userInfo.toString())
            // On success with a changed name, posts, comments and replies are queried in
            // background coroutines and updateProfileName is launched. The activity is then closed
            // without waiting for any of them.
            db.collection("users").document(auth.currentUser!!.uid).update(userInfo)
                .addOnCompleteListener {
                    binding.progressEditProfile.visibility = View.GONE
                    if (it.isSuccessful) {
                        if (changeName) {
                            Log.d(TAG, "changeName")
                            updateNameInPosts(newName, newUsername)
                            updateNameInComment(newName, newUsername)
                            updateNameInReplies(newName, newUsername)

                            val scope = CoroutineScope(Dispatchers.IO)
                            scope.launch {
                                // upload name
                                updateProfileName(newName)
                            }
                        }

                        try {
                            Toast.makeText(context, "تم حفظ التغييرات", Toast.LENGTH_SHORT).show()
                            Common.changeProfile = true
                            dialogLoading?.dismiss()
                            activity?.finish()
                        } catch (e: Exception) {

                        }
                    } else {
                        try {
                            dialogLoading?.dismiss()
                            Toast.makeText(context, "حدث خطأ يرجى اعادة المحاولة", Toast.LENGTH_SHORT)
                                .show()
                        } catch (e: Exception) {
                        }
                    }
                }
        }
    }

    /**
     * Same pattern as saveImage, for the cover: re-encode, upload to profile_background, write
     * profile_cover and profile_cover_path, store them in Common.coverUrl and coverPath, then call
     * updateProfile. This path does not clear caches or start a follow-up coroutine.
     */
    private fun saveImageBackground(picUri: Uri, newName: String, newUsername: String, newBio: String){
        try {
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
                try {
                    val bitmap = MediaStore.Images.Media.getBitmap(requireActivity().contentResolver,picUri)

                    val bytesStream = ByteArrayOutputStream()
                    bitmap.compress(Bitmap.CompressFormat.JPEG, qualitySize, bytesStream)
                    val byteArray = bytesStream.toByteArray()

                    uploadProfileImageBackground(byteArray){ url, path ->
                        db.collection("users").document(auth.currentUser!!.uid).update("profile_cover", url, "profile_cover_path", path)
                            .addOnCompleteListener {
                                try {
                                    if (it.isSuccessful) {
                                        Common.coverUrl = url
                                        Common.coverPath = path
                                    } else {
                                        dialogLoading?.dismiss()
                                        Toast.makeText(
                                            context,
                                            "حدث خطأ يرجى اعادة المحاولة",
                                            Toast.LENGTH_SHORT
                                        ).show()
                                        // Returning here skips the updateProfile call below, so
                                        // the chain stops after a failed cover write.
                                        return@addOnCompleteListener
                                    }
                                } catch (e: Exception) {
                                    dialogLoading?.dismiss()
                                    Toast.makeText(activity, "حدث خطأ يرجى اعادة المحاولة", Toast.LENGTH_SHORT).show()
                                    Log.d(TAG, "error: " + e.message)
                                    return@addOnCompleteListener
                                }

                                try {
                                    // Reached only after the Common cover fields have been set.
                                    updateProfile(newName, newUsername, newBio)
                                }catch (_: Exception){}
                            }
                    }
                }catch (e : Exception){
                    dialogLoading?.dismiss()
                    Toast.makeText(activity, "حدث خطأ يرجى اعادة المحاولة", Toast.LENGTH_SHORT).show()
                }
            }else{
                try {
                    val source = ImageDecoder.createSource(requireActivity().contentResolver, picUri)
                    val bitmap = ImageDecoder.decodeBitmap(source)

                    val bytesStream = ByteArrayOutputStream()
                    bitmap.compress(Bitmap.CompressFormat.JPEG, qualitySize, bytesStream)
                    val byteArray = bytesStream.toByteArray()

                    uploadProfileImageBackground(byteArray){ url, path ->

                        db.collection("users").document(auth.currentUser!!.uid).update("profile_cover", url, "profile_cover_path", path)
                            .addOnCompleteListener {
                                if (it.isSuccessful){
                                    Common.coverUrl = url
                                    Common.coverPath = path

                                    try {
                                        updateProfile(newName, newUsername, newBio)
                                    }catch (_: Exception){}
                                }else{
                                    dialogLoading?.dismiss()
                                    Toast.makeText(activity, "حدث خطأ يرجى اعادة المحاولة", Toast.LENGTH_SHORT).show()
                                }
                            }
                    }
                }catch (e : Exception){
                    dialogLoading?.dismiss()
                    Toast.makeText(activity, "حدث خطأ يرجى اعادة المحاولة", Toast.LENGTH_SHORT).show()
                }
            }
        }catch (e : Exception){
            dialogLoading?.dismiss()
            Toast.makeText(activity, "حدث خطأ يرجى اعادة المحاولة", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Finds up to 5000 documents in any comments collection whose senderId is this user. If at
     * least one exists, it sets is_updated_image true and hands each document's documentReference
     * field to updateCommentsDocument in its own coroutine. Although it is a suspend function, it
     * returns as soon as the query is launched. With no matches the flag is left unchanged, so a
     * later picture save will query again.
     */
    suspend fun updateComments(imageUrl: String, imagePath: String, newName: String){

        if (auth.currentUser == null){
            return
        }

        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch {
            db.collectionGroup("comments").whereEqualTo("senderId", auth.currentUser!!.uid)
                .limit(5000).get().addOnSuccessListener { firestoreDocumentReference ->

                    if (firestoreDocumentReference.isEmpty){
                        Log.d(TAG, "updateComments empty")
                    }
                    else {
                        isUpdatedImage = true
                        db.collection("users").document(auth.currentUser!!.uid)
                            .update("is_updated_image", true)
                        for (document in firestoreDocumentReference) {
                            Log.d(TAG, "updateComments" + document["name"].toString())

                            val docRef = document["documentReference"] as DocumentReference
                            CoroutineScope(Dispatchers.IO).launch {
                                updateCommentsDocument(newName, docRef, imageUrl, imagePath)
                            }
                        }
                    }
                }.addOnFailureListener{
                    Log.d(TAG, "error to get comments: ${it.message}")
                }
        }

    }

    /**
     * Replies counterpart of updateComments, with the same limit and flag handling. The
     * per-document work goes to the four-argument updateReplies overload.
     */
    suspend fun updateReplies(imageUrl: String, imagePath: String, newName: String){

        if (auth.currentUser == null){
            return
        }

        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch {
            db.collectionGroup("replies").whereEqualTo("senderId", auth.currentUser!!.uid)
                .limit(5000).get().addOnSuccessListener { firestoreDocumentReference ->

                    if (! firestoreDocumentReference.isEmpty){
                        isUpdatedImage = true
                        db.collection("users").document(auth.currentUser!!.uid)
                            .update("is_updated_image", true)
                        for (document in firestoreDocumentReference) {
                            Log.d(TAG, "updateReplies:  " + document["name"].toString())

                            val docRef = document["documentReference"] as DocumentReference
                            CoroutineScope(Dispatchers.IO).launch {
                                updateReplies(newName, docRef, imageUrl, imagePath)
                            }
                        }
                    }
                }.addOnFailureListener{
                    Log.d(TAG, "updateReplies error to get comments: ${it.message}")
                }
        }
    }

    /**
     * Runs only when a user is signed in and Common.updateNameIsEnabled is false. It takes the
     * user's 100 newest posts by crated_at and passes each one's document_reference field
     * (snake_case here, unlike documentReference in comments) to the three-argument
     * updateNameInPosts overload. Posts beyond those 100 are not reached by this query.
     */
    private fun updateNameInPosts(newName: String, newUsername: String){

        if (auth.currentUser != null && ! Common.updateNameIsEnabled){
            val scope = CoroutineScope(Dispatchers.IO)
            scope.launch {
                db.collection(Common.POSTS_COLLECTION).whereEqualTo("publisher_id", auth.currentUser!!.uid)
                    .orderBy("crated_at", Query.Direction.DESCENDING).limit(100).get().addOnSuccessListener { firestoreDocumentReference ->

                        if (firestoreDocumentReference.isEmpty){
                            Log.d(TAG, "updateNameInPosts empty")
                        }
                        else {

                            for (document in firestoreDocumentReference) {
                                Log.d(TAG, "updateNameInPosts" + document["name"].toString())

                                val docRef = document["document_reference"] as DocumentReference
                                CoroutineScope(Dispatchers.IO).launch {
                                    updateNameInPosts(newName, docRef, newUsername)
                                }
                            }
                        }
                    }.addOnFailureListener{
                        Log.d(TAG, "updateNameInPosts error to get posts: ${it.message}")
                    }
            }
        }else {
            Log.d(TAG, "updateNameIsEnabled is ${Common.updateNameIsEnabled}")
        }
    }

    /**
     * Same gate as updateNameInPosts. Queries the comments collection group by senderId, up to
     * 5000 documents, and passes each documentReference to the three-argument overload.
     */
    private fun updateNameInComment(newName: String, newUsername: String){

        if (auth.currentUser != null && ! Common.updateNameIsEnabled){
            val scope = CoroutineScope(Dispatchers.IO)
            scope.launch {
                db.collectionGroup("comments").whereEqualTo("senderId", auth.currentUser!!.uid)
                    .limit(5000).get().addOnSuccessListener { firestoreDocumentReference ->

                        if (firestoreDocumentReference.isEmpty){
                            Log.d(TAG, "updateNameComments empty")
                        }
                        else {

                            for (document in firestoreDocumentReference) {
                                Log.d(TAG, "updateNAmeComments" + document["name"].toString())

                                val docRef = document["documentReference"] as DocumentReference
                                CoroutineScope(Dispatchers.IO).launch {
                                    updateNameInComment(newName, docRef, newUsername)
                                }
                            }
                        }
                    }.addOnFailureListener{
                        Log.d(TAG, "updateNameInComment error to get comments: ${it.message}")
                    }
            }
        }else {
            Log.d(TAG, "updateNameIsEnabled is ${Common.updateNameIsEnabled}")
        }
    }

    /**
     * Replies version of updateNameInComment, with a larger limit of 8000 documents.
     */
    private fun updateNameInReplies(newName: String, newUsername: String){

        if (auth.currentUser != null && ! Common.updateNameIsEnabled){
            val scope = CoroutineScope(Dispatchers.IO)
            scope.launch {
                db.collectionGroup("replies").whereEqualTo("senderId", auth.currentUser!!.uid)
                    .limit(8000).get().addOnSuccessListener { firestoreDocumentReference ->

                        if (! firestoreDocumentReference.isEmpty){
                            for (document in firestoreDocumentReference) {
                                Log.d(TAG, "updateNameReplies:  " + document["name"].toString())

                                val docRef = document["documentReference"] as DocumentReference
                                CoroutineScope(Dispatchers.IO).launch {
                                    updateNameInReplies(newName, docRef, newUsername)
                                }
                            }
                        }
                    }.addOnFailureListener{
                        Log.d(TAG, "updateNameReplies error to get comments: ${it.message}")
                    }
            }
        }else {
            Log.d(TAG, "updateNameIsEnabled is ${Common.updateNameIsEnabled}")
        }
    }


    /**
     * Uploads the bytes to a fixed path under users/<uid>/myPictures, so each upload replaces the
     * previous object. onSuccess is called with the download URL and storage path only after both
     * putBytes and downloadUrl succeed. Either failure hides the spinner, dismisses the dialog and
     * shows a toast, and onSuccess is not called.
     */
    private fun uploadProfileImage(selectedImageBytes: ByteArray, onSuccess: (imageUri: String, imagePath: String) -> Unit){

        Log.d(TAG, "uploadProfileImage to Storage")

        val reference = storage.reference.child("users/" + auth.currentUser!!.uid + "/myPictures/" + "profile_picture")
        reference.putBytes(selectedImageBytes).addOnSuccessListener {

            reference.downloadUrl.addOnSuccessListener {
                val imageUrl = it.toString()
                val imagePath = reference.path
                onSuccess(imageUrl, imagePath)
                Log.d(TAG, "url : $imageUrl")
            }.addOnFailureListener{
                binding.progressEditProfile.visibility = View.INVISIBLE
                dialogLoading?.dismiss()
                Log.d(TAG, "get url failed")
                Toast.makeText(activity, "حدث خطأ يرجى اعادة المحاولة", Toast.LENGTH_SHORT).show()
            }

        }.addOnFailureListener {
            binding.progressEditProfile.visibility = View.INVISIBLE
            dialogLoading?.dismiss()
            Log.d(TAG, "addOnFailureListener")
            Toast.makeText(activity, "حدث خطأ يرجى اعادة المحاولة", Toast.LENGTH_SHORT).show()
        }
    }


    /**
     * Cover counterpart of uploadProfileImage. It writes to profile_background in the same folder
     * and follows the same success and failure handling.
     */
    private fun uploadProfileImageBackground(selectedImageBytes: ByteArray, onSuccess: (coverUrl: String, coverPath: String) -> Unit){
        Log.d(TAG, "uploadProfileImage to Storage")

        val reference = storage.reference.child("users/" + auth.currentUser!!.uid + "/myPictures/" + "profile_background")
        reference.putBytes(selectedImageBytes).addOnSuccessListener {

            reference.downloadUrl.addOnSuccessListener {
                val coverUrl = it.toString()
                val coverPath = reference.path
                onSuccess(coverUrl, coverPath)
                Log.d(TAG, "url : $coverUrl")
            }.addOnFailureListener{
                binding.progressEditProfile.visibility = View.INVISIBLE
                dialogLoading?.dismiss()
                Log.d(TAG, "get url failed")
                Toast.makeText(activity, "حدث خطأ يرجى اعادة المحاولة", Toast.LENGTH_SHORT).show()
            }

        }.addOnFailureListener{
            binding.progressEditProfile.visibility = View.INVISIBLE
            dialogLoading?.dismiss()
            Log.d(TAG, "addOnFailureListener")
            Toast.makeText(activity, "حدث خطأ يرجى اعادة المحاولة", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Registered in a property initializer, so registration happens while the fragment is created
     * and before it starts, as the Activity Result API requires. Only a RESULT_OK with a non-null
     * data URI records the picture and shows a preview. A cancelled pick leaves any earlier choice
     * in place.
     */
    internal val launchProfileEditImageActivity = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            if (result.data != null){
                if(result.data!!.data != null) {
                    Log.d(TAG, "launchProfileEditImageActivity")
                    imagePathUri = result.data!!.data
                    try {
                        GlideApp.with(requireActivity()).load(imagePathUri).error(R.drawable.user).into(binding.profileEditImage)
                    } catch (e: Exception) {
                        Log.d(TAG, "error launchProfileEditImageActivity: ${e.message}")
                    }
                }
            }
        }
    }

    /**
     * Cover launcher with the same checks, except that its preview sets no error drawable.
     */
    internal val launchProfileEditImageBackgroundActivity = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            if (result.data != null){
                if(result.data!!.data != null) {
                    Log.d(TAG, "launchProfileEditImageBackgroundActivity")
                    imageBackgroundPathUri = result.data!!.data
                    try {
                        GlideApp.with(requireActivity()).load(imageBackgroundPathUri).into(
                                binding.profileEditBackground
                            )
                    } catch (e: Exception) {
                        Log.d(TAG, "error launchProfileEditImageBackgroundActivity: ${e.message}")
                    }
                }
            }
        }
    }

    /**
     * Clears Glide's memory cache on the calling thread, then its disk cache on a new thread. Only
     * saveImage calls it, after a new profile picture is written, so Glide drops the images it
     * cached before the change.
     */
    private fun clearMemoryCache(){
        try {
            Glide.get(requireActivity()).clearMemory()
            // the disk cache must be cleared off the main thread
            Thread{
                try {
                    // Inside the thread, requireActivity throws if the fragment has been detached
                    // by then. The catch below logs that case.
                    Glide.get(requireActivity().applicationContext).clearDiskCache()
                    Log.d(TAG, "clearMemoryCache")
                }catch (e: Exception){
                    Log.d(TAG, "clear disk cache failed: ${e.message}")
                }
            }.start()
        }catch (e: Exception){
            Log.d(TAG, "clear memory cache failed: ${e.message}")
        }
    }
}
