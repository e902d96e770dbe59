/*
 * Holds one exam paper's details as nullable mutable fields, and maps the numeric paper-type codes
 * 1 to 7 to Chinese display labels through a companion lookup. Yes/no states such as isAllowReDo
 * and isDoExame are held as nullable Int, not Boolean, and a field that was never set stays null.
 */
package com.brarerio.yikao.bean

class ZhenTiBean {

    /** 试卷ID */
    var paperID: Int? = null
    var paperName: String? = null
    /** 是否允许再做一次 */
    var isAllowReDo: Int? = null
    /** 试题数量 */
    var questionCount: Int? = null
    /** 是否已经做过了 */
    var isDoExame: Int? = null
    /** 做过次数 */
    var doExameCount: Int? = null

    /** 试卷分享回调地址 */
    var shareBackUrl: String? = null
    var shareTitle: String? = null
    var shareContent: String? = null
    var sharePic: String? = null

    /** 试题类型字典表：
    1同步习题
    2章节测试
    3模拟考试
    4历年真题
    5活动考试
    6入学考试
    7竞赛试卷
     */
    companion object{
        /** 同步习题 */
        const val SYNCHRONIZATION_PROBLEM = 1
        /** 章节测试 */
        const val CHAPTER_TEST = 2
        /** 模拟考试 */
        const val MOCK_TEST = 3
        /** 历年真题 */
        const val OVER_THE_YEARS = 4
        /** 活动考试 */
        const val ACTIVITY_TEST = 5
        /** 入学考试 */
        const val ENTRANCE_EXAMINATION = 6
        /** 竞赛试卷 */
        const val CONTEST_PAPER = 7

        /**
         * Any code outside 1 to 7, such as 0 or 8, falls to the else branch and gets the
         * chapter-test label, the same as code 2, so this never returns null despite its nullable
         * type.
         */
        fun getCnTextByType(typeOfExam: Int) : String?{
            return when(typeOfExam){
                SYNCHRONIZATION_PROBLEM -> "同步习题"
                CHAPTER_TEST -> "章节测试"
                MOCK_TEST -> "模拟考试"
                OVER_THE_YEARS -> "历年真题"
                ACTIVITY_TEST -> "活动考试"
                ENTRANCE_EXAMINATION -> "入学考试"
                CONTEST_PAPER -> "竞赛试卷"
                else ->"章节测试"
            }
        }

    }



}
