/*
 * Wraps the app's default SharedPreferences. The constructor is private, so instances come only
 * from sharedClass, which builds a new wrapper on every call.
 */
package photo.effecttech.photoblend.photoblender.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AccountProvider {
    public final SharedPreferences sharedPreferences;

    public static AccountProvider sharedClass(Context context) {
        return new AccountProvider(PreferenceManager.getDefaultSharedPreferences(context));
    }

    private AccountProvider(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

}
