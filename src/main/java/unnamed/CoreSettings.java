/*
 * Process-wide switch for personalized recommendations, on by default. The field is volatile, so a
 * change on one thread is seen by reads on other threads.
 */
package unnamed;

/**
 * 个性化推荐开关
 */
public class CoreSettings {
    private static final CoreSettings INSTANCE = new CoreSettings();

    private volatile boolean personalized = true;

    public static CoreSettings getInstance() {
        return INSTANCE;
    }

    public boolean isPersonalized() {
        return personalized;
    }

    public void setPersonalized(boolean personalized) {
        this.personalized = personalized;
    }
}
