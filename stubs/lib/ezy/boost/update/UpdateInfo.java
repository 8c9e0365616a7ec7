// Stand-in for the ezy update library: what a parser made of the update server's answer (the callers fill in nothing).
package ezy.boost.update;

public class UpdateInfo {
}
