/*
 * Lets the user find active closings by name. All active closings are loaded once into a local
 * list. Each text change and each load re-filters that list by case-insensitive substring and
 * hands the matches to an adapter with no header. A row tap saves the organization and closes the
 * screen only when the launching intent allowed adding.
 */
package com.fenbevex.newsapps.view.closings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevex.newsapps.R;
import com.fenbevex.newsapps.model.closings.Organization;
import com.fenbevex.newsapps.view.base.BaseActivity;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Searches the active closings by name. When adding is allowed, tapping one saves it to follow.
 */
public class OrganizationSearchActivity extends BaseActivity {

    /**
     * Intent extra read in clicked; the two factory methods set it to false or true.
     */
    private static final String ALLOW_ADD = "allow_add";

    /**
     * Every loaded organization accumulates here; filtering never removes from it.
     */
    private final List<Organization> active = new ArrayList<>();
    private ClosingsAdapter adapter;
    private EditText query;
    private Disposable loading;

    public static Intent activeClosingsSearchWithoutAdd(Context context) {
        return new Intent(context, OrganizationSearchActivity.class).putExtra(ALLOW_ADD, false);
    }

    public static Intent activeClosingsSearchWithAdd(Context context) {
        return new Intent(context, OrganizationSearchActivity.class).putExtra(ALLOW_ADD, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.organization_search_activity);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Search closings");
        // A null title gives no header row, so no search listener is needed.
        adapter = new ClosingsAdapter(null, null, this::clicked);
        RecyclerView recyclerView = findViewById(R.id.org_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        query = findViewById(R.id.org_search_query);
        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter();
            }
        });
        // Filtering right after a load shows results for whatever is already typed; before the
        // load the list is empty and filter finds nothing.
        loading = getDiComponent().organizationsRepository().activeClosings().subscribe(organizations -> {
            active.addAll(organizations);
            filter();
        }, Throwable::printStackTrace);
    }

    private void filter() {
        // The query is trimmed and lower-cased with a fixed locale, and an empty query matches
        // every name, since every string contains the empty one. Example: "  Elm " becomes "elm"
        // and matches "ELM SCHOOL".
        String text = query.getText().toString().trim().toLowerCase(Locale.US);
        List<Organization> found = new ArrayList<>();
        for (Organization organization : active) {
            if (organization.getName().toLowerCase(Locale.US).contains(text)) {
                found.add(organization);
            }
        }
        adapter.setOrganizations(found);
    }

    private void clicked(Organization organization) {
        // A missing extra counts as false, so a search opened without it only lists.
        if (getIntent().getBooleanExtra(ALLOW_ADD, false)) {
            getDiComponent().organizationsRepository().add(organization);
            Toast.makeText(this, organization.getName() + " added", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loading.dispose();
    }
}
