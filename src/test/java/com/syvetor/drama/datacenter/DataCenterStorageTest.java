/*
 * Checks that DataCenter's local cache and several key-value stores give back after a simulated
 * restart what they were given before it. restartStores empties StorageProvider's map of open
 * stores and MMKV's static map of instances, so the next access opens each store anew and reads
 * what its file holds. setUp calls it after starting the app, so each test begins with no store
 * left open by an earlier one. The last test records what one store reads after another store has
 * written.
 */
package com.syvetor.drama.datacenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.syvetor.drama.JobTestSupport;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import unnamed.AppPrefs;
import unnamed.AppUsageStore;
import unnamed.CacheStore;
import unnamed.StorageProvider;
import unnamed.TimeoutConfigStore;

/** DataCenter's local cache and the key-value stores, kept across a restart. */
@RunWith(RobolectricTestRunner.class)
public class DataCenterStorageTest {

    @Before
    public void setUp() throws Exception {
        JobTestSupport.start();
        // Drops store instances an earlier test left open, so every read here goes through a
        // freshly opened store.
        restartStores();
    }

    /** A restart: the stores are opened anew and read what the files hold. */
    private static void restartStores() throws Exception {
        clear(StorageProvider.class, StorageProvider.getInstance(), "stores");
        // The owner is null because "instances" is a static field of MMKV; Field.get(null) reads a
        // static field.
        clear(MMKV.class, null, "instances");
    }

    private static void clear(Class<?> type, Object owner, String mapName) throws Exception {
        // getDeclaredField only finds a field the given class itself declares, and a missing one
        // throws NoSuchFieldException out of the test.
        Field field = type.getDeclaredField(mapName);
        field.setAccessible(true);
        ((Map<?, ?>) field.get(owner)).clear();
    }

    /** The store as the app builds it once per run (its singleton may hold an earlier test's application). */
    private static TimeoutConfigStore newTimeoutStore() throws Exception {
        // Built through the private no-argument constructor for each use, so every call gives a
        // new store instead of the shared instance.
        Constructor<TimeoutConfigStore> constructor = TimeoutConfigStore.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    @Test
    public void dataCenterReadsBackWhatItSavedAfterARestart() throws Exception {
        DisplayData data = new DisplayData();
        DataCenter.Companion.getInstance().saveDisplayData(data);
        restartStores();

        LocalConfigFragment fragment = new LocalConfigFragment();
        AtomicReference<byte[]> read = new AtomicReference<>();
        // The callback must hand back the same fragment it was given; if it never runs, read stays
        // null and new String below throws.
        DataCenter.Companion.getInstance().loadDataFromLocal(fragment, (from, bytes) -> {
            assertSame(fragment, from);
            read.set(bytes);
            return Unit.INSTANCE;
        });
        // The saved bytes are expected to be the UTF-8 text of data.toString().
        assertEquals(data.toString(), new String(read.get(), StandardCharsets.UTF_8));
    }

    @Test
    public void storesKeepWhatAnEarlierInstanceWrote() throws Exception {
        AppUsageStore.INSTANCE.saveHistoryList(Arrays.asList("7001", "7002"));
        restartStores();
        assertEquals(Arrays.asList("7001", "7002"), AppUsageStore.INSTANCE.getHistoryList());

        newTimeoutStore().setStoredTimeout(5000);
        restartStores();
        assertEquals(5000, newTimeoutStore().getStoredTimeout());

        // loadConfig parses this JSON after the restart: dataTime gives 42 and realtimeAllArpu the
        // string "1.5".
        CacheStore.saveValue("{\"dataTime\":42,\"realtimeAllArpu\":\"1.5\"}");
        restartStores();
        assertEquals(42, CacheStore.loadConfig().dataTime);
        assertEquals("1.5", CacheStore.loadConfig().realtimeAllArpu);

        // No restart here: a fresh AppPrefs reads false, and after enableSetting on the shared
        // instance another fresh one reads true, so the flag is stored rather than held by each
        // object.
        assertFalse(new AppPrefs().isDefaultOffSetting());
        AppPrefs.getInstance().enableSetting();
        assertTrue(new AppPrefs().isDefaultOffSetting());
    }

    /** The stores' ids and keys are hidden (empty): they share one entry, and a reader copes with another's value. */
    @Test
    public void aStoreReadingAnotherStoresValueFallsBackToItsDefault() throws Exception {
        AppUsageStore.INSTANCE.saveHistoryList(Arrays.asList("7001"));
        CacheStore.saveValue("{\"dataTime\":42}");
        restartStores();
        // The history list was saved before CacheStore's value, and after the restart it is
        // expected to read as empty.
        assertTrue(AppUsageStore.INSTANCE.getHistoryList().isEmpty());

        newTimeoutStore().setStoredTimeout(5000);
        // The earlier test read 5000 back through getStoredTimeout; getTimeoutMillis is expected
        // to give 12000 after the same write.
        assertEquals(12000, newTimeoutStore().getTimeoutMillis());
    }
}
