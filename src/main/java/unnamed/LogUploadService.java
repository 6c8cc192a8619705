package unnamed;

/**
 * 广告 SDK 日志上传服务类，注册在 AdConfig 中，由广告 SDK 实例化
 */
public class LogUploadService {
}
