/*
 * Runs email login and registration through the userhub manager, then syncs the user's
 * organization preferences before it hands a session to the view. login and register each cancel
 * the previous attempt and check the email and password. On success they log an analytics event
 * and start getPrefsForSession, which runs fetch preferences, then merge with the local
 * organizations repository, then put the merged set back, then update the session. Every
 * Disposable goes into subscriptions so pause can stop all work. setView must come before any
 * callback can reach the view, and setAction must come before closed so the cancel event gets its
 * action name.
 */
package com.fenbevex.newsapps.view.login;

import com.google.android.gms.analytics.HitBuilders;
import com.fenbevex.newsapps.data.IUserhubManager;
import com.fenbevex.newsapps.data.repository.closings.OrganizationsRepository;
import com.fenbevex.newsapps.data.service.AnalyticsService;
import com.fenbevex.newsapps.model.closings.Organization;
import com.fenbevex.newsapps.model.configuration.Configuration;
import com.fenbevex.newsapps.model.configuration.Userhub;
import com.fenbevex.newsapps.model.userhub.UserhubResourcesResponse;
import com.fenbevex.newsapps.model.userhub.UserhubSession;
import com.fenbevex.newsapps.utils.UserHubOptionsValidator;
import com.fenbevex.newsapps.utils.Utils;
import com.fenbevex.userhub.Validator;
import com.fenbevex.userhub.model.UserHubRegisterOptions;
import com.fenbevex.userhub.model.exceptions.InvalidRegisterOptionsException;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

public class LoginPresenter implements LoginContract.Presenter {
    private String stationName;
    private LoginContract.View view;
    private IUserhubManager manager;
    /**
     * Holds only the latest login or register request; preference-sync subscriptions are not
     * tracked here, so unsubCurrent does not stop a sync already started.
     */
    private Disposable currentLoginSubscription;
    private OrganizationsRepository organizationsRepository;
    private String appId;

    /**
     * Entries are added but never removed, so disposed ones stay in the list and are skipped by
     * unsubscribeAll.
     */
    private List<Disposable> subscriptions = new ArrayList<>();
    private Validator userhubValidator = new UserHubOptionsValidator();
    @Inject
    public LoginPresenter(
        IUserhubManager manager,
        Configuration configuration,
        Userhub userhub,
        AnalyticsService analyticsService,
        OrganizationsRepository organizationsRepository
    ) {
        this.manager = manager;
        this.stationName = configuration.getCallLetters();
        this.analyticsService = analyticsService;
        this.organizationsRepository = organizationsRepository;
        // Used to pick this app's preferences out of the server's resources response.
        this.appId = userhub.getAppId();
    }
    private AnalyticsService analyticsService;
    /**
     * closed maps 0 to "Email Login" and 2 to "Registration"; any other value gives no action
     * name.
     */
    private int action;
    private final String LOGIN_CATEGORY = "Login";
    @Override
    public void setView(LoginContract.View view) {
        this.view = view;
    }

    @Override
    public void setAction(int action) {
        this.action = action;
    }

    /**
     * Disposes every live subscription but leaves all entries in the list.
     */
    private void unsubscribeAll(){
        for(Disposable sub : subscriptions){
            if(sub != null && !sub.isDisposed()){
                sub.dispose();
            }
        }
    }

    private void getPrefsForSession(final UserhubSession session) {
        final Disposable sub = manager.fetchAppPreferencesForSession(session)
            .flatMap(new Function<UserhubResourcesResponse, Single<Set<Organization>>>() {
                @Override
                public Single<Set<Organization>> apply(UserhubResourcesResponse userhubResourcesResponse) throws Exception {
                    Set<Organization> serverOrgs = userhubResourcesResponse.getPreferences(appId).getOrganizations();
                    // The next step uploads whatever set merge emits, so the server gets the
                    // merged result rather than the raw server organizations.
                    return organizationsRepository.merge(serverOrgs);
                }
            }).flatMap(new Function<Set<Organization>, Single<UserhubResourcesResponse>>() {
                @Override
                public Single<UserhubResourcesResponse> apply(Set<Organization> organizations) throws Exception {
                    // This response is ignored by the next step, which only needs it to finish
                    // before updating the session.
                    return manager.putOrganizations(session, organizations);
                }
            }).flatMap(new Function<UserhubResourcesResponse, Single<UserhubSession>>() {
                @Override
                public Single<UserhubSession> apply(UserhubResourcesResponse userhubResourcesResponse) throws Exception {
                    return manager.updateSession(session);
                }
            })
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .subscribe(new Consumer<UserhubSession>() {
                @Override
                public void accept(UserhubSession updatedSession) throws Exception {
                    view.gotResult(updatedSession);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    view.gotError((Exception) throwable);
                }
            });
        subscriptions.add(sub);
    }

    @Override
    public void login(String email, String password) {
        // Cancels any earlier login or register request so only the newest attempt can reach the
        // view.
        unsubCurrent();
        // The && chain short-circuits, so isValidEmail is called only on a non-null, non-empty
        // email; for example a valid email with password "" fails on the length check and reaches
        // the else branch.
        if (email != null && email.length() > 0 && password != null && password.length() > 0 && Utils.isValidEmail(email)) {
            Disposable disposable = manager.login(email, password)
                    .subscribe(new Consumer<UserhubSession>() {
                        @Override
                        public void accept(UserhubSession userhubSession) throws Exception {
                            HitBuilders.EventBuilder trackingBuilder = new HitBuilders.EventBuilder(LOGIN_CATEGORY, "Email Login")
                                    .setLabel("Success");
                            analyticsService.logEvent(trackingBuilder);
                            // The view is not told about the login itself; it gets gotResult only
                            // after the preference sync finishes.
                            getPrefsForSession(userhubSession);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            view.gotError((Exception) throwable);
                        }
                    });
            // Kept in currentLoginSubscription so the next login or register can cancel it, and in
            // subscriptions so pause disposes it.
            currentLoginSubscription = disposable;
            subscriptions.add(disposable);
        } else {
            // Invalid input is reported at once without calling the manager.
            view.gotError(new InvalidRegisterOptionsException(
                "Must provide valid email and password to login."));
        }
    }

    @Override
    public void skipped() {
    }

    @Override
    public void register(UserHubRegisterOptions registerOptions) {
        unsubCurrent();
        // Only the email and password are read from registerOptions; its other fields are not used
        // here.
        String email = registerOptions.getEmail();
        String password = registerOptions.getPassword();
        if(email != null && email.length() > 0 && Utils.isValidEmail(email) && password != null && password.length() > 0){
            Disposable sub = manager.register(email, password)
                .subscribe(new Consumer<UserhubSession>() {
                    @Override
                    public void accept(UserhubSession userhubSession) throws Exception {
                        HitBuilders.EventBuilder trackingBuilder = new HitBuilders.EventBuilder(LOGIN_CATEGORY, "Registration")
                                .setLabel("Success");
                        analyticsService.logEvent(trackingBuilder);
                        getPrefsForSession(userhubSession);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.gotError((Exception) throwable);
                    }
                });
            currentLoginSubscription = sub;
            subscriptions.add(sub);
        } else {
            view.gotError(new InvalidRegisterOptionsException(
                "Must provide valid email and password to register."));
        }
    }

    private void unsubCurrent(){
        if(currentLoginSubscription != null && !currentLoginSubscription.isDisposed()){
            currentLoginSubscription.dispose();
        }
    }

    /**
     * Sends a "Cancelled" analytics event for the current action: 0 sends "Email Login", 2 sends
     * "Registration", and any other value sends the event with a null action.
     */
    @Override
    public void closed() {
        String actionStr = null;
        switch (action){
            case 0:
                actionStr = "Email Login";
                break;
            case 2:
                actionStr = "Registration";
                break;
        }
        HitBuilders.EventBuilder trackingBuilder = new HitBuilders.EventBuilder(LOGIN_CATEGORY, actionStr)
                .setLabel("Cancelled");
        analyticsService.logEvent(trackingBuilder);
    }

    @Override
    public void pause() {
        // Also stops any preference sync in flight, since those subscriptions are in the same
        // list.
        unsubscribeAll();
    }
}
