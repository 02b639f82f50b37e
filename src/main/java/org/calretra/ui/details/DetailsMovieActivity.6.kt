package org.calretra.ui.details

import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.Query
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import org.calretra.Adapters.SimilarAdapter
import org.calretra.AdaptersCharacters.CharactersMainAdapter
import org.calretra.Models.Character
import org.calretra.Models.ItemDetails
import org.calretra.Utils.Common
import org.calretra.databinding.ActivityDetailsMovieBinding

class DetailsMovieActivity : AppCompatActivity() {

    internal lateinit var itemsDetails: ArrayList<ItemDetails>
    internal lateinit var binding: ActivityDetailsMovieBinding
    private var adapter: SimilarAdapter? = null
    private val TAG: String = javaClass.simpleName

    private var isLoadedCharacters: Boolean = false
    private lateinit var auth: FirebaseAuth


    /**
     * Coroutines here start on the main thread, so views can be touched straight after await
     * without switching threads.
     */
    private val detailsScope: CoroutineScope = CoroutineScope(Dispatchers.Main)
    private val db = FirebaseFirestore.getInstance()
    /**
     * One flag per section, set only when its query returns no documents; read by the other
     * loaders.
     */
    private var isEmptyCharactersSupporting = false
    private var isEmptyCharactersMain       = false
    private var isEmptyStaff                = false


    /**
     * The send button comes back in both outcomes so the user can retry; the dialog closes only on
     * success.
     */
    private fun onSendProblemResult(
        btnSend: Button,
        progressBar: ProgressBar,
        dialog: AlertDialog,
        task: Task<*>
    ) {

        btnSend.visibility = View.VISIBLE

        if (task.isSuccessful) {
            progressBar.visibility = View.GONE

            Toast.makeText(this,
                "تم الارسال بنجاح",
                Toast.LENGTH_SHORT).show()

            dialog.dismiss()

        } else {
            progressBar.visibility = View.GONE
            Toast.makeText(this,
                "خطأ في الارسال حاول مرة اخرى !",
                Toast.LENGTH_SHORT).show()
        }
    }

    private fun loadDataDetails(id: String) {
        binding.layoutReloadTvMovie.visibility = View.GONE
        binding.frameLayoutProgressMovie.visibility = View.VISIBLE
        binding.linearLayoutTNewMovie.visibility = View.INVISIBLE


        // Launch returns at once, so the signed-in checks below start before the document arrives
        // and run alongside the load.
        detailsScope.launch {
            try {
                val documentSnapshot = db.collection(Common.ANIME)
                    .document(id)
                    .get()
                    .await()

                // toObject returns null for a missing document, so the !! throws and the catch
                // routes that case to onDetailsError.
                itemsDetails.add(documentSnapshot.toObject(ItemDetails::class.java)!!)

                withContext(Dispatchers.Main) {
                    onDetailsLoaded()
                }

            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    onDetailsError(e)
                }
            }
        }

        // Skipped for signed-out users; the !! is covered by the null check above.
        if (auth.currentUser != null) {
            checkMyList()
            checkMyWatched()
            checkUserIfScored(auth.currentUser!!.uid)
        }
    }

    private fun loadCharactersSupporting(id: String) {

        binding.progressBarCharacterSupporting.visibility = View.VISIBLE

        // Filtering on an array field while ordering by another field needs a Firestore composite
        // index, or the query fails into the failure listener.
        db.collection(Common.CHARACTER)
            .whereArrayContains("supporting", id)
            .orderBy("mal_id", Query.Direction.ASCENDING)
            .limit(10)
            .get()
            .addOnSuccessListener { documentSnapshot->

                Log.d(TAG, "loadCharactersSupporting success")

                // The shared "no characters" view appears only once all three sections are empty;
                // whichever of the three loaders finishes last shows it, whatever their order.
                if (documentSnapshot.isEmpty) {
                    isEmptyCharactersSupporting = true
                    if (isEmptyCharactersMain && isEmptyStaff)
                        binding.noCharactersMovie.visibility = View.VISIBLE

                    binding.noCharacterSupporting.visibility = View.GONE
                    binding.frameLayoutCharacterSupporting.visibility = View.GONE
                    binding.recyclerViewCharacterSupporting.visibility = View.GONE
                }

                // The query is capped at 10, so fewer than 10 means nothing more to page; exactly
                // 10 still shows the button even when no more exist.
                if (documentSnapshot.documents.size < 10)
                    // INVISIBLE rather than GONE keeps the button's space in the layout.
                    binding.btnMoreCharacterSupporting.visibility = View.INVISIBLE

                else
                    binding.btnMoreCharacterSupporting.visibility = View.VISIBLE



                try {

                    val list: MutableList<Character> = mutableListOf()
                    for (document in documentSnapshot) {
                        val characters = document.toObject(Character::class.java)
                        list.add(characters)
                    }

                    if (list.isEmpty()) {
                        binding.noCharacterSupporting.visibility = View.GONE
                        binding.frameLayoutCharacterSupporting.visibility = View.GONE
                        binding.recyclerViewCharacterSupporting.visibility = View.GONE
                    }

                    val adapter = CharactersMainAdapter(this,
                        list,
                        false,
                        false,
                        false
                    )

                    binding.progressBarCharacterSupporting.visibility = View.GONE
                    binding.recyclerViewCharacterSupporting.adapter = adapter
                    adapter.notifyDataSetChanged()

                } catch (e: Exception) {
                    Log.d(TAG, "error: ${e.message}")
                    binding.progressBarCharacterSupporting.visibility = View.VISIBLE
                }
            }
            .addOnFailureListener { exception ->
                binding.progressBarCharacterSupporting.visibility = View.VISIBLE
                Log.d(TAG, "error: ${exception.message}")
            }
    }

    private fun loadStaff(id: String) {

        binding.progressBarStaff.visibility = View.VISIBLE

        // No orderBy, so the 10 staff documents come back in Firestore's default document-ID
        // order.
        db.collection(Common.ANIME)
            .document(id)
            .collection("staff")
            .limit(10)
            .get()
            .addOnSuccessListener { documentSnapshot->

                Log.d(TAG, "loadCharactersMain success")
                isLoadedCharacters = true

                // Same all-sections-empty rule as the supporting loader, seen from the staff side.
                if (documentSnapshot.isEmpty) {
                    isEmptyStaff = true
                    if (isEmptyCharactersMain && isEmptyCharactersSupporting)
                        binding.noCharactersMovie.visibility = View.VISIBLE

                    binding.noStaff.visibility = View.GONE
                    binding.frameLayoutStaff.visibility = View.GONE
                    binding.recyclerViewStaff.visibility = View.GONE
                }

                if (documentSnapshot.documents.size < 10)
                    binding.btnMoreStaff.visibility = View.INVISIBLE

                else
                    binding.btnMoreStaff.visibility = View.VISIBLE



                try {

                    val list: MutableList<Character> = mutableListOf()
                    for (document in documentSnapshot) {
                        val characters = document.toObject(Character::class.java)
                        list.add(characters)
                    }

                    if (list.isEmpty()) {
                        binding.noStaff.visibility = View.GONE
                        binding.frameLayoutStaff.visibility = View.GONE
                        binding.recyclerViewStaff.visibility = View.GONE
                    }

                    // Same setup as the supporting list except the second flag, which is true
                    // here.
                    val adapter = CharactersMainAdapter(this,
                        list,
                        false,
                        true,
                        false
                    )

                    binding.progressBarStaff.visibility = View.GONE
                    binding.recyclerViewStaff.adapter = adapter
                    adapter.notifyDataSetChanged()

                } catch (e: Exception) {
                    Log.d(TAG, "error: ${e.message}")
                    binding.progressBarStaff.visibility = View.VISIBLE
                }
            }
            .addOnFailureListener { exception ->
                binding.progressBarStaff.visibility = View.VISIBLE
                Log.d(TAG, "error: ${exception.message}")
            }
    }

    private fun loadCharactersMain(id: String) {

        binding.progressBarCharacterMain.visibility = View.VISIBLE

        db.collection(Common.CHARACTER)
            .whereArrayContains("main", id)
            .orderBy("mal_id", Query.Direction.ASCENDING)
            .limit(10)
            .get()
            .addOnSuccessListener { documentSnapshot-> onCharactersMainSuccess(documentSnapshot) }
            .addOnFailureListener { exception -> onCharactersMainFailure(exception) }
    }
}
