/*
 * Runs the App's login state under Robolectric. setUserInfo sets the in-memory user and writes it
 * to the ObjectBox box that LogicDB hands out, and logout empties both. A newly constructed App
 * takes back the last stored row and keeps only that one. getH5Url and goToWebViewer are checked
 * on the same application object, the latter through the intents Robolectric records.
 * UserWatchActivity collects every user its observer reports, so its last entry is what the
 * activity saw most recently.
 */
package com.sydero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sydero.base.App;
import com.sydero.base.BaseActivity;
import com.sydero.bean.UserInfo;
import com.sydero.db.LogicDB;

import io.objectbox.Box;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** App's user session and its rules: the user is stored, restored and cleared; H5 URLs and the browser. */
@RunWith(RobolectricTestRunner.class)
public class UserSessionTest {

    /**
     * The cast needs App to be the application class Robolectric creates; any other class makes
     * every test fail here with ClassCastException.
     */
    private final App app = (App) RuntimeEnvironment.getApplication();
    /**
     * The same box the App writes to, read directly to check what was persisted.
     */
    private final Box<UserInfo> box = LogicDB.getBox(UserInfo.class);

    /**
     * A user with only the token set; every other field keeps its default.
     */
    private static UserInfo user(String token) {
        UserInfo u = new UserInfo();
        u.setToken(token);
        return u;
    }

    /**
     * Depends on getUserInfo never giving null, even after logout: a null result would throw here
     * rather than read as logged out.
     */
    private String token() {
        return ((UserInfo) app.getUserInfo()).getToken();
    }

    @Test
    public void userIsStoredClearedAndNeedsATokenToBeLoggedIn() throws Exception {
        // A fresh application starts logged out.
        assertFalse(app.isLogin());
        app.setUserInfo(user("t1"));
        assertTrue(app.isLogin());
        Poll.until("user", () -> box.count() == 1 && "t1".equals(box.getAll().get(0).getToken()));

        app.logout();
        // Logout must leave a user object whose token is null, not a null user, since token()
        // dereferences it.
        Poll.until("user", () -> box.count() == 0 && token() == null);
        assertFalse(app.isLogin());

        // A non-null but empty token still counts as logged out.
        app.setUserInfo(user(""));
        assertFalse(app.isLogin());
    }

    /** A fresh App (as after a restart) restores the last stored row; with several, only that one is kept. */
    @Test
    public void lastStoredRowIsRestored() throws Exception {
        // Rows are written straight into the box, so the App below can only learn of them from
        // storage.
        box.put(user("first"));
        box.put(user("last"));
        // Only the constructor runs, with no onCreate, so the restore must happen in construction
        // or in getUserInfo.
        App restarted = new App();
        assertEquals("last", ((UserInfo) restarted.getUserInfo()).getToken());
        assertTrue(restarted.isLogin());
        // Of the two rows "first" and "last", the restore leaves just the one with "last".
        Poll.until("user", () -> box.count() == 1 && "last".equals(box.getAll().get(0).getToken()));
    }

    @Test
    public void h5UrlCarriesVersionNameAndOnlyWebUrlsOpenTheBrowser() {
        HashMap<String, String> params = new HashMap<>();
        params.put("k", "v");
        String url = app.getH5Url("http://h5.example/page", params);
        // Pairs follow "?" each with a leading "&", so {k=v} yields "?&k=v&versionName=1.0" or
        // those two pairs in another order; contains is used because HashMap order is not fixed.
        assertTrue(url, url.startsWith("http://h5.example/page?&"));
        assertTrue(url, url.contains("&k=v") && url.contains("&versionName=1.0"));
        // Null params still give the "?&" prefix and the versionName pair.
        assertEquals("http://h5.example/page?&versionName=1.0", app.getH5Url("http://h5.example/page", null));

        app.goToWebViewer("www.example.com");
        Intent www = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, www.getAction());
        assertEquals("http://www.example.com", www.getDataString());
        assertTrue((www.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        app.goToWebViewer("https://example.com/a");
        assertEquals("https://example.com/a", shadowOf(app).getNextStartedActivity().getDataString());
        // Neither ftp nor the empty string starts anything; the two earlier intents were already
        // taken off the queue, so the null below covers only these two calls.
        app.goToWebViewer("ftp://example.com");
        app.goToWebViewer("");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** A BaseActivity that records what its user observer reports. */
    public static class UserWatchActivity extends BaseActivity {
        /**
         * Every reported user in arrival order; the test only reads the last one.
         */
        final List<UserInfo> seen = new ArrayList<>();

        @Override
        protected void onUserInfoChanged(UserInfo userInfo) {
            seen.add(userInfo);
        }
    }

    @Test
    public void storedUserReachesOnUserInfoChanged() throws Exception {
        UserWatchActivity activity = Robolectric.buildActivity(UserWatchActivity.class).setup().get();
        // The first report after setup is a user with a null token rather than null itself, as
        // getToken is called on it.
        Poll.until("user", () -> !activity.seen.isEmpty());
        assertNull(activity.seen.get(activity.seen.size() - 1).getToken());

        app.setUserInfo(user("t9"));
        Poll.until("user", () -> "t9".equals(activity.seen.get(activity.seen.size() - 1).getToken()));
        app.logout();
        Poll.until("user", () -> activity.seen.get(activity.seen.size() - 1).getToken() == null);
    }
}
