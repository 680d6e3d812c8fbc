/*
 * Lets a Main.MainTask be passed where a Kotlin Function0 returning Unit is expected; invoke runs
 * the task and returns null rather than a Unit value.
 */
package dev.stm.tech;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MainCallbackAdapter implements Function0<Unit> {
    public final Main.MainTask target;

    public MainCallbackAdapter(Main.MainTask target) {
        this.target = target;
    }

    @Override
    public final Unit invoke() {
        this.target.run();
        return null;
    }
}
