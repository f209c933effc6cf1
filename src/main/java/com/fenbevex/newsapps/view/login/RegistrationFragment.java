/*
 * Shows the registration form, tints the underline of all eight text fields with the station's
 * secondary color, and sends the entered values to the hosting Context through
 * RegistrationDelegate. onAttach stores the host as the delegate. submit reads the current text of
 * each field and calls delegate.register once with all eight strings. Nothing is checked or
 * trimmed here, so empty fields are passed as empty strings.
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

public class RegistrationFragment extends BaseFormFragment {
    private EditText firstNameEditText;
    private EditText lastNameEditText;
    private EditText usernameEditText;
    private EditText emailEditText;
    private EditText passwordEditText;
    private EditText zipCodeEditText;
    private EditText brandEditText;
    private EditText campaignEditText;
    private Button alreadyHaveAccountButton;
    /**
     * The host Context cast in onAttach; it stays null if the host does not implement
     * RegistrationDelegate.
     */
    private RegistrationDelegate delegate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.register_fragment, null);
        // One color is looked up once and reused for every field; SRC_ATOP tints only the
        // drawable's opaque pixels.
        int color = ContextCompat.getColor(getActivity(), R.color.station_secondary_color);
        emailEditText = root.findViewById(R.id.register_email_edt);
        emailEditText.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        passwordEditText = root.findViewById(R.id.password_edt);
        passwordEditText.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        campaignEditText = root.findViewById(R.id.campaign_edt);
        campaignEditText.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        zipCodeEditText = root.findViewById(R.id.zip_code_edt);
        zipCodeEditText.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        usernameEditText = root.findViewById(R.id.username_edt);
        usernameEditText.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        firstNameEditText = root.findViewById(R.id.first_name_edt);
        firstNameEditText.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        lastNameEditText = root.findViewById(R.id.last_name_edt);
        lastNameEditText.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        brandEditText = root.findViewById(R.id.brand_edt);
        brandEditText.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        return root;
    }

    @Override
    public void submit() {
        String email = emailEditText.getText().toString();
        String password = passwordEditText.getText().toString();
        String zipCode = zipCodeEditText.getText().toString();
        String firstName = firstNameEditText.getText().toString();
        String lastName = lastNameEditText.getText().toString();
        String brand = brandEditText.getText().toString();
        String campaign = campaignEditText.getText().toString();
        String username = usernameEditText.getText().toString();
        // The arguments must follow the order of RegistrationDelegate.register (email, password,
        // zipCode, firstName, lastName, brand, campaign, username), not the order the fields are
        // declared in; swapping two strings would still compile.
        delegate.register(email, password, zipCode, firstName, lastName, brand, campaign, username);
    }

    @Override
    public void onAttach(Context context) {
        try {
            // On ClassCastException the catch below leaves delegate as it was.
            delegate = (RegistrationDelegate) context;
        } catch (ClassCastException exception) {
            // The parent does not conform to the delegate
        }
        // The base onAttach runs after the delegate is captured.
        super.onAttach(context);
    }

    /**
     * Implemented by the hosting Context; register gets the raw text of each form field.
     */
    public interface RegistrationDelegate {
        void register(String email, String password, String zipCode,
                      String firstName, String lastName, String brand,
                      String campaign, String username);
        /**
         * Delegate for when the existing account button is clicked
         *
         * @param view the sender
         */
        void existingAccountButtonClicked(View view);
    }
}
