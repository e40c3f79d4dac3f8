/*
 * Empty final class with no fields or methods.
 */
package com.garvalix.okserwis;

public final class ConstantsHolder {
}
