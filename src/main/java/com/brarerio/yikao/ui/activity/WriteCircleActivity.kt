/*
 * Lets the user write a circle post from text and up to nine picked photos, then publishes it. The
 * picker result fills two lists: one for the grid display and one as an upload queue of compressed
 * paths. The done button sends the queue one file at a time, with each onSuccess collecting the
 * returned picture name and sending the next file. Only after the last upload does it submit the
 * post through CirclePersonage. A post without photos is submitted directly. Either failure
 * callback rebuilds the queue from selectedList, and a successful post broadcasts SendEvent and
 * closes the screen.
 */
package com.brarerio.yikao.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Message
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.inputmethod.InputMethodManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarerio.yikao.R
import com.brarerio.yikao.bean.UpImageBean
import com.brarerio.yikao.event.SendEvent
import com.brarerio.yikao.listener.CircleListener
import com.brarerio.yikao.personage.CirclePersonage
import com.brarerio.yikao.ui.adapter.circle.WriteCircleAdapter
import com.brarerio.yikao.util.Api
import com.google.gson.Gson
import com.solrirel.basemodule.base.BaseActivity
import com.solrirel.basemodule.http.RequestHttp
import com.solrirel.basemodule.listener.OnRequestFileData
import com.solrirel.basemodule.util.ClickUtil
import com.solrirel.basemodule.util.ImgUtil
import com.solrirel.basemodule.util.StringUtil
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.tools.PictureFileUtils
import kotlinx.android.synthetic.main.activity_write_circle.*

import org.greenrobot.eventbus.EventBus

/**
 * 发布圈子
 */
class WriteCircleActivity : BaseActivity(), CircleListener.WriteCircleListener, OnRequestFileData {

    private var imm: InputMethodManager? = null
    private var mAdapter: WriteCircleAdapter? = null
    private var raID: Int = 0
    /**
     * Comma-joined picture names returned by the uploads; it is reset to empty after each submit
     * and on any failure.
     */
    private var images: String = ""
    private var content: String = ""
    /**
     * Grid data: one path per picked photo, then the "default" add-cell placeholder while fewer
     * than nine photos are shown.
     */
    private val showImages = ArrayList<String>(9)
    /**
     * Upload queue; onSuccess removes its head, so its size is the number of files still to send.
     */
    private val commitImages = ArrayList<String>(9)
    /**
     * Last picker result, handed back to the picker as the preselection and used to rebuild the
     * upload queue; index i here, in showImages and in commitImages refers to the same photo.
     */
    private var selectedList = ArrayList<LocalMedia>()

    companion object {
        // Request code that onActivityResult matches to recognise the picker's result.
        val REQUEST_PHOTO = 0X400
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_write_circle
    }

    override fun initView() {
        setTitleToober(write_circle_title)
        write_circle_title.setLeftView(R.mipmap.ic_back)
        write_circle_title.setRightView(resources.getString(R.string.write_circle_done))
        write_circle_title.setTitleText(resources.getString(R.string.write_circle_title))
        imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The grid starts with only the placeholder cell, so the add button shows before any photo
        // is picked.
        showImages.add("default")
        mAdapter = WriteCircleAdapter(this@WriteCircleActivity)
        write_circle_recycler.adapter = mAdapter
        write_circle_recycler.addItemDecoration(InnerDecoration())
        write_circle_recycler.layoutManager = GridLayoutManager(mContext, 3)
        mAdapter!!.setNewData(showImages)
    }

    override fun viewClick() {
        ClickUtil.fastClick(write_circle_title.leftBtn, ClickUtil.OnFastClickListener {
            finshActivity()
        })
        ClickUtil.fastClick(write_circle_title.rightBtn, ClickUtil.OnFastClickListener {
            val text = write_circle_text.text
            // 是否上传图片
            if (commitImages.size > 0) {
                showRevolveDialog("正在发布")
                // Only the first file is sent here; onSuccess sends each remaining one in turn.
                RequestHttp().setImgFileUploade(Api.UPIMG, commitImages[0], this@WriteCircleActivity)
            } else if (text != null && !StringUtil.isEmpty(text.toString())) {
                // Text-only post; images is empty at this point because it is reset after every
                // submit and failure.
                CirclePersonage.getInstance().writeCircle(raID, text.toString(), images, this@WriteCircleActivity)
            } else {
                showToast("请输入内容或选择照片")
            }
        })
        // 监听点击事件
        mAdapter!!.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                when (view!!.id) {
                    R.id.write_add_layout -> {
                        ImgUtil.getMultipleImage(this@WriteCircleActivity, REQUEST_PHOTO, selectedList)
                    }
                    R.id.write_delete_image -> {
                        // All three lists drop the same index, which works because the placeholder
                        // is always last; for example, deleting index 1 from [a,b,c,default]
                        // leaves [a,c,default].
                        showImages.removeAt(position)
                        commitImages.removeAt(position)
                        selectedList.removeAt(position)
                        // Brings the add cell back after deleting from a full set of nine, which
                        // had no placeholder.
                        if (!showImages.contains("default"))
                            showImages.add("default")
                        mAdapter!!.notifyDataSetChanged()
                    }
                }
            }
        })
    }

    override fun onWriteCircleSuccess() {
        showToast("发布成功")
        dismissRevolveDialog()
        // Hides the keyboard before the screen closes.
        if (imm!!.isActive) {
            imm!!.hideSoftInputFromWindow(write_circle_text.windowToken, 0)
        }
        //通知刷新
        EventBus.getDefault().post(SendEvent())
        finshActivity()
    }

    override fun onWriteCircleFail(code: Int, msg: String?) {
        showToast("发布失败code = $code msg = $msg")
        resetUploadQueue()
        dismissRevolveDialog()
    }

    override fun onSuccess(data: String?) {
        val bean = Gson().fromJson(data, UpImageBean::class.java)
        // With three photos, images grows from "n1," to "n1,n2," to "n1,n2,n3,".
        images += bean.picName + ","
        commitImages.removeAt(0)
        when {
            commitImages.size == 0 -> {
                // The queue just emptied, so at least one name was appended and images ends in a
                // comma; dropping the last character gives "n1,n2,n3".
                images = images.subSequence(0, images.length - 1).toString()
                if (write_circle_text.text != null) {
                    content = write_circle_text.text.toString()
                }
                CirclePersonage.getInstance().writeCircle(raID, content, images, this@WriteCircleActivity)
                // Cleared so a later publish starts collecting names from scratch.
                images = ""
            }
            else -> RequestHttp().setImgFileUploade(Api.UPIMG, commitImages[0], this@WriteCircleActivity)
        }

    }

    override fun onFailure(code: Int, msg: String?) {
        showToast("图片上传失败code = $code msg = $msg")
        resetUploadQueue()
        dismissRevolveDialog()
    }

    /**
     * Returns to the state before publishing, with no collected names and a queue of every
     * selected photo's compressed path. The next done click therefore uploads all photos again,
     * including ones already sent.
     */
    private fun resetUploadQueue() {
        images = ""
        commitImages.clear()
        for (item in selectedList) {
            commitImages.add(item.compressPath)
        }
    }

    override fun onHandlerMessage(message: Message, mContext: Context) {

    }

    override fun onProgressListener(filePath: String, uploadedSize: Long, totalSize: Long) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_PHOTO -> {
                    //清除
                    selectedList = PictureSelector.obtainMultipleResult(data) as ArrayList<LocalMedia>
                    // The picker result replaces the previous selection as a whole, so both lists
                    // are rebuilt from it instead of appended to.
                    showImages.clear()
                    commitImages.clear()
                    for (item in selectedList) {
                        showImages.add(item.compressPath)
                        commitImages.add(item.compressPath)
                    }
                    //添加
                    if (showImages.size < 9)
                        // A full grid of nine photos gets no add cell, so no more can be picked
                        // until one is deleted.
                        showImages.add("default")
                    mAdapter!!.setNewData(showImages)
                }
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the picture picker's cache files when the screen is destroyed.
        PictureFileUtils.deleteCacheDirFile(this@WriteCircleActivity)
    }

    /**
     * item decoration
     */
    inner class InnerDecoration : RecyclerView.ItemDecoration() {

        /**
         * Total horizontal gap in pixels between neighbouring cells.
         */
        private var mHeight: Int = 0

        init {
            mHeight = mContext!!.resources.getDimensionPixelSize(R.dimen.decoration)
        }

        override fun getItemOffsets(outRect: Rect, itemPosition: Int, parent: RecyclerView) {
            // Each cell gets half the gap on both sides and no vertical offset, so two adjacent
            // cells end up the full mHeight apart.
            outRect.set(mHeight / 2, 0, mHeight / 2, 0)
        }
    }

}
