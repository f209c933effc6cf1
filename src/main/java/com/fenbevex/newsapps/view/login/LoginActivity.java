/*
 * Hosts one form fragment at a time, either login or registration, and forwards what it submits to
 * the login presenter, which answers through gotResult or gotError. The intent's action extra
 * picks the first form and whether Skip shows; the form links switch between the two forms in
 * place.
 */
package com.fenbevex.newsapps.view.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.fenbevex.newsapps.R;
import com.fenbevex.newsapps.model.userhub.UserhubSession;
import com.fenbevex.newsapps.view.base.BaseActivity;
import com.fenbevex.userhub.model.UserHubRegisterOptions;

/**
 * Sign in, the sign-in prompt (with Skip) and account creation, hosting the login and registration
 * forms.
 */
public class LoginActivity extends BaseActivity implements LoginFragment.LoginDelegate,
        RegistrationFragment.RegistrationDelegate, LoginContract.View {

    public static final String ACTION = "action";
    public static final int SIGN_IN = 0;
    public static final int LOGIN_PROMPT = 1;
    public static final int CREATE_ACCOUNT = 2;

    private LoginContract.Presenter presenter;
    /**
     * The form now shown; the submit button always acts on this one.
     */
    private BaseFormFragment form;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        presenter = getDiComponent().loginPresenter();
        presenter.setView(this);
        // Without the extra the screen opens as a plain sign-in.
        int action = getIntent().getIntExtra(ACTION, SIGN_IN);
        // Skip is offered only for the prompt; tapping it tells the presenter before the screen
        // closes.
        findViewById(R.id.skip_button).setVisibility(action == LOGIN_PROMPT ? View.VISIBLE : View.GONE);
        findViewById(R.id.skip_button).setOnClickListener(view -> {
            presenter.skipped();
            finish();
        });
        findViewById(R.id.submit_button).setOnClickListener(view -> form.submit());
        showForm(action);
    }

    private void showForm(int action) {
        // The presenter learns the action before the new form is attached.
        presenter.setAction(action);
        form = action == CREATE_ACCOUNT ? new RegistrationFragment() : new LoginFragment();
        setTitle(action == CREATE_ACCOUNT ? "Create account" : "Sign in");
        // commitNow attaches the fragment synchronously, and replace drops the previous form.
        getSupportFragmentManager().beginTransaction().replace(R.id.login_form_container, form).commitNow();
    }

    @Override
    public void login(String email, String password) {
        presenter.login(email, password);
    }

    @Override
    public void register(String email, String password, String zipCode, String firstName, String lastName,
                         String brand, String campaign, String username) {
        // Only the email and password go into the registration options; the other fields are not
        // passed on.
        presenter.register(new UserHubRegisterOptions(email, password));
    }

    @Override
    public void needAccountButtonClicked(View view) {
        showForm(CREATE_ACCOUNT);
    }

    @Override
    public void existingAccountButtonClicked(View view) {
        showForm(SIGN_IN);
    }

    @Override
    public void forgotPasswordButtonPressed(View view) {
        openManageAccount();
    }

    @Override
    public void gotResult(UserhubSession updatedSession) {
        // Asks for the latest bookmarks after sign-in, then reports RESULT_OK to the caller and
        // closes.
        getDiComponent().bookmarksRepository().getLatestBookmarks().subscribe(bookmarks -> {
        }, Throwable::printStackTrace);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void gotError(Exception e) {
        Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressed() {
        // The presenter hears of the close before the default back handling finishes the screen.
        presenter.closed();
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.pause();
    }
}
