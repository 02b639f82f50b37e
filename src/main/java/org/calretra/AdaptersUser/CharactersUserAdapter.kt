/*
 * Binds a list of character models to rows that show a downscaled image and a name, with the
 * secondary text view hidden. On every bind the adapter loads the image through a sized request,
 * sets the name and installs fresh tap and long-press handlers on the holder. The holder registers
 * itself as the row's listener and forwards each tap, with the row's current adapter position, to
 * whichever handler was installed last.
 */
package org.calretra.AdaptersUser

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder

import org.calretra.Interface.IItemClickListener
import org.calretra.Interface.IItemLongClickListener
import org.calretra.Models.Character as CharacterModel
import org.calretra.R
import org.calretra.ui.fragmentsActivity.ActivityFragment

class CharactersUserAdapter(
    private val context: Context,
    private val itemList: List<CharacterModel>
    ):RecyclerView.Adapter<CharactersUserAdapter.MyViewHolder>() {


    /**
     * The listener fields are lateinit, so setClick and setLongClick must run before the first
     * tap; onBindViewHolder does this on every bind.
     */
    inner class MyViewHolder(view: View): RecyclerView.ViewHolder(view),View.OnClickListener,
        View.OnLongClickListener {
        var image : SimpleDraweeView = view.findViewById(R.id.characterMoreImage)
        val name : TextView = view.findViewById(R.id.tvCharacterMore)
        val CharacterJob : TextView = view.findViewById(R.id.tvStaffMore)
        lateinit var iItemClickListener: IItemClickListener
        lateinit var iItemLongClickListener: IItemLongClickListener
        fun setClick(iItemClickListener: IItemClickListener){
            this.iItemClickListener = iItemClickListener
        }
        fun setLongClick(iItemLongClickListener: IItemLongClickListener){
            this.iItemLongClickListener = iItemLongClickListener
        }
        init {
            view.setOnClickListener(this)
            view.setOnLongClickListener(this)
        }
        override fun onClick(v: View) {
            iItemClickListener.onItemClickListener(v,bindingAdapterPosition)
        }
        /**
         * Returning true consumes the long press, so it is not also delivered as a normal click.
         */
        override fun onLongClick(v: View): Boolean {
            iItemLongClickListener.onItemLongClickListener(v,bindingAdapterPosition)
            return true
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(LayoutInflater.from(context).inflate(R.layout.character_more_item,parent,false))
    }


    override fun getItemCount(): Int {
       return itemList.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val targetUri = Uri.parse(itemList[position].image_url)
        // Asks the image pipeline to decode at about 424 by 600 pixels instead of full size, which
        // limits memory per row.
        val resizeOptions = ResizeOptions(424, 600)
        val request = ImageRequestBuilder.newBuilderWithSource(targetUri)
            .setResizeOptions(resizeOptions)
            .build()
        holder.image.setImageRequest(request)
  holder.name.text = itemList[position].name
  holder.CharacterJob.visibility = View.GONE
        // The handler indexes itemList with the position passed at tap time, not the bind-time
        // position, so it still matches if the row has moved since binding.
        holder.setClick(object:IItemClickListener{
            override fun onItemClickListener(view: View, position: Int) {
             // Opens ActivityFragment with fragment code 21, the character's mal_id as a string,
             // and its name.
             val intent = Intent(context,ActivityFragment::class.java)
             intent.putExtra("fragment",21)
             intent.putExtra("mal_id",itemList[position].mal_id.toString())
                intent.putExtra("name",itemList[position].name)
             context.startActivity(intent)
            }
        })
        holder.setLongClick(object:IItemLongClickListener{
            override fun onItemLongClickListener(view: View, position: Int) {
             // A press on a row that is being removed reports NO_POSITION (-1), and returning here
             // keeps itemList from being indexed with -1.
             if (position == RecyclerView.NO_POSITION) return
             Toast.makeText(context,itemList[position].name,Toast.LENGTH_SHORT).show()
            }
        })


    }
}
