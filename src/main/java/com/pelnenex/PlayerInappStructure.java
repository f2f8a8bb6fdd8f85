/*
 * Declares an empty public class with no fields or methods.
 */
package com.pelnenex;

public class PlayerInappStructure {
}
