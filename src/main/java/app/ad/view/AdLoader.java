/*
 * Single-method contract for something that can be asked to load an ad.
 */
package app.ad.view;

public interface AdLoader {

    void loadAd();

}
