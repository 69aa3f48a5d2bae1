/*
 * Callback for location results, both continuous updates and single one-off fixes.
 */
package com.app.dolphinboiler.data;

import android.location.Location;

public interface OnLocationChangedEvent {
    void onLocationUpdate(Location location);

    void onSingleLocationUpdate(Location location);
}
