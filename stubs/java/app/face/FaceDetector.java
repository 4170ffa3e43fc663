package app.face;

import android.util.Log;

import com.velvotec.bean.FaceFeatures;

/**
 * Stand-in for the on-device face SDK (native, not available here). It reports one face, the
 * image's central region (half its width and height), with the attributes left at the SDK's
 * neutral values (race Other, gender Male, age 30), so the filters that need a face run on.
 */
public class FaceDetector {

    public static FaceFeatures[] detect(byte[] rgb, int width, int height) {
        if (rgb == null || width <= 0 || height <= 0 || rgb.length < width * height * 3) {
            Log.d("stub", "FaceDetector: no image");
            return new FaceFeatures[0];
        }
        FaceFeatures face = new FaceFeatures();
        face.setBounds(new FaceFeatures.Rect2(width / 4, height / 4, width * 3 / 4, height * 3 / 4));
        face.setRace(FaceFeatures.Race.Other);
        face.setGender(FaceFeatures.Gender.Male);
        face.setAge(30);
        Log.d("stub", "FaceDetector: one face in " + width + "x" + height);
        return new FaceFeatures[]{face};
    }
}
