/*
 * Maps view tag names to factories that build render nodes under a parent ItemGroup: "Image" makes
 * a FrameImage and "Layout" makes a FrameLayoutNode. createView and getViewType use the same map
 * and return null for an unknown name. Unlike ViewRegistry factories, these receive the parent,
 * and their names come from getName methods outside the ViewFactory interface.
 */
package media.xml.parser;

import android.util.AttributeSet;

import androidx.annotation.Nullable;

import java.util.HashMap;

import view.render.FrameImage;
import view.render.FrameLayoutNode;
import view.render.ViewNode;
import widget.base.ItemGroup;

public class ViewFactoryRegistry {
  /**
   * Filled in the constructor; public and mutable, so factories can be added or replaced by name
   * afterwards.
   */
  public HashMap<String, ViewFactory<? extends ViewNode>> factories;

  public ViewFactoryRegistry() {
    factories = new HashMap<>();
    final ImageFactory imageFactory = new ImageFactory();
    final LayoutFactory layoutFactory = new LayoutFactory();
    factories.put(imageFactory.getName(), imageFactory);
    factories.put(layoutFactory.getName(), layoutFactory);
  }

  public ViewNode createView(String name, AttributeSet attributeSet, ItemGroup parent) {
    ViewFactory<? extends ViewNode> factory = factories.get(name);
    return factory == null ? null : factory.create(attributeSet, parent);
  }

  public interface ViewFactory<T extends ViewNode> {
    Class<T> getType();
    T create(AttributeSet attributeSet, ItemGroup parent);
  }

  public static final class ImageFactory implements ViewFactory<FrameImage> {
    @Override
    public Class<FrameImage> getType() {
      return FrameImage.class;
    }

    public String getName() {
      return "Image";
    }

    @Override
    public FrameImage create(AttributeSet attributeSet, ItemGroup parent) {
      return new FrameImage(attributeSet, parent);
    }
  }

  public static final class LayoutFactory implements ViewFactory<FrameLayoutNode> {
    @Override
    public Class<FrameLayoutNode> getType() {
      return FrameLayoutNode.class;
    }

    public String getName() {
      return "Layout";
    }

    @Override
    public FrameLayoutNode create(AttributeSet attributeSet, ItemGroup parent) {
      return new FrameLayoutNode(attributeSet, parent);
    }
  }

  /**
   * Gives the node class for a name without building a node.
   */
  @Nullable public Class<? extends ViewNode> getViewType(String name) {
    final ViewFactory factory = factories.get(name);
    return factory == null ? null : factory.getType();
  }
}
