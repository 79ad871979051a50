package com.android.resource;

/** Stores the location of a resource.</br>
 * <p>
 * 资源位置标识接口
 * 
 */
public interface ResourceLocation {

    /** 资源类型
     * <pre>
     * <li>Classpath: Java类路径资源</li>
     * <li>Internal: 内部资源</li>
     * <li>External : 外部资源</li>
     * <li>Absolute : 绝对资源</li>
     * <li>Local : 本地资源</li>
     * </pre>
     */
    public enum Kind {
        /**
         * Resource equality and hashing include the kind, so the same path under two kinds gives
         * two distinct resources.
         */
        Classpath,
        Internal,
        External,
        Absolute,
        Local
    }
}
