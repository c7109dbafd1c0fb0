/*
 * Builds a list of records from the rows of the baby script table in the constructor, then answers
 * lookups on it. Row index 0 is never turned into a record. size and get give indexed access.
 * search returns the first record with a matching id, and searchVector returns every record with
 * that id.
 */
package com.raldabex;

import java.util.Vector;

import lib.system.script.ScriptData;
import lib.system.script.ScriptLoader;

public class ScriptDatababy
{

	private final String targetfile = "csv/baby.csv";
	private final Vector<DATA> data = new Vector<DATA>();
	
	public ScriptDatababy()
	{
		// Column positions within each row, so they must match the column order of the table file.
		final int id        = 0;
		final int name      = 1;
		final int param1    = 2;
		final int param2    = 3;
		final int param3    = 4;
		final int hybrid    = 5;
		final int content   = 6;
		final int money     = 7;
		final int byoki     = 8;
		final int rotai     = 9;
		
		ScriptLoader loader = new ScriptLoader(targetfile);
		// Starts at 1, so the row at index 0 is skipped and the rest are added in order.
		for (int i=1;i<loader.getScriptCnt();i++) {
			ScriptData sdata = loader.getData(i);
			DATA d = new DATA();
			d.id      = sdata.getInt(id);
			d.name    = sdata.getString(name);
			d.param1  = sdata.getFloat(param1);
			d.param2  = sdata.getInt(param2);
			d.param3  = sdata.getInt(param3);
			d.hybrid  = sdata.getInt(hybrid);
			d.content = sdata.getString(content);
			d.money   = sdata.getInt(money);
			d.byoki   = sdata.getInt(byoki);
			d.rotai   = sdata.getInt(rotai);
			data.add(d);
		}
	}

	public class DATA {
		public int id;
		public String name;
		public float param1;
		public int param2;
		public int param3;
		public int hybrid;
		public String content;
		public int money;
		public int byoki;
		public int rotai;
	}

	public int size()
	{
		return data.size();
	}

	/**
	 * step is a position in load order, not an id; Vector.get throws for a step outside
	 * 0..size()-1.
	 */
	public DATA get(int step)
	{
		return data.get(step);
	}
	
	/**
	 * Linear scan that returns the first record whose id matches, or null when none does.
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
	
	/**
	 * Collects every record with the id in load order; returns an empty vector, not null, when
	 * nothing matches.
	 */
	public Vector<DATA> searchVector(int id) {
		Vector<DATA> vec_data = new Vector<ScriptDatababy.DATA>();
		
		int size = data.size();
		for (int i=0;i<size;i++) {
			DATA d = data.get(i);
			if (d.id == id) {
				vec_data.add(d);
			}
		}
		
		return vec_data;
	}
}
