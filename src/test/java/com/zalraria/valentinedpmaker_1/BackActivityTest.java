/*
 * Robolectric tests for the exit screen and its app list, run against a local HTTP server that
 * stands in for the more-apps server. Each test starts that server on a free port and points
 * CallAPI.BASE_URL at it, so every fetch goes there; tests that need different answers stop it and
 * start their own. The checks cover the first fetch filling the grid and storing the answer and
 * fetch time, reuse of the stored answer until it is older than six hours, a single request for an
 * empty answer, the back dialog's two buttons, and CallAPI's failure codes.
 */
package com.zalraria.valentinedpmaker_1;

import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.sun.net.httpserver.HttpServer;
import com.zalraria.valentinedpmaker_1.Activity.BackActivity;
import com.zalraria.valentinedpmaker_1.Activity.MainActivity;
import com.zalraria.valentinedpmaker_1.gcm_notification.PreferencesUtils;
import com.zalraria.valentinedpmaker_1.utils.CallAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.MoreAppsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs against the more-apps server replacement in stubs/, on this machine. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackActivityTest {
    /**
     * Preference key under which the exit screen keeps its last fetch time; the tests read it and
     * backdate it.
     */
    private static final String FETCHED_AT = "time_of_get_app_EXIT";
    private HttpServer server;
    /**
     * Reads the same SharedPreferences file the activity writes, since every PreferencesUtils
     * instance uses the package-named file.
     */
    private final PreferencesUtils pref = PreferencesUtils.getInstance(RuntimeEnvironment.getApplication());

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; the stub answers from the given data file.
        server = MoreAppsServer.start(0, "stubs/more_apps.tsv");
        // Ends with a slash because callGet appends paths directly onto it.
        CallAPI.BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        // stop(0) closes the server at once without waiting for open exchanges.
        server.stop(0);
    }

    /** Opens the exit screen and waits until its grid shows apps. */
    private BackActivity open() throws InterruptedException {
        // setup() takes the activity to resumed. The list arrives in the background, so the grid's
        // adapter appears later, and waitFor polls until it is set.
        BackActivity activity = Robolectric.buildActivity(BackActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.gvAppList);
        TestSupport.waitFor(() -> grid.getAdapter() != null);
        return activity;
    }

    private static ListAdapter grid(BackActivity activity) {
        return ((GridView) activity.findViewById(R.id.gvAppList)).getAdapter();
    }

    @Test
    public void firstOpenFetchesAppsIntoGridAndTapOpensLink() throws Exception {
        BackActivity activity = open();

        // The stub answers with three apps. listName and listIcon are static lists on BackActivity
        // that are indexed like the grid.
        assertEquals(3, grid(activity).getCount());
        assertEquals("Collage Studio", BackActivity.listName.get(1));
        assertEquals("http://apps.example/webix/images/collage.png", BackActivity.listIcon.get(1));
        assertTrue(pref.getPrefString("exit_json").contains("Birthday Cards"));
        // A non-empty fetch time shows that the answer was stored as well as shown.
        assertNotEquals("", pref.getPrefString(FETCHED_AT));

        GridView gridView = activity.findViewById(R.id.gvAppList);
        // Tapping position 1 must open that app's Play listing through a market VIEW intent.
        gridView.performItemClick(null, 1, 1);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("market://details?id=com.example.collage", view.getDataString());

        // With activity checking on, Robolectric refuses intents that no installed app handles, so
        // the same tap now takes the path that shows the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        gridView.performItemClick(null, 1, 1);
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listIsCachedForSixHours() throws Exception {
        open();
        String fetchedAt = pref.getPrefString(FETCHED_AT);

        // With the server stopped, a reopen can only get its three apps from the stored answer,
        // and the unchanged fetch time shows that no new fetch was recorded.
        server.stop(0);
        assertEquals(3, grid(open()).getCount());
        assertEquals(fetchedAt, pref.getPrefString(FETCHED_AT));

        // A fresh server gets a new port, so BASE_URL must be set again.
        server = MoreAppsServer.start(0, "stubs/more_apps.tsv");
        CallAPI.BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // A fetch time seven hours in the past, written in the stored time's format, must make the
        // next open fetch again. The wait ends once the activity replaces that time.
        String sevenHoursAgo = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date(System.currentTimeMillis() - 7 * 3600_000L));
        pref.setPrefString(FETCHED_AT, sevenHoursAgo);
        open();
        TestSupport.waitFor(() -> !pref.getPrefString(FETCHED_AT).equals(sevenHoursAgo));
    }

    @Test
    public void emptyAnswerIsFetchedOnce() throws Exception {
        server.stop(0);
        AtomicInteger calls = new AtomicInteger();
        // A server that counts requests and answers each one with 200 and no body.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            calls.incrementAndGet();
            // A length of −1 sends the headers with no body, so callGet receives an empty 200.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        CallAPI.BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        Robolectric.buildActivity(BackActivity.class).setup();
        // Waits until the fetch time is stored, then gives any further request half a second to
        // arrive before checking that exactly one was made.
        TestSupport.waitFor(() -> !pref.getPrefString(FETCHED_AT).isEmpty());
        Thread.sleep(500);
        assertEquals(1, calls.get());
    }

    @Test
    public void backAsksNoReturnsToStartYesCloses() throws Exception {
        BackActivity activity = open();
        // Back opens a dialog. No must start MainActivity and finish this screen; Yes must finish
        // without starting anything.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_no).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        BackActivity again = open();
        again.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertTrue(again.isFinishing());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void serverErrorsReachOnFailure() {
        List<Integer> failures = new ArrayList<>();
        CallAPI.ResultCallBack record = new CallAPI.ResultCallBack() {
            public void onCancelled() {
            }

            public void onSuccess(int result, String response) {
                // Any success fails the test. The throw reaches the test because callGet runs its
                // callbacks outside its try.
                throw new AssertionError(response);
            }

            public void onFailure(int result, String message) {
                failures.add(result);
            }
        };
        // An empty base selects BASE_URL. The stub answers an unknown path with 404, which arrives
        // through onFailure.
        CallAPI.callGet("", "no_such_path", false, record);
        server.stop(0);
        // With the server stopped, the connection is refused before any response code is read, so
        // the code stays −1.
        CallAPI.callGet("", "exit_10/x", false, record);
        assertEquals(Arrays.asList(404, -1), failures);
    }
}
