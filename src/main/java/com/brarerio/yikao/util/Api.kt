/*
 * Builds the fixed set of server addresses the app calls, plus a few shared keys and settings, as
 * properties of a companion object reached through the interface name, such as Api.LOGIN. The
 * server base comes from the system property yikao.server.url, with a built-in default when it is
 * unset. Almost every endpoint is that base joined to a "/Controller/Action" path. The chat send
 * interval CHATUPTIME is 1000*10, which is 10000. The video folder comes from yikao.video.dir, and
 * its getter reads that property again on every access.
 */
package com.brarerio.yikao.util

/**
 * The interface declares no members of its own, so nothing implements it to gain behaviour. Every
 * entry is a plain val rather than a const val. Kotlin code reads them as Api.X, while Java code
 * must go through the Companion getters.
 */
interface Api {
    companion object {

        /**
         * A plain Int with no unit given here, and nothing in this file reads it.
         */
        val PULL_TIME_CODE = 100

        //直播间聊天记录发送时间间隔
        val CHATUPTIME:Long = 1000*10

        /**
         * Each of these two strings equals its own property name, so renaming a property leaves
         * the key text unchanged, and any stored or passed key still matches.
         */
        val intent_Activity = "intent_Activity"
        val intent_Noticeion = "intent_Noticeion"

        /**
         * Read once, when the companion object is first initialised. The property must be set
         * before any code first touches Api, or the default is kept for the whole run. Its value
         * should carry no trailing slash, because every path joined to it below starts with "/".
         */
        val HTTPURL = System.getProperty("yikao.server.url", "https://www.app-backend.example")

        /**
         * Holds only a relative path, with no leading slash, and is not joined to HTTPURL. Joined
         * to HTTPURL with a "/", it gives the same string as GETVIDEOCOURSEDETAIL.
         */
        val API_VIDEO_DETAIL = "APISAndTCom/GetVideoCourseDetail"
        //视频的路径 (setting yikao.video.dir, for a host where this folder can't be written)
        val videoPath: String get() = System.getProperty("yikao.video.dir", "/sdcard/HuaChen/video/")
        /**
         * From here on, each URL is built once by string concatenation when the companion
         * initialises. For a base B, UPIMG becomes B + "/APIPublic/UploadPic". Unlike videoPath,
         * these values never see later changes to the system property.
         */
        val UPIMG = HTTPURL + "/APIPublic/UploadPic"               //上传图片
        val SENDCODE = HTTPURL + "/APIPublic/SendMobileYzm"        //获取验证码
        val REGISTER = HTTPURL + "/APIPublic/RegisterNewStudent"   //注册
        val LOGIN = HTTPURL + "/APIPublic/Login"                   //登录
        val FIND_PWD = HTTPURL + "/APIPublic/UpdateLoginPwd"       //找回密码
        val GETTEACHERBASEDATA =
            HTTPURL + "/APIPublic/GetTeacherBaseData"              //获取基础数据(注册2)
        val GETTEACHERDETAILBYNID =
            HTTPURL + "/APITeacher/GetTeacherDetailByNiD"          //老师详情，新的id
        val GETSTUDENTDETAIL =
            HTTPURL + "/APIStudent/GetStudentDetail"               //学生信息
        val GETTEACHERDETAILBYID =
            HTTPURL + "/APITeacher/GetTeacherDetailByID"           //老师详情

        val GETHOMEDATA = HTTPURL + "/APIPublic/GetIndex"          //首页
        val GETLIVEONLINEDATA =
            HTTPURL + "/APIPublic/GetLiveVideoPageData"            //在线直播
        val GETVIDEOCOURSELIST =
            HTTPURL + "/APIPublic/GetVideoCoursePageData"          //视频列表
        val GETSUBJECTCLASSDATA =
            HTTPURL + "/APIPublic/GetSubjectClassData"               //在线直播页的科目列表

        /**
         * Uses the same action name as GETVIDEOCOURSELIST, but under APISAndTCom instead of
         * APIPublic. The two URLs differ only in that controller segment, so swapping one for the
         * other calls a different server route.
         */
        val GETORDERVIDEOLIST =
                HTTPURL + "/APISAndTCom/GetVideoCoursePageData"          //我的订单，视频列表
        /**
         * Equals HTTPURL + "/" + API_VIDEO_DETAIL. A change to either path should keep the two in
         * step if they are meant to reach the same route.
         */
        val GETVIDEOCOURSEDETAIL =
                HTTPURL + "/APISAndTCom/GetVideoCourseDetail"          //订单详情

        val GETHEADLINEDATALIST =
            HTTPURL + "/APIPublic/GetTouTiaoPageData"          //获取头条列表
        val GETHEADLINEDETAIL =
            HTTPURL + "/APISAndTCom/GetTouTiaoDetail"          //头条文章详情
        val EXCUTECHECKIN =
            HTTPURL + "/APISAndTCom/ExcuteCheckIn"                 //签到
        /**
         * The extra spaces around the name do not affect the property, which is still read as
         * SEELIVEVIDEORECORD.
         */
        val  SEELIVEVIDEORECORD=
                HTTPURL + "/APISAndTCom/SeeLiveVideoRecord" //创建直播课观看记录
        //美文商城
        val API_STORE_MALL = HTTPURL + "/APIMall/GoodsPageDataList"              //商城列表
        val API_GOODS_DETAIL = HTTPURL + "/APIMall/GetGoodsDetail"               //商品详情
        /**
         * The address list, save and delete entries all sit under APISAndTCom, while the goods
         * list and detail above them sit under APIMall. The controller segment follows each route,
         * not the comment group it appears in.
         */
        val API_USER_ADDRESS =
            HTTPURL + "/APISAndTCom/GetReceiveAddressData"        //用户地址列表
        val API_USER_UPDATE_ADDRESS =
            HTTPURL + "/APISAndTCom/SaveReceiveAddress"           //新增/编辑管理地址
        val API_DELETE_ADDRESS =
            HTTPURL + "/APISAndTCom/DeleteReceiveAddress"         //删除地址
        val EXCUTEKEEPRECORD =
            HTTPURL + "/APISAndTCom/ExcuteKeepRecord"              //收藏
        val API_AREA_DATA =
            HTTPURL + "/APIPublic/GetAreaDataList"                //地区列表
        val GETEXAMEPAPAERPAGEDATA =
            HTTPURL + "/APISAndTCom/GetExamePapaerPageData"//获取考试科目
        val GETHLTBXTPAGEDATA =
                HTTPURL + "/APISAndTCom/GetHlTbXtPageData"//讨论群
        val GETTBXTERRORQAPAGEDATA =
                HTTPURL + "/APISAndTCom/GetTbXtErrorQaPageData"//讨论群子页面
        val GETEXAMEERRORQAPAGEDATA =
                HTTPURL + "/APISAndTCom/GetExameErrorQaPageData"//错题列表
        val GET_PAPER_DETAIL =
            HTTPURL + "/APISAndTCom/GetPaperDetail"//考试详情
        val EXC_BEGIN_DO_PAPER =
            HTTPURL + "/APISAndTCom/ExcBeginDoPaper"//开始考试
        val EXC_BEGIN_DO_PAPER_Question =
                HTTPURL + "/APISAndTCom/ExcDoPaperQuestion"//答题
        val ENDEXAMEANDGETREPORT =
                HTTPURL + "/APISAndTCom/EndExameAndGetReport"//考试报告
        val GETEXAMERECORDPAGEDATA=
            HTTPURL + "/APISAndTCom/GetExameRecordPageData"//考试记录
        val GETSTUDENTQASTUDYDATALIST =
                HTTPURL + "/APISAndTCom/GetStudentQaStudyDataList"//练习记录
        val GETSTUDENTQASTUDYREPORT =
                HTTPURL + "/APISAndTCom/GetStudentQaStudyReport"//练习报告
        val DOSHAREEXAMEPAPER =
                HTTPURL + "/APISAndTCom/DoShareExamePaper"//试卷分享
        val   GETSTUDENTLOOKDATALIST =
                HTTPURL + "/APISAndTCom/GetStudentLookDataList"//查看记录
        //我的页面
        val UPDATEBASEINFO =
            HTTPURL + "/APISAndTCom/UpdateBaseInfo"			 //修改基础资料
        val API_MY_CIRCLE = HTTPURL + "/APISAndTCom/GetMyFriendsCircleData"//我的朋友圈
        val API_WRITE_CIRCLE = HTTPURL + "/APISAndTCom/FaBuFriendsCircle"//发布朋友圈
        val API_HOME_CIRCLE = HTTPURL + "/APIPublic/GetFriendsCircleData"//首页朋友圈列表
        val API_CIRCLE_DETAIL = HTTPURL + "/APISAndTCom/GetFriendsCircleDetail"//朋友圈详情
        val API_LOOK_CIRCLE = HTTPURL + "/APISAndTCom/LookFriendsCircle"//查看朋友圈
        val API_AGREE_RECORD = HTTPURL + "/APISAndTCom/GetLikeCircleDataList"//赞同记录列表
        val API_TRANSLATE_CIRCLE = HTTPURL + "/APISAndTCom/ZhuanFaFriendsCircle"//转发朋友圈
        val API_TRANSLATE_RECORD = HTTPURL + "/APISAndTCom/GetZhuanFaCircleDataList"//转发记录列表
        val API_AGREE_CIRCLE = HTTPURL + "/APISAndTCom/LikeFriendsCircle"//赞同朋友圈
        val API_COMMENT_CIRCLE=  HTTPURL + "/APISAndTCom/CommentFriendsCircle"//评论朋友圈
        val API_DELETE_CIRCLE = HTTPURL + "/APISAndTCom/DeleteFriendsCircle"//删除朋友圈
        val API_COMMENT_LIST = HTTPURL + "/APISAndTCom/GetCircleCommentDataList"//列表评论
        val   DOLOOKRECORD=  HTTPURL + "/APISAndTCom/DoLookRecord"//创建查看记录
        val  DODOWNLOADRECORD =  HTTPURL + "/APISAndTCom/DoDownLoadRecord"//创建下载记录
        val  GETLOOKHISTORYPAGEDATA =  HTTPURL + "/APISAndTCom/GetLookHistoryPageData"//浏览记录
        val  DELETELOOKHISTORY = HTTPURL + "/APISAndTCom/DeleteLookHistory"//删除浏览记录
        val    MYVIDEOKEEEPDATALIST   =  HTTPURL + "/APISAndTCom/KeepVideoCourseDataList"//我的收藏 微课
        val    MYARTICLEKEEEPDATALIST =  HTTPURL + "/APISAndTCom/KeepArticleDataList"//我的收藏 美文
        val    MYGOODSKEEEPDATALIST =HTTPURL + "/APISAndTCom/KeepGoodsDataList"//我的收藏 商品
        val    GETSCORETRADERECORDPAGEDATA  =  HTTPURL + "/APISAndTCom/GetScoreTradeRecordPageData"//积分
        //我的
        val API_ADD_GOODS_INTO_SHOP_CART = HTTPURL + "/APIMall/addMall"//添加商品到购物车
        val API_SHOP_CART = HTTPURL + "/APIMall/QueryShopCar"//查看购物车
        val API_CHANGE_SHOP_CART_GOODS_COUNT = HTTPURL + "/APIMall/ModifyShopCount"//修改购物车商品数量
        val API_CREATE_ORDER = HTTPURL + "/APIMall/ReferOrder"//生成订单
        val    GETVCOURSECHANGEDATALIST   =  HTTPURL + "/APISAndTCom/GetVCourseChangeDataList"//视频兑换专区
        val API_GOODS_EVALUATION  = HTTPURL + "/APIMall/GoodsCommentPageDataList"//查看商品评价列表
        val API_DELETE_SHOP_CART_GOODS = HTTPURL + "/APIMall/RemoveMall"//删除购物车商品

        val   API_VIDEO_ORDER_LIST   =  HTTPURL + "/APISAndTCom/GetVideoOrderPageData"// 获取视频课订单列表
        val   API_MALL_ORDER_LIST  =  HTTPURL + "/APISAndTCom/GetShopOrderPageData"//获取商城订单列表
        val   API_CANCEL_ORDER  =  HTTPURL + "/APISAndTCom/CancelOrder" //取消订单
        val   API_DELETE_ORDER  =  HTTPURL + "/APISAndTCom/DeleteOrder" //删除订单
        val   API_CONFIRM_RECEIVE  =  HTTPURL + "/APISAndTCom/SureGetGoods" //确认收货
        val     EXCUTEVCOURSECHANGE   =  HTTPURL + "/APISAndTCom/ExcuteVCourseChange" //使用积分兑换视频
        val     API_ORDER_PAY   =  HTTPURL + "/APIMall/PaymentOrder" //付款
        val GETMYCLASSLIST  =  HTTPURL + "/APISAndTCom/GetMyClassDataList" //获取我的班级列表
        val GETMYTEACHERLIST  =  HTTPURL + "/APIStudent/GetMyTeacherDataList" //获取讲师列表
        /**
         * Resolves to exactly the same string as EXCUTESENDCHATMSG further down. Either name
         * reaches the same route, so editing one path without the other makes the two diverge.
         */
        val     EXCUTECHAT   =  HTTPURL + "/APIChat/ExcuteSendChatMsg" //发送消息
        val   GETBUYVIDEOCHAPTERDATA  =  HTTPURL + "/APISAndTCom/GetBuyVideoChapterData" //章节列表
        val API_CREATE_VIDEO_ORDER  =  HTTPURL + "/APISAndTCom/BirthVideoOrder" //生成视频课订单
        val   GETSTUDYTIMERECORDPAGEDATA  =  HTTPURL + "/APISAndTCom/GetStudyTimeRecordPageData" //学习时间轴
        val API_ORDER_DETAIL  =  HTTPURL + "/APISAndTCom/GetShopOrderDetail" //商城订单详情
        val API_EVALUATION_ORDER  =  HTTPURL + "/APIMall/ExcuteGoodsComment" //评价订单
        val API_VIDEO_ORDER_DETAIL  =  HTTPURL + "/APISAndTCom/GetVideoOrderDetail" //视频课订单详情
        val    GETSTUDENTVCSTUDYDATALIST   =  HTTPURL + "/APISAndTCom/GetStudentVcStudyDataList" //获取我学过的课程列表
        /**
         * The start and end study records form a pair of separate routes, StudyVideoChapterRecord
         * and EndStudyVideoChapterRecord. Callers pick one or the other by property name.
         */
        val STUDYVIDEOCHAPTERRECORD=HTTPURL + "/APISAndTCom/StudyVideoChapterRecord"//创建视频课开始学习记录
        val ENDSTUDYVIDEOCHAPTERRECORD =HTTPURL +"/APISAndTCom/EndStudyVideoChapterRecord"//创建视频课结束学习记录
        val DOSHARERECORD=  HTTPURL +"/APISAndTCom/DoShareRecord"//创建分享记录
        val GETMYMSGINDEXDATA =HTTPURL +"/APIChat/GetMyMsgIndexData"//我的消息页面
        val GETSYSTEMMSGDATALIST =HTTPURL +"/APIChat/GetSystemMsgDataList"//系统消息列表
        /**
         * Duplicates EXCUTECHAT, since both are HTTPURL + "/APIChat/ExcuteSendChatMsg".
         */
        val EXCUTESENDCHATMSG =HTTPURL +"/APIChat/ExcuteSendChatMsg"//发送消息
        val GETCHATMSGDATALIST =HTTPURL +"/APIChat/GetChatMsgDataList"//小窗口聊天记录
        val GETCLASSDETAIL =HTTPURL +"/APISAndTCom/GetClassDetail"//班级详情
        val GETMySTUDENTDATALIST =HTTPURL +"/APITeacher/GetMyStudentDataList"//老师学生列表

        //交易记录
        val API_TRANSACTION_TOTAL_AMOUNT = HTTPURL + "/APISAndTCom/GetStudentOrdersSumMoney" //获取金额总数
        val API_TRANSACTION_STORE_ORDER = HTTPURL + "/APISAndTCom/GetStudentShopOrderData" //获取商城订单消费记录
        val API_TRANSACTION_COURSE_ORDER = HTTPURL + "/APISAndTCom/GetStudentVcOrderData" //获取视频课订单消费记录
        val API_GET_FULL_CUT_MONEY =HTTPURL + "/APIPublic/GetFullCutMoney" //满减金额接口
        /**
         * A companion to API_GET_FULL_CUT_MONEY under the same APIPublic controller, with its
         * rule-data action in place of the amount action.
         */
        val API_FULL_CUT_MONEY_RULE = HTTPURL + "/APIPublic/GetFullCutMoneyRuleData"
    }
}
