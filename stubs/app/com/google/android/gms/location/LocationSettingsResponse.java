// Stand-in for Google's location API: the answer of a settings check that passed.
package com.google.android.gms.location;

public class LocationSettingsResponse {
}
