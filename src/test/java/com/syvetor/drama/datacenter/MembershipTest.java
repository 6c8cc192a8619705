/*
 * Drives DataCenter's membership checks by handing it a server answer through
 * PlayTestSupport.serverAnswer. Every answer carries currTime 5000000 and an empty configInfo, and
 * only sometimes a userMemberInfo record. works() runs checkMemberUser, idles the looper and
 * requires exactly one callback, while the web interface test reaches the same check through
 * memberUserWhetherItWorks. tearDown resets the shared state after each test.
 */
package com.syvetor.drama.datacenter;

import static com.syvetor.drama.play.PlayTestSupport.idle;
import static com.syvetor.drama.play.PlayTestSupport.reset;
import static com.syvetor.drama.play.PlayTestSupport.serverAnswer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.syvetor.drama.JobTestSupport;
import com.syvetor.drama.web.DramaWebInterface;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * Membership status. memberUserWhetherItWorks: type 20 permanent, 0 none, any other active while the server
 * time (the server's currTime plus the time since) is before the expiry. isMemberUser only tells whether the server
 * sent a membership record.
 */
@RunWith(RobolectricTestRunner.class)
public class MembershipTest {

    /**
     * Fetched when the test object is built, which JUnit does before setUp runs.
     */
    private final DataCenter center = DataCenter.Companion.getInstance();

    @Before
    public void setUp() {
        JobTestSupport.start();
    }

    @After
    public void tearDown() {
        reset();
    }

    private static void answer(String userMemberInfo) {
        // With null the answer has no memberInfo at all; otherwise the text becomes the
        // userMemberInfo object, e.g. {"memberType":20} gives
        // {"currTime":5000000,"configInfo":{},"memberInfo":{"userMemberInfo":{"memberType":20}}}.
        serverAnswer("{\"currTime\":5000000,\"configInfo\":{}" + (userMemberInfo == null ? ""
                : ",\"memberInfo\":{\"userMemberInfo\":" + userMemberInfo + "}") + "}");
    }

    private boolean works() {
        List<Boolean> answers = new ArrayList<>();
        center.checkMemberUser(works -> {
            answers.add(works);
            return Unit.INSTANCE;
        });
        idle();
        // Exactly one answer is required, so a callback that never fires or fires twice fails
        // here.
        assertEquals(1, answers.size());
        return answers.get(0);
    }

    /** From its start, the web page's question: the JS interface answers by the membership rule. */
    @Test
    public void webPageAsksWhetherTheMembershipWorks() throws Exception {
        answer("{\"memberType\":20}");
        List<Object> replies = new ArrayList<>();
        new DramaWebInterface().memberUserWhetherItWorks(new JSONObject(), replies::add);
        idle();
        // The JS interface replies with the string "true", not a boolean.
        assertEquals(List.of("true"), replies);
        assertTrue(center.isMemberStateActive());
    }

    @Test
    public void membershipRuleByTypeAndServerTime() {
        answer(null);
        assertFalse(works());
        // Type 20 counts as active even with expireTime 1, long before currTime, so the expiry is
        // not checked for it.
        answer("{\"memberType\":20,\"expireTime\":1}");
        assertTrue(works());
        answer("{\"memberType\":0,\"expireTime\":9000000}");
        assertFalse(works());
        assertFalse("a lapsed membership resets the active state", center.isMemberStateActive());

        // The expiry lies 100 ms after currTime 5000000: after 99 ms the server time is 5000099
        // and still active, and one more millisecond reaches 5000100, which already counts as
        // expired.
        answer("{\"memberType\":1,\"expireTime\":5000100}");
        assertTrue(works());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(99));
        assertTrue(works());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertFalse("at the expiry", works());
    }

    @Test
    public void isMemberUserTellsWhetherTheServerSentAMembershipRecord() {
        List<Boolean> answers = new ArrayList<>();
        answer(null);
        // ArrayList.add returns true, so the ternary only turns the add into the Unit a Kotlin
        // callback must return.
        center.isMemberUser(member -> answers.add(member) ? Unit.INSTANCE : Unit.INSTANCE);
        answer("{\"memberType\":0}");
        center.isMemberUser(member -> answers.add(member) ? Unit.INSTANCE : Unit.INSTANCE);
        // No looper idle comes between the calls and this check, so both callbacks must have run
        // by now; memberType 0 still gives true here although works() reports it as not active.
        assertEquals(List.of(false, true), answers);
    }
}
