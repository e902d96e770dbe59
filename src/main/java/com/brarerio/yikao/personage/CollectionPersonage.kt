/*
 * Routes collection requests to a private CollectionModel. One method removes a kept item
 * identified by keepType and keepZyNiD; the others load paged video, article or goods collections.
 * The three list loaders take the same listener type, so one listener can serve any of them.
 */
package com.brarerio.yikao.personage

import com.brarerio.yikao.listener.CollectionListener
import com.brarerio.yikao.model.CollectionModel

class CollectionPersonage {
          private val collectionModel=CollectionModel()
     fun outCollection(keepType: Int,keepZyNiD: String,onCollectionOperatingListener: CollectionListener.OnCollectionOperatingListener?){
       // Delegates to the model's outCollertion, and the nullable listener is forwarded as is.
       collectionModel.outCollertion(keepType,keepZyNiD,onCollectionOperatingListener)
     }
       fun getVideoCollect(pageIndex:Int,onCollectListListener:CollectionListener.OnCollectListListener){
         collectionModel.getVideoCollect(pageIndex,onCollectListListener)
       }
     fun getArticleCollect(pageIndex:Int,onCollectListListener: CollectionListener.OnCollectListListener){
       collectionModel.getArticleCollect(pageIndex,onCollectListListener)
     }
     fun getGoodsCollect(pageIndex:Int,onCollectListListener:CollectionListener.OnCollectListListener){
       collectionModel.getGoodsCollect(pageIndex,onCollectListListener)
     }
 }
