package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvetor.drama.JobTestSupport;
import com.syvetor.drama.datacenter.DataCenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.TimeZone;

/** The shared helpers, on input that no job's test gives them: images and caches, text, dates, codes and stored values, usage time. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    private Application app;

    @Before
    public void setUp() {
        app = JobTestSupport.start();
    }

    @Test
    public void imageAndCacheHelpersKeepWhatTheyHandOut() throws Exception {
        // cropping an image view leaves the bitmap the view shows usable
        Bitmap shown = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        ImageView image = new ImageView(app);
        image.setImageBitmap(shown);
        image.layout(0, 0, 40, 40);
        assertEquals(30, BitmapUtils2.cropView(image, 5, 5, 5, 5).getWidth());
        assertFalse(shown.isRecycled());

        // rounded corners of another radius are another transformation for the image cache
        assertEquals(new RoundedCornersTransformation(8), new RoundedCornersTransformation(8));
        assertNotEquals(new RoundedCornersTransformation(8), new RoundedCornersTransformation(16));

        // a web page cached under a key is found again under that key
        WebCacheDirProvider webCache = new WebCacheDirProvider();
        assertTrue(webCache.getCacheFile(new CacheKey("page-1")).createNewFile());
        assertTrue(webCache.getCacheFile(new CacheKey("page-1")).exists());

        // an image that is not there is no image, not a fault
        assertNull(BitmapUtils2.getDrawableSafely(app, 0x7f0fffff));
        // while the status bar's height is unknown (its lookup is hidden), a view keeps its own height
        View bar = new View(app);
        bar.setLayoutParams(new ViewGroup.LayoutParams(10, 24));
        DeviceInfo.setViewStatusBarHeight(app, bar);
        assertEquals(24, bar.getLayoutParams().height);
    }

    @Test
    public void textDateAndCodeHelpers() {
        TextView text = new TextView(app);
        TextStyler.highlightMatches("短.", "看短剧", text);
        assertEquals("看短剧", text.getText().toString());

        assertEquals(2, DateUtils3.daysBetween(0L, 2 * 24 * 60 * 60 * 1000L));
        // two midnights across the start of daylight saving time are still two whole days apart
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            assertEquals(2, DateUtils3.daysBetween("2026-03-07", "2026-03-09"));
        } finally {
            TimeZone.setDefault(zone);
        }

        // the separator is hidden (empty): check digit 3, first range
        String code = CodeUtils.generateCode("31");
        assertEquals(3, CodeUtils.charCheckDigit(code.charAt(code.length() - 1)));
        assertEquals(1, CodeUtils.computeCheckValue(code));

        assertEquals("", FileUtil.readTextFromBytes(new byte[0]));

        DramaItem drama = new DramaItem();
        drama.episodes = Arrays.asList(DramaItem.Episode.create(1, false), DramaItem.Episode.create(2, false),
                DramaItem.Episode.create(3, true));
        assertEquals(2, drama.maxUnlockedEpisode());
        // a Kuaishou drama without heat is copied with the heat of its title
        DramaItem ks = new DramaItem();
        ks.gzKsDrama = new DramaCoverInfo();
        ks.gzKsDrama.detail = new DramaCoverInfo.Detail();
        ks.gzKsDrama.detail.title = "长河落日";
        assertEquals(DramaItem.normalizeHeatNum("长河落日".hashCode()), DramaItem.copyDrama(ks).heatNum);

        assertEquals("28", DataCenter.Companion.getInstance().getBalanceDisplay());
        AppPrefs.getInstance().setSettingString("Ann");
        assertEquals("Ann", AppPrefs.getInstance().getSettingStringOrNull());
    }

    /** The minute's flush that was already due when the timer stopped adds nothing and starts no new minute. */
    @Test
    public void usageTimeStopsCountingAtStop() {
        UsageTimer timer = UsageTimer.getInstance();
        long before = timer.getElapsedTime();
        timer.start();
        timer.stop();
        timer.run();
        assertTrue(timer.getElapsedTime() - before < 60 * 1000);
        timer.stop();
    }
}
