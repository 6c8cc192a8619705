package unnamed;

import android.util.Pair;

/** 微信支付结果回调：first 为结果码（同 PayResultEvent.code），second 为提示信息 */
public interface PayCallback {
    void onResult(Pair<Integer, String> result);
}
