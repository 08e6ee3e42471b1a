/*
 * Holds one Trusted Web Activity splash-screen category constant; the private constructor blocks
 * instantiation.
 */
package twa;

public final class SplashScreenCategories {

    public static final String TRUSTED_WEB_ACTIVITY_SPLASH_SCREENS_V1 = "androidx.browser.trusted.category.TrustedWebActivitySplashScreensV1";

    private SplashScreenCategories() {}
}
