/*
 * Joins the last-subscription-page time store with Destroyable into the splash model type.
 */
package app.splash.model;

import app.component.Destroyable;
import app.splash.store.SubsTimeStore;

public interface SplashModel extends SubsTimeStore, Destroyable {

}
