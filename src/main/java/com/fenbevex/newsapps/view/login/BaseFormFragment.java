package com.fenbevex.newsapps.view.login;

import androidx.fragment.app.Fragment;

/**
 * A form the login screen can submit without knowing which one it is.
 */
public abstract class BaseFormFragment extends Fragment {

    public abstract void submit();
}
