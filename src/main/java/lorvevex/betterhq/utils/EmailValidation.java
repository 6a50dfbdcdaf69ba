package lorvevex.betterhq.utils;

import android.text.TextUtils;
import android.util.Patterns;

/**
 * Checks the form of an email address.
 */
public class EmailValidation {

    public static boolean isValidEmail(CharSequence email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
