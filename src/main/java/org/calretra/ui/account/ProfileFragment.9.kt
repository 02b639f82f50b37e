/*
 * Shows the signed-in user's profile screen, sends them to favorites, about or login screens, and
 * lets them sign out, quit the app or file a problem report for their account. onCreateView reads
 * the Firebase session once. With a user, it keeps a live Firestore listener on that user's
 * document to fill in the name and liked-anime count. Without one, it shows only the login entry.
 * The listener is kept in userListener so that both sign-out and onDestroyView can detach it.
 */
package org.calretra.ui.account

import android.Manifest
import android.content.Context.MODE_PRIVATE
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.ktx.auth
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.SetOptions
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import org.calretra.LoginActivity
import org.calretra.R
import org.calretra.databinding.ProfileFragmentBinding
import org.calretra.utils.MyInfo
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Objects

class ProfileFragment : Fragment() {
    private var _binding: ProfileFragmentBinding? = null
    /**
     * Valid only between inflation in onCreateView and the end of the view's life; reading it
     * while _binding is null throws.
     */
    private val binding get() = _binding!!
    private lateinit var auth: FirebaseAuth
    private lateinit var firestore: FirebaseFirestore
    private lateinit var sharedPreferences: SharedPreferences
    private lateinit var prefs: SharedPreferences
    /**
     * Set only when a user was signed in as the view was built; cleared on sign-out and in
     * onDestroyView so the snapshot callback stops touching the binding.
     */
    private var userListener: ListenerRegistration? = null

    // Re-offers the permission dialog when notifications are denied on Android 13+
    private val requestPermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (!granted) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    showAlertNotificationPermission()
                }
            }
        }
    /**
     * Builds the view, wires every click handler and then picks the signed-in or signed-out
     * layout, so handlers exist before any visibility change.
     */
    @FlowPreview
    @ExperimentalCoroutinesApi
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // region // マ⫶・ (= ᵕ ⫶・ᵑ) Init (・⫶⫶ၺ =)
        _binding = ProfileFragmentBinding.inflate(inflater, container, false)
        val view = binding.root
        auth = Firebase.auth
        firestore = FirebaseFirestore.getInstance()
        // Inside let, it is this fragment, so both preference files come from the hosting
        // activity: "Fav" into sharedPreferences and "User" into prefs.
        let {
            sharedPreferences = it.requireActivity().getSharedPreferences("Fav", MODE_PRIVATE)
            prefs = it.requireActivity().getSharedPreferences("User", MODE_PRIVATE)
        }
        // endregion

        // region //  ʚ  ၺ Navigation  ၺ  ɞ
        binding.animebtnGenresCardAccount.setOnClickListener {
            // The session is checked at click time, not at inflation, so signing out later still
            // routes a tap to the login dialog.
            if (auth.currentUser != null) {
                val action = ProfileFragmentDirections.actionProfileFragmentToFavoritesAnimeFragment()
                findNavController().navigate(action)
            } else {
                showDialogLogin()
            }
        }
        binding.efbtnGenresCardAccount.setOnClickListener {
            if (auth.currentUser != null) {
                val action = ProfileFragmentDirections.actionProfileFragmentToFavoritesEpisodesFragment()
                findNavController().navigate(action)
            } else {
                showDialogLogin()
            }
        }
        binding.txtAboutName.setOnClickListener {
            val action = ProfileFragmentDirections.actionProfileFragmentToAboutFragment()
            findNavController().navigate(action)
        }
        binding.readnarticle.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(MyInfo.report_anime))
            startActivity(intent)
        }
        binding.txtLoginAccount.setOnClickListener {
            startActivity(Intent(requireActivity(), LoginActivity::class.java))
        }
        binding.contactLink.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(MyInfo.discord_server))
            startActivity(intent)
        }
        // Detaches the Firestore listener right after signing out, so a late snapshot cannot show
        // the account container again, then switches to the signed-out layout by hand, matching
        // the else branch at the end of onCreateView.
        binding.txtLogOut.setOnClickListener {
            auth.signOut()
            userListener?.remove()
            userListener = null
            binding.txtLoginAccount.visibility = View.VISIBLE
            binding.contianerAnimeAccount.visibility = View.GONE
            binding.logOutContainerAlret.visibility = View.GONE
        }
        binding.btnExitApp.setOnClickListener {
            // finishAffinity closes this activity and every activity below it in the same task.
            requireActivity().finishAffinity()
        }
        // endregion
        // region // マ⫶・ (= ᵕ ⫶・ᵑ) Report Problems in this account (・⫶⫶ၺ =)
        binding.infoCardAccount.setOnLongClickListener {
            // The long press opens a dialog with one text field; returning true consumes the event
            // so no plain click follows.
            val builder = AlertDialog.Builder(requireActivity())

            builder.setTitle("تبليغ عن مشكلة تخص هذا الحساب")
            builder.setMessage("قم بوضف المشكلة ...")

            val input = EditText(requireActivity())

            input.hint = ""
            input.inputType = InputType.TYPE_CLASS_TEXT

            builder.setView(input)

            builder.setPositiveButton("إرسال") { dialog, _ ->
                val time = SimpleDateFormat("dd-MM-yyyy\nHH:mm:ss")
                val currentDate = time.format(Date())
                val userInput = input.text.toString()
                // All users write into one shared document, each under their own uid key.
                val damageDocument = FirebaseFirestore.getInstance().collection("Report").document("Report Problems in this account")

                // Blank or whitespace-only input is rejected with a toast, and nothing is written.
                if (userInput.isNotBlank()) {
                    // With no signed-in user, uid and phoneNumber become the text "null" through
                    // toString, so that report lands under the key "null".
                    val data = mapOf(
                            auth.currentUser?.uid.toString() to mapOf("وصف المشكلة" to userInput, "رقم الهاتف" to auth.currentUser?.phoneNumber.toString(), "التاريخ" to currentDate)
                    )
                    // Merge keeps the other users' uid entries in the shared document and replaces
                    // only this user's map.
                    damageDocument.set(data, SetOptions.merge()).addOnCompleteListener(OnCompleteListener { task: Task<Void> ->
                        if (task.isSuccessful) {
                            // activity may be null by the time Firestore answers, so the success
                            // toast is shown only while the fragment is attached.
                            activity?.let { Toast.makeText(it, "تم الإبلاغ عن هذا الحساب بنجاح", Toast.LENGTH_SHORT).show() }
                        } else {
                            Toast.makeText(activity, "حدث خطأ يرجى إعادة المحاولة", Toast.LENGTH_SHORT).show()
                        }
                    })
                } else {
                    Toast.makeText(activity, "حقل وصف المشكلة فارغ", Toast.LENGTH_SHORT).show()
                }
            }

            builder.setNegativeButton("إلغاء") { dialog, _ ->
                dialog.cancel()
            }

            // show() creates the window and buttons, so the layout and button tweaks below must
            // come after it.
            val alertDialog = builder.show()

            val displayMetrics = DisplayMetrics()

            requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)

            val width = displayMetrics.widthPixels

            // width * 8 / 8 equals width; for example, a 1080 px wide display gives a 1080 px wide
            // dialog.
            alertDialog.window!!.setLayout(width * 8 / 8, ViewGroup.LayoutParams.WRAP_CONTENT)

            val negativeButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
            val positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)

            // The button's parent layout gives it margin-capable params, such as LinearLayout or
            // RelativeLayout params.
            val layoutParams = negativeButton.layoutParams as ViewGroup.MarginLayoutParams
            // The margin is in raw pixels, not dp, so its visible size depends on screen density.
            layoutParams.rightMargin = 7
            negativeButton.layoutParams = layoutParams

            negativeButton.setBackgroundResource(R.drawable.custom_button)
            positiveButton.setBackgroundResource(R.drawable.custom_button)

            return@setOnLongClickListener true
        }
        // endregion
        if (auth.currentUser != null) {
            // The document id is the user's uid, the same key the report dialog uses in the shared
            // report document.
            val docRef = firestore.collection("User").document(auth.currentUser?.uid.toString())
            // Fires once with the current state and again on each change to the document; a
            // missing document or a null snapshot leaves the layout as inflated.
            userListener = docRef.addSnapshotListener { snapshot, _ ->
                if (snapshot != null && snapshot.exists()) {
                    binding.contianerAnimeAccount.visibility = View.VISIBLE
                    val doc: DocumentSnapshot = snapshot
                    // The name comes from the auth profile, not from the Firestore document, so
                    // editing the document does not change it.
                    binding.NameAccount.text = auth.currentUser?.displayName.toString()
                    // Re-registered on each snapshot, which replaces the previous listener, so
                    // only one navigation handler is active.
                    binding.txtFreeAnimeAccount.setOnClickListener {
                        // Both null arguments open the genre screen with no preset filter.
                        val action = ProfileFragmentDirections.actionProfileFragmentToGenreAnimeFragment(null,null)
                        findNavController().navigate(action)
                    }
                    // A missing or null Like_anime field shows "0"; any other value is shown
                    // through its toString.
                    binding.txtFavoriteAnime.text = doc["Like_anime"]?.toString() ?: "0"
                }
            }
        } else {
            // Signed-out layout: only the login entry stays visible.
            binding.txtLoginAccount.visibility = View.VISIBLE
            binding.contianerAnimeAccount.visibility = View.GONE
            binding.logOutContainerAlret.visibility = View.GONE
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops Firestore from calling back into a binding whose view is gone; removing it after
        // super is fine because the callback runs on a later main-thread turn.
        userListener?.remove()
        userListener = null
    }
}
