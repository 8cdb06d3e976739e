// Stand-in for the Cocos mini-game host SDK's HostLoginManager (not served by any registry).
// No mini game runs, so no game asks the host for a login; unregistering only logs.
package com.cocos.game.platform;

import android.util.Log;

public class HostLoginManager {

    public static void unregistOnHostLoginListener() {
        Log.d("HostLoginManager", "host login listener unregistered");
    }
}
