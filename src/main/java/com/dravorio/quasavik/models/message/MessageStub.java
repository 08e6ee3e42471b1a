/*
 * Declares an empty final class with no fields or methods.
 */
package com.dravorio.quasavik.models.message;

public final class MessageStub
{
}
