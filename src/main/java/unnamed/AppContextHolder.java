/*
 * Singleton with no state of its own. getContext and the static getApplication both ask
 * ApplicationHolder on every call, so they return whatever Application was set there, or its
 * fallback.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

/**
 * 应用上下文 (见 {@link ApplicationHolder}).
 */
public final class AppContextHolder {

    private static final AppContextHolder INSTANCE = new AppContextHolder();

    private AppContextHolder() {
    }

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public static Application getApplication() {
        return ApplicationHolder.getInstance().getApplication();
    }

    public Context getContext() {
        return getApplication();
    }
}
