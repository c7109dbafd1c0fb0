/*
 * Holds the constants for the statistics request: the user page and request URL templates, the app
 * and series identifiers, the send interval of 1000*60*60*2 = 7,200,000 ms, a debug flag, the
 * supported screen size and the network timeout. NetworkSender fills the request template's seven
 * placeholders.
 */
package add;

public class XnosValue {

    /** ユーザID保持用キー名 */
    public static final String XGC_USER_ID_KEY = "XGC_USER_ID";
    /** ユーザページURL */
    public static final String XGC_USER_PAGE_URL = "http://gcuser.statserver.example/%s/%s.html";
    /** リクエストサーバURL。%s1=端末識別用ユーザID/%s2=アプリケーション識別名/%s3=シリーズ識別名/%d1,d2,d3,d4=データ値 */
    public static final String XGC_REQUEST_SERVER_URL = "http://gc.statserver.example/cgi-bin/add.cgi?u=%s&a=%s&m=%d&s=%d&t=%s&k=%d&d=%d&o=android";
   
    /** 送信タイマインターバル(msec) */
    public static final long XGC_TIMER_INTERVAL = 1000*60*60*2;

	/**
	 * アプリケーション識別名。%s
	 * データ送信に使われる
	 */
	public static final String XGC_APP_ID = "YOUR_APP_ID";
	
	/**
	 * 所属シリーズ。%s
	 * データ送信に使われる
	 */
	public static final String XGC_SERIES_ID = "bokujyo";
	
	/** TRUE:デバッグ動作有効/FALSE:デバッグ動作無効 */
	public static final int XGC_IS_DEBUG = 0;

	/**
	 * サポートスクリーンサイズＸ
	 */
	 public static int SUPPORTSIZEX = 640;
        
	/**
	 * サポートスクリーンサイズＹ
	 */
	public static int SUPPORTSIZEY = 960;

	/**
	 * Used in milliseconds by NetworkSender as both its connect and read timeout.
	 */
	public static int TIMEOUT = 5000;
}
