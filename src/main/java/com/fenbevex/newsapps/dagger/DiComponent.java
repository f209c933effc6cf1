/*
 * Builds and holds the app's object graph from one shared preferences file, one Retrofit client
 * rooted at server_url, and the static configuration. Most services are built on first call and
 * then reused; presenters, autoplay settings and search repositories are built anew on every call.
 * The constructor registers the objects other code reaches through static accessors (location,
 * no-ads, ad state, userhub, text size, rating card). It depends on NewsAppConfiguration.load
 * having run, because almost every getter reads configuration(). Activities call the inject
 * overloads, which hand each activity its presenters.
 */
package com.fenbevex.newsapps.dagger;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.fenbevex.newsapps.NewsAppConfiguration;
import com.fenbevex.newsapps.NewsAppRatingCardManager;
import com.fenbevex.newsapps.NoAdsManager;
import com.fenbevex.newsapps.R;
import com.fenbevex.newsapps.data.IUserhubManager;
import com.fenbevex.newsapps.data.UserhubManager;
import com.fenbevex.newsapps.data.repository.BillingProcessorPurchaseRepository;
import com.fenbevex.newsapps.data.repository.InAppPurchaseRepository;
import com.fenbevex.newsapps.data.repository.StoreKeyRepository;
import com.fenbevex.newsapps.data.repository.bookmarks.BookmarksRepository;
import com.fenbevex.newsapps.data.repository.bookmarks.BookmarksRepositoryImpl;
import com.fenbevex.newsapps.data.repository.closings.OrganizationsRepository;
import com.fenbevex.newsapps.data.repository.news.FeedStoreKey;
import com.fenbevex.newsapps.data.repository.news.NewsFeedRepository;
import com.fenbevex.newsapps.data.repository.search.SearchRepository;
import com.fenbevex.newsapps.data.repository.search.SearchRepositoryImpl;
import com.fenbevex.newsapps.data.repository.weather.LocationRepository;
import com.fenbevex.newsapps.data.repository.weather.NewsLocationRepository;
import com.fenbevex.newsapps.data.repository.weather.WeatherFeedRepository;
import com.fenbevex.newsapps.data.service.AnalyticsService;
import com.fenbevex.newsapps.data.service.BookmarksService;
import com.fenbevex.newsapps.data.service.SearchService;
import com.fenbevex.newsapps.data.service.UserhubServiceImpl;
import com.fenbevex.newsapps.data.repository.settings.SettingsRepository;
import com.fenbevex.newsapps.data.repository.settings.SettingsRepositoryImpl;
import com.fenbevex.newsapps.model.AdStateManager;
import com.fenbevex.newsapps.model.AdStateManagerImpl;
import com.fenbevex.newsapps.model.AutoplaySettings;
import com.fenbevex.newsapps.model.IAdStateManager;
import com.fenbevex.newsapps.model.TextSizeSettings;
import com.fenbevex.newsapps.model.configuration.Configuration;
import com.fenbevex.newsapps.model.inapppurchase.SKUs;
import com.fenbevex.newsapps.model.news.NewsFeed;
import com.fenbevex.newsapps.repository.analytics.AnalyticsManager;
import com.fenbevex.newsapps.repository.preferences.theme.ThemePreferenceRepository;
import com.fenbevex.newsapps.repository.push.PushSettingsRepository;
import com.fenbevex.newsapps.service.outbrain.OutbrainService;
import com.fenbevex.newsapps.service.push.PushSegmentsService;
import com.fenbevex.newsapps.view.login.LoginPresenter;
import com.fenbevex.newsapps.view.newstabs.NewsTabsActivity;
import com.fenbevex.newsapps.view.newstabs.NewsTabsActivity_MembersInjector;
import com.fenbevex.newsapps.view.newstabs.NewsTabsFactory;
import com.fenbevex.newsapps.view.newstabs.NewsTabsPresenter;
import com.fenbevex.newsapps.view.noads.PurchaseActivity;
import com.fenbevex.newsapps.view.noads.PurchaseActivity_MembersInjector;
import com.fenbevex.newsapps.view.noads.PurchasePresenter;
import com.fenbevex.newsapps.view.noads.SplitPurchaseActivity;
import com.fenbevex.newsapps.view.noads.SplitPurchaseActivity_MembersInjector;
import com.fenbevex.newsapps.view.noads.SplitPurchasePresenter;
import com.fenbevex.newsapps.view.radar.WSIRadarActivity;
import com.fenbevex.newsapps.view.radar.WSIRadarActivity_MembersInjector;
import com.fenbevex.newsapps.view.radar.WSIRadarPresenter;
import com.fenbevex.newsapps.view.settings.SettingsActivity;
import com.fenbevex.newsapps.view.settings.SettingsActivity_MembersInjector;
import com.fenbevex.newsapps.view.settings.SettingsPresenter;
import com.fenbevex.newsapps.view.video.ContinuousPlaybackPresenter;
import com.fenbevex.newsapps.view.video.ContinuousVideoPlaybackActivity;
import com.google.android.gms.analytics.GoogleAnalytics;

import java.util.List;

import javax.inject.Provider;

import io.reactivex.Single;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's dependency graph, written by hand in the form of a Dagger component: app-wide
 * singletons, built once by NewsApplication. The modules' Dagger factories supply their bindings.
 */
public class DiComponent {

    private final Application application;
    private final SharedPreferences sharedPreferences;
    private final Retrofit retrofit;
    private final RepositoryModule repositoryModule;
    /**
     * Keeps no state, so this single instance serves the cached analytics manager.
     */
    private final AnalyticsModule analyticsModule = new AnalyticsModule();

    /**
     * Each of these fields stays null until its getter first runs; from then on that getter
     * returns the same object.
     */
    private AnalyticsService analyticsService;
    private AnalyticsManager analyticsManager;
    private IUserhubManager userhubManager;
    private BookmarksRepository bookmarksRepository;
    private NewsFeedRepository newsFeedRepository;
    private StoreKeyRepository<FeedStoreKey> storeKeyRepository;
    private LocationRepository locationRepository;
    private OrganizationsRepository organizationsRepository;
    private ThemePreferenceRepository themePreferenceRepository;
    private InAppPurchaseRepository inAppPurchaseRepository;
    private IAdStateManager adStateManager;
    private PushSettingsRepository pushSettingsRepository;
    private WeatherFeedRepository weatherFeedRepository;

    public DiComponent(Application application) {
        this.application = application;
        // Every component built here shares this one private file, so the keys of different
        // managers live in one namespace.
        this.sharedPreferences = application.getSharedPreferences("newsapps", Context.MODE_PRIVATE);
        this.retrofit = new Retrofit.Builder()
                .baseUrl(application.getString(R.string.server_url))
                .client(new OkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        // Order matters: organizationsRepository() needs sharedPreferences and retrofit, which are
        // set above, and locationRepository(), pushSettingsRepository() and
        // themePreferenceRepository() need this module, so none of them may run before this line.
        this.repositoryModule = new RepositoryModule(sharedPreferences, organizationsRepository(),
                configuration().getUrls());
        NewsLocationRepository.set(locationRepository());
        // Must come before adStateManager(), which reads NoAdsManager.get() when it is first
        // built; swapping the two lines would give it the previous instance, or null on the first
        // build.
        NoAdsManager.set(new NoAdsManager(retrofit, configuration(), sharedPreferences));
        AdStateManager.set(adStateManager());
        UserhubManager.set(userhubManager());
        TextSizeSettings.init(themePreferenceRepository());
        NewsAppRatingCardManager.set(new NewsAppRatingCardManager(sharedPreferences));
    }

    public void inject(ContinuousVideoPlaybackActivity activity) {
        // The presenter gets pagesOfSource as a function, so it loads a source's pages from this
        // component only when it asks for them.
        activity.setPresenter(new ContinuousPlaybackPresenter(this::pagesOfSource, configuration(),
                adStateManager()));
    }

    public OutbrainService outbrainService() {
        // Nothing is cached here: each call makes a new ServiceModule and a provider fixed to the
        // configuration as it is at that moment.
        return ServiceModule_ProvidesOutbrainService$app_ktnvReleaseFactory
                .create(new ServiceModule(), provider(configuration())).get();
    }

    public void inject(PurchaseActivity activity) {
        PurchaseActivity_MembersInjector.injectPurchasePresenter(activity,
                new PurchasePresenter(configuration(), analyticsService()));
    }

    public void inject(SplitPurchaseActivity activity) {
        SplitPurchaseActivity_MembersInjector.injectPresenter(activity,
                new SplitPurchasePresenter(configuration(), analyticsService()));
    }

    /**
     * Reads the static field on every call, so it is null before NewsAppConfiguration.load, and
     * any getter that dereferences it would then throw a NullPointerException.
     */
    public Configuration configuration() {
        return NewsAppConfiguration.getConfiguration();
    }

    public AnalyticsService analyticsService() {
        if (analyticsService == null) {
            // The tracker id comes from the configuration; the tracker is created once, together
            // with the service.
            analyticsService = new AnalyticsService(GoogleAnalytics.getInstance(application)
                    .newTracker(configuration().getAnalyticsId()));
        }
        return analyticsService;
    }

    public AnalyticsManager analyticsManager() {
        if (analyticsManager == null) {
            // The factory receives the shared module and a provider fixed to the cached
            // AnalyticsService, so that service is built first if needed.
            analyticsManager = AnalyticsModule_ProvidesAnalyticsManager$app_ktnvReleaseFactory
                    .create(analyticsModule, provider(analyticsService())).get();
        }
        return analyticsManager;
    }

    public IUserhubManager userhubManager() {
        if (userhubManager == null) {
            // Uses the shared Retrofit client and the userhub section of the configuration; the
            // session is stored in the same preferences file as everything else.
            userhubManager = new UserhubManager(
                    new UserhubServiceImpl(retrofit, configuration().getUserhub()), sharedPreferences);
        }
        return userhubManager;
    }

    public BookmarksRepository bookmarksRepository() {
        if (bookmarksRepository == null) {
            Configuration configuration = configuration();
            // Building bookmarks first builds newsFeedRepository, storeKeyRepository and
            // userhubManager when needed; none of those call back into bookmarksRepository(), so
            // there is no cycle.
            bookmarksRepository = new BookmarksRepositoryImpl(application, configuration.getUserhub(),
                    configuration.getBookmarks(), retrofit.create(BookmarksService.class),
                    newsFeedRepository(), storeKeyRepository(), userhubManager(), sharedPreferences);
        }
        return bookmarksRepository;
    }

    public NewsFeedRepository newsFeedRepository() {
        if (newsFeedRepository == null) {
            newsFeedRepository = new NewsFeedRepository(retrofit.create(SearchService.class));
        }
        return newsFeedRepository;
    }

    public StoreKeyRepository<FeedStoreKey> storeKeyRepository() {
        if (storeKeyRepository == null) {
            // The class token lets Gson rebuild the stored JSON as FeedStoreKey objects instead of
            // generic maps.
            storeKeyRepository = new StoreKeyRepository<>(sharedPreferences, FeedStoreKey.class);
        }
        return storeKeyRepository;
    }

    public LocationRepository locationRepository() {
        if (locationRepository == null) {
            // The application serves as the context, so the repository does not hold on to any
            // activity.
            locationRepository = RepositoryModule_ProvidesLocationRepository$app_ktnvReleaseFactory
                    .create(repositoryModule, provider(application), provider(configuration())).get();
        }
        return locationRepository;
    }

    public OrganizationsRepository organizationsRepository() {
        if (organizationsRepository == null) {
            // First called from the constructor before repositoryModule exists; it uses only
            // sharedPreferences, retrofit and the configuration, which are all ready by then.
            organizationsRepository = new OrganizationsRepository(sharedPreferences, retrofit,
                    configuration().getClosings());
        }
        return organizationsRepository;
    }

    public ThemePreferenceRepository themePreferenceRepository() {
        if (themePreferenceRepository == null) {
            // Passes the component's own preferences file, the same one the module was constructed
            // with.
            themePreferenceRepository = RepositoryModule_ProvidesThemePreferenceRepository$app_ktnvReleaseFactory
                    .create(repositoryModule, provider(sharedPreferences)).get();
        }
        return themePreferenceRepository;
    }

    public PushSettingsRepository pushSettingsRepository() {
        if (pushSettingsRepository == null) {
            pushSettingsRepository = RepositoryModule_ProvidesPushSettingsRepository$app_ktnvReleaseFactory
                    .create(repositoryModule, provider(retrofit.create(PushSegmentsService.class))).get();
        }
        return pushSettingsRepository;
    }

    /**
     * The main screen: its tabs and its presenter share one settings presenter, so signing out
     * from the main screen shows on the settings tab at once.
     */
    public void inject(NewsTabsActivity activity) {
        // Built once and handed to both the tab factory and the presenter; calling
        // settingsPresenter() twice here would give them two independent presenters.
        SettingsPresenter settingsPresenter = settingsPresenter();
        NewsTabsActivity_MembersInjector.injectTabFactory(activity, new NewsTabsFactory(activity, configuration(),
                analyticsService(), weatherFeedRepository(), locationRepository(), settingsPresenter));
        NewsTabsActivity_MembersInjector.injectPresenter(activity, new NewsTabsPresenter(activity, sharedPreferences,
                adStateManager(), inAppPurchaseRepository(), userhubManager(), settingsPresenter, analyticsService(),
                configuration()));
        NewsTabsActivity_MembersInjector.injectSkUs(activity, skus());
    }

    public void inject(SettingsActivity activity) {
        // This presenter is new, separate from the one shared on the main screen.
        SettingsActivity_MembersInjector.injectSettingsPresenter(activity, settingsPresenter());
    }

    /**
     * A new presenter of the settings list.
     */
    public SettingsPresenter settingsPresenter() {
        Configuration configuration = configuration();
        SettingsRepository repository = new SettingsRepositoryImpl(application, configuration.getUserhub(),
                configuration, userhubManager(), sharedPreferences, skus(), inAppPurchaseRepository(),
                autoplaySettings());
        // autoplaySettings() runs twice in this method, so the repository and the presenter each
        // get their own AutoplaySettings over the same preferences.
        return new SettingsPresenter(repository, userhubManager(), bookmarksRepository(), pushSettingsRepository(),
                autoplaySettings(), configuration);
    }

    public LoginPresenter loginPresenter() {
        Configuration configuration = configuration();
        // A new presenter on each call; only the services passed in are shared.
        return new LoginPresenter(userhubManager(), configuration, configuration.getUserhub(), analyticsService(),
                organizationsRepository());
    }

    public AutoplaySettings autoplaySettings() {
        // A new object on each call; its state lives in the shared preferences, so every instance
        // reads the same values.
        return new AutoplaySettings(sharedPreferences, configuration().getVideo());
    }

    public void inject(WSIRadarActivity activity) {
        WSIRadarActivity_MembersInjector.injectPresenter(activity,
                new WSIRadarPresenter(adStateManager(), configuration()));
    }

    public WeatherFeedRepository weatherFeedRepository() {
        if (weatherFeedRepository == null) {
            weatherFeedRepository = new WeatherFeedRepository(retrofit, configuration().getUrls());
        }
        return weatherFeedRepository;
    }

    public InAppPurchaseRepository inAppPurchaseRepository() {
        if (inAppPurchaseRepository == null) {
            inAppPurchaseRepository = new BillingProcessorPurchaseRepository(application);
        }
        return inAppPurchaseRepository;
    }

    public IAdStateManager adStateManager() {
        if (adStateManager == null) {
            // The no-ads manager is read once, on first build; a later NoAdsManager.set does not
            // reach this cached instance.
            adStateManager = new AdStateManagerImpl(sharedPreferences, NoAdsManager.get(),
                    inAppPurchaseRepository(), skus());
        }
        return adStateManager;
    }

    public SKUs skus() {
        // Not cached: the SKUs are read from the configuration on every call.
        return configuration().getInAppPurchase().getSkus();
    }

    /**
     * A new search repository for the scope ("stories" or "videos").
     */
    public SearchRepositoryImpl searchRepository(String scope) {
        // Each call builds a new repository and a new SearchService proxy.
        return new SearchRepositoryImpl(application, scope, sharedPreferences, configuration().getSearch(),
                retrofit.create(SearchService.class));
    }

    /**
     * The loaded pages of a list source: its stored feed pages, or for "video_search" and
     * "story_search" the saved results of the scope's last query.
     */
    public Single<List<NewsFeed>> pagesOfSource(String source) {
        // For example, "top_stories" does not end in "_search", so its stored FeedStoreKey list
        // (an empty list if none is stored) is passed to the feed repository.
        if (!source.endsWith("_search")) {
            return newsFeedRepository().get(storeKeyRepository().get(source));
        }
        // "video_search" gives the "videos" scope; "story_search" and any other "_search" source
        // not starting with "video" gives "stories".
        SearchRepositoryImpl search = searchRepository(source.startsWith("video") ? "videos" : "stories");
        // Returns the cached results of the scope's last query, flattened to their pages, without
        // starting a new search.
        return search.cachedData(search.lastQuery()).map(SearchRepository.Response::allPages);
    }

    /**
     * Wraps a value that is already built: every get() returns the same object, captured when
     * provider() was called.
     */
    private static <T> Provider<T> provider(final T instance) {
        return new Provider<T>() {
            @Override
            public T get() {
                return instance;
            }
        };
    }
}
