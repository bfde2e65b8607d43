/*
 * Shows Category items in category_row cards with a 1-based index, title, description and a
 * background color. Lists enter through ListAdapter.submitList and are diffed against the previous
 * list with DIFF_CALLBACK. A tap passes the row's Category to the OnItemClickListener given at
 * construction.
 */
package com.cylelia.ui.adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.cylelia.R
import com.cylelia.helper.Constants
import com.cylelia.model.Category

class CategoryAdapter(private var listener: OnItemClickListener) :
    ListAdapter<Category, CategoryAdapter.MyViewHolder>(DIFF_CALLBACK) {


    companion object {
        /**
         * Items match by Category's equals, and contents always count as the same, so submitList
         * never rebinds a matched row because its contents differ.
         */
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<Category> =
            object : DiffUtil.ItemCallback<Category>() {
                override fun areItemsTheSame(oldItem: Category, newItem: Category): Boolean {
                    // Recycle view item identity.
                    return oldItem == newItem
                }

                override fun areContentsTheSame(oldItem: Category, newItem: Category): Boolean {
                    // Contents are treated as unchanged.
                    return true
                }
            }
    }


    interface OnItemClickListener {
        fun OnItemClicked(category: Category?)
    }

    inner class MyViewHolder(var main: View) :
        RecyclerView.ViewHolder(main) {

        var tvIndex: TextView = main.findViewById(R.id.tvIndex)
        var tvTitle: TextView = main.findViewById(R.id.tvTitle)
        var tvDescription: TextView = main.findViewById(R.id.tvDescription)
        var cardView: CardView = main.findViewById(R.id.card_view)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.category_row, parent, false)
        )
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val category = getItem(position)

        // The index comes from the position at bind time, so position 0 shows "(1)" and position 4
        // shows "(5)".
        holder.tvIndex.text = "(${position + 1})"

        holder.tvTitle.text = category?.title
        holder.tvDescription.text = category?.description

        // The listener is set again on every bind so that a recycled row reports the Category it
        // now holds.
        holder.main.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                listener?.OnItemClicked(category)
            }
        })

        //-------- render card background color ---------
        holder.cardView.setBackgroundColor(Color.parseColor(Constants.randomColor))
    }


    /**
     * Returns the item's own id rather than its position.
     */
    override fun getItemId(adapterPosition: Int): Long {
        return getItem(adapterPosition).id
    }

}
