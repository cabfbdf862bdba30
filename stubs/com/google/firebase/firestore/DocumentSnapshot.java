// Stand-in for Cloud Firestore (not served here): a read copy of one document of the in-process store.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {
    private final String id;
    private final Map<String, Object> data;

    DocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data;
    }

    /** The fields as stored in this snapshot (null if the document does not exist); not to be changed. */
    Map<String, Object> data() {
        return data;
    }

    public String getId() {
        return id;
    }

    public boolean exists() {
        return data != null;
    }

    /** The value at the field path (dots reach into maps), a fresh copy; null if absent. */
    public Object get(String field) {
        if (data == null) {
            return null;
        }
        Object value = Values.getPath(data, field);
        return value == Values.MISSING ? null : Values.copy(value);
    }

    public String getString(String field) {
        Object value = get(field);
        if (value != null && !(value instanceof String)) {
            throw new RuntimeException("Field '" + field + "' is not a java.lang.String");
        }
        return (String) value;
    }

    public Long getLong(String field) {
        Object value = get(field);
        if (value != null && !(value instanceof Number)) {
            throw new RuntimeException("Field '" + field + "' is not a java.lang.Number");
        }
        return value == null ? null : ((Number) value).longValue();
    }

    /** Maps the fields onto a new instance of the class (setters or fields by name); null if missing. */
    public <T> T toObject(Class<T> valueType) {
        if (data == null) {
            return null;
        }
        return Mapper.toObject(data, valueType);
    }
}
