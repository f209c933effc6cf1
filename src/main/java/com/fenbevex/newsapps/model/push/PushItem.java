package com.fenbevex.newsapps.model.push;

/**
 * A row of the push settings screen.
 */
public interface PushItem {
}
