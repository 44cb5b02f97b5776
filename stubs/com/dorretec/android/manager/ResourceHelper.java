// Stand-in for the Dorretec (Mezzo) ad SDK core (outside code, not served here): finds the host app's styleable
// resources by name (the SDK ships no R of its own).
package com.dorretec.android.manager;

import android.content.Context;

public class ResourceHelper {
    private final Class<?> styleable;

    public ResourceHelper(String packageName, Context context) {
        String pkg = packageName == null || packageName.isEmpty() ? context.getPackageName() : packageName;
        Class<?> found;
        try {
            found = Class.forName(pkg + ".R$styleable");
        } catch (ClassNotFoundException e) {
            found = null;
        }
        styleable = found;
    }

    public int[] getStyleableArray(String name) throws ReflectiveOperationException {
        if (styleable == null) throw new ClassNotFoundException("R.styleable");
        return (int[]) styleable.getField(name).get(null);
    }

    public int getStyleableIndex(String name, String attr) throws ReflectiveOperationException {
        if (styleable == null) throw new ClassNotFoundException("R.styleable");
        return styleable.getField(name + "_" + attr).getInt(null);
    }
}
