/*
 * Exercises every LogicRequest call and LogicKaraoke.getVersion against the local server over real
 * HTTP. Each request carries a fresh id, the shared callback files the reply under that id, and
 * call() polls until that id appears. The first test chains the calls in the order they depend on
 * each other: register before login, forget before replace, and a token before help, share and
 * binding. A failure early in the chain therefore stops the rest. The second test checks that
 * empty fields reach the server as absent.
 */
package com.sydero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sydero.base.App;
import com.sydero.bean.LoginUserInfo;
import com.sydero.bean.SowingInfo;
import com.sydero.bean.VersionInfo;
import com.sydero.logic.LogicKaraoke;
import com.sydero.logic.LogicRequest;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import lib.frame.module.http.HttpHelper;
import lib.frame.module.http.HttpResult;
import lib.frame.module.http.OnHttpCallBack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** LogicRequest and LogicKaraoke post their fields through App.createHttpHelper; replies reach onHttpCallBack. */
@RunWith(RobolectricTestRunner.class)
public class ServerRequestsTest {

    /** One reply as onHttpCallBack got it. */
    static class Reply {
        /**
         * resultType as delivered: ok() requires 1, while the blank binding call gets 2 along with
         * a user message.
         */
        int type;
        String body;
        HttpResult<?> result;
    }

    /**
     * Keyed by request id, so each call() finds its own reply even if other replies are stored
     * first.
     */
    private final Map<Integer, Reply> replies = new HashMap<>();
    private HttpHelper http;
    private StubServer server;
    /**
     * Incremented before use, so ids start at 1; JUnit builds a new instance for each test, so the
     * ids restart every test.
     */
    private int nextId;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        // Built through the application's own factory, so the requests go through the same helper
        // setup the app uses.
        http = ((App) RuntimeEnvironment.getApplication()).createHttpHelper(RuntimeEnvironment.getApplication());
        http.setOnHttpCallBack(new OnHttpCallBack() {
            @Override
            public <T> void onHttpCallBack(int resultType, int reqId, String resContent, Object reqObject, HttpResult<T> httpResult) {
                Reply r = new Reply();
                r.type = resultType;
                r.body = resContent;
                r.result = httpResult;
                replies.put(reqId, r);
            }

            @Override
            public <T> void onHttpFinishCallBack(int resultType, int reqId, String resContent, Object reqObject, HttpResult<T> httpResult) {
            }
        });
    }

    interface Request {
        void send(int id);
    }

    /** Sends one request and waits (main looper idled, at most 10 s) for its callback. */
    private Reply call(Request request) throws InterruptedException {
        int id = ++nextId;
        request.send(id);
        // The lambda captures this call's id, not nextId, so a later increment cannot change which
        // reply is awaited.
        Poll.until("reply to request " + id, () -> replies.containsKey(id));
        Reply r = replies.get(id);
        assertNotNull("no reply to request " + id, r);
        return r;
    }

    private Reply ok(Request request) throws InterruptedException {
        Reply r = call(request);
        // The body is passed as the failure message, so a rejected call shows what the server
        // answered.
        assertEquals(r.body, 1, r.type);
        assertTrue(r.body, r.body.contains("\"code\":0"));
        return r;
    }

    @Test
    public void accountFlowAndVersionReachTheServer() throws Exception {
        // The nanoTime-based address keeps registration unique, since TestServer keeps a single
        // server for the whole run.
        String mail = "flow" + System.nanoTime() + "@example.com";
        ok(id -> LogicRequest.myRegist(id, mail, "pw1", http));
        LoginUserInfo user = (LoginUserInfo) ok(id -> LogicRequest.myLogin(id, mail, "pw1", http)).result.getResults();
        assertEquals(mail, user.getMail());
        assertTrue(user.getToken().length() > 0);
        assertEquals(user.getUid(), ((LoginUserInfo) ok(id -> LogicRequest.myIndex(id, user.getToken(), http)).result.getResults()).getUid());

        ok(id -> LogicRequest.myForget(id, mail, http));
        // The reset code is read from the server directly; once myReplacepass uses it, resetCode
        // returns null.
        String code = server.resetCode(mail);
        assertNotNull(code);
        ok(id -> LogicRequest.myReplacepass(id, mail, code, "pw2", http));
        assertNull(server.resetCode(mail));
        String token = ((LoginUserInfo) ok(id -> LogicRequest.myLogin(id, mail, "pw2", http)).result.getResults()).getToken();
        ok(id -> LogicRequest.myAlter(id, "pw3", "pw3", http));

        ok(id -> LogicRequest.myHelp(id, token, "too slow", http));
        assertTrue(server.feedback().contains(user.getUid() + ": too slow"));
        ok(id -> LogicRequest.myShare(id, token, "facebook", http));
        assertTrue(server.shares().contains(user.getUid() + ": facebook"));

        SowingInfo sowing = (SowingInfo) ok(id -> LogicRequest.mySowing(id, mail, http)).result.getResults();
        assertEquals("Welcome", sowing.getTitle());
        // The count is read first, so the +1 check holds whatever clicks earlier runs left behind.
        int clicks = server.clicks(sowing.getId());
        ok(id -> LogicRequest.mySowingClick(id, String.valueOf(sowing.getId()), http));
        assertEquals(clicks + 1, server.clicks(sowing.getId()));

        LoginUserInfo bound = (LoginUserInfo) ok(id -> LogicRequest.myBinding(id, token, "QR-" + mail, http)).result.getResults();
        assertEquals(user.getUid(), bound.getUid());
        assertTrue(bound.getCodeid() > 0);

        VersionInfo update = (VersionInfo) ok(id -> LogicRequest.checkVersion(id, http)).result.getResults();
        assertEquals(2, update.getVersionCode());
        assertEquals(Arrays.asList("Faster cache scan", "Bug fixes"), update.getLog());
        // getVersion's result object is the VersionInfo itself rather than a wrapper, which is why
        // bare.result is cast directly instead of calling getResults().
        Reply bare = call(id -> LogicKaraoke.INSTANCE.getVersion(id, http));
        assertEquals(1, bare.type);
        VersionInfo version = (VersionInfo) bare.result;
        assertEquals(2, version.getVersionCode());
        assertTrue(version.getDownloadUrl().endsWith("/Clean.apk"));
    }

    /** com.sydero.http.HttpHelper drops blank fields: the server sees them missing. */
    @Test
    public void blankFieldsAreNotSent() throws Exception {
        String mail = "blank" + System.nanoTime() + "@example.com";
        // The empty password is dropped, so the server answers as if the field were never sent.
        Reply r = call(id -> LogicRequest.myRegist(id, mail, "", http));
        assertTrue(r.body, r.body.contains("mail and password are required"));
        // With no token field, api/my/binding takes the mail login branch.
        r = call(id -> LogicRequest.myBinding(id, "", "QR", http));
        assertEquals(2, r.type);
        assertEquals("unknown mail", r.result.getUserMsg());
    }
}
