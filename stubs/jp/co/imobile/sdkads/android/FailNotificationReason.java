// Stand-in for the i-mobile ad SDK (not served by any registry): it shows no ad; every failure it
// reports carries this one reason.
package jp.co.imobile.sdkads.android;

public enum FailNotificationReason
{
	UNKNOWN
}
