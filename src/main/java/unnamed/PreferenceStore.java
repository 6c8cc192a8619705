/*
 * Wraps one named SharedPreferences file with a single Editor created when it is opened. put
 * methods stage values on that shared editor, and nothing is written until commit2, apply or
 * commitAsync runs; get methods read the file directly. Static factories open fixed named files,
 * getInstance keeps one process-wide store, and clearAll wipes three files plus StorageProvider
 * settings and WebView storage.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.WebStorage;

import java.util.Map;
import java.util.Set;

/**
 * 封装SharedPreference/SharedPreference.Editor
 */
public final class PreferenceStore {
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    private PreferenceStore(){}

    public static PreferenceStore openDefault(Context context){
        return open(context, StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
    }

    public static PreferenceStore openFallback(Context context){
        return open(context, StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
    }

    /**
     * Each open returns a new wrapper, so edits staged on other instances' editors are not
     * discarded.
     */
    public static void clearAll(Context context){
        openSession(context).clear2();
        openLocal(context).clear2();
        openDefault(context).clear2();
        StorageProvider.getInstance().clearSettings();
        clearWebStorage();
    }

    public static PreferenceStore openSession(Context context){
        return open(context, StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
    }

    @SuppressWarnings("deprecation")
    private static void clearWebStorage() {
        WebStorage.getInstance().deleteAllData();
    }

    public static void clearAppPrefs() {
        openDefault(AppUtils2.getApplication());
        openSession(AppUtils2.getApplication());
        openLocal(AppUtils2.getApplication());
    }

    public static PreferenceStore openLocal(Context context){
        return open(context, StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
    }

    /**
     * The commit runs whenever MainThread runs the Runnable, so puts made on the same editor
     * before then are written too.
     */
    private static void commitInBackground(final SharedPreferences.Editor editor) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                editor.commit();
            }
        });
    }

    /**
     * Returns null if context is null or getSharedPreferences or edit throws; otherwise both prefs
     * and editor are set.
     */
    public static PreferenceStore open(Context context, String name, int mode){
        if(context == null)
            return null;
        try{
            PreferenceStore ps = new PreferenceStore();
            ps.prefs = context.getSharedPreferences(name, mode);
            ps.editor = ps.prefs.edit();
            return ps;
        } catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    private volatile static PreferenceStore instance;
    /**
     * Double-checked locking on the volatile field: the first non-null store is kept and later
     * context arguments are ignored, while a null result leaves instance unset for a retry.
     */
    public static PreferenceStore getInstance(Context context) {
        if (instance == null) {
            synchronized (PreferenceStore.class) {
                if (instance == null) {
                    instance = open(context, StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
                }
            }
        }
        return instance;
    }

    @TargetApi(11)
    public void putStringSet(String key, Set<String> values){
        if(editor != null)
            editor.putStringSet(key, values);
    }

    /**
     * prefs is set on every instance that open returns, so this and the listener methods skip the
     * null check.
     */
    public Map<String, ?> getAll(){
        return prefs.getAll();
    }

    public void putString(String key, String value){
        if(editor != null)
            editor.putString(key, value);
    }

    @TargetApi(11)
    public Set<String> getStringSet(String key, Set<String> defValues){
        if(prefs != null)
            return prefs.getStringSet(key, defValues);
        return defValues;
    }

    public void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener){
        prefs.registerOnSharedPreferenceChangeListener(listener);
    }

    public void putInt(String key, int value){
        if(editor != null)
            editor.putInt(key, value);
    }

    public long getLong(String key, long defv){
        if(prefs != null)
            return prefs.getLong(key, defv);
        return defv;
    }

    /**
     * 异步提交编辑的属性，无返回值
     */
    public void commitAsync() {
        if(editor != null)
            commitInBackground(editor);
    }

    public void remove2(String key){
        // A fresh editor commits at once, leaving values staged on the shared editor untouched.
        prefs.edit().remove(key).commit();
    }

    public void putLong(String key, long value){
        if(editor != null)
            editor.putLong(key, value);
    }

    public void putFloat(String key, float value){
        if(editor != null)
            editor.putFloat(key, value);
    }

    public void putBoolean(String key, boolean value){
        if(editor != null)
            editor.putBoolean(key, value);
    }

    public float getFloat(String key, float defv){
        if(prefs != null)
            return prefs.getFloat(key, defv);
        return defv;
    }

    /**
     * 同步提交编辑的属性
     */
    public boolean commit2(){
        // False when there is no editor; otherwise the result of the synchronous commit.
        if(editor != null)
            return editor.commit();
        return false;
    }

    public void unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener listener){
        prefs.unregisterOnSharedPreferenceChangeListener(listener);
    }

    public boolean getBoolean(String key, boolean defv){
        if(prefs != null)
            return prefs.getBoolean(key, defv);
        return defv;
    }

    public String getString(String key, String defv){
        if(prefs != null)
            return prefs.getString(key, defv);
        return defv;
    }

    public int getInt(String key, int defv){
        if(prefs != null)
            return prefs.getInt(key, defv);
        return defv;
    }

    /**
     * SharedPreferences applies clear before puts in the same commit, so values already staged on
     * the shared editor survive it.
     */
    public void clear2(){
        if(editor != null){
            editor.clear().commit();
        }else if(prefs != null){
            editor = prefs.edit();
            editor.clear().commit();
        }
    }

    /**
     * Creates the shared editor only when it is missing and prefs exists.
     */
    @SuppressLint("CommitPrefEdits")
    public void ensureEditor() {
        if(editor == null && prefs != null) {
            editor = prefs.edit();
        }
    }

    public boolean contains(String key) {
        if(prefs != null && key != null) {
            return prefs.contains(key);
        }
        return false;
    }

    /**
     * 异步提交编辑的属性
     */
    public void apply() {
        // Writes asynchronously and reports no result, unlike commit2.
        if(editor != null)
            editor.apply();
    }
}
