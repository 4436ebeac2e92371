package com.obtara.easylive.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Copies through Java serialization.
 */
public class SerializationUtil {

    /**
     * Returns a copy of the list whose elements are copies too; a null list gives an empty one, and
     * an element that cannot be serialized gives an empty list.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Serializable> List<T> deepCopyList(List<T> source) {
        if (source == null) {
            return new ArrayList<>();
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(new ArrayList<>(source));
            out.close();
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
            return (List<T>) in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }
}
