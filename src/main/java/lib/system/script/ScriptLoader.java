/*
 * Reads every non-blank line of an asset into ScriptData rows when constructed. With no static
 * Context it reads nothing. On a read error it keeps the rows read so far and only prints the
 * exception.
 */
package lib.system.script;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

import lib.system.entry.UtilWithConext;

/**
 * assets/<path> の CSV (UTF-8, カンマ区切り, 引用符なし) を読む. 行 0 は見出し. 空行は飛ばす.
 */
public class ScriptLoader
{
	private final ArrayList<ScriptData> _rows = new ArrayList<ScriptData>();

	public ScriptLoader(String path)
	{
		Context ctx = UtilWithConext.staticContext();
		if (ctx == null) return;
		try {
			BufferedReader r = new BufferedReader(new InputStreamReader(ctx.getAssets().open(path), "UTF-8"));
			try {
				String line;
				while ((line = r.readLine()) != null) {
					// The byte-order mark is stripped only while no row has been kept yet, so the
					// header's first cell compares cleanly.
					if (_rows.isEmpty() && line.startsWith("\uFEFF")) line = line.substring(1);
					if (line.trim().length() == 0) continue;
					// The -1 limit keeps trailing empty columns, so "a,b," has three columns.
					_rows.add(new ScriptData(line.split(",", -1)));
				}
			} finally {
				r.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 見出し行を含む行数. */
	public int getScriptCnt()
	{
		return _rows.size();
	}

	public ScriptData getData(int i)
	{
		// Index 0 is the header row; an index out of range throws.
		return _rows.get(i);
	}
}
