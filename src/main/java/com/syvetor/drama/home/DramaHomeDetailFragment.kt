/*
 * Shows one drama category as a two-column grid and fades in the list background as the user
 * scrolls. The category name arrives in the fragment arguments and selects which group of items
 * from a preloaded list, or from the presenter's load, fills the base class's mDramaList. The
 * adapter, scroll listener and resume hook all share pageItemViewHolder, the set of holders
 * currently bound, so lifecycle and scroll-stop events reach each visible item.
 */
package com.syvetor.drama.home

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syvetor.drama.R
import com.syvetor.drama.base.BaseViewHolder
import com.syvetor.drama.play.DramaPlayActivity
import com.syvetor.drama.util.DramaUtil
import com.syvetor.drama.util.GridSpaceItemDecoration
import unnamed.DimenResolver
import unnamed.DramaItem
import unnamed.DramaItem2
import unnamed.DramaTrackUtils
import unnamed.MediaLoader
import unnamed.NumberUtils
import unnamed.StringDecoder

class DramaHomeDetailFragment : BaseDramaHomeDetailFragment() {

	private var mAdapter: RecyclerView.Adapter<BaseViewHolder>? = null
	/**
	 * Looked up again on every access, so it is null before the view exists and after it is
	 * destroyed.
	 */
	private val mRecyclerView
		get() = view?.findViewById<RecyclerView>(R.id.recycler_view)
	/**
	 * Holds each live holder once: holders join on creation and leave when recycled.
	 */
	private val pageItemViewHolder = mutableListOf<BaseViewHolder>()
	/**
	 * Starts at -1 so the first idle report still counts as a change into idle.
	 */
	var recyclerViewOnScrollStateChangedLastState: Int = -1
	/**
	 * Running sum of every dy seen, used as the scroll offset for the background fade.
	 */
	private var recyclerViewScrollY: Int = 0
	private val gradientHeight = DimenResolver.toPixel(R.dimen.gz_dp_584)

	var mTypeName:String = ""
	var dramaList: List<DramaItem2>? = null


	companion object {
		@JvmField
		val TYPE_NAME: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
		@JvmField
		val MY_TAG: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

		/**
		 * The type name is read back in onViewCreated under TYPE_NAME.
		 */
		fun newInstance(
			typeName: String?
		) : DramaHomeDetailFragment {
			val fragment = DramaHomeDetailFragment()
			val bundle = Bundle()
			bundle.putString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), typeName)
			fragment.arguments = bundle
			return fragment
		}


	}

	override fun layoutResID(): Int {
		return R.layout.gz_drama_home_detail_fragment
	}

	override fun newBasePresenter(): DramaHomeDetailPresenter {
		presenter = DramaHomeDetailPresenter()
		presenter.setView(this)
		return presenter
	}

	override fun onResume() {
		super.onResume()
		val message = mTypeName + StringDecoder.decode(byteArrayOf(), byteArrayOf())

		pageItemViewHolder.forEach {
			it.onResume()
		}
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// The type name must be set before requestData, because the callback keeps only the group
		// whose typeName matches it.
		arguments?.let {
			mTypeName = it.getString(TYPE_NAME) ?: ""
		}
		// Builds the adapter before loading data so the callback's notifyDataSetChanged reaches
		// it.
		initRecyclerView()
		requestData()
	}

	private fun initRecyclerView() {
		mRecyclerView?.apply {
			layoutManager = getGridLayoutManager(2)
			addItemDecoration(
				GridSpaceItemDecoration(
					2,
					DimenResolver.toPixel(R.dimen.gz_dp_10),
					DimenResolver.toPixel(R.dimen.gz_dp_4),
					DimenResolver.toPixel(R.dimen.gz_dp_12),
					DimenResolver.toPixel(R.dimen.gz_dp_12),
				)
			)
			mAdapter = object : RecyclerView.Adapter<BaseViewHolder>() {
				override fun getItemCount(): Int {
					return mDramaList.size
				}

				override fun getItemViewType(position: Int): Int {
					return getRecyclerViewItemViewType(position)
				}

				override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
					// Only DramaHolder takes the type name, which it uses for module naming and
					// tracking; other holders get just the item and position.
					if (holder is DramaHolder) {
						holder.onBind(mDramaList[position], mTypeName, position)
					} else {
						holder.onBind(mDramaList[position], position)
					}
					// Removing first keeps one entry per holder and moves a rebound holder to the
					// end of the list.
					pageItemViewHolder.remove(holder)
					pageItemViewHolder.add(holder)
				}

				override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
					// The view type from the base class chooses between the case-number holder and
					// the regular drama card.
					var holder: BaseViewHolder = if (isHolderTypeCaseNumber(viewType)) {
						getDramaCaseNumberHolder(parent)
					} else {
						DramaHolder(
							LayoutInflater.from(parent.context).inflate(
								R.layout.gz_drama_holder_home_detail,
								parent,
								false
							)
						)
					}
					pageItemViewHolder.add(holder)
					holder.setRecyclerView(this@apply)
					return holder
				}

				override fun onViewRecycled(holder: BaseViewHolder) {
					super.onViewRecycled(holder)
					pageItemViewHolder.remove(holder)
				}
			}
			addOnScrollListener(object : RecyclerView.OnScrollListener() {
				override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
					super.onScrollStateChanged(recyclerView, newState)

					// Fires onScrollStop once per move into idle, not on repeated idle reports.
					if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerViewOnScrollStateChangedLastState != RecyclerView.SCROLL_STATE_IDLE) {
						pageItemViewHolder.forEach {
							it.onScrollStop()
						}
					}
					recyclerViewOnScrollStateChangedLastState = newState
				}


				override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
					super.onScrolled(recyclerView, dx, dy)
					recyclerViewScrollY += dy
					// Background fades in over the first gradientHeight pixels of scrolling
					 val  alpha = run {
						// Integer math with clamping: if gradientHeight were 600 px, a scroll of
						// 150 gives 150*255/600 = 63, and anything past 600 gives 255.
						if (recyclerViewScrollY > gradientHeight) 255 else recyclerViewScrollY * 255 / gradientHeight
					}
					StringDecoder.decode(byteArrayOf(), byteArrayOf())
					val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + recyclerViewScrollY +
						StringDecoder.decode(byteArrayOf(), byteArrayOf()) + gradientHeight +
						StringDecoder.decode(byteArrayOf(), byteArrayOf()) + alpha
					recyclerView.background?.alpha = alpha

				}
			})

			// Starts fully transparent to match a scroll offset of zero.
			mRecyclerView?.background?.alpha = 0

			adapter = mAdapter
		}
	}
	private fun requestData() {
		// A list set on the fragment before its view is created is used directly; otherwise the
		// presenter is asked to load it.
		dramaList?.let {
			allDramaListByHeatTypeCallback(it)
		} ?: run {
			StringDecoder.decode(byteArrayOf(), byteArrayOf())
			val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + mTypeName +
				StringDecoder.decode(byteArrayOf(), byteArrayOf())
			presenter.loadAllDramaListByHeatType()
		}
	}

	override fun allDramaListByHeatTypeCallback(dramaList: List<DramaItem2>) {
		// Only a matching group with a non-empty item list replaces the contents, so an empty
		// result keeps the current items; if several groups match, the last non-empty one wins.
		dramaList.forEach {
			if (it.typeName == mTypeName) {
				val ll = it.dramaItems
				if (ll?.isNotEmpty() == true) {
					mDramaList.clear()
					mDramaList.addAll(ll)
					checkCaseNumberItemAdd()

					mAdapter?.notifyDataSetChanged()
				}

			}
		}

	}

	inner class DramaHolder(itemView: View) : BaseViewHolder(itemView) {

		val coverRiv: ImageView? by lazy { itemView.findViewById<ImageView>(R.id.cover_riv) }
		val hotTv: TextView? by lazy { itemView.findViewById<TextView>(R.id.hot_tv) }
		val noV: View? by lazy {
			itemView.findViewById<View>(R.id.no_v) }
		val tipTv: TextView? by lazy {
			itemView.findViewById<TextView>(R.id.tip_tv)
		}
		val titleTv: TextView? by lazy { itemView.findViewById<TextView>(R.id.title_tv) }
		val descTv: TextView? by lazy { itemView.findViewById<TextView>(R.id.desc_tv) }

		/**
		 * Binds one card; i is the adapter position, and i + 1 is the one-based order used for the
		 * module and for tracking.
		 */
		@SuppressLint("")
		fun onBind(item: DramaItem, s: String, i: Int) {
			super.onBind(item, i)
			setModuleName(s + StringDecoder.decode(byteArrayOf(), byteArrayOf()))
			setModuleOrder(i + 1)
			if (i < 3) {
				noV?.background
			}
			noV?.let {
				DramaUtil.applyBadgeStyle(it, i)
			}

			tipTv?.let {
				DramaUtil.bindTypeTag(
					it,
					item.gzType,
					item.gzdpDrama.type,
				)
			}


			MediaLoader.loadImage(itemView.context, coverRiv, item.gzdpDrama.coverUrl)
			hotTv?.text = NumberUtils.formatCount(item.heatNum)
			titleTv?.text = item.gzdpDrama.title
			// When the description contains the decoded marker text, the title is shown in its
			// place.
			descTv?.text = if (item.gzdpDrama.desc.contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()))) item.gzdpDrama.title else item.gzdpDrama.desc

			// Records the tracking event before opening the player, with the same one-based order.
			itemView.setOnClickListener {
				DramaTrackUtils.trackModuleBack(item, mTypeName + StringDecoder.decode(byteArrayOf(), byteArrayOf()), i + 1)
				it?.let {
					DramaPlayActivity.openDramaPlay(item.gzdpDrama.dramaId.toString(), mTypeName + StringDecoder.decode(byteArrayOf(), byteArrayOf()), i + 1, "", itemView.context)
				}

			}
		}
	}
}
