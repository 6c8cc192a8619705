package com.syvetor.drama.play;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.exception.HandlerException;
import com.alibaba.android.arouter.launcher.ARouter;
import com.hh.pangle.center.PangleContentADHelper;
import com.syvetor.drama.ServerStateForTests;
import com.syvetor.drama.datacenter.DataCenter;
import com.syvetor.drama.play.csj.CSJDramaPlayFragment;
import com.syvetor.drama.util.OperateModeUtil;
import com.syvetor.hostservice.AppServerStandIn;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import unnamed.AppConfigManager;
import unnamed.AppPrefs;
import unnamed.DramaItem;
import unnamed.DramaScript;
import unnamed.PreferenceStore;
import unnamed.UserInfo2;

/**
 * What the play-screen tests share. The app's requests to its server stop before they are sent (see idle()) and its
 * answers would be read under hidden keys, so a test hands the server's answer (the user's data, in the server's field
 * names) to DataCenter's own parser, as the config request would. The play screen is opened through its registered
 * route; its initView stops on the hidden route of the player fragment, which the tests then put in place themselves.
 */
public final class PlayTestSupport {

    private PlayTestSupport() {
    }

    /** The server's fresh answer to the user-config request, parsed by DataCenter as the request's answer is. */
    public static void serverAnswer(String userInfo) {
        try {
            set(AppConfigManager.getInstance(), "authInfo", new UserInfo2());
            Method parse = DataCenter.Companion.class.getDeclaredMethod("handleConfigResponse", long.class,
                    DataCenter.class, Function1.class, boolean.class, JSONObject.class);
            parse.setAccessible(true);
            parse.invoke(DataCenter.Companion, -1L, DataCenter.Companion.getInstance(),
                    (Function1<Boolean, Unit>) ok -> Unit.INSTANCE, true, new JSONObject().put("", userInfo));
            DataCenter.Companion.getInstance().setTimestamp(SystemClock.elapsedRealtime());
            idle();
        } catch (ReflectiveOperationException | org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Forgets the answer and the operating mode cached from it. */
    public static void reset() {
        serverAnswer("{}");
        ServerStateForTests.clear();
        set(OperateModeUtil.class, "currentMode", 0);
        AppServerStandIn.clear();
        STOPS.clear();
    }

    /**
     * The play screen as its route opens it. Its initView stops on ARouter.build with the player fragment's hidden
     * route; the screen is returned as far as it got (presenter, layout).
     */
    public static DramaPlayActivity openPlayScreen(Application app) {
        ARouter.getInstance().build("/Drama/DramaPlayActivity").navigation(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<DramaPlayActivity> controller = Robolectric.buildActivity(DramaPlayActivity.class, intent);
        try {
            controller.setup();
            throw new AssertionError("initView was expected to stop on the hidden fragment route");
        } catch (HandlerException expected) {
            return controller.get();
        }
    }

    /** Where the server requests the app built so far stopped (see idle()), as "Class.method" of the app's caller. */
    public static final List<String> STOPS = new ArrayList<>();

    /**
     * Runs the main looper. Every request to the app server that carries the device's data stops in
     * DeviceInfo2.getScreenSize, on getSystemService with a hidden service name (the app's first config refresh at
     * DataCenter's start is one); that stop is let through and noted in STOPS by the network model's method the app
     * called for the request, any other fault is not.
     */
    public static void idle() {
        for (int i = 0; i < 20; i++) {
            try {
                shadowOf(Looper.getMainLooper()).idle();
                return;
            } catch (NullPointerException e) {
                noteStop(e);
            }
        }
    }

    /** Runs a call that builds a server request in place; returns where that request stopped (see idle()). */
    public static String stopOf(Runnable call) {
        try {
            call.run();
        } catch (NullPointerException e) {
            noteStop(e);
            return STOPS.get(STOPS.size() - 1);
        }
        return null;
    }

    private static void noteStop(NullPointerException e) {
        StackTraceElement[] trace = e.getStackTrace();
        if (!trace[0].getMethodName().equals("getScreenSize")) {
            throw e;
        }
        String request = null;
        for (StackTraceElement frame : trace) {
            String type = frame.getClassName();
            boolean network = type.endsWith("DramaNetModel") || type.endsWith("ApiClient");
            if (network) {
                request = type.substring(type.lastIndexOf('.') + 1) + "."
                        + frame.getMethodName();
            } else if (request != null) {
                break;
            }
        }
        STOPS.add(request);
    }

    /**
     * The Pangle content SDK started, as the app starts it once the user agreed to the privacy terms. The consent flag
     * and the stored user data share one (hidden, so empty) preference key; after the SDK is up the flag is taken back
     * so that the stored user data can be read again.
     */
    public static void pangleStarted(Application app) {
        AppPrefs.getInstance().enableSetting();
        PangleContentADHelper.Companion.getInstance().initPangleContent(app);
        idle();
        PreferenceStore.openSession(app).remove2("");
    }

    /** A drama of the Pangle catalogue as DataCenter hands it to the player: the first `free` episodes unlocked. */
    public static DramaItem pangleDrama(Application app, long id, int free) {
        DramaScript[] script = new DramaScript[1];
        PangleContentADHelper.Companion.getInstance().requestDrama(app, id, found -> {
            script[0] = found;
            return Unit.INSTANCE;
        });
        idle();
        DramaItem drama = new DramaItem();
        drama.gzdpDrama = script[0];
        drama.episodes = new ArrayList<>();
        for (int i = 1; i <= script[0].total; i++) {
            drama.episodes.add(DramaItem.Episode.create(i, i > free));
        }
        return drama;
    }

    /** The Pangle player from its route, joined to the play screen as initView joins it, shown in a plain host. */
    public static CSJDramaPlayFragment player(DramaPlayActivity screen) {
        CSJDramaPlayFragment player = (CSJDramaPlayFragment) ARouter.getInstance()
                .build("/Drama/CSJDramaPlayFragment").navigation();
        set(screen, "csjDramaPlayFragment", player);
        try {
            Method join = DramaPlayActivity.class.getDeclaredMethod("initDramaPlayFragment");
            join.setAccessible(true);
            join.invoke(screen);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        AppCompatActivity host = Robolectric.setupActivity(AppCompatActivity.class);
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, player).commitNow();
        idle();
        return player;
    }

    public static Object get(Object target, String name) {
        try {
            Field field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void set(Object target, String name, Object value) {
        try {
            Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(target instanceof Class ? null : target, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
