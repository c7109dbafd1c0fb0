/*
 * Loads csv/status_up.csv once into a Vector of rows, skipping the heading line. Each row holds
 * the fullness and weight gains for one food id; search finds a row by that id, and get takes a
 * list position.
 */
package com.raldabex;

import java.util.Vector;

import lib.system.script.ScriptData;
import lib.system.script.ScriptLoader;

public class ScriptDatastatus_up
{

	private final String targetfile = "csv/status_up.csv";
	private final Vector<DATA> data = new Vector<DATA>();
	
	public ScriptDatastatus_up()
	{
		// CSVの列番号
		final int id     = 0;
		final int onaka  = 1;
		final int weight = 2;
		
		ScriptLoader loader = new ScriptLoader(targetfile);
		// 0行目は見出し
		for (int i=1;i<loader.getScriptCnt();i++) {
			ScriptData sdata = loader.getData(i);
			DATA d = new DATA();
			d.id     = sdata.getInt(id);
			// Both gains are read as integers by fixed column index, so fractional grams or
			// fullness in the CSV cannot be represented here.
			d.onaka  = sdata.getInt(onaka);
			d.weight = sdata.getInt(weight);
			data.add(d);
		}
	}

	public class DATA {
		public int id;	// 食べ物ID
		public int onaka;	// おなかが増える量 (5で満腹)
		public int weight;	// 体重が増える量 (g)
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
