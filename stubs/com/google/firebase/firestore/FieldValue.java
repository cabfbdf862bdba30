// Stand-in for Cloud Firestore (not served here): write sentinels that the in-process store applies.
package com.google.firebase.firestore;

import java.util.Arrays;
import java.util.List;

public final class FieldValue {
    enum Kind {
        SERVER_TIMESTAMP,
        INCREMENT,
        ARRAY_UNION,
        ARRAY_REMOVE
    }

    final Kind kind;
    final long increment;
    final List<Object> elements;

    private FieldValue(Kind kind, long increment, List<Object> elements) {
        this.kind = kind;
        this.increment = increment;
        this.elements = elements;
    }

    /** The time at which the store applies the write. */
    public static FieldValue serverTimestamp() {
        return new FieldValue(Kind.SERVER_TIMESTAMP, 0, null);
    }

    /** Adds to the stored number (or sets the value if the field is not a number). */
    public static FieldValue increment(long l) {
        return new FieldValue(Kind.INCREMENT, l, null);
    }

    /** Appends each element that the stored array does not hold yet. */
    public static FieldValue arrayUnion(Object... elements) {
        return new FieldValue(Kind.ARRAY_UNION, 0, Arrays.asList(elements));
    }

    /** Removes every occurrence of each element from the stored array. */
    public static FieldValue arrayRemove(Object... elements) {
        return new FieldValue(Kind.ARRAY_REMOVE, 0, Arrays.asList(elements));
    }
}
