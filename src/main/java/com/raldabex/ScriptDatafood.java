/*
 * Loads csv/food.csv once, in the constructor, into a Vector with one row per line after the
 * heading. Callers reach rows by list position with get, or by food id with search; size bounds
 * the valid positions for get.
 */
package com.raldabex;

import java.util.Vector;

import lib.system.script.ScriptData;
import lib.system.script.ScriptLoader;

public class ScriptDatafood
{

	private final String targetfile = "csv/food.csv";
	private final Vector<DATA> data = new Vector<DATA>();
	
	public ScriptDatafood()
	{
		// CSVの列番号
		final int id     = 0;
		final int name   = 1;
		final int money  = 2;
		final int min    = 3;
		final int amount = 4;
		final int open   = 5;
		
		ScriptLoader loader = new ScriptLoader(targetfile);
		// 0行目は見出し
		for (int i=1;i<loader.getScriptCnt();i++) {
			ScriptData sdata = loader.getData(i);
			DATA d = new DATA();
			// Columns are read by fixed index, so money, min, amount and open must stay in columns
			// 2 to 5 of the CSV.
			d.id     = sdata.getInt(id);
			d.name   = sdata.getString(name);
			d.money  = sdata.getInt(money);
			d.min    = sdata.getInt(min);
			d.amount = sdata.getInt(amount);
			d.open   = sdata.getInt(open);
			data.add(d);
		}
	}

	public class DATA {
		public int id;	// 食べ物ID (1..8). 画像は food_icon_0<id>.png
		public String name;	// 名前
		public int money;	// タネの値段 (万円)
		public int min;	// 育つまでの時間 (秒)
		public int amount;	// 一回の植え付けでとれる数
		public int open;	// タネが出るのに必要な出荷数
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
			// search scans linearly and stops at the first match, so if two rows share an id,
			// search never returns the later one; get still reaches it by position.
			if (d.id == id) {
				return d;
			}
		}
		return null;
	}
}
