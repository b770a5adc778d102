/*
 * Pairs a predicate with the function meant for inputs it accepts. Instances are immutable and
 * only built through of, and the two parts are exposed separately, so the caller decides when to
 * test and when to apply.
 */
package com.teldatro.cloud.verify;

import java.util.function.Function;
import java.util.function.Predicate;

/**
 * 一个条件和它的执行器，供 Selector 使用
 */
public class Matcher<T, R> {

    private final Predicate<T> match;

    private final Function<T, R> executor;

    private Matcher(Predicate<T> match, Function<T, R> executor) {
        this.match = match;
        this.executor = executor;
    }

    public static <T, R> Matcher<T, R> of(Predicate<T> match, Function<T, R> executor) {
        return new Matcher<>(match, executor);
    }

    public Predicate<T> match() {
        return match;
    }

    public Function<T, R> executor() {
        return executor;
    }
}
