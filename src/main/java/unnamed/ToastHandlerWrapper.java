/*
 * Runs on the wrapped handler's looper and hands each message to that handler's handleMessage.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

/**
 * 包住 Toast 内部的 Handler, 吞掉窗口已失效时显示 Toast 抛出的 BadTokenException.
 */
public class ToastHandlerWrapper extends Handler {

    private final Handler impl;

    public ToastHandlerWrapper(Handler impl) {
        super(impl.getLooper());
        this.impl = impl;
    }

    @Override
    public void dispatchMessage(Message msg) {
        try {
            // Handler.dispatchMessage also runs posted Runnables, so the catch here covers every
            // kind of message.
            super.dispatchMessage(msg);
        } catch (WindowManager.BadTokenException ignored) {
        }
    }

    @Override
    public void handleMessage(Message msg) {
        impl.handleMessage(msg);
    }
}
