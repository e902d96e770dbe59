/*
 * Forwards a request for the list of recordable courses, keyed by the lvID string, to a
 * RecordingModel.
 */
package com.brarerio.yikao.personage

import com.brarerio.yikao.listener.RecordingListener
import com.brarerio.yikao.model.RecordingModel

class RecordingPersonage {

    val recordingModel: RecordingModel = RecordingModel()

    /**
     * 可录播课程列表
     */
    fun recording(lvID: String, recordingListener: RecordingListener) {
        recordingModel.recording(lvID, recordingListener)
    }

}
