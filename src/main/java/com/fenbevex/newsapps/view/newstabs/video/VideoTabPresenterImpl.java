/*
 * Runs paged loading of a single "video" feed. Each load builds a list of FeedStoreKey pages, gets
 * the result from the repository and maps it through item-type filtering, load-more handling and
 * ad removal, in that order. On success it saves the keys and keeps the next-page URL from the
 * merged feed. currentSub stops overlapping page-1 or restored loads, and bottomSubscription stops
 * overlapping next-page loads. showingLoadMore or a null nextUrl stops paging, and setView must be
 * called before reachedBottom, which uses the view.
 */
package com.fenbevex.newsapps.view.newstabs.video;

import com.fenbevex.newsapps.data.repository.StoreKeyRepository;
import com.fenbevex.newsapps.data.repository.news.FeedStoreKey;
import com.fenbevex.newsapps.data.repository.news.NewsFeedRepository;
import com.fenbevex.newsapps.data.service.AnalyticsService;
import com.fenbevex.newsapps.model.IAdStateManager;
import com.fenbevex.newsapps.model.configuration.Configuration;
import com.fenbevex.newsapps.model.configuration.Urls;
import com.fenbevex.newsapps.model.news.CompositeNewsFeedCreator;
import com.fenbevex.newsapps.model.news.NewsFeed;
import com.fenbevex.newsapps.utils.LoadMoreFunction;
import com.fenbevex.newsapps.utils.RemoveAdsFunction;
import com.fenbevex.newsapps.utils.RemoveResult;
import com.fenbevex.newsapps.utils.Utils;
import com.fenbevex.newsapps.utils.ValidItemTypeFilterFunction;
import com.fenbevex.newsapps.view.newstabs.NewsTabsContract;
import com.fenbevex.newsapps.view.newstabs.Tab;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class VideoTabPresenterImpl extends VideoTabPresenter {
  private final String APP_RATING_CATEGORY = "App Rating";

  /**
   * Mapping step shared by every load. Its callback sets showingLoadMore, requestFreshData resets
   * it, and loadMorePressed raises its multiplier.
   */
  private LoadMoreFunction loadMoreMapFunction;
  private NewsFeedRepository repository;
  private Function itemTypeFilter = new ValidItemTypeFilterFunction();
  /**
   * Holds the disposables from requestFreshData and reachedBottom, which only unsubscribe
   * disposes. The disposables from loadData are kept in subs instead.
   */
  private List<Disposable> subscriptions = new ArrayList<>();

  /**
   * Non-null while a page-1 or restored load runs, and loadData returns early while it is set.
   * Each load's success and error callbacks set it back to null.
   */
  private Disposable currentSub;
  /**
   * Next-page URL from the last merged feed. While it is null, reachedBottom does nothing.
   */
  private String nextUrl;
  private Tab tab;
  private boolean showingLoadMore = false;
  /**
   * Stays true until a loadData call succeeds. While true, loadData fetches page 1 and ignores the
   * stored keys.
   */
  private boolean firstLoad = true;
  private AnalyticsService analyticsService;

  private Function removeAdFunction;
  private String brandName;
  private StoreKeyRepository<FeedStoreKey> storeKeyRepository;
  private NewsTabsContract.View view;
  private List<Disposable> subs = new ArrayList<>();
  private String videoUrl;
  /**
   * Non-null while a next-page load runs. Success, error and disposal each set it back to null.
   */
  private Disposable bottomSubscription;

  /**
   * Builds the three mapping steps that every load shares. videoUrl is the page-1 URL for every
   * key built here.
   */
  public VideoTabPresenterImpl(String brandName,
                               Configuration configuration,
                               IAdStateManager adStateManager,
                               Urls urls,
                               NewsFeedRepository repository,
                               StoreKeyRepository<FeedStoreKey> storeKeyRepository,
                               AnalyticsService analyticsService,
                               int itemsPerPage) {
    super();
    this.repository = repository;
    this.analyticsService = analyticsService;

    removeAdFunction = new RemoveAdsFunction(adStateManager);

    this.loadMoreMapFunction = new LoadMoreFunction(itemsPerPage);
    // Blocks reachedBottom once a load-more item is shown, until loadMorePressed or a fresh load
    // clears the flag.
    this.loadMoreMapFunction.setOnLoadMoreShown(new LoadMoreFunction.OnLoadMoreShown() {
      @Override
      public void onLoadMoreShown() {
        loadMoreShown();
      }
    });

    this.brandName = configuration.getBrandName();
    this.storeKeyRepository = storeKeyRepository;

    this.videoUrl = urls.getMedia();
  }

  public void setView(NewsTabsContract.View view) {
    this.view = view;
  }

  private void loadMoreShown() {
    showingLoadMore = true;
  }

  /**
   * Resets paging, disposes any in-flight loads, the next-page one included, clears the stored
   * keys and fetches page 1 again.
   */
  public void requestFreshData(Tab tab) {
    loadMoreMapFunction.reset();
    unsubFromCurrent();
    // If a next-page load is still running, disposing it runs its doOnDispose action, which clears
    // the field so paging can start again.
    if (bottomSubscription != null) {
      bottomSubscription.dispose();
    }
    // With the stored keys cleared, later page numbers count from 1 again. On success only the
    // page-1 key is saved.
    storeKeyRepository.clear("video");
    final List<FeedStoreKey> keys = new ArrayList<>();
    keys.add(new FeedStoreKey("video", videoUrl, 1));
    currentSub = repository.fetch(keys)
        .map(itemTypeFilter)
        .map(loadMoreMapFunction)
        .map(removeAdFunction)
        .subscribe(new Consumer<List<NewsFeed>>() {
          @Override
          public void accept(List<NewsFeed> newsFeeds) throws Exception {
            // The mapping steps run before this callback, so this also clears any flag the
            // load-more callback set for this same result.
            showingLoadMore = false;
            currentSub = null;
            storeKeyRepository.save("video", keys);
            NewsFeed feed = CompositeNewsFeedCreator.Factory.createCompositeNewsFeed(newsFeeds);
            // A feed with no next URL leaves nextUrl null, which stops paging.
            nextUrl = feed.getNext();
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            currentSub = null;
          }
        });
    subscriptions.add(currentSub);
  }

  /**
   * Disposes only the loads started by loadData and currentSub. It does not touch
   * bottomSubscription or the subscriptions list.
   */
  private void unsubFromCurrent() {
    for (Disposable thisSub : subs) {
      if (thisSub != null && !thisSub.isDisposed()) {
        thisSub.dispose();
      }
    }
    if (currentSub != null && !currentSub.isDisposed()) {
      currentSub.dispose();
    }

    currentSub = null;
  }

  public void loadData(Tab tab) {
    if (currentSub != null) {
      return;
    }
    // If keys for pages 1–3 are stored, get is asked for all three, which restores the earlier
    // paging.
    List<FeedStoreKey> keys = storeKeyRepository.get("video");
    FeedStoreKey key = new FeedStoreKey("video", videoUrl, 1);

    // fall back to the first page when no keys are stored
    if (keys.size() == 0) {
      keys.add(key);
    }

    Single<List<NewsFeed>> single = repository.get(keys);
    // On the first load the stored keys are dropped and only page 1 is fetched. The Single from
    // get is built but then replaced.
    if (firstLoad) {
      keys.clear();
      keys.add(key);
      single = repository.fetch(keys);
    }

    currentSub = single
        .map(itemTypeFilter)
        .map(loadMoreMapFunction)
        .map(removeAdFunction)
        .subscribe(new Consumer<List<NewsFeed>>() {
          @Override
          public void accept(List<NewsFeed> newsFeeds) throws Exception {
            // Set only on success, so after a failed first load the next call fetches page 1
            // again.
            firstLoad = false;
            storeKeyRepository.save("video", keys);
            final NewsFeed newsFeed = CompositeNewsFeedCreator.Factory.createCompositeNewsFeed(newsFeeds);
            nextUrl = newsFeed.getNext();
            currentSub = null;
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            throwable.printStackTrace();
            currentSub = null;
          }
        });
    subs.add(currentSub);
  }

  /**
   * Synchronized so that two scroll callbacks cannot both pass the bottomSubscription check.
   */
  public synchronized void reachedBottom(Tab tab) {
    if (bottomSubscription != null) {
      return;
    }
    if (showingLoadMore) {
      return;
    }
    if (nextUrl == null) {
      return;
    }

    view.showToastWithText("Loading next page of videos...");
    // Copies the stored keys, so they change only on success. With two stored keys, nextPage is 3
    // and that key carries nextUrl.
    final List<FeedStoreKey> keys = new ArrayList<>(storeKeyRepository.get("video"));
    int nextPage = keys.size() + 1;
    FeedStoreKey key = new FeedStoreKey("video", nextUrl, nextPage);
    keys.add(key);

    bottomSubscription = repository.next(keys).map(itemTypeFilter)
        .map(loadMoreMapFunction)
        .map(removeAdFunction)
        .doOnDispose(new Action() {
          @Override
          public void run() throws Exception {
            bottomSubscription = null;
          }
        } )
        .subscribe(new Consumer<List<NewsFeed>>() {
          @Override
          public void accept(List<NewsFeed> newsFeeds) throws Exception {
            // Saving the longer key list makes the next call count one more page.
            storeKeyRepository.save("video", keys);
            bottomSubscription = null;
            NewsFeed feed = CompositeNewsFeedCreator.Factory.createCompositeNewsFeed(newsFeeds);
            nextUrl = feed.getNext();
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            throwable.printStackTrace();
            // nextUrl is left unchanged, so the next call asks for the same page again.
            bottomSubscription = null;
          }
        });
    subscriptions.add(bottomSubscription);
  }

  public void nowInView() {
    analyticsService.logScreen("Video Tab");
  }

  public void movedAwayFromView() {
    unsubscribe();
  }

  /**
   * Disposes every fresh-data and next-page subscription, then every loadData subscription through
   * unsubFromCurrent.
   */
  private void unsubscribe() {
    for (Disposable sub : subscriptions) {
      if (sub != null && !sub.isDisposed()) {
        sub.dispose();
      }
    }
    unsubFromCurrent();
  }

  @Override
  public void loadMorePressed(List<NewsFeed> items) {
    showingLoadMore = false;
    loadMoreMapFunction.increaseMultiplier();
    Single<RemoveResult> removeSingle = Single.just(Utils.removeItemsOfType(items, "load-more"));
    removeSingle.subscribe(new Consumer<RemoveResult>() {
      @Override
      public void accept(RemoveResult removeResult) throws Exception {
      }
    }, new Consumer<Throwable>() {
      @Override
      public void accept(Throwable throwable) throws Exception {
      }
    });
  }

}
