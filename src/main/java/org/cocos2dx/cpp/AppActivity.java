package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.nordatix.helpers.MTGPGHelper;
import com.nordatix.helpers.MTSharingHelper;

/**
 * The game's activity: the helpers that need an activity get it here, and the VK login result comes
 * back through onActivityResult.
 */
public class AppActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MTGPGHelper.s_activity = this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MTSharingHelper.onActivityResult(requestCode, resultCode, data);
    }
}
