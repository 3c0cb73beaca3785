/*
 * Resolves the concrete type bound to the first type parameter of the generic class `target`, as
 * seen from a runtime subclass. The constructor walks up the subclass's superclass chain. At each
 * parameterized superclass it records, in `maps`, each declared type variable against the argument
 * the subclass passed for it. The walk stops at the superclass whose raw type is `target`.
 * findType then starts from that class's first parameter and follows the map from variable to
 * variable until it reaches a class, a parameterized type or a generic array, whose nested
 * variables are replaced the same way. The result is computed once and read through
 * getGenericType.
 */
package com.calverex.smart.android.tangram.reflect;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.Arrays;
import java.util.HashMap;

public class TypeGetter {
    /**
     * Keys compare by declaring element and variable name, so a key built from a different
     * TypeVariable instance of the same variable still finds the entry.
     */
    HashMap<TypeVariableKey, Type> maps = new HashMap<>();
    private Class target;
    /**
     * Key of target's first type parameter; it is set only when visitType reaches target, and
     * otherwise stays null, which makes findType throw.
     */
    private TypeVariableKey startKey;
    private Type resultType;

    public TypeGetter(Class<?> target, Class<?> runtimeClass) {
        this.target = target;
        visitType(runtimeClass);
        resultType = findType(startKey);
    }

    /**
     * Example: class A<T>, class B<U> extends A<U>, class C extends B<String>. visitType(C) maps
     * B.U to String and then A.T to B.U. findType(A.T) gets U, which resolveType cannot resolve,
     * so it recurses with key B.U and returns String. If a mapped value is neither resolvable nor
     * a variable (a wildcard, say), forLookup gives null and the null check throws.
     */
    private Type findType(TypeVariableKey startKey) {
        if (startKey == null) {
            throw new RuntimeException("The key cannot be null");
        }
        Type tmpType = maps.get(startKey);
        Type genericType = resolveType(tmpType);
        // 如果找到了泛型则返回
        if (genericType != null) {
            return genericType;
        }
        return findType(TypeVariableKey.forLookup(tmpType));
    }

    /**
     * Returns null for type variables and wildcards; findType uses null as the signal to keep
     * following the map.
     */
    private Type resolveType(Type target) {
        if (target instanceof Class) {
            return target;
        }
        if (target instanceof ParameterizedType) {
            return resolveParameterizedType((ParameterizedType) target);
        }
        if (target instanceof GenericArrayType) {
            return resolveGenericArrayType((GenericArrayType) target);
        }
        return null;
    }

    /**
     * Copies the type with each variable argument resolved through findType and each nested
     * parameterized argument resolved recursively; classes, wildcards and arrays are kept as they
     * are. For example, List<T> with T mapped to String becomes List<String>.
     */
    private Type resolveParameterizedType(ParameterizedType type) {
        // 泛指泛型
        final Type[] types = type.getActualTypeArguments();
        Type[] newTypes = new Type[types.length];
        for (int i = 0; i < types.length; i++) {
            Type child = types[i];
            if (child instanceof TypeVariable<?>) { // 尝试找到了参数的容器类型，递归调用 findType 继续寻找实际类型
                child = findType(TypeVariableKey.forLookup(child));
            } else if (child instanceof ParameterizedType) { // 尝试找到了参数的容器类型
                child = resolveParameterizedType((ParameterizedType) child);
            }
            newTypes[i] = child;
        }
        // 重新返回一个 ParameterizedType
        return new ParameterizedTypeImpl(type, newTypes);
    }

    /**
     * A variable component is looked up in the map; anything else goes through resolveType. The
     * anonymous array type implements only getGenericComponentType, so its equals, hashCode and
     * toString are Object's.
     */
    private Type resolveGenericArrayType(GenericArrayType type) {
        final Type component = type.getGenericComponentType();
        final Type arrayType = component instanceof TypeVariable<?>
                ? findType(TypeVariableKey.forLookup(component)) : resolveType(component);
        return new GenericArrayType() {
            @Override
            public Type getGenericComponentType() {
                return arrayType;
            }
        };
    }

    /**
     * 此方法目的获得一种映射关系包含所有的泛型类型到实际类型
     */
    private void visitType(Class<?> child) {
        // A superclass that is not parameterized adds no mappings, and the walk moves up one
        // level.
        Type parent = child.getGenericSuperclass(); // 获得此类型的父类，返回Type
        if (parent == null || !(parent instanceof ParameterizedType)) {
            visitType(child.getSuperclass());
            return;
        }

        ParameterizedType parentPtype = (ParameterizedType) parent;
        // 开始构建映射关系
        // 实际类型参数
        Type[] actParamTypes = parentPtype.getActualTypeArguments();
        // 获得父类原始类型
        Class<?> parentRawType = (Class<?>) parentPtype.getRawType();
        // 获得父类的声明参数类型
        TypeVariable<? extends Class<?>>[] declarParamTypes = parentRawType.getTypeParameters();
        // 映射
        for (int i = 0; i < declarParamTypes.length; i++) {
            // Declared parameter i is paired with actual argument i by position.
            map(new TypeVariableKey(declarParamTypes[i]), actParamTypes[i]);
        }
        // 当子类的父类原始类型和目标类一致时，这个时候结束递归
        if (parentRawType == target) {
            startKey = new TypeVariableKey(declarParamTypes[0]);
            return;
        }
        // 递归父类
        visitType(child.getSuperclass());
    }

    private void map(final TypeVariableKey var, final Type arg) {
        // Keeps the first mapping seen for a variable, which is the one nearest the runtime class.
        if (maps.containsKey(var)) {
            return;
        }
        maps.put(var, arg);
    }

    public Type getGenericType() {
        return resultType;
    }

    /**
     * Keeps the raw type of the wrapped type but uses the substituted arguments. Owner is always
     * null, and equals and hashCode are Object's, so it is not equal to a JDK type with the same
     * content.
     */
    static class ParameterizedTypeImpl implements ParameterizedType {
        private Type[] actTypes;
        private ParameterizedType proxy;

        public ParameterizedTypeImpl(ParameterizedType proxy, Type[] actTypes) {
            this.actTypes = actTypes;
            this.proxy = proxy;
        }

        @Override
        public Type[] getActualTypeArguments() {
            return actTypes;
        }

        @Override
        public Type getRawType() {
            return proxy.getRawType();
        }

        @Override
        public Type getOwnerType() {
            return null;
        }

        @Override
        public String toString() {
            // Example: raw List with argument String prints "interface java.util.List<class
            // java.lang.String>".
            StringBuilder builder = new StringBuilder(getRawType().toString());
            builder.append('<');
            for (int i = 0; i < actTypes.length; i++) {
                builder.append(actTypes[i].toString());
                if (i != actTypes.length - 1) {
                    builder.append(',');
                }
            }
            builder.append('>');
            return builder.toString();
        }
    }

    static final class TypeVariableKey {
        private final TypeVariable<?> var;

        TypeVariableKey(TypeVariable<?> var) {
            this.var = var;
        }

        @Override
        public int hashCode() {
            // Hashes the same two values that equalsTypeVariable compares, which keeps hashCode
            // consistent with equals.
            return Arrays.hashCode(Arrays.asList(var.getGenericDeclaration(), var.getName()).toArray());
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof TypeVariableKey) {
                TypeVariableKey that = (TypeVariableKey) obj;
                return equalsTypeVariable(that.var);

            } else {
                return false;
            }
        }

        @Override
        public String toString() {
            return var.toString();
        }

        /**
         * Yields null for anything but a type variable; findType treats a null key as an error.
         */
        static TypeVariableKey forLookup(Type t) {
            if (t instanceof TypeVariable<?>) {
                return new TypeVariableKey((TypeVariable<?>) t);
            } else {
                return null;
            }
        }

        private boolean equalsTypeVariable(TypeVariable<?> that) {
            return var.getGenericDeclaration().equals(that.getGenericDeclaration()) && var.getName().equals(that.getName());
        }
    }
}
