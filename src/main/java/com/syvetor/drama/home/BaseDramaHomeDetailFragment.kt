/*
 * Shared helpers for drama home detail list fragments that can append a case-number row to the end
 * of the drama grid. When the config provider's case-number flag is on, three things happen:
 * checkCaseNumberItemAdd appends a placeholder DramaItem, the span lookup makes the last position
 * fill a whole row, and getRecyclerViewItemViewType reports that position as the case-number type
 * so the adapter can inflate DramaCaseNumberHolder. The flag is read again on every call, so it
 * must not change between these calls. The placeholder must also be appended after the real items,
 * or the list and layout will disagree.
 */
package com.syvetor.drama.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.drama.R
import com.syvetor.drama.base.BasePresenterFragment
import com.syvetor.drama.base.BaseViewHolder

import unnamed.AccountManager
import unnamed.DramaHomeDetailView
import unnamed.DramaItem
import unnamed.StringDecoder

abstract class BaseDramaHomeDetailFragment : BasePresenterFragment<DramaHomeDetailPresenter>(), DramaHomeDetailView {
    /**
     * Backing list for the adapter. With the case-number flag on, its last element is treated as
     * the placeholder row, not a real drama.
     */
    val mDramaList: MutableList<DramaItem> = mutableListOf()
    val holderTypeDefault = 1
    val holderTypeCaseNumber = 2

    /**
     * Call this once, after the real items are added. Each call appends another placeholder, but
     * only the last one gets the full-width case-number layout.
     */
    fun checkCaseNumberItemAdd() {
        if (ComponentManager.get().getConfigProvider().isCaseNumberEnabled()) {
            mDramaList.add(DramaItem())
        }
    }

    fun getDramaCaseNumberHolder(parent: ViewGroup): BaseViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.gz_drama_holder_home_detail_case_number, parent, false)
        return DramaCaseNumberHolder(view)
    }

    /**
     * With the flag off, the default lookup applies and every item spans one column.
     */
    fun getGridLayoutManager(spanCount: Int): GridLayoutManager {
        val mGridLayoutManager = GridLayoutManager(context, spanCount)
        if (ComponentManager.get().getConfigProvider().isCaseNumberEnabled()) {
            mGridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    //判断是否为最后一位并且数据源是否有数据
                    return if (mDramaList.size > 0 && mDramaList.size - 1 == position) {
                        mGridLayoutManager.spanCount
                    } else {
                        1
                    }
                }
            }
        }
        return mGridLayoutManager
    }

    /**
     * Uses the same last-index test as the span lookup, so the full-width position and the
     * case-number view type always fall on the same index.
     */
    fun getRecyclerViewItemViewType(position: Int): Int {
        if (ComponentManager.get().getConfigProvider().isCaseNumberEnabled()) {
            //判断是否为最后一位并且数据源是否有数据
            return if (mDramaList.size > 0 && mDramaList.size - 1 == position) {
                holderTypeCaseNumber
            } else {
                holderTypeDefault
            }
        }
        return holderTypeDefault
    }

    fun isHolderTypeCaseNumber(viewType: Int): Boolean {
        return viewType == holderTypeCaseNumber;
    }

    inner class DramaCaseNumberHolder(itemView: View) : BaseViewHolder(itemView) {
        /**
         * The view is looked up once per holder, on first access. It is null if the inflated
         * layout has no view with this id.
         */
        val caseNumberTv: TextView? by lazy { itemView.findViewById<TextView>(R.id.case_number_tv) }

        override fun onBind(dramaItem: DramaItem, parentPosition: Int) {
            super.onBind(dramaItem, parentPosition)
            // The text and click listener are set only when AccountManager invokes this callback.
            // The text is the callback's value placed between two decoded strings.
            AccountManager.getInstance().whenReady {
                caseNumberTv?.text = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + it + StringDecoder.decode(byteArrayOf(), byteArrayOf())

                // A tap on the case number hands navigation over to AccountManager.
                caseNumberTv?.setOnClickListener {
                    AccountManager.getInstance().navigateToTarget()
                }
            }
        }
    }
}
