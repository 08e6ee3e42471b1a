/*
 * Declares an empty final class with no constants.
 */
package com.dravorio.quasavik.models.clan;

public final class ClanConstants {
}
