package photo.effecttech.photoblend.photoblender.Activities;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import photo.effecttech.photoblend.photoblender.R;
import photo.effecttech.photoblend.photoblender.util.AccountProvider;
import photo.effecttech.photoblend.photoblender.util.Utils;

/**
 * Every subclass requests both storage permissions on each onCreate.
 */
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
            // A denied permission with no rationale to show means the user chose "don't ask
            // again". Only then is the toast shown.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission) && ActivityCompat.checkSelfPermission(this, permission) != 0) {
                Toast.makeText(this, R.string.check_permission, 1).show();
            }
        }
    }

    public void askPermission() {
        // 200 is the request code. The result handler does not check it.
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 200);
    }

    public boolean checkInterNetConnection(Context context) {
        if (Utils.isConnectingToInternet(context)) {
            return true;
        }
        // 1 is Toast.LENGTH_LONG.
        Toast.makeText(context, R.string.no_internet, 1).show();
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

        /**
         * Any value other than 0, such as 5, maps to NATIVE_AD_TYPE.
         */
        public static AdapterType getFromInt(int value) {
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
