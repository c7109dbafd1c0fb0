/*
 * Reads the texture paths listed in a pack XML and loads each through
 * TextureManager.createTexture, either all in the constructor or one per main-thread message. In
 * background mode it raises the manager's pending count at the start and lowers it once when
 * finished or destroyed, so chkTexSafe() turns true only after every loader is done. destroy
 * releases one reference for each path loaded so far.
 */
package lib.system.Texture;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;

import lib.system.entry.UtilWithConext;

/**
 * assets/<xml> のテクスチャパック (&lt;pack&gt; の中に &lt;texture path="名前.png"/&gt; を並べたもの) の画像を読む.
 * background が true ならメインスレッドで 1 メッセージに 1 枚ずつ読み, その間 chkTexSafe() は false.
 */
public class TexturePackageLoader
{
	private final ArrayList<String> _paths = new ArrayList<String>();
	/**
	 * Paths already passed to createTexture, which is also the index of the next one.
	 */
	private int _loaded = 0;
	/**
	 * Non-null only while a background load is queued; destroy uses it to cancel and lower
	 * pending.
	 */
	private Handler _handler = null;

	private final Runnable _step = new Runnable()
	{
		public void run()
		{
			if (_loaded < _paths.size()) {
				// One texture per message keeps each main-thread turn short.
				TextureManager.instance().createTexture(_paths.get(_loaded++));
			}
			if (_loaded < _paths.size()) {
				_handler.post(this);
			} else {
				// Clearing the handler before lowering pending stops destroy from lowering it a
				// second time.
				_handler = null;
				TextureManager.instance().pending(-1);
			}
		}
	};

	public TexturePackageLoader(String xml, boolean background)
	{
		read(xml);
		if (background) {
			TextureManager.instance().pending(1);
			_handler = new Handler(Looper.getMainLooper());
			_handler.post(_step);
		} else {
			while (_loaded < _paths.size()) {
				TextureManager.instance().createTexture(_paths.get(_loaded++));
			}
		}
	}

	private void read(String xml)
	{
		Context ctx = UtilWithConext.staticContext();
		// With no context or an unreadable XML the list stays empty, and a background loader
		// finishes on its first message.
		if (ctx == null) return;
		try {
			InputStream is = ctx.getAssets().open(xml);
			try {
				XmlPullParser p = Xml.newPullParser();
				p.setInput(is, "UTF-8");
				for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
					if (e == XmlPullParser.START_TAG && "texture".equals(p.getName())) {
						String path = p.getAttributeValue(null, "path");
						// Any texture tag in the document counts; an empty or absent path
						// attribute is skipped.
						if (path != null && 0 < path.length()) _paths.add(path);
					}
				}
			} finally {
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 読み込みを止め, 読んだ画像を手放す. */
	public void destroy()
	{
		if (_handler != null) {
			_handler.removeCallbacks(_step);
			_handler = null;
			TextureManager.instance().pending(-1);
		}
		for (int i = 0; i < _loaded; i++) {
			TextureManager.instance().deleteTexture(_paths.get(i));
		}
		// Resetting _loaded means a repeated destroy releases nothing more.
		_loaded = 0;
	}
}
