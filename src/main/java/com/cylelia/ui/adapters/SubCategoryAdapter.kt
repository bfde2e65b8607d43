/*
 * Shows SubCategory items in sub_category_row cards with a title, description, test time in
 * seconds, a free toggle and a background color. Lists enter through ListAdapter.submitList and
 * are diffed with DIFF_CALLBACK. A tap reports the row's SubCategory to the OnItemClickListener.
 * isSpecial changes how the free toggle treats the billing state, and it is read on each bind.
 */
package com.cylelia.ui.adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.ToggleButton
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.helper.BillingData
import com.cylelia.R
import com.cylelia.helper.Constants
import com.cylelia.model.SubCategory

/**
 * isSpecial defaults to false, and changing it affects only rows bound afterwards.
 */
class SubCategoryAdapter(private var listener: OnItemClickListener, var isSpecial: Boolean = false) :
    ListAdapter<SubCategory, SubCategoryAdapter.MyViewHolder>(DIFF_CALLBACK) {

    interface OnItemClickListener {
        fun OnItemClicked(category: SubCategory?)
    }

    inner class MyViewHolder(var main: View) :
        RecyclerView.ViewHolder(main) {

        var tvTitle: TextView = main.findViewById(R.id.tvTitle)
        var tvDescription: TextView = main.findViewById(R.id.tvDescription)
        var tvExamTime: TextView = main.findViewById(R.id.tvExamTime)
        var chkIsFree: ToggleButton = main.findViewById(R.id.chkFree)
        var cardView: CardView = main.findViewById(R.id.card_view)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.sub_category_row, parent, false)
        )
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val category = getItem(position)

        holder.tvTitle.text = category?.title
        holder.tvDescription.text = category?.description

        holder.main.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                listener?.OnItemClicked(category)
            }
        })

        // When BillingData.isPaid() is true and the list is not special, every row shows as free.
        // Otherwise a non-null row shows its own isFree flag, so a special list shows each item's
        // flag even when isPaid() is true.
        if (BillingData.isPaid() && !isSpecial)
            holder.chkIsFree.isChecked = true
        else if (category != null)
            holder.chkIsFree.isChecked = category.isFree

        // A testTimeSecs of 90 is shown as "90 secs".
        holder.tvExamTime.text = "${category?.testTimeSecs} secs"

        //-------- render card background color ---------
        holder.cardView.setBackgroundColor(Color.parseColor(Constants.randomColor))
    }


    /**
     * Returns the item's own id rather than its position.
     */
    override fun getItemId(adapterPosition: Int): Long {
        return getItem(adapterPosition).id
    }


    companion object {
        /**
         * Items match by SubCategory's equals, and contents always count as the same, so
         * submitList never rebinds a matched row because its contents differ.
         */
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<SubCategory> =
            object : DiffUtil.ItemCallback<SubCategory>() {
                override fun areItemsTheSame(oldItem: SubCategory, newItem: SubCategory): Boolean {
                    // Recycle view item identity.
                    return oldItem == newItem
                }

                override fun areContentsTheSame(
                    oldItem: SubCategory,
                    newItem: SubCategory
                ): Boolean {
                    // Contents are treated as unchanged.
                    return true
                }
            }
    }

}
