/*
 * Waits ten seconds and, if InGameState is still 0 (pending), sets it to -1; a state already set
 * to 1 or -1 by the reply is left as is.
 */
package com.meltavio.sdk.library.ingame;

import com.meltavio.sdk.library.utils.InGameState;

class InGameTimeoutThread extends Thread {
    final InGameSdk inGameSdk;

    InGameTimeoutThread(InGameSdk inGameSdk) {
        this.inGameSdk = inGameSdk;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(10000L);
            if (InGameState.getInstance().getState() == 0)
                InGameState.getInstance().setState(-1);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
