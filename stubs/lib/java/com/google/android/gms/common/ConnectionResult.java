// Stand-in for Google Play services common: a failed connection's result (the stand-in client never fails).
package com.google.android.gms.common;

public class ConnectionResult {
}
