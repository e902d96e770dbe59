/*
 * Drives the store, cart, order, review and address screens under Robolectric against a backend
 * restarted for each test instance, with the student logged in before every test. Each test builds
 * its state in one of two ways: by tapping views and polling with waitFor until asynchronous loads
 * land, or by calling the app's model classes directly (StorePersonage, AddressPersonage,
 * OrderModel). In the second case the listener callback fills a local variable that waitFor polls,
 * and a failure callback throws AssertionError. The outcome is then checked on screen, through the
 * same models, or through server.state(), which can also mark orders paid or shipped. Buttons that
 * drop quick repeat taps are tapped again only after a sleep of 650 ms.
 */
package com.brarerio.yikao

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import com.brarerio.yikao.bean.Address
import com.brarerio.yikao.bean.Goods
import com.brarerio.yikao.bean.PayBean
import com.brarerio.yikao.listener.AddressListener
import com.brarerio.yikao.listener.OrderListener
import com.brarerio.yikao.listener.StoreListener
import com.brarerio.yikao.model.OrderModel
import com.brarerio.yikao.personage.AddressPersonage
import com.brarerio.yikao.personage.StorePersonage
import com.brarerio.yikao.ui.activity.ConfirmOrderActivity
import com.brarerio.yikao.ui.activity.EvaluationActivity
import com.brarerio.yikao.ui.activity.GoodsDetailActivity
import com.brarerio.yikao.ui.activity.GoodsEvaluationActivity
import com.brarerio.yikao.ui.activity.GoodsSearchActivity
import com.brarerio.yikao.ui.activity.MainActivity
import com.brarerio.yikao.ui.activity.OrderActivity
import com.brarerio.yikao.ui.activity.OrderDetailActivity
import com.brarerio.yikao.ui.activity.OrderPayActivity
import com.brarerio.yikao.ui.activity.ShippingAddressActivity
import com.brarerio.yikao.ui.activity.ShopCartActivity
import com.brarerio.yikao.ui.activity.UpdateAddressActivity
import com.brarerio.yikao.ui.fragment.BooksStoreFragment
import com.brarerio.yikao.ui.fragment.StoreFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The store's jobs through the app's screens and models, against the backend replacement. */
@RunWith(RobolectricTestRunner::class)
class StoreTest {
    /**
     * JUnit makes a new StoreTest for each test method, so each test starts against a freshly
     * restarted backend. server.state() reads order numbers and changes order status directly.
     */
    private val server = Backend.restart()
    private val app = RuntimeEnvironment.getApplication()

    /**
     * The model helpers below pass user id 1001. The cart assertions show that this is the id of
     * the user logged in here, since goods added through the screens appear in cart().
     */
    @Before
    fun login() = loginAs(STUDENT)

    // ---- the store, search, detail and reviews ----

    @Test
    fun storeListsCourseGoodsAndBooksOnTheirTabs() {
        // Storage permissions are granted before MainActivity is opened, as in every test here
        // that opens it.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val main = open(MainActivity::class.java)
        main.tap(R.id.btn_store)
        // The books tab lives in a child fragment of this StoreFragment, so the books list is
        // looked up through its childFragmentManager below.
        val store = main.supportFragmentManager.fragments.filterIsInstance<StoreFragment>().single()
        val courses = main.findViewById<RecyclerView>(R.id.fragmentRecyclerView)
        // The expected row string joins the row's texts with "|": name, price and number of
        // buyers.
        waitFor { courses.adapter!!.itemCount == 2 }
        assertEquals("综合素质精讲班（视频课）|¥99.0|12人付款", texts(row(courses, 0)))
        main.tap(R.id.btn_book)
        // The books list has the same view id as the course list, so it is found inside the
        // BooksStoreFragment's own view rather than through main.findViewById.
        val books = store.childFragmentManager.fragments.filterIsInstance<BooksStoreFragment>().single().view!!
            .findViewById<RecyclerView>(R.id.fragmentRecyclerView)
        waitFor { books.adapter!!.itemCount == 3 }
        // Only the name is compared; substringBefore drops the price and buyer count.
        assertEquals("四级词汇随身记", texts(row(books, 2)).substringBefore("|"))
        row(books, 2).performClick()
        // Tapping a book starts the detail screen with the Goods inside a Bundle under "goods",
        // the same shape detail() builds. The third book is goods id 5.
        assertEquals(5, (shadowOf(main).nextStartedActivity.getBundleExtra("goods")!!.getSerializable("goods") as Goods).goodsID)
    }

    @Test
    fun searchNeedsAKeywordAndFindsGoodsOfTheTabByName() {
        // storeTye 2 searches the goods of type 2, the type goods() uses for the books.
        val search = open(GoodsSearchActivity::class.java, Intent().putExtra("storeTye", 2))
        search.tap(R.id.goodsSearchBtn)
        // With an empty keyword the tap only produces a toast.
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast())
        search.findViewById<EditText>(R.id.goodsSearchEt).setText("词汇")
        Thread.sleep(650)                                           // the button ignores taps within 600 ms
        search.tap(R.id.goodsSearchBtn)
        val list = search.findViewById<RecyclerView>(R.id.goodsSearchRecyclerView)
        // Exactly one book matches the keyword.
        waitFor { list.adapter!!.itemCount == 1 }
        assertEquals("四级词汇随身记", texts(row(list, 0)).substringBefore("|"))
    }

    @Test
    fun goodsDetailShowsTheServersGoodsAndOpensItsReviews() {
        // goods() fetches the Goods object from the store list, so the detail screen starts from
        // the server's data.
        val detail = detail(goods("综合素质历年真题及解析", 2))
        // The freight text only appears once the detail request has answered, so it marks the
        // screen as loaded.
        waitFor { detail.text(R.id.goodsDetailFreight) == "运费：8" }
        assertEquals("¥45.8", detail.text(R.id.goodsDetailPrice))
        // Book goods show the add-to-cart button; the course goods checked at the end of this test
        // hide it.
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.goodsDetailShopCarBtn).visibility)
        detail.tap(R.id.goodsDetailEvaluationBtn)
        // The reviews screen receives goods id 3, this book's id, as an int extra.
        assertEquals(3, shadowOf(detail).nextStartedActivity.getIntExtra("goodsID", 0))
        // A type-1 goods is opened, and its cart button visibility is read only after the name has
        // loaded.
        assertEquals(View.GONE, detail(goods("行测速算技巧（视频课）", 1)).let { d ->
            waitFor { d.text(R.id.goodsDetailName).isNotEmpty() }
            d.findViewById<View>(R.id.goodsDetailShopCarBtn).visibility
        })
    }

    // ---- the cart ----

    @Test
    fun cartTotalFollowsCheckedRowsAndChangedCountsAndRowsAreDeleted() {
        // Each addToCart passes through a detail screen. Only the second cart screen is kept, and
        // by then it holds both lines.
        addToCart(4)
        val cart = addToCart(5)
        val list = cart.findViewById<RecyclerView>(R.id.shopCartRecyclerView)
        waitFor { list.adapter!!.itemCount == 2 }
        // With nothing checked, settling is refused with a toast.
        cart.tap(R.id.shopCartSettlementBtn)
        assertEquals("请选择结算商品", ShadowToast.getTextOfLatestToast())
        // Row 0 is goods 4 at 39.9 and row 1 is goods 5 at 19.9, as the server counts checked
        // further down confirm.
        tap(row(list, 0).findViewById(R.id.itemShopCartCheckBox))   // 39.9
        tap(row(list, 0).findViewById(R.id.itemShopCartAddBtn))     // 2 x 39.9
        Thread.sleep(650)
        tap(row(list, 0).findViewById(R.id.itemShopCartAddBtn))     // 3 x 39.9
        // A count of 1 does not go lower, and an unchecked row adds nothing to the total.
        tap(row(list, 1).findViewById(R.id.itemShopCartLessBtn))    // stays at 1, not checked
        tap(row(list, 1).findViewById(R.id.itemShopCartCheckBox))   // + 19.9
        // Total: 3 x 39.9 = 119.7, plus 19.9, gives 139.60 with two decimals. The settle button
        // shows the number of checked rows, 2.
        assertEquals("139.60", cart.text(R.id.shopCartTotalMoney))
        assertEquals("结算（2）", cart.text(R.id.shopCartSettlementBtn))
        Thread.sleep(650)
        tap(row(list, 0).findViewById(R.id.itemShopCartLessBtn))    // 2 x 39.9
        // Lowering the count of a checked row updates the total at once: 2 x 39.9 = 79.8, plus
        // 19.9, gives 99.70.
        assertEquals("99.70", cart.text(R.id.shopCartTotalMoney))
        // Count changes reach the server asynchronously, so the server cart is polled instead of
        // read once.
        waitFor("the counts on the server") { cart() == listOf(4 to 2, 5 to 1) }
        swipeLeft(list, row(list, 1))                                 // opens the row's delete menu
        // The tap goes to the parent of the delete label inside the opened menu.
        tap(views(row(list, 1)).first { (it as? TextView)?.text == "删除" }.parent as View)
        waitFor { list.adapter!!.itemCount == 1 }
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast())
        // Goods 4 keeps its count of 2 after goods 5 is deleted.
        assertEquals(listOf(4 to 2), cart())
    }

    @Test
    fun deletingAnotherRowKeepsACheckedRowAndItsPrice() {
        addToCart(4)
        val cart = addToCart(5)
        val list = cart.findViewById<RecyclerView>(R.id.shopCartRecyclerView)
        waitFor { list.adapter!!.itemCount == 2 }
        tap(row(list, 0).findViewById(R.id.itemShopCartCheckBox))   // 39.9
        swipeLeft(list, row(list, 1))
        tap(views(row(list, 1)).first { (it as? TextView)?.text == "删除" }.parent as View)
        waitFor { list.adapter!!.itemCount == 1 }
        // The totals are read only after the remaining row has been bound again, which is where a
        // lost check or price would show.
        idle(100)                                                    // the rows are bound again
        assertEquals("39.90" to "结算（1）", cart.text(R.id.shopCartTotalMoney) to cart.text(R.id.shopCartSettlementBtn))
    }

    // ---- orders: place, pay, manage ----

    @Test
    fun cartOrderNeedsAnAddressAndChargesGoodsPlusFreight() {
        // This is the only address, so the picker opened below lists it as its single row.
        addAddress("张三")
        addToCart(3)
        val cart = addToCart(5)
        val list = cart.findViewById<RecyclerView>(R.id.shopCartRecyclerView)
        waitFor { list.adapter!!.itemCount == 2 }
        // Goods 3 at 45.8 is checked once; goods 5 is raised to 2 and checked. That gives 45.8 + 2
        // x 19.9 = 85.6 before freight.
        tap(row(list, 0).findViewById(R.id.itemShopCartCheckBox))
        tap(row(list, 1).findViewById(R.id.itemShopCartAddBtn))
        tap(row(list, 1).findViewById(R.id.itemShopCartCheckBox))
        cart.tap(R.id.shopCartSettlementBtn)
        val confirm = cart.next(ConfirmOrderActivity::class.java)
        assertEquals("85.6", confirm.text(R.id.confirmOrderTotalMoney))
        confirm.tap(R.id.confirmOrderCommitOrderBtn)
        // Book orders are refused until a shipping address is chosen.
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast())
        confirm.tap(R.id.confirmOrderAddAddress)
        // The address list is started for a result. It is opened with that same intent, and its
        // result is fed back to the confirm screen by hand through receiveResult.
        val pick = shadowOf(confirm).nextStartedActivityForResult
        val addresses = open(ShippingAddressActivity::class.java, pick.intent)
        val rows = addresses.findViewById<RecyclerView>(R.id.addressRecyclerView)
        waitFor { rows.adapter!!.itemCount == 1 }
        // Tapping the row picks it; the result code and intent it sets are what the confirm screen
        // receives.
        row(rows, 0).performClick()
        shadowOf(confirm).receiveResult(pick.intent, shadowOf(addresses).resultCode, shadowOf(addresses).resultIntent)
        assertEquals("广东省广州市越秀区天河路1号", confirm.text(R.id.confirmOrderAddressDetail))
        confirm.findViewById<EditText>(R.id.confirmOrderRemark).setText("请尽快发货")
        Thread.sleep(650)
        confirm.tap(R.id.confirmOrderCommitOrderBtn)
        // After the order is placed, the confirm screen finishes and starts the pay screen.
        waitFor { confirm.isFinishing }
        val pay = shadowOf(confirm).nextStartedActivity
        assertEquals(93.6, pay.getDoubleExtra("payMoney", 0.0), 0.001)    // 45.8 + 2 x 19.9 + the higher freight, 8
        // The ordered lines are removed from the server cart.
        assertTrue(cart().isEmpty())                                   // the ordered lines left the cart
        // The pay screen's order number must be the only one that orderNos(1001, 2) lists.
        assertEquals(listOf(pay.getStringExtra("orderNum")), server.state().orderNos(1001, 2))
    }

    @Test
    fun orderTotalIsShownInCents() {
        // A single cart line: two add taps, separated by the sleep, raise its count to 3 before it
        // is checked.
        val cart = addToCart(4)
        val list = cart.findViewById<RecyclerView>(R.id.shopCartRecyclerView)
        waitFor { list.adapter!!.itemCount == 1 }
        tap(row(list, 0).findViewById(R.id.itemShopCartAddBtn))
        Thread.sleep(650)
        tap(row(list, 0).findViewById(R.id.itemShopCartAddBtn))
        tap(row(list, 0).findViewById(R.id.itemShopCartCheckBox))
        cart.tap(R.id.shopCartSettlementBtn)
        assertEquals("119.7", cart.next(ConfirmOrderActivity::class.java).text(R.id.confirmOrderTotalMoney))   // 3 x 39.9
    }

    @Test
    fun paymentEndsUnpaidOnThePayScreen() {
        // The detail is opened from course goods of type 1.
        val detail = detail(goods("综合素质精讲班（视频课）", 1))
        waitFor { detail.text(R.id.goodsDetailName).isNotEmpty() }
        detail.tap(R.id.goodsDetailBuyBtn)
        val confirm = detail.next(ConfirmOrderActivity::class.java)
        // The address section is hidden for course goods, and the order is committed without one.
        assertEquals(View.GONE, confirm.findViewById<View>(R.id.confirmOrderAddAddressLayout).visibility)
        confirm.tap(R.id.confirmOrderCommitOrderBtn)                  // no address for course goods
        waitFor { confirm.isFinishing }
        val pay = confirm.next(OrderPayActivity::class.java)
        // The amount to pay is the course's price alone, 99.0.
        assertEquals("99.0", pay.text(R.id.orderPayMoney))
        pay.tap(R.id.orderPayAliPayRb)
        pay.tap(R.id.orderPayConfirmBtn)
        Thread.sleep(300)                                             // Alipay's answer comes from another thread
        idle()
        // The payment answer neither finishes the pay screen nor starts another screen.
        assertFalse(pay.isFinishing)
        assertNull(shadowOf(pay).nextStartedActivity)
        assertTrue(server.state().markPaid(server.state().orderNos(1001, 2)[0]))   // it was still waiting for payment
    }

    @Test
    fun receivedOrderIsDeletedFromItsDetail() {
        // The order is placed through the model rather than the screens; order() adds an address
        // first if the user has none.
        val no = order("[{goodsId:5,counts:3}]")
        // The order is paid and shipped directly on the backend, so the detail screen offers to
        // confirm receipt.
        assertTrue(server.state().markPaid(no) && server.state().ship(no, "SF100"))
        val shipped = open(OrderDetailActivity::class.java, Intent().putExtra("orderNo", no))
        // The confirm button's text follows the order status, so waiting on it marks both the load
        // and the status.
        waitFor { shipped.text(R.id.orderDetailConfirmBtn) == "确认收货" }
        shipped.tap(R.id.orderDetailConfirmBtn)
        waitFor { shipped.isFinishing }
        val received = open(OrderDetailActivity::class.java, Intent().putExtra("orderNo", no))
        // After receipt, the same button offers a review and the delete button deletes.
        waitFor { received.text(R.id.orderDetailConfirmBtn) == "评价" }
        received.tap(R.id.orderDetailDeleteBtn)
        waitFor { received.isFinishing }
        assertEquals("删除订单成功", ShadowToast.getTextOfLatestToast())
        // No orders are left for user 1001.
        assertTrue(server.state().orderNos(1001, 2).isEmpty())
    }

    @Test
    fun cancelledOrderIsDeletedFromItsDetail() {
        val no = order("[{goodsId:5,counts:1}]")
        val unpaid = open(OrderDetailActivity::class.java, Intent().putExtra("orderNo", no))
        // For an unpaid order the delete button cancels instead of deleting.
        waitFor { unpaid.text(R.id.orderDetailDeleteBtn) == "取消订单" }
        unpaid.tap(R.id.orderDetailDeleteBtn)
        waitFor { unpaid.isFinishing }
        val cancelled = open(OrderDetailActivity::class.java, Intent().putExtra("orderNo", no))
        // The recipient name appearing marks the cancelled order as loaded; its delete button then
        // deletes.
        waitFor { cancelled.text(R.id.orderDetailPersonName) == "张三" }
        cancelled.tap(R.id.orderDetailDeleteBtn)
        waitFor { cancelled.isFinishing }
        assertEquals("删除订单成功", ShadowToast.getTextOfLatestToast())
        assertTrue(server.state().orderNos(1001, 2).isEmpty())
    }

    @Test
    fun mineShortcutOpensTheNamedTabWhereAnUnpaidOrderCanBeCancelled() {
        // Goods 3 costs 45.8 and its order carries 8.0 freight, giving the 53.8 total checked on
        // the list row.
        val no = order("[{goodsId:3,counts:1}]")
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val main = open(MainActivity::class.java)
        main.tap(R.id.btn_mine)
        // The pending-payment shortcut on the mine tab opens OrderActivity with that tab already
        // chosen.
        main.tap(R.id.ry_pendingPayment)
        val orders = main.next(OrderActivity::class.java)
        assertTrue(orders.findViewById<CompoundButton>(R.id.check_shop_pendingPayment).isChecked)
        // Each tab page is a child fragment of one of OrderActivity's fragments and is told apart
        // by its orderType argument.
        val page = orders.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .single { it.arguments?.getInt("orderType") == 1 }.view!!
        val list = page.findViewById<RecyclerView>(R.id.mall_order_recycler)
        // All three rows belong to this one order, since cancelling it empties the list. Row 2
        // carries the total and both buttons.
        waitFor { list.adapter!!.itemCount == 3 }
        assertEquals("合计：￥53.8（含运费8.0）|取消订单|付款", texts(row(list, 2)))
        tap(row(list, 2).findViewById(R.id.button_left))
        waitFor { list.adapter!!.itemCount == 0 }
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast())
        // markPaid returns false, so the cancelled order no longer accepts a payment.
        assertFalse(server.state().markPaid(no))
    }

    @Test
    fun unpaidVideoOrderIsCancelledFromItsDetail() {
        val made = videoOrder("vcp102")
        // orderType 1 goes with the orderNo for this order, which was made by videoOrder.
        val detail = open(OrderDetailActivity::class.java, Intent().putExtra("orderNo", made.orderNo).putExtra("orderType", 1))
        waitFor { detail.text(R.id.orderDetailDeleteBtn) == "取消订单" }
        detail.tap(R.id.orderDetailDeleteBtn)
        waitFor { detail.isFinishing }
        assertEquals("取消订单成功", ShadowToast.getTextOfLatestToast())
        // The cancelled order can no longer be marked paid.
        assertFalse(server.state().markPaid(made.orderNo))
    }

    // ---- reviews ----

    @Test
    fun receivedGoodsAreReviewedWithStarsTextAndPhotosShownOnTheGoods() {
        // Goods 5 is ordered twice, but each goods gets a single review form.
        val no = order("[{goodsId:4,counts:1},{goodsId:5,counts:2}]")
        assertTrue(server.state().markPaid(no) && server.state().ship(no, "SF200"))
        val detail = open(OrderDetailActivity::class.java, Intent().putExtra("orderNo", no))
        waitFor { detail.text(R.id.orderDetailConfirmBtn) == "确认收货" }
        detail.tap(R.id.orderDetailConfirmBtn)
        waitFor { detail.isFinishing }
        val review = detail.next(EvaluationActivity::class.java)
        // Forms are counted only where visible, so that hidden duplicates do not pass.
        assertEquals(2, shown(review.findViewById(android.R.id.content), R.id.itemEvaluationContent))   // each goods once
        val goods = review.findViewById<ViewGroup>(R.id.evaluationLayout).getChildAt(0)
        val comment = goods.findViewById<RadioGroup>(R.id.itemEvaluationComment)
        tap(comment.getChildAt(1))                                    // 中评
        // The fourth star, at index 3, of the first goods' rating row.
        tap(goods.findViewById<ViewGroup>(R.id.itemEvaluationStart).getChildAt(3))
        goods.findViewById<EditText>(R.id.itemEvaluationContent).setText("印刷清晰")
        // Two pictures are attached through the first goods' add-image button.
        pickPictures(review, 2) { tap(goods.findViewById(R.id.itemEvaluationAddImageBtn)) }
        review.tap(R.id.evaluationCommitBtn)
        // Committing waits for the picture uploads and then the review, so this wait is longer.
        waitFor("the uploads and the review") { review.isFinishing }
        // The screen that opens after committing carries the order number.
        assertEquals(no, shadowOf(review).nextStartedActivity.getStringExtra("orderNo"))
        // The review shows on goods 4 with its text and both pictures.
        val shown = open(GoodsEvaluationActivity::class.java, Intent().putExtra("goodsID", 4))
        val list = shown.findViewById<RecyclerView>(R.id.goodsEvaluationRecyclerView)
        waitFor { list.adapter!!.itemCount == 1 }
        assertEquals("印刷清晰", row(list, 0).findViewById<TextView>(R.id.itemGoodsEvaluationContent).text.toString())
        assertEquals(2, row(list, 0).findViewById<RecyclerView>(R.id.itemGoodsEvaluationPicRecyclerView).adapter!!.itemCount)
    }

    // ---- addresses ----

    @Test
    fun addressFormChecksEachFieldThenSavesTheAddressAsTheDefault() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The area picker reads cityData.txt from the app cache, and MainActivity writes it, so
        // the file must be non-empty before the form is used.
        open(MainActivity::class.java)                                         // fetches the area list the picker reads
        waitFor("the area list") { File(com.brarerio.yikao.common.AppConfig.APP_CACHE_PATH, "cityData.txt").length() > 0 }
        // The existing address lets the check at the end show the default moving to the new
        // address.
        addAddress("张三")
        val form = open(UpdateAddressActivity::class.java)
        // Each tap reveals the next missing field. The first entry (field 0) leaves everything
        // empty, and each later entry fills the field that was just asked for.
        for ((field, text, message) in listOf(
            Triple(0, "", "请输入您的姓名"), Triple(R.id.updateAddressContactName, "李四", "请输入您的电话"),
            Triple(R.id.updateAddressContactPhone, "13900001111", "请选择地区"))) {
            if (field != 0) form.findViewById<EditText>(field).setText(text)
            Thread.sleep(650)
            form.tap(R.id.updateAddressConfirmBtn)
            assertEquals(message, ShadowToast.getTextOfLatestToast())
        }
        form.tap(R.id.updateAddressArea)
        val picker = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        // Confirming the picker without choosing anything takes its first entries.
        tap(picker.findViewById(R.id.cityOptionConfirmBtn))
        assertEquals("北京市北京市东城区", form.text(R.id.updateAddressArea))
        Thread.sleep(650)
        form.tap(R.id.updateAddressConfirmBtn)
        assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast())
        form.findViewById<EditText>(R.id.updateAddressDetail).setText("长安街2号")
        // Marks the new address as the default before saving.
        form.tap(R.id.updateAddressIsDefault)
        Thread.sleep(650)
        form.tap(R.id.updateAddressConfirmBtn)
        waitFor { form.isFinishing }
        // The new default is listed first, and the earlier address is no longer the default.
        assertEquals(listOf("李四" to 1, "张三" to 0), addresses().map { it.receiveMan to it.isDefault })
    }

    @Test
    fun addressListSetsTheDefaultEditKeepsItAndDeletingItMovesIt() {
        addAddress("张三")
        addAddress("李四")
        val screen = open(ShippingAddressActivity::class.java)
        val rows = screen.findViewById<RecyclerView>(R.id.addressRecyclerView)
        waitFor { rows.adapter!!.itemCount == 2 }
        // Setting the second row as the default moves it to the top of the list.
        tap(row(rows, 1).findViewById(R.id.itemAddressDefaultCheck))
        waitFor { row(rows, 0).findViewById<TextView>(R.id.itemAddressRecipient).text == "李四" }
        assertEquals("设置默认地址成功", ShadowToast.getTextOfLatestToast())
        // Editing the default address keeps it the default and changes only its street.
        tap(row(rows, 0).findViewById(R.id.itemAddressEditBtn))
        val form = screen.next(UpdateAddressActivity::class.java)
        form.findViewById<EditText>(R.id.updateAddressDetail).setText("天河路3号")
        form.tap(R.id.updateAddressConfirmBtn)
        waitFor { form.isFinishing }
        assertEquals(listOf(Triple("李四", "天河路3号", 1), Triple("张三", "天河路1号", 0)),
            addresses().map { Triple(it.receiveMan, it.street, it.isDefault) })
        // Deleting the default makes the remaining address the default.
        tap(row(rows, 0).findViewById(R.id.itemAddressDeleteBtn))
        waitFor { rows.adapter!!.itemCount == 1 }
        assertEquals(listOf("张三" to 1), addresses().map { it.receiveMan to it.isDefault })
    }

    // ---- helpers ----

    private fun tap(v: View) { v.performClick(); idle() }
    /**
     * The Activity variant finds the view by id and calls the View variant, so both perform the
     * click and then call idle().
     */
    private fun Activity.tap(id: Int) = tap(findViewById<View>(id))

    /**
     * Flattens the view tree in pre-order: the view itself, then each child's subtree in child
     * order.
     */
    private fun views(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    /** A finger drawn from right to left over a row of the list. */
    private fun swipeLeft(list: View, row: View) {
        // All events share one down time so the list reads them as one gesture. The y coordinate
        // is the row's middle, in the list's coordinates.
        val t = android.os.SystemClock.uptimeMillis()
        val y = row.top + row.height / 2f
        // Each event is dispatched to the list, not the row, so the list's swipe handling sees it,
        // and the event is recycled afterwards.
        fun send(action: Int, x: Float, dt: Long) = MotionEvent.obtain(t, t + dt, action, x, y, 0).let { list.dispatchTouchEvent(it); it.recycle() }
        send(MotionEvent.ACTION_DOWN, list.width * 0.95f, 0)
        // Ten moves of 10% each, 16 ms apart, carry the finger from 95% of the list width to -5%.
        for (i in 1..10) send(MotionEvent.ACTION_MOVE, list.width * (0.95f - 0.1f * i), i * 16L)   // the whole menu's width
        // The finger lifts at 176 ms, past the last move at 160 ms.
        send(MotionEvent.ACTION_UP, list.width * -0.05f, 176)
        idle()
    }

    /** How many views with that id are shown (laid out, in shown parents) under [v]. */
    private fun shown(v: View, id: Int): Int = when {
        // An invisible view hides its whole subtree, and a matching view is counted once without
        // searching inside it.
        v.visibility != View.VISIBLE -> 0
        v.id == id -> 1
        v is ViewGroup -> (0 until v.childCount).sumOf { shown(v.getChildAt(it), id) }
        else -> 0
    }

    private fun goods(name: String, type: Int): Goods {
        var list: ArrayList<Goods>? = null
        // Fetches the goods list of the given type. The callback stores it, and waitFor polls
        // until it is set.
        StorePersonage().obtainStoreInfo("", type, 1, object : StoreListener {
            override fun obtainStoreSuccess(storeList: ArrayList<Goods>) { list = storeList }
            override fun obtainStoreFailure(code: Int, errorMsg: String?) = throw AssertionError(errorMsg)
        })
        waitFor { list != null }
        // single() fails the test unless exactly one goods has that name.
        return list!!.single { it.goodsName == name }
    }

    /**
     * The Goods is wrapped in a Bundle under "goods", inside the intent under "goods", the same
     * shape the store list sends.
     */
    private fun detail(goods: Goods): GoodsDetailActivity =
        open(GoodsDetailActivity::class.java, Intent().putExtra("goods", Bundle().apply { putSerializable("goods", goods) }))

    /** Adds the book to the cart from its detail screen, as a user does; the cart screen that opens. */
    private fun addToCart(goodsID: Int): ShopCartActivity {
        // Only ids 3, 4 and 5 map to a book name. For example, addToCart(4) opens the book at
        // index 4 by its name among the type-2 goods.
        val detail = detail(goods(listOf("", "", "", "综合素质历年真题及解析", "教育知识与能力考点精编", "四级词汇随身记")[goodsID], 2))
        waitFor { detail.text(R.id.goodsDetailName).isNotEmpty() }
        // Adding to the cart finishes the detail screen and starts the cart screen, which is
        // returned.
        detail.tap(R.id.goodsDetailShopCarBtn)
        waitFor { detail.isFinishing }
        return detail.next(ShopCartActivity::class.java)
    }

    /** The cart on the server: goods id to count. */
    private fun cart(): List<Pair<Int, Int>> {
        var lines: List<Pair<Int, Int>>? = null
        // Reads the server's cart for user 1001 and keeps only goods id and count, in the server's
        // order.
        StorePersonage().obtainShopCart(1001, object : StoreListener.ShopCartListener {
            override fun obtainShopCartSuccess(shopCarList: ArrayList<com.brarerio.yikao.bean.ShopCart>) { lines = shopCarList.map { it.goodsID to it.counts } }
            override fun obtainShopCartFailure(code: Int, errorMsg: String?) = throw AssertionError(errorMsg)
        })
        waitFor { lines != null }
        return lines!!
    }

    private fun addAddress(name: String) {
        var done = false
        // Every address made here has the same area codes, street and phone; only the recipient
        // name differs.
        AddressPersonage().updateAddress(0, 1001, 440000, 440100, 440104, "天河路1号", 0, name, "13812345678",
            object : AddressListener.UpdateAddressListener {
                override fun updateAddressSuccess() { done = true }
                override fun updateAddressFailure(code: Int, errorMsg: String?) = throw AssertionError(errorMsg)
            })
        waitFor { done }
    }

    private fun addresses(): List<Address> {
        var list: List<Address>? = null
        // Returns the server's address list for user 1001, in the server's order.
        AddressPersonage().obtainAddress(1001, object : AddressListener.UserAddressListener {
            override fun obtainAddressSuccess(list1: ArrayList<Address>) { list = list1 }
            override fun obtainAddressFailure(code: Int, errorMsg: String?) = throw AssertionError(errorMsg)
        })
        waitFor { list != null }
        return list!!
    }

    /** A book order as ConfirmOrderActivity sends it (quote-less goods list) to the first address; its number. */
    private fun order(goodsList: String): String {
        // addresses() is called again after the possible add, so the order goes to the address
        // just made.
        if (addresses().isEmpty()) addAddress("张三")
        var pay: PayBean? = null
        // A failure callback throws, and a success stores the PayBean whose orderNo is returned.
        OrderModel().commitOrder(addresses()[0].raID, "", goodsList, 0, object : OrderListener.CommitOrderListener {
            override fun commitOrderSuccess(pay1: PayBean) { pay = pay1 }
            override fun commitOrderFailed(code: Int, msg: String?) = throw AssertionError(msg)
        })
        waitFor { pay != null }
        return pay!!.orderNo
    }
}
