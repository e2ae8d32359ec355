/*
 * Feeds a RecyclerView from a list that is only ever swapped whole. clear and replace assign the
 * new list before sending notifications, so any rebind they trigger already reads the new
 * contents. Subclasses supply the item-identity and content rules through the callback, which only
 * the diff path uses.
 */
package me.zhanghai.android.files.ui

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView adapter over a list that is replaced whole, or diffed through [callback].
 */
abstract class ListAdapter<T : Any, VH : RecyclerView.ViewHolder>(
    private val callback: DiffUtil.ItemCallback<T>
) : RecyclerView.Adapter<VH>() {

    /** The current list. */
    var list: List<T> = emptyList()
        private set

    open fun clear() {
        val size = list.size
        list = emptyList()
        // The size is read before the swap so the removed range covers every row that was shown;
        // an empty list sends a zero-length range.
        notifyItemRangeRemoved(0, size)
    }

    /** Replaces the list: at once when [clear], else through a diff with the current one. */
    open fun replace(list: List<T>, clear: Boolean) {
        val oldList = this.list
        // ArrayList(list) copies the input, so later changes the caller makes to its own list
        // don't reach the rows.
        this.list = ArrayList(list)
        if (clear) {
            notifyDataSetChanged()
            return
        }
        // Inside this callback, `list` is the replace parameter, not the property. calculateDiff
        // runs on the calling thread, and dispatchUpdatesTo then sends the inserts, removes, moves
        // and changes it found.
        DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize(): Int = oldList.size

            override fun getNewListSize(): Int = list.size

            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
                callback.areItemsTheSame(oldList[oldItemPosition], list[newItemPosition])

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
                callback.areContentsTheSame(oldList[oldItemPosition], list[newItemPosition])
        }).dispatchUpdatesTo(this)
    }

    fun getItem(position: Int): T = list[position]

    override fun getItemCount(): Int = list.size
}
