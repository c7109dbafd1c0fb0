/*
 * Loads csv/sports.csv into a Vector with one row per level after the heading line. It is keyed by
 * level rather than id: search(level) returns the first row with that level or null, and get(step)
 * indexes by position.
 */
package com.raldabex;

import java.util.Vector;

import lib.system.script.ScriptData;
import lib.system.script.ScriptLoader;

public class ScriptDatasports
{

	private final String targetfile = "csv/sports.csv";
	private final Vector<DATA> data = new Vector<DATA>();
	
	public ScriptDatasports()
	{
		// CSVの列番号
		final int level = 0;
		final int speed = 1;
		final int del   = 2;
		final int up    = 3;
		final int push  = 4;
		
		ScriptLoader loader = new ScriptLoader(targetfile);
		// 0行目は見出し
		for (int i=1;i<loader.getScriptCnt();i++) {
			ScriptData sdata = loader.getData(i);
			DATA d = new DATA();
			d.level = sdata.getInt(level);
			// speed, del and push are parsed as floats while up stays an integer, matching the
			// field types declared below.
			d.speed = sdata.getFloat(speed);
			d.del   = sdata.getFloat(del);
			d.up    = sdata.getInt(up);
			d.push  = sdata.getFloat(push);
			data.add(d);
		}
	}

	public class DATA {
		public int level;	// 部活レベル (1..5)
		public float speed;	// 走る速さ
		public float del;	// ゲージが1秒で減る量
		public int up;	// 一回押すごとに進む時間 (秒)
		public float push;	// 一回押すごとにゲージが増える量 (100で次のレベル)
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
	 * level が一致する最初の行. 無ければnull.
	 */
	public DATA search(int level)
	{
		int size = data.size();
		for (int i=0;i<size;i++) {
			DATA d = data.get(i);
			// A level missing from the CSV makes search return null, so callers must handle that
			// case before reading the row.
			if (d.level == level) {
				return d;
			}
		}
		return null;
	}
}
