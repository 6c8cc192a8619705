/*
 * Immutable event that carries one flag, set once in the constructor: whether the user is logged
 * in.
 */
package unnamed;

/** 登录状态变化（粘性事件） */
public class LoginStatusEvent {
    private final boolean loggedIn;

    public LoginStatusEvent(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }
}
