/*
 * Lists TestResult records in item_history rows, each showing the main category, sub category and
 * result text. The rows come from the adapter's own items list, which submitList fills and which
 * getItemCount and getItem read.
 */
package com.cylelia.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cylelia.R
import com.cylelia.model.SubCategory
import com.cylelia.model.TestResult

class HistoryAdapter(private var listener: OnItemClickListener) :
    RecyclerView.Adapter<HistoryAdapter.MyViewHolder>() {


    private val items = ArrayList<TestResult>()

    interface OnItemClickListener {
        fun OnItemClicked(category: SubCategory)
    }

    inner class MyViewHolder(var main: View) :
        RecyclerView.ViewHolder(main) {

        var tvMain: TextView = main.findViewById(R.id.tvMain)
        var tvSub: TextView = main.findViewById(R.id.tvSub)
        var tvResult: TextView = main.findViewById(R.id.tvResult)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_history, parent, false)
        )
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val result = getItem(position)

        holder.tvMain.text = result?.mainCategory
        holder.tvSub.text = result?.subCategory
        // The result is shown with a trailing space, so a result of 7 becomes "7 ".
        holder.tvResult.text = "${result?.result} "


    }

    /**
     * Throws IndexOutOfBoundsException for any position outside 0 until getItemCount().
     */
    fun getItem(position: Int): TestResult {
        return items.get(position)
    }

    /**
     * A null list leaves the current items unchanged. Any other list replaces the items in full,
     * and every row is then rebound without a diff.
     */
    fun submitList(list: List<TestResult>?) {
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
