/*
 * Before each test, registers a fresh mail address through the app's own HttpHelper and
 * LogicRequest.myRegist, and polls until the reply reports success. The tests then go from the
 * drawer's user row into UserLoginActivity with openLogin and submit mail and password with logIn.
 * They check the state that login leaves: the App's login flag and user info, the UserInfo box in
 * LogicDB, and the isLogin flag in SpHelper.
 */
package com.sydero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.sydero.base.App;
import com.sydero.base.IdConfig;
import com.sydero.bean.UserInfo;
import com.sydero.db.LogicDB;
import com.sydero.logic.LogicRequest;
import com.sydero.page.activity.main.MainActivity;
import com.sydero.page.activity.main.UserLoginActivity;
import com.sydero.page.activity.main.UserMessageActivity;

import java.util.List;

import lib.frame.module.http.HttpHelper;
import lib.frame.module.http.HttpResult;
import lib.frame.module.http.OnHttpCallBack;
import lib.frame.utils.SpHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The drawer's user row opens the login screen, whose login stores the user; logged in, it opens the user screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private App app;
    private String mail;

    @Before
    public void register() throws Exception {
        TestServer.get();
        app = (App) RuntimeEnvironment.getApplication();
        // The nanoTime suffix makes each test's address new, so registration never meets an
        // account left by an earlier test.
        mail = "login" + System.nanoTime() + "@example.com";
        // A one-element array lets the anonymous callback set a flag that the Poll lambda can
        // read.
        boolean[] done = new boolean[1];
        HttpHelper http = app.createHttpHelper(app);
        http.setOnHttpCallBack(new OnHttpCallBack() {
            @Override
            public <T> void onHttpCallBack(int resultType, int reqId, String resContent, Object reqObject, HttpResult<T> httpResult) {
                // Success needs result type 1 and a body containing "code":0. Any other reply
                // leaves the flag false, and setup fails when the poll times out.
                done[0] = resultType == 1 && resContent.contains("\"code\":0");
            }

            @Override
            public <T> void onHttpFinishCallBack(int resultType, int reqId, String resContent, Object reqObject, HttpResult<T> httpResult) {
            }
        });
        LogicRequest.myRegist(1, mail, "secret", http);
        Poll.until("login", () -> done[0]);
    }

    private UserLoginActivity openLogin(MainActivity main) {
        main.findViewById(R.id.user_login).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The target is checked before the activity is built, so a wrong destination fails here
        // with a clear message.
        assertEquals(UserLoginActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(UserLoginActivity.class, intent).setup().get();
    }

    private static void logIn(UserLoginActivity login, String mail, String password) {
        ((EditText) login.findViewById(R.id.login_mail)).setText(mail);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_submit).performClick();
    }

    @Test
    public void userRowLogsInThenOpensTheUserScreen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        UserLoginActivity login = openLogin(main);
        logIn(login, mail, "secret");
        // The login screen finishes itself after a successful login, so isFinishing marks the end
        // of the request.
        Poll.until("login", login::isFinishing);

        // The token held in memory is compared below with the copy saved in the database.
        String token = ((UserInfo) app.getUserInfo()).getToken();
        assertTrue(app.isLogin());
        // Polled rather than asserted once, so a database write that lands after the screen has
        // finished still passes.
        Poll.until("login", () -> LogicDB.getBox(UserInfo.class).count() == 1);
        assertEquals(token, LogicDB.getBox(UserInfo.class).getAll().get(0).getToken());
        assertTrue(SpHelper.getInstance(app).getBoolean(IdConfig.isLogin, false));

        // The same row, clicked now that login state is set, must start UserMessageActivity
        // instead of the login screen.
        main.findViewById(R.id.user_login).performClick();
        assertEquals(UserMessageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStoresNothing() throws Exception {
        UserLoginActivity login = openLogin(Robolectric.buildActivity(MainActivity.class).setup().get());
        logIn(login, mail, "wrong");
        // The request runs off the main thread, so the test waits until the latest toast carries
        // the reply's text.
        Poll.until("login", () -> "wrong password".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(login.isFinishing());
        assertFalse(app.isLogin());
        assertFalse(SpHelper.getInstance(app).getBoolean(IdConfig.isLogin, false));
        List<UserInfo> stored = LogicDB.getBox(UserInfo.class).getAll();
        // An empty box also relies on each test starting with no stored user.
        assertTrue(stored.isEmpty());
    }
}
