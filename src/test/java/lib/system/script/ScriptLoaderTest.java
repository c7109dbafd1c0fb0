/*
 * Loads csv/baby.csv through ScriptLoader and checks the row count, the header cell and typed
 * reads from the first baby row, including the column at the end of the line.
 */
package lib.system.script;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lib.system.entry.UtilWithConext;

@RunWith(RobolectricTestRunner.class)
public class ScriptLoaderTest {
	@Test
	public void columnsAsTheTablesReadThem() {
		// ScriptLoader reads through the static context, so it must be set before the loader is
		// built.
		UtilWithConext.setStaticContext(RuntimeEnvironment.getApplication());
		ScriptLoader l = new ScriptLoader("csv/baby.csv");
		assertEquals(6, l.getScriptCnt()); // 見出し + 赤ちゃん 5
		assertEquals("id", l.getData(0).getString(0));
		ScriptData d = l.getData(1);
		assertEquals(1, d.getInt(0));
		assertEquals("しろうさぎ", d.getString(1));
		assertEquals(1.5f, d.getFloat(2), 0);
		assertEquals(60, d.getInt(7));
		assertEquals(8, l.getData(1).getInt(9)); // 行末の列
	}
}
