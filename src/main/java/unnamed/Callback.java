/*
 * Java-facing form of Kotlin's Function1, so implementations can be used wherever an (P) -> R
 * function is expected.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * 单参数回调, 返回结果.
 */
public interface Callback<P, R> extends Function1<P, R> {
    @Override
    R invoke(P param);
}
