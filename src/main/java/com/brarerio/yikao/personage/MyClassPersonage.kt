/*
 * Fetches a paged class list, or one class's info, from its MyClassModel, which is public under
 * the name myClassMode.
 */
package com.brarerio.yikao.personage

import com.brarerio.yikao.listener.MyClassListener
import com.brarerio.yikao.model.MyClassModel

class MyClassPersonage {
   val myClassMode: MyClassModel = MyClassModel()
   // 根据页数分页加载班级
   fun getMyClassList(pageIndex: Int,myClassListener: MyClassListener){
      myClassMode.getMyClassList(pageIndex, myClassListener)
   }
   // 获取班级信息
   fun getClassInfo(classID: String,classInfo: MyClassListener.ClassInfo){
      myClassMode.getClassInfo(classID, classInfo)
   }
}
