/*
 * Wraps a SharedPreferences instance, chosen at construction as either a multiprocess store or the
 * plain context store. It exposes typed getters, single-key setters that each commit at once, and
 * a batch write. putAll checks each SpValueBean with isValueTypeMatch before queueing it on one
 * editor, so a batch is committed whole or, if a check throws, not at all.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.cs.bd.commerce.util.io.MultiprocessSharedPreferences;
import com.torvetec.module.framework.base.model.local.sp.SpValueBean;

import java.util.List;
import java.util.Set;

/** SharedPreferences静态代理 */
public abstract class SharedPrefsWrapper {
    public SharedPreferences prefs;

    public SharedPrefsWrapper(Context context, String name, int multiProcessMode) {
        if (context == null)
            throw new NullPointerException("Context can not be null.");
        // 666 表示使用多进程 SharedPreferences
        if (multiProcessMode == 666) {
            prefs = MultiprocessSharedPreferences.getSharedPreferences(context, name, Context.MODE_PRIVATE);
        } else {
            // Any other value is passed straight through as the SharedPreferences mode.
            prefs = context.getSharedPreferences(name, multiProcessMode);
        }
    }

    public final boolean isValueTypeMatch(SpValueBean.ValueType valueType, Object value) {
        // A null value matches every type, and putAll turns it into a key removal.
        if (value == null) {
            return true;
        }

        Class valueClass = null;
        switch (valueType) {
            case BOOLEAN:
                valueClass = Boolean.class;
                break;
            case INTEGER:
                valueClass = Integer.class;
                break;
            case FLOAT:
                valueClass = Float.class;
                break;
            case LONG:
                valueClass = Long.class;
                break;
            case STRING:
                valueClass = String.class;
                break;
            case STRINGSET:
                // Any Set implementation is accepted here, without checking its element types.
                return value instanceof Set;
        }

        // Exact class equality is required, so an Integer 5 given for a LONG bean fails the check.
        return value.getClass().equals(valueClass);
    }

    public void clear() {
        // commit writes synchronously, and its boolean result is discarded here and in each setter
        // below.
        prefs.edit().clear().commit();
    }

    public boolean getBoolean(String key, boolean defVal) {
        return prefs.getBoolean(key, defVal);
    }

    public int getInt(String key, int defVal) {
        return prefs.getInt(key, defVal);
    }

    public long getLong(String key, long defVal) {
        return this.prefs.getLong(key, defVal);
    }

    public String getString(String key, String defVal) {
        return prefs.getString(key, defVal);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }

    public void putInt2(String key, int value) {
        prefs.edit().putInt(key, value).commit();
    }

    public void putLong2(String key, long value) {
        this.prefs.edit().putLong(key, value).commit();
    }

    public void putString(String key, String value) {
        this.prefs.edit().putString(key, value).commit();
    }

    /**
     * synchronized orders concurrent putAll calls on this wrapper only; the single-key setters
     * take no lock.
     */
    public synchronized void putAll(List<SpValueBean> beans) {
        if (beans == null || beans.isEmpty()) {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();
        for (SpValueBean bean : beans) {
            SpValueBean.ValueType valueType = bean.getType();
            String key = bean.getKey();
            Object value = bean.getValue();

            if (!isValueTypeMatch(valueType, value)) {
                // Throwing here leaves the editor uncommitted, so earlier beans in the list are
                // not written either.
                throw new IllegalStateException("valueType=" + valueType + ", but value is " + value.getClass());
            }

            if (value == null) {
                editor.remove(key);
                continue;
            }

            // Each cast matches the class isValueTypeMatch required, so none of them can fail
            // here.
            switch (bean.getType()) {
                case BOOLEAN:
                    editor.putBoolean(key, (Boolean) value);
                    break;
                case INTEGER:
                    editor.putInt(key, (Integer) value);
                    break;
                case FLOAT:
                    editor.putFloat(key, (Float) value);
                    break;
                case LONG:
                    editor.putLong(key, (Long) value);
                    break;
                case STRING:
                    editor.putString(key, (String) value);
                    break;
                case STRINGSET:
                    editor.putStringSet(key, (Set) value);
                    break;
            }
        }
        // One commit applies every put and remove in the batch together.
        editor.commit();
    }
}
