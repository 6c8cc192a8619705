/*
 * Mutable string fields for one order, with no validation or defaults.
 */
package unnamed;

/** 服务端下发的微信支付订单参数 */
public class PayOrder {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
