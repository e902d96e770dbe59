/*
 * Shows videos for purchase with a checkbox each and keeps a running selection: a list, a count
 * and a money total. A checkbox toggle and selectAll both change that state only through select(),
 * then report the three values to the listener. In confirm mode the checkbox and time are hidden
 * and prices are drawn in black instead of red.
 */
package com.brarerio.yikao.ui.adapter

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatCheckBox
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.RecyclerView
import android.view.View

import com.brarerio.yikao.R
import com.brarerio.yikao.bean.VideoContensBean
import com.sanjie.zy.adpter.ZYRecyclerViewAdapter
import com.sanjie.zy.adpter.ZYViewHolder

import java.util.ArrayList

class VideoBuyAdapter(
    val context: Context,
    recyclerView: RecyclerView,
    list: ArrayList<VideoContensBean>,
    val isConfirm: Boolean
) : ZYRecyclerViewAdapter<VideoContensBean>(recyclerView, list, R.layout.item_video_buy) {

    /**
     * These totals stay in step with selectList only because every change goes through select().
     */
    private var money = 0.0
    private var count = 0

    private var selectList: ArrayList<VideoContensBean> = ArrayList()

    override fun bindData(holder: ZYViewHolder?, data: VideoContensBean?, position: Int) {
        with(holder!!) {
            setText(R.id.itemVideoBuyName, data!!.vcpName)
                .setText(
                    R.id.itemVideoBuyTime,
                    "${data.vcpHour}:${data.vcpMinute}:${data.vcpSecond}"
                )
                .setText(R.id.itemVideoBuyPrice, "¥${data.vcpPrice}")

            getView<AppCompatCheckBox>(R.id.itemVideoBuyCheckBox)
                .run {
                    // Each rebind sets the box to whether this item is selected.
                    setOnCheckedChangeListener(null)
                    // The listener was removed just above, so this assignment on a recycled view
                    // cannot fire the previous row's listener and add or remove the wrong item.
                    isChecked = selectList.contains(data)
                    setOnCheckedChangeListener { _, isChecked ->
                        select(data, isChecked)

                        // The listener receives the adapter's own selectList, not a copy, so
                        // changes made by the receiver alter the selection.
                        selectVideoListener?.onSelect(count, money, selectList)
                    }

                    visibility = if (isConfirm) View.GONE else View.VISIBLE
                    getView<AppCompatTextView>(R.id.itemVideoBuyTime)
                        .visibility = if (isConfirm) View.GONE else View.VISIBLE

                    getView<AppCompatTextView>(R.id.itemVideoBuyPrice).run {
                        setTextColor(
                            ContextCompat.getColor(
                                this@VideoBuyAdapter.context,
                                if (isConfirm) R.color.black else R.color.red
                            )
                        )
                    }
                }


        }
    }


    /**
     * Selects or clears every item and updates the totals, then rebinds the rows.
     */
    fun selectAll(selectAll: Boolean) {


        // Only items whose state differs are toggled, which keeps the totals from counting twice.
        // For example, with prices 10, 5 and 5 and only the first selected, selectAll(true) adds
        // the other two, giving count 3 and money 20.
        for (i in 0 until itemCount) {
            val item = getItem(i)
            if (selectList.contains(item) != selectAll) select(item, selectAll)
        }
        selectVideoListener?.onSelect(count, money, selectList)
        // The rebind makes every checkbox show the new selection, and the listener is detached
        // while each box is set.
        notifyDataSetChanged()

    }

    /** Adds [item] to the selection, or takes it out, with its count and price. */
    private fun select(item: VideoContensBean, selected: Boolean) {
        // There is no duplicate check here; callers pass only real state changes.
        if (selected) {
            selectList.add(item)
            count++
            money += item.vcpPrice.toDouble()
        } else {
            selectList.remove(item)
            count--
            money -= item.vcpPrice.toDouble()
        }
    }


    /**
     * Until addOnSelectListener is called, changes to the selection are not reported.
     */
    private var selectVideoListener: OnSelectVideoListener? = null

    interface OnSelectVideoListener {
        fun onSelect(count: Int, money: Double, list: ArrayList<VideoContensBean>)
    }

    /**
     * Wraps the lambda in the interface and replaces any earlier listener.
     */
    fun addOnSelectListener(s: (Int, Double, ArrayList<VideoContensBean>) -> Unit) {
        selectVideoListener = object : OnSelectVideoListener {
            override fun onSelect(count: Int, money: Double, list: ArrayList<VideoContensBean>) {
                s(count, money, list)
            }

        }


    }


}
