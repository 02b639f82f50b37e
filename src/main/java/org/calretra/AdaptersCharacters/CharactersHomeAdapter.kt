/*
 * Binds a list of Character records to rows with a circular avatar in a RecyclerView. Each row
 * shows the character's name, loads its picture with Picasso and tints the avatar border from the
 * character's color. Each bind first resets the border, then sets new click and long-click
 * handlers on the holder. This way a recycled row never keeps the previous item's color or target.
 * A tap opens ActivityFragment with the character's id and name, and a long press shows the name
 * in a toast.
 */
package org.calretra.AdaptersCharacters

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso

import de.hdodenhof.circleimageview.CircleImageView

import org.calretra.Interface.IItemClickListener
import org.calretra.Interface.IItemLongClickListener
import org.calretra.Models.Character
import org.calretra.R
import org.calretra.ui.fragmentsActivity.ActivityFragment

class CharactersHomeAdapter(private val context: Context, private val itemList: List<Character>) :
    RecyclerView.Adapter<CharactersHomeAdapter.MyCharactersHomeViewHolder>() {
    val TAG="charactersHomeAdapter"

    inner class MyCharactersHomeViewHolder(view: View) : RecyclerView.ViewHolder(view),
        View.OnClickListener, View.OnLongClickListener {
        lateinit var iItemClickListener: IItemClickListener
        lateinit var iItemLongClickListener: IItemLongClickListener
        var image: CircleImageView = view.findViewById(R.id.characterHomeImage)
        /**
         * Read once when the holder is built from the freshly inflated layout, before any bind can
         * change it. It therefore keeps the layout's own border color for the holder's whole life.
         */
        private val defaultBorderColor: Int = image.borderColor

        /**
         * Called at the start of every bind. Without it, a recycled row would keep the previous
         * item's border when its new item is a gif, has an empty color or has a color that cannot
         * be parsed.
         */
        fun resetBorderColor() {
            image.borderColor = defaultBorderColor
        }
        val name: TextView = view.findViewById(R.id.tvCharacterHomeName)

        /**
         * The holder handles both gestures for the whole row. It forwards them to listeners that
         * onBindViewHolder sets later.
         */
        init {
            view.setOnClickListener(this)
            view.setOnLongClickListener(this)
        }

        fun setClick(iItemClickListener: IItemClickListener) {
            this.iItemClickListener = iItemClickListener
        }

        fun setLongClick(iItemLongClickListener: IItemLongClickListener) {
            this.iItemLongClickListener = iItemLongClickListener
        }

        /**
         * setClick must have run before a tap arrives, since reading the unset lateinit listener
         * throws. bindingAdapterPosition is the holder's current position, which can differ from
         * the position it was bound at.
         */
        override fun onClick(v: View) {
            iItemClickListener.onItemClickListener(v, bindingAdapterPosition)
        }

        /**
         * Returning true consumes the long press, so the plain click does not also fire.
         */
        override fun onLongClick(v: View): Boolean {
            iItemLongClickListener.onItemLongClickListener(v, bindingAdapterPosition)
            return true
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyCharactersHomeViewHolder {
        return MyCharactersHomeViewHolder(
            LayoutInflater.from(context).inflate(R.layout.character_home_item, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onBindViewHolder(holder: MyCharactersHomeViewHolder, position: Int) {
        val character = itemList[position]

        holder.name.text = character.name
        holder.resetBorderColor()

        // Any URL with ".gif" anywhere, such as "a.gif?x=1", skips remote loading and shows the
        // bundled user drawable. No border color is applied in that case.
        if (character.image_url.contains(".gif")) {
            Picasso.get()
                .load(R.drawable.user)
                .error(R.drawable.user)
                .into(holder.image)
        } else {

                // Color.parseColor throws on strings it cannot read. Such values keep the layout's
                // default border color.
                if (character.color != "") {
                    try {
                        holder.image.setBorderColor(Color.parseColor(character.color))
                    } catch (_: Exception) {
                    }
                }

            try {
                // Removes the query string, so "img/a.jpg?s=1" becomes "img/a.jpg". split always
                // returns at least one element, so index 0 exists even when there is no "?".
                val urlImage=character.image_url.split("?")[0]
                Picasso.get()
                    .load( urlImage)
                    .error(R.drawable.user)
                    .into(holder.image)
            }catch (e:Exception){
                // If building the first request throws, the message is logged and the unmodified
                // URL is tried instead. That load still falls back to the user drawable.
                Log.d(TAG, "error:${e.message}")

                Picasso.get()
                    .load(character.image_url)
                    .error(R.drawable.user)
                    .into(holder.image)
            }


            }





        // The listeners are replaced on every bind and capture this bind's character. A tap
        // therefore acts on the item now shown, not on a lookup by position.
        holder.setClick(object : IItemClickListener {
            override fun onItemClickListener(view: View, position: Int) {
                val intent = Intent(context, ActivityFragment::class.java)
                intent.putExtra("fragment",21)
                // mal_id is sent as a String extra next to the name.
                intent.putExtra("mal_id",character.mal_id.toString())
                intent.putExtra("name",character.name)
                context.startActivity(intent)
            }

        })
        holder.setLongClick(object : IItemLongClickListener {
            override fun onItemLongClickListener(view: View, position: Int) {
                Toast.makeText(context, character.name, Toast.LENGTH_SHORT).show()
            }
        })
    }


}
