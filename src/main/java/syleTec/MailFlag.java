/*
 * Runtime-retained marker annotation that can be placed only on annotation types, as it is on
 * NamedTag.
 */
package syleTec;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.ANNOTATION_TYPE)
@Documented
public @interface MailFlag {
}
