/*
 * Reports a module exposure once per bind for a RecyclerView item. Binding, resume and scroll-stop
 * each post a check, and the report goes out once the item's view is fully on screen. Visibility
 * is checked in two stages: first the item's layout position against the LinearLayoutManager's
 * visible range, then the view's local visible rect against its measured height. The report uses
 * the RecyclerView, module name and order held when the posted check runs.
 */
package com.syvetor.drama.base

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import unnamed.DramaItem
import unnamed.DramaTrackUtils
import unnamed.StringDecoder

open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val TAG = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    @JvmField var recyclerView: RecyclerView? = null
    /**
     * Set on each bind; while it is null the posted check never reports.
     */
    var dramaItem: DramaItem? = null
    @JvmField var moduleName  : String? = null
    @JvmField var moduleOrder = 0

    fun setRecyclerView(recyclerView: RecyclerView?) {
        this.recyclerView = recyclerView
    }

    fun setModuleName(moduleName: String?) {
        this.moduleName = moduleName
    }

    fun setModuleOrder(moduleOrder: Int) {
        this.moduleOrder = moduleOrder
    }

    open fun onBind(item: DramaItem, page: Int) {
        this.dramaItem = item
        // Re-arms the flag so each new bind, including a recycled holder, can report once more.
        callOnBindTrackModuleShow = true
        trackModuleShow()
    }

    open fun onResume() {
        trackModuleShow()
    }

    /**
     * 滑动停止监听
     */
    fun onScrollStop() {
        trackModuleShow()
    }

    /**
     * 判断当前视图是否在屏幕内完全可见
     */
    fun checkViewFullVisible(): Boolean {

        if (checkViewInListVisible()) {
            val scrollBounds = Rect()
            val localVisibleRect = itemView.getLocalVisibleRect(scrollBounds)//判断view是否可见

            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + localVisibleRect
            if (localVisibleRect) {
                scrollBounds.height()
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + scrollBounds.bottom
                val measuredHeight = itemView.measuredHeight
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + measuredHeight
                (measuredHeight > 0 && scrollBounds.bottom >= measuredHeight).let {
                    if (it) {
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        return true
                    }
                }
            }
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
        }
        return false
    }

    /**
     * 当前视图是否在列表可见
     */
    fun checkViewInListVisible(): Boolean {
        // Elvis binds tighter than ==, so this is only a null check on the RecyclerView.
        if (recyclerView?:null== null) {
            return false
        }
        val layoutManager = recyclerView?.layoutManager
        if (layoutManager is LinearLayoutManager) {
            val linearLayoutManager = layoutManager
            //当前第一个可见项
            val firstVisible = linearLayoutManager.findFirstVisibleItemPosition()
            //当前最后一个可见项
            val lastVisible = linearLayoutManager.findLastVisibleItemPosition()
            val currentPos = layoutPosition
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + firstVisible
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + lastVisible
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + currentPos
            // -1 means the holder currently has no layout position.
            if (currentPos == -1) return false
            //在最后一个可见项之前
            if (lastVisible > currentPos) return true
            //在可见的范围里
            if (currentPos in firstVisible..lastVisible) {
                return true
            }
        }
        //不在视图范围内
        return false
    }
    // 模块曝光每次绑定只上报一次
    private var callOnBindTrackModuleShow = true
    fun trackModuleShow(){
        // Posting defers the check until after the calling method returns, so a pending layout can
        // run first.
        itemView.post {
            if (!callOnBindTrackModuleShow){
                return@post
            }
            if (dramaItem != null && checkViewFullVisible()) {
                if (checkViewFullVisible()) {
                    DramaTrackUtils.trackModuleLoad(dramaItem, moduleName, moduleOrder)
                }
                // Cleared only after a successful check; while the item is not fully visible the
                // flag stays set, so later resume or scroll-stop calls retry.
                callOnBindTrackModuleShow = false
            }
        }
    }
}
