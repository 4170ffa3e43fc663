package ad.model.network;

/**
 * The native layout (counterOne) and the ids of its icon, main image, title, text, call-to-action
 * and privacy icon views (counterTwo to counterSeven), for a slot that takes MoPub natives.
 */
public class AdCounters {
    public int counterOne;
    public int counterTwo;
    public int counterThree;
    public int counterFour;
    public int counterFive;
    public int counterSix;
    public int counterSeven;
}
