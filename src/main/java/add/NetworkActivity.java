package add;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.usagigoya._PlayerData;

import java.util.UUID;

/**
 * Record hall: sends the figures with NetworkSender, then shows the user's page in a WebView. The
 * page shows also when the server could not be reached (the callback comes either way).
 */
public class NetworkActivity extends Activity {
	private WebView _webView = null;
	private String _uid = "";

	public static void call(Activity activity) {
		activity.startActivity(new Intent(activity, NetworkActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		_webView = new WebView(this);
		_webView.setWebViewClient(new WebViewClient());
		setContentView(_webView);

		_uid = userId();
		new NetworkSender(_uid, getApplicationContext(), new NetworkSenderCallback() {
			public void result() {
				// ユーザページ: シリーズ識別名/ユーザID
				if (_webView != null) {
					_webView.loadUrl(String.format(XnosValue.XGC_USER_PAGE_URL, XnosValue.XGC_SERIES_ID, _uid));
				}
			}
		}).execute();
	}

	@Override
	protected void onDestroy() {
		if (_webView != null) {
			_webView.destroy();
			_webView = null;
		}
		super.onDestroy();
	}

	/** 端末識別用ユーザID. 無ければ作って保存する. */
	private String userId() {
		SharedPreferences pref = _PlayerData.preferences(this);
		String uid = pref.getString(XnosValue.XGC_USER_ID_KEY, "");
		if (uid.length() == 0) {
			uid = UUID.randomUUID().toString().replace("-", "");
			SharedPreferences.Editor editor = pref.edit();
			editor.putString(XnosValue.XGC_USER_ID_KEY, uid);
			editor.commit();
		}
		return uid;
	}
}
