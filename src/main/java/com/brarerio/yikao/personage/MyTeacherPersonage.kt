/*
 * Asks a public MyTeacherModel for the teacher list; it takes no paging argument, and a null
 * listener is passed on.
 */
package com.brarerio.yikao.personage

import com.brarerio.yikao.listener.MyTeacherListener
import com.brarerio.yikao.model.MyTeacherModel

class MyTeacherPersonage {
   val myTeacherModel: MyTeacherModel = MyTeacherModel();
   fun getMyTeacherList(myTeacherListener: MyTeacherListener?){
      myTeacherModel.getMyTeacherList(myTeacherListener)
   }
}
