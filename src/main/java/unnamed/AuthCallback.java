/*
 * Receives an Alipay authorization outcome: a parsed bean on success, a message on error, or a
 * cancellation.
 */
package unnamed;

import com.syvetor.basis.componentprovider.account.alipay.AlipayAuthBean;

/**
 * 支付宝授权结果
 */
public interface AuthCallback {
    void onSuccess(AlipayAuthBean authBean);

    void onError(String message);

    void onCancel();
}
