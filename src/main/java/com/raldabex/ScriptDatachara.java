package com.raldabex;

import java.util.Vector;

import lib.system.script.ScriptData;
import lib.system.script.ScriptLoader;

public class ScriptDatachara
{

	private final String targetfile = "csv/chara.csv";
	private final Vector<DATA> data = new Vector<DATA>();
	
	public ScriptDatachara()
	{
		// CSVの列番号
		final int id     = 0;
		final int name   = 1;
		final int baby   = 2;
		final int growth = 3;
		final int size   = 4;
		
		ScriptLoader loader = new ScriptLoader(targetfile);
		// 0行目は見出し
		for (int i=1;i<loader.getScriptCnt();i++) {
			ScriptData sdata = loader.getData(i);
			DATA d = new DATA();
			d.id     = sdata.getInt(id);
			d.name   = sdata.getString(name);
			d.baby   = sdata.getInt(baby);
			d.growth = sdata.getInt(growth);
			d.size   = sdata.getFloat(size);
			data.add(d);
		}
	}

	public class DATA {
		public int id;	// キャラID (1..N, 欠番なし). 画像は chara<id>_move1.png など
		public String name;	// 名前
		public int baby;	// 元の赤ちゃんID (baby.csv の id). ショップの図鑑はこれで分ける
		public int growth;	// 形態 0=赤ちゃん 1,2=大人 3=老体 4=病気 (UsiParam._growth と同じ)
		public float size;	// 表示の大きさ (UsiGraphic.updateAnimation の size, 100で1.2倍)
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
