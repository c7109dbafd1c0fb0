/*
 * Loads csv/item.csv once, in the constructor, into a Vector of rows, skipping the heading line.
 * get takes a list position and search takes an item id; search returns null when no row has that
 * id.
 */
package com.raldabex;

import java.util.Vector;

import lib.system.script.ScriptData;
import lib.system.script.ScriptLoader;

public class ScriptDataitem
{

	private final String targetfile = "csv/item.csv";
	private final Vector<DATA> data = new Vector<DATA>();
	
	public ScriptDataitem()
	{
		// CSVの列番号
		final int id      = 0;
		final int name    = 1;
		final int money   = 2;
		final int note    = 3;
		final int content = 4;
		
		ScriptLoader loader = new ScriptLoader(targetfile);
		// 0行目は見出し
		for (int i=1;i<loader.getScriptCnt();i++) {
			ScriptData sdata = loader.getData(i);
			DATA d = new DATA();
			d.id      = sdata.getInt(id);
			d.name    = sdata.getString(name);
			d.money   = sdata.getInt(money);
			// note is read as an integer for every row, though its meaning differs by item as the
			// field comment lists; rows with no quantity still go through getInt.
			d.note    = sdata.getInt(note);
			d.content = sdata.getString(content);
			data.add(d);
		}
	}

	public class DATA {
		public int id;	// アイテムID (1..12, 並び順 = id). 画像は item<id>.png
		public String name;	// 名前
		public int money;	// 値段 (万円)
		public int note;	// 数量 (6:にんじんの個数, 7:扇風機の時間)
		public String content;	// 説明文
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
		// Each lookup walks from the first row, so its cost grows with the row count, while get
		// reaches a position directly.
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
