/*
 * Calls a public method on target by name through reflection, including inherited ones.
 */
package utils;

public class MethodInvoker {
   public static Object invoke(Object target, String methodName, Class<?>[] parameterTypes, Object[] args) throws Exception {
      return target.getClass().getMethod(methodName, parameterTypes).invoke(target, args);
   }
}
