/*
 * Runs one chat screen, either with one person or with a class group, chosen by the "type" extra.
 * Pages of messages are loaded through informPersonage and merged into mList, which the adapter
 * shows. After every load, whether it succeeds or fails, message 0 is queued again after
 * Api.CHATUPTIME, so page 1 is polled over and over, while pulling down asks for the next page.
 * Text goes straight to sendChatInform; an image first goes through the picker, message 2 and an
 * upload, and onSuccess then sends the uploaded name and URL.
 */
package com.brarerio.yikao.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.animation.OvershootInterpolator

import com.brarerio.yikao.R
import com.brarerio.yikao.bean.ChatMsgBean
import com.brarerio.yikao.bean.SendMsgBean
import com.brarerio.yikao.bean.TeamChatBean
import com.brarerio.yikao.bean.UpImageBean
import com.brarerio.yikao.listener.InformListener
import com.brarerio.yikao.personage.InformPersonage
import com.brarerio.yikao.ui.adapter.ChatAdapter
import com.brarerio.yikao.util.Api
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gyf.barlibrary.ImmersionBar
import com.solrirel.basemodule.base.BaseActivity
import com.solrirel.basemodule.http.RequestHttp
import com.solrirel.basemodule.listener.OnRequestFileData
import com.solrirel.basemodule.util.AppUtil
import com.solrirel.basemodule.util.ClickUtil
import com.solrirel.basemodule.util.ImgUtil
import com.solrirel.basemodule.util.LogUtil
import com.solrirel.basemodule.util.RecylerViewUtil
import com.solrirel.basemodule.util.StringUtil
import com.luck.picture.lib.PictureSelector
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import jp.wasabeef.recyclerview.animators.ScaleInLeftAnimator
import kotlinx.android.synthetic.main.activity_chat.*

/**
 * 聊天
 */
class ChatActivity : BaseActivity(), OnRefreshListener, InformListener.OnSendChatInformLisener, RecylerViewUtil.OnUtilScrollListener, InformListener.OnChatInformListLisener, OnRequestFileData {

    // Shows mList; every change to that list is followed by setData with the same list.
    var adapter: ChatAdapter? = null
    //1:个人 (targetNiD) ;2:群聊(classId)
    var chatType = 0
    // stackFromEnd is set in initView, so items fill from the bottom of the view.
    var layoutManger: LinearLayoutManager? = null
    // Given this activity as its scroll listener in initView, which feeds onShowItemLinstener.
    var recyclerUtil: RecylerViewUtil? = null
    // Request code passed to the picker and matched in onActivityResult; results with any other
    // code are ignored.
    val COVER_IMG_CODE = 930
    var informPersonage = InformPersonage()
    // Holds every message shown, loaded or sent, in the order it was added.
    var mList: MutableList<ChatMsgBean> = mutableListOf()
    // Set only for type 1; for type 2 the same extra fills classId instead, and this stays empty.
    var targetNiD = ""
    var layout_item_size: Int = 0
    var chatState = true//判断是否在底部
    var classId = ""
    // Page last asked for by a pull; it only grows, while polling always asks for page 1.
    var page = 1
    // Set by the click that starts a send and read again in onSuccess, so an image upload is sent
    // with 2.
    var msgType = 1//1：文本消息 2:图片
    override fun getLayoutId(): Int {
        return R.layout.activity_chat
    }

    override fun initView() {
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .init()
        setTitleToober(title_view, R.color.title_bg)
        title_view.setLeftView(R.drawable.left_btn)
        // Any type other than 1 or 2 leaves both targetNiD and classId empty.
        chatType = intent.getIntExtra("type", 0)

        when (chatType) {

            1 -> {//个人
                targetNiD = intent.getStringExtra("targetNiD")
            }
            2 -> {//群聊
                title_view
                        .setRightView(R.drawable.iv_chat_more)
                classId = intent.getStringExtra("targetNiD")
            }
        }

        title_view.setTitleText(intent.getStringExtra("name"))


        adapter = ChatAdapter(mContext!!, mList)
        layoutManger = LinearLayoutManager(mContext)
        layoutManger?.stackFromEnd = true
        recyclerUtil = RecylerViewUtil(chat_record_recycler, layoutManger)
        recyclerUtil?.getOnScrollListener(this)
        chat_record_recycler.itemAnimator = ScaleInLeftAnimator(OvershootInterpolator(1f))
        chat_record_recycler.layoutManager = layoutManger

        chat_record_recycler.adapter = adapter

        pull_layout.setDragRate(0.8f)
        pull_layout.setReboundDuration(300)
        pull_layout.setOnRefreshListener(this)
        // Only pull-down is used; it loads the next page through message 1.
        pull_layout.isEnableLoadMore = false
        // Starts the first load, and the result of that load schedules every later poll.
        handlerHelper?.sendEmptyMessage(0)

    }

    override fun viewClick() {
        ClickUtil.fastClick(title_view.leftBtn, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                finshActivity()
            }
        })
        ClickUtil.fastClick(title_view.rightBtn, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                mIntent = Intent(mContext!!, ClassInfoActivity::class.java)
                mIntent!!.putExtra("name", intent.getStringExtra("name"))
                mIntent!!.putExtra("classId", classId)

                startActivity(mIntent!!)
            }
        })
        ClickUtil.fastClick(tv_send, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                val s = edit_input.text.toString()
                // Input that is only whitespace is refused with a toast; the trimmed text is what
                // gets sent.
                if (StringUtil.isEmpty(s.trim())) {
                    showToast("请输入发送信息")
                    return
                }
                msgType = 1
                // The empty imgUrl argument marks this as a text send in onSendChatInformSuccess.
                informPersonage.sendChatInform(chatType,classId, targetNiD, msgType, edit_input.text.toString().trim(),"",this@ChatActivity)

            }
        })

        ClickUtil.fastClick(iv_send_img,object :ClickUtil.OnFastClickListener{
            override fun onClick(view: View?) {
                msgType = 2
                // The chosen picture comes back through onActivityResult with COVER_IMG_CODE.
                ImgUtil.getImgae(this@ChatActivity,COVER_IMG_CODE)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && null != data)
            when (requestCode) {
                COVER_IMG_CODE -> {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    if (!StringUtil.isListEmpty(selectList)) {
                        // Only the first chosen item is used, and its path goes to message 2 as
                        // obj.
                        val localMedia = selectList[0]
                        val mPath = localMedia.path
                        val message = handlerHelper?.obtainMessage(2)
                        message?.obj = mPath!!
                        handlerHelper?.sendMessage(message)
                    }


                }
            }
    }

    override fun onHandlerMessage(message: Message, mContext: Context) {
        when (message.what) {
            // Message 0 asks for page 1 again, the latest messages; page stays, so older pages
            // already loaded are kept. The work is posted so it runs on a later turn of the
            // handler queue.
            0 -> handlerHelper?.post {
                informPersonage.getChatInformList(1, chatType, classId, targetNiD, this@ChatActivity)
            }
            // Each pull raises page by one before asking, so the first pull asks for page 2, the
            // next for 3.
            1 -> handlerHelper?.post {
                page += 1
                informPersonage.getChatInformList(page, chatType, classId, targetNiD, this@ChatActivity)
            }
            2 -> {
                showRevolveDialog("上传中...")
                // obj must be the String path set in onActivityResult.
                val path = message.obj as String
             handlerHelper?.post {
                    val requestHttp = RequestHttp()
                    // Progress, success and failure of the upload come back to this activity's
                    // OnRequestFileData methods.
                    requestHttp.setImgFileUploade(Api.UPIMG,path,this)

                }

            }

        }
    }


    override fun onRefresh(refreshLayout: RefreshLayout) {
        handlerHelper?.sendEmptyMessage(1)
    }

    override fun onSendChatInformSuccess(datas: String?,msg :String,imgUrl:String) {
        handlerHelper?.post {
            // Only msgID is taken from the reply; the name and head image come from userInfo, and
            // the time comes from the local clock.
            val bean = Gson().fromJson<SendMsgBean>(datas, SendMsgBean::class.java)
            // An empty imgUrl marks a text send, which shows the typed text; otherwise
            // the uploaded image URL is shown.
            val sentType = if (StringUtil.isEmpty(imgUrl)) 1 else 2
            if(sentType==1) {
                // The last argument 0 is the same value that headImgType gives for sendObject 2 in
                // onChatInformListSuccess.
                val chatMsgBean = ChatMsgBean(userInfo?.userName!!, userInfo?.headImg!!, sentType, msg, bean.msgID, System.currentTimeMillis(), 0);
                mList.add(chatMsgBean)
                // The input is cleared only after a text send succeeds, so after a failed send the
                // typed text is still there.
                edit_input.setText("")
            }else{
                val chatMsgBean = ChatMsgBean(userInfo?.userName!!, userInfo?.headImg!!, sentType, imgUrl, bean.msgID, System.currentTimeMillis(), 0);
                mList.add(chatMsgBean)

            }
            adapter?.setData(mList)

        }

    }

    override fun onSendChatInformFailure(code: Int, msg: String?) {
        showDialog(msg!!, null)
    }

    override fun onScrollChanged(newSta: Boolean) {

    }

    override fun onChatInformListSuccess(datas: String?) {
        handlerHelper?.post {
            val type = object : TypeToken<List<TeamChatBean>>() {

            }.type
            val list = Gson().fromJson<List<TeamChatBean>>(datas, type)
            // An empty result changes nothing, but the next poll is still scheduled below.
            if (list.size > 0) {
                // Because the list is cleared only while page is 1, it is rebuilt on each poll
                // until the first pull.
                if (page == 1) mList.clear()
                val mTempList = mutableListOf<ChatMsgBean>()
                for (i in 0 until list.size) {

                    // sendObject 2 gives 0, 1 gives 1 and any other value gives 2; this number is
                    // the last argument to ChatMsgBean.
                    val headImgType = when {
                        list[i].sendObject == 2->0
                        list[i].sendObject  ==1->1
                        else -> 2
                    }
                    // A message already shown, such as one of page 1 asked for again, is not added twice.
                    if (mList.any { it.msgId == list[i].msgID }) continue
                    val chatMsgBean = ChatMsgBean(list[i].sendObjectName!!, list[i].sendObjectPic!!, list[i].msgType, list[i].msgContent!!, list[i].msgID, AppUtil.date2TimeMills(list[i].sendDate),headImgType)
                    mTempList.add(chatMsgBean)
                }

                // New entries go after all kept ones, whichever page they came from.
                mList.addAll(mTempList)
                adapter?.setData(mList)
            }

            // Any queued message 0 with this obj is dropped before a new one is queued, so at most
            // one such poll is pending.
            handlerHelper?.removeMessages(0, this)
            handlerHelper?.sendMessageDelayed(handlerHelper?.obtainMessage(0, this), Api.CHATUPTIME)

        }
        // These calls run outside the post, so the pull spinner stops as soon as the reply
        // arrives.
        pull_layout.finishRefresh(Api.PULL_TIME_CODE,true)
        pull_layout.finishLoadMore()

    }

    override fun onChatInformListFailure(code: Int, msg: String?) {
        pull_layout.finishRefresh(Api.PULL_TIME_CODE,true)
        pull_layout.finishLoadMore()

        // A failed load still schedules the next poll, so polling goes on after errors.
        handlerHelper?.removeMessages(0, this)
        handlerHelper?.sendMessageDelayed(handlerHelper?.obtainMessage(0, this), Api.CHATUPTIME)
    }

    override fun onShowItemLinstener(topItemCount: Int, buttomItemCount: Int, visibleItemCount: Int, totalItemCount: Int) {
        layout_item_size = visibleItemCount
        // True when the bottom visible item is the last one: with 20 items, a bottom index of 19
        // gives true and 18 gives false.
        chatState = buttomItemCount == totalItemCount - 1
    }

    override fun onSuccess(data: String?) {
        dismissRevolveDialog()
        handlerHelper?.post {
            val mBean = Gson().fromJson<UpImageBean>(data,UpImageBean::class.java)
            // picName is sent as the content and picUrl as imgUrl; the non-empty URL makes the
            // success handler add an image entry.
            informPersonage.sendChatInform(chatType,classId, targetNiD, msgType, mBean.picName!!,mBean.picUrl!!,this@ChatActivity)
        }
    }

    override fun onProgressListener(filePath: String, uploadedSize: Long, totalSize: Long) {
        // The percentage is computed in whole numbers: 512 of 2048 bytes logs 25.
        LogUtil.i("上传进度:"+((100 *uploadedSize) / totalSize).toInt() )
    }

    override fun onFailure(code: Int, msg: String?) {
        // The upload spinner opened by message 2 is closed before the error dialog shows.
        dismissRevolveDialog()
        showDialog(msg!!,null)
        LogUtil.i("上传失败："+msg)
    }
}
