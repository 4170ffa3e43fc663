/*
 * Pairs a label string with an integer count.
 */
package player.media;

public class LabelCount {

    public String label;

    public int count;

    public LabelCount(String label, int count) {
        this.label = label;
        this.count = count;
    }

}
