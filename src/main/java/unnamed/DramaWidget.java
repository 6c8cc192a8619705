package unnamed;

import androidx.fragment.app.Fragment;

/**
 * 短剧详情播放组件（内容 SDK 提供）
 */
public interface DramaWidget {
    Fragment getFragment();

    int getCurrentDramaIndex();

    /** 跳到第 index 集 */
    void setCurrentDramaIndex(int index);

    /** 在第 index 集内跳到 position 毫秒处 */
    void seekTo(int index, long position);

    void refresh();

    void backRefresh();

    void scrollToTop();

    boolean canBackPress();

    void destroy();
}
