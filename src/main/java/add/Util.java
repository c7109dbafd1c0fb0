package add;

import android.content.Context;

/**
 * Application context for the statistics upload; NetworkSender sets it from the context it is
 * given when it is still null.
 */
public class Util {
	public static Context APPLICATION_CONTEXT = null;
}
