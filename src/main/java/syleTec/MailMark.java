/*
 * Runtime-retained marker annotation with no elements, itself tagged with MailLimit.
 */
package syleTec;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@MailLimit
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface MailMark {
}
