/*
 * Keeps items in an array filled from index 0 up to size. put appends and doubles the array when
 * it is full, get reads by index, and clear empties the bag but keeps the array for reuse.
 */
package jgf.util;

import java.util.Arrays;

/**
 * An unordered, growing array that keeps its storage when cleared.
 */
public class Bag<T> {

    private Object[] data;
    private int size = 0;

    public Bag() {
        this(16);
    }

    public Bag(int capacity) {
        data = new Object[capacity];
    }

    public void put(T item) {
        if (size == data.length) {
            // Growing to length * 2 + 1 still grows from a capacity of 0: 0 becomes 1, and 16
            // becomes 33.
            data = Arrays.copyOf(data, data.length * 2 + 1);
        }
        data[size++] = item;
    }

    public void putAll(Bag<T> items) {
        for (int i = 0; i < items.size; i++) {
            put(items.get(i));
        }
    }

    @SuppressWarnings("unchecked")
    public T get(int index) {
        return (T) data[index];
    }

    public int getSize() {
        return size;
    }

    public boolean contains(T item) {
        for (int i = 0; i < size; i++) {
            if (data[i].equals(item)) {
                return true;
            }
        }
        return false;
    }

    public void clear() {
        // Only the first size slots can hold references, since slots past size start null and stay
        // null; clearing them lets the items be collected.
        Arrays.fill(data, 0, size, null);
        size = 0;
    }
}
