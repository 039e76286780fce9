// Stand-in for the Baidu game SDK (not the real library): the answer callback its calls take.
package com.baidu.gamesdk;

public interface IResponse<T> {
    void onResponse(int resultCode, String resultDesc, T extraData);
}
