package com.mob;

import android.app.Application;

/**
 * Stand-in for the Mob SDK's application class, which initialises MobSDK itself.
 */
public class MobApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        MobSDK.init(this);
    }
}
