/*
 * First-run screen that greets the user with the configured brand name and records onboarding as
 * seen as soon as it is created. Its button opens the push settings screen and finishes this one,
 * so back does not return here.
 */
package com.fenbevex.newsapps.view.onboarding;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.fenbevex.newsapps.R;
import com.fenbevex.newsapps.utils.Utils;
import com.fenbevex.newsapps.view.base.BaseActivity;

/**
 * The first-run welcome; "Get started" leads to the push settings.
 */
public class OnBoardingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onboarding_activity);
        ((TextView) findViewById(R.id.onboarding_title)).setText("Welcome to " + getConfiguration().getBrandName());
        // Marked seen on creation, not on the tap, so leaving without tapping still counts as
        // seen.
        Utils.setSeenOnboarding(this);
        findViewById(R.id.get_started_button).setOnClickListener(view -> {
            startActivity(new Intent(this, OnboardingPushSettingActivity.class));
            finish();
        });
    }
}
