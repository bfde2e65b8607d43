/*
 * Lists favourite Question items, showing each title through parseArrows in an item_fav row and
 * passing the tapped Question to the OnItemClickListener. The data lives in the adapter's own
 * items list. submitList replaces that list as a whole, and getItemCount and getItem read from it.
 */
package com.cylelia.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cylelia.R
import com.cylelia.helper.parseArrows
import com.cylelia.model.Question

class FavouriteAdapter(private var listener: OnItemClickListener) :
    RecyclerView.Adapter<FavouriteAdapter.MyViewHolder>() {


    private val items = ArrayList<Question>()

    interface OnItemClickListener {
        fun OnItemClicked(question: Question?)
    }

    inner class MyViewHolder(var main: View) :
        RecyclerView.ViewHolder(main) {

        var tvTitle: TextView = main.findViewById(R.id.tvTitle)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_fav, parent, false)
        )
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val question = getItem(position)

        holder.tvTitle.text = question?.let { it.title?.parseArrows() }
        holder.main.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                listener?.OnItemClicked(question)
            }
        })

    }

    fun getItem(position: Int): Question {
        return items.get(position)
    }

    /**
     * A null list is ignored, so the current rows stay. Any other list, even an empty one,
     * replaces all items, and notifyDataSetChanged then rebinds every visible row without diffing.
     */
    fun submitList(list: List<Question>?) {
        if (list != null) {
            items.clear()
            items.addAll(list)
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
