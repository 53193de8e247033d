package web.khetivadi.app.weather;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Reads the device's last known position once, when constructed: the GPS fix if there is one,
 * otherwise the network fix. No location updates are requested, so nothing needs stopping. Both
 * coordinates stay 0 when no fix is available or the location permission is missing.
 */
public class GPSTracker {
    /**
     * 0,0 is also a real position, so these values alone cannot tell it from "no fix".
     */
    private double latitude = 0;
    private double longitude = 0;

    public GPSTracker(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Without the service both coordinates stay 0.
        if (locationManager != null) {
            // Only the presence of a fix is compared, not its age, so an old GPS fix wins over a
            // newer network fix.
            Location location = getLastKnownLocation(locationManager, LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = getLastKnownLocation(locationManager, LocationManager.NETWORK_PROVIDER);
            }
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }
        }
    }

    /**
     * Lint's permission check is silenced because the SecurityException is caught below.
     */
    @SuppressLint("MissingPermission")
    private static Location getLastKnownLocation(LocationManager locationManager, String provider) {
        try {
            return locationManager.getLastKnownLocation(provider);
        } catch (SecurityException e) {
            return null;
        } catch (IllegalArgumentException e) {
            // The provider does not exist on this device.
            return null;
        }
    }

    /**
     * Latitude of the last known position, or 0 when there is none.
     */
    public double getLatitude() {
        return latitude;
    }

    /**
     * Longitude of the last known position, or 0 when there is none.
     */
    public double getLongitude() {
        return longitude;
    }
}
