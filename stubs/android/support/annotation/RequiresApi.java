// Stand-in for the Android support library annotation android.support.annotation.RequiresApi: written from its callers in this app.
package android.support.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.CONSTRUCTOR, ElementType.FIELD})
public @interface RequiresApi {
    // Only api exists; the library also declares value(), so @RequiresApi(21) fails to compile
    // here.
    int api() default 1;
}
