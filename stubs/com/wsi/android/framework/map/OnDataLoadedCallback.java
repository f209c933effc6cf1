// Stand-in for the WSI map SDK's data-loaded callback.
package com.wsi.android.framework.map;

public interface OnDataLoadedCallback {
    void onDataLoaded();
}
