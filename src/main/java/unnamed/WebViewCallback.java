/*
 * A single method that receives a list of DisableTouchAreaBean areas.
 */
package unnamed;

import com.syvetor.drama.web.DisableTouchAreaBean;

import java.util.List;

/**
 * H5 容器对页面请求的响应：设置不响应触摸的区域
 */
public interface WebViewCallback {
    void setDisableTouchArea(List<DisableTouchAreaBean> areas);
}
