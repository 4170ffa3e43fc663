/*
 * Hands out reflective properties, creating one for each distinct receiver type, value type and
 * name. Each one is cached in a static map, so later requests for the same key get the same
 * instance. PropertyKey supplies the value equality that the map lookup needs.
 */
package animation.keyframe;

import java.util.HashMap;
import java.util.Map;

public class PropertyFactory {

    /**
     * Gains one entry per distinct key and is never cleared.
     */
    public static final Map<PropertyKey, Property> cache = new HashMap<>();

    public static <T, V> Property<T, V> create(Class<T> receiverType, Class<V> valueType, String name){
        PropertyKey<T, V> propertyKey = new PropertyKey<>(receiverType, valueType, name);
        // On a miss, a ReflectiveProperty is built and stored, so only the first call for a key
        // pays the construction cost.
        Property property = cache.get(propertyKey);
        if(property != null){
            return property;
        }
        property = new ReflectiveProperty<>(receiverType, valueType, name);
        cache.put(propertyKey, property);
        return property;
    }

    public static final class PropertyKey<T, V>{

        public final Class<T> receiverType;
        public final Class<V> valueType;
        public final String name;

        public PropertyKey(Class<T> receiverType, Class<V> valueType, String name){
            this.receiverType = receiverType;
            this.valueType = valueType;
            this.name = name;
        }

        @SuppressWarnings({"SimplifiableIfStatement", "EqualsWhichDoesntCheckParameterClass"})
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // Requires the exact class, so only another PropertyKey can be equal; a null field
            // matches only null.
            if (o == null || PropertyKey.class != o.getClass()) return false;

            PropertyKey that = (PropertyKey) o;

            if (receiverType != null ? !receiverType.equals(that.receiverType) : that.receiverType != null) return false;
            if (valueType != null ? !valueType.equals(that.valueType) : that.valueType != null)
                return false;
            return name != null ? name.equals(that.name) : that.name == null;
        }

        @Override
        public int hashCode() {
            // Combines the three fields with multiplier 31, counting null as 0, so keys that are
            // equal always hash the same.
            int result = receiverType != null ? receiverType.hashCode() : 0;
            result = 31 * result + (valueType != null ? valueType.hashCode() : 0);
            result = 31 * result + (name != null ? name.hashCode() : 0);
            return result;
        }
    }
}
