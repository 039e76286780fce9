/*
 * One shared instance holds an int state. volatile makes a value set on one thread visible to
 * getState on others. Any int is accepted.
 */
package com.meltavio.sdk.library.utils;

/**
 * 游戏内初始化的状态：0 进行中，1 完成，-1 失败
 */
public class InGameState {

    private static final InGameState instance = new InGameState();

    private volatile int state;

    public static InGameState getInstance() {
        return instance;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
