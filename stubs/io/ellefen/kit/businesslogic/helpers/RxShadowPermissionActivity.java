// Stand-in for the maker's permission helper: asks for the "permissions" extra and tells the listener whether all
// were granted, then finishes.
package io.ellefen.kit.businesslogic.helpers;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import rx.functions.Action1;

public class RxShadowPermissionActivity extends Activity {
    private static Action1<Boolean> listener;

    /** Called once with the result of the next request, then cleared. */
    public static void setResultListener(Action1<Boolean> resultListener) {
        listener = resultListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, getIntent().getStringArrayExtra("permissions"), 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) granted &= result == PackageManager.PERMISSION_GRANTED;
        finish();
        Action1<Boolean> l = listener;
        listener = null;
        if (l != null) l.call(granted);
    }
}
