/*
 * Drives the main business service two ways under Robolectric: through the shell activity, and
 * directly through the ComponentManager singleton. The tests check the hand-off to the permission
 * page on a first launch, that the main page's fragment is restored into its container after
 * recreation, the new-user flag after launches are recorded, and which agreed state yields no
 * fragment and which fails in the router. Each test starts from cleared preferences and an unset
 * new-user flag. Teardown clears that flag again and removes the sticky SplashEvent, so no state
 * carries into the next test.
 */
package com.syvetor.drama.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.exception.HandlerException;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.main.IMainBusinessService;
import com.syvetor.drama.JobTestSupport;
import com.syvetor.drama.R;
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
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppPrefs;
import unnamed.AppUsageStore;
import unnamed.PageInfo;
import unnamed.PreferenceStore;
import unnamed.SplashEvent;

/** The main business service as the shell (MainActivity) reaches it through ComponentManager. */
@RunWith(RobolectricTestRunner.class)
public class MainBusinessServiceTest {

    @Before
    public void setUp() {
        JobTestSupport.start();
        // Wiping every preference store gives each test an empty start; the first test's
        // assertNull on the launch record depends on it.
        PreferenceStore.clearAll(RuntimeEnvironment.getApplication());
        // The cast passes a Boolean null, which the tests treat as the undecided state that a
        // first launch leaves unchanged.
        UserUtil.INSTANCE.setNewUser((Boolean) null);
    }

    @After
    public void tearDown() {
        UserUtil.INSTANCE.setNewUser((Boolean) null);
        // A sticky event stays on the default EventBus until removed, so without this it would
        // reach later tests.
        EventBus.getDefault().removeStickyEvent(SplashEvent.class);
    }

    @Test
    public void mainActivityAsksPermissionThenRecordsTheFirstLaunch() {
        // setup() runs create, start and resume, so the shell has already asked for the permission
        // page before any launch is recorded.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(DramaCheckPermissionActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(AppUsageStore.INSTANCE.loadLatestRecord());

        // Calling the static callback directly plays the permission page's answer; even a
        // rejection moves the shell on to record the launch.
        DramaCheckPermissionActivity.mDramaPermissionCallback.onRejected(); // the permission page's answer

        assertEquals(1, AppUsageStore.INSTANCE.loadLatestRecord().getCount());
        assertNull(UserUtil.INSTANCE.getNewUser()); // a first launch keeps the new-user state
        assertTrue(main.getSupportFragmentManager().getFragments().isEmpty()); // review mode, no page url
    }

    /** A page with a view, as the main fragment has; the fragment manager recreates it by this constructor. */
    public static class MainPage extends Fragment {
        /**
         * Fragments restored from saved state are built through a public no-argument constructor,
         * which is why the class is public static.
         */
        public MainPage() {
            super(R.layout.gz_drama_main_fragment);
        }
    }

    /** The main page's fragment comes back into its container when the shell is recreated (rotation). */
    @Test
    public void recreatedShellPutsTheMainPageBackInItsContainer() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // The container id is read from the content view's first child, so the test does not
        // depend on the shell's layout ids.
        int container = ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0).getId();
        main.getSupportFragmentManager().beginTransaction().add(container, new MainPage()).commitNow();

        // recreate() destroys and rebuilds the activity from saved state; the fragment manager
        // must put MainPage back into the same container id.
        main = controller.recreate().get();
        Fragment restored = main.getSupportFragmentManager().getFragments().get(0);
        assertEquals(container, ((View) restored.requireView().getParent()).getId());
    }

    @Test
    public void aRecordedLaunchMakesTheUserOld() {
        IMainBusinessService service = ComponentManager.Companion.getInstance().getMainBusinessService();
        AppPrefs.getInstance().setAgreedState(false); // full mode: the resident notification is set up as well
        // The service is reached without an activity, so it receives null here.
        service.onMainActivityReady(null);
        assertNull(UserUtil.INSTANCE.getNewUser());
        // The second ready call finds the earlier record and sets the flag to false; the count of
        // 2 below shows that each call records one launch.
        service.onMainActivityReady(null);
        assertEquals(Boolean.FALSE, UserUtil.INSTANCE.getNewUser());
        assertEquals(2, AppUsageStore.INSTANCE.loadLatestRecord().getCount());
    }

    @Test
    public void fullModeRoutesToTheTabsReviewModeNeedsAPageUrl() {
        IMainBusinessService service = ComponentManager.Companion.getInstance().getMainBusinessService();
        List<Object> created = new ArrayList<>();
        AppPrefs.getInstance().setAgreedState(true); // agreed: review pages
        // With an empty PageInfo, no fragment is created and the consumer is never called.
        service.loadMainFragment(null, new PageInfo(), created::add);
        assertTrue(created.isEmpty());

        AppPrefs.getInstance().setAgreedState(false); // full mode: the main tabs, whose route path is hidden
        // With agreement off, the router's lookup of the main route fails and surfaces as
        // HandlerException instead of a created fragment.
        assertThrows(HandlerException.class, () -> service.loadMainFragment(null, new PageInfo(), created::add));
    }
}
