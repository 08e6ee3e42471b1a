/*
 * Empty final class with no members that cannot be subclassed.
 */
package com.dravorio.quasavik.models.shopconsignment;

public final class ConsignmentHelper {
}
