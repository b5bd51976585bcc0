/*
 * Declares no members; it can only be subclassed, not instantiated.
 */
package com.renlevex.visiomoveessential.listeners;

public abstract class VMEBuildingListener {
}
