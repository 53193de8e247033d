// Stand-in for zh.wang.android.yweathergetter4a.YahooWeather (the Yahoo weather library and its
// service are gone): it answers from the weather data in stubs/data/weather/places.json (places
// with their coordinates, current conditions and five forecast days from today; each condition's
// icon is a PNG in that folder, given as a file: URL). By place name it looks the place up (a name
// followed by more words, as addressToPlaceName makes, finds it too); by GPS it takes the device's
// last known location and picks the nearest place, with an Address for it. The answer comes on the
// main thread after the call returns; no place gives null and NoLocationFound.
package zh.wang.android.yweathergetter4a;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Locale;

public class YahooWeather {
    public enum UNIT { FAHRENHEIT, CELSIUS }

    public enum SEARCH_MODE { GPS, PLACE_NAME }

    public enum ErrorType { ConnectionFailed, NoLocationFound, ParsingFailed }

    /** The weather data and its icons, relative to the project folder (the working directory). */
    static final File DATA_DIR = new File("stubs/data/weather");

    private SEARCH_MODE searchMode = SEARCH_MODE.PLACE_NAME;
    private UNIT unit = UNIT.CELSIUS;
    private boolean needDownloadIcons;

    /**
     * Both arguments are ignored here; the library applies the timeout to its network connection
     * and uses the flag for debug logging.
     */
    public static YahooWeather getInstance(int connectTimeoutMs, boolean isDebuggable) {
        return new YahooWeather();
    }

    public void setNeedDownloadIcons(boolean needDownloadIcons) { this.needDownloadIcons = needDownloadIcons; }
    public void setUnit(UNIT unit) { this.unit = unit; }
    public void setSearchMode(SEARCH_MODE searchMode) { this.searchMode = searchMode; }
    public SEARCH_MODE getSearchMode() { return searchMode; }

    public void queryYahooWeatherByGPS(Context context, YahooWeatherInfoListener listener) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location here = null;
        try {
            here = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (here == null) {
                here = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException | IllegalArgumentException e) {
            // No location permission or no such provider: no place.
        }
        query(here, null, listener);
    }

    public void queryYahooWeatherByPlaceName(Context context, String placeName, YahooWeatherInfoListener listener) {
        query(null, placeName.trim().toLowerCase(Locale.ROOT), listener);
    }

    /** Finds the place nearest to here, or the one named first in name; answers on the main thread. */
    private void query(Location here, String name, final YahooWeatherInfoListener listener) {
        WeatherInfo info = null;
        ErrorType error = ErrorType.NoLocationFound;
        try {
            JSONArray places = new JSONObject(new String(Files.readAllBytes(new File(DATA_DIR, "places.json").toPath()),
                    StandardCharsets.UTF_8)).getJSONArray("places");
            JSONObject found = null;
            float nearest = Float.MAX_VALUE;
            for (int i = 0; i < places.length(); i++) {
                JSONObject place = places.getJSONObject(i);
                String city = place.getString("city").toLowerCase(Locale.ROOT);
                if (here != null) {
                    float[] metres = new float[1];
                    Location.distanceBetween(here.getLatitude(), here.getLongitude(), place.getDouble("lat"), place.getDouble("lon"), metres);
                    if (metres[0] < nearest) {
                        nearest = metres[0];
                        found = place;
                    }
                } else if (name != null && found == null && (name.equals(city) || name.startsWith(city + " "))) {
                    found = place;
                }
            }
            if (found != null) {
                info = weatherInfo(found);
            }
        } catch (Exception e) {
            error = e instanceof IOException ? ErrorType.ConnectionFailed : ErrorType.ParsingFailed;
        }
        final WeatherInfo answer = info;
        final ErrorType errorType = info == null ? error : null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.gotWeatherInfo(answer, errorType);
            }
        });
    }

    private WeatherInfo weatherInfo(JSONObject place) throws Exception {
        WeatherInfo info = new WeatherInfo();
        info.address = new Address(Locale.US);
        info.address.setLocality(place.getString("city"));
        info.address.setAdminArea(place.getString("region"));
        info.address.setCountryName(place.getString("country"));
        info.address.setLatitude(place.getDouble("lat"));
        info.address.setLongitude(place.getDouble("lon"));
        info.locationCity = place.getString("city");
        info.currentTemp = temperature(place.getInt("temp"));
        info.currentText = place.getString("text");
        info.currentConditionIconURL = icon(info.currentText).toURI().toString();
        info.atmospherePressure = place.getString("pressure");
        info.windSpeed = place.getString("wind");
        JSONArray days = place.getJSONArray("forecast");
        Calendar day = Calendar.getInstance();
        for (int i = 0; i < days.length(); i++, day.add(Calendar.DATE, 1)) {
            WeatherInfo.ForecastInfo forecast = new WeatherInfo.ForecastInfo();
            forecast.forecastDay = String.format(Locale.US, "%ta", day);
            forecast.forecastText = days.getJSONArray(i).getString(0);
            forecast.forecastTempHigh = temperature(days.getJSONArray(i).getInt(1));
            forecast.forecastTempLow = temperature(days.getJSONArray(i).getInt(2));
            forecast.forecastConditionIconURL = icon(forecast.forecastText).toURI().toString();
            if (needDownloadIcons) {
                byte[] png = Files.readAllBytes(icon(forecast.forecastText).toPath());
                forecast.forecastConditionIcon = BitmapFactory.decodeByteArray(png, 0, png.length);
            }
            info.forecastInfoList.add(forecast);
        }
        return info;
    }

    private static File icon(String text) {
        return new File(DATA_DIR, text.toLowerCase(Locale.ROOT).replace(' ', '_') + ".png").getAbsoluteFile();
    }

    private int temperature(int celsius) {
        return unit == UNIT.CELSIUS ? celsius : Math.round(celsius * 9f / 5 + 32);
    }

    public static String addressToPlaceName(Address address) {
        return address.getLocality() + " " + address.getAdminArea() + " " + address.getCountryName() + " ";
    }
}
