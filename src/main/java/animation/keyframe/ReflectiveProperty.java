/*
 * Gives read and write access to one named property of a receiver class through reflection. The
 * constructor looks up a public setter that takes the value type or its primitive, and a public
 * get or is getter. If either is missing, it falls back to a public field of that name and fails
 * at once when there is none. set and get then use the method when one was found and the field
 * otherwise, wrapping reflection failures in IllegalStateException.
 */
package animation.keyframe;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * A property read and written through the receiver's public setName/getName (or isName) methods,
 * or else through a public field of that name. Boxed value types also match primitive methods.
 */
public class ReflectiveProperty<T, V> extends Property<T, V> {

    public Method setter;
    public Method getter;
    public Field field;

    public ReflectiveProperty(Class<T> receiverType, Class<V> valueType, String name) {
        super(valueType, name);
        // Only the first char is upper-cased: the name "alpha" gives the suffix "Alpha", so
        // setAlpha, getAlpha and isAlpha are tried. An empty name throws
        // StringIndexOutOfBoundsException.
        String suffix = Character.toUpperCase(name.charAt(0)) + name.substring(1);
        Class<?> primitive = primitiveOf(valueType);
        setter = findMethod(receiverType, "set" + suffix, valueType);
        // For Float.class, setAlpha(Float) is tried first, then setAlpha(float).
        if (setter == null && primitive != null) {
            setter = findMethod(receiverType, "set" + suffix, primitive);
        }
        // getMethod matches a getter by name and empty parameter list only, so its return type is
        // never checked against valueType.
        getter = findMethod(receiverType, "get" + suffix);
        if (getter == null) {
            getter = findMethod(receiverType, "is" + suffix);
        }
        // The field is needed when either accessor is missing, but a found method still wins over
        // it. A property with a getter and no setter therefore reads through the getter and writes
        // through the field.
        if (setter == null || getter == null) {
            try {
                field = receiverType.getField(name);
            } catch (NoSuchFieldException e) {
                throw new IllegalArgumentException("No property " + name + " on " + receiverType.getName(), e);
            }
        }
    }

    public static Method findMethod(Class<?> type, String name, Class<?>... parameterTypes) {
        try {
            return type.getMethod(name, parameterTypes);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    /**
     * Only the five boxed types listed map to primitives. Any other type, such as Short, Byte or
     * Character, gives null and so gets no primitive-setter fallback.
     */
    public static Class<?> primitiveOf(Class<?> boxed) {
        if (boxed == Float.class) return float.class;
        if (boxed == Integer.class) return int.class;
        if (boxed == Boolean.class) return boolean.class;
        if (boxed == Long.class) return long.class;
        if (boxed == Double.class) return double.class;
        return null;
    }

    @Override
    public void set(T obj, V value) {
        // An exception thrown inside the setter comes back as InvocationTargetException, which is
        // a ReflectiveOperationException, so it is wrapped the same way. IllegalArgumentException
        // for a wrong value type is not a ReflectiveOperationException and passes through
        // unwrapped.
        try {
            if (setter != null) {
                setter.invoke(obj, value);
            } else {
                field.set(obj, value);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot set " + getName(), e);
        }
    }

    @Override
    public V get(T obj) {
        try {
            // The cast is unchecked, so a getter or field of some other type shows up as a
            // ClassCastException only where the caller uses the value.
            return (V) (getter != null ? getter.invoke(obj) : field.get(obj));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot get " + getName(), e);
        }
    }
}
