package com.fenbevex.newsapps.model

import com.fenbevex.newsapps.model.news.NewsItem

/**
 * A video item for a stream url.
 */
class VideoNewsItemCreator {
    companion object Factory {
        fun itemWithStreamUrl(title: String?, streamUrl: String?, imageUrl: String?, link: String?): NewsItem =
            NewsItem(ItemTypes.VIDEO, title, link, imageUrl, streamUrl)
    }
}
