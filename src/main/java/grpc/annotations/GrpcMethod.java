/*
 * Tags a method with its RPC full name, call type and message classes; CLASS retention keeps this
 * out of runtime reflection.
 */
package grpc.annotations;

import io.grpc.MethodDescriptor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface GrpcMethod {
  String fullMethodName();

  MethodDescriptor.MethodType methodType();

  Class<?> requestType();

  Class<?> responseType();
}
