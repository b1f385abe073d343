// Stand-in for the Pushbots push-notification SDK, which is not served by any registry.
// It only keeps what the app hands it: the context it was started with and the custom handler.
package com.pushbots.push;

import android.content.Context;

public class Pushbots {
    private static final Pushbots instance = new Pushbots();
    private Context context;
    private Class<?> customHandler;

    public static Pushbots sharedInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setCustomHandler(Class<?> handler) {
        this.customHandler = handler;
    }
}
