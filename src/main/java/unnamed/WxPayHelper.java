/*
 * Connects the WeChat Open SDK payment flow to the app. startPay turns a PayOrder into a PayReq
 * and sends it, parseResponse maps an SDK response to a (code, message) pair, and postPayEvent
 * posts a PayResultEvent on the default EventBus. startPay keeps the callback in the shared
 * PayCallbackHolder and clears it whenever it reports a failure itself.
 */
package unnamed;

import android.app.Activity;
import android.util.Pair;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WxPayHelper {

    /**
     * Maps errCode 0 to code 0, -2 to 1, -1 to 2, and anything else to 3. A response whose type is
     * not 5 skips the switch and keeps code 3 with the initial decoded message.
     */
    public static Pair<Integer, String> parseResponse(BaseResp response) {
        int code = 3;
        String message = StringDecoder.decode(
                new byte[]{},
                new byte[]{}
                );

        if (response.getType() == 5) {
            switch (response.errCode) {
                case 0:
                    code = 0;
                    message = StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                            );
                    break;
                case -2:
                    code = 1;
                    message = StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                            );
                    break;
                case -1:
                    code = 2;
                    message = StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                            );
                    break;
                // Unknown error codes keep code 3 and use the SDK's errStr when it is non-empty,
                // otherwise a decoded fallback. For example, errCode -3 with errStr "x" gives (3,
                // "x").
                default:
                    if (response.errStr != null && !"".equals(response.errStr)) {
                        message = response.errStr;
                    } else {
                        message = StringDecoder.decode(
                                new byte[]{},
                                new byte[]{}
                                );
                    }
                    break;
            }
        }

        return Pair.create(code, message);
    }

    public static void postPayEvent(int code, String message) {
        PayResultEvent event = new PayResultEvent();
        event.code = code;
        event.message = message;
        EventBus.getDefault().post(event);
    }

    public static void startPay(Activity activity, PayOrder order, final PayCallback callback) {
        IWXAPI wxApi = WXAPIFactory.createWXAPI(activity, order.appId, false);

        //判断当前登陆的微信版本是否支持微信支付
        if (wxApi.getWXAppSupportAPI() >= 570425345) {
            // The callback is stored before sendReq, so the holder already has it when the request
            // goes out.
            PayCallbackHolder.getInstance().setCallback(callback);

            PayReq payReq = new PayReq();
            payReq.appId = order.appId;
            payReq.partnerId = order.partnerId;
            payReq.prepayId = order.prepayId;
            payReq.packageValue = order.packageValue;
            payReq.nonceStr = order.nonceStr;
            payReq.timeStamp = order.timeStamp;
            payReq.sign = order.sign;

            // A false return means the request was not sent. The stored callback is read back,
            // given code 3, and then cleared.
            boolean sendResult = wxApi.sendReq(payReq);
            if (!sendResult) {
                //说明支付请求发送失败
                PayCallbackHolder.getInstance().getCallback()
                        .onResult(Pair.create(3, StringDecoder.decode(
                                new byte[]{},
                                new byte[]{}
                        )));
                PayCallbackHolder.getInstance().setCallback(null);
            }
        } else {
            //告诉用户，微信版本不支持微信支付
            callback
                    .onResult(Pair.create(3, StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                    )));
            // This branch never set the holder, so clearing it drops any callback left over from
            // an earlier startPay.
            PayCallbackHolder.getInstance().setCallback(null);

            DeniedNotifier.notifyDenied(activity, StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ));
        }
    }
}
