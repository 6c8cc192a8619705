/*
 * Connects a DramaSearchView to DataCenter for searches, search tips and two recommendation lists,
 * and to AppUsageStore for search history. Each result reaches the view through a nullable
 * reference that destroy() clears, so results arriving after destroy() are dropped. History is
 * read on an io thread and delivered on the Android main thread; writes go through
 * MainThread.post. A tip query disposes the previous tip subscription first, so only the latest
 * key's results reach the view.
 */
package com.syvetor.drama.search

import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.util.DramaUtil
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import unnamed.AppUsageStore
import unnamed.BasePresenter
import unnamed.DramaItem
import unnamed.DramaSearchView
import unnamed.MainThread
import unnamed.SearchEventReporter
import unnamed.StringDecoder

class DramaSearchPresenter(private var view: DramaSearchView? = null) : BasePresenter {
    companion object {
        /**
         * Type codes passed to DramaUtil.fetchUpDpDramaAtTheEnd: 1 for the "all see" list and 2
         * for the "guess you like" list.
         */
        private const val TYPE_ALL_SEE_DRAMA = 1
        private const val TYPE_GUEST_YOU_LIKE_DRAMA = TYPE_ALL_SEE_DRAMA + 1
    }

    /**
     * Replaced by each loadSearchRecords call and disposed in destroy().
     */
    private var recordDisposable: Disposable? = null
    /**
     * Disposed at the start of every searchDramaTip call and in destroy().
     */
    private var tipDisposable: Disposable? = null

    fun searchDramaResult(searchKey: String, searchSource: String) {
        // Blank keys, meaning empty or whitespace only, skip reporting and the DataCenter query,
        // and the view gets an empty list at once.
        if (searchKey.isNotBlank()) {
            SearchEventReporter.reportSearchSubmit(searchKey, searchSource)
            DataCenter.getInstance().searchDrama(searchKey) { data: List<DramaItem> ->
                SearchEventReporter.reportSearchResult(searchKey, searchSource, data.size)
                view?.searchDramaResultCallback(data)
            }
        } else {
            view?.searchDramaResultCallback(emptyList())
        }
    }

    override fun resume() {
    }

    override fun pause() {
    }

    override fun destroy() {
        recordDisposable?.dispose()
        tipDisposable?.dispose()
        view = null
    }

    fun loadSearchRecords() {
        // Emits the history once via onNext and never completes; the view receives a mutable copy
        // of the list.
        recordDisposable = Observable.create { emitter: ObservableEmitter<List<String>> ->
            val searchRecords: List<String> = AppUsageStore.historyList
            emitter.onNext(searchRecords)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<List<String>> { records ->
                view?.searchRecordListCallback(records.toMutableList())
            })
    }

    fun searchDramaTip(key: String) {
        // If "ab" is typed and then "abc" before the "ab" results arrive, the old emitter is
        // disposed, so its late onNext is ignored and only the "abc" tips reach the view.
        tipDisposable?.dispose()
        if (key.isNotBlank()) {
            // The search source reported here is the value returned by StringDecoder.decode, the
            // same value used for the result report below.
            SearchEventReporter.reportSearchSubmit(key, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            tipDisposable = Observable.create { emitter: ObservableEmitter<List<DramaItem>> ->
                DataCenter.getInstance().searchDrama(key) { data: List<DramaItem> ->
                    emitter.onNext(data)
                }
            }.subscribe(Consumer<List<DramaItem>> { dramaTips ->
                SearchEventReporter.reportSearchResult(
                    key,
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    dramaTips.size
                )
                view?.searchDramaTipCallback(dramaTips)
            })
        } else {
            view?.searchDramaTipCallback(emptyList())
        }
    }

    fun searchTips(key: String) = searchDramaTip(key)

    fun searchDrama(searchKey: String, searchSource: String) = searchDramaResult(searchKey, searchSource)

    fun loadRecommendDramas() = getRecommendDramaList()

    fun clearSearchRecords() {
        // Clearing history means saving an empty list, posted through MainThread.post.
        MainThread.post {
            AppUsageStore.saveHistoryList(emptyList())
        }
    }

    fun getRecommendDramaList() {
        // first callback receives the "all see" ids, second one the "guess you like" ids
        DataCenter.getInstance().fetchPageList({ allSeeIdList: List<String> ->
            DataCenter.getInstance().loadDramaList(allSeeIdList) { allSeeDramaList: List<DramaItem> ->
                if (allSeeIdList.size > allSeeDramaList.size) {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    // Runs when fewer items loaded than ids were requested. For example, 10 ids
                    // and 8 items: fetchUpDpDramaAtTheEnd receives both lists with type 1, and its
                    // callback result goes to the view.
                    DramaUtil.fetchUpDpDramaAtTheEnd(
                        allSeeIdList,
                        allSeeDramaList,
                        TYPE_ALL_SEE_DRAMA
                    ) { data: List<DramaItem> ->
                        view?.allSeeDramaListCallback(data)
                    }
                } else {
                    // Every requested id loaded, so the list goes to the view unchanged.
                    view?.allSeeDramaListCallback(allSeeDramaList)
                }
            }
        }, { guessYouLikeIdList: List<String> ->
            DataCenter.getInstance().loadDramaList(guessYouLikeIdList) { guessYouLikeDramaList: List<DramaItem> ->
                if (guessYouLikeIdList.size > guessYouLikeDramaList.size) {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    // Same shortfall handling as the "all see" branch, but with type 2 and the
                    // "guess you like" callback.
                    DramaUtil.fetchUpDpDramaAtTheEnd(
                        guessYouLikeIdList,
                        guessYouLikeDramaList,
                        TYPE_GUEST_YOU_LIKE_DRAMA
                    ) { data: List<DramaItem> ->
                        view?.guestYouLikeDramaListCallback(data)
                    }
                } else {
                    view?.guestYouLikeDramaListCallback(guessYouLikeDramaList)
                }
            }
        })
    }

    fun saveSearchRecords(newSearchRecords: List<String>) {
        // Replaces the whole stored history with the given list, rather than appending to it.
        MainThread.post {
            AppUsageStore.saveHistoryList(newSearchRecords)
        }
    }

}
