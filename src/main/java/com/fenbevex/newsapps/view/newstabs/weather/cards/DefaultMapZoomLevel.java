/*
 * Holds the shared zoom level used when centering weather maps.
 */
package com.fenbevex.newsapps.view.newstabs.weather.cards;

public class DefaultMapZoomLevel {

    public static final float ZOOM = 8.9f;
}
