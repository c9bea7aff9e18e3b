/*
 * Declares an empty class with no fields or methods.
 */
package com.zaldator;

public class ToolKit {
}
