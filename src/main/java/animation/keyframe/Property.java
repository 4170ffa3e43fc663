/*
 * Named, typed accessor that reads and writes one value of type V on a receiver of type T;
 * subclasses supply get and set.
 */
package animation.keyframe;

public abstract class Property<T, V> {


    public String name;

    public Class<V> type;

    public Property(Class<V> type, String name){
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public abstract void set(T obj, V value);
    public abstract V get(T obj);


    public Class<V> getType() {
        return type;
    }
}
