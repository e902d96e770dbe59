/*
 * Forwards headline requests to a private HeadLineModel: a paged list filtered by likeWords, and
 * one article's detail.
 */
package com.brarerio.yikao.personage

import com.brarerio.yikao.listener.HeadLineListener
import com.brarerio.yikao.model.HeadLineModel

class HeadLinePersonage {
  private  val headLineModel = HeadLineModel()
  fun getHeadLinePageData(likeWords:String,  pageIndex:Int,headLineListener: HeadLineListener){
    headLineModel.getHeadLinePageData(likeWords, pageIndex,headLineListener)
  }
  /**
   * The caller supplies the identity, NiD and token on every call; nothing is read from stored
   * state here.
   */
  fun getHeadLineDetail(loginIdentity: Int,loginUserNiD: String,loginUserToken: String,articleID:Int,keepObjectID: Int,detail:HeadLineListener.detail){
    headLineModel.getHeadLineDetail(loginIdentity, loginUserNiD, loginUserToken, articleID, keepObjectID, detail)
  }
}
