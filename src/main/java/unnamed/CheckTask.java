/*
 * Base for post-download checks. Callers set apkFile and then call execute, which signals failure
 * by throwing; apkFile stays null if it was never set, and isRetryable defaults to true.
 */
package unnamed;

import java.io.File;

/**
 * 对下载好的文件做的检查; 检查失败时抛出异常.
 */
public abstract class CheckTask {

    /** 待检查的安装包. */
    protected File apkFile;

    public void setApkFile(File apkFile) {
        this.apkFile = apkFile;
    }

    public abstract void execute() throws Exception;

    /** 检查失败后是否可重试. */
    public boolean isRetryable() {
        return true;
    }
}
