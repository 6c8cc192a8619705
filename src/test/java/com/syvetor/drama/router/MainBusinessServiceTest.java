package com.syvetor.drama.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.android.arouter.exception.HandlerException;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.main.IMainBusinessService;
import com.syvetor.drama.JobTestSupport;
import com.syvetor.drama.permission.DramaCheckPermissionActivity;
import com.syvetor.drama.util.UserUtil;
import com.syvetor.main.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppPrefs;
import unnamed.AppUsageStore;
import unnamed.PageInfo;
import unnamed.PreferenceStore;
import unnamed.SplashEvent;

/** Job 3: the main business service as the shell (MainActivity) reaches it through ComponentManager. */
@RunWith(RobolectricTestRunner.class)
public class MainBusinessServiceTest {

    @Before
    public void setUp() {
        JobTestSupport.start();
        PreferenceStore.clearAll(RuntimeEnvironment.getApplication());
        UserUtil.INSTANCE.setNewUser((Boolean) null);
    }

    @After
    public void tearDown() {
        UserUtil.INSTANCE.setNewUser((Boolean) null);
        EventBus.getDefault().removeStickyEvent(SplashEvent.class);
    }

    @Test
    public void mainActivityAsksPermissionThenRecordsTheFirstLaunch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(DramaCheckPermissionActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(AppUsageStore.INSTANCE.loadLatestRecord());

        DramaCheckPermissionActivity.mDramaPermissionCallback.onRejected(); // the permission page's answer

        assertEquals(1, AppUsageStore.INSTANCE.loadLatestRecord().getCount());
        assertNull(UserUtil.INSTANCE.getNewUser()); // a first launch keeps the new-user state
        assertTrue(main.getSupportFragmentManager().getFragments().isEmpty()); // review mode, no page url
    }

    @Test
    public void aRecordedLaunchMakesTheUserOld() {
        IMainBusinessService service = ComponentManager.Companion.getInstance().getMainBusinessService();
        AppPrefs.getInstance().setAgreedState(false); // full mode: the resident notification is set up as well
        service.onMainActivityReady(null);
        assertNull(UserUtil.INSTANCE.getNewUser());
        service.onMainActivityReady(null);
        assertEquals(Boolean.FALSE, UserUtil.INSTANCE.getNewUser());
        assertEquals(2, AppUsageStore.INSTANCE.loadLatestRecord().getCount());
    }

    @Test
    public void fullModeRoutesToTheTabsReviewModeNeedsAPageUrl() {
        IMainBusinessService service = ComponentManager.Companion.getInstance().getMainBusinessService();
        List<Object> created = new ArrayList<>();
        AppPrefs.getInstance().setAgreedState(true); // agreed: review pages
        service.loadMainFragment(null, new PageInfo(), created::add);
        assertTrue(created.isEmpty());

        AppPrefs.getInstance().setAgreedState(false); // full mode: the main tabs, whose route path is hidden
        assertThrows(HandlerException.class, () -> service.loadMainFragment(null, new PageInfo(), created::add));
    }
}
