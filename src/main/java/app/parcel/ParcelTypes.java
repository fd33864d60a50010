/*
 * Lists a fixed set of Java and Android types in one shared list: the primitives and their arrays,
 * String, CharSequence, Bundle, Binder, Parcelable, Serializable, ArrayList, SparseArray, Size and
 * SizeF.
 */
package app.parcel;

import kotlin.collections.CollectionsKt;

import android.os.Binder;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Size;
import android.util.SizeF;
import android.util.SparseArray;

import java.io.Serializable;
import java.util.ArrayList;

public abstract class ParcelTypes {
    /**
     * Built with the Kotlin arrayListOf helper, so this is a mutable ArrayList in the order
     * written. Only the reference is final, so any code can add or remove entries. Primitive
     * entries such as int.class are distinct from wrapper classes such as Integer.class.
     */
    public static final ArrayList<Class> types = CollectionsKt.arrayListOf(new Class[]{
            boolean.class,
            boolean[].class,
            double.class,
            double[].class,
            int.class,
            int[].class,
            long.class,
            long[].class,
            String.class,
            String[].class,
            Binder.class,
            Bundle.class,
            byte.class,
            byte[].class,
            char.class,
            char[].class,
            CharSequence.class,
            CharSequence[].class,
            ArrayList.class,
            float.class,
            float[].class,
            Parcelable.class,
            Parcelable[].class,
            Serializable.class,
            short.class,
            short[].class,
            SparseArray.class,
            Size.class,
            SizeF.class
    });

}
