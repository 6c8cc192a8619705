/*
 * Tests the Baidu content module in two ways. The first goes through the component manager's news
 * service: it requests the tab list and a channel page, and hosts that page in a real activity.
 * The second calls BaiduModule's init and loadInfo directly. setUp starts the test support and
 * empties the default MMKV store, so config stored by one test cannot steer another. The tab
 * request and the page's refresh both finish only after the main looper is idled. The fragment
 * callback and the load listener are checked right after the call, with no idling.
 */
package com.talratra.guang.content.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.drama.JobTestSupport;
import com.syvetor.hostservice.AppServerStandIn;
import com.talratra.guang.content.base.NewsContentService;
import com.talratra.guang.content.base.model.ContentConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdLayout;
import unnamed.InfoLoadListener;
import unnamed.InfoLoader;
import unnamed.InfoParams;
import unnamed.InitConfig2;
import unnamed.LoadingStateListener;
import unnamed.NewsRequest;

@RunWith(RobolectricTestRunner.class)
public class BaiduModuleTest {

    private Application app;

    @Before
    public void setUp() {
        app = JobTestSupport.start();
        // Without this, a content config cached by an earlier test could let the tab request skip
        // the server and return channels.
        com.tencent.mmkv.MMKV.defaultMMKV().clearAll();   // hidden store ids and keys: one shared store
    }

    @Test
    public void theContentModulesServeBaiduNewsPages() {
        // Registers the modules first; the cast on the next line throws if the news component is
        // not a NewsContentService.
        ComponentManager.Companion.getInstance().getModuleProvider().initModules();
        NewsContentService news = (NewsContentService) ComponentManager.Companion.getInstance().getNewsComponent();

        // The channel list needs the content position's config from the app server; the request fails before
        // it is sent (the device info it carries asks for the window manager under a hidden service name).
        AppServerStandIn.clear();
        List<Object> tabs = new ArrayList<>();
        // String.valueOf turns a null channel list into "null", so List.of("null") means the
        // callback ran exactly once and got no channels.
        news.requestNewsTabs(app, new NewsRequest(), channels -> {
            tabs.add(String.valueOf(channels));
            return kotlin.Unit.INSTANCE;
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("null"), tabs);
        // AppServerStandIn was cleared just before, so an empty log shows the request never
        // reached the server.
        assertTrue(AppServerStandIn.received().isEmpty());

        // A channel's page is Baidu's content view; Baidu's stand-in answers the load with an error, which the
        // page reports to its loading view.
        Fragment[] page = new Fragment[1];
        // One-element arrays let the lambda hand the fragment and its refresh action back to the
        // test.
        Runnable[] refresh = new Runnable[1];
        news.requestNewsFragment(app, "pos", "1090", true, 2, (fragment, runnable) -> {
            page[0] = fragment;
            refresh[0] = runnable;
            return kotlin.Unit.INSTANCE;
        });
        // page[0] is read with no idling, so the callback must have run before requestNewsFragment
        // returned; the cast also pins the page type to BaiduInfoFragment.
        BaiduInfoFragment info = (BaiduInfoFragment) page[0];
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its view and content view exist for the
        // checks that follow.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, info).commitNow();
        assertNotNull(info.getContentView());
        assertSame(info.requireView(), info.getContentView().getParent());
        List<Integer> errors = new ArrayList<>();
        // Only changeError records anything, so the list shows each error state the page reports
        // and nothing else.
        info.setLoading(new LoadingStateListener() {
            @Override
            public void changeLoading(int state) {
            }

            @Override
            public void changeError(int state) {
                errors.add(state);
            }
        });
        refresh[0].run();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one STATE_ERROR: the refresh reported its failure once.
        assertEquals(List.of(AdLayout.STATE_ERROR), errors);
    }

    @Test
    public void loadInfoNeedsTheModuleInitialisedAndDefaultsTheChannel() {
        BaiduModule module = new BaiduModule();
        // 3001 is the module code the content service uses to pick this module.
        assertEquals(3001, module.getCode());
        List<List<String>> loaded = new ArrayList<>();
        InfoParams params = new InfoParams();
        params.setLoadListener(new InfoLoadListener() {
            @Override
            public void onLoaded(InfoLoader loader, List<String> channelIds) {
                assertTrue(loader.getFragment() instanceof BaiduInfoFragment);
                loaded.add(channelIds);
            }

            @Override
            public void onLoadedError(String message) {
                // Any error report fails the test, so every load below has to succeed.
                throw new AssertionError(message);
            }
        });
        ContentConfig config = new ContentConfig();
        module.loadInfo(app, params, config);
        // Before init, loadInfo reports nothing at all, neither success nor error.
        assertTrue(loaded.isEmpty());

        assertTrue(module.init(app, InitConfig2.builder().build()));
        module.loadInfo(app, params, config);
        config.channelIds = List.of("1022", "1001");
        module.loadInfo(app, params, config);
        // The default config, with no channelIds set, yields ["1090"]; the set list ["1022",
        // "1001"] is passed through in order, and both arrive without idling.
        assertEquals(List.of(List.of("1090"), List.of("1022", "1001")), loaded);
    }
}
