/*
 * Checks the record flow end to end. With the hutch scene running, a tap on the record button
 * starts NetworkActivity, and its WebView ends on the user page. System properties route HTTP
 * through a proxy that is really a local server logging request URIs, so the test can read what
 * was sent. A second case points the proxy at a closed port to show the page still opens.
 * Properties and the server are reset after each test.
 */
package add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.app.usagigoya.GameTest;
import com.app.usagigoya._PlayerData;
import com.raldabex.ScriptManager;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import jp.brironor.scene.Scene01Game;

/** 記録場: 小屋のボタン -> 数字を GET で送る -> ユーザページ. 統計サーバは proxy の先のローカルサーバ. */
public class NetworkActivityTest extends GameTest {
	private HttpServer _server = null;
	/**
	 * A thread-safe list, because the server handler threads add to it while the test thread reads
	 * it.
	 */
	private final List<URI> _req = new CopyOnWriteArrayList<>();

	@After
	public void clear() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		if (_server != null) _server.stop(0);
	}

	/** 小屋で記録ボタンを押し、開いた記録場の WebView が読んだ URL を返す. */
	private String record(int port) throws Exception {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + port);
		// Marking the game as already opened makes start land on the hutch instead of help.
		_PlayerData.preferences(RuntimeEnvironment.getApplication()).edit().putBoolean("_firstOpen", false).commit();
		assertTrue(start() instanceof Scene01Game);
		_PlayerData pd = _PlayerData.instance();
		pd._gold = 1234;
		// With index 0 not counted, this gives 4 foods and 5 friends, which become the 400 and 500
		// in the expected query.
		for (int i = 0; i <= 4; i++) pd._foodstate[i]._haveFood = true; // 0 は数えない
		for (int i = 0; i <= 5; i++) pd._friend[i]._open = true;

		// 広告: 小屋はバナー (1) とアイコン (4) を出す
		Object ad = get(system(), "_ad");
		assertEquals(View.VISIBLE, ((View) get(ad, "_bannerAdFrame")).getVisibility());
		assertEquals(View.VISIBLE, ((View) get(ad, "_iconAdFrame2")).getVisibility());

		// Game coordinate (60, 100) is the hutch's record button.
		tap(60, 100);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(NetworkActivity.class.getName(), intent.getComponent().getClassName());
		WebView web = (WebView) get(Robolectric.buildActivity(NetworkActivity.class, intent).setup().get(), "_webView");
		// Polls up to 500 times, 10 ms apart, running pending main-looper tasks each time until
		// the WebView has loaded a URL. If it never loads one, null is returned.
		for (int i = 0; i < 500 && shadowOf(web).getLastLoadedUrl() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return shadowOf(web).getLastLoadedUrl();
	}

	private String userPage() {
		String uid = _PlayerData.preferences(_game).getString(XnosValue.XGC_USER_ID_KEY, "");
		// The stored user id must be 32 characters, and the expected page URL is that id plus
		// ".html".
		assertEquals(32, uid.length());
		return "http://gcuser.statserver.example/bokujyo/" + uid + ".html";
	}

	@Test
	public void sendsFiguresThenShowsPage() throws Exception {
		// Port 0 lets the system pick a free port, which record then uses as the proxy port.
		_server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		_server.createContext("/", ex -> {
			_req.add(ex.getRequestURI());
			// An empty 200 response; -1 means no body.
			ex.sendResponseHeaders(200, -1);
			ex.close();
		});
		_server.start();
		String url = record(_server.getAddress().getPort());

		URI sent = null;
		// Exactly one request to the add path is allowed; a second one fails assertNull.
		for (URI u : _req) if ("/cgi-bin/add.cgi".equals(u.getPath())) { assertNull(sent); sent = u; }
		// The id is cut from the page URL between the last slash and the 5-character ".html"
		// suffix.
		String uid = url.substring(url.lastIndexOf('/') + 1, url.length() - 5);
		// The request is addressed to the stats host even though it arrives at the proxy. The
		// percentages use integer division: with 8 foods and 25 characters, m is 50 and s is 20.
		assertEquals("gc.statserver.example", sent.getHost());
		// 食べ物 4/size, 仲間 5/size を百分率 (切り捨て), お金
		assertEquals("u=" + uid + "&a=" + XnosValue.XGC_APP_ID + "&m=" + 400 / ScriptManager._food.size()
				+ "&s=" + 500 / ScriptManager._chara.size() + "&t=bokujyo&k=1234&d=0&o=android", sent.getQuery());
		assertEquals(userPage(), url);
	}

	@Test
	public void noServerStillShowsPage() throws Exception {
		// Binding port 0 and closing it at once yields a port with nothing listening, so the
		// proxied request fails.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		String url = record(closed.getLocalPort());
		assertEquals(userPage(), url);

		// 広告コード 0 でバナーもアイコンも隠れる
		_game.viewVisible(0, 0, false, false);
		// One frame runs so the visibility change takes effect before the checks.
		frames(1);
		Object ad = get(system(), "_ad");
		assertEquals(View.GONE, ((View) get(ad, "_bannerAdFrame")).getVisibility());
		assertEquals(View.GONE, ((View) get(ad, "_iconAdFrame2")).getVisibility());
	}
}
