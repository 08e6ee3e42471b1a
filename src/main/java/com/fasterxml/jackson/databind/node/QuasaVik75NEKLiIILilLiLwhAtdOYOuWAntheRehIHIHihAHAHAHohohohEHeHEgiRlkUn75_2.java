/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package com.fasterxml.jackson.databind.node;

public final class QuasaVik75NEKLiIILilLiLwhAtdOYOuWAntheRehIHIHihAHAHAHohohohEHeHEgiRlkUn75_2 { }
