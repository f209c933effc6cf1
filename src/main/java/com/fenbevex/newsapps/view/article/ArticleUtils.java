package com.fenbevex.newsapps.view.article;

import com.fenbevex.newsapps.model.configuration.Configuration;
import com.fenbevex.newsapps.model.news.NewsItem;

/**
 * The byline and the HTML document of an article body.
 */
public final class ArticleUtils {

    private ArticleUtils() {
    }

    public static String getAuthorString(NewsItem item) {
        return "By " + item.getByline();
    }

    /**
     * The body in a page sized by the text multiplier (em), with the markup for the other device
     * class hidden and media fitted to the width.
     */
    public static String htmlBody(Configuration configuration, boolean showingAds, NewsItem item, String body,
                                  float textMultiplier, boolean isTablet) {
        return "<html><head><meta name=\"viewport\" content=\"width=device-width\"><style>"
                + (isTablet ? ".hide-tabletapp {display: none;}" : ".hide-phoneapp {display: none;}")
                + "img, iframe, video {max-width: 100%; height: auto;}"
                + "</style></head><body style=\"font-size:" + textMultiplier + "em;line-height:150%;\">"
                + body + "</body></html>";
    }
}
