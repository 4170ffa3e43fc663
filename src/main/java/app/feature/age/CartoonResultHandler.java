/*
 * Turns the cartoon report result into the next step for AgeFilter.transform, which is blocked on
 * the filter's lock. MORE_THAN_ONE_FACE, or any status other than SUCCESS, shows a toast and
 * signals at once. SUCCESS starts a bitmap load of the returned URL, and its CartoonImageTarget
 * fills the shared bitmaps array and then signals. apply always returns true.
 */
package app.feature.age;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.torvetec.module.photoedit.cartoon.bean.CartoonModelResult;

import app.subscribe.log.Logger;
import app.image.ImageLoader;
import app.config2.StringRes;

import io.reactivex.functions.Function;

public class CartoonResultHandler implements Function<CartoonModelResult, Boolean> {
    public final AgeFilter filter;
    public final Bitmap[] bitmaps;

    public CartoonResultHandler(AgeFilter ageFilter, Bitmap[] bitmaps) {
        filter = ageFilter;
        this.bitmaps = bitmaps;
    }

    @Override
    public Boolean apply(CartoonModelResult value) {
        String status = value.component1().component1();
        Logger.debug("AgeFilter", "result:" + value.toString());
        if ("MORE_THAN_ONE_FACE".equals(status)) {
            filter.showToast(filter.context.getString(StringRes.choose_photos_with_one_face));
            filter.notifyWaiter();
        } else if ("SUCCESS".equals(status)) {
            String url1 = value.component2().getCartoon_image_url();
            ImageView imageView = new ImageView(filter.context);
            // Integer.MIN_VALUE is Glide's SIZE_ORIGINAL, so the cartoon loads at full size.
            // dontTransform stops Glide from applying transformations to it, this filter included.
            ImageLoader.withContext(filter.context).asBitmap()
                    .load(url1)
                    .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .dontTransform()
                    .into(new CartoonImageTarget(this, imageView));
        } else {
            filter.showToast(filter.context.getString(StringRes.age_face_detact_fail));
            filter.notifyWaiter();
        }
        return true;
    }
}
