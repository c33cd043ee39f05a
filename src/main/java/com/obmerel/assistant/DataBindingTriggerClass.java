/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.obmerel.assistant;

public class DataBindingTriggerClass {
}
