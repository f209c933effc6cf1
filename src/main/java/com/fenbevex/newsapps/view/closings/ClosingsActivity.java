/*
 * Shows the active closings in a list under an "Active closings" header whose search button opens
 * the organization search with adding allowed. The rows come from one subscription to the
 * repository's active closings, which replaces the adapter's list on each emission and is disposed
 * when the screen is destroyed.
 */
package com.fenbevex.newsapps.view.closings;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevex.newsapps.R;
import com.fenbevex.newsapps.view.base.BaseActivity;

import io.reactivex.disposables.Disposable;

/**
 * The active school and business closings, with a search that adds organizations to follow.
 */
public class ClosingsActivity extends BaseActivity {

    private Disposable loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.closings_activity);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Closings");
        ClosingsAdapter adapter = new ClosingsAdapter("Active closings",
                view -> startActivity(OrganizationSearchActivity.activeClosingsSearchWithAdd(this)),
                organization -> { });
        RecyclerView recyclerView = findViewById(R.id.closings_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Errors are only printed, so the list keeps whatever it last showed.
        loading = getDiComponent().organizationsRepository().activeClosings()
                .subscribe(adapter::setOrganizations, Throwable::printStackTrace);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops further emissions from reaching the adapter of a destroyed screen.
        loading.dispose();
    }
}
