package add;

/**
 * Called by NetworkSender on the UI thread once the request has ended, whether it succeeded or not.
 */
public interface NetworkSenderCallback {
	public void result();
}
