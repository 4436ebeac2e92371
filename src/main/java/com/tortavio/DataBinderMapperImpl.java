package com.tortavio;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tortavio.databinding.ElMultiOperateApplyBindingImpl;
import com.tortavio.databinding.ElPopRedPacketLayoutBindingImpl;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Maps the com.tortavio layouts that have a binding class to it.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    private static final int LAYOUT_ELMULTIOPERATEAPPLY = 1;
    private static final int LAYOUT_ELPOPREDPACKETLAYOUT = 2;

    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.el_multi_operate_apply, LAYOUT_ELMULTIOPERATEAPPLY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.el_pop_red_packet_layout, LAYOUT_ELPOPREDPACKETLAYOUT);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            if (localizedLayoutId == LAYOUT_ELMULTIOPERATEAPPLY) {
                if ("layout/el_multi_operate_apply_0".equals(tag)) {
                    return new ElMultiOperateApplyBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for el_multi_operate_apply is invalid. Received: " + tag);
            }
            if (localizedLayoutId == LAYOUT_ELPOPREDPACKETLAYOUT) {
                if ("layout/el_pop_red_packet_layout_0".equals(tag)) {
                    return new ElPopRedPacketLayoutBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for el_pop_red_packet_layout is invalid. Received: " + tag);
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if ("layout/el_multi_operate_apply_0".equals(tag)) {
            return R.layout.el_multi_operate_apply;
        }
        if ("layout/el_pop_red_packet_layout_0".equals(tag)) {
            return R.layout.el_pop_red_packet_layout;
        }
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return InnerBrLookup.BR_NAMES.get(localId);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    private static class InnerBrLookup {
        static final SparseArray<String> BR_NAMES = new SparseArray<>();

        static {
            for (Field field : BR.class.getFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == int.class) {
                    try {
                        BR_NAMES.put(field.getInt(null), field.getName());
                    } catch (IllegalAccessException ignored) {
                    }
                }
            }
        }
    }
}
