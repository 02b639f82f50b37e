/*
 * Shows a list of Character entries in a RecyclerView in one of three card layouts, picked by the
 * constructor flags, with a loading row for every null entry. getItemViewType maps null entries to
 * LOADING and all others to ITEM. onCreateViewHolder picks the holder class from the flags, and
 * onBindViewHolder checks the flags in the same order and casts to that class. Binding loads the
 * image, fills the text and sets click listeners that either show a Toast or open
 * ActivityFragment. For paging, callers append a null placeholder with addNullData, remove it with
 * removeNull, and then append the next batch with addData.
 */
package org.calretra.AdaptersCharacters

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.squareup.picasso.Picasso

import de.hdodenhof.circleimageview.CircleImageView

import java.text.NumberFormat
import java.util.Locale

import org.calretra.Interface.IItemClickListener
import org.calretra.Interface.IItemLongClickListener
import org.calretra.Models.Character
import org.calretra.R
import org.calretra.ui.fragmentsActivity.ActivityFragment

/*
Adapter para mostrar el Main de la informacion del personaje
*/
class CharactersMainAdapter (
    private val context: Context,
    private val itemList: MutableList<Any?>,
    var more: Boolean,
    var isStaff: Boolean,
    var isPopular: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Log tag, used only to log the image URL after the query string is cut off in the "more"
     * layout.
     */
    val TAG = "charactersMainAdapter"
    /**
     * View-type code for non-null entries, compared in onCreateViewHolder; the setter is private,
     * so only this class can change it.
     */
    var ITEM: Int = 0
        private set
    /**
     * View-type code for null entries, which show the loading layout.
     */
    val LOADING = 1
    // Este metodo crea las vistas correspondientes para mostrar loading view o informacion de la API
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Among the ITEM layouts, more takes priority over isPopular. onBindViewHolder checks the
        // flags in the same order, so its casts only hold if more and isPopular don't change
        // between creating and binding a holder.
        return if (viewType == ITEM) {
            if (more) {
                // para mostrar mas personajes
                MyCharactersMoreViewHolder(
                    LayoutInflater.from(context).inflate(
                        R.layout.character_more_item,
                        parent,
                        false
                    )
                )

            }
            else if(isPopular) {
                // Para mostrar personajes populares
                MyPopularCharacterViewHolder(
                    LayoutInflater.from(context).inflate(
                        R.layout.popular_character_item,
                        parent,
                        false
                    )
                )
            }else{
                // para mostrar Staff y personajes que no sean populares
                MyCharactersViewHolder(
                    LayoutInflater.from(context).inflate(
                        R.layout.character_item,
                        parent,
                        false
                    )
                )
            }
        } else {
            // retorna la vista de carga
            LoadingViewHolderCharacters(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.loading_layout, parent, false)
            )
        }
    }

    // Este metodo retorna ITEM si el objeto en posicion es diferente a null
    override fun getItemViewType(position: Int): Int {
        // A null entry is the placeholder that addNullData appends; it maps to LOADING, so the
        // loading holder is created for it.
        return if (itemList[position] != null) this.ITEM else this.LOADING
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    // Este método se usa para asociar el dato en la posición dada con el View V correspondiente
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        // Null entries are skipped here because the loading layout has nothing to bind.
        if (itemList[position] != null) {
            if (more) {
                holder as MyCharactersMoreViewHolder
                var job = ""
                // Every non-null entry is assumed to be a Character; any other type throws
                // ClassCastException here.
                val result = itemList[position] as Character
                // carga la imagen del personaje para la vista ve "mostrar mas personajes"
                if (result.image_url.contains(".gif")) {
                    val request = ImageRequestBuilder.newBuilderWithResourceId( R.drawable.user).build()
                    holder.draweeView.setImageRequest(request)
                } else {
                    try {
                        val imageCut = result.image_url.split("?")[0]
                        Log.d(TAG,imageCut)
                        // 106*4 by 150*4 gives 424 by 600, so Fresco decodes the image down to
                        // about that size instead of full resolution.
                        val resizeOptions = ResizeOptions(106*4, 150*4)
                        val request = ImageRequestBuilder
                            .newBuilderWithSource(
                                Uri.parse(imageCut))
                            .setResizeOptions(resizeOptions)
                            .build()
                        holder.draweeView.setImageRequest(request)
                    } catch (e: Exception) {
                        val resizeOptions = ResizeOptions(106*4, 150*4)
                        val request = ImageRequestBuilder
                            .newBuilderWithSource(
                                Uri.parse(result.image_url))
                            .setResizeOptions(resizeOptions)
                            .build()
                        holder.draweeView.setImageRequest(request)
                    }

                }
                holder.name.text = result.name
                // Builds job from positions. With more than one entry, each one gets ", "
                // appended, so ["Director", "Producer"] gives "Director, Producer, ". A single
                // entry is used as is. The job line is hidden when the list is null, when it is
                // empty, or when anything here throws.
                try {
                    if (result.positions != null) {
                        if (result.positions!!.isNotEmpty()) {
                            for (i in result.positions!!.indices) {
                                // job is a local variable, so it starts empty on every bind and
                                // never carries text from the row this holder showed before.
                                job += if (result.positions!!.size > 1) {
                                    "${result.positions!!.get(i) + ", "}"
                                } else result.positions!!.get(i)

                            }
                            holder.CharacterJob.visibility = View.VISIBLE
                            holder.CharacterJob.text = job

                        } else holder.CharacterJob.visibility = View.GONE
                    } else holder.CharacterJob.visibility = View.GONE
                }catch (e:Exception){
                    holder.CharacterJob.visibility  =  View.GONE
                }

               // The listener is replaced on every bind and captures this row's result and job, so
               // a recycled holder always acts on its current entry. The position parameter is not
               // used.
               holder.setClick(object : IItemClickListener{
                    override fun onItemClickListener(view: View, position: Int) {
                        // Staff rows stay on this screen and only show a Toast. If positions is
                        // non-null but empty, job is "" and the Toast shows the name followed by
                        // an empty line.
                        if (isStaff){
                            // En caso de que se haya pulsado sobre el staff, muestra un Toast con la
                            // Informacion del mismo
                            if (result.positions != null) {
                                Toast.makeText(context, result.name + "\n" + job, Toast.LENGTH_SHORT).show()
                            } else Toast.makeText(context, result.name, Toast.LENGTH_SHORT).show()
                        }else{
                            // En caso de que se haya pulsado sobre el contenido de vista ve "mostrar
                            // mas personajes" pulsar sobre estos mostrara los datos de dicho personaje
                            // lo mismo pasa con la vista ve personajes "mini version".
                            val intent = Intent(context, ActivityFragment::class.java).apply {
                                // ActivityFragment gets the fragment code 21, the character's
                                // mal_id as a String and the name; the popular and default
                                // branches send the same three extras.
                                putExtra("fragment", 21)
                                putExtra("mal_id", result.mal_id.toString())
                                putExtra("name", result.name)
                            }
                            context.startActivity(intent)
                        }

                    }

                })

                // A long press shows the name in every branch.
                holder.setLongClick(object: IItemLongClickListener{
                    override fun onItemLongClickListener(view: View, position: Int) {
                        Toast.makeText(context, result.name, Toast.LENGTH_SHORT).show()
                    }

                })
            } else {
                // popular es para cargar la vista ve "personaje que muestra de manera more que seria como más simple"
                if (isPopular) {
                    // This cast matches the holder that onCreateViewHolder builds when more is
                    // false and isPopular is true.
                    holder as MyPopularCharacterViewHolder
                    val result = itemList[position] as Character

                    // cargando la vista ve personajes populares
                    if (result.image_url.contains(".gif")) {
                        val request = ImageRequestBuilder.newBuilderWithResourceId( R.drawable.user).build()
                        holder.draweeView.setImageRequest(request)
                    } else {
                        try {
                            // Same URL trimming as the "more" layout, with the same fallback to
                            // the full URL in the catch block, but nothing is logged here.
                            val imageCut = result.image_url.split("?")[0]
                            val resizeOptions = ResizeOptions(106*4, 150*4)
                            val request = ImageRequestBuilder
                                .newBuilderWithSource(
                                    Uri.parse(imageCut))
                                .setResizeOptions(resizeOptions)
                                .build()
                            holder.draweeView.setImageRequest(request)
                        } catch (e: Exception) {
                            val resizeOptions = ResizeOptions(106*4, 150*4)
                            val request = ImageRequestBuilder
                                .newBuilderWithSource(
                                    Uri.parse(result.image_url))
                                .setResizeOptions(resizeOptions)
                                .build()
                            holder.draweeView.setImageRequest(request)
                        }
                    }
                    holder.name.text = result.name
                    // Locale.US groups digits with commas, so 12345 likes is shown as "12,345"
                    // whatever the device locale is.
                    holder.likes.text = NumberFormat.getNumberInstance(Locale.US).format(result.likes)
                    // Popular rows always open the character screen; isStaff is not checked in
                    // this branch.
                    holder.setClick(object: IItemClickListener{
                        override fun onItemClickListener(view: View, position: Int) {
                            val intent = Intent(context, ActivityFragment::class.java).apply {
                                putExtra("fragment", 21)
                                putExtra("mal_id", result.mal_id.toString())
                                putExtra("name", result.name)
                            }
                            context.startActivity(intent)
                        }

                    })
                    holder.setLongClick(object: IItemLongClickListener{
                        override fun onItemLongClickListener(view: View, position: Int) {
                            Toast.makeText(context, result.name, Toast.LENGTH_SHORT).show()
                        }

                    })
                } else {
                    // carga vista de Staff que seria como personaje "mini version"
                    holder as MyCharactersViewHolder
                    var job = ""
                    val result = itemList[position] as Character

                    //Carga de imagen
                    if (result.image_url.contains(".gif")) {
                        // This layout loads images with Picasso into a CircleImageView instead of
                        // using Fresco. The user drawable is used both for ".gif" URLs and as the
                        // error image when a network load fails.
                        Picasso.get().load(R.drawable.user).error(R.drawable.user)
                            .into(holder.image)

                    } else {

                        try {

                            // Same cut at the first "?" as in the Fresco branches, falling back to
                            // the untrimmed URL if an exception is thrown.
                            val imageCut = result.image_url.split("?")[0]

                            Picasso.get().load(imageCut).error(R.drawable.user).into(holder.image)

                        } catch (e: Exception) {

                            Picasso.get().load(result.image_url).error(R.drawable.user).into(holder.image)
                        }

                    }
                    holder.name.text = result.name
                    // The positions string is built the same way as in the "more" branch, and the
                    // job line is hidden when the list is null, empty or throws.
                    try {
                        if (result.positions != null) {
                            if (result.positions!!.isNotEmpty()) {
                                for (i in result.positions!!.indices) {
                                    job += if (result.positions!!.size > 1) {

                                        "${result.positions!!.get(i) + ", "}"

                                    } else result.positions!!.get(i)

                                }

                                holder.CharacterJob.visibility = View.VISIBLE
                                holder.CharacterJob.text = job

                            } else holder.CharacterJob.visibility = View.GONE
                        } else holder.CharacterJob.visibility = View.GONE
                    } catch (e: Exception) {
                        holder.CharacterJob.visibility = View.GONE
                    }

                    // The click behaviour matches the "more" branch: staff rows show a Toast, and
                    // other rows open ActivityFragment with the same extras.
                    holder.setClick(object : IItemClickListener {
                        override fun onItemClickListener(view: View, position: Int) {
                            if (isStaff) {
                                // Por la misma razon de la "mini version" de personaje, aqui pulsar
                                // sobre esto mostrará el nombre y posicion del Staff en un toast
                                if (result.positions != null) {
                                    Toast.makeText(context, result.name + "\n" + job, Toast.LENGTH_SHORT).show()
                                } else Toast.makeText(context, result.name, Toast.LENGTH_SHORT).show()
                            } else {
                                val intent = Intent(context, ActivityFragment::class.java).apply {
                                    putExtra("fragment", 21)
                                    putExtra("mal_id", result.mal_id.toString())
                                    putExtra("name", result.name)
                                }
                                context.startActivity(intent)
                            }
                        }

                    })

                    holder.setLongClick(object : IItemLongClickListener {
                        override fun onItemLongClickListener(view: View, position: Int) {
                            Toast.makeText(context, result.name, Toast.LENGTH_SHORT).show()
                        }

                    })
                }
            }

        }
    }

    // Añade un dato null a la lista del adaptador y la notifica
    fun addNullData() {
        // The null entry becomes a LOADING row at the new last index. Any exception is swallowed,
        // so a failed insert fails silently.
        try {
            itemList.add(null)
            notifyItemInserted(itemList.size - 1)
        } catch (_: Exception) {

        }
    }

    // Elimina el dato null de la lista del adaptador y la notifica
    fun removeNull() {
        try {
            // Removes the last entry whether or not it is null, so this must be called only while
            // the placeholder is last. After removal, the size equals the old last index: with 11
            // entries, index 10 is removed and notifyItemRemoved(10) is sent. On an empty list,
            // removeAt(-1) throws and the exception is swallowed.
            itemList.removeAt(itemList.size - 1)
            notifyItemRemoved(itemList.size)
        } catch (_: Exception) {

        }
    }

    // Añade una lista a la lista del adaptador
    fun addData(integersList: List<Any?>) {
        try {
            // Appends the batch at the end. If removeNull was not called first, the placeholder
            // stays in the middle of the list as a loading row. notifyDataSetChanged rebinds every
            // visible row, not only the new ones.
            itemList.addAll(integersList)
            notifyDataSetChanged()
        } catch (_: Exception) {

        }
    }

    // Clase ViewHolder para manejar la vista de Staff que seria como "mini version" de personajes
    inner class MyCharactersViewHolder(view: View) : RecyclerView.ViewHolder(view),
        View.OnClickListener, View.OnLongClickListener {
            /**
             * Holder for the default layout. The item view sends its clicks to itself, and they
             * are forwarded to listeners that onBindViewHolder sets on every bind.
             */
            var image: CircleImageView = view.findViewById(R.id.characterImage)
        val name: TextView = view.findViewById(R.id.tvCharacterName)
        val CharacterJob: TextView = view.findViewById(R.id.tvCharacterJob)

        /**
         * lateinit fields are filled by setClick and setLongClick, which onBindViewHolder calls
         * each time it binds a non-null entry to this holder.
         */
        lateinit var iItemClickListener: IItemClickListener
        lateinit var iItemLongClickListener: IItemLongClickListener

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

        override fun onClick(v: View) {
            // bindingAdapterPosition is passed along, and it can be RecyclerView.NO_POSITION while
            // the row is being removed. The listeners in this adapter ignore this argument.
            iItemClickListener.onItemClickListener(v, bindingAdapterPosition)
        }

        override fun onLongClick(v: View): Boolean {
            iItemLongClickListener.onItemLongClickListener(v, bindingAdapterPosition)
            // Returning true consumes the long press.
            return true
        }

    }
    // Clase ViewHolder para manejar la vista de Personajes More
    inner class MyCharactersMoreViewHolder(view: View) : RecyclerView.ViewHolder(view),
        View.OnClickListener, View.OnLongClickListener {
            /**
             * Holder for the "more" layout. It wires clicks and long clicks the same way as the
             * default holder, but shows the image in a Fresco SimpleDraweeView.
             */
            var draweeView: SimpleDraweeView = view.findViewById(R.id.characterMoreImage)
        val name: TextView = view.findViewById(R.id.tvCharacterMore)
        val CharacterJob: TextView = view.findViewById(R.id.tvStaffMore)

        lateinit var iItemClickListener: IItemClickListener
        /**
         * Both fields are set by onBindViewHolder on every bind of a non-null entry, which happens
         * before the row is displayed.
         */
        lateinit var iItemLongClickListener: IItemLongClickListener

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

        override fun onClick(v: View) {
            // Forwards the click with bindingAdapterPosition, which the listeners in this adapter
            // do not use.
            iItemClickListener.onItemClickListener(v, bindingAdapterPosition)
        }

        override fun onLongClick(v: View): Boolean {
            iItemLongClickListener.onItemLongClickListener(v, bindingAdapterPosition)
            // true consumes the long press.
            return true
        }

    }
    // Clase ViewHolder para manejar la vista de Personajes Popular que de por si es "mostrar personajes más simple"
    inner class MyPopularCharacterViewHolder(view: View) : RecyclerView.ViewHolder(view),
        View.OnClickListener, View.OnLongClickListener {
            /**
             * Holder for the popular layout. It shows a like count instead of a job line and wires
             * its listeners like the other two holders.
             */
            var draweeView: SimpleDraweeView = view.findViewById(R.id.characterPopularImage)
        val name: TextView = view.findViewById(R.id.tvCharacterPopular)
        val likes: TextView = view.findViewById(R.id.tvCountLikesPopularCharacter)

        lateinit var iItemClickListener: IItemClickListener
        lateinit var iItemLongClickListener: IItemLongClickListener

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

        override fun onClick(v: View) {
            // Forwards to the listener that opens ActivityFragment for this row's Character.
            iItemClickListener.onItemClickListener(v, bindingAdapterPosition)
        }

        override fun onLongClick(v: View): Boolean {
            iItemLongClickListener.onItemLongClickListener(v, bindingAdapterPosition)
            // true consumes the long press.
            return true
        }
    }
    // Clase ViewHolder para el icono de carga
    class LoadingViewHolderCharacters(viw: View) : RecyclerView.ViewHolder(viw)


}
