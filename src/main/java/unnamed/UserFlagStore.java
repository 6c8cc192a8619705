/*
 * Implements TokenStore as a process-wide singleton that keeps key sets and tokens in preference
 * storage and an active flag in memory. String sets and strings go through PreferenceStore, opened
 * through the application context as either a local or a session store, and writes are committed
 * asynchronously. The active flag lives only in flagValues, so after a process restart isActive
 * reports its default of true until setActive is called again.
 */
package unnamed;

import com.syvetor.basis.utils.date.DateStyle;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class UserFlagStore implements TokenStore {
    /**
     * Only setActive writes this map and only isActive reads it, through getFlag.
     */
    private Map<String, Boolean> flagValues = new HashMap();

    /**
     * The instance is created when this holder class is first loaded, which happens on the first
     * getInstance call.
     */
    public static class SingletonHolder {
        private static final UserFlagStore INSTANCE = new UserFlagStore();

        private SingletonHolder() {
        }

        public static UserFlagStore getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Returns the default both when the key is missing and when it maps to null.
     */
    private boolean getFlag(String str, boolean z) {
        if (!this.flagValues.containsKey(str)) {
            return z;
        }
        return this.flagValues.get(str) == null ? z : this.flagValues.get(str).booleanValue();
    }

    public static UserFlagStore getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Replaces the stored set with the given one rather than merging into it; a null set writes
     * nothing.
     */
    @Override // unnamed.TokenStore
    public void addKeys(Set<String> set) {
        if (set == null) {
            return;
        }
        PreferenceStore store = PreferenceStore.openLocal(AppUtils2.getApplication());
        store.putStringSet(StringDecoder.decode(new byte[]{}, new byte[]{}), set);
        store.commitAsync();
    }

    @Override // unnamed.TokenStore
    public boolean hasKey(String str) {
        return PreferenceStore.openSession(AppUtils2.getApplication()).getStringSet(StringDecoder.decode(
            new byte[]{}, new byte[]{}), new HashSet()).contains(str);
    }

    @Override // unnamed.TokenStore
    public boolean isActive() {
        return getFlag(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
    }

    /**
     * Removes from the caller's set, in place, every key already stored locally and returns how
     * many remain. For example, {a,b,c} with {b} stored leaves {a,c} and returns 2; a null set
     * returns 0.
     */
    @Override // unnamed.TokenStore
    public int removeKeys(Set<String> set) {
        Set<String> stringSet = PreferenceStore.openLocal(AppUtils2.getApplication()).getStringSet(StringDecoder.decode(
            new byte[]{}, new byte[]{}), new HashSet());
        if (set != null) {
            set.removeAll(stringSet);
            return set.size();
        }
        return 0;
    }

    @Override // unnamed.TokenStore
    public String getToken() {
        return PreferenceStore.openSession(AppUtils2.getApplication())
            .getString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
    }

    /**
     * Stores the current time from TimeSource, formatted in the YYYY_MM_DD_HH_MM_SS style, under a
     * session key.
     */
    @Override // unnamed.TokenStore
    public void reset() {
        PreferenceStore store = PreferenceStore.openSession(AppUtils2.getApplication());
        store.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), DateUtils3.formatDate(new Date(TimeSource.getInstance().now()), DateStyle.YYYY_MM_DD_HH_MM_SS));
        store.commitAsync();
    }

    @Override // unnamed.TokenStore
    public void setActive(boolean z) {
        this.flagValues.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Boolean.valueOf(z));
    }

    /**
     * Adds the token to a session-stored set instead of replacing a single value, so tokens added
     * earlier stay in the set.
     */
    @Override // unnamed.TokenStore
    public void setToken(String str) {
        PreferenceStore store = PreferenceStore.openSession(AppUtils2.getApplication());
        // The fresh HashSet default means a missing entry starts as an empty set, so the first
        // token is stored alone.
        Set<String> stringSet = store.getStringSet(StringDecoder.decode(new byte[]{}, new byte[]{}), new HashSet());
        stringSet.add(str);
        store.putStringSet(StringDecoder.decode(new byte[]{}, new byte[]{}), stringSet);
        store.commitAsync();
    }

    private UserFlagStore() {
    }
}
