/*
 * Declares an abstract base class with no fields or methods.
 */
package com.brivano.uruguay;

public abstract class AbstractRadioBase {

}
