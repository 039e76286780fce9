// Stand-in for the Baidu game SDK (not the real library): told when the player leaves the game.
package com.baidu.gamesdk;

public interface OnGameExitListener {
    void onGameExit();
}
