/*
 * Keeps the views of one account settings item: five rows (sign in, sign out, create account,
 * manage account, email) are found in the item view, each row's label is found inside that row,
 * and the email label is tinted light gray once, here.
 */
package com.fenbevex.newsapps.view.settings;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fenbevex.newsapps.R;

public class AccountSettingsViewHolder extends SettingsViewHolder {

    public View signInRow;
    public TextView signInTextView;

    public View signOutRow;
    public TextView signOutTextView;

    public View createAccountRow;
    public TextView createAccountTextView;

    public View manageAccountRow;
    public TextView manageAccountTextView;

    public View emailRow;
    public TextView emailTextView;

    public AccountSettingsViewHolder(View itemView) {
        super(itemView, 0);

        this.signInRow = itemView.findViewById(R.id.sign_in_row);
        // Every row uses the same setting_txt id for its label, so the search starts at the row;
        // searching itemView would return the first match for all five. If the layout lacks a row
        // id, the row is null and this line throws.
        this.signInTextView = this.signInRow.findViewById(R.id.setting_txt);

        this.signOutRow = itemView.findViewById(R.id.sign_out_row);
        this.signOutTextView = this.signOutRow.findViewById(R.id.setting_txt);

        this.createAccountRow = itemView.findViewById(R.id.create_account_row);
        this.createAccountTextView = this.createAccountRow.findViewById(R.id.setting_txt);

        this.manageAccountRow = itemView.findViewById(R.id.manage_account_row);
        this.manageAccountTextView = this.manageAccountRow.findViewById(R.id.setting_txt);

        this.emailRow = itemView.findViewById(R.id.email_row);
        this.emailTextView = this.emailRow.findViewById(R.id.setting_txt);
        this.emailTextView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.light_gray_text_color));
    }

}
