package com.velralio.utils;

import java.lang.reflect.Array;

/**
 * 数组工具类
 *
 */
public class ArrayUtils {

    private ArrayUtils() {
    }

    /**
     * 复制数组
     */
    @SuppressWarnings("unchecked")
    public static <T> T[] copyOf(T[] original, int newLength) {
        // Behaves like Arrays.copyOf: a null array throws NullPointerException and a negative
        // length throws NegativeArraySizeException.
        if (original == null) throw new NullPointerException();
        if (newLength < 0) throw new NegativeArraySizeException();
        final int originalLength = original.length;
        if (newLength < 0) {
            throw new IllegalArgumentException();
        }
        if (originalLength < 0) {
            throw new ArrayIndexOutOfBoundsException();
        }
        // Copies only the shorter of the two lengths. Copying 3 elements into a new length of 5
        // leaves the last 2 as null.
        int copyLength = Math.min(newLength, originalLength);
        // The result is created from the runtime component type, so its array class matches the
        // original's.
        T[] result = (T[]) Array.newInstance(original.getClass()
                .getComponentType(), newLength);
        System.arraycopy(original, 0, result, 0, copyLength);
        return result;
    }
}
