/*
 * Stand-in for Realm's RealmQuery (in-memory Realm replacement, see Realm.java). Conditions are
 * joined by AND unless or() stands between them (AND binds first); beginGroup/endGroup bracket and
 * not() negates the next condition or group. A field may be a path through links ("store.uuid");
 * through a list it matches when any item matches.
 */
package io.realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

public class RealmQuery<E> {
    private static final Object OR = "or";
    private static final Object NOT = "not";
    private static final Object BEGIN = "(";
    private static final Object END = ")";

    private final Realm realm;
    private final Class<E> clazz;
    /** The objects queried when this query runs over results or a list; null: the whole table. */
    private final List<E> source;
    private final List<Object> tokens = new ArrayList<>();
    private final List<String> sortFields = new ArrayList<>();
    private final List<Sort> sortOrders = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz, List<E> source) {
        this.realm = realm;
        this.clazz = clazz;
        this.source = source;
    }

    private RealmQuery<E> condition(String field, Predicate<Object> test) {
        Fields.values(null, clazz, field); // checks the field names
        tokens.add((Predicate<Object>) o -> {
            for (Object value : Fields.values(o, clazz, field)) {
                if (test.test(value)) {
                    return true;
                }
            }
            return false;
        });
        return this;
    }

    public RealmQuery<E> equalTo(String field, String value) {
        return condition(field, v -> Fields.sameValue(v, value));
    }

    public RealmQuery<E> equalTo(String field, Integer value) {
        return condition(field, v -> Fields.sameValue(v, value));
    }

    public RealmQuery<E> equalTo(String field, Long value) {
        return condition(field, v -> Fields.sameValue(v, value));
    }

    public RealmQuery<E> equalTo(String field, Boolean value) {
        return condition(field, v -> Fields.sameValue(v, value));
    }

    public RealmQuery<E> notEqualTo(String field, String value) {
        return not().equalTo(field, value);
    }

    public RealmQuery<E> in(String field, String[] values) {
        List<String> list = Arrays.asList(values);
        return condition(field, list::contains);
    }

    public RealmQuery<E> lessThan(String field, long value) {
        return condition(field, v -> v != null && Fields.compare(v, value) < 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String field, long value) {
        return condition(field, v -> v != null && Fields.compare(v, value) <= 0);
    }

    public RealmQuery<E> greaterThan(String field, long value) {
        return condition(field, v -> v != null && Fields.compare(v, value) > 0);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String field, long value) {
        return condition(field, v -> v != null && Fields.compare(v, value) >= 0);
    }

    public RealmQuery<E> beginGroup() {
        tokens.add(BEGIN);
        return this;
    }

    public RealmQuery<E> endGroup() {
        tokens.add(END);
        return this;
    }

    public RealmQuery<E> or() {
        tokens.add(OR);
        return this;
    }

    public RealmQuery<E> and() {
        return this;
    }

    public RealmQuery<E> not() {
        tokens.add(NOT);
        return this;
    }

    public RealmQuery<E> sort(String field) {
        return sort(field, Sort.ASCENDING);
    }

    public RealmQuery<E> sort(String field, Sort order) {
        Fields.values(null, clazz, field);
        sortFields.add(field);
        sortOrders.add(order);
        return this;
    }

    public RealmResults<E> findAll() {
        realm.checkOpen();
        return new RealmResults<>(realm, this);
    }

    public E findFirst() {
        List<E> rows = run();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public long count() {
        return run().size();
    }

    RealmQuery<E> sorted(String field, Sort order) {
        RealmQuery<E> copy = new RealmQuery<>(realm, clazz, source);
        copy.tokens.addAll(tokens);
        copy.sort(field, order);
        return copy;
    }

    Class<E> type() {
        return clazz;
    }

    /** The matching objects, in table order or sorted. */
    @SuppressWarnings("unchecked")
    List<E> run() {
        realm.checkOpen();
        List<E> rows = new ArrayList<>();
        synchronized (realm.store) {
            List<?> all = source != null ? source : realm.store.table(clazz);
            for (Object o : all) {
                int[] at = {0};
                if (tokens.isEmpty() || or((E) o, at)) {
                    rows.add((E) o);
                }
            }
        }
        if (!sortFields.isEmpty()) {
            Comparator<E> order = (a, b) -> 0;
            for (int i = 0; i < sortFields.size(); i++) {
                String field = sortFields.get(i);
                Comparator<E> by = (a, b) -> Fields.compare(first(a, field), first(b, field));
                order = order.thenComparing(sortOrders.get(i) == Sort.DESCENDING ? by.reversed() : by);
            }
            Collections.sort(rows, order);
        }
        return rows;
    }

    private Object first(E o, String field) {
        List<Object> values = Fields.values(o, clazz, field);
        return values.isEmpty() ? null : values.get(0);
    }

    private boolean or(E o, int[] at) {
        boolean result = and(o, at);
        while (at[0] < tokens.size() && tokens.get(at[0]) == OR) {
            at[0]++;
            boolean next = and(o, at);
            result = result || next;
        }
        return result;
    }

    private boolean and(E o, int[] at) {
        boolean result = unary(o, at);
        while (at[0] < tokens.size() && tokens.get(at[0]) != OR && tokens.get(at[0]) != END) {
            boolean next = unary(o, at);
            result = result && next;
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private boolean unary(E o, int[] at) {
        if (at[0] >= tokens.size()) {
            throw new UnsupportedOperationException("Missing condition after or()/not()/beginGroup().");
        }
        Object token = tokens.get(at[0]++);
        if (token == NOT) {
            return !unary(o, at);
        }
        if (token == BEGIN) {
            boolean result = or(o, at);
            if (at[0] >= tokens.size() || tokens.get(at[0]) != END) {
                throw new UnsupportedOperationException("Missing right-parenthesis: endGroup().");
            }
            at[0]++;
            return result;
        }
        if (token == OR || token == END) {
            throw new UnsupportedOperationException("Missing condition before " + token + ".");
        }
        return ((Predicate<Object>) token).test(o);
    }
}
