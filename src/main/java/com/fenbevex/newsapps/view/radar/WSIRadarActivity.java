/*
 * Drives the radar screen. It binds its views, finds the WSIMapFragment declared in the layout,
 * and serves as both that fragment's Delegate and the view that WSIRadarPresenter renders into.
 * When the map connects, the play/pause button is matched to the map's looping state. The camera
 * then moves to coordinates from the launching intent, or else to the configured location. Each
 * frame change reveals the time card and shows how long ago the frame's time was. render shows or
 * hides the ad container and loads an ad. The ad view and the presenter are paused and resumed
 * along with the activity.
 */
package com.fenbevex.newsapps.view.radar;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fenbevex.newsapps.R;
import com.fenbevex.newsapps.model.configuration.Location;
import com.fenbevex.newsapps.view.base.BaseActivity;
import com.fenbevex.newsapps.view.newstabs.weather.cards.DefaultMapZoomLevel;
import com.wsi.android.framework.map.WSIMap;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.inject.Inject;

public class WSIRadarActivity extends BaseActivity implements WSIMapFragment.Delegate, RadarContract.View {

  /**
   * Intent extra keys. Both must be present for the intent's coordinates to be used.
   */
  public static final String LAT = "lat";
  public static final String LON = "lon";
  private final Date TODAY = new Date(System.currentTimeMillis());
  private final DateFormat dateFormat = new SimpleDateFormat("HH:mm d/M/y");

  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.radar_time_card) CardView radarTimeCard;
  @BindView(R.id.time_ago_txt) TextView timeAgoText;
  @BindView(R.id.play_pause_radar_button) FloatingActionButton playPauseRadarButton;
  @BindView(R.id.radar_ad_container) LinearLayout radarAdContainer;

  @Inject WSIRadarPresenter presenter;

  private WSIMapFragment mapFragment;
  private LatLng defaultLatLng;
  private PublisherAdView radarAd;
  /**
   * Holds the last frame index reported by the map and starts at 0.
   */
  private int currentlyVisibleFrame = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.wsi_radar_activity);
    ButterKnife.bind(this);

    // Stays hidden until the map reports a frame change with at least one tile.
    radarTimeCard.setVisibility(View.GONE);

    // The cast assumes the layout declares a WSIMapFragment under this id.
    mapFragment = (WSIMapFragment) getSupportFragmentManager().findFragmentById(R.id.wsi_map_fragment);

    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setHomeButtonEnabled(true);
    setTitle("Radar");
    Location location = getConfiguration().getLocation();
    // Read once here, as the fallback position for latLng.
    defaultLatLng = new LatLng(location.getLatitude(), location.getLongitude());

    // The view is set before create so the presenter has somewhere to render from the start.
    presenter.setView(this);
    presenter.create();
  }

  public boolean isRadarPlaying() {
    return mapFragment.isPlaying();
  }

  /**
   * Reads the state before toggling it, then sets the icon from the new intended state rather than
   * asking the map again. For example, if the radar was playing, pauseRadar runs and the play icon
   * is shown.
   */
  public void playPauseClicked(View view) {
    boolean wasRadarPlaying = isRadarPlaying();
    if (wasRadarPlaying) {
      mapFragment.pauseRadar();
    } else {
      mapFragment.playRadar();
    }
    updatePlayButtonIcon(!wasRadarPlaying);
  }

  /**
   * When not playing, shows the play icon on station_color. When playing, shows the pause icon on
   * station_secondary_color.
   */
  private void updatePlayButtonIcon(boolean isPlaying) {
    int color;
    int icon;
    if (!isPlaying) {
      color = ContextCompat.getColor(this, R.color.station_color);
      icon = R.drawable.ic_play_arrow_white_48dp;
    } else {
      color = ContextCompat.getColor(this, R.color.station_secondary_color);
      icon = R.drawable.ic_pause_white_48dp;
    }

    playPauseRadarButton.setImageDrawable(ContextCompat.getDrawable(this, icon));
    playPauseRadarButton.setBackgroundTintList(ColorStateList.valueOf(color));
  }

  @Override
  protected void injectionForSubclass() {
    getDiComponent().inject(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (radarAd != null) {
      radarAd.resume();
    }

    presenter.resume();
  }

  @Override
  protected void onPause() {
    super.onPause();

    if (radarAd != null) {
      radarAd.pause();
    }

    presenter.pause();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (radarAd != null) {
      radarAd.destroy();
    }
  }

  @Override
  public void playedRadar() {

  }

  @Override
  public void pausedRadar() {
  }

  public int getCurrentlyVisibleFrame() {
    return currentlyVisibleFrame;
  }

  @Override
  public void radarFrameChanged(int frame, int total, long modified) {
    // A total of zero or less means no frames, so the card stays hidden and the stored frame is
    // left as it was.
    if (total <= 0) {
      return;
    }

    radarTimeCard.setVisibility(View.VISIBLE);
    currentlyVisibleFrame = frame;
    // The frame time is shown relative to now. For example, a frame from ten minutes ago reads "10
    // minutes ago".
    String timeAgoString = DateUtils.getRelativeTimeSpanString(modified).toString();
    timeAgoText.setText(timeAgoString);
  }

  @Override
  public void connectedToMap(WSIMapFragment fragment, GoogleMap googleMap, WSIMap map) {
    // The button is synced here because the map's display mode is only known once it connects.
    updatePlayButtonIcon(isRadarPlaying());
    googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng(), DefaultMapZoomLevel.ZOOM));
  }

  private LatLng latLng() {
    LatLng latLng;
    // Both extras must exist. If only one is given, the configured location is used instead. The
    // defaults passed to getDoubleExtra apply only when an extra of the right type is missing.
    if (getIntent().hasExtra(LAT) && getIntent().hasExtra(LON)) {
      double lat = getIntent().getDoubleExtra(LAT, defaultLatLng.latitude);
      double lon = getIntent().getDoubleExtra(LON, defaultLatLng.longitude);
      latLng = new LatLng(lat, lon);
    } else {
      latLng = defaultLatLng;
    }
    return latLng;
  }

  @Override
  public void render(RadarContract.ViewState viewState) {
    boolean shouldShowAds = viewState.shouldShowAds();
    // INVISIBLE rather than GONE, so the container keeps its space when ads are off.
    int visibility = viewState.shouldShowAds() ? View.VISIBLE : View.INVISIBLE;
    radarAdContainer.setVisibility(visibility);
    if (shouldShowAds) {
      // A leaderboard ad on tablets, a banner ad otherwise.
      AdSize adSize = AdSize.LEADERBOARD;
      if (!isTablet()) {
        adSize = AdSize.BANNER;
      }
      // The ad view is created only once, with the size and unit id from the first render that
      // shows ads. Later renders reuse it and only request a new ad.
      if (radarAd == null) {
        String unitId = viewState.adUnitId();
        radarAd = new PublisherAdView(this);
        radarAd.setAdSizes(adSize);
        radarAd.setAdUnitId(unitId);

        LinearLayout.LayoutParams params =
            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        radarAdContainer.addView(radarAd, params);
      }
      PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();
      PublisherAdRequest request = builder.build();
      radarAd.loadAd(request);
    }
  }

  /**
   * Gives an integer percentage rounded down, with a total of 0 treated as 1. For example, 3 of 12
   * gives 0.25 × 100, which is 25, and 1 of 3 gives 33.
   */
  private int progress(int progress, int total) {
    double start = progress;
    if (total == 0) total = 1;
    double prog = start / total;
    double percentage = prog * 100d;
    return (int) percentage;
  }
}
