/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.melledex.mimaijinfu.view;

public class SpinerPopWindow {
}
