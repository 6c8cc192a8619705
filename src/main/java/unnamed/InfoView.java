/*
 * Exposes the root view and accepts a loading-state listener.
 */
package unnamed;

import android.view.View;

/**
 * 资讯页面
 */
public interface InfoView {
    View getContentView();

    void setLoading(LoadingStateListener listener);
}
