// Stand-in for the missing lib.frame framework: routes clicks on views to onClick(View).
package lib.frame.module.ui;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Read at run time by Injector: each listed view gets a listener calling the annotated method. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnClick {

    int[] value();
}
