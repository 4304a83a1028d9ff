/* Stand-in for Google Play services (the real library is only a client of the Play services app, which these machines lack): only the members this app calls. */
package com.google.android.gms.common;

public class ConnectionResult {
}
