/*
 * Models a news entry that Gson reads from JSON and Parceler passes between Android components; an
 * item can nest further items in newsItems, so a feed or article forms a tree. Its fields are read
 * through getters. After construction, this class changes values only through withLink and
 * withStreamUrl, which return a modified copy built by the private copy method and leave this item
 * untouched.
 */
package com.fenbevex.newsapps.model.news;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;
import org.parceler.Transient;

import java.util.List;

/**
 * One feed or article item (story, video, link, weather card...) with its metadata, body HTML and
 * sub-items. Dates are epoch seconds.
 */
@Parcel
public class NewsItem {

    /**
     * Fields are package-private, so code in this package, such as Parceler's generated classes,
     * can reach them.
     */
    @Expose
    @SerializedName("id")
    long id;
    @Expose
    @SerializedName("item_type")
    String itemType;
    @Expose
    @SerializedName("title")
    String title;
    @Expose
    @SerializedName("link")
    String link;
    @Expose
    @SerializedName("imageUrl")
    String imageUrl;
    @Expose
    @SerializedName("streamUrl")
    String streamUrl;
    @Expose
    @SerializedName("style")
    String style;
    @Expose
    @SerializedName("license")
    String license;
    /**
     * Zero when the JSON lacks the key, as for every long field here.
     */
    @Expose
    @SerializedName("publishDate")
    long publishDate;
    @Expose
    @SerializedName("updateDate")
    long updateDate;
    @Expose
    @SerializedName("byline")
    String byline;
    @Expose
    @SerializedName("category")
    String category;
    @Expose
    @SerializedName("excerpt")
    String excerpt;
    @Expose
    @SerializedName("body")
    String body;
    @Expose
    @SerializedName("copyright")
    String copyright;
    @Expose
    @SerializedName("adFreeLink")
    String adFreeLink;
    /**
     * "internal" or "external"; null means internal.
     */
    @Expose
    @SerializedName("target")
    String target;
    /**
     * Type-specific data, such as the count and url of a closings card. Not parcelled.
     */
    @Transient
    @Expose
    @SerializedName("extra")
    JsonElement extra;
    /**
     * Nested items of the same type, so a card or article can carry its own children; null when
     * the JSON has none.
     */
    @Expose
    @SerializedName("newsItems")
    List<NewsItem> newsItems;

    /**
     * Lets Gson and Parceler create an empty item and then fill its fields.
     */
    public NewsItem() {
    }

    /**
     * Sets only the five given fields; id, the dates and the rest keep their defaults of zero or
     * null.
     */
    public NewsItem(String itemType, String title, String link, String imageUrl, String streamUrl) {
        this.itemType = itemType;
        this.title = title;
        this.link = link;
        this.imageUrl = imageUrl;
        this.streamUrl = streamUrl;
    }

    public long getId() {
        return id;
    }

    public String getItemType() {
        return itemType;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public String getStyle() {
        return style;
    }

    public String getLicense() {
        return license;
    }

    public long getPublishDate() {
        return publishDate;
    }

    public long getUpdateDate() {
        return updateDate;
    }

    public String getByline() {
        return byline;
    }

    public String getCategory() {
        return category;
    }

    public String getExcerpt() {
        return excerpt;
    }

    public String getBody() {
        return body;
    }

    public String getCopyright() {
        return copyright;
    }

    public String getAdFreeLink() {
        return adFreeLink;
    }

    public String getTarget() {
        return target;
    }

    public JsonElement getExtra() {
        return extra;
    }

    public List<NewsItem> getNewsItems() {
        return newsItems;
    }

    /**
     * A copy of this item with another link.
     */
    public NewsItem withLink(String link) {
        NewsItem copy = copy();
        copy.link = link;
        return copy;
    }

    /**
     * A copy of this item with another stream url.
     */
    public NewsItem withStreamUrl(String streamUrl) {
        NewsItem copy = copy();
        copy.streamUrl = streamUrl;
        return copy;
    }

    /**
     * Shallow: the extra element and the nested list are shared, so a.withLink(x).getNewsItems()
     * is the same list object as a.getNewsItems().
     */
    private NewsItem copy() {
        // The constructor sets only the five fields it takes and the rest are copied one by one
        // below, so a new field must be added here too or withLink and withStreamUrl will drop it.
        NewsItem copy = new NewsItem(itemType, title, link, imageUrl, streamUrl);
        copy.id = id;
        copy.style = style;
        copy.license = license;
        copy.publishDate = publishDate;
        copy.updateDate = updateDate;
        copy.byline = byline;
        copy.category = category;
        copy.excerpt = excerpt;
        copy.body = body;
        copy.copyright = copyright;
        copy.adFreeLink = adFreeLink;
        copy.target = target;
        copy.extra = extra;
        copy.newsItems = newsItems;
        return copy;
    }

    @Override
    public String toString() {
        // Example: type "story", id 42, title Hi and link L print NewsItem{story 42 "Hi" L}; null
        // fields print as "null".
        return "NewsItem{" + itemType + " " + id + " \"" + title + "\" " + link + "}";
    }
}
