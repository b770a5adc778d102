/*
 * A fluent first-match selector over one fixed parameter. The match calls test their predicates in
 * order and keep the executor of the first that passes, skipping all later calls and any null
 * predicate. For example, new Selector<Integer, String>(5).match(x -> x > 3, x -> "big").match(x
 * -> x > 1, x -> "mid").end() yields "big". end returns null when nothing matched, while orElse
 * applies its fallback to the parameter.
 */
package com.teldatro.cloud.verify;

import java.util.function.Function;
import java.util.function.Predicate;

public class Selector<T, R> {

    private boolean finish = false;

    private Function<T, R> executor;

    private final T param;

    /**
     * 创建参数构造器
     */
    public Selector(T param) {
        this.param = param;
    }

    /**
     * 条件和执行器
     */
    public Selector<T, R> match(Predicate<T> match, Function<T, R> executor) {
        Matcher<T, R> matcher = Matcher.of(match, executor);
        return match(matcher);
    }

    /**
     * 只有条件，没有执行器
     */
    public Selector<T, R> match(Predicate<T> match) {
        Matcher<T, R> matcher = Matcher.of(match, null);
        return match(matcher);
    }

    /**
     * 使用匹配器，首个匹配成功的生效
     */
    public Selector<T, R> match(Matcher<T, R> matcher) {
        if (!finish
                && matcher.match() != null
                && matcher.match().test(param)) {
            finish = true;
            executor = matcher.executor();
        }
        return this;
    }

    /**
     * 是否已匹配
     */
    public boolean judge() {
        return finish;
    }

    /**
     * 结束
     */
    public R end() {
        if (finish) {
            // The chosen executor runs only here, lazily, with the same parameter the predicates
            // saw.
            return executor.apply(param);
        }
        return null;
    }

    /**
     * Else
     *
     * @param orElseExecutor 默认值
     */
    public R orElse(Function<T, R> orElseExecutor) {
        if (finish) {
            return executor.apply(param);
        }
        return orElseExecutor.apply(param);
    }
}
