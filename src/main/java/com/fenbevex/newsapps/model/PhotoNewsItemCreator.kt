package com.fenbevex.newsapps.model

import com.fenbevex.newsapps.model.news.NewsItem

/**
 * A photo item for an image url.
 */
class PhotoNewsItemCreator {
    companion object Factory {
        fun itemWithImageUrl(title: String?, imageUrl: String?): NewsItem =
            NewsItem(ItemTypes.PHOTO, title, imageUrl, imageUrl, null)
    }
}
