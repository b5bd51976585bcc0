/*
 * Holds a category's name, set once by the constructor and read back through getName.
 */
package com.renlevex.visiomoveessential.models;

public class VMECategory {
    private final String name;

    public VMECategory(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
