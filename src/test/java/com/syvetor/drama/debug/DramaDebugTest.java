package com.syvetor.drama.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContextWrapper;
import android.os.Looper;
import android.widget.ListAdapter;

import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.drama.JobTestSupport;
import com.syvetor.drama.play.PlayTestSupport;
import com.talratra.guang.debugtools.model.DebugModel;
import com.talratra.guang.debugtools.model.subitem.DebugModelItemButtonFac;
import com.talratra.guang.debugtools.model.subitem.DebugModelItemEditFac;
import com.talratra.guang.debugtools.model.subitem.DebugModelItemSwitchFac;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.AppConfig4;
import unnamed.DebugConfig;
import unnamed.DebugPanelLauncher;
import unnamed.DeviceInfoCollector;
import unnamed.OaidStore;

/** The developer panel's items, which count in debug builds only. */
@RunWith(RobolectricTestRunner.class)
public class DramaDebugTest {

    private Application app;

    @Before
    public void setUp() {
        app = JobTestSupport.start();
        DramaDebug.saveSwitchValue("false");
    }

    @After
    public void tearDown() {
        System.clearProperty(DebugConfig.PROPERTY);
        DramaDebug.saveSwitchValue("false");
    }

    /** The main business service hands the panel its items (route /main_business/service/main). */
    @Test
    public void debugItemsWriteTheDebugStoreUnderOneHiddenKey() {
        DebugModel model = ComponentManager.Companion.getInstance().getMainBusinessService().getDebugModel();
        assertEquals(4, model.getItems().size());
        DebugModelItemSwitchFac.DebugModelItemSwitch adSwitch =
                (DebugModelItemSwitchFac.DebugModelItemSwitch) model.getItems().get(0);
        assertFalse(adSwitch.isChecked());
        adSwitch.setChecked(app, true);
        assertTrue(DramaDebug.isSwitchEnabled());

        // the eCPM item writes the same (hidden, empty) key: the ad switch reads "12.5" and is off again
        ((DebugModelItemEditFac.DebugModelItemEdit) model.getItems().get(3)).setValue(app, "12.5");
        assertEquals("12.5", DramaDebug.getEcpm());
        assertFalse(DramaDebug.isSwitchEnabled());
    }

    /** The request button's loading dialog belongs to the page it was pressed on, also after an earlier page closed. */
    @Test
    public void requestButtonShowsItsLoadingDialogOnTheCurrentPage() {
        DebugModelItemButtonFac.DebugModelItemButton request = (DebugModelItemButtonFac.DebugModelItemButton)
                DramaDebug.createDebugModel().getItems().get(2);
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        request.click(first.get());
        PlayTestSupport.idle(); // once the Pangle catalogue answers, the submit request stops on the hidden service name
        first.destroy();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        request.click(second);
        assertSame(second, ((ContextWrapper) DramaDebug.getLoadingDialog().getContext()).getBaseContext());
        assertTrue(DramaDebug.getLoadingDialog().isShowing());
    }

    /** DebugConfig.isDebug is off unless the system property drama.debug says otherwise. */
    @Test
    public void debugOverridesCountOnlyInDebugBuilds() {
        OaidStore.getInstance().setOaid("http://10.0.0.2:8080/");
        assertFalse(DebugConfig.isDebug());
        assertEquals(AppConfig4.DEFAULT_HOST, DeviceInfoCollector.getSuffix(DebugConfig.isDebug()));
        System.setProperty(DebugConfig.PROPERTY, "true");
        assertEquals("http://10.0.0.2:8080/", DeviceInfoCollector.getSuffix(DebugConfig.isDebug()));
    }

    /**
     * The panel launcher (no caller in this tree: its entry is in the debug module that is missing) asks for a
     * permission whose name is hidden; PermissionUtils skips an undeclared one, so the panel opens with its groups,
     * the main business service's DramaDebug group last.
     */
    @Test
    public void debugPanelOpensWithTheDramaDebugGroupLast() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DebugPanelLauncher.showDebugPanel(activity);
        shadowOf(Looper.getMainLooper()).idle();
        ListAdapter groups = ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getListView().getAdapter();
        assertEquals(8, groups.getCount());
        assertEquals(DramaDebug.createDebugModel().getTitle(), String.valueOf(groups.getItem(7)));
    }
}
