/*
 * Keeps a list of AdInfo records as one JSON string in an MMKV store, newest first. addAsync hands
 * the work to TaskExecutor, which loads the whole list, puts the new record at index 0 and writes
 * the list back; an empty, missing or unparsable value counts as no records. One instance is
 * created through the nested Holder class.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

public class RecordStore {

    private static final String STORE_KEY = StringDecoder.decode(new byte[] {}, new byte[] {});
    private static final String DATA_KEY = StringDecoder.decode(new byte[] {}, new byte[] {});

    private RecordStore() {
        StorageProvider.getInstance().getMmkv(StringDecoder.decode(new byte[] {}, new byte[] {}));
    }

    public static RecordStore getInstance() {
        return RecordStore.Holder.getInstance();
    }

    /**
     * @return 保存的记录，最新的在前面；没有记录或读取失败时返回 null。
     */
    private static List<AdInfo> loadItems() {
        // A null store gives null, the same as having no records.
        MMKV kv = StorageProvider.getInstance().getMmkv(STORE_KEY);
        if (kv != null) {
            try {
                String str = kv.decodeString(DATA_KEY, "");
                if (!TextUtils.isEmpty(str)) {
                    return JSON.parseArray(str, AdInfo.class);
                }
            } catch (Exception e) {
                // 数据无法解析时视为没有记录
            }
        }
        return null;
    }

    private static void addItem(AdInfo item) {
        final List<AdInfo> list = loadItems();
        List<AdInfo> log = list != null ? list : new ArrayList<>();
        // Index 0 keeps the newest first; each add rewrites the whole serialized list.
        log.add(0, item);
        saveItems(log);
    }

    private static void saveItems(List<AdInfo> list) {
        MMKV kv = StorageProvider.getInstance().getMmkv(STORE_KEY);
        if (kv == null) {
            return;
        }
        kv.encode(DATA_KEY, JSON.toJSONString(list));
    }


    public void addAsync(final AdInfo item) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                addItem(item);
            }
        });
    }


    public static class Holder {

        private Holder() {
        }

        /**
         * Created once, when the JVM initializes Holder on the first getInstance call.
         */
        private static final RecordStore INSTANCE = new RecordStore();

        public static RecordStore getInstance() {
            return INSTANCE;
        }
    }
}
