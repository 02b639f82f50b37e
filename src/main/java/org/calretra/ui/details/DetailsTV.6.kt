package org.calretra.ui.details

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import org.calretra.Models.ItemDetails
import org.calretra.Utils.Common
import org.calretra.databinding.ActivityDetailsTVBinding

class DetailsTV : AppCompatActivity() {


    lateinit var details: ArrayList<ItemDetails>
    private lateinit var auth: FirebaseAuth
    private val db = FirebaseFirestore.getInstance()
    private val detailsScope = CoroutineScope(Dispatchers.Main)

    lateinit var binding: ActivityDetailsTVBinding

    /**
     * auth must be initialized first, since it is read outside the try block.
     */
    private fun loadDataDetails(id: String) {
        binding.layoutReloadTvDetails.visibility = View.GONE
        binding.frameLayoutProgressNewTv.visibility = View.VISIBLE
        // INVISIBLE keeps the content's layout space while the progress frame shows.
        binding.linearLayoutTNewTv.visibility = View.INVISIBLE


        // launch returns at once, so the user checks below run before the document has loaded.
        detailsScope.launch {
            try {
                val snapshot: DocumentSnapshot = db.collection(Common.ANIME).document(id).get().await()
                // toObject returns null for a missing document; the !! then throws, and the catch
                // shows the reload view as for a network failure.
                details.add(snapshot.toObject(ItemDetails::class.java)!!)

                withContext(Dispatchers.Main) {
                    binding.frameLayoutProgressNewTv.visibility = View.GONE
                    binding.linearLayoutTNewTv.visibility = View.VISIBLE
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    binding.frameLayoutProgressNewTv.visibility = View.GONE
                    binding.layoutReloadTvDetails.visibility = View.VISIBLE
                }
            }
        }

        // Verifica se o usuário está logado
        if (auth.currentUser != null) {
            // Lista de animes do usuário
            checkMyList()

            // Lista de assistidos do usuário
            checkMyWatched()

            // Checa se o usuário já avaliou este anime
            val uid = auth.currentUser!!.uid
            checkUserIfScored(uid)
        }
    }


}
