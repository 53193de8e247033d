// Stand-in for zh.wang.android.yweathergetter4a.WeatherInfo (the Yahoo weather library is not
// served here): one place's current weather and forecast days, as the app reads them.
package zh.wang.android.yweathergetter4a;

import android.graphics.Bitmap;
import android.location.Address;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one place's current weather and its forecast days. YahooWeather sets the package-private
 * fields directly, strings start empty rather than null, and the getter hands out the live
 * forecast list.
 */
public class WeatherInfo {
    Address address;
    String locationCity = "";
    int currentTemp;
    String currentText = "";
    String currentConditionIconURL = "";
    String atmospherePressure = "";
    String windSpeed = "";
    final List<ForecastInfo> forecastInfoList = new ArrayList<>();

    public Address getAddress() { return address; }
    public String getLocationCity() { return locationCity; }
    public int getCurrentTemp() { return currentTemp; }
    public String getCurrentText() { return currentText; }
    public String getCurrentConditionIconURL() { return currentConditionIconURL; }
    public String getAtmospherePressure() { return atmospherePressure; }
    public String getWindSpeed() { return windSpeed; }
    public List<ForecastInfo> getForecastInfoList() { return forecastInfoList; }

    public static class ForecastInfo {
        String forecastDay = "";
        String forecastText = "";
        int forecastTempHigh;
        int forecastTempLow;
        Bitmap forecastConditionIcon;
        String forecastConditionIconURL = "";

        public String getForecastDay() { return forecastDay; }
        public String getForecastText() { return forecastText; }
        public int getForecastTempHigh() { return forecastTempHigh; }
        public int getForecastTempLow() { return forecastTempLow; }
        public Bitmap getForecastConditionIcon() { return forecastConditionIcon; }
        public String getForecastConditionIconURL() { return forecastConditionIconURL; }
    }
}
