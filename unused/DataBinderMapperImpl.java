/*
 * Extends c so that a() returns a one-element list delegating to the base-adapters mapper.
 */
package com.ralvavia.hyperfocale;

import android.util.SparseIntArray;

import androidx.databinding.c;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends c {
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

    @Override
    public List<c> a() {
        // Capacity 1 matches the single mapper added below.
        List<c> result = new ArrayList(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
