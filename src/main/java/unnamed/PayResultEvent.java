package unnamed;

/** 微信支付结果：code 0 成功，1 取消，2 失败，3 其它 */
public class PayResultEvent {
    public int code;
    public String message;
}
