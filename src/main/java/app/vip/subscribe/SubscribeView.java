/*
 * Payer contract that adds a step for showing loading.
 */
package app.vip.subscribe;

public interface SubscribeView extends SubscribePayer
{
	void showLoading();
}
