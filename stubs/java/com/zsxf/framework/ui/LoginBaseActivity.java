// Stand-in for the maker's login screen (a sign-in service, not rebuilt): it finishes at once with
// RESULT_CANCELED and hands back no token.
package com.zsxf.framework.ui;

import android.app.Activity;
import android.os.Bundle;

public class LoginBaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
