/*
 * Wraps a deferred call as a Runnable. The constructor stores a variant number with two objects,
 * and run() switches on that number to pass them, cast to that branch's parameter types, to one
 * static helper.
 */
package com.google.firebase.components;

import com.google.firebase.events.Event;
import com.google.firebase.inject.Provider;

import java.util.Map;

/**
 * Runnable that performs one of several deferred component or event actions,
 * chosen by its variant number.
 */
public final class a implements Runnable {
    public final int b;
    public final Object e;
    public final Object d;

    public a(int variant, Object target, Object argument) {
        this.b = variant;
        this.e = target;
        this.d = argument;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int variant = this.b;
        Object argument = this.d;
        Object target = this.e;
        switch (variant) {
            case 0:
                ComponentRuntime.b((OptionalProvider) target, (Provider) argument);
                return;
            case 1:
                ComponentRuntime.d((LazySet) target, (Provider) argument);
                return;
            // Any variant other than 0 or 1, negative ones included, lands here. Each branch's
            // casts are checked only when run() executes, and they throw ClassCastException if an
            // object has another type.
            default:
                EventBus.a((Map.Entry) target, (Event) argument);
                return;
        }
    }
}
