package com.syvetor.drama.review;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.exception.HandlerException;
import com.alibaba.android.arouter.launcher.ARouter;
import com.syvetor.drama.JobTestSupport;
import com.syvetor.drama.R;
import com.syvetor.drama.router.DramaMainBusinessService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import unnamed.AppPrefs;
import unnamed.PageInfo;
import unnamed.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class ReviewModeTest {

    private Application app;

    @Before
    public void setUp() {
        app = JobTestSupport.start();
        com.tencent.mmkv.MMKV.defaultMMKV().clearAll();   // hidden store ids and keys: one shared store
        // consent given (the stored flag, under the hidden key all settings share), full features off
        PreferenceStore session = PreferenceStore.openSession(app);
        session.putBoolean("", true);
        session.commit2();
    }

    @After
    public void tearDown() {
        PreferenceStore.openSession(app).clear2();
    }

    private static void host(Fragment fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void reviewPagesStartFromTheMainServiceAndTheirRoutes() {
        assertFalse(AppPrefs.getInstance().isFeatureEnabled());
        PageInfo page = new PageInfo();
        page.setUrl("/Drama/ReviewFragment");
        // the main service routes a review page through a hidden path: ARouter refuses the empty path
        try {
            new DramaMainBusinessService().loadMainFragment(null, page, fragment -> {
                throw new AssertionError("created");
            });
            throw new AssertionError("routed");
        } catch (HandlerException expected) {
        }
        // the routes themselves are registered; each review page stops at its first tab, routed by a hidden path
        Class<?>[] pages = {ReviewFragment.class, ReviewFragment2.class, ReviewFragment3.class, ReviewFragment4.class};
        String[] paths = {"/Drama/ReviewFragment", "/Drama/ReviewFragment2", "/Drama/ReviewFragment3", "/Drama/ReviewFragment4"};
        for (int i = 0; i < paths.length; i++) {
            Object fragment = ARouter.getInstance().build(paths[i]).navigation();
            assertEquals(pages[i], fragment.getClass());
            try {
                host((Fragment) fragment);
                throw new AssertionError(paths[i] + " built its tabs");
            } catch (HandlerException expected) {
                assertTrue(Arrays.toString(expected.getStackTrace()).contains(pages[i].getName() + "."));
            }
        }
        // the video page loads Pangle's draw widget into its container
        CSJVideoFragment video = (CSJVideoFragment) ARouter.getInstance().build("/Drama/CSJVideoFragment").navigation();
        host(video);
        Fragment widget = video.getChildFragmentManager().findFragmentById(R.id.container);
        assertTrue(widget != null && widget.isResumed());
    }

    @Test
    public void newsTabsAndItems() {
        // Pangle news: eleven channel tabs (titles and channels hidden); an item's arguments are put under one
        // hidden key, so the boolean put last replaces its channel and no channel page is asked for
        TabNewsFragment news = TabNewsFragment.newInstance();
        host(news);
        ViewPager pager = news.requireView().findViewById(R.id.tab_news_view_pager);
        assertEquals(11, pager.getAdapter().getCount());
        Fragment item = ((TabNewsFragment.TabPagerAdapter) pager.getAdapter()).getItem(0);
        assertTrue(item instanceof TabNewsItemFragment && item.isResumed());
        assertTrue(item.getChildFragmentManager().getFragments().isEmpty());
        // its view made again (back from the back stack) shows the same eleven tabs
        news.getParentFragmentManager().beginTransaction().detach(news).commitNow();
        news.getParentFragmentManager().beginTransaction().attach(news).commitNow();
        pager = news.requireView().findViewById(R.id.tab_news_view_pager);
        assertEquals(11, pager.getAdapter().getCount());

        // Baidu news: the channel list needs a config from the app server; that request fails before it is sent
        // (see the Baidu module's test), so the tabs are built from an empty list
        TabBaiduNewsFragment baidu = TabBaiduNewsFragment.newInstance();
        host(baidu);
        ViewPager baiduPager = baidu.requireView().findViewById(R.id.tab_news_view_pager);
        assertEquals(0, baiduPager.getAdapter().getCount());
        // the news component's tab list, handed in again when the view is made again, gives the same tabs
        baidu.onTabsLoaded(Arrays.asList("ab", "cd"));
        baidu.onTabsLoaded(Arrays.asList("ab", "cd"));
        assertEquals(2, baiduPager.getAdapter().getCount());
        // and so does the Baidu news page of the fourth review style
        TabBaiduNewsFragment4 baidu4 = TabBaiduNewsFragment4.newInstance();
        host(baidu4);
        baidu4.onTabsLoaded(Arrays.asList("ab", "cd"));
        baidu4.onTabsLoaded(Arrays.asList("ab", "cd"));
        ViewPager baidu4Pager = baidu4.requireView().findViewById(R.id.tab_news_view_pager);
        assertEquals(2, baidu4Pager.getAdapter().getCount());
        // a Baidu item loses its channel the same way (its content position id, put last, is an empty string)
        TabBaiduNewsItemFragment baiduItem = TabBaiduNewsItemFragment.newInstance("1090", true, "", "");
        host(baiduItem);
        assertTrue(baiduItem.getChildFragmentManager().getFragments().isEmpty());
    }
}
