// Stand-in for the maker's utility library com.android.third (not available), see README.
package com.android.third.bcache;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * One shared instance per class, made on first request: with the application context when the
 * class has a (Context) constructor, otherwise with its no-arg constructor.
 */
public class BFactory {

    private final Map<Class<?>, Object> beans = new HashMap<>();
    private Context context;

    synchronized void setContext(Context context) {
        if (this.context == context) {
            return;
        }
        // A new application (e.g. the next test) starts with fresh beans; old ones are closed.
        for (Object bean : beans.values()) {
            if (bean instanceof AutoCloseable) {
                try {
                    ((AutoCloseable) bean).close();
                } catch (Exception ignored) {
                }
            }
        }
        beans.clear();
        this.context = context;
    }

    public synchronized <T> T getBean(Class<T> clazz) {
        Object bean = beans.get(clazz);
        if (bean == null) {
            bean = create(clazz);
            beans.put(clazz, bean);
        }
        return clazz.cast(bean);
    }

    private <T> T create(Class<T> clazz) {
        try {
            Constructor<T> constructor;
            try {
                constructor = clazz.getDeclaredConstructor(Context.class);
            } catch (NoSuchMethodException e) {
                constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);
                return constructor.newInstance();
            }
            if (context == null) {
                throw new IllegalStateException("BFactoryHelper.init(Context) not called before getBean(" + clazz.getName() + ")");
            }
            constructor.setAccessible(true);
            return constructor.newInstance(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create bean " + clazz.getName(), e);
        }
    }
}
