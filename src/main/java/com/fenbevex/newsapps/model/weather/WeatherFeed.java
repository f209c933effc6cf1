package com.fenbevex.newsapps.model.weather;

import com.fenbevex.newsapps.model.news.NewsItem;
import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The weather for one place: current conditions, hourly and daily forecasts, the local forecast
 * story and the provider.
 */
public class WeatherFeed {

    /**
     * Null when the service had no data for the place.
     */
    @Expose
    @SerializedName("results")
    private JsonElement results;
    @Expose
    @SerializedName("current_conditions")
    private CurrentConditions currentConditions;
    @Expose
    @SerializedName("hourly_forecast")
    private List<HourlyForecast> hourlyForecast;
    @Expose
    @SerializedName("daily_forecast")
    private List<DailyForecast> dailyForecast;
    @Expose
    @SerializedName("weather_story")
    private NewsItem weatherStory;
    @Expose
    @SerializedName("provider")
    private Provider provider;

    public JsonElement getResults() {
        return results;
    }

    public CurrentConditions getCurrentConditions() {
        return currentConditions;
    }

    public List<HourlyForecast> getHourlyForecast() {
        return hourlyForecast;
    }

    public List<DailyForecast> getDailyForecast() {
        return dailyForecast;
    }

    public NewsItem getWeatherStory() {
        return weatherStory;
    }

    public Provider getProvider() {
        return provider;
    }
}
