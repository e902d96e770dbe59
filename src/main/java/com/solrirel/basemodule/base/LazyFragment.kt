/*
 * Defers a fragment's data load until its view exists and the user can see it. onCreateView
 * inflates the layout once and reuses it, and onViewCreated runs the UI setup. Both onViewCreated
 * and setUserVisibleHint call lazyLoad, which calls net only when both flags are true, then clears
 * them.
 */
package com.solrirel.basemodule.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.scwang.smartrefresh.layout.api.RefreshLayout

/**
 * LazyFragment:
 * 懒加载Fragment
 */
abstract class LazyFragment : Fragment() {

    private var rootView: View? = null

    /**
     * Cleared by lazyLoad, so a later onViewCreated runs initUiAndListener again on the retained
     * view.
     */
    private var isViewCreated: Boolean=false
    private var isViewVisible: Boolean=false

    var mIntent: Intent? = null//传递意图

    var mContext:Context?=null//上下文

    @LayoutRes
    abstract fun getLayoutId():Int

    abstract fun initUiAndListener()

    abstract fun net()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Later calls return this same view instead of inflating again.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false)
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!isViewCreated) {
            isViewCreated = true
            initUiAndListener()
            lazyLoad()
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        mContext=context
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        isViewVisible = isVisibleToUser
        lazyLoad()
    }

    private fun lazyLoad() {
        // Example: the view is created while hidden, so created is true and visible is false, and
        // nothing loads; setUserVisibleHint(true) then calls net and clears both flags, so
        // toggling visibility alone never reloads.
        if (!isViewCreated || !isViewVisible) return
        isViewCreated = false
        isViewVisible = false
        net()
    }

    fun startActivityIntent(intents: Intent){
        startActivity(intents)
    }

    fun finishAnimation(refreshLayout: RefreshLayout?){
        if (refreshLayout!=null){
            refreshLayout.finishRefresh()
        }
        if (refreshLayout!=null){
            refreshLayout.finishLoadMore()
        }
    }
}
