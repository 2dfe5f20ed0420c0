// Stand-in for Google's location API: receives the locations a client's updates deliver.
package com.google.android.gms.location;

public abstract class LocationCallback {
    public abstract void onLocationResult(LocationResult result);
}
