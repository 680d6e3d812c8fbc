package dev.stm.tech;

import kotlin.y.c.a;

/**
 * Wraps a Main.MainTask as a callback. invoke runs it and always returns null.
 */
public final class MainCallbackAdapter implements a {
    public final Main.MainTask target;

    public MainCallbackAdapter(Main.MainTask target) {
        this.target = target;
    }

    @Override // kotlin.y.c.a
    public final Object invoke() {
        this.target.run();
        return null;
    }
}
