package unnamed;

import wendu.dsbridge.DWebView;

/**
 * 注册到 H5 页面的 JS 接口对象：随 WebView 创建与销毁
 */
public interface JsApi {
    void onCreate(DWebView view, JsContainer jsContainer);

    void onDestroy(DWebView view);
}
