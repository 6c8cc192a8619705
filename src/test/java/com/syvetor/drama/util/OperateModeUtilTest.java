/*
 * Tests OperateModeUtil and UserGroupTestManager. The operating-mode callback stays silent while
 * its config request cannot complete, and the group and compliance flags follow what the main
 * business service parses. Setup clears the recorded requests. Teardown parses an empty group
 * value and turns the feature switch back on, because the group manager is a shared singleton
 * whose state would otherwise carry into other tests.
 */
package com.syvetor.drama.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.main.IMainBusinessService;
import com.syvetor.drama.JobTestSupport;
import com.syvetor.hostservice.AppServerStandIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/** The operating mode and the A/B groups. */
@RunWith(RobolectricTestRunner.class)
public class OperateModeUtilTest {

    /**
     * The singleton instance, so any flag a test changes persists until teardown resets it.
     */
    private final UserGroupTestManager groups = UserGroupTestManager.getInstance();

    @Before
    public void setUp() {
        JobTestSupport.start();
        AppServerStandIn.clear();
    }

    @After
    public void tearDown() throws Exception {
        IMainBusinessService service = ComponentManager.Companion.getInstance().getMainBusinessService();
        service.parseUserGroupConfig(config(""));
        groups.setFeatureSwitch(true);
    }

    /** A config answer as the service reads it: payload and group values under the (hidden, so empty) keys. */
    private static JSONObject config(Object value) throws Exception {
        // Builds {"": {"": value}}, the nested shape both parse methods are fed here.
        return new JSONObject().put("", new JSONObject().put("", value));
    }

    private boolean[] allGroups() {
        // Gathers every group query into one array so a test can assert all of them in one loop.
        return new boolean[] {groups.isTestGroup(), groups.isInTestGroup(), groups.isGroupB(), groups.isStayDialogEnabled(),
                groups.isCustomerDialogEnabled(), groups.isPayConfirmTestEnabled(), groups.isProtocolConfirmEnabled(),
                groups.isPlayStayDialogEnabled(), groups.isFullScreenGroup(), groups.isFullWidthStyle(), groups.isInGroup(),
                groups.isEnabled(), groups.isInExperimentGroup(), groups.shouldJumpToInnerBuy()};
    }

    @Test
    public void operateModeWaitsOnTheConfigRequest() {
        List<Integer> modes = new ArrayList<>();
        OperateModeUtil.Companion.getInstance().getOperateMode(mode -> {
            modes.add(mode);
            return Unit.INSTANCE;
        });
        // One second of main-looper time lets the posted config request run before the callback
        // and the recorder are checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // DataCenter.fetchOperateModeConfig -> AppConfigManager.getAuthInfo -> UserApiClient.requestRecord stops in
        // DeviceInfo2.getScreenSize (getSystemService(<hidden name>) is null); the failure has no listener
        assertTrue(modes.isEmpty());
        assertTrue(AppServerStandIn.received().isEmpty());
    }

    @Test
    public void userGroupsAndComplianceSwitchFollowTheServiceConfig() throws Exception {
        IMainBusinessService service = ComponentManager.Companion.getInstance().getMainBusinessService();
        // a group value equal to the (hidden, so empty) test-group marker puts the user in the test group
        service.parseUserGroupConfig(config(""));
        // With the empty value, every flag in allGroups must read true.
        for (boolean inGroup : allGroups()) {
            assertTrue(inGroup);
        }
        // Any other value, such as "A", must turn every one of those flags false.
        service.parseUserGroupConfig(config("A"));
        for (boolean inGroup : allGroups()) {
            assertFalse(inGroup);
        }
        service.parseUserGroupConfig(new JSONObject()); // no payload: the groups stay
        assertFalse(groups.isTestGroup());
        // After the empty object is parsed, the jump interval still reads 30.
        assertEquals(30, groups.getJumpIntervalMinutes());

        // A false value under the keys turns the compliance feature switch off.
        service.parseComplianceConfig(config(false));
        assertFalse(groups.isFeatureSwitchOn());
        // An inner object with no value turns the switch back on, so a missing value counts as on.
        service.parseComplianceConfig(new JSONObject().put("", new JSONObject()));
        assertTrue(groups.isFeatureSwitchOn());
    }
}
