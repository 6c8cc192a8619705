/*
 * Throws FileNotFoundException when SystemUtils rejects apkFile's absolute path as a valid APK for
 * the application, and the check is never retried.
 */
package unnamed;

import java.io.FileNotFoundException;

public class AppFileCheck extends CheckTask
{
    @Override
    public void execute() throws Exception
    {
        if( !SystemUtils.isApkValid(AppUtils2.getApplication(), apkFile.getAbsolutePath()))
        {
            throw new FileNotFoundException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    @Override
    public boolean isRetryable()
    {
        return false;
    }
}
