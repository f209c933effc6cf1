package com.fenbevex.newsapps.view.article;

import com.fenbevex.newsapps.model.news.NewsItem;

import java.util.List;

/**
 * One article page, as its fields are pushed into it.
 */
public interface ArticleViewItem {

    void pause();

    void unbind();

    void setUpdatedDate(String text);

    void setTitle(String title);

    void setAuthor(String author);

    void setCategory(String category);

    void setBody(String bodyHtml);

    void setCopyright(String copyright);

    void setFeaturedAssets(List<NewsItem> assets, boolean showingAds);

    void loadOutbrain(String articleUrl);

    /**
     * A "premium" license shows the excerpt behind the paywall.
     */
    void setLicense(String license, String excerpt);
}
