/*
 * Static constant holder; the private constructors block instantiation.
 */
package config;

public final class Constants
{
    private Constants()
    {

    }

    public static final class Ids
    {
        public static int dialogId = 2131034199;

        private Ids()
        {}
    }
}
