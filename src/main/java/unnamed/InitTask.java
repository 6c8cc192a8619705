/*
 * Resolves a shared boolean flag and reports it through a Task callback. ensureInitResult does one
 * of two things: when AppPrefs reports no stored setting, it polls until something else sets
 * initResult; when a stored setting exists, it reads the value once from PreferenceStore. handle
 * runs that step first, then passes true when the flag is true and the context's defaultResult
 * otherwise.
 */
package unnamed;

public class InitTask implements Task {
    public static Boolean initResult;

    // Without a stored setting, waits briefly for the result to be set elsewhere; otherwise reads it from the preferences
    public void ensureInitResult() {
        if (!AppPrefs.getInstance().hasSetting()) {
            // At most 20 tries, 50 ms apart, so the wait lasts about 1 s and ends early once
            // initResult is non-null; an interruption is printed and the next try follows.
            for (int i = 0; initResult == null && i < 20; ++i) {
                try {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + i;
                    Thread.sleep(50L);
                } catch (InterruptedException interruptedException) {
                    interruptedException.printStackTrace();
                }
            }
        } else {
            if (initResult == null) {
                initResult = PreferenceStore.openSession(AppUtils2.getApplication()).getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
            }
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + initResult;
        }
    }

    @Override
    public void handle(TaskContext context, Task.Callback callback) {
        // Runs first, so handle can block the calling thread for up to about 1 s while no stored
        // setting exists.
        ensureInitResult();
        Boolean result = initResult;
        // A flag that is still null after the wait is treated like false, and the caller's default
        // is used.
        if (result != null && result.booleanValue()) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            callback.onResult(true);
            return;
        }
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + context.defaultResult;
        callback.onResult(context.defaultResult);
    }
}
