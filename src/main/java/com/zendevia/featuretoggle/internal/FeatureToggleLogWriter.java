/*
 * Logs for the feature toggle code under the tag "FeatureToggle", and for nothing else. Each log
 * method comes in two overloads, one given a Function0 and one given a String message; both take a
 * LogTarget and a Throwable. Every override forwards its arguments unchanged to the matching
 * static method on DefaultLogWriter.DefaultImpls and passes this as the receiver. As a result, the
 * logging behaviour is defined by DefaultLogWriter rather than here.
 */
package com.zendevia.featuretoggle.internal;

import com.zendevia.logger.DefaultLogWriter;
import com.zendevia.logger.LogTarget;

import kotlin.jvm.functions.Function0;

public final class FeatureToggleLogWriter implements DefaultLogWriter {
    @Override
    public final void d(LogTarget target, Throwable e, Function0 function) {
        // Passes this first so the shared body runs against this writer; the same forwarding shape
        // repeats in every overload below.
        DefaultLogWriter.DefaultImpls.d(this, target, e, function);
    }

    @Override
    public final void e(LogTarget target, Throwable e, Function0 function) {
        DefaultLogWriter.DefaultImpls.e(this, target, e, function);
    }

    @Override
    public final void i(LogTarget target, Throwable e, Function0 function) {
        DefaultLogWriter.DefaultImpls.i(this, target, e, function);
    }

    @Override
    public final void v(LogTarget target, Throwable e, Function0 function) {
        DefaultLogWriter.DefaultImpls.v(this, target, e, function);
    }

    @Override
    public final void w(LogTarget target, Throwable e, Function0 function) {
        DefaultLogWriter.DefaultImpls.w(this, target, e, function);
    }

    @Override
    public final void wtf(LogTarget target, Throwable e, Function0 function) {
        DefaultLogWriter.DefaultImpls.wtf(this, target, e, function);
    }

    @Override
    public final void d(String message, LogTarget target, Throwable e) {
        DefaultLogWriter.DefaultImpls.d(this, message, target, e);
    }

    @Override
    public final void e(String message, LogTarget target, Throwable e) {
        DefaultLogWriter.DefaultImpls.e(this, message, target, e);
    }

    @Override
    public final void i(String message, LogTarget target, Throwable e) {
        DefaultLogWriter.DefaultImpls.i(this, message, target, e);
    }

    @Override
    public final void v(String message, LogTarget target, Throwable e) {
        DefaultLogWriter.DefaultImpls.v(this, message, target, e);
    }

    @Override
    public final void w(String message, LogTarget target, Throwable e) {
        DefaultLogWriter.DefaultImpls.w(this, message, target, e);
    }

    @Override
    public final void wtf(String message, LogTarget target, Throwable e) {
        DefaultLogWriter.DefaultImpls.wtf(this, message, target, e);
    }

    @Override
    public final String getTag() {
        // Changing this string changes the tag for every log call made through this writer.
        return "FeatureToggle";
    }
}
