/*
 * Binds Character records to voice-actor rows, loading each photo through Fresco and labeling its
 * language. The photo URL is rebuilt from the part of image_url between "voiceactors/" and ".jpg"
 * and is requested at a reduced decode size. If that extraction throws, the row shows the bundled
 * user drawable instead. Language names are mapped to fixed labels by substring match, and values
 * that match nothing are shown as given.
 */
package org.calretra.AdaptersCharacters

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder

import org.calretra.Models.Character
import org.calretra.R

class VoiceActorsAdapter(private val context: Context, private val itemList: List<Character>) :
    RecyclerView.Adapter<VoiceActorsAdapter.MyVoiceActorsViewHolder>() {

    class MyVoiceActorsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: SimpleDraweeView = view.findViewById(R.id.imageVoiceActors)
        val name: TextView = view.findViewById(R.id.tvNameVoiceActors)
        val language:TextView=view.findViewById(R.id.tvLanguage)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyVoiceActorsViewHolder {
        return MyVoiceActorsViewHolder(
            LayoutInflater.from(context).inflate(R.layout.voice_actors_item, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onBindViewHolder(holder: MyVoiceActorsViewHolder, position: Int) {
        val character = itemList[position]

        try {
            // For example, ".../voiceactors/1/123.jpg?s=x" gives "1/123". If "voiceactors/" is
            // absent, split returns one element, [1] throws, and control goes to the catch.
            val anime = character.image_url.split("voiceactors/")[1].split(".jpg")[0]
            val imageUrl = "https://cdn.myanimelist.net/images/voiceactors/$anime.jpg"

            // Fresco uses these options to decode the photo downscaled to about 424×600, which
            // keeps bitmap memory bounded.
            val resizeOptions = ResizeOptions(424, 600)
            val imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl))
                .setResizeOptions(resizeOptions)
                .build()
            holder.image.setImageRequest(imageRequest)

        }catch (e:Exception){
            // Setting a request here also replaces whatever photo a recycled row showed before.
            val imageRequest = ImageRequestBuilder.newBuilderWithResourceId(R.drawable.user)
                .build()
            holder.image.setImageRequest(imageRequest)
        }

        holder.name.text = character.name
        holder.language.text="اللغة: ${language(character.language)}"
    }

    /**
     * The checks run in order and the first substring match wins, so "Japanese, English" gets the
     * Japanese label. Input that matches nothing, including an empty string, is returned
     * unchanged.
     */
    private fun language(language: String): String {
        var lang=language
        if(language.contains("Japanese"))
            lang="اليابانية"
        else if(language.contains("English"))
            lang="الإنجليزية"
        else if(language.contains("Italian"))
            lang="الإيطالية"
        else if(language.contains("Portuguese"))
            lang="البرازيلية"
        else if(language.contains("German"))
            lang="الألمانية"
        else if(language.contains("Spanish"))
            lang="الأسبانية"
        else if(language.contains("Korean"))
            lang="الكورية"
        else if(language.contains("French")||language.contains("French"))
            lang="الفرنسية"
        else if(language.contains("Hebrew"))
            lang="العبرية"
        return lang
    }

}
