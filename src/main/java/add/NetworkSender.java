/*
 * Sends the player's progress to a statistics server as one HTTP GET on a background thread, then
 * tells a callback on the UI thread. doInBackground reads gold, the share of opened character
 * entries and the share of owned foods from _PlayerData, formats them into
 * XnosValue.XGC_REQUEST_SERVER_URL and reads the reply. Because IOException is caught inside
 * doInBackground, onPostExecute and the callback still run after a failed request.
 */
package add;

import android.content.Context;
import android.os.AsyncTask;

import com.app.usagigoya._PlayerData;
import com.raldabex.ScriptManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkSender extends AsyncTask<Void,Integer,Void>
{
	private String _uid = "";
	private Context _ctx = null;
	private NetworkSenderCallback _callback = null;

	public NetworkSender(String uid,Context ctx,NetworkSenderCallback callback)
	{
		_uid = uid;
		_ctx = ctx;
		_callback = callback;
	}

	@Override
	protected Void doInBackground(Void... params)
	{
		String URL_CREATE = XnosValue.XGC_REQUEST_SERVER_URL;
        URL um = null;
		HttpURLConnection con = null;
		InputStream is = null;
		StringBuffer sb = new StringBuffer();
		
		try {
			// Seeds Util.APPLICATION_CONTEXT from the passed context only when nothing has set it
			// yet.
			if(Util.APPLICATION_CONTEXT == null && _ctx != null){
				Util.APPLICATION_CONTEXT = _ctx;
			}
			int pm = _PlayerData.instance()._gold;
			int ps = 0;
			_PlayerData.zukanUsis[] zd = _PlayerData.instance()._friend;
			int zmax = ScriptManager._chara.size();
			// Counts indexes 1 through zmax inclusive, so zd needs at least zmax+1 entries and
			// slot 0 is never counted; for example, 7 open out of 30 gives 700/30 = 23 after
			// integer division.
			for(int i=1;i<=zmax;i++){
				ps += (zd[i]._open)? 1:0;
			}
			
			// percentage of opened characters
			ps = (ps*100)/zmax;
			int am = 0;
			_PlayerData.Foods[] fd = _PlayerData.instance()._foodstate;
			int fmax = ScriptManager._food.size();
			for(int i=1;i<=fmax;i++){
				am += (fd[i]._haveFood)? 1:0;
			}
			
			// percentage of owned foods
			am = (am*100)/fmax;
			int ad = 0;
			// Arguments fill u, a, m, s, t, k and d in order: food share, character share, series
			// id, gold, and ad, which is always 0.
			URL_CREATE = String.format(XnosValue.XGC_REQUEST_SERVER_URL, _uid, XnosValue.XGC_APP_ID, am, ps, XnosValue.XGC_SERIES_ID, pm, ad);
			
			um = new URL(URL_CREATE);
	        con = (HttpURLConnection)um.openConnection();
	        // Both the connect and read timeouts are XnosValue.TIMEOUT, 5000 ms.
	        con.setReadTimeout(XnosValue.TIMEOUT);
	        con.setConnectTimeout(XnosValue.TIMEOUT);
	        con.setRequestMethod("GET");
	        is = con.getInputStream();
	        sb = new StringBuffer();
	        String str;
	        BufferedReader br = new BufferedReader(new InputStreamReader(is,"UTF-8"));
	        while (null != (str = br.readLine())) {
	            sb.append(str + "\n");
	        }
	        br.close();
	        is.close();
		} catch (UnsupportedEncodingException e) {
		} catch (IOException e) {
		}
		
		// Drops this task's own reference to the context once the request is finished.
		_ctx = null;
		
		return null;
	}

	@Override
    protected void onPostExecute(Void result)
	{
        super.onPostExecute(result);
        
        // Runs on the UI thread after doInBackground returns; a null callback is allowed and
        // simply skipped.
        if(_callback != null){
        	_callback.result();
        }
    }
}
