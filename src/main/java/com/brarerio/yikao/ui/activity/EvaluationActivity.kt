/*
 * Collects a comment choice, star rating, text and pictures for each goods of an order, uploads
 * the pictures and submits the evaluation. The goods arrive as a JSON list in the launching
 * Intent, and addView builds one editable row per goods whose listeners write straight into the
 * OrderGoods objects. Each picker result is written to whichever goods and grid the last row click
 * stored in mSelectGoods and mSelectNineGrid. The commit button starts a chain of single-file
 * uploads driven by onSuccess, which ends in commitEvaluation, and the server's answer returns
 * through evaluationSuccess or evaluationFailed.
 */
package com.brarerio.yikao.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatEditText
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.RadioGroup

import com.brarerio.yikao.R
import com.brarerio.yikao.bean.OrderGoods
import com.brarerio.yikao.bean.UpImageBean
import com.brarerio.yikao.listener.OrderListener
import com.brarerio.yikao.personage.OrderPersonage
import com.brarerio.yikao.ui.adapter.EvaluationAdapter
import com.brarerio.yikao.ui.adapter.circle.NineGridImageAdapter
import com.brarerio.yikao.ui.view.HRatingBar
import com.brarerio.yikao.util.Api
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.solrirel.basemodule.BaseAPI
import com.solrirel.basemodule.base.BaseActivity
import com.solrirel.basemodule.http.RequestHttp
import com.solrirel.basemodule.listener.OnRequestFileData
import com.solrirel.basemodule.ui.activity.ImgPreviewActivity
import com.solrirel.basemodule.util.AppUtil
import com.solrirel.basemodule.util.ClickUtil
import com.solrirel.basemodule.util.GlideUitl
import com.solrirel.basemodule.util.ImgUtil
import com.jaeger.ninegridimageview.NineGridImageView
import com.jakewharton.rxbinding.widget.RxTextView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.sanjie.zy.adpter.decoration.DividerDecoration
import com.sanjie.zy.utils.ZYDisplayUtils

import kotlinx.android.synthetic.main.activity_evaluation.*

import org.json.JSONArray
import org.json.JSONObject

/**
 * Implements EvaluationListener for the submit result and OnRequestFileData for each picture
 * upload.
 */
class EvaluationActivity : BaseActivity(), OrderListener.EvaluationListener, OnRequestFileData {

    companion object {
        /**
         * Request code passed to the picture picker and matched in onActivityResult.
         */
        const val REQUEST_PHOTO = 6300

        /**
         * EXTRA_ORDER_GOODS carries the goods as a JSON array; EXTRA_ORDER_NO carries the order
         * number, which is also handed on to OrderDetailActivity after success.
         */
        const val EXTRA_ORDER_GOODS: String = "orderGoods"
        const val EXTRA_ORDER_NO: String = "orderNo"
    }

    /**
     * The row listeners mutate these same objects, and commitEvaluation reads them back.
     */
    private var goodsList: ArrayList<OrderGoods> = arrayListOf()
    private var orderNo: String = ""

    private val orderPersonage: OrderPersonage = OrderPersonage()
    private var mAdapter: EvaluationAdapter? = null

    /**
     * Maps a goods ID to the local picture paths still waiting for upload; each list shrinks as
     * files upload, and its key is removed once the list is empty.
     */
    private val picMap: HashMap<Int, MutableList<String>> = hashMapOf()
    /**
     * Maps a goods ID to the picture names the server returned, in upload order, later joined into
     * uploadPics.
     */
    private val uploadPicMap: HashMap<Int, List<String>> = hashMapOf()
    /**
     * Key of picMap whose first path is the upload currently in flight.
     */
    private var currentUploadGoodsId: Int = 0

    /**
     * The goods and grid that the next REQUEST_PHOTO result is written to; the row click handlers
     * in addView set them just before opening the picker.
     */
    var mSelectGoods: OrderGoods? = null
    var mSelectNineGrid: NineGridImageView<String>? = null

    /**
     * Row position reported by the recycler adapter's add-picture listener, reused by its delete
     * listener to find the goods.
     */
    private var addPicPosition: Int = 0

    override fun initView() {
        setTitleToober(evaluationTitleView)
        evaluationTitleView.setLeftView(R.mipmap.ic_back)
        evaluationTitleView.setTitleText(resources.getString(R.string.title_goods_evaluation))

        // Without the goods extra the list stays empty and no rows are built.
        if (intent != null && intent.hasExtra(EXTRA_ORDER_GOODS)) {
            orderNo = intent.getStringExtra(EXTRA_ORDER_NO)
            val orderGoods = intent.getStringExtra(EXTRA_ORDER_GOODS)

            // The anonymous TypeToken subclass keeps the generic ArrayList<OrderGoods> type, so
            // Gson builds OrderGoods elements instead of maps.
            goodsList.addAll(Gson().fromJson(orderGoods, object : TypeToken<ArrayList<OrderGoods>>() {

            }.type))
            // Both picture lists are reset to empty, whatever the JSON contained, so later code
            // can add to them without null checks on first use.
            with(goodsList) {
                forEach {
                    it.evaluationPicList = arrayListOf()
                    it.selectList = arrayListOf()
                }
            }
            // Rows are built only after the reset, since each grid is bound to its goods'
            // evaluationPicList.
            addView()
        }

        // The recycler adapter is given the same goodsList instance as the rows in
        // evaluationLayout.
        mAdapter = EvaluationAdapter(this, evaluationRecyclerView, goodsList)

        with(evaluationRecyclerView) {
            layoutManager = LinearLayoutManager(this@EvaluationActivity)
            addItemDecoration(DividerDecoration(ContextCompat.getColor(this@EvaluationActivity, R.color.gray_20),
                    ZYDisplayUtils.dp2px(8F)))
            adapter = mAdapter
        }

        // This picker call reads mSelectGoods, which only the row clicks in addView set.
        mAdapter!!.addOnAddPictureListener { goods, position ->
            addPicPosition = position
            ImgUtil.getMultipleImage(this, REQUEST_PHOTO, mSelectGoods!!.selectList)
        }

        // The goods is looked up by addPicPosition from the last add-picture event; position
        // indexes its selectList.
        mAdapter!!.addOnDeletePictureListener { _, position ->
            goodsList[addPicPosition].selectList?.removeAt(position)
        }

    }

    override fun viewClick() {
        ClickUtil.fastClick(evaluationTitleView.leftBtn, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        ClickUtil.fastClick(evaluationCommitBtn, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View?) {
                // Submitting starts with the picture uploads; commitEvaluation runs only after
                // they finish.
                uploadImage()
            }
        })
    }

    /**
     * Reached after commitEvaluation; opens the detail screen for the same order number and closes
     * this screen.
     */
    override fun evaluationSuccess() {
        dismissRevolveDialog()

        val bundle = Bundle()
        bundle.putString(EXTRA_ORDER_NO, orderNo)

        forwardActivity(OrderDetailActivity::class.java, bundle)

        finish()
    }

    /**
     * Hides the progress dialog shown by uploadImage and shows the server's message.
     */
    override fun evaluationFailed(code: Int, msg: String?) {
        dismissRevolveDialog()
        showToast(msg!!)
    }

    /**
     * An upload failure ends the chain here: no further file is sent and commitEvaluation is not
     * called.
     */
    override fun onFailure(code: Int, msg: String?) {

    }

    // Pictures are uploaded one at a time; the evaluation is committed once every goods' list is done.
    override fun onSuccess(data: String?) {
        val upImage = Gson().fromJson(data, UpImageBean::class.java)
        val picList: ArrayList<String> = arrayListOf()
        // Names already uploaded for this goods are copied and the new name appended, so the list
        // grows in upload order.
        uploadPicMap[currentUploadGoodsId]?.let { picList.addAll(it) }
        picList.add(upImage.picName!!)
        uploadPicMap[currentUploadGoodsId] = picList

        val pathList = picMap[currentUploadGoodsId]!!

        // Index 0 holds the path just uploaded; removing it moves the next path to index 0. This
        // is the goods' own evaluationPicList object, which uploadImage put into picMap.
        pathList.removeAt(0)

        // Example: with picMap {5:[a,b], 9:[c]} and current key 5, a and then b are sent; after b
        // the list is empty, so key 5 is dropped, current becomes 9 and c is sent; after c the map
        // is empty and commitEvaluation runs.
        if (pathList.size > 0) {
            RequestHttp().setImgFileUploade(Api.UPIMG, pathList[0], this)
        } else {
            // Removing through the key set drops the whole entry, so the map empties as each goods
            // finishes.
            picMap.keys.remove(currentUploadGoodsId)

            if (picMap.keys.size > 0) {
                // A HashMap has no defined order, so the next goods is whichever key iterates
                // first, not goodsList order.
                currentUploadGoodsId = picMap.keys.toIntArray()[0]

                if (picMap[currentUploadGoodsId]!!.size > 0) {
                    RequestHttp().setImgFileUploade(Api.UPIMG, picMap[currentUploadGoodsId]!![0], this)
                }

            } else {
                commitEvaluation()
            }
        }
    }

    override fun onProgressListener(filePath: String, uploadedSize: Long, totalSize: Long) {

    }

    override fun onHandlerMessage(message: Message, mContext: Context) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick leaves the current selection unchanged.
        if (resultCode != Activity.RESULT_OK) return

        when (requestCode) {
            REQUEST_PHOTO -> {
                // The picker result replaces the goods' earlier selection entirely, so selectList
                // holds the full set rather than only the new picks.
                mSelectGoods!!.selectList = PictureSelector.obtainMultipleResult(data) as ArrayList<LocalMedia>

                // evaluationPicList is rebuilt from scratch so that its index i stays the
                // compressed path of selectList[i]; the long-click delete in addView relies on
                // that pairing.
                mSelectGoods!!.evaluationPicList?.clear()

                mSelectGoods!!.selectList?.map {
                    it.compressPath
                }?.forEach {
                    mSelectGoods!!.evaluationPicList?.add(it)
                }

                // Only the grid saved together with mSelectGoods is refreshed.
                mSelectNineGrid!!.setImagesData(mSelectGoods!!.evaluationPicList)
            }
        }
    }

    private fun uploadImage() {
        // The dialog stays up through all uploads and is dismissed in evaluationSuccess or
        // evaluationFailed.
        showRevolveDialog("提交评价")

        // Only goods with at least one picture get a picMap entry, and the entry holds that goods'
        // own list object.
        goodsList.forEach {
            if (it.evaluationPicList != null && it.evaluationPicList!!.isNotEmpty()) {
                picMap[it.goodsID!!] = it.evaluationPicList!!
            }
        }

        // With no pictures at all, the evaluation is sent straight away.
        if (picMap.keys.size > 0) {
            currentUploadGoodsId = picMap.keys.toIntArray()[0]
        } else {
            commitEvaluation()
            return
        }

        // picMap holds only non-empty lists at this point, so this starts the first upload; the
        // rest follow from onSuccess.
        if (picMap[currentUploadGoodsId]!!.size > 0) {
            RequestHttp().setImgFileUploade(Api.UPIMG, picMap[currentUploadGoodsId]!![0], this)
        }
    }

    private fun commitEvaluation() {
        val jsonArray = JSONArray()

        // Builds one JSON object per goods in goodsList order; remark comes from the text field
        // and comment from the radio index plus one.
        goodsList.forEach {

            val jsonObj = JSONObject()
            jsonObj.put("goodsID", it.goodsID)
            jsonObj.put("comment", it.comment)
            jsonObj.put("stars", it.stars)
            jsonObj.put("remark", it.content)

            // uploadPics is added only for goods whose pictures were uploaded.
            if (uploadPicMap[it.goodsID] != null) {
                val picStr = StringBuilder()

                val picList = uploadPicMap[it.goodsID]!!

                // Names are joined with commas and no trailing comma; for example, [x.jpg, y.jpg]
                // gives "x.jpg,y.jpg".
                picList.forEach { date ->
                    picStr.append(date)

                    if (picList.indexOf(date) != picList.size - 1) {
                        picStr.append(",")
                    }
                }

                jsonObj.put("uploadPics", picStr.toString())
            }

            jsonArray.put(jsonObj)
        }

        val jsonStr = jsonArray.toString()

        // Every backslash is stripped from the serialized array, so escapes that org.json writes,
        // such as \/ for a slash, are gone before sending.
        val finalStr = jsonStr.replace("\\", "")

        // Needs a logged-in user; the result comes back through evaluationSuccess or
        // evaluationFailed on this activity.
        orderPersonage.evaluationOrder(AppUtil.getUserInfo()!!.loginIdentity, AppUtil.getUserInfo()!!.ID, orderNo, finalStr, this)
    }

    private fun addView() {

        // Clearing first lets the rows be rebuilt without duplicates.
        evaluationLayout.removeAllViews()
        goodsList.forEach {

            val view = layoutInflater.inflate(R.layout.item_evaluation_goods, null, false)

            val itemEvaluationGrid = view.findViewById<View>(R.id.itemEvaluationGrid) as NineGridImageView<String>

            // Goods without pictures get an empty URL, but goodsPictures itself must be non-null.
            GlideUitl.loadImageNotCache(this, if (it.goodsPictures!!.size > 0) it.goodsPictures!![0] else "",
                    view.findViewById(R.id.itemEvaluationGoodsImage))

            view.findViewById<AppCompatTextView>(R.id.itemEvaluationGoodsName).text = it.goodsName

            view.findViewById<RadioGroup>(R.id.itemEvaluationComment)
                    .setOnCheckedChangeListener { group, checkedId ->

                        for (i in 0 until group.childCount) {
                            if (group.getChildAt(i).id == checkedId) {
                                // comment is the 1-based index of the checked button; checking the
                                // third child gives 3.
                                it.comment = i + 1
                            }
                        }
                    }

            // Because the listener is already attached, checking the first button fires it, so
            // comment defaults to 1.
            view.findViewById<RadioGroup>(R.id.itemEvaluationComment)
                    .check(view.findViewById<RadioGroup>(R.id.itemEvaluationComment).getChildAt(0).id)

            view.findViewById<HRatingBar>(R.id.itemEvaluationStart).setOnRatingChangeListener { rating ->
                it.stars = rating
            }

            // Empty text is filtered out, so clearing the field leaves the last non-empty content
            // in place.
            RxTextView.textChanges(view.findViewById<AppCompatEditText>(R.id.itemEvaluationContent))
                    .filter {
                        it.isNotEmpty()
                    }
                    .map {
                        it.toString()
                    }
                    .subscribe { content ->
                        it.content = content
                    }

            ClickUtil.fastClick(view.findViewById<AppCompatImageView>(R.id.itemEvaluationAddImageBtn),
                    object : ClickUtil.OnFastClickListener {
                        override fun onClick(v: View?) {
                            // Records which goods and grid the picker result belongs to before the
                            // picker opens.
                            mSelectGoods = it
                            mSelectNineGrid = itemEvaluationGrid
                            ImgUtil.getMultipleImage(this@EvaluationActivity, 3, REQUEST_PHOTO, mSelectGoods!!.selectList)
                        }

                    })

            val adapter = NineGridImageAdapter()

            adapter.addOnItemImageClickListener { _, _, position, url ->
                mSelectGoods = it
                mSelectNineGrid = itemEvaluationGrid
                // The item whose url is "add" opens the picker; any other item opens a full-screen
                // preview of that image.
                when (url) {
                    "add" -> {
                        ImgUtil.getMultipleImage(this@EvaluationActivity, 3, REQUEST_PHOTO, mSelectGoods!!.selectList)
                    }
                    else -> {
                        val intent = Intent(this@EvaluationActivity, ImgPreviewActivity::class.java)
                        intent.putExtra(BaseAPI.imgUrl, url)
                        startActivity(intent)
                    }
                }
            }
            adapter.addOnItemImageLongClickListener { _, _, position, url ->
                when (url) {
                    "add" -> {

                    }
                    else -> {
                        // Removes the entry at the same index from both lists to keep them paired,
                        // then redraws the grid; a long click on "add" does nothing.
                        it.selectList?.removeAt(position)
                        it.evaluationPicList?.removeAt(position)
                        itemEvaluationGrid.setImagesData(it.evaluationPicList)
                    }
                }
            }
            itemEvaluationGrid.setAdapter(adapter)

            // The grid shows the goods' evaluationPicList, which is empty right after initView
            // resets it.
            itemEvaluationGrid.setImagesData(it.evaluationPicList)

            evaluationLayout.addView(view)

            // A gray divider goes between rows but not after the last one.
            if (goodsList.indexOf(it) != goodsList.size - 1) {
                val des_line = layoutInflater.inflate(R.layout.iclude_gray_line, null, false)
                evaluationLayout.addView(des_line)
            }
        }
    }

    /**
     * The synthetic view properties used in this class are generated from this layout.
     */
    override fun getLayoutId(): Int = R.layout.activity_evaluation

}
