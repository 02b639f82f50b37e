/*
 * Lets a user send a contact message that is stored in Firestore. onCreateView applies a bundled
 * font, fills the spinner with four category labels and wires up the send button. The spinner
 * listener keeps the chosen label in title, and saveMessage maps that label to a subcollection
 * under contact and writes one new document there. onDestroyView nulls the view binding, so the
 * write callback checks it before touching any view.
 */
package org.calretra.ui.contact

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import org.calretra.databinding.FragmentContactBinding
import java.util.Calendar
import java.util.Date

class ContactFragment : Fragment() {

    /**
     * Backing field for the view binding, non-null only between onCreateView and onDestroyView.
     */
    private var _binding: FragmentContactBinding? = null

    private val binding get() = _binding!!
    private val db = FirebaseFirestore.getInstance()
    /**
     * Last label chosen in the spinner; it starts as the first entry, so a message sent without a
     * selection goes to noTitle.
     */
    private var title = "بدون عنوان"
    private lateinit var auth: FirebaseAuth


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentContactBinding.inflate(inflater, container, false)
        val root: View = binding.root
        auth = FirebaseAuth.getInstance()
        val tf = Typeface.createFromAsset(activity?.assets, "fonts/arabic_kufi.ttf")
        binding.tvTitleContact.typeface = tf
        binding.btnSendContact.typeface = tf
        binding.edMessageContact.typeface = tf
        binding.spinnerTitleContact.typeface = tf

        // These labels must match the when branches in saveMessage exactly; any label without a
        // match falls into noTitle.
        val status = ArrayList<String>()
        status.add("بدون عنوان")
        status.add("إقتراح")
        status.add("طلب انمي")
        status.add("إبلاغ عن عطل في التطبيق")
        val adapter = ArrayAdapter(requireActivity(), 0, status)
        binding.spinnerTitleContact.setAdapter(adapter)
        // Stores the selected item's text, which saveMessage later routes on.
        binding.spinnerTitleContact.setOnItemSelectedListener { _, _, _, item ->  title = item.toString() }

        binding.btnSendContact.setOnClickListener {
            val message = binding.edMessageContact.text.toString()
            // Whitespace-only text counts as empty and shows a prompt instead of writing anything.
            if (message.isNotEmpty() && !message.isBlank()){
                saveMessage(message)
            }else{
                Toast.makeText(activity, "يرجى كتابة رسالتك", Toast.LENGTH_SHORT).show()
            }
        }
        return root
    }

    private fun saveMessage(message: String) {
        binding.progressBar.visibility = View.VISIBLE
        // Each label selects contact/<key>/<key>; for example, the third label writes under
        // contact/orders/orders.
        val ref = when(title) {
            "بدون عنوان" ->  db.collection("contact").document("noTitle").collection("noTitle")
            "إقتراح" ->  db.collection("contact").document("suggestion").collection("suggestion")
            "طلب انمي" ->  db.collection("contact").document("orders").collection("orders")
            "إبلاغ عن عطل في التطبيق" ->  db.collection("contact").document("errors").collection("errors")
            else ->  db.collection("contact").document("noTitle").collection("noTitle")
        }
        val date: Date = Calendar.getInstance().time
        val data: MutableMap<String, Any> = HashMap()
        data["title"] = title
        data["message"] = message
        // With no signed-in user, toString on the null result stores the text "null" for both
        // email and uid.
        data["email"] = auth.currentUser?.email.toString()
        data["uid"] = auth.currentUser?.uid.toString()
        data["time"] = date

        // document() with no argument creates a new auto-ID document, so each send adds a record
        // rather than replacing one.
        ref.document().set(data).addOnCompleteListener {
            // The fragment's view may be gone by the time the write finishes; in that case the
            // callback stops without touching views.
            val b = _binding ?: return@addOnCompleteListener
            b.progressBar.visibility = View.GONE
            if (it.isSuccessful){
                b.edMessageContact.text?.clear()
                Toast.makeText(activity, "تم الإرسال", Toast.LENGTH_SHORT).show()
            }else{
                Toast.makeText(activity, "حدث خطأ يرجى اعادة المحاولة", Toast.LENGTH_SHORT).show()
            }
        }
    }



    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
