/*
 * Robolectric tests of the storage-permission flow. DramaMainBusinessService.requestPermission
 * opens DramaCheckPermissionActivity, or reports granted while a denial is remembered. The
 * activity turns permission results into allowed or rejected callbacks and then finishes. A denial
 * is stored with its time, so needRequestPermission stays false for one day. Every listener writes
 * into the shared outcomes list, and setUp and tearDown clear both the stores and the static
 * callback, so nothing carries over from one test to the next.
 */
package com.syvetor.drama.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.syvetor.drama.JobTestSupport;
import com.syvetor.drama.router.DramaMainBusinessService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import unnamed.PermissionRequestListener;
import unnamed.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class PermissionScreenTest {

    /**
     * 86,400,000 ms, used to place a stored denial just inside or just outside the one-day window.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private Application app;
    /**
     * Callbacks append their names in the order they fire, so one assertion checks both which
     * outcome came and that no other came with it.
     */
    private final List<String> outcomes = new ArrayList<>();

    /**
     * Set into the activity's static field before a screen is built, because the activity reports
     * through that field and not through its intent.
     */
    private final DramaCheckPermissionActivity.DramaPermissionCallback callback =
            new DramaCheckPermissionActivity.DramaPermissionCallback() {
                @Override
                public void onAllowed() {
                    outcomes.add("allowed");
                }

                @Override
                public void onRejected() {
                    outcomes.add("rejected");
                }
            };

    @Before
    public void setUp() {
        app = JobTestSupport.start();
        com.tencent.mmkv.MMKV.defaultMMKV().clearAll();   // hidden store ids and keys: one shared store
    }

    @After
    public void tearDown() {
        PreferenceStore.openSession(app).clear2();
        // The static callback outlives each activity; leaving it set would let a later test's
        // screen report into this test's list.
        DramaCheckPermissionActivity.mDramaPermissionCallback = null;
    }

    /** The denial time is stored under a hidden key (which all session settings share). */
    private void storeDenial(long at) {
        PreferenceStore session = PreferenceStore.openSession(app);
        session.putLong("", at);
        session.commit2();
    }

    /**
     * Listener for the main service: it records start when the screen is opened, and granted when
     * the service declines to ask.
     */
    private PermissionRequestListener recording() {
        return new PermissionRequestListener() {
            @Override public void onRequestStart() { outcomes.add("start"); }
            @Override public void onAllowed() { outcomes.add("allowed"); }
            @Override public void onRejected() { outcomes.add("rejected"); }
            @Override public void onAlreadyGranted() { outcomes.add("granted"); }
        };
    }

    @Test
    public void mainServiceOpensTheStatementScreen() {
        new DramaMainBusinessService().requestPermission(recording());

        assertEquals(List.of("start"), outcomes);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DramaCheckPermissionActivity.class.getName(), started.getComponent().getClassName());
        // The statement's texts are hidden strings: making the first bold (chars 0-5) of an empty text fails,
        // before any permission is asked.
        try {
            Robolectric.buildActivity(DramaCheckPermissionActivity.class, started).create();
            throw new AssertionError("statement shown");
        } catch (IndexOutOfBoundsException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("setSpan"));
        }
    }

    @Test
    public void permissionResultsEndAllowedOrRejected() {
        int granted = PackageManager.PERMISSION_GRANTED;
        int denied = PackageManager.PERMISSION_DENIED;
        // Request codes 0 and 1 are each paired with granted and denied, giving four cases. In
        // each case the list is cleared and the callback reset, and exactly one matching outcome
        // must follow before the screen finishes.
        for (int requestCode = 0; requestCode <= 1; requestCode++) {
            for (int result : new int[]{granted, denied}) {
                outcomes.clear();
                DramaCheckPermissionActivity.mDramaPermissionCallback = callback;
                DramaCheckPermissionActivity activity = Robolectric.buildActivity(DramaCheckPermissionActivity.class).get();
                activity.onRequestPermissionsResult(requestCode, new String[0], new int[]{result});
                assertEquals(List.of(result == granted ? "allowed" : "rejected"), outcomes);
                assertTrue(activity.isFinishing());
            }
        }
        // a never-ask-again denial is not remembered
        assertTrue(DramaCheckPermissionActivity.needRequestPermission(app));
    }

    @Test
    public void aDenialIsRememberedForOneDay() {
        DramaCheckPermissionActivity.mDramaPermissionCallback = callback;
        Robolectric.buildActivity(DramaCheckPermissionActivity.class).get().onStorageDenied();
        shadowOf(android.os.Looper.getMainLooper()).idle();   // the denial time is committed on the main thread
        assertEquals(List.of("rejected"), outcomes);
        assertFalse(DramaCheckPermissionActivity.needRequestPermission(app));

        // while it is remembered, the main service doesn't ask, and the screen rejects at once if opened
        outcomes.clear();
        new DramaMainBusinessService().requestPermission(recording());
        // With the denial still remembered, the service answers granted instead of start.
        assertEquals(List.of("granted"), outcomes);
        outcomes.clear();
        DramaCheckPermissionActivity.mDramaPermissionCallback = callback;
        // create() is enough here, since the rejection and finish happen during creation.
        ActivityController<DramaCheckPermissionActivity> screen =
                Robolectric.buildActivity(DramaCheckPermissionActivity.class).create();
        assertEquals(List.of("rejected"), outcomes);
        assertTrue(screen.get().isFinishing());

        long now = System.currentTimeMillis();
        // One minute short of a day (now minus 86,340,000 ms), the denial still holds. At 1 ms
        // past a day (now minus 86,400,001 ms), it has lapsed and a request is needed again.
        storeDenial(now - DAY + 60_000);
        assertFalse(DramaCheckPermissionActivity.needRequestPermission(app));
        storeDenial(now - DAY - 1);
        assertTrue(DramaCheckPermissionActivity.needRequestPermission(app));
    }
}
