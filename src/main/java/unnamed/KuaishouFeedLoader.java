package unnamed;

/**
 * 快手广告源的信息流广告加载器类，注册在 AdSourceInfo.feedLoaderClass 中，由广告组件实例化
 */
public class KuaishouFeedLoader {
}
