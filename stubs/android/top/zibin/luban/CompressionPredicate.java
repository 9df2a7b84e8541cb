/*
 * Stand-in for Luban (top.zibin.luban.CompressionPredicate): decides per source path whether to
 * compress (true) or hand the original file back unchanged (false).
 */
package top.zibin.luban;

public interface CompressionPredicate {

    boolean apply(String path);
}
