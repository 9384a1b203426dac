/*
 * Robolectric tests of the app's start-up path and of how HttpClient reports failed requests. The
 * first test lets WelcomeActivity start GuideActivity on a fresh install, jumps to the last of the
 * three guide pages and taps start to open MainActivity, then launches WelcomeActivity again and
 * steps the main looper clock around the two-second mark. The second test posts to a closed port
 * and to a local server that answers 500, and checks both the callback form of post and its
 * blocking form.
 */
package com.example.si_aosclient_sys;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.example.si_aosclient_sys.activity.GuideActivity;
import com.example.si_aosclient_sys.activity.MainActivity;
import com.example.si_aosclient_sys.activity.WelcomeActivity;
import com.example.si_aosclient_sys.base.BaseHttpTask;
import com.example.si_aosclient_sys.core.HttpClient;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Returns the class name of the next activity the given one started, or null if there is none;
     * each call takes that intent off the shadow's queue, so a second call sees the following
     * start.
     */
    private static String started(android.app.Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void firstLaunchGoesThroughGuideLaterLaunchOpensMainAfterTwoSeconds() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent guideIntent = shadowOf(welcome).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        // The guide is built from the exact intent the welcome screen started, so any extras it
        // carried reach GuideActivity.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // Moves to index 2, the last of the three pages counted above, without animation, before
        // the start button is tapped.
        pager.setCurrentItem(2, false);
        guide.findViewById(R.id.guide_start).performClick();
        assertEquals(MainActivity.class.getName(), started(guide));
        assertTrue(guide.isFinishing());

        // The first launch stored si_version at the installed version: no guide now, Main after 2 s
        // (setup itself moves the clock a few ms on).
        WelcomeActivity later = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // 1900 ms plus the few ms that setup used stays under 2000 ms, so nothing has started yet;
        // the next 200 ms carry the clock past it.
        ShadowLooper.idleMainLooper(1900, MILLISECONDS);
        assertNull(started(later));
        assertFalse(later.isFinishing());
        ShadowLooper.idleMainLooper(200, MILLISECONDS);
        assertEquals(MainActivity.class.getName(), started(later));
        assertTrue(later.isFinishing());
    }

    @Test
    public void postWithoutAnAnsweringServerCallsOnFailure() throws Exception {
        // Talk straight to local ports: no proxy (another test class may have set one).
        String proxyHost = System.clearProperty("http.proxyHost");
        // Both values are kept before clearing so the finally block can put them back; they are
        // restored only when a host had been set.
        String proxyPort = System.clearProperty("http.proxyPort");
        // Port 0 lets the OS pick a free port. The handler answers every path with status 500, and
        // -1 means no response body.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        // Binding a ServerSocket and closing it at once yields a port with no listener, so a
        // connection there is refused.
        ServerSocket socket = new ServerSocket(0);
        String refused = "http://127.0.0.1:" + socket.getLocalPort() + "/clientinterface/x.do";
        socket.close();
        String error500 = "http://127.0.0.1:" + server.getAddress().getPort() + "/clientinterface/x.do";
        try {
            Context context = RuntimeEnvironment.getApplication();
            Map<String, String> params = new HashMap<String, String>();
            params.put("info", "{}");
            // The same checks run twice: once against a refused connection, once against an HTTP
            // 500 reply.
            for (String url : new String[] {refused, error500}) {
                final List<String> calls = new ArrayList<String>();
                ShadowToast.reset();
                // The overrides record the order of callbacks; onFailure calls super first, so the
                // base class's failure handling still runs.
                HttpClient.getInstance(context).post(url, params, new BaseHttpTask(context) {
                    @Override
                    protected void onBegin() {
                        calls.add("begin");
                    }

                    @Override
                    protected void onSuccess(Object result) {
                        calls.add("success");
                    }

                    @Override
                    protected void onFailure() {
                        super.onFailure();
                        calls.add("failure");
                    }
                });
                // When post returns, only onBegin has run, so the outcome must be delivered later.
                assertEquals("[begin]", calls.toString());
                // waitFor sleeps and idles the main looper until a second callback is recorded,
                // and fails after ten seconds.
                TestSupport.waitFor(() -> calls.size() > 1);
                assertEquals("[begin, failure]", calls.toString());
                assertEquals("网络连接失败,请检查网络", ShadowToast.getTextOfLatestToast());
                try {
                    // The two-argument post takes no callback and must throw IOException both for
                    // the refused port and for the 500 status.
                    HttpClient.getInstance(context).post(url, params);
                    fail("no IOException for " + url);
                } catch (IOException expected) {
                }
            }
        } finally {
            // A delay of 0 stops the server at once.
            server.stop(0);
            if (proxyHost != null) {
                System.setProperty("http.proxyHost", proxyHost);
                System.setProperty("http.proxyPort", proxyPort);
            }
        }
    }
}
