// Stand-in for Luban 1.1.8 (top.zibin.luban, not served here), written from the app's callers.
package top.zibin.luban;

/**
 * 返回 false 的路径不压缩，原样返回
 */
public interface CompressionPredicate {

    boolean apply(String path);
}
