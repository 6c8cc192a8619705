package unnamed;

/**
 * 只关心部分回调的广告监听基类
 */
public abstract class AdListenerBase implements AdListener {
}
