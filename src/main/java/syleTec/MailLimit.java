/*
 * Runtime-retained marker with no elements that can go only on annotation declarations; MailMark
 * carries it.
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
public @interface MailLimit {
}
