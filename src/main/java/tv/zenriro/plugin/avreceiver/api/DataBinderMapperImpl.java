/*
 * Declares a subclass of o_2 that adds no fields or methods.
 */
package tv.zenriro.plugin.avreceiver.api;

import android.util.SparseIntArray;

import com.google.android.material.textfield.o_2;

public class DataBinderMapperImpl extends o_2 {
    static {
        new SparseIntArray(0);
    }
}
