/*
 * Flattens a list of news feeds into one item list and shows each item as a card in a
 * RecyclerView. getItemViewType turns each item's type string, its position and the config flags
 * into an int view type. onCreateViewHolder inflates the matching layout and holder, and
 * bindHolder sends each holder to a binder chosen by its class; inner binder objects handle the
 * ratings-card state machine, story images, radar maps and ads. Clicks carry the adapter position
 * as a view tag into onClick, which forwards them to a Callback. getItemCount returns a count that
 * only updateItems refreshes, and the host must forward lifecycle events so the radar map views
 * follow them.
 */
package com.fenbevex.newsapps.view.newstabs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.fenbevex.newsapps.R;
import com.fenbevex.newsapps.model.ItemTypes;
import com.fenbevex.newsapps.model.PhotoNewsItemCreator;
import com.fenbevex.newsapps.model.VideoNewsItemCreator;
import com.fenbevex.newsapps.model.closings.ClosingItem;
import com.fenbevex.newsapps.model.news.NewsFeed;
import com.fenbevex.newsapps.model.news.NewsItem;
import com.fenbevex.newsapps.model.news.SchoolClosingsItemCreator;
import com.fenbevex.newsapps.model.ratingscard.CardConfiguration;
import com.fenbevex.newsapps.model.weather.WeatherFeed;
import com.fenbevex.newsapps.model.weather.WeatherLocation;
import com.fenbevex.newsapps.utils.BreakingAnimationUtil;
import com.fenbevex.newsapps.utils.ImageUrlScrubber;
import com.fenbevex.newsapps.view.bookmarks.BookmarkButton;
import com.fenbevex.newsapps.view.newstabs.cards.AdCardViewHolder;
import com.fenbevex.newsapps.view.newstabs.cards.BaseStoryCardViewHolder;
import com.fenbevex.newsapps.view.newstabs.cards.BreakingView;
import com.fenbevex.newsapps.view.newstabs.cards.ClosingsCardViewHolder;
import com.fenbevex.newsapps.view.newstabs.cards.CompactCardViewHolder;
import com.fenbevex.newsapps.view.newstabs.cards.DailyWeatherViewHolder;
import com.fenbevex.newsapps.view.newstabs.cards.EmphasizedCardViewHolder;
import com.fenbevex.newsapps.view.newstabs.cards.HourlyWeatherViewHolder;
import com.fenbevex.newsapps.view.newstabs.cards.InAppPurchaseCardViewHolder;
import com.fenbevex.newsapps.view.newstabs.cards.LiveVideoCardViewHolder;
import com.fenbevex.newsapps.view.newstabs.cards.LoadMoreViewHolder;
import com.fenbevex.newsapps.view.newstabs.cards.TweetNewsCardViewHolder;
import com.fenbevex.newsapps.view.newstabs.cards.VideoCardViewHolder;
import com.fenbevex.newsapps.view.newstabs.cards.decorators.MinutesAgoDecorator;
import com.fenbevex.newsapps.view.newstabs.cards.ratings.AppStoreFeedbackState;
import com.fenbevex.newsapps.view.newstabs.cards.ratings.AppStoreThanksState;
import com.fenbevex.newsapps.view.newstabs.cards.ratings.EmailFeedbackState;
import com.fenbevex.newsapps.view.newstabs.cards.ratings.EmailThanksState;
import com.fenbevex.newsapps.view.newstabs.cards.ratings.RatingsCardState;
import com.fenbevex.newsapps.view.newstabs.cards.ratings.RatingsCardViewHolder;
import com.fenbevex.newsapps.view.newstabs.cards.ratings.StarRatingState;
import com.fenbevex.newsapps.view.newstabs.weather.cards.DefaultMapZoomLevel;
import com.fenbevex.newsapps.view.newstabs.weather.cards.OnWSIMapReady;
import com.fenbevex.newsapps.view.newstabs.weather.cards.WSIMapViewHolder;
import com.wsi.android.framework.map.WSIMap;
import com.wsi.android.framework.map.WSIMapGeoOverlay;
import com.wsi.android.framework.map.WSIMapOptions;
import com.wsi.android.framework.map.WSIMapRasterLayerDataDisplayMode;
import com.wsi.android.framework.map.WSIMapRasterLayerTimeDisplayMode;
import com.wsi.android.framework.map.WSIMapType;
import com.wsi.android.framework.map.WSIMapView;
import com.wsi.android.framework.map.WSIMapViewDelegate;
import com.wsi.android.framework.map.overlay.geodata.GeoDataType;
import com.wsi.android.framework.map.overlay.rasterlayer.RasterLayerLoopTimes;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Recycler view adapter for News Items
 */
public class NewsFeedRecyclerAdapter extends RecyclerView.Adapter implements View.OnClickListener {

  /**
   * View type codes. getItemViewType returns them and onCreateViewHolder switches on them, so each
   * value must be distinct. AD is the only negative code. TWEET has its own code but gets the
   * emphasized holder.
   */
  public static final int AD = -3;
  public static final int TWEET = 4;
  public static final int EMPHASIZED = 5;
  public static final int COMPACT = 7;
  public static final int LIVE_VIDEO = 8;
  public static final int VIDEO = 9;
  public static final int RATINGS = 10;
  public static final int CLOSINGS = 11;
  public static final int LOAD_MORE = 12;
  public static final int IN_APP_PURCHASE = 13;
  public static final int RADAR = 14;
  public static final int DAILY_WEATHER = 15;
  public static final int HOURLY_WEATHER = 16;

  /**
   * Passed to BreakingAnimationUtil.animateBreakingBar when a story is styled as breaking; the
   * duration is 1000 ms.
   */
  private final int LEVEL_CHANGE = 10000;
  private final int DURATION_MILLIS = 1000;
  /**
   * One formatter for every card. Its notion of "today" is fixed when the adapter is constructed.
   */
  private final UpdateDateUtils timeUtils = new UpdateDateUtils();
  private final RatingCardBinder ratingsCardBinder = new RatingCardBinder();
  private final MediaBinder mediaBinder = new MediaBinder();
  private final MapBinder mapBinder = new MapBinder();
  private final AdBinder adBinder = new AdBinder();
  /**
   * feeds is the source list. items holds every feed's news items joined end to end in feed order,
   * and updateItems rebuilds it whenever feeds changes.
   */
  private List<NewsFeed> feeds = new ArrayList<>();
  private List<NewsItem> items = new ArrayList<>();
  private Config config;
  private String defaultImage;
  /**
   * Links of bookmarked stories, filled by setBookmarks. A story's bookmark button is drawn as on
   * when its link is in this set.
   */
  private Set<String> linkSet = new HashSet<>();
  private Callback callback;
  /**
   * Titles of stories already read. A title found here is drawn in the read headline color instead
   * of the configured title color.
   */
  private Set<String> readTitles = new HashSet<>();
  private WeatherLocation weatherLocation;
  private WeatherFeed weatherFeed;
  private boolean weatherError;

  /**
   * Cached size of items as of the last updateItems call, and the value getItemCount reports.
   * Editing the list returned by getItems does not change it until updateItems runs again.
   */
  private int count = 0;

  /**
   * Every WSIMapView created for a radar card, in creation order. The lifecycle methods below
   * forward to each of them.
   */
  private final List<WSIMapView> mapViews = new ArrayList<>();

  /**
   * Constructor
   * @param config        configuration for the adapter
   */
  public NewsFeedRecyclerAdapter(Config config) {
    // The Config object is kept by reference, so the setters below change this same instance. Any
    // other holder of that Config sees those changes.
    this.config = config;
  }

  /**
   * Constructor
   * @param adUrl         the content URL for ad requests ("" for none)
   * @param fullAdUnitId  full ad unit identifier
   * @param brandName     the brand name
   */
  public NewsFeedRecyclerAdapter(String adUrl, String fullAdUnitId, String brandName) {
    // Starts from the Config defaults and overrides three fields. An empty adUrl makes AdBinder
    // leave the content URL off its ad requests.
    this(new Config());
    this.config.contentUrl = adUrl;
    this.config.fullAdUnitId = fullAdUnitId;
    this.config.brandName = brandName;
  }

  /**
   * Set the full identifier for the ad network
   * @param fullAdUnitId      the full identifier
   */
  public void setFullAdUnitId(String fullAdUnitId) {
    this.config.fullAdUnitId = fullAdUnitId;
  }

  /**
   * Set the default image to show
   * @param defaultImage      the URL of the image
   */
  public void setDefaultImage(String defaultImage) {
    this.defaultImage = defaultImage;
  }

  /**
   * Set a brand new news feed list to replace the existing one
   * @param newFeeds      the new list to set
   */
  public void newFeedList(List<NewsFeed> newFeeds) {
    // Full replacement followed by notifyDataSetChanged, so every visible card is rebound.
    feeds.clear();
    feeds.addAll(newFeeds);
    updateItems();
    notifyDataSetChanged();
  }

  /**
   * Replace the feed list and notify the items added after the existing ones
   * @param newFeeds      the list to set
   */
  public void appendedFeeds(List<NewsFeed> newFeeds) {
    // Only the tail is reported as new. For example, 20 old items and a new list that yields 30
    // gives notifyItemRangeInserted(20, 10). This is correct only when the new list starts with
    // the old items in the same order.
    int existingItemCount = items.size();
    feeds.clear();
    feeds.addAll(newFeeds);
    updateItems();
    notifyItemRangeInserted(existingItemCount, items.size() - existingItemCount);
  }

  /**
   * Set the feed list to be used
   * @param newFeeds      the new list to set
   */
  public void setFeeds(List<NewsFeed> newFeeds) {
    // Rebuilds items without notifying the RecyclerView, so the caller must send a suitable notify
    // call afterwards.
    feeds.clear();
    feeds.addAll(newFeeds);
    updateItems();
  }

  /**
   * Rebuilds the item list from the feeds and updates the count
   */
  private void updateItems() {
    // Clears items, then appends each feed's items in order, and finally recaches count. Each feed
    // must return a non-null list, because addAll throws on null.
    this.items.clear();
    for (NewsFeed feed : feeds) {
      List<NewsItem> newsItems = feed.getNewsItems();
      if (this.items != null) {
        this.items.addAll(newsItems);
      }
    }
    this.count = this.items.size();
  }

  /**
   * Set the current state of the rating card
   * @param currentState    the most current state
   */
  public void setRatingsCardState(String currentState) {
    // The name is matched against ratings state class names; see RatingCardBinder.setCurrentState
    // for the mapping. A null name selects the star rating state.
    ratingsCardBinder.setCurrentState(currentState);
  }

  /**
   * Set the configuration of the rating card
   * @param configuration   the card configuration
   */
  public void setRatingsCardConfiguration(CardConfiguration configuration) {
    ratingsCardBinder.setCardConfiguration(configuration);
  }

  /**
   * Set the set of read titles
   * @param titles    the set of read titles
   */
  public void setReadTitles(Set<String> titles) {
    // Copies the titles, so later changes to the caller's set are not seen here. No notify is
    // sent; the new colors appear on the next bind.
    readTitles.clear();
    readTitles.addAll(titles);
  }

  /**
   * Set title color
   */
  public void setTitleColor(int textColor) {
    // Stored in the shared Config and read by bindStoryCard, so it only affects cards bound
    // afterwards.
    config.titleColor = textColor;
  }

  /**
   * Setting this to true will always show the story card as emphasized
   * @param alwaysEmphasized    whether it should always be emphasized
   */
  public void setAlwaysEmphasized(boolean alwaysEmphasized) {
    // alwaysCompact takes precedence for STORY items, but link items and unknown types still
    // honour this flag (see getItemViewType).
    config.alwaysEmphasized = alwaysEmphasized;
  }

  /**
   * Sets the callback
   * @param callback   the callback
   */
  public void setCallback(Callback callback) {
    this.callback = callback;
  }

  /**
   * Sets the shouldLoad flag of the configuration
   * @param shouldLoad  the flag value
   */
  public void setShouldLoad(boolean shouldLoad) {
    config.shouldLoad = shouldLoad;
  }

  /**
   * Sets whether the stories should always be compact stories
   * @param alwaysCompact     if true then the adapter will always use compact
   */
  public void setAlwaysCompact(boolean alwaysCompact) {
    this.config.alwaysCompact = alwaysCompact;
  }

  /**
   * Handles the on pause event
   */
  public void onPause() {
    // Each lifecycle hook is passed to every map view made so far. The host must call these in its
    // own lifecycle order for the maps to pause, resume and release resources.
    for (WSIMapView mapView : mapViews) mapView.onPause();
  }

  /**
   * Handles low memory
   */
  public void onLowMemory() {
    for (WSIMapView mapView : mapViews) mapView.onLowMemory();
  }

  /**
   * Handles the on resume event
   */
  public void onResume() {
    for (WSIMapView mapView : mapViews) mapView.onResume();
  }

  /**
   * Handles the on stop event
   */
  public void onStop() {
    for (WSIMapView mapView : mapViews) mapView.onStop();
  }

  /**
   * Handles the on destroy event
   */
  public void onDestroy() {
    for (WSIMapView mapView : mapViews) mapView.onDestroy();
  }

  /**
   * Set the weather location data
   * @param weatherLocation the weather location
   */
  public void setWeatherLocation(WeatherLocation weatherLocation) {
    // Daily, hourly and radar cards read this field when they are bound. Setting it does not
    // rebind cards already on screen.
    this.weatherLocation = weatherLocation;
  }

  /**
   * Read by the daily and hourly weather cards at bind time; cards already on screen do not update
   * until they are rebound.
   */
  public void setWeatherFeed(WeatherFeed weatherFeed) {
    this.weatherFeed = weatherFeed;
  }

  /**
   * Set the weather error flag
   * @param weatherError  true or false
   */
  public void setWeatherError(boolean weatherError) {
    this.weatherError = weatherError;
  }

  /**
   * @return    the most recent news feed object set
   */
  public List<NewsFeed> getFeeds() {
    // Returns the live list rather than a copy, so changing it alters what the next updateItems
    // call flattens.
    return feeds;
  }

  /**
   * Gets the item count safely
   * @return  the number of items
   */
  @Override
  public int getItemCount() {
    // Returns the cached count instead of items.size(). The two agree only after updateItems has
    // run.
    return count;
  }

  /**
   * @return    true if it should always show emphasized views
   */
  public boolean isAlwaysEmphasized() {
    return config.alwaysEmphasized;
  }

  /**
   * @return  true if it should always be compact stories
   */
  public boolean isAlwaysCompact() {
    return this.config.alwaysCompact;
  }

  /**
   * Gets the item at a position if available
   * @param position    the position
   * @return            the news item at the position
   */
  public NewsItem getNewsItemAtPosition(int position) {
    // Returns null for any position outside 0 to size-1, including negative ones, so callers can
    // bind safely with a stale position.
    if (position < items.size() && position >= 0) {
      return items.get(position);
    }
    return null;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // A viewType not listed in the switch leaves holder null, and that null is returned.
    View card = null;
    final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

    RecyclerView.ViewHolder holder = null;

    // Every value getItemViewType returns has a case here. TWEET shares the emphasized layout and
    // holder, so tweets are bound by the emphasized-card path in bindHolder.
    switch (viewType) {
      case AD: {
        // Each ad holder gets its own medium-rectangle ad view. The unit id is read now, so
        // setFullAdUnitId only affects holders created later.
        PublisherAdView adView = new PublisherAdView(parent.getContext());
        adView.setAdSizes(AdSize.MEDIUM_RECTANGLE);
        adView.setAdUnitId(adId());
        card = inflater.inflate(R.layout.ad_container_layout, parent, false);
        holder = new AdCardViewHolder(card, adView);
        break;
      }
      case TWEET:
      case EMPHASIZED: {
        card = inflater.inflate(R.layout.emphasized_card_layout, parent, false);
        holder = new EmphasizedCardViewHolder(card);
        break;
      }
      case COMPACT: {
        card = inflater.inflate(R.layout.compact_card_layout, parent, false);
        holder = new CompactCardViewHolder(card);
        break;
      }
      case RATINGS: {
        card = inflater.inflate(R.layout.layout_ratings_card, parent, false);
        holder = new RatingsCardViewHolder(card);
        break;
      }
      case VIDEO: {
        card = inflater.inflate(R.layout.video_card_layout, parent, false);
        holder = new VideoCardViewHolder(card);
        break;
      }
      case LIVE_VIDEO: {
        card = inflater.inflate(R.layout.live_video_card_layout, parent, false);
        holder = new LiveVideoCardViewHolder(card);
        break;
      }
      case IN_APP_PURCHASE: {
        card = inflater.inflate(R.layout.purchase_card_layout, parent, false);
        holder = new InAppPurchaseCardViewHolder(card);
        break;
      }
      case LOAD_MORE: {
        card = inflater.inflate(R.layout.load_more_card, parent, false);
        holder = new LoadMoreViewHolder(card);
        break;
      }
      case CLOSINGS: {
        card = inflater.inflate(R.layout.layout_closings_card, parent, false);
        holder = new ClosingsCardViewHolder(card);
        break;
      }
      case RADAR: {
        // Each radar card gets its own map view, driven by the lifecycle calls below.
        Context context = parent.getContext();
        WSIMapView mapView = new WSIMapView(context,
            new WSIMapOptions(context.getString(R.string.twc_sdk_type_key)).mapType(WSIMapType.NORMAL));
        // If Play services are unavailable, the exception is printed and the map view is still
        // registered and handed to the holder.
        try {
          mapView.setMemberIdAndMapId(context.getString(R.string.twc_member_id), context.getString(R.string.twc_map_id));
          mapView.onCreate(null);
        } catch (GooglePlayServicesNotAvailableException e) {
          e.printStackTrace();
        }
        // The map view is registered before the holder is returned, so lifecycle calls reach it
        // even before it is first bound.
        mapViews.add(mapView);
        card = inflater.inflate(R.layout.wsi_map_card, parent, false);
        holder = new WSIMapViewHolder(card, mapView);
        break;
      }
      // Daily and hourly weather share one layout and differ only in the holder that fills it.
      case DAILY_WEATHER: {
        card = inflater.inflate(R.layout.weather_conditions_layout, parent, false);
        holder = new DailyWeatherViewHolder(card);
        break;
      }
      case HOURLY_WEATHER: {
        card = inflater.inflate(R.layout.weather_conditions_layout, parent, false);
        holder = new HourlyWeatherViewHolder(card);
        break;
      }
    }
    return holder;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    // With no feeds, or no item at this position, nothing is bound and the recycled holder keeps
    // whatever it showed before.
    if (getFeeds() == null || (getFeeds() != null && getFeeds().size() == 0)) {
      return;
    }

    NewsItem item = getNewsItemAtPosition(position);

    if (item == null) {
      return;
    }

    bindHolder(holder, item, position);
  }

  protected void bindHolder(RecyclerView.ViewHolder holder, NewsItem item, int position) {
    // The first matching instanceof branch wins. A holder class that extends a class tested
    // earlier is therefore bound by that earlier branch.
    if (holder instanceof WSIMapViewHolder) {
      bindMapHolder((WSIMapViewHolder) holder, item, position);
    } else if (holder instanceof DailyWeatherViewHolder) {
      bindDailyWeather((DailyWeatherViewHolder) holder, item, position);
    } else if (holder instanceof HourlyWeatherViewHolder) {
      bindHourlyWeather((HourlyWeatherViewHolder) holder, item, position);
    } else if (holder instanceof EmphasizedCardViewHolder) {
      bindEmphasizedCard((EmphasizedCardViewHolder) holder, item, position);
    } else if (holder instanceof CompactCardViewHolder) {
      bindCompactCard((CompactCardViewHolder) holder, item, position);
    } else if (holder instanceof RatingsCardViewHolder) {
      bindRatingsCard((RatingsCardViewHolder) holder, item, position);
    } else if (holder instanceof VideoCardViewHolder) {
      bindVideoCard((VideoCardViewHolder) holder, item, position);
    } else if (holder instanceof InAppPurchaseCardViewHolder) {
      bindInAppPurchaseCard((InAppPurchaseCardViewHolder) holder, item, position);
    } else if (holder instanceof AdCardViewHolder) {
      bindAdCard((AdCardViewHolder) holder, item, position);
    } else if (holder instanceof LoadMoreViewHolder) {
      bindLoadMoreCard((LoadMoreViewHolder) holder, item, position);
    } else if (holder instanceof ClosingsCardViewHolder) {
      bindClosingsCard((ClosingsCardViewHolder) holder, item, position);
    } else if (holder instanceof TweetNewsCardViewHolder) {
      bindTweetCard((TweetNewsCardViewHolder) holder, item, position);
    } else if (holder instanceof LiveVideoCardViewHolder) {
      bindLiveVideoCard((LiveVideoCardViewHolder) holder, item, position);
    }
  }

  /**
   * The image uses fit-center scaling with a dark gray placeholder while loading. A tap on the
   * image goes to videoCardClicked through its own listener. The card and the play button carry
   * the position tag and go through onClick.
   */
  protected void bindLiveVideoCard(LiveVideoCardViewHolder holder, NewsItem item, int position) {
    ImageView imageView = holder.imageView;
    Glide.with(imageView)
        .load(ImageUrlScrubber.scrub(item.getImageUrl()))
        .apply(new RequestOptions()
            .fitCenter()
            .placeholder(new ColorDrawable(Color.DKGRAY)))
        .into(imageView);
    holder.imageView.setOnClickListener(new VideoPositionOnClick(position, item, callback));
    holder.itemView.setTag(position);
    holder.itemView.setOnClickListener(this);
    holder.playButton.setTag(position);
    holder.playButton.setOnClickListener(this);
  }

  protected void bindTweetCard(TweetNewsCardViewHolder holder, NewsItem item, int position) {

  }

  protected void bindInAppPurchaseCard(InAppPurchaseCardViewHolder holder, NewsItem item, int position) {

  }

  protected void bindClosingsCard(ClosingsCardViewHolder holder, NewsItem item, int position) {
    // The extra must be a JSON object holding an int "count" and a string "url". Gson's get
    // returns null for a missing key, and the chained getAs call then throws.
    JsonObject jsonObject = item.getExtra().getAsJsonObject();
    int count = jsonObject.get("count").getAsInt();
    String url = jsonObject.get("url").getAsString();

    holder.itemView.setTag(position);
    holder.itemView.setOnClickListener(this);

    final String closingsText;
    // Picks the wording by count: 0 gives "0 closings or delays", 1 gives "1 closing or delay",
    // and 5 gives "5 closings and delays".
    if (count == 0) {
      closingsText = "closings or delays";
    } else if (count == 1) {
      closingsText = "closing or delay";
    } else {
      closingsText = "closings and delays";
    }

    // Concatenating with an empty string makes a String. Passing the int straight to setText would
    // be read as a string resource id.
    holder.countTextView.setText(count + "");
    holder.closingsTextView.setText(closingsText);
  }

  protected void bindLoadMoreCard(LoadMoreViewHolder holder, NewsItem item, int position) {
    // The tag lets onClick look up the item and report loadMoreClicked.
    holder.loadMoreButton.setTag(position);
    holder.loadMoreButton.setOnClickListener(this);
  }

  protected void bindAdCard(final AdCardViewHolder holder, NewsItem item, int position) {
    adBinder.bind(holder, item, position);
  }

  /**
   * Emphasized and compact cards share bindStoryCard. Views a layout lacks are null in the holder
   * and skipped there.
   */
  protected void bindEmphasizedCard(EmphasizedCardViewHolder holder, NewsItem item, int position) {
    bindStoryCard(holder, item, position);
  }

  protected void bindCompactCard(CompactCardViewHolder holder, NewsItem item, int position) {
    bindStoryCard(holder, item, position);
  }

  protected void bindRatingsCard(RatingsCardViewHolder holder, NewsItem item, int position) {
    ratingsCardBinder.bind(holder, position);
  }

  /**
   * Video cards always draw a bold white title and a white time label over the image. A null title
   * is shown as empty text.
   */
  protected void bindVideoCard(VideoCardViewHolder holder, NewsItem item, int position) {
    final ImageView imageView = holder.imageView;
    Glide.with(imageView)
        .load(ImageUrlScrubber.scrub(item.getImageUrl()))
        .apply(new RequestOptions()
            .fitCenter()
            .placeholder(new ColorDrawable(Color.DKGRAY)))
        .into(imageView);
    String title = item.getTitle();
    if (title == null) {
      title = "";
    }
    holder.shareButton.setTag(position);
    holder.shareButton.setOnClickListener(this);
    // Title size is the configured size in sp, which the system font scale already scales.
    float textSizeSp = this.config.textSize;
    holder.titleTextView.setTypeface(Typeface.DEFAULT_BOLD);
    holder.titleTextView.setTextSize(textSizeSp);
    holder.titleTextView.setTextColor(Color.WHITE);
    holder.titleTextView.setText(title);
    holder.imageView.setOnClickListener(new VideoPositionOnClick(position, item, callback));
    holder.playButton.setTag(position);
    holder.playButton.setOnClickListener(this);

    // The label uses the later of the publish and update times. For example, publish 1000 and
    // update 1600 gives 1600; a null or earlier update keeps the publish time. Both values are in
    // seconds.
    long representativeTimestamp = item.getPublishDate();
    Long updateTimestamp = item.getUpdateDate();
    representativeTimestamp =
        updateTimestamp != null && updateTimestamp > representativeTimestamp ? updateTimestamp
            : representativeTimestamp;

    Date updateDate = new Date();
    // Converts seconds to milliseconds for Date. For example, 1600 becomes 1,600,000 ms.
    updateDate.setTime(representativeTimestamp * 1000);

    int minutesAgo = MinutesAgoDecorator.minutesFromTimestamp(representativeTimestamp);

    holder.minutesAgoTextView.setTextColor(Color.WHITE);
    String minutesAgoAsString = timeUtils.getMinutesAgoText(updateDate, minutesAgo);
    holder.minutesAgoTextView.setText(minutesAgoAsString);
  }

  /**
   * Fills a story card's title, breaking bar, time label, share and bookmark buttons and premium
   * icon. It wires the click listeners, then loads the image through mediaBinder.
   */
  protected void bindStoryCard(BaseStoryCardViewHolder holder, NewsItem item, int position) {

    String title = item.getTitle();

    TextView titleTextView = holder.titleTextView;
    int titleColor = config.titleColor;

    // Color precedence is configured color, then read color for a title in readTitles, then white
    // for live video holders. Because the live check runs last, white always wins for them.
    if (readTitles.contains(title)) {
      titleColor = ContextCompat.getColor(holder.itemView.getContext(), R.color.read_headline_color);
    }

    if (holder instanceof LiveVideoCardViewHolder) {
      titleColor = Color.WHITE;
    }

    titleTextView.setTextColor(titleColor);

    float textSizeSp = this.config.textSize;
    titleTextView.setTypeface(Typeface.DEFAULT_BOLD);
    // The configured size is in sp, as in bindVideoCard.
    titleTextView.setTextSize(textSizeSp);

    titleTextView.setText(title);

    BreakingView breakingView = holder.breakingView;
    if (breakingView != null) {
      // The style match ignores case. A non-breaking card uses INVISIBLE rather than GONE, so the
      // bar keeps its space and the layout does not shift.
      boolean breaking = item.getStyle() != null && item.getStyle().equalsIgnoreCase("breaking");
      final int visibility = breaking ? View.VISIBLE : View.INVISIBLE;
      holder.breakingView.setVisibility(visibility);
      if (breaking) {
        BreakingAnimationUtil.animateBreakingBar(holder, DURATION_MILLIS, LEVEL_CHANGE);
      }
    }

    TextView minutesAgoTextView = holder.minutesAgoTextView;
    if (minutesAgoTextView != null) {
      long representativeTimestamp = item.getPublishDate();
      Long updateTimestamp = item.getUpdateDate();
      // Same later-of-publish-or-update rule as in bindVideoCard, in seconds.
      representativeTimestamp =
        updateTimestamp != null && updateTimestamp > representativeTimestamp
          ? updateTimestamp : representativeTimestamp;

      Date updateDate = new Date();
      updateDate.setTime(representativeTimestamp * 1000);

      int minutesAgo = MinutesAgoDecorator.minutesFromTimestamp(representativeTimestamp);
      // Up to 30 minutes old counts as recent. For example, 30 uses recentUpdateDateTextColor and
      // 31 uses updateDateTextColor; both default to black.
      int color = minutesAgo <= 30 ? config.recentUpdateDateTextColor : config.updateDateTextColor;
      minutesAgoTextView.setTextColor(color);

      String minutesAgoAsString = timeUtils.getMinutesAgoText(updateDate, minutesAgo);

      minutesAgoTextView.setText(minutesAgoAsString);
    }

    final ImageButton shareButton = holder.shareButton;

    final String link = item.getLink();
    if (shareButton != null) {
      holder.shareButton.setTag(position);
      holder.shareButton.setOnClickListener(this);
      String itemStyle = item.getStyle() != null ? item.getStyle() : "";
      // Share shows only for items with a link whose style is not "bookmark". The bookmark button
      // below shows only for style "bookmark", so the two never appear together.
      int visibility = link != null && !itemStyle.equalsIgnoreCase("bookmark") ? View.VISIBLE : View.GONE;
      shareButton.setVisibility(visibility);
    }

    // Image taps go straight to imageClicked through a listener that captured position, item and
    // callback now. They do not pass through onClick.
    holder.imageView.setOnClickListener(new StoryPositionOnClick(position, item, callback));

    BookmarkButton bookmarkButton = holder.bookmarkButton;
    if (bookmarkButton != null) {
      bookmarkButton.setTag(position);
      bookmarkButton.setOnClickListener(this);
      // The on state comes from linkSet membership of the item's link. A null link counts as not
      // bookmarked unless null was added to the set.
      bookmarkButton.setBookmarked(linkSet.contains(link));
      bookmarkButton.setVisibility(
        item.getStyle() != null && item.getStyle().equalsIgnoreCase("bookmark")
          ? View.VISIBLE
          : View.GONE);
    }

    // onClick reads this tag to find the item; the card container ids map to cardClicked.
    holder.itemView.setTag(position);
    holder.itemView.setOnClickListener(this);

    // Runs after the text and click wiring and loads the card image from the item's sub-items or
    // from the default image.
    mediaBinder.bind(holder, item, position);

    ImageView insiderIcon = holder.insiderIcon;
    if (insiderIcon != null) {
      String license = item.getLicense();
      // A license of "premium", in any case, shows the insider icon; anything else, including
      // null, hides it.
      boolean premium = license != null && license.equalsIgnoreCase("premium");
      insiderIcon.setVisibility(premium ? View.VISIBLE : View.GONE);
    }
  }

  /**
   * Copies the links and sends no notify, so bookmark states refresh only when cards are rebound.
   */
  public void setBookmarks(Set<String> links) {
    this.linkSet.clear();
    this.linkSet.addAll(links);
  }

  protected void bindMapHolder(WSIMapViewHolder holder, final NewsItem item, final int position) {
    mapBinder.bind(holder, item, position);
  }

  /**
   * The holder reads the adapter's current weather location and feed. The click listener captures
   * this bind's position and item and skips the call while no callback is set.
   */
  protected void bindDailyWeather(DailyWeatherViewHolder viewHolder, final NewsItem item, final int position) {
    viewHolder.bind(weatherLocation, weatherFeed);
    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (callback != null) {
          callback.dailyWeatherCardClicked(position, item);
        }
      }
    });
  }

  private void bindHourlyWeather(HourlyWeatherViewHolder viewHolder, final NewsItem item, final int position) {
    viewHolder.bind(weatherLocation, weatherFeed);
    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (callback != null) {
          callback.hourlyWeatherCardClicked(position, item);
        }
      }
    });
  }

  /**
   * @return    the items to present
   */
  public List<NewsItem> getItems() {
    return items;
  }

  /**
   * Get the ad id passed at initialization
   * @return the adId
   */
  protected String adId() {
    // The ad unit id from Config, read once per ad holder when it is created.
    return config.fullAdUnitId;
  }

  /**
   * Safely returns a news item at position
   * @param position              the position
   * @return                      the news item at position, null if not available
   */
  public NewsItem itemAtPosition(int position) {
    // Same bounds rule as getNewsItemAtPosition, but reads through getItems().
    NewsItem newsItem = null;
    List<NewsItem> newsItems = getItems();
    if (position < newsItems.size() && position >= 0) {
      newsItem = newsItems.get(position);
    }
    return newsItem;
  }

  @Override
  public int getItemViewType(int position) {
    // Assumes position is within items; an out-of-range position yields null here. A null type
    // becomes "" so it falls through to the default at the end.
    String type = itemAtPosition(position).getItemType();
    if (type == null) {
      type = "";
    }
    // A String switch compares with equals, so type matching here is case-sensitive. Most other
    // type checks in this file ignore case.
    switch (type) {
      case ItemTypes.ADVERTISEMENT:
        return AD;

      case ItemTypes.EXTERNAL_LINK:
      // Link items ignore alwaysCompact. With both flags on, a STORY becomes COMPACT but a link
      // becomes EMPHASIZED, because shouldEmphasizeStoryAtPosition returns true whenever
      // alwaysEmphasized is set.
      case ItemTypes.INTERNAL_LINK: {
        if (shouldEmphasizeStoryAtPosition(position)) {
          return EMPHASIZED;
        } else {
          return COMPACT;
        }
      }

      case ItemTypes.STORY: {
        // For STORY, alwaysCompact wins over everything; otherwise it is emphasized when
        // alwaysEmphasized is set or the position rule says so.
        if (isAlwaysCompact()) {
          return COMPACT;
        } else if (isAlwaysEmphasized() || shouldEmphasizeStoryAtPosition(position)) {
          return EMPHASIZED;
        } else {
          return COMPACT;
        }
      }

      case ItemTypes.TWITTER:
        return TWEET;

      case ItemTypes.LIVE_VIDEO: {
        return LIVE_VIDEO;
      }

      case ItemTypes.VIDEO: {
        return VIDEO;
      }

      case ItemTypes.RATINGS: {
        return RATINGS;
      }

      case ItemTypes.CLOSINGS: {
        return CLOSINGS;
      }

      case ItemTypes.IN_APP_PURCHASE: {
        return IN_APP_PURCHASE;
      }

      case ItemTypes.LOAD_MORE: {
        return LOAD_MORE;
      }

      case ItemTypes.RADAR: {
        return RADAR;
      }

      case ItemTypes.NEWS_DAILY_WEATHER: {
        return DAILY_WEATHER;
      }

      case ItemTypes.NEWS_HOURLY_WEATHER: {
        return HOURLY_WEATHER;
      }
    }

    // Unrecognised types fall back to a story layout by alwaysEmphasized alone; alwaysCompact is
    // not consulted here.
    if (isAlwaysEmphasized()) {
      return EMPHASIZED;
    } else {
      return COMPACT;
    }
  }

  /**
   * Check if the news item at a position should be emphasized
   * @return    true if the news item should be emphasized
   */
  private boolean shouldEmphasizeStoryAtPosition(int position) {
    // True when alwaysEmphasized is set, at position 0, when the item is styled as breaking, or at
    // position 1 when that item's type is closings. For example, a plain story at position 3 is
    // compact unless it is breaking.
    NewsItem item = getNewsItemAtPosition(position);
    return isAlwaysEmphasized() ||
            position == 0 ||
            isItemAtPositionBreaking(position) ||
            (position == 1 && item.getItemType() != null && item
                    .getItemType()
                    .equalsIgnoreCase(ItemTypes.CLOSINGS));
  }

    private boolean isItemAtPositionBreaking(int position) {
        NewsItem item = getNewsItemAtPosition(position);
        // A missing item or style becomes "", which never matches, so the item counts as not
        // breaking.
        String itemStyle = item != null && item.getStyle() != null ? item.getStyle() : "";
        return itemStyle.equalsIgnoreCase("breaking");
    }

  @SuppressWarnings("ConstantConditions")
  @Override
  public void onClick(View clickedView) {
    // Resolves the item from the Integer position tag and picks the callback method by view id. A
    // null callback is replaced by the no-op EMPTY, so unhandled clicks are harmless.
    int viewId = clickedView.getId();
    Callback callback = this.callback != null ? this.callback : Callback.EMPTY;

    // A tag that is not an Integer would throw here. A missing tag becomes -1 and the click is
    // ignored.
    Integer positionTag = (Integer)clickedView.getTag();
    if (positionTag == null) {
      positionTag = -1;
    }
    NewsItem item = itemAtPosition(positionTag);
    if (positionTag != -1 && item != null) {

      switch (viewId) {
        case R.id.emphasized_story_card_container:
        case R.id.compact_story_card_container: {
          callback.cardClicked(clickedView, positionTag, item);
          break;
        }
        case R.id.video_share_btn:
        case R.id.share_btn: {
          callback.shareClicked(clickedView, positionTag, item);
          break;
        }
        case R.id.video_play_button:
        case R.id.play_button_triangle: {
          callback.playButtonClicked(clickedView, positionTag, item);
          break;
        }
        case R.id.video_image: {
          callback.videoCardClicked(clickedView, positionTag, item);
          break;
        }
        case R.id.image: {
          callback.imageClicked(clickedView, positionTag, item);
          break;
        }
        case R.id.bookmark_button: {
          BookmarkButton button = (BookmarkButton) clickedView;
          // Reports the button's bookmarked state as read when this listener runs.
          boolean isOn = button.isBookmarked();
          callback.bookmarkClicked(clickedView, positionTag, item, isOn);
          break;
        }
        case R.id.closings_card_container: {
          // Converts the item into a ClosingItem and reports only its URL.
          ClosingItem closingItem = SchoolClosingsItemCreator.Factory.toClosings(item);
          callback.closingsCardClicked(clickedView, closingItem.getUrl());
          break;
        }
        case R.id.load_more_button: {
          callback.loadMoreClicked(clickedView, positionTag, item);
          break;
        }
      }
    }
  }

  /**
   * Common shape for the inner binders, each bound to one holder type.
   */
  private interface Binder<T> {
    void bind(T holder, NewsItem item, int position);
  }

  /**
   * Drives the ratings card through its states. Star rating submits to app store or email
   * feedback, "sure" leads to a thanks state, and "ok", "no_thanks" or "close" report
   * closedRatingsCard. One current state is shared by every ratings card this adapter binds.
   */
  private class RatingCardBinder implements Binder<RatingsCardViewHolder> {

    private RatingsCardState currentState;
    private CardConfiguration cardConfiguration;
    /**
     * Position of the most recently bound ratings card. Close and state-change notifications use
     * it, so with two ratings cards the later bind wins.
     */
    private int position;

    private RatingsCardViewHolder.RatingsCardCloseListener closeListener = new RatingsCardViewHolder.RatingsCardCloseListener() {
      @Override
      public void closeRatingsCard(RatingsCardViewHolder viewHolder) {
        RatingCardBinder.this.onClose(viewHolder);
      }
    };

    private RatingsCardState.ActionListener actionListener = new RatingsCardState.ActionListener() {
      @Override
      public void actionInState(String action, RatingsCardState state) {
        RatingsCardState nextState = null;
        // "close" from any state reports closure and returns before any state change, so no rebind
        // happens.
        if (action.equalsIgnoreCase("close")) {
          if (callback != null) {
            callback.closedRatingsCard(position);
          }
          return;
        }

        if (state instanceof StarRatingState) {
          StarRatingState starRatingState = (StarRatingState) state;
          int lastPositionMarked = starRatingState.getLastPositionMarked();
          switch (action) {
            case StarRatingState.SUBMIT_STARS_ACTION:
              // The marked star index is zero-based. For example, marking the fifth star gives
              // index 4 and 5 stars, leading to app store feedback; index 2 gives 3 stars and
              // email feedback.
              final int newStarCount = lastPositionMarked + 1;
              nextState = stateForStarCount(newStarCount);
              if (callback != null) {
                callback.rated(newStarCount);
              }
              break;
            case StarRatingState.STAR_MARK_ACTION:
              // Marking a star only reveals the submit button; the state stays the same.
              starRatingState.submitButton.setVisibility(View.VISIBLE);
              break;
          }
        } else if (state instanceof AppStoreFeedbackState) {
          switch (action) {
            case "no_thanks":
              if (callback != null) {
                callback.closedRatingsCard(position);
              }
              break;
            case "sure":
              nextState = new AppStoreThanksState(R.layout.layout_single_option_view);
              if (callback != null) {
                callback.openAppStore();
              }
              break;
          }
        } else if (state instanceof AppStoreThanksState) {
          switch (action) {
            case "ok":
              if (callback != null) {
                callback.closedRatingsCard(position);
              }
              break;
          }
        } else if (state instanceof EmailThanksState) {
          switch (action) {
            case "ok":
              if (callback != null) {
                callback.closedRatingsCard(position);
              }
              break;
          }
        } else if (state instanceof EmailFeedbackState) {
          switch (action) {
            case "no_thanks":
              if (callback != null) {
                callback.closedRatingsCard(position);
              }
              break;
            case "sure":
              nextState = new EmailThanksState(R.layout.layout_single_option_view);
              if (callback != null) {
                callback.sendEmail();
              }
              break;
          }
        }

        // Only a real transition stores the new state, reports its class name and calls
        // notifyItemChanged. That call makes bind inflate the new state's view.
        if (nextState != null) {
          currentState = nextState;
          if (callback != null) {
            callback.nextRatingsCardState(currentState.getClass().getSimpleName());
          }
          NewsFeedRecyclerAdapter.this.notifyItemChanged(position);
        }
      }

      @Override
      public void onClose(RatingsCardState state) {

      }
    };

    public void setCurrentState(String currentStateName) {
      // Maps a stored name back to a state object, ignoring case. Null gives a fresh
      // StarRatingState, and the four names reported by nextRatingsCardState give their states.
      // Any other non-null name gives null, so bind needs one of those names or null.
      setCurrentState(
        currentStateName != null
          ? currentStateName.equalsIgnoreCase(EmailThanksState.class.getSimpleName())
          ? new EmailThanksState(R.layout.layout_single_option_view)
          : currentStateName.equalsIgnoreCase(AppStoreThanksState.class.getSimpleName())
          ? new AppStoreThanksState(R.layout.layout_single_option_view)
          : currentStateName.equalsIgnoreCase(EmailFeedbackState.class.getSimpleName())
          ? new EmailFeedbackState(R.layout.layout_two_option_view)
          : currentStateName.equalsIgnoreCase(AppStoreFeedbackState.class.getSimpleName())
          ? new AppStoreFeedbackState(R.layout.layout_two_option_view)
          : null
          : new StarRatingState(R.layout.layout_card_star_rating)
      );
    }

    public void setCurrentState(RatingsCardState currentState) {
      this.currentState = currentState;
    }

    /**
     * Needs currentState set beforehand, through setRatingsCardState, since it is null until then.
     * Each bind inflates a fresh view for the current state with the view pager as layout parent
     * but not attached. It fills the texts, removes earlier views and adds the new one tagged by
     * state class name.
     */
    public void bind(RatingsCardViewHolder holder, int position) {
      this.position = position;
      holder.setCloseListener(closeListener);
      currentState.setActionListener(actionListener);

      int layout = currentState.getLayoutId();
      View stateView = LayoutInflater.from(holder.itemView.getContext()).inflate(layout, holder.viewPager, false);
      currentState.bind(stateView);
      populateState(currentState);
      String tag = currentState.getClass().getSimpleName();
      holder.clearViews();
      holder.addViewForState(tag, stateView);
    }

    public String getBrandName() {
      // A null brand name becomes "" so the placeholder replacement below always has a string.
      return config.brandName == null ? "" : config.brandName;
    }

    /**
     * bindRatingsCard calls the two-argument overload above instead, because the state, not the
     * item, decides what is shown.
     */
    @Override
    public void bind(RatingsCardViewHolder holder, NewsItem item, int position) {
      // no-op
    }

    /**
     * Invoked by the holder's close listener and reports the last bound position.
     */
    public void onClose(RatingsCardViewHolder holder) {
      if (callback != null) {
        callback.closedRatingsCard(position);
      }
    }

    /**
     * Each state shows a main text, a primary button and, in the two-option states, a secondary
     * button. All three come from the card configuration for that state.
     */
    private void populateState(RatingsCardState state) {
      String mainText = mainTextForState(state);
      String mainButtonText = mainButtonTextForState(state);
      String secondOptionButtonText = secondOptionButtonTextForState(state);

      if (state instanceof StarRatingState) {
        StarRatingState starRatingState = (StarRatingState) state;
        starRatingState.textView.setText(mainText);
        starRatingState.submitButton.setText(mainButtonText);
      } else if (state instanceof AppStoreFeedbackState) {
        AppStoreFeedbackState appStoreFeedbackState = (AppStoreFeedbackState) state;
        appStoreFeedbackState.noThanksButton.setText(secondOptionButtonText);
        appStoreFeedbackState.reviewText.setText(mainText);
        appStoreFeedbackState.sureButton.setText(mainButtonText);
      } else if (state instanceof AppStoreThanksState) {
        AppStoreThanksState thanksState = (AppStoreThanksState) state;
        thanksState.reviewText.setText(mainText);
        thanksState.okButton.setText(mainButtonText);
      } else if (state instanceof EmailThanksState) {
        EmailThanksState thanksState = (EmailThanksState) state;
        thanksState.reviewText.setText(mainText);
        thanksState.okButton.setText(mainButtonText);
      } else if (state instanceof EmailFeedbackState) {
        EmailFeedbackState feedbackState = (EmailFeedbackState) state;
        feedbackState.noThanksButton.setText(secondOptionButtonText);
        feedbackState.reviewText.setText(mainText);
        feedbackState.sureButton.setText(mainButtonText);
      }
    }

    /**
     * Returns "" when there is no configuration or no dialog text block. "{brand-name}" is
     * substituted only in the star rating and pending app store texts. For example, "Enjoying
     * {brand-name}?" with brand "News" gives "Enjoying News?".
     */
    private String mainTextForState(RatingsCardState state) {
      String mainText = "";
      if (getCardConfiguration() != null) {
        CardConfiguration.StateConfiguration dialogTextConfiguration =
          getCardConfiguration().getDialogTextConfiguration();
        if (dialogTextConfiguration != null) {
          if (state instanceof StarRatingState) {
            mainText = dialogTextConfiguration.getStarRating().replace("{brand-name}", getBrandName());
          } else if (state instanceof AppStoreFeedbackState) {
            mainText = dialogTextConfiguration.getAppStorePrompt();
          } else if (state instanceof AppStoreThanksState) {
            mainText = dialogTextConfiguration.getPendingAppStorePrompt().replace("{brand-name}", getBrandName());
          } else if (state instanceof EmailThanksState) {
            mainText = dialogTextConfiguration.getPendingEmail();
          } else if (state instanceof EmailFeedbackState) {
            mainText = dialogTextConfiguration.getEmailPrompt();
          }
        }
      }
      return mainText;
    }

    /**
     * Same lookup as mainTextForState, against the primary button block, with no placeholder
     * substitution.
     */
    private String mainButtonTextForState(RatingsCardState state) {
      String mainButtonText = "";
      if (getCardConfiguration() != null) {
        CardConfiguration.StateConfiguration primaryButtonText =
          getCardConfiguration().getPrimaryButtonTextConfiguration();
        if (primaryButtonText != null) {
          if (state instanceof StarRatingState) {
            mainButtonText = primaryButtonText.getStarRating();
          } else if (state instanceof AppStoreFeedbackState) {
            mainButtonText = primaryButtonText.getAppStorePrompt();
          } else if (state instanceof AppStoreThanksState) {
            mainButtonText = primaryButtonText.getPendingAppStorePrompt();
          } else if (state instanceof EmailThanksState) {
            mainButtonText = primaryButtonText.getPendingEmail();
          } else if (state instanceof EmailFeedbackState) {
            mainButtonText = primaryButtonText.getEmailPrompt();
          }
        }
      }
      return mainButtonText;
    }

    /**
     * Same lookup against the secondary button block; only the two feedback states display this
     * text.
     */
    private String secondOptionButtonTextForState(RatingsCardState state) {
      String secondOptButtonText = "";
      if (getCardConfiguration() != null) {
        CardConfiguration.StateConfiguration secondaryButtonText =
          getCardConfiguration().getSecondaryButtonTextConfiguration();
        if (secondaryButtonText != null) {
          if (state instanceof StarRatingState) {
            secondOptButtonText = secondaryButtonText.getStarRating();
          } else if (state instanceof AppStoreFeedbackState) {
            secondOptButtonText = secondaryButtonText.getAppStorePrompt();
          } else if (state instanceof AppStoreThanksState) {
            secondOptButtonText = secondaryButtonText.getPendingAppStorePrompt();
          } else if (state instanceof EmailThanksState) {
            secondOptButtonText = secondaryButtonText.getPendingEmail();
          } else if (state instanceof EmailFeedbackState) {
            secondOptButtonText = secondaryButtonText.getEmailPrompt();
          }
        }
      }
      return secondOptButtonText;
    }

    public void setCardConfiguration(CardConfiguration cardConfiguration) {
      this.cardConfiguration = cardConfiguration;
    }

    public CardConfiguration getCardConfiguration() {
      return cardConfiguration;
    }

    /**
     * Four or five stars lead to the app store prompt; three or fewer, including 0 when nothing
     * was marked, lead to the email prompt.
     */
    private RatingsCardState stateForStarCount(int starCount) {
      return starCount > 3 ? new AppStoreFeedbackState(R.layout.layout_two_option_view)
        : new EmailFeedbackState(R.layout.layout_two_option_view);
    }

  }

  /**
   * Chooses the image for a story card from the item's sub-items and loads it, falling back to the
   * default image or a dark gray fill.
   */
  private class MediaBinder implements Binder<BaseStoryCardViewHolder> {

    @Override
    public void bind(BaseStoryCardViewHolder holder, NewsItem item, int position) {
      // With no sub-item list at all, it returns at once and leaves the image view as it was.
      List<NewsItem> newsItems = item.getNewsItems();

      if (newsItems == null) {
        return;
      }

      String itemType = item.getItemType();
      if (itemType != null && (itemType.equalsIgnoreCase(ItemTypes.VIDEO) || itemType
        .equalsIgnoreCase(ItemTypes.LIVE_VIDEO))) {
        // Video and live video items use one synthetic video sub-item, and link items use one
        // synthetic photo sub-item built from the item's own fields. All other types keep their
        // real sub-items.
        newsItems = videoSubItemForItem(item);
      } else if (ItemTypes.INTERNAL_LINK.equalsIgnoreCase(itemType) || ItemTypes.EXTERNAL_LINK.equalsIgnoreCase(itemType)) {
        newsItems = linkSubItemForItem(item);
      }

      if (newsItems == null) {
        newsItems = new LinkedList<>();
      }

      final List<NewsItem> candidates = new ArrayList<>();
      for (NewsItem galleryItem : newsItems) {
        final String type = galleryItem.getItemType();
        final String link = galleryItem.getLink();
        // A sub-item qualifies only with both a non-null type and a non-null link.
        boolean typeIsMediaType = type != null;
        boolean minimallyViable = typeIsMediaType && link != null;

        if (minimallyViable) {
          candidates.add(galleryItem);
        }
      }
      final int size = candidates.size();

      ImageView media = holder.imageView;

      // No qualifying sub-item means the default image is used.
      if (size <= 0) {
        populateImageForSubItem(null, media);
      } else {
        NewsItem imageItem = preferredImageItem(itemType, candidates);
        populateImageForSubItem(imageItem, media);
      }
    }

    /**
     * The fallback order is sub-item URL, then defaultImage, then defaultImage again when
     * scrubbing leaves an empty string, then defaultImage on load error. With no URL at all the
     * view is filled dark gray.
     */
    private void populateImageForSubItem(NewsItem nextItem, ImageView media) {

      String imageUrl = null;
      if (nextItem != null) {
        imageUrl = nextItem.getImageUrl();
      }

      // Clearing first stops a recycled view from showing the previous card's image while the new
      // one loads.
      media.setImageDrawable(null);

      if (imageUrl == null) {
        imageUrl = defaultImage;
      }

      if (imageUrl != null) {
        imageUrl = ImageUrlScrubber.scrub(imageUrl);
        if (TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(defaultImage)) {
          imageUrl = defaultImage;
        }
        Glide.with(media)
            .load(imageUrl)
            .apply(new RequestOptions()
                .centerCrop()
                .placeholder(new ColorDrawable(Color.DKGRAY)))
            .error(Glide.with(media)
                .load(defaultImage))
            .into(media);
      } else {
        media.setImageDrawable(new ColorDrawable(Color.DKGRAY));
      }
    }

    /**
     * STORY items prefer their first PHOTO sub-item. Every other type takes the first candidate.
     */
    private NewsItem preferredImageItem(String itemType, List<NewsItem> candidates) {
      NewsItem preferredItem = candidates.get(0);

      if (ItemTypes.STORY.equalsIgnoreCase(itemType)) {
        preferredItem = firstPhotoItem(candidates);
      }
      return preferredItem;
    }

    private NewsItem firstPhotoItem(List<NewsItem> candidates) {
      final int size = candidates.size();
      NewsItem preferred = null;
      // Stops at the first match. The type is non-null because bind filtered candidates on it, and
      // the comparison ignores case.
      for (int i = 0; i < size && preferred == null; i++) {
        NewsItem nextItem = candidates.get(i);
        String itemType = nextItem.getItemType();
        if (itemType.equalsIgnoreCase(ItemTypes.PHOTO)) {
          preferred = nextItem;
        }
      }

      // With no photo among the candidates, falls back to the first candidate.
      if (preferred == null && size > 0) {
        preferred = candidates.get(0);
      }
      return preferred;
    }

    private List<NewsItem> linkSubItemForItem(NewsItem item) {
      NewsItem linkImage =
        PhotoNewsItemCreator.Factory.itemWithImageUrl(item.getTitle(), item.getImageUrl());
      // A fixed-size single-item list, enough for the read-only loop in bind.
      return Arrays.asList(linkImage);
    }

    private List<NewsItem> videoSubItemForItem(NewsItem item) {
      NewsItem videoItem =
        VideoNewsItemCreator.Factory.itemWithStreamUrl(item.getTitle(), item.getStreamUrl(), item.getImageUrl(), item
          .getLink());
      return Arrays.asList(videoItem);
    }
  }

  /**
   * Builds the time label: relative minutes under an hour, otherwise a clock time for today or a
   * full date for earlier days.
   */
  private class UpdateDateUtils {

    /**
     * Both formats use the device's default locale and time zone.
     */
    private final SimpleDateFormat PAST_MIDNIGHT = new SimpleDateFormat("hh:mm aa");
    private final SimpleDateFormat BEFORE_TODAY = new SimpleDateFormat("MMM d, yyyy hh:mm aa");
    private final Date TODAY;

    {
      // Hour and minute are set to zero on the current time when the adapter is built; "today"
      // means after that instant.
      Calendar calendar = Calendar.getInstance();
      calendar.set(Calendar.HOUR_OF_DAY, 0);
      calendar.set(Calendar.MINUTE, 0);
      TODAY = calendar.getTime();
    }

    /**
     * Examples: 45 minutes gives "45 minutes ago". 90 minutes on a date after TODAY gives a time
     * such as "09:15 AM", and an earlier date gives month, day, year and time.
     */
    public String getMinutesAgoText(Date date, int minutesAgo) {
      boolean isToday = date.after(TODAY);
      String minutesAgoAsString = stringForMinutesAgo(minutesAgo);
      if (minutesAgo >= 60) {
        if (isToday) {
          minutesAgoAsString = PAST_MIDNIGHT.format(date);
        } else {
          minutesAgoAsString = BEFORE_TODAY.format(date);
        }
      }
      return minutesAgoAsString;
    }

    public String stringForMinutesAgo(int minutesAgo) {
      // Any value of 1 or less, including 0 or a negative count, gives "1 minute ago"; 2 gives "2
      // minutes ago".
      return minutesAgo > 1 ? String.format("%d minutes ago", minutesAgo) : "1 minute ago";
    }
  }

  /**
   * One instance serves every radar card as its map delegate and click listener. wsiMap and
   * googleMap hold whichever map last reported ready.
   */
  private class MapBinder implements OnWSIMapReady, WSIMapViewDelegate, GoogleMap.OnMapClickListener,
    Binder<WSIMapViewHolder> {

    private WSIMap wsiMap;
    private GoogleMap googleMap;

    @Override
    public void bind(final WSIMapViewHolder mapViewHolder, NewsItem item, final int position) {
      // Shows the current weather location, then wires map and card clicks to mapCardClicked.
      // These paths expect setCallback to have been called.
      mapViewHolder.bind(weatherLocation);
      mapViewHolder.wsiMapView.setDelegate(this);
      mapViewHolder.setOnMapClickListener(this);
      mapViewHolder.wsiMapView.setOnClickListener(NewsFeedRecyclerAdapter.this);
      mapViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          WSIMapView wsiMapView = mapViewHolder.wsiMapView;
          if (wsiMapView != null) {
            // Reports the map's current camera center, not the configured weather location.
            LatLng latLng = wsiMapView.getGoogleMap().getCameraPosition().target;
            callback.mapCardClicked(latLng);
          }
        }
      });
    }

    @Override
    public void onMapClick(LatLng latLng) {
      callback.mapCardClicked(latLng);
    }

    /**
     * Raster layer and geo overlay events from the map are accepted and ignored.
     */
    @Override
    public void onActiveRasterLayerTilesFrameChanged(int currentFrame, int totalFrames, long frameTimeMillis) {

    }

    @Override
    public void onActiveRasterLayerTimeDisplayModeChanged(WSIMapRasterLayerTimeDisplayMode wsiMapRasterLayerTimeDisplayMode) {

    }

    @Override
    public void onActveRasterLayerLoopTimesChanged(RasterLayerLoopTimes rasterLayerLoopTimes) {

    }

    @Override
    public void onActiveRasterLayerDataDisplayModeChanged(WSIMapRasterLayerDataDisplayMode wsiMapRasterLayerDataDisplayMode) {

    }

    @Override
    public void onActiveRasterLayerTilesUpdateFailed(String error) {

    }

    @Override
    public boolean onShowGeoCalloutView(View view, GeoDataType geoDataType) {
      return false;
    }

    @Override
    public void onDismissGeoCalloutView() {

    }

    @Override
    public void onGeoOverlayUpdated(WSIMapGeoOverlay wsiMapGeoOverlay) {

    }

    @Override
    public void onGeoOverlayUpdateFailed(WSIMapGeoOverlay wsiMapGeoOverlay) {

    }

    /**
     * Moves only when a map is ready and the location has coordinates, using the shared default
     * zoom level.
     */
    private void moveToLocation(WeatherLocation location) {
      if (googleMap != null && location != null && location.getLatLng() != null) {
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(location.getLatLng(), DefaultMapZoomLevel.ZOOM);
        googleMap.moveCamera(cameraUpdate);
      }
    }

    /**
     * Stores the ready maps, sets both to normal map type and routes map taps here. It then
     * centers on the weather location the adapter holds at this moment.
     */
    @Override
    public void onWSIMapReady(GoogleMap googleMap, WSIMap wsiMap) {
      this.wsiMap = wsiMap;
      this.googleMap = googleMap;
      this.wsiMap.setMapType(WSIMapType.NORMAL);
      this.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
      this.googleMap.setOnMapClickListener(this);
      moveToLocation(NewsFeedRecyclerAdapter.this.weatherLocation);
    }
  }

  /**
   * Captures position, item and callback at bind time. A later setCallback does not reach this
   * listener until the card is rebound.
   */
  private static class VideoPositionOnClick implements View.OnClickListener {

    private final int position;
    private final Callback callback;
    private final NewsItem item;

    public VideoPositionOnClick(int position, NewsItem item, Callback callback) {
      this.position = position;
      this.callback = callback;
      this.item = item;
    }

    @Override
    public void onClick(View v) {
      if (callback != null) {
        callback.videoCardClicked(v, position, item);
      }
    }
  }

  /**
   * Same capture rule as VideoPositionOnClick, reporting imageClicked instead.
   */
  private static class StoryPositionOnClick implements View.OnClickListener {

    private final int position;
    private final Callback callback;
    private final NewsItem item;

    public StoryPositionOnClick(int position, NewsItem item, Callback callback) {
      this.position = position;
      this.callback = callback;
      this.item = item;
    }

    @Override
    public void onClick(View v) {
      if (callback != null) {
        callback.imageClicked(v, position, item);
      }
    }
  }

  /**
   * Builds a fresh ad request on every bind, adding the content URL only when one is configured,
   * and hands it to the holder.
   */
  private class AdBinder implements Binder<AdCardViewHolder> {

    /**
     * Refresh threshold in minutes, read by needsLoading.
     */
    private final int AD_REFRESH_INTERVAL_MINUTES = 1;

    @Override
    public void bind(AdCardViewHolder holder, NewsItem item, int position) {
      PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();
      if (config.contentUrl != null && !config.contentUrl.equalsIgnoreCase("")) {
        builder = builder.setContentUrl(config.contentUrl);
      }
      holder.loadAd(builder.build());
    }

    /**
     * Check the minutes ago since the last time stamp
     * @param timestamp               the timestamp
     * @return                        true if it needs a reload
     */
    private boolean needsLoading(Long timestamp) {
      // A null timestamp always needs loading; otherwise it must be more than one minute old.
      return timestamp == null || isOverMinutesAgo(timestamp, AD_REFRESH_INTERVAL_MINUTES);
    }

    /**
     * Calculate the minutes ago from a time stamp
     * @param time    the time in milliseconds since 1970
     * @return        the number of minutes ago the time is
     */
    private int minutesAgoFromTime(long time) {
      // The cast narrows the millisecond difference to int before the divisions. For example,
      // 150000 ms gives 150 seconds, then 2 whole minutes.
      return (int) (System.currentTimeMillis() - time) / 1000 / 60;
    }

    /**
     * Check if a time is over a given number of minutes
     * @param thenTime            the timestamp to check
     * @param interval            the interval to check
     * @return                    true if it's over the interval
     */
    private boolean isOverMinutesAgo(long thenTime, int interval) {
      // Strictly greater than: exactly 1 minute is not over a 1-minute interval, while 2 minutes
      // is.
      return minutesAgoFromTime(thenTime) > interval;
    }
  }

  /**
   * Receives every user action from the cards. EMPTY is a no-op used by onClick when no callback
   * is set; other paths check for null themselves.
   */
  public interface Callback {

    Callback EMPTY = new Callback() {
      @Override
      public void cardClicked(View view, int position, NewsItem item) {

      }

      @Override
      public void shareClicked(View view, int position, NewsItem item) {

      }

      @Override
      public void mapCardClicked(LatLng latLng) {

      }

      @Override
      public void bookmarkClicked(View view, int position, NewsItem item, boolean on) {

      }

      @Override
      public void videoCardClicked(View view, int position, NewsItem item) {

      }

      @Override
      public void closedRatingsCard(int position) {

      }

      @Override
      public void closingsCardClicked(View clickedView, String url) {

      }

      @Override
      public void openAppStore() {

      }

      @Override
      public void sendEmail() {

      }

      @Override
      public void nextRatingsCardState(String name) {

      }

      @Override
      public void rated(int starCount) {

      }

      @Override
      public void playButtonClicked(View clickedView, int position, NewsItem item) {

      }

      @Override
      public void loadMoreClicked(View clickedView, int position, NewsItem item) {

      }

      @Override
      public void imageClicked(View clickedView, int position, NewsItem item) {

      }

      @Override
      public void dailyWeatherCardClicked(int position, NewsItem item) {

      }

      @Override
      public void hourlyWeatherCardClicked(int position, NewsItem item) {

      }
    };

    void cardClicked(View view, int position, NewsItem item);

    void mapCardClicked(LatLng latLng);

    void shareClicked(View view, int position, NewsItem item);

    void bookmarkClicked(View view, int position, NewsItem item, boolean on);

    void videoCardClicked(View view, int position, NewsItem item);

    void closedRatingsCard(int position);

    /**
     * Receives only the URL of the closings item, not its position.
     */
    void closingsCardClicked(View view, String url);

    void openAppStore();

    void sendEmail();

    /**
     * Receives the new state's class simple name, which setRatingsCardState accepts back to
     * restore the card.
     */
    void nextRatingsCardState(String name);

    /**
     * The count is one-based, from 1 to the number of stars.
     */
    void rated(int starCount);

    void playButtonClicked(View clickedView, int position, NewsItem item);

    void loadMoreClicked(View clickedView, int position, NewsItem item);

    void imageClicked(View clickedView, int position, NewsItem item);

    void dailyWeatherCardClicked(int position, NewsItem item);

    void hourlyWeatherCardClicked(int position, NewsItem item);
  }

  /**
   * Tunables shared by every card binder. Nested access lets the outer adapter read and write
   * these private fields; textSize is in sp and defaults to 20.
   */
  public static class Config {

    private boolean alwaysEmphasized = false;
    private boolean alwaysCompact = false;
    private int titleColor = Color.BLACK;
    private int updateDateTextColor = Color.BLACK;
    private int recentUpdateDateTextColor = Color.BLACK;
    private String fullAdUnitId = "";
    private String contentUrl = "";
    private String brandName = "";
    private boolean shouldLoad = true;
    private float textSize = 20;
  }
}
