/*
 * Declares a public class that has no fields or methods.
 */
package com.tcs.mgnregs.telangana.scanner;

public class PrefManager {

}
