// Part of a small in-memory replacement for the Realm database library (io.realm), which no registry serves in a form that runs on this JVM.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Deque;
import java.util.List;

/**
 * A query over the stored objects of one class (or over a RealmList). Conditions are joined by
 * "and"; or() starts a new alternative, and beginGroup/endGroup bracket them. Field names may be
 * paths through links and lists ("values.key"): a list matches when any of its items does.
 * The conditions are evaluated by reflection on the model fields when the results are asked for.
 */
public class RealmQuery<E> {

    private interface Condition {
        boolean matches(Object object);
    }

    /** Alternatives joined by or, each a list of conditions joined by and. */
    private static final class Group implements Condition {
        final List<List<Condition>> alternatives = new ArrayList<>();

        Group() {
            alternatives.add(new ArrayList<Condition>());
        }

        @Override
        public boolean matches(Object object) {
            for (List<Condition> all : alternatives) {
                boolean ok = true;
                for (Condition condition : all) {
                    if (!condition.matches(object)) {
                        ok = false;
                        break;
                    }
                }
                if (ok) {
                    return true;
                }
            }
            return false;
        }
    }

    private interface ValueTest {
        boolean test(Object value);
    }

    private final Realm.Store store;
    private final Class<E> clazz;
    private final List<E> source;
    private final Deque<Group> groups = new ArrayDeque<>();
    private final List<String> sortFields = new ArrayList<>();
    private final List<Sort> sortOrders = new ArrayList<>();

    RealmQuery(Realm.Store store, Class<E> clazz, List<E> source) {
        this.store = store;
        this.clazz = clazz;
        this.source = source;
        groups.push(new Group());
    }

    // Grouping ////////////////////////////////////////////////////////////////////////////////////

    public RealmQuery<E> beginGroup() {
        Group group = new Group();
        current().add(group);
        groups.push(group);
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (groups.size() <= 1) {
            throw new UnsupportedOperationException("endGroup() without a matching beginGroup().");
        }
        groups.pop();
        return this;
    }

    public RealmQuery<E> or() {
        Group group = groups.peek();
        if (group.alternatives.get(group.alternatives.size() - 1).isEmpty()) {
            throw new UnsupportedOperationException("Missing left-hand side of or().");
        }
        group.alternatives.add(new ArrayList<Condition>());
        return this;
    }

    // Conditions //////////////////////////////////////////////////////////////////////////////////

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Date value) {
        return equal(fieldName, value);
    }

    public RealmQuery<E> in(String fieldName, String[] values) {
        if (values == null || values.length == 0) {
            throw new IllegalArgumentException("Non-empty 'values' must be provided.");
        }
        final Object[] candidates = values;
        return add(fieldName, new ValueTest() {
            @Override
            public boolean test(Object value) {
                for (Object candidate : candidates) {
                    if (same(value, candidate)) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    public RealmQuery<E> isNull(String fieldName) {
        return equal(fieldName, null);
    }

    /** Case-sensitive substring match on a text field. */
    public RealmQuery<E> contains(String fieldName, final String value) {
        return add(fieldName, new ValueTest() {
            @Override
            public boolean test(Object fieldValue) {
                return fieldValue instanceof String && value != null && ((String) fieldValue).contains(value);
            }
        });
    }

    public RealmQuery<E> lessThan(String fieldName, long value) {
        final Long limit = value;
        return add(fieldName, new ValueTest() {
            @Override
            public boolean test(Object fieldValue) {
                return fieldValue != null && compare(fieldValue, limit) < 0;
            }
        });
    }

    // Sorting /////////////////////////////////////////////////////////////////////////////////////

    public RealmQuery<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    /** Nulls come first in ascending order; later sorts break the ties of earlier ones. */
    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        checkField(fieldName);
        sortFields.add(fieldName);
        sortOrders.add(sortOrder);
        return this;
    }

    // Results /////////////////////////////////////////////////////////////////////////////////////

    public long count() {
        return evaluate().size();
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(store, evaluate());
    }

    public E findFirst() {
        List<E> found = evaluate();
        return found.isEmpty() ? null : found.get(0);
    }

    // Evaluation //////////////////////////////////////////////////////////////////////////////////

    private List<Condition> current() {
        Group group = groups.peek();
        return group.alternatives.get(group.alternatives.size() - 1);
    }

    private RealmQuery<E> equal(String fieldName, final Object expected) {
        return add(fieldName, new ValueTest() {
            @Override
            public boolean test(Object value) {
                return same(value, expected);
            }
        });
    }

    private RealmQuery<E> add(final String fieldName, final ValueTest test) {
        checkField(fieldName);
        final String[] path = fieldName.split("\\.");
        current().add(new Condition() {
            @Override
            public boolean matches(Object object) {
                for (Object value : values(object, path, 0, new ArrayList<Object>())) {
                    if (test.test(value)) {
                        return true;
                    }
                }
                return false;
            }
        });
        return this;
    }

    /** The values at the path; a null link gives null, a list gives one value per item. */
    private static List<Object> values(Object object, String[] path, int index, List<Object> out) {
        if (index == path.length || object == null) {
            out.add(index == path.length ? object : null);
            return out;
        }
        if (object instanceof RealmList) {
            if (((RealmList<?>) object).isEmpty()) {
                return out;
            }
            for (Object item : (RealmList<?>) object) {
                values(item, path, index, out);
            }
            return out;
        }
        Field field = Realm.Store.field(object.getClass(), path[index]);
        if (field == null) {
            throw new IllegalArgumentException("Invalid query: field '" + path[index] + "' not found in class '" + object.getClass().getSimpleName() + "'.");
        }
        return values(Realm.Store.get(field, object), path, index + 1, out);
    }

    /** Checks the first step of the path when the class is known (lists are checked when run). */
    private void checkField(String fieldName) {
        if (fieldName == null || fieldName.isEmpty()) {
            throw new IllegalArgumentException("Non-empty 'fieldName' required.");
        }
        // Only the first step of a dotted path is checked here, and later steps fail only when the
        // query runs; the library instead rejects an unknown field anywhere in the path as soon as
        // the condition is added.
        if (clazz != null && Realm.Store.field(clazz, fieldName.split("\\.")[0]) == null) {
            throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in class '" + clazz.getSimpleName() + "'.");
        }
    }

    private List<E> evaluate() {
        List<E> candidates;
        if (source != null) {
            candidates = source;
        } else {
            candidates = new ArrayList<>();
            for (RealmObject object : store.snapshot(clazz)) {
                candidates.add(clazz.cast(object));
            }
        }
        Group root = groups.peekLast();
        List<E> found = new ArrayList<>();
        for (E candidate : candidates) {
            if (candidate instanceof RealmObject && !((RealmObject) candidate).isValid()) {
                continue;
            }
            if (root.matches(candidate)) {
                found.add(candidate);
            }
        }
        if (!sortFields.isEmpty()) {
            Collections.sort(found, new Comparator<E>() {
                @Override
                public int compare(E a, E b) {
                    for (int i = 0; i < sortFields.size(); i++) {
                        String[] path = sortFields.get(i).split("\\.");
                        List<Object> va = values(a, path, 0, new ArrayList<Object>());
                        List<Object> vb = values(b, path, 0, new ArrayList<Object>());
                        int result = RealmQuery.compare(va.isEmpty() ? null : va.get(0), vb.isEmpty() ? null : vb.get(0));
                        if (result != 0) {
                            return sortOrders.get(i) == Sort.DESCENDING ? -result : result;
                        }
                    }
                    return 0;
                }
            });
        }
        return found;
    }

    /** Equality of stored values: numbers by value, dates by instant, the rest by equals. */
    static boolean same(Object a, Object b) {
        if (a == null || b == null) {
            return a == b;
        }
        if (a instanceof Number && b instanceof Number) {
            return compare(a, b) == 0;
        }
        if (a instanceof Date && b instanceof Date) {
            return ((Date) a).getTime() == ((Date) b).getTime();
        }
        return a.equals(b);
    }

    /** Ordering of stored values; null sorts before everything. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            Number x = (Number) a;
            Number y = (Number) b;
            boolean integral = !(x instanceof Float || x instanceof Double || y instanceof Float || y instanceof Double);
            return integral ? Long.compare(x.longValue(), y.longValue()) : Double.compare(x.doubleValue(), y.doubleValue());
        }
        if (a instanceof Comparable && a.getClass().isInstance(b)) {
            return ((Comparable) a).compareTo(b);
        }
        return String.valueOf(a).compareTo(String.valueOf(b));
    }
}
