package com.fenbevex.newsapps.data.repository.weather;

/**
 * The app-wide location repository, filled by the DI component.
 */
public final class NewsLocationRepository {

    private static LocationRepository repository;

    private NewsLocationRepository() {
    }

    public static LocationRepository get() {
        return repository;
    }

    public static void set(LocationRepository locationRepository) {
        repository = locationRepository;
    }
}
