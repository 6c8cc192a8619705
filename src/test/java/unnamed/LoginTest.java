package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.account.alipay.AlipayAuthBean;
import com.syvetor.drama.JobTestSupport;
import com.syvetor.drama.play.PlayTestSupport;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Sign-in and account binding. The sign-in stand-ins never succeed; every step must end in its callback's
 * error (or cancel), never in silence or success.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        JobTestSupport.start();
        activity = Robolectric.setupActivity(AppCompatActivity.class);
    }

    private LoadCallback load(String name) {
        return new LoadCallback() {
            @Override
            public void onLoaded(AdResult result) {
                events.add(name + ":loaded");
            }

            @Override
            public void onError(String errorMessage) {
                events.add(name + ":error");
            }

            @Override
            public void onCancel() {
                events.add(name + ":cancel");
            }
        };
    }

    private AuthCallback auth(String name) {
        return new AuthCallback() {
            @Override
            public void onSuccess(AlipayAuthBean authBean) {
                events.add(name + ":success");
            }

            @Override
            public void onError(String message) {
                events.add(name + ":error");
            }

            @Override
            public void onCancel() {
                events.add(name + ":cancel");
            }
        };
    }

    /**
     * From the account provider's authorize (what the home avatar and the balance view's login call): LoginHelper
     * asks whether the WeChat app is installed, by a hidden package name, and answers with an error.
     */
    @Test
    public void accountSignInEndsInAnError() {
        assertFalse(AppUtils2.isPermissionGrantedFor(activity));
        ComponentManager.Companion.getInstance().getAccountProvider().authorize(activity, load("wechat"));
        PlayTestSupport.idle();
        assertEquals(List.of("wechat:error"), events);
    }

    /** Each sign-in helper ends in its error: Alipay (auth info request, hidden app check), WeChat (Umeng stand-in). */
    @Test
    public void signInHelpersEachEndInOneError() {
        LoginHelper.getInstance().authorize(activity, auth("alipayApp"));
        AlipayAuthHelper.authenticate(activity, auth("alipayInfo"));
        WeixinAuthHelper.fetchUserInfo(activity, load("wechatInfo"));
        WeixinAuthHelper.logoutWeixin(activity, load("wechatLogout"));
        PlayTestSupport.idle();
        assertEquals(List.of("alipayApp:error", "alipayInfo:error", "wechatInfo:error", "wechatLogout:error"), events);
    }

    /** Not signed in: the status check announces "logged out" as a sticky event. */
    @Test
    public void signedOutCheckAnnouncesLoggedOut() {
        LoginManager.getInstance().checkAndRefresh();
        PlayTestSupport.idle();
        LoginStatusEvent event = EventBus.getDefault().removeStickyEvent(LoginStatusEvent.class);
        assertFalse(event.isLoggedIn());
        assertFalse(LoginManager.getInstance().isLoggedIn());
    }
}
