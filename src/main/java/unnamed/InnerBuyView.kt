/*
 * Purchase page contract: member goods, carousel dramas with the centre index, and the order
 * result.
 */
package unnamed

/** 会员购买页 */
interface InnerBuyView {
    fun goodsListCallback(goodsList: List<UserInfo2.MemberInfo.MemberGoods>)

    fun carouselDramasCallback(dramaItemList: List<DramaItem>, centerPosition: Int)

    fun orderWithCommodityCallback(success: Boolean, value: String?)
}
