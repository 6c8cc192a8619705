/*
 * Stores one enabled flag as a boolean in the application's local preference store, under a
 * decoded key, and reads it back with a default of false. setEnabled writes the flag and returns
 * what commit2 reports. One shared instance is provided through a holder class.
 */
package unnamed;

public class SettingsStore implements Settings2 {

    public static SettingsStore getInstance() {
        return InstanceHolder.getInstance();
    }

    @Override
    public boolean isEnabled() {
        return PreferenceStore.openLocal(AppUtils2.getApplication())
                .getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
    }

    @Override
    public boolean setEnabled(boolean enable) {
        // The same decoded key must be used here and in isEnabled, or a written value would never
        // be read back.
        PreferenceStore preferenceStore = PreferenceStore.openLocal(AppUtils2.getApplication());
        preferenceStore.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), enable);
        return preferenceStore.commit2();
    }

    public static class InstanceHolder {
        /**
         * Created when InstanceHolder is first initialized, which the JVM performs once, so every
         * call to getInstance sees the same object.
         */
        private static final SettingsStore INSTANCE = new SettingsStore();

        private InstanceHolder() {
        }

        public static SettingsStore getInstance() {
            return INSTANCE;
        }
    }
}
