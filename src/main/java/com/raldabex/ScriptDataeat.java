/*
 * Loads csv/eat.csv once, in the constructor, into a Vector with one row per data line after the
 * heading. Rows are served by position through get, or by baby id through search; size gives the
 * row count.
 */
package com.raldabex;

import java.util.Vector;

import lib.system.script.ScriptData;
import lib.system.script.ScriptLoader;

public class ScriptDataeat
{

	private final String targetfile = "csv/eat.csv";
	private final Vector<DATA> data = new Vector<DATA>();
	
	public ScriptDataeat()
	{
		// CSVの列番号
		final int id      = 0;
		final int like    = 1;
		final int dislike = 2;
		
		ScriptLoader loader = new ScriptLoader(targetfile);
		// 0行目は見出し
		for (int i=1;i<loader.getScriptCnt();i++) {
			ScriptData sdata = loader.getData(i);
			DATA d = new DATA();
			// Each field is read by a fixed column index, so reordering the CSV columns means
			// changing the constants above to match.
			d.id      = sdata.getInt(id);
			d.like    = sdata.getInt(like);
			d.dislike = sdata.getInt(dislike);
			data.add(d);
		}
	}

	public class DATA {
		public int id;	// 赤ちゃんID (baby.csv の id)
		public int like;	// 好きな食べ物ID
		public int dislike;	// 嫌いな食べ物ID
	}

	public int size()
	{
		return data.size();
	}

	/**
	 * step は並び順 (idではない).
	 */
	public DATA get(int step)
	{
		return data.get(step);
	}
	
	/**
	 * id が一致する最初の行. 無ければnull.
	 */
	public DATA search(int id)
	{
		int size = data.size();
		for (int i=0;i<size;i++) {
			DATA d = data.get(i);
			if (d.id == id) {
				return d;
			}
		}
		return null;
	}
}
