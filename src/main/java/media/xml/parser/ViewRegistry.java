/*
 * Base for name-keyed factory maps: the constructor creates the map and has the subclass fill it,
 * then contains, create and getTypeOf look names up, giving false or null for unknown names.
 */
package media.xml.parser;

import android.util.AttributeSet;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public abstract class ViewRegistry<T> {
  public Map<String, Factory<? extends T>> factories;

  public ViewRegistry() {
    factories = new HashMap<>();
    // Runs before the subclass's field initializers and constructor body, so register must not
    // rely on subclass instance state.
    register(factories);
  }

  public abstract void register(Map<String, Factory<? extends T>> factories);

  public boolean contains(String name) {
    return factories.containsKey(name);
  }

  @Nullable public Object create(String name, AttributeSet attributes) {
    // The raw cast lets one call serve any element type; the result comes back as Object.
    Factory factory = (Factory) factories.get(name);
    return factory == null ? null : factory.create(attributes);
  }

  @Nullable public Class getTypeOf(String name) {
    Factory factory = (Factory) factories.get(name);
    return factory == null ? null : factory.getType();
  }

  public interface Factory<T> {
    Class<T> getType();
    T create(AttributeSet attributes);
    String getName();
  }
}
