/*
 * Gets weather for a place from the configured weather url and keeps each answer in an in-memory
 * map keyed by zip and coordinates. get answers from the map when it holds a feed for the same
 * key; otherwise it falls through to fetch. fetch always asks the service and stores the result
 * before wrapping it in a Response. Nothing here removes entries, so get keeps returning a held
 * feed for the life of the repository, and only fetch brings a newer one. Held answers are emitted
 * at once on the subscriber's thread; network answers are requested on io and delivered on the
 * main thread.
 */
package com.fenbevex.newsapps.data.repository.weather;

import com.fenbevex.newsapps.model.configuration.Urls;
import com.fenbevex.newsapps.model.weather.WeatherFeed;
import com.fenbevex.newsapps.model.weather.WeatherLocation;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The weather for a place from the weather service, kept in memory per place. Results arrive on
 * the main thread.
 */
public class WeatherFeedRepository {

    private final WeatherService service;
    private final Urls urls;
    private final Map<String, WeatherFeed> cache = new ConcurrentHashMap<>();

    /**
     * Latitude, longitude and zip go out as query parameters on the full weather url passed at
     * call time.
     */
    interface WeatherService {
        @GET
        Single<WeatherFeed> weather(@Url String url, @Query("lat") double latitude, @Query("lon") double longitude,
                                    @Query("zip") String zip);
    }

    public static class Response {

        private final WeatherFeed weatherFeed;

        Response(WeatherFeed weatherFeed) {
            this.weatherFeed = weatherFeed;
        }

        public WeatherFeed getWeatherFeed() {
            return weatherFeed;
        }
    }

    public WeatherFeedRepository(Retrofit retrofit, Urls urls) {
        this.service = retrofit.create(WeatherService.class);
        this.urls = urls;
    }

    /**
     * The kept weather for the place, else the service's.
     */
    public Single<Response> get(WeatherLocation location) {
        // The map is checked when get is called, not on subscription, so a fetch finishing after
        // this call is not seen by the returned Single.
        WeatherFeed cached = cache.get(key(location));
        return cached != null ? Single.just(new Response(cached)) : fetch(location);
    }

    /**
     * The service's weather for the place.
     */
    public Single<Response> fetch(final WeatherLocation location) {
        // getLatLng() is read for both coordinates, so a location without one fails here before
        // any request.
        return service.weather(urls.getWeather(), location.getLatLng().latitude, location.getLatLng().longitude,
                location.getZip())
                .doOnSuccess(new Consumer<WeatherFeed>() {
                    @Override
                    public void accept(WeatherFeed feed) throws Exception {
                        // Runs only on success and before mapping, so a failed request leaves any
                        // earlier entry in place.
                        cache.put(key(location), feed);
                    }
                })
                .map(new Function<WeatherFeed, Response>() {
                    @Override
                    public Response apply(WeatherFeed feed) throws Exception {
                        return new Response(feed);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static String key(WeatherLocation location) {
        // The zip, an "@" and the LatLng's string form, so one zip at different coordinates gets
        // separate entries; a null zip becomes "null".
        return location.getZip() + "@" + location.getLatLng();
    }
}
