/*
 * Loads the main characters of a TV title from a Firestore collection named after the title id,
 * sorted by titlePt, and shows them in a recycler view through CharactersMainAdapter. Each
 * character section has its own emptiness flag. The shared "no characters" label appears only if
 * the supporting and staff flags are already set when this query comes back empty, so the result
 * depends on which load finishes first.
 */
package org.calretra.ui.details

import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.firestore.FirebaseFirestore
import org.calretra.AdaptersCharacters.CharactersMainAdapter
import org.calretra.Models.Character
import org.calretra.databinding.ActivityDetailsTVBinding

class DetailsTV : AppCompatActivity() {

    private val db = FirebaseFirestore.getInstance()

    val TAG = ""
    lateinit var binding: ActivityDetailsTVBinding
    private lateinit var adapterCharacters: CharactersMainAdapter

    private var isLoadedCharacters = false

    /**
     * Per-section emptiness flags, read together to decide whether the shared empty label is
     * shown.
     */
    private var isEmptyCharactersSupporting = false
    private var isEmptyCharactersMain = false
    private var isEmptyStaff = false


    private fun loadCharactersMain(id: String?) {
        // The id goes straight into the collection name, so a null id queries
        // "CharactersMainTV-null".
        db.collection("CharactersMainTV-$id")
            .orderBy("titlePt")
            .get()
            .addOnSuccessListener { documents ->
                Log.d(TAG, "loadCharactersMain success")
                isLoadedCharacters = true
                if (documents.isEmpty) {
                    isEmptyCharactersMain = true
                    // Show the shared "no characters" text only when every character section is empty
                    if (isEmptyCharactersSupporting && isEmptyStaff) {
                        binding.noCharactersTv.visibility = View.VISIBLE
                    }

                    binding.recyclerViewCharacterMainTv.visibility = View.GONE
                    binding.frameLayoutCharacterMainTV.visibility = View.GONE
                    binding.noCharacterMainTv.visibility = View.GONE
                }

                // The "more" button needs at least ten documents: 9 results hide it and 10 show
                // it. INVISIBLE keeps the button's layout space, and an empty result also lands
                // here.
                if (documents.documents.size < 10) {
                    binding.btnMoreCharacterMainTv.visibility = View.INVISIBLE
                } else {
                    binding.btnMoreCharacterMainTv.visibility = View.VISIBLE
                }

                try {
                    val items = mutableListOf<Character>()
                    for (document in documents) {
                        // If one document fails to map to Character, control jumps to the catch,
                        // so none of the items are shown.
                        val item = document.toObject(Character::class.java)
                        items.add(item)
                    }

                    if (items.isEmpty()) {
                        binding.recyclerViewCharacterMainTv.visibility = View.GONE
                        binding.noCharacterMainTv.visibility = View.GONE
                        binding.frameLayoutCharacterMainTV.visibility = View.GONE
                    }

                    adapterCharacters = CharactersMainAdapter(
                        this@DetailsTV,
                        items,
                        false,
                        false,
                        false
                    )
                    // The progress bar is hidden only after the adapter is bound. On an error it
                    // stays visible instead.
                    binding.progressBarCharacterMainTv.visibility = View.GONE
                    binding.recyclerViewCharacterMainTv.adapter = adapterCharacters
                    adapterCharacters.notifyDataSetChanged()
                } catch (e: Exception) {
                    Log.d(TAG, "error: ${e.message}")
                    binding.progressBarCharacterMainTv.visibility = View.VISIBLE
                }
            }
            .addOnFailureListener {
                binding.progressBarCharacterMainTv.visibility = View.VISIBLE
                Log.d(TAG, "error: ${it.message}")
            }
    }
}
