package com.fenbevex.newsapps.model.configuration;

/**
 * The bookmarks block of the configuration; it carries no keys the app reads.
 */
public class Bookmarks {
}
