package com.fenbevex.newsapps.model.news

import com.fenbevex.newsapps.model.closings.ClosingItem

/**
 * Reads a closings card item: its extra holds the count and the url.
 */
class SchoolClosingsItemCreator {
    companion object Factory {
        fun toClosings(item: NewsItem): ClosingItem {
            val extra = item.extra.asJsonObject
            return ClosingItem(-1, extra.get("count").asInt, extra.get("url").asString)
        }
    }
}
