/*
 * Ordered keyframes for one value type, sampled by fraction. Keyframes must be added in strictly
 * increasing fraction order. getValue relies on that order when it scans for the segment that
 * holds the requested fraction.
 */
package animation.keyframe;

import java.util.ArrayList;
import java.util.List;

import video.gl.util.Preconditions;

public class KeyframeSet<V> {

    public Class<V> type;
    public List<Keyframe<V>> keyframes;

    public KeyframeSet(Class<V> type){
        this.type = type;
        this.keyframes = new ArrayList<>();
    }

    public void addKeyFrame(Keyframe<V> keyframe){
        // Rejects a keyframe whose fraction is not greater than the last one's, so an equal
        // fraction is refused too.
        Preconditions.checkArgument(keyframes.isEmpty() || keyframe.getFraction() > keyframes.get(keyframes.size() -1).getFraction(),
                "Invalid keyframe. "+(keyframes.isEmpty() ? ""
                    :"The added fraction of keyframe is grater than the fraction of to be added keyframe.\n" +
                            "Added keyframes fraction: "+keyframes.get(keyframes.size() -1)+"\nTo be add keyframes: " +keyframe));
        keyframes.add(keyframe);
    }

    public Class<V> getType() {
        return type;
    }

    public V getValue(float fraction){
        int len = keyframes.size();
        // Each pass checks the segment from keyframe i-1 (endKeyframe) to keyframe i
        // (startKeyframe); an exact fraction match returns that keyframe's value unchanged.
        for(int i=1;i<len;++i){
            Keyframe<V> startKeyframe = keyframes.get(i);
            Keyframe<V> endKeyframe  = keyframes.get(i-1);

            if(endKeyframe.getFraction() == fraction){
                return endKeyframe.getValue();
            }else if(startKeyframe.getFraction() == fraction){
                return startKeyframe.getValue();
            }else if(startKeyframe.getFraction() > fraction){
                // Local fraction within the segment: for keyframes at 0.2 and 0.6, fraction 0.3
                // gives (0.3-0.2)/0.4 = 0.25, which the later keyframe's interpolator and
                // evaluator then turn into a value.
                float subOpacity = (fraction - endKeyframe.getFraction()) / (startKeyframe.getFraction() - endKeyframe.getFraction()) ;
                if(startKeyframe.getInterpolator() != null){
                    subOpacity = startKeyframe.getInterpolator().getInterpolation(subOpacity);
                }
                return startKeyframe.getEvaluation().evaluate(subOpacity, endKeyframe.getValue(), startKeyframe.getValue());
            }
        }
        // A fraction past the last keyframe, or a set holding only one keyframe, returns the last
        // value; an empty set throws here.
        return keyframes.get(len-1).getValue();
    }
}
