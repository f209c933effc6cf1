package com.fenbevex.newsapps.view.article;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.outbrain.OBSDK.Entities.OBRecommendation;
import com.fenbevex.newsapps.NewsAppConfiguration;
import com.fenbevex.newsapps.NoAdsManager;
import com.fenbevex.newsapps.R;
import com.fenbevex.newsapps.model.ItemTypes;
import com.fenbevex.newsapps.data.UserhubManager;
import com.fenbevex.newsapps.model.AdStateManager;
import com.fenbevex.newsapps.model.TextSizeSettings;
import com.fenbevex.newsapps.model.configuration.Outbrain;
import com.fenbevex.newsapps.model.news.NewsItem;
import com.fenbevex.newsapps.utils.UpdateDateUtils;
import com.fenbevex.newsapps.utils.Utils;
import com.fenbevex.newsapps.view.outbrain.OutbrainRecyclerView;
import com.fenbevex.newsapps.view.outbrain.RecommendationOnClick;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import org.parceler.Parcels;

/**
 * Article Fragment
 *
 */

public class ArticleFragment extends Fragment implements ArticleViewItem, TextSizeSettings.TextMultiplierChangedListener {
    /**
     * Argument keys; the item is stored wrapped by Parceler and unwrapped again in onCreate.
     */
    private static final String NEWS_ITEM = "news_item";
    private static final String POSITION = "position";

    /**
     * Hosting activity, set in onAttach; the click handlers, fullscreen switching and the paywall
     * and ad checks all call through it.
     */
    private Delegate delegate;

    private NewsItem item;
    private int position;
    /**
     * Featured-asset heights outside fullscreen, both computed in onCreate and picked between by
     * exitFullscreen.
     */
    private int portraitHeight;
    private int landscapeHeight;

    /**
     * Last value given to becameVisible; only a change of it triggers updateForVisibility.
     */
    private boolean visible = false;

    private final String TAG = ArticleFragment.class.getSimpleName();
    /**
     * Tag under which the featured asset child fragment is added and later looked up.
     */
    private final String FEATURED_ASSET_FRAGMENT = "featured_asset_fragment";
    private final int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * Used by onConfigurationChanged to defer the fullscreen switch to a later pass of the UI
     * thread.
     */
    private final Handler mainLooperHandler = new Handler(Looper.getMainLooper());

    /**
     * The views below are bound by ButterKnife in onCreateView and are null before that call.
     */
    public
    @BindView(R.id.content_web_view)
    WebView contentWebView;

    /**
     * Shown instead of the full body when setLicense locks the story behind the paywall.
     */
    public
    @BindView(R.id.excerpt_webview)
    WebView excerptWebView;

    public
    @BindView(R.id.insider_layout)
    View insiderView;

    public
    @BindView(R.id.title_text_view)
    TextView titleTextView;

    public
    @BindView(R.id.category_text_view)
    TextView categoryTextView;

    public
    @BindView(R.id.updated_text_view)
    TextView updateTextView;

    public
    @BindView(R.id.update_date_category_container)
    View updateDateContainer;

    public
    @BindView(R.id.author_text_view)
    TextView authorTextView;

    public
    @BindView(R.id.article_container)
    LinearLayout contentContainer;

    public
    @BindView(R.id.copyright_text)
    TextView copyrightTextView;

    /**
     * goFullscreen blocks touch input on this view so the story can't be scrolled under the
     * player.
     */
    public
    @BindView(R.id.story_scroll)
    NewsStoryScrollView scrollView;

    public
    @BindView(R.id.outbrainRecyclerView)
    OutbrainRecyclerView outbrainRecyclerView;

    /**
     * Its tag holds the fragment position, which mediaCountOnClick reads back.
     */
    public
    @BindView(R.id.media_count_view)
    View mediaCountView;

    public
    @BindView(R.id.featured_asset_container)
    FrameLayout featuredAssetContainer;

    /**
     * Stores the position next to the item so the delegate can be told which page a media click
     * came from.
     */
    static public ArticleFragment fragmentForItemAtPosition(NewsItem item, int position) {
        ArticleFragment fragment = new ArticleFragment();
        Bundle args = new Bundle();

        args.putParcelable(NEWS_ITEM, Parcels.wrap(item));
        args.putInt(POSITION, position);

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * No item is stored, so onCreate leaves item null, onStart skips bind and the featured asset
     * fragment is created with a null item.
     */
    static public ArticleFragment fragmentWithPosition(int position) {
        ArticleFragment fragment = new ArticleFragment();
        Bundle args = new Bundle();

        args.putInt(POSITION, position);

        fragment.setArguments(args);

        return fragment;
    }

    public ArticleFragment() {

    }

    public int getPosition() {
        return position;
    }

    public NewsItem getItem() {
        return item;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host context must implement Delegate; otherwise this cast throws ClassCastException.
        this.delegate = (Delegate) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing arguments give a null item and position 0.
        item = (getArguments() != null) ? (NewsItem) Parcels.unwrap(getArguments().getParcelable(NEWS_ITEM)) : null;
        position = (getArguments() != null) ? getArguments().getInt(POSITION, 0) : 0;

        DisplayMetrics displayMetrics = Utils.getDisplayMetrics(getContext());
        int screenWidth = displayMetrics.widthPixels;
        screenWidth = Utils.isTablet(getContext()) && screenWidth > 1080 ? 1080 : screenWidth;
        // A 16:9 height from the current width; a tablet side is first capped at 1080, so the
        // result is at most 1080 * 9 / 16 = 607.
        int screenHeight = (screenWidth * 9) / 16;

        // The assignment swaps with orientation so that landscapeHeight comes from the short
        // screen side and portraitHeight from the long side whichever way the device is held; a
        // 1080x2340 phone in portrait gets landscapeHeight 607 here and portraitHeight 2340 * 9 /
        // 16 = 1316 below.
        if (isLandscape()) {
            portraitHeight = screenHeight;
        } else {
            landscapeHeight = screenHeight;
        }

        screenHeight = displayMetrics.heightPixels;
        screenHeight = Utils.isTablet(getContext()) && screenHeight > 1080 ? 1080 : screenHeight;
        screenHeight = (screenHeight * 9) / 16;

        if (isLandscape()) {
            landscapeHeight = screenHeight;
        } else {
            portraitHeight = screenHeight;
        }

        Log.d("ArticleVisibility", "onCreate");
    }

    private boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View newsStoryView = inflater.inflate(R.layout.fragment_story_layout, container, false);

        ButterKnife.bind(this, newsStoryView);

        // JavaScript must be on for the javascript: URL that onMultiplierChanged runs in the body
        // page.
        excerptWebView.getSettings().setJavaScriptEnabled(true);
        contentWebView.getSettings().setJavaScriptEnabled(true);

        // Compatibility mode lets the pages load some insecure subresources from a secure base
        // URL.
        if (Build.VERSION.SDK_INT >= 21) {    // allow mixed content in compatibility mode
            excerptWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            contentWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // After recreation the child fragment manager restores the featured asset fragment by
        // itself, so checking the tag first keeps a second copy from being added.
        if (getFeaturedAssetFragment() == null) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.add(R.id.featured_asset_container, FeaturedAssetFragment.Companion.createFeaturedAssetFragment(item), FEATURED_ASSET_FRAGMENT);
            ft.commit();
        }

        return newsStoryView;
    }

    private FeaturedAssetFragment getFeaturedAssetFragment() {
        return (FeaturedAssetFragment) getChildFragmentManager().findFragmentByTag(FEATURED_ASSET_FRAGMENT);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Set on the process-wide CookieManager before onStart's bind loads the body.
        CookieManager.getInstance().setAcceptCookie(true);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Binding runs on every start, so the views are refilled from the item each time the
        // fragment becomes visible again. A fragment made with a position only has no item to bind.
        if (item != null) {
            bind();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Size changes that happen while paused are not missed, because bind reads the current
        // multiplier again on the next start.
        TextSizeSettings.get().addListener(this);

        // Resumes the WebViews' processing that onPause suspended.
        excerptWebView.onResume();
        contentWebView.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * Recommendations load only when the fragment turns visible with an item; the featured asset
     * fragment is told of both transitions so it can react to going on and off screen.
     */
    private void updateForVisibility() {
        if (item != null && visible) {
            loadOutbrain(item.getLink());
        }

        String title = item != null ? item.getTitle() : null;
        Log.d(TAG, "VISIBILITYTEST updateForVisibility(title: " + title + " visible: " + String.valueOf(visible) + ")");
        FeaturedAssetFragment featuredAssetFragment = getFeaturedAssetFragment();

        if (featuredAssetFragment != null) {
            Log.d(TAG, "VISIBILITYTEST featuredAssetFragment.becameVisible(title: " + title + " visible: " + String.valueOf(visible) + ")");
            featuredAssetFragment.becameVisible(visible);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Mirrors the registration in onResume so a paused fragment is not notified.
        TextSizeSettings.get().removeListener(this);

        excerptWebView.onPause();
        contentWebView.onPause();
    }

    @Override
    public void pause() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The null checks cover a fragment whose view was never created, since the WebViews are
        // bound only in onCreateView.
        if (excerptWebView != null) {
            excerptWebView.destroy();
        }

        if (contentWebView != null) {
            contentWebView.destroy();
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Posting with zero delay runs the check after the current configuration change is
        // handled; fullscreen is entered only when the featured video is playing and the new
        // orientation is landscape, and every other change leaves fullscreen.
        mainLooperHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getFeaturedAssetFragment().isPlayingVideo() && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    goFullscreen();
                    delegate.goFullscreen();
                } else {
                    exitFullscreen();
                    delegate.exitFullscreen();
                }
            }
        }, 0);
    }

    /**
     * Consumes every touch on the scroll view, hides the header views and stretches both the
     * container and the featured fragment's view to the full display height; the fragment's own
     * state and the delegate's window state are switched together by onConfigurationChanged.
     */
    private void goFullscreen() {
        FrameLayout frameLayout = this.featuredAssetContainer;

        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        titleTextView.setVisibility(View.GONE);
        updateDateContainer.setVisibility(View.GONE);
        updateTextView.setVisibility(View.GONE);
        authorTextView.setVisibility(View.GONE);
        categoryTextView.setVisibility(View.GONE);

        ViewGroup.LayoutParams frameLayoutParams = frameLayout.getLayoutParams();

        DisplayMetrics displayMetrics = Utils.getDisplayMetrics(getContext());
        int screenHeight = displayMetrics.heightPixels;

        frameLayoutParams.height = screenHeight;
        frameLayout.setLayoutParams(frameLayoutParams);

        View fragmentView = getFeaturedAssetFragment().getView();
        ViewGroup.LayoutParams fragmentLayoutParams = fragmentView.getLayoutParams();

        fragmentLayoutParams.height = screenHeight;
        fragmentView.setLayoutParams(fragmentLayoutParams);

        // Once the system bars report fullscreen, the story is scrolled to the top and the player
        // takes focus; posting waits for the pending layout so the scroll lands on the resized
        // container.
        getActivity().getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
                new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0) {
                            scrollView.post(new Runnable() {
                                @Override
                                public void run() {
                                    scrollView.scrollTo(0, 0);
                                    getFeaturedAssetFragment().requestPlayerFocus();
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Undoes goFullscreen: removes the touch blocker and the system UI listener and shows the
     * header views again.
     */
    private void exitFullscreen() {
        scrollView.setOnTouchListener(null);
        getActivity().getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(null);

        titleTextView.setVisibility(View.VISIBLE);
        updateDateContainer.setVisibility(View.VISIBLE);
        updateTextView.setVisibility(View.VISIBLE);
        authorTextView.setVisibility(View.VISIBLE);
        categoryTextView.setVisibility(View.VISIBLE);

        FrameLayout frameLayout = featuredAssetContainer;

        ViewGroup.LayoutParams frameLayoutParams = frameLayout.getLayoutParams();
        // Picks the height derived from the side that is currently horizontal, giving a 16:9 box;
        // in portrait on a 1080-wide phone that is landscapeHeight, 607.
        int screenHeight = landscapeHeight;

        if (isLandscape()) {
            screenHeight = portraitHeight;
        }

        frameLayoutParams.height = screenHeight;
        frameLayout.setLayoutParams(frameLayoutParams);

        View fragmentView = getFeaturedAssetFragment().getView();
        ViewGroup.LayoutParams fragmentLayoutParams = fragmentView.getLayoutParams();

        fragmentLayoutParams.height = screenHeight;
        fragmentView.setLayoutParams(fragmentLayoutParams);

        // Posted so the scroll happens after the height change is laid out.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        });
    }

    @Override
    public String toString() {
        String itemDescription = (item != null) ? item.toString() : "null";
        return String.format("Article Fragment position: %d item: %s", position, itemDescription);
    }

    /**
     * Repeating the same value does nothing, and since visible starts false an initial
     * becameVisible(false) is also a no-op.
     */
    public void becameVisible(boolean visible) {
        boolean oldValue = this.visible;
        this.visible = visible;

        if (oldValue != visible) {
            updateForVisibility();
        }
    }

    @Override
    public void onMultiplierChanged(float multiplier) {
        // Ignores the argument and reads the current multiplier from the settings, setting the
        // body font size in em units inside the loaded page; a multiplier of 1.2 becomes "1.2em".
        // Only the content view is updated, not the excerpt.
        String javaScriptMethodToRun = "javascript:(function() { " +
                "  document.getElementsByTagName(\"body\")[0].style.fontSize = \"" + TextSizeSettings.get().getCurrentMultiplier() + "em\";" +
                "})()";

        contentWebView.loadUrl(javaScriptMethodToRun);
    }

    @Override
    public void unbind() {

    }

    /**
     * Fills every view from item, which must be non-null; each missing string becomes "" so the
     * setters get no null.
     */
    private void bind() {
        Log.d(TAG, "started bind()");

        boolean showingAds = AdStateManager.get().cachedShouldShowAds();
        com.fenbevex.newsapps.model.configuration.Configuration configuration = NewsAppConfiguration.getConfiguration();
        // System font scale times the app multiplier, for example 1.15 * 1.0 = 1.15, handed to the
        // body HTML builder.
        float multiplier = getResources().getConfiguration().fontScale * TextSizeSettings.get().getCurrentMultiplier();

        String title = item.getTitle() != null ? item.getTitle() : "";
        String author = item.getByline() != null ? ArticleUtils.getAuthorString(item) : "";
        String content = item.getBody() != null ? ArticleUtils.htmlBody(configuration, showingAds, item, item.getBody(), multiplier, Utils.isTablet(getContext())) : "";
        String copyright = item.getCopyright() != null ? item.getCopyright() : "";

        List<NewsItem> newsItems = item.getNewsItems();
        NewsItem leadItem = null;

        if (newsItems != null && newsItems.size() > 0) {
            leadItem = newsItems.get(0);
        }

        if (newsItems == null) {
            newsItems = new ArrayList<>();
        }

        // setBody loads the content first, then setLicense decides whether that content or the
        // excerpt is the visible one.
        setBody(content);
        setAuthor(author);
        setTitle(title);
        setCopyright(copyright);
        setLicense(item.getLicense() != null ? item.getLicense() : "", item.getExcerpt() != null ? item.getExcerpt() : "");
        setCategory(item.getCategory());

        Long itemPublishDate = item.getPublishDate();
        Long itemUpdateDate = item.getUpdateDate();
        // Seconds become milliseconds and the later of publish and update time is kept; publish
        // 1000 and update 1600 give 1,600,000.
        Long articleTime = (itemPublishDate * 1000);
        Long updateTime = (itemUpdateDate * 1000);

        if (updateTime > articleTime) {
            articleTime = updateTime;
        }

        // A zero result means neither time is set, and the update label is left empty.
        boolean shouldShowUpdateTime = articleTime > 0;
        // The second element of the pair is the readable text placed after "Updated".
        Pair<Long, String> convertedMinutesAgo = UpdateDateUtils.Factory.getMinutesAgoWithText(articleTime);

        String categoryDisplayUpdatedText = shouldShowUpdateTime ? String.format("Updated %s", convertedMinutesAgo.getSecond()) : "";
        setUpdatedDate(categoryDisplayUpdatedText);

        setFeaturedAssets(newsItems, showingAds);

        Log.d(TAG, "finished bind()");
    }

    @Override
    public void setLicense(String license, String excerpt) {
        // The story is locked only when the license is "premium" in any letter case, the delegate
        // reports the paywall enabled and the user is not an insider.
        boolean useNoPaywall = !delegate.isPaywallEnabled();
        boolean isInsider = isInsider();

        if (license != null && license.equalsIgnoreCase("premium") && !useNoPaywall && !isInsider) {
            insiderView.setVisibility(View.VISIBLE);
            contentWebView.setVisibility(View.GONE);

            excerptWebView.setVisibility(View.VISIBLE);
            String excerptHtml = excerptHtml(excerpt);
            // The empty base URL is paired with the base tag that excerptHtml writes into the page
            // head.
            excerptWebView.loadDataWithBaseURL("", excerptHtml, "text/html", null, null);

            TextView title = (TextView)insiderView.findViewById(R.id.insider_desc_txt);
            Button insiderButton = (Button)insiderView.findViewById(R.id.insider_button);
            // A signed-in user gets the upgrade text with no button; without a session a login
            // button is shown and its tap goes to the delegate.
            if(UserhubManager.get().getCurrentSession() != null){
                title.setText("Upgrade to an Insider membership to read the rest of the story");
                insiderButton.setVisibility(View.GONE);
            } else {
                title.setText("Want the rest of the story? Sign in with your Example Member account");
                insiderButton.setText("Log in");
                insiderButton.setVisibility(View.VISIBLE);

                insiderButton.setOnClickListener(insiderButtonOnClick);
            }
        } else {
            contentWebView.setVisibility(View.VISIBLE);
            insiderView.setVisibility(View.GONE);
            excerptWebView.setVisibility(View.GONE);
        }
    }

    private boolean isInsider() {
        return NoAdsManager.get().isInsider();
    }

    /**
     * Wraps the excerpt in a page whose font size is 15 times the system font scale, for example
     * 15 * 1.2 = 18.0, written without a unit; it hides the elements marked for the other device
     * class and keeps images, iframes and videos within the page width.
     */
    private String excerptHtml(String excerptBody) {
        float multiplier = getResources().getConfiguration().fontScale;
        float textFontSize = 15 * multiplier;

        StringBuffer sb = new StringBuffer("<html><head><base href=\"http:\" >");

        sb.append("<style>");
        sb.append(Utils.isTablet(getContext()) ? ".hide-tabletapp {display: none;}" : ".hide-phoneapp {display: none;}");
        sb.append("img {   width: auto;\n  height : auto;\n  max-height: 100%;\n  max-width: 100%;}"
                + "iframe {   width: auto;\n  height : auto;\n  max-height: 100%;\n  max-width: 100%;}\n"
                + "video {   width: auto;\n  height : auto;\n  max-height: 100%;\n  max-width: 100%;}\n");
        sb.append("blockquote{\n    background-color: #e4e3e3;\n    padding: 8pt;\n}");
        sb.append("</style>");

        sb.append("</head><body style='font-size:").append(textFontSize).append(";line-height:150%;").append("'>").
                append(excerptBody).append("</body></html>");

        return sb.toString();
    }

    @Override
    public void setUpdatedDate(String text) {
        updateTextView.setText(text);
    }

    @Override
    public void setTitle(String title) {
        // setTextSize with a bare number uses scaled pixels, so the title follows the system font
        // scale.
        titleTextView.setTextSize(24);
        titleTextView.setText(title);
    }

    @Override
    public void setAuthor(String authorString) {
        int textColor = ContextCompat.getColor(getContext(), R.color.light_gray_text_color);
        authorTextView.setTextColor(textColor);

        authorTextView.setText(authorString);
    }

    @Override
    public void setCategory(String category) {
        // A literal "null" string is treated the same as an empty category.
        if (!TextUtils.isEmpty(category) && !category.equalsIgnoreCase("null")) {
            categoryTextView.setVisibility(View.VISIBLE);
            categoryTextView.setText(category);
        } else {
            categoryTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setBody(String body) {
        // New clients are set on each bind so link taps and console output go through the classes
        // at the end of this file.
        contentWebView.setWebChromeClient(new ArticleWebChromeClient());
        contentWebView.setWebViewClient(new ArticleWebViewClient());

        String baseUrl = getBaseUrl();

        // The item link wins over the configured base URL, so relative links in the body resolve
        // against the article's own page.
        if (item != null && item.getLink() != null) {
            baseUrl = item.getLink();
        }

        contentWebView.loadDataWithBaseURL(baseUrl, body, "text/html", "utf-8", null);
    }

    private String getBaseUrl() {
        return NewsAppConfiguration.getConfiguration().getUrls().getBaseUrl();
    }

    @Override
    public void setCopyright(String copyright) {
        copyrightTextView.setText(copyright);
    }

    /**
     * Counts photos and videos among the sub-items and shows a count for each kind present; with
     * neither, the whole badge is hidden and its click listener cleared.
     */
    @Override
    public void setFeaturedAssets(List<NewsItem> assets, boolean showingAds) {
        if (assets == null) {
            assets = new ArrayList<>();
        }

        int numberOfPhotos = countForSubItemsWithItemType(assets, ItemTypes.PHOTO);
        int numberOfVideos = countForSubItemsWithItemType(assets, ItemTypes.VIDEO);

        Context context = getContext();
        MediaCountViewHolder viewHolder = new MediaCountViewHolder(mediaCountView);

        if (numberOfPhotos > 0) {
            Drawable imageDrawable = ContextCompat.getDrawable(context, R.drawable.asset_image);
            viewHolder.imageImage.setImageDrawable(imageDrawable);

            viewHolder.imageImage.setVisibility(View.VISIBLE);
            viewHolder.imageCountTextView.setText(String.valueOf(numberOfPhotos));
        } else {
            viewHolder.imageImage.setVisibility(View.GONE);
            viewHolder.imageCountTextView.setVisibility(View.GONE);
        }

        if (numberOfVideos > 0) {
            Drawable videoDrawable = ContextCompat.getDrawable(context, R.drawable.asset_video);
            viewHolder.videoImage.setImageDrawable(videoDrawable);

            viewHolder.videoImage.setVisibility(View.VISIBLE);
            viewHolder.videoCountTextView.setText(String.valueOf(numberOfVideos));
        } else {
            viewHolder.videoImage.setVisibility(View.GONE);
            viewHolder.videoCountTextView.setVisibility(View.GONE);
        }

        if (numberOfVideos == 0 && numberOfPhotos == 0) {
            mediaCountView.setOnClickListener(null);
            mediaCountView.setVisibility(View.GONE);
        } else {
            // The position stored here is what mediaCountOnClick reports to the delegate.
            mediaCountView.setTag(position);
            mediaCountView.setOnClickListener(mediaCountOnClick);

            mediaCountView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Matches item types ignoring case; items with a null type are not counted.
     */
    private int countForSubItemsWithItemType(List<NewsItem> newsItems, String typeOfItem) {
        int count = 0;

        if (newsItems == null) {
            return count;
        }

        for (NewsItem item : newsItems) {
            String itemType = item.getItemType();

            if (itemType != null && itemType.equalsIgnoreCase(typeOfItem)) {
                count++;
            }
        }

        return count;
    }

    /**
     * A null URL does nothing. The click callbacks forward to the delegate, and recommendations
     * are loaded enabled only when the delegate reports that ads are not showing.
     */
    @Override
    public void loadOutbrain(String articleURL) {
        if (articleURL != null) {
            Outbrain outbrainSettings = getOutbrain();

            outbrainRecyclerView.setRecommendationOnClick(new RecommendationOnClick() {
                @Override
                public void outbrainLogoClicked(View recommendation, String url) {
                    delegate.clickedOBLogo(ArticleFragment.this, url);
                }

                @Override
                public void recommendationViewClicked(View view, OBRecommendation recommendation) {
                    delegate.clickedOBRecommendation(ArticleFragment.this, recommendation);
                }

                @Override
                public void disclosureViewClicked(View disclosure, OBRecommendation recommendation) {
                    delegate.clickedOBDisclosure(ArticleFragment.this, recommendation);
                }
            });
            boolean outbrainEnabled = !delegate.isShowingAds();
            outbrainRecyclerView.loadRecommendations(outbrainEnabled, outbrainSettings, articleURL);
        }
    }

    /**
     * Falls back to default-constructed settings when the configuration has none.
     */
    private Outbrain getOutbrain() {
        Outbrain outbrain = new Outbrain();

        if (NewsAppConfiguration.getConfiguration().getOutbrain() != null) {
            outbrain = NewsAppConfiguration.getConfiguration().getOutbrain();
        }

        return outbrain;
    }

    /**
     * Implemented by the hosting activity, which handles navigation, fullscreen window state and
     * the ad, paywall and sign-in decisions for this fragment.
     */
    public interface Delegate {
        void clickedMediaButtonAtPosition(ArticleFragment articleFragment, View target, int position);

        void clickedOBLogo(ArticleFragment articleFragment, String url);

        void clickedOBRecommendation(ArticleFragment articleFragment, OBRecommendation recommendation);

        void clickedOBDisclosure(ArticleFragment articleFragment, OBRecommendation recommendation);

        boolean isShowingAds();

        void openUrl(ArticleFragment articleFragment, String url);

        void goFullscreen();

        void exitFullscreen();

        boolean isPaywallEnabled();

        void clickedInsiderButton(ArticleFragment fragment, View view);
    }

    private final View.OnClickListener insiderButtonOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            delegate.clickedInsiderButton(ArticleFragment.this, v);
        }
    };

    private final View.OnClickListener mediaCountOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Unboxes the position stored in the tag by setFeaturedAssets.
            int position = (int) v.getTag();
            delegate.clickedMediaButtonAtPosition(ArticleFragment.this, v, position);
        }
    };

    /**
     * Both halves of the badge use the same child ids, so each lookup is scoped to its own
     * container to get the right views.
     */
    class MediaCountViewHolder {
        public View imageCountContainer;
        public TextView imageCountTextView;
        public ImageView imageImage;

        public View videoCountContainer;
        public ImageView videoImage;
        public TextView videoCountTextView;

        public MediaCountViewHolder(View mediaCountView) {
            imageCountContainer = mediaCountView.findViewById(R.id.image_asset_count_view);
            imageCountTextView = imageCountContainer.findViewById(R.id.count_text);
            imageImage = imageCountContainer.findViewById(R.id.asset_type_image);

            videoCountContainer = mediaCountView.findViewById(R.id.video_asset_count_view);
            videoImage = videoCountContainer.findViewById(R.id.asset_type_image);
            videoCountTextView = videoCountContainer.findViewById(R.id.count_text);
        }
    }

    private class ArticleWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final WebResourceRequest request) {
            return loadUri(request.getUrl());
        }

        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            return loadUri(Uri.parse(url));
        }

        private boolean loadUri(Uri uri) {
            String string = uri != null ? uri.toString() : "";

            if (string.startsWith("http:") || string.startsWith("https:")) {
                loadUrl(string);
            } else if (!string.startsWith("intent://nuid/") && uri != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);

                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getContext(), "Could not open link", Toast.LENGTH_SHORT).show();
                }
            }

            return true;
        }

        private void loadUrl(String url) {
            delegate.openUrl(ArticleFragment.this, url);
        }
    }

    private class ArticleWebChromeClient extends WebChromeClient {
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Page console messages are logged under their own tag, level first, to make script
            // errors in the body visible.
            Log.d("ArticleConsole", String.format("%s - %s", consoleMessage.messageLevel(), consoleMessage.message()));
            return super.onConsoleMessage(consoleMessage);
        }
    }
}
