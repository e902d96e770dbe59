/*
 * Shows chat messages in a RecyclerView. Each row is a ChatMsgView that gets its own message plus
 * the message before it. Create the adapter through the secondary constructor, because
 * onCreateViewHolder and getItemCount dereference the inflater and list with !!. setData swaps the
 * list and redraws every row.
 */
package com.brarerio.yikao.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.brarerio.yikao.R
import com.brarerio.yikao.bean.ChatMsgBean
import com.brarerio.yikao.ui.view.ChatMsgView

class ChatAdapter() : RecyclerView.Adapter<ChatAdapter.MyHolder>() {
    var mContext: Context?=null
    var mList: List<ChatMsgBean>?=null
    var inflater: LayoutInflater?=null//当前类的布局加载器

    /**
     * Sets the context, the list and the inflater that later calls rely on.
     */
    constructor(mContext: Context,mList: List<ChatMsgBean>):this(){
        this.mContext=mContext
        this.mList=mList
        inflater = LayoutInflater.from(mContext)
    }
    fun setData(mList: List<ChatMsgBean>){
        this.mList=mList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatAdapter.MyHolder {
        var view = inflater!!.inflate(R.layout.item_chat_msg, parent,false)
        return MyHolder(view)
    }


    override fun getItemCount(): Int {
        return mList!!.size
    }

    override fun onBindViewHolder(holder: ChatAdapter.MyHolder, position: Int) {
        // The first row has no predecessor, so pre stays null for position 0; for example,
        // position 3 is bound with items 3 and 2.
        var pre: ChatMsgBean?=null
        if(position>0)
            pre=mList!![position-1]
        holder.itemChatMsg.setMsgData(mList!![position],pre)
    }


    class MyHolder(itemview: View) : RecyclerView.ViewHolder(itemview) {
        var itemChatMsg: ChatMsgView =itemview.findViewById(R.id.item_chat_msg)
    }

}
