/*
 * No-op LoadCallback; subclasses override only the outcomes they need.
 */
package unnamed;

/**
 * 微信登录回调，默认不处理任何结果
 */
public class DefaultLoginListener implements LoadCallback {
    @Override
    public void onLoaded(AdResult result) {
    }

    @Override
    public void onError(String errorMessage) {
    }

    @Override
    public void onCancel() {
    }
}
