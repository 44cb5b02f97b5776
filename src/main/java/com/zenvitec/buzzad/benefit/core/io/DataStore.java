package com.zenvitec.buzzad.benefit.core.io;

/** Key-value store of the SDK: values are read back under the class they were set with. */
public interface DataStore {
    <T> T get(String key, Class<T> type);

    <T> void set(String key, T value);

    void delete(String key);
}
