/*
 * Read and write contract for the time the subscription page was last opened.
 */
package app.splash.store;

public interface SubsTimeStore {

    public long getLastEnterSubsTime();

    public void setLastEnterSubsTime(long time);

}
