// Stand-in for zh.wang.android.yweathergetter4a.YahooWeatherInfoListener (the Yahoo weather
// library is not served here): receives a query's answer on the main thread.
package zh.wang.android.yweathergetter4a;

public interface YahooWeatherInfoListener {
    void gotWeatherInfo(WeatherInfo weatherInfo, YahooWeather.ErrorType errorType);
}
