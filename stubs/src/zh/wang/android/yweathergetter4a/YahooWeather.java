// Stand-in for zh.wang.android.yweathergetter4a.YahooWeather (the Yahoo weather library and its
// service are gone): it knows no places yet, so every query answers, on the main thread after
// the call returns, with no weather and NoLocationFound. The weather data comes with «Weather».
package zh.wang.android.yweathergetter4a;

import android.content.Context;
import android.location.Address;
import android.os.Handler;
import android.os.Looper;

public class YahooWeather {
    public enum UNIT { FAHRENHEIT, CELSIUS }

    public enum SEARCH_MODE { GPS, PLACE_NAME }

    public enum ErrorType { ConnectionFailed, NoLocationFound, ParsingFailed }

    private SEARCH_MODE searchMode = SEARCH_MODE.PLACE_NAME;
    private UNIT unit = UNIT.CELSIUS;
    private boolean needDownloadIcons;

    public static YahooWeather getInstance(int connectTimeoutMs, boolean isDebuggable) {
        return new YahooWeather();
    }

    public void setNeedDownloadIcons(boolean needDownloadIcons) { this.needDownloadIcons = needDownloadIcons; }
    public void setUnit(UNIT unit) { this.unit = unit; }
    public void setSearchMode(SEARCH_MODE searchMode) { this.searchMode = searchMode; }
    public SEARCH_MODE getSearchMode() { return searchMode; }

    public void queryYahooWeatherByGPS(Context context, YahooWeatherInfoListener listener) {
        answer(listener);
    }

    public void queryYahooWeatherByPlaceName(Context context, String placeName, YahooWeatherInfoListener listener) {
        answer(listener);
    }

    private void answer(final YahooWeatherInfoListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.gotWeatherInfo(null, ErrorType.NoLocationFound);
            }
        });
    }

    public static String addressToPlaceName(Address address) {
        return address.getLocality() + " " + address.getAdminArea() + " " + address.getCountryName() + " ";
    }
}
