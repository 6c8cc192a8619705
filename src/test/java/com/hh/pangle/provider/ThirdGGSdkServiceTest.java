/*
 * Robolectric tests checking that content requests made through ComponentManager wait for consent.
 * setUp starts the shared test environment, then resets two private flags on the
 * PangleContentADHelper singleton by reflection, so each test begins with the SDK not started.
 * Callbacks only record what they receive; each test then drives the main looper for one second of
 * simulated time so queued and retried work runs before the assertions.
 */
package com.hh.pangle.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.hh.pangle.center.PangleContentADHelper;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.drama.JobTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import unnamed.AppPrefs;
import unnamed.ContentPosParams;
import unnamed.DramaScript;

/** The content SDK service behind the route /thridAd/provider/thridAdSdk, over the content SDK stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ThirdGGSdkServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ComponentManager components = ComponentManager.Companion.getInstance();

    @Before
    public void setUp() throws Exception {
        JobTestSupport.start();
        // the content SDK is started once per process: start each test before it
        for (String name : new String[] {"sdkInitialized", "initializing"}) {
            // setUp depends on those exact private field names; if either is renamed,
            // getDeclaredField throws and every test here errors.
            java.lang.reflect.Field field = PangleContentADHelper.class.getDeclaredField(name);
            field.setAccessible(true);
            field.setBoolean(PangleContentADHelper.Companion.getInstance(), false);
        }
    }

    /** Consent as the launcher gives it: AppInitializer.start stores it, then the init gate opens. */
    private void consent() {
        AppPrefs.getInstance().enableSetting();
        components.getInitController().notifyInitAllowed();
    }

    @Test
    public void dramaCatalogueComesOnlyAfterConsent() {
        List<List<DramaScript>> answers = new ArrayList<>();
        // The callback copies the list, so later changes to the delivered list cannot alter what
        // was recorded.
        components.getDramaService().requestAllDrama(context, list -> {
            answers.add(new ArrayList<>(list));
            return Unit.INSTANCE;
        });
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // retried every 200 ms while the SDK may not start
        // Without consent, a full second of retries gives no answer at all.
        assertTrue(answers.isEmpty());

        consent();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // A count of one checks the callback fired once, not again on later retries within that
        // second.
        assertEquals(1, answers.size());
        assertEquals(5, answers.get(0).size());
        assertEquals(10001L, answers.get(0).get(0).id);
    }

    @Test
    public void newsPagesAndOneDramaComeFromPangleWhileKuaishouAnswersEmpty() {
        consent();
        // Slot 4 starts as a non-null marker, so the assertNull below shows the callback ran and
        // gave null rather than never running.
        Object[] results = {null, null, null, null, "no answer"};
        ContentPosParams oneChannel = new ContentPosParams();
        components.getContentProvider().openNewsTab(context, "channel", oneChannel, fragment -> {
            results[0] = fragment;
            return Unit.INSTANCE;
        });
        ContentPosParams allChannels = new ContentPosParams();
        components.getContentProvider().openNewsTabs(context, allChannels, fragment -> {
            results[1] = fragment;
            return Unit.INSTANCE;
        });
        components.getDramaService().requestDrama(context, 10002L, drama -> {
            results[2] = drama;
            return Unit.INSTANCE;
        });
        components.getDramaKSService().requestKsDrama(context, 1L, tubes -> {
            results[3] = tubes;
            return Unit.INSTANCE;
        });
        components.getDramaKSService().loadKsDramaPage(context, 1L, 2L, tube -> {
            results[4] = tube;
            return Unit.INSTANCE;
        });
        // All five requests are issued before one shared idle, so they all run within that second.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // openNewsTab records its single channel id in the params object it is given, while
        // openNewsTabs leaves that list empty.
        assertEquals(Collections.singletonList("channel"), oneChannel.getChannelIds());
        assertTrue(allChannels.getChannelIds().isEmpty());
        assertTrue(results[0] instanceof Fragment);
        assertTrue(results[1] instanceof Fragment);
        assertEquals(10002L, ((DramaScript) results[2]).id);
        assertTrue(((List<?>) results[3]).isEmpty()); // the Kuaishou stand-in answers an error
        assertNull(results[4]); // a drama asked for by id answers no drama on that error
    }
}
