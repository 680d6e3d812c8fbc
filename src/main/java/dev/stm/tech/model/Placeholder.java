/*
 * Declares an empty public class with no fields or methods.
 */
package dev.stm.tech.model;

public class Placeholder {
}
