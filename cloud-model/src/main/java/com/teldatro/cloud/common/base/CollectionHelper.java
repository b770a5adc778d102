/*
 * Static helpers and small fluent wrappers for building, copying and intersecting collections.
 * ListEntity and MapEntity wrap a list or map and return themselves from add/put for chaining.
 * copy2List creates one instance per source element from a supplier and copies properties into it
 * with AppUtil.copyProperties. ListEntity.copyFrom routes through copy2List using the supplier
 * given to its constructor.
 */
package com.teldatro.cloud.common.base;

import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

public class CollectionHelper {

    @SafeVarargs
    public static <E> List<E> addAll(Collection<E>... collectionArray) {
        List<E> allList = new ArrayList<>();
        if (collectionArray != null) {
            for (Collection<E> collection : collectionArray) {
                if (CollectionUtils.isNotEmpty(collection)) {
                    allList.addAll(collection);
                }
            }
        }
        return allList;
    }

    @SafeVarargs
    public static <E> ListEntity<E> asList(E... e) {
        return new ListEntity<>(new ArrayList(Arrays.asList(e)));
    }

    /**
     * Returns null for a null source, but an empty list for an empty one. The supplier is called
     * once per element.
     */
    public static <E> List<E> copy2List(List<?> sourceList , Supplier<E> dataSupplier) {
        if (sourceList == null) {
            return null;
        }
        List<E> dataList = new ArrayList<>();
        for (Object t : sourceList) {
            E e = AppUtil.copyProperties(t, dataSupplier.get(), true);
            dataList.add(e);
        }
        return dataList;
    }

    public static <E> ListEntity<E> listEntity(Supplier<E> dataSupplier) {
        return new ListEntity<>(dataSupplier);
    }




    public static <K, V> MapEntity<K, V> asMap(K k, V v) {
        Map<K, V> kvHashMap = new HashMap<>();
        kvHashMap.put(k, v);
        return new MapEntity<>(kvHashMap);
    }


    public static class ListEntity<E> {
        private final List<E> list;
        private Supplier<E> dataSupplier;

        public ListEntity(List<E> list) {
            this.list = list == null ? new ArrayList<>() : list;
        }

        /**
         * Only this constructor sets dataSupplier, which copyFrom needs.
         */
        public ListEntity(Supplier<E> dataSupplier) {
            this.dataSupplier = dataSupplier;
            this.list = new ArrayList<>();
        }

        public ListEntity<E> add(E e) {
            this.list.add(e);
            return this;
        }

        public <T> List<E> copyFrom(List<T> sourceList){
            return copy2List(sourceList,this.dataSupplier);
        }

        public List<E> get() {
            return this.list;
        }

        /**
         * Builds a new HashSet on each call, dropping duplicates and list order.
         */
        public Set<E> getSet() {
            return new HashSet<E>(list);
        }
    }

    public static class MapEntity<K, V> {
        private final Map<K, V> map;

        public MapEntity(Map<K, V> map) {
            this.map = map == null ? new HashMap<>() : map;
        }

        public MapEntity<K, V> put(K k, V v) {
            this.map.put(k, v);
            return this;
        }

        public Map<K, V> get() {
            return this.map;
        }

    }


    @SafeVarargs
    public static <E> Collection<E> getIntersection(Collection<E> sourceCollection, Collection<E>... filterCollection) {
        ArrayList<E> empty = new ArrayList<>();
        if (CollectionUtils.isEmpty(sourceCollection) || (filterCollection == null || filterCollection.length == 0)) {
            return empty;
        }
        ArrayList<E> arrayList = new ArrayList<>(sourceCollection);
        for (Collection<E> es : filterCollection) {
            if (CollectionUtils.isEmpty(es)) {
                return empty;
            }
            arrayList.retainAll(es);
            // Stops early once nothing is left, since further filters cannot add elements.
            if (CollectionUtils.isEmpty(arrayList)) {
                return arrayList;
            }
        }
        return arrayList;
    }


    /**
     * An empty or null filter is returned as is, so the result may be null. An empty base imposes
     * no restriction and returns the filter unchanged. Otherwise the base is narrowed to elements
     * present in the filter.
     */
    public static <E> Collection<E> getIntersectionNew(Collection<E> baseCollection, Collection<E> filterCollection) {
        if (CollectionUtils.isEmpty(filterCollection)) {
            return filterCollection;
        }
        if (CollectionUtils.isNotEmpty(baseCollection)) {
            ArrayList<E> arrayList = new ArrayList<>(baseCollection);
            arrayList.retainAll(filterCollection);
            return arrayList;
        }
        return filterCollection;
    }

    /**
     * Demonstrates getIntersectionNew: [1,2,3] against [2,3,4] prints [2, 3].
     */
    public static void main(String[] args) {
        List<Integer> integerList = Arrays.asList(1, 2, 3);
        List<Integer> integerList2 = Arrays.asList(2, 3, 4);
        Collection<Integer> intersection = CollectionHelper.getIntersectionNew(integerList, integerList2);
        System.out.println(intersection);
    }
}
