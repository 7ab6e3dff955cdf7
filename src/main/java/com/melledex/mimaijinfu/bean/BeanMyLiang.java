/*
 * Declares an empty class with no fields or methods.
 */
package com.melledex.mimaijinfu.bean;

public class BeanMyLiang {

}
