package unnamed;

import java.util.List;

/**
 * 资讯加载结果：成功时给出加载器与频道 id 列表，失败时回调 onLoadedError
 */
public interface InfoLoadListener extends ErrorHandler {
    void onLoaded(InfoLoader loader, List<String> channelIds);
}
