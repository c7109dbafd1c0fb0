/*
 * Owns the game's texture packages. create builds nine loaders from the pack XML files into _pack,
 * plus a separate loader for pack0203.xml. destroy releases each loader and clears both
 * references, so a later create starts from nothing. font returns Typeface.DEFAULT, and nothing
 * here changes it.
 */
package com.app.usagigoya;

import android.content.Context;
import android.graphics.Typeface;

import lib.system.Texture.TexturePackageLoader;

public class Global {

	private static TexturePackageLoader[] _pack = null;
	
	private static Typeface _font = Typeface.DEFAULT;
	
	private static TexturePackageLoader _pack0203 = null;
	
	public static void create(Context ctx){
		_pack = new TexturePackageLoader[9];
		_pack[0] = new TexturePackageLoader("pack1.xml", true);
		_pack[1] = new TexturePackageLoader("pack2.xml", true);
		_pack[2] = new TexturePackageLoader("pack3.xml", true);
		_pack[3] = new TexturePackageLoader("usipack1.xml", true);
		_pack[4] = new TexturePackageLoader("usipack2.xml", true);
		_pack[5] = new TexturePackageLoader("usipack3.xml", true);
		_pack[6] = new TexturePackageLoader("usipack4.xml", true);
		_pack[7] = new TexturePackageLoader("usipack5.xml", true);
		_pack[8] = new TexturePackageLoader("usipack6.xml", true);
		
		_pack0203 = new TexturePackageLoader("pack0203.xml", true);
	}
	
	public static void destroy(){
		// Each reference is checked and then nulled, so destroy does nothing when called before
		// create or a second time.
		if(_pack != null){
			int size = _pack.length;
			for(int i=0;i<size;i++){
				if(_pack[i] != null){
					_pack[i].destroy();
				}
			}
			_pack = null;
		}
		
		if(_pack0203 != null){
			_pack0203.destroy();
			_pack0203 = null;
		}
	}
	
	public static Typeface font(){
		return _font;
	}
}
