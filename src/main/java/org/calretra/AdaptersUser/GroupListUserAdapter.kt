/*
 * Shows a user's saved lists as a vertical stack of sections, one per Firestore query snapshot in
 * dataList, each with a tappable title header over a horizontal nested list. Position decides the
 * section: positions 0 to 6 get fixed titles, position 1 renders its documents as movies, position
 * 6 maps them to character models, and the others use a general item adapter. An empty snapshot
 * hides its whole section. Tapping a header opens ActivityFragment on a list screen for that
 * section, passing the user's uid and the section title as the list type.
 */
package org.calretra.AdaptersUser

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.firestore.QuerySnapshot

import java.util.Locale

import org.calretra.Adapters.MyGroupListItemAdapter
import org.calretra.Adapters.MyGroupListItemMoviesAdapter
import org.calretra.Interface.IItemClickListener
import org.calretra.Models.Character as CharacterModel
import org.calretra.Models.ItemData
import org.calretra.R
import org.calretra.ui.account.MultiListUserAdapter
import org.calretra.ui.fragmentsActivity.ActivityFragment

/**
 * dataList is indexed by section position, so its order must match the position-to-title mapping
 * in onBindViewHolder; uid is sent with every header tap.
 */
class GroupListUserAdapter(private val context:Context,
                       private val dataList:ArrayList<QuerySnapshot>,
    var uid:String
): RecyclerView.Adapter<RecyclerView.ViewHolder>()  {
    /**
     * Read once at construction, so a later change of device language is not seen by this adapter.
     */
    val language = Locale.getDefault().language
    /**
     * The font is loaded from assets once per adapter and reused for every title instead of being
     * loaded on each bind.
     */
    val arabic_kufi =
        Typeface.createFromAsset(context.assets, "fonts/arabic_kufi.ttf")
    /**
     * Only the title header is registered for taps; taps inside the nested list are handled by
     * that list's own adapter.
     */
    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
        var relativeItemTitle:RelativeLayout = view.findViewById(R.id.relative_itemTitleMyList)
        var itemTitle:TextView = view.findViewById(R.id.itemTitleMyList)
        var recycler_view_list:RecyclerView = view.findViewById(R.id.recycler_view_my_list)
        lateinit var iItemClickListener: IItemClickListener
        fun setClick(iItemClickListener: IItemClickListener){
            this.iItemClickListener = iItemClickListener
        }

        init {
            relativeItemTitle.setOnClickListener(this)

        }

        // Passes the header's current adapter position on; setClick must have run first because
        // the listener field is lateinit.
        override fun onClick(v: View) {
            iItemClickListener.onItemClickListener(v, bindingAdapterPosition)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return MyViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.layout_group_my_list, parent, false),
                    )

    }
    override fun getItemCount(): Int {
        return dataList.size

    }




    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // Any exception thrown while binding, including a failed Firestore mapping or cast, is
        // caught and dropped, so the row stays in whatever state it had reached.
        try {
            val animeH = holder as MyViewHolder
            animeH.itemTitle.typeface = arabic_kufi
            // Visibility is reset before the checks below because holders are recycled; a holder
            // hidden for an empty section would otherwise stay hidden when rebound to a non-empty
            // one.
            animeH.itemTitle.visibility = View.VISIBLE
            animeH.relativeItemTitle.visibility = View.VISIBLE
            animeH.recycler_view_list.visibility = View.VISIBLE
            // Each position from 0 to 6 has its own title, and an empty snapshot collapses the
            // title, header and nested list so the section takes no space. Positions above 6 match
            // no branch and keep the title text from the holder's previous binding.
            when(position){
                0 -> {
                    if (dataList[position].isEmpty()) {
                        animeH.itemTitle.visibility = View.GONE
                        animeH.relativeItemTitle.visibility = View.GONE
                        animeH.recycler_view_list.visibility = View.GONE
                    }
                    animeH.itemTitle.text = "أنمياتي المفضلة"
                    
                }
                1 -> {
                    if (dataList[position].isEmpty()) {
                        animeH.itemTitle.visibility = View.GONE
                        animeH.relativeItemTitle.visibility = View.GONE
                        animeH.recycler_view_list.visibility = View.GONE
                    }
                    animeH.itemTitle.text = "أفلامي المفضلة"

                }
                2 -> {
                    if (dataList[position].isEmpty()) {
                        animeH.itemTitle.visibility = View.GONE
                        animeH.relativeItemTitle.visibility = View.GONE
                        animeH.recycler_view_list.visibility = View.GONE
                    }
                    animeH.itemTitle.text = "اشاهدها حالياً"

                }
                3 -> {
                    if (dataList[position].isEmpty()) {
                        animeH.itemTitle.visibility = View.GONE
                        animeH.relativeItemTitle.visibility = View.GONE
                        animeH.recycler_view_list.visibility = View.GONE
                    }
                    animeH.itemTitle.text = "أرغب بمشاهدتها"

                }
                4 -> {
                    if (dataList[position].isEmpty()) {
                        animeH.itemTitle.visibility = View.GONE
                        animeH.relativeItemTitle.visibility = View.GONE
                        animeH.recycler_view_list.visibility = View.GONE
                    }
                    animeH.itemTitle.text = "تم مشاهدتها"

                }
                5 -> {
                    if (dataList[position].isEmpty()) {
                        animeH.itemTitle.visibility = View.GONE
                        animeH.relativeItemTitle.visibility = View.GONE
                        animeH.recycler_view_list.visibility = View.GONE
                    }
                    animeH.itemTitle.text = "اكملها لاحقاً"
                }
                6 -> {
                    if (dataList[position].isEmpty()) {
                        animeH.itemTitle.visibility = View.GONE
                        animeH.relativeItemTitle.visibility = View.GONE
                        animeH.recycler_view_list.visibility = View.GONE
                    }
                    animeH.itemTitle.text = "شخصياتي المفضلة"
                }
            }


            // Firestore maps each document in the snapshot to an ItemData in query order; an empty
            // snapshot gives an empty list.
            val mResult = dataList[position].toObjects(ItemData::class.java)
            // Both language branches build the same horizontal, non-reversed layout manager.
            val layoutManager: LinearLayoutManager
            if (language == "ar"){
                layoutManager =
                    LinearLayoutManager(context,
                        LinearLayoutManager.HORIZONTAL,false)
            }else{
                layoutManager =
                    LinearLayoutManager(context,
                        LinearLayoutManager.HORIZONTAL,false)
            }

            // A new layout manager and adapter are attached on every bind, so the nested list
            // shows this position's documents even when its holder last served another section.
            when(position){
                1 -> {
                    val adapter = MyGroupListItemMoviesAdapter(context,mResult)
                    animeH.recycler_view_list.layoutManager = layoutManager
                    animeH.recycler_view_list.adapter = adapter
                   (animeH.recycler_view_list.adapter as MyGroupListItemMoviesAdapter).notifyDataSetChanged()
                }
                6 -> {
                    // Section 6 holds characters, so its documents are mapped again, this time to
                    // the character model, for the multi-list adapter.
                    val mCharacterResult = dataList[position].toObjects(CharacterModel::class.java)
                    val adapter = MultiListUserAdapter(context,mCharacterResult)
                    animeH.recycler_view_list.layoutManager = layoutManager
                    animeH.recycler_view_list.adapter = adapter
                    (animeH.recycler_view_list.adapter as MultiListUserAdapter).notifyDataSetChanged()
                }
                else -> {
                    // Every position other than 1 and 6, including 0 and 2 to 5, shows ItemData
                    // through the general adapter.
                    val adapter = MyGroupListItemAdapter(context,mResult)
                    animeH.recycler_view_list.layoutManager = layoutManager
                    animeH.recycler_view_list.adapter = adapter
                    (animeH.recycler_view_list.adapter as MyGroupListItemAdapter).notifyDataSetChanged()
                }


            }

            // The header handler is reinstalled on each bind; the position it receives is the
            // header's adapter position at tap time.
            animeH.setClick(object :IItemClickListener{
                override fun onItemClickListener(view: View, position: Int) {
                    // Each section opens ActivityFragment with fragment code 23, the uid, and a
                    // type extra equal to that section's displayed title string. A tap on a
                    // position above 6 matches no branch and does nothing.
                    when(position){
                        0 -> {
                            val intent = Intent(context, ActivityFragment::class.java)
                            intent.putExtra("fragment",23)
                            intent.putExtra("uid",uid)
                            intent.putExtra("type","أنمياتي المفضلة")
                            context.startActivity(intent)

                        }
                        1 -> {
                            val intent = Intent(context, ActivityFragment::class.java)
                            intent.putExtra("fragment",23)
                            intent.putExtra("uid",uid)
                            intent.putExtra("type","أفلامي المفضلة")
                            context.startActivity(intent)
                        }
                        2 -> {
                            val intent = Intent(context, ActivityFragment::class.java)
                            intent.putExtra("fragment",23)
                            intent.putExtra("uid",uid)
                            intent.putExtra("type","اشاهدها حالياً")
                            context.startActivity(intent)
                        }
                        3 -> {
                            val intent = Intent(context, ActivityFragment::class.java)
                            intent.putExtra("fragment",23)
                            intent.putExtra("uid",uid)
                            intent.putExtra("type","أرغب بمشاهدتها")
                            context.startActivity(intent)
                        }
                        4 -> {
                            val intent = Intent(context, ActivityFragment::class.java)
                            intent.putExtra("fragment",23)
                            intent.putExtra("uid",uid)
                            intent.putExtra("type","تم مشاهدتها")
                            context.startActivity(intent)
                        }
                        5 -> {
                            val intent = Intent(context, ActivityFragment::class.java)
                            intent.putExtra("fragment",23)
                            intent.putExtra("uid",uid)
                            intent.putExtra("type","اكملها لاحقاً")
                            context.startActivity(intent)
                        }
                        6 -> {
                            val intent = Intent(context, ActivityFragment::class.java)
                            intent.putExtra("fragment",23)
                            intent.putExtra("uid",uid)
                            intent.putExtra("type","شخصياتي المفضلة")
                            context.startActivity(intent)
                        }
                    }
                }
            })

        }catch (ignored: java.lang.Exception){
        }
    }

}
