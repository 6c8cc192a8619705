/*
 * Lifecycle hooks a host page calls on its presenter; IPresenter aliases this interface.
 */
package unnamed

/** 页面 Presenter：随宿主页面的生命周期暂停、恢复、销毁 */
interface BasePresenter {
    fun resume()

    fun pause()

    fun destroy()
}

typealias IPresenter = BasePresenter
