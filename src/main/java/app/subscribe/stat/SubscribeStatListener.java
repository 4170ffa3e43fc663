/*
 * Callback for subscribe, order and pay events, each given the operation code, position and map
 * id.
 */
package app.subscribe.stat;

import android.content.Context;

public interface SubscribeStatListener {

    void onSubscribeEvent(Context context, String operationCode, String position, String mapId);

    void onOrderEvent(Context context, String operationCode, String position, String mapId);

    void onPayEvent(Context context, String operationCode, String position, String mapId);

}
