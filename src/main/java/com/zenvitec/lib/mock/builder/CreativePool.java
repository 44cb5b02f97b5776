package com.zenvitec.lib.mock.builder;

import java.util.ArrayList;
import java.util.Map;

import kotlin.Unit;
import kotlin.Metadata;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@Metadata(bv = {1, 0, 3}, d1 = "\0$\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0004\u0018\u00002\u00020\u0001B\u0007\u00a2\u0006\u0004\b\u000b\u0010\fJ&\u0010\u0007\u001a\u00020\u00042\u0017\u0010\u0006\u001a\u0013\u0012\u0004\u0012\u00020\u0003\u0012\u0004\u0012\u00020\u00040\u0002\u00a2\u0006\u0002\b\u0005\u00a2\u0006\u0004\b\u0007\u0010\bJ&\u0010\n\u001a\u00020\u00042\u0017\u0010\u0006\u001a\u0013\u0012\u0004\u0012\u00020\t\u0012\u0004\u0012\u00020\u00040\u0002\u00a2\u0006\u0002\b\u0005\u00a2\u0006\u0004\b\n\u0010\b\u00a8\u0006\r", d2 = {"Lcom/zenvitec/lib/mock/builder/CreativePool;", "Ljava/util/ArrayList;", "Lkotlin/Function1;", "Lcom/zenvitec/lib/mock/builder/CreativeNativeBuilder;", "", "Lkotlin/ExtensionFunctionType;", "block", "creativeNative", "(Lkotlin/Function1;)V", "Lcom/zenvitec/lib/mock/builder/CreativeVideoBuilder;", "creativeVideo", "<init>", "()V", "apiclient_release"}, k = 1, mv = {1, 1, 15}, pn = "", xi = 0, xs = "")
public final class CreativePool extends ArrayList<Map<String, ? extends Object>> {
    public boolean contains(Map map) {
        return super.contains(map);
    }

    @Override
    public final boolean contains(Object element) {
        if (element instanceof Map) {
            return contains((Map) element);
        }
        return false;
    }

    public final void creativeNative(@NotNull Function1<? super CreativeNativeBuilder, Unit> block) {
        Intrinsics.checkNotNullParameter(block, "block");
        CreativeNativeBuilder creativeNativeBuilder = new CreativeNativeBuilder();
        block.invoke(creativeNativeBuilder);
        add(creativeNativeBuilder.build());
    }

    public final void creativeVideo(@NotNull Function1<? super CreativeVideoBuilder, Unit> block) {
        Intrinsics.checkNotNullParameter(block, "block");
        CreativeVideoBuilder creativeVideoBuilder = new CreativeVideoBuilder();
        block.invoke(creativeVideoBuilder);
        add(creativeVideoBuilder.build());
    }

    public int getSize() {
        return super.size();
    }

    public int indexOf(Map map) {
        return super.indexOf(map);
    }

    @Override
    public final int indexOf(Object element) {
        if (element instanceof Map) {
            return indexOf((Map) element);
        }
        return -1;
    }

    public int lastIndexOf(Map map) {
        return super.lastIndexOf(map);
    }

    @Override
    public final int lastIndexOf(Object element) {
        if (element instanceof Map) {
            return lastIndexOf((Map) element);
        }
        return -1;
    }

    public Map removeAt(int index) {
        return (Map) super.remove(index);
    }

    public boolean remove(Map map) {
        return super.remove(map);
    }

    @Override
    public final boolean remove(Object element) {
        if (element instanceof Map) {
            return remove((Map) element);
        }
        return false;
    }

    @Override
    public final int size() {
        return getSize();
    }

    public final Map<String, Object> remove_2(int index) {
        return removeAt(index);
    }
}
