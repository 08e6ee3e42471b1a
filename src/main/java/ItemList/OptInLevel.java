/*
 * An annotation that can only be placed on other annotation types. Its level element chooses
 * WARNING or ERROR, and defaults to ERROR. For Kotlin it is marked deprecated in favour of
 * RequiresOptIn.
 */
package ItemList;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.ReplaceWith;
import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;

/**
 * Java CLASS retention and Kotlin BINARY retention both keep it in class files but not for
 * reflection at runtime.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.ANNOTATION_TYPE)
@kotlin.Deprecated(
	message = "This annotation has been replaced by `@RequiresOptIn`",
	replaceWith = @ReplaceWith(expression = "RequiresOptIn", imports = "androidx.annotation.RequiresOptIn")
)
@kotlin.annotation.Retention(AnnotationRetention.BINARY)
@kotlin.annotation.Target(allowedTargets = AnnotationTarget.ANNOTATION_CLASS)
public @interface OptInLevel {
	Level level() default Level.ERROR;

	enum Level { WARNING, ERROR }
}
