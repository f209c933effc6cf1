/*
 * Loads the push items from PushSettingsRepository into PushSettingsRecyclerAdapter and acts as
 * that adapter's callback. Each change is written to the repository and then the whole list is
 * loaded again. Those changes cover topics, organizations, push on/off, and quiet time on/off,
 * start and end. The rows therefore show what the repository holds after each write, not just the
 * toggled control. finish is overridden so any call that ends the screen marks it seen.
 */
package com.fenbevex.newsapps.view.onboarding;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevex.newsapps.R;
import com.fenbevex.newsapps.model.push.OrganizationPushItem;
import com.fenbevex.newsapps.model.push.PushItem;
import com.fenbevex.newsapps.model.push.PushNotificationsEnabledItem;
import com.fenbevex.newsapps.model.push.PushTagItem;
import com.fenbevex.newsapps.model.push.QuietTimeIntervalItem;
import com.fenbevex.newsapps.repository.push.PushSettingsRepository;
import com.fenbevex.newsapps.utils.Utils;
import com.fenbevex.newsapps.view.base.BaseActivity;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * The push notification settings: topics, followed organizations, push on/off and quiet time.
 * Leaving it marks the push settings seen.
 */
public class OnboardingPushSettingActivity extends BaseActivity implements PushSettingsRecyclerAdapter.Callback {

    /**
     * Created with the activity; onCreate attaches the callback before the first load can deliver
     * items.
     */
    private final PushSettingsRecyclerAdapter adapter = new PushSettingsRecyclerAdapter();
    private PushSettingsRepository repository;
    /**
     * Replaced by each load; onDestroy disposes the one held at that time.
     */
    private Disposable loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onboarding_push_settings_activity);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setTitle("Push Notifications");
        repository = getDiComponent().pushSettingsRepository();
        adapter.setCallback(this);
        RecyclerView recyclerView = findViewById(R.id.push_settings_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        findViewById(R.id.done_button).setOnClickListener(view -> finish());
        load();
    }

    private void load() {
        // Errors are only printed, and the list keeps its previous items.
        loading = repository.pushItems().subscribe(this::showItems, Throwable::printStackTrace);
    }

    private void showItems(List<PushItem> items) {
        // The adapter takes the new list and is redrawn in full, since no finer change
        // notification is made.
        adapter.setAllTags(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void finish() {
        // Recorded before super.finish, so the flag is set whether Done or any other call to
        // finish closes the screen.
        Utils.setSeenPushSettings(this);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loading.dispose();
    }

    @Override
    public void checkForTagChanged(PushTagItem tagItem, int index, boolean isChecked) {
        // Write then reload: the reload brings the row back in line with the stored value.
        repository.setTagSubscribed(tagItem.getTag(), isChecked);
        load();
    }

    @Override
    public void checkForOrgChanged(OrganizationPushItem tagItem, int index, boolean isChecked) {
        repository.setOrganizationSubscribed(tagItem.getOrganization(), isChecked);
        load();
    }

    @Override
    public void checkForPushNotificationsChanged(PushNotificationsEnabledItem item, int index, boolean isChecked) {
        repository.setPushEnabled(isChecked);
        load();
    }

    @Override
    public void startTimeChanged(int index, String value, QuietTimeIntervalItem item) {
        // The value string is stored as the adapter gives it, then the list is reloaded like the
        // other changes.
        repository.setQuietTimeStart(value);
        load();
    }

    @Override
    public void endTimeChanged(int index, String value, QuietTimeIntervalItem item) {
        repository.setQuietTimeEnd(value);
        load();
    }

    @Override
    public void quietTimeChanged(int index, boolean enabled) {
        repository.setQuietTimeEnabled(enabled);
        load();
    }
}
