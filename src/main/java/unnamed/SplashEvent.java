/*
 * Immutable event with a single agreed flag, fixed when it is built.
 */
package unnamed;

/** 隐私协议同意状态变化（粘性事件） */
public class SplashEvent {
    private final boolean agreed;

    public SplashEvent(boolean agreed) {
        this.agreed = agreed;
    }

    public boolean isAgreed() {
        return agreed;
    }
}
