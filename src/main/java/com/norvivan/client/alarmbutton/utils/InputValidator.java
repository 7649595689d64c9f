/*
 * Checks form input and reports each failure as an error on the matching TextInputLayout,
 * returning false when any check fails. Within a method, later checks can overwrite the error set
 * by earlier ones, so the message shown is that of the last failing check. The password and name
 * checks treat null input as absent and let it pass, while a null email fails.
 */
package com.norvivan.client.alarmbutton.utils;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.util.Patterns;

import com.norvivan.client.alarmbutton.R;

public class InputValidator {

    public static boolean isEmailValid(Context context, TextInputLayout textInputLayout, String email) {
        boolean res = true;


        // email
        if (email == null) {

            res = false;
            textInputLayout.setError(context.getResources().getString(R.string.com_parse_ui_no_email_toast));

        }

        // An empty string also fails the pattern check below, so for "" the no-email message is
        // replaced by the invalid-email one, and only that message is shown.
        if (email != null && email.length() == 0) {

            res = false;
            textInputLayout.setError(context.getResources().getString(R.string.com_parse_ui_no_email_toast));

        }

        if (email != null && !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {

            res = false;
            textInputLayout.setError(context.getResources().getString(R.string.com_parse_ui_invalid_email_toast));
        }

        return res;
    }

    public static boolean isPasswordValid(Context context, int minPassLen, TextInputLayout textInputLayout, String password) {

        // Passing null for the confirm layout skips every confirm check in the full overload.
        return isPasswordValid(context, minPassLen, textInputLayout, password, null, null);

    }

    public static boolean isPasswordValid(Context context, int minPassLen, TextInputLayout textInputLayout, String password, TextInputLayout textInputLayoutAgain, String passwordAgain) {
        boolean res = true;

        //password
        if (password != null && password.length() == 0) {
            res = false;
            textInputLayout.setErrorEnabled(true);
            textInputLayout.setError(context.getResources().getString(R.string.com_parse_ui_no_password_toast));

        }

        // An empty password also lands here when minPassLen is above 0. For example, with
        // minPassLen 6, both "" and "abc" end with the too-short message and a cleared field.
        // minPassLen serves both as the plural quantity and as the number formatted into the
        // message.
        if (password != null && !(password.length() >= minPassLen)) {

            res = false;
            textInputLayout.getEditText().setText("");
            textInputLayout.setError(context.getResources().getQuantityString(R.plurals.com_parse_ui_password_too_short_toast,
                            minPassLen,
                            minPassLen));
        }


        //re-password
        if (textInputLayoutAgain != null) {
            if (passwordAgain != null && passwordAgain.length() == 0) {

                res = false;

                textInputLayoutAgain.setError(context.getResources().getString(R.string.com_parse_ui_no_password_toast));
                textInputLayout.getEditText().setText("");
                textInputLayoutAgain.getEditText().setText("");

            }

            // When the confirm text is empty and the password is not, both checks fail and the
            // mismatch message replaces the no-password one. Either failure clears both fields, so
            // the user retypes them together.
            if (password != null && passwordAgain != null && !password.equals(passwordAgain)) {

                res = false;
                textInputLayoutAgain.setError(context.getResources().getString(R.string.com_parse_ui_mismatch_confirm_password_toast));
                textInputLayout.getEditText().setText("");
                textInputLayoutAgain.getEditText().setText("");
            }
        }
        return res;
    }

    public static boolean isNameValid(Context context, TextInputLayout textInputLayout, String name) {
        boolean res = true;

        //Name
        if (name != null && name.length() == 0) {

            res = false;
            textInputLayout.setError(context.getResources().getString(R.string.com_parse_ui_no_name_toast));

        }

        return res;
    }


}
