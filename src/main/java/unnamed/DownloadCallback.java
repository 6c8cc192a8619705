/*
 * Lets a finished download hand back an Installer that installs the file from an Activity.
 */
package unnamed;

import android.app.Activity;

/**
 * 下载完成后的处理: 提供安装器.
 */
public interface DownloadCallback {

    Installer getInstaller();

    /** 安装下载好的文件. */
    interface Installer {
        void install(Activity activity);
    }
}
