/*
 * Registers one factory, named "imageAsset", that builds an ImageItem from the element's
 * attributes, so the base registry's create and getTypeOf can find it by that name.
 */
package media.xml.parser;

import android.util.AttributeSet;

import java.util.Map;

import widget.base.BaseItem;
import widget.base.ImageItem;

public class ImageRegistry extends ViewRegistry<BaseItem> {
  @Override
  public void register(final Map<String, Factory<? extends BaseItem>> factories) {
    // Keyed by the factory's own name, so the name is written in one place.
    final ImageAssetFactory factory = new ImageAssetFactory();
    factories.put(factory.getName(), factory);
  }

  public static final class ImageAssetFactory implements Factory<ImageItem> {
    @Override
    public Class<ImageItem> getType() {
      return ImageItem.class;
    }

    @Override
    public String getName() {
      return "imageAsset";
    }

    @Override
    public ImageItem create(AttributeSet attributeSet) {
      return new ImageItem(attributeSet);
    }
  }
}
