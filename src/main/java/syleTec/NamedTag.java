/*
 * Runtime-retained annotation holding one optional String value, itself tagged with MailFlag.
 */
package syleTec;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@MailFlag
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface NamedTag {
    String value() default "";
}
