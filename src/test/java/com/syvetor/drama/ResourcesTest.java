/*
 * Robolectric tests, run on a plain Application, checking that the app's layouts inflate along
 * with library views. Each test builds an AppCompatActivity, applies AppTheme before setup, and
 * inflates into a throwaway FrameLayout. The second test collects failures in one list, so a
 * single run reports all of them.
 */
package com.syvetor.drama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The app's layouts inflate through R from aapt's resource apk, with the AAR views reading their own R and theme attributes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

    @Test
    public void layoutsWithLibraryViewsInflate() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before the activity is created, so creation and inflation resolve the
        // theme attributes the library widgets read.
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        FrameLayout parent = new FrameLayout(activity);

        // attachToRoot is false, so inflate returns the layout's own root, which findViewById then
        // searches.
        View list = inflater.inflate(R.layout.gz_drama_home_detail_fragment, parent, false);
        assertTrue(list.findViewById(R.id.recycler_view) instanceof RecyclerView);

        View episodes = inflater.inflate(R.layout.gz_drama_detail_select_episode_dialog, parent, false);
        TabLayout tabs = episodes.findViewById(R.id.tab_episode_layout);
        assertTrue(episodes.findViewById(R.id.tab_episode_view_pager) instanceof ViewPager2);
        assertTrue(episodes.findViewById(R.id.g_tickect) instanceof Group);
        // Adding a tab with a custom view checks that its android text1 TextView receives the tab
        // text, here 1-21.
        tabs.addTab(tabs.newTab().setCustomView(R.layout.gz_drama_detail_select_episode_tab).setText("1-21"));
        TextView tabText = tabs.getTabAt(0).getCustomView().findViewById(android.R.id.text1);
        assertEquals("1-21", tabText.getText().toString());

        View goods = inflater.inflate(R.layout.gz_drama_inner_buy_goods_holder, parent, false);
        assertTrue(goods.findViewById(R.id.item_bg_cl) instanceof ConstraintLayout);

        View news = inflater.inflate(R.layout.video_tabs_news_view_fragment_layout, parent, false);
        assertTrue(news.findViewById(R.id.news_top_tab) instanceof TabLayout);
        assertTrue(news.findViewById(R.id.tab_news_view_pager) instanceof ViewPager);
    }

    @Test
    public void everyLayoutOfTheAppInflates() throws Exception {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        java.util.List<String> failed = new java.util.ArrayList<>();
        // The relative path resolves against the working directory, which must be the module root
        // for the layout folder to be found.
        for (java.io.File file : new java.io.File("src/main/res/layout").listFiles()) {
            String name = file.getName().replace(".xml", "");
            // A layout whose text contains <merge is inflated with attachToRoot true, since a
            // merge root has no view of its own to return.
            boolean merge = new String(java.nio.file.Files.readAllBytes(file.toPath())).contains("<merge");
            try {
                // Each file name is looked up as an R.layout field; a missing field throws a
                // checked exception that is not caught here and fails the test.
                inflater.inflate(R.layout.class.getField(name).getInt(null), new FrameLayout(activity), merge);
            } catch (RuntimeException e) {
                failed.add(name + ": " + e);
            }
        }
        assertEquals(java.util.Collections.emptyList(), failed);
    }
}
