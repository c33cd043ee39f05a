/*
 * Holds the single binding-variable id constant, _all, fixed at zero.
 */
package com.obmerel.assistant;

public class BR {
    
    public static final int _all = 0;
    
}
