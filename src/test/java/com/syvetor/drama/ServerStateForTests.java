package com.syvetor.drama;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.syh.ISyhInnerBuyService;
import com.syvetor.drama.datacenter.DataCenter;
import com.syvetor.drama.util.OperateModeUtil;

import java.lang.reflect.Field;

import kotlin.LazyKt;

import unnamed.AppConfigManager;
import unnamed.UserInfo2;

/**
 * What the app server would have told the app, set by the tests: the server's stand-in can't hand it over (its
 * answers are read under hidden keys), so a test that begins behind the membership check writes the member's data
 * where DataCenter keeps it, as a fresh answer. Also lets a test put its own payment service in place. clear() undoes
 * both.
 */
public final class ServerStateForTests {

    private ServerStateForTests() {
    }

    /** The server's fresh answer: the user is signed in and has membership type memberType (0 none, 20 permanent). */
    public static void member(int memberType, long expireTime) {
        UserInfo2.MemberInfo info = new UserInfo2.MemberInfo();
        info.userMemberInfo = new UserInfo2.MemberInfo.UserMemberInfo();
        info.userMemberInfo.memberType = memberType;
        info.userMemberInfo.expireTime = expireTime;
        DataCenter center = DataCenter.Companion.getInstance();
        // DataCenter's first use asks for the config at once; let that request go out before the answer is set.
        shadowOf(Looper.getMainLooper()).idle();
        set(AppConfigManager.getInstance(), "authInfo", new UserInfo2());
        set(center, "balanceInfo", new UserInfo2.ConfigInfo());
        set(center, "carouselConfig", info);
        set(center, "lastRequestTime", SystemClock.elapsedRealtime());
    }

    /**
     * A field of DataCenter that the server's answer fills (amountText = the operating mode string, cachedCount = the
     * drama source type). clear() also forgets the operating mode OperateModeUtil derived from it.
     */
    public static void dataCenter(String field, Object value) {
        set(DataCenter.Companion.getInstance(), field, value);
    }

    public static void payment(ISyhInnerBuyService service) {
        set(ComponentManager.Companion.getInstance(), "payService$delegate", LazyKt.lazyOf(service));
    }

    public static void clear() {
        set(AppConfigManager.getInstance(), "authInfo", null);
        DataCenter center = DataCenter.Companion.getInstance();
        set(center, "balanceInfo", null);
        set(center, "carouselConfig", null);
        set(center, "amountText", null);
        set(center, "cachedCount", null);
        set(center, "memberActive", false);
        set(center, "lastRequestTime", -1L);
        set(ComponentManager.Companion.getInstance(), "payService$delegate",
                LazyKt.lazyOf(new com.syvetor.hostservice.PaymentStandIn()));
        set(OperateModeUtil.class, "currentMode", 0);
    }

    private static void set(Object target, String name, Object value) {
        try {
            Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
