package org.calretra.ui.details

import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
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
import org.calretra.Models.ItemData
import org.calretra.Utils.Common
import org.calretra.databinding.ActivityDetailsTVBinding

class DetailsTV : AppCompatActivity() {

    private val db = FirebaseFirestore.getInstance()

    val TAG = ""
    lateinit var binding: ActivityDetailsTVBinding
    private lateinit var items: MutableList<ItemData>
    private lateinit var adapter: SimilarAdapter
    private lateinit var adapterCharacters: CharactersMainAdapter
    private lateinit var auth: FirebaseAuth

    private var idAnime: String? = null
    private var isLoadedCharacters = false
    private var isLoadedSimilar = false

    private var isEmptyCharactersSupporting = false
    private var isEmptyCharactersMain = false
    private var isEmptyStaff = false


    private fun loadCharactersMain(id: String?) {
        // Each title has its own collection, named from the id, so a null id queries a collection
        // ending in "null".
        db.collection("CharactersMainTV-$id")
            .orderBy("titlePt")
            .get()
            .addOnSuccessListener { documents ->
                Log.d(TAG, "loadCharactersMain success")
                // Set on empty results too, so "loaded" means the query returned, not that
                // characters exist.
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

                // Fewer than 10 results means there is no further page. INVISIBLE, not GONE, keeps
                // the button's layout space.
                if (documents.documents.size < 10) {
                    binding.btnMoreCharacterMainTv.visibility = View.INVISIBLE
                } else {
                    binding.btnMoreCharacterMainTv.visibility = View.VISIBLE
                }

                try {
                    // This local list shadows the field of the same name, so the similar-titles
                    // list is left untouched.
                    val items = mutableListOf<Character>()
                    for (document in documents) {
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
                    binding.progressBarCharacterMainTv.visibility = View.GONE
                    binding.recyclerViewCharacterMainTv.adapter = adapterCharacters
                    adapterCharacters.notifyDataSetChanged()
                } catch (e: Exception) {
                    Log.d(TAG, "error: ${e.message}")
                    // On a conversion error the spinner is left showing rather than an empty list.
                    binding.progressBarCharacterMainTv.visibility = View.VISIBLE
                }
            }
            .addOnFailureListener {
                binding.progressBarCharacterMainTv.visibility = View.VISIBLE
                Log.d(TAG, "error: ${it.message}")
            }
    }

    private fun loadDataSimilar(partsName: String) {
        binding.noSimilarTv.visibility = View.GONE
        binding.progressBarSimilarTv.visibility = View.VISIBLE

        // Requires items to be initialised before the first call. The list stays empty until the
        // query answers.
        items.clear()
        db.collection(Common.ANIME).whereEqualTo("parts_name", partsName)
            .whereEqualTo("publishing", true)
            .orderBy("year", Query.Direction.DESCENDING)
            .limit(9)
            .get()
            .addOnSuccessListener { documents ->
                isLoadedSimilar = true

                if (documents.isEmpty) {
                    binding.noSimilarTv.visibility = View.VISIBLE
                    binding.btnMoreTv.visibility = View.INVISIBLE
                }

                // The button shows only when the limit of 9 was filled. After the current title is
                // dropped, as few as 8 items may be listed.
                if (documents.documents.size < 9) {
                    binding.btnMoreTv.visibility = View.INVISIBLE
                } else {
                    binding.btnMoreTv.visibility = View.VISIBLE
                }

                try {
                    // Ids already added, to skip duplicates and the current title
                    val keyset = mutableListOf<Int>()
                    for (document in documents) {
                        val item = document.toObject(ItemData::class.java)
                        // Ids are compared as strings against idAnime, which excludes the title on
                        // this screen.
                        if (item.id.toString() != idAnime) {
                            if (!keyset.contains(item.id)) {
                                keyset.add(item.id)
                                items.add(item)
                            }
                        }
                    }

                    // This can be empty even when documents was not, if the only match was the
                    // current title.
                    if (items.isEmpty()) {
                        binding.noSimilarTv.visibility = View.VISIBLE
                        binding.btnMoreTv.visibility = View.INVISIBLE

                    }

                    binding.progressBarSimilarTv.visibility = View.GONE
                    binding.recyclerViewSimilarTv.adapter = adapter
                    adapter.notifyDataSetChanged()
                } catch (e: Exception) {
                    binding.progressBarSimilarTv.visibility = View.VISIBLE
                }
            }
            .addOnFailureListener {
                Log.d(TAG, it.message.toString())
                // Unlike the characters loader, a failed query hides the spinner.
                binding.progressBarSimilarTv.visibility = View.GONE
            }
    }

    private val checkMyListScope = CoroutineScope(Dispatchers.Main)

    private fun checkMyList() {
        checkMyListScope.launch {
            try {
                // The !! throws when no user is signed in. The catch below only logs it, so the
                // list state is then never updated.
                val document = db.collection("MyList").document(auth.currentUser!!.uid)
                    .collection("favoriteTV").document(idAnime.toString())
                    .get()
                    .await()
                withContext(Dispatchers.Main) {
                    updateMyListState(document, this@DetailsTV)
                }
            } catch (e: Exception) {
                Log.d(TAG, "error checkMyList: ${e.message}")
            }
        }
    }
}
