/*
 * Creates one listener per download that shows a progress notification and then hands the finished
 * file to the installer. createListener returns a NotificationListener bound to the outer factory.
 * Its constructor posts the notification straight away, progress callbacks repost it as the
 * percentage rises, and success or failure cancels it under the same id. On success, the installer
 * taken from the factory's downloadCallback runs against the current top activity.
 */
package unnamed;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.blankj.utilcode.util.ActivityUtils;
import com.syvetor.basis.R;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.io.File;
import java.util.UUID;

public class DownloadNotificationFactory extends NotificationFactory {

    /**
     * 通知渠道ID常量
     * CHANNEL_ID：通知渠道的唯一标识符
     */
    public static final String CHANNEL_ID = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * CHANNEL_NAME：通知渠道的显示名称
     */
    public static final String CHANNEL_NAME = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * 获取通知渠道信息的静态方法
     * 返回包含渠道ID和名称的ChannelConfig实例
     *
     * @return 包含渠道ID和名称的ChannelConfig实例
     */
    public static ChannelConfig getChannelInfo() {
        // Returns a new ChannelConfig on every call, built from the two constants.
        return new ChannelConfig(CHANNEL_ID, CHANNEL_NAME);
    }

    /**
     * 获取下载回调接口实例
     *
     * @param downloadNotificationFactory 下载通知工厂实例
     * @return 返回下载回调接口实例
     */
    public static DownloadCallback getDownloadCallback(DownloadNotificationFactory downloadNotificationFactory) {
        // The inner listener uses this to reach the factory's downloadCallback when a download
        // succeeds.
        return downloadNotificationFactory.downloadCallback;
    }

    /**
     * 创建下载监听器
     *
     * 该方法覆盖了父类的方法，用于创建一个DownloadListener监听器对象
     * 监听器用于监听下载操作的发生情况，主要用于更新下载通知
     */
    @Override
    public DownloadListener createListener(CacheKey cacheKey, Activity activity) {
        // 创建并返回一个NotificationListener实例，用于后续的监听回调操作
        return new NotificationListener(activity);
    }

    /**
     * NotificationListener是DownloadListener的实现，用于处理下载过程中的通知操作。
     * 它实现了接口定义的方法，以更新下载进度、下载成功、下载失败等状态。
     */
    public class NotificationListener implements DownloadListener {
        /**
         * The last percentage shown. It starts at 0 and only grows, so a report at or below it
         * posts nothing.
         */
        public int progress;
        public NotificationManager notificationManager;
        public Notification.Builder builder;
        /**
         * A random id per listener. Every notify and cancel call uses it, so they all target the
         * same notification.
         */
        public int notificationId;

        /**
         * 构造函数，初始化下载通知相关组件。
         *
         * @param activity 应用上下文
         */
        public NotificationListener(Activity activity) {
            // The activity must be non-null; it supplies both the system service and the app name
            // used in the title.
            this.notificationManager = (NotificationManager) activity.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));

            // 根据设备判断选择使用的图标
            int icon = DeviceInfo.isSuspiciousEnvironment()
                    ? R.drawable.business_app_icon_small
                    : R.drawable.business_app_icon_small_white;

            // 初始化通知构建器
            this.builder = new Notification.Builder(activity)
                    .setDefaults(8)
                    .setContentTitle(SystemUtils.getAppName(activity, activity.getPackageName()))
                    .setContentText(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .setSmallIcon(icon)
                    .setWhen(System.currentTimeMillis())
                    .setShowWhen(true)
                    .setVibrate(new long[]{0L})
                    .setLights(0, 0, 0)
                    .setSound(null)
                    .setAutoCancel(false);

            // 针对 Android O 及以上版本，设置通知渠道
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The channel uses high importance, but its sound and vibration are cleared just
                // below.
                NotificationChannel channel = new NotificationChannel(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}), NotificationManager.IMPORTANCE_HIGH);
                // 设置通知渠道的一些配置
                channel.setSound(null, null);
                channel.setVibrationPattern(new long[]{});
                this.notificationManager.createNotificationChannel(channel);
                // Binds the builder to the channel that was just created, so builds on Android O
                // and later post to it.
                this.builder.setChannelId(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }

            // 构建通知实例
            Notification notification = this.builder.build();
            // A network type of 5 gives flags 18, which is FLAG_AUTO_CANCEL plus
            // FLAG_ONGOING_EVENT; any other type gives 16, FLAG_AUTO_CANCEL alone. These flags are
            // set only on this first Notification; later posts are built fresh from the builder.
            if (DeviceInfo.getNetworkType() == 5) {
                notification.flags = 18;
            } else {
                notification.flags = 16;
            }

            // 生成通知 ID
            this.notificationId = Math.abs(UUID.randomUUID().hashCode());
            // 显示通知
            this.notificationManager.notify(this.notificationId, notification);
            // Each post here and in the methods below is followed by a Sensors Data record under
            // the same id.
            PushAutoTrackHelper.onNotify(this.notificationManager, this.notificationId, notification);
        }

        /**
         * Reposts the builder's current state as it is, replacing the shown notification.
         */
        @Override
        public void updateNotification() {
            // 构建通知实例并更新通知
            Notification notification = this.builder.build();
            this.notificationManager.notify(this.notificationId, notification);
            PushAutoTrackHelper.onNotify(this.notificationManager, this.notificationId, notification);
        }

        /**
         * 下载成功时调用该方法。
         *
         * @param file 下载的文件。
         */
        @Override
        public void onDownloadSuccess(File file) {
            // 取消通知
            this.notificationManager.cancel(this.notificationId);
            // 调用下载回调的安装方法
            DownloadNotificationFactory.getDownloadCallback(DownloadNotificationFactory.this)
                    .getInstaller()
                    .install(ActivityUtils.getTopActivity());
        }

        /**
         * 下载失败时调用该方法。
         *
         * @param t 下载过程中抛出的异常。
         */
        @Override
        public void onDownloadFailed(Throwable t) {
            // 取消通知
            this.notificationManager.cancel(this.notificationId);
        }

        /**
         * 下载进度更新时调用该方法。
         *
         * @param downloadedBytes 已下载的字节数。
         * @param totalBytes 文件总字节数。
         */
        @Override
        public void onDownloadProgress(long downloadedBytes, long totalBytes) {
            // 计算下载进度百分比
            int percentage = (int) (1.0F * (float) downloadedBytes / (float) totalBytes * 100.0F);
            // 仅当进度发生变化时更新通知
            if (this.progress < percentage) {
                // Example: 512 of 2048 bytes gives 512/2048*100 = 25; if progress was 20 it
                // becomes 25, and a second report of 25 is skipped. With totalBytes 0 the float
                // division yields infinity or NaN, which the cast turns into Integer.MAX_VALUE or
                // 0.
                this.progress = percentage;
                // 更新通知进度条
                this.builder.setProgress(100, percentage, false);
                // Rebuilding is needed for setProgress to take effect, and posting under the same
                // id replaces the old bar.
                Notification notification = this.builder.build();
                this.notificationManager.notify(this.notificationId, notification);
                PushAutoTrackHelper.onNotify(this.notificationManager, this.notificationId, notification);
            }
        }

    }
}
