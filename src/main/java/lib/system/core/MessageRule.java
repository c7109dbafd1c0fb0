/*
 * Characters per line and the x and y draw scale, read directly by MessagePacket for its Mes.
 */
package lib.system.core;

/**
 * MessagePacket の組み方: 1 行の文字数と、文字を描く倍率 (横, 縦).
 */
public class MessageRule
{
	final int _chars;
	final float _scaleX;
	final float _scaleY;

	public MessageRule(int charsPerLine, float scaleX, float scaleY)
	{
		_chars = charsPerLine;
		_scaleX = scaleX;
		_scaleY = scaleY;
	}
}
