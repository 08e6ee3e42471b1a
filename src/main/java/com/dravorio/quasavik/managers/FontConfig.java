/*
 * Shared bitmap fonts, built once when the class is first loaded and read by other code through
 * public static fields. Five are produced through FontHelper from the Saira-Bold face, each given
 * the same string of upper and lower case Vietnamese letters, digits and ASCII punctuation, split
 * into rows by newlines. The remaining four are loaded from asset paths. Static initialisation
 * creates all nine together, so the first reference to any field pays for every one. Because
 * libGDX fonts hold GPU textures, that first reference must come after the application's graphics
 * context exists.
 */
package com.dravorio.quasavik.managers;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

import font.FontHelper;

/**
 * Declares no instance state; callers use only the static fields.
 */
public class FontConfig {

    /**
     * baseFont goes through generateFont with four zero arguments, while fontShadow and glowFont
     * pass identical createOutlinedFont arguments (-2, 8) and so are two separate objects with the
     * same settings; boldFont passes 0, 0 instead. These four are then passed through applyScale
     * with 24F, while outlineFont comes straight from createBasicFont with no scale step. The
     * character string is repeated in all five calls, so any change to the character set must be
     * made in each copy.
     */
    public static final BitmapFont
            // Font cơ bản, sinh từ bảng ký tự tiếng Việt đầy đủ
            baseFont = FontHelper.applyScale(
                    FontHelper.generateFont("Saira-Bold",
                            0F, Color.WHITE, Color.BLACK,
                            0, 0, 0, 0,

                            "AÀÁẢÃẠĂẰẮẲẴẶÂẦẤẨẪẬBCDĐEÈÉẺẼẸÊỀẾỂỄỆFGHIÌÍỈĨỊJKLMN\nOÒÓỎÕỌÔỒỐỔỖỘƠỜỚỞỠỢPQRSTUÙÚỦŨỤŨƯỪỨỬỮỰVWXYÝỲỶỸỴZaàá\nảãạăằắẳẵặâầấẩẫậbcdđeèéẻẽẹêềếểễệfghiìíỉĩịjklmno"
                                    + "òó\nỏõọôồốổỗộơờớởỡợpqrstuùú"
                                    + "ủũụũưừứửữựvwxyýỳỷỹỵz"
                                    + "012345\n6789~`!@#$%^&*()_-+=[{]}\\|;:'\",<.>/?"),
                    24F
            ),
            fontShadow = FontHelper.applyScale(
                    FontHelper.createOutlinedFont("Saira-Bold",
                            0F, Color.WHITE, Color.BLACK,
                            -2, 8,

                            "AÀÁẢÃẠĂẰẮẲẴẶÂẦẤẨẪẬBCDĐEÈÉẺẼẸÊỀẾỂỄỆFGHIÌÍỈĨỊJKLMN\nOÒÓỎÕỌÔỒỐỔỖỘƠỜỚỞỠỢPQRSTUÙÚỦŨỤŨƯỪỨỬỮỰVWXYÝỲỶỸỴZaàá\nảãạăằắẳẵặâầấẩẫậbcdđeèéẻẽẹêềếểễệfghiìíỉĩịjklmno"
                                    + "òó\nỏõọôồốổỗộơờớởỡợpqrstuùú"
                                    + "ủũụũưừứửữựvwxyýỳỷỹỵz"
                                    + "012345\n6789~`!@#$%^&*()_-+=[{]}\\|;:'\",<.>/?"),
                    24F
            ),
            outlineFont = FontHelper.createBasicFont(
                    "Saira-Bold",

                    "AÀÁẢÃẠĂẰẮẲẴẶÂẦẤẨẪẬBCDĐEÈÉẺẼẸÊỀẾỂỄỆFGHIÌÍỈĨỊJKLMN\nOÒÓỎÕỌÔỒỐỔỖỘƠỜỚỞỠỢPQRSTUÙÚỦŨỤŨƯỪỨỬỮỰVWXYÝỲỶỸỴZaàá\nảãạăằắẳẵặâầấẩẫậbcdđeèéẻẽẹêềếểễệfghiìíỉĩịjklmno"
                            + "òó\nỏõọôồốổỗộơờớởỡợpqrstuùú"
                            + "ủũụũưừứửữựvwxyýỳỷỹỵz"
                            + "012345\n6789~`!@#$%^&*()_-+=[{]}\\|;:'\",<.>/?"
            ),
            glowFont = FontHelper.applyScale(
                    FontHelper.createOutlinedFont("Saira-Bold",
                            0F, Color.WHITE, Color.BLACK,
                            -2, 8,

                            "AÀÁẢÃẠĂẰẮẲẴẶÂẦẤẨẪẬBCDĐEÈÉẺẼẸÊỀẾỂỄỆFGHIÌÍỈĨỊJKLMN\nOÒÓỎÕỌÔỒỐỔỖỘƠỜỚỞỠỢPQRSTUÙÚỦŨỤŨƯỪỨỬỮỰVWXYÝỲỶỸỴZaàá\nảãạăằắẳẵặâầấẩẫậbcdđeèéẻẽẹêềếểễệfghiìíỉĩịjklmno"
                                    + "òó\nỏõọôồốổỗộơờớởỡợpqrstuùú"
                                    + "ủũụũưừứửữựvwxyýỳỷỹỵz"
                                    + "012345\n6789~`!@#$%^&*()_-+=[{]}\\|;:'\",<.>/?"),
                    24F
            ),
            boldFont = FontHelper.applyScale(
                    FontHelper.createOutlinedFont("Saira-Bold",
                            0F, Color.WHITE, Color.BLACK,
                            0, 0,

                            "AÀÁẢÃẠĂẰẮẲẴẶÂẦẤẨẪẬBCDĐEÈÉẺẼẸÊỀẾỂỄỆFGHIÌÍỈĨỊJKLMN\nOÒÓỎÕỌÔỒỐỔỖỘƠỜỚỞỠỢPQRSTUÙÚỦŨỤŨƯỪỨỬỮỰVWXYÝỲỶỸỴZaàá\nảãạăằắẳẵặâầấẩẫậbcdđeèéẻẽẹêềếểễệfghiìíỉĩịjklmno"
                                    + "òó\nỏõọôồốổỗộơờớởỡợpqrstuùú"
                                    + "ủũụũưừứửữựvwxyýỳỷỹỵz"
                                    + "012345\n6789~`!@#$%^&*()_-+=[{]}\\|;:'\",<.>/?"),
                    24F
            ),
    expFont = FontHelper.loadFont("exp/exp"),
    dameFont = FontHelper.loadFont("dame/dame"),
    critFont = FontHelper.loadFont("crit/crit"),
    missFont = FontHelper.loadFont("miss/miss");

    }
