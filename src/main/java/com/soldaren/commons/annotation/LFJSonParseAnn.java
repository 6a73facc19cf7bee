/*
 * Runtime-visible marker for fields that carries a required jsonType string, which reflection can
 * read.
 */
package com.soldaren.commons.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface LFJSonParseAnn
{
  String jsonType();
}
