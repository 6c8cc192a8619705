/*
 * Builds the main page's bottom tab list and hands it to the view: one home tab picked from
 * sourceType and type, then a welfare tab, then a mine tab. Each entry is a FragmentState holding
 * a fragment, a decoded title, two parsed colour ints in pageSize and totalCount, and selected and
 * unselected drawable ids in position and currentPage. Only the home entries set loaded to true.
 * Nothing is built or shown when the presenter has no view.
 */
package com.syvetor.drama.main

import android.graphics.Color
import com.syvetor.drama.R
import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.fuli.DramaFuliFragment
import com.syvetor.drama.home.DramaHomeFragment
import com.syvetor.drama.home.DramaHomeFragmentB
import com.syvetor.drama.home.kuaishou.DramaKSHomeFragment
import com.syvetor.drama.mine.DramaMineFragment
import unnamed.FragmentState
import unnamed.StringDecoder

internal class RequestTabHandler(
    private val presenter: DramaMainPresenter,
    private val sourceType: Int
) :
    (Int) -> Unit {
    override fun invoke(type: Int) {
        // Returning early on a missing view means no tab fragments are created at all.
        val view = presenter.view ?: return

        val fragmentStates = mutableListOf<FragmentState>()
        // 来源类型 2 使用快手首页
        if (sourceType == 2) {
            FragmentState(DramaKSHomeFragment()).apply {
                this.title = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                this.loaded = true
                // Color.parseColor throws IllegalArgumentException if the decoded text is not a
                // colour it recognises, which would abort the whole tab build.
                this.pageSize = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                this.totalCount = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                // position holds the selected icon and currentPage the unselected one; every home
                // variant reuses the same home icon pair.
                this.position = R.drawable.drama_main_tab_icon_home_selected
                this.currentPage = R.drawable.drama_main_tab_icon_home_unselected
            }.let {
                fragmentStates.add(it)
            }
        } else {
            // type picks the home variant: 4 defers to the DataCenter version, 5 always uses
            // DramaHomeFragmentB, and any other value uses DramaHomeFragment. For example, type 5
            // with sourceType 0 yields home B, welfare, mine.
            when (type) {
                4 -> {
                    // 首页样式由 DataCenter 返回的版本决定
                    DataCenter.getInstance().getLotteryAndLevelWithdrawVersion {
                        // A version of 2 selects DramaHomeFragmentB; any other value, such as 0 or
                        // 1, falls back to DramaHomeFragment. The entry is appended from inside
                        // the callback.
                        if (it == 2) {
                            FragmentState(DramaHomeFragmentB()).apply {
                                this.title = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                this.loaded = true
                                this.pageSize =
                                    Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                                this.totalCount =
                                    Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                                this.position = R.drawable.drama_main_tab_icon_home_selected
                                this.currentPage = R.drawable.drama_main_tab_icon_home_unselected
                            }.let {
                                fragmentStates.add(it)
                            }
                        } else {
                            FragmentState(DramaHomeFragment()).apply {
                                this.title = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                this.loaded = true
                                this.pageSize =
                                    Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                                this.totalCount =
                                    Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                                this.position = R.drawable.drama_main_tab_icon_home_selected
                                this.currentPage = R.drawable.drama_main_tab_icon_home_unselected
                            }.let {
                                fragmentStates.add(it)
                            }
                        }
                    }
                }
                5 -> {
                    FragmentState(DramaHomeFragmentB()).apply {
                        this.title = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        this.loaded = true
                        this.pageSize = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                        this.totalCount =
                            Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                        this.position = R.drawable.drama_main_tab_icon_home_selected
                        this.currentPage = R.drawable.drama_main_tab_icon_home_unselected
                    }.let {
                        fragmentStates.add(it)
                    }
                }
                else -> {
                    // Any type other than 4 or 5, for example 0 or 3, gets the plain home
                    // fragment.
                    FragmentState(DramaHomeFragment()).apply {
                        this.title = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        this.loaded = true
                        this.pageSize = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                        this.totalCount =
                            Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                        this.position = R.drawable.drama_main_tab_icon_home_selected
                        this.currentPage = R.drawable.drama_main_tab_icon_home_unselected
                    }.let {
                        fragmentStates.add(it)
                    }
                }
            }
        }

        // 福利
        FragmentState(DramaFuliFragment()).apply {
            // Unlike the home entries, the welfare tab never sets loaded, so it keeps whatever
            // value FragmentState starts with.
            this.title = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            this.pageSize = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            this.totalCount =
                Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            // The welfare tab uses the tixian icon pair rather than the home pair.
            this.position = R.drawable.drama_main_tab_icon_tixian_selected
            this.currentPage = R.drawable.drama_main_tab_icon_tixian_unselected
        }.let {
            fragmentStates.add(it)
        }

        // 我的
        FragmentState(DramaMineFragment()).apply {
            // The mine tab is appended last and, like the welfare tab, leaves loaded unset.
            this.title = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            this.pageSize = Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            this.totalCount =
                Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            this.position = R.drawable.drama_main_tab_icon_mine_selected
            this.currentPage = R.drawable.drama_main_tab_icon_mine_unselected
        }.let {
            fragmentStates.add(it)
        }

        // showTabPage gets the entries in the order they were appended: home first on the paths
        // that add it directly, then welfare, then mine.
        view.showTabPage(fragmentStates)
    }
}
