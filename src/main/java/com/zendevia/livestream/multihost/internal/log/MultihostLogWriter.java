/*
 * Implements DefaultLogWriter by sending each level method (d, e, i, v, w, wtf) to the interface's
 * DefaultImpls method of the same name, with this writer as the receiver. Every level has two
 * forms: one with a message supplier and one with a string message. The only behavior this class
 * adds itself is a fixed log tag.
 */
package com.zendevia.livestream.multihost.internal.log;

import com.zendevia.logger.DefaultLogWriter;
import com.zendevia.logger.LogTarget;

import kotlin.jvm.functions.Function0;

public final class MultihostLogWriter implements DefaultLogWriter {
    /**
     * In this form the message comes from function, which is passed to DefaultImpls unchanged
     * along with target and the throwable.
     */
    @Override
    public final void d(LogTarget target, Throwable e, Function0 function) {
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

    /**
     * In this form message, target and e are passed through unchanged. Each method calls the
     * DefaultImpls method of the same name, so it keeps that level's behavior.
     */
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

    /**
     * Returns the same constant tag on every call. Because DefaultImpls is given this writer, that
     * code can read the tag through it.
     */
    @Override
    public final String getTag() {
        return "Livestream:Player:Multihost";
    }
}
