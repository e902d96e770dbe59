/*
 * Wraps a list of Evaluation entries under a single data field.
 */
package com.brarerio.yikao.bean

import java.util.ArrayList

data class EvaluationBean (
        val data:ArrayList<Evaluation>
        )
