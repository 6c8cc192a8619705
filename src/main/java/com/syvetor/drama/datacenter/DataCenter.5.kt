package com.syvetor.drama.datacenter

import com.alibaba.fastjson.JSON
import com.android.volley.VolleyError
import unnamed.JsonStorage
import unnamed.NumberUtils
import unnamed.StringDecoder
import unnamed.UserInfo2
import java.math.BigDecimal
import java.math.RoundingMode
import org.json.JSONObject

class DataCenter private constructor() {
    companion object {
        /**
         * 请求失败回调，读取错误信息。
         */
        private fun logVolleyError(volleyError: VolleyError?) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            volleyError.toString()
        }

        private val dataCenter: DataCenter by lazy { DataCenter() }
    }

    private var amountText: String? = null

    private var rewardInfo: UserInfo2.BalanceInfo? = null

    private var balanceInfo: UserInfo2.ConfigInfo? = null

    /**
     * 根据配置id更新提现配置的比例，并保存
     */
    private fun upDateLevel(configId: Int) {
        if (configId == -1) return
        rewardInfo?.userWithdrawInfo?.let {
            it.configId = configId
            rewardInfo?.withdrawBalanceRatioConfigs?.forEachIndexed { _, ratioConfig ->
                if (configId == ratioConfig?.configId) {
                    it.cashbackRatio = ratioConfig?.cashbackRate
                    it.withdrawRatio = ratioConfig?.withdrawRatio
                }
            }

            val json = JSONObject()
            json.put(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
            val jsonVal = JsonStorage.getJsonValue(json)
            if (jsonVal != null) {
                try {
                    val oldJson = JSONObject(jsonVal)
                    oldJson.put(
                            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                            JSONObject(JSON.toJSONString(rewardInfo))
                    )
                    saveJson(oldJson)
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * 计算单次奖励值
     */
    private fun convertAmount(rewardInfo: UserInfo2.BalanceInfo, amountStr: String): String {
        var rawAmount = amountStr
        amountText?.run {
            //按配置id匹配提现比例计算
            if (contains(StringDecoder.decode(byteArrayOf(), byteArrayOf())) ||
                    contains(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            ) {
                rewardInfo.userWithdrawInfo?.configId?.let {
                    var newAmount = rawAmount
                    //最小值
                    rewardInfo.withdrawBalanceRatioConfigs?.forEachIndexed { _, ratioConfig ->
                        if (ratioConfig?.let { i -> it == i.configId } == true) {
                            val cashbackRatio = BigDecimal(ratioConfig.cashbackRate).multiply(
                                    BigDecimal(0.01)
                            )
                            val withdrawRatio =
                                    BigDecimal(ratioConfig.withdrawRatio).multiply(BigDecimal(0.01))



                            balanceInfo?.run {
                                val minAmount = NumberUtils.divideStringDefault(
                                        this.minEcpm,
                                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                )
                                if (
                                        !NumberUtils.isGreaterThan(rawAmount, minAmount)
                                ) {
                                    newAmount = minAmount
                                }
                            }


                            var cashback =
                                    BigDecimal(newAmount).multiply(cashbackRatio)
                                            .setScale(4, RoundingMode.HALF_UP)
                                            .toString(); //原结果上乘以百分比结果

                            //最大值
                            balanceInfo?.run {
                                if (NumberUtils.isGreaterThan(
                                                cashback,
                                                this.maxBalanceAward
                                        )
                                ) {
                                    cashback = this.maxBalanceAward
                                }
                            }
                            return NumberUtils.formatNumber(
                                    BigDecimal(cashback).divide(
                                            withdrawRatio,
                                            4,
                                            RoundingMode.HALF_UP
                                    ).toString()
                            )//除以配置的提现比例
                        }

                    }

                }

            } else if (isValidAmount(amountText)) {
                rewardInfo.let {


                    var finalAmount =
                            BigDecimal(it.cashbackRate).multiply(BigDecimal(0.01))
                                    .toString()
                    var cashback = BigDecimal(rawAmount).multiply(BigDecimal(finalAmount))
                            .setScale(4, RoundingMode.HALF_UP).toString()
                    // 取第一个满足广告次数的红包比例
                    it.adTimesRedpackRateReverses?.firstOrNull {
                        it.adTimes <= rewardInfo.adTimes + 1
                    }?.let {

                        finalAmount = BigDecimal(it.redpackRate).toString()

                        cashback = BigDecimal(cashback).multiply(BigDecimal(finalAmount))
                                .setScale(4, RoundingMode.HALF_UP).toString()
                        cashback = NumberUtils.multiplyBigDecimal(
                                cashback,
                                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        ).toString()
                    }

                    return NumberUtils.formatNumber(cashback)

                }
            }

        }
        return NumberUtils.formatNumber(rawAmount)
    }

}
