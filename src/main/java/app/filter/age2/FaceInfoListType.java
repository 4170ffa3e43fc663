/*
 * A Gson type token for an ArrayList of FaceInfoBean; subclassing keeps the element type at
 * runtime.
 */
package app.filter.age2;

import com.google.gson.reflect.TypeToken;
import com.torvetec.module.photoedit.filter.processor.age.AgeModel;
import com.torvetec.module.photoedit.filter.processor.age.FaceInfoBean;

import java.util.ArrayList;

public class FaceInfoListType extends TypeToken<ArrayList<FaceInfoBean>> {

    public FaceInfoListType(AgeModel ageModel) {
        super();
    }

}
