/*
 * Loads csv/time.csv into a Vector of name and interval pairs, skipping the heading line. Unlike
 * the other tables it is keyed by a text name, so search takes a String and returns the first
 * matching row or null.
 */
package com.raldabex;

import java.util.Vector;

import lib.system.script.ScriptData;
import lib.system.script.ScriptLoader;

public class ScriptDatatime
{

	private final String targetfile = "csv/time.csv";
	private final Vector<DATA> data = new Vector<DATA>();
	
	public ScriptDatatime()
	{
		// CSVの列番号
		final int name = 0;
		final int time = 1;
		
		ScriptLoader loader = new ScriptLoader(targetfile);
		// 0行目は見出し
		for (int i=1;i<loader.getScriptCnt();i++) {
			ScriptData sdata = loader.getData(i);
			DATA d = new DATA();
			d.name = sdata.getString(name);
			d.time = sdata.getInt(time);
			data.add(d);
		}
	}

	public class DATA {
		public String name;	// 行名 hungry / unchi / byouki
		public int time;	// 間隔 (秒)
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
	 * name が一致する最初の行. 無ければnull.
	 */
	public DATA search(String name)
	{
		int size = data.size();
		for (int i=0;i<size;i++) {
			DATA d = data.get(i);
			// Matching uses String.equals, so the key passed to search must match the CSV cell
			// exactly, including case.
			if (d.name.equals(name)) {
				return d;
			}
		}
		return null;
	}
}
