/*
 * refresh takes a context and has an empty body, so calling it has no effect.
 */
package app.subscribe;

import android.content.Context;

public class SubscribeRefresher {
	public static void refresh(Context c) {
	}
}
