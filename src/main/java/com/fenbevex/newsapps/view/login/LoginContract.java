/*
 * Pairs the login screen with its presenter: the view hands in the action and the user's input,
 * and the presenter replies with a session or an error.
 */
package com.fenbevex.newsapps.view.login;

import com.fenbevex.newsapps.model.userhub.UserhubSession;
import com.fenbevex.userhub.model.UserHubRegisterOptions;

public interface LoginContract {

    interface Presenter {

        void setView(View view);

        /**
         * 0 login, 1 login prompt, 2 registration.
         */
        void setAction(int resultCode);

        void login(String email, String password);

        void skipped();

        void register(UserHubRegisterOptions registerOptions);

        void closed();

        void pause();
    }

    interface View {

        /**
         * Signed in, with the user's preferences synced.
         */
        void gotResult(UserhubSession updatedSession);

        void gotError(Exception e);
    }
}
