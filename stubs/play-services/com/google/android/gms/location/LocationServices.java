/* Stand-in for Google Play services (the real library is only a client of the Play services app, which these machines lack): only the members this app calls. */
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public class LocationServices {

    public static final Api API = new Api();

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();
}
