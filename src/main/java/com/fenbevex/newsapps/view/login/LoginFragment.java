/*
 * Shows the login form, tints the underline of its email and password fields with the station's
 * secondary color, and passes user actions to the hosting Context through LoginDelegate. onAttach
 * stores the host as the delegate before the view is built. onCreateView then wires the
 * forgot-password button to that delegate. submit reads whatever text the two fields hold and
 * hands both values to delegate.login, without checking them here.
 */
package com.fenbevex.newsapps.view.login;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.fenbevex.newsapps.R;

public class LoginFragment extends BaseFormFragment {
    private EditText emailEditText;
    private EditText passwordEditText;
    private Button needAccountButton;
    /**
     * The host Context cast in onAttach; it stays null if the host does not implement
     * LoginDelegate.
     */
    private LoginDelegate delegate;

    public interface LoginDelegate {
        void login(String email, String password);
        /**
         * Delegate callback for when the "Need an account?" button is clicked
         *
         * @param view the sender
         */
        void needAccountButtonClicked(View view);
        /**
         * Delegate callback for when the "Forgot Password" button is clicked
         *
         * @param view the sender
         */
        void forgotPasswordButtonPressed(View view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.login_fragment, null);
        emailEditText = root.findViewById(R.id.email_edit);
        int color = ContextCompat.getColor(getActivity(), R.color.station_secondary_color);
        // SRC_ATOP paints the color only over the drawable's opaque pixels, so the field keeps its
        // underline shape but takes the station color.
        emailEditText.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        passwordEditText = root.findViewById(R.id.password_edt);
        passwordEditText.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        Button forgotPasswordButton = root.findViewById(R.id.forgot_password_btn);
        forgotPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.forgotPasswordButtonPressed(v);
            }
        });
        return root;
    }
    @Override
    public void onAttach(Context context) {
        try {
            // The cast either succeeds or throws ClassCastException, which is caught below and
            // leaves delegate unchanged.
            delegate = (LoginDelegate) context;
        } catch (ClassCastException exception) {
            // The parent does not conform to the delegate
        }
        super.onAttach(context);
    }

    @Override
    public void submit() {
        String email = emailEditText.getText().toString();
        String password = passwordEditText.getText().toString();
        // Empty strings pass through as they are; nothing is trimmed here.
        delegate.login(email, password);
    }
}
