package com.fenbevex.newsapps.view.newstabs;

import java.util.List;

/**
 * The main screen as its presenter sees it.
 */
public interface NewsTabsContract {

    interface View {

        void showToastWithText(String message);

        void ownedSkus(List<String> skus);

        void showLoginPrompt();

        void showOnboarding();

        void showPushSettings();

        boolean hasPlayServices();
    }
}
