package unnamed;

/**
 * 快手广告源的激励/插屏广告加载器类，注册在 AdSourceInfo.loaderClass 中，由广告组件实例化
 */
public class KuaishouLoader {
}
