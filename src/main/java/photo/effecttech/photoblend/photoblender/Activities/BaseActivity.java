/*
 * Base activity that requests both storage permissions every time a subclass is created and warns
 * with a toast when a permission stays denied without a rationale being possible. It also provides
 * a connectivity check that shows a toast when offline. It holds the AccountProvider for
 * subclasses and defines the item-type and next-screen enums.
 */
package photo.effecttech.photoblend.photoblender.Activities;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import photo.effecttech.photoblend.photoblender.R;
import photo.effecttech.photoblend.photoblender.util.AccountProvider;
import photo.effecttech.photoblend.photoblender.util.Utils;

public class BaseActivity extends AppCompatActivity {
    AccountProvider accountProvider;
    public int position;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.accountProvider = AccountProvider.sharedClass(this);
        askPermission();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (String permission : permissions) {
            // Uses the current permission state rather than grantResults, showing one toast per
            // permission that is denied and for which no rationale may be shown, so two toasts
            // when both are denied that way.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission) && ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, R.string.check_permission, Toast.LENGTH_LONG).show();
            }
        }
    }

    public void askPermission() {
        // Request code 200; onRequestPermissionsResult does not check it.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 200);
    }

    /**
     * Returns true without a toast when connected; otherwise it shows the no-internet toast and
     * returns false.
     */
    public boolean checkInterNetConnection(Context context) {
        if (Utils.isConnectingToInternet(context)) {
            return true;
        }
        Toast.makeText(context, R.string.no_internet, Toast.LENGTH_LONG).show();
        return false;
    }

    public enum AdapterType {
        IMAGE_TYPE(0),
        NATIVE_AD_TYPE(1);
        
        private int typeId;

        private AdapterType(int typeId) {
            this.typeId = typeId;
        }

        public int getID() {
            return this.typeId;
        }

        public static AdapterType getFromInt(int value) {
            // Any value other than 0 maps to NATIVE_AD_TYPE, e.g. 5 or -1, so only 0 and 1
            // round-trip through getID.
            return value == 0 ? IMAGE_TYPE : NATIVE_AD_TYPE;
        }
    }

    public enum NextOpenActivityType {
        CREATE,
        SHARE,
        MORE,
        RATE,
        MT_CREATION,
        IMAGE_OPEN_SCREEN,
        PRIVACY_POLICY,
        NONE,
        SAVE_SCREEN
    }
}
