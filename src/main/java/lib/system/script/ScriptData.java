/*
 * One CSV row stored as column strings and read back trimmed. A column outside the row reads as
 * empty, and a value that is not a number reads as 0.
 */
package lib.system.script;

/**
 * CSV の 1 行. 列は 0 から. 無い列や数にならない値は 0 / 空文字.
 */
public class ScriptData
{
	private final String[] _cols;

	public ScriptData(String[] cols)
	{
		_cols = cols;
	}

	public String getString(int col)
	{
		return (0 <= col && col < _cols.length) ? _cols[col].trim() : "";
	}

	public int getInt(int col)
	{
		String s = getString(col);
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			// A decimal such as "2.7" fails integer parsing and falls back to the float, which
			// truncates to 2. Text that is neither kind of number gives 0.
			return (int)getFloat(col);
		}
	}

	public float getFloat(int col)
	{
		try {
			return Float.parseFloat(getString(col));
		} catch (NumberFormatException e) {
			return 0.0f;
		}
	}
}
