// Stand-in for the ezy update library: turns the update server's answer into an UpdateInfo.
package ezy.boost.update;

public interface IUpdateParser {
    UpdateInfo parse(String source) throws Exception;
}
